/*
 * The contract WertelisteViewImpl fulfils: list cursor, current filter day, selected row id and a
 * callback after deletion.
 */
package de.garnevex.diabControl.view.definition;

import android.database.Cursor;

public interface IWertelisteView extends IView {

	public void onDatensatzDeleted();
	
	public void setListeCursor(Cursor scursor);

	public String getFilterDay();

	public long getSelectedDatensatzId();

}
