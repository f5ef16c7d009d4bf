/*
 * Declares the settings presenter, bound to IEinstellungenView, whose subclasses handle clicks on
 * the donation, blood-glucose unit and database entries.
 */
package de.garnevex.diabControl.presenter.definition;

import de.garnevex.diabControl.view.definition.IEinstellungenView;

public abstract class AbstractEinstellungenPresenter extends
		AbstractPresenter<IEinstellungenView> implements
		IPresenter<IEinstellungenView> {
	public abstract void onClickSpenden();

	public abstract void onClickMasseinheitBz();

	public abstract void onClickDatenbank();
}
