/*
 * Robolectric tests of the insulin list, its edit screen and the amounts screen. The list starts
 * the edit screen for a result, and edit() fills it, presses done and hands the result back to the
 * list by hand. Context menu items are chosen by position, and the tests use 0 to edit, 1 to open
 * the amounts and 2 to delete.
 */
package de.garnevex.diabControl;

import static de.garnevex.diabControl.TestSupport.contextItem;
import static de.garnevex.diabControl.TestSupport.count;
import static de.garnevex.diabControl.TestSupport.insulin;
import static de.garnevex.diabControl.TestSupport.open;
import static de.garnevex.diabControl.TestSupport.openNext;
import static de.garnevex.diabControl.TestSupport.row;
import static de.garnevex.diabControl.TestSupport.setText;
import static de.garnevex.diabControl.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import de.garnevex.diabControl.presenter.InsulinAmountPresenterImpl;
import de.garnevex.diabControl.presenter.InsulinEditPresenterImpl;
import de.garnevex.diabControl.presenter.InsulinePresenterImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class InsulinTest {

    /** Fills the edit screen that the list opened and hands its result back to the list. */
    private static void edit(InsulinePresenterImpl list, String name, int option) {
        // Reads the pending request without removing it, so openNext can still open that screen
        // and the result can be matched to this request.
        Intent request = shadowOf(list).peekNextStartedActivityForResult().intent;
        InsulinEditPresenterImpl edit = openNext(list, InsulinEditPresenterImpl.class);
        setText(edit, R.id.etTextEntry, name);
        // The type option is chosen before done, so the result carries both the name and the type.
        edit.findViewById(option).performClick();
        edit.findViewById(R.id.btnDone).performClick();
        ShadowActivity result = shadowOf(edit);
        // Delivers the edit screen's result code and intent to the list, so the list handles them
        // as it would after a real finish.
        shadowOf(list).receiveResult(request, result.getResultCode(), result.getResultIntent());
    }

    private static ListView listView(Activity list) {
        return (ListView) list.findViewById(R.id.insulineListView);
    }

    @Test
    public void addedInsulinsShowWithTheirTypes() {
        InsulinePresenterImpl list = open(InsulinePresenterImpl.class);
        // With no insulin stored, the empty view is shown.
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyInsulineView).getVisibility());

        list.findViewById(R.id.btnInsulinAdd).performClick();
        edit(list, "Actrapid", R.id.optionNormal);
        list.findViewById(R.id.btnInsulinAdd).performClick();
        edit(list, "Lantus", R.id.optionLang);

        // Rows follow the order in which insulins were added, and each shows the name and its type
        // text in brackets.
        View first = row(listView(list), 0);
        View second = row(listView(list), 1);
        assertEquals("Actrapid", text(first, R.id.tvInsulinBez));
        assertEquals("(normal)", text(first, R.id.tvInsulinTypString));
        assertEquals("Lantus", text(second, R.id.tvInsulinBez));
        assertEquals("(langwirkend)", text(second, R.id.tvInsulinTypString));
        // insulineDefined turns true once an insulin exists.
        assertEquals(true, TestSupport.app().insulineDefined());
    }

    @Test
    public void emptyNameStoresNothing() {
        InsulinePresenterImpl list = open(InsulinePresenterImpl.class);
        list.findViewById(R.id.btnInsulinAdd).performClick();
        // An empty name with done stores no insulin.
        edit(list, "", R.id.optionKurz);
        assertEquals(0, count("select count(*) from insulin"));
    }

    @Test
    public void contextMenuRenamesAndRetypes() {
        insulin("Actrapid", 2);
        InsulinePresenterImpl list = open(InsulinePresenterImpl.class);
        // Context item 0 on the first row starts the edit screen for that insulin.
        list.onContextItemSelected(contextItem(0, row(listView(list), 0)));
        edit(list, "Humalog", R.id.optionKurz);

        View first = row(listView(list), 0);
        assertEquals("Humalog", text(first, R.id.tvInsulinBez));
        // Picking the short-acting option changes the type text to "(kurzwirkend)".
        assertEquals("(kurzwirkend)", text(first, R.id.tvInsulinTypString));
    }

    @Test
    public void amountsAreInsertedThenUpdatedAndShownAgain() {
        long id = insulin("Actrapid", 2);
        InsulinePresenterImpl list = open(InsulinePresenterImpl.class);
        list.onContextItemSelected(contextItem(1, row(listView(list), 0)));
        // Item 1 starts the amounts screen as a plain activity, and its intent is kept so the
        // screen can be reopened later.
        Intent amountsIntent = shadowOf(list).peekNextStartedActivity();
        InsulinAmountPresenterImpl amounts = openNext(list, InsulinAmountPresenterImpl.class);
        setText(amounts, R.id.etInsulinFaktorMorgens, "1.5");
        setText(amounts, R.id.etKorrFaktorMorgens, "40");
        // The first save inserts the amounts row.
        amounts.findViewById(R.id.btnInsulinDetailsSaveNormal).performClick();
        assertEquals(1.5f, TestSupport.app().getAppInsulinDetails(id).faktorMorgens, 0f);
        setText(amounts, R.id.etKorrFaktorMorgens, "30");
        // The second save changes the same row, so insulin_mengen still holds one row, now with
        // correction 30.
        amounts.findViewById(R.id.btnInsulinDetailsSaveNormal).performClick();
        assertEquals(1, count("select count(*) from insulin_mengen"));
        assertEquals(30, TestSupport.app().getAppInsulinDetails(id).korrMengeMorgens);

        // Reopening with the same intent loads the stored values back into the fields.
        amounts = open(InsulinAmountPresenterImpl.class, amountsIntent);
        assertEquals("1.5", text(amounts, R.id.etInsulinFaktorMorgens));
        assertEquals("30", text(amounts, R.id.etKorrFaktorMorgens));
    }

    @Test
    public void amountsTakeADecimalCommaAndRoundACorrectionFraction() {
        long id = insulin("Actrapid", 2);
        // The screen reads the insulin id and type from these two extras, and type 2 shows the
        // factor fields.
        Intent intent = new Intent().putExtra("insulin_id", id).putExtra("insulin_typ", 2);
        InsulinAmountPresenterImpl amounts = open(InsulinAmountPresenterImpl.class, intent);
        // "1,5" is read as 1.5, and the correction "39.6" is rounded to 40 rather than cut to 39.
        setText(amounts, R.id.etInsulinFaktorMorgens, "1,5");
        setText(amounts, R.id.etKorrFaktorMorgens, "39.6");
        amounts.findViewById(R.id.btnInsulinDetailsSaveNormal).performClick();
        assertEquals(1.5f, TestSupport.app().getAppInsulinDetails(id).faktorMorgens, 0f);
        assertEquals(40, TestSupport.app().getAppInsulinDetails(id).korrMengeMorgens);
    }

    @Test
    public void longActingInsulinShowsBaseUnits() {
        long id = insulin("Lantus", 3);
        Intent intent = new Intent().putExtra("insulin_id", id).putExtra("insulin_typ", 3);
        InsulinAmountPresenterImpl amounts = open(InsulinAmountPresenterImpl.class, intent);
        // The type 3 layout has no factor field at all, so findViewById returns null.
        assertNull(amounts.findViewById(R.id.etInsulinFaktorMorgens));
        setText(amounts, R.id.etBasisEinheitenAbends, "12");
        // Long-acting amounts are saved with their own button.
        amounts.findViewById(R.id.btnInsulinDetailsSaveBasis).performClick();
        assertEquals(12f, TestSupport.app().getAppInsulinDetails(id).basisEinheitenAbends, 0f);
    }

    @Test
    public void deleteRemovesInsulinAndAmounts() {
        long id = insulin("Actrapid", 2);
        // Saves an amounts row with whatever the fields hold, so the delete below has a row to
        // remove.
        open(InsulinAmountPresenterImpl.class, new Intent().putExtra("insulin_id", id).putExtra("insulin_typ", 2))
                .findViewById(R.id.btnInsulinDetailsSaveNormal).performClick();
        InsulinePresenterImpl list = open(InsulinePresenterImpl.class);
        // Item 2 deletes the insulin together with its amounts row, empties the list and leaves no
        // insulin defined.
        list.onContextItemSelected(contextItem(2, row(listView(list), 0)));
        assertEquals(0, count("select count(*) from insulin"));
        assertEquals(0, count("select count(*) from insulin_mengen"));
        assertEquals(0, listView(list).getAdapter().getCount());
        assertEquals(false, TestSupport.app().insulineDefined());
    }
}
