package de.garnevex.diabControl.presenter.definition;

import de.garnevex.diabControl.view.definition.IWebposterView;

/**
 * Declares the webposter presenter: it reports whether the transfer is exceeded and starts a
 * transfer or a restore.
 */
public abstract class AbstractWebposterPresenter extends
		AbstractPresenter<IWebposterView> implements IPresenter<IWebposterView> {
	public abstract boolean isTransferExceeded();
	
	public abstract void onClickStartTransfer();

	public abstract void onClickStartRestore();
}
