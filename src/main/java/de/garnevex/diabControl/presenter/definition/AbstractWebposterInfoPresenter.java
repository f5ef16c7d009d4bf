package de.garnevex.diabControl.presenter.definition;

import de.garnevex.diabControl.view.definition.IWebposterInfoView;

/**
 * Declares the webposter info presenter, bound to IWebposterInfoView, whose subclasses handle the
 * click that opens the webpage.
 */
public abstract class AbstractWebposterInfoPresenter extends
		AbstractPresenter<IWebposterInfoView> implements
		IPresenter<IWebposterInfoView> {
	public abstract void onClickGoWebpage();
}
