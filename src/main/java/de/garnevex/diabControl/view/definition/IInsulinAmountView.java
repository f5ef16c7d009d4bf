/*
 * Extends IView so an InsulinMenge can be written into the view and read back.
 */
package de.garnevex.diabControl.view.definition;

import de.garnevex.diabControl.model.InsulinMenge;

public interface IInsulinAmountView extends IView {
	public void setData(InsulinMenge insulinmenge);

	public InsulinMenge getAmounts();
}
