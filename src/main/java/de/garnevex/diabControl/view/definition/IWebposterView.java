/*
 * Extends IView with a single getter that returns the restore code string.
 */
package de.garnevex.diabControl.view.definition;

public interface IWebposterView extends IView {

	public String getRestoreCode();
}
