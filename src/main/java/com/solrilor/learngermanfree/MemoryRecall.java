/*
 * Runs one timed memory round: five foreign words are shown while a clock hand sweeps a full turn,
 * then they are hidden and nine English buttons appear, five of which carry their meanings.
 * onCreate builds the round through nextQuestion and starts a countdown; countDown hands over to
 * begin, which drives mClock on a Timer whose tasks post back through handler so view work happens
 * on the main thread. When the sweep ends, englishOn reveals the buttons and the OK button, whose
 * listener scores the picks against answerIndexes and shows a dialog that closes the activity. The
 * fields are state shared across these stages and are filled in that order.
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MemoryRecall extends Activity {
	
	ImageView handle;
	ImageView circle;
	
	MediaPlayer yes;
	MediaPlayer no;
	MediaPlayer tick;
	
	/**
	 * Duration in ms of every slide animation, and part of the delay before the countdown starts.
	 */
	int animTim = 800;
	
	int height;
	int width;
	
	/**
	 * Entries from R.array.hangman, each a translation and its English meaning separated by "---";
	 * the translation side may hold a literal \n before extra text.
	 */
	String[] hangmanArray;
	ArrayList<String> hangmanList;
	
	ArrayList<Integer> chosenIndexes;
	/**
	 * Indexes into english of the five buttons carrying the correct meanings; the OK listener
	 * scores against these.
	 */
	ArrayList<Integer> answerIndexes;
	ArrayList<String> selectedTranslation;
	ArrayList<String> selectedEnglish;
	ArrayList<TextView> translation;
	ArrayList<Button> english;
	
	/**
	 * Starts at 3 and is decremented before display, so the label shows 2 and then 1.
	 */
	int counter;
	TextView counterlabel;
	
	Random random = new Random();
	
	Timer clocktimer;
	int timercounter;
	/**
	 * Degrees the handle has turned so far, in steps of 24; reaching 360 ends the sweep.
	 */
	int currentRotation;
	/**
	 * Created with the activity on the main thread, so Timer tasks post through it whenever they
	 * need to touch views.
	 */
	final Handler handler = new Handler();
	
	FrameLayout clock;
	Button okbutton;
	
	Animation animationFadeIn;
	Animation animationFadeOut;

	// Turns the clock handle once a second; after a full turn the clock and
	// the words slide away and the answer buttons are shown.
	final Runnable mClock = new Runnable() {
		@Override
		public void run() {
			// After 15 steps of 24 degrees currentRotation is 360, so the 16th run, about 15 s
			// after begin, ends the sweep.
			if(currentRotation >= 360){
	        	  TranslateAnimation above = new TranslateAnimation(
	        			  Animation.ABSOLUTE, 0,
	        	          Animation.ABSOLUTE, 0,
	        	          Animation.ABSOLUTE, 0,
	        	          Animation.ABSOLUTE, 0 - height);
	        	  above.setDuration(animTim);
		          clock.startAnimation(above);
		          // Hidden at once; the running slide animation still draws it moving off the top.
		          clock.setVisibility(View.INVISIBLE);

		  		TranslateAnimation left = new TranslateAnimation(
		  					Animation.ABSOLUTE, 0,
		  					Animation.ABSOLUTE, 0 - width,
		  					Animation.ABSOLUTE, 0,
		  					Animation.ABSOLUTE, 0);
		  		TranslateAnimation right = new TranslateAnimation(
		  				Animation.ABSOLUTE, 0,
			  	        Animation.ABSOLUTE, width,
			  	        Animation.ABSOLUTE, 0,
			  	        Animation.ABSOLUTE, 0);

		  		left.setDuration(animTim);
		  		right.setDuration(animTim);
		  		
		  		// Alternates direction so words 1, 3 and 5 leave to the left and words 2 and 4 to
		  		// the right.
		  		boolean leftb = true;
		  		
		  		for(TextView t: translation){
		  			t.setVisibility(View.INVISIBLE);
		  			if(leftb)
		  				t.startAnimation(left);
		  			else
		  				t.startAnimation(right);
		  			if(leftb)
		  				leftb = false;
		  			else
		  				leftb = true;
		  		}
		  		
		  		// A separate one-shot Timer waits for the slide-out to finish before posting
		  		// englishOn, then cancels itself.
		  		Timer newTimer = new Timer();
		  		newTimer.schedule(new TimerTask(){
	  				@Override
					public void run() {
						handler.post(englishOn);		
						newTimer.cancel();
					}
	    		}, animTim);
	        }else{
	        	// Duration 0 with fill-after makes each step a jump that holds its angle, and each
	        	// new animation starts from the previous end angle.
	        	RotateAnimation anim = new RotateAnimation(currentRotation, currentRotation + 24, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
	        	currentRotation += 24;
	        	anim.setDuration(0);
		  	    anim.setFillEnabled(true);
		  	    anim.setFillAfter(true);
		        handle.startAnimation(anim);
	        	// Each step schedules the next a second later on clocktimer, so the sweep goes on
	        	// only while this chain keeps rescheduling.
	        	clocktimer.schedule(new TimerTask(){
					@Override
					public void run() {
						handler.post(mClock);
						
					}
	    		}, 1000);
	        	
	        	// After the increment this holds at 312, 336 and 360, so the last three seconds
	        	// tick and flash the clock red; mTickOff restores the normal background 500 ms
	        	// later.
	        	if(currentRotation > 299){
	        		tick.start();
	        		clock.setBackgroundResource(R.layout.roundedred);
	        		clocktimer.schedule(new TimerTask(){
						@Override
						public void run() {
							handler.post(mTickOff);
							
						}
		    		}, 500);
	        	}
	        }
		}
	};
	
	/**
	 * Mirrors the slide-out: the nine buttons enter from alternating sides, then OK rises from
	 * below the screen.
	 */
	final Runnable englishOn = new Runnable() {
		@Override
		public void run() {


	  		TranslateAnimation left = new TranslateAnimation(
	  					Animation.ABSOLUTE, 0 - width,
	  					Animation.ABSOLUTE, 0,
	  					Animation.ABSOLUTE, 0,
	  					Animation.ABSOLUTE, 0);
	  		TranslateAnimation right = new TranslateAnimation(
		  				Animation.ABSOLUTE, width,
			  	        Animation.ABSOLUTE, 0,
			  	        Animation.ABSOLUTE, 0,
			  	        Animation.ABSOLUTE, 0);

	  		left.setDuration(animTim);
	  		right.setDuration(animTim);
	  		
	  		boolean leftb = true;
	  		
	  		for(Button t: english){
	  			t.setVisibility(View.VISIBLE);
	  			if(leftb)
	  				t.startAnimation(left);
	  			else
	  				t.startAnimation(right);
	  			if(leftb)
	  				leftb = false;
	  			else
	  				leftb = true;
	  		}

 			final TranslateAnimation aboveBottom = new TranslateAnimation(
 			          Animation.ABSOLUTE, 0,
 			          Animation.ABSOLUTE, 0,
 			          Animation.ABSOLUTE, height,
 			          Animation.ABSOLUTE, 0);
 			aboveBottom.setDuration(animTim);
 			okbutton.startAnimation(aboveBottom);
 			okbutton.setVisibility(View.VISIBLE);
		}
	};

	final Runnable mTickOff = new Runnable() {
		@Override
		public void run() {
			clock.setBackgroundResource(R.layout.rounded);
		}
	};
	
    /**
     * Shows the result in a full-screen translucent dialog; closing it by its button or any other
     * way finishes the activity and ends the round.
     */
    public void customDiag(String title, String message)
    {
    	final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.alert);
		
		dialog.setOnDismissListener( new DialogInterface.OnDismissListener()  {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				MemoryRecall.this.finish();				
			}
		});

		TextView titlet = (TextView) dialog.findViewById(R.id.title);
		titlet.setText(title );
		
		TextView text = (TextView) dialog.findViewById(R.id.text);
		text.setText(message);
		text.setGravity(Gravity.CENTER);
		
		Button dismiss = (Button) dialog.findViewById(R.id.dismiss);
		dismiss.setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {
		    dialog.cancel();
		    MemoryRecall.this.finish();
		  }
		});
		
		dialog.show();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
   		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

		// Needs an extras bundle on the intent; its NAME value becomes the title.
		setTitle("   " + getIntent().getExtras().getString("NAME"));
		animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fadein);
	    animationFadeOut = AnimationUtils.loadAnimation(this, R.anim.fadeout);
	    
		hangmanArray = getResources().getStringArray(R.array.hangman); 
		hangmanList = new ArrayList<String>();
		for(int i = 0; i < hangmanArray.length; i++)
			hangmanList.add(hangmanArray[i]);
		
		yes = MediaPlayer.create(this, R.raw.yes);
		no = MediaPlayer.create(this, R.raw.no);
		tick = MediaPlayer.create(this, R.raw.tick);
		
		setContentView(R.layout.memoryrecall);	
		
		clock = (FrameLayout) findViewById(R.id.clock);
		handle = (ImageView) findViewById(R.id.handle);
		circle = (ImageView) findViewById(R.id.circle);
		counterlabel = (TextView) findViewById(R.id.counterlabel);
		
		okbutton = (Button) findViewById(R.id.okbutton);
		okbutton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Counts buttons that are both selected and listed in answerIndexes; with at most
				// five selectable the score runs from 0 to 5, and only 5 adds the praise line.
				int gotRight = 0;
				for(int i = 0; i < english.size(); i++){
					if(english.get(i).isSelected() && answerIndexes.contains(i)){
						gotRight += 1;
					}
				}
				
				
				String extension = "";
				if(gotRight == 5) 
					extension = "Well done!\n";

				String m = extension + "You got " + String.valueOf(gotRight) + " out of 5 correct!\n";
				
				customDiag("", m);
			}
			
		});
		
		translation = new ArrayList<TextView>(Arrays.asList((TextView) findViewById(R.id.translation1),
				           (TextView) findViewById(R.id.translation2),
			          		  (TextView) findViewById(R.id.translation3),
				           (TextView) findViewById(R.id.translation4),
				           (TextView) findViewById(R.id.translation5)));
				
		english = new ArrayList<Button>(Arrays.asList((Button) findViewById(R.id.english1),
									  (Button) findViewById(R.id.english2),
							          (Button) findViewById(R.id.english3),
							          (Button) findViewById(R.id.english4),
							          (Button) findViewById(R.id.english5),
							          (Button) findViewById(R.id.english6),
							          (Button) findViewById(R.id.english7),
							          (Button) findViewById(R.id.english8),
							          (Button) findViewById(R.id.english9)));
		
		// selectedCount is taken before toggling, so a new pick is allowed while four or fewer are
		// selected, capping picks at five; deselecting is always allowed.
		for(final Button b : english){
		 	b.setOnClickListener(new OnClickListener(){
				 @Override
				 public void onClick(View v) {
					 Button b = (Button) v;
					 int selectedCount = 0;
						for(Button e: english)
							if(e.isSelected()) selectedCount += 1;
 
					 if(b.isSelected()){
						 b.setSelected(false);
					 } else if(selectedCount<=4){
						 b.setSelected(true);
					 }
				 }
		    });
	    }
		
		// Screen size in pixels drives the text sizes and the slide distances of every translate
		// animation.
		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight(); 
		
		for(Button b: english) 
		{
			b.setVisibility(View.INVISIBLE);
			b.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.055f);
		}
		
		for(TextView b: translation) 
		{
			b.setVisibility(View.INVISIBLE);
			b.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.0675f);
		}
		
		okbutton.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.065f);
		okbutton.setVisibility(View.INVISIBLE);
		
		circle.setVisibility(View.INVISIBLE);
		handle.setVisibility(View.INVISIBLE);
		
		// E.g. on a 720 px wide screen the countdown digits are 160 px tall.
		counterlabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, width/4.5f);
		 
		// The clock drops in from above the screen while the first question is prepared.
		final TranslateAnimation above = new TranslateAnimation(
				  Animation.ABSOLUTE, 0,
		          Animation.ABSOLUTE, 0,
		          Animation.ABSOLUTE, 0 - height,
		          Animation.ABSOLUTE, 0);
		 above.setDuration(animTim);
		 clock.startAnimation(above);
		
		counter = 3;
		// The round is chosen before any word is visible; all words start invisible and are
		// revealed later by countDown and englishOn.
		nextQuestion();

		// Waits for the clock drop plus one second before the first countdown step.
		handler.postDelayed(new Runnable() {
  	      @Override
  	      public void run() {      
  	    	  countDown();  
  	      }
  	    }, animTim + 1000);
	}

	/**
	 * Runs only after the countdown ends; clocktimer has to exist before mClock runs, because
	 * mClock reschedules itself on it.
	 */
	private void begin() {

		clocktimer = new Timer();
		clocktimer.schedule(new TimerTask(){
			@Override
			public void run() {
				handler.post(mClock);
				
			}
  		}, 0);
	}
	
	/**
	 * Picks five entries, rerolling while an entry's translation part is already in
	 * selectedTranslation, puts each meaning on a random empty button, then fills the remaining
	 * buttons with other meanings.
	 */
	private void nextQuestion() {
		chosenIndexes = new ArrayList<Integer>();
		answerIndexes = new ArrayList<Integer>();
		selectedTranslation = new ArrayList<String>();		
		selectedEnglish = new ArrayList<String>();
		for(int i = 0; i < 5; i++)
		{
			int selectedInt = random.nextInt(hangmanList.size());
			
			while(selectedTranslation.contains(hangmanList.get(selectedInt).split("---")[0]))
				selectedInt = random.nextInt(hangmanList.size());
			
			selectedTranslation.add(hangmanList.get(selectedInt).split("---") [0].replace("\\n", "\n"));
			selectedEnglish.add(hangmanList.get(selectedInt).split("---") [1]);

			boolean added = false;
			// Retries random positions until an empty button turns up; nine buttons and five
			// meanings leave one free each time, provided the buttons start with no text.
			while(!added){
				int c = random.nextInt(english.size());
				if(english.get(c).getText().toString().equals("")){
					english.get(c).setText(selectedEnglish.get(i));
					answerIndexes.add(c);
					added = true;
				}
			}
		}
		
		for(int i = 0; i < selectedTranslation.size(); i++){
			String s = selectedTranslation.get(i);
			// Only the text before the first line break is shown as the word to remember.
			if(s.contains("\n")) 
				s = s.substring(0, s.indexOf("\n"));
			translation.get(i).setText(s);
		}
		// The four buttons still empty get meanings from entries whose translation part was not
		// chosen, serving as decoys.
		for(TextView text: english){
			if(text.getText().toString().equals("")){
				int selectedInt = random.nextInt(hangmanList.size());
				
				while(selectedTranslation.contains(hangmanList.get(selectedInt).split("---")[0]))
					selectedInt = random.nextInt(hangmanList.size());
				text.setText(hangmanList.get(selectedInt).split("---") [1]);
			}
		}
	}
	
	/**
	 * Each call either shows the next lower number and calls itself again a second later, or, once
	 * the label has reached 1, fades it out, slides the five words in from alternating sides,
	 * fades the clock face in and calls begin one second later.
	 */
	private void countDown() {
		if(counter == 1) {
			counterlabel.startAnimation(animationFadeOut);
 
	  		TranslateAnimation left = new TranslateAnimation(
	  					Animation.ABSOLUTE, 0 - width,
	  					Animation.ABSOLUTE, 0,
	  					Animation.ABSOLUTE, 0,
	  					Animation.ABSOLUTE, 0);
	  		TranslateAnimation right = new TranslateAnimation(
		  				Animation.ABSOLUTE, width,
			  	        Animation.ABSOLUTE, 0,
			  	        Animation.ABSOLUTE, 0,
			  	        Animation.ABSOLUTE, 0);

	  		left.setDuration(animTim);
	  		right.setDuration(animTim);
	  		
	  		boolean leftb = true;
	  		
	  		for(TextView t: translation){
	  			t.setVisibility(View.VISIBLE);
	  			if(leftb)
	  				t.startAnimation(left);
	  			else
	  				t.startAnimation(right);
	  			if(leftb)
	  				leftb = false;
	  			else
	  				leftb = true;
	  		}

			handle.startAnimation(animationFadeIn);
			circle.startAnimation(animationFadeIn);
			circle.setVisibility(View.VISIBLE);
			handle.setVisibility(View.VISIBLE);
			handler.postDelayed(new Runnable() {
	  	      @Override
	  	      public void run() {      
	  	    	  begin();
	  	      }
	  	    }, 1000);
		} else {
			counterlabel.setText(String.valueOf(--counter));

			handler.postDelayed(new Runnable() {
		      @Override
		      public void run() {      
		    	  countDown();
		      }
		    }, 1000);
		}
	}

   @Override
	public void onDestroy() {
       if( clocktimer != null ){
			clocktimer.cancel();
       }
       // A countdown or clock step already posted would run after this, and a clock step would
       // schedule on the cancelled timer.
       handler.removeCallbacksAndMessages(null);
       // Each player is released to free its native resources; none is used after this point.
       if( yes != null )
			yes.release();
       if( no != null )
			no.release();
       if( tick != null )
			tick.release();
       super.onDestroy();
	}
}
