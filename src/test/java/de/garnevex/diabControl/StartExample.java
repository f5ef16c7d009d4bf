package de.garnevex.diabControl;

import android.widget.TextView;

import de.garnevex.diabControl.presenter.StartPresenterImpl;
import de.garnevex.diabControl.util.WebHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import webhoststub.WebhostStub;

/**
 * The start: launches the app's start screen under Robolectric, with the web host stand-in
 * running, and prints what the screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        WebhostStub webhost = new WebhostStub();
        try {
            WebHandler.getInstance().setWebhostUrl(webhost.getUrl());
            StartPresenterImpl start = Robolectric.buildActivity(StartPresenterImpl.class).setup().get();
            System.out.println("== " + start.getString(R.string.app_name) + " (web host: " + webhost.getUrl() + ")");
            for (int id : new int[] { R.id.tvStart_Erfassen, R.id.tvStart_Reports, R.id.tvStart_DatenSenden,
                    R.id.tvStart_Insuline, R.id.tvStart_Einstellungen, R.id.tvStartVersion }) {
                System.out.println("  " + ((TextView) start.findViewById(id)).getText());
            }
        } finally {
            webhost.stop();
        }
    }
}
