/*
 * Exercises the Hangman screen, opened from its menu row, by clicking its letter keys and reading
 * its labels, picture and counters. The helpers find a key by its label, join the shown labels
 * into one string, and list the letters that the current word lacks so that misses can be forced.
 * Each guess waits 600 ms and then runs the main looper, so the timers that the game posted have
 * run before the next tap. The tests cover how a right letter is revealed, how the picture moves
 * on per miss, the win and lose counters, and the keys refusing taps between rounds.
 */
package com.solrilor.learngermanfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HangmanTest {

	/**
	 * Returns the first key whose label is exactly the letter; if none matches, the AssertionError
	 * names the letter instead of the test failing later on a null.
	 */
	static Button key(Hangman game, char letter) {
		for (Button key : game.keys)
			if (key.getText().toString().equals(String.valueOf(letter)))
				return key;
		throw new AssertionError("no key " + letter);
	}

	/** Taps the key, then waits until the keys take taps again. */
	static void guess(Hangman game, char letter) {
		key(game, letter).performClick();
		Play.wait(600);
	}

	/**
	 * Trims each label, so padded blanks join tightly: labels " _ ", "A", " _ " give "_A_".
	 */
	static String row(Hangman game) {
		StringBuilder shown = new StringBuilder();
		for (TextView label : game.gameLabels)
			shown.append(label.getText().toString().trim());
		return shown.toString();
	}

	/**
	 * Letters on keys that the current word lacks, in key order; the tests use the first six or
	 * seven of them as sure misses.
	 */
	static String missing(Hangman game) {
		StringBuilder letters = new StringBuilder();
		for (Button key : game.keys)
			if (!game.currentWord.contains(key.getText()))
				letters.append(key.getText());
		return letters.toString();
	}

	@Test
	public void rightLetterShowsEveryPlace() {
		Hangman game = Play.open(Hangman.class, "Hangman");
		// The word's first letter is certain to be in it; each place holding it must show it, and
		// every other place must show "_".
		char letter = game.gameCs.get(0);
		guess(game, letter);
		for (int i = 0; i < game.gameCs.size(); i++)
			assertEquals(game.gameCs.get(i) == letter ? String.valueOf(letter) : "_",
					game.gameLabels.get(i).getText().toString().trim());
	}

	@Test
	public void missesMoveThePictureOnAndSixLose() {
		Hangman game = Play.open(Hangman.class, "Hangman");
		String misses = missing(game);
		guess(game, misses.charAt(0));
		// A single miss moves the picture to hangman2; five more misses must reach hangman7.
		assertEquals(R.drawable.hangman2, shadowOf(game.game.getDrawable()).getCreatedFromResId());
		for (int i = 1; i < 6; i++)
			guess(game, misses.charAt(i));
		assertEquals(R.drawable.hangman7, shadowOf(game.game.getDrawable()).getCreatedFromResId());
		// Six misses count one loss and no win, and the row then shows the whole word, with its
		// spaces removed to match how row joins the labels.
		assertEquals("1", game.wrongL.getText().toString());
		assertEquals("0", game.rightL.getText().toString());
		assertEquals(game.currentWord.replace(" ", ""), row(game));
	}

	@Test
	public void keysTakeNoTapFromTheLostRoundToTheNext() {
		Hangman game = Play.open(Hangman.class, "Hangman");
		String misses = missing(game);
		for (int i = 0; i < 5; i++)
			guess(game, misses.charAt(i));
		// The sixth miss is clicked and only 550 ms pass; the seventh letter then goes through a
		// real touch, which a key takes only while it is enabled and clickable, and the loss count
		// must still be one.
		key(game, misses.charAt(5)).performClick();
		Play.wait(550);
		Play.tap(key(game, misses.charAt(6)));
		assertEquals("1", game.wrongL.getText().toString());
		// These waits let the next round start and its keys take taps again, so a touch on the new
		// word's first letter must show that letter.
		Play.wait(3500);
		Play.wait(600);
		char letter = game.gameCs.get(0);
		Play.tap(key(game, letter));
		assertTrue(row(game).contains(String.valueOf(letter)));
	}

	@Test
	public void allLettersFoundCountsRight() {
		Hangman game = Play.open(Hangman.class, "Hangman");
		// Guesses only letters not yet shown, so a letter that appears twice is tapped once;
		// finding them all counts one win and no loss.
		for (char letter : game.gameCs)
			if (!row(game).contains(String.valueOf(letter)))
				guess(game, letter);
		assertEquals("1", game.rightL.getText().toString());
		assertEquals("0", game.wrongL.getText().toString());
	}
}
