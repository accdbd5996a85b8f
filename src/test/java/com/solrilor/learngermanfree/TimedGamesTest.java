/*
 * Tests the true-or-false and memory recall screens with the paid unlock in place and
 * MediaPlayer.create giving players. Each test opens a screen from the menu and drives its clock,
 * either by setting currentRotation close to its end and waiting in 1100 ms steps, or by moving
 * main-looper time on with idleFor. The tests check scoring, end dialogs, leaving while the clock
 * runs, and how memory recall counts the meanings chosen.
 */
package com.solrilor.learngermanfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TimedGamesTest {

	@Before
	public void unlockedWithSounds() {
		// the host's part: the device plays the raw sounds, so MediaPlayer.create gives a player
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Play.buy leaves the unlocked flag in the preferences, so these rows start their screens.
		Play.buy();
	}

	static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Gives a NullPointerException when no dialog has been shown; the tests call it only after
		// an end dialog.
		return ((TextView) dialog.findViewById(R.id.text)).getText().toString();
	}

	@Test
	public void trueOrFalseCountsAnswersAndNeverFakesTheOwnWord() {
		True game = Play.open(True.class, "True or false");
		Map<String, String> german = new HashMap<String, String>();
		// Entries are "german---english"; the map goes from each English word to its own German.
		for (String entry : game.questions)
			german.put(entry.split("---")[1], entry.split("---")[0]);
		int right = 0, wrong = 0;
		// For 40 cards, the game's answer must be true exactly when the shown translation is the
		// English word's own German; pressing true on each card must then count those cards right
		// and the rest wrong, and both kinds must occur.
		for (int card = 0; card < 40; card++) {
			String own = german.get(game.english.getText().toString());
			assertEquals(game.answer, own.equals(game.translation.getText().toString()));
			if (game.answer)
				right++;
			else
				wrong++;
			game.trueButton.performClick();
		}
		assertTrue(right > 0 && wrong > 0);
		assertEquals(right, game.right);
		assertEquals(wrong, game.wrong);
	}

	@Test
	public void trueOrFalseEndsAfterTheClocksLastStep() {
		True game = Play.open(True.class, "True or false");
		game.falseButton.performClick();
		// The score is read after one answer; the dialog reports the same score, so nothing is
		// counted once the clock is set close to its end and three steps are waited out.
		int score = game.right - game.wrong;
		game.currentRotation = 354;
		for (int step = 0; step < 3; step++)
			Play.wait(1100);
		assertFalse(game.trueButton.isClickable());
		assertEquals("\nYou scored " + score + " points!\n", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.dismiss).performClick();
		assertTrue(game.isFinishing());
	}

	/** The player leaves a second into the clock, when its Timer has posted a step that must not run. */
	static void leaveMidClock(ActivityController<?> game) throws InterruptedException {
		// Sleeping 1100 ms lets the clock's Timer post a step; destroying the activity and then
		// idling runs that step after destroy, and the test passes if nothing throws.
		Thread.sleep(1100);
		game.pause().stop().destroy();
		Play.idle();
	}

	@Test
	public void leavingTrueOrFalseMidClock() throws InterruptedException {
		leaveMidClock(Robolectric.buildActivity(True.class, Play.tapRow(Play.openMenu(), "True or false")).setup());
	}

	@Test
	public void leavingMemoryRecallMidClock() throws InterruptedException {
		ActivityController<MemoryRecall> game = Robolectric.buildActivity(MemoryRecall.class,
				Play.tapRow(Play.openMenu(), "Memory recall")).setup();
		// Runs 4800 ms of looper time first, so the clock is already going when the player leaves.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4800));
		leaveMidClock(game);
	}

	/** Memory recall through its countdown and the last steps of its clock, to the nine buttons. */
	static MemoryRecall recallToTheAnswers() {
		MemoryRecall game = Play.open(MemoryRecall.class, "Memory recall");
		// After 2800 ms the countdown shows "1"; 2000 ms more end it, and then four steps from
		// rotation 312 reach the nine answer buttons.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
		assertEquals("1", game.counterlabel.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		game.currentRotation = 312;
		for (int step = 0; step < 4; step++)
			Play.wait(1100);
		return game;
	}

	@Test
	public void memoryRecallCountsTheMeaningsSelected() {
		MemoryRecall game = recallToTheAnswers();
		// answerIndexes gives, for each of the five selected meanings, the button among the nine
		// that holds it.
		for (int i = 0; i < 5; i++)
			assertEquals(game.selectedEnglish.get(i), game.english.get(game.answerIndexes.get(i)).getText().toString());
		Button wrongPick = null;
		// Selects all five right buttons and keeps the last of the others as wrongPick.
		for (int i = 0; i < 9; i++)
			if (game.answerIndexes.contains(i))
				game.english.get(i).performClick();
			else
				wrongPick = game.english.get(i);
		game.okbutton.performClick();
		assertEquals("Well done!\nYou got 5 out of 5 correct!\n", dialogText());

		// With five already selected, a sixth click is refused.
		wrongPick.performClick();
		assertFalse(wrongPick.isSelected());

		// Deselecting one right answer frees a place, so wrongPick can now be selected, and OK
		// scores 4 out of 5.
		game.english.get(game.answerIndexes.get(0)).performClick();
		wrongPick.performClick();
		assertTrue(wrongPick.isSelected());
		game.okbutton.performClick();
		assertEquals("You got 4 out of 5 correct!\n", dialogText());
		assertNotEquals(game.selectedEnglish.get(0), wrongPick.getText().toString());
	}
}
