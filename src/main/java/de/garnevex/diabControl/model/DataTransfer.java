/*
 * Holds one row of the data_transfer table, with constants for its table and column names. The
 * timestamps stay strings, and rowsCt has no column constant.
 */
package de.garnevex.diabControl.model;

public class DataTransfer {

	public static final String DB_TABLENAME = "data_transfer";

	public static final String DBFLD_ID = "_id";

	public static final String DBFLD_TRANSFER_CODE = "transfer_code";
	
	public static final String DBFLD_TS = "ts";
	
	public static final String DBFLD_TS_DATA_FROM = "ts_data_from";
	
	public static final String DBFLD_TS_DATA_TO = "ts_data_to";
	
	public long _id;
	public String transfer_code;
	public String ts;
	public String tsDataFrom;	
	public String tsDataTo;
	public int rowsCt;	
	
}
