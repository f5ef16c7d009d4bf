/*
 * Keeps a SQLite store of timestamped log records, insulin types with per-period amounts, transfer
 * records and name/value settings. On first open, onCreate builds five tables and fills the
 * settings table from UserConfig.DEFAULT_VALUES. Each later method opens the database through
 * getWritableDatabase or getReadableDatabase and runs one statement or query. Timestamps are
 * fixed-width digit strings such as "20110101000000". Range filters and sorting compare them as
 * text, and substr(ts, 1, 8) and substr(ts, 9, 2) cut out the day and the hour. Cursors go back to
 * the caller open, so the caller has to close them.
 */
package de.garnevex.diabControl.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import de.garnevex.diabControl.model.DataTransfer;
import de.garnevex.diabControl.model.Datensatz;
import de.garnevex.diabControl.model.InsulinMenge;
import de.garnevex.diabControl.model.UserConfig;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A single open helper for all five tables, so every caller reads and writes through this class
 * and its schema.
 */
public class Db extends SQLiteOpenHelper {

	/**
	 * Passed to SQLiteOpenHelper, which compares it with the version stored in the file and calls
	 * onUpgrade when this number is higher.
	 */
	private static final int DATABASE_VERSION = 2;
	
	/**
	 * Set in the constructor and again in onCreate; generateAppConfigTable relies on the onCreate
	 * assignment.
	 */
	private SQLiteDatabase db;
	
	public Db(Context context) {
		super(context, AppConstants.DB_NAME, null, DATABASE_VERSION);
		// On a fresh install this call runs onCreate before it returns, so the field is still null
		// during table creation; that is why onCreate assigns it itself.
		db = this.getWritableDatabase();
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file does not exist yet; statements run
	 * on the handle it passes in.
	 */
	public void onCreate(SQLiteDatabase db) {
		this.db = db;
		this.generateAppConfigTable();
		String sql;
		
		sql = "create table insulin ( _id integer primary key autoincrement, "	
			+ "bez varchar(40), "
			+ "typ integer)";	
		db.execSQL(sql);
		
		// ts is stored as text, not as a date type, so every query on it works on string
		// comparison and substr positions.
		sql = "create table datensaetze ( _id integer primary key autoincrement, "	
			+ "ts varchar(14), "
			+ "insulin_bez varchar(40), "
			+ "insulin_einheiten float, "
			+ "bzwert integer, "
			+ "bzwert2 float, "
			+ "be float, "
			+ "infos varchar(30))";
		db.execSQL(sql);
		
		// There is no key, so nothing stops two rows with the same insulin_id; updates keyed on
		// insulin_id change all of them. The five suffixes in each column group match the five day
		// states used in getDayStateBeMengen.
		sql = "create table insulin_mengen ( insulin_id integer, "
			+ "faktor_morgens float, "
			+ "faktor_mittags float, "
			+ "faktor_nachmittags float, "
			+ "faktor_abends float, "
			+ "faktor_nachts float, "
			+ "korrintvl_morgens integer, "
			+ "korrintvl_mittags integer, "
			+ "korrintvl_nachmittags integer, "
			+ "korrintvl_abends integer, "
			+ "korrintvl_nachts integer, "
			+ "basis_einheiten_morgens float, "
			+ "basis_einheiten_mittags float, "
			+ "basis_einheiten_nachmittags float, "
			+ "basis_einheiten_abends float, "
			+ "basis_einheiten_nachts float)";
		db.execSQL(sql);

		sql = "create table data_transfer ( _id integer primary key autoincrement, "
		+ "ts varchar(14), "
		+ "transfer_code varchar(100), "
		+ "ts_data_from varchar(14), "
		+ "ts_data_to varchar(14))";
		db.execSQL(sql);

	}
	
	/**
	 * Creates the settings table and inserts one row per default entry, in the map's iteration
	 * order; an empty default map leaves the table empty.
	 */
	private void generateAppConfigTable() {
		String sql = "create table user_config ( _id integer primary key autoincrement, "
				+ "param_name varchar(40), "
				+ "param_value varchar(40))";
		db.execSQL(sql);
		
		String sql2 = "insert into user_config(param_name, param_value) values (?, ?)";
		
		// Compiled once and run again for each entry; both parameters are rebound on every pass,
		// so no value carries over from the previous row.
		SQLiteStatement insertStmt = db.compileStatement(sql2);
		
		Map.Entry<String, String> entry;
		Iterator<Map.Entry<String, String>> iter = UserConfig.DEFAULT_VALUES.entrySet().iterator();
		while (iter.hasNext()) {
			entry = iter.next();
			insertStmt.bindString(1, entry.getKey());
			insertStmt.bindString(2, entry.getValue());
			insertStmt.executeInsert();
		}		
	}
	

	/**
	 * Runs when DATABASE_VERSION is higher than the stored version; its body has no statements, so
	 * existing tables and rows are left as they are.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	public long insertDatensatz(Datensatz datensatz) {
		long l = -1;
		ContentValues values = new ContentValues();
		values.put("ts", datensatz.ts);
		values.put("insulin_bez", datensatz.insulinBez);
		values.put("insulin_einheiten", datensatz.insulinEinheiten);					
		values.put("bzwert", datensatz.bzwert);
		values.put("bzwert2", datensatz.bzwert2);					
		values.put("be", datensatz.be);
		values.put("infos", datensatz.infos);
		
		// A positive _id is written as given, so the row keeps that id; otherwise the database
		// assigns one. Returns the new row id; insert() returns -1 if the id already exists, and an
		// exception also leaves -1.
		if (datensatz._id > 0) {
			values.put("_id", datensatz._id);
			try {
				l = getWritableDatabase().insert("datensaetze", null, values);
			} catch (Exception e) {
				e.printStackTrace();
			}				
		}
		else {
			try {
				// The second argument of insert is only used when values is empty, which cannot
				// happen here because seven columns are always put.
				l = getWritableDatabase().insert("datensaetze", "_id=?", values);
			} catch (Exception e) {
				e.printStackTrace();
				return l;
			}
		}
	
		return l;	
	}
	
	/**
	 * Overwrites all seven data columns of the row with the matching _id; if no row has that id,
	 * nothing changes and no error is raised.
	 */
	public void updateDatensatz(Datensatz datensatz) {
		ContentValues map = new ContentValues();		
		map.put("be", datensatz.be);
		map.put("bzwert", datensatz.bzwert);
		map.put("bzwert2", datensatz.bzwert2);
		map.put("infos", datensatz.infos);
		map.put("insulin_bez", datensatz.insulinBez);
		map.put("insulin_einheiten", datensatz.insulinEinheiten);
		map.put("ts", datensatz.ts);
		String whereClause = "_id=?";
		String[] whereArgs = {String.valueOf(datensatz._id)};
		getWritableDatabase().update("datensaetze", map, whereClause, whereArgs);
	}	
	
	public void deleteDatensatz(long id) {
		String whereClause = "_id=?";
		String[] val = {String.valueOf(id)};
		getWritableDatabase().delete("datensaetze", whereClause, val);
	}
	

	/**
	 * The LIKE pattern matches day anywhere in ts, not just at the start: "20110315" finds that
	 * day's rows, but a short string such as "03" would also match other positions. Sorting by ts
	 * is chronological because the format is fixed width.
	 */
	public Cursor getDatensaetzeCursorDay(String day) {
		
		String sql = " select d.insulin_bez, d._id, d.ts, d.insulin_einheiten, d.bzwert, d.bzwert2, d.be, d.infos"
			+ "  from   datensaetze d"
			+ "  where  d.ts like ?"
			+ "  order by d.ts asc ";		
		String[] args = {"%" + day + "%"};

		return getReadableDatabase().rawQuery(sql, args);
	}

	/**
	 * Both bounds are inclusive text comparisons, so an end of "20111031235959" covers the whole
	 * last day; a shorter end such as "20111031" would shut out that day's rows, since
	 * "20111031080000" sorts after it.
	 */
	public Cursor getDatensaetzeCursorTsRange(String tsRangeStart, String tsRangeEnd) {
		
		String sql = " select d.insulin_bez, d._id, d.ts, d.insulin_einheiten, d.bzwert, d.bzwert2, d.be, d.infos"
			+ "  from   datensaetze d"
			+ "  where  d.ts   >= ?"
			+ " and   "
			+ "  d.ts <= ? "
			+ " order by d.ts asc";		
		String[] args = {String.valueOf(tsRangeStart), String.valueOf(tsRangeEnd)};
		
		return getReadableDatabase().rawQuery(sql, args);
	}	
	
	/**
	 * 
	 * @param tsRangeStart "20110101000000"
	 * @param tsRangeEnd   "20111031235959"
	 * @return rowset zurück:	Spalte daystate (1 - 5)
	 *                          Spalte be_durchschnitt hat summierte BE Mengen als Durchschnitt über alle Tage, in denen Daten vorhanden sind.
	 */
	public Cursor getDayStateBeMengen(String tsRangeStart, String tsRangeEnd) {
		// Each inner select sums be per calendar day for the hours in one day state, and the outer
		// select groups those day sums by state. ct_datensaetze therefore counts days with
		// entries, not records. Example: morning sums of 4 and 6 on two days give ct 2 and
		// be_durchschnitt 5. UNION drops only identical rows, and each row carries its day and
		// state, so no sum is lost. A state with no rows in range produces no result row.
		String sql = " select daystate, count(*) ct_datensaetze, sum(be)/count(*) be_durchschnitt "
			+ " from ("
			+ "    select substr(ts, 1, 8) day, 1 daystate, sum(be) be "
			+ "    from   datensaetze "
			+ "	where substr(ts, 9, 2) in (" + DayState.concatDayStateHoursSql(DayState.DAYSTATE_ID_MORNING) + ")"
			+ "    and   ts >= ?"
			+ "   and   ts<= ?"
			+ "	group by substr(ts, 1, 8) "
			+ " "
			+ "	UNION "
			+ " "
			+ "	select substr(ts, 1, 8) day , 2 daystate, sum(be) be "
			+ "	from   datensaetze "
			+ "	where substr(ts, 9, 2) in (" + DayState.concatDayStateHoursSql(DayState.DAYSTATE_ID_NOON) + ")"
			+ "    and   ts >= ?"
			+ "   and   ts<= ?"
			+ "	group by substr(ts, 1, 8) "
			+ " "
			+ "	UNION "
			+ " "
			+ "	select substr(ts, 1, 8) day, 3 daystate, sum(be) be "
			+ "	from   datensaetze "
			+ "	where substr(ts, 9, 2) in (" + DayState.concatDayStateHoursSql(DayState.DAYSTATE_ID_AFTERNOON) + ")"
			+ "    and   ts >= ?"
			+ "   and   ts<= ?"
			+ "	group by substr(ts, 1, 8) "
			+ " "
			+ "	UNION "
			+ " "
			+ "	select substr(ts, 1, 8) day, 4 daystate, sum(be) be "
			+ "	from   datensaetze "
			+ "	where substr(ts, 9, 2) in (" + DayState.concatDayStateHoursSql(DayState.DAYSTATE_ID_EVENING) + ")"
			+ "    and   ts >= ?"
			+ "   and   ts<= ?"
			+ "	group by substr(ts, 1, 8) "
			+ " "
			+ "	UNION "
			+ " "
			+ "	select substr(ts, 1, 8) day, 5 daystate, sum(be) be "
			+ "	from   datensaetze "
			+ "	where substr(ts, 9, 2) in (" + DayState.concatDayStateHoursSql(DayState.DAYSTATE_ID_NIGHT) + ")"
			+ "    and   ts >= ?"
			+ "   and   ts<= ?"
			+ "	group by substr(ts, 1, 8) "
			+ " "
			+ " ) group by daystate order by daystate ";

		// one start/end pair per daystate subquery
		String start = String.valueOf(tsRangeStart);
		String end = String.valueOf(tsRangeEnd);
		String[] args = {start, end, start, end, start, end, start, end, start, end};
	
		return getReadableDatabase().rawQuery(sql, args);
	
	}

	
	/**
	 * Sorted by type first, then alphabetically by name within each type.
	 */
	public Cursor getInsulinCursor() {
		String sql = " select _id, bez, typ"
					+" from   insulin order by typ asc, bez asc";
		return getReadableDatabase().rawQuery(sql, null);
	}
	
	public void updateInsulin(long id, String bez, long typ) {
		ContentValues map = new ContentValues();
		
		map.put("bez", bez);
		map.put("typ", typ);
		
		String whereClause = "_id=?";
		String[] whereArgs = {Long.toString(id)};
		
		getWritableDatabase().update("insulin", map, whereClause, whereArgs);
	}
	
	public void insertInsulin(String bez, long typ) {
		ContentValues map = new ContentValues();
		
		map.put("bez", bez);
		map.put("typ", typ);

		getWritableDatabase().insert("insulin", null, map);
	}	
	
	/**
	 * Removes the amount rows that reference the insulin before the insulin row itself. The result
	 * is true whether or not any row matched.
	 */
	public boolean deleteInsulin(long id) {
		String whereClause = "_id=?";
		String[] val = {String.valueOf(id)};
		
		getWritableDatabase().delete("insulin_mengen", "insulin_id=?", val);
		getWritableDatabase().delete("insulin", whereClause, val);
		
		return true;
	}	
	
	/**
	 * The id is a long, so concatenating it adds only digits to the SQL. The cursor holds zero or
	 * more rows, because insulin_mengen does not enforce one row per insulin.
	 */
	public Cursor getInsulinDetailCursor(long insulinId) {
		String sql = " select insulin_id, faktor_morgens, faktor_mittags, faktor_nachmittags, faktor_abends, faktor_nachts,"
					+"		 korrintvl_morgens, korrintvl_mittags, korrintvl_nachmittags, korrintvl_abends, korrintvl_nachts,"
					+"		 basis_einheiten_morgens,  basis_einheiten_mittags, basis_einheiten_nachmittags, "
					+"		 basis_einheiten_abends, basis_einheiten_nachts"	
					+"  from   insulin_mengen"
					+" where insulin_id = " + insulinId;
		
		return getReadableDatabase().rawQuery(sql, null);
	}

	public Cursor getInsulinDetailCursor() {
		String sql = " select insulin_id, faktor_morgens, faktor_mittags, faktor_nachmittags, faktor_abends, faktor_nachts,"
					+"		 korrintvl_morgens, korrintvl_mittags, korrintvl_nachmittags, korrintvl_abends, korrintvl_nachts,"
					+"		 basis_einheiten_morgens,  basis_einheiten_mittags, basis_einheiten_nachmittags, "
					+"		 basis_einheiten_abends, basis_einheiten_nachts"	
					+"  from   insulin_mengen";		
		
					
		return getReadableDatabase().rawQuery(sql, null);
	}	
	
	/**
	 * The korrMenge* fields are written to the korrintvl_* columns; the same mapping is used in
	 * updateInsulinMenge and must stay in step with it.
	 */
	public void insertInsulinMenge(InsulinMenge insulinMenge) {
		ContentValues map = new ContentValues();
		
		map.put("insulin_id", insulinMenge.insulin_id);
		
		map.put("faktor_morgens", insulinMenge.faktorMorgens);
		map.put("faktor_mittags", insulinMenge.faktorMittags);
		map.put("faktor_nachmittags", insulinMenge.faktorNachmittags);
		map.put("faktor_abends", insulinMenge.faktorAbends);
		map.put("faktor_nachts", insulinMenge.faktorNachts);
	
		map.put("korrintvl_morgens", insulinMenge.korrMengeMorgens);
		map.put("korrintvl_mittags", insulinMenge.korrMengeMittags);
		map.put("korrintvl_nachmittags", insulinMenge.korrMengeNachmittags);
		map.put("korrintvl_abends", insulinMenge.korrMengeAbends);
		map.put("korrintvl_nachts", insulinMenge.korrMengeNachts);
		
		map.put("basis_einheiten_morgens", insulinMenge.basisEinheitenMorgens);
		map.put("basis_einheiten_mittags", insulinMenge.basisEinheitenMittags);
		map.put("basis_einheiten_nachmittags", insulinMenge.basisEinheitenNachmittags);
		map.put("basis_einheiten_abends", insulinMenge.basisEinheitenAbends);
		map.put("basis_einheiten_nachts", insulinMenge.basisEinheitenNachts);

		getWritableDatabase().insert("insulin_mengen", null, map);
	}		
	
	/**
	 * Changes every row with this insulin_id and inserts nothing if none exists, so
	 * insertInsulinMenge must have run first for a new insulin.
	 */
	public void updateInsulinMenge(InsulinMenge insulinMenge) {
		ContentValues map = new ContentValues();
		
		map.put("faktor_morgens", insulinMenge.faktorMorgens);
		map.put("faktor_mittags", insulinMenge.faktorMittags);
		map.put("faktor_nachmittags", insulinMenge.faktorNachmittags);
		map.put("faktor_abends", insulinMenge.faktorAbends);
		map.put("faktor_nachts", insulinMenge.faktorNachts);
	
		map.put("korrintvl_morgens", insulinMenge.korrMengeMorgens);
		map.put("korrintvl_mittags", insulinMenge.korrMengeMittags);
		map.put("korrintvl_nachmittags", insulinMenge.korrMengeNachmittags);
		map.put("korrintvl_abends", insulinMenge.korrMengeAbends);
		map.put("korrintvl_nachts", insulinMenge.korrMengeNachts);
		
		map.put("basis_einheiten_morgens", insulinMenge.basisEinheitenMorgens);
		map.put("basis_einheiten_mittags", insulinMenge.basisEinheitenMittags);
		map.put("basis_einheiten_nachmittags", insulinMenge.basisEinheitenNachmittags);
		map.put("basis_einheiten_abends", insulinMenge.basisEinheitenAbends);
		map.put("basis_einheiten_nachts", insulinMenge.basisEinheitenNachts);
		
		String whereClause = "insulin_id=?";
		String[] whereArgs = {String.valueOf(insulinMenge.insulin_id)};
		getWritableDatabase().update("insulin_mengen", map, whereClause, whereArgs);
	}		

	public long insertDataTransfer(DataTransfer dataTransfer) {

		ContentValues values = new ContentValues();
		values.put("transfer_code", dataTransfer.transfer_code);					
		values.put("ts", dataTransfer.ts);
		values.put("ts_data_from",  dataTransfer.tsDataFrom);
		values.put("ts_data_to",  dataTransfer.tsDataTo);

		// The new row id, or -1 when the insert failed.
		return getWritableDatabase().insert("data_transfer", "_id=?", values);
	}

	/**
	 * Newest first; a limit of 0 or below returns all rows.
	 */
	public Cursor getDataTransfers(long limit) {

		String sql = " select _id, transfer_code, ts, ts_data_from, ts_data_to"
				+ " from   data_transfer order by ts desc ";

		if (limit > 0) {
			sql += " limit " + limit;
		}
		return getReadableDatabase().rawQuery(sql, null);
	}

	/**
	 * Deletes every transfer row with this code, not just one.
	 */
	public void deleteTransfer(String transferCode) {
		String whereClause = "transfer_code=?";
		String[] val = {transferCode};
		getWritableDatabase().delete("data_transfer", whereClause, val);
	}

	/**
	 * Relies on TimeFunctions.getStringDay returning the same eight-digit day format as the first
	 * eight characters of ts; otherwise no row matches and the count is 0.
	 */
	public boolean webpostTransferLimitExceeded(int maxTransfersDay)	 {
				String sql = " select count(*) ct "
						+ " from data_transfer"
						+ " where substr(ts, 1, 8) = '" + TimeFunctions.getStringDay() + "'";


				Cursor c = getWritableDatabase().rawQuery(sql, null);
				c.moveToNext();
				long ct = c.getLong(c.getColumnIndex("ct"));
				c.close();

				// Counts rows whose ts day equals today's day string; maxTransfersDay or more
				// transfers today make this true. count(*) always yields one row, so the cursor
				// read does not need a check.
				if (ct >= maxTransfersDay) {
					return true;
				}
				else {
					return false;
				}
	}

	public Cursor getUserConfig() {
		String sql = " select param_name, param_value"
					+" from   user_config";
		return getReadableDatabase().rawQuery(sql, null);
	}

	/**
	 * Returns true only when exactly one row was updated. An unknown name changes nothing and
	 * returns false, because no row is inserted. Two rows with the same name are both updated, but
	 * the method still returns false.
	 */
	public boolean setUserConfig(String param, String value) {
		ContentValues map = new ContentValues();
		map.put("param_value", value);
		String whereClause = "param_name=?";
		String[] whereArgs = {param};
		int r = getWritableDatabase().update("user_config", map, whereClause, whereArgs);
		if (r == 1) {
			return true;
		}
		else {
			return false;
		}
	}


	/**
	 * The aggregate always yields one row; on an empty table ct is 0 and min_ts is null, so the
	 * map then holds null under min_ts. Insertion order is kept: min_ts, then ct_all.
	 */
	public LinkedHashMap<String, String> getDbInfos() {
		LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();

		String sql = " select count(*) ct, min(ts) min_ts"
				+" from   datensaetze";

		Cursor c = getReadableDatabase().rawQuery(sql, null);

		c.moveToNext();
		Long ct = c.getLong(c.getColumnIndex("ct"));
		String minTs = c.getString(c.getColumnIndex("min_ts"));

		data.put("min_ts", minTs);
		data.put("ct_all", ct.toString());
		c.close();

		return data;
	}


	/**
	 * The cutoff is now minus olderThanDays days, formatted by TimeFunctions.dateToTimeString;
	 * rows whose ts sorts before it are deleted. With 30, rows from the last 30 days remain. The
	 * text comparison only works if that format matches ts. Returns true when at least one row was
	 * removed.
	 */
	public boolean cleanDb(int olderThanDays) {

		GregorianCalendar gc = TimeFunctions.addDaysToGregorianCalendar(new GregorianCalendar(), (olderThanDays * -1));
		Date date = gc.getTime();

		String tsString = TimeFunctions.dateToTimeString(date);

		String whereClause = "ts<?";
		String[] val = {tsString};

		int affected = getWritableDatabase().delete("datensaetze", whereClause, val);

		if (affected > 0) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * The id must exist: if it does not, moveToNext returns false and the first column read on the
	 * unpositioned cursor throws.
	 */
	public Datensatz getDatensatz(long id) {
		String sql = " select d.insulin_bez, d._id, d.ts, d.insulin_einheiten, d.bzwert, d.bzwert2, d.be, d.infos"
				+ "  from   datensaetze d"
				+ "  where  d._id =" + id;
		Cursor c = getReadableDatabase().rawQuery(sql, null);
		c.moveToNext();
		Datensatz ds = new Datensatz();
		ds.insulinBez = c.getString(c.getColumnIndex("insulin_bez"));
		ds._id =  c.getLong(c.getColumnIndex("_id"));
		ds.ts = c.getString(c.getColumnIndex("ts"));
		ds.insulinEinheiten = c.getFloat(c.getColumnIndex("insulin_einheiten"));
		// bzwert is stored as an integer column and read back as a long.
		ds.bzwert =  c.getLong(c.getColumnIndex("bzwert"));
		ds.bzwert2 = c.getFloat(c.getColumnIndex("bzwert2"));
		ds.be = c.getFloat(c.getColumnIndex("be"));
		ds.infos = c.getString(c.getColumnIndex("infos"));

		c.close();

		return ds;
	}


}
