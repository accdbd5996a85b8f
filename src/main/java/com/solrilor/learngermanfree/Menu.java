/*
 * Shows the app's main list of learning features and flashcard categories, and gates rows by an
 * unlock state kept in the "PREF" shared preferences. When the app is not unlocked, onCreate binds
 * to the Google Play billing service and only rows up to index `limit` open anything. Clicks on
 * other rows or restricted features show the pay dialog from customDiag, which can start a
 * purchase through buy(). A successful purchase reaches onActivityResult, and an owned item found
 * by FirstCheck on the first run does the same. Either way, unlockApp stores the flag and
 * relaunches the app so the full list is built.
 */
package com.solrilor.learngermanfree;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

/**
 * Rows with index at most `limit` are usable. `limit` is set once in onCreate, and onResume reuses
 * it when it rebuilds the adapter.
 */
public class Menu extends ListActivity {

	// get actual unlock
	SharedPreferences prefs;
	
	// google In app billing
	IInAppBillingService mService;
	
	// menu entries: features first, then flashcard categories
	String[] names = {"Vocabulary trainer", "True or false", "Hangman", "Crossword",
			"Spelling test", "Anagram", "Word search", "Memory recall", "Memory match",
			"Alphabet", "Adjectives", "Prepositions", "Verbs",
			"Numbers", "Days & months", "Family", "Sports", "Clothes", "Colors",
			"Food & drink", "Body", "Places", "Countries", "Professions", "Animals",
		"Household objects"};

	// variables to keep track of dialogs
	boolean choose = false;	
	boolean first = true;

	// version for google version implementation (or else amazon)
	boolean google = true;

	// binding variable for google purchase check
	ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing the reference lets onDestroy skip unbinding a service that is gone.
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name,
				IBinder service) {	
			// Wraps the raw binder in the AIDL proxy that FirstCheck and buy() call.
			mService = IInAppBillingService.Stub.asInterface(service);

			// The restore check runs once per install; the flag is written before FirstCheck so a
			// crash inside it will not repeat it on every launch.
			if (prefs.getBoolean("firstRun", true)) {
				prefs.edit().putBoolean("firstRun", false).commit();
				FirstCheck();
			}

		}
	};

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only unbind when a connection was made; in the unlocked path bindService is never
        // called.
        if (mService != null) {
            unbindService(mServiceConn);
        }
    }
    
    //first check if app was bought already before
	private void FirstCheck() {
		try {
			// API version 3 with item type "inapp" and a null continuation token asks for the
			// first page of owned one-time items.
			Bundle ownedItems = mService.getPurchases(3, getPackageName(),
					"inapp", null);
			// A response code of 0 is the billing API's success value; any other code leaves the
			// app locked.
			int response = ownedItems.getInt("RESPONSE_CODE");
			if (response == 0) {
				ArrayList<String> ownedSkus = ownedItems
						.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				ArrayList<String>  purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String>  signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE");
				String continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
				
				// Any owned SKU unlocks the app; the SKU is not compared with the one bought in
				// buy().
				if (ownedSkus.size() > 0) {
					unlockApp();
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	// unlock the app and restart
	private void unlockApp() {
		// This persistent flag is what onCreate, onResume and onListItemClick read.
		SharedPreferences prefs  = getSharedPreferences("PREF",0);
		prefs.edit().putBoolean("unlocked", true).commit();
		// Finishing and relaunching with CLEAR_TOP makes onCreate run again, so `limit` is
		// recomputed with the new flag.
		finish();
		Intent i = getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(getBaseContext().getPackageName() );
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	 // locking categories
	int limit;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("   Learn German Deluxe");
        
        prefs = getSharedPreferences("PREF",0);
        
        // hd images in dithering
     	getWindow().setFormat(PixelFormat.RGBA_8888);
      	getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
      	
        // if unlocked remove limit 
      	if(prefs.getBoolean("unlocked", false)){
      		// `limit` is an inclusive index: 26 names give 25, so every row passes the check in
      		// onListItemClick.
      		limit = names.length-1;
      	}
      	else{
      		  	
      	// google amazon implementation
      	if (google) {
			// perform check - only do this if the app is NOT installed via
			// Amazon App Store
			Intent serviceIntent = new Intent(
					"com.android.vending.billing.InAppBillingService.BIND");
			// Restricting the intent to the Play Store package makes the bind go only to that
			// package's billing service.
			serviceIntent.setPackage("com.android.vending");
			// bind to Google Play service
			bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
		}      		
      		// With 10, indices 0 to 10 stay open: the nine features plus "Alphabet" and
      		// "Adjectives"; all later categories are locked.
      		limit = 10;
      	}
 		// The adapter is given this activity and the limit.
 		setListAdapter(new ImageAndTextAdapter(this,
                R.layout.listrows, names,this,limit));

 		 getListView().setVerticalScrollBarEnabled(true);				
 		getListView().setBackgroundDrawable(getResources().getDrawable(R.drawable.bgm));
 		getListView().setCacheColorHint(0);
 		 // Tints the list selector with the same colour that onListItemClick reapplies on each
 		 // accepted click.
 		 getListView().getSelector().setColorFilter(Color.parseColor("#FFf8bc0d"), PorterDuff.Mode.SRC);				
    }

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		// restrict features for non paid
		if(position<=limit){
		getListView().getSelector().setColorFilter(Color.parseColor("#FFf8bc0d"), PorterDuff.Mode.SRC);
		
		super.onListItemClick(l, v, position, id);
		
		// if unlocked
		if(prefs.getBoolean("unlocked", false)){
			  Intent intent = null;       
		        // Positions 0 to 8 map one-to-one to feature actions; every later position is a
		        // flashcard category, so it opens the OPTION screen with that category's name.
		        if(position==0){
		       	 intent = new Intent("com.solrilor.learngermanfree.CHOOSE");
		        }
		        else if(position==1){
		       	 intent = new Intent("com.solrilor.learngermanfree.TRUEORFALSE");
		        }
		        else if(position==2){
		       	 intent = new Intent("com.solrilor.learngermanfree.HANGMAN");
		        }
		        else if(position==3){
		       	 intent = new Intent("com.solrilor.learngermanfree.CROSSWORD");
		        }
		        else if(position==4){
		       	 intent = new Intent("com.solrilor.learngermanfree.SPELLINGTEST");
		        }
		        else if(position==5){
		       	 intent = new Intent("com.solrilor.learngermanfree.ANAGRAM");
		        }
		        else if(position==6){
		       	 intent = new Intent("com.solrilor.learngermanfree.WORDSEARCH");
		        }
		        else if(position==7){
		       	 intent = new Intent("com.solrilor.learngermanfree.MEMORYRECALL");
		        }
		        else if(position==8){
		       	 intent = new Intent("com.solrilor.learngermanfree.MEMORYMATCH");
		        }
		        else
		        {
		       	 intent = new Intent("com.solrilor.learngermanfree.OPTION");
		        }
		        
		        // Unlocked launches start with right and wrong counters at zero; the locked path
		        // below passes only the name.
		        Bundle bundle = new Bundle();
		        
				bundle.putString("NAME", names[position]);
				bundle.putInt("RIGHT", 0);
				bundle.putInt("WRONG", 0);
				intent.putExtras(bundle);
		        startActivity(intent);
		}
		// else show warnings 
		else{
				 // In the locked state, positions 0 and 4 are limited, so the dialog's cancel
				 // button still opens them. Positions 1, 5 and 7 are locked and only offer
				 // activation.
				 if(position==0){
						choose = true;
						customDiag("Limited feature", "This feature has a limited set of vocabulary. Please activate this app for the full range.");
						
				}
				else if(position==1){
					customDiag("Locked feature", "This feature is locked. Please activate this app to unlock it.");
				}
				else if(position==4){
					// Marks which limited feature the cancel button in customDiag should start.
					spelling = true;
					customDiag("Limited feature", "This feature has a limited set of vocabulary. Please activate this app for the full range.");
				}
				else if(position==5){
					customDiag("Locked feature", "This feature is locked. Please activate this app to unlock it.");			
				}
				else if(position==7){
					customDiag("Locked feature", "This feature is locked. Please activate this app to unlock it.");			
				}
				
				else {
					 // Remaining positions within the limit (2, 3, 6, 8, 9, 10) launch directly.
					 Intent intent = null;       
				        if(position==0){
				       	 intent = new Intent("com.solrilor.learngermanfree.CHOOSE");
				        }
				        else if(position==1){
				       	 intent = new Intent("com.solrilor.learngermanfree.TRUEORFALSE");
				        }
				        else if(position==2){
				       	 intent = new Intent("com.solrilor.learngermanfree.HANGMAN");
				        }
				        else if(position==3){
				       	 intent = new Intent("com.solrilor.learngermanfree.CROSSWORD");
				        }
				        else if(position==4){
				       	 intent = new Intent("com.solrilor.learngermanfree.SPELLINGTEST");
				        }
				        else if(position==5){
				       	 intent = new Intent("com.solrilor.learngermanfree.ANAGRAM");
				        }
				        else if(position==6){
				       	 intent = new Intent("com.solrilor.learngermanfree.WORDSEARCH");
				        }
				        else if(position==7){
				       	 intent = new Intent("com.solrilor.learngermanfree.MEMORYRECALL");
				        }
				        else if(position==8){
				       	 intent = new Intent("com.solrilor.learngermanfree.MEMORYMATCH");
				        }
				        else
				        {
				       	 intent = new Intent("com.solrilor.learngermanfree.OPTION");
				        }
				        
				        Bundle bundle = new Bundle();
				        
						bundle.putString("NAME", names[position]);
						intent.putExtras(bundle);
				        startActivity(intent);
		}
		
		}
	}
	else{
		// Reached for any position above `limit`, e.g. position 11 ("Prepositions") when `limit`
		// is 10.
		customDiag("Locked category", "This flashcard category is locked. Please activate this app to unlock it.");
	}
	}

	boolean spelling = false;
	
	// shows the activation dialog
	 public void customDiag(String title, String message){
		 		 
		 // A translucent, title-less dialog built from the pay layout, whose title and text are
		 // filled from the arguments.
		 final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
	        dialog.setContentView(R.layout.pay); 	        
	            
	          // Resetting both flags on dismiss keeps a later locked-feature dialog from starting
	          // a limited feature by mistake.
	          dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					choose = false;
					spelling = false;					
				}
			});
	        
	        TextView titlet = (TextView) dialog.findViewById(R.id.title);
	        titlet.setText(title);
	        TextView text = (TextView) dialog.findViewById(R.id.text);
	        text.setText(message);
	        Button cancel = (Button) dialog.findViewById(R.id.cancel);
	        // Cancel either closes the dialog or, for the two limited features, still opens them,
	        // using the flags set before customDiag was called.
	        cancel.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {	        	
	            	dialog.cancel();            
	            	// start the learn feature
	            	if(choose){		     		          
	            		 Intent intent = new Intent("com.solrilor.learngermanfree.CHOOSE");	
	            	        Bundle bundle = new Bundle();
	            			// names[0] is "Vocabulary trainer", so the chooser gets the same name
	            			// as an unlocked launch of row 0.
	            			bundle.putString("NAME", names[0]);

	            			intent.putExtras(bundle);
	            	        startActivity(intent);
	            	}
	            	// spelling features
	            	else if(spelling){
	            		Intent intent = new Intent("com.solrilor.learngermanfree.SPELLINGTEST");
	            	        Bundle bundle = new Bundle();
	            			bundle.putString("NAME", names[4]);
	            			intent.putExtras(bundle);
	            	        startActivity(intent);
	            	}
	            	choose = false;
	            	spelling = false;
	            }
	        });
	        
	        Button activate = (Button) dialog.findViewById(R.id.activate);
	        // Both flags are cleared before buying so that a later cancel does not also launch a
	        // feature.
	        activate.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	spelling = false;
	            	choose = false;
	            	buy();
	            }
	        });
	        dialog.show();
	 }
	 
	// start the unlock activation for different platforms 
	private void buy() {
		  
        
        if (google) {

        	try {
				// Requests a purchase intent for the one paid SKU with API version 3 and an empty
				// developer payload.
				Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), "com.learngermanfree.paid", "inapp", "");
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				// The purchase screen only starts on response code 0; request code 1001 is the
				// value onActivityResult checks for.
				if(buyIntentBundle.getInt("RESPONSE_CODE") == 0){
					
				startIntentSenderForResult(pendingIntent.getIntentSender(),
						   1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer
						     .valueOf(0));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        else {
			 // run() is called directly, so the purchase request executes on the calling UI
			 // thread.
			 new Runnable() {
				@Override
				public void run() {
					PurchasingManager.initiatePurchaseRequest("com.learngermanfree.paid");
				}
			}.run();
        } 
	}
	
	// BELOW CODE IS FOR AMAZON - IGNORE FOR THIS VERSION
	private String currentUser;

	/* get current user from observer */
	String getCurrentUser() {
		return currentUser;
	}

	/* set current user from observer */
	void setCurrentUser(String currentUser) {
		this.currentUser = currentUser;
	}

	/* AMAZON METHOD */
	@Override
	public void onStart() {

		super.onStart();

		// The flag is reread here because unlockApp or another screen may have changed it since
		// onCreate.
		prefs = getSharedPreferences("PREF",0);
		if (prefs.getBoolean("unlocked", false)) {
		} else {
			if (google) {

			}
			// this is the standard amazon code
			else {
				// register observer
				ButtonClickerObserver buttonClickerObserver = new ButtonClickerObserver(
						this);
				// The observer is registered only when the app is still locked and the non-Google
				// branch is active.
				PurchasingManager.registerObserver(buttonClickerObserver);
			}
		}
	}

	@Override
	protected void onResume() {

		super.onResume();

		prefs = getSharedPreferences("PREF",0);

		if (prefs.getBoolean("unlocked", false)) {

		} else {

			if (google) {

			} else {
				// Asks PurchasingManager for the user id; per the comments, the registered
				// observer passes it back through setCurrentUser.
				PurchasingManager.initiateGetUserIdRequest();
			}
		}

		// The adapter is rebuilt on every resume, always with the `limit` computed in onCreate.
		setListAdapter(new ImageAndTextAdapter(this, R.layout.listrows, names,this,limit));
	}

	public void update() {

		// Performs the same finish-and-relaunch as unlockApp but writes no preference, so any
		// unlock flag must already be stored.
		finish();
		Intent i = getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(getBaseContext().getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		startActivity(i);

	}

	// callback for the purchase
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches the request code passed to startIntentSenderForResult in buy().
		if (requestCode == 1001) { 
			int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

			// Unlocking is decided by resultCode alone; the extras read above do not affect it.
			if (resultCode == RESULT_OK) {
				unlockApp();
			}
		}
	}

}
