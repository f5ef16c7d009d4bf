/*
 * Holds the settings row of the insulin_mengen table for one insulin, keyed by insulin_id. For
 * each of five times of day it stores a factor, a korr value and a basis-units value, each with a
 * matching column-name constant.
 */
package de.garnevex.diabControl.model;

public class InsulinMenge {

	public static final String DB_TABLENAME = "insulin_mengen";

	public static final String DBFLD_INSULIN_ID = "insulin_id";

	public static final String DBFLD_FAKTOR_MORNING = "faktor_morgens";
	
	public static final String DBFLD_FAKTOR_NOON = "faktor_mittags";
	
	public static final String DBFLD_FAKTOR_AFTERNOON = "faktor_nachmittags";
	
	public static final String DBFLD_FAKTOR_EVENING = "faktor_abends";
	
	public static final String DBFLD_FAKTOR_NIGHT = "faktor_nachts";
	
	/**
	 * The korrintvl columns correspond to the korrMenge fields below, which are long, while the
	 * factor and basis fields are float.
	 */
	public static final String DBFLD_KORRINTVL_MORNING = "korrintvl_morgens";

	public static final String DBFLD_KORRINTVL_NOON = "korrintvl_mittags";
	
	public static final String DBFLD_KORRINTVL_AFTERNOON = "korrintvl_nachmittags";
	
	public static final String DBFLD_KORRINTVL_EVENING = "korrintvl_abends";
	
	public static final String DBFLD_KORRINTVL_NIGHT = "korrintvl_nachts";
	
	public static final String DBFLD_BASIS_EINHEITEN_MORNING = "basis_einheiten_morgens";
	
	public static final String DBFLD_BASIS_EINHEITEN_NOON = "basis_einheiten_mittags";
	
	public static final String DBFLD_BASIS_EINHEITEN_AFTERNOON = "basis_einheiten_nachmittags";

	public static final String DBFLD_BASIS_EINHEITEN_EVENING = "basis_einheiten_abends";

	public static final String DBFLD_BASIS_EINHEITEN_NIGHT = "basis_einheiten_nachts";

	
	/**
	 * Links to the insulin row through DBFLD_INSULIN_ID; this class has no _id field of its own.
	 */
	public long insulin_id;
	public float faktorMorgens = 0;
	public float faktorMittags = 0;
	public float faktorNachmittags = 0;
	public float faktorAbends = 0;
	public float faktorNachts = 0;
	public long korrMengeMorgens = 0;
	public long korrMengeMittags = 0;
	public long korrMengeNachmittags = 0;
	public long korrMengeAbends = 0;
	public long korrMengeNachts = 0;
	public float basisEinheitenMorgens = 0;
	public float basisEinheitenMittags = 0;
	public float basisEinheitenNachmittags = 0;
	public float basisEinheitenAbends = 0;
	public float basisEinheitenNachts = 0;
	
}
