/*
 * Shows a three-row coin-pack store, scales its views to the screen, and sells the packs through
 * in-app billing. onCreate sends a chipsOnSeat request and starts billing setup. The handler's
 * 2514 case fills each row with a coin count, price and plan id from a JSON "data" array. Billing
 * setup queries the inventory and consumes one leftover pack. A Buy tap starts the purchase flow
 * for the matching sku. On success the purchase is reported through EmitManager with the plan id
 * at the same index, and is then consumed, so planIdArray must already be filled when a purchase
 * completes.
 */
package com.daltalin.ralvolin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.billing.util.IabHelper;
import com.billing.util.IabResult;
import com.billing.util.Inventory;
import com.billing.util.Purchase;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ActionCodes;
import utils.AppConfig;
import utils.EmitManager;
import utils.LoadingDialog;

public class Coins_Store extends BaseActivity implements View.OnClickListener {

	FrameLayout ParentLayout;
	ImageButton CoinStoreClose;
	TextView titleCoinStore, txtOfTournament;

	AppConfig appData = AppConfig.getInstance();

	Handler handler;
	LoadingDialog loadingDialog;

	DecimalFormat numberFormat;
	int screenWidth = 0, screenHeight = 0;

	IabHelper mBillingHelper;
	/**
	 * Index i here pairs with Buy button i in launchPurchase and with planIdArray[i] in
	 * purchaseListener, so the server's pack list must come in this same order.
	 */
	private final String[] skus = { "socialceelocoinspack1",
			"socialceelocoinspack2", "socialceelocoinspack3" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coin_store);

		// Screen size is read first because resizeViews and scale compute every size from
		// screenWidth and screenHeight.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;

		// The 2514 case and consumeListener both dismiss this dialog, so it has to exist before
		// any message or billing callback arrives.
		loadingDialog = new LoadingDialog("Loading", Coins_Store.this, this);

		// This plain handler is replaced two calls later by setupHandler; onResume registers only
		// that replacement.
		handler = new Handler();

		numberFormat = new DecimalFormat("#,###,###");

		// setupViews must run before resizeViews, which reads the view arrays and would throw on
		// nulls otherwise.
		setupViews();
		setupHandler();
		resizeViews();
		appData.coinStoreOpened = true;

		setupBilling();

		EmitManager.send(new JSONObject(), ActionCodes.chipsOnSeat);
	}

	/**
	 * These are parallel arrays indexed by row. The view arrays are filled in setupViews; the data
	 * arrays are filled in the 2514 case.
	 */
	int[] coinsArray;
	TextView[] coinText;
	Button[] BuyButtons;
	ImageView[] coinImages;
	String[] pricesArray;
	String[] planIdArray;

	private void setupViews() {

		Typeface tf1 = Typeface.createFromAsset(getAssets(), "Font/Gloria.ttf");

		coinText = new TextView[3];
		BuyButtons = new Button[3];
		coinImages = new ImageView[3];
		// Views are looked up by name, buy1..buy3, btnBuy1..btnBuy3 and coin1..coin3. The layout
		// must define all nine, or getIdentifier yields 0, findViewById returns null and
		// setTypeface throws.
		for (int i = 0; i < 3; i++) {
			int id = getResources().getIdentifier("buy" + (i + 1), "id",
					getPackageName());
			coinText[i] = (TextView) findViewById(id);
			id = getResources().getIdentifier("btnBuy" + (i + 1), "id",
					getPackageName());
			BuyButtons[i] = (Button) findViewById(id);
			id = getResources().getIdentifier("coin" + (i + 1), "id",
					getPackageName());
			coinImages[i] = (ImageView) findViewById(id);
			coinText[i].setTypeface(tf1);
			BuyButtons[i].setTypeface(tf1);
			BuyButtons[i].setOnClickListener(this);
		}

		ParentLayout = (FrameLayout) findViewById(R.id.ParentLayout);

		titleCoinStore = (TextView) findViewById(R.id.titleCoinStore);
		txtOfTournament = (TextView) findViewById(R.id.txtOfTournament);
		CoinStoreClose = (ImageButton) findViewById(R.id.CoinStoreClose);
		CoinStoreClose.setOnClickListener(this);

		titleCoinStore.setTypeface(tf1);
		txtOfTournament.setTypeface(tf1);
	}

	/**
	 * Scales a size given for a 1280-pixel-wide design to this screen's width. For example, on a
	 * 1920-wide screen scale(45) = 1920*45/1280 = 67.5. A zero width falls back to 1280, so the
	 * input is returned unchanged.
	 */
	public float scale(float i) {
		if (screenWidth == 0) {
			screenWidth = 1280;
		}

		return screenWidth * i / 1280;

	}

	private void resizeViews() {
		// Sizes use a 1280x720 design. Multiplying before the integer division keeps precision: on
		// 1920x1080, w = 1920*822/1280 = 1233 and h = 1080*650/720 = 975.
		int w = (screenWidth * 822) / 1280;
		int h = (screenHeight * 650) / 720;

		FrameLayout.LayoutParams lparent = (FrameLayout.LayoutParams) ParentLayout.getLayoutParams();
		lparent.width = w;
		lparent.height = h;
		ParentLayout.setLayoutParams(lparent);

		w = (screenWidth * 200) / 1280;
		h = (screenHeight * 250) / 720;

		// One LayoutParams object is set on all three images, so they always share one size; the
		// buttons below do the same.
		LinearLayout.LayoutParams limage = (LinearLayout.LayoutParams) coinImages[0]
				.getLayoutParams();
		limage.width = w;
		limage.height = h;
		coinImages[0].setLayoutParams(limage);
		coinImages[1].setLayoutParams(limage);
		coinImages[2].setLayoutParams(limage);

		w = (screenWidth * 150) / 1280;
		h = (screenHeight * 70) / 720;

		LinearLayout.LayoutParams lbtn = (LinearLayout.LayoutParams) BuyButtons[0]
				.getLayoutParams();
		lbtn.width = w;
		lbtn.height = h;
		BuyButtons[0].setLayoutParams(lbtn);
		BuyButtons[1].setLayoutParams(lbtn);
		BuyButtons[2].setLayoutParams(lbtn);

		w = (screenWidth * 85) / 1280;
		// The close button is square, with both sides taken from the width ratio: 85/1280 of
		// screenWidth.
		FrameLayout.LayoutParams lcross = (FrameLayout.LayoutParams) CoinStoreClose.getLayoutParams();
		lcross.width = w;
		lcross.height = w;
		lcross.topMargin = (20 * screenHeight) / 720;
		CoinStoreClose.setLayoutParams(lcross);

		FrameLayout.LayoutParams ltxtt = (FrameLayout.LayoutParams) txtOfTournament.getLayoutParams();
		ltxtt.topMargin = (120 * screenHeight) / 720;
		txtOfTournament.setLayoutParams(ltxtt);

		titleCoinStore.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(45));

		txtOfTournament.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(45));

		coinText[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
		coinText[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
		coinText[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));

		BuyButtons[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
		BuyButtons[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
		BuyButtons[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// IabHelper gets the first chance at the result of the 10001 purchase flow; only results
		// it does not handle go to the superclass.
		if (!mBillingHelper.handleActivityResult(requestCode, resultCode,
				data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void setupHandler() {
		// Each message falls through to return false. Only what 2514 fills the store rows.
		handler = new Handler(new Handler.Callback() {

			@SuppressLint("NewApi")
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {

				// coin pack list from the server
				case 2514: {
					loadingDialog.dismiss();
					System.out.println("MMMMMMMMMMMM:::::" + msg.obj.toString());
					try {

						// Entry i sets row i's text, for example "500 Coins" and "Buy in $0.99",
						// so the rows have room for at most three entries. A JSONException stops
						// the loop with the arrays already reallocated, leaving later slots as 0
						// or null.
						JSONObject Jobj = new JSONObject(msg.obj.toString());
						JSONArray jarr = Jobj.getJSONArray("data");
						coinsArray = new int[jarr.length()];
						pricesArray = new String[jarr.length()];
						planIdArray = new String[jarr.length()];
						for (int i = 0; i < jarr.length(); i++) {
							coinsArray[i] = jarr.getJSONObject(i).getInt(
									"Coins");
							pricesArray[i] = jarr.getJSONObject(i).getString(
									"Price");
							planIdArray[i] = jarr.getJSONObject(i).getString(
									"_id");
							coinText[i].setText(coinsArray[i] + " Coins");
							BuyButtons[i].setText("Buy in $" + pricesArray[i]);
						}

					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					break;
				}

				}
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		appData.tracker.open();
		// The handler from setupHandler, and this activity as context, are handed to appData.prefs
		// each time the screen comes to the front.
		appData.prefs.setHandler(handler);
		appData.prefs.appContext = Coins_Store.this;
		appData.prefs.activity=Coins_Store.this;
	}

	@Override
	public void onClick(View v) {
		if (v == CoinStoreClose) {
			finish();
		}
		
		// The loop runs even after finish() has been called. Button i buys skus[i].
		for(int i=0;i<BuyButtons.length;i++){
			if(v == BuyButtons[i])
				launchPurchase(i);
		}

	}

	// //////// In App Purchase code...

	private void setupBilling() {

		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		mBillingHelper = new IabHelper(this, base64EncodedPublicKey);

		mBillingHelper.enableDebugLogging(true);

		// Setup is asynchronous. The inventory query starts only from its callback, after setup
		// has succeeded.
		mBillingHelper.startSetup(new IabHelper.SetupFinishedListener() {
			public void onSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					showError(getResources().getString(
							R.string.Problem_setting_up_inapp_billing)
							+ ": " + result);
					return;
				}

				try {
					mBillingHelper.queryInventoryAsync(mGotInventoryListener);
				} catch (Exception e) {
					showError(getResources().getString(
							R.string.Problem_setting_up_inapp_billing));
				}

			}
		});

	}

	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			if (result.isFailure()) {
				showError(getResources().getString(
						R.string.Failed_to_query_inventory)
						+ ": " + result);
				return;
			}

			// consume the first owned coin pack still left unconsumed
			for (int ii = 0; ii < skus.length; ii++) {

				// Only the first owned pack found is consumed, and the return ends the scan, so
				// each inventory query consumes at most one purchase.
				if ((inventory.getPurchase(skus[ii])) != null && inventory.hasPurchase(skus[ii])) {
					mBillingHelper.consumeAsync(inventory.getPurchase(skus[ii]),
							consumeListener);
					return;
				}
			}

		}
	};

	IabHelper.ConsumeFinishedListener consumeListener = new IabHelper.ConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			// The loading dialog is dismissed whether or not consumption succeeded. Only a failure
			// shows an alert.
			loadingDialog.dismiss();
			if (!result.isSuccess()) {
				showError("Error While Consuming" + result);
			}

		}
	};

	IabHelper.PurchaseFinishedListener purchaseListener = new IabHelper.PurchaseFinishedListener() {

		// Holds whatever setResponseCode last stored. It is read only when the purchase fails.
		int statusCode;

		@Override
		public void setResponseCode(int code) {
			statusCode = code;
		}

		public void onPurchaseFinished(IabResult result, final Purchase purchase) {
			Log.d("PPPPPPPPPP", "Purchase finished: " + result + ", purchase: "
					+ purchase);

			if (result.isFailure()) {

				// A stored code of exactly 7 gets its own message; any other failure shows the
				// generic purchase error.
				if (statusCode == 7) {
					showError(getResources().getString(
							R.string.There_is_some_problem_purchasing_this_pack));
				} else {
					showPurchaseError(getResources().getString(
							R.string.ErrorPurchasing)
							+ ": " + result);

				}
				return;
			}

			for (int ii = 0; ii < skus.length; ii++) {
				// The sku is matched case-insensitively to find its index, which selects the plan
				// id sent to the server.
				if (purchase.getSku()
						.equalsIgnoreCase(skus[ii])) {
					// The purchase is reported first and consumed next. The success dialog opens
					// without waiting for either asynchronous result.
					reportPurchase(purchase.getOrderId(),planIdArray[ii],purchase);
					mBillingHelper.consumeAsync(purchase, consumeListener);
					AlertDialog dialog = new AlertDialog.Builder(
							Coins_Store.this).create();

					dialog.setTitle("Purchase Successful");
					dialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							});

					dialog.show();

				}

			}
		}
	};

	void showError(String string) {
		// Every error alert has the "Error: " prefix added here.
		showAlert("Error: " + string);
	}

	void showPurchaseError(String string) {
		showAlert("Your Coins could not be added. Please try again.");
	}

	void showAlert(String string) {
		AlertDialog.Builder builder = new AlertDialog.Builder(Coins_Store.this);
		builder.setMessage(string);
		builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void launchPurchase(int code) {
		try {
			// If mBillingHelper is null the tap does nothing. Exceptions from the flow are only
			// printed, so the user sees no alert for them.
			if (mBillingHelper != null) {
				mBillingHelper.launchPurchaseFlow(this, skus[code], 10001,
						purchaseListener);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void reportPurchase(String orderId, String planIdCoins, Purchase purchase) {

		// The payload carries the order id, the server plan id, the fixed store type "coin_store",
		// and the purchase's original JSON and signature.
		JSONObject obj = new JSONObject();
		try {
			obj.put("OrderId", orderId);
			obj.put("PlanId", planIdCoins);
			obj.put("StoreType", "coin_store");
			obj.put("PurData", purchase.getOriginalJson());
			obj.put("Signature", purchase.getSignature());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		EmitManager.send(obj, ActionCodes.heartbeatPing);
	}

}
