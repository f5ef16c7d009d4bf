/*
 * Sets up the data-send tab screen in the same way as the reports tabs, but with three tabs: send,
 * transfer list and access info. Each target comes from the presenter, titles and icons come from
 * resources, and the tabs are coloured after all of them have been added.
 */
package de.garnevex.diabControl.view;

import android.app.LocalActivityManager;
import android.content.res.Resources;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.presenter.definition.AbstractTabs_WebposterPresenter;
import de.garnevex.diabControl.view.definition.AbstractTabsView;
import de.garnevex.diabControl.view.definition.ITabs_WebposterView;

public class Tabs_WebposterViewImpl extends AbstractTabsView implements ITabs_WebposterView {

	private final AbstractTabs_WebposterPresenter presenterInstance;

	public Tabs_WebposterViewImpl(AbstractTabs_WebposterPresenter presenter) {
		super(presenter);
		this.presenterInstance = presenter;
	}

	@Override
	public void onCreate() {
		// Base setup runs first, so the tab host exists before addTabSpec uses it.
		super.onCreate();

		Resources res = this.presenterInstance.getResources();
		// Tabs are added in call order: send, then transfer list, then info.
		addTabSpec(this.presenterInstance.getWebposterTarget(), res.getString(R.string.dataSend), R.drawable.tab_send);
		addTabSpec(this.presenterInstance.getTransferListTarget(), res.getString(R.string.transferList), R.drawable.tab_list);
		addTabSpec(this.presenterInstance.getInfoTarget(), res.getString(R.string.accessInfo), R.drawable.tab_info);

		// Farbe der Tabs setzen
		setTabColor(getTabHost());
	}

	@Override
	public int getContentView() {
		return R.layout.tabs;
	}

	@Override
	public void setDispatcher(LocalActivityManager lam) {
		// TabHost.setup with a LocalActivityManager is what lets activity-based tab contents be
		// shown.
		getTabHost().setup(lam);		
	}

}
