package de.garnevex.diabControl.presenter.definition;

import android.os.Bundle;
import android.view.View;

import de.garnevex.diabControl.util.AppCore;
import de.garnevex.diabControl.view.definition.IView;

/**
 * Contract between an Activity-based presenter and its view; AbstractPresenter implements all of
 * it except setView, which its onCreate calls with itself.
 */
public interface IPresenter<T extends IView> {
	/**
	 * Gibt die Implementation der View zurück
	 * 
	 * @return View-Interface
	 */
	public T getViewInstance();

	/**
	 * Stellt die auszuführende Instanz der View zur Verfügung
	 * 
	 * @return View-Interface-Implementierung
	 */
	public T setView(AbstractPresenter<T> presenter);

	/**
	 * Hält das reine Android-View-Objekt
	 * 
	 * @return Android-View
	 */
	public View getAndroidView();

	/**
	 * Liefert das application-Objekt (AppCore) zurück
	 * 
	 * @return application-Objekt
	 */
	public AppCore getAppCore();

	/**
	 * Bündle-Objekt bereitstellen
	 * 
	 * @return Bundle of extras
	 */
	public Bundle getBundle();
}
