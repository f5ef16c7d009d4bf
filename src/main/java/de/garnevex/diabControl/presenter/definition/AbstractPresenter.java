/*
 * Base Activity for every presenter. onCreate installs a shared base layout, asks the subclass's
 * setView for its view object, inflates that view's layout resource into the baseView container
 * and then calls the view's own onCreate. Accessors expose the view object, the inflated Android
 * view, the saved-state bundle and the application cast to AppCore.
 */
package de.garnevex.diabControl.presenter.definition;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.util.AppCore;
import de.garnevex.diabControl.view.definition.IView;

public abstract class AbstractPresenter<T extends IView> extends Activity
		implements IPresenter<T> {

	private Bundle bundle;
	private T viewInstance;
	private View androidView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the saved state for getBundle; Android passes null here on a first start.
		bundle = savedInstanceState;

		this.setContentView(R.layout.base);

		// setView runs only here, so getViewInstance returns null until onCreate has reached this
		// line.
		viewInstance = setView(this);

		LinearLayout viewLayout = (LinearLayout) findViewById(R.id.baseView);

		int contentView = viewInstance.getContentView();

		// A layout id of zero or below means the view has no own layout; androidView then stays
		// null and only the base layout is shown.
		if (contentView > 0) {
			androidView = this.getLayoutInflater().inflate(contentView,
					viewLayout, false);

			if (androidView != null) {
				viewLayout.addView(androidView);
			}
		}

		// Runs last, so the view's onCreate finds its inflated layout already attached to the
		// container.
		viewInstance.onCreate();
	}

	/**
	 * Liefert die Hauptnaviation
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.app_menu, menu);

		return true;
	}

	/**
	 * Liefert das in setView() instanzierte ViewInterface-Objekt zurück
	 * 
	 * @return Instanz des ViewInterface
	 */
	public T getViewInstance() {
		return viewInstance;
	}

	/**
	 * Liefert das Android-spezifische View-Objekt zurück (wird Eltern-Klasse
	 * zugewiesen)
	 * 
	 * @return Android-spezifisches View
	 */
	public View getAndroidView() {
		return androidView;
	}

	/**
	 * Liefert das application-Objekt (AppCore) zurück
	 * 
	 * @return application-Objekt
	 */
	public AppCore getAppCore() {
		// Throws ClassCastException unless the manifest makes AppCore the application class.
		return (AppCore) getApplicationContext();
	}

	public Bundle getBundle() {
		return bundle;
	}
}
