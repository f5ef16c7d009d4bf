/*
 * Presenter for sending data to the web service and restoring data from it. Both actions follow
 * the same pattern: show an indeterminate progress dialog, run WebHandler.doAction on a new
 * thread, and store the returned text in output. The thread then posts an empty message to a
 * Handler built on the UI thread, which dismisses the dialog and shows the text in a message box.
 * isTransferExceeded reports whether the database counts more posts than the daily maximum allows.
 */
package de.garnevex.diabControl.presenter;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.presenter.definition.AbstractPresenter;
import de.garnevex.diabControl.presenter.definition.AbstractWebposterPresenter;
import de.garnevex.diabControl.util.AppConstants;
import de.garnevex.diabControl.util.AppCore;
import de.garnevex.diabControl.util.Functions;
import de.garnevex.diabControl.util.WebHandler;
import de.garnevex.diabControl.view.WebposterViewImpl;
import de.garnevex.diabControl.view.definition.IWebposterView;

import java.util.Locale;

public class WebposterPresenterImpl extends AbstractWebposterPresenter {

  /**
   * Result text of the latest web call; it is set on a worker thread and read in handleMessage.
   */
  private String output;

  /**
   * called when being created
   */
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * sets the corresponding view
   */
  @Override
  public IWebposterView setView(AbstractPresenter<IWebposterView> p) {
    return new WebposterViewImpl((AbstractWebposterPresenter) p);
  }

  @Override
  public void onClickStartRestore() {
    final String restoreCode = this.getViewInstance().getRestoreCode();

    // A null or empty code does nothing at all: no dialog opens and no message is shown.
    if ((restoreCode != null) && (!restoreCode.equals(""))) {
      final ProgressDialog dialog = ProgressDialog.show(
          this.getAndroidView().getContext(), this.getResources().getString(
              R.string.dataTransfer), this.getResources().getString(
              R.string.pleaseWait), true);
      // Built on the UI thread, so the dialog is dismissed and the message box shown there rather
      // than on the worker thread.
      final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
          dialog.dismiss();
          Functions.showMessagBox(dialog.getContext(),
              WebposterPresenterImpl.this.getResources().getString(
                  R.string.restoreData), WebposterPresenterImpl.this.output);
        }
      };

      Thread restoreDataThread = new Thread() {
        public void run() {
          AppCore app = (AppCore) getApplicationContext();
          WebHandler wh = WebHandler.getInstance();
          // The code is upper-cased with German locale rules before it reaches WebHandler, so the
          // input ab12 is sent as AB12.
          wh.setTransferCode(restoreCode.toUpperCase(Locale.GERMANY));
          output = wh.doAction(app,
              WebHandler.WEBHANDLER_ACTIONS.RESTORE_DATA);
          handler.sendEmptyMessage(0);
        }
      };
      restoreDataThread.start();
    }
  }

  @Override
  public void onClickStartTransfer() {
    // Cleared before the dialog and thread start; unlike restore, a send needs no input and starts
    // on every click.
    this.output = "";

    final ProgressDialog dialog = ProgressDialog.show(
        this.getAndroidView().getContext(),
        this.getResources().getString(R.string.dataTransfer), this
            .getResources().getString(R.string.pleaseWait), true);
    final Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        dialog.dismiss();
        Functions.showMessagBox(dialog.getContext(),
            WebposterPresenterImpl.this.getResources().getString(
                R.string.dataSend), WebposterPresenterImpl.this.output);
      }
    };

    Thread sendDataThread = new Thread() {
      public void run() {
        AppCore app = (AppCore) getApplicationContext();
        WebHandler wh = WebHandler.getInstance();
        // output is replaced by whatever text doAction returns, and the handler shows that text
        // unchanged, success or not.
        output = wh.doAction(app, WebHandler.WEBHANDLER_ACTIONS.POST_DATA);
        handler.sendEmptyMessage(0);
      }
    };
    sendDataThread.start();
  }

  @Override
  public boolean isTransferExceeded() {
    // Passes the per-day maximum constant to the database, which decides whether the limit is
    // exceeded.
    return (AppCore.db.webpostTransferLimitExceeded(AppConstants.WEBHOST_MAX_POST_DAY));
  }

}
