/*
 * Holds one insulin row with id, name and an integer type, plus its column-name constants.
 */
package de.garnevex.diabControl.model;

public class Insulin {

	public static final String DB_TABLENAME = "insulin";

	public static final String DBFLD_ID = "_id";

	public static final String DBFLD_BEZ = "bez";
	
	public static final String DBFLD_TYP = "typ";
		
	public long _id;
	public String bez;
	public int typ;
	
}
