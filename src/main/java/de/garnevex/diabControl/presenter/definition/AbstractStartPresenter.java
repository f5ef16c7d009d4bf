package de.garnevex.diabControl.presenter.definition;

import de.garnevex.diabControl.view.StartViewImpl;
import de.garnevex.diabControl.view.definition.IStartView;

/**
 * Abstract-Klasse für das entsprechende Presenter-Verhalten für die Startseite
 * 
 */
public abstract class AbstractStartPresenter extends
		AbstractPresenter<IStartView> implements IPresenter<IStartView> {
	/**
	 * Ein Eintrag der Startseite wurde geklickt
	 */
	public abstract void onClickStartButton(StartViewImpl.START_BUTTON button);
}
