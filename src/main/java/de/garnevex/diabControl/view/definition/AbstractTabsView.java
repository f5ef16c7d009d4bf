package de.garnevex.diabControl.view.definition;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TabWidget;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.presenter.definition.AbstractPresenter;

/**
 * Basis der Tab-Views: das Layout "tabs" hält den TabHost, jeder Tab zeigt einen Presenter
 * (eine Activity).
 */
abstract public class AbstractTabsView extends AbstractView {

	private final AbstractPresenter<?> presenterInstance;

	private TabHost tabHost;

	public AbstractTabsView(AbstractPresenter<?> presenter) {
		super(presenter);
		this.presenterInstance = presenter;
	}

	@Override
	public void onCreate() {
		this.tabHost = (TabHost) getPresenter().getAndroidView().findViewById(R.id.tabhost);
		// The subclasses add their tabs before the presenter hands its own manager to
		// setDispatcher, so the TabHost gets a created manager here first.
		LocalActivityManager lam = new LocalActivityManager(this.presenterInstance, true);
		lam.dispatchCreate(this.presenterInstance.getBundle());
		this.tabHost.setup(lam);
	}

	/**
	 * Fügt einen Tab hinzu, der die Activity target zeigt
	 */
	protected void addTabSpec(Class<? extends AbstractPresenter<?>> target, String label, int drawableId) {
		TabHost.TabSpec spec = this.tabHost.newTabSpec(label)
				.setIndicator(label, this.presenterInstance.getResources().getDrawable(drawableId, null))
				.setContent(new Intent(this.presenterInstance, target));
		this.tabHost.addTab(spec);
	}

	public TabHost getTabHost() {
		return this.tabHost;
	}

	/**
	 * Setzt die Hintergrundfarbe der Tabs, der gewählte Tab hebt sich ab
	 */
	protected void setTabColor(TabHost tabHost) {
		TabWidget tabWidget = tabHost.getTabWidget();
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			tabWidget.getChildAt(i).setBackgroundResource(R.drawable.tab_bg);
		}
	}
}
