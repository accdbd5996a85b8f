/*
 * Checks the menu list: its row count, which rows are locked, limited or free, and what the
 * billing calls do. The helpers read the title of the latest dialog, resolve an intent to the
 * activity class that would take it, and read the "unlocked" flag from the "PREF" preferences.
 * Unpaid, locked rows only open dialogs; once a purchase is found on the first start, the flag is
 * set, the menu starts itself again and the locked rows start screens.
 */
package com.solrilor.learngermanfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	static String dialogTitle() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Gives null when no dialog has been shown, so a missing dialog shows up as a failed title
		// check.
		return dialog == null ? null : ((TextView) dialog.findViewById(R.id.title)).getText().toString();
	}

	static String screenOf(Intent intent) {
		// Resolving through the package manager means an intent that names only an action still
		// maps to the activity class that takes it.
		return Play.context().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
	}

	static boolean unlocked() {
		return Play.context().getSharedPreferences("PREF", 0).getBoolean("unlocked", false);
	}

	@Test
	public void launcherOpensMenuWithItsRows() {
		Menu menu = Play.openMenu();
		// 26 rows in all; the last, at index 25, is "Household objects".
		assertEquals(26, menu.getListView().getAdapter().getCount());
		assertEquals("Household objects", menu.getListView().getAdapter().getItem(25));
	}

	@Test
	public void lockedRowsOpenDialogsAndStartNothing() {
		Menu menu = Play.openMenu();
		// A null intent means the tap started nothing; the dialog's title tells which kind of lock
		// the row has.
		assertNull(Play.tapRow(menu, "True or false"));
		assertEquals("Locked feature", dialogTitle());
		assertNull(Play.tapRow(menu, "Prepositions"));
		assertEquals("Locked category", dialogTitle());
	}

	@Test
	public void freeRowStartsItsGame() {
		assertEquals(Hangman.class.getName(), screenOf(Play.tapRow(Play.openMenu(), "Hangman")));
	}

	@Test
	public void limitedRowStartsTrainerFromDialog() {
		Menu menu = Play.openMenu();
		assertNull(Play.tapRow(menu, "Vocabulary trainer"));
		assertEquals("Limited feature", dialogTitle());
		// The cancel button of the "Limited feature" dialog carries on without paying and starts
		// the Choose screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		assertEquals(Choose.class.getName(), screenOf(shadowOf(menu).getNextStartedActivity()));
	}

	@Test
	public void activateAsksStoreAndStaysLocked() {
		Menu menu = Play.openMenu();
		// Runs the work posted at the menu's start before the row is tapped.
		Play.idle();
		Play.tapRow(menu, "Anagram");
		ShadowDialog.getLatestDialog().findViewById(R.id.activate).performClick();
		// The buy request logs under the "billing" tag that billing is unavailable, so no activity
		// starts and the flag stays false.
		assertEquals("getBuyIntent com.learngermanfree.paid: billing unavailable",
				ShadowLog.getLogsForTag("billing").get(0).msg);
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertFalse(unlocked());
	}

	@Test
	public void purchaseFoundOnFirstStartUnlocksAndRestarts() {
		// Play.buy marks the item owned only during this first start; the menu stores the flag,
		// finishes and starts a new Menu.
		Menu first = Play.buy();
		assertTrue(unlocked());
		assertTrue(first.isFinishing());
		assertEquals(Menu.class.getName(), screenOf(shadowOf(first).getNextStartedActivity()));

		Menu menu = Play.openMenu();
		// On the restarted menu, rows that were locked now hand back intents carrying their
		// screens' actions.
		assertEquals("com.solrilor.learngermanfree.TRUEORFALSE", Play.tapRow(menu, "True or false").getAction());
		assertEquals("com.solrilor.learngermanfree.OPTION", Play.tapRow(menu, "Verbs").getAction());
	}
}
