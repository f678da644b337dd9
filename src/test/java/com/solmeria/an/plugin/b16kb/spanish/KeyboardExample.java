/*
 * Replays a script against one bound DctService, so learned words and replay state carry over from
 * line to line. Results are printed rather than asserted.
 */
package com.solmeria.an.plugin.b16kb.spanish;

import android.content.Intent;

import com.solmeria.plugin.IDctService;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: plays the keyboard app. It binds DctService as a keyboard does, prints GetData(),
 * then reads typed lines from the file named by -Dtyped and, for each line: "keys PAIRS" calls
 * sendKeys(PAIRS); "-WORD" prints delUsDb("", WORD); any other line is the text before the cursor.
 * When that text ends with a space right after a word, the word is committed with addUsDb first;
 * then the list of CandidateList(text, "", composing, 10, false) is printed, composing being the
 * text after the last space. Its name keeps it out of the default test run:
 * mvn -B -q test -Dtest=KeyboardExample -Dtyped=src/test/resources/typed.txt
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardExample {

	@Test
	public void type() throws Exception {
		DctService service = Robolectric.setupService(DctService.class);
		IDctService keyboard = IDctService.Stub.asInterface(service.onBind(new Intent()));
		System.out.println("GetData() " + keyboard.GetData());
		// With -Dtyped unset, getProperty returns null and Paths.get throws before any line runs.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("typed")))) {
			if (line.startsWith("keys ")) {
				keyboard.sendKeys(line.substring(5));
				System.out.println(line);
			} else if (line.startsWith("-")) {
				System.out.println(line + "  delUsDb " + keyboard.delUsDb("", line.substring(1)));
			} else {
				// Math.max keeps an empty line from giving an end index of -1.
				String text = line.substring(0, Math.max(0, line.length() - 1));
				// A word is committed only when a letter sits right before the final space, so
				// "hola? " or a lone space learns nothing.
				if (line.endsWith(" ") && !text.isEmpty() && Character.isLetter(text.charAt(text.length() - 1))) {
					keyboard.addUsDb(text.substring(text.lastIndexOf(' ') + 1), text, 0, 0);
				}
				// For a line that ends with a space, composing is "", which asks for next-word
				// suggestions.
				String composing = line.substring(line.lastIndexOf(' ') + 1);
				System.out.println("\"" + line + "\"  " + keyboard.CandidateList(line, "", composing, 10, false));
			}
		}
	}
}
