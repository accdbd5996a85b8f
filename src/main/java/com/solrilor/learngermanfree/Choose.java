/*
 * Runs a picture quiz: a German prompt taken from the choose string array is shown at the top, and
 * four image tiles show its matching picture plus three other, distinct pictures. Tapping a tile
 * disables all four, pulses the tapped tile, and 200 ms later mCheck calls checkAnswer with the
 * stored tile index. A right answer shows a tick and, after 2 s, viewsOff slides the views out;
 * viewsOn then slides them back in with a new question from loadQuestion. A wrong answer shows a
 * cross and re-enables the tiles after 700 ms so another tile can be tried. Timer callbacks post
 * Runnables to mHandler so that all view changes happen on the UI thread.
 */
package com.solrilor.learngermanfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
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

import org.ispeech.SpeechSynthesis;
import org.ispeech.SpeechSynthesisEvent;
import org.ispeech.error.InvalidApiKeyException;

public class Choose extends Activity{
	
	SharedPreferences prefs;
	ImageHelper imagehelper;
	RelativeLayout tickbox;
	ImageView tick, cross;
	TextView rightL, wrongL, top;
	/**
	 * Tiles 0 and 2 slide in and out on the left, and tiles 1 and 3 on the right.
	 */
	ImageView[] answerL;
	ImageView feedbackIcon;
	String[] questions;
	Random random;
	/**
	 * answer is the tile index (0 to 3) that loadQuestion gave the correct picture; chosenNo is
	 * the tapped tile, stored by the click listener and read later by mCheck.
	 */
	int answer=0, chosenNo=0;
	int width, height;
	int right=0;
	int wrong=0;
	int counter=0;
	Button speak;
	MediaPlayer yes, no;
	SpeechSynthesis synthesis;
	/**
	 * gotRight stays true until the first wrong tap on a question, so each question adds at most
	 * one to either right or wrong.
	 */
	boolean animating=false, gotRight=true;
	/**
	 * Duration in milliseconds of every slide animation.
	 */
	int animTim=800;
	Context _context;
	FrameLayout topframe, bg;
	LinearLayout bg2;
	
	/**
	 * Created during construction on the UI thread; the Timer threads post to it so they never
	 * touch views directly.
	 */
	final Handler mHandler = new Handler();
    // Create runnable for posting
  
    final Runnable viewsOn = new Runnable() {
         public void run() {
			// Cleared before loading so the new question can be scored again.
			gotRight=true;
			loadQuestion();
			for (int c=0; c<4; c++)
			{
				answerL[c].setEnabled(true);
			}
			// Starts two screen widths to the right and ends at the layout position; with width
			// 1080 the offset is 2160 px.
			TranslateAnimation anim0 = new TranslateAnimation(width*2, 0, 0, 0);
			anim0.setDuration(animTim);
			answerL[1].startAnimation(anim0);
			answerL[3].startAnimation(anim0);
			anim0 = new TranslateAnimation(0-width, 0, 0, 0);
			anim0.setDuration(animTim);
			answerL[0].startAnimation(anim0);
			answerL[2].startAnimation(anim0);
			anim0 = new TranslateAnimation(0, 0, 0-height, 0);
			anim0.setDuration(animTim);
			topframe.startAnimation(anim0);
			tickbox.startAnimation(anim0);
        }
   };
   //runs once the answer animation has finished
   final Runnable mNewQuestion = new Runnable() {
        public void run() {
        	for (int c=0; c<4; c++)
			{
				answerL[c].bringToFront();
			}
			// viewsOff slides everything out and schedules viewsOn to bring it back.
			viewsOff();
       }
   };
   final Runnable mNo = new Runnable() {
        public void run() {
	        //re-enable the answers after a wrong choice
			for (int c=0; c<4; c++)
			{
				answerL[c].setEnabled(true);
			}
        }
   };
   final Runnable mCheck = new Runnable() {
       public void run() {
    	   checkAnswer(chosenNo);
      }
  };
	/**
	 * Scales the tick or cross up to 20 times its size about its centre for 400 ms, then reverses
	 * once, for 800 ms in all; fillAfter false returns it to normal size.
	 */
	public void growAnswer()
	{
		feedbackIcon.bringToFront();
		ScaleAnimation scaleAnimation =new ScaleAnimation(1.0f, 20.0f, 1.0f, 20.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(400);
		scaleAnimation.setRepeatCount(1);
		scaleAnimation.setRepeatMode(Animation.REVERSE);
		scaleAnimation.setFillAfter(false);
		feedbackIcon.startAnimation(scaleAnimation);
	}
	/**
	 * A light 1.2 times pulse of the tapped tile, 300 ms out and 300 ms back.
	 */
	public void growImage()
	{
		feedbackIcon.bringToFront();
		ScaleAnimation scaleAnimation =new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(300);
		scaleAnimation.setRepeatCount(1);
		scaleAnimation.setRepeatMode(Animation.REVERSE);
		scaleAnimation.setFillAfter(false);
		feedbackIcon.startAnimation(scaleAnimation);
	}
	/**
	 * The Timer fires after 500 ms, while the 800 ms exit animations are still running, so viewsOn
	 * starts the entry animations before the exit ones finish.
	 */
	public void viewsOff()
	{
		TranslateAnimation anim = new TranslateAnimation(0, width*2, 0, 0);
		anim.setDuration(animTim);
		answerL[1].startAnimation(anim);
		answerL[3].startAnimation(anim);
		anim = new TranslateAnimation(0, 0-width, 0, 0);
		anim.setDuration(animTim);
		answerL[0].startAnimation(anim);
		answerL[2].startAnimation(anim);
		anim = new TranslateAnimation(0, 0, 0, 0-height);
		anim.setDuration(animTim);
		topframe.startAnimation(anim);
		// A separate animation is used because the tick box runs 100 ms longer than the question
		// frame.
		anim = new TranslateAnimation(0, 0, 0, 0-height);
		anim.setDuration(animTim+100);
		tickbox.startAnimation(anim);
		Timer task = new Timer();
		task.schedule(new TimerTask() {
		 
		@Override 
		 public void run() { 
		 mHandler.post(viewsOn); 
		 // Cancelling the Timer after its only run ends its thread.
		 task.cancel();
		}}, 500);
	}
	/**
	 * Only the text before the first newline is spoken, so "Hund\nthe dog" speaks "Hund". Any
	 * exception from the call shows the error dialog.
	 */
	private void speak() {
		String toSpeak=top.getText().toString();
		if(toSpeak.contains("\n"))
		{
			toSpeak=toSpeak.substring(0,toSpeak.indexOf("\n"));
		}
		try {
			synthesis.speak(toSpeak);
		} catch (Exception e) {
			//error dialog
			final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
	        dialog.setContentView(R.layout.alert);
	        TextView title = (TextView)dialog.findViewById(R.id.title);
	        title.setText("Error!");
	        TextView textV = (TextView)dialog.findViewById(R.id.text);
	        textV.setText("Sorry there was an error whilst trying to connect to the server. Please check your internet connection.");
	        Button dismiss = (Button)dialog.findViewById(R.id.dismiss);
	        dismiss.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
	        dialog.show();
		}
	}
	/**
	 * The listener only logs playback events; the voice is set to the German female voice type.
	 */
	private void prepareTTSEngine(){
		try {
			// If the API key is rejected, synthesis stays null: onPause skips it, and speak()
			// shows the error dialog.
			synthesis = SpeechSynthesis.getInstance(this);
			synthesis.setSpeechSynthesisEvent(new SpeechSynthesisEvent(){public void onPlaySuccessful() {Log.i("speech", "onPlaySuccessful");}
			public void onPlayStopped() {Log.i("speech", "onPlayStopped");}
			public void onPlayFailed(Exception e) {Log.e("speech", "onPlayFailed");e.printStackTrace();}
			public void onPlayStart() {Log.i("speech", "onPlayStart");}
			public void onPlayCanceled() {Log.i("speech", "onPlayCanceled");}});
			synthesis.setVoiceType("eurgermanfemale");
		} catch (InvalidApiKeyException e) {
			Log.e("speech", "Invalid API key".concat("\n").concat(e.getStackTrace().toString()));
		}
	}
	@Override
	protected void onPause() {
		// Stops speech that is still playing once the screen is left.
		if(synthesis!=null)
			synthesis.stop();
		super.onPause();
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagehelper = new ImageHelper();
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        prepareTTSEngine();
        questions=getResources().getStringArray(R.array.choose);
        random=new Random();
        // Expects the launching intent to carry a NAME extra; with no extras at all, getExtras
        // returns null and the next line throws.
        Bundle extras = getIntent().getExtras(); 
        setTitle("   "+extras.getString("NAME"));
        setContentView(R.layout.chooseform);
        yes = MediaPlayer.create(this, R.raw.yes);
        no = MediaPlayer.create(this, R.raw.no);
        topframe=(FrameLayout)findViewById(R.id.topframe);
        bg=(FrameLayout)findViewById(R.id.chooseback);
        bg2=(LinearLayout)findViewById(R.id.chooseback2);
        speak=(Button)findViewById(R.id.speak);
        speak.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				speak();
			}
		});
        tickbox=(RelativeLayout)findViewById(R.id.tickbox);
        prefs = getSharedPreferences("PREF", MODE_PRIVATE);
        cross=(ImageView)findViewById(R.id.cross);
        tick=(ImageView)findViewById(R.id.tick);
        rightL=(TextView)findViewById(R.id.right);
        wrongL=(TextView)findViewById(R.id.wrong);
        top=(TextView)findViewById(R.id.top);
        answerL=new ImageView[4];
        answerL[0]=(ImageView)findViewById(R.id.bottom_1);
        answerL[1]=(ImageView)findViewById(R.id.bottom_2);
        answerL[2]=(ImageView)findViewById(R.id.bottom_3);
        answerL[3]=(ImageView)findViewById(R.id.bottom_4);
        // Each tile is 46% of the display width, so two tiles take 92% of it; for example 1080 px
        // gives 496 px squares.
        int widthx = (int) (getWindowManager().getDefaultDisplay().getWidth() * .46f); 
        for (int c=0; c<4; c++)
		{
        	answerL[c].getLayoutParams().width = widthx;
        	answerL[c].getLayoutParams().height = widthx;
        	// A final copy of the loop index, so each listener keeps its own tile number.
        	final int ansbynum=c;
        	answerL[c].setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View view) {
    				feedbackIcon=(ImageView)view;
    				growImage();
    				chosenNo=ansbynum;
	    		    // The answers are disabled before this delay, so a second tap inside it
	    		    // schedules no second check.
	    		    for (int c=0; c<4; c++)
	    		    	answerL[c].setEnabled(false);
	    		    Timer task = new Timer();
	    		    // The 200 ms delay lets the pulse from growImage begin before the answer is
	    		    // checked.
	    		    task.schedule(new TimerTask() {
	    		       	@Override 
		    		    public void run() { 
		    		       	mHandler.post(mCheck); 
		    		       	task.cancel();
	    		    }}, 200);
    			}
    		});
		}
        width=getWindowManager().getDefaultDisplay().getWidth();
        height=getWindowManager().getDefaultDisplay().getHeight();
		// Text sizes are in pixels and scale with the screen width; at 1080 px the prompt is 97.2
		// px high.
		top.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*.09f);
		speak.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*.05f);
		tick.setLayoutParams(new RelativeLayout.LayoutParams((int)(width*.06f), (int)(width*.06f)));
		cross.setLayoutParams(new RelativeLayout.LayoutParams((int)(width*.06f), (int)(width*.06f)));
		rightL.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*.05f);
		wrongL.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*.05f);
		
		((RelativeLayout.LayoutParams)cross.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, wrongL.getId());
		((RelativeLayout.LayoutParams)rightL.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, cross.getId());
		((RelativeLayout.LayoutParams)tick.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, rightL.getId());
		((RelativeLayout.LayoutParams)tick.getLayoutParams()).setMargins(0, ((RelativeLayout.LayoutParams)rightL.getLayoutParams()).topMargin, 0, 0);
		((RelativeLayout.LayoutParams)cross.getLayoutParams()).setMargins(0, ((RelativeLayout.LayoutParams)rightL.getLayoutParams()).topMargin, 0, 0);
		
		// The same slide-in as viewsOn, played for the first question.
		TranslateAnimation anim = new TranslateAnimation(width*2, 0, 0, 0);
		anim.setDuration(animTim);
		answerL[1].startAnimation(anim);
		answerL[3].startAnimation(anim);
		anim = new TranslateAnimation(0-width, 0, 0, 0);
		anim.setDuration(animTim);
		answerL[0].startAnimation(anim);
		answerL[2].startAnimation(anim);
		anim = new TranslateAnimation(0, 0, 0-height, 0);
		anim.setDuration(animTim);
		topframe.startAnimation(anim);
		tickbox.startAnimation(anim);
        // Called directly rather than through viewsOn, so gotRight keeps its initial true value.
        loadQuestion();
	}
	/**
	 * Each entry is split on "---": part 0 is the prompt text and part 1 is a drawable resource
	 * name for its picture. integs starts with the correct index, so the three wrong pictures
	 * differ from the answer and from each other.
	 */
	private void loadQuestion()
	{
		int questionNum;
		// When locked, only the first 100 entries are drawn, so the array must hold at least 100.
		boolean unlocked = prefs.getBoolean("unlocked", false);
		if(unlocked)
			questionNum = random.nextInt(questions.length);
		else
			questionNum = random.nextInt(100);
		top.setText(questions[questionNum].split("---")[0]);
		// Puts the correct picture on a random tile from 0 to 3.
		answer = random.nextInt(4);
		ArrayList<Integer> integs = new ArrayList<Integer>();
		integs.add(questionNum);
		for (int c=0; c<4; c++)
		{
			//check if its the right answer
			if(c==answer)
				//just set it, its right
				answerL[c].setImageBitmap(imagehelper.getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(questions[questionNum].split("---")[1], "drawable", "com.solrilor.learngermanfree")),28));
			else
			{
				//set wrong
				boolean same=false;
				// Redraws random indices until one is found that is not yet used; this needs at
				// least four entries in the drawing range.
				while (same==false)
				{
					int randy;
					if(unlocked)
						randy = random.nextInt(questions.length);
					else
						randy = random.nextInt(100);
					//check if its one of the results already
					boolean inlist=false;
					for(Integer challenger:integs)
					{
						if(challenger==randy)
							inlist=true;
					}
					if(inlist==false)
					{
						answerL[c].setImageBitmap(imagehelper.getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(questions[randy].split("---")[1], "drawable", "com.solrilor.learngermanfree")),28));
						integs.add(randy);
						same=true;
					}
					//do nothing, loop runs again
				}
			}
		}
		// Restores clickability, which checkAnswer removes after a right answer.
		for(int c=0;c<4;c++)
		{
			//reset buttons
			answerL[c].setClickable(true);
		}
	}
	/**
	 * Both branches disable every tile first. viewsOn enables them again after a right answer, and
	 * mNo does so after a wrong one.
	 */
	private void checkAnswer(int chosen)
	{
		for (int c=0; c<4; c++)
		{
			answerL[c].setEnabled(false);
		}
		if(answer==chosen)
		{
			for (int c=0; c<4; c++)
			{
				answerL[c].setClickable(false);
			}
			try {
			//correct
				if(gotRight){
					right++;
					rightL.setText(Integer.toString(right));
				}
			// feedbackIcon switches from the tapped tile to the tick, so growAnswer pulses the
			// tick.
			feedbackIcon=tick;
			growAnswer();
			// play the sound
		        try{
		        	// Playback errors are swallowed, so the feedback goes on without sound.
		        	yes.start();
	        	} catch (Exception e) {
	        	}
		        // The 2000 ms delay lets the 800 ms tick pulse finish before the views slide out.
		        Timer task = new Timer();
		        task.schedule(new TimerTask() {
		 
	    		 @Override 
	    		 public void run() { 
	    		 mHandler.post(mNewQuestion); 
	    		 task.cancel();
				}}, 2000);
			}
			catch(IllegalStateException e)
			{
				
			}
		}
		else
		{
			try {
				//wrong
				if(gotRight){
					wrong++;
					wrongL.setText(Integer.toString(wrong));
					gotRight=false;
				}
				feedbackIcon=cross;
				growAnswer();
				// play the sound
			        try{
			        	no.start();
		        	} catch (Exception e) {
		        	}
			        // The tiles become usable again 700 ms after a wrong tap.
			        Timer task = new Timer();
			        task.schedule(new TimerTask() {
			 
		    		 @Override 
		    		 public void run() { 
		    		 mHandler.post(mNo); 
		    		 task.cancel();
					}}, 700);
				}
				catch(IllegalStateException e)
				{
					
				}
		}
	}
	@Override
	public void onDestroy()
	{
		// The null checks are needed because MediaPlayer.create returns null when a player can't
		// be created.
		if(yes!=null)
			yes.release();
		if(no!=null)
			no.release();
		super.onDestroy();
	}
}
