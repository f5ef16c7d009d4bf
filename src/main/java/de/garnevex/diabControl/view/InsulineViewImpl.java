/*
 * Shows the user's insulins in a list fed by a cursor, with a hint view when the list is empty, an
 * add button and a four-entry context menu per row. onCreate wires the button and the menu and
 * stores 0 as the selected insulin id on the presenter's Android view. setInsulineCursor attaches
 * a fresh adapter whose rows each carry their id, name and type as tags. getSelectedInsulinId
 * reads the id tag back from the Android view, not from a row.
 */
package de.garnevex.diabControl.view;

import android.content.Context;
import android.database.Cursor;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.presenter.definition.AbstractInsulinePresenter;
import de.garnevex.diabControl.view.definition.AbstractView;
import de.garnevex.diabControl.view.definition.IInsulineView;

/**
 * Zeigt eine Liste mit allen angelegten Insulinen eines Nutzers an
 */
public class InsulineViewImpl extends AbstractView implements IInsulineView {
    private final AbstractInsulinePresenter presenterInstance;
    private Button btnInsulinAdd;
    private ListView insulineListView;


    public InsulineViewImpl(AbstractInsulinePresenter presenter) {
        super(presenter);
        this.presenterInstance = presenter;
    }

    @Override
    public void onCreate() {
        // Seeded with a Long 0, so getSelectedInsulinId, which casts the tag to Long, returns 0
        // until another Long is stored there.
        this.presenterInstance.getAndroidView().setTag(R.id.insulinId, 0l);
        this.btnInsulinAdd = (Button) this.getPresenter().getAndroidView().findViewById(R.id.btnInsulinAdd);
        this.btnInsulinAdd.setOnClickListener(new OnClickAddInsulin());

        this.insulineListView = (ListView) this.getPresenter().getAndroidView().findViewById(R.id.insulineListView);

        //Wenn Liste leer ist, wird ein Hinweis angezeigt
        this.insulineListView.setEmptyView(this.getPresenter().getAndroidView().findViewById(R.id.emptyInsulineView));

        //context menü für insulin liste
        this.presenterInstance.registerForContextMenu(this.insulineListView);
        // registerForContextMenu installs the activity as this list's context menu listener; this
        // call then replaces it, so the menu is built here rather than in the presenter.
        this.insulineListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.setHeaderTitle(InsulineViewImpl.this.presenterInstance.getResources().getString(R.string.actions));
                // Item ids 0 to 3 follow the order of the four titles, and a chosen item reports
                // this id, so changing the numbers changes which entry a selection maps to. All
                // entries share order 0, so they appear in the order added.
                menu.add(0, 0, 0, InsulineViewImpl.this.presenterInstance.getResources().getString(R.string.nameType));
                menu.add(0, 1, 0, InsulineViewImpl.this.presenterInstance.getResources().getString(R.string.predefineInsulinAmount));
                menu.add(0, 2, 0, InsulineViewImpl.this.presenterInstance.getResources().getString(R.string.delete));
                menu.add(0, 3, 0, InsulineViewImpl.this.presenterInstance.getResources().getString(R.string.cancel));
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.insulin_list;
    }

    @Override
    public long getSelectedInsulinId() {
        // Unboxes the tag stored on the Android view; it has to hold a Long, as set in onCreate,
        // or the cast fails.
        return (Long) this.getPresenter().getAndroidView().getTag(R.id.insulinId);
    }

    @Override
    public void setInsulineCursor(Cursor cursor) {
        // Each call builds a new adapter around the given cursor, replacing the previous one.
        this.insulineListView.setAdapter(
                new InsulinAdapter(this.insulineListView.getContext(), cursor)
        );
    }

    /**
     * Holt die View des ListView der Insuline
     *
     * @return ListView
     */
    @Override
    public ListView getInsulineListView() {
        return this.insulineListView;
    }

    @Override
    public void onInsulinDeleted() {
        // Shows a short confirmation only; the list itself is not touched here.
        Toast toast = Toast.makeText(this.presenterInstance.getApplicationContext(), R.string.dataDeleted, Toast.LENGTH_SHORT);
        toast.show();
    }

    private class InsulinAdapter extends CursorAdapter {
        private LayoutInflater mLayoutInflater;

        public InsulinAdapter(Context context, Cursor c) {
            super(context, c);
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // The row's id, name and type are kept as tags on the row view so code holding only
            // that view can read them; the id is stored as a Long and the type as an Integer.
            view.setTag(R.id.insulinId, cursor.getLong(cursor.getColumnIndex("_id")));
            view.setTag(R.id.insulinBez, cursor.getString(cursor.getColumnIndex("bez")));
            view.setTag(R.id.insulinTyp, cursor.getInt(cursor.getColumnIndex("typ")));

            TextView tvInsulinBez = (TextView) view.findViewById(R.id.tvInsulinBez);
            tvInsulinBez.setText(cursor.getString(cursor.getColumnIndex("bez")));

            String typString = "-";
            // The type column is read again, as long, for the label. A value other than 1, 2 or 3
            // keeps "-" and shows as "(-)", while type 2, for example, shows the normal-acting
            // string in parentheses.
            long typId = cursor.getLong(cursor.getColumnIndex("typ"));

            // 1 = kurzwirkend, 2 = normal, 3 = langwirkend
            if (typId == 1L) {
                typString = InsulineViewImpl.this.presenterInstance.getResources().getString(R.string.insulinKurzwirkend);
            } else if (typId == 2L) {
                typString = InsulineViewImpl.this.presenterInstance.getResources().getString(R.string.insulinNormal);
            } else if (typId == 3L) {
                typString = InsulineViewImpl.this.presenterInstance.getResources().getString(R.string.insulinLangwirkend);
            }

            TextView tvInsulinTypString = (TextView) view.findViewById(R.id.tvInsulinTypString);
            tvInsulinTypString.setText("(" + typString + ")");
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // Inflated against the list as parent without attaching, so the row gets the list's
            // layout params while the ListView adds the row itself.
            return mLayoutInflater.inflate(R.layout.insulin_list_row, parent, false);
        }
    }

    /**
     * Click-Handler für das Hinzufügen eines Insulins
     */
    public class OnClickAddInsulin implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Forwards the click unchanged; what adding involves is up to the presenter.
            InsulineViewImpl.this.presenterInstance.onClickAddInsulin();
        }
    }
}
