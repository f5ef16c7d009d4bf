/*
 * Declares a tab host presenter for ITabs_WebposterView. Its subclasses return the presenter
 * classes used as the info, webposter and transfer-list targets.
 */
package de.garnevex.diabControl.presenter.definition;

import de.garnevex.diabControl.view.definition.ITabs_WebposterView;

public abstract class AbstractTabs_WebposterPresenter extends
		AbstractPresenter<ITabs_WebposterView> implements
		IPresenter<ITabs_WebposterView> {

	public abstract Class<? extends AbstractPresenter<?>> getInfoTarget();

	public abstract Class<? extends AbstractPresenter<?>> getWebposterTarget();

	public abstract Class<? extends AbstractPresenter<?>> getTransferListTarget();
}
