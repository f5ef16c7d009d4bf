/*
 * Declares the presenter contract for the database maintenance screen: refreshing the shown
 * database info and a delete action that reports a boolean result.
 */
package de.garnevex.diabControl.presenter.definition;

import de.garnevex.diabControl.view.definition.IDbWartungView;

public abstract class AbstractDbWartungPresenter extends AbstractPresenter<IDbWartungView>
		implements IPresenter<IDbWartungView> {
	public abstract void refreshInfosFromDb();

	public abstract boolean onClickDeleteData();
}
