/*
 * Builds the HbA1c estimate report from daystate blood sugar averages. It emits a header with row
 * count and timeframe, the overall average with its unit, the estimated HbA1c, then one line per
 * daystate average, all as titel/text maps; with no averages the list stays empty.
 */
package de.garnevex.diabControl.presenter;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.presenter.definition.AbstractStandardReportsPresenter;
import de.garnevex.diabControl.util.AppCore;
import de.garnevex.diabControl.util.DayStateAverages;
import de.garnevex.diabControl.util.Functions;
import de.garnevex.diabControl.util.TimeFunctions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReportHba1cPresenterImpl extends AbstractStandardReportsPresenter
{
	@Override
	public List<HashMap<String, String>> getData(AppCore context)
	{
		List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
		
		DayStateAverages dsAvg = new DayStateAverages(context, true);
		LinkedHashMap<String,Double>averages = dsAvg.getAverages();
		
		if(!averages.isEmpty())
		{
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("titel", context.getResources().getString(R.string.regardingRows, dsAvg.getCtRows()));
			hm.put("text", context.getResources().getString(R.string.timeframe,
					TimeFunctions.renderOutputTimestamp(dsAvg.getTsFirstRow()),
					TimeFunctions.renderOutputTimestamp(dsAvg.getTsLastRow()))
					);
			aList.add(hm);		
			
			String outputMasseinheitBz = context.getResources().getString(R.string.mg_dl);
			// Setting value 1 selects the mg/dl label; any other value shows mmol/l.
			if( !Functions.getMassEinheitBz(context).equals("1") )
			{
				outputMasseinheitBz	= context.getResources().getString(R.string.mmol_l);
			}
			
			Double bzwertDurchschnitt = dsAvg.getBzwertDurchschnitt();
			// Gesamtschnitt
			hm = new HashMap<String, String>();
			hm.put("titel", context.getResources().getString(R.string.avgBloodsugar));
			hm.put("text", bzwertDurchschnitt + " " + outputMasseinheitBz);
			aList.add(hm);
			
			
			// Berechnung des HbA1c-Werts
			Double hba1c = (bzwertDurchschnitt + 86) / 33.3;
			
			// von mmol/l auf mg/dl umrechnen (da der Formel diese Einheit zugrunde liegt)
			if( !Functions.getMassEinheitBz(context).equals("1") )
			{
				// For any unit setting other than 1, the average is divided by
				// AppCore.FAKTOR_MMOLL2MGDL before the same formula, replacing the first result.
				Double bzTemp = bzwertDurchschnitt / AppCore.FAKTOR_MMOLL2MGDL;
				hba1c = (bzTemp + 86) / 33.3;
			}
			hba1c = Functions.roundDouble(hba1c, 1);
			
			
			hm = new HashMap<String, String>();
			hm.put("titel", context.getResources().getString(R.string.estimatedHba1c));
			hm.put("text", hba1c+"%");
			aList.add(hm);			
			
			
			// Ausgabe der einzelnen Tagesabschnitte
			Iterator<Map.Entry<String, Double>> i = averages.entrySet().iterator();				
			Map.Entry<String, Double> entry;
			
	        while (i.hasNext())
			{
	        	entry	= i.next();
	        	hm		= new HashMap<String, String>();
	        	hm.put("titel", entry.getKey());
				// Daystate averages are shown without rounding here, followed by the unit label.
				hm.put("text", String.valueOf( entry.getValue() ) + " " + outputMasseinheitBz);
				aList.add(hm);
			}
		}
		
		return aList;
	}
}
