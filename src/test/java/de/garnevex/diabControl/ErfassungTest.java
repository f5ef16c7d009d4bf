/*
 * Robolectric tests of the entry screen: the insulin amount suggestion, saving a record with a
 * picked date and time, the no-data case and decimal commas. Amounts are written straight to the
 * database with only the morning fields set. Because enter() picks 08:30, each suggestion is
 * computed from those morning values.
 */
package de.garnevex.diabControl;

import static de.garnevex.diabControl.TestSupport.count;
import static de.garnevex.diabControl.TestSupport.insulin;
import static de.garnevex.diabControl.TestSupport.open;
import static de.garnevex.diabControl.TestSupport.setText;
import static de.garnevex.diabControl.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import de.garnevex.diabControl.model.Datensatz;
import de.garnevex.diabControl.model.InsulinMenge;
import de.garnevex.diabControl.presenter.ErfassungPresenterImpl;
import de.garnevex.diabControl.util.AppCore;

import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ErfassungTest {

    private static void amounts(long insulinId, float faktorMorgens, long korrMorgens, float basisMorgens) {
        // Sets only the morning factor, correction amount and base units for the given insulin id,
        // leaving the other fields at their defaults.
        InsulinMenge im = new InsulinMenge();
        im.insulin_id = insulinId;
        im.faktorMorgens = faktorMorgens;
        im.korrMengeMorgens = korrMorgens;
        im.basisEinheitenMorgens = basisMorgens;
        AppCore.db.insertInsulinMenge(im);
        // Reloads the app's amount list after the insert, so a screen opened afterwards sees the
        // new row.
        TestSupport.app().refreshInsulinmengeList();
    }

    private static void pickTime(ErfassungPresenterImpl entry, int hour, int minute) {
        entry.findViewById(R.id.btnTime).performClick();
        // The click opens the time dialog, which is then fetched as the latest dialog shown.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that callbacks posted by the dialog run before the caller reads
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the entry screen at 08:30, a morning hour, and types the values in. */
    private static ErfassungPresenterImpl enter(String bz, String be) {
        ErfassungPresenterImpl entry = open(ErfassungPresenterImpl.class);
        pickTime(entry, 8, 30);
        setText(entry, R.id.EditTextBzWert, bz);
        setText(entry, R.id.EditTextBe, be);
        return entry;
    }

    private static String suggestion(ErfassungPresenterImpl entry) {
        View button = entry.findViewById(R.id.btnEinheitenCalculated);
        // A hidden suggestion button counts as no suggestion and returns "", so the tests can
        // compare against an empty string.
        return button.getVisibility() == View.VISIBLE ? text(entry, R.id.btnEinheitenCalculated) : "";
    }

    @Test
    public void suggestionAboveUpperLimitIsCopiedIntoUnits() {
        amounts(insulin("Actrapid", 2), 1.5f, 40, 0);
        ErfassungPresenterImpl entry = enter("160", "4");
        // 4 BE * 1.5 = 6 units; 40 over 120 with span 40 starts three half spans: 1.5 units.
        assertEquals("berechnet: 7.5", suggestion(entry));
        // Clicking the suggestion copies its number into the units field.
        entry.findViewById(R.id.btnEinheitenCalculated).performClick();
        assertEquals("7.5", text(entry, R.id.EditTextInsulinEinheiten));
    }

    @Test
    public void suggestionBelowOptimumRemovesUnits() {
        amounts(insulin("Actrapid", 2), 1.5f, 40, 0);
        // 80 up to 100 in half spans of 20 takes two steps: 6 - 2 units.
        assertEquals("berechnet: 4.0", suggestion(enter("80", "4")));
    }

    @Test
    public void longActingInsulinSuggestsItsBaseUnits() {
        // With type 3, factor 0 and 10 base units, the fixed base units are offered even with no
        // values entered. They are marked "vorgegeben" instead of "berechnet".
        amounts(insulin("Lantus", 3), 0, 0, 10f);
        assertEquals("vorgegeben: 10", suggestion(enter("", "")));
    }

    @Test
    public void withoutFactorNothingIsSuggested() {
        // A factor of 0 gives no suggestion, even with a correction amount and a value above the
        // limit.
        amounts(insulin("Actrapid", 2), 0, 40, 0);
        assertEquals("", suggestion(enter("160", "4")));
    }

    @Test
    public void saveStoresTheRecordWithPickedDateAndTime() {
        insulin("Actrapid", 2);
        ErfassungPresenterImpl entry = open(ErfassungPresenterImpl.class);
        // A fresh entry screen shows today's date on its date button.
        assertEquals(DateFormat.getDateInstance().format(new Date()), text(entry, R.id.btnDate));

        entry.findViewById(R.id.btnDate).performClick();
        DatePickerDialog dateDialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so 11 is the twelfth month and appears as 12 in
        // the stored timestamp.
        dateDialog.updateDate(2026, 11, 10);
        dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DateFormat.getDateInstance().format(new GregorianCalendar(2026, 11, 10).getTime()),
                text(entry, R.id.btnDate));
        pickTime(entry, 8, 30);
        setText(entry, R.id.EditTextBzWert, "123");
        setText(entry, R.id.EditTextBe, "3");
        setText(entry, R.id.EditTextInsulinEinheiten, "5");
        setText(entry, R.id.EditTextInfos, "Frühstück");
        // The view with id Button is the save button.
        entry.findViewById(R.id.Button).performClick();

        assertEquals(entry.getString(R.string.dataSaved), ShadowToast.getTextOfLatestToast());
        Datensatz saved = AppCore.db.getDatensatz(1);
        // The timestamp is stored as yyyyMMddHHmmss, built from the picked date and time.
        assertEquals("20261210083000", saved.ts);
        assertEquals(123, saved.bzwert);
        assertEquals(3f, saved.be, 0f);
        assertEquals(5f, saved.insulinEinheiten, 0f);
        // The insulin name comes from the only insulin defined, the one inserted at the start of
        // the test.
        assertEquals("Actrapid", saved.insulinBez);
        assertEquals("Frühstück", saved.infos);
    }

    @Test
    public void saveWithoutValuesShowsNoData() {
        insulin("Actrapid", 2);
        ErfassungPresenterImpl entry = open(ErfassungPresenterImpl.class);
        // Saving with no values shows the no-data toast and writes no row.
        entry.findViewById(R.id.Button).performClick();
        assertEquals(entry.getString(R.string.noData), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("select count(*) from datensaetze"));
    }

    @Test
    public void aDecimalCommaIsKeptInEveryField() {
        insulin("Actrapid", 2);
        // "1,5" and "2,5" with a decimal comma are stored as 1.5 and 2.5, and the plain "120" is
        // kept as it is.
        ErfassungPresenterImpl entry = enter("120", "1,5");
        setText(entry, R.id.EditTextInsulinEinheiten, "2,5");
        entry.findViewById(R.id.Button).performClick();
        Datensatz saved = AppCore.db.getDatensatz(1);
        assertEquals(120, saved.bzwert);
        assertEquals(1.5f, saved.be, 0f);
        assertEquals(2.5f, saved.insulinEinheiten, 0f);
    }
}
