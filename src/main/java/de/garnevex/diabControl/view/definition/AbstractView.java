/*
 * Base class that stores the presenter it is given and supplies a default for views that have no
 * dialogs.
 */
package de.garnevex.diabControl.view.definition;

import android.app.Dialog;

import de.garnevex.diabControl.presenter.definition.IPresenter;

/**
 * Gibt eine Default-Implementierung des IView-Interfaces vor
 */
abstract public class AbstractView implements IView {
    private final IPresenter<?> presenter;

    public AbstractView (IPresenter<?> presenter) {
        this.presenter = presenter;
    }

    public IPresenter<?> getPresenter () {
        return presenter;
    }

    @Override
    public Dialog onCreateDialog(int id) {
    	// Returns no dialog for any id.
    	return null;
    }
}
