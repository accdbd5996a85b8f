/*
 * An Android activity that runs a hangman game with a German letter keyboard and keeps a score of
 * rounds won and lost. onCreate wires 30 letter buttons to check, sizes views from the screen
 * width, slides everything in and calls loadQuestion, which picks a random word and builds a row
 * of blank labels. check reveals matches or advances the drawing, and uses Timers whose tasks post
 * Runnables to mHandler, because views are only changed on the UI thread. When a round ends, win
 * or lose shows the result, and 3500 ms later mRestart calls viewsOff, whose timer posts viewsOn
 * to begin the next round.
 */
package com.solrilor.learngermanfree;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Hangman extends Activity {

	/**
	 * Every character of currentWord, whitespace included, used only to build the label row.
	 */
	char[] gameChars;
	/**
	 * Six drawable ids (hangman2 to hangman7) shown one per miss, indexed by gameCounter.
	 */
	int[] gameDraw;
	/**
	 * Display size in pixels read in onCreate; slide animations move views by height or two widths
	 * so they start or end fully off screen.
	 */
	int height;
	int width;
	/**
	 * Slide duration in ms; also sets the timing of mHideAll (animTim - 100 = 700 ms) and the
	 * tickbox slide-out (900 ms).
	 */
	int animTim = 800;
	String currentWord;
	Button[] keys;
	Random r;
	/**
	 * Rounds won and lost, shown in rightL and wrongL; they persist across rounds and only reset
	 * when the activity is created.
	 */
	int right;
	int wrong;
	TextView answerL;
	TextView rightL;
	TextView wrongL;
	TableLayout gameTable;
	ImageView cross;
	ImageView tick;
	FrameLayout gameBack;
	ImageView game;
	/**
	 * One label per non-whitespace character of currentWord, in word order; gameCs holds the
	 * matching character at the same index, and check and lose both depend on that shared index.
	 */
	ArrayList<TextView> gameLabels;
	ArrayList<Character> gameCs;
	/**
	 * Misses in the current round, from 0 up to 6; viewsOn resets it to 0.
	 */
	int gameCounter = 0;
	boolean gotRight = true;
	MediaPlayer yes;
	MediaPlayer no;
	RelativeLayout tickbox;
	int selected;
	int answer;
	/**
	 * The key pressed last, which mHide makes invisible.
	 */
	Button keyHide;
	/**
	 * Set to tick by win or cross by lose just before growAnswer animates it.
	 */
	ImageView resultImage;
	/**
	 * Created while the activity is constructed on the main thread, so it is bound to that
	 * thread's looper and Timer threads post work through it.
	 */
	final Handler mHandler = new Handler();
	/**
	 * Posted 500 ms after a guess that leaves the round going, to turn the green or red tint back
	 * to the neutral backgrounds.
	 */
	final Runnable mAnswer = new Runnable() {
		@Override
		public void run() {

			// Padding is saved first and restored after setBackgroundResource, because a new
			// background drawable can replace the view's padding with its own.
			int gbleft = gameBack.getPaddingLeft();
			int gbright = gameBack.getPaddingRight();
			int gbtop = gameBack.getPaddingTop();
			int gbbottom = gameBack.getPaddingBottom();

			int gtleft = gameTable.getPaddingLeft();
			int gtright = gameTable.getPaddingRight();
			int gttop = gameTable.getPaddingTop();
			int gtbottom = gameTable.getPaddingBottom();

			gameBack.setBackgroundResource(R.layout.rounded);
			gameTable.setBackgroundResource(R.layout.rounded2);
			gameBack.setPadding(gbleft, gbtop, gbright, gbbottom);
			gameTable.setPadding(gtleft, gttop, gtright, gtbottom);

		}
	};
	/**
	 * Starts a fresh round: it resets the miss count and the picture, makes all keys visible and
	 * clickable again, rebuilds the word row and slides the views back in from off-screen.
	 */
	final Runnable viewsOn = new Runnable() {
		@Override
		public void run() {
			gameCounter = 0;
			game.setImageDrawable(getResources().getDrawable(
					R.drawable.hangman1));
			for (Button b : keys) {
				b.setVisibility(View.VISIBLE);
				b.setClickable(true);
			}
			// Clears the previous word's row; without it loadQuestion would add a second row under
			// the old one.
			gameTable.removeAllViews();
			loadQuestion();

			TranslateAnimation rightI = new TranslateAnimation(width * 2, 0, 0,
					0);
			rightI.setDuration(animTim);
			gameTable.startAnimation(rightI);

			TranslateAnimation aboveI = new TranslateAnimation(0, 0, 0 - height,
					0);
			aboveI.setDuration(animTim);
			tickbox.startAnimation(aboveI);
			gameBack.startAnimation(aboveI);

			TranslateAnimation belowI = new TranslateAnimation(0, 0, height * 2,
					0);
			belowI.setDuration(animTim);
			for (Button b : keys) {
				b.startAnimation(belowI);
			}
		}
	};
	final Runnable mHide = new Runnable() {
		@Override
		public void run() {
			// Runs 500 ms after a guess that leaves the round going: it hides the used key and
			// re-enables the remaining ones.
			keyHide.setVisibility(View.INVISIBLE);
			for (Button b : keys) {
				b.setClickable(true);
			}
		}
	};
	/**
	 * Posted 700 ms into the 800 ms slide-out of the keys; the slide does not keep its end
	 * position, so the keys are hidden before they could jump back into view.
	 */
	final Runnable mHideAll = new Runnable() {
		@Override
		public void run() {
			for (Button b : keys) {
				b.setVisibility(View.INVISIBLE);
			}
		}
	};
	/**
	 * Posted 3500 ms after win or lose, leaving time for the result animation and sound.
	 */
	final Runnable mRestart = new Runnable() {
		@Override
		public void run() {
			viewsOff();
		}
	};

	/**
	 * Slides the board away: table and answer to the right, picture and score box up (the box 100
	 * ms slower), keys down. viewsOn is posted after 500 ms, before these 800 ms animations end,
	 * and its own slide-in animations take over the table, picture, box and keys.
	 */
	public void viewsOff() {
		TranslateAnimation right = new TranslateAnimation(0, width * 2, 0, 0);
		right.setDuration(animTim);
		gameTable.startAnimation(right);
		answerL.startAnimation(right);

		TranslateAnimation above = new TranslateAnimation(0, 0, 0, 0 - height);
		above.setDuration(animTim);
		gameBack.startAnimation(above);

		TranslateAnimation aboveI = new TranslateAnimation(0, 0, 0, 0 - height);
		aboveI.setDuration(animTim + 100);
		tickbox.startAnimation(aboveI);

		TranslateAnimation below = new TranslateAnimation(0, 0, 0, height * 2);
		below.setDuration(animTim);
		// viewsOff is only reached through mRestart, and by then mHideAll has hidden every key, so
		// normally no key animates here.
		for (Button b : keys) {
			if (b.getVisibility() == View.VISIBLE) {
				b.startAnimation(below);
			}
		}

		// The task runs on the Timer's own thread; it posts viewsOn to the UI thread and cancels
		// the Timer so that thread ends.
		Timer viewsonTimer = new Timer();
		viewsonTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.post(viewsOn);
				viewsonTimer.cancel();
			}
		}, 500);
	}

	/**
	 * resultImage is brought in front of the other views, then scaled 20× about its centre over
	 * 400 ms. With repeat mode REVERSE, the single repeat shrinks it back again. fillAfter
	 * false leaves it at normal size when finished.
	 */
	public void growAnswer() {
		resultImage.bringToFront();
		ScaleAnimation grow = new ScaleAnimation(1, 20, 1, 20,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		grow.setDuration(400);
		grow.setRepeatCount(1);
		grow.setRepeatMode(Animation.REVERSE);
		grow.setFillAfter(false);
		resultImage.startAnimation(grow);

	}

	/**
	 * Expects the launching intent to carry a "NAME" string extra, which becomes the title.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hangman);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

		answerL = (TextView) findViewById(R.id.answer);
		cross = (ImageView) findViewById(R.id.cross);
		tick = (ImageView) findViewById(R.id.tick);

		gameBack = (FrameLayout) findViewById(R.id.gameBack);
		game = (ImageView) findViewById(R.id.game);
		// hangman1, the empty drawing, is not in gameDraw; viewsOn sets it at the start of each
		// later round and the first miss shows gameDraw[0].
		gameDraw = new int[6];
		setTitle("   " + getIntent().getExtras().getString("NAME"));
		gameDraw[0] = R.drawable.hangman2;
		gameDraw[1] = R.drawable.hangman3;
		yes = MediaPlayer.create(this, R.raw.yes);
		no = MediaPlayer.create(this, R.raw.no);
		tickbox = (RelativeLayout) findViewById(R.id.tickbox);
		gameDraw[2] = R.drawable.hangman4;
		gameDraw[3] = R.drawable.hangman5;
		gameDraw[4] = R.drawable.hangman6;
		gameDraw[5] = R.drawable.hangman7;

		rightL = (TextView) findViewById(R.id.right);
		wrongL = (TextView) findViewById(R.id.wrong);
		rightL.setText(Integer.toString(0));
		wrongL.setText(Integer.toString(0));
		right = 0;
		wrong = 0;

		r = new Random();
		// Key i shows letter s and is button b(i+1); the 30 keys are a to z with ä, ö, ß and ü
		// placed after a, o, s and u.
		keys = new Button[30];
		String s;
		int id;
		for (int i = 0; i < 30; i++) {
			s = "";
			id = 0;
			switch (i) {
			case 0:
				s = "a";
				id = R.id.b1;
				break;
			case 1:
				s = "\u00e4";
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
				s = "\u00f6";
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
				s = "\u00df";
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
				s = "\u00fc";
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
			}
			keys[i] = (Button) findViewById(id);
			keys[i].setText(s);
			// Final copies let each listener keep its own key's letter and index.
			final String letter = s;
			final int keyIndex = i;
			keys[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					check(letter, keyIndex);
				}
			});
		}
		gameTable = (TableLayout) findViewById(R.id.gameTable);
		// Later sizes are fractions of this width; on a 1080 px wide screen the answer text is
		// 86.4 px, key and word text 64.8 px, the tick and cross icons 64 px square.
		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();

		answerL.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.08f);
		for (int i = 0; i < 30; i++) {
			keys[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.06f);
		}
		tick.setLayoutParams(new RelativeLayout.LayoutParams(
				(int) (width * 0.06f), (int) (width * 0.06f)));
		cross.setLayoutParams(new RelativeLayout.LayoutParams(
				(int) (width * 0.06f), (int) (width * 0.06f)));
		rightL.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.05f);
		wrongL.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.05f);
		((RelativeLayout.LayoutParams) cross.getLayoutParams()).addRule(
				RelativeLayout.LEFT_OF, wrongL.getId());
		((RelativeLayout.LayoutParams) rightL.getLayoutParams()).addRule(
				RelativeLayout.LEFT_OF, cross.getId());
		((RelativeLayout.LayoutParams) tick.getLayoutParams()).addRule(
				RelativeLayout.LEFT_OF, rightL.getId());
		((RelativeLayout.LayoutParams) tick.getLayoutParams()).setMargins(0,
				((RelativeLayout.LayoutParams) rightL.getLayoutParams()).topMargin,
				0, 0);
		((RelativeLayout.LayoutParams) cross.getLayoutParams()).setMargins(0,
				((RelativeLayout.LayoutParams) rightL.getLayoutParams()).topMargin,
				0, 0);

		// Same slide-in as viewsOn, for the first round.
		TranslateAnimation right = new TranslateAnimation(width * 2, 0, 0, 0);
		right.setDuration(animTim);
		gameTable.startAnimation(right);

		TranslateAnimation above = new TranslateAnimation(0, 0, 0 - height, 0);
		above.setDuration(animTim);
		tickbox.startAnimation(above);
		gameBack.startAnimation(above);

		TranslateAnimation below = new TranslateAnimation(0, 0, height * 2, 0);
		below.setDuration(animTim);
		for (Button b : keys) {
			b.startAnimation(below);
		}
		// The row loadQuestion adds is a child of gameTable, so it moves with the table's
		// slide-in.
		loadQuestion();
	}

	/**
	 * Each entry of R.array.hangman must read word---answer; the lowercased part before the first
	 * "---" is the word to guess and the second part is shown in answerL when the round ends.
	 */
	private void loadQuestion() {
		String[] questions = getResources().getStringArray(R.array.hangman);
		int indexNo = (r.nextInt(questions.length));
		currentWord = questions[indexNo].split("---")[0].toLowerCase();
		// Words longer than 15 characters are replaced by new random picks until one fits,
		// presumably to keep the one-row table within the screen width.
		while (currentWord.length() > 15) {
			indexNo = (r.nextInt(questions.length));
			currentWord = questions[indexNo].split("---")[0].toLowerCase();
		}

		answerL.setVisibility(View.INVISIBLE);
		answerL.setText(questions[indexNo].split("---")[1]);

		gameChars = currentWord.toCharArray();
		gameLabels = new ArrayList<TextView>();
		gameCs = new ArrayList<Character>();
		TableRow tr = new TableRow(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lp.setMargins(3, 0, 3, 0);
		tr.setLayoutParams(lp);

		// Whitespace is shown as is and left out of gameLabels and gameCs, so a phrase such as
		// "guten tag" gives 9 views but only 8 guessable labels.
		for (char c : gameChars) {
			TextView t = new TextView(this);
			if (!Character.isWhitespace(c)) {
				t.setText(" _ ");
				gameLabels.add(t);
				gameCs.add(c);
			} else {
				t.setText(c + "");
			}
			t.setTextColor(Color.WHITE);
			t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f);
			t.setGravity(Gravity.CENTER);
			t.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.06f);
			tr.addView(t);
		}
		gameTable.addView(tr);
	}

	/**
	 * Walks gameCs with counter kept in step with gameLabels. A hit tints the views green, a miss
	 * tints them red and shows the next drawing; either way all keys stop taking clicks until
	 * mHide runs, so only one guess is handled at a time.
	 */
	private void check(String s, int keyIndex) {
		boolean isthere = false;
		int counter = 0;
		for (Character c : gameCs) {
			// Key texts are lowercase and currentWord was lowercased, so plain equality matches.
			// Every occurrence of the letter is revealed, not just the first.
			if (c.toString().equals(s)) {
				isthere = true;
				gameLabels.get(counter).setText(" " + s + " ");
			}
			counter++;
		}
		if (isthere) {

			int gbleft = gameBack.getPaddingLeft();
			int gbright = gameBack.getPaddingRight();
			int gbtop = gameBack.getPaddingTop();
			int gbbottom = gameBack.getPaddingBottom();

			int gtleft = gameTable.getPaddingLeft();
			int gtright = gameTable.getPaddingRight();
			int gttop = gameTable.getPaddingTop();
			int gtbottom = gameTable.getPaddingBottom();

			gameBack.setBackgroundResource(R.layout.roundedgreen);
			gameTable.setBackgroundResource(R.layout.rounded2green);
			gameBack.setPadding(gbleft, gbtop, gbright, gbbottom);
			gameTable.setPadding(gtleft, gttop, gtright, gtbottom);

			// The pressed key slides down over 600 ms, and mHide makes it invisible at 500 ms,
			// before it could spring back.
			TranslateAnimation bel = new TranslateAnimation(0, 0, 0, height * 2);
			bel.setDuration(600);
			keys[keyIndex].startAnimation(bel);
			keyHide = keys[keyIndex];
			for (Button b : keys) {
				b.setClickable(false);
			}
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					mHandler.post(mHide);
					timer.cancel();
				}
			}, 500);
			// The round is won once no label still shows the " _ " placeholder; a letter appearing
			// twice was revealed in both places above.
			boolean finished = true;
			for (TextView t : gameLabels) {
				if (t.getText().toString().equals(" _ ")) {
					finished = false;
				}
			}
			if (finished) {
				// The round is over, so mHide must not make the keys clickable again: they wait
				// for viewsOn.
				timer.cancel();
				win();
				right++;
				rightL.setText(Integer.toString(right));
			} else {
				// Neutral backgrounds come back 500 ms later through mAnswer; the finished branch
				// skips this because win resets them at once.
				try {
					Timer answerTimer = new Timer();
					answerTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							mHandler.post(mAnswer);
							answerTimer.cancel();
						}
					}, 500);
				} catch (IllegalStateException e) {
				}
			}
		} else {

			int gbleft = gameBack.getPaddingLeft();
			int gbright = gameBack.getPaddingRight();
			int gbtop = gameBack.getPaddingTop();
			int gbbottom = gameBack.getPaddingBottom();

			int gtleft = gameTable.getPaddingLeft();
			int gtright = gameTable.getPaddingRight();
			int gttop = gameTable.getPaddingTop();
			int gtbottom = gameTable.getPaddingBottom();

			gameBack.setBackgroundResource(R.layout.roundedred);
			gameTable.setBackgroundResource(R.layout.rounded2red);
			gameBack.setPadding(gbleft, gbtop, gbright, gbbottom);
			gameTable.setPadding(gtleft, gttop, gtright, gtbottom);
			// Post-increment: the first miss shows gameDraw[0] (hangman2) and leaves gameCounter
			// at 1.
			game.setImageDrawable(getResources().getDrawable(
					gameDraw[gameCounter++]));
			TranslateAnimation bel = new TranslateAnimation(0, 0, 0, height * 2);
			bel.setDuration(600);
			keys[keyIndex].startAnimation(bel);
			keyHide = keys[keyIndex];
			for (Button b : keys) {
				b.setClickable(false);
			}
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					mHandler.post(mHide);
					timer.cancel();
				}
			}, 500);
			// Six misses end the round. gameDraw has six entries, indices 0 to 5, and gameCounter
			// is incremented after each one is used, so the sixth miss shows the last picture and
			// then calls lose(). Its mHide is cancelled too, so no seventh miss can read past 5.
			if (gameCounter == 6) {
				timer.cancel();
				lose();
				wrong++;
				wrongL.setText(Integer.toString(wrong));
			} else {
				try {
					Timer answerTimer = new Timer();
					answerTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							mHandler.post(mAnswer);
							answerTimer.cancel();
						}
					}, 500);
				} catch (IllegalStateException e) {
				}
			}
		}
	}

	/**
	 * win slides the answer text in, sends the still-visible keys down (mHideAll hides them at 700
	 * ms), resets the backgrounds, grows the tick and plays the yes sound, then schedules
	 * mRestart.
	 */
	private void win() {
		TranslateAnimation rightI = new TranslateAnimation(width * 2, 0, 0, 0);
		rightI.setDuration(animTim);
		answerL.startAnimation(rightI);
		answerL.setVisibility(View.VISIBLE);

		TranslateAnimation bel = new TranslateAnimation(0, 0, 0, height * 2);
		bel.setDuration(animTim);
		// The last key pressed is still visible here, because its mHide was cancelled, so it
		// slides out with the rest.
		for (Button b : keys) {
			if (b.getVisibility() == View.VISIBLE) {
				b.startAnimation(bel);
			}
		}
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.post(mHideAll);
				timer.cancel();
			}
		}, (animTim - 100));
		int gbleft = gameBack.getPaddingLeft();
		int gbright = gameBack.getPaddingRight();
		int gbtop = gameBack.getPaddingTop();
		int gbbottom = gameBack.getPaddingBottom();

		int gtleft = gameTable.getPaddingLeft();
		int gtright = gameTable.getPaddingRight();
		int gttop = gameTable.getPaddingTop();
		int gtbottom = gameTable.getPaddingBottom();

		gameBack.setBackgroundResource(R.layout.rounded);
		gameTable.setBackgroundResource(R.layout.rounded2);
		gameBack.setPadding(gbleft, gbtop, gbright, gbbottom);
		gameTable.setPadding(gtleft, gttop, gtright, gtbottom);

		resultImage = tick;
		growAnswer();
		try {
			// A failure to play the sound is ignored so the round still ends and restarts.
			yes.start();
		} catch (Exception e) {
		}
		Timer restartTimer = new Timer();
		restartTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.post(mRestart);
				restartTimer.cancel();
			}
		}, 3500);

	}

	/**
	 * lose follows the same sequence as win, with the cross and the no sound, and first fills each
	 * label from gameCs at the same index so the whole word is shown.
	 */
	private void lose() {
		TranslateAnimation rightI = new TranslateAnimation(width * 2, 0, 0, 0);
		rightI.setDuration(animTim);
		answerL.startAnimation(rightI);
		answerL.setVisibility(View.VISIBLE);
		int answerCount = 0;
		for (TextView t : gameLabels) {
			t.setText(" " + gameCs.get(answerCount++).toString() + " ");
		}

		TranslateAnimation bel = new TranslateAnimation(0, 0, 0, height * 2);
		bel.setDuration(animTim);
		for (Button b : keys) {
			if (b.getVisibility() == View.VISIBLE) {
				b.startAnimation(bel);
			}
		}

		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.post(mHideAll);
				timer.cancel();
			}
		}, (animTim - 100));

		int gbleft = gameBack.getPaddingLeft();
		int gbright = gameBack.getPaddingRight();
		int gbtop = gameBack.getPaddingTop();
		int gbbottom = gameBack.getPaddingBottom();

		int gtleft = gameTable.getPaddingLeft();
		int gtright = gameTable.getPaddingRight();
		int gttop = gameTable.getPaddingTop();
		int gtbottom = gameTable.getPaddingBottom();

		gameBack.setBackgroundResource(R.layout.rounded);
		gameTable.setBackgroundResource(R.layout.rounded2);
		gameBack.setPadding(gbleft, gbtop, gbright, gbbottom);
		gameTable.setPadding(gtleft, gttop, gtright, gtbottom);

		resultImage = cross;
		growAnswer();
		try {
			no.start();
		} catch (Exception e) {
		}
		Timer restartTimer = new Timer();
		restartTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.post(mRestart);
				restartTimer.cancel();
			}
		}, 3500);
	}

	/**
	 * Releases both players; each is checked for null because MediaPlayer.create returns null when
	 * it cannot create a player.
	 */
	@Override
	public void onDestroy() {
		if (yes != null)
			yes.release();
		if (no != null)
			no.release();
		super.onDestroy();
	}
}
