/*
 * Wraps one SQLite database, opened through DbAdapter, behind static helpers that run raw SQL
 * strings. The constructor must run first, because it sets the static helper that every static
 * method uses, and a later construction replaces it for all callers. Writes report failure only
 * through a log line or a false return, and Search turns the first three columns of each row into
 * JSON objects.
 */
package com.solbeno.yf.meina;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Operatdb {
	private static Context context;
	static DbAdapter dbHelper;

	public Operatdb(Context context, String dbname, String exc) {
		Operatdb.context = context;
		dbHelper = new DbAdapter(context, dbname);
	}

	public static void Update(String sql) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {

			db.execSQL(sql);
			db.close();
		} catch (SQLException e) {
			Log.i("err", "update failed");
		}
	}
	/**
	 * Rows are placed at index total and onward, so a caller passing 2 gets JSON null at indices 0
	 * and 1 and the first row at 2.
	 */
	public static JSONArray Search(String sql, int total) {
		JSONArray rows = new JSONArray();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String output_id;
		String person_name;
		String sign;
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			// Columns are read by position, so the query must select id, name and sign in that
			// order.
			output_id = cursor.getString(0);
			person_name = cursor.getString(1);
			sign = cursor.getString(2);
			JSONObject json = new JSONObject();
			try {
				json.put("id", output_id);
				json.put("name", person_name);
				json.put("sign", sign);
				rows.put(total, json);
				total++;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		return rows;
	}

	public static boolean Add(String sql) {
		boolean re = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.execSQL(sql);
			db.close();
			re = true;
		} catch (SQLException e) {
			re = false;
			Log.i("err", "insert failed");
		}
		return re;
	}

	public static boolean delete(String sql) {
		boolean re = false;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL(sql);
			re = true;
		} catch (SQLException e) {
			re = false;
			Log.i("err", "delete failed");
		}
		return re;
	}
	/**
	 * Counts matching table entries in the sqlite_master catalog after trimming the name; any
	 * exception leaves the result false.
	 */
	public boolean tableIsExist(String tableName) {
        boolean result = false;
        if (tableName == null) {
            return false;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
        	db = dbHelper.getReadableDatabase();
            String sql = "select count(*) as c from Sqlite_master where type ='table' and name = ? ";
            cursor = db.rawQuery(sql, new String[] { tableName.trim() });
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            cursor.close();
        } catch (Exception e) {
        }
        return result;
	}
}
