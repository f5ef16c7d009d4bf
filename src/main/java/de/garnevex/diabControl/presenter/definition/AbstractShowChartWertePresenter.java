package de.garnevex.diabControl.presenter.definition;

import de.garnevex.diabControl.view.definition.IShowChartWerteView;

/**
 * Abstract-Klasse für das entsprechende Presenter-Verhalten für die Anzeige
 * des Werte-Charts
 * 
 */
public abstract class AbstractShowChartWertePresenter extends
		AbstractPresenter<IShowChartWerteView> implements
		IPresenter<IShowChartWerteView> {
}
