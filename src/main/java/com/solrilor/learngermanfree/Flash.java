/*
 * Runs a flash-card drill for one word category: onCreate loads that category's string array,
 * restores or randomises the card index, and slides the top card in. Each tap or D-pad/Enter/Space
 * press goes to next(), which reveals the bottom card on the first press and moves to the next
 * card on the second. Moving on locks input while viewsOff slides both cards away and viewsOn
 * refills them through changeQuestion and slides the top one back. The Timer callbacks run off the
 * UI thread, so they post to mHandler. The speak buttons send the German side to the speech
 * engine.
 */
package com.solrilor.learngermanfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.ispeech.SpeechSynthesis;
import org.ispeech.SpeechSynthesisEvent;
import org.ispeech.error.InvalidApiKeyException;

public class Flash extends Activity {
	FrameLayout background, topFrame, bottomFrame;
	TextView top, bottom, number;
	Button speakTop, speakBottom;
	String[] questions;
	boolean lockScreen = false;
	/**
	 * counter indexes questions; height is the display height in pixels, used to push cards fully
	 * off screen; animTim is the slide length in milliseconds.
	 */
	int counter, height, animTim = 800;
	SharedPreferences prefs;
	String name, question, answer;
	boolean bottomShown = false, germanFirst, random;
	Random generator = new Random();
	Context appContext;
	SpeechSynthesis synthesis;
	final Handler mHandler = new Handler();

	/**
	 * Runs at 400 ms into viewsOff, while its 800 ms slide-out is still going, so this new
	 * slide-in replaces the top card's animation. The deck is refilled first, so the top card
	 * comes back with the new text.
	 */
	final Runnable viewsOn = new Runnable() {
		public void run() {
			changeQuestion();
			TranslateAnimation anim1 = new TranslateAnimation(0, 0, 0-height, 0);
			anim1.setDuration(animTim);
			topFrame.startAnimation(anim1);

			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Unlocks input only once the slide-in has had its full animTim to finish.
					mHandler.post(mClick);
					timer.cancel();
				}
			}, animTim);
		}
	};

	final Runnable mClick = new Runnable() {
		public void run() {
			lockScreen = false;
		}
	};

	/**
	 * Locks input first, so a second tap during the slide cannot call next() again before viewsOn
	 * runs.
	 */
	public void viewsOff(){
		lockScreen = true;
		TranslateAnimation anim1 = new TranslateAnimation(0, 0, 0, 0-height);
		anim1.setDuration(animTim);
		topFrame.startAnimation(anim1);
		
		// Moves the bottom card twice the screen height down so it is fully off screen.
		TranslateAnimation anim2 = new TranslateAnimation(0, 0, 0, height*2);
		anim2.setDuration(animTim);
		bottomFrame.startAnimation(anim2);
		
		Timer timer = new Timer();
		timer.schedule(new TimerTask() { 
			public void run() {
				mHandler.post(viewsOn);
				timer.cancel();
			}
		}, 400);
	}
	
	private void speak(){
		String toSpeak = answer;
		
		// When German comes first, the question side is the one spoken, otherwise the answer side.
		if(germanFirst){
			toSpeak = question;
		}

		// Keeps only the first line and then the part before the first ", ", so "Haus, Häuser" is
		// spoken as "Haus".
		if(toSpeak.contains("\n")){
			toSpeak = toSpeak.substring(0, toSpeak.indexOf("\n"));
		}
		if(toSpeak.contains(", ")){
			toSpeak = toSpeak.substring(0, toSpeak.indexOf(", "));
		}
		
		// On any exception the user gets an alert pointing to the internet connection; the card
		// state is left as it was.
		try{
		synthesis.speak(toSpeak);
		}catch(Exception e){
			final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setContentView(R.layout.alert);
			TextView title = (TextView) dialog.findViewById(R.id.title);
			title.setText("Error!");
			TextView text = (TextView) dialog.findViewById(R.id.text);
			text.setText("Sorry there was an error whilst trying to connect to the server. Please check your internet connection.");

			Button dismiss = (Button) dialog.findViewById(R.id.dismiss);
			dismiss.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					dialog.cancel();
				}
			});

			dialog.show();
			
		}
	}
	
	private void prepareTTSEngine() {
		try {
			synthesis = SpeechSynthesis.getInstance(this);
			synthesis.setSpeechSynthesisEvent(new SpeechSynthesisEvent() {
				
				@Override
				public void onPlaySuccessful() {
					Log.i("speech", "onPlaySuccessful");
				}
				
				@Override
				public void onPlayStopped() {
					Log.i("speech", "onPlayStopped");
				}
				
				@Override
				public void onPlayFailed(Exception e) {
					Log.e("speech", "onPlayFailed");
					e.printStackTrace();
				}
				
				@Override
				public void onPlayStart() {
					Log.i("speech", "onPlayStart");
				}
				
				@Override
				public void onPlayCanceled() {
					Log.i("speech", "onPlayCanceled");
				}
			});
			// Selects a German voice. If getInstance throws, synthesis is left null and the voice
			// is never set.
			synthesis.setVoiceType("eurgermanfemale");
		} catch (InvalidApiKeyException e) {
			Log.e("speech", "Invalid API key\n" + e.getStackTrace());
		}
	}
	
	@Override
	protected void onPause() {
		// synthesis stays null when the API key is rejected.
		if(this.synthesis != null){
			this.synthesis.stop();
		}
		super.onPause();
	}
	
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(R.layout.flashform);
		// germanFirst comes from the "turkish" extra; it decides which side of "---" goes on top.
		random = getIntent().getExtras().getBoolean("RANDOM");
		germanFirst = getIntent().getExtras().getBoolean("turkish");
		
		top = (TextView) findViewById(R.id.top);
		bottom = (TextView) findViewById(R.id.bottom);
		// Runs before counter is set below, so questions.length is known for the random pick.
		loadQuestions(getIntent().getExtras().getString("NAME"));
		background = (FrameLayout) findViewById(R.id.flashback);
		prefs = getSharedPreferences("PREF", 0);
		name = getIntent().getExtras().getString("NAME");
		topFrame = (FrameLayout) findViewById(R.id.topframe);
		bottomFrame = (FrameLayout) findViewById(R.id.bottomframe);
		number = (TextView) findViewById(R.id.number);
		setTitle("   "+getIntent().getExtras().getString("NAME"));
		appContext = getApplicationContext();
		
		prepareTTSEngine();
		
		if(random){
			counter = generator.nextInt(questions.length);
		} else{
			// In order mode the index is stored per category name, so each category resumes where
			// it was left.
			counter = prefs.getInt(name, 0);
		}
		
		background.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				if(lockScreen == false){
					next();
				}
			}
		});
		
		speakTop = (Button) findViewById(R.id.speakTop);
		speakTop.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				speak();
			}
		});
		
		speakBottom = (Button) findViewById(R.id.speakBottom);
		speakBottom.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				speak();
			}
		});
		
		// When German comes first, the speak button sits on the top card. Otherwise it is on the
		// bottom card and shown only once the answer is revealed.
		if(!germanFirst){
			speakTop.setVisibility(View.GONE);
		} else{
			speakTop.setVisibility(View.VISIBLE);
		}
		speakBottom.setVisibility(View.GONE);
		bottom.setVisibility(View.INVISIBLE);
		background.requestFocus();
		
		int width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();
		
		// Text sizes follow the screen width in pixels: on a 720 px wide display the cards get
		// 64.8 px text and the counter and buttons 43.2 px.
		top.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.09f);
		bottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.09f);
		number.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.06f);
		speakTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.06f);
		speakBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*0.06f);
		
		TranslateAnimation anim1 = new TranslateAnimation(0, 0, 0-height, 0);
		anim1.setDuration(animTim);
		topFrame.startAnimation(anim1);
		
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// mClick fires 900 ms after the first slide-in starts.
				mHandler.post(mClick);
				timer.cancel();
			}
		}, animTim+100);
		changeQuestion();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// These keys act like a tap on the background. They return true even while locked, so they
		// are consumed and never reach the default handling.
		if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||  keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SPACE){
			if(lockScreen == false){
				next();
			}
			return true; 
		}
		return super.onKeyDown(keyCode, event); 
}
	
	private void next(){
		// bottomShown splits each card into two presses: reveal the answer, then advance.
		if(bottomShown){
			
			if(random){
				counter = generator.nextInt(questions.length);
			}else{
				counter++;
				// Wraps to the first card after the last one.
				if(counter > questions.length-1){
					counter=0;
				}
				// Saves the new index at once, so leaving the activity keeps the place.
				prefs.edit().putInt(name, counter).commit();
			}
			
			viewsOff();

			if(!germanFirst){
				speakBottom.setVisibility(View.GONE);
			}
		}else{
			TranslateAnimation anim1 = new TranslateAnimation(0, 0, height*2, 0);
			anim1.setDuration(animTim-300);
			bottomFrame.startAnimation(anim1);
			bottomShown = true;
			bottom.setVisibility(View.VISIBLE);
			
			if(!germanFirst){
				speakBottom.setVisibility(View.VISIBLE);
			}
			
			// In order mode the counter label has already been drawn for the last card, so setting
			// -1 makes the next counter++ land on 0. With 20 cards, counter 19 becomes -1 and then
			// 0, which shows "1 / 20".
			if(counter == questions.length-1 && random == false){
				counter = -1;
			}
		}
	}
	
	/**
	 * Matches the exact category strings passed as "NAME". Any other string leaves questions
	 * unassigned.
	 */
	private void loadQuestions(String category){
		if(category.equals("Alphabet")){
			questions = getResources().getStringArray(R.array.flash_alphabet);
		}else if(category.equals("Adjectives")){
			questions = getResources().getStringArray(R.array.flash_adjectives);
		}else if(category.equals("Numbers")){
			questions = getResources().getStringArray(R.array.flash_numbers);
		}else if(category.equals("Days & months")){
			questions = getResources().getStringArray(R.array.flash_days);
		}else if(category.equals("Animals")){
			questions = getResources().getStringArray(R.array.flash_animals);
		}else if(category.equals("Body")){
			questions = getResources().getStringArray(R.array.flash_body);
		}else if(category.equals("Verbs")){
			questions = getResources().getStringArray(R.array.flash_verbs);
		}else if(category.equals("Prepositions")){
			questions = getResources().getStringArray(R.array.flash_prepositions);
		}else if(category.equals("Places")){
			questions = getResources().getStringArray(R.array.flash_places);
		}else if(category.equals("Household objects")){
			questions = getResources().getStringArray(R.array.flash_objects);
		}else if(category.equals("Family")){
			questions = getResources().getStringArray(R.array.flash_family);
		}else if(category.equals("Sports")){
			questions = getResources().getStringArray(R.array.flash_sports);
		}else if(category.equals("Clothes")){
			questions = getResources().getStringArray(R.array.flash_clothes);
		}else if(category.equals("Colors")){
			questions = getResources().getStringArray(R.array.flash_colors);
		}else if(category.equals("Food & drink")){
			questions = getResources().getStringArray(R.array.flash_food);
		}else if(category.equals("Professions")){
			questions = getResources().getStringArray(R.array.flash_professions);
		}else if(category.equals("Countries")){
			questions = getResources().getStringArray(R.array.flash_countries);
		}
	}
	
	/**
	 * Each entry holds two sides separated by "---". Side 0 is shown first when germanFirst is
	 * set, otherwise side 1. An entry without "---" throws ArrayIndexOutOfBoundsException here.
	 */
	private void changeQuestion(){
		// Each branch splits the entry twice; index 0 is the German side, as speak() relies on.
		if(germanFirst){
			question = questions[counter].split("---")[0];
			answer = questions[counter].split("---")[1];
		}else{
			question = questions[counter].split("---")[1];
			answer = questions[counter].split("---")[0];
		}
		top.setText(question);
		bottom.setText(answer);
		// Clearing bottomShown makes the next press reveal the answer instead of advancing.
		bottomShown = false;
		bottom.setVisibility(View.INVISIBLE);
		// Shown one-based, so counter 0 of 25 reads "1 / 25".
		number.setText(String.valueOf(counter+1)+" / " +String.valueOf(questions.length));
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
}
