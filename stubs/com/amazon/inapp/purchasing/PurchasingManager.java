/*
 * Stand-in for the Amazon store's purchasing manager, which is not rebuilt here. It answers
 * unpaid: no user is signed in and no purchase succeeds.
 */
package com.amazon.inapp.purchasing;

public class PurchasingManager {

	private static BasePurchasingObserver observer;

	public static void registerObserver(BasePurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
	}

	public static void initiateGetUserIdRequest() {
		if (observer != null)
			observer.onGetUserIdResponse(null);
	}

	public static void initiatePurchaseRequest(String sku) {
		if (observer != null)
			observer.onPurchaseResponse(sku, false);
	}
}
