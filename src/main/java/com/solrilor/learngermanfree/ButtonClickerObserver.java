package com.solrilor.learngermanfree;

import android.content.SharedPreferences;

import com.amazon.inapp.purchasing.BasePurchasingObserver;

// Purchase observer for the Amazon store: hands the user to the menu and unlocks the app once
// the purchase succeeds.
public class ButtonClickerObserver extends BasePurchasingObserver {

	Menu menu;

	public ButtonClickerObserver(Menu menu) {
		// The menu also serves as the context the base observer needs.
		super(menu);
		this.menu = menu;
	}

	@Override
	public void onGetUserIdResponse(String userId) {
		menu.setCurrentUser(userId);
	}

	@Override
	public void onPurchaseResponse(String sku, boolean successful) {
		// A failed purchase leaves the stored flag as it was.
		if (successful) {
			SharedPreferences prefs = menu.getSharedPreferences("PREF", 0);
			// commit writes synchronously, so the flag is stored before update runs.
			prefs.edit().putBoolean("unlocked", true).commit();
			menu.update();
		}
	}
}
