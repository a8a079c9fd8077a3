/*
 * Gift shop for one recipient id taken from an intent extra, -1 when absent, with gifts grouped
 * into categories from adLoader. loadData marks the first category loaded, copies the categories
 * into the list behind the RadioAdapter and calls populateGrid. populateGrid shows the first
 * loaded category's gifts and preselects its first gift. showItem tags priceText and buyTableText
 * with the chosen gift and prices a table buy as price times occupied seats. onClick checks that
 * price against chips before emitting sendGameTable, with "To" set to the recipient or to "all".
 * Handler message 100 switches the loaded category, and every click ends by closing the screen.
 */
package com.daltalin.ralvolin;

import app.model.EventRecord;
import app.model.Gift;
import app.model.GiftCategory;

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
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import adapters.GiftAdapter;
import adapters.RadioAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ActionCodes;
import utils.AppConfig;
import utils.DebugLog;
import utils.EmitManager;
import utils.EventHub;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.PreferenceManager;

public class Activity_GiftShop extends BaseActivity implements View.OnClickListener, OnItemClickListener, RadioGroup.OnCheckedChangeListener {
	Button backButton;
	TextView titleText, priceText, priceTwoText, buyYouText, buyTableText;

	ImageView selectedItemImage;
	GridView giftGrid;
	ListView categoryList;

	GiftAdapter giftAdapter;
	RadioAdapter categoryAdapter;

	Handler handler;

	/**
	 * Everything adLoader returned; categories is a separate list that holds the same category
	 * objects.
	 */
	ArrayList<GiftCategory> allCategories = new ArrayList<GiftCategory>();
	ArrayList<GiftCategory> categories = new ArrayList<GiftCategory>();

	/**
	 * -1 means no recipient, and it blocks both buy actions.
	 */
	int recipientId = -1;

	/** The occupied seats at the table, counted by showItem. */
	int seatedUserCount;

	AppConfig gameData = AppConfig.getInstance();

	// general methods -------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_giftshop);

		DebugLog.log("GIFT On Create");

		recipientId = getIntent().getIntExtra(JsonKeys.recipientId, -1);

		initViews();
		// Created before loadData because setupCategories hands the handler to RadioAdapter, and a
		// null handler would reach the adapter otherwise.
		createHandler();

		gameData.tracker.open();
		loadData();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	// handler ------------------------------
	private void createHandler() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				switch (msg.what) {
					case 100:
						// arg1 is an index into categories. Exactly that one is marked loaded, and
						// populateGrid rebuilds the grid for it; an index outside the list throws.
						int pos = msg.arg1;

						for (int i = 0; i < categories.size(); i++) {
							categories.get(i).setLoaded(false);
						}

						categories.get(pos).setLoaded(true);
						populateGrid();
						break;
				}
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		EventHub.appContext = this;
		EventHub.activity = this;
		super.onResume();
		if (!PreferenceManager.isServerOnline()) {
			openMaintenance(1);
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

	private void initViews() {
		Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Font/Gloria.ttf");
		backButton = (Button) findViewById(R.id.activity_giftshop_backbtn);

		titleText = (TextView) findViewById(R.id.activity_giftshop_title);
		titleText.setTypeface(typeface);

		giftGrid = (GridView) findViewById(R.id.activity_giftshop_gridview);
		categoryList = (ListView) findViewById(R.id.activity_giftshop_category);

		selectedItemImage = (ImageView) findViewById(R.id.activity_giftshop_selecteditem);
		priceText = (TextView) findViewById(R.id.activity_giftshop_buy1line1);
		priceTwoText = (TextView) findViewById(R.id.activity_giftshop_buy2line1);
		buyYouText = (TextView) findViewById(R.id.giftshop_buyyou);

		buyTableText = (TextView) findViewById(R.id.giftshop_buytable);
		giftGrid.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
		buyYouText.setOnClickListener(this);
		buyTableText.setOnClickListener(this);

		categoryList.setOnItemClickListener(this);
	}

	private void loadData() {
		allCategories = gameData.adLoader.getGiftCategories();

		// Resets every category's flag and then marks the first, so populateGrid picks it. With no
		// categories nothing is marked, and the grid gets an empty adapter.
		for (int j = 0; j < allCategories.size(); j++) {
			GiftCategory cat = allCategories.get(j);
			cat.setLoaded(false);
		}

		if (allCategories.size() > 0) {
			allCategories.get(0).setLoaded(true);
		}
		setupCategories();
		populateGrid();
	}

	/**
	 * Also registered on the category list, whose rows switch categories through RadioAdapter, so
	 * only a grid tap is a position in the loaded category's gifts.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		if (adapter == categoryList) {
			return;
		}

		// Only the loaded category's gifts are touched, and position indexes its gift list;
		// showItem then moves both price tags to the tapped gift.
		for (int j = 0; j < categories.size(); j++) {
			if (categories.get(j).isLoaded()) {

				for (int i = 0; i < categories.get(j).getGifts().size(); i++) {
					categories.get(j).getGifts().get(i).setEnabled(false);
				}

				categories.get(j).getGifts().get(position).setEnabled(true);
				showItem(j, position);
			}
		}

		giftAdapter.notifyDataSetChanged();
	}

	private void populateGrid() {

		// Stops at the first loaded category. A non-empty one enables only its first gift and
		// shows it. An empty one hides the preview image and leaves the price tags on the previous
		// gift.
		for (int j = 0; j < categories.size(); j++) {
			if (!categories.get(j).isLoaded()) {
				continue;
			} else {

				if (categories.get(j).getGifts().size() > 0) {
					for (int i = 0; i < categories.get(j).getGifts().size(); i++) {
						categories.get(j).getGifts().get(i).setEnabled(false);
					}

					categories.get(j).getGifts().get(0).setEnabled(true);
					setImageVisibility(View.VISIBLE);
					showItem(j, 0);
				} else {
					setImageVisibility(View.GONE);
				}

				DebugLog.log("Gift data from load gift::::::::::" + categories.get(j).getGifts());
				giftAdapter = new GiftAdapter(this, R.layout.adapter_giftgrid, categories.get(j).getGifts(), false);
				giftGrid.setAdapter(giftAdapter);
				break;
			}
		}

		// With no categories at all, an empty adapter replaces the grid. If categories exist but
		// none is loaded, the grid keeps its old adapter.
		if (categories.size() <= 0) {
			setImageVisibility(View.GONE);
			giftAdapter = new GiftAdapter(this, R.layout.adapter_giftgrid, new ArrayList<Gift>(), false);
			giftGrid.setAdapter(giftAdapter);
		}

	}

	private void setImageVisibility(int setVisibility) {
		selectedItemImage.setVisibility(setVisibility);

	}

	private void showItem(int i, int j) {
		// i indexes categories and j indexes that category's gifts. The single price is the gift's
		// price, and the table price multiplies it by seatedUserCount.
		Gift giftInfo = categories.get(i).getGifts().get(j);

		ImageLoader.getInstance().displayImage(gameData.imageBaseUrl + giftInfo.getImage(), selectedItemImage);

		priceText.setText(" " + gameData.numberFormat.format(giftInfo.getPrice()));
		priceText.setTag(giftInfo);

		// count the occupied seats at the table
		seatedUserCount = 0;
		// A seat counts when its JSON object has any key. For example, seats [{...},{},{...}] give
		// 2, so a 500 gift shows 1000 for the table. If an entry is not a JSON object,
		// getJSONObject throws and the count keeps the seats counted so far.
		try {
			for (int seatIndex = 0; seatIndex < gameData.adLoader.getInstance().getSeats().length(); seatIndex++) {
				if (gameData.adLoader.getInstance().getSeats().getJSONObject(seatIndex).length() > 0) {
					seatedUserCount += 1;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		priceTwoText.setText(" " + gameData.numberFormat.format(giftInfo.getPrice() * seatedUserCount));

		buyTableText.setTag(giftInfo);

	}

	private void setupCategories() {
		// Makes a fresh list on each call, filled with the same category objects as allCategories,
		// so loaded flags set through either list are shared.
		categories = new ArrayList<GiftCategory>();

		categories.addAll(allCategories);

		categoryAdapter = new RadioAdapter(this, R.layout.adapter_giftcategory, categories, handler);
		categoryList.setAdapter(categoryAdapter);
	}

	/**
	 * The single buy sends the recipient id in "To", and the table buy sends "all". Each compares
	 * chips with the price it shows.
	 */
	@Override
	public void onClick(View clickedItem) {

		if (clickedItem == buyYouText && this.recipientId != -1 && priceText.getTag() != null) {
			// The tag is the gift that showItem last chose. If the first loaded category was empty
			// from the start there is no tag, and nothing is sent.
			Gift giftInfo = (Gift) priceText.getTag();

			if (gameData.chips >= giftInfo.getPrice()) {
				String giftId = giftInfo.getGiftId();

				JSONArray recipientIds = new JSONArray();
				recipientIds.put(this.recipientId);

				JSONObject request = new JSONObject();
				// Exceptions from put are swallowed, and the request is sent with whatever keys
				// were set.
				try {
					request.put("GiftId", giftId);
					request.put("To", recipientIds);

				} catch (Exception e) {

				}

				EmitManager.send(request, ActionCodes.sendGameTable);
			} else {
				openStore();
			}
		}

		if (clickedItem == buyTableText && this.recipientId != -1 && buyTableText.getTag() != null) {
			Gift giftInfo = (Gift) buyTableText.getTag();

			// Uses the seatedUserCount from the last showItem call. Example: chips 1500, price 500
			// and 2 seats give 1000, so the gift goes to "all"; with 4 seats the cost is 2000 and
			// the store opens instead. With 0 counted seats the cost is 0, and the check always
			// passes.
			if (gameData.chips >= giftInfo.getPrice() * seatedUserCount) {
				String giftId = giftInfo.getGiftId();

				JSONArray recipientIds = new JSONArray();
				recipientIds.put("all");

				JSONObject request = new JSONObject();
				try {
					request.put("GiftId", giftId);
					request.put("To", recipientIds);

				} catch (Exception e) {

				}

				EmitManager.send(request, ActionCodes.sendGameTable);
			} else {
				openStore();
			}
		}

		// Runs for every click, so the back button, both buys and the store path all close this
		// screen.
		finish();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	/**
	 * Same three-step lookup as the chip gift screen: cached store data, then the newest chipSync
	 * record, then a chipSync request behind a loading dialog.
	 */
	public void openStore() {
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
