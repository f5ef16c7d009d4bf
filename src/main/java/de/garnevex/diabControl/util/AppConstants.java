/*
 * Shared constants for the app: the database file and schema number, the web host address and
 * upload file naming, upload limits, two sets of blood-sugar thresholds, a retention period in
 * days, and key strings for timestamp parts.
 */
package de.garnevex.diabControl.util;

public interface AppConstants {

	public final static String VERSION_NO = "v1.09";

	public final static long DB_VERSION_NO = 2L;

	public final static String DB_NAME = "diabolus.db";

	public final static String WEBHOST_URL = "webhost.example";

	public final static String WEBHOST_ACTION_URL = "actionZip.php";

	public final static int WEBHOST_TIMEOUT = 15000;

	public final static String WEBPOSTER_CONFIG_FILE = "config";

	public final static String WEBPOSTER_CONFIG_FILE_SUFFIX = "ini";

	public final static String WEBPOSTER_DATA_FILE = "data";

	public final static String WEBPOSTER_DATA_FILE_SUFFIX = "file";

	public final static int WEBHOST_POST_DATA_LASTDAYS = 100;

	public final static int WEBHOST_MAX_POST_DAY = 3;

	/**
	 * Two threshold pairs on different scales, 100/120 and 5.6/6.7; each pair gives an optimal
	 * value and an upper norm limit.
	 */
	public final static float BZ1_OPTIMAL = 100f;

	public final static float BZ1_MAX_NORM = 120f;

	public final static float BZ2_OPTIMAL = 5.6f;

	public final static float BZ2_MAX_NORM = 6.7f;

	public final static int DELETE_DBDATA_OLDER_THAN_DAYS = 90;

	public final static String HM_TS_YEAR = "year";

	public final static String HM_TS_MONTH = "month";

	public final static String HM_TS_DAY = "day";

	public final static String HM_TS_HOUR = "hour";

	public final static String HM_TS_MINUTE = "minute";

	public final static String HM_TS_SECOND = "second";

}
