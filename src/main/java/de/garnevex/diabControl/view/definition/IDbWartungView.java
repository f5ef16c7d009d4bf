/*
 * Extends IView with a single setter that takes a ready flag and an initial data string.
 */
package de.garnevex.diabControl.view.definition;

public interface IDbWartungView extends IView {
	public void setData(boolean readyForConfigure, String initialData);
}
