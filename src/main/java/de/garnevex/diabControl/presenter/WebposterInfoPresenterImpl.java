/*
 * Presenter for an info screen. Apart from building its view, its only job is to react to one
 * click by handing a fixed web address to the system.
 */
package de.garnevex.diabControl.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import de.garnevex.diabControl.presenter.definition.AbstractPresenter;
import de.garnevex.diabControl.presenter.definition.AbstractWebposterInfoPresenter;
import de.garnevex.diabControl.view.WebposterInfoViewImpl;
import de.garnevex.diabControl.view.definition.IWebposterInfoView;

public class WebposterInfoPresenterImpl extends AbstractWebposterInfoPresenter {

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
  public IWebposterInfoView setView(AbstractPresenter<IWebposterInfoView> p) {
    // The cast needs p to be an AbstractWebposterInfoPresenter, or ClassCastException is thrown.
    return new WebposterInfoViewImpl((AbstractWebposterInfoPresenter) p);
  }

  @Override
  public void onClickGoWebpage() {
    // Opened in whichever app handles ACTION_VIEW for this https address.
    String url = "https://diabcontrol.example";

    // Started from this activity, so unlike the start screen's intents it carries no
    // FLAG_ACTIVITY_NEW_TASK.
    Intent i = new Intent(Intent.ACTION_VIEW);
    i.setData(Uri.parse(url));
    this.startActivity(i);

  }

}
