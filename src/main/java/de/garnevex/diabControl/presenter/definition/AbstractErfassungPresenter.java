package de.garnevex.diabControl.presenter.definition;

import de.garnevex.diabControl.model.Datensatz;
import de.garnevex.diabControl.view.definition.IErfassungView;

/**
 * Presenter for IErfassungView; besides these handlers, concrete subclasses must implement
 * setView.
 */
public abstract class AbstractErfassungPresenter extends
		AbstractPresenter<IErfassungView> implements IPresenter<IErfassungView> {
	/**
	 * Liefert die Maßeinheit für BZ
	 * 
	 * @return Kurztext zur Maßeinheit
	 */
	public abstract String getMasseinheitBz();

	/**
	 * Datum bearbeiten war angeklickt worden
	 */
	public abstract void onClickEditDate();

	/**
	 * Zeit bearbeiten war angeklickt worden
	 */
	public abstract void onClickEditTime();

	public abstract void onClickSubmit(Datensatz datensatz);

	/**
	 * Takes no argument, so the implementation must read the selected insulin itself.
	 */
	public abstract void onInsulinSelected();

	/**
	 * @param id
	 *            Datensatz, der bearbeitet werden soll
	 */
	public abstract void setEditDatensatz(long id);
}
