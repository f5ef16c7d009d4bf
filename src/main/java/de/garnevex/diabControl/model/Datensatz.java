/*
 * Holds one entry of the datensaetze table, with constants for its column names, and converts it
 * to and from a fixed-width text row. getPaddingOutput pads each field to its width constant, and
 * convertFromCsv cuts the same fields back out at fixed offsets, so the two only match while those
 * offsets equal the running sums of the widths.
 */
package de.garnevex.diabControl.model;

import org.apache.commons.lang3.StringUtils;

public class Datensatz {

	public static final String DB_TABLENAME = "datensaetze";

	public static final String DBFLD_ID = "_id";

	public static final String DBFLD_TS = "ts";
	
	public static final String DBFLD_BZWERT = "bzwert";
	
	public static final String DBFLD_BZWERT2 = "bzwert2";
	
	public static final String DBFLD_INSULIN_BEZ = "insulin_bez";
	
	public static final String DBFLD_INSULIN_EINHEITEN = "insulin_einheiten";
	
	public static final String DBFLD_BE = "be";
	
	public static final String DBFLD_INFOS = "infos";
	
	/**
	 * The widths are listed in column order and add up to 346 characters per row.
	 */
	public static int lengthId = 12;
	
	public static int lengthTs = 14;
	
	public static int lengthBzWert = 5;
	
	public static int lengthBzWert2 = 5;
	
	public static int lengthInsulinBez = 40;
	
	public static int lengthInsulinEinheiten = 10;
	
	public static int lengthBe = 10;
	
	public static int lengthInfos = 250;
	
	public long _id;
	
	public String ts;
	
	public long bzwert = 0;
	
	public float bzwert2 = 0;
	
	public String insulinBez;
	
	public float insulinEinheiten = 0;
	
	public float be = 0;
	
	public String infos;

	/**
	 * Methode zum Ausgeben der Daten eines Datensatzes als mit Leerzeichen
	 * aufgefuellter String, mit dem die Korrektheit der Spaltenaufteilung
	 * bei der Ausgabe gewaehrleistet werden kann
	 */
	public String getPaddingOutput() {
		StringBuffer sb = new StringBuffer();
		// Each value must fit its width, because rightPad pads but never cuts; a longer value
		// shifts every later column.
		sb.append(StringUtils.rightPad(String.valueOf(_id), lengthId));
		sb.append(StringUtils.rightPad(ts, lengthTs));
		sb.append(StringUtils.rightPad(String.valueOf(bzwert), lengthBzWert));
		// A float prints with a decimal point, so 5.5 gives "5.5", but 123.25 needs six characters
		// and overruns a width of 5.
		sb.append(StringUtils.rightPad(String.valueOf(bzwert2), lengthBzWert2));
		if(insulinBez == null) {
			sb.append(StringUtils.rightPad("", lengthInsulinBez));			
		} else {
			sb.append(StringUtils.rightPad(insulinBez, lengthInsulinBez));
		}
		sb.append(StringUtils.rightPad(String.valueOf(insulinEinheiten), lengthInsulinEinheiten));
		sb.append(StringUtils.rightPad(String.valueOf(be), lengthBe));
		// A null text is written as blanks, like a null name.
		sb.append(StringUtils.rightPad(StringUtils.defaultString(infos), lengthInfos));
		return sb.toString();
	}
	
	/**
	 * Converts a single fixed-width row into a Datensatz object
	 */
	public static Datensatz convertFromCsv(String csvRow) {
		Datensatz datensatz;

		// if there is no row: return null
		if(csvRow == null || csvRow.trim().length() <= 0) {
			datensatz = null;
		} else {
			// A non-blank row shorter than a field's end makes subSequence throw, and a
			// non-numeric number field throws NumberFormatException.
			datensatz = new Datensatz();
			datensatz._id = Long.valueOf(csvRow.subSequence(0, lengthId).toString().trim());
			// The offsets are running sums of the widths: 12, 12+14=26, 26+5=31, 31+5=36,
			// 36+40=76, 76+10=86, 86+10=96. ts is not trimmed, so it keeps its padding blanks.
			datensatz.ts = csvRow.subSequence(12, 12+lengthTs).toString();
			datensatz.bzwert = Long.valueOf(csvRow.subSequence(26, 26+lengthBzWert).toString().trim());
			datensatz.bzwert2 = Float.valueOf(csvRow.subSequence(31, 31+lengthBzWert2).toString().trim());
			datensatz.insulinBez = csvRow.subSequence(36, 36+lengthInsulinBez).toString().trim();
			datensatz.insulinEinheiten = Float.valueOf(csvRow.subSequence(76, 76+lengthInsulinEinheiten).toString().trim());
			datensatz.be = Float.valueOf(csvRow.subSequence(86, 86+lengthBe).toString().trim());
			// This last field ends at 96+250=346, so a row whose trailing blanks were stripped
			// fails here.
			datensatz.infos = csvRow.subSequence(96, 96+lengthInfos).toString().trim();
		}
		
		return datensatz;
	}
	
}
