package de.garnevex.diabControl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import de.garnevex.diabControl.presenter.ErfassungPresenterImpl;
import de.garnevex.diabControl.presenter.InsulinePresenterImpl;
import de.garnevex.diabControl.presenter.StartPresenterImpl;
import de.garnevex.diabControl.util.AppCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartPresenterTest {

    @Test
    public void startScreenShowsEntriesAndVersion() {
        StartPresenterImpl start = Robolectric.buildActivity(StartPresenterImpl.class).setup().get();
        assertEquals("Erfassen", text(start, R.id.tvStart_Erfassen));
        assertEquals("Reports", text(start, R.id.tvStart_Reports));
        assertEquals("Senden", text(start, R.id.tvStart_DatenSenden));
        assertEquals("Insuline", text(start, R.id.tvStart_Insuline));
        assertEquals("Einstellungen", text(start, R.id.tvStart_Einstellungen));
        assertEquals("v1.09", text(start, R.id.tvStartVersion));
    }

    @Test
    public void withoutInsulinAnyEntryOpensTheInsulinList() {
        StartPresenterImpl start = Robolectric.buildActivity(StartPresenterImpl.class).setup().get();
        start.findViewById(R.id.tvStart_Erfassen).performClick();
        assertEquals(start.getString(R.string.firstDefineInsulin), ShadowToast.getTextOfLatestToast());
        assertEquals(InsulinePresenterImpl.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withInsulinTheEntryOpensItsScreen() {
        AppCore.db.insertInsulin("Actrapid", 2);
        TestSupport.app().refreshInsuline();
        StartPresenterImpl start = Robolectric.buildActivity(StartPresenterImpl.class).setup().get();
        start.findViewById(R.id.tvStart_Erfassen).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(ErfassungPresenterImpl.class.getName(), next.getComponent().getClassName());
    }

    private static String text(StartPresenterImpl start, int id) {
        return ((TextView) start.findViewById(id)).getText().toString();
    }
}
