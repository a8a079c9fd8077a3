/*
 * Lists game tables from the shared AppConfig.adLoader.tableList and sends the player on to
 * PlayScreen or Store. onCreate reopens the event tracker and builds the Handler and views. It
 * then either asks the server for the list through EmitManager or renders the cached list with
 * showTables. onResume registers the Handler on gameData.prefs, so server replies reach this
 * screen as messages. Tapping a row compares gameData.chips with the table's quantity and then
 * either passes a join request to PlayScreen or offers the store.
 */
package com.daltalin.ralvolin;

import app.model.EventRecord;
import app.model.PlayerState;
import app.model.Reward;
import app.model.EventStore;

import adapters.TableAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.PreferenceManager;
import utils.AppConfig;
import utils.ActionCodes;
import utils.EmitManager;
import utils.DebugLog;
import utils.JsonKeys;
import utils.LoadingDialog;

public class Activity_Tables extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Singleton shared with other screens; this screen reads and writes its tracker, prefs,
	 * adLoader, chips and flags.
	 */
	AppConfig gameData = AppConfig.getInstance();
	TextView nameTitleView;
	TextView bootPriceTitleView;
	TextView maxBetTitleView;
	TextView playersView;
	TextView titleView;
	TextView nullDataView;
	Button backButton;
	ListView listView;
	TableAdapter adapter;
	/**
	 * Rebuilt by showTables in tableList order, so a row position from onItemClick indexes the
	 * same entry.
	 */
	ArrayList<Reward> tables = new ArrayList<Reward>();
	LoadingDialog loader;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tables);

		// If opening the existing tracker throws, a new EventStore bound to this activity replaces
		// it and is opened; a second failure is only printed, and the screen carries on.
		try {
			gameData.tracker.open();

		} catch (Exception e) {
			try {
				gameData.tracker = new EventStore(this);
				gameData.tracker.open();

			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		createHandler();
		initViews();
		// An empty cached tableList triggers a server request, and message 1005 later renders the
		// result; otherwise the cached list is shown at once.
		if (AppConfig.adLoader.tableList.length() <= 0)
			requestTableList();
		else
			showTables();
	}

	@Override
	protected void onPause() {
		gameData.tracker.close();
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void initViews() {
		Typeface font = Typeface.createFromAsset(getAssets(),
				"Font/Gloria.ttf");
		nameTitleView = (TextView) findViewById(R.id.activity_table_nametitle);
		bootPriceTitleView = (TextView) findViewById(R.id.activity_table_bootpricetitle);
		maxBetTitleView = (TextView) findViewById(R.id.activity_table_maxbettitle);
		playersView = (TextView) findViewById(R.id.activity_table_players);

		nameTitleView.setTypeface(font);
		bootPriceTitleView.setTypeface(font);
		maxBetTitleView.setTypeface(font);
		playersView.setTypeface(font);

		titleView = (TextView) findViewById(R.id.activity_table_title);
		titleView.setTypeface(font);

		backButton = (Button) findViewById(R.id.activity_table_backbtn);
		backButton.setOnClickListener(this);

		nullDataView = (TextView) findViewById(R.id.nullData);

		listView = (ListView) findViewById(R.id.activity_table_list);
		listView.setOnItemClickListener(this);

	}

	@Override
	protected void onResume() {
		// While this screen is in front, server replies are delivered to the callback built in
		// createHandler through this Handler.
		gameData.prefs.setHandler(handler);
		gameData.prefs.appContext = this;
		gameData.prefs.activity = this;
		
		// flagK is a one-shot flag: it is cleared before the dialog is shown, so each setting
		// produces one dialog.
		if(gameData.flagK){
			gameData.flagK = false;
			showTimeoutDialog();
		}
		super.onResume();
		
		// If the server is reported unavailable, the Maintenance screen starts in a new task with
		// value 1.
		if (!PreferenceManager.isServerAvailable())
			openMaintenance(1);
	}

	private void showTimeoutDialog() {
		AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle("Alert");
		alert.setIcon(android.R.drawable.ic_dialog_alert);
		alert.setMessage("You didn't take action 2 times, so system automatically lead you to Table list screen.");
		alert.setButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.show();
	}

	private void openMaintenance(int v) {
		Intent intent = new Intent(this, Maintenance.class);
		intent.putExtra("value", v);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private void requestTableList() {
		// The loader stays up until a handler case calls LoadingDialog.dismiss.
		loader = new LoadingDialog("Loading Tables...", this, Activity_Tables.this);
		EmitManager.send(new JSONObject(), ActionCodes.getPlayerTableList);
	}

	/**
	 * Passes a getTableInfo request, holding the target id and infoFlag 1, to PlayScreen as extras
	 * and then finishes this screen; this method never dismisses the loader it creates.
	 */
	private void openTable(String id) {
		loader = new LoadingDialog("Loading...", this, Activity_Tables.this);
		JSONObject object = new JSONObject();
		try {
			object.put(JsonKeys.targetId, id);
			object.put(JsonKeys.infoFlag, 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(this, PlayScreen.class);
		intent.putExtra(JsonKeys.data, object.toString());
		intent.putExtra(ActionCodes.requestKey, ActionCodes.getTableInfo);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, 0);
		finish();
	}

	private void createHandler() {
		// The callback returns false for every message, and message codes with no case are
		// ignored.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				JSONObject s = null;
				switch (msg.what) {
				// The reply is saved as store data and also passed to Store as the DATA extra, so
				// later buy taps can use the copy held in memory.
				case 1065:
					LoadingDialog.dismiss();
					try {
						s = new JSONObject(msg.obj.toString());
						gameData.adLoader.setStoreData(s);
						Intent intent = new Intent(Activity_Tables.this,
								Store.class);
						intent.putExtra("DATA", s.toString());
						intent.putExtra("isTableScreen", false);
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in, 0);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					break;
				// showTables reads the already updated AppConfig.adLoader.tableList, not msg.obj.
				case 1005: // p_o_t_getttableresp
					System.out.println("froma p_o_t_getttableresp");
					LoadingDialog.dismiss();
					try {
						showTables();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Builds a PlayerState from the reply's data object and stores it on adLoader;
				// PlayScreen is then opened with no extras.
				case 1006:
					LoadingDialog.dismiss();
					DebugLog.log("Dismissing Global Loader");
					try {
						s = new JSONObject(msg.obj.toString());
						DebugLog.log("GTI -- " + s);
						PlayerState player = new PlayerState(
								s.getJSONObject(JsonKeys.data));
						gameData.adLoader.setPlayer(player);
						Intent intent = new Intent(Activity_Tables.this,
								PlayScreen.class);
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in, 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Reads data.targetId from the reply and opens that table; any parse failure is
				// swallowed, and then nothing opens.
				case 1035:
					try {
						JSONObject reply = new JSONObject(msg.obj.toString());
						JSONObject data = reply.getJSONObject(JsonKeys.data);
						String id = data.getString(JsonKeys.targetId);
						openTable(id);

					} catch (Exception e) {
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	protected void showTables() {
		// A fresh list replaces the old one, so each call rebuilds every row from tableList. An
		// empty array shows nullDataView over an empty adapter. If one entry fails to parse, the
		// loop stops and no adapter is set.
		tables = new ArrayList<Reward>();
		try {
			JSONArray array = AppConfig.adLoader.tableList;
			DebugLog.log("_TABLE LIST=====>>" + array);
			for (int i = 0; i < array.length(); i++) {
				Reward table = new Reward(array.getJSONObject(i));
				tables.add(table);
			}
			if (tables.size() <= 0) {
				nullDataView.setVisibility(View.VISIBLE);
			} else {
				nullDataView.setVisibility(View.GONE);
			}
			adapter = new TableAdapter(this,
					R.layout.adapter_table_listrow, tables);
			listView.setAdapter(adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			// flagD is set before finishing, for use by whichever screen resumes next.
			gameData.flagD = true;
			finish();
			overridePendingTransition(0, android.R.anim.slide_out_right);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long arg3) {
		// chips must be at least the boot price; an equal amount is enough. Only type 0 tables
		// are joined, always at seat 0. Other types do nothing even when the balance is enough.
		if (gameData.chips >= tables.get(pos).getQuantity()) {
			if (tables.get(pos).getStatus() == 0)
				joinTable(tables.get(pos).getName(), 0);
		}else{
			showBuyChipsDialog("Buy Chips", "Cancel", "Alert!", "You don't have enough bucks please buy." , 1);

		}
		
	}
	
	/**
	 * Sends a fetchTableAnnounce request with the table id and seat to PlayScreen. This screen
	 * then finishes, so leaving PlayScreen does not come back to this list.
	 */
	private void joinTable(String tid, int ts) {// tid=tableid & ts=tableseat
		JSONObject object = new JSONObject();
		try {
			object.put(JsonKeys.tableId, tid);
			object.put(JsonKeys.tableSeat, ts);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(this, PlayScreen.class);
		intent.putExtra(JsonKeys.data, object.toString());
		intent.putExtra(ActionCodes.requestKey, ActionCodes.fetchTableAnnounce);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, 0);

		finish();

	}
	/**
	 * Only a == 1 adds the buy button, title and message; any other value shows a dialog with only
	 * the cancel button.
	 */
	private void showBuyChipsDialog(final String buy, final String cancel,
			final String title, String msg, final int a) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		if (a == 1) {
			builder.setTitle(title);
			builder.setMessage(msg);
			builder.setPositiveButton(buy, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (a == 1) {
						// Store data is looked up in order: the copy in memory first, then the
						// tracker's latest chipSync event parsed into store data, and otherwise a
						// new chipSync request sent with a loader.
						if (gameData.adLoader.getStoreData().length() > 0) {
							Intent intent = new Intent(Activity_Tables.this,
									Store.class);
							intent.putExtra("DATA", gameData.adLoader.getStoreData()
									.toString());
							intent.putExtra("isTableScreen", false);
							startActivity(intent);
							overridePendingTransition(android.R.anim.fade_in, 0);
						} else if (gameData.tracker
								.hasEvent(ActionCodes.chipSync)) {
							try {
								EventRecord event = gameData.tracker
										.getLatestByEvent(ActionCodes.chipSync);
								gameData.adLoader.setStoreData(new JSONObject(event
										.getData()));
								Intent intent = new Intent(Activity_Tables.this,
										Store.class);
								intent.putExtra("DATA", gameData.adLoader.getStoreData()
										.toString());
								intent.putExtra("isTableScreen", false);
								startActivity(intent);
								overridePendingTransition(
										android.R.anim.fade_in, 0);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							new LoadingDialog("Loading",
									Activity_Tables.this, Activity_Tables.this);
							EmitManager.send(new JSONObject(), ActionCodes.chipSync);

						}
					}
					// The dialog is cancelled after every branch, including when a request is
					// still pending.
					dialog.cancel();
				}
			});
		}
		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.show();

	}
}
