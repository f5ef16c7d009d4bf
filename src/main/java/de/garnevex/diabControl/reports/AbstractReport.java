/*
 * Empty abstract base that each shown report class extends alongside IReport.
 */
package de.garnevex.diabControl.reports;

public abstract class AbstractReport implements IReport {
}
