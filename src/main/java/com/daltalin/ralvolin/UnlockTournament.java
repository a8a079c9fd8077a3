/*
 * Shows a screen that sells a one-time tournament unlock through in-app billing. onCreate sizes
 * the views, starts IabHelper setup and installs the message handler. It then sends a request
 * whose code 2515 reply supplies the plan id, price and store type shown on the Buy button. When
 * setup succeeds, the inventory is queried and any owned purchase of productId is consumed. Buy
 * launches the purchase flow; a successful purchase is sent through EmitManager with its receipt
 * fields and then consumed. A code 2517 message carrying a _tl flag stores the level in AppConfig
 * and closes the screen.
 */
package com.daltalin.ralvolin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.billing.util.IabHelper;
import com.billing.util.IabResult;
import com.billing.util.Inventory;
import com.billing.util.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ActionCodes;
import utils.AppConfig;
import utils.EmitManager;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.PreferenceManager;

public class UnlockTournament extends BaseActivity implements View.OnClickListener{

	ImageButton closeButton;
	LinearLayout parentLayout;
	TextView unlockText,titleText;
	Button buyButton;
	ImageView lockImage;

	/**
	 * These stay null until the 2515 reply arrives; reportPurchase sends whatever they hold at
	 * that moment.
	 */
	String planId,price;
	int screenHeight,screenWidth;
	String storeType;

	Handler handler;
	LoadingDialog loadingDialog;

	AppConfig state = AppConfig.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unlock_tournament);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		// A plain handler that setupHandler replaces below.
		handler = new Handler();
		bindViews();
		applyLayout();

		setupBilling();
		setupHandler();
		// Runs last and creates the loading dialog that the 2515 reply dismisses.
		requestInfo();

	}

	private void bindViews() {
		Typeface tf = Typeface.createFromAsset(getAssets(), "Font/Gloria.ttf");
		parentLayout = (LinearLayout) findViewById(R.id.ParentLayout);
		unlockText = (TextView) findViewById(R.id.txtUnlockTournament);
		titleText = (TextView) findViewById(R.id.titleUnlockTournament);
		buyButton = (Button) findViewById(R.id.btnBuy);
		closeButton = (ImageButton) findViewById(R.id.unlockTournamentClose);
		lockImage = (ImageView) findViewById(R.id.imgLock);

		buyButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		unlockText.setTypeface(tf);
		titleText.setTypeface(tf);
		buyButton.setTypeface(tf);
	}

	/**
	 * Uses the same 1280-wide design scaling as the countdown screen: scale(45) on a 720-wide
	 * screen gives 25.3125.
	 */
	public float scale(float factor) {
		if (screenWidth == 0) {
			screenWidth = 1280;
		}
		return (float) (screenWidth * factor / 1280.0f);
	}

	private void applyLayout(){

		FrameLayout.LayoutParams flp;
		LinearLayout.LayoutParams llp;

		// On a 1280x720 screen these equal the design values 822 and 650; other screen sizes scale
		// proportionally, with integer truncation.
		int layoutWidth = 822 * screenWidth / 1280;
		int layoutHeight = 650 * screenHeight / 720;

		flp = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();
		flp.width = layoutWidth;
		flp.height = layoutHeight;
		parentLayout.setLayoutParams(flp);

		// Both sides come from the width alone, so the lock image stays square.
		int lockSize = 250 * screenWidth / 1280;
		llp = (LinearLayout.LayoutParams) lockImage.getLayoutParams();
		llp.width = lockSize;
		llp.height = lockSize;
		lockImage.setLayoutParams(llp);

		// titleText and closeButton use FrameLayout params while lockImage uses LinearLayout
		// params, so each must sit in that kind of parent in the layout file.
		flp = (FrameLayout.LayoutParams) titleText.getLayoutParams();
		flp.topMargin = 20 * screenHeight / 720;
		titleText.setLayoutParams(flp);

		int closeSize = 85 * screenWidth / 1280;

		flp = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		flp.width = closeSize;
		flp.height = closeSize;
		flp.topMargin =  20 * screenHeight / 720;
		closeButton.setLayoutParams(flp);

		unlockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(45));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(40));
		buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));

	}

	private void setupHandler() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				// The plan fields are nested two levels under data. A missing key throws and
				// leaves the Buy label unchanged, but the loading dialog is already dismissed by
				// then.
				if (msg.what == 2515) {
					loadingDialog.dismiss();
					JSONObject obj;
					try {
						obj = new JSONObject(msg.obj.toString());

						planId = obj.getJSONObject("data").getJSONObject("data").getString("_id");

						price = obj.getJSONObject("data").getJSONObject("data").getString("Price");
						storeType = obj.getJSONObject("data").getString("StoreType");

						// For example, a Price of 0.99 shows Buy in $0.99.
						buyButton.setText("Buy in $" + price);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (msg.what == 2517) {
					try {
						JSONObject obj = new JSONObject(msg.obj.toString());
						// Only a reply whose PAYLOAD.flags contains _tl counts as an unlock; its
						// integer is stored in the static AppConfig.level before the screen
						// closes.
						if(obj.getJSONObject(JsonKeys.PAYLOAD).getJSONObject("flags").has("_tl")) {
							AppConfig.level = obj.getJSONObject(JsonKeys.PAYLOAD).getJSONObject("flags").getInt("_tl");
							Toast.makeText(getApplicationContext(), "Tournament Unlocked", Toast.LENGTH_SHORT).show();
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});
	}

	/**
	 * The SKU used to launch, find and consume the unlock; purchaseListener compares it ignoring
	 * case.
	 */
	String productId = "socialceelotournamentunlock1";
	IabHelper billingHelper;
	private void setupBilling(){
		billingHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
		billingHelper.enableDebugLogging(true);

		// Setup runs asynchronously. The inventory query starts only from its success callback,
		// and both failure paths show an error dialog.
		billingHelper.startSetup(new IabHelper.SetupFinishedListener() {

			@Override
			public void onSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					showError(getResources().getString(R.string.Problem_setting_up_inapp_billing) + ": " + result);
					return;
				}

				try {
					billingHelper.queryInventoryAsync(inventoryListener);
				} catch (Exception e) {
					showError(getResources().getString(R.string.Problem_setting_up_inapp_billing));
				}

			}
		});
	}

	IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (result.isFailure()) {
				showError(getResources().getString(R.string.Failed_to_query_inventory) + ": " + result);
				return;
			}

			// An owned unlock is consumed here, which frees the SKU so it can be bought again.
			if (inventory.getPurchase(productId) != null && inventory.hasPurchase(productId)) {
				billingHelper.consumeAsync(inventory.getPurchase(productId), consumeListener);
				return;
			}
		}
	};

	IabHelper.ConsumeFinishedListener consumeListener = new IabHelper.ConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			loadingDialog.dismiss();
			if (!result.isSuccess()) {
				showError("Error While Consuming" + result);
			}
		}
	};

	IabHelper.PurchaseFinishedListener purchaseListener = new IabHelper.PurchaseFinishedListener() {

		// Holds the last value passed to setResponseCode; onPurchaseFinished compares it with 7 to
		// pick the failure text.
		int responseCode;

		@Override
		public void setResponseCode(int responseCode) {
			this.responseCode = responseCode;
		}

		@Override
		public void onPurchaseFinished(IabResult result, Purchase purchase) {

			// A failure with code 7 shows the pack-problem string, and any other failure shows the
			// transaction dialog.
			if (result.isFailure()) {
				if (responseCode == 7) {
					showError(getResources().getString(R.string.There_is_some_problem_purchasing_this_pack));
				} else {
					showTransactionError(getResources().getString(R.string.ErrorPurchasing) + ": " + result);
				}
			}
			else if (purchase.getSku().toString().equalsIgnoreCase(productId)) {

				// Reported before consuming, using the planId taken from the 2515 reply.
				reportPurchase(purchase.getOrderId(), planId,purchase);

				new LoadingDialog(getResources().getString(R.string.Processing), UnlockTournament.this, UnlockTournament.this);

				// Consumption runs asynchronously while the success dialog is on screen.
				billingHelper.consumeAsync(purchase, consumeListener);
				AlertDialog dialog = new AlertDialog.Builder(UnlockTournament.this).create();
				dialog.setTitle("Purchase Successful");
				dialog.setButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		}

	};

	void showError(String errorMessage) {
		showMessage("Error: " + errorMessage);
	}
	void showTransactionError(String errorMessage) {
		showMessage("Transaction Failed. Please try again.");
	}
	/**
	 * showError and showTransactionError both end here, in a dialog whose only button closes it.
	 */
	void showMessage(String text) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(text);
		bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		bld.create().show();
	}

	private void launchPurchase() {
		try {
			// Nothing happens if billing was never created. 10001 is the request code that comes
			// back to onActivityResult.
			if(billingHelper != null)
				billingHelper.launchPurchaseFlow(this, productId, 10001, purchaseListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Packs the receipt into one JSON object sent under the heartbeatPing action code. If a put
	 * throws, the remaining fields are skipped but the object is still sent.
	 */
	public void reportPurchase(final String orderId, final String planId, Purchase purchase) {

		JSONObject object = new JSONObject();
		try {
			object.put("OrderId", orderId);
			object.put("PlanId", planId);
			object.put("StoreType", storeType);
			object.put("PurData", purchase.getOriginalJson());
			object.put("Signature", purchase.getSignature());

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		EmitManager.send(object, ActionCodes.heartbeatPing);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing helper gets every result first, and only the results it does not handle
		// reach the default implementation.
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}


	private void requestInfo(){
		// Created before sending, so the 2515 reply can dismiss it.
		loadingDialog = new LoadingDialog("Loading",this, this);
		JSONObject object = new JSONObject();
		try {
			object.put(JsonKeys.USER_ID, PreferenceManager.getUserId());
			// Sends the stored user id and the static AppConfig.balance under the userTable action
			// code.
			object.put(JsonKeys.BALANCE,AppConfig.balance);
			EmitManager.send(object, ActionCodes.userTable);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		state.tracker.resume();
		// Re-registered on each resume, so replies reach this screen's handler while it is in
		// front.
		state.prefs.setHandler(handler);
		state.prefs.appContext = this;
		state.prefs.activity = this;
	}



	@Override
	public void onClick(View v) {

		// Both buttons share this listener and are told apart by reference.
		if(v == closeButton){
			finish();
		}else if(v == buyButton){
			launchPurchase();
		}

	}

}
