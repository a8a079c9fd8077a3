/*
 * Shows a congratulations panel with the player's chip total, sized to the screen. Tapping the
 * chip text opens the Store activity with store data taken from one of three places.
 * appData.storeData is used when it is non-empty. Failing that, store data is restored from the
 * tracker's latest chipSync record. Failing both, a chipSync request is sent, and the handler's
 * 1065 case opens Store later. onResume registers that handler with appData.prefs.
 */
package com.daltalin.ralvolin;

import app.model.EventRecord;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import utils.ActionCodes;
import utils.AppConfig;
import utils.EmitManager;
import utils.LoadingDialog;

public class Congratulations extends BaseActivity {

	FrameLayout ParentLayout;
	Button congoClose;
	TextView titleCongo, txtchips, txtCongo, txtyouGot;
	ImageView money_bunch;
	int screenWidth = 0, screenHeight = 0;

	AppConfig appData = AppConfig.getInstance();

	LoadingDialog loadingDialog;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.congratulation);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;

		// This placeholder handler is replaced by setupHandler before onResume registers it.
		handler = new Handler();

		findViews();
		layoutViews();
		setupHandler();

		congoClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		txtchips.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The store data is copied into the Intent as a JSON string under "DATA", and
				// "isTableScreen" is false in all three paths.
				if (appData.storeData.getStoreData().length() > 0) {
					Intent in = new Intent(Congratulations.this, Store.class);

					in.putExtra("DATA", appData.storeData.getStoreData()
							.toString());
					in.putExtra("isTableScreen", false);
					startActivity(in);
					overridePendingTransition(android.R.anim.fade_in, 0);
				} else {
					if (appData.tracker.hasEvent(ActionCodes.chipSync)) {
						try {

							// The latest cached chipSync record is parsed back into
							// appData.storeData. A parse or launch failure is only printed, and
							// Store does not open.
							EventRecord record = appData.tracker
									.getLatestByEvent(ActionCodes.chipSync);
							appData.storeData.setStoreData(new JSONObject(record
									.getData()));

							Intent in = new Intent(Congratulations.this,
									Store.class);
							in.putExtra("DATA", appData.storeData.getStoreData()
									.toString());
							in.putExtra("isTableScreen", false);
							startActivity(in);
							overridePendingTransition(android.R.anim.fade_in, 0);
						} catch (Exception ex) {
							ex.printStackTrace();
						}

					} else {
						// The dialog is created only on this path, so the 1065 case checks it for
						// null before dismissing it.
						loadingDialog = new LoadingDialog("Loading",
								Congratulations.this, Congratulations.this);
						EmitManager.send(new JSONObject(), ActionCodes.chipSync);
					}
				}

			}
		});

	}

	@Override
	protected void onResume() {
		// The handler and context are registered before super.onResume(), the opposite order from
		// Coins_Store.
		appData.prefs.setHandler(handler);
		appData.prefs.appContext = Congratulations.this;
		appData.prefs.activity=Congratulations.this;
		super.onResume();
	}

	private void findViews() {
		titleCongo = (TextView) findViewById(R.id.titleCongo);
		txtchips = (TextView) findViewById(R.id.txtchips);
		txtyouGot = (TextView) findViewById(R.id.txtyouGot);
		txtCongo = (TextView) findViewById(R.id.txtCongo);
		congoClose = (Button) findViewById(R.id.congoClose);
		ParentLayout = (FrameLayout) findViewById(R.id.ParentLayout);
		money_bunch = (ImageView) findViewById(R.id.money_bunch);

		// Chips use appData's shared number format; the empty string turns the result into text.
		txtchips.setText(appData.numberFormat.format(appData.chips)
				+ "");
		txtyouGot.setText("You Got " + appData.screenWidth);
	}

	private void layoutViews() {

		Typeface tf1 = Typeface.createFromAsset(getAssets(), "Font/Gloria.ttf");

		// Proportions use the same 1280x720 design as Coins_Store: on 1920x1080 the panel is 1233
		// by 975 pixels.
		int w = (screenWidth * 822) / 1280;
		int h = (screenHeight * 650) / 720;
		FrameLayout.LayoutParams lparent = (FrameLayout.LayoutParams) ParentLayout
				.getLayoutParams();
		lparent.width = w;
		lparent.height = h;
		ParentLayout.setLayoutParams(lparent);

		w = (screenWidth * 200) / 1280;
		h = (screenHeight * 250) / 720;

		LinearLayout.LayoutParams limage = (LinearLayout.LayoutParams) money_bunch
				.getLayoutParams();
		limage.width = w;
		limage.height = h;
		limage.topMargin = (15 * screenHeight) / 720;
		money_bunch.setLayoutParams(limage);

		w = (screenWidth * 250) / 1280;
		h = (screenHeight * 80) / 720;

		LinearLayout.LayoutParams ltxtch = (LinearLayout.LayoutParams) txtchips
				.getLayoutParams();
		ltxtch.width = w;
		ltxtch.height = h;
		ltxtch.topMargin = (15 * screenHeight) / 720;
		txtchips.setLayoutParams(ltxtch);

		LinearLayout.LayoutParams ltxtCngo = (LinearLayout.LayoutParams) txtCongo
				.getLayoutParams();
		ltxtCngo.topMargin = (40 * screenHeight) / 720;
		txtCongo.setLayoutParams(ltxtCngo);

		w = (screenWidth * 85) / 1280;
		// The close button is square, with its side set to 85/1280 of the screen width.
		FrameLayout.LayoutParams lcross = (FrameLayout.LayoutParams) congoClose.getLayoutParams();
		lcross.width = w;
		lcross.height = w;
		lcross.topMargin = (20 * screenHeight) / 720;
		congoClose.setLayoutParams(lcross);

		titleCongo.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(45F));
		txtchips.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30F));
		txtyouGot.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(35F));
		txtCongo.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(50F));

		titleCongo.setTypeface(tf1);
		txtchips.setTypeface(tf1);
		txtyouGot.setTypeface(tf1);
		txtCongo.setTypeface(tf1);

	}

	private void setupHandler() {
		// Case 1065 opens Store with whatever appData.storeData holds when the message arrives.
		// The callback returns false in every case.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// store data arrived from the server
				case 1065: {

					Intent intent = new Intent(Congratulations.this, Store.class);
					intent.putExtra("DATA", appData.storeData.getStoreData()
							.toString());
					intent.putExtra("isTableScreen", false);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, 0);

					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}

				}
				}
				return false;
			}
		});
	}

	/**
	 * Converts a size from the 1280-wide design: scale(50F) gives 75 on a 1920-wide screen, and a
	 * zero width is treated as 1280.
	 */
	public float scale(float i) {
		if (screenWidth == 0) {
			screenWidth = 1280;
		}

		return screenWidth * i / 1280;

	}

}
