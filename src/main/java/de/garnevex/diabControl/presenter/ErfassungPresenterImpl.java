package de.garnevex.diabControl.presenter;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.model.Datensatz;
import de.garnevex.diabControl.model.InsulinMenge;
import de.garnevex.diabControl.presenter.definition.AbstractErfassungPresenter;
import de.garnevex.diabControl.presenter.definition.AbstractPresenter;
import de.garnevex.diabControl.util.AppConstants;
import de.garnevex.diabControl.util.AppCore;
import de.garnevex.diabControl.util.DayState;
import de.garnevex.diabControl.util.Functions;
import de.garnevex.diabControl.view.ErfassungViewImpl;
import de.garnevex.diabControl.view.definition.IErfassungView;

/**
 * Entry screen: saves new or edited records and suggests an insulin dose from the current inputs.
 */
public class ErfassungPresenterImpl extends AbstractErfassungPresenter {

	private AbstractErfassungPresenter presenter;
	
	// Datensatz zum Bearbeiten
	private Datensatz editingDatensatz;
	
	// Cursor fuer die Insulin-Bezeichnungen
	private Cursor insulinCursor;

	
	// Entsprechende View-Instanz zuordnen
	@Override
	public IErfassungView setView(AbstractPresenter<IErfassungView> instance) {
		
		// The instance is kept so calculateEinheiten and onResume can reach the view through it.
		presenter = (AbstractErfassungPresenter)instance;
		
		return new ErfassungViewImpl((AbstractErfassungPresenter)instance);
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
		// The view receives this same cursor, and calculateEinheiten moves it to the insulin
		// selected in the view.
		startManagingCursor(insulinCursor);	
		
		// Cursor mit an die View ubergeben
		getViewInstance().setInsulineCursor(insulinCursor);
		
		// Vorladen der Daten, wenn ein Datensatz zu bearbeiten ist
		try {
			// A missing id reads as 0 and leaves the form empty; getExtras() is null without
			// extras, which the catch absorbs.
			if(getIntent().getExtras().getLong("datensatzId") > 0) {
				setEditDatensatz(getIntent().getExtras().getLong("datensatzId"));	
			}
		} catch(Exception e) {
		}
	}
	
	
	@Override
	public String getMasseinheitBz() {
		return Functions.getMassEinheitBz(getAppCore());
	}
	
	
	@Override
	public void onClickSubmit(Datensatz datensatz) {
		
		// Datensatz speichern oder updaten
		if(datensatz._id == 0)
			AppCore.db.insertDatensatz(datensatz);
		else
			AppCore.db.updateDatensatz(datensatz);
		
		// Edit-Datensatz loeschen und View zuruecksetzen
		editingDatensatz = null;
		// editingDatensatz is cleared first so onResume treats the form as a new entry again.
		getViewInstance().clearErfassung();
	}
	
	
	@Override
	public void onClickEditDate() {
		// Ereignis an DatePickerDialog ist in der View
		// abgebildet, dort wird die Instanz gebaut
		showDialog(IErfassungView.DATE_DIALOG_ID);
	}
	
	
	@Override
	public void onClickEditTime() {
		// Ereignis an TimePickerDialog ist in der View
		// abgebildet, dort wird die Instanz gebaut
		showDialog(IErfassungView.TIME_DIALOG_ID);
	}
	
	
	@Override
	public void onInsulinSelected() {
		calculateEinheiten();
	}
	
	
	// Methode berechnet mithilfe der aktuellen Eingaben die Einheiten, die fuer
	// das zum Zeitpunkt der Eingabe ausgewaehlte Insulin zu spritzen sind.
	private void calculateEinheiten() {
		
		AppCore appCore = (AppCore)getApplicationContext();
		
		// zum Anfang generell den Button ausblenden
		presenter.getViewInstance().setVisibilityBtnOvertake(false);
		
		// With no insulin selected the move fails; the button then stays hidden and no caption is
		// set.
		if(!appCore.insulineDefined() || !insulinCursor.moveToPosition(getViewInstance().getSelectedInsulinPosition()))
			return;
		
		// Insulin-Typ aus der aktuellen Cursor-Zeile (Spalte 2) ermitteln
		final int insulinTyp = insulinCursor.getInt(2);
		
		int hour = getViewInstance().getHour();
		// dayState 1 to 5 selects the morning to night settings; any other value leaves einheiten,
		// faktor and korrektur at 0.
		int dayState  = DayState.getDayStateFromHour(hour);
		// Settings are looked up by the id in column 0 of the selected row.
		InsulinMenge insulinMenge = appCore.getAppInsulinDetails(insulinCursor.getLong(0));
		String caption = "";
		float einheiten = 0;
		
		// je nach Typ Aktion: Typ 3 verwendet vordefinierte Basis-Einheiten je Tageszeit
		if(insulinTyp == 3) {
			// Type 3 ignores glucose and BE; the caption shows the base units cut to a whole
			// number.
			switch(dayState) {
				case DayState.DAYSTATE_ID_MORNING: einheiten = insulinMenge.basisEinheitenMorgens; break;
				case DayState.DAYSTATE_ID_NOON: einheiten = insulinMenge.basisEinheitenMittags; break;
				case DayState.DAYSTATE_ID_AFTERNOON: einheiten = insulinMenge.basisEinheitenNachmittags; break;
				case DayState.DAYSTATE_ID_EVENING: einheiten = insulinMenge.basisEinheitenAbends; break;
				case DayState.DAYSTATE_ID_NIGHT: einheiten = insulinMenge.basisEinheitenNachts; break;
			}
			if(einheiten > 0)
				caption = getResources().getString(R.string.predefined) + ": " + (int)einheiten;
		} else {
			float bzWert = getViewInstance().getBzWert();
			float be = getViewInstance().getBe();
			// Without glucose or BE the view still gets an empty caption and 0, replacing any
			// earlier suggestion.
			if(bzWert > 0 || be > 0) {
				float faktor = 0;
				float korrektur = 0;
				float einheitenKorrektur = 0;
				float einheitenBe = 0;
				
				switch(dayState) {
					case DayState.DAYSTATE_ID_MORNING: faktor = insulinMenge.faktorMorgens; korrektur = insulinMenge.korrMengeMorgens; break;
					case DayState.DAYSTATE_ID_NOON: faktor = insulinMenge.faktorMittags; korrektur = insulinMenge.korrMengeMittags; break;
					case DayState.DAYSTATE_ID_AFTERNOON: faktor = insulinMenge.faktorNachmittags; korrektur = insulinMenge.korrMengeNachmittags; break;
					case DayState.DAYSTATE_ID_EVENING: faktor = insulinMenge.faktorAbends; korrektur = insulinMenge.korrMengeAbends; break;
					case DayState.DAYSTATE_ID_NIGHT: faktor = insulinMenge.faktorNachts; korrektur = insulinMenge.korrMengeNachts; break;
				}
				// korrektur > 0 is also what keeps both correction loops below finite.
				if(faktor > 0 && korrektur > 0) {
					// Grenzwerte je nach Masseinheit: "1" = 120/100,
					// sonst 6,7/5,6
					float normBzWert = AppConstants.BZ1_MAX_NORM;
					float normBzWertOptimal = AppConstants.BZ1_OPTIMAL;
					String masseinheitBz = Functions.getMassEinheitBz(appCore);
					if(!masseinheitBz.equals("1")) {
						normBzWert = AppConstants.BZ2_MAX_NORM;
						normBzWertOptimal = AppConstants.BZ2_OPTIMAL;
					}
					
					if(bzWert > 0) {
						
						// Wenn der BZ-Wert ueber der Obergrenze liegt: Zusatz-Einheiten
						if(bzWert > normBzWert) {
							float tmpWert;
							// Each started half span adds 0.5, including the first: excess 30 with
							// korrektur 40 loops at 0 and 20, giving 1.0.
							float bzZuKorrigieren = bzWert - normBzWert;
							
							// je halbe Korrekturmenge eine halbe Einheit zusaetzlich
							einheitenKorrektur = 0; 
							tmpWert = 0;
							while(tmpWert <= bzZuKorrigieren) {
								tmpWert += korrektur/2;
								einheitenKorrektur += 0.5;
							}
						}
						
						// Wenn der BZ-Wert unter dem Optimalwert liegt: Einheiten abziehen
						if(bzWert < normBzWertOptimal) {
							float tmpWert;
							// Each half span up to the target removes one unit: target 100, bzWert
							// 80, korrektur 40 steps 80, 100, giving -2.
							tmpWert = bzWert;
							while(tmpWert <= normBzWertOptimal) {
								tmpWert += korrektur/2;
								einheitenKorrektur -= 1;
							}
						}
						
					}
					
					// Einheiten: BE * faktor
					if(be > 0) {
						// BE units are rounded to whole units: 3.5 BE times factor 1.5 is 5.25,
						// giving 5.
						einheitenBe = Math.round((double) be * faktor);
					}
						
					// The sum can be negative when low glucose outweighs the BE units; only a
					// positive result shows the take-over button.
					einheiten = (einheitenBe + einheitenKorrektur);
					
					// Caption 
					caption = getResources().getString(R.string.calculated) + ": " + einheiten;
	
				}	
			}
		}
		
		// Every path past the early return reaches this call, so an old suggestion is always
		// replaced.
		presenter.getViewInstance().setCalculated(caption, einheiten);
		
		// Button einblenden, der die Werte uebernimmt
		if(einheiten > 0) {
			presenter.getViewInstance().setVisibilityBtnOvertake(true);
		}
		
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Eingabe zuruecksetzen, wenn kein Datensatz bearbeitet wird
		if(editingDatensatz == null) {
			// Returning to this screen resets the form unless a loaded record is being edited.
			presenter.getViewInstance().clearErfassung();
		}
	}

	
	@Override
	public void setEditDatensatz(long datensatzId) {
		
		// Datensatz laden und an die View uebergeben
		editingDatensatz = AppCore.db.getDatensatz(datensatzId);
		getViewInstance().setEditingDatensatz(editingDatensatz);
	}
	
}
