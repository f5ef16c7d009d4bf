package de.garnevex.diabControl.view.definition;

import android.app.Dialog;

/**
 * Generische Schnittstelle für View's
 * 
 */
public interface IView {
	
	/**
	 * Return der Ressourcennummer des Layouts der View
	 */
	public int getContentView();
	
	/**
	 * Wird aufgerufen, wenn die View erzeugt wird, um Zugriffsvariablen und Listener
	 * zu setzen
	 */
	public void onCreate();
	
	/**
	 * Wird aufgerufen, wenn ein Dialog geöffnet werden soll
	 */
	public Dialog onCreateDialog(int id);

}
