/*
 * Application object that creates the shared database handle at start and keeps three in-memory
 * caches read from it: insulins, per-insulin dose settings and user config parameters. onCreate
 * builds the static Db first and then fills each cache. Calling a refresh method again replaces
 * that cache with a fresh read. The lookup methods search only these caches, so they reflect the
 * last refresh.
 */
package de.garnevex.diabControl.util;

import android.app.Application;
import android.database.Cursor;

import de.garnevex.diabControl.model.Insulin;
import de.garnevex.diabControl.model.InsulinMenge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppCore extends Application {

	/**
	 * Static, so other classes reach the database through AppCore.db; it is null until onCreate
	 * runs.
	 */
	public static Db db;

	/**
	 * Faktor Umrechnung mmol/l in mg/dl BZ-Wert
	 */
	public static final Double FAKTOR_MMOLL2MGDL = 0.0555;

	/**
	 * Faktor Umrechnung mg/dl in mmol/l BZ-Wert
	 */
	public static final Double FAKTOR_MGDL2MMOLL = 18.0182;

	private HashMap<String, String> userconfig;

	private List<InsulinMenge> insulinMengenListe;

	private List<Insulin> insulinListe;

	@Override
	public void onCreate() {
		// Must come first, because each refresh call below reads through db, which would otherwise
		// still be null.
		db = new Db(getApplicationContext());
		refreshInsuline();
		refreshInsulinmengeList();
		refreshUserConfigs();
		super.onCreate();
	}

	@Override
	public void onTerminate() {
		// A failing close is only printed, so termination still reaches super.onTerminate.
		try {
			db.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onTerminate();
	}

	/**
	 * get the insulin values for an app user insulin
	 */
	public InsulinMenge getAppInsulinDetails(long insulinId) {
		// Linear scan where the first match wins; with no match, a new InsulinMenge with default
		// field values is returned, so callers never get null.
		for (int x = 0; x < insulinMengenListe.size(); x++) {
			InsulinMenge insulinMenge = insulinMengenListe.get(x);
			if (insulinMenge.insulin_id == insulinId) {
				return insulinMenge;
			}
		}
		return new InsulinMenge();
	}

	/**
	 * are there any insulins defined for the user?
	 */
	public boolean insulineDefined() {
		// Null means refreshInsuline has not run yet; empty means it found no rows or failed
		// before adding any.
		if (insulinListe == null) {
			return false;
		} else if (insulinListe.size() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Get a value from the list of config parameters
	 */
	public String getUserConfigValue(String param) {
		// Compares every key ignoring case, so "Abc" finds "abc"; if two stored keys differ only
		// in case, HashMap order decides which one is returned. Returns null when no key matches.
		Iterator<?> iter = userconfig.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
			if (((String) entry.getKey()).equalsIgnoreCase(param)) {
				return (String) entry.getValue();
			}
		}
		return null;
	}

	/**
	 * refresh insulin details
	 */
	public void refreshInsulinmengeList() {
		// A new list is assigned before querying, so a failure leaves the cache empty or holding
		// the rows read so far, never the old contents.
		insulinMengenListe = new ArrayList<>();
		Cursor c = null;
		try {
			c = db.getInsulinDetailCursor();
			if (c.moveToFirst()) {
				while (!c.isAfterLast()) {
					InsulinMenge insulinMengen = new InsulinMenge();
					// Each row fills five faktor_*, five korrintvl_* (read as int into korrMenge*)
					// and five basis_einheiten_* columns, one per day part.
					insulinMengen.insulin_id = c.getLong(c.getColumnIndex("insulin_id"));
					insulinMengen.faktorMorgens = c.getFloat(c.getColumnIndex("faktor_morgens"));
					insulinMengen.faktorMittags = c.getFloat(c.getColumnIndex("faktor_mittags"));
					insulinMengen.faktorNachmittags = c.getFloat(c.getColumnIndex("faktor_nachmittags"));
					insulinMengen.faktorAbends = c.getFloat(c.getColumnIndex("faktor_abends"));
					insulinMengen.faktorNachts = c.getFloat(c.getColumnIndex("faktor_nachts"));
					insulinMengen.korrMengeMorgens = c.getInt(c.getColumnIndex("korrintvl_morgens"));
					insulinMengen.korrMengeMittags = c.getInt(c.getColumnIndex("korrintvl_mittags"));
					insulinMengen.korrMengeNachmittags = c.getInt(c.getColumnIndex("korrintvl_nachmittags"));
					insulinMengen.korrMengeAbends = c.getInt(c.getColumnIndex("korrintvl_abends"));
					insulinMengen.korrMengeNachts = c.getInt(c.getColumnIndex("korrintvl_nachts"));
					insulinMengen.basisEinheitenMorgens = c.getFloat(c.getColumnIndex("basis_einheiten_morgens"));
					insulinMengen.basisEinheitenMittags = c.getFloat(c.getColumnIndex("basis_einheiten_mittags"));
					insulinMengen.basisEinheitenNachmittags = c.getFloat(c.getColumnIndex("basis_einheiten_nachmittags"));
					insulinMengen.basisEinheitenAbends = c.getFloat(c.getColumnIndex("basis_einheiten_abends"));
					insulinMengen.basisEinheitenNachts = c.getFloat(c.getColumnIndex("basis_einheiten_nachts"));
					insulinMengenListe.add(insulinMengen);
					// Advancing is what ends the loop at isAfterLast; without it the loop would
					// spin on the first row.
					c.moveToNext();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Closed in finally so the cursor is released even when reading throws.
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * refresh insulins
	 */
	public void refreshInsuline() {
		insulinListe = new ArrayList<>();
		Cursor c = null;
		try {
			c = db.getInsulinCursor();
			if (c.moveToFirst()) {
				while (!c.isAfterLast()) {
					Insulin insulinRow = new Insulin();
					insulinRow._id = c.getLong(c.getColumnIndex("_id"));
					insulinRow.bez = c.getString(c.getColumnIndex("bez"));
					insulinRow.typ = c.getInt(c.getColumnIndex("typ"));
					insulinListe.add(insulinRow);
					c.moveToNext();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * refresh user configurations
	 */
	public void refreshUserConfigs() {
		userconfig = new HashMap<>();
		Cursor c = null;
		try {
			c = db.getUserConfig();
			if (c.moveToFirst()) {
				while (!c.isAfterLast()) {
					// A repeated param_name overwrites the earlier value.
					userconfig.put(c.getString(c.getColumnIndex("param_name")),
							c.getString(c.getColumnIndex("param_value")));
					c.moveToNext();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

}
