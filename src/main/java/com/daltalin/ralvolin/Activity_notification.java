package com.daltalin.ralvolin;

import app.model.StoreItem;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import adapters.NotificationAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppConfig;
import utils.ActionCodes;
import utils.DebugLog;
import utils.EmitManager;
import utils.EventHub;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.PreferenceManager;

/**Activity for displaying INBOX messages
* <p>Displays inbox messages like Invites,gifts,tournaments notifications</p>
* @see Activity
*/
public class Activity_notification extends BaseActivity implements View.OnClickListener {
	/** listview for displaying notifications */
	ListView listView;
	/** Adapter for notification list view */
	NotificationAdapter adapter;
	/** TextView for displaying "header" on the Title Bar */
	TextView headerText;
	/** TextView for displaying "nodata" if no notifications found */
	TextView noDataText;
	/** Button for closing the notifications screen */
	ImageButton closeButton;
	/** Handler receiving server and list item messages for this screen */
	public Handler handler;
	/** Boolean value for checking gift notification shown or not? */
	boolean	giftShown = false;
	/** Boolean value for checking buddy notification shown or not? */
	boolean	buddyShown = false;
	/** Boolean value for checking notification shown or not? */
	boolean	notificationShown = false;
	/** Boolean value for checking request from play screen or not? */
	boolean	fromTable;
	/** Boolean value for checking request from Tournament or not? */
	boolean	fromTournament;
	
	/** Index value for adding in list */
	int	selectedIndex;
	/** Whether the user left the table to go to the row at selectedIndex */
	boolean	leaveAsked;
	/** ArrayList contains all notifications objects in notifications*/
	ArrayList<StoreItem> items = new ArrayList<StoreItem>();
	/** ArrayList reserved for buddy notifications*/
	ArrayList<StoreItem> buddyItems = new ArrayList<StoreItem>();
	/** ArrayList reserved for gift notifications*/
	ArrayList<StoreItem> giftItems = new ArrayList<StoreItem>();
	/** Shared application state */
	AppConfig gameState = AppConfig.getInstance();

	/**
    *Method called when activity is created
    *<p> initialize variables</p>
    */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inbox);
		fromTable=getIntent().getBooleanExtra("isFromTable",false);
		try {
			// Any exception while reading this extra is caught, leaving fromTournament false
			// without stopping screen setup.
			fromTournament=getIntent().getBooleanExtra("isFromTournament", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Views are bound before the handler is created, since handled messages write to listView,
		// noDataText and closeButton.
		bindViews();
		setupHandler();
		// When opened over a table, the shared popup and inbox flags stay untouched and Dashboard
		// is not notified.
		if(!fromTable){
			gameState.popupOpen=true;
			gameState.inboxOpen=true;
			Dashboard.messageHandler.sendEmptyMessage(2526);
		}
	}

	private void setupHandler() {
		handler=new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				// Message 1009 is handled by two blocks in this order: first the close check and
				// tournament notice, then the join below, which runs only for the user's own leave
				// asked from a row's Go (closeIfTableLeft has then called finish).
				if((msg.what==1009)){
					System.out.println("IIIISSSS::::"+fromTable);
					DebugLog.log("LEAVETABLE =1");
					closeIfTableLeft(msg.obj.toString());
					try {
						JSONObject json=new JSONObject(msg.obj.toString());
						// The tournament notice goes out only when data has neither "type" nor
						// "noChips", and only for screens opened from Tournament while its handler
						// exists.
						if((!json.getJSONObject(JsonKeys.data).has("type")) && (!json.getJSONObject(JsonKeys.data).has("noChips"))){
							if(fromTournament){
								if(Tournament.handler!=null){
									Message msg1=new Message();
									msg1.what=2523;
									msg1.arg1=1;
									Tournament.handler.sendMessage(msg1);
								}
							}
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// 1054 carries the notification list. The loading dialog opened by
				// requestNotifications is closed before parsing.
				if (msg.what == 1054) {
					LoadingDialog.dismiss();
					parseNotifications(msg.obj.toString());
				}
				if ((msg.what == 1009) && isFinishing() && leaveAsked) {
					DebugLog.log("LEAVETABLE 2");
					try {
						// This uses the index stored by the row message whose Go asked for the leave.
						joinTournamentItem(selectedIndex);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				// For 2536, 2534, 2540 and 1056, arg1 is the row position in items and is kept in
				// selectedIndex.
				if((msg.what==2536)){
					selectedIndex=msg.arg1;
					try {
						respondToInvite(selectedIndex, "dec");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if((msg.what==2534)){
					selectedIndex=msg.arg1;
					try {
						respondToInvite(selectedIndex, JsonKeys.accept);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if(msg.what==2540){
					try {
						selectedIndex=msg.arg1;
						DebugLog.log("Accept Button From notification");
						acceptGift(selectedIndex);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				if((msg.what==1056)){
					try {
						DebugLog.log("Go Button click from Notification");
						selectedIndex=msg.arg1;
						goToItem(selectedIndex);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				// When opened from a table, every message, handled or not, is also passed to
				// PlayScreen. Only what and obj are copied, so arg1 is dropped.
				if(fromTable){
					if(PlayScreen.messageHandler != null){
						Message msg1= new Message();
						msg1.what= msg.what;
						msg1.obj= msg.obj;
						PlayScreen.messageHandler.sendMessage(msg1);
					}
				}
				return false;
			}
		});
	}

	/**
	 * Closes this screen only when data.userId equals the signed-in user's id. Unparsable input or
	 * a missing data object is ignored.
	 */
	private void closeIfTableLeft(String obj) {
		try {
			JSONObject json= new JSONObject(obj).getJSONObject(JsonKeys.data);
			if(json.has(JsonKeys.userId)){
				if(json.getString(JsonKeys.userId).equals(PreferenceManager.getUserId())){
					this.finish();
				}
			}
		} catch (Exception e) {
		}
		
	}

	/**
    * Method for Parsing the data in the response obtained from server
    *@param msg ----String object received from response in Json format
    */
	protected void parseNotifications(String msg) {
		// A row missing any key read below throws and ends the parse before the adapter is
		// replaced, and the rows shown stay those in items.
		ArrayList<StoreItem> shown = items;
		try {
			JSONObject obj = new JSONObject(msg);
			JSONArray array = obj.getJSONArray(JsonKeys.data);
			// An empty array keeps the earlier lists and adapter and only shows the no-data text.
			if (array.length()>0) {
				items = new ArrayList<StoreItem>();
				buddyItems = new ArrayList<StoreItem>();
				giftItems = new ArrayList<StoreItem>();
				notificationShown = buddyShown = giftShown = false;
				for (int i = 0; i < array.length(); i++) {
					
					String listType = array.getJSONObject(i).getString("t");
					
					StoreItem item = new StoreItem();
					StoreItem buddyItem = new StoreItem();
					StoreItem giftItem = new StoreItem();
					if(listType.equalsIgnoreCase(JsonKeys.typeTableInvite))
					{
						// The shown flags are reset on each load, so only the first row of each kind
						// is marked purchased.
						if(!notificationShown)
						{
							notificationShown = true;
							item.setPurchased(true);
						}
						else{
							item.setPurchased(false);
						}
						
						item.setTitle(array.getJSONObject(i).getString("t"));
						item.setDescription(array.getJSONObject(i).getString(JsonKeys.id));
						item.setRank(array.getJSONObject(i).getInt(JsonKeys.rank));
						item.setThumbnail(array.getJSONObject(i).getString("sp"));
						item.setCategory(array.getJSONObject(i)
								.getString(JsonKeys.category));
						item.setPreview(array.getJSONObject(i).getString(JsonKeys.preview));
						items.add(item);
						DebugLog.log("Notification Array::"+items);
					}
					
					// Buddy and gift rows also go into items, not into buddyItems or giftItems, so
					// adapter positions index one mixed list.
					if(listType.equalsIgnoreCase(JsonKeys.typeBuddyRequest))
					{
						
						
						if(!buddyShown)
						{
							buddyShown = true;
							buddyItem.setPurchased(true);
						}
						else{
							buddyItem.setPurchased(false);
						}
						buddyItem.setTitle(array.getJSONObject(i).getString("t"));
						buddyItem.setDescription(array.getJSONObject(i).getString(JsonKeys.id));
						buddyItem.setThumbnail(array.getJSONObject(i).getString("pp"));
						buddyItem.setPreview(array.getJSONObject(i).getString(JsonKeys.name));
						buddyItem.setImage(array.getJSONObject(i).getString(JsonKeys.senderId));
						items.add(buddyItem);
						DebugLog.log("Buddy Array::"+buddyItems);
					}
					
					
					// Gift rows match the literal "Gifts", ignoring case.
					if(listType.equalsIgnoreCase("Gifts"))
					{
						giftItem.setTitle(array.getJSONObject(i).getString("t"));
						giftItem.setDescription(array.getJSONObject(i).getString(JsonKeys.id));
						if(!giftShown)
						{
							giftShown = true;
							giftItem.setPurchased(true);
						}
						else{
							giftItem.setPurchased(false);
						}
						giftItem.setThumbnail(array.getJSONObject(i).getString("sp"));
						giftItem.setPreview(array.getJSONObject(i).getString("sn"));
						giftItem.setImage(array.getJSONObject(i).getString(JsonKeys.senderId));
						giftItem.setLevel(array.getJSONObject(i).getInt("gprice"));
						giftItem.setLink(array.getJSONObject(i).getString("gimage"));
						giftItem.touch(array.getJSONObject(i).getString("giftId"));
						items.add(giftItem);
						DebugLog.log("gift Array::"+giftItems);
					}
					
				}
				
			ArrayList<StoreItem> all = new ArrayList<StoreItem>();
			
			if(items.size() > 0)
			{
				all.addAll(items);
				// The adapter is given items itself, so the positions in its messages index the
				// same list used by acceptGift, respondToInvite and goToItem.
				adapter = new NotificationAdapter(
				 Activity_notification.this,
				 R.layout.adapter_notification, items, handler,JsonKeys.typeTableInvite);
				listView.setAdapter(adapter);
			}
				DebugLog.log("all Array::"+all);
				noDataText.setVisibility(View.GONE);
			} else {
				noDataText.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			items = shown;
			e.printStackTrace();
		}
	}
	
	
	public void acceptGift(int pos){
		// Each row action lowers the shared request count by one before the item lookup, so an
		// out-of-range position still decrements it.
		AppConfig.requestCount--;
		DebugLog.log("Giftaccept()");
		StoreItem item=items.get(pos);
		DebugLog.log("OOBBJJEECCT:::::::"+item);
		DebugLog.log("OOBBJJEECCT _id:::::::"+item.getDescription());
		sendGiftAccept(item);
		
		
	}

	private void sendGiftAccept(StoreItem item) {
		try {
			DebugLog.log("handegiftaccept4");
			JSONObject json= new JSONObject();
			json.put(JsonKeys.id, item.getDescription());
			EmitManager.send(json, ActionCodes.hallRequest);
			// Closing goes through the close button's listener, which finishes the activity. It is
			// skipped if building or sending throws.
			closeButton.callOnClick();
		} catch (Exception e) {
		}
		
	}
	
	protected void respondToInvite(int pos,String action) throws JSONException{
		AppConfig.requestCount--;
		StoreItem item=items.get(pos);
		DebugLog.log("OOBBJJEECCT:::::::"+item);
		DebugLog.log("OOBBJJEECCT _id:::::::"+item.getDescription());
		DebugLog.log("OOBBJJEECCT name:::::::"+item.getPreview());
		DebugLog.log("OOBBJJEECCT sender id:::::::"+item.getImage());
		sendInviteResponse(item, action);
		
		
	}
	
	
	private void sendInviteResponse(StoreItem item, String action) {
		
		// "accept" sends accept=1 and "dec" sends accept=0. Any other action sends nothing and
		// keeps the screen open.
		if(action.equalsIgnoreCase(JsonKeys.accept)){
			try {
				JSONObject json=new JSONObject();
				json.put(JsonKeys.id, item.getDescription());
				json.put(JsonKeys.senderId, item.getImage());
				json.put(JsonKeys.name, item.getPreview());
				json.put(JsonKeys.accept, 1);
				EmitManager.send(json, ActionCodes.hallRequest);
				this.closeButton.callOnClick();
			} catch (Exception e) {
			}
			
		}else if (action.equalsIgnoreCase("dec")) {
			try {
				JSONObject json=new JSONObject();
				json.put(JsonKeys.id, item.getDescription());
				json.put(JsonKeys.senderId, item.getImage());
				json.put(JsonKeys.name, item.getPreview());
				json.put(JsonKeys.accept, 0);
				EmitManager.send(json, ActionCodes.hallRequest);
				this.closeButton.callOnClick();
			} catch (Exception e) {
			}
			
		}
		
	}

	protected void goToItem(int pos) throws JSONException{
		AppConfig.requestCount--;
		openTableItem(items.get(pos));
	}
	
	protected void joinTournamentItem(int pos) throws JSONException{
		AppConfig.requestCount--;
		StoreItem item=items.get(pos);
		sendTournamentSignal(item);
	}
	
	private void openTableItem(StoreItem item) throws JSONException {
		JSONObject json= new JSONObject();
		try {
			// From outside a table, the item id goes to a new PlayScreen as a hallRequest and this
			// screen closes.
			if(!fromTable){
			json.put(JsonKeys.id, item.getDescription());
			Intent transIntent = new Intent(
					Activity_notification.this, PlayScreen.class);
			transIntent.putExtra(JsonKeys.data, json.toString());
			transIntent.putExtra(ActionCodes.requestKey,ActionCodes.hallRequest);
			startActivity(transIntent);
			overridePendingTransition(android.R.anim.fade_in, 0);
			finish();
			}else{
				// At a table, an item in the same category as the current table is sent directly
				// with accept=0. Any other category first asks whether to leave the current table.
				if(item.getCategory().equals(AppConfig.tableManager.getInstance().getCode())){
					try {
						json.put(JsonKeys.id, item.getDescription());
						json.put(JsonKeys.accept, 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					EmitManager.send(json, ActionCodes.hallRequest);
					finish();
				}
				else{
					showConfirmDialog("Ok", "Cancel", "Quit!","Are you sure you want to quit this game?",1); 
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void sendTournamentSignal(StoreItem item) throws JSONException {
		JSONObject json= new JSONObject();
		json.put(JsonKeys.id, item.getDescription());
		Message msg=new Message();
		// PlayScreen gets 8021 before Dashboard gets 8022 with the id. PlayScreen.messageHandler is read
		// without a null check, so when it is null nothing is sent and the exception reaches the
		// caller.
		msg.what=8021;
		PlayScreen.messageHandler.sendMessage(msg);

		Message msgi = new Message();
		msgi.what = 8022;
		msgi.obj=json;
		Dashboard.messageHandler.sendMessage(msgi);
		finish();
	}


	private void bindViews() {
		Typeface type = Typeface.createFromAsset(getAssets(),
				"Font/Gloria.ttf");
		headerText = (TextView) findViewById(R.id.Notication_headerText);
		headerText.setTypeface(type);
		listView = (ListView) findViewById(R.id.Notification_listView);
		closeButton = (ImageButton) findViewById(R.id.Notification_close);
		closeButton.setOnClickListener(this);
		noDataText=(TextView) findViewById(R.id.Notification_nodata);
		noDataText.setTypeface(type);
		noDataText.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			finish();
		}
	}
	
	public void showConfirmDialog(String pos,String neg,String tit,String msg,final int type){
		AlertDialog.Builder dialog=new AlertDialog.Builder(Activity_notification.this);
		dialog.setTitle(tit);
		dialog.setMessage(msg);
		dialog.setPositiveButton(pos, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only type 1 sends leaveTable and adds a negative button. Other types show a
				// single button that just closes the dialog.
				if(type==1){
					leaveAsked = true;
					EmitManager.send(new JSONObject(), ActionCodes.leaveTable);
				}
				dialog.cancel();
			}
		});
		if(type==1)
		dialog.setNegativeButton(neg, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		dialog.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registers this screen and its handler with EventHub so replies reach this handler.
		EventHub.appContext=this;
		EventHub.activity=this;
		EventHub.setHandler(handler);
		// The list is requested on every resume, not only on create. The request goes out before
		// the server check below.
		requestNotifications();
		if(!PreferenceManager.isServerAvailable()){
			openMaintenance(1);
		}
	}
	
	private void requestNotifications() {
		new LoadingDialog("Loading...", this, this);
		EmitManager.send(new JSONObject(), ActionCodes.newRoundData);
	}
	
	private void openMaintenance(int flow) {
		Intent intent= new Intent(this,Maintenance.class);
		intent.putExtra("value", flow);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
