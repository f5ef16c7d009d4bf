/*
 * Declares the insulin amount presenter: it handles saving and exposes the insulin type as a
 * nullable Integer.
 */
package de.garnevex.diabControl.presenter.definition;

import de.garnevex.diabControl.view.definition.IInsulinAmountView;

public abstract class AbstractInsulinAmountPresenter extends
		AbstractPresenter<IInsulinAmountView> implements
		IPresenter<IInsulinAmountView> {
	public abstract void onClickSave();

	/**
	 * Returns an Integer, not an int, so callers must allow for null.
	 */
	public abstract Integer getInsulinTyp();
}
