/*
 * Lists past data transfers from the local database and acts on one through the context menu: item
 * 1 opens that transfer's page in a browser, and item 2 deletes it remotely and locally. The
 * cursor is opened in onCreate, managed by the activity, and requeried on resume and after a
 * deletion. Deletion runs the web call on a worker thread and stores the result text in output. A
 * Handler built on the UI thread then dismisses the progress dialog, shows that text and refreshes
 * the list.
 */
package de.garnevex.diabControl.presenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.widget.AdapterView;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.presenter.definition.AbstractPresenter;
import de.garnevex.diabControl.presenter.definition.AbstractTransferlistePresenter;
import de.garnevex.diabControl.util.AppCore;
import de.garnevex.diabControl.util.Functions;
import de.garnevex.diabControl.util.WebHandler;
import de.garnevex.diabControl.view.TransferlisteViewImpl;
import de.garnevex.diabControl.view.definition.ITransferlisteView;

public class TransferlistePresenterImpl extends AbstractTransferlistePresenter {

  /**
   * Result text of the last web call; it is written on the worker thread and shown by the handler
   * after the thread posts its message.
   */
  private String output = null;
  private Cursor transferCursor;
  
  /**
   * called when being created
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
      // Immer die Oberklasse
      super.onCreate(savedInstanceState);

      this.transferCursor = AppCore.db.getDataTransfers(10L);
      // Ties the cursor to the activity lifecycle, so it is deactivated and requeried along with
      // the activity.
      this.startManagingCursor(this.transferCursor);
      this.getViewInstance().setListeCursor(this.transferCursor);
  }

  /**
   * sets the corresponding view
   */
  @Override
  public ITransferlisteView setView(AbstractPresenter<ITransferlisteView> p) {
    return new TransferlisteViewImpl((AbstractTransferlistePresenter)p);
  }
  
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
    // Each row view carries its transfer code as its tag; a row whose tag is not a String would
    // throw ClassCastException here.
    final String transferCode = (String)info.targetView.getTag();
    
    // Only ids 1 and 2 are handled; any other id returns false so the framework can go on with its
    // normal handling of the item.
    if (item.getItemId() == 1) {
      String url = "https://diabcontrol.example/?viewer=mobile&urlTransferCode=" + transferCode;

      Intent i = new Intent(Intent.ACTION_VIEW);
      i.setData(Uri.parse(url));
      this.startActivity(i);
    } else if (item.getItemId() == 2) {
      // Indeterminate dialog that stays open until handleMessage dismisses it.
      final ProgressDialog dialog = ProgressDialog.show(info.targetView.getContext(), this.getResources().getString(R.string.dataTransfer), this.getResources().getString(R.string.pleaseWait), true);
      // Created on the UI thread, so handleMessage runs there and may touch the dialog and the
      // cursor.
      final Handler handler = new Handler() {
              @Override
              public void handleMessage(Message msg) {
                  dialog.dismiss();
                  Functions.showMessagBox(dialog.getContext(), TransferlistePresenterImpl.this.getResources().getString(R.string.dataSend), TransferlistePresenterImpl.this.output);
                  TransferlistePresenterImpl.this.transferCursor.requery();
              }
          };
          Thread deleteDataThread = new Thread() {
              @Override
              public void run() {
                  AppCore app = (AppCore)TransferlistePresenterImpl.this.getApplicationContext();
                  WebHandler wh = WebHandler.getInstance();
                  wh.setTransferCode(transferCode);
                  // output first holds the server's reply. Only when isSuccess reports true is it
                  // replaced by the local confirmation text and the local record deleted, so a
                  // failed remote call leaves the row in the list.
                  TransferlistePresenterImpl.this.output = wh.doAction(app, WebHandler.WEBHANDLER_ACTIONS.KILL_DATA);
                  if (wh.isSuccess()) {
                    TransferlistePresenterImpl.this.output = TransferlistePresenterImpl.this.getResources().getString(R.string.dataLocalAndRemoteDeleted);
                    AppCore.db.deleteTransfer(transferCode);
                  }
                  // Sent whether or not the call succeeded, so the dialog is dismissed and a
                  // message shown in either case.
                  handler.sendEmptyMessage(0);
              }
          };
          deleteDataThread.start();
    } else {
      return(false);
    }
    
    return(true);
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    // Refreshes the list each time the activity resumes, picking up changes made while it was in
    // the background.
    this.transferCursor.requery();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }
  
}
