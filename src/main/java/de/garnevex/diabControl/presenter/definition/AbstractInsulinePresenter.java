/*
 * Declares the insulin list presenter: it adds an insulin, and deletes one identified by its long
 * record id.
 */
package de.garnevex.diabControl.presenter.definition;

import de.garnevex.diabControl.view.definition.IInsulineView;

public abstract class AbstractInsulinePresenter extends
		AbstractPresenter<IInsulineView> implements IPresenter<IInsulineView> {
	public abstract void onClickAddInsulin();

	public abstract void onClickDeleteInsulin(long id);
}
