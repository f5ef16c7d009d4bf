/*
 * Extends IView so an Insulin can be written into the view and read back.
 */
package de.garnevex.diabControl.view.definition;

import de.garnevex.diabControl.model.Insulin;

public interface IInsulinEditView extends IView {
	public void setInsulin(Insulin insulin);

	public Insulin getInsulin();
}
