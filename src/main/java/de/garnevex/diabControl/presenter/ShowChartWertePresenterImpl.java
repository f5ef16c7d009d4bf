/*
 * Presenter for the chart screen that adds no behavior of its own; it only builds its view and
 * passes itself to the view's constructor so the view can call back into it.
 */
package de.garnevex.diabControl.presenter;

import android.os.Bundle;

import de.garnevex.diabControl.presenter.definition.AbstractPresenter;
import de.garnevex.diabControl.presenter.definition.AbstractShowChartWertePresenter;
import de.garnevex.diabControl.view.ShowChartWerteViewImpl;
import de.garnevex.diabControl.view.definition.IShowChartWerteView;

public class ShowChartWertePresenterImpl extends AbstractShowChartWertePresenter {
  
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
  public IShowChartWerteView setView(AbstractPresenter<IShowChartWerteView> p) {
    // The cast needs p to be an AbstractShowChartWertePresenter; any other AbstractPresenter
    // subtype would throw ClassCastException here.
    return new ShowChartWerteViewImpl((AbstractShowChartWertePresenter)p);
  }
  
}
