/*
 * Parses the packs into four arrays that share one index, the row. The adapter posts message 147
 * with that row in arg1, and the handler starts billing for skus[row] with request code 10001. The
 * billing result comes back through onActivityResult to the helper, which calls purchaseListener.
 * The listener finds the row again by SKU, sends the plan id and receipt to the server, and
 * consumes the purchase.
 */
package com.daltalin.ralvolin;

import adapters.StoreAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.billing.util.IabHelper;
import com.billing.util.IabResult;
import com.billing.util.Purchase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ActionCodes;
import utils.EmitManager;
import utils.JsonKeys;

/**
 * The chip store: one row per pack of the store data it is started with ("DATA": the chipSync reply,
 * or its data as the tracker keeps it); a row's buy button (message 147, arg1 = the pack) buys the
 * pack through billing. The screen that opened it keeps receiving the server's messages.
 */
public class Store extends BaseActivity {

	/**
	 * Replaced by each new store screen in onCreate.
	 */
	public static Handler messageHandler;

	ListView packList;
	View closeButton;
	String[] skus, planIds;
	IabHelper billingHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store);

		packList = (ListView) findViewById(R.id.store_list);
		closeButton = findViewById(R.id.store_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		messageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 147) {
					billingHelper.launchPurchaseFlow(Store.this, skus[msg.arg1], 10001, purchaseListener);
				}
				// Returning false lets the Handler also run its own handleMessage, which does
				// nothing here.
				return false;
			}
		});

		try {
			JSONObject store = new JSONObject(getIntent().getStringExtra("DATA"));
			// Takes either the whole chipSync reply or its data alone: {"data":{"packs":[…]}}
			// becomes {"packs":[…]}, while {"packs":[…]} stays as it is.
			if (store.has(JsonKeys.DATA)) {
				store = store.getJSONObject(JsonKeys.DATA);
			}
			JSONArray packs = store.getJSONArray("packs");
			// Row i of the list is packs[i], so an arg1 of i picks skus[i] and planIds[i]. A pack
			// missing any of the four keys stops the loop, and then no adapter is set.
			int[] chips = new int[packs.length()];
			String[] prices = new String[packs.length()];
			skus = new String[packs.length()];
			planIds = new String[packs.length()];
			for (int i = 0; i < packs.length(); i++) {
				chips[i] = packs.getJSONObject(i).getInt(JsonKeys.CHIPS);
				prices[i] = packs.getJSONObject(i).getString("Price");
				skus[i] = packs.getJSONObject(i).getString("InAppId");
				planIds[i] = packs.getJSONObject(i).getString("_id");
			}
			packList.setAdapter(new StoreAdapter(this, chips, prices, messageHandler));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		billingHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
		// Setup finishes asynchronously; a failure only shows an alert and leaves the list in
		// place.
		billingHelper.startSetup(new IabHelper.SetupFinishedListener() {
			@Override
			public void onSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					showAlert("Error: " + getResources().getString(R.string.Problem_setting_up_inapp_billing) + ": " + result);
				}
			}
		});
	}

	IabHelper.PurchaseFinishedListener purchaseListener = new IabHelper.PurchaseFinishedListener() {

		int responseCode;

		@Override
		public void setResponseCode(int code) {
			responseCode = code;
		}

		@Override
		public void onPurchaseFinished(IabResult result, Purchase purchase) {
			if (result.isFailure()) {
				// A response code of 7 gets its own message; every other failure gets the generic
				// one.
				showAlert(responseCode == 7 ? getResources().getString(R.string.There_is_some_problem_purchasing_this_pack)
						: "Your Chips could not be added. Please try again.");
				return;
			}
			for (int i = 0; i < skus.length; i++) {
				// The SKU match ignores case; each row that matches sends its own report and
				// consume.
				if (purchase.getSku().equalsIgnoreCase(skus[i])) {
					// The server grants the chips from this report, then the purchase is consumed.
					JSONObject report = new JSONObject();
					try {
						report.put("OrderId", purchase.getOrderId());
						report.put("PlanId", planIds[i]);
						report.put("StoreType", "chip_store");
						report.put("PurData", purchase.getOriginalJson());
						report.put("Signature", purchase.getSignature());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The reply (2517) goes to the handler EventHub holds, the screen that opened
					// the store, because this screen never sets one.
					EmitManager.send(report, ActionCodes.heartbeatPing);
					billingHelper.consumeAsync(purchase, new IabHelper.ConsumeFinishedListener() {
						@Override
						public void onConsumeFinished(Purchase purchase, IabResult result) {
						}
					});
					// Shown at once, without waiting for the server's reply or for the consume to
					// finish.
					showAlert("Purchase Successful");
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results the billing helper does not take are passed on to the base class.
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	void showAlert(String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(text);
		builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
