/*
 * Opens or creates the named SQLite database at version 1. onCreate and onUpgrade do nothing, so a
 * new file starts with no tables and a version change alters nothing.
 */
package com.solbeno.yf.meina;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbAdapter extends SQLiteOpenHelper {

	public DbAdapter(Context context, String name) {
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
