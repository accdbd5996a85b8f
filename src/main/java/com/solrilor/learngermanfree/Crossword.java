package com.solrilor.learngermanfree;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Crossword on a 10 by 10 grid: up to ten German words with English clues, filled in with a 30-key
 * on-screen keyboard.
 */
public class Crossword extends Activity {

	Random random;
	TableLayout table;
	LinearLayout hintback, keyboard;
	TextView hinttext1, hinttext2;
	Button prev, next, showanswers, done;
	int animTim = 800;
	int width, height;
	boolean finish = false;
	// the keys in Hangman's order
	String[] letters = {"a", "ä", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "ö", "p", "q", "r", "s", "ß", "t", "u", "ü", "v", "w", "x", "y", "z"};

	// one entry per clue: the word, its English, its first cell {row, col} and its direction
	ArrayList<String> words;
	ArrayList<String> hints;
	ArrayList<int[]> starts;
	ArrayList<Boolean> across;
	int clue = 0;

	// the solution grid: 0 marks a blank cell; used[0] marks cells of across words, used[1] of down words
	char[][] solution = new char[10][10];
	/**
	 * Keeping a flag per direction stops two across words, or two down words, from sharing a cell,
	 * while an across and a down word may cross.
	 */
	boolean[][][] used = new boolean[2][10][10];
	CrosswordText[][] cells = new CrosswordText[10][10];
	/**
	 * -1 means no cell is selected, and the keys do nothing until one is tapped.
	 */
	int selectedRow = -1, selectedCol = -1;

	final Handler mHandler = new Handler();

	/**
	 * After done has shown the wrong cells red for two seconds, the grid goes back to white so
	 * the player can carry on.
	 */
	final Runnable mReset = new Runnable() {
		public void run() {
			paint();
		}
	};

	public void customDiag(String title, String message)
	{
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.alert);

		TextView titlet = (TextView) dialog.findViewById(R.id.title);
		titlet.setText(title);
		TextView text = (TextView) dialog.findViewById(R.id.text);
		text.setText(message);

		Button dismiss = (Button) dialog.findViewById(R.id.dismiss);
		dismiss.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					// Once the grid is solved, closing the dialog ends the activity.
					if(finish)
						finish();
				}});

		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crossword);

		random = new Random();

		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

		// The starting intent must carry extras, or getExtras returns null and this line throws.
		setTitle("   "+getIntent().getExtras().getString("NAME"));

		table = (TableLayout) findViewById(R.id.table);
		hintback = (LinearLayout) findViewById(R.id.hintback);
		keyboard = (LinearLayout) findViewById(R.id.keyboard);
		hinttext1 = (TextView) findViewById(R.id.hinttext1);
		hinttext2 = (TextView) findViewById(R.id.hinttext2);
		prev = (Button) findViewById(R.id.previous);
		next = (Button) findViewById(R.id.next);
		showanswers = (Button) findViewById(R.id.showanswers);
		done = (Button) findViewById(R.id.done);

		// The cells run b1 to b100 in row-major order, like the word search grid.
		int counter = 1;
		for(int i = 0; i < 10; i++)
			for(int ii = 0; ii < 10; ii++)
				cells[i][ii] = (CrosswordText) findViewById(getResources().getIdentifier("b"+String.valueOf(counter++), "id", "com.solrilor.learngermanfree"));

		for(int k = 0; k < 30; k++)
		{
			final String letter = letters[k];
			// Key k+1 shows letters[k], so button1 is "a" and button30 is "z".
			Button key = (Button) findViewById(getResources().getIdentifier("button"+String.valueOf(k+1), "id", "com.solrilor.learngermanfree"));
			key.setText(letter);
			key.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					type(letter);
				}});
		}

		// previous and next step through the clues and wrap around at either end
		prev.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				clue = clue == 0 ? words.size()-1 : clue-1;
				showClue();
			}});
		next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				clue = clue == words.size()-1 ? 0 : clue+1;
				showClue();
			}});
		showanswers.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// This writes over whatever the player typed, so a following check finds every
				// cell right.
				for(int i = 0; i < 10; i++)
					for(int ii = 0; ii < 10; ii++)
						if(solution[i][ii] != 0)
							cells[i][ii].setText(String.valueOf(solution[i][ii]));
			}});
		done.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				check();
			}});

		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();

		// Sizes follow screen width: on a 720 px wide screen, clue text is 36 px.
		hinttext1.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.05f);
		hinttext2.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.06f);
		for(int i = 0; i < 10; i++)
			for(int ii = 0; ii < 10; ii++)
				cells[i][ii].setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.05f);

		// The cells and keys must be found above, because loadQuestion sets their listeners and
		// numbers.
		loadQuestion();

		// The grid and hint bar slide in from the right, the keyboard from below.
		TranslateAnimation tAnim = new TranslateAnimation(0+width*2, 0, 0, 0);
		tAnim.setDuration(animTim);
		table.startAnimation(tAnim);
		hintback.startAnimation(tAnim);

		TranslateAnimation below = new TranslateAnimation(0, 0, height*2, 0);
		below.setDuration(animTim);
		keyboard.startAnimation(below);
	}

	/**
	 * Builds a new puzzle from the "word---hint" entries. The first word runs across; each later
	 * one crosses a letter already placed at right angles. Attempts are counted across all words,
	 * so the grid holds fewer than 10 words when 500 attempts are used up.
	 */
	private void loadQuestion()
	{
		String[] questions = getResources().getStringArray(R.array.hangman);

		words = new ArrayList<String>();
		hints = new ArrayList<String>();
		starts = new ArrayList<int[]>();
		across = new ArrayList<Boolean>();

		int count = 0;
		// The attempt cap ends the loop even when the word list offers too few words that can be
		// placed.
		while(words.size() < 10 && count < 500)
		{
			count++;
			int indexNo = random.nextInt(questions.length);
			String word = questions[indexNo].split("---")[0].toLowerCase();
			// Phrases, single letters, words longer than the grid and words already placed are
			// skipped.
			if(word.contains(" ") || word.length() < 2 || word.length() > 10 || words.contains(word))
				continue;

			int row, col;
			boolean isAcross;
			if(words.isEmpty())
			{
				isAcross = true;
				row = random.nextInt(10);
				// This keeps the first word inside the grid: a 4-letter word starts in a column
				// from 0 to 6.
				col = random.nextInt(11-word.length());
			}
			else
			{
				// pick a placed letter and line the same letter of the new word up with it
				int w = random.nextInt(words.size());
				int at = random.nextInt(words.get(w).length());
				// Letter at of word w is at this cell: an across word adds at to the column, a
				// down word adds it to the row.
				int crossRow = starts.get(w)[0] + (across.get(w) ? 0 : at);
				int crossCol = starts.get(w)[1] + (across.get(w) ? at : 0);
				// indexOf finds only the first match, so a word holding the letter twice is tried
				// only at its first one.
				int index = word.indexOf(solution[crossRow][crossCol]);
				if(index < 0)
					continue;
				isAcross = !across.get(w);
				// Example: crossing cell (4,6), index 2, new word down gives a start of (2,6).
				row = crossRow - (isAcross ? 0 : index);
				col = crossCol - (isAcross ? index : 0);
			}

			// A rejected placement still counts as one of the 500 attempts.
			if(fits(word, row, col, isAcross))
			{
				int dr = isAcross ? 0 : 1, dc = isAcross ? 1 : 0;
				for(int i = 0; i < word.length(); i++)
				{
					solution[row+dr*i][col+dc*i] = word.charAt(i);
					used[isAcross ? 0 : 1][row+dr*i][col+dc*i] = true;
				}
				words.add(word);
				// Every entry needs a part after "---", or [1] throws.
				hints.add(questions[indexNo].split("---")[1]);
				starts.add(new int[]{row, col});
				across.add(isAcross);
			}
		}

		// Cells of no word stay blank and take no tap.
		for(int i = 0; i < 10; i++)
			for(int ii = 0; ii < 10; ii++)
				if(solution[i][ii] != 0)
				{
					final int r = i, c = ii;
					cells[i][ii].setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							select(r, c);
						}});
				}
		for(int k = 0; k < words.size(); k++)
			cells[starts.get(k)[0]][starts.get(k)[1]].setNumber(String.valueOf(k+1));

		paint();
		showClue();
	}

	/**
	 * A word fits where it stays in the grid, shares cells only where the letters agree and only
	 * with words of the other direction, starts in no other word's first cell, and has a blank
	 * cell before and after it, so no two words run together.
	 */
	private boolean fits(String word, int row, int col, boolean isAcross)
	{
		int dr = isAcross ? 0 : 1, dc = isAcross ? 1 : 0;
		int endRow = row+dr*(word.length()-1), endCol = col+dc*(word.length()-1);
		if(row < 0 || col < 0 || endRow > 9 || endCol > 9)
			return false;
		// letterAt reads off-grid cells as blank, so a word may reach the edge.
		if(letterAt(row-dr, col-dc) != 0 || letterAt(endRow+dr, endCol+dc) != 0)
			return false;
		for(int[] start : starts)
			if(start[0] == row && start[1] == col)
				return false;
		for(int i = 0; i < word.length(); i++)
		{
			char c = solution[row+dr*i][col+dc*i];
			// A cell already used in this direction rejects the word; a crossing cell must already
			// hold the same letter.
			if(used[isAcross ? 0 : 1][row+dr*i][col+dc*i] || (c != 0 && c != word.charAt(i)))
				return false;
		}
		return true;
	}

	private char letterAt(int row, int col)
	{
		// Off-grid cells read as blank.
		if(row < 0 || col < 0 || row > 9 || col > 9)
			return 0;
		return solution[row][col];
	}

	/**
	 * Checks whether the cell lies in word k. The end is exclusive: a word starting at column 2
	 * with 4 letters covers columns 2 to 5.
	 */
	private boolean inWord(int k, int row, int col)
	{
		int[] start = starts.get(k);
		int length = words.get(k).length();
		if(across.get(k))
			return row == start[0] && col >= start[1] && col < start[1]+length;
		return col == start[1] && row >= start[0] && row < start[0]+length;
	}

	/**
	 * A tapped cell shows its word's clue. A crossing cell keeps the clue shown when it is one of
	 * its two words, so tapping along a word never switches direction.
	 */
	private void select(int row, int col)
	{
		// The current clue is kept when the tapped cell belongs to it.
		if(!inWord(clue, row, col))
			for(int k = 0; k < words.size(); k++)
				if(inWord(k, row, col))
				{
					clue = k;
					break;
				}
		selectedRow = row;
		selectedCol = col;
		paint();
		showClue();
	}

	/** Writes the letter into the selected cell, then moves on along the clue's word. */
	private void type(String letter)
	{
		// The keys do nothing until a cell is selected.
		if(selectedRow < 0)
			return;
		cells[selectedRow][selectedCol].setText(letter);
		int nextRow = selectedRow + (across.get(clue) ? 0 : 1);
		int nextCol = selectedCol + (across.get(clue) ? 1 : 0);
		// On the word's last cell the selection stays, so the next letter overwrites that cell.
		if(nextRow <= 9 && nextCol <= 9 && inWord(clue, nextRow, nextCol))
		{
			selectedRow = nextRow;
			selectedCol = nextCol;
		}
		paint();
	}

	private void showClue()
	{
		// The number shown is the clue index plus one, for example "3 down".
		hinttext1.setText(String.valueOf(clue+1) + (across.get(clue) ? " across" : " down"));
		hinttext2.setText(hints.get(clue));
	}

	/** Word cells are white, the selected one yellow; blank cells show the grid behind them. */
	private void paint()
	{
		for(int i = 0; i < 10; i++)
			for(int ii = 0; ii < 10; ii++)
			{
				if(solution[i][ii] == 0)
					cells[i][ii].setBackgroundColor(Color.TRANSPARENT);
				else if(i == selectedRow && ii == selectedCol)
					cells[i][ii].setBackgroundColor(Color.YELLOW);
				else
					cells[i][ii].setBackgroundColor(Color.WHITE);
			}
	}

	/** Colours each cell green where its letter is right and red where it is wrong or empty. */
	private void check()
	{
		boolean allRight = true;
		for(int i = 0; i < 10; i++)
			for(int ii = 0; ii < 10; ii++)
				if(solution[i][ii] != 0)
				{
					// Words are lower-cased and the keys are lower case, so the letters compare
					// exactly.
					if(cells[i][ii].getText().toString().equals(String.valueOf(solution[i][ii])))
						cells[i][ii].setBackgroundColor(Color.GREEN);
					else
					{
						cells[i][ii].setBackgroundColor(Color.RED);
						allRight = false;
					}
				}
		if(allRight)
		{
			// Once this is set, dismissing the dialog finishes the activity.
			finish = true;
			customDiag("Congratulations!", "You have solved the crossword.\n");
		}
		else
		{
			// The Timer runs on its own thread, so the repaint after 2000 ms is posted to the main
			// thread through mHandler.
			Timer timer = new Timer();
			timer.schedule(new TimerTask(){
				public void run(){mHandler.post(mReset); timer.cancel();}
			}, 2000);
		}
	}
}
