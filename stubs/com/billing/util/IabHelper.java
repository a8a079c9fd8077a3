package com.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * A plain stand-in for the in-app-billing helper (this host has no billing service): it answers
 * unpaid. Setup and the inventory query succeed, with nothing owned; every purchase fails with
 * USER_CANCELED, so it never completes and grants nothing. Only test code may set paid: then a
 * purchase completes at once and stays owned until it is consumed.
 */
public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	/** Whether purchases are paid: false here; a test may set it. */
	public static boolean paid = false;

	/** What this device owns and has not consumed, by SKU. */
	static final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();

	Context context;
	String publicKey;
	boolean debug;

	public interface SetupFinishedListener {
		void onSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface PurchaseFinishedListener {
		/** The raw billing response code, given before onPurchaseFinished. */
		void setResponseCode(int responseCode);

		void onPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface ConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String base64PublicKey) {
		this.context = context;
		this.publicKey = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		debug = enable;
	}

	public void startSetup(SetupFinishedListener listener) {
		listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		inventory.purchases.putAll(owned);
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener) {
		log("Buying " + sku + " (request " + requestCode + ")");
		if (!paid) {
			listener.setResponseCode(BILLING_RESPONSE_RESULT_USER_CANCELED);
			listener.onPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Not paid: this billing stand-in takes no payment"), null);
			return;
		}
		try {
			JSONObject data = new JSONObject();
			data.put("orderId", "order." + UUID.randomUUID());
			data.put("packageName", activity.getPackageName());
			data.put("productId", sku);
			data.put("purchaseTime", System.currentTimeMillis());
			data.put("purchaseToken", UUID.randomUUID().toString());
			Purchase purchase = new Purchase(data.toString(), "");
			owned.put(sku, purchase);
			listener.setResponseCode(BILLING_RESPONSE_RESULT_OK);
			listener.onPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Purchases here finish without another activity, so no result is this helper's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void consumeAsync(Purchase purchase, ConsumeFinishedListener listener) {
		if (owned.remove(purchase.getSku()) != null) {
			listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
		} else {
			listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku()));
		}
	}

	void log(String message) {
		if (debug) {
			Log.d("IabHelper", message);
		}
	}
}
