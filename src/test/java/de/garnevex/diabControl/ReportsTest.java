/*
 * Robolectric tests of the reports tab screen, the value list, and the HbA1c and BE reports.
 * Records are written through TestSupport with today's or yesterday's date followed by a time of
 * day. The screens are then opened and their lists read row by row, with report rows compared as
 * "title | text" lines built by rows().
 */
package de.garnevex.diabControl;

import static de.garnevex.diabControl.TestSupport.TODAY;
import static de.garnevex.diabControl.TestSupport.YESTERDAY;
import static de.garnevex.diabControl.TestSupport.assertTabPictures;
import static de.garnevex.diabControl.TestSupport.contextItem;
import static de.garnevex.diabControl.TestSupport.count;
import static de.garnevex.diabControl.TestSupport.open;
import static de.garnevex.diabControl.TestSupport.openNext;
import static de.garnevex.diabControl.TestSupport.record;
import static de.garnevex.diabControl.TestSupport.row;
import static de.garnevex.diabControl.TestSupport.setText;
import static de.garnevex.diabControl.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import de.garnevex.diabControl.model.UserConfig;
import de.garnevex.diabControl.presenter.ErfassungPresenterImpl;
import de.garnevex.diabControl.presenter.ReportBeMengenPresenterImpl;
import de.garnevex.diabControl.presenter.ReportHba1cPresenterImpl;
import de.garnevex.diabControl.presenter.ShowChartWertePresenterImpl;
import de.garnevex.diabControl.presenter.Tabs_ReportsPresenterImpl;
import de.garnevex.diabControl.presenter.WertelistePresenterImpl;
import de.garnevex.diabControl.util.AppCore;
import de.garnevex.diabControl.util.TimeFunctions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /** Title and text of each row of a report list. */
    private static String rows(Activity report) {
        // Reads the two standard text views of each row, android.R.id.text1 and text2. It joins
        // them as "title | text" and ends each row with a line break.
        ListView list = (ListView) report.findViewById(R.id.reportsListView);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            sb.append(text(row, android.R.id.text1)).append(" | ").append(text(row, android.R.id.text2)).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void reportsTabsShowTheReportsAndTheDataList() {
        Tabs_ReportsPresenterImpl tabs = open(Tabs_ReportsPresenterImpl.class);
        TabHost tabHost = (TabHost) tabs.findViewById(R.id.tabhost);
        // There are two tabs, reports first and the value list second, and each is checked by its
        // picture.
        assertEquals(2, tabHost.getTabWidget().getTabCount());
        assertTabPictures(tabHost, R.drawable.tab_reports, R.drawable.tab_list);

        // The current view of tab 0 is the reports list hosted inside the tab.
        ListView reports = (ListView) tabHost.getCurrentView().findViewById(R.id.reportsListView);
        assertEquals(4, reports.getAdapter().getCount());
        assertEquals("Blutzuckerwerte | Liniendiagramm eines Tages", text(row(reports, 0), android.R.id.text1)
                + " | " + text(row(reports, 0), android.R.id.text2));
        assertEquals("BE-Mengen", text(row(reports, 3), android.R.id.text1));
        // Clicking the first report starts the value chart screen.
        reports.performItemClick(row(reports, 0), 0, 0);
        assertEquals(ShowChartWertePresenterImpl.class.getName(),
                shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

        // Tab 1 hosts the value list.
        tabHost.setCurrentTab(1);
        assertNotNull(tabHost.getCurrentView().findViewById(R.id.datensaetzeListView));
    }

    @Test
    public void valueListShowsOneDayAndPages() {
        // Only today's record shows, since the list holds one day at a time.
        record(TODAY + "081500", 135, 0, 4, 6, "Actrapid", "Frühstück");
        record(YESTERDAY + "201000", 180, 0, 0, 0, null, "");
        WertelistePresenterImpl list = open(WertelistePresenterImpl.class);
        ListView listView = (ListView) list.findViewById(R.id.datensaetzeListView);
        assertEquals(1, listView.getAdapter().getCount());
        View first = row(listView, 0);
        assertEquals("08:15", text(first, R.id.dslistTs));
        assertEquals("135", text(first, R.id.dslistBzwert));
        assertEquals("4", text(first, R.id.dslistBe));
        assertEquals("6", text(first, R.id.dslistInsulinEinheiten));
        assertEquals("Actrapid", text(first, R.id.dslistInsulinBez));
        assertEquals("Frühstück", text(first, R.id.dslistInfos));
        // The 08:15 record gets the coffee picture as its day state.
        assertEquals(R.drawable.coffee, shadowOf(((ImageView) first.findViewById(R.id.ivDayStateImage)).getDrawable()).getCreatedFromResId());

        // Previous switches to yesterday, and the caption shows that date.
        list.findViewById(R.id.ivPrev).performClick();
        assertEquals(TimeFunctions.renderDateOutput(YESTERDAY), text(list, R.id.tvDayFilter));
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("180", text(row(listView, 0), R.id.dslistBzwert));
        // The 20:10 record gets the moon picture.
        assertEquals(R.drawable.moon, shadowOf(((ImageView) row(listView, 0).findViewById(R.id.ivDayStateImage)).getDrawable()).getCreatedFromResId());

        // Next returns to today.
        list.findViewById(R.id.ivNext).performClick();
        assertEquals("135", text(row(listView, 0), R.id.dslistBzwert));
    }

    @Test
    public void valueListEditsARecordInTheEntryScreen() {
        record(TODAY + "081500", 135, 0, 4, 0, null, "");
        // The tab screen is built through a controller, so the test can drive its pause, resume
        // and destroy later.
        ActivityController<Tabs_ReportsPresenterImpl> tabs = Robolectric.buildActivity(Tabs_ReportsPresenterImpl.class).setup();
        TabHost tabHost = (TabHost) tabs.get().findViewById(R.id.tabhost);
        tabHost.setCurrentTab(1);
        ListView listView = (ListView) tabHost.getCurrentView().findViewById(R.id.datensaetzeListView);
        // The list inside the tab is its own activity, reached through the list view's context.
        WertelistePresenterImpl list = (WertelistePresenterImpl) listView.getContext();
        // Context item 0 opens the entry screen for the chosen record.
        list.onContextItemSelected(contextItem(0, row(listView, 0)));

        ErfassungPresenterImpl entry = openNext(list, ErfassungPresenterImpl.class);
        // The entry screen opens in edit mode, showing its edit title and the stored value.
        assertEquals(View.VISIBLE, entry.findViewById(R.id.EditTitle).getVisibility());
        assertEquals("135", text(entry, R.id.EditTextBzWert));
        setText(entry, R.id.EditTextBzWert, "150");
        entry.findViewById(R.id.Button).performClick();

        // Pausing and resuming the tab screen makes the list reload, so the edited value shows.
        tabs.pause().resume();
        // The count stays 1 and the time stays 08:15, so editing changed the existing row instead
        // of adding one.
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("150", text(row(listView, 0), R.id.dslistBzwert));
        assertEquals("08:15", text(row(listView, 0), R.id.dslistTs));

        // Destroying the tab screen also destroys the list activity it hosts.
        tabs.pause().stop().destroy();
        assertTrue(list.isDestroyed());
    }

    @Test
    public void valueListDeletesARecord() {
        record(TODAY + "081500", 135, 0, 4, 0, null, "");
        record(TODAY + "121500", 150, 0, 0, 0, null, "");
        WertelistePresenterImpl list = open(WertelistePresenterImpl.class);
        ListView listView = (ListView) list.findViewById(R.id.datensaetzeListView);
        // A long click selects the row, and the first record has id 1.
        row(listView, 0).performLongClick();
        assertEquals(1, list.getViewInstance().getSelectedDatensatzId());
        // Context item 1 deletes the selected record, leaving only the 150 record and showing the
        // deleted toast.
        list.onContextItemSelected(contextItem(1, row(listView, 0)));
        assertEquals(1, count("select count(*) from datensaetze"));
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("150", text(row(listView, 0), R.id.dslistBzwert));
        assertEquals(list.getString(R.string.dataDeleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hba1cReportShowsAveragesInMgDl() {
        record(YESTERDAY + "080000", 120, 0, 0, 0, null, "");
        record(TODAY + "120000", 140, 0, 0, 0, null, "");
        ReportHba1cPresenterImpl report = open(ReportHba1cPresenterImpl.class);
        // The first row gives the count and time range of the records used. 08:00 falls under
        // Morgens and 12:00 under Mittags, while periods without records get no row. The average
        // is (120 + 140) / 2 = 130.
        assertEquals("Berücksichtigte Datensätze: 2 | Zeitraum: "
                + TimeFunctions.renderOutputTimestamp(YESTERDAY + "080000") + " bis "
                + TimeFunctions.renderOutputTimestamp(TODAY + "120000") + "\n"
                + "Durchschnittlicher Blutzucker | 130.0 mg/dl\n"
                + "Geschätzter HbA1c | 6.5%\n"
                + "Morgens | 120.0 mg/dl\n"
                + "Mittags | 140.0 mg/dl\n", rows(report));
    }

    @Test
    public void hba1cReportConvertsToMmolL() {
        // Switches the unit to mmol/l before the records are written.
        AppCore.db.setUserConfig(UserConfig.PARAM_BZ_MASSEINHEIT, "2");
        TestSupport.app().refreshUserConfigs();
        record(TODAY + "080000", 0, 6.0f, 0, 0, null, "");
        record(TODAY + "120000", 180, 0, 0, 0, null, "");
        // The first row, with the count and range, is cut off below, since only the values are
        // checked.
        String rows = rows(open(ReportHba1cPresenterImpl.class));
        // 180 mg/dl is 9.99 mmol/l; the average of 6.0 and 9.99 is 8.0, which is 144 mg/dl.
        assertEquals("Durchschnittlicher Blutzucker | 8.0 mmol/l\n"
                + "Geschätzter HbA1c | 6.9%\n"
                + "Morgens | 6.0 mmol/l\n"
                + "Mittags | 10.0 mmol/l\n", rows.substring(rows.indexOf('\n') + 1));
    }

    @Test
    public void beReportAveragesDaySumsPerPeriod() {
        // Morning sums per day are 3 + 1 = 4 for today and 6 for yesterday, averaging (4 + 6) / 2
        // = 5 over 2 days. The midday 3 stands alone over 1 day.
        record(TODAY + "073000", 0, 0, 3, 0, null, "");
        record(TODAY + "093000", 0, 0, 1, 0, null, "");
        record(YESTERDAY + "083000", 0, 0, 6, 0, null, "");
        record(TODAY + "123000", 0, 0, 3, 0, null, "");
        assertEquals("Morgens | 5 BE (2 Tage berücksichtigt)\n"
                + "Mittags | 3 BE (1 Tage berücksichtigt)\n", rows(open(ReportBeMengenPresenterImpl.class)));
    }
}
