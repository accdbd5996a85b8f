/*
 * Stand-in for the cloud speech SDK's synthesiser (no registry serves that SDK): a small
 * replacement that hands on to Android's own android.speech.tts.TextToSpeech.
 */
package org.ispeech;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

import org.ispeech.error.InvalidApiKeyException;

public class SpeechSynthesis {

	private static SpeechSynthesis instance;

	private final Context context;
	private final TextToSpeech tts;
	private Locale locale = Locale.getDefault();
	private SpeechSynthesisEvent event;

	private SpeechSynthesis(Context context) {
		this.context = context;
		tts = new TextToSpeech(context, null);
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			public void onStart(String utteranceId) {
				if (event != null)
					event.onPlayStart();
			}

			public void onDone(String utteranceId) {
				if (event != null)
					event.onPlaySuccessful();
			}

			public void onStop(String utteranceId, boolean interrupted) {
				if (event != null) {
					if (interrupted)
						event.onPlayStopped();
					else
						event.onPlayCanceled();
				}
			}

			public void onError(String utteranceId) {
				if (event != null)
					event.onPlayFailed(new Exception("TextToSpeech failed on " + utteranceId));
			}
		});
	}

	/** One synthesiser for the application; the key check of the cloud service is not made. */
	public static synchronized SpeechSynthesis getInstance(Context context) throws InvalidApiKeyException {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app)
			instance = new SpeechSynthesis(app);
		return instance;
	}

	public void setSpeechSynthesisEvent(SpeechSynthesisEvent event) {
		this.event = event;
	}

	/** Voice names that start with "eurgerman" speak German; any other keeps the default. */
	public void setVoiceType(String voiceType) {
		if (voiceType.startsWith("eurgerman"))
			locale = Locale.GERMAN;
	}

	/** Throws when the engine lacks the language or refuses the text (as before it is bound). */
	public void speak(String text) throws Exception {
		if (tts.setLanguage(locale) < TextToSpeech.LANG_AVAILABLE)
			throw new Exception("TextToSpeech has no voice for " + locale);
		if (tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text) != TextToSpeech.SUCCESS)
			throw new Exception("TextToSpeech refused " + text);
	}

	public void stop() {
		tts.stop();
	}
}
