package de.garnevex.diabControl.presenter;

import android.os.Bundle;
import android.widget.Toast;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.presenter.definition.AbstractDbWartungPresenter;
import de.garnevex.diabControl.presenter.definition.AbstractPresenter;
import de.garnevex.diabControl.util.AppConstants;
import de.garnevex.diabControl.util.AppCore;
import de.garnevex.diabControl.util.TimeFunctions;
import de.garnevex.diabControl.view.DbWartungViewImpl;
import de.garnevex.diabControl.view.definition.IDbWartungView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;

/**
 * Presenter realisiert die fuer die DB-Wartung notwendige Logik, die Daten bekommt er
 * ueber die Datenbank des AppCore.
 */
public class DbWartungPresenterImpl extends AbstractDbWartungPresenter {

	// Entsprechende View-Instanz zuordnen
	@Override
	public IDbWartungView setView(AbstractPresenter<IDbWartungView> instance) {
		return new DbWartungViewImpl((AbstractDbWartungPresenter)instance);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Info-Daten fuer anzuzeigende Dialogbestandteile ermitteln und
		// entsprechend dort uebergeben
		refreshInfosFromDb();
	}	
	

	@Override
	public boolean onClickDeleteData() {
		// Daten loeschen, die anzuzeigende Info aktualisieren und
		// Rueckgabe der Daten an die View
		AppCore.db.cleanDb(AppConstants.DELETE_DBDATA_OLDER_THAN_DAYS);
		Toast toast = Toast.makeText(getApplicationContext(), 
				getResources().getString(R.string.dbCleanedUp), Toast.LENGTH_SHORT);
		toast.show();			
		refreshInfosFromDb();	
		return true;
	}	
	
	
	/**
	 * Methode erneuert die Infos, die aus der Datenbank gezogen wurden und in der View
	 * angezeigt werden (oder fuer die Logik zwingend benoetigt werden).
	 */
	@Override
	public void refreshInfosFromDb() {
		
		// fuer den "Bereinigen"-Button:
		// default = disabled (also nur sinnvoll, falls genug Daten vorhanden)
		boolean showDeleteButton = false;

		// Info-Daten fuer anzuzeigende Dialogbestandteile ermitteln und
		// entsprechend dort uebergeben
		LinkedHashMap<String,String> data = AppCore.db.getDbInfos();
		// With no info map nothing is passed to the view, so it keeps its previous state.
		if(data != null && data.size() > 0) {
			
			String sctAll = data.get("ct_all");
			String txtInfo = "";
			// ct_all is compared as the text 0, so any other spelling of an empty count counts as
			// data.
			if(!sctAll.equals("0")) {

				// Timestamp des earliest Entry
				String minTs = TimeFunctions.renderOutputTimestamp(data.get("min_ts"));

				// Ermitteln zwischen minTs und heute liegender Tage
				Calendar calMinTs = new GregorianCalendar();
				calMinTs.setTime(TimeFunctions.getDateFromTimestampString(data.get("min_ts")));
				Calendar calNow = new GregorianCalendar();
				long timeDiff = calNow.getTime().getTime() - calMinTs.getTime().getTime();
				// Days are 86,400,000 ms spans from min_ts until now, rounded: 90.4 gives 90 and
				// keeps the button hidden, 90.5 gives 91.
				long daysDiff = Math.round(timeDiff / (24.0 * 60.0 * 60.0 * 1000.0));
				
				txtInfo = getResources().getString(R.string.dbInfoString, 
						sctAll, minTs, daysDiff);
				if(daysDiff > AppConstants.DELETE_DBDATA_OLDER_THAN_DAYS) {
					showDeleteButton = true;
				}
				
			} else {
				txtInfo = getResources().getString(R.string.noData);
			}
			
			getViewInstance().setData(showDeleteButton, txtInfo);
		}
		
	}	
	
}
