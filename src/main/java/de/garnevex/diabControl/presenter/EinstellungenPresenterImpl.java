package de.garnevex.diabControl.presenter;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.model.UserConfig;
import de.garnevex.diabControl.presenter.definition.AbstractEinstellungenPresenter;
import de.garnevex.diabControl.presenter.definition.AbstractPresenter;
import de.garnevex.diabControl.util.AppCore;
import de.garnevex.diabControl.util.Functions;
import de.garnevex.diabControl.view.EinstellungenViewImpl;
import de.garnevex.diabControl.view.definition.IEinstellungenView;

/**
 * Presenter realisiert die fuer die Einstellungen notwendige Logik, die Daten bekommt er
 * ueber die Datenbank des AppCore.
 */
public class EinstellungenPresenterImpl extends AbstractEinstellungenPresenter {

	// Action-Code fuer die Masseinheit
	static final int MASSEINHEIT_BZ_ACTION = 1;
	
	// Cursor fuer die Insulin-Bezeichnungen
	private Cursor insulinCursor;
	
	// Entsprechende View-Instanz zuordnen
	@Override
	public IEinstellungenView setView(AbstractPresenter<IEinstellungenView> instance) {
		return new EinstellungenViewImpl((AbstractEinstellungenPresenter)instance);
	}	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		return getViewInstance().onCreateDialog(id);
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Insulin-Infos aus der DB holen
		insulinCursor = AppCore.db.getInsulinCursor();
		// startManagingCursor ties the cursor to the activity lifecycle, which deactivates and
		// closes it.
		startManagingCursor(insulinCursor);
		
	}
	
	
	// onClickListener fuer Masseinheit-Button bei BZ
	@Override
	public void onClickMasseinheitBz() {
		
		// Aktuelle Masseinheit an den Auswahl-Dialog uebergeben
		String masseinheitBz = Functions.getMassEinheitBz((AppCore)getApplicationContext());
		
		// The current unit is passed under the key masseinheit, the same key read back in
		// onActivityResult.
		Intent i = new Intent(getAndroidView().getContext(), MasseinheitBzPresenterImpl.class);
		i.putExtra("title", R.string.masseinheitBlutzucker);
		i.putExtra("masseinheit", masseinheitBz);
		// The request code lets onActivityResult tell this result apart from others.
		startActivityForResult(i, MASSEINHEIT_BZ_ACTION);
		
	}	
	

	// onClickListener fuer Datenbankwartungs-Button
	@Override
	public void onClickDatenbank() {
		Intent intent = new Intent(this, DbWartungPresenterImpl.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);		
	}
	
	
	@Override
	public void onClickSpenden() {
		String url = "http://app.example/?viewer=mobile&static=donate";
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}
	
	
	// Wenn ueber einen Intent wieder in die jeweilige Activity
	// zurueckgegangen wird, wird wieder diese Methode ausgefuehrt
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Kein resultCode = abgebrochen
		if (resultCode == RESULT_CANCELED) {
			// Only other codes reach the saving logic.
			return;
		}
		
		switch(requestCode) {
		
			case MASSEINHEIT_BZ_ACTION:
				try {
					// Wenn ok, dann Daten in DB und Instanz speichern
					String masseinheitBz = data.getStringExtra("masseinheit");
					// The database write comes before refreshUserConfigs, so a refresh that reads
					// from the database includes the new unit.
					AppCore.db.setUserConfig(UserConfig.PARAM_BZ_MASSEINHEIT, masseinheitBz);
					Toast toast = Toast.makeText(this, R.string.dataSaved, Toast.LENGTH_SHORT);
					toast.show();
					AppCore core = (AppCore)getApplicationContext();
					core.refreshUserConfigs();
				} catch(Exception e) {
				}
				break;
				
		}
		
	}	
	
}
