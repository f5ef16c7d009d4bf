/*
 * Extends IView with getters for the entered values and setters that load insulin choices, a
 * record being edited, calculated results, and the overtake button's visibility.
 */
package de.garnevex.diabControl.view.definition;

import android.database.Cursor;

import de.garnevex.diabControl.model.Datensatz;

public interface IErfassungView extends IView {

	/**
	 * These dialog ids must stay distinct so that each id maps to one dialog.
	 */
	public static final int DATE_DIALOG_ID = 0;
	public static final int TIME_DIALOG_ID = 1;

	public Float getBzWert();

	public Float getBe();

	public Integer getHour();

	public int getSelectedInsulinPosition();
	
	public void setInsulineCursor(Cursor cursor);

	public void clearErfassung();

	public void setEditingDatensatz(Datensatz datensatz);

	public void setVisibilityBtnOvertake(boolean visible);

	public void setCalculated(String insulinInfos, float insulinEinheiten);

}
