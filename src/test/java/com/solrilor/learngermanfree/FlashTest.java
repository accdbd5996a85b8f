/*
 * Opens flash cards the way the app does: Option for a category, optionally its order button, then
 * OK, then the Flash activity built from the intent Option started. The tests check the card
 * faces, the position counter, the place saved in the "PREF" preferences and the speech output.
 */
package com.solrilor.learngermanfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class FlashTest {

	/** The category's row, then Option's buttons (order first, if asked), then OK. */
	static Flash openCards(String category, boolean englishFirst) {
		Option option = Play.open(Option.class, category);
		if (englishFirst)
			option.findViewById(R.id.orderbutton).performClick();
		option.findViewById(R.id.okbutton).performClick();
		Intent cards = shadowOf(option).getNextStartedActivity();
		return Robolectric.buildActivity(Flash.class, cards).setup().get();
	}

	static String text(Flash flash, int id) {
		return ((TextView) flash.findViewById(id)).getText().toString();
	}

	@Test
	public void tapsTurnAndDealCardsAndKeepThePlace() {
		Flash flash = openCards("Alphabet", false);
		// The first Alphabet card shows its German side on top, with the English side hidden.
		assertEquals("A, a", text(flash, R.id.top));
		assertEquals("1 / 30", text(flash, R.id.number));
		assertEquals(View.INVISIBLE, flash.findViewById(R.id.bottom).getVisibility());

		flash.findViewById(R.id.flashback).performClick();
		assertEquals(View.VISIBLE, flash.findViewById(R.id.bottom).getVisibility());
		assertEquals("ah", text(flash, R.id.bottom));

		flash.findViewById(R.id.flashback).performClick();
		// Waits for the change to the next card.
		Play.wait(600);
		assertEquals("B, b", text(flash, R.id.top));
		assertEquals("2 / 30", text(flash, R.id.number));
		// The category's place is stored under its name: after moving to the second card it holds
		// 1.
		assertEquals(1, Play.context().getSharedPreferences("PREF", 0).getInt("Alphabet", 0));

		// Reopening Alphabet resumes at card 2, while Adjectives starts at 1 of its 12.
		assertEquals("2 / 30", text(openCards("Alphabet", false), R.id.number));
		assertEquals("1 / 12", text(openCards("Adjectives", false), R.id.number));
	}

	@Test
	public void orderButtonPutsEnglishFirst() {
		Flash flash = openCards("Alphabet", true);
		assertEquals("ah", text(flash, R.id.top));
		flash.findViewById(R.id.flashback).performClick();
		assertEquals("A, a", text(flash, R.id.bottom));
	}

	@Test
	public void speakSendsTheGermanSideToTextToSpeech() {
		ShadowTextToSpeech.addLanguageAvailability(Locale.GERMAN);
		Flash flash = openCards("Alphabet", false);
		Play.idle();
		flash.findViewById(R.id.speakTop).performClick();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertEquals("A", shadowOf(tts).getLastSpokenText());
		// Besides the text, the engine's language must be German.
		assertEquals(Locale.GERMAN, shadowOf(tts).getCurrentLanguage());
	}
}
