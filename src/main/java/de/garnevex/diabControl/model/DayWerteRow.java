/*
 * Collects one day's values keyed by hour string in insertion order. setBzWert removes an hour
 * before putting it again, so an updated hour moves to the end of the iteration order, and
 * getStundeBzMap returns the live map.
 */
package de.garnevex.diabControl.model;

import java.util.LinkedHashMap;

public class DayWerteRow {

	private final String day;
	
	private final LinkedHashMap<String, String> stundeBzMap = new LinkedHashMap<String, String>();
	
	public DayWerteRow(String day) {
		this.day = day;
	}
	
	/**
	 * Methode zum Setzen eines Bz-Wertes
	 */
	public void setBzWert(String hour, String bz) {
		if(stundeBzMap.containsKey(hour)) {
			stundeBzMap.remove(hour);
		}
		stundeBzMap.put(hour, bz);
	}
	
	/**
	 * Getter des Day-Strings
	 */
	public String getDay() {
		return this.day;
	}
	
	public LinkedHashMap<String, String> getStundeBzMap() {
		return this.stundeBzMap;
	}
	
}
