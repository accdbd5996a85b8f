/*
 * Stand-in for the Amazon store's purchase observer, which is not rebuilt here.
 * PurchasingManager answers through it.
 */
package com.amazon.inapp.purchasing;

import android.content.Context;

public abstract class BasePurchasingObserver {

	protected final Context context;

	public BasePurchasingObserver(Context context) {
		this.context = context;
	}

	public abstract void onGetUserIdResponse(String userId);

	public abstract void onPurchaseResponse(String sku, boolean successful);
}
