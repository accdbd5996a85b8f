/*
 * Drives the memory match screen: 16 cards whose pairOf entries give each card a pair id, shown as
 * "?" while face down. A fresh game opens before each test, and partner scans the other cards for
 * one that shares, or does not share, that id. The tests click cards and check the right and wrong
 * counters and the card faces, using Play.wait to let the game's timer turn unmatched cards back,
 * and finish through the end dialog.
 */
package com.solrilor.learngermanfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MemoryMatchTest {

	MemoryMatch game;

	@Before
	public void open() {
		game = Play.open(MemoryMatch.class, "Memory match");
	}

	/** The card that belongs with the given one, and one that does not. */
	int partner(int card, boolean belongs) {
		// Returns the lowest-numbered other card that fits; the AssertionError fires only if no
		// card of that kind exists.
		for (int other = 0; other < 16; other++)
			if (other != card && (game.pairOf[other] == game.pairOf[card]) == belongs)
				return other;
		throw new AssertionError();
	}

	String shown(int card) {
		return game.buttons[card].getText().toString();
	}

	@Test
	public void sixteenCardsHoldEachDrawnPairOnce() {
		ArrayList<String> words = new ArrayList<String>();
		// Each drawn entry splits on "---" into its two words; once both lists are sorted they
		// must be equal, so each word lies on exactly one card.
		for (String entry : game.drawn)
			words.addAll(Arrays.asList(entry.split("---")));
		ArrayList<String> cards = new ArrayList<String>(Arrays.asList(game.cards));
		Collections.sort(words);
		Collections.sort(cards);
		assertEquals(words, cards);
		assertEquals("?", shown(0));
	}

	@Test
	public void matchingPairCountsRightAndStaysUp() {
		int second = partner(0, true);
		game.buttons[0].performClick();
		game.buttons[second].performClick();
		assertEquals("1", game.rightL.getText().toString());
		// A third click after the match, then a wait longer than the turn-back delay, must leave
		// both matched cards face up and no miss counted.
		game.buttons[0].performClick();
		Play.wait(1100);
		assertEquals(game.cards[0], shown(0));
		assertEquals(game.cards[second], shown(second));
		assertEquals("0", game.wrongL.getText().toString());
	}

	@Test
	public void mismatchCountsWrongAndTurnsBack() {
		int second = partner(0, false);
		// The third card must not pair with the second and must not be card 0, which is already
		// face up; when the first non-partner of the second card is card 0, card 0's own partner
		// is used, which also differs from the second card.
		int third = partner(second, false) == 0 ? partner(0, true) : partner(second, false);
		game.buttons[0].performClick();
		game.buttons[second].performClick();
		// A third click while two cards are up counts the mismatch and does not turn the third
		// card, which stays "?".
		game.buttons[third].performClick();
		assertEquals("1", game.wrongL.getText().toString());
		assertEquals(game.cards[second], shown(second));
		assertEquals("?", shown(third));
		// After 1100 ms both mismatched cards are face down again.
		Play.wait(1100);
		assertEquals("?", shown(0));
		assertEquals("?", shown(second));
	}

	@Test
	public void lastPairEndsInTheDialog() {
		// Clicks each card not yet matched together with its partner, so all 8 pairs are found
		// without a miss; the dialog's message says so, and its dismiss button finishes the
		// activity.
		for (int card = 0; card < 16; card++)
			if (!game.matched[card]) {
				game.buttons[card].performClick();
				game.buttons[partner(card, true)].performClick();
			}
		String text = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString();
		assertEquals("\nYou found all the pairs with 8 right and 0 wrong.\n", text);
		ShadowDialog.getLatestDialog().findViewById(R.id.dismiss).performClick();
		assertTrue(game.isFinishing());
	}
}
