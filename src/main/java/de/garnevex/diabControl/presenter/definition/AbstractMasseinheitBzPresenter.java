/*
 * Declares the blood-glucose unit presenter, bound to IMasseinheitBzView, whose subclasses carry
 * out the done and cancel actions.
 */
package de.garnevex.diabControl.presenter.definition;

import de.garnevex.diabControl.view.definition.IMasseinheitBzView;

public abstract class AbstractMasseinheitBzPresenter extends AbstractPresenter<IMasseinheitBzView> implements IPresenter<IMasseinheitBzView> {
	public abstract void executeDone();

	public abstract void executeCancel();
}
