/*
 * Checks the crossword built by Crossword's loadQuestion, working through its public fields words,
 * starts, across, hints and cells. cell follows a word from its start along its direction, type
 * presses the on-screen keys, and colour draws a cell into a bitmap to read its background. Native
 * graphics mode makes those pixels real.
 */
package com.solrilor.learngermanfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrosswordTest {

	Crossword game;

	@Before
	public void open() {
		game = Play.open(Crossword.class, "Crossword");
	}

	/**
	 * Example: an across word starting at {3, 2} has its cell 4 at cells[3][6].
	 */
	CrosswordText cell(int k, int i) {
		int[] start = game.starts.get(k);
		return game.across.get(k) ? game.cells[start[0]][start[1] + i] : game.cells[start[0] + i][start[1]];
	}

	/** The colour that the cell draws, read off its lower left, away from its letter and number. */
	static int colour(CrosswordText cell) {
		Bitmap drawn = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
		cell.draw(new Canvas(drawn));
		return drawn.getPixel(cell.getWidth() / 5, cell.getHeight() * 4 / 5);
	}

	/**
	 * Presses every key whose label equals the letter; labels follow Crossword's letters array, so
	 * 'ä' is button2.
	 */
	void type(String letters) {
		for (char letter : letters.toCharArray())
			for (int k = 1; k <= 30; k++) {
				Button key = (Button) game.findViewById(game.getResources().getIdentifier("button" + k, "id", game.getPackageName()));
				if (key.getText().toString().equals(String.valueOf(letter)))
					key.performClick();
			}
	}

	static String text(Crossword game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	@Test
	public void eachWordReadsBackFromItsNumberToItsEnd() {
		game.findViewById(R.id.showanswers).performClick();
		assertTrue(game.words.size() > 1);
		for (int k = 0; k < game.words.size(); k++) {
			String word = game.words.get(k);
			// Each word's number sits in its first cell, counted from 1.
			assertEquals(String.valueOf(k + 1), cell(k, 0).getNumber());
			StringBuilder read = new StringBuilder();
			for (int i = 0; i < word.length(); i++)
				read.append(cell(k, i).getText());
			assertEquals(word, read.toString());
		}
		assertTrue(game.across.get(0));
	}

	@Test
	public void typedWordShowsGreenAndWrongLetterRed() {
		// A cell with no width would make colour's createBitmap throw, so layout is checked first.
		assertTrue(cell(0, 0).getWidth() > 0);
		String word = game.words.get(0);
		// Clue 0 is shown at the start and holds this cell, so the tap keeps it.
		cell(0, 0).performClick();
		assertEquals("1 across", text(game, R.id.hinttext1));
		assertEquals(game.hints.get(0), text(game, R.id.hinttext2));
		type(word);
		game.findViewById(R.id.done).performClick();
		for (int i = 0; i < word.length(); i++)
			assertEquals(Color.GREEN, colour(cell(0, i)));

		cell(0, 0).performClick();
		// Picks a letter that differs from the first one: "q", or "x" if the word starts with q.
		type(word.charAt(0) == 'q' ? "x" : "q");
		game.findViewById(R.id.done).performClick();
		assertEquals(Color.RED, colour(cell(0, 0)));
		assertEquals(Color.GREEN, colour(cell(0, 1)));
		// Waits past the 2000 ms reset. Typing one letter moved the selection to cell 1, so cell 0
		// paints white, not yellow.
		Play.wait(2100);
		assertEquals(Color.WHITE, colour(cell(0, 0)));
	}

	@Test
	public void previousAndNextWrapAround() {
		// previous wraps from clue 0 to index size-1, which is shown as number size.
		int last = game.words.size();
		game.findViewById(R.id.previous).performClick();
		assertEquals(last + (game.across.get(last - 1) ? " across" : " down"), text(game, R.id.hinttext1));
		game.findViewById(R.id.next).performClick();
		assertEquals("1 across", text(game, R.id.hinttext1));
	}

	@Test
	public void wholeGridRightEndsInTheDialog() {
		// All answers shown and then done leads to the solved path, whose dialog dismiss finishes
		// the activity.
		game.findViewById(R.id.showanswers).performClick();
		game.findViewById(R.id.done).performClick();
		assertEquals("Congratulations!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.dismiss).performClick();
		assertTrue(game.isFinishing());
	}
}
