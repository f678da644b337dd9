/*
 * Reuses the base helper, with its version 1 and empty hooks, for another file.
 */
package com.solmeria.an.plugin.b16kb.spanish;

import android.content.Context;

/** Opens dcts2.db, the three-letter dictionary, unpacked from spdct3s.jpg. */
public class MySQLiteHelper2 extends MySQLiteHelper {

	public MySQLiteHelper2(Context context) {
		super(context, "dcts2.db");
	}
}
