/*
 * Runs a spelling round: a random entry from the string array is split on "---", the part after it
 * is shown as the prompt and the lowercased part before it must be typed on 30 letter keys. check
 * advances pos on each matching key and calls finish on the first wrong key or after the last
 * letter. finish slides the keys away, counts the result and starts Timer tasks that post
 * Runnables through mHandler, so hiding the keys, showing the answer and resetting run in order on
 * the UI thread. viewsOff and viewsOn then slide the panels out, pick the next question and slide
 * everything back in.
 */
package com.solrilor.learngermanfree;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SpellingTest extends Activity {

	// CONSTANTS
	private static final String TAG = "test";

	// DEFAULT VALUES
	boolean gotRight = true;
	boolean hangman = true;
	/**
	 * Slide duration in milliseconds; finish hides the keys at animTim - 100, which is 700 ms by
	 * default, just before their 800 ms exit slide ends.
	 */
	int animTim = 800;

	// GAME VARIABLES
	int right, wrong, width, height, pos;
	boolean correct = false, italian;
	Random r = new Random();
	/**
	 * typedProgress holds the matched letters, each followed by a space, plus a trailing " ?" that
	 * marks the next letter to type.
	 */
	String answer, question, typedProgress;
	char[] gameChars;

	// CLASSES
	SharedPreferences prefs;
	MediaPlayer yes, no;

	// UI ELEMENTS
	TextView translate, rightL, wrongL;
	FrameLayout bg, translatebox;
	RelativeLayout tickbox;
	ImageView cross, tick, feedbackView;
	Button[] keys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// UI
		setContentView(R.layout.spellingtest);
		setTitle("   " + getIntent().getExtras().getString("NAME"));
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

		// CLASSES
		prefs = getSharedPreferences("PREF", 0);
		yes = MediaPlayer.create(this, R.raw.yes);
		no = MediaPlayer.create(this, R.raw.no);

		// FIND UI ELEMENTS
		translate = (TextView) findViewById(R.id.translate);
		bg = (FrameLayout) findViewById(R.id.inputback);
		translatebox = (FrameLayout) findViewById(R.id.translatebox);
		tickbox = (RelativeLayout) findViewById(R.id.tickbox);
		cross = (ImageView) findViewById(R.id.cross);
		tick = (ImageView) findViewById(R.id.tick);
		rightL = (TextView) findViewById(R.id.right);
		wrongL = (TextView) findViewById(R.id.wrong);

		// Each index maps to one letter and one button id, in alphabetical order with ä, ö, ß and
		// ü after their base letters; s is final so each click listener captures its own letter.
		keys = new Button[30];
		for (int i = 0; i < 30; i++) {
			final String s;
			int id = 0;
			switch (i) {
			case 0:
				s = "a";
				id = R.id.b1;
				break;
			case 1:
				s = "ä";
				id = R.id.b2;
				break;
			case 2:
				s = "b";
				id = R.id.b3;
				break;
			case 3:
				s = "c";
				id = R.id.b4;
				break;
			case 4:
				s = "d";
				id = R.id.b5;
				break;
			case 5:
				s = "e";
				id = R.id.b6;
				break;
			case 6:
				s = "f";
				id = R.id.b7;
				break;
			case 7:
				s = "g";
				id = R.id.b8;
				break;
			case 8:
				s = "h";
				id = R.id.b9;
				break;
			case 9:
				s = "i";
				id = R.id.b10;
				break;
			case 10:
				s = "j";
				id = R.id.b11;
				break;
			case 11:
				s = "k";
				id = R.id.b12;
				break;
			case 12:
				s = "l";
				id = R.id.b13;
				break;
			case 13:
				s = "m";
				id = R.id.b14;
				break;
			case 14:
				s = "n";
				id = R.id.b15;
				break;
			case 15:
				s = "o";
				id = R.id.b16;
				break;
			case 16:
				s = "ö";
				id = R.id.b17;
				break;
			case 17:
				s = "p";
				id = R.id.b18;
				break;
			case 18:
				s = "q";
				id = R.id.b19;
				break;
			case 19:
				s = "r";
				id = R.id.b20;
				break;
			case 20:
				s = "s";
				id = R.id.b21;
				break;
			case 21:
				s = "ß";
				id = R.id.b22;
				break;
			case 22:
				s = "t";
				id = R.id.b23;
				break;
			case 23:
				s = "u";
				id = R.id.b24;
				break;
			case 24:
				s = "ü";
				id = R.id.b25;
				break;
			case 25:
				s = "v";
				id = R.id.b26;
				break;
			case 26:
				s = "w";
				id = R.id.b27;
				break;
			case 27:
				s = "x";
				id = R.id.b28;
				break;
			case 28:
				s = "y";
				id = R.id.b29;
				break;
			case 29:
				s = "z";
	
				id = R.id.b30;
				break;
			default:
				s = "";
			}

			keys[i] = (Button) findViewById(id);
			keys[i].setText(s);
			keys[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					check(s);
				}
			});
		}

		// SET QUESTION
		generateQuestion();

		// SET UP LAYOUT
		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();

		// Sizes scale with the screen width in pixels: at 1080 px the prompt is 108 px, the keys
		// 64.8 px, the counters 54 px, and the tick and cross 64 px square after the int cast.
		translate.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.1f);
		for (int i = 0; i < 30; i++)
			keys[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.06f);
		// These new params replace the ones from the layout file, so the LEFT_OF rules below must
		// be added after them.
		tick.setLayoutParams(new RelativeLayout.LayoutParams((int) (width * 0.06f), (int) (width * 0.06f)));
		cross.setLayoutParams(new RelativeLayout.LayoutParams((int) (width * 0.06f), (int) (width * 0.06f)));
		rightL.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.05f);
		wrongL.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.05f);

		((RelativeLayout.LayoutParams) cross.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, wrongL.getId());
		((RelativeLayout.LayoutParams) rightL.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, cross.getId());
		((RelativeLayout.LayoutParams) tick.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, rightL.getId());

		((RelativeLayout.LayoutParams) tick.getLayoutParams()).setMargins(0, ((RelativeLayout.LayoutParams) rightL.getLayoutParams()).topMargin, 0, 0);
		((RelativeLayout.LayoutParams) cross.getLayoutParams()).setMargins(0, ((RelativeLayout.LayoutParams) rightL.getLayoutParams()).topMargin, 0, 0);

		// ENTRANCE ANIMS
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0 - height, 0);
		anim.setDuration(animTim);
		tickbox.startAnimation(anim);
		translatebox.startAnimation(anim);
		anim = new TranslateAnimation(0, 0, height * 2, 0);
		anim.setDuration(animTim);
		for (Button b : keys)
			b.startAnimation(anim);

	}

	/**
	 * Compares the one character at pos with the key's letter. With answer "haus", typing h then a
	 * turns typedProgress from "h ?" into "h a ?": the old marker becomes a space, and the letter
	 * plus a new marker is appended. When pos reaches the length, the marker is stripped, leaving
	 * "h a u s", and the round is won; any wrong key loses at once.
	 */
	private void check(String s) {
		if (answer.substring(pos, pos+1).equals(s)) {
			typedProgress = typedProgress.replace(" ?", " ");
			typedProgress = typedProgress + s + " ?";
			translate.setText(question + "\n" + "\n" + typedProgress);
			pos++;
			if (pos >= answer.length()) {
				translate.setText(translate.getText().toString().replace(" ?", ""));
				finish(true);
			}
		} else
			finish(false);
	}

	/**
	 * Keys are made unclickable so no further check runs, then slid off; mHideAll hides them
	 * because the slide keeps no end position. A win waits 3500 ms before mReset, while a loss
	 * waits 1500 ms for mShowAnswer plus 3500 ms more, about 5000 ms in all.
	 */
	private void finish(boolean win) {
		// ANIMATE THINGS
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, height * 2);
		anim.setDuration(animTim);
		for (Button b : keys) {
			b.setClickable(false);
			b.startAnimation(anim);
		}

		// Each Timer runs on its own background thread, so views change only through mHandler;
		// cancelling inside the task ends that thread after its one run.
		Timer finishTimer = new Timer();
		finishTimer.schedule(new TimerTask() {
			public void run() {
				mHandler.post(mHideAll);
				finishTimer.cancel();
			}
		}, animTim - 100);

		if (win) {
			feedbackView = tick;
			right++;
			rightL.setText(Integer.toString(right));

			try {
				yes.start();
			} catch (Exception f) {
			}
	
			Timer feedbackTimer = new Timer();
			feedbackTimer.schedule(new TimerTask() {
				public void run() {
					mHandler.post(mReset);
					feedbackTimer.cancel();
				}
			}, 3500);

		} else {
			feedbackView = cross;
			wrong++;
			wrongL.setText(Integer.toString(wrong));
			try {
				no.start();
			} catch (Exception f) {
			}

			Timer feedbackTimer = new Timer();
			feedbackTimer.schedule(new TimerTask() {
				public void run() {
					mHandler.post(mShowAnswer);
					feedbackTimer.cancel();
				}
			}, 1500);
		}

		// feedbackView must be set above first, since growAnswer animates whichever view it holds.
		growAnswer();

	}

	/**
	 * Every entry needs "---" with the word before it and the prompt after it; the settings are
	 * read again so an unlock applies from the next question.
	 */
	private void generateQuestion() {
		typedProgress = "";
		prefs = getSharedPreferences("PREF", 0);
		String[] questions = getResources().getStringArray(R.array.hangman);
		// A locked app draws only from the first half of the array, so 101 entries give indexes
		// 0..49.
		int no;
		if (prefs.getBoolean("unlocked", false))
			no = r.nextInt(questions.length);
		else
			no = r.nextInt((questions.length - 1) / 2);
		answer = questions[no].split("---")[0].toLowerCase();
		// Draws again until the word has at most 15 characters and no slash or space; at least one
		// entry must qualify, or this loop never ends.
		while (answer.length() > 15 || answer.contains("/") || answer.contains(" ")) {
			no = r.nextInt(questions.length);
			answer = questions[no].split("---")[0].toLowerCase();
		}
		pos = 0;
		question = questions[no].split("---")[1];
		gameChars = answer.toCharArray();
		translate.setText(question + "\n" + "\n" + "?");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (yes != null)
			yes.release();
		if (no != null)
			no.release();
		super.onDestroy();
	}
	
	/**
	 * Created during construction on the main thread, so it posts to that thread's Looper, where
	 * views may be changed.
	 */
	final Handler mHandler = new Handler();

	final Runnable mHideAll = new Runnable() {
		public void run() {
			for (Button b : keys)
				b.setVisibility(View.INVISIBLE);

		}
	};

	/**
	 * Spaces the letters like the typed progress, so "haus" shows as "h a u s".
	 */
	final Runnable mShowAnswer = new Runnable() {
		public void run() {
			String correctAnswer = "";
			for (char c : answer.toCharArray())
				correctAnswer += c + " ";
			correctAnswer = correctAnswer.trim();
			translate.setText(question + "\n" + "\n" + correctAnswer);

			Timer feedbackTimer = new Timer();
			feedbackTimer.schedule(new TimerTask() {
				public void run() {
					mHandler.post(mReset);
					feedbackTimer.cancel();
				}
			}, 3500);
		}
	};

	final Runnable mReset = new Runnable() {
		public void run() {
			viewsOff();
		}
	};

	/**
	 * Scales feedbackView to 20 times its size around its centre over 400 ms, then back over
	 * another 400 ms by the reversed repeat; bringToFront draws it above its siblings, and with no
	 * fill it ends at normal size.
	 */
	public void growAnswer() {
		feedbackView.bringToFront();
		
		ScaleAnimation a = new ScaleAnimation(1, 20, 1, 20, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		a.setDuration(400);
		a.setRepeatCount(1);
		a.setRepeatMode(Animation.REVERSE);
		a.setFillAfter(false);
		feedbackView.startAnimation(a);
	}

	/**
	 * The prompt slides up over 800 ms and the score panel over 900 ms; by now the keys are
	 * usually hidden, so the visibility check skips them. viewsOn runs after 500 ms, and its
	 * animations replace these slides before they end.
	 */
	public void viewsOff() {
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0 - height);
		anim.setDuration(animTim);
		translatebox.startAnimation(anim);

		anim = new TranslateAnimation(0, 0, 0, 0 - height);
		anim.setDuration(animTim + 100);
		tickbox.startAnimation(anim);

		anim = new TranslateAnimation(0, 0, 0, height * 2);
		anim.setDuration(animTim);
		for (Button b : keys)
			if (b.getVisibility() == View.VISIBLE)
				b.startAnimation(anim);

		Timer viewsonTimer = new Timer();
		viewsonTimer.schedule(new TimerTask() {
			public void run() {
				mHandler.post(viewsOn);
				viewsonTimer.cancel();
			}
		}, 500);
	}

	/**
	 * Undoes finish and mHideAll on every key before the next question and the entrance slides.
	 */
	final Runnable viewsOn = new Runnable() {
		public void run() {
			for (Button b : keys) {
				b.setVisibility(View.VISIBLE);
				b.setClickable(true);
			}
			generateQuestion();
			TranslateAnimation anim = new TranslateAnimation(0, 0, 0 - height, 0);
			anim.setDuration(animTim);
			tickbox.startAnimation(anim);
			translatebox.startAnimation(anim);

			anim = new TranslateAnimation(0, 0, height * 2, 0);
			anim.setDuration(animTim);
			for (Button b : keys)
				b.startAnimation(anim);
		}
	};
}
