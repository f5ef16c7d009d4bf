/*
 * Tab host presenter for reports. It owns a LocalActivityManager that runs the tab activities
 * inside this one, and it forwards its own create, resume, pause and destroy events to that
 * manager. The two target getters name the presenter classes used for the reports tab and the data
 * list tab.
 */
package de.garnevex.diabControl.presenter;

import android.app.LocalActivityManager;
import android.os.Bundle;

import de.garnevex.diabControl.presenter.definition.AbstractPresenter;
import de.garnevex.diabControl.presenter.definition.AbstractTabs_ReportsPresenter;
import de.garnevex.diabControl.view.Tabs_ReportsViewImpl;
import de.garnevex.diabControl.view.definition.ITabs_ReportsView;

public class Tabs_ReportsPresenterImpl extends AbstractTabs_ReportsPresenter {

  private LocalActivityManager lam;
  
  /**
   * called when being created
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Immer die Oberklasse
    super.onCreate(savedInstanceState);

    // The second argument turns on single mode, in which the manager keeps at most one embedded
    // activity resumed.
    this.lam = new LocalActivityManager(this, true);
    // Restores the embedded activities' state from savedInstanceState before the view can use the
    // manager.
    lam.dispatchCreate(savedInstanceState);

    this.getViewInstance().setDispatcher(lam);
  }

  /**
   * sets the corresponding view
   */
  @Override
  public ITabs_ReportsView setView(AbstractPresenter<ITabs_ReportsView> p) {
    return new Tabs_ReportsViewImpl((AbstractTabs_ReportsPresenter)p);
  }

  @Override
  public Class<? extends AbstractPresenter<?>> getReportsTarget() {
    return ReportsPresenterImpl.class;
  }

  @Override
  public Class<? extends AbstractPresenter<?>> getDataListTarget() {
    return WertelistePresenterImpl.class;
  }

  @Override
  protected void onResume() {
    super.onResume();
    this.lam.dispatchResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // isFinishing tells the manager whether the embedded activities end together with this one or
    // are only paused.
    this.lam.dispatchPause(isFinishing());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    this.lam.dispatchDestroy(isFinishing());
  }

  @Override
  protected void onStart() {
    super.onStart();
    this.lam.dispatchResume();
  }

}
