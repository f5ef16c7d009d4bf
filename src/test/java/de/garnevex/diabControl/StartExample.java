/*
 * Sets the shared WebHandler singleton to the URL of a freshly started WebhostStub before the
 * start activity is built, so any request the screen makes goes to that local host. The host is
 * stopped in the finally block even when printing, drawing or writing the picture throws.
 */
package de.garnevex.diabControl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import de.garnevex.diabControl.presenter.StartPresenterImpl;
import de.garnevex.diabControl.util.WebHandler;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import webhoststub.WebhostStub;

/**
 * The start: launches the app's start screen under Robolectric, with the web host stand-in
 * running, prints what the screen shows and writes a picture of it to target/start.png. Run it
 * with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        WebhostStub webhost = new WebhostStub();
        try {
            WebHandler.getInstance().setWebhostUrl(webhost.getUrl());
            StartPresenterImpl start = TestSupport.open(StartPresenterImpl.class);
            System.out.println("== " + start.getString(R.string.app_name) + " (web host: " + webhost.getUrl() + ")");
            for (int id : new int[] { R.id.tvStart_Erfassen, R.id.tvStart_Reports, R.id.tvStart_DatenSenden,
                    R.id.tvStart_Insuline, R.id.tvStart_Einstellungen, R.id.tvStartVersion }) {
                System.out.println("  " + ((TextView) start.findViewById(id)).getText());
            }

            // The decor view is measured and laid out by hand at exactly 480 by 800, so the
            // drawing fills the bitmap of that size whatever size the activity was set up with.
            View screen = start.getWindow().getDecorView();
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 800);
            Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            // try-with-resources closes the stream even if compress throws; FileOutputStream
            // throws FileNotFoundException when the target folder does not exist.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            webhost.stop();
        }
    }
}
