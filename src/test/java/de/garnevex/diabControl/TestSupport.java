/*
 * Static helpers the Robolectric tests share: opening activities through Robolectric's activity
 * controller, reading texts and list rows from views, and faking context menu choices. The
 * database helpers write straight through the static AppCore.db, read back with raw SQL on a
 * readable database and close each cursor they open.
 */
package de.garnevex.diabControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import de.garnevex.diabControl.model.Datensatz;
import de.garnevex.diabControl.util.AppCore;
import de.garnevex.diabControl.util.TimeFunctions;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Helpers shared by the tests.
 */
final class TestSupport {

    /**
     * Computed once when the class loads, so a run that crosses midnight keeps the earlier day;
     * YESTERDAY is TODAY stepped one day back.
     */
    static final String TODAY = TimeFunctions.getStringDay();
    static final String YESTERDAY = TimeFunctions.addDaysToTsString(TODAY, -1);

    private TestSupport() {
    }

    static AppCore app() {
        return (AppCore) RuntimeEnvironment.getApplication();
    }

    static <T extends Activity> T open(Class<T> presenter, Intent intent) {
        // setup() drives the activity through create, start, post-create, resume and visible, so
        // the returned activity already has its views inflated and shown.
        return Robolectric.buildActivity(presenter, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> presenter) {
        return Robolectric.buildActivity(presenter).setup().get();
    }

    /** Opens the activity that the given one started last, with the intent it was started with. */
    static <T extends Activity> T openNext(Activity from, Class<T> presenter) {
        // getNextStartedActivity takes that intent off the shadow's queue, so a second call on the
        // same activity sees the following started intent, if any.
        return open(presenter, shadowOf(from).getNextStartedActivity());
    }

    /** A context menu choice made on a list row. */
    static MenuItem contextItem(int itemId, final View row) {
        return new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                // The row is the view a long-press would have targeted; position and id are fixed
                // at 0 here.
                return new AdapterView.AdapterContextMenuInfo(row, 0, 0);
            }
        };
    }

    /** The list's rows, laid out as the user sees them. */
    static View row(ListView list, int position) {
        // populateItems makes the ListView create its child views from the adapter, so getChildAt
        // has children to return.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Each tab of the host shows its label and, beside it, the given picture. */
    static void assertTabPictures(TabHost tabHost, int... drawableIds) {
        for (int i = 0; i < drawableIds.length; i++) {
            View tab = tabHost.getTabWidget().getChildTabViewAt(i);
            ImageView icon = (ImageView) tab.findViewById(android.R.id.icon);
            assertEquals(View.VISIBLE, icon.getVisibility());
            assertEquals(drawableIds[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertFalse(text(tab, android.R.id.title).isEmpty());
        }
    }

    static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static long insulin(String bez, int typ) {
        AppCore.db.insertInsulin(bez, typ);
        app().refreshInsuline();
        // The new row's id is taken as the largest _id in the insulin table, which holds only when
        // insertInsulin hands out rising ids and nothing else inserts in between.
        Cursor c = AppCore.db.getReadableDatabase().rawQuery("select max(_id) from insulin", null);
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();
        return id;
    }

    static void record(String ts, long bzwert, float bzwert2, float be, float units, String insulin, String infos) {
        Datensatz ds = new Datensatz();
        ds.ts = ts;
        ds.bzwert = bzwert;
        ds.bzwert2 = bzwert2;
        ds.be = be;
        ds.insulinEinheiten = units;
        ds.insulinBez = insulin;
        ds.infos = infos;
        AppCore.db.insertDatensatz(ds);
    }

    static long count(String sql, String... args) {
        Cursor c = AppCore.db.getReadableDatabase().rawQuery(sql, args);
        c.moveToFirst();
        long n = c.getLong(0);
        c.close();
        return n;
    }
}
