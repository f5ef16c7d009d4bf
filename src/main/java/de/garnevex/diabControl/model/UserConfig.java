/*
 * Holds one row of the user_config table as a parameter name and its string value, plus the known
 * parameter keys. DEFAULT_VALUES maps each key to its default, here bz_masseinheit to "1".
 */
package de.garnevex.diabControl.model;

import java.util.HashMap;

public class UserConfig {

	public static final String DB_TABLENAME = "user_config";

	public static final String DBFLD_ID = "_id";

	public static final String DBFLD_PARAM = "param_name";
	
	public static final String DBFLD_VALUE = "param_value";
	
	// Parameter-Keys und -Defaults
	public static final String PARAM_BZ_MASSEINHEIT = "bz_masseinheit";
	public static final HashMap<String, String> DEFAULT_VALUES = new HashMap<String, String>() {
		private static final long serialVersionUID = -1782391953480708391L;
		{
			put(PARAM_BZ_MASSEINHEIT, "1");
		}
	};
	
	
	public long _id;
	public String param;
	public String value;
	
}
