/*
 * Declares the insulin edit presenter, bound to IInsulinEditView, whose subclasses handle the
 * cancel and save clicks.
 */
package de.garnevex.diabControl.presenter.definition;

import de.garnevex.diabControl.view.definition.IInsulinEditView;

public abstract class AbstractInsulinEditPresenter extends
		AbstractPresenter<IInsulinEditView> implements
		IPresenter<IInsulinEditView> {
	public abstract void onClickCancel();

	public abstract void onClickSave();

}
