/*
 * Stand-in for the cloud speech SDK's playback callbacks (no registry serves that SDK).
 * SpeechSynthesis reports Android's TextToSpeech progress through it.
 */
package org.ispeech;

public interface SpeechSynthesisEvent {

	void onPlayStart();

	void onPlaySuccessful();

	void onPlayStopped();

	void onPlayCanceled();

	void onPlayFailed(Exception e);
}
