/*
 * Checks the word search grid: each placed word reads out between its recorded ends, tapping both
 * ends in either order finds it, and a line that is no word lights yellow and then turns white.
 * read steps from one cell towards another by the sign of each coordinate's difference, so it
 * follows rows, columns and diagonals.
 */
package com.solrilor.learngermanfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WordSearchTest {

	/** The grid's letters from one cell to another along a straight line. */
	static String read(WordSearch game, int[] from, int[] to) {
		// The length is the larger coordinate distance plus one: from (2,3) to (2,7) it is 5,
		// stepping by (0,+1).
		int length = Math.max(Math.abs(to[0] - from[0]), Math.abs(to[1] - from[1])) + 1;
		StringBuilder word = new StringBuilder();
		for (int i = 0; i < length; i++)
			word.append(game.keys[from[0] + i * Integer.signum(to[0] - from[0])][from[1] + i * Integer.signum(to[1] - from[1])].getText());
		return word.toString();
	}

	static int colour(TextView cell) {
		// The cell's default text colour shows its state: yellow while tapped, green once found,
		// white otherwise.
		return cell.getTextColors().getDefaultColor();
	}

	@Test
	public void placedWordsStandBetweenTheirEnds() {
		WordSearch game = Play.open(WordSearch.class, "Word search");
		assertTrue(game.questionsList.size() > 0);
		// The counter shows " / " followed by the number of words placed.
		assertEquals(" / " + game.questionsList.size(), game.wrongL.getText().toString());
		for (int k = 0; k < game.positions.size(); k++)
			assertEquals(game.questionsList.get(k), read(game, game.positions.get(k)[1], game.positions.get(k)[0]));
	}

	@Test
	public void tappingBothEndsInEitherOrderFindsTheWord() {
		WordSearch game = Play.open(WordSearch.class, "Word search");
		for (int k = 0; k < 2; k++) {
			int[][] ends = game.positions.get(k);
			// For k=0 the first word is tapped from end 0 to end 1; for k=1 the second word is
			// tapped the other way round; both ends turn green and the right counter goes up by
			// one each time.
			game.keys[ends[k][0]][ends[k][1]].performClick();
			game.keys[ends[1 - k][0]][ends[1 - k][1]].performClick();
			assertEquals(Color.GREEN, colour(game.keys[ends[0][0]][ends[0][1]]));
			assertEquals(Color.GREEN, colour(game.keys[ends[1][0]][ends[1][1]]));
			assertEquals(String.valueOf(k + 1), game.rightL.getText().toString());
		}
	}

	@Test
	public void lineThatIsNoWordTurnsBackToWhite() {
		WordSearch game = Play.open(WordSearch.class, "Word search");
		// a diagonal of ten letters: longer than any word placed
		TextView first = game.keys[0][0];
		first.performClick();
		// Tapping the two corners of the main diagonal lights the first cell yellow at once; after
		// 600 ms the first cell and the middle cell [5][5] are white and nothing has been counted.
		game.keys[9][9].performClick();
		assertEquals(Color.YELLOW, colour(first));
		Play.wait(600);
		assertEquals(Color.WHITE, colour(first));
		assertEquals(Color.WHITE, colour(game.keys[5][5]));
		assertEquals("0", game.rightL.getText().toString());
	}
}
