/*
 * Points the shared helper at another file; all opening behaviour comes from MySQLiteHelper.
 */
package com.solmeria.an.plugin.b16kb.spanish;

import android.content.Context;

/** Opens dcts1.db, the two-letter dictionary, unpacked from spdct2s.jpg. */
public class MySQLiteHelper1 extends MySQLiteHelper {

	public MySQLiteHelper1(Context context) {
		super(context, "dcts1.db");
	}
}
