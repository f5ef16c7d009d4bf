/*
 * Extends IView with a single setter that takes one string of version info.
 */
package de.garnevex.diabControl.view.definition;

public interface IStartView extends IView {

	public void setVersionInfo(String string);

}
