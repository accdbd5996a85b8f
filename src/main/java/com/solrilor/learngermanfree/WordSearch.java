/*
 * Runs a 10 by 10 German word-search game whose words come from the string array resource
 * R.array.hangman, each entry split on "---" into a grid word and the hint text shown for it.
 * onCreate binds the grid cells and controls, scales them to the screen width, and calls
 * loadQuestion, which places up to 12 words and fills the free cells with random letters. Two taps
 * on the grid go through check, which highlights the line between the tapped cells and compares
 * its ends with the stored word positions. Cell text colour is the shared state: white is free,
 * yellow is the current selection, green is found. The prev and next buttons step through the
 * hints.
 */
package com.solrilor.learngermanfree;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class WordSearch extends Activity {
	
	Random random;
	RelativeLayout tickbox;
	LinearLayout tickback;
	ImageView tick;
	TableLayout table;
	TextView hint;
	Button prev, next;
	LinearLayout hintback;
	TextView rightL, wrongL;
	/**
	 * Number of words found, shown in rightL; loadQuestion displays it but never resets it.
	 */
	int right;
	MediaPlayer yes;
	boolean win;
	int animTim = 800;
	boolean hangman = true, finish = false;
	ImageView animatedView;
	/**
	 * Index into answersList of the hint currently shown; prev and next wrap it around both ends
	 * of the list.
	 */
	int hintshown = 0;
	int width, height, foundCounter=0;
	/**
	 * questionsList, answersList and positions always get their entries together, so one index
	 * names the same word in all three; foundList collects the hint text of each word found.
	 */
	ArrayList<String> questionsList;
	ArrayList<String> answersList;
	ArrayList<String> foundList;
	ArrayList<int[][]> positions;
	/**
	 * Pool of single letters used to fill every grid cell that no word occupies.
	 */
	String[] alphabet = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "ä", "ö", "ß", "ü", "p", "r", "s", "t", "u", "v", "y", "z"};
	
	/**
	 * Grid cells indexed [row][column], bound in onCreate to views with ids b1 to b100.
	 */
	TextView[][] keys = new TextView[10][10];

	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on the UI thread and may touch views.
	 */
	final Handler mHandler = new Handler();
	
	/**
	 * Scales animatedView up to 20 times its size about its centre over 400 ms, then the reverse
	 * repeat shrinks it back; fillAfter false leaves the view at normal size afterwards.
	 */
	public void growAnswer()
	{
		ScaleAnimation growAnswer;
		
		growAnswer = new ScaleAnimation(1, 20, 1, 20, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f );
    	growAnswer.setDuration(400);
    	growAnswer.setRepeatCount(1);
    	growAnswer.setRepeatMode(Animation.REVERSE);
    	growAnswer.setFillAfter(false);
    	animatedView.startAnimation(growAnswer);
	}
	
	/**
	 * Shows a full-screen translucent dialog from the alert layout; its dismiss button closes the
	 * whole activity only when finish has been set, so the intro dialog just closes itself.
	 */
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
					if(finish)
						finish();
				}});
		
		dialog.show();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wordsearch);
        
      //Create a random number generator
		random = new Random();
        
		getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        
        // getExtras() must be non-null here, so the starting intent has to carry a "NAME" extra.
        setTitle("   "+getIntent().getExtras().getString("NAME"));
        
      //Create the mp3 sounds
	    yes = MediaPlayer.create(WordSearch.this, R.raw.yes);
	    
	    hintback = (LinearLayout) findViewById(R.id.hintback);
	    tickbox = (RelativeLayout) findViewById(R.id.tickbox);
	    table = (TableLayout) findViewById(R.id.table);
	    tick = (ImageView) findViewById(R.id.tick);
	    tickback = (LinearLayout) findViewById(R.id.tickback);
	    rightL = (TextView) findViewById(R.id.right);
	    wrongL = (TextView) findViewById(R.id.wrong);
	    hint = (TextView) findViewById(R.id.hint);
	    prev = (Button) findViewById(R.id.previous);
	    next = (Button) findViewById(R.id.next);
	    
	    prev.setText("<<");
	    
	    prev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(hint.getText().toString().equals(answersList.get(0)))
					hint.setText(answersList.get(answersList.size()-1));
			}});
	    
	    // Steps the hint index back, wrapping from 0 to the last answer, then paints the hint box
	    // green with black text if that word was already found, or the default style with white
	    // text otherwise.
	    prev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				if(hintshown == 0)
					hintshown = answersList.size()-1;
				else
					hintshown = hintshown-1;
				
				hint.setText(answersList.get(hintshown));
				
				if(foundList.contains(answersList.get(hintshown)))
	        	{
	        		hintback.setBackgroundResource(R.layout.rounded2green);
	        		hint.setTextColor(Color.BLACK);
	        	}
	        	else
	        	{
	        		hintback.setBackgroundResource(R.layout.rounded2);
	        		hint.setTextColor(Color.WHITE);
	        	}
			}});
	    
	    // Mirror of the previous listener: moves forward and wraps from the last answer back to 0.
	    next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				if(hintshown == (answersList.size()-1))
					hintshown = 0;
				else
					hintshown = hintshown +1;
				
				hint.setText(answersList.get(hintshown));
				
				if(foundList.contains(answersList.get(hintshown)))
	        	{
	        		hintback.setBackgroundResource(R.layout.rounded2green);
	        		hint.setTextColor(Color.BLACK);
	        	}
	        	else
	        	{
	        		hintback.setBackgroundResource(R.layout.rounded2);
	        		hint.setTextColor(Color.WHITE);
	        	}
			}});
	    
	    // Ids run b1 to b100 in row-major order, so for example keys[2][3] gets id "b24"; every
	    // cell sends its taps to check.
	    int counter = 1;
	    
	    for(int i = 0; i < 10; i++)
	    {
	    	for(int ii = 0; ii < 10; ii++)
	    	{
	    		String buttonID = "b"+String.valueOf(counter);
			    int resID = getResources().getIdentifier(buttonID, "id", "com.solrilor.learngermanfree");
			    
			    keys[i][ii] = (TextView) findViewById(resID);
			    
		    	keys[i][ii].setOnClickListener(new OnClickListener() 
		    	{
					public void onClick(View v) {
						
						check((TextView)v);
					}});
		    	
		    	counter++;
	    	}
	    }
	    
	    // Text and box sizes are fractions of the screen width, in pixels.
	    // For example, a width of 480 gives a cell text size of 26.4 px.
	    width = getWindowManager().getDefaultDisplay().getWidth();
	    // Only the height is used, as the drop distance of the tick box entry animation.
	    height = getWindowManager().getDefaultDisplay().getHeight();
		
			prev.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.07f);
			next.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.07f);
			hint.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.06f);
			
			for(int i = 0; i < 10; i++)
		    {
		    	for(int ii = 0; ii < 10; ii++)
		    		keys[i][ii].setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.055f);
		    }
	    
		// These margins are read before tickback gets new LayoutParams, because the replacement
		// object starts with zero margins; setMargins then restores them.
		int originalTop = ((FrameLayout.LayoutParams)(tickback.getLayoutParams())).topMargin;
		int originalRight = ((FrameLayout.LayoutParams)(tickback.getLayoutParams())).rightMargin;
	    
		((FrameLayout.LayoutParams)(hintback.getLayoutParams())).height = (int) (width*0.1f);
		
	    tickback.setLayoutParams(new FrameLayout.LayoutParams((int)(width*0.25f), (int)(width*0.09f)));
	    ((FrameLayout.LayoutParams)(tickback.getLayoutParams())).setMargins(0, originalTop, originalRight, 0);
	    ((FrameLayout.LayoutParams)(tickback.getLayoutParams())).gravity = Gravity.RIGHT;
	    
	    // The tick icon is a square 6% of the width, placed left of rightL, which is left of
	    // wrongL, with rightL's top margin so the two line up.
	    tick.setLayoutParams(new RelativeLayout.LayoutParams((int)(width*0.06f), (int)(width*0.06f)));
	    rightL.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.05f);
	    wrongL.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.05f);
	    
	    ((RelativeLayout.LayoutParams)rightL.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, wrongL.getId());
	    ((RelativeLayout.LayoutParams)tick.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, rightL.getId());
	    ((RelativeLayout.LayoutParams)tick.getLayoutParams()).setMargins(0, ((RelativeLayout.LayoutParams)rightL.getLayoutParams()).topMargin, 2, 0);
	    
	    // Needs every cell in keys bound first, since placement reads and writes cell text.
	    loadQuestion();
	    
	    // The grid and the hint bar slide in from two screen widths to the right, while the tick
	    // box drops in from one screen height above; both run for animTim milliseconds.
	    TranslateAnimation tAnim = new TranslateAnimation(0+width*2, 0, 0, 0);
	    tAnim.setDuration(animTim);
	    
	    table.startAnimation(tAnim);
	    hintback.startAnimation(tAnim);
	    
	    TranslateAnimation tickAnim = new TranslateAnimation(0, 0, 0-height, 0);
	    tickAnim.setDuration(animTim);
	    
	    tickbox.startAnimation(tickAnim);
	    tickback.startAnimation(tickAnim);
	    
	    // Instructions shown on every start; finish is still false at this point, so dismissing
	    // this dialog keeps the game open.
	    customDiag("Word search", "Tap on the first and last letters of the word to select." +
	    		"\n\nWords can go horizontally, vertically, diagonally and in reverse." +
	    		"\n\nUse the hints below to help you.\n");
    }
    
    /**
     * True after the first tap of a pair; selectedText holds that first cell until the second tap
     * is handled.
     */
    boolean selected = false;
    TextView selectedText;
    
    /**
     * First tap, or a repeat tap on the same cell, marks the cell yellow and stores it. A tap on a
     * different cell ends the selection: both cells are located by scanning keys, the straight
     * path between them is highlighted, and the two ends are compared with every stored word.
     */
    private void check(TextView tv)
    {
    	if(!selected || tv == selectedText)
    	{
	    	tv.setTextColor(Color.YELLOW);
	    	selectedText = tv;
	    	selected = true;
    	}
    	else
    	{
    		// x is the column and y the row; the loop matches views by reference.
    		int firstX=0, secondX=0, firstY=0, secondY=0;
    		
    		for(int i = 0; i < 10; i++)
    		{
    			for(int ii = 0; ii < 10; ii++)
    				if(keys[i][ii] == selectedText)
    				{
    					firstX = ii;
    					firstY = i;
    				}
    				else if(keys[i][ii] == tv)
    				{
    					secondX = ii;
    					secondY = i;
    				}
    		}
    		
    		// Copies the end coordinates, because the highlighting loops below move firstX and
    		// firstY.
    		final int fx = firstX, ex = secondX, fy = firstY, ey = secondY;
    		
    		// One branch for each of the eight directions; only cells that are still white turn
    		// yellow, so letters of words already found stay green.
    		if(firstX < secondX && firstY == secondY)
    		{
    			while(firstX <= secondX)
    			{
    				if(keys[firstY][firstX].getTextColors().getDefaultColor() == Color.WHITE)
        				keys[firstY][firstX].setTextColor(Color.YELLOW);
    				
    				firstX++;
    			}
    		}
    		else if(firstX > secondX && firstY == secondY)
    		{
    			while(firstX >= secondX)
    			{
    				if(keys[firstY][firstX].getTextColors().getDefaultColor() == Color.WHITE)
        				keys[firstY][firstX].setTextColor(Color.YELLOW);
    				
    				firstX--;
    			}
    		}
    		else if(firstX == secondX && firstY < secondY)
    		{
    			while(firstY <= secondY)
    			{
    				if(keys[firstY][firstX].getTextColors().getDefaultColor() == Color.WHITE)
        				keys[firstY][firstX].setTextColor(Color.YELLOW);
    				
    				firstY++;
    			}
    		}
    		else if(firstX == secondX && firstY > secondY)
    		{
    			while(firstY >= secondY)
    			{
    				if(keys[firstY][firstX].getTextColors().getDefaultColor() == Color.WHITE)
        				keys[firstY][firstX].setTextColor(Color.YELLOW);
    				
    				firstY--;
    			}
    		}
    		else if(firstX > secondX && firstY > secondY)
    		{
    			// Diagonal loops stop when either coordinate passes its end, so two cells not on a
    			// 45 degree line still give a partial diagonal; for example (row 0, col 0) to (row
    			// 2, col 5) highlights (0,0), (1,1) and (2,2) only.
    			while(firstY >= secondY && firstX >= secondX)
    			{
    				if(keys[firstY][firstX].getTextColors().getDefaultColor() == Color.WHITE)
        				keys[firstY][firstX].setTextColor(Color.YELLOW);
    				
    				firstY--;
    				firstX--;
    			}
    		}
    		else if(firstX < secondX && firstY < secondY)
    		{
    			while(firstY <= secondY && firstX <= secondX)
    			{
    				if(keys[firstY][firstX].getTextColors().getDefaultColor() == Color.WHITE)
        				keys[firstY][firstX].setTextColor(Color.YELLOW);
    				
    				firstY++;
    				firstX++;
    			}
    		}
    		else if(firstX > secondX && firstY < secondY)
    		{
    			while(firstY <= secondY && firstX >= secondX)
    			{
    				if(keys[firstY][firstX].getTextColors().getDefaultColor() == Color.WHITE)
        				keys[firstY][firstX].setTextColor(Color.YELLOW);
    				
    				firstY++;
    				firstX--;
    			}
    		}
    		else if(firstX < secondX && firstY > secondY)
    		{
    			while(firstY >= secondY && firstX <= secondX)
    			{
    				if(keys[firstY][firstX].getTextColors().getDefaultColor() == Color.WHITE)
        				keys[firstY][firstX].setTextColor(Color.YELLOW);
    				
    				firstY--;
    				firstX++;
    			}
    		}
    		// wp becomes the index of the stored word whose ends match the two tapped cells in
    		// either order; only the ends are compared, never the highlighted path.
    		boolean found = false; int pos = 0, wp = 0; 
    		for(int[][] position:positions)
    		{
    			// position[0] and position[1] are [row, column] pairs for the two ends of a placed
    			// word.
    			if((position[0][0] == fy && position[0][1] == fx && position[1][0] == ey && position[1][1] == ex) || (position[0][0] == ey && position[0][1] == ex && position[1][0] == fy && position[1][1] == fx))
    			{
    				found = true;
    				wp = pos;
    			}
    			
    			pos++;
    		}
    		if(found)
    		{
    			// The hint box turns green only if this word's hint is the one on screen;
    			// otherwise prev and next colour it when it is shown later.
    			foundList.add(answersList.get(wp));
    			if(hint.getText().toString().equals(answersList.get(wp)))
    			{
    				hintback.setBackgroundResource(R.layout.rounded2green);
            		hint.setTextColor(Color.BLACK);
    			}
    			
    			// Every yellow cell is now part of the found word, so it turns green and stops
    			// taking taps.
    			for(int i = 0; i < 10; i++)
        		{
        			for(int ii = 0; ii < 10; ii++)
        				if(keys[i][ii].getTextColors().getDefaultColor() == Color.YELLOW)
        				{
        					keys[i][ii].setTextColor(Color.GREEN);
        					keys[i][ii].setClickable(false);
        				}
        		}
    			animatedView = tick;
	        	growAnswer();
	    	    try {yes.start();} catch(Exception e){}
	    	    
	    	    rightL.setText(Integer.toString(++right));
	    	    
	    	    foundCounter++;
	    	    
	    	    // Compared with the number of words actually placed, which can be less than 12;
	    	    // the finish flag makes this dialog's dismiss button close the activity.
	    	    if(foundCounter == questionsList.size())
	    	    {
	    	    	finish = true;
	    	    	customDiag("Congratulations!", "You have found all the words.\n");
	    	    }
    		}
    		else
    		{
    			// The wrong selection stays yellow for 500 ms. The timer runs on its own thread,
    			// so mWrong is posted to the main handler, and the timer is cancelled after its
    			// single run.
    			Timer timer = new Timer();
    	    	timer.schedule(new TimerTask(){
    	    	      public void run(){mHandler.post(mWrong); timer.cancel();}
    	    	    }, 500);
    		}
    		
    		// Cleared in both cases, so the next tap starts a new selection.
    		selected = false;
    	}
    }
    
    /**
     * Turns every yellow cell back to white, including the first tapped cell, and leaves green
     * cells untouched.
     */
    final Runnable mWrong = new Runnable() {
        public void run() {
        	for(int i = 0; i < 10; i++)
    		{
    			for(int ii = 0; ii < 10; ii++)
    				if(keys[i][ii].getTextColors().getDefaultColor() == Color.YELLOW)
        					keys[i][ii].setTextColor(Color.WHITE);
    		}
        }
	};
    
    /**
     * Picks up to 12 distinct entries, tries random start cells and directions until each word
     * fits on free cells, then fills the rest of the grid. A cell is free only while its text is
     * "-", so the grid has to start with that text in every cell.
     */
    private void loadQuestion()
    {
    	foundCounter = 0;
    	String[] questions = getResources().getStringArray(R.array.hangman);
    	
    	questionsList = new ArrayList<String>();
    	answersList = new ArrayList<String>();
    	foundList = new ArrayList<String>();
    	positions = new ArrayList<int[][]>();
    	
    	// Row numbers grow downward, so north lowers the row and south raises it; east raises the
    	// column and west lowers it.
    	String[] direction = {"north", "northeast", "northwest", "east", "west", "south", "southeast", "southwest"};
    	
    	// placement attempts are counted across all words
    	int count = 0;
    	
    	// Each pass places at most one word; a word whose placement attempts run out is dropped,
    	// and no list receives it.
    	for(int x = 0; x < 12; x++)
	    {
    		boolean done = false;
	    	int xPos, yPos, indexNo = random.nextInt(questions.length);
	    	
	    	// An entry of the form "abc---xyz" gives question "abc", the letters put in the grid,
	    	// and answer "xyz", the hint text; both are lower-cased.
	    	String question = questions[indexNo].split("---")[0].toLowerCase(), answer = questions[indexNo].split("---")[1].toLowerCase();
	    	
	    	// Draws again until the word has no space, is at most 7 characters long and is not in
	    	// the grid already.
	    	while(question.contains(" ") || question.length() > 7 || questionsList.contains(question))
	    	{
	    		indexNo = random.nextInt(questions.length);
		    	question = questions[indexNo].split("---")[0].toLowerCase();
		    	answer = questions[indexNo].split("---")[1].toLowerCase();
	    	}
	    	
	    	// The 500-attempt limit is shared by all words, so once it is used up, every remaining
	    	// pass of the outer loop places nothing.
	    	while(!done && count < 500)
	    	{
		    	xPos = random.nextInt(10);
		    	yPos = random.nextInt(10);
		    	
		    	String chosen = direction[random.nextInt(direction.length)];
		    	
		    	char[] chars = question.toCharArray();
		    	
		    	if(chosen.equals("north"))
		    	{
		    		// Requires yPos to be at least the word length; the word then covers rows yPos
		    		// down to yPos minus length plus 1.
		    		if(yPos-chars.length >= 0)
		    		{
		    			boolean clear = true;
		    			int y=yPos, x2=xPos;
		    			
		    			for(int i = 0; i < chars.length; i++)
		    				if(!keys[y--][x2].getText().equals("-"))
		    					clear = false;
		    			
		    			if(clear)
		    			{
		    				for(int i = 0; i < chars.length; i++)
			    			{
			    				keys[yPos--][xPos].setText(String.valueOf(chars[i]));
			    			}
		    				
		    				done = true;
	    					questionsList.add(question);
	    					answersList.add(answer);
	    					
	    					// yPos now sits one row past the last letter. For example, a 4-letter
	    					// word from row 6, column 2 fills rows 6 to 3, leaving yPos at 2, and
	    					// stores {{3,2},{6,2}}, last letter first. The array initializer runs
	    					// left to right, so the second pair uses the updated yPos.
	    					positions.add(new int[][]{{yPos+=1, xPos}, {yPos+chars.length-1, xPos}});
			    		}
		    		}
		    	}
		    	else if(chosen.equals("northeast"))
		    	{
		    		// The row must allow the word going up and the column must allow it going
		    		// right; the word runs one row up and one column right per letter.
		    		if(yPos-chars.length >= 0 && xPos+chars.length <= 9)
		    		{
		    			boolean clear = true;
		    			int y=yPos, x2=xPos;
		    			
		    			for(int i = 0; i < chars.length; i++)
		    			{
		    				if(!keys[y--][x2++].getText().equals("-"))
		    					clear = false;
		    			}
		    			
		    			if(clear)
		    			{
		    				for(int i = 0; i < chars.length; i++)
			    			{
			    				keys[yPos--][xPos++].setText(String.valueOf(chars[i]));
			    			}
		    				
		    				done = true;
	    					questionsList.add(question);
	    					answersList.add(answer);
	    					
	    					// Same scheme as north: after the write loop both coordinates are one
	    					// step past the last letter, so the last letter is recovered first and
	    					// the start second.
	    					positions.add(new int[][]{{yPos+=1, xPos-1}, {yPos+chars.length-1, xPos-(chars.length)}});
		    			}
			    	}
		    	}
		    	else if(chosen.equals("northwest"))
		    	{
		    		if(yPos-chars.length >= 0 && xPos-chars.length >= 0)
		    		{
		    			boolean clear = true;
		    			int y=yPos, x2=xPos;
		    			
		    			for(int i = 0; i < chars.length; i++)
		    			{
		    				if(!keys[y--][x2--].getText().equals("-"))
		    					clear = false;
		    			}
		    			
		    			if(clear)
		    			{
		    				for(int i = 0; i < chars.length; i++)
			    			{
		    					keys[yPos--][xPos--].setText(String.valueOf(chars[i]));
			    			}
		    				
		    				done = true;
	    					questionsList.add(question);
	    					answersList.add(answer);
	    					
	    					positions.add(new int[][]{{yPos+=1, xPos+1}, {yPos+chars.length-1, xPos+(chars.length)}});
		    			}
			    	}
		    	}
		    	else if(chosen.equals("east"))
		    	{
		    		// Requires xPos plus the word length to be at most 9, which keeps the last
		    		// letter inside the grid.
		    		if(xPos+chars.length <= 9)
		    		{
		    			boolean clear = true;
		    			int y=yPos, x2=xPos;
		    			
		    			for(int i = 0; i < chars.length; i++)
		    				if(!keys[y][x2++].getText().equals("-"))
		    					clear = false;
		    			
		    			if(clear)
		    			{
		    				for(int i = 0; i < chars.length; i++)
			    			{
			    				keys[yPos][xPos++].setText(String.valueOf(chars[i]));
			    			}
		    				
		    				done = true;
	    					questionsList.add(question);
	    					answersList.add(answer);
	    					
	    					// For example, a 3-letter word from row 1, column 4 fills columns 4 to
	    					// 6, leaves xPos at 7, and stores {{1,6},{1,4}}.
	    					positions.add(new int[][]{{yPos, xPos-1}, {yPos, xPos-chars.length}});
		    			}
			    	}
		    	}
		    	else if(chosen.equals("west"))
		    	{
		    		if(xPos-chars.length >= 0)
		    		{
		    			boolean clear = true;
		    			int y=yPos, x2=xPos;
		    			
		    			for(int i = 0; i < chars.length; i++)
		    				if(!keys[y][x2--].getText().equals("-"))
		    					clear = false;
		    			
		    			if(clear)
		    			{
		    				for(int i = 0; i < chars.length; i++)
			    			{
		    					keys[yPos][xPos--].setText(String.valueOf(chars[i]));
			    			}
		    				
		    				done = true;
	    					questionsList.add(question);
	    					answersList.add(answer);
	    					
	    					positions.add(new int[][]{{yPos, xPos+1}, {yPos, xPos+chars.length}});
		    			}
			    	}
		    	}
		    	else if(chosen.equals("south"))
		    	{
		    		// Requires yPos plus the word length to be at most 9; the word covers rows
		    		// yPos to yPos plus length minus 1.
		    		if(yPos+chars.length <= 9)
		    		{
		    			boolean clear = true;
		    			int y=yPos, x2=xPos;
		    			
		    			for(int i = 0; i < chars.length; i++)
		    				if(!keys[y++][x2].getText().equals("-"))
		    					clear = false;
		    			
		    			if(clear)
		    			{
		    				for(int i = 0; i < chars.length; i++)
			    			{
			    				keys[yPos++][xPos].setText(String.valueOf(chars[i]));
			    			}
		    				
		    				done = true;
	    					questionsList.add(question);
	    					answersList.add(answer);
	    					
	    					// yPos ends one row below the last letter, so subtracting 1 gives that
	    					// letter and subtracting the length again gives the start row.
	    					positions.add(new int[][]{{yPos-=1, xPos}, {yPos-chars.length+1, xPos}});
		    			}
			    	}
		    	}
		    	else if(chosen.equals("southeast"))
		    	{
		    		if(yPos+chars.length <= 9 && xPos+chars.length <= 9)
		    		{
		    			boolean clear = true;
		    			int y=yPos, x2=xPos;
		    			
		    			for(int i = 0; i < chars.length; i++)
		    				if(!keys[y++][x2++].getText().equals("-"))
		    					clear = false;
		    			
		    			if(clear)
		    			{
		    				for(int i = 0; i < chars.length; i++)
			    			{
			    				keys[yPos++][xPos++].setText(String.valueOf(chars[i]));
			    			}
		    				
		    				done = true;
	    					questionsList.add(question);
	    					answersList.add(answer);
	    					
	    					positions.add(new int[][]{{yPos-=1, xPos-1}, {yPos-chars.length+1, xPos-(chars.length)}});
		    			}
			    	}
		    	}
		    	else if(chosen.equals("southwest"))
		    	{
		    		if(yPos+chars.length <= 9 && xPos-chars.length >= 0)
		    		{
		    			boolean clear = true;
		    			int y=yPos, x2=xPos;
		    			
		    			for(int i = 0; i < chars.length; i++)
		    				if(!keys[y++][x2--].getText().equals("-"))
		    					clear = false;
		    			
		    			if(clear)
		    			{
		    				for(int i = 0; i < chars.length; i++)
			    			{
			    				keys[yPos++][xPos--].setText(String.valueOf(chars[i]));
			    			}
		    				
		    				done = true;
	    					questionsList.add(question);
	    					answersList.add(answer);
	    					
	    					positions.add(new int[][]{{yPos-=1, xPos+1}, {yPos-chars.length+1, xPos+(chars.length)}});
		    			}
			    	}
		    	}
		    	
		    	// Counts every attempt, whether it failed the bounds check, hit an occupied cell
		    	// or succeeded.
		    	count++;
	    	}
	    }
    	
    	// Placed letters are kept; only cells still showing "-" get a random letter from alphabet.
    	for(int i = 0; i < 10; i++)
	    {
	    	for(int ii = 0; ii < 10; ii++)
	    	{
	    		if(keys[i][ii].getText().equals("-"))
	    			keys[i][ii].setText(alphabet[random.nextInt(alphabet.length)]);
	    	}
	    }
	    	 
	    // Shows the total as " / N", where N is the number of words actually placed, next to the
	    // found count in rightL.
	    wrongL.setText(" / " + String.valueOf(questionsList.size()));
	    
	    rightL.setText(Integer.toString(right));
	    
	    hintshown = 0;
	    
	    // Starts the hints at the first placed word, in the same order prev and next step through.
	    hint.setText(answersList.get(hintshown));
    }

    /**
     * Frees the sound player created in onCreate; MediaPlayer.create returns null when it fails,
     * hence the check.
     */
    @Override
    public void onDestroy()
    {
    	if(yes != null)
    		yes.release();
    	
    	super.onDestroy();
    }
}
