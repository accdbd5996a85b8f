package com.solrilor.learngermanfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.android.vending.billing.IInAppBillingService;

import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What a player does, for the tests: open the app, tap a menu row, wait for the game's timers. */
class Play {

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** The app as its launcher starts it. */
	static Menu openMenu() {
		// The intent the launcher would send, as the manifest declares it.
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		return (Menu) Robolectric.buildActivity(Menu.class, launch).setup().get();
	}

	/** Taps the menu row of that name and hands back the intent it starts, or null. */
	static Intent tapRow(Menu menu, String name) {
		ListView list = menu.getListView();
		// A name not in names gives position -1.
		list.performItemClick(null, Arrays.asList(menu.names).indexOf(name), 0);
		// Robolectric takes the intent off its queue, so each started screen is handed back only
		// once.
		return shadowOf(menu).getNextStartedActivity();
	}

	/** Starts the screen that the menu's row starts, as the system would. */
	static <T extends Activity> T open(Class<T> screen, String row) {
		// Built from the menu's own intent, so whatever the row puts in it reaches the screen.
		return Robolectric.buildActivity(screen, tapRow(openMenu(), row)).setup().get();
	}

	/** A screen that the menu starts unpaid through the "Limited feature" dialog's cancel button. */
	static <T extends Activity> T openLimited(Class<T> screen, String row) {
		Menu menu = openMenu();
		tapRow(menu, row);
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		return Robolectric.buildActivity(screen, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	/** The purchase, as the billing stand-in reports it on the first start; hands back that menu. */
	static Menu buy() {
		// owned is static and outlives a test; the finally below clears it even when the start
		// fails.
		IInAppBillingService.Stub.owned.add("com.learngermanfree.paid");
		try {
			Menu menu = openMenu();
			idle();
			return menu;
		} finally {
			IInAppBillingService.Stub.owned.clear();
		}
	}

	/** Lets the game's Timer threads run for that long, then runs what they posted. */
	static void wait(int millis) {
		try {
			// Timer threads run on wall-clock time, not on Robolectric's paused looper clock.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		idle();
	}

	/** A finger's tap: the view takes it only while it is enabled and clickable. */
	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// Both events share one time, so this reads as a tap and not a long press.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
	}

	static void idle() {
		// Runs only tasks already due on Robolectric's clock; later ones need idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
