/*
 * Activity that only plugs ShowChartDurchschnittViewImpl in as its view; onCreate adds nothing to
 * the base class.
 */
package de.garnevex.diabControl.presenter;

import android.os.Bundle;

import de.garnevex.diabControl.presenter.definition.AbstractPresenter;
import de.garnevex.diabControl.presenter.definition.AbstractShowChartDurchschnittPresenter;
import de.garnevex.diabControl.view.ShowChartDurchschnittViewImpl;
import de.garnevex.diabControl.view.definition.IShowChartDurchschnittView;

/************************************************************
 * Umsetzung im MVP-Pattern (Passive View)
 */
public class ShowChartDurchschnittPresenterImpl extends AbstractShowChartDurchschnittPresenter
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public IShowChartDurchschnittView setView(AbstractPresenter<IShowChartDurchschnittView> presenter)
	{
		// The view is built around the presenter passed in, cast to the abstract type its
		// constructor takes.
		return new ShowChartDurchschnittViewImpl((AbstractShowChartDurchschnittPresenter) presenter);
	}	
}
