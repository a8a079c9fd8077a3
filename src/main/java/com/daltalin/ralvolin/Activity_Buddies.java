/*
 * Shows the player's buddy list in a grid and lets the user filter it, search globally, remove
 * buddies and open a profile, all through server requests and replies. onCreate builds the reply
 * handler and views, then sends the list request. onResume registers the static messageHandler
 * with EventHub, so replies reach the Handler.Callback, which branches on msg.what to rebuild the
 * adapter, show dialogs or start other screens. The radio group switches filterType between
 * "friend" and "global", and that value is handed to each newly built BuddiesAdapter. When
 * isFromTable is set, every message the callback gets is also copied to PlayScreen.messageHandler.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapters.BuddiesAdapter;
import app.model.Message2;
import utils.ActionCodes;
import utils.AppConfig;
import utils.DebugLog;
import utils.EmitManager;
import utils.EventHub;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.PreferenceManager;

public class Activity_Buddies extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Static so EventHub and the delayed reload in removeBuddy reach the instance built in
	 * setupHandler; each onCreate replaces it.
	 */
	public static Handler messageHandler;
	ImageButton closeButton;
	TextView titleView;
	TextView emptyView;
	GridView gridView;
	Button searchButton;
	RadioGroup filterGroup;
	RadioButton onlineRadio, offlineRadio;
	BuddiesAdapter buddiesAdapter;
	/**
	 * Read once from the launching Intent; it decides whether replies are also forwarded to
	 * PlayScreen.
	 */
	boolean isFromTable = false;
	EditText searchField;
	int count = 0;

	AppConfig appState = AppConfig.getInstance();
	/**
	 * Replaced with a fresh list on every 1094 reply, so a reply with no entries leaves it empty.
	 */
	ArrayList<Message2> buddies = new ArrayList<Message2>();
	/**
	 * Either "friend" (own buddies) or "global" (search mode); it must be set before the reply
	 * arrives, because the 1094 branch passes it to the new adapter.
	 */
	String filterType = "friend";
	/**
	 * Holds the rid of the latest 509 reply.
	 */
	String receiverId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buddies);
		appState.tracker.open();
		isFromTable = this.getIntent().getBooleanExtra("isFromTable", false);
		appState.buddiesVisited = true;
		// The handler must exist before onResume registers it with EventHub, and initViews must
		// run before bindListeners, which uses gridView and closeButton.
		setupHandler();
		initViews();
		bindListeners();
		filterType = "friend";
		searchField = (EditText) findViewById(R.id.search);
		searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		final InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		searchField
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						// The search key only hides the keyboard; a search request is sent only
						// from searchButton. Returning false lets the default editor action still
						// run.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							getWindow().setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
							inputManager.hideSoftInputFromWindow(
									searchField.getWindowToken(), 0);

						}
						return false;
					}
				});

		searchField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Lower-cased with the default locale, so the adapter filters on lower-case text.
				String text = searchField.getText().toString()
						.toLowerCase(Locale.getDefault());
				// buddiesAdapter stays null until the first list reply arrives, and typing before it
				// filters nothing. Any exception from filtering closes this screen.
				try {
					if (buddiesAdapter != null)
						buddiesAdapter.filter(text);
				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}

			}
		});
		loadBuddies();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		// Closes the tracker that onCreate opened.
		appState.tracker.close();
		super.onPause();
	}


	/**
	 * The empty body goes out under ActionCodes.referral, the same code searchBuddies uses with
	 * its "un" and "type" fields. The loading dialog stays up until the 1094 branch dismisses it.
	 */
	private void loadBuddies() {
		new LoadingDialog("Loading...", Activity_Buddies.this, this);
		JSONObject friend = new JSONObject();
		EmitManager.send(friend, ActionCodes.referral);
	}
	/**
	 * Anonymous subclass whose overrides only log the location they receive, most of them writing
	 * "null" for a null one. The boolean overrides return true, and the three failure overrides
	 * that take an error also show a short toast naming error.name().
	 */
	private com.chartboost.sdk.b_2 chartboostListener = new com.chartboost.sdk.b_2() {

		@Override
		public boolean a(String location) {

			Log.i("Chartboost",
					"SHOULD REQUEST INTERSTITIAL '"
							+ (location != null ? location : "null"));
			return true;
		}

		@Override
		public boolean b(String location) {

			Log.i("Chartboost",
					"SHOULD DISPLAY INTERSTITIAL '"
							+ (location != null ? location : "null"));
			return true;
		}

		@Override
		public void c(String location) {

			Log.i("Chartboost",
					"DID CACHE INTERSTITIAL '"
							+ (location != null ? location : "null"));
		}

		@Override
		public void a(String location, com.chartboost.sdk.b.a_2.b_2 error) {

			Log.i("Chartboost",
					"DID FAIL TO LOAD INTERSTITIAL '"
							+ (location != null ? location : "null")
							+ " Error: " + error.name());
			Toast.makeText(
					getApplicationContext(),
					"INTERSTITIAL '" + location + "' REQUEST FAILED - "
							+ error.name(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void d(String location) {

			Log.i("Chartboost",
					"DID DISMISS INTERSTITIAL: "
							+ (location != null ? location : "null"));
		}

		@Override
		public void e(String location) {

			Log.i("Chartboost",
					"DID CLOSE INTERSTITIAL: "
							+ (location != null ? location : "null"));
		}

		@Override
		public void f(String location) {

			Log.i("Chartboost", "DID CLICK INTERSTITIAL: "
					+ (location != null ? location : "null"));
		}

		@Override
		public void g(String location) {

			Log.i("Chartboost",
					"DID DISPLAY INTERSTITIAL: "
							+ (location != null ? location : "null"));
		}

		// MORE APPS CALLBACKS

		@Override
		public boolean h(String string) {
			Log.i("Chartboost", "SHOULD REQUEST MORE APPS: "
					+ (string != null ? string : "null"));
			return true;
		}

		@Override
		public boolean j(String string) {
			Log.i("Chartboost", "SHOULD DISPLAY MORE APPS: "
					+ (string != null ? string : "null"));
			return true;
		}

		@Override
		public void b(String string, com.chartboost.sdk.b.a_2.b_2 error) {
			Log.i("Chartboost", "DID FAIL TO LOAD MOREAPPS "
					+ (string != null ? string : "null")
					+ " Error: " + error.name());
			Toast.makeText(
					getApplicationContext(),
					"MORE APPS REQUEST FAILED - "
							+ error.name(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void i(String string) {
			Log.i("Chartboost", "DID CACHE MORE APPS: "
					+ (string != null ? string : "null"));
		}

		@Override
		public void k(final String string) {
			Log.i("Chartboost", "DID DISMISS MORE APPS "
					+ (string != null ? string : "null"));
		}

		@Override
		public void l(String string) {
			Log.i("Chartboost", "DID CLOSE MORE APPS: "
					+ (string != null ? string : "null"));
		}

		@Override
		public void m(String string) {
			Log.i("Chartboost", "DID CLICK MORE APPS: "
					+ (string != null ? string : "null"));
		}

		@Override
		public void n(String string) {
			Log.i("Chartboost", "DID DISPLAY MORE APPS: "
					+ (string != null ? string : "null"));
		}

		@Override
		public void a(String location, com.chartboost.sdk.b.a_2.a_3 error) {

			Log.i("Chartboost",
					"DID FAILED TO RECORD CLICK "
							+ (location != null ? location : "null")
							+ ", error: " + error.name());
			Toast.makeText(
					getApplicationContext(),
					"FAILED TO RECORD CLICK "
							+ (location != null ? location : "null")
							+ ", error: " + error.name(), Toast.LENGTH_SHORT)
					.show();
		}

		// REWARDED VIDEO CALLBACKS

		@Override
		public boolean o(String location) {

			Log.i("Chartboost", String.format(
					"SHOULD DISPLAY REWARDED VIDEO: '%s'",
					(location != null ? location : "null")));
			return true;
		}

		@Override
		public void p(String location) {

			Log.i("Chartboost", String.format(
					"DID CACHE REWARDED VIDEO: '%s'",
					(location != null ? location : "null")));
		}

		@Override
		public void c(String location, com.chartboost.sdk.b.a_2.b_2 error) {

			Log.i("Chartboost", String
					.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s",
							(location != null ? location : "null"),
							error.name()));
			Toast.makeText(
					getApplicationContext(),
					String.format(
							"DID FAIL TO LOAD REWARDED VIDEO '%s' because %s",
							location, error.name()), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void q(String location) {

			Log.i("Chartboost", String.format(
					"DID DISMISS REWARDED VIDEO '%s'",
					(location != null ? location : "null")));
		}

		@Override
		public void r(String location) {

			Log.i("Chartboost", String.format(
					"DID CLOSE REWARDED VIDEO '%s'",
					(location != null ? location : "null")));
		}

		@Override
		public void s(String location) {

			Log.i("Chartboost", String.format(
					"DID CLICK REWARDED VIDEO '%s'",
					(location != null ? location : "null")));
		}

		@Override
		public void a(String location, int reward) {

			Log.i("Chartboost", String
					.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d",
							(location != null ? location : "null"), reward));
		}

		@Override
		public void t(String location) {

			Log.i("Chartboost", String.format(
					"DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));
		}

		@Override
		public void u(String location) {

			Log.i("Chartboost", String.format("WILL DISPLAY VIDEO '%s",
					location));
		}

	};

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@SuppressWarnings("deprecation")
	private void setupHandler() {
		// Built in onCreate on the main thread, so each branch runs on the UI thread and may touch
		// views directly. The branches are separate ifs and do not return early, so the forwarding
		// step at the end sees every message.
		messageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// buddy list response
				if (msg.what == 1094) {
					LoadingDialog.dismiss();
					try {

						// A getString or getLong on a missing key throws, which abandons the whole
						// rebuild. The grid then keeps its previous adapter, but buddies may
						// already hold a new partial list.
						JSONObject jsonObject = new JSONObject(msg.obj
								.toString());
						JSONArray jsonArray = jsonObject.getJSONObject(JsonKeys.data)
								.getJSONArray("ff");
						DebugLog.log("from buddy recnt friend responce::::"
								+ jsonObject);
						buddies = new ArrayList<Message2>();
						for (int i = 0; i < jsonArray.length(); i++) {
							// The empty text is hidden only if at least one entry exists; with
							// zero entries the loop never runs.
							emptyView.setVisibility(View.GONE);
							Message2 message = new Message2();
							message.setSender(jsonArray.getJSONObject(i)
									.getString(JsonKeys.sender));
							message.setTime(jsonArray.getJSONObject(i).getLong(
									JsonKeys.time));
							// read becomes true for any nonzero info.read, for example 1 or 2, and
							// false for 0.
							message.setRead(jsonArray.getJSONObject(i)
									.getJSONObject(JsonKeys.info)
									.getInt(JsonKeys.read) != 0);
							// optString yields "" for a missing subject instead of throwing,
							// unlike the other fields.
							message.setSubject(jsonArray.getJSONObject(i)
									.optString(JsonKeys.subject));
							message.setRecipient(jsonArray.getJSONObject(i)
									.getString(JsonKeys.recipient));
							message.setBody(jsonArray.getJSONObject(i)
									.getString(JsonKeys.body));
							buddies.add(message);
						}
						// The adapter is rebuilt even for an empty array and then detached by
						// showEmptyState. buddiesAdapter therefore stays non-null and
						// afterTextChanged filters a list with no entries.
						gridView.setAdapter(null);
						buddiesAdapter = new BuddiesAdapter(
								Activity_Buddies.this,
								R.layout.adapter_buddiesgrid, buddies,
								filterType);
						gridView.setAdapter(buddiesAdapter);
						if (jsonArray.length() == 0) {
							showEmptyState();
						}
					} catch (JSONException jex) {
						jex.printStackTrace();
					}
				}
				if (msg.what == 509) {

					// Sent before the reply is parsed, so it goes out even when "rid" is missing.
					EmitManager.send(new JSONObject(), "GGL");
					try {
						JSONObject dataObject = new JSONObject(msg.obj
								.toString());

						receiverId = dataObject.getString("rid");

						DebugLog.log("Reciver id:::" + receiverId);

						// Each launch 2000 ms later carries the rid of its own reply, even when a
						// second reply has replaced receiverId meanwhile.
						final String rid = receiverId;
						Handler delayHandler = new Handler();
						delayHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent(Activity_Buddies.this, Activity_GiftChip.class);
								intent.putExtra("rid", rid);
								startActivity(intent);
							}
						}, 2000);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (msg.what == 2532) {
					try {
						JSONObject object = new JSONObject(msg.obj.toString());
						EmitManager.send(object, ActionCodes.moveSeatPlayer);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// msg.obj is passed on unparsed as the profile extra; the loading dialog from the
				// request is closed first.
				if (msg.what == 1004) {
					try {
						LoadingDialog.dismiss();
						Intent intent = new Intent(Activity_Buddies.this,
								Activity_Profile.class);
						intent.putExtra(JsonKeys.profile, msg.obj.toString());
						intent.putExtra("FromDashboard", false);
						intent.putExtra("open", false);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (msg.what == 505) {
					try {
						JSONObject jsonObject = new JSONObject(msg.obj
								.toString());
						// The TO_USER_ID value becomes the buddy name that the confirmation dialog
						// later sends in removeBuddy.
						String title = jsonObject.getString(JsonKeys.TO_USER_ID)
								.toString();
						String content = jsonObject.getString(JsonKeys.body)
								.toString();
						showRemoveConfirm(title, content);
					} catch (JSONException e) {
						e.printStackTrace();

					}
				}
				if (msg.what == 2530) {
					try {
						JSONObject jsonObject = new JSONObject(msg.obj
								.toString());
						EmitManager
								.send(jsonObject, ActionCodes.achievementBadge);
						// The OK button of this dialog also finishes the activity.
						showMessage("Friend request sent successfully");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (msg.what == 1075) {
					try {
						LoadingDialog.dismiss();
						JSONObject jsonObject = new JSONObject(msg.obj
								.toString());
						// A true confirm shows the fixed remove question; otherwise the server's
						// own message is shown. Either dialog only dismisses itself.
						if (jsonObject.getBoolean(JsonKeys.confirm)) {
							showDialog("Remove!", "Are you sure you want to remove this buddy?", 1);
						} else {
							showDialog("Remove!", jsonObject.getString(JsonKeys.message), 0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// forward every message to the table screen when opened from it
				if (isFromTable) {
					if (PlayScreen.messageHandler != null) {
						Message msg2 = new Message();
						// A Message that is being dispatched cannot be sent again, so a copy with
						// the same what and obj is queued to PlayScreen.
						msg2.copyFrom(msg);
						PlayScreen.messageHandler.sendMessage(msg2);
					}
				}
				// Returning false lets the Handler's own handleMessage run as well; a plain
				// Handler does nothing there.
				return false;
			}
		});
	}

	/**
	 * Uses the deprecated two-argument setButton, which is why setupHandler suppresses deprecation
	 * warnings.
	 */
	private void showMessage(String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(Activity_Buddies.this)
				.create();
		alertDialog.setTitle("Message");
		alertDialog.setMessage(message);

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});

		alertDialog.show();
	}

	@Override
	protected void onResume() {
		// Registering before super.onResume means replies to requests sent from onCreate are
		// routed here once the screen is visible.
		EventHub.setHandler(messageHandler);
		EventHub.appContext = this;
		EventHub.activity = this;
		super.onResume();

		// When the server is flagged unavailable, the maintenance screen opens in a new task with
		// value 1 on top of this screen, which stays open.
		if (!PreferenceManager.isServerAvailable())
			openMaintenance(1);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void openMaintenance(int i) {
		Intent intent = new Intent(this, Maintenance.class);
		intent.putExtra("value", i);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private void initViews() {
		// One typeface from assets is shared by the title, radios, search button and empty text.
		Typeface type = Typeface.createFromAsset(getAssets(), "Font/Gloria.ttf");
		searchButton = (Button) findViewById(R.id.btn_search);
		searchButton.setOnClickListener(this);
		searchButton.setTypeface(type);
		// Hidden at start because the screen opens in friend mode; onCheckedChanged shows it only
		// in global mode.
		searchButton.setVisibility(View.INVISIBLE);
		filterGroup = (RadioGroup) findViewById(R.id.rg_online_offline);
		filterGroup.setOnCheckedChangeListener(this);
		closeButton = (ImageButton) findViewById(R.id.activity_buddies_closebtn);
		titleView = (TextView) findViewById(R.id.activity_buddies_title);
		titleView.setText("Friends");
		titleView.setTypeface(type);
		onlineRadio = (RadioButton) findViewById(R.id.rdb_online);
		onlineRadio.setTypeface(type);
		offlineRadio = (RadioButton) findViewById(R.id.rdb_offline);
		offlineRadio.setTypeface(type);
		gridView = (GridView) findViewById(R.id.activity_buddies_gridview);
		emptyView = (TextView) findViewById(R.id.text);
		// Stays hidden until a reply with no entries, or global mode, calls showEmptyState.
		emptyView.setVisibility(View.GONE);
		emptyView.setTypeface(type);
		gridView.setOnItemClickListener(this);
	}

	private void bindListeners() {
		gridView.setOnItemClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DebugLog.log("grid item click");
		Toast.makeText(getApplicationContext(), "You Clicked On position : ",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Detaching the adapter empties the grid, but buddiesAdapter keeps its reference.
	 */
	private void showEmptyState() throws JSONException {
		emptyView.setVisibility(View.VISIBLE);
		gridView.setAdapter(null);
	}

	public void showRemoveConfirm(String username, String message) {
		final String buddyName = username;
		AlertDialog.Builder builder = new AlertDialog.Builder(
				Activity_Buddies.this);
		builder.setTitle("Remove!");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		// Both buttons start with null listeners because getButton returns them only once the
		// dialog is shown; onShow then attaches the real handlers.
		builder.setMessage("Are you sure you want to remove this buddy?")
				.setCancelable(true).setPositiveButton("Remove", null)
				.setNegativeButton("Cancel", null);

		final AlertDialog dialog = builder.create();

		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialogInterface) {

				Button button = ((AlertDialog) dialog)
						.getButton(AlertDialog.BUTTON_POSITIVE);
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// The dialog is dismissed even when building the request throws.
						try {
							removeBuddy(buddyName);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}
				});

				Button negative = ((AlertDialog) dialog)
						.getButton(AlertDialog.BUTTON_NEGATIVE);

				negative.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						dialog.dismiss();

					}
				});

			}

		});
		dialog.show();

	}

	/**
	 * Only the OK button is wired, and it just dismisses; flag does not change the dialog.
	 */
	public void showDialog(String title, String message, int flag) {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				Activity_Buddies.this);
		builder.setTitle(title);
		builder.setMessage(message).setCancelable(true)
				.setPositiveButton("Ok", null);
		final AlertDialog dialog = builder.create();

		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialogInterface) {

				Button button = ((AlertDialog) dialog)
						.getButton(AlertDialog.BUTTON_POSITIVE);
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});

			}

		});
		dialog.show();

	}

	private void removeBuddy(String userName) throws JSONException {

		JSONObject object = new JSONObject();
		// The request sent under ActionCodes.revealBet carries only the buddy name taken from the
		// 505 reply.
		object.put(JsonKeys.buddy, userName);
		EmitManager.send(object, ActionCodes.revealBet);

		// reload the list once the server has processed the removal
		messageHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadBuddies();
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			// Resetting the heartbeat counter before closing matches onTouch, which resets it on
			// any touch.
			EventHub.heartbeatCount = 0;
			finish();
		}

		if (v == searchButton) {
			// Search always goes out as "global", whichever radio is selected.
			this.searchBuddies("global");
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the touch still reaches the view's normal handling.
		EventHub.heartbeatCount = 0;
		return false;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rdb_online:
			// Global mode starts with an empty grid; results appear only after searchButton sends
			// a request and the reply builds an adapter with "global".
			filterType = "global";
			searchButton.setVisibility(View.VISIBLE);
			onlineRadio.setButtonDrawable(R.drawable.select_all_btn1);
			offlineRadio.setButtonDrawable(R.drawable.select_all_btn);
			// Clearing the text fires afterTextChanged, which filters with "".
			searchField.setText("");
			try {
				showEmptyState();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		case R.id.rdb_offline:
			searchButton.setVisibility(View.INVISIBLE);
			// filterType is set before loadBuddies, so the rebuilt adapter is in friend mode.
			filterType = "friend";
			loadBuddies();
			offlineRadio.setButtonDrawable(R.drawable.select_all_btn1);
			onlineRadio.setButtonDrawable(R.drawable.select_all_btn);
			break;

		}
	}

	private void searchBuddies(String type) {
		try {
			String userName = searchField.getText().toString();
			// At least two characters are required: "a" only shows a toast, while "ab" is sent.
			// The text is not trimmed, so two spaces also pass.
			if (userName.length() > 1) {
				new LoadingDialog("Loading...", Activity_Buddies.this, this);
				JSONObject friend = new JSONObject();
				friend.put("un", userName);
				friend.put("type", type);
				// The reply dismisses the loading dialog opened above only if it arrives as a 1094
				// message.
				EmitManager.send(friend, ActionCodes.referral);
			} else {
				Toast.makeText(getApplicationContext(),
						"Enter Atleast 2 charcter ", Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
