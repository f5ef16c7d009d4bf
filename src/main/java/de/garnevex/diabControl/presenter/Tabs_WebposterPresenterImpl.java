/*
 * Tab host presenter for the web transfer screens. Like the reports tab host, it creates a
 * LocalActivityManager in onCreate, gives it to the view and forwards its lifecycle events to it.
 * Three getters name the presenter classes for the send, transfer list and info tabs.
 */
package de.garnevex.diabControl.presenter;

import android.app.LocalActivityManager;
import android.os.Bundle;

import de.garnevex.diabControl.presenter.definition.AbstractPresenter;
import de.garnevex.diabControl.presenter.definition.AbstractTabs_WebposterPresenter;
import de.garnevex.diabControl.view.Tabs_WebposterViewImpl;
import de.garnevex.diabControl.view.definition.ITabs_WebposterView;

public class Tabs_WebposterPresenterImpl extends AbstractTabs_WebposterPresenter {

  private LocalActivityManager lam;
  
  /**
   * called when being created
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Immer die Oberklasse
    super.onCreate(savedInstanceState);

    // Single-mode manager: at most one embedded tab activity is kept resumed at a time.
    this.lam = new LocalActivityManager(this, true);
    lam.dispatchCreate(savedInstanceState);

    // The view gets the manager only after dispatchCreate, so the manager already holds any
    // restored state.
    this.getViewInstance().setDispatcher(lam);
  }

  /**
   * sets the corresponding view
   */
  @Override
  public ITabs_WebposterView setView(AbstractPresenter<ITabs_WebposterView> p) {
    return new Tabs_WebposterViewImpl((AbstractTabs_WebposterPresenter)p);
  }

  @Override
  public Class<? extends AbstractPresenter<?>> getWebposterTarget() {
    return WebposterPresenterImpl.class;
  }

  @Override
  public Class<? extends AbstractPresenter<?>> getTransferListTarget() {
    return TransferlistePresenterImpl.class;
  }

  @Override
  public Class<? extends AbstractPresenter<?>> getInfoTarget() {
    return WebposterInfoPresenterImpl.class;
  }

  @Override
  protected void onResume() {
    super.onResume();
    this.lam.dispatchResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Passing isFinishing lets the embedded activities know whether this pause is final.
    this.lam.dispatchPause(isFinishing());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Called after super.onDestroy; the manager destroys the embedded activities, and isFinishing
    // marks whether they are finishing for good.
    this.lam.dispatchDestroy(isFinishing());
  }

  @Override
  protected void onStart() {
    super.onStart();
    this.lam.dispatchResume();
  }

}
