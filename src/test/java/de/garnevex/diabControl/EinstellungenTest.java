/*
 * Robolectric tests of the settings list and the screens it opens: unit choice, database care and
 * the donation link. Screens started for a result are opened with openNext. Their result is then
 * handed back by hand through receiveResult, so the settings screen reacts as it would after a
 * real finish.
 */
package de.garnevex.diabControl;

import static de.garnevex.diabControl.TestSupport.count;
import static de.garnevex.diabControl.TestSupport.insulin;
import static de.garnevex.diabControl.TestSupport.open;
import static de.garnevex.diabControl.TestSupport.openNext;
import static de.garnevex.diabControl.TestSupport.record;
import static de.garnevex.diabControl.TestSupport.row;
import static de.garnevex.diabControl.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import de.garnevex.diabControl.presenter.DbWartungPresenterImpl;
import de.garnevex.diabControl.presenter.EinstellungenPresenterImpl;
import de.garnevex.diabControl.presenter.ErfassungPresenterImpl;
import de.garnevex.diabControl.presenter.MasseinheitBzPresenterImpl;
import de.garnevex.diabControl.presenter.WertelistePresenterImpl;
import de.garnevex.diabControl.util.Functions;
import de.garnevex.diabControl.util.TimeFunctions;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EinstellungenTest {

    private static ListView settingsList(EinstellungenPresenterImpl settings) {
        return (ListView) settings.findViewById(R.id.einstellungenListView);
    }

    /** Chooses a unit on the unit screen that the settings list opens, by the given button. */
    private static void chooseUnit(EinstellungenPresenterImpl settings, int option, int button) {
        ListView list = settingsList(settings);
        // Row 0 is the blood sugar unit entry, which starts the unit screen for a result.
        list.performItemClick(row(list, 0), 0, 0);
        // peekNextStartedActivityForResult reads the pending request without removing it. Its
        // intent is kept so that the result can later be matched to the same request.
        Intent request = shadowOf(settings).peekNextStartedActivityForResult().intent;
        MasseinheitBzPresenterImpl unit = openNext(settings, MasseinheitBzPresenterImpl.class);
        // The option is chosen first, then done or cancel is pressed, and that button decides the
        // result code and intent.
        unit.findViewById(option).performClick();
        unit.findViewById(button).performClick();
        ShadowActivity result = shadowOf(unit);
        // Robolectric does not deliver the result on its own, so the unit screen's result code and
        // intent are passed to the settings screen here.
        shadowOf(settings).receiveResult(request, result.getResultCode(), result.getResultIntent());
    }

    private static String daysAgo(int days) {
        // Subtracts the days from the current date and time, so the timestamp keeps the current
        // clock time.
        return TimeFunctions.dateToTimeString(TimeFunctions.addDaysToGregorianCalendar(new GregorianCalendar(), -days).getTime());
    }

    @Test
    public void settingsListShowsItsEntries() {
        ListView list = settingsList(open(EinstellungenPresenterImpl.class));
        // Three entries appear, in this order: unit, database care, donation.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Maßeinheit Blutzucker", text(row(list, 0), R.id.einstellungenListTvTitel));
        assertEquals("Datenbank-Wartung", text(row(list, 1), R.id.einstellungenListTvTitel));
        assertEquals("Spenden", text(row(list, 2), R.id.einstellungenListTvTitel));
    }

    @Test
    public void chosenMmolLIsUsedByEntryAndList() {
        insulin("Actrapid", 2);
        record(TimeFunctions.getStringDay() + "080000", 180, 0, 0, 0, null, "");
        EinstellungenPresenterImpl settings = open(EinstellungenPresenterImpl.class);
        chooseUnit(settings, R.id.optionMmolL, R.id.btnDone);
        // Choosing mmol/l and pressing done stores "2" as the unit setting.
        assertEquals("2", Functions.getMassEinheitBz(TestSupport.app()));

        // Both the entry screen and the value list read the new unit, and the stored 180 appears
        // as 10.0.
        assertEquals("mmol/l", text(open(ErfassungPresenterImpl.class), R.id.tvMasseinheitBz));
        ListView values = (ListView) open(WertelistePresenterImpl.class).findViewById(R.id.datensaetzeListView);
        assertEquals("10.0", text(row(values, 0), R.id.dslistBzwert));
    }

    @Test
    public void cancelKeepsTheUnit() {
        EinstellungenPresenterImpl settings = open(EinstellungenPresenterImpl.class);
        chooseUnit(settings, R.id.optionMmolL, R.id.btnCancel);
        // Cancel leaves the default "1" in place.
        assertEquals("1", Functions.getMassEinheitBz(TestSupport.app()));
    }

    @Test
    public void databaseCareDeletesRecordsOlderThan90Days() {
        // One record is 100 days old and one is 2 days old, and only the first is past the 90-day
        // limit.
        String old = daysAgo(100);
        record(old, 120, 0, 0, 0, null, "");
        record(daysAgo(2), 130, 0, 0, 0, null, "");
        EinstellungenPresenterImpl settings = open(EinstellungenPresenterImpl.class);
        settingsList(settings).performItemClick(row(settingsList(settings), 1), 1, 1);
        DbWartungPresenterImpl care = openNext(settings, DbWartungPresenterImpl.class);
        // The info line holds the total count "2", the oldest record's timestamp and its age of
        // 100 days.
        assertEquals(care.getString(R.string.dbInfoString, "2", TimeFunctions.renderOutputTimestamp(old), 100L),
                text(care, R.id.tvDbInfo));
        assertTrue(care.findViewById(R.id.btnDbClean).isEnabled());

        care.findViewById(R.id.btnDbClean).performClick();
        // After cleaning, only the 130 record remains. The button turns disabled because nothing
        // older than 90 days is left.
        assertEquals(1, count("select count(*) from datensaetze"));
        assertEquals(1, count("select count(*) from datensaetze where bzwert = 130"));
        assertFalse(care.findViewById(R.id.btnDbClean).isEnabled());
    }

    @Test
    public void databaseCareKeepsDeleteDisabledUpTo90Days() {
        // A record exactly 90 days old does not count as old, so the delete button stays disabled.
        record(daysAgo(90), 120, 0, 0, 0, null, "");
        assertFalse(open(DbWartungPresenterImpl.class).findViewById(R.id.btnDbClean).isEnabled());
    }

    @Test
    public void donateOpensItsPage() {
        EinstellungenPresenterImpl settings = open(EinstellungenPresenterImpl.class);
        // Row 2 starts an ACTION_VIEW intent whose data string contains "donate".
        settingsList(settings).performItemClick(row(settingsList(settings), 2), 2, 2);
        Intent donate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, donate.getAction());
        assertTrue(donate.getDataString().contains("donate"));
    }
}
