package com.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plain stand-in for the in-app-billing helper's Purchase: the purchase data as JSON text
 * (orderId, productId, purchaseTime, purchaseToken) and its signature.
 */
public class Purchase {

	String originalJson;
	String signature;
	String orderId;
	String sku;

	public Purchase(String originalJson, String signature) throws JSONException {
		this.originalJson = originalJson;
		this.signature = signature;
		JSONObject json = new JSONObject(originalJson);
		orderId = json.optString("orderId");
		sku = json.optString("productId");
	}

	public String getSku() {
		return sku;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	@Override
	public String toString() {
		return "Purchase: " + originalJson;
	}
}
