/*
 * Lists insulins from a database cursor and lets the user add, rename or delete one, or open its
 * amount screen. Add and rename open the edit screen for a result tagged ADD_ACTION or
 * EDIT_ACTION, and onActivityResult writes the returned name and type to the database.
 * selectedInsulinId carries the row picked in the context menu over to that result, so a rename
 * updates the row that was long-pressed. After each change the application's insulin list is
 * refreshed and the cursor requeried so the list redraws.
 */
package de.garnevex.diabControl.presenter;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.Toast;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.presenter.definition.AbstractInsulinePresenter;
import de.garnevex.diabControl.presenter.definition.AbstractPresenter;
import de.garnevex.diabControl.util.AppCore;
import de.garnevex.diabControl.view.InsulineViewImpl;
import de.garnevex.diabControl.view.definition.IInsulineView;

public class InsulinePresenterImpl extends AbstractInsulinePresenter
{
	private Cursor insulinCursor;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	public final static int EDIT_ACTION = 1;
	public final static int ADD_ACTION = 2;
	
	/**
	 * Set from the item's tag in onContextItemSelected and read when an EDIT_ACTION result
	 * arrives; 0 until something is selected.
	 */
	private long selectedInsulinId = 0;
	private AbstractInsulinePresenter presenterInstance;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// startManagingCursor ties the cursor to the activity lifecycle; later changes requery
		// this same cursor object, which the view also holds.
		insulinCursor = AppCore.db.getInsulinCursor();
		
		/* Cursor an Activity binden, dann haelt Android die performante Behandlung des Cursors selbstaendig */
		startManagingCursor(insulinCursor);
		
		getViewInstance().setInsulineCursor(insulinCursor);
	}
	
	
	@Override
	public IInsulineView setView(AbstractPresenter<IInsulineView> presenter)
	{
		presenterInstance = (AbstractInsulinePresenter) presenter;
		return new InsulineViewImpl( (AbstractInsulinePresenter) presenter);
	}	
	
	
	
	
	
	@Override
	public void onClickAddInsulin()
	{
		selectedInsulinId = getViewInstance().getSelectedInsulinId();
		
		Intent i = new Intent(getApplicationContext(), InsulinEditPresenterImpl.class);
		i.putExtra("title", getResources().getString(R.string.addInsulin));
		i.putExtra("bez", "");
		// The edit screen starts blank with type 0; the entered name comes back through
		// onActivityResult under ADD_ACTION.
		i.putExtra("typ", 0);
		
		startActivityForResult(i, ADD_ACTION);
	}
	
	
	
	
	/**
	 * Entfernt das Insulin mit der angegebenen ID und aktualisiert die Liste.
	 * @param id
	 */
	@Override
	public void onClickDeleteInsulin(long id)
	{	
		AppCore.db.deleteInsulin(id);
		
		AppCore appCore = (AppCore) getApplicationContext();
		appCore.refreshInsuline();
		
		// Requery refreshes the view's cursor in place, so the deleted row disappears without
		// handing over a new cursor.
		insulinCursor.requery();
	}	
	
	
	
	
	/**
	 * Verarbeitungsmethode fuer das Ergebnis der Activity, die ein Insulin anlegt oder bearbeitet.
	 */
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		String bez;
		int typ;
		
		// Any result other than RESULT_CANCELED is processed; an empty or missing name skips the
		// database write, but the application list is still refreshed.
		if(resultCode != RESULT_CANCELED)
		{
			switch(requestCode)
			{
				case EDIT_ACTION:
					try
					{
						bez = data.getStringExtra("bez");
						typ = data.getIntExtra("typ", 0);
								
						if(bez != null && bez.length() > 0)
						{
							/* Daten an DB uebergeben und dort aktualisieren */
							AppCore.db.updateInsulin(selectedInsulinId, bez, typ);
							
							Toast toast = Toast.makeText(InsulinePresenterImpl.this, R.string.dataSaved, Toast.LENGTH_SHORT);
							toast.show();							
						}
						
						AppCore appCore = (AppCore) getApplicationContext();
						appCore.refreshInsuline();
						
					}
					catch (Exception e)
					{
					}				
					break;
					
					
				case ADD_ACTION:
					try
					{
						bez = data.getStringExtra("bez");
						typ = data.getIntExtra("typ", 0);
						
						if(bez != null && bez.length() > 0)
						{
							/* Namen an DB uebergeben und dort speichern */
							AppCore.db.insertInsulin(bez, typ);
							
							Toast toast = Toast.makeText(InsulinePresenterImpl.this, R.string.dataSaved, Toast.LENGTH_SHORT);
							toast.show();							
						}
					
						AppCore appCore = (AppCore) getApplicationContext();
						appCore.refreshInsuline();						
					}
					catch (Exception e)
					{
					}
					break;
			}
			
			// Runs for every non-cancelled result, also for request codes the switch does not
			// handle.
			insulinCursor.requery();
		}
	}	
	
	
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The row's id, name and type are stored as tags on the list item view, keyed by resource
		// ids, so the menu reads them without moving the cursor.
		selectedInsulinId = (long) info.targetView.getTag(R.id.insulinId);
		
	    switch (item.getItemId())
	    {
	        case 0: // neuen Namen setzen
				Intent i = new Intent(info.targetView.getContext(), InsulinEditPresenterImpl.class);
				i.putExtra("title", R.string.alterName);
				i.putExtra("bez", (String) info.targetView.getTag(R.id.insulinBez));
				i.putExtra("typ", (Integer) info.targetView.getTag(R.id.insulinTyp));
				
				startActivityForResult(i, EDIT_ACTION);
	        	
	            return true;
	            
	        case 1: // Insulinmenge
        		// Uses the same extra keys that InsulinAmountPresenterImpl reads in getExtraData.
        		Intent intent = new Intent(this, InsulinAmountPresenterImpl.class);
	    		intent.putExtra("insulin_id", selectedInsulinId);
	    		intent.putExtra("insulin_typ", (Integer) info.targetView.getTag(R.id.insulinTyp));
	    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		
	    		startActivity(intent);
	    		
	        	return true;
	            
	        case 2: // Insulin entfernen
        		onClickDeleteInsulin(selectedInsulinId);
        		
        		// After the delete, the view is told through the stored presenter instance so it
        		// can react to the removed row.
        		presenterInstance.getViewInstance().onInsulinDeleted();
        		
	            return true;
	            
	        default:
	            return false;
	    }
	}	
}
