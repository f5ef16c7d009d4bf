/*
 * Lists past data transfers from a cursor the presenter supplies through setListeCursor, which
 * wraps it in a TransferlisteAdapter. Long-pressing a row stores its row id and builds a
 * three-item context menu. The presenter can read that id back through getSelectedDatensatzId.
 * After a delete, onDatensatzDeleted requeries the same cursor so the list refreshes, then shows a
 * short confirmation toast.
 */
package de.garnevex.diabControl.view;

import android.content.Context;
import android.database.Cursor;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.presenter.definition.AbstractTransferlistePresenter;
import de.garnevex.diabControl.util.TimeFunctions;
import de.garnevex.diabControl.view.definition.AbstractView;
import de.garnevex.diabControl.view.definition.ITransferlisteView;

public class TransferlisteViewImpl extends AbstractView implements ITransferlisteView {

	private final AbstractTransferlistePresenter presenterInstance;

	private ListView transferListView;

	private Cursor transferCursor;

	/**
	 * Holds the id of the last long-pressed row; it is 0 before any context menu has opened.
	 */
	private long selectedDatensatzId;

	public TransferlisteViewImpl(AbstractTransferlistePresenter presenter) {
		super(presenter);
		this.presenterInstance = presenter;
	}

	@Override
	public void onCreate() {
		// die ListView herausfinden
		this.transferListView = (ListView) this.presenterInstance.findViewById(R.id.transferListView);
		this.transferListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The pressed row's id, as the adapter gives it.
				TransferlisteViewImpl.this.selectedDatensatzId = ((AdapterView.AdapterContextMenuInfo) menuInfo).id;
				menu.setHeaderTitle(TransferlisteViewImpl.this.presenterInstance.getResources().getString(R.string.actions));
				// Menu item ids 1, 2 and 3 mean open, delete and cancel; a selection handler sees
				// these values through getItemId.
				menu.add(0, 1, 0, TransferlisteViewImpl.this.presenterInstance.getResources().getString(R.string.openOnDiabcontrol));
				menu.add(0, 2, 0, TransferlisteViewImpl.this.presenterInstance.getResources().getString(R.string.delete));
				menu.add(0, 3, 0, TransferlisteViewImpl.this.presenterInstance.getResources().getString(R.string.cancel));
			}
		});
	}

	@Override
	public int getContentView() {
		return R.layout.transfers;
	}

	@Override
	public void setListeCursor(Cursor cursor) {
		this.transferCursor = cursor;
		// A new adapter is built for each cursor; CursorAdapter needs an "_id" column, which is
		// where the context menu's row id comes from.
		this.transferListView.setAdapter(new TransferlisteAdapter(this.transferListView.getContext(), this.transferCursor));
	}

	@Override
	public void onDatensatzDeleted() {
		// Requires setListeCursor to have run, because transferCursor is null until then; the
		// requery reloads the rows in place, without a new adapter.
		this.transferCursor.requery();
		Toast.makeText(this.presenterInstance, this.presenterInstance.getResources().getString(R.string.dataDeleted), Toast.LENGTH_SHORT).show();
	}

	@Override
	public long getSelectedDatensatzId() {
		return this.selectedDatensatzId;
	}

	private class TransferlisteAdapter extends CursorAdapter {
		private Cursor mCursor;

		private Context mContext;

		private final LayoutInflater mInflater;

		public TransferlisteAdapter(Context context, Cursor c) {
			// The third argument turns on automatic requery when the cursor's data reports a
			// change.
			super(context, c, true);

			this.mInflater = LayoutInflater.from(context);
			this.mContext = context;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			// The row's tag holds its transfer code string, which is separate from the row id
			// stored for the context menu.
			view.setTag(cursor.getString(cursor.getColumnIndex("transfer_code")));

			TextView tvDataTransferTs = (TextView) view.findViewById(R.id.tvDataTransferTs);
			String ts = cursor.getString(cursor.getColumnIndex("ts"));
			// Each timestamp column is formatted by TimeFunctions and then inserted into a string
			// resource with a placeholder.
			tvDataTransferTs.setText(TransferlisteViewImpl.this.presenterInstance.getString(R.string.transferAt, TimeFunctions.renderOutputTimestamp(ts)));

			TextView tvDataTransferCode = (TextView) view.findViewById(R.id.tvDataTransferCode);
			tvDataTransferCode.setText(TransferlisteViewImpl.this.presenterInstance.getString(R.string.transferCode, cursor.getString(cursor.getColumnIndex("transfer_code"))));

			TextView tvDataTransferRowsTsFrom = (TextView) view.findViewById(R.id.tvDataTransferRowsTsFrom);
			ts = cursor.getString(cursor.getColumnIndex("ts_data_from"));
			tvDataTransferRowsTsFrom.setText(TransferlisteViewImpl.this.presenterInstance.getString(R.string.transferDataFrom, TimeFunctions.renderOutputTimestamp(ts)));

			TextView tvDataTransferRowsTsTo = (TextView) view.findViewById(R.id.tvDataTransferRowsTsTo);
			ts = cursor.getString(cursor.getColumnIndex("ts_data_to"));
			tvDataTransferRowsTsTo.setText(TransferlisteViewImpl.this.presenterInstance.getString(R.string.transferDataTo, TimeFunctions.renderOutputTimestamp(ts)));

		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// Passing the parent with false gives the row its layout params without attaching it,
			// because the list attaches rows itself.
			View v = this.mInflater.inflate(R.layout.transfers_row, parent, false);

			return v;
		}
	}
}
