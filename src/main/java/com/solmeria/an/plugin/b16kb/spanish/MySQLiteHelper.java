/*
 * A SQLiteOpenHelper fixed at schema version 1 whose create and upgrade hooks do nothing, so
 * opening a file only exposes the tables it already holds. Subclasses reuse it through the
 * package-private constructor, which takes the file name.
 */
package com.solmeria.an.plugin.b16kb.spanish;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens dcts.db, the first-letter dictionary unpacked from spdct1s.jpg. The helpers for the
 * other databases extend it with their own file name. None creates anything: the dictionaries
 * arrive as copied files and DctService.onBind creates the user tables.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

	public MySQLiteHelper(Context context) {
		this(context, "dcts.db");
	}

	MySQLiteHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
