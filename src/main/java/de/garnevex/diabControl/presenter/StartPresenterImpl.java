/*
 * Start screen presenter: on creation it writes the constant version number into its view, and
 * each start button opens another presenter activity. Before any navigation, checkInitInsuline
 * asks the AppCore application object whether insulins are defined. If none are, it shows a toast
 * and opens InsulinePresenterImpl, and the requested target is dropped. Every intent launched here
 * carries FLAG_ACTIVITY_NEW_TASK.
 */
package de.garnevex.diabControl.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.presenter.definition.AbstractPresenter;
import de.garnevex.diabControl.presenter.definition.AbstractStartPresenter;
import de.garnevex.diabControl.util.AppConstants;
import de.garnevex.diabControl.util.AppCore;
import de.garnevex.diabControl.view.StartViewImpl;
import de.garnevex.diabControl.view.definition.IStartView;

public class StartPresenterImpl extends AbstractStartPresenter {

  /**
   * sets the corresponding view
   */
  @Override
  public IStartView setView(AbstractPresenter<IStartView> p) {
    return new StartViewImpl((AbstractStartPresenter)p);
  }
  
  /**
   * called when being created
   */
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The version text is a fixed constant, not read from the package info.
    this.getViewInstance().setVersionInfo(AppConstants.VERSION_NO);
  }

  @Override
  public void onClickStartButton(StartViewImpl.START_BUTTON p) {
    // This is a gate: when it returns false the redirect has already been started inside
    // checkInitInsuline, so nothing else happens. Even the INSULINE button passes through it, so
    // with no insulin defined the user still reaches the insulin screen, but through the redirect.
    if (this.checkInitInsuline(this.getApplicationContext())) {
      // Stays null for any enum value without a case, and the null check below turns that into a
      // no-op.
      Intent target = null;
      switch(p) {
      case ERFASSUNG:
        target = new Intent(this.getApplicationContext(), ErfassungPresenterImpl.class);
        break;
      case REPORTS:
        target = new Intent(this.getApplicationContext(), Tabs_ReportsPresenterImpl.class);
        break;
      case SENDEN:
        target = new Intent(this.getApplicationContext(), Tabs_WebposterPresenterImpl.class);
        break;
      case INSULINE:
        target = new Intent(this.getApplicationContext(), InsulinePresenterImpl.class);
        break;
      case EINSTELLUNGEN:
        target = new Intent(this.getApplicationContext(), EinstellungenPresenterImpl.class);
        break;
      }
      
      if (target != null) {
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(target);
      }
    }
  }

  private boolean checkInitInsuline(Context c) {
    boolean b = true;
    // Relies on the application object being AppCore; the cast throws ClassCastException
    // otherwise.
    AppCore app = (AppCore)getApplicationContext();
    if (!app.insulineDefined()) {
      // The toast and the redirect both happen here, so a caller must treat false as already
      // handled rather than show its own message.
      Toast toast = Toast.makeText(c, R.string.firstDefineInsulin, Toast.LENGTH_LONG);
      toast.show();
      Intent myIntent = new Intent(c, InsulinePresenterImpl.class);
      myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.startActivity(myIntent);
      b = false;
    }
    return b;
  }  
    
}
