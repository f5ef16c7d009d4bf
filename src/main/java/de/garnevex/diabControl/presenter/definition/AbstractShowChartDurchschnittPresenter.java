package de.garnevex.diabControl.presenter.definition;

import de.garnevex.diabControl.view.definition.IShowChartDurchschnittView;

/**
 * Abstract-Klasse für das entsprechende Presenter-Verhalten für die Anzeige
 * des Durchschnitt-Charts
 * 
 */
public abstract class AbstractShowChartDurchschnittPresenter extends
		AbstractPresenter<IShowChartDurchschnittView> implements
		IPresenter<IShowChartDurchschnittView> {
}
