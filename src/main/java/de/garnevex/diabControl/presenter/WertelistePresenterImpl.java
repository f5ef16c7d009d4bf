/*
 * Lists the data records of one day, chosen by the view's filter day, and lets the user edit or
 * delete a record from its context menu. The cursor is created in onCreate and handed to the view,
 * then requeried on resume and after deletes. Changing the filter day replaces it with a fresh
 * query for the new day. Editing opens ErfassungPresenterImpl with the record id as an extra;
 * deleting removes the record, refreshes AppCore's insulin data and notifies the view.
 */
package de.garnevex.diabControl.presenter;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.AdapterView;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.presenter.definition.AbstractPresenter;
import de.garnevex.diabControl.presenter.definition.AbstractWertelistePresenter;
import de.garnevex.diabControl.util.AppCore;
import de.garnevex.diabControl.view.WertelisteViewImpl;
import de.garnevex.diabControl.view.definition.IWertelisteView;

public class WertelistePresenterImpl extends AbstractWertelistePresenter {

  private Cursor datensaetzeCursor;
  /**
   * Set in setView to the presenter passed there; after a delete it is used to reach the view.
   */
  private AbstractWertelistePresenter presenterInstance;
  
  /**
   * called when being created
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Liste neu setzen
    this.datensaetzeCursor = AppCore.db.getDatensaetzeCursorDay(this.getViewInstance().getFilterDay());
    this.startManagingCursor(this.datensaetzeCursor);
    this.getViewInstance().setListeCursor(this.datensaetzeCursor);
  }

  /**
   * sets the corresponding view
   */
  @Override
  public IWertelisteView setView(AbstractPresenter<IWertelisteView> p) {
    this.presenterInstance = (AbstractWertelistePresenter)p;
    return new WertelisteViewImpl((AbstractWertelistePresenter)p);
  }

  @Override
  public void onFilterDayChanged() {
    // A fresh query for the chosen day replaces the field, so later requery calls in onResume and
    // after deletes act on the current day's cursor.
    this.datensaetzeCursor = AppCore.db.getDatensaetzeCursorDay(this.getViewInstance().getFilterDay());
    this.datensaetzeCursor.requery();
    this.getViewInstance().setListeCursor(this.datensaetzeCursor);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
    // The row id is stored in the tag under key R.id.datensatzId; a missing tag would make the
    // unboxing throw NullPointerException.
    long id = (Long)info.targetView.getTag(R.id.datensatzId);

    if (item.getItemId() == 0) {
      Intent i = new Intent(this.getApplicationContext(), ErfassungPresenterImpl.class);
      // The record id travels under the extra key datensatzId.
      i.putExtra("datensatzId", id);
      this.startActivity(i);
    } else if (item.getItemId() == 1) {
      // The record is deleted first and the view told afterwards, so the view reacts once the
      // database and the cursor already reflect the removal.
      this.onClickDeleteDatensatz(id);
      this.presenterInstance.getViewInstance().onDatensatzDeleted();
    } else {
      return(false);
    }
    
    return(true);
  }
  
  private void onClickDeleteDatensatz(long id) {
    AppCore.db.deleteDatensatz(id);
    AppCore app = this.getAppCore();
    // AppCore's insulin state is refreshed after every delete, before the list cursor is
    // requeried.
    app.refreshInsuline();
    this.datensaetzeCursor.requery();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Refreshes the current day's list on each resume, for example after returning from an edit.
    this.datensaetzeCursor.requery();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }
  
}
