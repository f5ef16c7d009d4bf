/*
 * Sets up the reports tab screen: onCreate runs the base tab setup, adds the reports tab and the
 * data list tab with targets taken from the presenter, then colours the tabs. setDispatcher hands
 * the activity manager to the TabHost.
 */
package de.garnevex.diabControl.view;

import android.app.LocalActivityManager;
import android.content.res.Resources;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.presenter.definition.AbstractTabs_ReportsPresenter;
import de.garnevex.diabControl.view.definition.AbstractTabsView;
import de.garnevex.diabControl.view.definition.ITabs_ReportsView;

public class Tabs_ReportsViewImpl extends AbstractTabsView implements ITabs_ReportsView {

	private final AbstractTabs_ReportsPresenter presenterInstance;

	public Tabs_ReportsViewImpl(AbstractTabs_ReportsPresenter presenter) {
		super(presenter);
		this.presenterInstance = presenter;
	}

	@Override
	public void onCreate() {
		// Base setup runs before any tab is added.
		super.onCreate();

		Resources res = this.presenterInstance.getResources();
		// Tabs are added in call order, so reports comes first and the data list second.
		addTabSpec(this.presenterInstance.getReportsTarget(), res.getString(R.string.reports), R.drawable.tab_reports);
		addTabSpec(this.presenterInstance.getDataListTarget(), res.getString(R.string.dataList), R.drawable.tab_list);
		
		// Farbe der Tabs setzen
		setTabColor(getTabHost());
	}

	@Override
	public int getContentView() {
		return R.layout.tabs;
	}

	@Override
	public void setDispatcher(LocalActivityManager lam) {
		// TabHost.setup with a LocalActivityManager is what lets tab contents be hosted as
		// activities.
		getTabHost().setup(lam);		
	}

}
