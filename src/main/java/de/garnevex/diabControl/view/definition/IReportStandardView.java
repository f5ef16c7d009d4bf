/*
 * Adds nothing to IView; implementers need only its three methods.
 */
package de.garnevex.diabControl.view.definition;

public interface IReportStandardView extends IView {

}
