package de.garnevex.diabControl.presenter.definition;

import de.garnevex.diabControl.view.definition.ITabs_ReportsView;

/**
 * Targets are classes, not instances; each is an AbstractPresenter and therefore an Activity.
 */
public abstract class AbstractTabs_ReportsPresenter extends
		AbstractPresenter<ITabs_ReportsView> implements
		IPresenter<ITabs_ReportsView> {
	/**
	 * Liefert die Klasse für den Datenreport (Tab "Daten")
	 * 
	 * @return Klasse
	 */
	public abstract Class<? extends AbstractPresenter<?>> getDataListTarget();

	/**
	 * Liefert die Klasse für die Verwaltung der Reports (Tab "Reports ")
	 * 
	 * @return Klasse
	 */
	public abstract Class<? extends AbstractPresenter<?>> getReportsTarget();
}
