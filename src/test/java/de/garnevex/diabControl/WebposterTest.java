/*
 * Robolectric tests of the send, transfer-list and info tabs, run against a WebhostStub that is
 * started with two news lines before each test and stopped after it. Each test begins with two
 * readings, one ten days old at 07:15 and one from today at 08:15, so a send covers that span. Web
 * actions finish off the main thread, so awaitMessage idles the main looper until the closing
 * message box appears; send, restore and lastCode build on it. The last test writes config
 * parameters to a file and reads them back.
 */
package de.garnevex.diabControl;

import static de.garnevex.diabControl.TestSupport.TODAY;
import static de.garnevex.diabControl.TestSupport.assertTabPictures;
import static de.garnevex.diabControl.TestSupport.contextItem;
import static de.garnevex.diabControl.TestSupport.count;
import static de.garnevex.diabControl.TestSupport.open;
import static de.garnevex.diabControl.TestSupport.record;
import static de.garnevex.diabControl.TestSupport.row;
import static de.garnevex.diabControl.TestSupport.setText;
import static de.garnevex.diabControl.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import de.garnevex.diabControl.configParams.ConfigParamFactory;
import de.garnevex.diabControl.configParams.ConfigParams;
import de.garnevex.diabControl.configParams.definition.IConfigParam;
import de.garnevex.diabControl.model.DataTransfer;
import de.garnevex.diabControl.model.Datensatz;
import de.garnevex.diabControl.presenter.Tabs_WebposterPresenterImpl;
import de.garnevex.diabControl.presenter.TransferlistePresenterImpl;
import de.garnevex.diabControl.presenter.WebposterInfoPresenterImpl;
import de.garnevex.diabControl.presenter.WebposterPresenterImpl;
import de.garnevex.diabControl.util.AppCore;
import de.garnevex.diabControl.util.TimeFunctions;
import de.garnevex.diabControl.util.WebHandler;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import webhoststub.WebhostStub;

@RunWith(RobolectricTestRunner.class)
public class WebposterTest {

    private WebhostStub webhost;

    @Before
    public void startWebhost() throws Exception {
        // newsComeFromTheHost expects these two lines, in this order.
        webhost = new WebhostStub("Neue Version", "Wartung am Sonntag");
        WebHandler.getInstance().setWebhostUrl(webhost.getUrl());
        // Timestamps are the day string followed by hhmmss, so this is 07:15:00 ten days back; its
        // bzwert2 of 5.6 and infos "alt" are what restore checks later.
        record(TimeFunctions.addDaysToTsString(TODAY, -10) + "071500", 0, 5.6f, 2, 0, null, "alt");
        record(TODAY + "081500", 135, 0, 4, 6, "Actrapid", "Frühstück");
    }

    @After
    public void stopWebhost() {
        webhost.stop();
    }

    /** Waits for the message box that ends a web action and returns its text. */
    private static String awaitMessage() throws InterruptedException {
        // Polls up to 1000 times with 20 ms sleeps, about 20 seconds plus idling time, before
        // failing with "no message".
        for (int i = 0; i < 1000; i++) {
            // Idling runs the callbacks that the background web work posted to the main thread,
            // such as showing the dialog; sleeping alone would never show it.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // ProgressDialog extends AlertDialog, so it is excluded explicitly; otherwise the busy
            // indicator shown while the request runs would be taken for the result.
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                // Resetting clears the latest dialog, so a later awaitMessage in the same test
                // cannot return this one again.
                ShadowDialog.reset();
                return shadowOf((AlertDialog) dialog).getMessage().toString();
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no message");
    }

    private static String send() throws InterruptedException {
        open(WebposterPresenterImpl.class).findViewById(R.id.btnStartTransfer).performClick();
        return awaitMessage();
    }

    private static String restore(String code) throws InterruptedException {
        WebposterPresenterImpl webposter = open(WebposterPresenterImpl.class);
        setText(webposter, R.id.etRestoreCode, code);
        webposter.findViewById(R.id.btnStartRestore).performClick();
        return awaitMessage();
    }

    private static String lastCode() {
        Cursor c = AppCore.db.getDataTransfers(1);
        c.moveToFirst();
        String code = c.getString(c.getColumnIndex("transfer_code"));
        c.close();
        return code;
    }

    @Test
    public void sendenOpensItsThreeTabs() {
        TabHost tabHost = (TabHost) open(Tabs_WebposterPresenterImpl.class).findViewById(R.id.tabhost);
        assertEquals(3, tabHost.getTabWidget().getTabCount());
        assertTrue(tabHost.getCurrentView().findViewById(R.id.btnStartTransfer) != null);
        assertEquals("Transfer-Code", ((EditText) tabHost.getCurrentView().findViewById(R.id.etRestoreCode)).getHint().toString());
        assertTabPictures(tabHost, R.drawable.tab_send, R.drawable.tab_list, R.drawable.tab_info);
        tabHost.setCurrentTab(1);
        assertTrue(tabHost.getCurrentView().findViewById(R.id.transferListView) != null);
    }

    @Test
    public void closingTheTabsDestroysTheTransferList() {
        // The controller is kept, unlike with open, so the test can drive pause, stop and destroy
        // itself.
        ActivityController<Tabs_WebposterPresenterImpl> tabs = Robolectric.buildActivity(Tabs_WebposterPresenterImpl.class).setup();
        TabHost tabHost = (TabHost) tabs.get().findViewById(R.id.tabhost);
        tabHost.setCurrentTab(1);
        // The transfer list runs as its own activity inside the tab, so the list view's context is
        // that embedded activity, and destroying the tabs must destroy it too.
        Activity transfers = (Activity) tabHost.getCurrentView().findViewById(R.id.transferListView).getContext();
        tabs.pause().stop().destroy();
        assertTrue(transfers.isDestroyed());
    }

    @Test
    public void sendStoresTheTransferAndListsIt() throws Exception {
        String message = send();
        String code = lastCode();
        // Codes consist of upper-case letters and digits only; restoreBringsTheRowsBackOnce sends
        // one in lower case.
        assertTrue(code.matches("[A-Z0-9]+"));
        assertEquals("Übertragung erfolgreich. Transfer-Code: " + code, message);

        ListView list = (ListView) open(TransferlistePresenterImpl.class).findViewById(R.id.transferListView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Transfer-Code: " + code, text(row(list, 0), R.id.tvDataTransferCode));
        // From and to are the oldest and newest stored readings: the ten-day-old 07:15 and today's
        // 08:15.
        assertEquals("Daten von: " + TimeFunctions.renderOutputTimestamp(TimeFunctions.addDaysToTsString(TODAY, -10) + "071500"),
                text(row(list, 0), R.id.tvDataTransferRowsTsFrom));
        assertEquals("Daten bis: " + TimeFunctions.renderOutputTimestamp(TODAY + "081500"), text(row(list, 0), R.id.tvDataTransferRowsTsTo));
        assertTrue(text(row(list, 0), R.id.tvDataTransferTs).startsWith("Übertragen am: "));
    }

    @Test
    public void theFourthSendOfADayIsRefused() throws Exception {
        // Two transfers dated today, at 00:00:00 and 00:00:01, are inserted directly; the
        // successful send makes three, so the next send is refused and the table stays at three
        // rows.
        for (int i = 0; i < 2; i++) {
            DataTransfer dt = new DataTransfer();
            dt.ts = TODAY + "00000" + i;
            dt.transfer_code = "T" + i;
            AppCore.db.insertDataTransfer(dt);
        }
        assertTrue(send().startsWith("Übertragung erfolgreich."));
        assertEquals("Höchstens 3 Übertragungen pro Tag.", send());
        assertEquals(3, count("select count(*) from data_transfer"));
    }

    @Test
    public void restoreBringsTheRowsBackOnce() throws Exception {
        // A third reading at 12:15 today gives three rows to send; the table is emptied after
        // sending, so every row comes back as new.
        record(TODAY + "121500", 0, 0, 2, 0, null, null);
        send();
        String code = lastCode();
        // Id 1 is the first row inserted in startWebhost, the ten-day-old reading.
        Datensatz before = AppCore.db.getDatensatz(1);
        AppCore.db.getWritableDatabase().delete("datensaetze", null, null);

        // The code is sent in lower case, so restore must match it regardless of case.
        assertEquals("3 Datensätze wiederhergestellt.", restore(code.toLowerCase()));
        Datensatz restored = AppCore.db.getDatensatz(1);
        assertEquals(before.ts, restored.ts);
        assertEquals(5.6f, restored.bzwert2, 0f);
        assertEquals("alt", restored.infos);
        // A second restore with the same code adds nothing, and the row count stays at three.
        assertEquals("Keine neuen Datensätze.", restore(code));
        assertEquals(3, count("select count(*) from datensaetze"));
    }

    @Test
    public void restoreWithEmptyCodeDoesNothing() {
        WebposterPresenterImpl webposter = open(WebposterPresenterImpl.class);
        webposter.findViewById(R.id.btnStartRestore).performClick();
        // With an empty code field, no dialog of any kind is shown, not even a progress dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void transferListOpensAndDeletesATransfer() throws Exception {
        send();
        String code = lastCode();
        TransferlistePresenterImpl transfers = open(TransferlistePresenterImpl.class);
        ListView list = (ListView) transfers.findViewById(R.id.transferListView);
        // The long-click opens the row's context menu dialog, which is dismissed; it leaves the
        // row's id, 1 for the only transfer, as the selected id.
        row(list, 0).performLongClick();
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(1, transfers.getViewInstance().getSelectedDatensatzId());

        // Item 1 views the transfer on the web: an ACTION_VIEW intent whose URL ends with the
        // code.
        transfers.onContextItemSelected(contextItem(1, row(list, 0)));
        Intent view = shadowOf(transfers).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://diabcontrol.example/?viewer=mobile&urlTransferCode=" + code, view.getDataString());

        // Item 2 deletes the transfer locally and on the host: the list empties and the host no
        // longer knows the code.
        transfers.onContextItemSelected(contextItem(2, row(list, 0)));
        assertEquals("Übertragung lokal und auf dem Server gelöscht.", awaitMessage());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("Transfer-Code unbekannt.", restore(code));
    }

    @Test
    public void withoutConnectionTheErrorIsShown() throws Exception {
        // With the host stopped the request fails, and no transfer is stored.
        webhost.stop();
        assertTrue(send().startsWith("Keine Verbindung zum Server: "));
        assertEquals(0, count("select count(*) from data_transfer"));
    }

    @Test
    public void aHostThatNeverAnswersEndsInTheConnectionError() throws Exception {
        // A server socket on a free loopback port with backlog 1 lets the connection complete but
        // never answers, so the send has to end within awaitMessage's wait and show the same
        // connection error.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            WebHandler.getInstance().setWebhostUrl("http://127.0.0.1:" + silent.getLocalPort());
            assertTrue(send().startsWith("Keine Verbindung zum Server: "));
        }
    }

    @Test
    public void infoTabOpensTheWebPage() {
        WebposterInfoPresenterImpl info = open(WebposterInfoPresenterImpl.class);
        info.findViewById(R.id.btnGoWebPage).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(info).getNextStartedActivity().getAction());
    }

    @Test
    public void newsComeFromTheHost() {
        assertArrayEquals(new String[] { "Neue Version", "Wartung am Sonntag" }, WebHandler.getInstance().getNews());
    }

    /** Writes the parameters to a file and reads them back, name to value. */
    private static String roundTrip(ConfigParams written) {
        // The file goes into the app's cache directory; the TreeMap makes toString list the names
        // alphabetically, so the expected strings are stable.
        File file = ConfigParamFactory.getInstance().persistToFile(written.getParams(), TestSupport.app().getCacheDir());
        Map<String, String> read = new TreeMap<String, String>();
        Set<IConfigParam<?>> params = ConfigParamFactory.getInstance().readParamsFromFile(file);
        for (IConfigParam<?> param : params) {
            read.put(param.getParamName(), param.getStringValue());
        }
        return read.toString();
    }

    @Test
    public void configParamsRoundTripThroughAFile() throws Exception {
        assertEquals("{ACTION=post_data, APP_VERSION=v1.09, DB_VERSION=2, MASSEINHEIT_BZ=2}", roundTrip(new ConfigParams("2", "post_data")));
        // An empty action is kept as a name with an empty value, not dropped.
        assertEquals("{ACTION=, APP_VERSION=v1.09, DB_VERSION=2, MASSEINHEIT_BZ=2}", roundTrip(new ConfigParams("2", "")));
    }
}
