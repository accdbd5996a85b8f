/*
 * Lets the user pick card direction and order for a flashcard category, then forwards the Menu
 * extras with these choices to the next screen. The two buttons flip booleans and their labels.
 * Submit adds both values to the received bundle and starts FLASH, or INPUT for a "Spelling
 * trainer" name.
 */
package com.solrilor.learngermanfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

public class Option extends Activity {


	Button orderb;
	Button sequenceb;
	Button submit;
	/**
	 * True means the German word comes first, matching the label "German >>> English".
	 */
	boolean germanFirst = true;
	boolean random = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options);

		orderb = (Button) findViewById(R.id.orderbutton);
		sequenceb = (Button) findViewById(R.id.sequencebutton);
		setTitle("   "
				+ getIntent().getExtras().getString("NAME"));
		submit = (Button) findViewById(R.id.okbutton);

		orderb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (germanFirst) {
					germanFirst = false;
					orderb.setText("English >>> German");
				} else {
					germanFirst = true;
					orderb.setText("German >>> English");
				}

			}
		});
		if (random)
			sequenceb.setText("Random order");
		else
			sequenceb.setText("In sequence");

		sequenceb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (random) {
					random = false;
					sequenceb.setText("In sequence");
				} else {
					random = true;
					sequenceb.setText("Random order");
				}

			}
		});

		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The activity's own extras bundle is passed, so submit adds its keys to it and
				// forwards it.
				submit(getIntent().getExtras());

			}
		});
		
		 submit.requestFocus();
			
			
			// Text sizes scale with screen width in pixels: on a 480 px wide display the toggles
			// get 33.6 px and submit 38.4 px.
			int width = getWindowManager().getDefaultDisplay().getWidth();
			orderb.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*.07f);
			sequenceb.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*.07f);
			submit.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*.08f);
	}

	private void submit(Bundle b) {
		// The direction choice is stored under the key "turkish".
		b.putBoolean("turkish", germanFirst);
		b.putBoolean("RANDOM", random);

		String td;
		// Only the exact name "Spelling trainer" selects the INPUT screen; every other name opens
		// FLASH.
		if (b.get("NAME").equals("Spelling trainer"))
			td = "INPUT";
		else
			td = "FLASH";

		Intent intent = new Intent("com.solrilor.learngermanfree." + td);
		intent.putExtras(b);
		startActivity(intent);

	}



}
