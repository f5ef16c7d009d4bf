package de.garnevex.diabControl.presenter;

import android.content.Intent;
import android.os.Bundle;

import de.garnevex.diabControl.model.Insulin;
import de.garnevex.diabControl.presenter.definition.AbstractInsulinEditPresenter;
import de.garnevex.diabControl.presenter.definition.AbstractPresenter;
import de.garnevex.diabControl.view.InsulinEditViewImpl;
import de.garnevex.diabControl.view.definition.IInsulinEditView;

/**
 * Edits an insulin's name and type but writes nothing to the database; the values go back to the
 * caller in the result intent.
 */
public class InsulinEditPresenterImpl extends AbstractInsulinEditPresenter
{

	@Override
	public IInsulinEditView setView(AbstractPresenter<IInsulinEditView> presenter)
	{
		return new InsulinEditViewImpl((AbstractInsulinEditPresenter) presenter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Insulin insulin = new Insulin();
		// getExtras() must not be null, so the caller has to send extras; a missing "typ" reads as
		// 0.
		insulin.bez = getIntent().getExtras().getString("bez");
		insulin.typ = getIntent().getExtras().getInt("typ");
	
		getViewInstance().setInsulin(insulin);
	}	
	
	
	@Override
	public void onClickSave()
	{
		Insulin insulin = getViewInstance().getInsulin();
		
		/* Intent fuer das Ergebnis erzeugen */
		Intent resultIntent = new Intent();
		
		/* Daten in den Intent einbauen */
		resultIntent.putExtra("bez", insulin.bez);
		// InsulinePresenterImpl reads these values back under the same keys "bez" and "typ".
		resultIntent.putExtra("typ", insulin.typ);
		
		/* Daten an den Aufrufer zuruecksenden */
		setResult(RESULT_OK, resultIntent);
		
		/* Activity beenden und zum Aufrufer zurueckkehren */
		finish();		
	}
	
	
	@Override
	public void onClickCancel()
	{
		/* Intent fuer das Ergebnis erzeugen */
		Intent resultIntent = new Intent();
		
		/* Daten an den Aufrufer zuruecksenden */
		setResult(RESULT_CANCELED, resultIntent);
		
		/* Activity beenden und zum Aufrufer zurueckkehren */
		finish();
	}
}
