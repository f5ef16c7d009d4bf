package de.garnevex.diabControl.presenter.definition;

import de.garnevex.diabControl.view.definition.IWertelisteView;

/**
 * Abstract-Klasse für das entsprechende Presenter-Verhalten für die
 * Werteliste
 * 
 */
public abstract class AbstractWertelistePresenter extends
		AbstractPresenter<IWertelisteView> implements
		IPresenter<IWertelisteView> {

	/**
	 * Takes no argument; the implementation must read the chosen day itself.
	 */
	public abstract void onFilterDayChanged();

}
