/*
 * Points the base helper at this tier's file; opening never builds or migrates tables.
 */
package com.solmeria.an.plugin.b16kb.spanish;

import android.content.Context;

/** Opens dcts3.db, the four- and five-letter dictionary, unpacked from spdct4s.jpg. */
public class MySQLiteHelper3 extends MySQLiteHelper {

	public MySQLiteHelper3(Context context) {
		super(context, "dcts3.db");
	}
}
