/*
 * Extends IView so that a LocalActivityManager can be handed to the view.
 */
package de.garnevex.diabControl.view.definition;

import android.app.LocalActivityManager;

public interface ITabs_ReportsView extends IView {

	public void setDispatcher(LocalActivityManager mgr);

}
