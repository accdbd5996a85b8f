/*
 * Supplies the rows of a game list: each row inflates the given layout, shows an icon chosen by
 * its position and a label from the names array, and scales the label to the screen width. Rows
 * past the limit, and rows 1, 5 and 7 while the "unlocked" flag in the "PREF" preferences is false
 * or absent, get a locked icon and a translucent dark background.
 */
package com.solrilor.learngermanfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageAndTextAdapter extends ArrayAdapter<String> {
	
	private String[] names;
	private LayoutInflater mInflater;
	private int mViewResourceId;
	Context context;
	/**
	 * Highest open position; every row above it is drawn locked whatever the preference says.
	 */
	int limit;
	int width;
	Menu activity;
	
	public ImageAndTextAdapter(Context ctx, int viewResourceId, String[] names, Menu activity, int limit) {
		super(ctx, viewResourceId, names);
		this.activity = activity;
		this.limit = limit;
		this.names = names;
		context = ctx;
		mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mViewResourceId = viewResourceId;
		
		width = activity.getWindowManager().getDefaultDisplay().getWidth();
	}
	
	 @Override public int getCount() {
        return names.length;
     }

     @Override public String getItem(int position) {
         return names[position];
     }
  

     @Override public long getItemId(int position) {
         return 0;
     }

     @Override public View getView(int position, View convertView, ViewGroup parent) {
         // A new view is inflated on every call and convertView is not reused, so each row is
         // built from scratch.
         View view = mInflater.inflate(mViewResourceId,	 null);
         

         ImageView iv = (ImageView)view.findViewById(R.id.icon);
         
         // Positions 0 to 8 each map to their own drawable name; position 9 and above all fall
         // through to the flashcard icon.
         String draw = position == 0? "choose" : position == 1? "truei" : position == 2 ? "hangman" : position == 3 ? "crossword" : position == 4 ? "spellingtest" : position == 5 ? "anagram" : position == 6 ? "wordsearch" : position == 7 ? "memoryrecall" : position == 8 ? "memory" : "flashcard";
         
         // The name is resolved at run time within the app package, so a drawable with exactly
         // that name has to exist for the lookup to succeed.
         iv.setBackgroundDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier(draw, "drawable","com.solrilor.learngermanfree")));
         
         TextView tv = (TextView)view.findViewById(R.id.label);
         tv.setText(" " + names[position]);
         // Text height is 6% of the screen width, e.g. 720 px wide gives 43.2 px.
         tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.06f);

 		SharedPreferences prefs=activity.getSharedPreferences("PREF", Context.MODE_PRIVATE);
         // The limit test runs first, so a row past the limit shows the flashcard lock icon even
         // at positions 1, 5 or 7.
         if(position > limit){
        	 iv.setBackgroundDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier("flashcardlocked", "drawable","com.solrilor.learngermanfree"))); 
        	 view.setBackgroundColor(Color.parseColor("#66000000"));
         }
         else if(position == 1 && !prefs.getBoolean("unlocked", false)){
        	 iv.setBackgroundDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier("trueilocked", "drawable","com.solrilor.learngermanfree"))); 
    		 view.setBackgroundColor(Color.parseColor("#66000000"));
         }
         else if(position == 5 && !prefs.getBoolean("unlocked", false))
         {
        	 iv.setBackgroundDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier("anagramlocked", "drawable","com.solrilor.learngermanfree"))); 
    		 view.setBackgroundColor(Color.parseColor("#66000000"));
         }
         else if(position == 7 && !prefs.getBoolean("unlocked", false))
         {
        	 iv.setBackgroundDrawable(activity.getResources().getDrawable(activity.getResources().getIdentifier("memoryrecalllocked", "drawable","com.solrilor.learngermanfree"))); 
    		 view.setBackgroundColor(Color.parseColor("#66000000"));
         }
         
         // Set after the lock branches, so locked rows keep black text over the dark overlay.
         tv.setTextColor(Color.BLACK);
         return view;
     }
}
