/*
 * Drives Anagram under Robolectric after Play.buy, with the game opened as "Anagram". The helpers
 * read the letters shown on gameButtons from index firstB onward and compare them with gameChars
 * and currentWord. Swaps are made by tapping two letter buttons and waiting for the animations to
 * end.
 */
package com.solrilor.learngermanfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnagramTest {

	Anagram game;
	int start;

	@Before
	public void openUnlocked() {
		Play.buy();
		game = Play.open(Anagram.class, "Anagram");
		// Offset of the first letter button within gameButtons; every place index is counted from
		// here.
		start = game.firstB;
	}

	String letter(int place) {
		return game.gameButtons.get(start + place).getText().toString();
	}

	String letters() {
		StringBuilder shown = new StringBuilder();
		for (int place = 0; place < game.gameChars.length; place++)
			shown.append(letter(place));
		return shown.toString();
	}

	/** Two taps, then the swap's slide and the keys coming back. */
	void swap(int first, int second) {
		game.gameButtons.get(start + first).performClick();
		game.gameButtons.get(start + second).performClick();
		Play.wait(800);
		Play.wait(200);
	}

	@Test
	public void twoTapsSwapTwoLetters() {
		String before = letters();
		swap(0, 1);
		assertEquals("" + before.charAt(1) + before.charAt(0) + before.substring(2), letters());
	}

	@Test
	public void wordPutInOrderCountsRight() {
		// Works like a selection sort: each wrong place is swapped with a later button showing the
		// wanted letter. With gameChars "hund" shown as "nduh", place 0 swaps with place 3.
		for (int place = 0; place < game.gameChars.length; place++) {
			String wanted = String.valueOf(game.gameChars[place]);
			if (letter(place).equals(wanted))
				continue;
			int from = place + 1;
			// Skips matching letters that already stand in their own place, so a swap never undoes
			// a place that is already right.
			while (!letter(from).equals(wanted) || String.valueOf(game.gameChars[from]).equals(letter(from)))
				from++;
			swap(place, from);
		}
		assertEquals(game.currentWord, letters());
		assertEquals("1", game.rightL.getText().toString());
		assertEquals(View.VISIBLE, game.answer.getVisibility());
	}

	@Test
	public void showCountsWrongAndShowsTheWord() {
		game.show.performClick();
		assertEquals("1", game.wrongL.getText().toString());
		assertEquals(game.currentWord, letters());
		assertEquals(View.VISIBLE, game.answer.getVisibility());
		for (Button letter : game.gameButtons)
			assertEquals(false, letter.isClickable());
	}

	@Test
	public void aQuickSecondTapOnShowCountsNothing() {
		Play.tap(game.show);
		Play.tap(game.show);
		assertEquals("1", game.wrongL.getText().toString());
		assertEquals(game.currentWord, letters());
	}

	@Test
	public void sevenLetterWordsMoveTheirLastLetterToo() {
		int sevens = 0, lastMoved = 0;
		while (sevens < 12) {
			// Deals new words directly until twelve seven-letter words have come up, so the word
			// list must contain some.
			game.viewsOn.run();
			if (game.gameChars.length == 7) {
				sevens++;
				if (!game.gameButtons.get(6).getText().toString().equals(String.valueOf(game.gameChars[6])))
					lastMoved++;
			}
		}
		assertTrue(lastMoved > 0);
	}
}
