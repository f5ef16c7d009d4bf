/*
 * Lists standard reports as two-line rows, with each map's "titel" value on the first line and its
 * "text" value on the second.
 */
package de.garnevex.diabControl.view;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.presenter.definition.AbstractStandardReportsPresenter;
import de.garnevex.diabControl.view.definition.AbstractView;
import de.garnevex.diabControl.view.definition.IReportStandardView;

/**
 * Zeigt die Standard-Reports als Liste an
 */
public class ReportStandardViewImpl extends AbstractView implements IReportStandardView
{
	private AbstractStandardReportsPresenter presenterInstance;
	private ListView dataListView;
	
	public ReportStandardViewImpl(AbstractStandardReportsPresenter presenter)
	{
        super(presenter);
        this.presenterInstance = presenter;
	}
	
	@Override
	public void onCreate() 
	{
		this.dataListView = (ListView) this.presenterInstance.findViewById(R.id.reportsListView);
		// Each map returned by getData for the app core becomes one row; SimpleAdapter shows an
		// empty line for a missing key.
		this.dataListView.setAdapter(new SimpleAdapter(
        		this.presenterInstance, 
        		this.presenterInstance.getData(this.presenterInstance.getAppCore()), 
        		android.R.layout.simple_list_item_2, 
        		new String[] { "titel", "text" }, 
        		new int[] { android.R.id.text1, android.R.id.text2 }
        ));
	}

	@Override
	public Dialog onCreateDialog(int id)
	{
		// Adds nothing to the inherited dialog handling.
		return super.onCreateDialog(id);
	}

	@Override
	public int getContentView() 
	{
		return R.layout.reports;
	}
}
