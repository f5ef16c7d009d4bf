package de.garnevex.diabControl.presenter;

import android.content.Intent;
import android.os.Bundle;

import de.garnevex.diabControl.presenter.definition.AbstractMasseinheitBzPresenter;
import de.garnevex.diabControl.presenter.definition.AbstractPresenter;
import de.garnevex.diabControl.view.MasseinheitBzViewImpl;
import de.garnevex.diabControl.view.definition.IMasseinheitBzView;

public class MasseinheitBzPresenterImpl extends AbstractMasseinheitBzPresenter
{

	@Override
	public IMasseinheitBzView setView(AbstractPresenter<IMasseinheitBzView> presenter)
	{
		return new MasseinheitBzViewImpl((AbstractMasseinheitBzPresenter) presenter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	
	
	/**
	 * Returns the chosen unit to the caller under the key "masseinheit" instead of storing it
	 * here.
	 */
	@Override
	public void executeDone()
	{
		/* Intent für das Ergebnis erzeugen */
		Intent resultIntent = new Intent();
		
		/* Daten in den Intent einbauen */
		resultIntent.putExtra("masseinheit", getViewInstance().getMasseinheitBz());
		
		/* Daten an den Aufrufer zurücksenden */
		setResult(RESULT_OK, resultIntent);
		
		/* Activity beenden und zum Aufrufer zurückkehren */
		finish();		
	}
	
	
	/**
	 * Cancel returns an intent without extras, so callers must check the result code before
	 * reading any.
	 */
	@Override
	public void executeCancel()
	{
		/* Intent für das Ergebnis erzeugen */
		Intent resultIntent = new Intent();
		
		/* Daten an den Aufrufer zurücksenden */
		setResult(RESULT_CANCELED, resultIntent);
		
		/* Activity beenden und zum Aufrufer zurückkehren */
		finish();
	}	
}
