/*
 * Since the base onCreate is empty, this helper never builds the user tables itself.
 */
package com.solmeria.an.plugin.b16kb.spanish;

import android.content.Context;

/** Opens usdb.db, the user database. */
public class MySQLiteHelperu extends MySQLiteHelper {

	public MySQLiteHelperu(Context context) {
		super(context, "usdb.db");
	}
}
