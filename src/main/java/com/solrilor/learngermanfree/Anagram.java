/*
 * Runs an anagram round: a word from a string array is spread one letter per button over the
 * middle of seven buttons, shuffled, and the player swaps pairs of buttons until the order
 * matches. onCreate sizes the views to the screen, slides them in and calls loadQuestion.
 * buttonSelected, mSwap and mAnswer handle each pair swap, while win and the show button's
 * listener end a round, raise the right or wrong count and reveal the definition. Timers post
 * Runnables to mHandler so their view changes run on the thread that created it, and each ended
 * round chains mRestart, viewsOff and viewsOn, which loads the next word.
 */
package com.solrilor.learngermanfree;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Anagram extends Activity {
	int gameCounter = 0;

	/**
	 * Duration in ms of every slide and swap animation; later delays are derived from it, such as
	 * animTim - 100 for hiding show and animTim - 50 for the swap.
	 */
	int animTim = 800;
	/**
	 * Created with the activity, so Runnables posted from Timer threads run on that thread, where
	 * views may be touched.
	 */
	final Handler mHandler = new Handler();
	TextView answer;
	ImageView feedbackIcon;
	int width;
	int height;
	TextView rightL;
	TextView wrongL;
	ImageView cross;
	ImageView tick;
	MediaPlayer no;
	LinearLayout tickback;
	RelativeLayout gameTable;
	/**
	 * Running scores, seeded from the RIGHT and WRONG extras and mirrored in rightL and wrongL.
	 */
	int right;
	int wrong;
	RelativeLayout tickbox;
	MediaPlayer yes;
	Button show;
	boolean win;

	Random random;

	String currentWord; // The current word to be spelt from jumbled buttons

	/**
	 * Letters of currentWord in the correct order; every check compares them with button texts
	 * counting up from firstB.
	 */
	char[] gameChars;
	ArrayList<Character> gameCs;
	ArrayList<Button> gameButtons;
	/**
	 * Index in gameButtons of the button holding the word's first position; set by loadQuestion.
	 */
	int firstB;
	/**
	 * True after the first tap of a pair, while selectedB holds that button; viewsOn clears it so
	 * a lone tap does not carry into the next word.
	 */
	boolean selected = false;
	Button selectedB;
	Button selectedB2;

	/**
	 * Slides the round's views off screen, with show moved only if still visible, and 500 ms later
	 * posts viewsOn, which starts the next slide-in before these 800 ms animations have ended.
	 */
	public void viewsOff() {

		TranslateAnimation right = new TranslateAnimation(0, width * 2, 0, 0);
		right.setDuration(animTim);

		gameTable.startAnimation(right);
		answer.startAnimation(right);

		TranslateAnimation above = new TranslateAnimation(0, 0, 0, 0 - height);
		above.setDuration(animTim);

		tickbox.startAnimation(above);
		tickback.startAnimation(above);

		if (show.getVisibility() == View.VISIBLE) {
			TranslateAnimation below = new TranslateAnimation(0, 0, 0, height * 2);
			below.setDuration(animTim);

			show.startAnimation(below);
		}

		Timer viewsonTimer = new Timer();
		viewsonTimer.schedule(new TimerTask() {
			public void run() {
				mHandler.post(viewsOn);
				viewsonTimer.cancel();
			}
		}, 500);

	}

	// Zoom the tick or cross in and back out again
	public void growAnswer() {
		// Raised so the enlarged icon draws over the game views.
		feedbackIcon.bringToFront();
		// Scales 1 to 20 times about the icon's centre for 400 ms, then one reverse repeat shrinks
		// it back, so the zoom lasts 800 ms and, with fillAfter off, leaves the icon at normal
		// size.
		ScaleAnimation grow = new ScaleAnimation(1, 20, 1, 20, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		grow.setDuration(400);
		grow.setRepeatCount(1);
		grow.setRepeatMode(Animation.REVERSE);
		grow.setFillAfter(false);
		feedbackIcon.startAnimation(grow);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anagram);
		answer = (TextView) findViewById(R.id.answer);

		random = new Random();

		// Make black background not loads
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

		setTitle("   " + getIntent().getExtras().getString("NAME"));

		yes = MediaPlayer.create(this, R.raw.yes);
		no = MediaPlayer.create(this, R.raw.no);
		tickbox = (RelativeLayout) findViewById(R.id.tickbox);
		cross = (ImageView) findViewById(R.id.cross);
		tick = (ImageView) findViewById(R.id.tick);
		tickback = (LinearLayout) findViewById(R.id.tickback);
		rightL = (TextView) findViewById(R.id.right);
		gameTable = (RelativeLayout) findViewById(R.id.gameTable);

		wrongL = (TextView) findViewById(R.id.wrong);
		rightL.setText(Integer.toString(getIntent().getExtras().getInt("RIGHT")));
		wrongL.setText(Integer.toString(getIntent().getExtras().getInt("WRONG")));

		right = getIntent().getExtras().getInt("RIGHT");
		wrong = getIntent().getExtras().getInt("WRONG");

		gameButtons = new ArrayList<Button>();

		letterButton1 = (Button) findViewById(R.id.b1);
		letterButton2 = (Button) findViewById(R.id.b2);
		letterButton3 = (Button) findViewById(R.id.b3);
		letterButton4 = (Button) findViewById(R.id.b4);
		letterButton5 = (Button) findViewById(R.id.b5);
		letterButton6 = (Button) findViewById(R.id.b6);
		letterButton7 = (Button) findViewById(R.id.b7);
		show = (Button) findViewById(R.id.show);

		// Gives up the current word: counts a wrong answer, slides the definition in, writes the
		// letters back in order, slides show away, zooms the cross, then after 4 s posts mRestart.
		show.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// One tap a word; viewsOn makes show clickable again.
				show.setClickable(false);
				wrong++;
				wrongL.setText(String.valueOf(wrong));
				TranslateAnimation right = new TranslateAnimation(width * 2, 0, 0, 0);
				right.setDuration(animTim);
				answer.startAnimation(right);
				answer.setVisibility(View.VISIBLE);
				for (Button b : gameButtons) {
					b.setClickable(false);
					// Clears any half-made selection's highlight, since the solution is shown in
					// the normal style.
					b.setBackgroundResource(R.layout.normal);
					b.setTextColor(0xFF000000);
				}
				// firstB++ moves the field itself past the word; the buttons stay locked until
				// loadQuestion sets firstB again.
				for (char c : gameChars) {
					// Show answer
					gameButtons.get(firstB++).setText(String.valueOf(c));
				}
				TranslateAnimation below = new TranslateAnimation(0, 0, 0, height * 2);
				below.setDuration(animTim);
				show.startAnimation(below);

				// Fires at 700 ms, just before the 800 ms slide ends, so show is made invisible
				// instead of drawing back at its layout position when the animation stops.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						mHandler.post(mShowOff);
						timer.cancel();
					}
				}, animTim - 100);

				// zoom answer cross and play the "no" sound
				feedbackIcon = cross;
				growAnswer();
				// Any exception from playback is swallowed so the round still ends, only without
				// sound.
				try {
					no.start();
				} catch (Exception e) {
				}
				Timer timer2 = new Timer();
				timer2.schedule(new TimerTask() {
					public void run() {
						mHandler.post(mRestart);
						timer2.cancel();
					}
				}, 4000);
			}
		});

		gameButtons.add(letterButton1);
		gameButtons.add(letterButton2);
		gameButtons.add(letterButton3);
		gameButtons.add(letterButton4);
		gameButtons.add(letterButton5);
		gameButtons.add(letterButton6);
		gameButtons.add(letterButton7);

		// All start hidden; loadQuestion shows only the buttons the word needs, and jumble relies
		// on hidden buttons being skipped.
		for (Button button : gameButtons) {
			button.setVisibility(View.INVISIBLE);
		}

		// May need to check for orientation and change things accordingly

		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();

		show.setTextSize(COMPLEX_UNIT_PX, width * 0.08f);

		answer.setTextSize(COMPLEX_UNIT_PX, width * 0.08f);
		// width / 7.5 leaves room for seven buttons: a 1080 px width gives 144 px squares, 1008 px
		// in total.
		int buttonsize = (int) (width / 7.5f);
		for (Button b : gameButtons) {
			b.getLayoutParams().width = buttonsize;
			b.getLayoutParams().height = buttonsize;
			b.setTextSize(COMPLEX_UNIT_PX, width * 0.1f);
		}

		// The replacement LayoutParams carry no margins, so the inflated top and right margins are
		// read first and put back on it.
		int originalTop = ((FrameLayout.LayoutParams) tickback.getLayoutParams()).topMargin;
		int originalRight = ((FrameLayout.LayoutParams) tickback.getLayoutParams()).rightMargin;

		tickback.setLayoutParams(new FrameLayout.LayoutParams((int) (width * 0.25f), (int) (width * 0.09f)));
		((FrameLayout.LayoutParams) tickback.getLayoutParams()).setMargins(0, originalTop, originalRight, 0);
		((FrameLayout.LayoutParams) tickback.getLayoutParams()).gravity = Gravity.RIGHT;
		tick.setLayoutParams(new RelativeLayout.LayoutParams((int) (width * 0.06f), (int) (width * 0.06f)));

		cross.setLayoutParams(new RelativeLayout.LayoutParams((int) (width * 0.06f), (int) (width * 0.06f)));

		rightL.setTextSize(COMPLEX_UNIT_PX, width * 0.05f);
		// The rules that follow chain the row right to left as wrong count, cross, right count,
		// tick, and tick and cross copy rightL's top margin so they line up.
		wrongL.setTextSize(COMPLEX_UNIT_PX, width * 0.05f);

		((RelativeLayout.LayoutParams) cross.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, wrongL.getId());
		((RelativeLayout.LayoutParams) rightL.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, cross.getId());
		((RelativeLayout.LayoutParams) tick.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, rightL.getId());

		((RelativeLayout.LayoutParams) tick.getLayoutParams()).setMargins(0,
				((RelativeLayout.LayoutParams) rightL.getLayoutParams()).topMargin, 0, 0);
		((RelativeLayout.LayoutParams) cross.getLayoutParams()).setMargins(0,
				((RelativeLayout.LayoutParams) rightL.getLayoutParams()).topMargin, 0, 0);

		// Entry animations: game table from two widths right, score box from one height above,
		// show from two heights below, all ending at layout positions; viewsOn repeats this set.
		TranslateAnimation right = new TranslateAnimation(width * 2, 0, 0, 0);
		right.setDuration(animTim);

		gameTable.startAnimation(right);

		TranslateAnimation above = new TranslateAnimation(0, 0, 0 - height, 0);
		above.setDuration(animTim);

		tickbox.startAnimation(above);
		tickback.startAnimation(above);

		TranslateAnimation below = new TranslateAnimation(0, 0, height * 2, 0);
		below.setDuration(animTim);

		show.startAnimation(below);

		loadQuestion();

	}

	private void loadQuestion() {
		// Get array from resources and pick random word and def
		String[] questions = getResources().getStringArray(R.array.hangman);
		int indexNo = random.nextInt(questions.length);

		// Entries are split on ---: the part before is the word, lowercased, and the part after is
		// the definition placed in answer.
		currentWord = questions[indexNo].split("---")[0].toLowerCase();

		// No two word answers accepted, and max of seven buttons so max of
		// seven letters
		while (currentWord.contains(" ") || currentWord.length() > 7 || currentWord.length() < 4) {
			// Redraws until the word has 4 to 7 letters and no space.
			indexNo = random.nextInt(questions.length);
			currentWord = questions[indexNo].split("---")[0].toLowerCase();
		}

		answer.setVisibility(View.INVISIBLE);
		// The definition stays hidden until the round is won or given up.
		answer.setText(questions[indexNo].split("---")[1]);

		gameChars = currentWord.toCharArray();
		gameCs = new ArrayList<Character>();

		// Centres the word with integer division, where Math.round receives an int and changes
		// nothing: 4 or 5 letters start at button 1, 6 or 7 at button 0.
		int startB = Math.round((7 - currentWord.length()) / 2);
		firstB = startB;
		for (char c : gameChars) {
			// start at (7-length)/2 and count forward i.e for a length 6 word
			// this would start at 0 and therefore finish at 5
			gameButtons.get(startB).setVisibility(View.VISIBLE);
			// set to that characters position
			gameButtons.get(startB).setText(String.valueOf(c));
			gameCs.add(c);
			// A fresh listener is set each round, replacing the previous one on reused buttons.
			gameButtons.get(startB).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					buttonSelected(v);
				}
			});
			startB++;
		}

		jumble();

		// Reshuffles until some position differs from the word, so play does not begin with the
		// letters already in order.
		while (same()) {
			// Until its jumbled
			jumble();
		}

	}

	/**
	 * True only when every button from firstB on shows the letter at the same place in gameChars;
	 * all letters are checked rather than stopping at the first mismatch.
	 */
	private boolean same() {
		int buttonCounter = firstB;
		boolean same = true;
		for (char c : gameChars) {
			if (!(String.valueOf(c).equals(gameButtons.get(buttonCounter++).getText().toString()))) {
				same = false;
			}
		}
		return same;
	}

	private void jumble() {
		// Makes 20 swaps of button texts between randomly picked visible buttons; both picks may
		// land on one button, making that swap a no-op.
		for (int i = 0; i < 20; i++) {
			// 20 times

			// Get 2 random buttons
			Button firstButton = gameButtons.get(random.nextInt(gameButtons.size()));
			while (firstButton.getVisibility() == View.INVISIBLE)
				// While invisible keep picking - as long as there is a
				// visible button it will work
				firstButton = gameButtons.get(random.nextInt(gameButtons.size()));

			Button secondButton = gameButtons.get(random.nextInt(gameButtons.size()));
			while (secondButton.getVisibility() == View.INVISIBLE)
				secondButton = gameButtons.get(random.nextInt(gameButtons.size()));

			// Swap text over

			String first = firstButton.getText().toString();
			String second = secondButton.getText().toString();
			firstButton.setText(second);
			secondButton.setText(first);
		}
	}

	/**
	 * First tap highlights and remembers the button; second tap highlights it too, slides the pair
	 * into each other's places and posts mSwap 750 ms later.
	 */
	private void buttonSelected(View v) {
		final Button b = (Button) v;
		b.setBackgroundResource(R.layout.selected);
		b.setTextColor(0xFFFFFFFF);
		if (selected) {
			// Both now selected so flip them and unflip if wrong
			selected = false;
			selectedB2 = b;

			// Find required x dif
			int firstX = selectedB.getLeft() - b.getLeft();
			int secondX = b.getLeft() - selectedB.getLeft();
			// Both are raised so they pass over the other buttons while sliding.
			b.bringToFront();
			selectedB.bringToFront();
			TranslateAnimation selectedBA = new TranslateAnimation(0, firstX, 0, 0);
			selectedBA.setDuration(animTim);
			b.startAnimation(selectedBA);

			TranslateAnimation selectedB2A = new TranslateAnimation(0, secondX, 0, 0);
			selectedB2A.setDuration(animTim);

			// Buttons and show stay unclickable until mAnswer or the next round, so a third tap
			// cannot start a swap mid-animation.
			for (Button t : gameButtons) {
				t.setClickable(false);
			}
			show.setClickable(false);

			Timer timer = new Timer();
			try {
				selectedB.startAnimation(selectedB2A);

				// Posted at 750 ms, just before the 800 ms slides end; each button then returns to
				// its layout position, where mSwap has already put the other's letter.
				timer.schedule(new TimerTask() {
					public void run() {
						mHandler.post(mSwap);
						timer.cancel();
					}
				}, animTim - 50);
			} catch (Exception e) {
				// Animation or timer failures are ignored
			}

		} else {
			selectedB = b;
			selected = true;
		}
	}

	/**
	 * Ends a solved round: resets highlights, counts a right answer, slides the definition in,
	 * locks the buttons, slides show away, zooms the tick with the yes sound and after 4 s posts
	 * mRestart.
	 */
	private void win() {
		for (Button t : gameButtons) {
			t.setBackgroundResource(R.layout.normal);
			t.setTextColor(0xFF000000);
		}
		right++;
		rightL.setText(String.valueOf(right));
		TranslateAnimation right = new TranslateAnimation(width * 2, 0, 0, 0);
		right.setDuration(animTim);
		answer.startAnimation(right);
		answer.setVisibility(View.VISIBLE);
		for (Button b : gameButtons) {
			b.setClickable(false);
		}
		TranslateAnimation below = new TranslateAnimation(0, 0, 0, height * 2);
		below.setDuration(animTim);
		show.startAnimation(below);
		Timer timer2 = new Timer();
		timer2.schedule(new TimerTask() {
			public void run() {
				mHandler.post(mShowOff);
				timer2.cancel();
			}
		}, animTim - 100);
		feedbackIcon = tick;
		growAnswer();
		// Play sound

		try {
			yes.start();
		} catch (Exception e) {

		}
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				mHandler.post(mRestart);
				timer.cancel();
			}
		}, 4000);
	}

	/**
	 * Undoes a wrong swap: restores black text and normal backgrounds on every button and makes
	 * them and show clickable again.
	 */
	final Runnable mAnswer = new Runnable() {
		public void run() {
			selectedB.setTextColor(0xFF000000);
			selectedB2.setTextColor(0xFF000000);
			for (Button t : gameButtons) {
				t.setBackgroundResource(R.layout.normal);
				t.setTextColor(0xFF000000);
				t.setClickable(true);
			}
			show.setClickable(true);
		}
	};

	/**
	 * Exchanges the two texts, then compares every position from firstB with gameChars to choose
	 * between win and, after 150 ms, mAnswer.
	 */
	final Runnable mSwap = new Runnable() {
		public void run() {
			// 0x00 is fully transparent, so the letters vanish until mAnswer or win sets them
			// black again.
			selectedB.setTextColor(0x00);
			selectedB2.setTextColor(0x00);
			String first = selectedB.getText().toString();
			String second = selectedB2.getText().toString();
			selectedB.setText(second);
			selectedB2.setText(first);
			int buttonCounter = firstB;
			// May be a right answer
			// Actual answer must be (firstB)-(firstB+length) (exclusive of
			// latter)
			win = true;
			for (char c : gameChars) {
				// Check each place against correct char by counting up from
				// firstB
				if (!(String.valueOf(c).equals(gameButtons.get(buttonCounter++).getText().toString()))) {
					// If any are
					// not the
					// same

					win = false;
				}
			}
			if (win) {
				win();
			} else {
				Timer timer = new Timer();
				try {
					timer.schedule(new TimerTask() {
						public void run() {
							mHandler.post(mAnswer);
							timer.cancel();
						}
					}, 150);
				} catch (Exception e) {

				}
			}
		}
	};

	/**
	 * Clears a pending selection, re-enables show, hides the answer and all seven buttons so
	 * loadQuestion reveals only the new word's, then slides the views back in.
	 */
	final Runnable viewsOn = new Runnable() {
		public void run() {
			selected = false;
			show.setClickable(true);
			answer.setVisibility(View.INVISIBLE);
			for (Button b : gameButtons) {
				b.setVisibility(View.INVISIBLE);
			}
			show.setVisibility(android.view.View.VISIBLE);
			loadQuestion();

			TranslateAnimation right = new TranslateAnimation(width * 2, 0, 0, 0);
			right.setDuration(animTim);

			gameTable.startAnimation(right);

			TranslateAnimation above = new TranslateAnimation(0, 0, 0 - height, 0);
			above.setDuration(animTim);

			tickbox.startAnimation(above);
			tickback.startAnimation(above);

			TranslateAnimation below = new TranslateAnimation(0, 0, height * 2, 0);
			below.setDuration(animTim);

			show.startAnimation(below);
		}
	};

	final Runnable mShowOff = new Runnable() {
		public void run() {

			show.setVisibility(android.view.View.INVISIBLE);
		}
	};

	/**
	 * Posted 4 s after a round ends, leaving time for the feedback zoom and sound before the views
	 * leave.
	 */
	final Runnable mRestart = new Runnable() {
		public void run() {
			viewsOff();
		}
	};
	Button letterButton7;
	Button letterButton6;
	Button letterButton5;
	Button letterButton4;
	Button letterButton3;
	Button letterButton2;
	Button letterButton1;

	@Override
	public void onDestroy() {
		// MediaPlayer.create returns null when it fails, hence the checks before releasing each
		// player.
		if (yes != null)
			yes.release();
		if (no != null)
			no.release();
		super.onDestroy();
	}

}
