/*
 * Shows the access info page, whose only behaviour is a button that calls the presenter's
 * onClickGoWebpage. What that call opens is left entirely to the presenter.
 */
package de.garnevex.diabControl.view;

import android.view.View;
import android.widget.Button;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.presenter.definition.AbstractWebposterInfoPresenter;
import de.garnevex.diabControl.view.definition.AbstractView;
import de.garnevex.diabControl.view.definition.IWebposterInfoView;

public class WebposterInfoViewImpl extends AbstractView implements IWebposterInfoView {

	private final AbstractWebposterInfoPresenter presenterInstance;

	private Button btnGoWebPage;

	public WebposterInfoViewImpl(AbstractWebposterInfoPresenter presenter) {
		super(presenter);
		this.presenterInstance = presenter;
	}

	@Override
	public void onCreate() {
		// The button is found through the presenter's Android view after the layout from
		// getContentView has been set.
		this.btnGoWebPage = (Button) getPresenter().getAndroidView().findViewById(R.id.btnGoWebPage);
		this.btnGoWebPage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WebposterInfoViewImpl.this.presenterInstance.onClickGoWebpage();
			}
		});
	}

	@Override
	public int getContentView() {
		return R.layout.webposter_info;
	}

}
