/*
 * Runs a chat screen in two modes, chosen by the launching intent. In table mode, typed text or a
 * tapped canned phrase is wrapped in JSON and handed to PlayScreen.messageHandler, with message
 * code 1068 for private messages and 1057 for public ones, and the screen then closes. In buddy
 * mode, each message is emitted under ActionCodes.friendMessage and also appended to a local JSON
 * history that is redrawn in place. On every resume the activity registers its Handler with
 * EventHub. That Handler rebuilds the buddy history, closes the screen when the local user's id
 * arrives in a data object, and, when opened from the table, copies each message on to PlayScreen.
 */
package com.daltalin.ralvolin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import adapters.ChatAdapter;
import adapters.LabelValueAdapter;

import app.model.KeyValue;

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
import utils.PreferenceManager;

public class Chat_screen extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	EditText messageInput;
	ListView historyList, phraseList;
	ImageView sendButton;
	LinearLayout phraseListLayout, backLayout;
	Handler messageHandler;
	TextView chatTitle1, chatTitle2;

	/**
	 * Set once from the intent extras in onCreate. isBuddyChat decides between the direct-message
	 * path and the table path in every send and history routine.
	 */
	boolean isPrivate = false, isBuddyChat = false, isFromTable = false;

	LabelValueAdapter historyAdapter;
	ChatAdapter jsonHistoryAdapter;
	MessageListAdapter phraseAdapter;

	AppConfig chatPhrases = AppConfig.getInstance();
	/**
	 * Filled in onCreate with a copy of PlayScreen.chatMessages' entries, so items later added to
	 * PlayScreen's list do not appear here.
	 */
	ArrayList<KeyValue> chatMessages = new ArrayList<KeyValue>();
	String userTag;
	String targetUserId = "";
	/**
	 * Buddy-mode history. In this class it starts empty for each activity instance and grows only
	 * in sendChatMessage.
	 */
	JSONArray chatHistory = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_screen);

		DebugLog.log("From chat class.............");

		isBuddyChat = getIntent().getBooleanExtra("buddyChat", false);
		isFromTable = getIntent().getBooleanExtra("isFromTable", false);
		isPrivate = getIntent().getBooleanExtra("private", false);
		// Null when the extra is absent. The table-mode send paths add it to a private message
		// only when it is non-null and non-empty.
		targetUserId = getIntent().getStringExtra(JsonKeys.toUserId);

		initHandler();
		// Views must be bound before any history or phrase adapter is attached, because those
		// methods dereference historyList and phraseList.
		bindViews();

		if (!isBuddyChat) {
			// PlayScreen.chatMessages is a shared static list, and null is treated as no earlier
			// table chat.
			if (PlayScreen.chatMessages != null) {
				chatMessages.addAll(PlayScreen.chatMessages);
			}
			showLocalHistory();
		} else {
			showJsonHistory();
		}

		showPhraseList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard when the screen loses focus, so it does not stay open over the
		// next screen.
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
	}

	private void initHandler() {
		messageHandler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				// Code 1072 rebuilds the buddy history adapter, and code 1009 carries a JSON
				// string that onServerMessage inspects.
				if (msg.what == 1072) {
					showJsonHistory();
				}
				if (msg.what == 1009) {
					onServerMessage(msg.obj.toString());
				}

				// Forward every message to the table screen when opened from there
				if (isFromTable) {
					if (PlayScreen.messageHandler != null) {
						Message message = new Message();
						// A fresh Message is needed because the one being dispatched is still in
						// use and cannot be sent again; copyFrom duplicates its fields into the
						// new one.
						message.copyFrom(msg);
						PlayScreen.messageHandler.sendMessage(message);
					}
				}
				// Returning false lets the Handler's own handleMessage run as well, which does
				// nothing for a plain Handler.
				return false;
			}
		});
	}

	private void onServerMessage(String msg) {
		try {
			// Expects an object nested under the data key. A parse failure or a missing key falls
			// into the empty catch and leaves the screen open.
			JSONObject jsonObject = new JSONObject(msg)
					.getJSONObject(JsonKeys.data);
			if (jsonObject.has(JsonKeys.userId)) {
				String userId = jsonObject.getString(JsonKeys.userId);
				// Closes the chat only when data.userId equals the local
				// PreferenceManager.getUserId(); any other id is ignored.
				if (userId.equals(PreferenceManager.getUserId())) {

					finish();
				}
			}
		} catch (Exception ex) {
		}
	}

	private void showJsonHistory() {
		// Each call builds a new ChatAdapter over the same chatHistory array, so the list shows
		// every entry appended so far.
		jsonHistoryAdapter = new ChatAdapter(this, R.layout.adapter_chat_history, targetUserId, chatHistory);
		historyList.setAdapter(jsonHistoryAdapter);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registers this activity and its handler with EventHub on every resume, so incoming
		// events reach this screen while it is in front.
		EventHub.appContext = this;
		EventHub.activity = this;
		EventHub.setHandler(messageHandler);

		// Checked on every resume. When the server is marked offline, the maintenance screen is
		// started with value 1 and this activity is not finished.
		if (!PreferenceManager.isServerOnline()) {
			this.openMaintenance(1);
		}
	}

	private void openMaintenance(int value) {
		Intent Maintenance_intent = new Intent(this, Maintenance.class);
		Maintenance_intent.putExtra("value", value);
		Maintenance_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Maintenance_intent);

	}

	private void showLocalHistory() {
		historyAdapter = new LabelValueAdapter(this,
				R.layout.adapter_chat_history, chatMessages);
		historyList.setAdapter(historyAdapter);
	}

	private void bindViews() {

		DebugLog.log("Find view by id");

		// The same Gloria asset font is applied to the titles, the input field and each phrase
		// row.
		Typeface tf = Typeface.createFromAsset(getAssets(), "Font/Gloria.ttf");
		chatTitle1 = (TextView) findViewById(R.id.chat_title1);
		chatTitle2 = (TextView) findViewById(R.id.chat_title2);
		chatTitle1.setTypeface(tf);
		chatTitle2.setTypeface(tf);
		historyList = (ListView) findViewById(R.id.history);

		backLayout = (LinearLayout) findViewById(R.id.layout123);
		backLayout.setOnClickListener(this);

		phraseListLayout = (LinearLayout) findViewById(R.id.layout_list);

		messageInput = (EditText) findViewById(R.id.text);
		// The IME send action is turned into a click on the send button, so keyboard send and a
		// button tap both go through onClick.
		messageInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
		messageInput.setTypeface(tf);
		// Direct messages are capped at 140 characters, while table chat input gets no length
		// filter.
		if (isBuddyChat) {
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(140);
			messageInput.setFilters(FilterArray);
		}
		messageInput
				.setOnEditorActionListener(new EditText.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						if (actionId == EditorInfo.IME_ACTION_SEND) {
							sendButton.performClick();
							handled = true;
						}
						return handled;
					}
				});
		// Touching the input clears the phrase list adapter in onTouch, which removes the canned
		// phrases while typing.
		messageInput.setOnTouchListener(this);

		phraseList = (ListView) findViewById(R.id.listView1);
		phraseList.setOnItemClickListener(Chat_screen.this);

		sendButton = (ImageView) findViewById(R.id.send_btn);
		sendButton.setOnClickListener(this);

		// Tapping any history row only closes the screen.
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				finish();
			}
		});
	}

	public void showPhraseList() {
		try {
			DebugLog.log("open list....");
			// Built from the static AppConfig.cannedPhrases. onItemClick indexes that same array
			// by row position, so row order must match the array.
			phraseAdapter = new MessageListAdapter(getApplicationContext(),
					AppConfig.cannedPhrases);
			phraseListLayout.setVisibility(View.VISIBLE);

			phraseList.setAdapter(phraseAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		group.getCheckedRadioButtonId();
	}

	public void onClick(View v) {
		// Only an exactly empty field is skipped; text made of spaces passes this test.
		if (v == sendButton && !messageInput.getText().toString().equals("")) {
			try {
				// A message that fails the filter is still sent, but with a fixed placeholder in
				// place of its text.
				boolean clean = isClean(messageInput.getText().toString());

				if (!isBuddyChat) {
					JSONObject jsonObject = new JSONObject();
					Message message = new Message();
					if (isPrivate) {
						// Private table messages use code 1068 and may carry the target id, while
						// public ones use code 1057 and hold only the text.
						message.what = 1068;

						if (targetUserId != null && !targetUserId.equals("")) {
							jsonObject.put(JsonKeys.userId, targetUserId);
						}

					} else {
						message.what = 1057;
					}
					if (clean) {
						jsonObject.put("msg", messageInput.getText().toString());
					}else {
						jsonObject
								.put("msg", "......");
					}
					// The JSON goes to PlayScreen.messageHandler as a string, and the chat closes
					// right after handing it over.
					message.obj = jsonObject.toString();
					PlayScreen.messageHandler.sendMessage(message);
					finish();
				} else {
					String msg = messageInput.getText().toString();
					if (!clean) {
						msg = "......";
					}
					// Buddy mode keeps the screen open, clears the field, and appends the message
					// to the visible history.
					messageInput.setText("");
					sendChatMessage(targetUserId, msg, userTag);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (v == backLayout) {
			finish();
		}
	}

	/**
	 * Uses the same routing as onClick, but sends the canned phrase at the tapped row position
	 * without passing it through isClean.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		try {

			if (!isBuddyChat) {
				JSONObject jsonObject = new JSONObject();
				Message message = new Message();
				if (isPrivate) {
					message.what = 1068;

					if (targetUserId != null && !targetUserId.equals("")) {
						jsonObject.put(JsonKeys.userId, targetUserId);
					}

				} else {
					message.what = 1057;
				}
				jsonObject.put("msg", chatPhrases.cannedPhrases[arg2].toString());
				message.obj = jsonObject.toString();
				PlayScreen.messageHandler.sendMessage(message);
				finish();
			} else {
				String msg = chatPhrases.cannedPhrases[arg2];
				// In buddy mode the screen stays open and the input field is left as it was.
				sendChatMessage(targetUserId, msg, userTag);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Emits the body under ActionCodes.friendMessage, then appends a local copy with sender name
	 * "You" to chatHistory and redraws the list.
	 */
	private void sendChatMessage(String userId, String msg, String userNumber)
			throws JSONException {
		DebugLog.log("Send User ID : " + userId);
		DebugLog.log("Send Message : " + msg);

		JSONObject body = new JSONObject();
		try {
			body.put(JsonKeys.receiverId, userId);
			body.put(JsonKeys.message, msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EmitManager.send(body, ActionCodes.friendMessage);
		JSONObject joTemp = new JSONObject();
		// The local entry uses the targetUserId field rather than the userId parameter; both
		// callers pass targetUserId, so the two match.
		joTemp.put(JsonKeys.toUserId, targetUserId);
		joTemp.put(JsonKeys.senderName, "You");
		joTemp.put(JsonKeys.message, msg);
		joTemp.put(JsonKeys.fromUserId, PreferenceManager.getUserId());
		chatHistory.put(joTemp);
		showJsonHistory();
	}

	/**
	 * Trims the text and compares it with each blocked entry, ignoring case. Only a message equal
	 * to an entry as a whole is rejected, so " kill " fails but "kill it" passes.
	 */
	private boolean isClean(String str) {
		str = str.trim();
		String[] blockedWords = { "Fuck", "Shit", "Damn", "Nigga", "Nigger",
				"Cracker", "Cracka", "Craccer", "Hoe", "Ass", "Gay", "Faggot",
				"Pussy", "Fucker", "Bitch", "Suck my dick", "Kill", "Murder",
				"Rape", "Slut", "Cunt", "Asshole", "Tramp", "Kiss my ass",
				"Die", "Dike", "Butch", "Whitey", "Honkey", "Porch monkey",
				"Fucking", "Wetback", "Nig" };
		int matchCount = 0;
		for (int i = 0; i < blockedWords.length; i++) {
			if (blockedWords[i].toLowerCase().equals(str.toLowerCase())) {
				if (blockedWords[i].toUpperCase().equals(str.toUpperCase())) {
					matchCount++;
				}
			}
		}

		// Returns true when no entry matched.
		return matchCount <= 0;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// A touch on the message input, the only view registered here, resets
		// EventHub.heartbeatCount to zero.
		EventHub.heartbeatCount = 0;
		if (v == messageInput) {
			phraseList.setAdapter(null);
		}

		// Returning false leaves normal touch handling, such as focus and cursor placement, to the
		// EditText.
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	/**
	 * Works on a cloned array, so later changes to AppConfig.cannedPhrases are not shown until
	 * showPhraseList builds a new adapter.
	 */
	class MessageListAdapter extends BaseAdapter {
		Context context;
		String[] phrases;
		LayoutInflater inflater;
		ViewHolder holder;

		MessageListAdapter(Context context, String[] resource) {
			phrases = new String[resource.length];
			phrases = resource.clone();
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return phrases.length;
		}

		public Object getItem(int position) {
			return phrases[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Typeface tf = Typeface.createFromAsset(getAssets(),
					"Font/Gloria.ttf");
			// New rows are inflated once and tagged with their holder. Recycled rows reuse the
			// tagged holder, so only the text is set for each position.
			holder = new ViewHolder();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.chatadapter_listview,
						null);
				holder.messageText = (TextView) convertView
						.findViewById(R.id.chatList_text);
				holder.messageText.setTypeface(tf);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.messageText.setText("" + phrases[position]);

			return convertView;
		}

		class ViewHolder {
			TextView messageText;
		}
	}
}
