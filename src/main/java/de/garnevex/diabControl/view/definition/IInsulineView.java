/*
 * Extends IView with a list cursor setter, access to the list view, the selected id and a callback
 * after deletion.
 */
package de.garnevex.diabControl.view.definition;

import android.database.Cursor;
import android.widget.ListView;

public interface IInsulineView extends IView {

	public void onInsulinDeleted();

	public ListView getInsulineListView();

	public void setInsulineCursor(Cursor scursor);

	public long getSelectedInsulinId();

}
