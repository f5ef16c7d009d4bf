/*
 * Shows the available reports as a two-line list of title and description and opens the one
 * tapped. The presenter's report list is kept in a field and turned into one map per report, in
 * the same order, for a SimpleAdapter. A click at position i passes reportsList entry i to
 * showReport, which works because both lists share that order.
 */
package de.garnevex.diabControl.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.presenter.definition.AbstractReportsPresenter;
import de.garnevex.diabControl.reports.IReport;
import de.garnevex.diabControl.view.definition.AbstractView;
import de.garnevex.diabControl.view.definition.IReportsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Report Übersicht
 */
public class ReportsViewImpl extends AbstractView implements IReportsView
{
    private final AbstractReportsPresenter presenterInstance;
    private ListView reportsListView;
    private List<IReport> reportsList;

    public ReportsViewImpl(AbstractReportsPresenter presenter)
    {
        super(presenter);
        this.presenterInstance = presenter;
    }

    @Override
    public void onCreate()
    {
        this.reportsListView = (ListView) this.presenterInstance.findViewById(R.id.reportsListView);
        // Has to be assigned before getChartListValues runs below, since that method loops over
        // this field.
        this.reportsList = this.presenterInstance.getReportsList();
        this.reportsListView.setAdapter(new SimpleAdapter(
                this.presenterInstance,
                this.getChartListValues(),
                android.R.layout.simple_list_item_2,
                new String[]{"name", "desc"},
                new int[]{android.R.id.text1, android.R.id.text2}
        ));
        this.reportsListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes reportsList directly, relying on the adapter rows having
                // been built in the same order.
                presenterInstance.showReport(reportsList.get(position));
            }
        });
    }

    /**
     * Erstellt ein Werte-array für die ListView
     *
     * @return Liste mit Titel und Beschreibung je Report
     */
    private List<Map<String, String>> getChartListValues()
    {
        // Titles and descriptions come as resource ids and are resolved to text here; an id with
        // no string resource makes getString throw Resources.NotFoundException.
        Resources res = this.presenterInstance.getResources();
        List<Map<String, String>> values = new ArrayList<Map<String, String>>();
        for (IReport report : this.reportsList)
        {
            Map<String, String> v = new HashMap<String, String>();
            v.put("name", res.getString(report.getTitleResourceId()));
            v.put("desc", res.getString(report.getDescriptionResourceId()));
            values.add(v);
        }
        return values;
    }

    @Override
    public int getContentView()
    {
        // Shares the reports layout with the standard report view, which also looks up
        // reportsListView in it.
        return R.layout.reports;
    }
}
