/*
 * Lets the player pick one gift from a grid and send it, paid in chips, to the room named by the
 * "rid" intent extra. onCreate reads the room id, binds the views, points items at
 * EventHub.giftList and fills the grid, so the grid, the enabled flags and showItem all use one
 * list. A tap enables one gift, and showItem stores it as the tag of priceText, which the buy
 * click reads back. When chips fall short, openStore opens Store from cached store data or from
 * the newest chipSync record, or else emits chipSync behind a loading dialog. Separately, handler
 * message 1065 opens Store with isTableScreen false from the JSON it carries.
 */
package com.daltalin.ralvolin;

import app.model.EventRecord;
import app.model.Gift;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import adapters.GiftAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ActionCodes;
import utils.AppConfig;
import utils.DebugLog;
import utils.EmitManager;
import utils.EventHub;
import utils.LoadingDialog;
import utils.PreferenceManager;

public class Activity_GiftChip extends BaseActivity implements View.OnClickListener, OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	Button backButton;
	TextView titleText, priceText, buyYouText;

	ImageView selectedItemImage;
	GridView giftGrid;

	GiftAdapter giftAdapter;
	Handler handler;
	ArrayList<Gift> gifts = new ArrayList<Gift>();
	/**
	 * Once onCreate runs this is the same list object as EventHub.giftList, so enabling an entry
	 * here changes what the adapter built on EventHub.giftList draws.
	 */
	ArrayList<Gift> items = new ArrayList<Gift>();
	/**
	 * Room id from the "rid" extra, sent as "rid" with each gift; getStringExtra leaves it null
	 * when the extra is absent.
	 */
	String roomId = null;
	AppConfig gameData = AppConfig.getInstance();

	// general methods -------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_giftchip);

		roomId = getIntent().getStringExtra("rid");

		DebugLog.log("GIFT On Create");
		initViews();
		// Must come before loadGifts, because populateGrid calls items.get(0) and would throw on
		// the empty starting list.
		items = EventHub.giftList;
		gameData.flagC = true;

		createHandler();
		gameData.tracker.open();
		loadGifts();

	}

	private void initViews() {
		Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Font/Gloria.ttf");
		backButton = (Button) findViewById(R.id.activity_giftshop_backbtn);

		titleText = (TextView) findViewById(R.id.activity_giftshop_title);
		titleText.setTypeface(typeface);

		giftGrid = (GridView) findViewById(R.id.activity_giftshop_gridview);

		selectedItemImage = (ImageView) findViewById(R.id.activity_giftshop_selecteditem);
		priceText = (TextView) findViewById(R.id.activity_giftshop_buy1line1);
		priceText.setTypeface(typeface);
		buyYouText = (TextView) findViewById(R.id.giftshop_buyyou);
		buyYouText.setTypeface(typeface);

		giftGrid.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
		buyYouText.setOnClickListener(this);
	}

	/**
	 * pos indexes EventHub.giftList. The price gets a leading space and the app's number format,
	 * and the Gift is kept as the tag of priceText for onClick to read.
	 */
	private void showItem(int pos) {
		Gift giftInfo = EventHub.giftList.get(pos);

		ImageLoader.getInstance().displayImage(gameData.imageBaseUrl + giftInfo.getImage(), selectedItemImage);

		priceText.setText(" " + gameData.numberFormat.format(giftInfo.getPrice()));
		priceText.setTag(giftInfo);

	}

	@Override
	protected void onResume() {
		// Points EventHub's handler, context and activity at this screen each time it returns to
		// the front; the tracker.open below pairs with the close in onPause.
		EventHub.setHandler(handler);
		EventHub.appContext = this;
		EventHub.activity = this;
		super.onResume();
		// Maintenance gets 1 as its "value" extra, and the rest of onResume still runs.
		if (!PreferenceManager.isServerOnline()) {
			openMaintenance(1);
		}
		if (handler == null) {
			createHandler();
		}
		gameData.tracker.open();
	}

	@Override
	protected void onPause() {
		super.onPause();

		gameData.tracker.close();
	}

	private void openMaintenance(int i) {
		Intent intent = new Intent(this, Maintenance.class);
		intent.putExtra("value", i);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	// handler ------------------------------
	private void createHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {

					// arg1 is a position in items, and after the loop exactly that gift is
					// enabled; a position outside the list throws.
					case 100:
						int itemPosition = msg.arg1;

						for (int i = 0; i < items.size(); i++) {
							items.get(i).setEnabled(false);
						}

						items.get(itemPosition).setEnabled(true);
						break;
					case 1065:
						// Dismissing first closes the dialog even when msg.obj is not valid JSON.
						// The parsed data then replaces the cached store data, so later openStore
						// calls can read it from the cache.
						LoadingDialog.dismiss();

						try {
							System.out.println("from init handler");
							JSONObject data = new JSONObject(msg.obj.toString());
							gameData.adLoader.setStoreData(data);

							Intent store = new Intent(Activity_GiftChip.this, Store.class);
							store.putExtra("DATA", data.toString());
							store.putExtra("isTableScreen", false);
							startActivity(store);
							overridePendingTransition(android.R.anim.fade_in, 0);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						break;
				}

				return false;
			}
		});
	}

	private void loadGifts() {
		// Clears the enabled flag on each gift that adLoader returns before the grid is built.
		gifts = gameData.adLoader.getGifts();

		for (int i = 0; i < gifts.size(); i++) {
			Gift gift = gifts.get(i);
			gift.setEnabled(false);
		}

		populateGrid();
	}

	private void populateGrid() {
		// With gifts present, the first is preselected and shown, so the buy click finds a tag. An
		// empty list leaves priceText untagged, so buying does nothing, and shows a "no data"
		// toast.
		if (EventHub.giftList.size() > 0) {
			items.get(0).setEnabled(true);
			showItem(0);
			DebugLog.log("Gift data from load gift::::::::::" + EventHub.giftList);
			giftAdapter = new GiftAdapter(this, R.layout.adapter_giftgrid, EventHub.giftList, true);
			giftGrid.setAdapter(giftAdapter);
		} else {
			Toast.makeText(getApplicationContext(), "no data", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View clickedItem) {

		if (clickedItem == backButton) {
			finish();
		}
		// The balance in chips is compared with the single gift price. The success dialog
		// appears as soon as SCAG is emitted, without waiting for any reply.
		if (clickedItem == buyYouText && priceText.getTag() != null) {
			Gift giftInfo = (Gift) priceText.getTag();

			if (gameData.chips >= giftInfo.getPrice()) {
				String giftId = giftInfo.getId();

				JSONObject request = new JSONObject();
				// Exceptions from put are swallowed, and the request is still sent with whatever
				// keys were set.
				try {
					request.put("gid", giftId);
					request.put("rid", roomId);

				} catch (Exception e) {

				}

				EmitManager.send(request, "SCAG");
				showMessage("Gift sent successfully");
			} else {
				openStore();
			}
		}
	}

	private void showMessage(String msg) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Message");
		alertDialog.setMessage(msg);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alertDialog.show();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clears any enabled gift and enables the tapped one, so after the loop only position is
		// enabled and showItem has made it the gift that buy sends. With an empty list nothing
		// changes.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).isEnabled()) {
				items.get(i).setEnabled(false);
			}
			items.get(position).setEnabled(true);
			showItem(position);
		}

		// Redraws the grid so it shows the new enabled flags.
		giftAdapter.notifyDataSetChanged();
	}

	public void openStore() {
		// Tries three sources in order. First the cached store data; else the newest recorded
		// chipSync event, parsed as JSON and cached; else a chipSync request with an empty body
		// behind a "Loading" dialog. A parse failure in the second branch is printed and no screen
		// opens.
		if (gameData.adLoader.getStoreData().length() > 0) {
			Intent store = new Intent(this, Store.class);
			store.putExtra("DATA", gameData.adLoader.getStoreData().toString());
			store.putExtra("isTableScreen", true);
			startActivity(store);
			overridePendingTransition(android.R.anim.fade_in, 0);
		} else if (gameData.tracker.hasEvent(ActionCodes.chipSync)) {
			try {
				EventRecord record = gameData.tracker.getLatestByEvent(ActionCodes.chipSync);
				gameData.adLoader.setStoreData(new JSONObject(record.getData()));

				Intent store = new Intent(this, Store.class);
				store.putExtra("DATA", gameData.adLoader.getStoreData().toString());
				store.putExtra("isTableScreen", true);
				startActivity(store);
				overridePendingTransition(android.R.anim.fade_in, 0);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			new LoadingDialog("Loading", this, this);
			EmitManager.send(new JSONObject(), ActionCodes.chipSync);
		}
	}

}
