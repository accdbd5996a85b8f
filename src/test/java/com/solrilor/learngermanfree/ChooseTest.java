/*
 * Tests the vocabulary trainer Choose as it opens through Play.openLimited. Native graphics mode
 * lets the test read real pixels, and the centre pixel of each bitmap serves as the picture's
 * fingerprint. The remaining tests tap the picture slots in answerL and read the counters
 * afterwards.
 */
package com.solrilor.learngermanfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.speech.tts.TextToSpeech;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooseTest {

	/** The trainer as the menu starts it unpaid: through the "Limited feature" dialog. */
	static Choose openTrainer() {
		return Play.openLimited(Choose.class, "Vocabulary trainer");
	}

	/**
	 * Two different pictures with the same centre colour would count as one here.
	 */
	static int centre(Bitmap picture) {
		return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
	}

	static int shown(Choose choose, int slot) {
		return centre(((BitmapDrawable) choose.answerL[slot].getDrawable()).getBitmap());
	}

	@Test
	public void fourDifferentPicturesWithTheWordsOwnInTheAnswer() {
		Choose choose = openTrainer();
		String word = choose.top.getText().toString();
		String picture = null;
		// The second half of the entry whose German half equals the shown word names its drawable;
		// picture stays null if no entry matches.
		for (String entry : choose.questions)
			if (entry.split("---")[0].equals(word))
				picture = entry.split("---")[1];
		int id = choose.getResources().getIdentifier(picture, "drawable", choose.getPackageName());
		assertEquals(centre(BitmapFactory.decodeResource(choose.getResources(), id)), shown(choose, choose.answer));
		Set<Integer> pictures = new HashSet<Integer>();
		for (int slot = 0; slot < 4; slot++)
			pictures.add(shown(choose, slot));
		// Four distinct centre colours mean four different pictures.
		assertEquals(4, pictures.size());
	}

	@Test
	public void rightPickCountsOne() {
		Choose choose = openTrainer();
		choose.answerL[choose.answer].performClick();
		Play.wait(400);
		assertEquals("1", choose.rightL.getText().toString());
		assertEquals("0", choose.wrongL.getText().toString());
	}

	@Test
	public void aQuickSecondTapOnTheRightPictureCountsNothing() {
		Choose choose = openTrainer();
		// Two quick taps on the right picture must still count only one.
		Play.tap(choose.answerL[choose.answer]);
		Play.tap(choose.answerL[choose.answer]);
		Play.wait(400);
		assertEquals("1", choose.rightL.getText().toString());
	}

	@Test
	public void onlyTheFirstPickOnAWordCounts() {
		Choose choose = openTrainer();
		// (answer + 1) % 4 is never the answer, e.g. answer 3 gives slot 0.
		ImageView wrongPick = choose.answerL[(choose.answer + 1) % 4];
		wrongPick.performClick();
		Play.wait(400);
		assertEquals("1", choose.wrongL.getText().toString());
		// Waits until the trainer is ready again; right stays 0, so a word missed once earns no
		// point.
		Play.wait(800);
		choose.answerL[choose.answer].performClick();
		Play.wait(400);
		assertEquals("0", choose.rightL.getText().toString());
	}

	@Test
	public void speakSaysTheWord() {
		// Registered before the trainer opens, so its speech setup finds German available.
		ShadowTextToSpeech.addLanguageAvailability(Locale.GERMAN);
		Choose choose = openTrainer();
		choose.findViewById(R.id.speak).performClick();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertEquals(choose.top.getText().toString(), shadowOf(tts).getLastSpokenText());
	}
}
