/*
 * Stores volume profiles and their time schedules in a local SQLite database named VolumeControl,
 * at schema version 2. Every public operation opens the writable database, runs its query or
 * write, and closes it again before returning, so no connection is held between calls. Reads copy
 * each row into a VolumeProfile or VolumeSchedule by column position, which ties them to the
 * column order used in onCreate. Schedules point to profiles through ref_profile_id, and deleting
 * a schedule also hands it to Alarm so its alarm is cancelled.
 */
package com.ta.volumecontrol;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.Time;

import com.ta.volumecontrol.bean.VolumeProfile;
import com.ta.volumecontrol.bean.VolumeSchedule;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper calls onCreate when the database has no tables yet, and onUpgrade when the
 * stored version is lower than the 2 passed to the constructor.
 */
public class DB extends SQLiteOpenHelper {
	/**
	 * Kept so that delete(VolumeSchedule) can build an Alarm after removing the row.
	 */
	Context context;

	public DB(Context context) {
		super(context, "VolumeControl", null, 2);
		this.context = context;
	}

	/**
	 * Drops the named table, then runs onCreate on the same handle. onCreate creates only the
	 * tables that are absent, so the others keep their rows.
	 */
	public void DropTable(String tblName) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS " + tblName);

		onCreate(db);
	}

	// DB Operations

	// Profile ////////////////////////////

	// Gets record by id.
	public VolumeProfile getProfileById(int id) {
		// The id is an int, so concatenation always yields a plain number in the WHERE clause.
		String selectQuery = "SELECT  * FROM tbl_profiles WHERE id="
				+ String.valueOf(id);

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		VolumeProfile vp = new VolumeProfile();

		// If no row has this id, the VolumeProfile is returned exactly as its no-arg constructor
		// left it.
		if (cursor.moveToFirst()) {
			// Column positions follow CREATE_TABLE_PROFILES: 0 id, 1 profile_name, 2 ring, 3
			// music, 4 voice call, 5 alarm, 6 notification, 7 system, 8 mode.
			vp.setId(Integer.parseInt(cursor.getString(0)));
			vp.setName(cursor.getString(1));
			vp.setVolumeRing(cursor.getInt(2));
			vp.setVolumeMusic(cursor.getInt(3));
			vp.setVolumeCall(cursor.getInt(4));
			vp.setVolumeAlarm(cursor.getInt(5));
			vp.setVolumeNotification(cursor.getInt(6));
			vp.setVolumeSystem(cursor.getInt(7));
			vp.setVolumeMode(cursor.getInt(8));
		}

		cursor.close();
		db.close();

		return vp;
	}

	// Gets all records in the table.
	public ArrayList<VolumeProfile> getAllProfiles() {
		ArrayList<VolumeProfile> vpList = new ArrayList<VolumeProfile>();
		String selectQuery = "SELECT  * FROM tbl_profiles ORDER BY profile_name ASC";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// moveToFirst is false on an empty table, so the result is then an empty list rather than
		// null.
		if (cursor.moveToFirst()) {
			do {

				VolumeProfile vp = new VolumeProfile();
				vp.setId(Integer.parseInt(cursor.getString(0)));
				vp.setName(cursor.getString(1));

				vp.setVolumeRing(cursor.getInt(2));
				vp.setVolumeMusic(cursor.getInt(3));
				vp.setVolumeCall(cursor.getInt(4));
				vp.setVolumeAlarm(cursor.getInt(5));
				vp.setVolumeNotification(cursor.getInt(6));
				vp.setVolumeSystem(cursor.getInt(7));
				vp.setVolumeMode(cursor.getInt(8));

				vpList.add(vp);

			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		return vpList;
	}

	/*
	 * Current profile is selected on the top of list, other are order by name.
	 */
	public List<String> getAllProfileNames(int profileId) {
		List<String> labels = new ArrayList<String>();

		// Select
		String selectQuery = "SELECT  * FROM tbl_profiles WHERE id="
				+ String.valueOf(profileId);

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// Example: profiles Home (id 1), Night (id 2) and Work (id 3) with profileId 2 give Night,
		// Home, Work. If profileId matches no row, only the name-sorted list remains.
		if (cursor.moveToFirst()) {
			labels.add(cursor.getString(1));
		}

		// Select
		String selectOthersQuery = "SELECT  * FROM tbl_profiles WHERE id!="
				+ String.valueOf(profileId) + " ORDER BY profile_name ASC";

		// The first cursor is closed before the variable is reused for the second query.
		cursor.close();
		db = this.getWritableDatabase();
		cursor = db.rawQuery(selectOthersQuery, null);

		if (cursor.moveToFirst()) {
			do {
				labels.add(cursor.getString(1));
			} while (cursor.moveToNext());
		}

		// closing connection
		cursor.close();
		db.close();

		// returning labels
		return labels;
	}

	// Schedules ////////////////////////////

	// Gets record by id.
	public VolumeSchedule getScheduleById(int id) {
		String selectQuery = "SELECT  * FROM tbl_scheduler WHERE id="
				+ String.valueOf(id);

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		VolumeSchedule vs = new VolumeSchedule();

		// Column positions follow the tbl_scheduler layout in onCreate: 0 id, 1 ref_profile_id, 2
		// start_time, then Monday through Sunday at 3 to 9.
		if (cursor.moveToFirst()) {
			vs.setId(cursor.getInt(0));
			vs.setRefProfileId(cursor.getInt(1));
			vs.setStartTime(cursor.getLong(2));

			vs.setMONDAY(cursor.getInt(3));
			vs.setTUESDAY(cursor.getInt(4));
			vs.setWEDNESDAY(cursor.getInt(5));
			vs.setTHURSDAY(cursor.getInt(6));
			vs.setFRIDAY(cursor.getInt(7));
			vs.setSATURDAY(cursor.getInt(8));
			vs.setSUNDAY(cursor.getInt(9));
		}

		cursor.close();
		db.close();

		return vs;
	}

	// Gets all records in the table.
	public ArrayList<VolumeSchedule> getAllSchedules() {
		ArrayList<VolumeSchedule> vsList = new ArrayList<VolumeSchedule>();
		String selectQuery = "SELECT  * FROM tbl_scheduler ORDER BY start_time ASC";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				VolumeSchedule vs = new VolumeSchedule();
				vs.setId(cursor.getInt(0));
				vs.setRefProfileId(cursor.getInt(1));
				vs.setStartTime(cursor.getLong(2));

				vs.setMONDAY(cursor.getInt(3));
				vs.setTUESDAY(cursor.getInt(4));
				vs.setWEDNESDAY(cursor.getInt(5));
				vs.setTHURSDAY(cursor.getInt(6));
				vs.setFRIDAY(cursor.getInt(7));
				vs.setSATURDAY(cursor.getInt(8));
				vs.setSUNDAY(cursor.getInt(9));

				vsList.add(vs);

			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		// returning lists
		return vsList;
	}

	// Gets all schedules for specific profile by PID.
	public ArrayList<VolumeSchedule> getAllSchedulesByProfileId(int profileId) {
		ArrayList<VolumeSchedule> vsList = new ArrayList<VolumeSchedule>();
		// Select All Query
		String selectQuery = "SELECT  * FROM tbl_scheduler WHERE ref_profile_id="
				+ String.valueOf(profileId);

		SQLiteDatabase db = this.getWritableDatabase();
		// This query has no ORDER BY, unlike getAllSchedules, so callers should not depend on the
		// order of the returned list.
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through schedules
		if (cursor.moveToFirst()) {
			do {
				VolumeSchedule vs = new VolumeSchedule();
				vs.setId(cursor.getInt(0));
				vs.setRefProfileId(cursor.getInt(1));
				vs.setStartTime(cursor.getLong(2));

				vs.setMONDAY(cursor.getInt(3));
				vs.setTUESDAY(cursor.getInt(4));
				vs.setWEDNESDAY(cursor.getInt(5));
				vs.setTHURSDAY(cursor.getInt(6));
				vs.setFRIDAY(cursor.getInt(7));
				vs.setSATURDAY(cursor.getInt(8));
				vs.setSUNDAY(cursor.getInt(9));

				vsList.add(vs);
			} while (cursor.moveToNext());
		}

		// closing connection
		cursor.close();
		db.close();

		// returning schedules
		return vsList;
	}

	// Gets the id of the last profile ordered by id, or -1 if there is none.
	public int getSomeProfileId() {
		String selectQuery = "SELECT  * FROM tbl_profiles ORDER BY id ASC";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through profile ids
		int id = -1;
		// Each row overwrites id, so after the loop it holds the highest id; for ids 1, 4 and 7
		// the result is 7, and an empty table leaves -1.
		if (cursor.moveToFirst()) {
			do {
				id = cursor.getInt(0);
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		// returning id
		return id;
	}

	/*
	 * Returns the start times (HH:MM) of the profile's schedules, separated
	 * by commas.
	 */
	public String getSchedulerTimesForProfile(int profileId) {
		String periods = "";
		String selectQuery = "SELECT  * FROM tbl_scheduler WHERE ref_profile_id="
				+ String.valueOf(profileId) + " ORDER BY start_time ASC";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				VolumeSchedule vs = new VolumeSchedule();
				vs.setId(cursor.getInt(0));
				vs.setRefProfileId(cursor.getInt(1));
				vs.setStartTime(cursor.getLong(2));

				vs.setMONDAY(cursor.getInt(3));
				vs.setTUESDAY(cursor.getInt(4));
				vs.setWEDNESDAY(cursor.getInt(5));
				vs.setTHURSDAY(cursor.getInt(6));
				vs.setFRIDAY(cursor.getInt(7));
				vs.setSATURDAY(cursor.getInt(8));
				vs.setSUNDAY(cursor.getInt(9));

				// Time.set(long) takes start_time as milliseconds, and format renders it in local
				// time; two schedules at 08:30 and 17:00 yield "08:30, 17:00", and a profile with
				// no schedules yields an empty string.
				Time t = new Time();
				t.set(vs.getStartTime());

				periods += t.format("%H:%M");

				// The separator is skipped after the last row so the string has no trailing comma.
				if (!cursor.isLast()) {
					periods += ", ";
				}

			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();
		return periods;

	}

	/*
	 * Add/Create records in table.
	 */

	// Adds profile to DB.
	void add(VolumeProfile vp) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// No id is put, so SQLite assigns a new one through AUTOINCREMENT.
		values.put("profile_name", vp.getName());

		values.put("volume_ring", vp.getVolumeRing());
		values.put("volume_music", vp.getVolumeMusic());
		values.put("volume_voice_call", vp.getVolumeCall());
		values.put("volume_alarm", vp.getVolumeAlarm());
		values.put("volume_notification", vp.getVolumeNotification());
		values.put("volume_system", vp.getVolumeSystem());

		values.put("volume_mode", vp.getVolumeMode());

		// Inserting Row
		db.insert("tbl_profiles", null, values);
		db.close(); // Closing database connection
	}

	// Adds schedule to DB.
	void add(VolumeSchedule vs) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// start_time is stored as the long from the bean, the same value
		// getSchedulerTimesForProfile later formats.
		values.put("ref_profile_id", vs.getRefProfileId());
		values.put("start_time", vs.getStartTime());

		values.put("monday", vs.getMONDAY());
		values.put("tuesday", vs.getTUESDAY());
		values.put("wednesday", vs.getWEDNESDAY());
		values.put("thursday", vs.getTHURSDAY());
		values.put("friday", vs.getFRIDAY());
		values.put("saturday", vs.getSATURDAY());
		values.put("sunday", vs.getSUNDAY());

		// Inserting Row
		db.insert("tbl_scheduler", null, values);
		db.close(); // Closing database connection
	}

	/*
	 * Update records in tables.
	 */

	// Updates record in the main table.
	public void updateRecord(VolumeProfile vp) {
		SQLiteDatabase db = this.getWritableDatabase();

		// The row is matched by vp.getId(); if no row has that id, nothing is written and no error
		// is raised.
		ContentValues values = new ContentValues();
		values.put("profile_name", vp.getName());

		values.put("volume_ring", vp.getVolumeRing());
		values.put("volume_music", vp.getVolumeMusic());
		values.put("volume_voice_call", vp.getVolumeCall());
		values.put("volume_alarm", vp.getVolumeAlarm());
		values.put("volume_notification", vp.getVolumeNotification());
		values.put("volume_system", vp.getVolumeSystem());

		values.put("volume_mode", vp.getVolumeMode());

		// updating row
		db.update("tbl_profiles", values, "id = ?",
				new String[] { String.valueOf(vp.getId()) });

		db.close(); // Closing database connection
	}

	// Update in the schedules.
	public void updateRecord(VolumeSchedule vs) {
		SQLiteDatabase db = this.getWritableDatabase();

		// All columns are rewritten, so the bean must carry every field, not just the changed
		// ones.
		ContentValues values = new ContentValues();
		values.put("ref_profile_id", vs.getRefProfileId());
		values.put("start_time", vs.getStartTime());

		values.put("monday", vs.getMONDAY());
		values.put("tuesday", vs.getTUESDAY());
		values.put("wednesday", vs.getWEDNESDAY());
		values.put("thursday", vs.getTHURSDAY());
		values.put("friday", vs.getFRIDAY());
		values.put("saturday", vs.getSATURDAY());
		values.put("sunday", vs.getSUNDAY());

		// updating row
		db.update("tbl_scheduler", values, "id = ?",
				new String[] { String.valueOf(vs.getId()) });

		db.close(); // Closing database connection
	}

	/*
	 * Delete row from table.
	 */
	// Deletes profile from DB.
	public void delete(VolumeProfile vp) {
		// Only the tbl_profiles row is removed; schedules whose ref_profile_id points to it stay
		// in tbl_scheduler.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("tbl_profiles", "id = ?",
				new String[] { String.valueOf(vp.getId()) });
		db.close(); // Closing database connection
	}

	// Deletes schedule from DB and cancels its alarm.
	public void delete(VolumeSchedule vs) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("tbl_scheduler", "id = ?",
				new String[] { String.valueOf(vs.getId()) });
		db.close(); // Closing database connection

		// Alarm takes a list of schedules, so the single schedule is wrapped in one; the database
		// is already closed at this point.
		ArrayList<VolumeSchedule> lst = new ArrayList<VolumeSchedule>();
		lst.add(vs);

		Alarm a = new Alarm(context, lst);
		a.cancelAlarm();
	}

	/**
	 * IF NOT EXISTS lets onCreate run again from DropTable without failing on tables that still
	 * exist.
	 */
	final String CREATE_TABLE_PROFILES = "CREATE TABLE IF NOT EXISTS tbl_profiles("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT," + "profile_name TEXT,"
			+ "volume_ring INTEGER," + "volume_music INTEGER,"
			+ "volume_voice_call INTEGER," + "volume_alarm INTEGER,"
			+ "volume_notification INTEGER," + "volume_system INTEGER,"
			+ "volume_mode INTEGER" + ");";

	final String CREATE_TABLE_SCHEDULER = "CREATE TABLE tbl_scheduler("
			+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "ref_profile_id INTEGER,"
			+ "start_time NUMERIC,"
			+ "monday INTEGER,"
			+ "tuesday INTEGER,"
			+ "wednesday  INTEGER,"
			+ "thursday INTEGER,"
			+ "friday INTEGER, saturday INTEGER," + "sunday INTEGER,"
			+ "all INTEGER," + "none INTEGER" + ");";

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_PROFILES);

		// The column order here is what every cursor.getInt(n) read of schedules relies on.
		final String CREATE_TABLE_SCHEDULES = "CREATE TABLE IF NOT EXISTS tbl_scheduler("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "ref_profile_id INTEGER,"
				+ "start_time NUMERIC,"
				+ "monday INTEGER,"
				+ "tuesday INTEGER,"
				+ "wednesday  INTEGER,"
				+ "thursday INTEGER,"
				+ "friday INTEGER, saturday INTEGER," + "sunday INTEGER" + ");";

		db.execSQL(CREATE_TABLE_SCHEDULES);

		final String CREATE_TABLE_LOCATION = "CREATE TABLE IF NOT EXISTS tbl_location("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "ref_profile_id INTEGER," + "address TEXT,"
				+ "latitude REAL," + "longtitude REAL" + ");";

		db.execSQL(CREATE_TABLE_LOCATION);

		final String CREATE_TABLE_NET = "CREATE TABLE IF NOT EXISTS tbl_wifi("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "ref_profile_id INTEGER," + "network_id INTEGER,"
				+ "network_ssid TEXT" + ");";

		db.execSQL(CREATE_TABLE_NET);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the 1 to 2 step is handled: tbl_wifi is dropped and recreated, losing its rows,
		// while profiles and schedules are untouched.
		if (oldVersion == 1 && newVersion == 2) {
			db.execSQL("DROP TABLE IF EXISTS tbl_wifi");

			final String CREATE_TABLE_NET = "CREATE TABLE tbl_wifi("
					+ "id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "ref_profile_id INTEGER," + "network_id INTEGER,"
					+ "network_ssid TEXT" + ");";

			db.execSQL(CREATE_TABLE_NET);
		}
	}

}
