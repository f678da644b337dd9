/*
 * Drives DctService only through the IDctService proxy that onBind returns, with a fresh service
 * per test from the @Before method. The service keeps state between calls, which the replay and
 * correction tests rely on. The assertions read candidate lists by slot: index 0 is a flag, index
 * 1 the default pick, index 2 the typed text, and candidates start at index 3. Next-word lists
 * instead hold two "0" slots followed by the learned followers.
 */
package com.solmeria.an.plugin.b16kb.spanish;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.RemoteException;

import com.solmeria.plugin.IDctService;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each job of DctService, run through the bound binder the way a keyboard runs it. */
@RunWith(RobolectricTestRunner.class)
public class DctServiceTest {

	private DctService service;
	private IDctService keyboard;

	@Before
	public void bind() {
		service = Robolectric.setupService(DctService.class);
		keyboard = IDctService.Stub.asInterface(service.onBind(new Intent()));
	}

	/** Types each text in turn as the text before the cursor and returns the last list. */
	private List<String> type(String... texts) throws RemoteException {
		List<String> list = null;
		for (String text : texts) {
			// The -1 limit keeps a trailing empty piece, so "hola " splits into ["hola", ""] and
			// the composing word is empty, which asks for next-word suggestions; without the limit
			// "hola" would be passed.
			String[] words = text.split("\\s", -1);
			// Every text is sent even though only the last result is returned, because the answer
			// to one text depends on the list given for the one before.
			list = keyboard.CandidateList(text, "", words[words.length - 1], 10, false);
		}
		return list;
	}

	/** Commits the last word of text, as the keyboard does when a space follows it. */
	private void learn(String... texts) throws RemoteException {
		for (String text : texts) {
			// The word is whatever follows the last space, or the whole text when there is none:
			// "hola amigo" commits "amigo" with "hola amigo" as context.
			keyboard.addUsDb(text.substring(text.lastIndexOf(' ') + 1), text, 0, 0);
		}
	}

	private static void assertAllStartWith(String prefix, List<String> candidates) {
		for (String candidate : candidates) {
			assertTrue(candidate + " should start with " + prefix, candidate.startsWith(prefix));
		}
	}

	@Test
	public void bindUnpacksTheDictionariesCreatesTheUserTablesAndKeepsThemOnRebind() throws Exception {
		for (String name : new String[] { "dcts.db", "dcts1.db", "dcts2.db", "dcts3.db" }) {
			// File.length() is 0 for a missing file, so this checks that each dictionary was
			// unpacked and is not empty.
			assertTrue(name, service.getDatabasePath(name).length() > 0);
		}
		SQLiteDatabase user = SQLiteDatabase.openDatabase(service.getDatabasePath("usdb.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		// The user database holds 27 tables, usTB0 to usTB26, and each is empty after the first
		// bind.
		for (int i = 0; i < 27; i++) {
			Cursor c = user.rawQuery("select count(*) from usTB" + i, null);
			c.moveToFirst();
			assertEquals(0, c.getInt(0));
			c.close();
		}
		user.close();
		learn("hola amigo");
		// A second onBind must leave learned data in place, so the follower learned above still
		// comes back.
		keyboard = IDctService.Stub.asInterface(service.onBind(new Intent()));
		assertEquals(asList("0", "0", "amigo"), type("hola "));
	}

	@Test
	public void wordCandidatesComeFromTheDictionaries() throws Exception {
		List<String> list = type("c", "ca");
		// Twelve entries in all: three header slots plus nine candidates.
		assertEquals(asList("", "casa", "ca", "casa", "cada"), list.subList(0, 5));
		assertEquals(12, list.size());
		assertAllStartWith("ca", list.subList(3, 12));
	}

	@Test
	public void candidateRules() throws Exception {
		assertEquals(asList("Casa", "Cada"), type("Ca").subList(3, 5));
		// Learned words come first.
		learn("casablanca");
		assertEquals(asList("casablanca", "casa"), type("ca").subList(3, 5));
		// The typed word, when found, is the default pick and moves to slot 3.
		assertEquals(asList("", "casa", "casa", "casa", "casablanca"), type("casa").subList(0, 5));
		// A rare word that only the four-letter tier holds is offered once enough is typed.
		assertFalse(type("ca").contains("calcio"));
		assertEquals(asList("", "calcio", "calci", "calcio"), type("calci"));
	}

	@Test
	public void nextWordSuggestionsAreTheLearnedFollowers() throws Exception {
		learn("hola amigo", "hola amor");
		assertEquals(asList("0", "0", "amor", "amigo"), type("hola "));
		// The previous word is found past the comma and full stop, and a full stop capitalises the
		// followers.
		assertEquals(asList("0", "0", "Amor", "Amigo"), type("Bien, hola. "));
	}

	@Test
	public void textBeforeTheCursorDecidesThePreviousWordAndCapitals() throws Exception {
		learn("hola amigo");
		assertEquals(asList("0", "0", "Amigo"), type("hola? "));
		assertEquals(asList("0", "0", "Amigo"), type("hola! "));
		assertEquals(asList("0", "0", "amigo"), type("Hola, "));
		// Empty text, or text ending in a newline, gives no previous word, so only the two header
		// slots come back.
		assertEquals(asList("0", "0"), type(""));
		assertEquals(asList("0", "0"), type("hola\n"));
	}

	@Test
	public void doubledLetterCorrectionGoesOnFromTheCorrectedPrefix() throws Exception {
		// After these key pairs the assertions treat the 1 in "ca1e" as the doubled l of "calle",
		// with slot 0 reading "a".
		keyboard.sendKeys("l1r2c3");
		List<String> list = type("c", "ca", "ca1", "ca1e");
		assertEquals(asList("a", "calle", "ca1e", "calle"), list.subList(0, 4));
		assertAllStartWith("calle", list.subList(3, list.size()));
		assertEquals(asList("a", "calles", "ca1es", "calles"), type("ca1es").subList(0, 4));
		// Backspacing below the corrected prefix drops it.
		assertEquals(asList("", "casa", "ca", "casa"), type("ca1", "ca").subList(0, 4));
	}

	@Test
	public void runTogetherTextIsSplitIntoTwoWords() throws Exception {
		List<String> list = type("h", "ho", "hol", "hola", "holaa", "holaam", "holaami");
		// Flag "2" marks a default pick that splits the text into two known words.
		assertEquals(asList("2", "hola amigo", "holaami", "hola amigo"), list.subList(0, 4));
		assertAllStartWith("hola ami", list.subList(3, list.size()));
	}

	@Test
	public void textThatMatchesNothingGetsWildcardCandidates() throws Exception {
		List<String> list = type("c", "cx", "cxs");
		// Each candidate keeps the typed letters in order with anything between them, as the regex
		// below checks.
		assertEquals(asList("2", "cosas", "cxs", "cosas"), list.subList(0, 4));
		assertEquals(12, list.size());
		for (String candidate : list.subList(3, list.size())) {
			assertTrue(candidate, candidate.matches("c.*s.*"));
		}
	}

	@Test
	public void theFirstMissReplaysThePreviousList() throws Exception {
		List<String> hola = type("hola");
		List<String> replayed = type("holaa");
		// A first miss after a hit gives flag "1", the new text in slot 2, and the previous
		// candidates unchanged.
		assertEquals("1", replayed.get(0));
		assertEquals("holaa", replayed.get(2));
		assertEquals(hola.subList(3, hola.size()), replayed.subList(3, replayed.size()));
	}

	@Test
	public void replayFlags() throws Exception {
		// With no earlier list to replay, a miss returns null.
		assertNull(type("xqz"));
		keyboard.sendKeys("l1");
		// A miss after a corrected list marks the replay with a trailing 1.
		assertEquals(asList("11", "calle", "ca1ex", "calle"), type("", "ca", "ca1", "ca1e", "ca1ex").subList(0, 4));
	}

	@Test
	public void learningCountsTheWordAndPutsItFirstAmongFollowers() throws Exception {
		learn("hola amigo", "hola amor");
		assertEquals(asList("amor", "amigo"), type("hola ").subList(2, 4));
		assertEquals(asList("amigo", "amor"), type("am").subList(3, 5));
		learn("hola amigo");
		// Committing "hola amigo" again puts amigo ahead of amor, both as a follower and as a
		// completion of "am".
		assertEquals(asList("amigo", "amor"), type("hola ").subList(2, 4));
		assertEquals(asList("amigo", "amor"), type("am").subList(3, 5));
	}

	@Test
	public void learningRules() throws Exception {
		// A capital at a sentence start is not stored; elsewhere it is.
		learn("Cazuela", "en Madrid");
		// The capital of "Cazuela" at the start of the text is dropped; "Madrid" after "en" keeps
		// it.
		assertEquals("cazuela", type("caz").get(3));
		assertEquals("Madrid", type("mad").get(3));
		// A sixth follower pushes out the fifth; a known follower moves to the front.
		learn("hola uno", "hola dos", "hola tres", "hola cuatro", "hola cinco", "hola seis");
		// Followers are capped at five, newest first, so "uno" is gone.
		assertEquals(asList("0", "0", "seis", "cinco", "cuatro", "tres", "dos"), type("hola "));
		learn("hola tres");
		assertEquals(asList("0", "0", "tres", "seis", "cinco", "cuatro", "dos"), type("hola "));
	}

	@Test
	public void forgettingDeletesTheWordAndItsFollowerSlots() throws Exception {
		learn("hola amigo", "hola amor");
		// Deleting returns 1 and also drops amigo from the followers of hola.
		assertEquals(1, keyboard.delUsDb("", "amigo"));
		assertEquals(asList("0", "0", "amor"), type("hola "));
		// An empty or unknown word gives 0 and changes nothing.
		assertEquals(0, keyboard.delUsDb("", "amigo"));
		assertEquals(0, keyboard.delUsDb("", ""));
		assertEquals(asList("0", "0", "amor"), type("hola "));
	}

	@Test
	public void getDataReturnsTheDisplayList() throws Exception {
		assertEquals(asList("", "", "#395069", "#FFFFFF", "17", "3", "", "", "", ""), keyboard.GetData());
	}
}
