/*
 * A dice shop screen with two tabs: a store tab listing two dice sets with their prices, and an
 * owned tab where one face can be picked and sent as the player's choice. Server replies reach the
 * Handler that onResume registers on EventHub; code 8014 carries the store list, which
 * parseStoreData turns into parallel item arrays and grid adapters, and other codes redraw the
 * ownership panels, open the Store activity or close the screen. The first set is bought with
 * chips through a server action. The second is bought through IabHelper in-app billing, whose
 * listeners report the purchase to the server and consume it. The chosen face flows from
 * settings.selectedDice into initialSelection, changes when an owned die is tapped in
 * DiceGridAdapter, and leaves through the select button.
 */
package com.daltalin.ralvolin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.model.EventRecord;

import com.nineoldandroids.view.ViewHelper;
import com.billing.util.IabHelper;
import com.billing.util.IabResult;
import com.billing.util.Inventory;
import com.billing.util.Purchase;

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

/**
 * The activity is also the touch listener for the three text buttons, so the press feedback in
 * onTouch is shared by all of them.
 */
public class Activity_dicestore extends BaseActivity implements View.OnTouchListener
{
	Button				backButton;
	TextView			titleText, headerText1, headerText2, priceText, secondPriceText;
	TextView			selectButton, buyNowButton, purchasedButton;
	/**
	 * A face number from 0 to 32 as computed by faceOf, not a drawable id and not a grid position.
	 */
	int					selectedDice			= 0;
	AppConfig			settings				= AppConfig.getInstance();
	ImageView			tabRegularButton, tabOwnedButton;
	/**
	 * Seven drawables for faces 0 to 6. Their count is also the offset at which refreshDiceView
	 * and faceOf place the second set.
	 */
	int[]				diceFaces1				=
														{
			R.drawable.dice0, R.drawable.dice1, R.drawable.dice2, R.drawable.dice3, R.drawable.dice4, R.drawable.dice5,
			R.drawable.dice6						};

	/**
	 * Twenty-six drawables for faces 7 to 32, so both sets together hold 33 faces.
	 */
	int[]				diceFaces2				=
														{
													R.drawable.dice7, R.drawable.dice8, R.drawable.dice9, R.drawable.dice10,
													R.drawable.dice11, R.drawable.dice12, R.drawable.dice13,
													R.drawable.dice14, R.drawable.dice15, R.drawable.dice16, R.drawable.dice17,
													R.drawable.dice18, R.drawable.dice19, R.drawable.dice20, R.drawable.dice21,
													R.drawable.dice22, R.drawable.dice23, R.drawable.dice24,
													R.drawable.dice25, R.drawable.dice26, R.drawable.dice27,
													R.drawable.dice28, R.drawable.dice29, R.drawable.dice30,
													R.drawable.dice31, R.drawable.dice32	};

	GridView			diceGrid, diceImageGrid, ownedDiceGrid;
	Handler				handler;
	DiceSelectAdapter	selectAdapter;
	DiceImageAdapter	imageAdapter;
	DiceGridAdapter		ownedAdapter;
	int[]				ownedDiceFaces;
	FrameLayout			frmStoreList, frmOwnedList;
	LoadingDialog		loadingDialog;
	/**
	 * Parallel arrays filled by parseStoreData in server order. Index 0 backs the chip purchase
	 * and index 1 backs the in-app purchase.
	 */
	String[]			prices, dptValues, storeIds, storeNames;
	IabHelper					billingHelper;
	String						inAppProductId;
	int							initialSelection;
	/**
	 * Built by initAdapters with only entry 0 true, and rebuilt when a store grid item is tapped.
	 */
	boolean[]					selectedFlags, secondSetFlags;
	/**
	 * In each pair, the panel named Locked is shown when the matching owned flag equals 1, and the
	 * panel named Unlocked is shown otherwise. Exactly one panel of each pair is visible at a
	 * time.
	 */
	FrameLayout					panelUnlockedA, panelLockedA, panelUnlockedB, panelLockedB;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dicestore);

		// bindViews must run before the tab buttons are touched just below, because it is the
		// method that assigns them.
		bindViews();
		initHandler();
		tabRegularButton.setBackgroundResource(R.drawable.dicestore2);
		tabOwnedButton.setBackgroundResource(R.drawable.mydicestore);
		tabRegularButton.setClickable(false);
		tabOwnedButton.setClickable(true);

		// Read once. Every DiceGridAdapter built later highlights this face at first, and select
		// sends it until another die is tapped.
		initialSelection = selectedDice = settings.selectedDice;

		// Setup finishes asynchronously. The buy button can be pressed before the inventory query
		// has run.
		setupBilling();
	}

	private void initHandler()
	{
		// Each message code is checked by its own if, so a code that matches no branch is ignored.
		handler = new Handler(new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message message)
			{
				// The 8014 branch dismisses the dialog that onResume created alongside its
				// store-list request.
				if(message.what == 8014)
				{
					loadingDialog.dismiss();
					parseStoreData(message.obj.toString());
				}

				// Expects a JSON object whose DATA object holds PaymentStatus. Only the value
				// "completed" marks the second set owned and switches to the owned tab. A parse
				// error is printed and otherwise ignored.
				if(message.what == 8050)
					try
					{
						JSONObject data = new JSONObject(message.obj.toString());
						JSONObject payments = data.getJSONObject(JsonKeys.DATA);
						if(payments.getString("PaymentStatus").equals("completed"))
						{
							settings.secondDiceSetOwned = 1;
							refreshDiceView();
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}

				if(message.what == 1065)
				{
					loadingDialog.dismiss();
					try
					{
						System.out.println("from init handler");
						JSONObject data = new JSONObject(message.obj.toString());

						// Caching the store data here lets the next openStore call start Store
						// without sending another request.
						settings.adLoader.setStoreData(data);

						Intent intent = new Intent(Activity_dicestore.this, Store.class);
						intent.putExtra("DATA", data.toString());
						intent.putExtra("isTableScreen", false);
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in, 0);
					}
					catch(JSONException e)
					{
						e.printStackTrace();
					}
				}
				// On success, redraws both panel pairs from the current ownership flags, using the
				// same rule as bindViews and the regular tab.
				if(message.what == 8015)
				{
					loadingDialog.dismiss();
					try
					{
						JSONObject obj = new JSONObject(message.obj.toString());
						boolean ok = obj.getBoolean(JsonKeys.SUCCESS);

						if(ok)
						{
							if(settings.firstDiceSetOwned == 1)
							{
								panelLockedA.setVisibility(View.VISIBLE);
								panelUnlockedA.setVisibility(View.GONE);
							}
							else
							{
								panelUnlockedA.setVisibility(View.VISIBLE);
								panelLockedA.setVisibility(View.GONE);
							}

							if(settings.secondDiceSetOwned == 1)
							{
								panelLockedB.setVisibility(View.VISIBLE);
								panelUnlockedB.setVisibility(View.GONE);
							}
							else
							{
								panelUnlockedB.setVisibility(View.VISIBLE);
								panelLockedB.setVisibility(View.GONE);
							}

						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				if(message.what == 8017)
					finish();
				// Returning false lets the Handler fall through to its own handleMessage after
				// this callback.
				return false;
			}
		});
	}

	/**
	 * Expects an object with SUCCESS, msg and a DATA array. msg is read before the status is
	 * checked, so if it is missing the whole parse is skipped, even on success.
	 */
	private void parseStoreData(String data)
	{

		try
		{
			JSONObject jdata = new JSONObject(data);
			boolean status = jdata.getBoolean(JsonKeys.SUCCESS);
			String msg = jdata.getString("msg");

			if(status)
			{
				// The adapters are built before the array is read, so the store grids appear even
				// if a later read throws.
				initAdapters();
				JSONArray dta = jdata.getJSONArray(JsonKeys.DATA);
				// Reads element 1, so DATA needs at least two entries. With fewer, the exception
				// skips the rest of the method and the prices are never set.
				inAppProductId = dta.getJSONObject(1).getString("InAppId");
				this.storeIds = new String[dta.length()];
				this.storeNames = new String[dta.length()];
				this.prices = new String[dta.length()];
				this.dptValues = new String[dta.length()];
				for(int i = 0; i < dta.length(); i++)
				{
					this.storeIds[i] = dta.getJSONObject(i).getString(JsonKeys.ITEM_ID);
					this.storeNames[i] = dta.getJSONObject(i).getString(JsonKeys.ITEM_NAME);
					this.prices[i] = dta.getJSONObject(i).getString("price");
					this.dptValues[i] = dta.getJSONObject(i).getString("dpt");
				}

				// The first price is kept as a bare number because the chip button parses it with
				// Integer.parseInt. For example, prices "500" and "1.99" display as "500" and "$
				// 1.99".
				priceText.setText("" + prices[0]);
				secondPriceText.setText("$ " + prices[1]);
			}
			else
				Toast.makeText(getApplicationContext(), msg + "", Toast.LENGTH_SHORT).show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// IabHelper gets the first chance at the result, which covers request 10001 from the buy
		// button. Any result it does not claim goes to the superclass.
		if(!this.billingHelper.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The handler and this activity are registered again on every resume, so that server
		// replies are routed to this screen while it is in front.
		EventHub.setHandler(handler);
		EventHub.appContext = this;
		EventHub.activity = this;
		super.onResume();

		// The Maintenance screen is opened with value 1, but the store request below is still
		// sent.
		if(!PreferenceManager.isServiceAvailable())
			openMaintenance(1);

		try
		{
			// Sends the store-list request and creates the loading dialog that the handler
			// dismisses. An exception here is printed, and then no dialog exists.
			EmitManager.send(new JSONObject(), "DS");
			loadingDialog = new LoadingDialog("Loading", this, this);

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Resets both store grids to a highlight on their first item, then shows the store frame and
	 * hides the owned frame.
	 */
	private void initAdapters()
	{

		// initialise selection flags for both adapters
		selectedFlags = new boolean[diceFaces1.length];
		secondSetFlags = new boolean[diceFaces2.length];
		for(int i = 0; i < selectedFlags.length; i++)
			selectedFlags[i] = false;
		selectedFlags[0] = true;

		for(int i = 0; i < secondSetFlags.length; i++)
			secondSetFlags[i] = false;
		secondSetFlags[0] = true;

		// DiceSelectAdapter clones the flags, so later edits to selectedFlags do not reach it.
		// That is why a grid tap builds a fresh adapter.
		selectAdapter = new DiceSelectAdapter(getApplicationContext(), diceFaces1, selectedFlags);
		diceGrid.setAdapter(selectAdapter);
		// DiceImageAdapter uses only the length of secondSetFlags and builds its own flags from
		// it.
		imageAdapter = new DiceImageAdapter(getApplicationContext(), diceFaces2, secondSetFlags);
		diceImageGrid.setAdapter(imageAdapter);

		frmStoreList.setVisibility(View.VISIBLE);
		frmOwnedList.setVisibility(View.GONE);
	}

	/**
	 * Finds the views, applies the font and wires every listener. All four panels are hidden
	 * first, then one panel of each pair is shown according to the ownership flags.
	 */
	private void bindViews()
	{

		// Loaded from the app's assets. If the font file is missing, this call throws while the
		// activity is being created.
		Typeface type = Typeface.createFromAsset(getAssets(), "Font/Gloria.ttf");

		panelUnlockedA = (FrameLayout) findViewById(R.id.diceStore_frmA1);
		panelLockedA = (FrameLayout) findViewById(R.id.diceStore_frmA2);

		panelUnlockedB = (FrameLayout) findViewById(R.id.diceStore_frmA11);
		panelLockedB = (FrameLayout) findViewById(R.id.diceStore_frmA22);

		panelUnlockedA.setVisibility(View.GONE);
		panelLockedA.setVisibility(View.GONE);

		panelUnlockedB.setVisibility(View.GONE);
		panelLockedB.setVisibility(View.GONE);

		this.headerText1 = (TextView) findViewById(R.id.dice_text1);
		this.headerText2 = (TextView) findViewById(R.id.dice_text2);
		this.headerText1.setTypeface(type);
		this.headerText2.setTypeface(type);

		if(settings.firstDiceSetOwned == 1)
		{
			panelLockedA.setVisibility(View.VISIBLE);
			panelUnlockedA.setVisibility(View.GONE);
		}
		else
		{
			panelUnlockedA.setVisibility(View.VISIBLE);
			panelLockedA.setVisibility(View.GONE);
		}

		if(settings.secondDiceSetOwned == 1)
		{
			panelLockedB.setVisibility(View.VISIBLE);
			panelUnlockedB.setVisibility(View.GONE);
		}
		else
		{
			panelUnlockedB.setVisibility(View.VISIBLE);
			panelLockedB.setVisibility(View.GONE);
		}

		this.priceText = (TextView) findViewById(R.id.dicestore_1);
		this.secondPriceText = (TextView) findViewById(R.id.dicestore_price2);
		priceText.setTypeface(type);
		this.secondPriceText.setTypeface(type);
		this.selectButton = (TextView) findViewById(R.id.dice_select);
		this.selectButton.setOnTouchListener(this);
		this.selectButton.setTypeface(type);
		this.selectButton.setOnTouchListener(this);
		this.selectButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				JSONObject data = new JSONObject();

				try
				{
					// Sends the face of the die last tapped, else the highlighted one.
					data.put(JsonKeys.SELECTED_DICE, selectedDice);

					// The choice is sent with the userProfileInfo action, and the screen closes
					// immediately without waiting for a reply.
					EmitManager.send(data, ActionCodes.userProfileInfo);

					finish();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		this.buyNowButton = (TextView) findViewById(R.id.dicestore_buynow);
		this.buyNowButton.setTypeface(type);
		this.buyNowButton.setOnTouchListener(this);
		this.buyNowButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// launchPurchaseFlow uses request code 10001, which onActivityResult hands to
					// the helper. The outcome arrives in purchaseListener. Any exception thrown
					// here is only printed.
					if(billingHelper != null)
						billingHelper.launchPurchaseFlow(Activity_dicestore.this, inAppProductId, 10001, purchaseListener);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		this.purchasedButton = (TextView) findViewById(R.id.dicestore_purchased);
		this.purchasedButton.setTypeface(type);
		this.purchasedButton.setOnTouchListener(this);
		this.purchasedButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					// Before the store list loads, the price text is not an integer, so parseInt
					// throws and the tap does nothing. The cast truncates chips: for example,
					// 499.9 chips becomes 499, which is less than a price of 500, so openStore
					// runs instead.
					int basePrice = Integer.parseInt(priceText.getText().toString());
					int chips = (int) settings.chips;

					if(chips >= basePrice)
					{
						JSONObject data = new JSONObject();
						data.put("storeId", storeIds[0]);
						EmitManager.send(data, ActionCodes.buyAndSellDice);
					}
					else
					{
						openStore();
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});

		this.titleText = (TextView) findViewById(R.id.activity_dicestore_title);
		this.titleText.setTypeface(type);
		this.backButton = (Button) findViewById(R.id.activity_dicestore_backbtn);
		this.diceGrid = (GridView) this.findViewById(R.id.activity_dicestore_gridview);

		// Tapping the store grid only moves the flag to the tapped position. It leaves
		// selectedDice unchanged, because only the owned grid changes the choice.
		this.diceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				selectedFlags = new boolean[diceFaces1.length];
				for(int i = 0; i < selectedFlags.length; i++)
					selectedFlags[i] = false;

				selectedFlags[position] = true;
				selectAdapter = new DiceSelectAdapter(getApplicationContext(), diceFaces1, selectedFlags);
				diceGrid.setAdapter(selectAdapter);
			}
		});

		this.diceImageGrid = (GridView) this.findViewById(R.id.activity_dicestore_gridview1);
		this.diceImageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
			}
		});

		this.ownedDiceGrid = (GridView) this.findViewById(R.id.activity_dicestore_gridview13);
		this.frmStoreList = (FrameLayout) findViewById(R.id.dicestore_frm1);
		// Both frames stay hidden until store data arrives through initAdapters or the owned tab
		// is tapped.
		this.frmStoreList.setVisibility(View.GONE);
		this.frmOwnedList = (FrameLayout) findViewById(R.id.dicestore_frm2);
		this.frmOwnedList.setVisibility(View.GONE);

		this.tabRegularButton = (ImageView) findViewById(R.id.activity_dicestore_r1);
		// Making the active tab unclickable ignores repeated taps on it. Tapping this tab also
		// resets the store grids to their first items.
		this.tabRegularButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				initAdapters();
				tabRegularButton.setBackgroundResource(R.drawable.dicestore2);
				tabOwnedButton.setBackgroundResource(R.drawable.mydicestore);
				tabRegularButton.setClickable(false);
				tabOwnedButton.setClickable(true);

				if(settings.firstDiceSetOwned == 1)
				{
					panelLockedA.setVisibility(View.VISIBLE);
					panelUnlockedA.setVisibility(View.GONE);
				}
				else
				{
					panelUnlockedA.setVisibility(View.VISIBLE);
					panelLockedA.setVisibility(View.GONE);
				}

				if(settings.secondDiceSetOwned == 1)
				{
					panelLockedB.setVisibility(View.VISIBLE);
					panelUnlockedB.setVisibility(View.GONE);
				}
				else
				{
					panelUnlockedB.setVisibility(View.VISIBLE);
					panelLockedB.setVisibility(View.GONE);
				}

			}
		});

		this.tabOwnedButton = (ImageView) findViewById(R.id.activity_dicestore_r2);
		this.tabOwnedButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				refreshDiceView();
			}
		});

		this.backButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	/**
	 * Picks the owned faces from the two flags, gives them to a new DiceGridAdapter, shows the
	 * owned frame and swaps the tab images. If either flag is neither 0 nor 1, no branch runs: the
	 * grid and frames stay as they were, and only the tabs change.
	 */
	private void refreshDiceView()
	{
		this.ownedDiceFaces = new int[33];

		// firstDiceSetOwned == 1 means the first set (diceFaces1) is owned, and secondDiceSetOwned == 1 means the
		// second set (diceFaces2) is owned. Each branch shows exactly the owned faces.
		if(settings.firstDiceSetOwned == 1 && settings.secondDiceSetOwned == 1)
		{
			this.ownedDiceFaces = new int[this.diceFaces1.length + this.diceFaces2.length];

			for(int i = 0; i < diceFaces1.length; i++)
				ownedDiceFaces[i] = diceFaces1[i];
			for(int i = 0; i < diceFaces2.length; i++)
				ownedDiceFaces[i + 7] = diceFaces2[i];

			// The adapter maps each drawable back through faceOf, so the highlight matches
			// initialSelection whichever subset is listed. For example, with only the second set
			// owned, face 9 highlights position 2.
			ownedAdapter = new DiceGridAdapter(getApplicationContext(), this.ownedDiceFaces);
			ownedDiceGrid.setAdapter(ownedAdapter);

			frmStoreList.setVisibility(View.GONE);
			frmOwnedList.setVisibility(View.VISIBLE);
		}
		else if(settings.firstDiceSetOwned == 0 && settings.secondDiceSetOwned == 0)
		{
			// With neither set owned, only the first face is listed.
			this.ownedDiceFaces = new int[1];

			// Lists only dice0, which is face 0.
			for(int i = 0; i < this.ownedDiceFaces.length; i++)
				this.ownedDiceFaces[i] = diceFaces1[i];

			ownedAdapter = new DiceGridAdapter(getApplicationContext(), this.ownedDiceFaces);
			ownedDiceGrid.setAdapter(ownedAdapter);

			frmStoreList.setVisibility(View.GONE);
			frmOwnedList.setVisibility(View.VISIBLE);
		}
		else if(settings.firstDiceSetOwned == 1)
		{
			this.ownedDiceFaces = new int[this.diceFaces1.length];

			for(int i = 0; i < this.ownedDiceFaces.length; i++)
				this.ownedDiceFaces[i] = diceFaces1[i];

			ownedAdapter = new DiceGridAdapter(getApplicationContext(), this.ownedDiceFaces);
			ownedDiceGrid.setAdapter(ownedAdapter);

			frmStoreList.setVisibility(View.GONE);
			frmOwnedList.setVisibility(View.VISIBLE);
		}
		else if(settings.secondDiceSetOwned == 1)
		{

			this.ownedDiceFaces = new int[this.diceFaces2.length];

			for(int i = 0; i < this.ownedDiceFaces.length; i++)
				this.ownedDiceFaces[i] = diceFaces2[i];

			ownedAdapter = new DiceGridAdapter(getApplicationContext(), this.ownedDiceFaces);
			ownedDiceGrid.setAdapter(ownedAdapter);

			frmStoreList.setVisibility(View.GONE);
			frmOwnedList.setVisibility(View.VISIBLE);
		}
		// These tab changes run after any branch, making the owned tab the active, unclickable
		// one.
		tabRegularButton.setBackgroundResource(R.drawable.dicestore);
		tabOwnedButton.setBackgroundResource(R.drawable.mydicestore2);
		tabOwnedButton.setClickable(false);
		tabRegularButton.setClickable(true);
	}

	/**
	 * Opens Store from the cached store data when there is any. Otherwise it uses the latest
	 * chipSync event recorded by the tracker, caching it first. Failing both, it shows a loading
	 * dialog and sends a chipSync request.
	 */
	public void openStore()
	{

		if(settings.adLoader.getStoreData().length() > 0)
		{

			Intent intent = new Intent(this, Store.class);
			intent.putExtra("DATA", settings.adLoader.getStoreData().toString());
			intent.putExtra("isTableScreen", true);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, 0);
		}
		else
		{

			if(settings.tracker.hasEvent(ActionCodes.chipSync))
			{
				try
				{
					EventRecord e = settings.tracker.getLatestByEvent(ActionCodes.chipSync);
					// If the recorded event data is not valid JSON, the exception is printed and
					// Store is not opened.
					settings.adLoader.setStoreData(new JSONObject(e.getData()));
					Intent intent = new Intent(this, Store.class);
					intent.putExtra("DATA", settings.adLoader.getStoreData().toString());
					intent.putExtra("isTableScreen", true);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, 0);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{

				// This dialog is not kept in the loadingDialog field, so the handler's dismiss
				// calls act on the dialog created in onResume.
				new LoadingDialog("Loading", this, this);

				JSONObject data = new JSONObject();
				EmitManager.send(data, ActionCodes.chipSync);

			}
		}
	}

	private void openMaintenance(int index)
	{
		// FLAG_ACTIVITY_NEW_TASK starts Maintenance in a new task rather than above this screen.
		Intent intent = new Intent(this, Maintenance.class);
		intent.putExtra("value", index);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Dims a button to 60% while it is pressed and restores full opacity on release, cancel or
	 * outside. A press also resets EventHub.heartbeatCount. Returning false lets the click
	 * listener still fire.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			ViewHelper.setAlpha(v, 0.6F);
			EventHub.heartbeatCount = 0;
		}
		if(event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			ViewHelper.setAlpha(v, 1F);
		}
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			ViewHelper.setAlpha(v, 1F);
		}
		return false;
	}

	/**
	 * Packs the order id, plan id, store type, the purchase's original JSON and its signature, and
	 * sends them under the heartbeatPing action. If a put fails, the partly filled object is still
	 * sent.
	 */
	private void sendPurchaseToServer(String orderId, String planId, Purchase purchase)
	{

		JSONObject data = new JSONObject();
		try
		{
			data.put("OrderId", orderId);
			data.put("PlanId", planId);
			data.put("StoreType", "dice_store");
			data.put("PurData", purchase.getOriginalJson());
			data.put("Signature", purchase.getSignature());
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}

		EmitManager.send(data, ActionCodes.heartbeatPing);
	}

	IabHelper.PurchaseFinishedListener	purchaseListener	= new IabHelper.PurchaseFinishedListener()
													{
														// Keeps the last code given to setResponseCode, and
														// starts at 0.
														int	responseCode;

														@Override
														public void setResponseCode(int code)
														{
															responseCode = code;
														}

														@Override
														public void onPurchaseFinished(	IabResult result,
																						Purchase purchase)
														{

															// On failure, code 7 gets a fixed message. Any other
															// failure goes to showPurchaseError, which shows its
															// own text and ignores the one passed in.
															if(result.isFailure())
															{
																// response code 7: item already owned
																if(this.responseCode == 7)
																	showError("There is some problem purchasing this pack");
																else
																	showPurchaseError("Error purchasing: " + result);
																return;
															}

															// Only a purchase of the product named in the store
															// list is handled. Any other SKU is silently
															// ignored.
															if(purchase.getSku()
																	.equalsIgnoreCase(inAppProductId))
															{
																// The server is told about the purchase with
																// storeIds[1] as the plan. The purchase is then
																// consumed so the product can be bought again. The
																// second set counts as owned only when a handler
																// 8050 reply says "completed".
																sendPurchaseToServer(purchase.getOrderId(),
																		storeIds[1],
																		purchase);
																billingHelper.consumeAsync(purchase, consumeListener);
																AlertDialog alert = new AlertDialog.Builder(Activity_dicestore.this).create();
																alert.setTitle("Purchase Successful!");
																alert.setMessage("Dice Purchase Successfu ");
																alert.setButton("OK", new DialogInterface.OnClickListener()
																{
																	@Override
																	public void onClick(DialogInterface dialog,
																			int which)
																	{
																		dialog.dismiss();
																	}
																});
																alert.show();
															}
														}
													};

	/**
	 * Runs after setup succeeds. A purchase of the product still held in the inventory is consumed
	 * without being reported to the server.
	 */
	IabHelper.QueryInventoryFinishedListener	inventoryListener	= new IabHelper.QueryInventoryFinishedListener()
																	{
																		@Override
																		public void onQueryInventoryFinished(	IabResult result,
																												Inventory inventory)
																		{
																			if(result.isFailure())
																				showError("Failed to query inventory: "
																						+ result);
																			else if(inventory.hasPurchase(inAppProductId))
																				billingHelper.consumeAsync(	inventory.getPurchase(inAppProductId),
																						consumeListener);
																		}

																	};

	/**
	 * Only failures are reported. A successful consume changes nothing on screen.
	 */
	IabHelper.ConsumeFinishedListener			consumeListener		= new IabHelper.ConsumeFinishedListener()
																	{
																		@Override
																		public void onConsumeFinished(	Purchase purchase,
																										IabResult result)
																		{

																			if(!result.isSuccess())
																			{
																				showError("Error while consuming: "
																						+ result);
																			}
																		}
																	};

	/**
	 * Creates the helper with the key, turns on its debug logging and starts setup. The inventory
	 * query is started only after setup succeeds.
	 */
	private void setupBilling()
	{
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		billingHelper = new IabHelper(this, base64EncodedPublicKey);
		billingHelper.enableDebugLogging(true);
		billingHelper.startSetup(new IabHelper.SetupFinishedListener()
		{
			@Override
			public void onSetupFinished(IabResult result)
			{
				if(!result.isSuccess())
				{
					showError("Problem setting up in-app billing: " + result);
					return;
				}

				try
				{
					billingHelper.queryInventoryAsync(inventoryListener);
				}
				catch(Exception e)
				{
					// A query that throws shows the app's string resource instead of the billing
					// result.
					showError(getResources().getString(R.string.Problem_setting_up_inapp_billing));
				}
			}
		});
	}

	void showError(String message)
	{
		// Adds the "Error: " prefix, then shows the message in a dismiss-only dialog.
		showAlert("Error: " + message);
	}

	void showPurchaseError(String message)
	{
		showAlert("Your Dice could not be added. Please try again.");
	}

	/**
	 * Builds and shows a dialog whose single OK button just closes it.
	 */
	void showAlert(String message)
	{
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		bld.create().show();

	}

	/**
	 * The face (0..32) of a dice drawable: its place in the first set, then the second.
	 */
	int faceOf(int drawable)
	{
		// Searches the first set, then the second. For example, the drawable diceFaces2[3] gives 7
		// + 3 = 10. A drawable found in neither set gives 0, the same as the first face.
		for(int i = 0; i < diceFaces1.length; i++)
			if(diceFaces1[i] == drawable)
				return i;
		for(int i = 0; i < diceFaces2.length; i++)
			if(diceFaces2[i] == drawable)
				return diceFaces1.length + i;
		return 0;
	}

	/**
	 * Grid of owned dice. A tap moves the highlight ring and records the tapped face in
	 * selectedDice.
	 */
	class DiceGridAdapter extends BaseAdapter
	{

		Context			context;
		int[]			diceFaces;
		AppConfig		settings	= AppConfig.getInstance();
		LayoutInflater	inflater;
		DiceGridViewHolder	holder;
		boolean[]		selectionFlags;

		class DiceGridViewHolder
		{
			ImageView	imageView;
		}

		/**
		 * Copies the faces, then flags each position whose face equals initialSelection. That face
		 * is the one highlighted until the first tap.
		 */
		DiceGridAdapter(Context context, int[] faces)
		{

			this.diceFaces = faces.clone();
			selectionFlags = new boolean[faces.length];

			for(int i = 0; i < selectionFlags.length; i++)
				selectionFlags[i] = faceOf(diceFaces[i]) == initialSelection;


			DebugLog.log ( "============IIIIIIIIIIII=======>" + initialSelection + ":oooo:" + selectionFlags.length);

			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			return diceFaces.length;
		}

		@Override
		public Object getItem(int position)
		{

			return diceFaces[position];
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{

			// A new holder is created on every call, but a recycled view replaces it with the
			// holder stored in its tag.
			holder = new DiceGridViewHolder();
			if(convertView == null)
			{
				convertView = inflater.inflate(R.layout.diceview, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.diceview_iamge);
				convertView.setTag(holder);
			}
			else
			{
				holder = (DiceGridViewHolder) convertView.getTag();
			}
			holder.imageView.setImageResource(this.diceFaces[position]);

			// The dicering background marks the selected die, and diceringab marks all others.
			if(selectionFlags[position])
			{
				holder.imageView.setBackgroundResource(R.drawable.dicering);
			}
			else
			{
				holder.imageView.setBackgroundResource(R.drawable.diceringab);
			}

			// Each bind installs a fresh listener that captures this position, so a recycled view
			// always reports its current item.
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{

					// selectedDice is the face of the tapped die, counted as the profile's DICE_FACE.
					selectedDice = faceOf(diceFaces[position]);
					// Leaves exactly one flag true, at the tapped position.
					for(int i = 0; i < selectionFlags.length; i++)
						if(i == position)
							selectionFlags[position] = true;
						else
							selectionFlags[i] = false;

					// Redraws the grid so that the ring moves to the tapped die.
					notifyDataSetChanged();
				}
			});

			return convertView;
		}
	}

	/**
	 * Draws the first set in the store grid as plain images without rings. It keeps a copy of the
	 * flags it is given.
	 */
	class DiceSelectAdapter extends BaseAdapter
	{

		Context				context;
		int[]				diceFaces;
		boolean[]			selectionFlags;
		LayoutInflater		inflater;
		DiceSelectViewHolder	holder;

		class DiceSelectViewHolder
		{
			ImageView	imageView;
		}

		DiceSelectAdapter(Context context, int[] faces, boolean[] flags)
		{

			this.diceFaces = faces.clone();
			this.selectionFlags = flags.clone();

			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			return diceFaces.length;
		}

		@Override
		public Object getItem(int position)
		{

			return diceFaces[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			holder = new DiceSelectViewHolder();
			if(convertView == null)
			{
				convertView = inflater.inflate(R.layout.diceview, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.diceview_iamge);
				convertView.setTag(holder);
			}
			else
			{
				holder = (DiceSelectViewHolder) convertView.getTag();
			}
			holder.imageView.setImageResource(this.diceFaces[position]);

			return convertView;
		}
	}

	/**
	 * Draws the second set in the store grid as plain images.
	 */
	class DiceImageAdapter extends BaseAdapter
	{

		int[]				diceFaces;
		boolean[]			selectionFlags;
		LayoutInflater		inflater;
		Context				context;
		DiceImageViewHolder	holder;

		class DiceImageViewHolder
		{
			ImageView	imageView;
		}

		DiceImageAdapter(Context context, int[] faces, boolean[] flags)
		{

			this.diceFaces = faces.clone();
			this.context = context;
			// Takes only the length of the passed flags, then marks entry 0 true whatever the
			// caller passed.
			selectionFlags = new boolean[flags.length];
			for(int i = 0; i < selectionFlags.length; i++)
				selectionFlags[i] = false;
			selectionFlags[0] = true;

			inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			return diceFaces.length;
		}

		@Override
		public Object getItem(int position)
		{

			return diceFaces[position];
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			holder = new DiceImageViewHolder();
			if(convertView == null)
			{
				convertView = inflater.inflate(R.layout.diceview, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.diceview_iamge);
				convertView.setTag(holder);
			}
			else
			{
				holder = (DiceImageViewHolder) convertView.getTag();
			}
			holder.imageView.setImageResource(this.diceFaces[position]);

			return convertView;
		}

	}
}
