/*
 * Extends IView with one getter that returns masseinheitBz as a String.
 */
package de.garnevex.diabControl.view.definition;

public interface IMasseinheitBzView extends IView {
	public String getMasseinheitBz();
}
