/*
 * Builds a report of BE averages per daystate over the last 30 days. getData asks the database for
 * summary rows per daystate in that range, keeps the average and record count for each of the five
 * known daystates, and turns every daystate with a positive average into a title/text pair for the
 * list. The cursor is closed in the finally block whichever way the method ends.
 */
package de.garnevex.diabControl.presenter;

import android.content.res.Resources;
import android.database.Cursor;

import de.garnevex.diabControl.R;
import de.garnevex.diabControl.presenter.definition.AbstractStandardReportsPresenter;
import de.garnevex.diabControl.util.AppCore;
import de.garnevex.diabControl.util.DayState;
import de.garnevex.diabControl.util.TimeFunctions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReportBeMengenPresenterImpl extends AbstractStandardReportsPresenter
{
	private Cursor cursor;
	
	@Override
	public List<HashMap<String, String>> getData(AppCore context)
	{
		List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
		String tsRangeEnd, tsRangeStart;
		long lastDaystate, lastDaystateCtDatensaetze;
		float lastDaystateBeDurchschnitt;
		double beDurchschnitt_MORNING 			= 0.0;
		long beCt_MORNING						= 0;
		double beDurchschnitt_NOON		 		= 0.0;
		long beCt_NOON							= 0;
		double beDurchschnitt_AFTERNOON 		= 0.0;
		long beCt_AFTERNOON						= 0;
		double beDurchschnitt_EVENING 			= 0.0;
		long beCt_EVENING						= 0;
		double beDurchschnitt_NIGHT 			= 0.0;
		long beCt_NIGHT							= 0;
		int		ct								= 0;
		
		// Vorbereitungen: Auswertungszeitraum (30 Tage) ermitteln, Startzeit abschneiden und fuer Cursor vorbereiten
		tsRangeEnd 	 = TimeFunctions.getStringTimestamp().substring(0, 8);
		// The range end is the first eight characters of the current timestamp string and the
		// start is 30 days earlier; appending 000000 and 999999 widens the range to cover both
		// days at any six-digit time.
		tsRangeStart = TimeFunctions.addDaysToTsString(tsRangeEnd,-30);
		
		tsRangeEnd 	 = tsRangeEnd  + "999999";
		tsRangeStart = tsRangeStart+ "000000";
		
		
		try
		{
			cursor = AppCore.db.getDayStateBeMengen(tsRangeStart, tsRangeEnd);
			
			// mit dem ersten Datensatz beginnen
			cursor.moveToFirst();
			
			// An empty cursor is already after last, so the loop is skipped, ct stays 0 and an
			// empty list is returned. If several rows come back for one daystate, the last one
			// wins.
			while(!cursor.isAfterLast())
			{
				// aktuelle Werte fuer den Tagesabschnitt zwischenpeichern
				lastDaystate				= (long) cursor.getDouble(cursor.getColumnIndex("daystate"));
				lastDaystateBeDurchschnitt	= (float) cursor.getDouble(cursor.getColumnIndex("be_durchschnitt"));
				lastDaystateCtDatensaetze	= cursor.getLong(cursor.getColumnIndex("ct_datensaetze"));
				
				
				if(lastDaystate == DayState.DAYSTATE_ID_MORNING)
				{
					beDurchschnitt_MORNING 	= lastDaystateBeDurchschnitt;
					beCt_MORNING			= lastDaystateCtDatensaetze;
					// ct counts only rows that matched a known daystate; rows with other ids are
					// ignored.
					ct++;
				}
				else if(lastDaystate == DayState.DAYSTATE_ID_NOON)
				{
					beDurchschnitt_NOON	= lastDaystateBeDurchschnitt;
					beCt_NOON			= lastDaystateCtDatensaetze;
					ct++;
				}
				else if(lastDaystate == DayState.DAYSTATE_ID_AFTERNOON)
				{
					beDurchschnitt_AFTERNOON	= lastDaystateBeDurchschnitt;
					beCt_AFTERNOON				= lastDaystateCtDatensaetze;
					ct++;
				}
				else if(lastDaystate == DayState.DAYSTATE_ID_EVENING)
				{
					beDurchschnitt_EVENING	= lastDaystateBeDurchschnitt;
					beCt_EVENING			= lastDaystateCtDatensaetze;
					ct++;
				}
				else if(lastDaystate == DayState.DAYSTATE_ID_NIGHT)
				{
					beDurchschnitt_NIGHT	= lastDaystateBeDurchschnitt;
					beCt_NIGHT				= lastDaystateCtDatensaetze;
					ct++;
				}
				
				cursor.moveToNext();
			}	

			
			
			// Wenn wenigstens ein Tagesabschnitt gefunden wurde, die Ausgabe aufbauen
			if(ct > 0)
			{
				Resources res = context.getResources();
				String val;
				// Keyed by the localized daystate name; insertion order keeps the output in
				// morning, noon, afternoon, evening, night order.
				LinkedHashMap<String,String>daystateOutputHm = new LinkedHashMap<String, String>();
				
				
				// A daystate is listed only if its average is above 0, so ct > 0 can still give an
				// empty list. The average is rounded to a whole number, 3.6 gives 4 and 2.4 gives
				// 2, shown together with that daystate's record count.
				if(beDurchschnitt_MORNING > 0)
				{
					val = res.getString(R.string.buAmountDaysRegarded, Math.round(beDurchschnitt_MORNING), beCt_MORNING);
					daystateOutputHm.put( res.getString(R.string.daystateMorning), val);
				}
				
				if(beDurchschnitt_NOON > 0)
				{
					val = res.getString(R.string.buAmountDaysRegarded, Math.round(beDurchschnitt_NOON), beCt_NOON);
					daystateOutputHm.put( res.getString(R.string.daystateMidday), val);
				}				
				
				if(beDurchschnitt_AFTERNOON > 0)
				{
					val = res.getString(R.string.buAmountDaysRegarded, Math.round(beDurchschnitt_AFTERNOON), beCt_AFTERNOON);
					daystateOutputHm.put( res.getString(R.string.daystateAfternoon), val);
				}
				
				if(beDurchschnitt_EVENING > 0)
				{
					val = res.getString(R.string.buAmountDaysRegarded, Math.round(beDurchschnitt_EVENING), beCt_EVENING);
					daystateOutputHm.put( res.getString(R.string.daystateEvening), val);
				}				
				
				if(beDurchschnitt_NIGHT > 0)
				{
					val = res.getString(R.string.buAmountDaysRegarded, Math.round(beDurchschnitt_NIGHT), beCt_NIGHT);
					daystateOutputHm.put( res.getString(R.string.daystateNight), val);
				}			
				
				HashMap<String, String> hm = new HashMap<String, String>();
				Iterator<Map.Entry<String, String>> i = daystateOutputHm.entrySet().iterator();
                Map.Entry<String, String> entry;
                
                while (i.hasNext())
        		{
                	entry	= i.next();
                	// Each entry becomes its own map with the keys titel and text, the same shape
                	// the HbA1c report builds.
                	hm		= new HashMap<String, String>();
                	hm.put("titel", entry.getKey());
        			hm.put("text", entry.getValue());
        			aList.add(hm);
        		}				
			}

			
			
			return aList;
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				// finally also runs before the return inside try, so the cursor is closed on
				// success as well as after an exception.
				cursor.close();
			}
		}
		
		return aList;
	}
}
