/*
 * Runs a timed true-or-false quiz: each turn shows the prompt half of a random "---" entry and,
 * with even odds, either its own word or another entry's word, and the player judges whether they
 * match. answer scores the guess, flashes both text boxes green or red for 150 ms and moves on at
 * once through nextQuestion. begin starts mClock, which turns the clock handle 3 degrees a second
 * through clocktimer and mHandler until it reaches 360 degrees, then disables the buttons and
 * shows the score in a dialog that closes the activity.
 */
package com.solrilor.learngermanfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class True extends Activity {

	// DEFAULT VALUES
	int animTim = 800;

	// GAME VARIABLES
	int chosenNo, right, wrong, width, height, counter, currentRotation;
	boolean answer;
	Random r = new Random();
	/**
	 * Indexes already asked this session; nextQuestion skips them, so the array must hold more
	 * entries than one session asks, or its draw loop never ends.
	 */
	ArrayList<Integer> doneQs = new ArrayList<Integer>();
	String[] questions;
	/**
	 * A single Timer shared by the clock steps and the last-seconds flash.
	 */
	Timer clocktimer;

	// CLASSES
	SharedPreferences prefs;
	MediaPlayer yes, no, tick;

	// UI ELEMENTS
	TextView english, translation;
	FrameLayout clock;
	LinearLayout buttons;
	ImageView handle;
	Button trueButton, falseButton;

	// ALERT DIALOG
	public void customDiag(String title, String message) {
		// Both the button and the dismiss listener call finish, so the activity ends however the
		// dialog closes.
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.alert);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				finish();
			}
		});
		TextView titlet = (TextView) dialog.findViewById(R.id.title);
		titlet.setText(title);
		TextView text = (TextView) dialog.findViewById(R.id.text);
		text.setText(message);
		text.setGravity(Gravity.CENTER);
		Button dismiss = (Button) dialog.findViewById(R.id.dismiss);
		dismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				finish();
			}
		});
		dialog.show();
	}

	/**
	 * The first clock step is posted with no delay, so it runs once the main thread is free, after
	 * onCreate returns; nextQuestion runs at once and needs the text views already found.
	 */
	private void begin() {
		// SET UP THE CLOCK
		clocktimer = new Timer();
		clocktimer.schedule(new TimerTask() {
			public void run() {
				mHandler.post(mClock);
			}
		}, 0);
		// BEGIN
		nextQuestion();
	}

	private void nextQuestion() {
		// ASK NEW QUESTION
		int chosenQ = r.nextInt(questions.length);
		while (doneQs.contains(chosenQ)) {
			chosenQ = r.nextInt(questions.length);
		}
		doneQs.add(chosenQ);
		// SET TEXTVIEW
		english.setText(questions[chosenQ].split("---")[1]);
		// RANDOM TRUE/FALSE
		int side = r.nextInt(2);
		if (side == 0) {
			answer = true;
		} else {
			answer = false;
		}
		// IF ANSWER IS FALSE, CHOOSE A NEW WORD
		if (!answer) {
			// doneQs already holds chosenQ, so a false pairing always shows another entry's word;
			// that word is not marked done and may be asked later.
			int chosenA = r.nextInt(questions.length);
			while (doneQs.contains(chosenA)) {
				chosenA = r.nextInt(questions.length);
			}
			translation.setText(questions[chosenA].split("---")[0]);
		} else {
			translation.setText(questions[chosenQ].split("---")[0]);
		}

	}

	private void end() {
		// With 12 right and 3 wrong the dialog shows 9 points; the score can go negative.
		int score = right - wrong;
		customDiag("Times up!", "\nYou scored " + String.valueOf(score) + " points!\n");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		questions = getResources().getStringArray(R.array.hangman);

		// UI
		setTitle("   " + getIntent().getExtras().getString("NAME"));
		setContentView(R.layout.truel);

		// CLASSES
		yes = MediaPlayer.create(this, R.raw.yes);
		no = MediaPlayer.create(this, R.raw.no);
		tick = MediaPlayer.create(this, R.raw.tick);

		// FIND ELEMENTS
		clock = (FrameLayout) findViewById(R.id.clock);
		buttons = (LinearLayout) findViewById(R.id.buttons);
		handle = (ImageView) findViewById(R.id.handle);
		english = (TextView) findViewById(R.id.english);
		translation = (TextView) findViewById(R.id.translation);
		trueButton = (Button) findViewById(R.id.trueb);
		falseButton = (Button) findViewById(R.id.falseb);

		trueButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				answer(true);
			}
		});
		falseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				answer(false);
			}
		});
		begin();

		// SET SIZES
		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();

		english.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.09f);
		translation.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.09f);
		trueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.07f);
		falseButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.07f);

		// ANIM IN
		TranslateAnimation anim = new TranslateAnimation(width * 2, 0, 0, 0);
		// english and the buttons slide in from two screen widths to the right, translation from
		// one width to the left, and the clock from above.
		anim.setDuration(animTim);
		english.startAnimation(anim);
		buttons.startAnimation(anim);

		anim = new TranslateAnimation(0 - width, 0, 0, 0);
		anim.setDuration(animTim);
		translation.startAnimation(anim);

		anim = new TranslateAnimation(0, 0, 0 - height, 0);
		anim.setDuration(animTim);
		clock.startAnimation(anim);
	}

	/**
	 * The guess is right when it equals the hidden answer; the next question appears at once,
	 * while this answer's colour flash clears 150 ms later through mBackOff.
	 */
	private void answer(boolean answers) {
		// CHECK ANSWER
		if ((answers == true && answer == true) || (answers == false && answer == false)) {
			// CORRECT
			translation.setBackgroundResource(R.layout.roundedgreen);
			english.setBackgroundResource(R.layout.roundedgreen);
			// CORRECT COUNT
			right++;
		} else {
			// INCORRECT
			// BACKGROUND ANIMATION
			translation.setBackgroundResource(R.layout.roundedred);
			english.setBackgroundResource(R.layout.roundedred);
			// WRONG COUNT
			wrong++;
		}
		// TIMER FOR MILISECOND ANIMATION
		Timer backOffTimer = new Timer();
		backOffTimer.schedule(new TimerTask() {
			public void run() {
				mHandler.post(mBackOff);
				backOffTimer.cancel();
			}
		}, 150);
		// NEW QUESTION
		nextQuestion();
	}

	// DESTROY
	@Override
	public void onDestroy() {
		if (clocktimer != null)
			clocktimer.cancel();
		// A clock step already posted would otherwise schedule on the cancelled timer.
		mHandler.removeCallbacksAndMessages(null);
		if (yes != null)
			yes.release();
		if (no != null)
			no.release();
		if (tick != null)
			tick.release();
		super.onDestroy();
	}

	// POST HANDLER
	final Handler mHandler = new Handler();

	final Runnable mTickOff = new Runnable() {
		public void run() {
			clock.setBackgroundResource(R.layout.rounded);
		}
	};

	final Runnable mBackOff = new Runnable() {
		public void run() {
			translation.setBackgroundResource(R.layout.rounded);
			english.setBackgroundResource(R.layout.rounded);
		}
	};

	/**
	 * Each step starts a zero-length rotation from currentRotation to 3 degrees further and keeps
	 * the end angle, so the handle jumps one step at a time and each new animation replaces the
	 * last. 120 steps one second apart reach 360 degrees, about two minutes, and the next step
	 * ends the game.
	 */
	final Runnable mClock = new Runnable() {
		public void run() {
			if (currentRotation < 360) {
				// TURN CLOCK
				RotateAnimation anim = new RotateAnimation(currentRotation, currentRotation + 3, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				currentRotation += 3;
				anim.setDuration(0);
				anim.setFillEnabled(true);
				anim.setFillAfter(true);

				handle.startAnimation(anim);
				clocktimer.schedule(new TimerTask() {
					public void run() {
						mHandler.post(mClock);
					}
				}, 1000);
				// From 300 degrees on, the last 21 steps tick and turn the clock red, and mTickOff
				// restores it 500 ms later.
				if (currentRotation > 299) {
					tick.start();
					clock.setBackgroundResource(R.layout.roundedred);

					clocktimer.schedule(new TimerTask() {
						public void run() {
							mHandler.post(mTickOff);
						}
					}, 500);
				}
			} else {
				// Disabled before the dialog so no answer counts after time runs out.
				trueButton.setClickable(false);
				falseButton.setClickable(false);
				end();
			}
		}
	};
}
