/*
 * Stand-in for Google Play's in-app billing service, which is not rebuilt here. It answers
 * unpaid: nothing is owned unless a test's own call adds the item to Stub.owned, and
 * getBuyIntent completes no purchase.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

public interface IInAppBillingService {

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
			throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
			throws RemoteException;

	class Stub implements IInAppBillingService {

		/** Items owned; only a test's own call adds to it. */
		public static final ArrayList<String> owned = new ArrayList<String>();

		private static final int BILLING_RESPONSE_RESULT_OK = 0;
		private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

		/** There is no Play service to bind to, so any binder, null included, gets the stand-in. */
		public static IInAppBillingService asInterface(IBinder binder) {
			return new Stub();
		}

		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			Bundle bundle = new Bundle();
			bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
			bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(owned));
			// Purchase data and signatures stay empty even for owned items, whereas Google Play
			// returns one entry for each item.
			bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
			bundle.putStringArrayList("INAPP_DATA_SIGNATURE", new ArrayList<String>());
			return bundle;
		}

		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			Log.i("billing", "getBuyIntent " + sku + ": billing unavailable");
			Bundle bundle = new Bundle();
			bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
			return bundle;
		}
	}
}
