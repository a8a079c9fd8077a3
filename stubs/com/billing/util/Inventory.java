package com.billing.util;

import java.util.HashMap;
import java.util.Map;

/** A plain stand-in for the in-app-billing helper's Inventory: the purchases owned, by SKU. */
public class Inventory {

	final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
