/*
 * Serves word candidates to a bound client. onBind unpacks four gzipped dictionary databases when
 * they are missing, creates a user database of 27 tables and opens read handles. CandidateList
 * searches the user table and then dictionary tables split by one to five leading letters. When
 * nothing matches, it tries a doubled-letter correction, a two-word split and wildcard patterns,
 * or falls back to the last good list. addUsDb and delUsDb keep use counts and each word's five
 * latest followers, and sendKeys loads the key pairs the correction reads. Binder fields carry
 * state between CandidateList calls, and an empty composing string resets the per-word part of it.
 */
package com.solmeria.an.plugin.b16kb.spanish;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.os.RemoteException;

import com.solmeria.plugin.IDctService;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * onBind is the only lifecycle override. The database handles below are assigned there before the
 * binder is returned, so every binder call finds them open.
 */
public class DctService extends Service {

	/**
	 * One open helper per database file, each built at construction with this service as context.
	 * Only DBHlpu is asked for writable handles, by addUsDb and delUsDb. The other four are opened
	 * read-only in onBind.
	 */
	MySQLiteHelper DBHlp = new MySQLiteHelper(this);
	MySQLiteHelper1 DBHlp1 = new MySQLiteHelper1(this);
	MySQLiteHelper2 DBHlp2 = new MySQLiteHelper2(this);
	MySQLiteHelper3 DBHlp3 = new MySQLiteHelper3(this);
	MySQLiteHelperu DBHlpu = new MySQLiteHelperu(this);

	/**
	 * rDB serves the first tier: tables named SPN plus the letterTable index of the first letter.
	 * rDB1 and rDB2 serve the tables picked by twoLetterTable and threeLetterTable. rDB3 serves
	 * both the fourLetterTable tables and the SPN99 tables picked by fiveLetterTable. Each
	 * dictionary row is read with spn in column 0 and f in column 1.
	 */
	SQLiteDatabase rDB;
	/**
	 * Readable handle on the user tables usTB0 to usTB26. addUsDb and delUsDb close it before
	 * writing through a writable handle and then assign a fresh readable one. Any other reference
	 * kept to the old handle would therefore point at a closed database.
	 */
	SQLiteDatabase uDB;
	SQLiteDatabase rDB1;
	SQLiteDatabase rDB2;
	SQLiteDatabase rDB3;

	/**
	 * Implements the client interface. Its fields keep the state of one typing session and are
	 * shared by every caller of this service.
	 */
	private final IDctService.Stub myBinder = new IDctService.Stub() {
		// Sixteen rows filled by sendKeys. Each row holds a letter in column 0 and, in column 1,
		// the character that doubledLetter looks up to find it. Rows that are not filled hold 0.
		private char[][] key = new char[16][2];
		// The list last returned by the main prefix search, kept by reference. Later calls that
		// find nothing may return this same object again, after changing slot 0 to a fallback flag
		// and slot 2 to the new composing text. delUsDb clears it after a deletion.
		List<String> prlist = null;
		// Counts consecutive non-empty calls whose main prefix search added nothing to temp. A
		// successful search resets it, and so does an empty composing string.
		int misses = 0;
		// Counts consecutive non-empty calls in which neither temp nor ssp received a word.
		// Together with misses, it decides rr, the flag written into slot 0 of fallback results.
		int streak = 0;
		// The search text of the last successful main search, lowercased and with any doubled
		// prefix applied. It marks where the doubling search starts and is the base that
		// commonPart is cut from.
		String lastCommon = "";
		// Set from corrected after a successful doubled-letter correction. Its length is one more than
		// the typed text it replaced for each doubling counted in dblnum.
		String doublePrefix = "";
		int dblnum = 0;

		// Written only by preWord. It is true when the text before the word is empty, is a single
		// space, ends with a newline, or ends with a space after '.', '?', '!' or another space.
		// The empty-composing branch uses it to capitalise follower suggestions, and addUsDb uses
		// it to store a capitalised word in lowercase.
		boolean autoup = false;

		// Slots 0-2 of the returned list hold a status flag, the default pick and the composing text.
		@Override
		public List<String> CandidateList(String beforecursor, String aftercursor,
				String composing, int numofreturn, boolean mode) {
			// temp grows to at most T+2 entries: three header slots and T-1 candidates. For
			// numofreturn 10 that is 12 entries holding 9 words. The searches for a non-empty word
			// each carry LIMIT T, so one table never yields more than T rows.
			List<String> temp = new ArrayList<String>();

			// An empty composing string starts a new word, so the per-word state is cleared. The
			// result then has only two '0' header entries, so follower suggestions start at index
			// 2 rather than 3, and slot 2 does not hold the composing text. prlist is not cleared
			// here.
			if (composing.equals("")) {
				streak = 0;
				misses = 0;
				lastCommon = "";
				doublePrefix = "";
				dblnum = 0;
				temp.add("0");
				temp.add("0");

				// With composing empty, preWord scans the whole text before the cursor and also
				// sets autoup, which is used below. Example: before-cursor text 'hola ' gives pre
				// 'hola'. An empty before-cursor text gives no word and therefore no suggestions.
				String pre = preWord(composing, beforecursor);

				if (!pre.equals("")) {
					// select * returns cr, c and af1 to af5 in the order onBind created them, so
					// indexes 2 to 6 are the five followers stored by addUsDb, newest first. Only
					// the first matching row is read and empty follower slots are skipped. At most
					// five words therefore follow the two headers.
					Cursor ca = uDB.rawQuery("select * from usTB" + letterTable(pre.charAt(0)) + " where upper(cr) = upper(?)",
							new String[] { pre });
					if (ca.getCount() > 0) {
						ca.moveToFirst();
						if (!ca.getString(2).equals(""))
							if (autoup) {
								temp.add(cap(ca.getString(2)));
							} else {
								temp.add(ca.getString(2));
							}
						if (!ca.getString(3).equals(""))
							if (autoup) {
								temp.add(cap(ca.getString(3)));
							} else {
								temp.add(ca.getString(3));
							}
						if (!ca.getString(4).equals(""))
							if (autoup) {
								temp.add(cap(ca.getString(4)));
							} else {
								temp.add(ca.getString(4));
							}
						if (!ca.getString(5).equals(""))
							if (autoup) {
								temp.add(cap(ca.getString(5)));
							} else {
								temp.add(ca.getString(5));
							}
						if (!ca.getString(6).equals(""))
							if (autoup) {
								temp.add(cap(ca.getString(6)));
							} else {
								temp.add(ca.getString(6));
							}
					}
					ca.close();
				}

			} else {

				boolean upper = false;

				String cmps = "";
				int T = numofreturn;

				// A capital first letter is remembered in upper, and the search runs on the
				// lowercased text. Every candidate is then passed through cap so the list matches
				// the typed capital. Example: 'Cas' searches 'cas' and returns 'Casa'. The tier
				// lookups need the lowercase form because their bounds are lowercase.
				if (Character.isUpperCase(composing.charAt(0))) {
					upper = true;
					cmps = low(composing);
				} else {
					cmps = composing;
				}

				temp.add("");
				temp.add("");
				temp.add("");

				// While a doubled-letter correction is active, its corrected prefix replaces the
				// typed letters it was built from. Example: doublePrefix 'calle', dblnum 1, typed
				// 'ca1es'. Here 5 - 1 = 4 typed letters are covered, so cmps becomes 'calle' + 's'
				// = 'calles' and slot 0 becomes 'a'. Deleting back to 'ca1' (3 < 4) drops the
				// correction and lastCommon.
				if (!doublePrefix.equals("")) {
					if (cmps.length() < doublePrefix.length() - dblnum) {
						doublePrefix = "";
						dblnum = 0;
						lastCommon = "";
					} else {
						cmps = doublePrefix + cmps.substring(doublePrefix.length() - dblnum);
						temp.set(0, "a");
					}
				}

				String s1 = "";
				// n indexes both the user table usTB n and the first dictionary tier SPN n.
				// letterTable folds case, so 'C' and 'c' share index 2.
				int n = letterTable(cmps.charAt(0));
				Cursor ca;
				boolean t = false;

				// User words come first. This is a prefix match in which words of exactly the
				// typed length sort before longer ones, then by use count c. Example: for 'casa',
				// 'casa' comes before 'casado' whatever their counts. The text is bound as a
				// parameter, and only integers are spliced into the SQL.
				ca = uDB.rawQuery("select cr from usTB" + n
						+ " where upper(cr) like upper(?)" + " order by (case when length(cr)="
						+ cmps.length() + " then 1 else 2 end)"
						+ ", c desc limit " + T, new String[] { cmps + "%" });
				String sr;
				if (ca.getCount() > 0) {
					ca.moveToFirst();
					do {
						if (upper) {
							sr = cap(ca.getString(0));
						} else {
							sr = ca.getString(0);
						}
						if (!temp.contains(sr)) {
							if (temp.size() < T + 2) {
								temp.add(sr);
							} else {
								break;
							}
						} else {
							// In a do-while, continue jumps to the moveToNext test, so a word
							// already listed is skipped and the scan moves on. break stops the
							// scan once the list is full.
							continue;
						}
					} while (ca.moveToNext());
				}
				ca.close();
				// ssp holds dictionary words whose f is 20001 or more. They count toward the cap
				// while the tiers run. They are appended after the words with lower f, and only if
				// the search succeeds.
				List<String> ssp = new ArrayList<String>();
				if (temp.size() < T + 2) {
					// Each dictionary tier runs only while room is left and uses the same
					// exact-length-first order, without a count. Rows with f below 20001 go
					// straight into temp and the rest go into ssp. Each list is checked for
					// repeats before adding.
					ca = rDB.rawQuery("select * from SPN" + n + " where upper(spn) like upper(?)"
							+ " order by (case when length(spn)="
							+ cmps.length()
							+ " then 1 else 2 end)"
							+ "  limit "
							+ T, new String[] { cmps + "%" });

					if (ca.getCount() > 0) {
						ca.moveToFirst();
						do {
							if (upper) {
								sr = cap(ca.getString(0));
							} else {
								sr = ca.getString(0);
							}
							int f = ca.getInt(1);

							if (temp.size() + ssp.size() < T + 2) {
								if (f < 20001) {
									if (!temp.contains(sr)) {
										temp.add(sr);
									}
								} else {
									if (!ssp.contains(sr)) {
										ssp.add(sr);
									}
								}
							} else {
								break;
							}
						} while (ca.moveToNext());
					}
					ca.close();
				}

				// The two-letter tier needs at least two letters. twoLetterTable picks the single
				// table whose range covers the lowercased first two letters.
				if (temp.size() < T + 2 && cmps.length() > 1) {
					String s = "";
					s = cmps.substring(0, 2);
					s = low(s);

					ca = rDB1.rawQuery("select * from SPN" + twoLetterTable(s)
							+ " where upper(spn) like upper(?)"
							+ " order by (case when length(spn)="
							+ cmps.length()
							+ " then 1 else 2 end)"
							+ "  limit "
							+ T, new String[] { cmps + "%" });
					if (ca.getCount() > 0) {
						ca.moveToFirst();
						do {
							if (upper) {
								sr = cap(ca.getString(0));
							} else {
								sr = ca.getString(0);
							}
							int f = ca.getInt(1);
							if (temp.size() + ssp.size() < T + 2) {
								if (f < 20001) {
									if (!temp.contains(sr)) {
										temp.add(sr);
									}
								} else {
									if (!ssp.contains(sr)) {
										ssp.add(sr);
									}
								}
							} else {
								break;
							}
						} while (ca.moveToNext());
					}
					ca.close();
				}

				// s1 keeps the lowercased three-letter prefix, which the four-letter tier's
				// has4LetterPrefix check reads. When this tier does not run, s1 stays '' and that
				// check fails.
				if (temp.size() + ssp.size() < T + 2 && cmps.length() > 2) {
					s1 = cmps.substring(0, 3);
					s1 = low(s1);

					ca = rDB2.rawQuery("select * from SPN" + threeLetterTable(s1)
							+ " where upper(spn) like upper(?)"
							+ " order by (case when length(spn)="
							+ cmps.length()
							+ " then 1 else 2 end)"
							+ "  limit "
							+ T, new String[] { cmps + "%" });

					if (ca.getCount() > 0) {
						ca.moveToFirst();
						do {
							if (upper) {
								sr = cap(ca.getString(0));
							} else {
								sr = ca.getString(0);
							}
							int f = ca.getInt(1);

							if (temp.size() + ssp.size() < T + 2) {
								if (f < 20001) {
									if (!temp.contains(sr)) {
										temp.add(sr);
									}
								} else {
									if (!ssp.contains(sr)) {
										ssp.add(sr);
									}
								}
							} else {
								break;
							}
						} while (ca.moveToNext());
					}
					ca.close();
				}

				// Four-letter tables exist only under the three-letter prefixes listed in
				// has4LetterPrefix. Example: 'contar' has prefix 'con', which is listed, and
				// fourLetterTable('cont') gives 11, so the query goes to SPN11 in rDB3.
				if (temp.size() + ssp.size() < T + 2 && cmps.length() > 3
						&& has4LetterPrefix(s1)) {
					s1 = cmps.substring(0, 4);
					s1 = low(s1);
					ca = rDB3.rawQuery("select * from SPN" + fourLetterTable(s1)
							+ " where upper(spn) like upper(?)"
							+ " order by (case when length(spn)="
							+ cmps.length()
							+ " then 1 else 2 end)"
							+ "  limit "
							+ T, new String[] { cmps + "%" });
					if (ca.getCount() > 0) {
						ca.moveToFirst();
						do {
							if (upper) {
								sr = cap(ca.getString(0));
							} else {
								sr = ca.getString(0);
							}
							int f = ca.getInt(1);
							if (temp.size() + ssp.size() < T + 2) {
								if (f < 20001) {
									if (!temp.contains(sr)) {
										temp.add(sr);
									}
								} else {
									if (!ssp.contains(sr)) {
										ssp.add(sr);
									}
								}
							} else {
								break;
							}
						} while (ca.moveToNext());
					}
					ca.close();
				}

				// has5LetterPrefix sees s1 as the four-letter prefix just set, so this tier only
				// runs after the four-letter one did. Its tables are named SPN99 followed by the
				// fiveLetterTable index, inside rDB3.
				if (temp.size() + ssp.size() < T + 2 && cmps.length() > 4 && has5LetterPrefix(s1)) {
					s1 = cmps.substring(0, 5);
					s1 = low(s1);
					ca = rDB3.rawQuery("select * from SPN99" + fiveLetterTable(s1)
							+ " where upper(spn) like upper(?)"
							+ " order by (case when length(spn)="
							+ cmps.length()
							+ " then 1 else 2 end)"
							+ "  limit "
							+ T, new String[] { cmps + "%" });
					if (ca.getCount() > 0) {
						ca.moveToFirst();
						do {
							if (upper) {
								sr = cap(ca.getString(0));
							} else {
								sr = ca.getString(0);
							}
							int f = ca.getInt(1);
							if (temp.size() + ssp.size() < T + 2) {
								if (f < 20001) {
									if (!temp.contains(sr)) {
										temp.add(sr);
									}
								} else {
									if (!ssp.contains(sr)) {
										ssp.add(sr);
									}
								}
							} else {
								break;
							}
						} while (ca.moveToNext());
					}
					ca.close();
				}

				// streak counts calls in which no tier gave any word, ssp included. misses, set
				// below, counts calls in which temp got none. So a call whose only words are
				// high-f words in ssp resets streak but still raises misses.
				if (temp.size() + ssp.size() > 3) {
					streak = 0;
				} else {
					streak++;
				}
				// More than the three headers means the main search found words. misses is reset,
				// lastCommon records the search text, and the held-back ssp words fill any room
				// left.
				if (temp.size() > 3) {
					misses = 0;
					lastCommon = cmps;
					if (ssp.size() > 0) {
						for (int i = 0; i < ssp.size()
								&& temp.size() < T + 2; i++) {
							if (!temp.contains(ssp.get(i))) {
								temp.add(ssp.get(i));
							}
						}
					}
					// If the typed text is itself a candidate, it becomes the default pick and
					// moves to slot 3. Example: the user table gives 'casado' at index 3 and the
					// first tier gives 'casa' at index 4. Typing 'casa' then moves 'casa' to slot
					// 3 and puts it in slot 1. Otherwise slot 1 takes the first candidate, from
					// slot 3.
					String cmps1;
					if (upper) {
						cmps1 = cap(cmps);
					} else {
						cmps1 = cmps;
					}
					int index = temp.indexOf(cmps1);
					if (index > 0) {
						if (temp.get(1).equals("")) {
							temp.set(1, cmps1);
							temp.remove(index);
							temp.add(3, cmps1);
						}
					} else if (temp.get(1).equals("")) {
						temp.set(1, temp.get(3));
					}
					temp.set(2, composing);
					// prlist now refers to this list, and later misses may modify and return this
					// same object.
					prlist = temp;
					return temp;
				}// 4 or more return.
				else {
					// rr is the flag for fallback results. It is 0 when streak is 0, which here
					// means only ssp had words. It is 1 on the first empty call after a hit, and 2
					// when streak is 1 but the previous call already missed temp. From the second
					// empty call in a row on, it equals streak.
					misses++;
					int rr;
					if (streak == 1) {
						if (misses > 1) {
							rr = 2;
						} else {
							rr = 1;
						}
					} else if (streak == 0) {
						rr = 0;
					} else {
						rr = streak;
					}
					List<String> temp1 = new ArrayList<String>();
					// corrected is the typed text with one character replaced by a doubled l, r or
					// c, as mapped by the key pairs from sendKeys. It is one letter longer than
					// cmps, or '' when no character maps.
					String corrected = "";

					// Try doubling a letter (c, l, r) to build a corrected prefix.
					if (lastCommon.length() > 0) {
						t = false;

						// With lastCommon set, the search runs right to left, first over the
						// letters from the end of lastCommon on, so the newest mapped character
						// wins. Example: key pair 'l','1', cmps 'ca1e', lastCommon 'ca'. At i = 3
						// nothing maps; at i = 2, '1' maps to 'l', so corrected is 'calle'.
						for (int i = cmps.length() - 1; i > lastCommon.length() - 2; i--) {
							String s = doubledLetter(cmps.charAt(i));
							if (!s.equals("")) {
								corrected = cmps.substring(0, i) + s
										+ s
										+ cmps.substring(i + 1);
								t = true;
								break;
							}
						}
						// Only when nothing maps there are the earlier letters tried, again right
						// to left. A one-letter lastCommon has no earlier letters, because the
						// first loop already reached index 0.
						if (!t) {
							if (lastCommon.length() > 1) {
								for (int i = lastCommon.length() - 2; i > -1; i--) {
									String s = doubledLetter(cmps.charAt(i));
									if (!s.equals("")) {
										corrected = cmps.substring(0, i) + s
												+ s
												+ cmps.substring(i + 1);
										break;
									}
								}
							}
						}
					} else {
						// With no lastCommon, the search runs left to right from index 1. The
						// first letter is therefore never doubled, and the leftmost mapped
						// character wins.
						for (int i = 1; i < cmps.length(); i++) {
							String s = doubledLetter(cmps.charAt(i));
							if (!s.equals("")) {
								corrected = cmps.substring(0, i) + s
										+ s
										+ cmps.substring(i + 1);
								break;
							}
						}
					}
					if (!corrected.equals("")) {// if there is a fixed prefix.
						// The corrected text runs through the same five tiers as the main search,
						// capped by temp plus temp1. Dictionary words with f of 20001 or more go
						// to temp1, kept apart from the ssp words of the first search.
						n = letterTable(corrected.charAt(0));

						ca = uDB.rawQuery("select cr from usTB" + n
								+ " where upper(cr) like upper(?)" + " order by (case when length(cr)="
								+ corrected.length() + " then 1 else 2 end)"
								+ ", c desc limit " + T, new String[] { corrected + "%" });

						if (ca.getCount() > 0) {
							ca.moveToFirst();
							do {
								if (upper) {
									sr = cap(ca.getString(0));
								} else {
									sr = ca.getString(0);
								}
								if (!temp.contains(sr)) {
									if (temp.size() < T + 2) {
										temp.add(sr);
									} else {
										break;
									}
								} else {
									continue;
								}
							} while (ca.moveToNext());
						}
						ca.close();
						if (temp.size() + temp1.size() < T + 2) {
							ca = rDB.rawQuery("select * from SPN" + n
									+ " where upper(spn) like upper(?)"
									+ " order by (case when length(spn)="
									+ corrected.length()
									+ " then 1 else 2 end)"
									+ "  limit "
									+ T, new String[] { corrected + "%" });

							if (ca.getCount() > 0) {
								ca.moveToFirst();
								do {
									if (upper) {
										sr = cap(ca.getString(0));
									} else {
										sr = ca.getString(0);
									}
									int f = ca.getInt(1);

									if (temp.size() + temp1.size() < T + 2) {
										if (f < 20001) {
											if (!temp.contains(sr)) {
												temp.add(sr);
											}
										} else {
											if (!temp1.contains(sr)) {
												temp1.add(sr);
											}
										}
									} else {
										break;
									}
								} while (ca.moveToNext());
							}
							ca.close();
						}

						if (temp.size() + temp1.size() < T + 2
								&& corrected.length() > 1) {
							String s = "";
							s = corrected.substring(0, 2);
							s = low(s);

							ca = rDB1.rawQuery("select * from SPN"
									+ twoLetterTable(s)
									+ " where upper(spn) like upper(?)"
									+ " order by (case when length(spn)="
									+ corrected.length()
									+ " then 1 else 2 end)"
									+ "  limit "
									+ T, new String[] { corrected + "%" });
							if (ca.getCount() > 0) {
								ca.moveToFirst();
								do {
									if (upper) {
										sr = cap(ca.getString(0));
									} else {
										sr = ca.getString(0);
									}
									int f = ca.getInt(1);
									if (temp.size() + temp1.size() < T + 2) {
										if (f < 20001) {
											if (!temp.contains(sr)) {
												temp.add(sr);
											}
										} else {
											if (!temp1.contains(sr)) {
												temp1.add(sr);
											}
										}
									} else {
										break;
									}
								} while (ca.moveToNext());
							}
							ca.close();
						}

						if (temp.size() + temp1.size() < T + 2
								&& corrected.length() > 2) {
							s1 = corrected.substring(0, 3);
							s1 = low(s1);

							ca = rDB2.rawQuery("select * from SPN"
									+ threeLetterTable(s1)
									+ " where upper(spn) like upper(?)"
									+ " order by (case when length(spn)="
									+ corrected.length()
									+ " then 1 else 2 end)"
									+ "  limit "
									+ T, new String[] { corrected + "%" });

							if (ca.getCount() > 0) {
								ca.moveToFirst();
								do {
									if (upper) {
										sr = cap(ca.getString(0));
									} else {
										sr = ca.getString(0);
									}
									int f = ca.getInt(1);

									if (temp.size() + temp1.size() < T + 2) {
										if (f < 20001) {
											if (!temp.contains(sr)) {
												temp.add(sr);
											}
										} else {
											if (!temp1.contains(sr)) {
												temp1.add(sr);
											}
										}
									} else {
										break;
									}
								} while (ca.moveToNext());
							}
							ca.close();
						}

						if (temp.size() + temp1.size() < T + 2
								&& corrected.length() > 3 && has4LetterPrefix(s1)) {
							s1 = corrected.substring(0, 4);
							s1 = low(s1);
							ca = rDB3.rawQuery("select * from SPN"
									+ fourLetterTable(s1)
									+ " where upper(spn) like upper(?)"
									+ " order by (case when length(spn)="
									+ corrected.length()
									+ " then 1 else 2 end)"
									+ "  limit "
									+ T, new String[] { corrected + "%" });
							if (ca.getCount() > 0) {
								ca.moveToFirst();
								do {
									if (upper) {
										sr = cap(ca.getString(0));
									} else {
										sr = ca.getString(0);
									}
									int f = ca.getInt(1);
									if (temp.size() + temp1.size() < T + 2) {
										if (f < 20001) {
											if (!temp.contains(sr)) {
												temp.add(sr);
											}
										} else {
											if (!temp1.contains(sr)) {
												temp1.add(sr);
											}
										}
									} else {
										break;
									}
								} while (ca.moveToNext());
							}
							ca.close();
						}

						if (temp.size() + temp1.size() < T + 2
								&& corrected.length() > 4 && has5LetterPrefix(s1)) {
							s1 = corrected.substring(0, 5);
							s1 = low(s1);
							ca = rDB3.rawQuery("select * from SPN99"
									+ fiveLetterTable(s1)
									+ " where upper(spn) like upper(?)"
									+ " order by (case when length(spn)="
									+ corrected.length()
									+ " then 1 else 2 end)"
									+ "  limit "
									+ T, new String[] { corrected + "%" });
							if (ca.getCount() > 0) {
								ca.moveToFirst();
								do {
									if (upper) {
										sr = cap(ca.getString(0));
									} else {
										sr = ca.getString(0);
									}
									int f = ca.getInt(1);
									if (temp.size() + temp1.size() < T + 2) {
										if (f < 20001) {
											if (!temp.contains(sr)) {
												temp.add(sr);
											}
										} else {
											if (!temp1.contains(sr)) {
												temp1.add(sr);
											}
										}
									} else {
										break;
									}
								} while (ca.moveToNext());
							}
							ca.close();
						}
					}// end fixed prefix if.

					// ste gathers matches for composing exactly as typed. It runs only when
					// composing differs from the lowercased search text, as when doublePrefix
					// replaced its start or when a later letter is a capital. These queries keep
					// no f split, never touch temp, and cap ste alone at T+2.
					List<String> ste = new ArrayList<String>();
					// then check the composing text as typed.
					if (!cmps.equals(low(composing))) {
						n = letterTable(composing.charAt(0));

						ca = uDB.rawQuery("select cr from usTB" + n
								+ " where upper(cr) like upper(?)" + " order by (case when length(cr)="
								+ composing.length() + " then 1 else 2 end)"
								+ ", c desc limit " + T, new String[] { composing + "%" });

						if (ca.getCount() > 0) {
							ca.moveToFirst();
							do {
								if (upper) {
									sr = cap(ca.getString(0));
								} else {
									sr = ca.getString(0);
								}
								if (!ste.contains(sr)) {
									if (ste.size() < T + 2) {
										ste.add(sr);
									} else {
										break;
									}
								} else {
									continue;
								}
							} while (ca.moveToNext());
						}
						ca.close();
						if (ste.size() < T + 2) {
							ca = rDB.rawQuery("select * from SPN" + n
									+ " where upper(spn) like upper(?)"
									+ " order by (case when length(spn)="
									+ composing.length()
									+ " then 1 else 2 end)"
									+ "  limit "
									+ T, new String[] { composing + "%" });

							if (ca.getCount() > 0) {
								ca.moveToFirst();
								do {
									if (upper) {
										sr = cap(ca.getString(0));
									} else {
										sr = ca.getString(0);
									}
									if (!ste.contains(sr)) {
										if (ste.size() < T + 2) {
											ste.add(sr);
										} else {
											break;
										}
									} else {
										continue;
									}
								} while (ca.moveToNext());
							}
							ca.close();
						}

						if (ste.size() < T + 2
								&& composing.length() > 1) {
							String s = "";
							s = composing.substring(0, 2);
							s = low(s);

							ca = rDB1.rawQuery("select * from SPN"
									+ twoLetterTable(s)
									+ " where upper(spn) like upper(?)"
									+ " order by (case when length(spn)="
									+ composing.length()
									+ " then 1 else 2 end)"
									+ "  limit "
									+ T, new String[] { composing + "%" });
							if (ca.getCount() > 0) {
								ca.moveToFirst();
								do {
									if (upper) {
										sr = cap(ca.getString(0));
									} else {
										sr = ca.getString(0);
									}
									if (!ste.contains(sr)) {
										if (ste.size() < T + 2) {
											ste.add(sr);
										} else {
											break;
										}
									} else {
										continue;
									}
								} while (ca.moveToNext());
							}
							ca.close();
						}

						if (ste.size() < T + 2
								&& composing.length() > 2) {
							s1 = composing.substring(0, 3);
							s1 = low(s1);

							ca = rDB2.rawQuery("select * from SPN"
									+ threeLetterTable(s1)
									+ " where upper(spn) like upper(?)"
									+ " order by (case when length(spn)="
									+ composing.length()
									+ " then 1 else 2 end)"
									+ "  limit "
									+ T, new String[] { composing + "%" });

							if (ca.getCount() > 0) {
								ca.moveToFirst();
								do {
									if (upper) {
										sr = cap(ca.getString(0));
									} else {
										sr = ca.getString(0);
									}
									if (!ste.contains(sr)) {
										if (ste.size() < T + 2) {
											ste.add(sr);
										} else {
											break;
										}
									} else {
										continue;
									}
								} while (ca.moveToNext());
							}
							ca.close();
						}

						if (ste.size() < T + 2
								&& composing.length() > 3 && has4LetterPrefix(s1)) {
							s1 = composing.substring(0, 4);
							s1 = low(s1);
							ca = rDB3.rawQuery("select * from SPN"
									+ fourLetterTable(s1)
									+ " where upper(spn) like upper(?)"
									+ " order by (case when length(spn)="
									+ composing.length()
									+ " then 1 else 2 end)"
									+ "  limit "
									+ T, new String[] { composing + "%" });
							if (ca.getCount() > 0) {
								ca.moveToFirst();
								do {
									if (upper) {
										sr = cap(ca.getString(0));
									} else {
										sr = ca.getString(0);
									}
									if (!ste.contains(sr)) {
										if (ste.size() < T + 2) {
											ste.add(sr);
										} else {
											break;
										}
									} else {
										continue;
									}
								} while (ca.moveToNext());
							}
							ca.close();
						}

						if (ste.size() < T + 2
								&& composing.length() > 4 && has5LetterPrefix(s1)) {
							s1 = composing.substring(0, 5);
							s1 = low(s1);
							ca = rDB3.rawQuery("select * from SPN99"
									+ fiveLetterTable(s1)
									+ " where upper(spn) like upper(?)"
									+ " order by (case when length(spn)="
									+ composing.length()
									+ " then 1 else 2 end)"
									+ "  limit "
									+ T, new String[] { composing + "%" });
							if (ca.getCount() > 0) {
								ca.moveToFirst();
								do {
									if (upper) {
										sr = cap(ca.getString(0));
									} else {
										sr = ca.getString(0);
									}
									if (!ste.contains(sr)) {
										if (ste.size() < T + 2) {
											ste.add(sr);
										} else {
											break;
										}
									} else {
										continue;
									}
								} while (ca.moveToNext());
							}
							ca.close();
						}
					}

					// Success with the doubled prefix stores corrected and bumps dblnum, so later
					// keystrokes continue from the corrected text. Extra hits are appended in the
					// order temp1, ssp, ste.
					if (temp.size() > 3) {
						doublePrefix = corrected;
						dblnum++;
						// The side lists are appended in turn, each only while room is left and
						// only for words not yet listed.
						if (temp1.size() > 0) {
							for (int i = 0; i < temp1.size()
									&& temp.size() < T + 2; i++) {
								if (!temp.contains(temp1.get(i))) {
									temp.add(temp1.get(i));
								}
							}
						}
						if (ssp.size() > 0) {
							for (int i = 0; i < ssp.size()
									&& temp.size() < T + 2; i++) {
								if (!temp.contains(ssp.get(i))) {
									temp.add(ssp.get(i));
								}
							}
						}
						if (ste.size() > 0) {
							for (int i = 0; i < ste.size()
									&& temp.size() < T + 2; i++) {
								if (!temp.contains(ste.get(i))) {
									temp.add(ste.get(i));
								}
							}
						}

						// Slot 0 carries 'a', the same flag that is set when a stored doubled
						// prefix was applied at the start of the call.
						temp.set(0, "a");
						// Slot 3 matched corrected as a prefix, so it is at least cmps.length() +
						// 1 long. Cutting it there gives back the corrected prefix. Example:
						// cmps "ca1e", slot 3 "calles", sr "calle".
						sr = temp.get(3).substring(0, cmps.length() + 1);
						int index = temp.indexOf(sr);
						if (index > 0) {
							if (temp.get(1).equals("")) {
								temp.set(1, sr);
								temp.remove(index);
								temp.add(3, sr);
							}
						} else if (temp.get(1).equals("")) {
							temp.set(1, temp.get(3));
						}
						temp.set(2, composing);
						return temp;
					}// 4 or more return.
					else if (temp1.size() + ssp.size() + ste.size() > 0) {
						if (temp1.size() > 0) {
							temp.set(0, "a");
							for (int i = 0; i < temp1.size() && temp.size() < T + 2; i++) {
								if (!temp.contains(temp1.get(i))) {
									temp.add(temp1.get(i));
								}
							}
						}
						if (ssp.size() > 0) {
							for (int i = 0; i < ssp.size()
									&& temp.size() < T + 2; i++) {
								if (!temp.contains(ssp.get(i))) {
									temp.add(ssp.get(i));
								}
							}
						}
						if (ste.size() > 0) {
							for (int i = 0; i < ste.size()
									&& temp.size() < T + 2; i++) {
								if (!temp.contains(ste.get(i))) {
									temp.add(ste.get(i));
								}
							}
						}
						String cmps1;
						if (upper) {
							cmps1 = cap(cmps);
						} else {
							cmps1 = cmps;
						}
						int index = temp.indexOf(cmps1);
						if (index > 0) {
							if (temp.get(1).equals("")) {
								temp.set(1, cmps1);
								temp.remove(index);
								temp.add(3, cmps1);
							}
						} else if (temp.get(1).equals("")) {
							temp.set(1, temp.get(3));
						}
						temp.set(2, composing);
						return temp;
					}

					else {// no candidates so far: try splitting into two words, then wildcard tiling.

						String commonPart = "";

						// Derives commonPart from lastCommon. Example with lastCommon
						// "hola": "holaam" gives "hola", "hol" gives "hol", and "holxam" gives
						// "hol". With a one-letter lastCommon, commonPart is that letter only if cmps
						// contains it. An empty lastCommon gives "".
						if (lastCommon.length() > 1) {
							if (cmps.contains(lastCommon)) {
								commonPart = lastCommon;
							} else {
								if (cmps.length() < lastCommon.length()) {
									commonPart = cmps;
								} else {
									commonPart = lastCommon.substring(0,
											lastCommon.length() - 1);
								}
							}
						} else {
							if (cmps.contains(lastCommon)) {
								commonPart = lastCommon;
							}
						}

						// A split needs a first word of at least two letters, text typed beyond
						// lastCommon, and at least two letters left for the second word. When commonPart
						// is cmps itself, nothing is left and the split is skipped.
						if (commonPart.length() > 1
								&& lastCommon.length() < cmps.length() && cmps.length() - commonPart.length() > 1) {
							// tf1 is set once commonPart exists as a whole word. That means any
							// row in the user table, whatever its count, or a row with f below x
							// in the dictionary tiers tried from first to fifth. The tiers stop at
							// the first hit and use the same prefix lists as the main search.
							boolean tf1 = false;
							n = letterTable(commonPart.charAt(0));

							int gc;

							ca = uDB.rawQuery("select cr from usTB" + n
									+ " where upper(cr) = upper(?)" + " limit " + T, new String[] { commonPart });
							gc = ca.getCount();
							ca.close();
							if (gc > 0) {
								tf1 = true;
							} else {

								// x limits the first word: a dictionary word must have f below
								// 10001 to start a split.
								int x = 10001;

								ca = rDB.rawQuery("select spn from SPN" + n
										+ " where upper(spn) = upper(?)" + " and f <" + x
										+ " limit " + T, new String[] { commonPart });

								gc = ca.getCount();
								ca.close();

								if (gc > 0) {
									tf1 = true;
								} else {
									if (commonPart.length() > 1) {

										String s = "";
										s = commonPart.substring(0, 2);
										s = low(s);
										ca = rDB1.rawQuery("select spn from SPN" + twoLetterTable(s)
												+ " where upper(spn) = upper(?)" + " and f <"
												+ x + " limit " + T, new String[] { commonPart });

										gc = ca.getCount();
										ca.close();

										if (gc > 0) {
											tf1 = true;
										} else {
											if (commonPart.length() > 2) {
												s1 = commonPart.substring(0, 3);
												s1 = low(s1);

												ca = rDB2.rawQuery("select spn from SPN" + threeLetterTable(s1)
														+ " where upper(spn) = upper(?)"
														+ " and f <" + x + " limit " + T, new String[] { commonPart });

												gc = ca.getCount();
												ca.close();

												if (gc > 0) {
													tf1 = true;
												} else if (commonPart.length() > 3 && has4LetterPrefix(s1)) {
													s1 = commonPart.substring(0, 4);
													s1 = low(s1);

													ca = rDB3.rawQuery("select spn from SPN" + fourLetterTable(s1)
															+ " where upper(spn) = upper(?)"
															+ " and f <" + x + " limit " + T, new String[] { commonPart });

													gc = ca.getCount();
													ca.close();

													if (gc > 0) {
														tf1 = true;
													} else if (commonPart.length() > 4 && has5LetterPrefix(s1)) {
														s1 = commonPart.substring(0, 5);
														s1 = low(s1);

														ca = rDB3.rawQuery("select spn from SPN99" + fiveLetterTable(s1)
																+ " where upper(spn) = upper(?)"
																+ " and f <" + x + " limit " + T, new String[] { commonPart });

														if (ca.getCount() > 0) {
															tf1 = true;
														}
														ca.close();
													}
												}
											}
										}
									}
								}
							}

							String rmdr = "";
							// rmdr is the text after commonPart. The split condition above leaves
							// it at least two letters long, so charAt(0) below always has a
							// character to read.
							rmdr = cmps.substring(commonPart.length());

							// Candidates are the first word, a space, then a word starting with
							// the remainder. Example: commonPart "hola", cmps "holaami" gives "hola "
							// followed by stored words starting with "ami". Only rows with f below
							// 20001 are used.
							if (tf1 && !rmdr.equals("")) {
								// The second word is searched by rmdr's first letters through
								// every tier. Dictionary words must have f below 20001, while user
								// words have no such limit. Each candidate is the first word, a
								// space and the stored word.
								n = letterTable(rmdr.charAt(0));

								ca = uDB.rawQuery("select cr from usTB"
										+ n
										+ " where upper(cr) like upper(?)"
										+ " order by (case when length(cr)="
										+ rmdr.length()
										+ " then 1 else 2 end)"
										+ ", c desc limit " + T, new String[] { rmdr + "%" });

								if (ca.getCount() > 0) {
									ca.moveToFirst();
									do {
										if (upper) {
											sr = cap(commonPart + " " + ca.getString(0));
										} else {
											sr = commonPart + " " + ca.getString(0);
										}
										if (!temp.contains(sr)) {
											if (temp.size() < T + 2) {
												temp.add(sr);
											} else {
												break;
											}
										} else {
											continue;
										}
									} while (ca.moveToNext());
								}
								ca.close();

								if (temp.size() < T + 2) {
									ca = rDB.rawQuery(
											"select spn from SPN" + n
													+ " where upper(spn) like upper(?)"
													+ " and f <20001"
													+ " order by (case when length(spn)="
													+ rmdr.length()
													+ " then 1 else 2 end)"
													+ "  limit " + T,
											new String[] { rmdr + "%" });

									if (ca.getCount() > 0) {
										ca.moveToFirst();
										do {
											if (upper) {
												sr = cap(commonPart + " " + ca.getString(0));
											} else {
												sr = commonPart + " " + ca.getString(0);
											}
											if (!temp.contains(sr)) {
												if (temp.size() < T + 2) {
													temp.add(sr);
												} else {
													break;
												}
											} else {
												continue;
											}
										} while (ca.moveToNext());
									}
									ca.close();
								}

								if (temp.size() < T + 2
										&& rmdr.length() > 1) {
									String s = "";
									s = rmdr.substring(0, 2);
									s = low(s);

									ca = rDB1.rawQuery(
											"select spn from SPN"
													+ twoLetterTable(s)
													+ " where upper(spn) like upper(?)"
													+ " and f <20001"
													+ " order by (case when length(spn)="
													+ rmdr.length()
													+ " then 1 else 2 end)"
													+ "  limit " + T,
											new String[] { rmdr + "%" });
									if (ca.getCount() > 0) {
										ca.moveToFirst();
										do {
											if (upper) {
												sr = cap(commonPart + " " + ca.getString(0));
											} else {
												sr = commonPart + " " + ca.getString(0);
											}
											if (!temp.contains(sr)) {
												if (temp.size() < T + 2) {
													temp.add(sr);
												} else {
													break;
												}
											} else {
												continue;
											}
										} while (ca.moveToNext());
									}
									ca.close();
								}

								if (temp.size() < T + 2
										&& rmdr.length() > 2) {
									s1 = rmdr.substring(0, 3);
									s1 = low(s1);

									ca = rDB2.rawQuery(
											"select spn from SPN"
													+ threeLetterTable(s1)
													+ " where upper(spn) like upper(?)"
													+ " and f <20001"
													+ " order by (case when length(spn)="
													+ rmdr.length()
													+ " then 1 else 2 end)"
													+ "  limit " + T,
											new String[] { rmdr + "%" });

									if (ca.getCount() > 0) {
										ca.moveToFirst();
										do {
											if (upper) {
												sr = cap(commonPart + " " + ca.getString(0));
											} else {
												sr = commonPart + " " + ca.getString(0);
											}
											if (!temp.contains(sr)) {
												if (temp.size() < T + 2) {
													temp.add(sr);
												} else {
													break;
												}
											} else {
												continue;
											}
										} while (ca.moveToNext());
									}
									ca.close();
								}

								if (temp.size() < T + 2
										&& rmdr.length() > 3
										&& has4LetterPrefix(s1)) {
									s1 = rmdr.substring(0, 4);
									s1 = low(s1);
									ca = rDB3.rawQuery(
											"select spn from SPN"
													+ fourLetterTable(s1)
													+ " where upper(spn) like upper(?)"
													+ " and f <20001"
													+ " order by (case when length(spn)="
													+ rmdr.length()
													+ " then 1 else 2 end)"
													+ "  limit " + T,
											new String[] { rmdr + "%" });
									if (ca.getCount() > 0) {
										ca.moveToFirst();
										do {
											if (upper) {
												sr = cap(commonPart + " " + ca.getString(0));
											} else {
												sr = commonPart + " " + ca.getString(0);
											}
											if (!temp.contains(sr)) {
												if (temp.size() < T + 2) {
													temp.add(sr);
												} else {
													break;
												}
											} else {
												continue;
											}
										} while (ca.moveToNext());
									}
									ca.close();
								}

								if (temp.size() < T + 2
										&& rmdr.length() > 4
										&& has5LetterPrefix(s1)) {
									s1 = rmdr.substring(0, 5);
									s1 = low(s1);
									ca = rDB3.rawQuery(
											"select spn from SPN99"
													+ fiveLetterTable(s1)
													+ " where upper(spn) like upper(?)"
													+ " and f <20001"
													+ " order by (case when length(spn)="
													+ rmdr.length()
													+ " then 1 else 2 end)"
													+ "  limit " + T,
											new String[] { rmdr + "%" });
									if (ca.getCount() > 0) {
										ca.moveToFirst();
										do {
											if (upper) {
												sr = cap(commonPart + " " + ca.getString(0));
											} else {
												sr = commonPart + " " + ca.getString(0);
											}
											if (!temp.contains(sr)) {
												if (temp.size() < T + 2) {
													temp.add(sr);
												} else {
													break;
												}
											} else {
												continue;
											}
										} while (ca.moveToNext());
									}
									ca.close();
								}
							}

							if (temp.size() > 3) {
								// The split gave words, so slot 0 is '2'. The typed text is cut
								// where slot 3's first word ends, and that form becomes the
								// default only if it is a candidate. Example: cmps 'holaami', slot
								// 3 'hola amigo'. stp[0] is 'hola' and sr is 'hola ami', which is
								// listed only if a stored word is exactly 'ami'.
								temp.set(0, "2");
								String[] stp = temp.get(3).split(" ");
								sr = cmps.substring(0, stp[0].length()) + " "
										+ cmps.substring(stp[0].length());
								if (upper) {
									sr = cap(sr);
								}

								int index = temp.indexOf(sr);
								if (index > 0) {
									if (temp.get(1).equals("")) {
										temp.set(1, sr);
										temp.remove(index);
										temp.add(3, sr);
									}
								} else if (temp.get(1).equals("")) {
									temp.set(1, temp.get(3));
								}

								temp.set(2, composing);
								return temp;

							}

							if (commonPart.length() > 2) {// longer than two letters: retry with the first word one letter shorter.
								// shorterPart must pass a stricter test, f below 5001 in the
								// dictionary tiers, and the second word then starts one letter
								// earlier. Example: commonPart 'hola' and cmps 'holaami' give
								// shorterPart 'hol' and rmdr1 'aami'. rmdr1 has at least three
								// letters, since the split required two beyond commonPart.
								String shorterPart = commonPart.substring(0,
										commonPart.length() - 1);

								boolean tf2 = false;

								n = letterTable(shorterPart.charAt(0));
								ca = uDB.rawQuery("select cr from usTB"
										+ n
										+ " where upper(cr) = upper(?)" + " limit "
										+ T, new String[] { shorterPart });
								gc = ca.getCount();
								ca.close();

								if (gc > 0) {
									tf2 = true;
								} else {

									ca = rDB.rawQuery("select spn from SPN"
											+ n
											+ " where upper(spn) = upper(?)" + " and f <5001 limit " + T,
											new String[] { shorterPart });
									gc = ca.getCount();
									ca.close();
									if (gc > 0) {
										tf2 = true;
									} else {
										if (shorterPart.length() > 1) {

											String s = "";
											s = shorterPart.substring(0, 2);
											s = low(s);
											ca = rDB1.rawQuery("select spn from SPN" + twoLetterTable(s)
													+ " where upper(spn) = upper(?)"
													+ " and f <5001 limit " + T, new String[] { shorterPart });

											gc = ca.getCount();
											ca.close();

											if (gc > 0) {
												tf2 = true;
											} else {
												if (shorterPart.length() > 2) {
													s1 = shorterPart.substring(0, 3);
													s1 = low(s1);

													ca = rDB2.rawQuery("select spn from SPN" + threeLetterTable(s1)
															+ " where upper(spn) = upper(?)"
															+ " and f <5001 limit " + T, new String[] { shorterPart });

													gc = ca.getCount();
													ca.close();

													if (gc > 0) {
														tf2 = true;
													} else if (shorterPart.length() > 3 && has4LetterPrefix(s1)) {
														s1 = shorterPart.substring(0, 4);
														s1 = low(s1);

														ca = rDB3.rawQuery("select spn from SPN" + fourLetterTable(s1)
																+ " where upper(spn) = upper(?)"
																+ " and f <5001 limit " + T, new String[] { shorterPart });
														gc = ca.getCount();
														ca.close();

														if (gc > 0) {
															tf2 = true;
														} else if (shorterPart.length() > 4 && has5LetterPrefix(s1)) {
															s1 = shorterPart.substring(0, 5);
															s1 = low(s1);

															ca = rDB3.rawQuery("select spn from SPN99" + fiveLetterTable(s1)
																	+ " where upper(spn) = upper(?)"
																	+ " and f <5001 limit " + T, new String[] { shorterPart });

															if (ca.getCount() > 0) {
																tf2 = true;
															}
															ca.close();
														}
													}
												}
											}
										}
									}
								}

								String rmdr1 = "";
								rmdr1 = cmps.substring(shorterPart.length());
								if (tf2) {
									n = letterTable(rmdr1.charAt(0));

									ca = uDB.rawQuery(
											"select cr from usTB"
													+ n
													+ " where upper(cr) like upper(?)"
													+ " order by (case when length(cr)="
													+ rmdr1.length()
													+ " then 1 else 2 end)"
													+ ", c desc limit "
													+ T, new String[] { rmdr1 + "%" });

									if (ca.getCount() > 0) {
										ca.moveToFirst();
										do {
											if (upper) {
												sr = cap(shorterPart + " " + ca.getString(0));
											} else {
												sr = shorterPart + " " + ca.getString(0);
											}
											if (!temp.contains(sr)) {
												if (temp.size() < T + 2) {
													temp.add(sr);
												} else {
													break;
												}
											} else {
												continue;
											}
										} while (ca.moveToNext());
									}
									ca.close();

									if (temp.size() < T + 2) {
										ca = rDB.rawQuery(
												"select spn from SPN"
														+ n
														+ " where upper(spn) like upper(?)"
														+ " and f <20001"
														+ " order by (case when length(spn)="
														+ rmdr1.length()
														+ " then 1 else 2 end)"
														+ "  limit "
														+ T, new String[] { rmdr1 + "%" });

										if (ca.getCount() > 0) {
											ca.moveToFirst();
											do {
												if (upper) {
													sr = cap(shorterPart + " " + ca.getString(0));
												} else {
													sr = shorterPart + " " + ca.getString(0);
												}
												if (!temp.contains(sr)) {
													if (temp.size() < T + 2) {
														temp.add(sr);
													} else {
														break;
													}
												} else {
													continue;
												}
											} while (ca.moveToNext());
										}
										ca.close();
									}

									if (temp.size() < T + 2 && rmdr1.length() > 1) {
										String s = "";
										s = rmdr1.substring(0, 2);
										s = low(s);

										ca = rDB1.rawQuery("select spn from SPN" + twoLetterTable(s)
												+ " where upper(spn) like upper(?)"
												+ " and f <20001" + " order by (case when length(spn)="
												+ rmdr1.length() + " then 1 else 2 end)" + "  limit "
												+ T, new String[] { rmdr1 + "%" });
										if (ca.getCount() > 0) {
											ca.moveToFirst();
											do {
												if (upper) {
													sr = cap(shorterPart + " " + ca.getString(0));
												} else {
													sr = shorterPart + " " + ca.getString(0);
												}
												if (!temp.contains(sr)) {
													if (temp.size() < T + 2) {
														temp.add(sr);
													} else {
														break;
													}
												} else {
													continue;
												}
											} while (ca.moveToNext());
										}
										ca.close();
									}

									if (temp.size() < T + 2 && rmdr1.length() > 2) {
										s1 = rmdr1.substring(0, 3);
										s1 = low(s1);

										ca = rDB2.rawQuery("select spn from SPN" + threeLetterTable(s1)
												+ " where upper(spn) like upper(?)"
												+ " and f <20001" + " order by (case when length(spn)="
												+ rmdr1.length() + " then 1 else 2 end)" + "  limit "
												+ T, new String[] { rmdr1 + "%" });

										if (ca.getCount() > 0) {
											ca.moveToFirst();
											do {
												if (upper) {
													sr = cap(shorterPart + " " + ca.getString(0));
												} else {
													sr = shorterPart + " " + ca.getString(0);
												}
												if (!temp.contains(sr)) {
													if (temp.size() < T + 2) {
														temp.add(sr);
													} else {
														break;
													}
												} else {
													continue;
												}
											} while (ca.moveToNext());
										}
										ca.close();
									}

									if (temp.size() < T + 2 && rmdr1.length() > 3
											&& has4LetterPrefix(s1)) {
										s1 = rmdr1.substring(0, 4);
										s1 = low(s1);
										ca = rDB3.rawQuery("select spn from SPN" + fourLetterTable(s1)
												+ " where upper(spn) like upper(?)"
												+ " and f <20001" + " order by (case when length(spn)="
												+ rmdr1.length() + " then 1 else 2 end)" + "  limit "
												+ T, new String[] { rmdr1 + "%" });
										if (ca.getCount() > 0) {
											ca.moveToFirst();
											do {
												if (upper) {
													sr = cap(shorterPart + " " + ca.getString(0));
												} else {
													sr = shorterPart + " " + ca.getString(0);
												}
												if (!temp.contains(sr)) {
													if (temp.size() < T + 2) {
														temp.add(sr);
													} else {
														break;
													}
												} else {
													continue;
												}
											} while (ca.moveToNext());
										}
										ca.close();
									}

									if (temp.size() < T + 2 && rmdr1.length() > 4
											&& has5LetterPrefix(s1)) {
										s1 = rmdr1.substring(0, 5);
										s1 = low(s1);
										ca = rDB3.rawQuery("select spn from SPN99" + fiveLetterTable(s1)
												+ " where upper(spn) like upper(?)"
												+ " and f <20001" + " order by (case when length(spn)="
												+ rmdr1.length() + " then 1 else 2 end)" + "  limit "
												+ T, new String[] { rmdr1 + "%" });
										if (ca.getCount() > 0) {
											ca.moveToFirst();
											do {
												if (upper) {
													sr = cap(shorterPart + " " + ca.getString(0));
												} else {
													sr = shorterPart + " " + ca.getString(0);
												}
												if (!temp.contains(sr)) {
													if (temp.size() < T + 2) {
														temp.add(sr);
													} else {
														break;
													}
												} else {
													continue;
												}
											} while (ca.moveToNext());
										}
										ca.close();
									}
								}
							}// longer than two letters.

							// The same default rule as after the first split, here for the first
							// word shortened by one letter. The cut point again comes from the
							// first word of slot 3.
							if (temp.size() > 3) {
								temp.set(0, "2");
								String[] stp = temp.get(3).split(" ");
								sr = cmps.substring(0, stp[0].length())
										+ " "
										+ cmps.substring(stp[0].length());
								if (upper) {
									sr = cap(sr);
								}

								int index = temp.indexOf(sr);
								if (index > 0) {
									if (temp.get(1).equals("")) {
										temp.set(1, sr);
										temp.remove(index);
										temp.add(3, sr);
									}
								} else if (temp.get(1).equals("")) {
									temp.set(1, temp.get(3));
								}

								temp.set(2, composing);
								return temp;
							}
						}// two-word split if.

						// On the first empty call after a success, when no split worked either,
						// the previous success list is returned instead of wildcard guesses. Here
						// streak and misses are both 1, so rr is 1 and slot 0 becomes '1', or '11'
						// when a stored doubled prefix was applied in this call. With no earlier
						// success, the result is null.
						if (streak == 1 && misses == 1) {
							if (prlist != null) {
								if (prlist.size() > 0) {
									if (temp.get(0).equals("a")) {
										prlist.set(0, rr + "" + 1);
									} else {
										prlist.set(0, rr + "");
									}
								}
								// clear empties only the new list. temp then refers to prlist,
								// which is changed in place.
								temp.clear();
								temp = prlist;
								if (upper) {
									sr = cap(cmps);
								} else {
									sr = cmps;
								}
								int index = temp.indexOf(sr);
								if (index > 0) {
									if (temp.get(1).equals("")) {
										temp.set(1, sr);
										temp.remove(index);
										temp.add(3, sr);
									}
								} else if (temp.get(1).equals("")) {
									temp.set(1, temp.get(3));
								}
								temp.set(2, composing);
								return temp;

							} else return prlist;
						}

						// The pass inside commonPart runs only when commonPart has one to five
						// letters. A one-letter commonPart yields no pattern, because the first
						// letter is never replaced.
						t = false;
						int ff;
						// Replace one letter of the common part with a wildcard.
						if (!commonPart.equals("") && commonPart.length() < 6) {

							// ff is the upper limit on f for the dictionary queries of this pass.
							if (!commonPart.equals("")
									&& commonPart.length() <= cmps.length()) {
								ff = 20001;
							} else {
								ff = 50001;
							}
							// Replaces one letter of the common part with %, starting at its last
							// letter and moving left. The first letter is never replaced. Example:
							// commonPart "casa", cmps "casaz" tries "cas%z", "ca%az" and "c%saz". In
							// LIKE, % matches any run of characters, including none.
							for (int i = 0; i < commonPart.length() - 1; i++) {

								String pattern = cmps.substring(0,
										commonPart.length() - 1 - i)
										+ "%"
										+ cmps.substring(commonPart.length() - i,
												cmps.length());
								// i stays below commonPart.length() - 1, so at least the first
								// typed character precedes the %, and n comes from that character.
								n = letterTable(pattern.charAt(0));
								// Patterns still match as prefixes because a % is appended as
								// well. Example: 'cas%z' is queried as 'cas%z%', which matches
								// 'casaza' and 'caspiz'. Results share the T+2 cap and the usual
								// exact-length-first order.
								ca = uDB.rawQuery("select cr from usTB" + n
										+ " where upper(cr) like upper(?)"
										+ " order by (case when length(cr)="
										+ pattern.length()
										+ " then 1 else 2 end)"
										+ ", c desc limit " + T, new String[] { pattern + "%" });
								if (ca.getCount() > 0) {
									ca.moveToFirst();
									do {
										if (upper) {
											sr = cap(ca.getString(0));
										} else {
											sr = ca.getString(0);
										}
										if (!temp.contains(sr)) {
											if (temp.size() < T + 2) {
												temp.add(sr);
											} else {
												break;
											}
										} else {
											continue;
										}
									} while (ca.moveToNext());
								}
								ca.close();

								if (temp.size() < T + 2) {
									ca = rDB.rawQuery(
											"select * from SPN" + n
													+ " where upper(spn) like upper(?)"
													+ " and f <"
													+ ff
													+ " order by (case when length(spn)="
													+ pattern.length()
													+ " then 1 else 2 end)"
													+ "  limit " + T, new String[] { pattern + "%" });

									if (ca.getCount() > 0) {
										ca.moveToFirst();
										do {
											if (upper) {
												sr = cap(ca.getString(0));
											} else {
												sr = ca.getString(0);
											}
											if (!temp.contains(sr)) {
												if (temp.size() < T + 2) {
													temp.add(sr);
												} else {
													break;
												}
											} else {
												continue;
											}
										} while (ca.moveToNext());
									}
									ca.close();
								}

								if (temp.size() < T + 2
										&& pattern.length() > 1) {
									String s = "";
									s = pattern.substring(0, 2);
									s = low(s);
									ca = rDB1.rawQuery(
											"select spn from SPN" + twoLetterTable(s)
													+ " where upper(spn) like upper(?)"
													+ " and f <"
													+ ff
													+ " order by (case when length(spn)="
													+ pattern.length()
													+ " then 1 else 2 end)"
													+ "  limit " + T, new String[] { pattern + "%" });
									if (ca.getCount() > 0) {
										ca.moveToFirst();
										do {
											if (upper) {
												sr = cap(ca.getString(0));
											} else {
												sr = ca.getString(0);
											}
											if (!temp.contains(sr)) {
												if (temp.size() < T + 2) {
													temp.add(sr);
												} else {
													break;
												}
											} else {
												continue;
											}
										} while (ca.moveToNext());
									}
									ca.close();
								}

								if (temp.size() < T + 2
										&& pattern.length() > 2) {
									s1 = pattern.substring(0, 3);
									s1 = low(s1);
									ca = rDB2.rawQuery(
											"select spn from SPN" + threeLetterTable(s1)
													+ " where upper(spn) like upper(?)"
													+ " and f <"
													+ ff
													+ " order by (case when length(spn)="
													+ pattern.length()
													+ " then 1 else 2 end)"
													+ "  limit " + T, new String[] { pattern + "%" });

									if (ca.getCount() > 0) {
										ca.moveToFirst();
										do {
											if (upper) {
												sr = cap(ca.getString(0));
											} else {
												sr = ca.getString(0);
											}
											if (!temp.contains(sr)) {
												if (temp.size() < T + 2) {
													temp.add(sr);
												} else {
													break;
												}
											} else {
												continue;
											}
										} while (ca.moveToNext());
									}
									ca.close();
								}

								if (temp.size() < T + 2
										&& pattern.length() > 3
										&& has4LetterPrefix(s1)) {
									s1 = pattern.substring(0, 4);
									s1 = low(s1);
									ca = rDB3.rawQuery(
											"select spn from SPN" + fourLetterTable(s1)
													+ " where upper(spn) like upper(?)"
													+ " and f <"
													+ ff
													+ " order by (case when length(spn)="
													+ pattern.length()
													+ " then 1 else 2 end)"
													+ "  limit " + T, new String[] { pattern + "%" });
									if (ca.getCount() > 0) {
										ca.moveToFirst();
										do {
											if (upper) {
												sr = cap(ca.getString(0));
											} else {
												sr = ca.getString(0);
											}
											if (!temp.contains(sr)) {
												if (temp.size() < T + 2) {
													temp.add(sr);
												} else {
													break;
												}
											} else {
												continue;
											}
										} while (ca.moveToNext());
									}
									ca.close();
								}

								if (temp.size() < T + 2
										&& pattern.length() > 4
										&& has5LetterPrefix(s1)) {
									s1 = pattern.substring(0, 5);
									s1 = low(s1);
									ca = rDB3.rawQuery(
											"select spn from SPN99" + fiveLetterTable(s1)
													+ " where upper(spn) like upper(?)"
													+ " and f <"
													+ ff
													+ " order by (case when length(spn)="
													+ pattern.length()
													+ " then 1 else 2 end)"
													+ "  limit " + T, new String[] { pattern + "%" });
									if (ca.getCount() > 0) {
										ca.moveToFirst();
										do {
											if (upper) {
												sr = cap(ca.getString(0));
											} else {
												sr = ca.getString(0);
											}
											if (!temp.contains(sr)) {
												if (temp.size() < T + 2) {
													temp.add(sr);
												} else {
													break;
												}
											} else {
												continue;
											}
										} while (ca.moveToNext());
									}
									ca.close();
								}

								// The first pattern that leaves any word in temp ends the pass,
								// and t then skips the pass after commonPart.
								if (temp.size() > 3) {
									t = true;
									break;
								}// enough candidates, exit tiling loop.

							}// tile loop.

						}// end wildcard in common part, if length < 6

						// Replace one letter after the common part with a wildcard.
						if (!t && commonPart.length() < cmps.length()) {

							// The pass after commonPart always limits dictionary words to f below
							// 20001.
							ff = 20001;

							t = false;
							// Replaces each letter after the common part with %, left to right.
							// Example: commonPart "casa", cmps "casaxy" tries "casa%y" and then
							// "casax%". With an empty commonPart the first pattern starts with %, which
							// letterTable sends to table 26.
							for (int i = 0; i < cmps.length() - commonPart.length(); i++) {

								String pattern = cmps.substring(0,
										commonPart.length() + i)
										+ "%"
										+ cmps.substring(commonPart.length()
												+ 1 + i, cmps.length());
								n = letterTable(pattern.charAt(0));
								ca = uDB.rawQuery(
										"select cr from usTB" + n
												+ " where upper(cr) like upper(?)"
												+ " order by (case when length(cr)="
												+ pattern.length()
												+ " then 1 else 2 end)"
												+ ", c desc limit " + T,
										new String[] { pattern + "%" });
								if (ca.getCount() > 0) {
									ca.moveToFirst();
									do {
										if (upper) {
											sr = cap(ca.getString(0));
										} else {
											sr = ca.getString(0);
										}
										if (!temp.contains(sr)) {
											if (temp.size() < T + 2) {
												temp.add(sr);
											} else {
												break;
											}
										} else {
											continue;
										}
									} while (ca.moveToNext());
								}
								ca.close();

								if (temp.size() < T + 2) {
									ca = rDB.rawQuery(
											"select * from SPN" + n
													+ " where upper(spn) like upper(?)"
													+ " and f <"
													+ ff
													+ " order by (case when length(spn)="
													+ pattern.length()
													+ " then 1 else 2 end)"
													+ "  limit " + T,
											new String[] { pattern + "%" });

									if (ca.getCount() > 0) {
										ca.moveToFirst();
										do {
											if (upper) {
												sr = cap(ca.getString(0));
											} else {
												sr = ca.getString(0);
											}
											if (!temp.contains(sr)) {
												if (temp.size() < T + 2) {
													temp.add(sr);
												} else {
													break;
												}
											} else {
												continue;
											}
										} while (ca.moveToNext());
									}
									ca.close();
								}

								if (temp.size() < T + 2
										&& pattern.length() > 1) {
									String s = "";
									s = pattern.substring(0, 2);
									s = low(s);
									ca = rDB1.rawQuery(
											"select spn from SPN"
													+ twoLetterTable(s)
													+ " where upper(spn) like upper(?)"
													+ " and f <"
													+ ff
													+ " order by (case when length(spn)="
													+ pattern.length()
													+ " then 1 else 2 end)"
													+ "  limit " + T,
											new String[] { pattern + "%" });
									if (ca.getCount() > 0) {
										ca.moveToFirst();
										do {
											if (upper) {
												sr = cap(ca.getString(0));
											} else {
												sr = ca.getString(0);
											}
											if (!temp.contains(sr)) {
												if (temp.size() < T + 2) {
													temp.add(sr);
												} else {
													break;
												}
											} else {
												continue;
											}
										} while (ca.moveToNext());
									}
									ca.close();
								}

								if (temp.size() < T + 2
										&& pattern.length() > 2) {
									s1 = pattern.substring(0, 3);
									s1 = low(s1);
									ca = rDB2.rawQuery(
											"select spn from SPN"
													+ threeLetterTable(s1)
													+ " where upper(spn) like upper(?)"
													+ " and f <"
													+ ff
													+ " order by (case when length(spn)="
													+ pattern.length()
													+ " then 1 else 2 end)"
													+ "  limit " + T,
											new String[] { pattern + "%" });

									if (ca.getCount() > 0) {
										ca.moveToFirst();
										do {
											if (upper) {
												sr = cap(ca.getString(0));
											} else {
												sr = ca.getString(0);
											}
											if (!temp.contains(sr)) {
												if (temp.size() < T + 2) {
													temp.add(sr);
												} else {
													break;
												}
											} else {
												continue;
											}
										} while (ca.moveToNext());
									}
									ca.close();
								}

								if (temp.size() < T + 2
										&& pattern.length() > 3
										&& has4LetterPrefix(s1)) {
									s1 = pattern.substring(0, 4);
									s1 = low(s1);
									ca = rDB3.rawQuery(
											"select spn from SPN" + fourLetterTable(s1)
													+ " where upper(spn) like upper(?)"
													+ " and f <"
													+ ff
													+ " order by (case when length(spn)="
													+ pattern.length()
													+ " then 1 else 2 end)"
													+ "  limit " + T,
											new String[] { pattern + "%" });
									if (ca.getCount() > 0) {
										ca.moveToFirst();
										do {
											if (upper) {
												sr = cap(ca.getString(0));
											} else {
												sr = ca.getString(0);
											}
											if (!temp.contains(sr)) {
												if (temp.size() < T + 2) {
													temp.add(sr);
												} else {
													break;
												}
											} else {
												continue;
											}
										} while (ca.moveToNext());
									}
									ca.close();
								}

								if (temp.size() < T + 2
										&& pattern.length() > 4
										&& has5LetterPrefix(s1)) {
									s1 = pattern.substring(0, 5);
									s1 = low(s1);
									ca = rDB3.rawQuery(
											"select spn from SPN99" + fiveLetterTable(s1)
													+ " where upper(spn) like upper(?)"
													+ " and f <"
													+ ff
													+ " order by (case when length(spn)="
													+ pattern.length()
													+ " then 1 else 2 end)"
													+ "  limit " + T,
											new String[] { pattern + "%" });
									if (ca.getCount() > 0) {
										ca.moveToFirst();
										do {
											if (upper) {
												sr = cap(ca.getString(0));
											} else {
												sr = ca.getString(0);
											}
											if (!temp.contains(sr)) {
												if (temp.size() < T + 2) {
													temp.add(sr);
												} else {
													break;
												}
											} else {
												continue;
											}
										} while (ca.moveToNext());
									}
									ca.close();
								}

								// As in the first pass, the first pattern that yields a word stops
								// the loop.
								if (temp.size() > 3) {
									t = true;
									break;
								}// enough candidates, exit tiling loop.
							}// tiling loop.

						}// wildcard after the common part.

						// A wildcard result is returned here only when the list is full. Otherwise
						// prefix matches of commonPart are added below before deciding.
						if (temp.size() > T + 1) {
							// Slot 0 gets streak here, not rr. With streak 1 and misses above 1,
							// the two differ: rr would be 2.
							temp.set(0, streak + "");

							// Prefer a candidate ending with the last typed letter.
							if (!temp.get(3)
									.substring(temp.get(3).length() - 1)
									.equals(cmps.substring(cmps.length() - 1))) {
								// x finds the first later candidate whose last character matches
								// the last typed one. add(3, ...) shifts that word to x + 1, so
								// removing x + 1 drops the old copy. Example: cmps 'cosa' with
								// 'cose', 'coso', 'cosma' from slot 3 on moves 'cosma' to slot 3.
								int x = -1;
								for (int i = 4; i < temp.size(); i++) {
									if (temp.get(i)
											.substring(temp.get(i).length() - 1)
											.equals(cmps.substring(cmps.length() - 1))) {
										x = i;
										break;
									}
								}
								if (x > -1) {
									temp.add(3, temp.get(x));
									temp.remove(x + 1);
								}
							}
							// Slot 1 has not been set on this path, so the word now in slot 3
							// becomes the default.
							if (temp.get(1).equals("")) {
								temp.set(1, temp.get(3));
							}
							temp.set(2, composing);
							return temp;
						}

						// The list is not full, so words starting with commonPart are added from
						// every tier, with no f limit, after any wildcard hits. An empty
						// commonPart skips this step.
						if (!commonPart.equals("")) {
							ca.close();
							n = letterTable(commonPart.charAt(0));
							ca = uDB.rawQuery("select cr from usTB" + n
									+ " where upper(cr) like upper(?)" + " order by (case when length(cr)="
									+ commonPart.length() + " then 1 else 2 end)"
									+ ", c desc limit " + T, new String[] { commonPart + "%" });
							if (ca.getCount() > 0) {
								ca.moveToFirst();
								do {
									if (upper) {
										sr = cap(ca.getString(0));
									} else {
										sr = ca.getString(0);
									}
									if (!temp.contains(sr)) {
										if (temp.size() < T + 2) {
											temp.add(sr);
										} else {
											break;
										}
									} else {
										continue;
									}
								} while (ca.moveToNext());
							}
							ca.close();

							if (temp.size() < T + 2) {
								ca = rDB.rawQuery("select spn from SPN" + n
										+ " where upper(spn) like upper(?)"
										+ " order by (case when length(spn)="
										+ commonPart.length()
										+ " then 1 else 2 end)"
										+ "  limit " + T, new String[] { commonPart + "%" });
								if (ca.getCount() > 0) {
									ca.moveToFirst();
									do {
										if (upper) {
											sr = cap(ca.getString(0));
										} else {
											sr = ca.getString(0);
										}
										if (!temp.contains(sr)) {
											if (temp.size() < T + 2) {
												temp.add(sr);
											} else {
												break;
											}
										} else {
											continue;
										}
									} while (ca.moveToNext());
								}
								ca.close();
							}

							if (temp.size() < T + 2 && commonPart.length() > 1) {
								String s = "";
								s = commonPart.substring(0, 2);
								s = low(s);

								ca = rDB1.rawQuery("select spn from SPN" + twoLetterTable(s)
										+ " where upper(spn) like upper(?)"
										+ " order by (case when length(spn)="
										+ commonPart.length()
										+ " then 1 else 2 end)"
										+ "  limit " + T, new String[] { commonPart + "%" });
								if (ca.getCount() > 0) {
									ca.moveToFirst();
									do {
										if (upper) {
											sr = cap(ca.getString(0));
										} else {
											sr = ca.getString(0);
										}
										if (!temp.contains(sr)) {
											if (temp.size() < T + 2) {
												temp.add(sr);
											} else {
												break;
											}
										} else {
											continue;
										}
									} while (ca.moveToNext());
								}
								ca.close();
							}

							if (temp.size() < T + 2 && commonPart.length() > 2) {
								s1 = commonPart.substring(0, 3);
								s1 = low(s1);

								ca = rDB2.rawQuery("select spn from SPN" + threeLetterTable(s1)
										+ " where upper(spn) like upper(?)"
										+ " order by (case when length(spn)="
										+ commonPart.length()
										+ " then 1 else 2 end)"
										+ "  limit " + T, new String[] { commonPart + "%" });

								if (ca.getCount() > 0) {
									ca.moveToFirst();
									do {
										if (upper) {
											sr = cap(ca.getString(0));
										} else {
											sr = ca.getString(0);
										}
										if (!temp.contains(sr)) {
											if (temp.size() < T + 2) {
												temp.add(sr);
											} else {
												break;
											}
										} else {
											continue;
										}
									} while (ca.moveToNext());
								}
								ca.close();
							}

							if (temp.size() < T + 2
									&& commonPart.length() > 3
									&& has4LetterPrefix(s1)) {
								s1 = commonPart.substring(0, 4);
								s1 = low(s1);
								ca = rDB3.rawQuery("select spn from SPN" + fourLetterTable(s1)
										+ " where upper(spn) like upper(?)"
										+ " order by (case when length(spn)="
										+ commonPart.length()
										+ " then 1 else 2 end)"
										+ "  limit " + T, new String[] { commonPart + "%" });
								if (ca.getCount() > 0) {
									ca.moveToFirst();
									do {
										if (upper) {
											sr = cap(ca.getString(0));
										} else {
											sr = ca.getString(0);
										}
										if (!temp.contains(sr)) {
											if (temp.size() < T + 2) {
												temp.add(sr);
											} else {
												break;
											}
										} else {
											continue;
										}
									} while (ca.moveToNext());
								}
								ca.close();
							}

							if (temp.size() < T + 2 && commonPart.length() > 4
									&& has5LetterPrefix(s1)) {
								s1 = commonPart.substring(0, 5);
								s1 = low(s1);
								ca = rDB3.rawQuery("select spn from SPN99" + fiveLetterTable(s1)
										+ " where upper(spn) like upper(?)"
										+ " order by (case when length(spn)="
										+ commonPart.length()
										+ " then 1 else 2 end)"
										+ "  limit " + T, new String[] { commonPart + "%" });
								if (ca.getCount() > 0) {
									ca.moveToFirst();
									do {
										if (upper) {
											sr = cap(ca.getString(0));
										} else {
											sr = ca.getString(0);
										}
										if (!temp.contains(sr)) {
											if (temp.size() < T + 2) {
												temp.add(sr);
											} else {
												break;
											}
										} else {
											continue;
										}
									} while (ca.moveToNext());
								}
								ca.close();
							}
						}

						// Any word now makes a result, with rr in slot 0 and the same last-letter
						// preference. Slot 3, which may hold the moved word, becomes the default
						// when slot 1 is empty.
						if (temp.size() > 3) {
							temp.set(0, rr + "");
							if (!temp.get(3)
									.substring(temp.get(3).length() - 1)
									.equals(cmps.substring(cmps.length() - 1))) {
								int x = -1;
								for (int i = 4; i < temp.size(); i++) {
									if (temp.get(i)
											.substring(temp.get(i).length() - 1)
											.equals(cmps.substring(cmps.length() - 1))) {
										x = i;
										break;
									}
								}
								if (x > -1) {
									temp.add(3, temp.get(x));
									temp.remove(x + 1);
								}
							}

							if (temp.get(1).equals("")) {
								temp.set(1, temp.get(3));
							}

							temp.set(2, composing);
							return temp;
						} else if (prlist != null) {
							if (prlist.size() > 0) {
								if (temp.get(0).equals("a")) {
									prlist.set(0, rr + "" + 1);
								} else {
									prlist.set(0, rr + "");
								}
							}
							temp.clear();
							temp = prlist;
							if (upper) {
								sr = cap(cmps);
							} else {
								sr = cmps;
							}
							int index = temp.indexOf(sr);
							if (index > 0) {
								if (temp.get(1).equals("")) {
									temp.set(1, sr);
									temp.remove(index);
									temp.add(3, sr);
								}
							} else if (temp.get(1).equals("")) {
								temp.set(1, temp.get(3));
							}
							temp.set(2, composing);
							return temp;
						} else {
							return prlist;
						}
					}
				}
			}
			// Reached only by the empty composing branch; every non-empty path returns earlier.
			return temp;
		}

		@Override
		public int delUsDb(String com1, String sel) throws RemoteException {
			// Returns 1 when no row for sel remains after the write, else 0. The write runs when
			// sel has a row, or when sel contains a space and com1 is empty; && binds tighter than
			// ||. Example: sel 'hola amigo', com1 '' and no row. The delete matches nothing,
			// follower slots are still cleared, and 1 is returned.
			int result = 0;
			if (!sel.equals("")) {
				Cursor ca = uDB.rawQuery("select cr from usTB" + letterTable(sel.charAt(0))
						+ " where upper(cr) = upper(?)", new String[] { sel });
				int count = ca.getCount();
				ca.close();
				if (sel.contains(" ") && com1.equals("") || count != 0) {
					// uDB is closed before the writable handle opens and is reassigned after that
					// handle closes, the same order addUsDb keeps. The recheck below reads through
					// the new handle.
					uDB.close();
					SQLiteDatabase wDB = DBHlpu.getWritableDatabase();
					// Both the row delete and the follower clearing compare with upper() on each
					// side, so every capitalisation of sel is removed.
					wDB.execSQL("delete from usTB" + letterTable(sel.charAt(0)) + " where upper(cr) = upper(?)",
							new Object[] { sel });
					// Drop the word from every follower slot in all tables.
					for (int i = 0; i < 27; i++) {
						wDB.execSQL("update usTB" + i + " set af1 = '' where upper(af1) = upper(?)", new Object[] { sel });
						wDB.execSQL("update usTB" + i + " set af2 = '' where upper(af2) = upper(?)", new Object[] { sel });
						wDB.execSQL("update usTB" + i + " set af3 = '' where upper(af3) = upper(?)", new Object[] { sel });
						wDB.execSQL("update usTB" + i + " set af4 = '' where upper(af4) = upper(?)", new Object[] { sel });
						wDB.execSQL("update usTB" + i + " set af5 = '' where upper(af5) = upper(?)", new Object[] { sel });
					}
					wDB.close();
					uDB = DBHlpu.getReadableDatabase();
					ca = uDB.rawQuery("select cr from usTB" + letterTable(sel.charAt(0))
							+ " where upper(cr) = upper(?)", new String[] { sel });
					int left = ca.getCount();
					ca.close();
					if (left == 0) {
						// prlist is dropped so a later miss cannot hand back a list that may still
						// show the deleted word.
						prlist = null;
						result = 1;
					}
					return result;
				}
			}
			return result;
		}

		@Override
		public void addUsDb(String cr, String before, int mo, int md)
				throws RemoteException {

			// bf is the word before cr, and preWord also sets autoup, which is read below. preWord
			// cuts cr's length off the end of before, so before is expected to end with cr. A
			// before shorter than cr throws StringIndexOutOfBoundsException.
			String bf = preWord(cr, before);

			if (!cr.equals("")) {

				boolean upper = false;

				// A capital first letter is kept only when autoup is false, that is, away from a
				// sentence start: on insert, or written over the stored spelling on update. At a
				// sentence start the whole word is stored lowercase. Example: 'Hola' after '. ' is
				// stored as 'hola'.
				if (Character.isUpperCase(cr.charAt(0))) {
					if (!autoup) {
						upper = true;
					} else {
						cr = low(cr);
					}
				}
				String al = "";
				Object[] alArgs;
				Cursor ca;

				// count stays -1 when cr has no row. Otherwise c is set to count + 1, and a new
				// row starts at 1 with five empty followers. Only the integer count is spliced
				// into the SQL.
				int count = -1;

				ca = uDB.rawQuery("select c from usTB" + letterTable(cr.charAt(0))
						+ " where upper(cr) = upper(?)", new String[] { cr });
				if (ca.getCount() > 0) {
					ca.moveToFirst();
					count = ca.getInt(0);
				}
				ca.close();

				uDB.close();
				SQLiteDatabase wDB = DBHlpu.getWritableDatabase();

				if (count > -1) {
					// With upper set, cr is also rewritten to the capitalised form, so later
					// user-table matches in CandidateList return it that way.
					if (upper) {
						wDB.execSQL("update usTB" + letterTable(cr.charAt(0)) + " set c = " + (count + 1)
								+ ", cr = ? where upper(cr) = upper(?)", new Object[] { cr, cr });
					} else {
						wDB.execSQL("update usTB" + letterTable(cr.charAt(0)) + " set c = " + (count + 1)
								+ " where upper(cr) = upper(?)", new Object[] { cr });
					}
				} else {
					ContentValues row = new ContentValues();
					row.put("cr", cr);
					row.put("c", 1);
					row.put("af1", "");
					row.put("af2", "");
					row.put("af3", "");
					row.put("af4", "");
					row.put("af5", "");
					wDB.insert("usTB" + letterTable(cr.charAt(0)), null, row);
				}
				wDB.close();

				uDB = DBHlpu.getReadableDatabase();

				// With a previous word, cr is recorded as bf's newest follower. bf is looked up
				// case-insensitively in the table of its first letter.
				if (!bf.equals("")) {

					String af1 = "";
					String af2 = "";
					String af3 = "";
					String af4 = "";
					String af5 = "";

					count = -1;

					// Columns 1 to 6 are c and af1 to af5, in the order onBind created them. Here
					// count only serves as a found flag.
					ca = uDB.rawQuery("select * from usTB" + letterTable(bf.charAt(0))
							+ " where upper(cr) = upper(?)", new String[] { bf });
					if (ca.getCount() > 0) {
						ca.moveToFirst();
						count = ca.getInt(1);
						af1 = ca.getString(2);
						af2 = ca.getString(3);
						af3 = ca.getString(4);
						af4 = ca.getString(5);
						af5 = ca.getString(6);
					}
					ca.close();

					uDB.close();
					wDB = DBHlpu.getWritableDatabase();

					// When cr is already af1, nothing is written. Otherwise each branch puts cr
					// into af1 and shifts the earlier followers right up to the slot cr held,
					// clearing or overwriting that slot, so a full list loses its oldest entry.
					// Example: [a,b,c,d,e] plus x gives [x,a,b,c,d], and plus c gives [c,a,b,d,e].
					// Comparisons use equals, so case matters. The last element of each alArgs is
					// bf, for the where clause.
					if (count > -1) {
						// Move the word to the front of the previous word's follower list.
						if (!cr.equals(af1)) {
							// An empty af1, as delUsDb can leave, takes cr without shifting. cr's
							// old slot, if any, is cleared.
							if (af1.equals("")) {
								if (cr.equals(af2)) {
									al = "af1 = ?, af2= ''";
									alArgs = new Object[] { cr, bf };
								} else if (cr.equals(af3)) {
									al = "af1 = ?, af3= ''";
									alArgs = new Object[] { cr, bf };
								} else if (cr.equals(af4)) {
									al = "af1 = ?, af4= ''";
									alArgs = new Object[] { cr, bf };
								} else if (cr.equals(af5)) {
									al = "af1 = ?, af5= ''";
									alArgs = new Object[] { cr, bf };
								} else {
									al = "af1 = ?";
									alArgs = new Object[] { cr, bf };
								}
							} else if (af2.equals("")) {
								if (cr.equals(af3)) {
									al = "af1 = ?, af2= ?, af3= ''";
									alArgs = new Object[] { cr, af1, bf };
								} else if (cr.equals(af4)) {
									al = "af1 = ?, af2= ?, af4= ''";
									alArgs = new Object[] { cr, af1, bf };
								} else if (cr.equals(af5)) {
									al = "af1 = ?, af2= ?, af5= ''";
									alArgs = new Object[] { cr, af1, bf };
								} else {
									al = "af1 = ?, af2= ?";
									alArgs = new Object[] { cr, af1, bf };
								}
							} else if (af3.equals("")) {
								if (cr.equals(af2)) {
									al = "af1 = ?, af2= ?";
									alArgs = new Object[] { cr, af1, bf };
								} else if (cr.equals(af4)) {
									al = "af1 = ?, af2= ?, af3= ?, af4= ''";
									alArgs = new Object[] { cr, af1, af2, bf };
								} else if (cr.equals(af5)) {
									al = "af1 = ?, af2= ?, af3= ?, af5= ''";
									alArgs = new Object[] { cr, af1, af2, bf };
								} else {
									al = "af1 = ?, af2= ?, af3= ?";
									alArgs = new Object[] { cr, af1, af2, bf };
								}
							} else if (af4.equals("")) {
								if (cr.equals(af2)) {
									al = "af1 = ?, af2= ?";
									alArgs = new Object[] { cr, af1, bf };
								} else if (cr.equals(af3)) {
									al = "af1 = ?, af2= ?, af3= ?";
									alArgs = new Object[] { cr, af1, af2, bf };
								} else if (cr.equals(af5)) {
									al = "af1 = ?, af2= ?, af3= ?, af4= ?, af5= ''";
									alArgs = new Object[] { cr, af1, af2, af3, bf };
								} else {
									al = "af1 = ?, af2= ?, af3= ?, af4= ?";
									alArgs = new Object[] { cr, af1, af2, af3, bf };
								}
							} else {
								if (cr.equals(af2)) {
									al = "af1 = ?, af2= ?";
									alArgs = new Object[] { cr, af1, bf };
								} else if (cr.equals(af3)) {
									al = "af1 = ?, af2= ?, af3= ?";
									alArgs = new Object[] { cr, af1, af2, bf };
								} else if (cr.equals(af4)) {
									al = "af1 = ?, af2= ?, af3= ?, af4= ?";
									alArgs = new Object[] { cr, af1, af2, af3, bf };
								} else {
									al = "af1 = ?, af2= ?, af3= ?, af4= ?, af5= ?";
									alArgs = new Object[] { cr, af1, af2, af3, af4, bf };
								}
							}
							// The set clause holds only column names and placeholders, and all
							// values come from alArgs.
							String sqla = "update usTB" + letterTable(bf.charAt(0)) + " set " + al
									+ " where upper(cr) = upper(?)";
							wDB.execSQL(sqla, alArgs);
						}
					} else {
						// bf has no row yet, so it is stored in lowercase with count 1 and cr as
						// its only follower.
						bf = low(bf);
						ContentValues row = new ContentValues();
						row.put("cr", bf);
						row.put("c", 1);
						row.put("af1", cr);
						row.put("af2", "");
						row.put("af3", "");
						row.put("af4", "");
						row.put("af5", "");
						wDB.insert("usTB" + letterTable(bf.charAt(0)), null, row);
					}
					wDB.close();

					// uDB is reopened inside this block because it was closed above. The earlier
					// reopen covers the case without a previous word.
					uDB = DBHlpu.getReadableDatabase();
				}

			}
		}

		@Override
		public List<String> GetData() throws RemoteException {
			// Returns a fixed list of ten strings in a fixed order; nothing in it depends on the
			// databases or on earlier calls.
			List<String> temp = new ArrayList<String>();

			temp.add("");
			temp.add("");
			temp.add("#395069");temp.add("#FFFFFF");
			temp.add("17"); temp.add("3");
			temp.add("");temp.add("");temp.add("");temp.add("");
			return temp;
		}

		@Override
		public void sendKeys(String data) throws RemoteException {
			// Every cell is cleared, then even-indexed characters fill column 0 and odd-indexed
			// ones fill column 1. Example: 'l1r2' gives rows {'l','1'} and {'r','2'}. With an odd
			// length, the last row's column 1 stays 0. Data longer than 32 characters overruns the
			// 16 rows and throws ArrayIndexOutOfBoundsException.
			char[] array = data.toCharArray();

			for (int i = 0; i < key.length; i++) {
				for (int j = 0; j < key[i].length; j++) {
					key[i][j] = 0;
				}
			}

			for (int i = 0; i * 2 < array.length; i++) {
				key[i][0] = array[i * 2];
			}

			for (int i = 0; i < (array.length / 2); i++) {
				key[i][1] = array[(i * 2) + 1];
			}
		}

		// Returns the word just before the composing text and sets autoup. ibcr is expected to end
		// with compos, and nword is the text before it. Examples: 'hola ' gives 'hola', 'hola, '
		// gives 'hola', and 'hola. ' gives 'hola' with autoup set. Text ending in a newline, a
		// lone space or nothing gives '' with autoup set.
		private String preWord(String compos, String ibcr) {

			autoup = false;
			String nword = ibcr.substring(0, ibcr.length() - compos.length());
			String word = "";
			if (nword.length() > 1) {

				if (nword.charAt(nword.length() - 1) == ' ') {// text ends with a space.
					// The space directly follows a word character, and j counts the run of word
					// characters before the space. Example: 'hola ' has length 5, the loop counts
					// 4, and the word is substring(0, 4).
					if (!isSeparator(nword.charAt(nword.length() - 2))) {
						int j = 0;
						for (int i = 2; i < nword.length() + 1
								&& !isSeparator(nword.charAt(nword
										.length()
										- i)); i++) {
							j++;
						}
						word = nword.substring(nword.length()
								- (1 + j), nword.length() - 1);
					} else {
						if (nword.charAt(nword.length() - 2) == '.'
								|| nword.charAt(nword.length() - 2) == '?'
								|| nword.charAt(nword.length() - 2) == '!'
								|| nword.charAt(nword.length() - 2) == ' ') {
							autoup = true;
						}
						// nwd drops the separator and the space. The word is the run of word
						// characters at its end, or '' when nwd ends in another separator.
						// Example: 'hola. ' gives nwd 'hola'.
						String nwd = nword.substring(0, nword.length() - 2);

						int j = 0;
						for (int i = 1; i < nwd.length()
								+ 1
								&& !isSeparator(nwd.charAt(nwd.length()
										- i)); i++) {
							j++;
						}
						word = nwd
								.substring(nwd.length() - j, nwd.length());
					}
				} else if (nword.charAt(nword.length() - 1) == '\n') {// text ends with a newline.
					autoup = true;

				} else {

					// No trailing space or newline. A trailing word character means the text ends
					// in a word, which is returned whole. Otherwise the single trailing separator
					// is dropped first. Example: 'hola,' gives 'hola'.
					if (!isSeparator(nword.charAt(nword.length() - 1))) {
						int j = 0;
						for (int i = 1; i < nword.length() + 1
								&& !isSeparator(nword.charAt(nword.length()
										- i)); i++) {
							j++;
						}
						word = nword.substring(nword.length() - j,
								nword.length());
					} else {
						String nwd = nword.substring(0, nword.length() - 1);
						int j = 0;
						for (int i = 1; i < nwd.length() + 1
								&& !isSeparator(nwd.charAt(nwd.length()
										- i)); i++) {
							j++;
						}
						word = nwd.substring(nwd.length() - j,
								nwd.length());
					}
				}

			} else if (nword.length() == 1) {
				// A one-character prefix yields no word; a lone space counts as a sentence start.
				if (nword.charAt(0) == ' ')
					autoup = true;

			} else {// no text before the composing word.
				autoup = true;
			}
			return word;
		}

		private int letterTable(char c) {

			// Maps A to Z and a to z onto 0 to 25. Every other character, including digits, % and
			// letters above 127, maps onto 26, matching the 27 user tables. Example: 'C' and 'c'
			// both give 2.
			int x = 26;

			if (c > '@' && c < '[')
				x = c - 'A';
			else if (c > '`' && c < '{')
				x = c - 'a';
			return x;
		}

		private int twoLetterTable(String s) {
			int m;

			// Each entry is the last two-letter prefix its table covers. The loop returns the
			// first index whose entry, with its second letter raised by one, sorts after s.
			// Example: 'aa' and 'ab' give 0; 'ac' is not below 'ac' but is below 'ad', giving 1. A
			// prefix after the last entry gives sp.length. s must be lowercase, and callers pass
			// low() of the letters.
			String[] sp = { "ab", "ac", "ad", "ae", "af", "ag", "ah", "ai",
					"al", "am", "an", "ap", "ar", "as", "at", "au", "av",
					"ay", "ba", "be", "bi", "bo", "br", "bu", "ca", "ce",
					"ch", "ci", "co", "cr", "cu", "cz", "da", "de", "di",
					"do", "dr", "du", "dz", "ec", "ef", "el", "em", "en",
					"er", "es", "eu", "ex", "ey", "fa", "fe", "fi", "fl",
					"fo", "fr", "fu", "fz", "ga", "ge", "gi", "gl", "go",
					"gr", "gu", "ha", "he", "hi", "ho", "hr", "hu", "ia",
					"id", "ig", "il", "im", "in", "ir", "is", "iz", "ja",
					"ji", "jp", "ju", "ka", "kg", "ki", "ko", "kr", "ku",
					"la", "le", "li", "ll", "ln", "lo", "lu", "lz", "ma",
					"mc", "me", "mi", "mo", "mu", "mz", "na", "nc", "ne",
					"ng", "ni", "no", "nq", "ny", "ob", "od", "oj", "om",
					"or", "ou", "pa", "pe", "ph", "pi", "pl", "po", "pr",
					"pu", "pz", "qu", "ra", "re", "ri", "ro", "ru", "ry",
					"sa", "sc", "se", "sh", "si", "sk", "sn", "so", "sr",
					"st", "su", "sw", "sz", "ta", "te", "th", "ti", "to",
					"tr", "ts", "tu", "tz", "un", "us", "va", "ve", "vi",
					"vo", "vw", "wa", "wh", "wo", "ya", "yo", "yz", "ze",
					"zz", "\u00e9\u00e9", "\u0105d" };

			m = sp.length;

			for (int i = 0; i < sp.length; i++) {
				if (s.compareTo(Character.toString(sp[i].charAt(0))
						+ Character.toString((char) (sp[i]
								.charAt(1) + 1))) < 0) {
					m = i;
					break;
				}
			}

			return m;
		}

		// Same scheme as twoLetterTable with three-letter bounds into rDB2. Example: "abm" is past
		// "abi" and up to "abr", giving 1.
		private int threeLetterTable(String s) {
			int m;
			String[] sp = { "abi", "abr", "aca", "ach", "acn", "aco",
					"acu", "ade", "adv", "agq", "ajo", "alb", "ale", "ali",
					"alo", "al\u00e9", "ame", "amy", "ane", "ans", "ant",
					"aoz", "ape", "apo", "apr", "ara", "arg", "arq", "arr",
					"asd", "aso", "atd", "atq", "aud", "ava", "baa", "bai",
					"bal", "baq", "bar", "bas", "baz", "bek", "beq", "bha",
					"bio", "ble", "bof", "bon", "bot", "bra", "bri", "bud",
					"bus", "caa", "cac", "cak", "cal", "cam", "can", "caq",
					"car", "cas", "cav", "cel", "cg\u016d", "cha", "chh",
					"chi", "cht", "cil", "ck\u016d", "cla", "clo", "coc",
					"cog", "cok", "col", "com", "con", "coq", "cor", "cou",
					"cre", "crr", "cua", "cul", "cus", "c\u00efr", "dak",
					"dat", "deb", "dec", "def", "dei", "dek", "del", "dem",
					"den", "deq", "der", "des", "deu", "dev", "dia", "dif",
					"dim", "dir", "dis", "dls", "dom", "dov", "d\u00e1r",
					"eco", "ekl", "ell", "ema", "emb", "emo", "emp", "enb",
					"enc", "ene", "enf", "eng", "enn", "enr", "ens", "ent",
					"epi", "esb", "esc", "eso", "esp", "ess", "est", "exa",
					"exi", "exo", "exp", "ext", "fac", "fan", "fax", "fic",
					"fin", "flu", "for", "frd", "fr\u00fc", "f\u00edg",
					"gal", "gas", "geo", "god", "got", "gra", "gru", "gul",
					"haa", "hac", "hal", "haq", "hav", "hem", "hha", "hip",
					"hol", "hos", "hur", "ihe", "il\u00e1", "imo", "imz",
					"inb", "inc", "ine", "inf", "inh", "inp", "ins", "int",
					"inv", "jal", "juj", "kal", "kat", "kli", "kou", "lad",
					"lam", "lar", "lce", "len", "ley", "lif", "lip", "lle",
					"lnv", "lov", "l\u00e1r", "mab", "mad", "mai", "mak",
					"mal", "mam", "man", "maq", "mar", "mas", "mat", "mec",
					"mej", "mem", "men", "mer", "met", "mie", "mim", "mir",
					"mls", "moj", "mom", "mon", "mor", "moz", "mul", "mut",
					"m\u00f3j", "nan", "naz", "ner", "ni\u00f1", "nos",
					"oam", "olg", "opr", "ort", "o\u00edd", "pai", "pam",
					"paq", "par", "pas", "pat", "pax", "pee", "pel", "peo",
					"peq", "per", "pes", "pia", "pik", "pir", "pla", "poe",
					"pom", "poq", "por", "po\u016d", "prd", "pre", "prn",
					"pro", "pte", "pun", "p\u00edn", "qud", "que", "qui",
					"rad", "ram", "ras", "ra\u016d", "rea", "reb", "rec",
					"red", "ree", "ref", "reg", "rei", "rel", "rem", "reo",
					"rep", "rer", "res", "ret", "reu", "rev", "ric", "rob",
					"rom", "rot", "r\u00e9a", "sab", "sah", "sak", "sal",
					"sam", "saq", "sau", "sch", "sec", "sel", "sen", "ser",
					"se\u00f1", "she", "sho", "sig", "sim", "sit", "soa",
					"sob", "soi", "som", "sor", "spa", "ste", "sua", "sub",
					"suf", "sum", "suo", "sup", "suw", "s\u00fam", "tak",
					"tan", "tar", "ted", "tel", "teo", "tes", "tin", "tod",
					"ton", "tot", "to\u016d", "tra", "trh", "trl", "tro",
					"tur", "uki", "un\u00ed", "vak", "vas", "vel", "veq",
					"ver", "vid", "viq", "vob", "v\u00edr", "win", "zai" };

			// s is the lowercased three-letter prefix, and a prefix after the last bound gives
			// sp.length.
			m = sp.length;

			for (int i = 0; i < sp.length; i++) {
				if (s.compareTo(Character.toString(sp[i].charAt(0))
						+ Character.toString(sp[i].charAt(1))
						+ Character.toString((char) (sp[i]
								.charAt(2) + 1))) < 0) {
					m = i;
					break;
				}
			}

			return m;
		}

		// True only for the three-letter prefixes whose words have four-letter tables. The match
		// is exact and case-sensitive, so the '' left by a skipped tier gives false.
		private boolean has4LetterPrefix(String s) {
			boolean t = false;

			String[] trprfx = { "arr", "cal", "car", "cha", "col", "com", "con",
					"cor", "dec", "des", "dis", "enc", "ent", "esc", "esp",
					"est", "exp", "inc", "ins", "int", "mal", "man", "mar",
					"par", "per", "pre", "pro", "rec", "reg", "rep", "res",
					"ret", "sup", "tra" };

			for (int n = 0; n < trprfx.length; n++) {
				if (s.equals(trprfx[n])) {
					t = true;
					break;
				}
			}

			return t;
		}

		private int fourLetterTable(String s) {
			int m;

			// Four-letter bounds for the prefixes of has4LetterPrefix, using the same scheme.
			// Example: 'cont' sorts at or after every raised bound up to 'cont', then below
			// 'conu', the raised twelfth entry, giving 11.
			String[] sp = { "calg", "carr", "coll", "comi", "como", "comp", "conc", "cone", "conf", "conr", "cons",
					"cont", "conv", "cori", "der\u016d", "desa", "desb", "desc", "desd", "dese", "desg", "desl", "deso",
					"desp", "desu", "dise", "enb\u016d", "encn", "entq", "escl", "espa", "esta", "estr", "inca", "intd",
					"int\u00e9", "mano", "mari", "pare", "perf", "pers", "pref", "prer", "proa", "prok", "pros", "rece",
					"recn", "reco", "rec\u00ed", "resa", "rest", "trab", "tral", "tran", "trat" };
			m = sp.length;

			for (int i = 0; i < sp.length; i++) {
				if (s.compareTo(Character.toString(sp[i].charAt(0))
						+ Character.toString(sp[i].charAt(1))
						+ Character.toString(sp[i].charAt(2))
						+ Character.toString((char) (sp[i]
								.charAt(3) + 1))) < 0) {
					m = i;
					break;
				}
			}

			return m;
		}

		private boolean has5LetterPrefix(String s) {
			boolean t = false;

			// Four-letter prefixes whose words are split again into the SPN99 tables; the match is
			// exact and case-sensitive.
			String[] trprfx = {"comp", "cons", "cont", "desa", "desc", "dese", "desp"};

			for (int n = 0; n < trprfx.length; n++) {
				if (s.equals(trprfx[n])) {
					t = true;
					break;
				}
			}

			return t;
		}

		private int fiveLetterTable(String s) {
			int m;

			// Three bounds, so the tables queried are SPN990 to SPN993. Example: 'conte' is below
			// the raised 'contf', giving 0. 'desar' passes that bound and is below 'desas', giving
			// 1. A prefix after 'desen' gives 3.
			String[] sp = {"conte", "desar", "desen"};
			m = sp.length;

			for (int i = 0; i < sp.length; i++) {
				if (s.compareTo(Character.toString(sp[i].charAt(0))
						+ Character.toString(sp[i].charAt(1))
						+ Character.toString(sp[i].charAt(2))
						+ Character.toString(sp[i].charAt(3))
						+ Character.toString((char) (sp[i]
								.charAt(4) + 1))) < 0) {
					m = i;
					break;
				}
			}

			return m;
		}

		private String cap(String s) {
			// Uppercases only the first character and keeps the rest as it is. s must be
			// non-empty, or charAt(0) throws.
			char c = s.charAt(0);
			if (Character.isLowerCase(c))
				c = Character.toUpperCase(c);
			return c + s.substring(1);
		}

		private String low(String s) {
			// Applying Character.toLowerCase to each char keeps the result the same length as s.
			// The substring arithmetic on cmps and on the tier prefixes depends on that.
			String rslt = "";

			for (int i = 0; i < s.length(); i++) {
				rslt = rslt
						+ String.valueOf(Character.toLowerCase(s
								.charAt(i)));
			}

			return rslt;
		}

		private boolean isSeparator(char next) {
			// Word characters are letters, digits, the apostrophe, @ and every char at 127 or
			// above. Any other char below 127, such as a space, period or comma, ends a word.
			return !Character.isLetterOrDigit(next)
					&& (next != '\'')// quote
					&& (next != '@') && (next < 127);
		}

		// The first row whose key equals typed decides. If its letter is not l, r or c, the search
		// ends with "" rather than trying later rows.
		private String doubledLetter(char typed) {
			String letter = "";
			for (int i = 0; i < key.length; i++) {
				if (key[i][1] == typed) {
					switch (key[i][0]) {
					case 'l':
						letter = String.valueOf(key[i][0]);
						break;
					case 'r':
						letter = String.valueOf(key[i][0]);
						break;
					case 'c':
						letter = String.valueOf(key[i][0]);
						break;
					}
					break;
				}
			}
			return letter;
		}

	};

	/**
	 * Unpacks a gzipped asset into the database path, only when the file is absent. A failed
	 * unpack leaves no file behind and ends the bind, so the next bind unpacks the asset again.
	 */
	private void copyDB(File dbf, String assetName) {
		if (!dbf.exists()) {
			// A non-directory at the parent path is deleted first so that mkdirs can create the
			// directory.
			File dir = dbf.getParentFile();
			if (!dir.isDirectory())
				dir.delete();
			if (!dir.exists())
				dir.mkdirs();

			InputStream myInput = null;
			GZIPInputStream zis = null;
			BufferedInputStream bis = null;
			try {
				// Open the gzipped asset as the input stream
				myInput = getResources().getAssets().open(assetName);
				// The asset is read through a buffer and a gzip decoder. Closing zis on the error
				// paths also closes the streams it wraps.
				bis = new BufferedInputStream(myInput);
				zis = new GZIPInputStream(bis);

			} catch (IOException e) {
				closeQuietly(myInput);
				throw new IllegalStateException("Cannot read " + assetName, e);
			}

			String outFileName = dbf.toString();
			OutputStream myOutput;
			try {
				myOutput = new FileOutputStream(outFileName);

				byte[] buffer = new byte[1024];
				int length;
				try {
					// Copies in 1024-byte chunks until read returns -1 at the end of the
					// decompressed data.
					while ((length = zis.read(buffer)) > 0) {
						myOutput.write(buffer, 0, length);
					}

					// Close the streams
					myOutput.flush();
					myOutput.close();
					zis.close();
					bis.close();
					myInput.close();
				} catch (IOException e) {
					closeQuietly(myOutput);
					closeQuietly(zis);
					dbf.delete();
					throw new IllegalStateException("Cannot unpack " + assetName, e);
				}

			} catch (FileNotFoundException e) {
				// If the output file cannot be opened, the method returns without a file and
				// without throwing. The file is then still absent, so the next bind tries again.
				closeQuietly(zis);
			}
		}
	}

	// Closes a stream on an error path; a stream that was never opened is null.
	private static void closeQuietly(Closeable stream) {
		try {
			if (stream != null)
				stream.close();
		} catch (IOException e) {
		}
	}

	@Override
	public IBinder onBind(Intent intent) {

		// Each dictionary file is unpacked only when missing; copyDB repeats the same exists
		// check.
		File dbf = getDatabasePath("dcts.db");
		if (!dbf.exists()) {
			copyDB(dbf, "spdct1s.jpg");
		}

		File dbf1 = getDatabasePath("dcts1.db");
		if (!dbf1.exists()) {
			copyDB(dbf1, "spdct2s.jpg");
		}

		File dbf2 = getDatabasePath("dcts2.db");
		if (!dbf2.exists()) {
			copyDB(dbf2, "spdct3s.jpg");
		}

		File dbf3 = getDatabasePath("dcts3.db");
		if (!dbf3.exists()) {
			copyDB(dbf3, "spdct4s.jpg");
		}

		File dbfu = getDatabasePath("usdb.db");
		if (!dbfu.exists()) {
			// The helper creates usdb.db, so the 27 tables are only made on the first bind. Their
			// count matches the range of letterTable.
			SQLiteDatabase wDB = DBHlpu.getWritableDatabase();
			for (int i = 0; i < 27; i++) {
				wDB.execSQL("create table usTB" + i + "(cr text not null, c integer not null, af1 text not null, af2 text not null, af3 text not null, af4 text not null, af5 text not null);");
			}

		}

		// Read handles are opened on every bind and replace any from an earlier bind. The binder
		// methods read them, and the write methods later swap uDB.
		rDB = DBHlp.getReadableDatabase();
		rDB1 = DBHlp1.getReadableDatabase();
		rDB2 = DBHlp2.getReadableDatabase();
		rDB3 = DBHlp3.getReadableDatabase();
		uDB = DBHlpu.getReadableDatabase();

		return myBinder;
	}
}
