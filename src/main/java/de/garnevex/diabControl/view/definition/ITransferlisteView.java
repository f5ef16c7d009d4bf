/*
 * Extends IView with a list cursor setter, the selected record id and a callback after deletion.
 */
package de.garnevex.diabControl.view.definition;

import android.database.Cursor;

public interface ITransferlisteView extends IView {

	public void onDatensatzDeleted();
	
	public void setListeCursor(Cursor scursor);

	public long getSelectedDatensatzId();

}
