/*
 * Runs one memory-match round. loadQuestion draws eight entries, splits each at "---" into a
 * German word and its meaning, and deals the sixteen halves onto shuffled slots, recording in
 * pairOf which entry each card came from. Every tap goes to turn, which shows the card and, on the
 * second card, compares the two pairOf values. A match turns green and counts as right; a mismatch
 * turns red, counts as wrong and schedules mTurnBack one second later. firstCard and secondCard
 * hold the cards that are up between these steps, and the eighth match opens the score dialog.
 */
package com.solrilor.learngermanfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Memory match: eight German words and their eight meanings lie face down on sixteen cards.
 * Two cards turned up that belong together stay up; any other two turn back down.
 */
public class MemoryMatch extends Activity {

	/**
	 * Duration in milliseconds of the slide-in animations started in onCreate.
	 */
	int animTim = 800;
	int width, height;
	/**
	 * right and found rise together, on each match only; found ends the round when it reaches 8.
	 */
	int right = 0, wrong = 0, found = 0;
	Random random = new Random();

	// the eight drawn entries ("German---English"), and for each card its word and its entry
	ArrayList<String> drawn;
	/**
	 * Indexed by slot 0 to 15, which is button b1 to b16.
	 */
	String[] cards = new String[16];
	/**
	 * Holds the drawn entry's index, 0 to 7, so two cards form a pair exactly when their values
	 * are equal.
	 */
	int[] pairOf = new int[16];
	boolean[] matched = new boolean[16];
	/**
	 * -1 means no card. secondCard other than -1 means two cards are up and turn refuses taps.
	 */
	int firstCard = -1, secondCard = -1;

	/**
	 * Both players are released in onDestroy; the null checks there and the try blocks in turn
	 * cover a failed create.
	 */
	MediaPlayer yes, no;
	RelativeLayout tickbox;
	TableLayout table;
	/**
	 * Points at tick or cross, chosen in turn just before growAnswer runs.
	 */
	ImageView tick, cross, feedbackIcon;
	TextView rightL, wrongL;
	Button[] buttons = new Button[16];

	/**
	 * Created on the main thread with the activity, so Runnables posted from the timer thread
	 * change the views on that thread.
	 */
	final Handler mHandler = new Handler();

	// Turns a mismatched pair face down again; until then no third card is taken.
	final Runnable mTurnBack = new Runnable() {
		public void run() {
			faceDown(firstCard);
			faceDown(secondCard);
			// The reset comes after both faceDown calls, which still need the two indexes;
			// clearing secondCard lets turn take taps again.
			firstCard = -1;
			secondCard = -1;
		}
	};

	public void growAnswer() {
		feedbackIcon.bringToFront();
		// The icon scales up to twenty times its size about its own centre, and the single REVERSE
		// repeat shrinks it back, so each answer gives one 800 ms pulse.
		ScaleAnimation grow = new ScaleAnimation(1, 20, 1, 20, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		grow.setDuration(400);
		grow.setRepeatCount(1);
		grow.setRepeatMode(Animation.REVERSE);
		grow.setFillAfter(false);
		feedbackIcon.startAnimation(grow);
	}

	public void customDiag(String title, String message) {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.alert);
		// Any way of closing the dialog ends the game.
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
		// Centres the score text, which starts and ends with a line break.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memorymatch);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		// Expects the starting intent to carry a NAME extra; without extras getExtras returns null
		// and this line throws.
		setTitle("   " + getIntent().getExtras().getString("NAME"));

		yes = MediaPlayer.create(this, R.raw.yes);
		no = MediaPlayer.create(this, R.raw.no);
		tickbox = (RelativeLayout) findViewById(R.id.tickbox);
		table = (TableLayout) findViewById(R.id.table);
		tick = (ImageView) findViewById(R.id.tick);
		cross = (ImageView) findViewById(R.id.cross);
		rightL = (TextView) findViewById(R.id.right);
		wrongL = (TextView) findViewById(R.id.wrong);

		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();

		// The cards are b1 to b16, four to a row.
		for (int i = 0; i < 16; i++) {
			buttons[i] = (Button) findViewById(getResources().getIdentifier("b" + String.valueOf(i + 1), "id", "com.solrilor.learngermanfree"));
			// Card text is 4.5% of the screen width in pixels, e.g. 48.6 px on a 1080 px wide
			// screen.
			buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.045f);
			final int card = i;
			buttons[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					turn(card);
				}
			});
		}

		// Tick and cross become squares of 6% of the width, e.g. 64 px on a 1080 px screen.
		tick.setLayoutParams(new RelativeLayout.LayoutParams((int) (width * 0.06f), (int) (width * 0.06f)));
		cross.setLayoutParams(new RelativeLayout.LayoutParams((int) (width * 0.06f), (int) (width * 0.06f)));
		rightL.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.05f);
		wrongL.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.05f);
		((RelativeLayout.LayoutParams) cross.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, wrongL.getId());
		((RelativeLayout.LayoutParams) rightL.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, cross.getId());
		((RelativeLayout.LayoutParams) tick.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, rightL.getId());

		loadQuestion();

		// The score bar slides down from one screen height above, and the cards slide in from two
		// widths to the right.
		TranslateAnimation above = new TranslateAnimation(0, 0, 0 - height, 0);
		above.setDuration(animTim);
		tickbox.startAnimation(above);
		TranslateAnimation rightI = new TranslateAnimation(width * 2, 0, 0, 0);
		rightI.setDuration(animTim);
		table.startAnimation(rightI);
	}

	/** Draws eight entries with different German words and deals their sixteen words shuffled. */
	private void loadQuestion() {
		String[] questions = getResources().getStringArray(R.array.hangman);
		drawn = new ArrayList<String>();
		ArrayList<String> germans = new ArrayList<String>();
		// Loops until eight different German words are drawn, so the array needs at least eight of
		// them.
		while (drawn.size() < 8) {
			String entry = questions[random.nextInt(questions.length)];
			// Duplicates are judged on the German half alone, so a second entry with the same word
			// is skipped even if its English differs.
			if (!germans.contains(entry.split("---")[0])) {
				germans.add(entry.split("---")[0]);
				drawn.add(entry);
			}
		}
		ArrayList<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < 16; i++)
			order.add(i);
		// order becomes a random permutation of the sixteen slots, made with the same Random as
		// the draws.
		Collections.shuffle(order, random);
		// Card order.get(2k) holds entry k's German word and order.get(2k+1) its English.
		for (int k = 0; k < 8; k++) {
			// If order starts 7, 2, entry 0's German goes to card 7 and its English to card 2, and
			// both get pairOf 0.
			cards[order.get(2 * k)] = drawn.get(k).split("---")[0];
			cards[order.get(2 * k + 1)] = drawn.get(k).split("---")[1];
			pairOf[order.get(2 * k)] = k;
			pairOf[order.get(2 * k + 1)] = k;
		}
		for (int i = 0; i < 16; i++)
			faceDown(i);
	}

	/**
	 * Face down means "?" in white on the rounded2 background; used both for dealing and for
	 * turning a mismatch back.
	 */
	private void faceDown(int card) {
		buttons[card].setText("?");
		buttons[card].setBackgroundResource(R.layout.rounded2);
		buttons[card].setTextColor(0xFFFFFFFF);
	}

	private void turn(int card) {
		// Found cards, the card already up and a third card while two are up take no tap.
		if (matched[card] || card == firstCard || secondCard != -1)
			return;
		// A face-up card shows its word in black on the normal background.
		buttons[card].setText(cards[card]);
		buttons[card].setBackgroundResource(R.layout.normal);
		buttons[card].setTextColor(0xFF000000);
		if (firstCard == -1) {
			firstCard = card;
			return;
		}
		// Set before the comparison, so no further tap gets through while a mismatch is still
		// showing.
		secondCard = card;
		if (pairOf[firstCard] == pairOf[secondCard]) {
			matched[firstCard] = true;
			matched[secondCard] = true;
			buttons[firstCard].setBackgroundResource(R.layout.roundedgreen);
			buttons[secondCard].setBackgroundResource(R.layout.roundedgreen);
			// On a match both slots clear at once, so the next tap starts a new pair with no
			// delay.
			firstCard = -1;
			secondCard = -1;
			right++;
			rightL.setText(Integer.toString(right));
			feedbackIcon = tick;
			growAnswer();
			try {
				yes.start();
			} catch (Exception e) {
			}
			// The pre-increment makes the eighth match open the dialog; right equals found at that
			// point, so the message shows 8 right.
			if (++found == 8)
				customDiag("Well done!", "\nYou found all the pairs with " + String.valueOf(right) + " right and "
						+ String.valueOf(wrong) + " wrong.\n");
		} else {
			// The red stays until mTurnBack's faceDown replaces the background.
			buttons[firstCard].setBackgroundResource(R.layout.roundedred);
			buttons[secondCard].setBackgroundResource(R.layout.roundedred);
			wrong++;
			wrongL.setText(Integer.toString(wrong));
			feedbackIcon = cross;
			growAnswer();
			try {
				no.start();
			} catch (Exception e) {
			}
			// The Timer runs its task on its own thread, so the task only posts mTurnBack to the
			// handler and then cancels the timer after its single run.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					mHandler.post(mTurnBack);
					timer.cancel();
				}
			}, 1000);
		}
	}

	@Override
	public void onDestroy() {
		if (yes != null)
			yes.release();
		if (no != null)
			no.release();
		super.onDestroy();
	}
}
