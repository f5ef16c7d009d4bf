/*
 * Robolectric tests of the start screen: which labels it shows, and where a tap on the first entry
 * leads depending on whether any insulin is stored. Each test opens a fresh activity through
 * TestSupport.open. The tests read the next started intent from the activity's shadow, so only the
 * launch request is checked, not the screen that would open.
 */
package de.garnevex.diabControl;

import static de.garnevex.diabControl.TestSupport.insulin;
import static de.garnevex.diabControl.TestSupport.open;
import static de.garnevex.diabControl.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import de.garnevex.diabControl.presenter.ErfassungPresenterImpl;
import de.garnevex.diabControl.presenter.InsulinePresenterImpl;
import de.garnevex.diabControl.presenter.StartPresenterImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartPresenterTest {

    @Test
    public void startScreenShowsEntriesAndVersion() {
        StartPresenterImpl start = open(StartPresenterImpl.class);
        assertEquals("Erfassen", text(start, R.id.tvStart_Erfassen));
        assertEquals("Reports", text(start, R.id.tvStart_Reports));
        assertEquals("Senden", text(start, R.id.tvStart_DatenSenden));
        assertEquals("Insuline", text(start, R.id.tvStart_Insuline));
        assertEquals("Einstellungen", text(start, R.id.tvStart_Einstellungen));
        assertEquals("v1.09", text(start, R.id.tvStartVersion));
    }

    @Test
    public void withoutInsulinAnyEntryOpensTheInsulinList() {
        StartPresenterImpl start = open(StartPresenterImpl.class);
        start.findViewById(R.id.tvStart_Erfassen).performClick();
        // With no insulin stored, the click shows the firstDefineInsulin toast and starts the
        // insulin list instead of the entry screen; the toast is compared with the app's own
        // string resource, not a literal.
        assertEquals(start.getString(R.string.firstDefineInsulin), ShadowToast.getTextOfLatestToast());
        assertEquals(InsulinePresenterImpl.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withInsulinTheEntryOpensItsScreen() {
        // The insulin is stored before the screen opens, and TestSupport.insulin also calls
        // refreshInsuline, so the click sees it.
        insulin("Actrapid", 2);
        StartPresenterImpl start = open(StartPresenterImpl.class);
        start.findViewById(R.id.tvStart_Erfassen).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(ErfassungPresenterImpl.class.getName(), next.getComponent().getClassName());
    }
}
