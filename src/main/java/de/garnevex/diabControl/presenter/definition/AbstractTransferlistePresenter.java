package de.garnevex.diabControl.presenter.definition;

import de.garnevex.diabControl.view.definition.ITransferlisteView;

/**
 * Abstract-Klasse für das entsprechende Presenter-Verhalten für die
 * Transferliste
 * 
 */
public abstract class AbstractTransferlistePresenter extends
		AbstractPresenter<ITransferlisteView> implements
		IPresenter<ITransferlisteView> {
}
