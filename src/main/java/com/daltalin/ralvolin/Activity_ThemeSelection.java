/*
 * Lets the player pick one theme from the shared AppConfig.adLoader.themes and buy it. onCreate
 * marks the first theme as the only available one, and message 101 moves that mark to the position
 * in msg.arg1. refreshSelectedTheme then shows the price and preview of the marked theme. If chips
 * cover the price, buying sends message 507 with the theme code to PlayScreen.messageHandler;
 * otherwise it opens Store. Both paths finish the screen. The Handler also copies every message it
 * receives to PlayScreen's handler.
 */
package com.daltalin.ralvolin;

import app.model.EventRecord;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import adapters.CategoryAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import app.model.Theme;

import java.util.ArrayList;

import org.json.JSONObject;

import utils.PreferenceManager;
import utils.AppConfig;
import utils.ActionCodes;
import utils.EmitManager;
import utils.JsonKeys;
import utils.LoadingDialog;

public class Activity_ThemeSelection extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
	AppConfig gameData = AppConfig.getInstance();
	TextView titleView;
	TextView priceView;
	Button buyButton;
	ListView themeList;
	CategoryAdapter adapter;
	Handler handler;
	Button backButton;
	/**
	 * The field holds the shared adLoader list itself, so the availability flags set here stay on
	 * that list after this screen closes.
	 */
	ArrayList<Theme> themes = AppConfig.adLoader.themes;
	LoadingDialog loader;
	ImageView themeImage;
	boolean isFrom=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_themeselection);
		isFrom=getIntent().getBooleanExtra("Isfrom", false);
		System.out.println("from theme class"+AppConfig.adLoader.themes);
		bindViews();
		setListeners();
		createHandler();
		// Clears every flag and marks index 0, so at most one theme starts selected; an empty list
		// leaves nothing selected and the buy button disabled.
		if (themes.size() > 0) {

			for (int i = 0; i < themes.size(); i++) {
				themes.get(i).setAvailable(false);
			}
			themes.get(0).setAvailable(true);
		}
		loadThemes();
		// The tracker is opened again in onResume and before the store lookup, and it is closed in
		// onPause.
		gameData.tracker.open();

	}

	/**
	 * The button is enabled by full opacity and clickability; disableBuy dims it to 0.4 and blocks
	 * clicks.
	 */
	private void enableBuy() {
		ViewHelper.setAlpha(buyButton, 1.0f);
		buyButton.setClickable(true);
	}

	private void disableBuy() {
		ViewHelper.setAlpha(buyButton, 0.4f);
		buyButton.setClickable(false);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void loadThemes() {
		refreshSelectedTheme();
		setupAdapter();
	}

	
	
	
	private void createHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				switch (msg.what) {
				// Buy stays disabled until the new preview's Bitmap arrives; arg1 must be a valid
				// index into themes.
				case 101:
					disableBuy();
					int position = msg.arg1;
					// Exactly one flag is set after this loop, so both refreshSelectedTheme and
					// the buy loop act on a single theme.
					for (int i = 0; i < themes.size(); i++) {
						themes.get(i).setAvailable(false);
					}
					themes.get(position).setAvailable(true);
					refreshSelectedTheme();
					break;
				case 1009:
					onThemeUpdate(msg.obj.toString());
					break;

				default:
					break;
				}
				// forward every message to the play screen as well
				if(PlayScreen.messageHandler!=null){
					// A new Message is built because the received one is recycled by the Looper
					// after handleMessage returns, so it cannot be sent on as it is.
					Message message=new Message();
					message.copyFrom(msg);
					PlayScreen.messageHandler.sendMessage(message);
				}
				return false;
			}
		});
	}

	/**
	 * For the selected theme, the price is shown and the preview reloads from imageBaseUrl plus the
	 * preview path. Only the callback that receives the Bitmap re-enables buy, so a failed load
	 * leaves it disabled.
	 */
	protected void refreshSelectedTheme() {

		for (int i = 0; i < themes.size(); i++) {
			if (themes.get(i).isAvailable()) {
				priceView.setText("Theme price:"
						+ gameData.numberFormat.format(themes.get(i).getPrice()));
				// Clearing the bitmap first keeps the previous theme's preview from showing while
				// the new one loads.
				themeImage.setImageBitmap(null);
				DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
						.cacheOnDisk(true).cacheInMemory(true).build();

				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage(AppConfig.imageBaseUrl + themes.get(i).getPreview(),
						themeImage, imageOptions, new ImageLoadingListener() {

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {

							}

							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}

							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								enableBuy();

							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {

							}

						});
			}
		}
	}

	@Override
	protected void onResume() {
		gameData.prefs.appContext = this;
		gameData.prefs.activity = this;
		super.onResume();

		gameData.tracker.open();
		if (!PreferenceManager.isServerAvailable())
			openMaintenance(1);
	};

	@Override
	protected void onPause() {
		super.onPause();
		gameData.tracker.close();
	};

	private void openMaintenance(int v) {
		Intent intent = new Intent(this, Maintenance.class);
		intent.putExtra("value", v);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private void bindViews() {
		Typeface font = Typeface.createFromAsset(getAssets(),
				"Font/Gloria.ttf");
		titleView = (TextView) findViewById(R.id.themetitle);
		titleView.setTypeface(font);

		backButton = (Button) findViewById(R.id.activity_themeselect_backbtn);
		buyButton = (Button) findViewById(R.id.activity_themebuy_btn);
		priceView = (TextView) findViewById(R.id.theme_price);
		themeList = (ListView) findViewById(R.id.activity_themeselect_list);
		themeImage = (ImageView) findViewById(R.id.theme_image);

		buyButton.setTypeface(font);
		priceView.setTypeface(font);

		disableBuy();
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		themeList.setOnItemClickListener(this);
	}

	private void setupAdapter() {
		// The adapter gets this Handler, so rows can post selection messages that handleMessage
		// processes.
		adapter = new CategoryAdapter(this,
				R.layout.adapter_giftcategory, themes, handler);
		themeList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}
		if (v == buyButton) {
			for (int i = 0; i < themes.size(); i++) {
				if (themes.get(i).isAvailable()) {
					
					// Affordable when chips is at least the price. Message 507 carries the
					// theme code to PlayScreen.messageHandler, which must be non-null here because
					// it is sent without a check.
					if (gameData.chips >= themes.get(i).getPrice()) {
						String id=themes.get(i).getCode();
						Intent intent = new Intent();
						intent.putExtra("ThemeId", id);
						Message message=new Message();
						message.what=507;
						message.obj=id;
						System.out.println("response::::::::"+message.what+"/n Themeid::::::"+message.obj);
						PlayScreen.messageHandler.sendMessage(message);
						finish();
					} else {
						// Store data is looked up in order: the copy in memory, then the tracker's
						// latest chipSync event parsed into store data, then a chipSync request
						// sent with a loader. Store opens with isTableScreen true.
						gameData.tracker.open();
						if (gameData.adLoader.getStoreData().length() > 0) {
							Intent intent = new Intent(this, Store.class);
							intent.putExtra("DATA", gameData.adLoader.getStoreData()
									.toString());
							intent.putExtra("isTableScreen", true);
							startActivity(intent);
							overridePendingTransition(android.R.anim.fade_in, 0);
						} else if (gameData.tracker
								.hasEvent(ActionCodes.chipSync)) {
							try {
								EventRecord event = gameData.tracker
										.getLatestByEvent(ActionCodes.chipSync);
								gameData.adLoader.setStoreData(new JSONObject(event
										.getData()));
								Intent intent = new Intent(this,
										Store.class);
								intent.putExtra("DATA", gameData.adLoader.getStoreData()
										.toString());
								intent.putExtra("isTableScreen", true);
								startActivity(intent);
								overridePendingTransition(
										android.R.anim.fade_in, 0);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							loader = new LoadingDialog("Loading",
									Activity_ThemeSelection.this, Activity_ThemeSelection.this);
							EmitManager.send(new JSONObject(), ActionCodes.chipSync);

						}
						// Finishes in every branch, including right after a chipSync request is
						// sent.
						finish();

					}

				}
			}
		}
	}

	/**
	 * Closes this screen when data.userId matches the local user id; messages without userId, or
	 * messages that fail to parse, are ignored.
	 */
	private void onThemeUpdate(String message) {
		try {
			JSONObject update = new JSONObject(message);
			update = update.getJSONObject(JsonKeys.data);
			if (update.has(JsonKeys.userId)){
				if (update.getString(JsonKeys.userId).equals(PreferenceManager.getUserId()))
					finish();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
}
