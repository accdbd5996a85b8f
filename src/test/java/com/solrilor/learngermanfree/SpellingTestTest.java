/*
 * Plays the spelling test, opened unpaid through its "Limited feature" dialog, by clicking the
 * keys for the answer's letters. Spelling the whole word counts one right and shows the prompt, a
 * blank line and the answer with its letters spaced out. A wrong letter counts one wrong and makes
 * the keys stop taking clicks, and once the wait is over the answer appears below the prompt.
 */
package com.solrilor.learngermanfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpellingTestTest {

	/** The spelling test as the menu starts it unpaid: through the "Limited feature" dialog. */
	static SpellingTest openTest() {
		return Play.openLimited(SpellingTest.class, "Spelling test");
	}

	static void type(SpellingTest test, char letter) {
		// Clicks every key whose label is the letter, so if labels repeat, each of those keys gets
		// a click.
		for (Button key : test.keys)
			if (key.getText().toString().equals(String.valueOf(letter)))
				key.performClick();
	}

	@Test
	public void wordSpeltInOrderWins() {
		SpellingTest test = openTest();
		String prompt = test.question;
		for (char letter : test.answer.toCharArray())
			type(test, letter);
		assertEquals("1", test.rightL.getText().toString());
		assertEquals("0", test.wrongL.getText().toString());
		// The regex puts a space after each character and trim drops the last one: "haus" becomes
		// "h a u s".
		assertEquals(prompt + "\n\n" + test.answer.replaceAll("(.)", "$1 ").trim(), test.translate.getText().toString());
	}

	@Test
	public void wrongLetterEndsTheRound() {
		SpellingTest test = openTest();
		String word = test.answer;
		// Types 'q', or 'x' when the word begins with 'q', so the first letter typed is wrong.
		type(test, word.charAt(0) == 'q' ? 'x' : 'q');
		assertEquals("1", test.wrongL.getText().toString());
		assertFalse(test.keys[0].isClickable());
		Play.wait(1600);
		// After 1600 ms, the part after the blank line is the answer with its letters spaced out.
		assertEquals(word.replaceAll("(.)", "$1 ").trim(), test.translate.getText().toString().split("\n\n")[1]);
	}
}
