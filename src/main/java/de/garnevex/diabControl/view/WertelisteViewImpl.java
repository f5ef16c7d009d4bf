/*
 * Shows one day of stored values in a list, with arrows that step the day back or forward and a
 * long-press menu on each row. onCreate must run first: it finds the widgets through the
 * presenter, starts the day filter from a fresh timestamp and registers the listeners. A cursor
 * passed to setListeCursor is wrapped in WertelisteAdapter, which fills one row per cursor
 * position. After each day change the presenter is told through onFilterDayChanged and can read
 * the new day with getFilterDay. The long-pressed row's id is kept for getSelectedDatensatzId, and
 * onDatensatzDeleted requeries the current cursor.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.presenter.definition.AbstractWertelistePresenter;
import de.garnevex.diabControl.util.Functions;
import de.garnevex.diabControl.util.TimeFunctions;
import de.garnevex.diabControl.view.definition.AbstractView;
import de.garnevex.diabControl.view.definition.IWertelisteView;

public class WertelisteViewImpl extends AbstractView implements IWertelisteView {
	/**
	 * Kept with its concrete type because getPresenter only returns IPresenter<?>; it supplies
	 * findViewById, getResources, getAppCore, onFilterDayChanged and the Context for the Toast.
	 */
	private final AbstractWertelistePresenter presenterInstance;
	private ListView datensaetzeListView = null;
	private Cursor datensaetzeCursor = null;
	/**
	 * Holds only the start day; after paging, the current day lives in the tvDayFilter tag, which
	 * is what getFilterDay returns.
	 */
	private String filterDay = null;
	private TextView tvDayFilter = null;
	private ImageView ivPrev = null;
	private ImageView ivNext = null;
	/**
	 * Id of the row last long-pressed; it stays 0 until a context menu has opened and keeps the
	 * old id afterwards.
	 */
	private long selectedDatensatzId = 0;

	public WertelisteViewImpl(AbstractWertelistePresenter presenter) {
		super(presenter);
		this.presenterInstance = presenter;
	}

	@Override
	public void onCreate() {
		// The first eight characters of the timestamp are the day key that the paging code and
		// renderDateOutput later work on.
		this.filterDay = TimeFunctions.getStringTimestamp().substring(0, 8);
		this.tvDayFilter = (TextView) this.presenterInstance
				.findViewById(R.id.tvDayFilter);
		this.tvDayFilter.setText(TimeFunctions
				.renderDateOutput(this.filterDay));
		// The tag, not the displayed text, carries the day key, so the shown date format can
		// differ from the stored one.
		this.tvDayFilter.setTag(this.filterDay);
		this.ivPrev = (ImageView) this.presenterInstance
				.findViewById(R.id.ivPrev);
		// Only -1 steps back; any other value passed in pages forward.
		this.ivPrev.setOnClickListener(new OnClickButtonPage(-1));
		this.ivNext = (ImageView) this.presenterInstance
				.findViewById(R.id.ivNext);
		this.ivNext.setOnClickListener(new OnClickButtonPage(1));

		this.datensaetzeListView = (ListView) this.presenterInstance
				.findViewById(R.id.datensaetzeListView);
		this.datensaetzeListView
				.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {
						// The pressed row's record id, as the adapter gives it.
						selectedDatensatzId = ((AdapterView.AdapterContextMenuInfo) menuInfo).id;
						menu.setHeaderTitle(WertelisteViewImpl.this.presenterInstance
								.getResources().getString(R.string.actions));
						// Items are told apart by their ids, 0 for edit, 1 for delete and 2 for
						// cancel, since all three share group 0 and order 0.
						menu.add(
								0,
								0,
								0,
								WertelisteViewImpl.this.presenterInstance
										.getResources().getString(
												R.string.edit));
						menu.add(
								0,
								1,
								0,
								WertelisteViewImpl.this.presenterInstance
										.getResources().getString(
												R.string.delete));
						menu.add(
								0,
								2,
								0,
								WertelisteViewImpl.this.presenterInstance
										.getResources().getString(
												R.string.cancel));
					}
				});
	}

	@Override
	public int getContentView() {
		return R.layout.datensaetze;
	}

	@Override
	public void setListeCursor(Cursor cursor) {
		// Kept so onDatensatzDeleted can requery it; onCreate must have run already, because it
		// looks up the list view.
		this.datensaetzeCursor = cursor;
		// Each call builds a new adapter that replaces the previous one.
		this.datensaetzeListView.setAdapter(new WertelisteAdapter(
				this.datensaetzeListView.getContext(), this.datensaetzeCursor));
	}

	@Override
	public String getFilterDay() {
		return (String) this.tvDayFilter.getTag();
	}

	/**
	 * Sorgt dafür, dass das übergebene Cursor-Objekt neu eingelesen wird
	 */
	@Override
	public void onDatensatzDeleted() {
		// setListeCursor must have run first, or there is no cursor; the adapter observes this
		// cursor, so the list redraws after the requery.
		this.datensaetzeCursor.requery();
		Toast.makeText(
				this.presenterInstance,
				this.presenterInstance.getResources().getString(
						R.string.dataDeleted), Toast.LENGTH_SHORT).show();
	}

	@Override
	public long getSelectedDatensatzId() {
		return this.selectedDatensatzId;
	}

	/**
	 * Onclick-Event zum Blättern
	 * 
	 */
	public class OnClickButtonPage implements View.OnClickListener {
		private int type = 0;

		public OnClickButtonPage(final int type) {
			this.type = type;
		}

		@Override
		public void onClick(final View v) {
			// Reading from the tag makes clicks add up: two clicks on ivPrev starting from day D
			// give D minus two days.
			String filterDay = (String) tvDayFilter.getTag();
			if (this.type == -1) {
				filterDay = TimeFunctions.addDaysToTsString(filterDay, -1);
			} else {
				filterDay = TimeFunctions.addDaysToTsString(filterDay, 1);
			}
			// The tag is updated before onFilterDayChanged so that a presenter calling
			// getFilterDay inside the callback gets the new day.
			tvDayFilter.setTag(filterDay);
			tvDayFilter.setText(TimeFunctions.renderDateOutput(filterDay));
			WertelisteViewImpl.this.presenterInstance.onFilterDayChanged();
		}
	}

	/**
	 * Own implementation of CursorAdapter
	 * 
	 */
	private class WertelisteAdapter extends CursorAdapter {
		private Cursor mCursor;
		private final LayoutInflater mInflater;
		private Context mContext;

		public WertelisteAdapter(final Context context, final Cursor c) {
			// The third argument turns on the adapter's automatic requery when the cursor's
			// content changes.
			super(context, c, true);
			this.mInflater = LayoutInflater.from(context);
			this.mContext = context;
		}

		/**
		 * Fills a new or reused row from the cursor's current position; the cursor needs the
		 * columns _id, ts, bzwert, bzwert2, be, insulin_einheiten, insulin_bez and infos.
		 */
		@Override
		public void bindView(final View view, final Context context,
				final Cursor cursor) {
			// Einheit der Blutzuckerwerte holen
			String masseinheitBz = Functions
					.getMassEinheitBz(WertelisteViewImpl.this.presenterInstance
							.getAppCore());

			// Datensatz-ID holen
			long datensatzId = cursor.getLong(cursor
					.getColumnIndex("_id"));
			// Stored under the R.id.datensatzId key so other code can read the record id from the
			// row view itself.
			view.setTag(R.id.datensatzId, datensatzId);

			// Zeit holen
			TextView t = (TextView) view.findViewById(R.id.dslistTs);
			String tsString = cursor.getString(cursor
					.getColumnIndex("ts"));
			t.setText(TimeFunctions.renderOutputTimestampTime(tsString));

			// Blutzuckerwert holen
			t = (TextView) view.findViewById(R.id.dslistBzwert);
			Double bzWert = Functions.getBzWert(
					cursor.getInt(cursor.getColumnIndex("bzwert")),
					cursor.getDouble(cursor.getColumnIndex("bzwert2")),
					masseinheitBz);
			// A value of exactly zero shows as an empty cell instead of 0.0.
			if (bzWert != 0d) {
				String bzwertString = String.valueOf(bzWert);

				// For unit "1" the fraction is cut off, not rounded, so 5.7 shows as 5.
				if (masseinheitBz.equals("1")) { // abschneiden
													// der
													// Nachkommastellen
					bzwertString = String.valueOf(bzWert.intValue());
				}
				t.setText(bzwertString);
			} else {
				t.setText("");
			}

			// Broteinheiten holen
			t = (TextView) view.findViewById(R.id.dslistBe);
			String beString = cursor.getString(cursor
					.getColumnIndex("be"));
			if (beString.equals("0")) { // "0" ausblenden
				beString = "";
			}
			t.setText(beString);

			// Insulineinheiten holen
			t = (TextView) view.findViewById(R.id.dslistInsulinEinheiten);
			String insulinEinheitenString = cursor.getString(cursor
					.getColumnIndex("insulin_einheiten"));

			if (insulinEinheitenString.equals("0")) { // "0" ausblenden
				insulinEinheitenString = "";
			}
			t.setText(insulinEinheitenString);

			// Insulin-Bezeichnung holen
			t = (TextView) view.findViewById(R.id.dslistInsulinBez);
			t.setText(cursor.getString(cursor
					.getColumnIndex("insulin_bez")));

			// Infos holen
			t = (TextView) view.findViewById(R.id.dslistInfos);
			String text = cursor.getString(cursor
					.getColumnIndex("infos"));
			if (text != null && text.length() > 0) {
				t.setText(text);
				// wiederverwendete Zeilen koennen ausgeblendet sein
				t.setVisibility(View.VISIBLE);
			} else {
				t.setVisibility(View.GONE);
			}

			// Day-State-Image anzeigen
			final ImageView ivDayStateImage = (ImageView) view
					.findViewById(R.id.ivDayStateImage);
			// Characters 8 and 9 of ts are parsed as the hour, so ts must be at least ten
			// characters long.
			int hour = Integer.parseInt(tsString.substring(8, 10));
			// Hours 7 to 11 get the coffee image, 12 to 18 the sun, and every other hour the moon;
			// for example, hour 6 shows the moon and hour 18 shows the sun.
			if (hour > 6 && hour < 12) { // vormittags
				ivDayStateImage.setImageResource(R.drawable.coffee);
			} else if (hour >= 12 && hour <= 18) {
				ivDayStateImage.setImageResource(R.drawable.sun);
			} else {
				ivDayStateImage.setImageResource(R.drawable.moon);
			}
		}

		@Override
		public View newView(final Context context, final Cursor cursor,
				final ViewGroup parent) {
			// attachToRoot is false because the ListView adds the row itself, while parent still
			// supplies the layout parameters.
			final View view = this.mInflater.inflate(R.layout.datensaetze_row,
					parent, false);
			return view;
		}
	}
}
