/*
 * Shows the user's friends in a grid, lets them search, select one, several or all, and sends a
 * game invitation to the selected ids. A friend list is requested from the server on start and
 * again whenever the online/offline radio choice changes. Replies arrive as messages on the static
 * handler and fill two groups of parallel arrays: the full list and the currently displayed,
 * possibly filtered, list. Each selection change rebuilds the grid adapter from the displayed
 * arrays. The invite button sends only the displayed entries whose flags are set, and the success
 * reply closes the screen.
 */
package com.daltalin.ralvolin;

import android.annotation.SuppressLint;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import adapters.InviteAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ActionCodes;
import utils.AppConfig;
import utils.DebugLog;
import utils.EmitManager;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.PreferenceManager;

public class Invite_playscreen extends BaseActivity implements OnClickListener,OnItemClickListener,OnCheckedChangeListener,RadioGroup.OnCheckedChangeListener{
   
	
	/**
	 * Static so that other code can post server replies here; it is replaced on each creation and
	 * registered with the shared preferences in onResume.
	 */
	public static Handler messageHandler;
	
	TextView titleText,messageText;
	ImageButton closeButton;
	EditText searchField;
	CheckBox selectAllBox;
	GridView friendGrid;
	Button inviteButton;
	
	RadioGroup onlineOfflineGroup;
	RadioButton onlineButton,offlineButton;
	
	/**
	 * The friend* arrays hold the whole list from the last server reply, and the display* arrays
	 * hold what the grid shows; entries at the same index in one group describe the same friend.
	 */
	String[] friendNames,friendPhotos,friendIds, onlineFlags,displayNames,displayIds,displayPhotos;
	/**
	 * initialSelections runs parallel to the full friend arrays and selected runs parallel to the
	 * display arrays; the grid and the invite button both read selected.
	 */
	boolean[] initialSelections, selected;
	
	/**
	 * Indexes into the full friend arrays of the names matching the current search text, rebuilt
	 * on every keystroke.
	 */
	ArrayList<Integer> matchIndexes;
	InviteAdapter friendAdapter;
	
	AppConfig userData = AppConfig.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.invite_playscreen);
		
		matchIndexes = new ArrayList<Integer>();
		
		initViews();
		initHandler();
		
		// The grid stays empty until the handler receives the 1051 reply and calls loadFriends.
		requestFriendList("global");
	}


	@Override
	public void onStart() {
		super.onStart();
		
	}


	@Override
	public void onStop() {
		super.onStop();
	}

	/*
	 * Function for initialization of all view in the UI
	 * */
	private void initViews() {
		Typeface font = Typeface.createFromAsset(getAssets(), "Font/Gloria.ttf");
		titleText = (TextView)findViewById(R.id.invite_frds_title);
		titleText.setTypeface(font);
		messageText = (TextView) findViewById(R.id.text);
		messageText.setVisibility(View.GONE);
		messageText.setTypeface(font);
		closeButton = (ImageButton)findViewById(R.id.closebtn12);
		
		searchField = (EditText)findViewById(R.id.search);
		
		selectAllBox = (CheckBox)findViewById(R.id.select_all);
		selectAllBox.setTypeface(font);
		
		friendGrid = (GridView)findViewById(R.id.gridview);
		friendGrid.setOnItemClickListener(this);
		
		inviteButton = (Button)findViewById(R.id.invite_frds);
		inviteButton.setTypeface(font);
		
		 onlineOfflineGroup  = (RadioGroup)findViewById(R.id.rg_online_offline);
		 
		 onlineOfflineGroup.setOnCheckedChangeListener(this);
		
		inviteButton.setOnClickListener(this);
		selectAllBox.setOnCheckedChangeListener(this);
		closeButton.setOnClickListener(this);
		
		
		onlineButton  = (RadioButton)findViewById(R.id.rdb_online);
		onlineButton.setTypeface(font);
		
		offlineButton = (RadioButton)findViewById(R.id.rdb_offline);
		offlineButton.setTypeface(font);
		
		//---hide the keyboard when the search key is pressed---
		searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		searchField.setOnEditorActionListener(new OnEditorActionListener() {

		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        if (actionId ==  EditorInfo.IME_ACTION_SEARCH) {
		        	//Hide the soft keyboard
		            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		            inputMethodManager.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
		        }
		        // Returning false leaves the key event unconsumed, so the editor's default
		        // handling still runs after the keyboard is hidden.
		        return false;
		    }
		});

		searchField.addTextChangedListener(new TextWatcher() {

		    @Override
		    public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
		    	
		    	int length = searchField.getText().length();
		    	// Each edit starts from a fresh list, so the matches always reflect the whole
		    	// query and not the previous result.
		    	matchIndexes = new ArrayList<Integer>();
		        try {
		        
		        	
			        for (int i = 0; i < friendNames.length; i++) {
			        	String name = friendNames[i];
				        // A name shorter than the query cannot contain it, so it is skipped before
				        // the substring test.
				        if(length <= friendNames[i].length()){
				            // Case-insensitive substring match: with names Ana, Bob, Dan and query
				            // "AN", indexOf finds a hit in Ana and Dan, giving matchIndexes [0,
				            // 2].
				            if(!(name.toLowerCase().indexOf(searchField.getText().toString().toLowerCase())==-1)){
				              matchIndexes.add(i);
				            }
				        }
			       }
					DebugLog.log("SIZE OF ARRAY:"+matchIndexes.size());
			
				 } catch (Exception e) {
				e.printStackTrace();
				
			}
				
		    	if(searchField.getText().length()>0){
		    		
		    		displayNames = new String[matchIndexes.size()];
		    		displayIds = new String[matchIndexes.size()];
		    		// A fresh selected array is filled from initialSelections, so the filtered
		    		// view starts with each friend's saved flag.
		    		selected = new boolean[matchIndexes.size()];
		    		displayPhotos = new String[matchIndexes.size()];
		    	for(int i=0;i< matchIndexes.size();i++)
		    	{
		    		displayNames[i] = friendNames[matchIndexes.get(i)];
		    		displayIds[i] = friendIds[matchIndexes.get(i)];
		    		selected[i] = initialSelections[matchIndexes.get(i)];
		    		displayPhotos[i] = friendPhotos[matchIndexes.get(i)];
		    	}
		    	updateList(displayNames,displayIds,selected,displayPhotos);
		    	}
		    	else
		    	{
		    		// Empty query: the display arrays become the full arrays themselves, so
		    		// toggles made in this view write straight into initialSelections.
		    		displayNames = friendNames;
		    		displayIds = friendIds;
		    		selected = initialSelections;
		    		displayPhotos = friendPhotos;
		    		updateList(displayNames,displayIds,selected,displayPhotos);
		    	}
		    }


			   @Override
			   public void afterTextChanged(Editable arg0) 
			   {
			   }                           
					    
			    @Override
			    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) 
			    {
			    }
		   }); 
	}

	
	/*
	 * initializing the message handler
	 * */
	private void initHandler() {
		messageHandler = new Handler(new Handler.Callback() {
			
		@SuppressLint("NewApi")
		public boolean handleMessage(Message msg) {
			
			// 1009: the handler finishes this screen only when the sender in the payload is the
			// current user.
			if(msg.what == 1009)
			{
				finishOnMatch(msg.obj.toString());	
			}
			
			// result of the invitation request
			if(msg.what == 1047)
			{
				
				try {
					
					JSONObject json = new JSONObject(msg.obj.toString());
					// Success shows a dialog whose Ok button also finishes the screen; on failure
					// the dialog only closes and the selection stays for another try.
					if(json.getBoolean(JsonKeys.success))
					{
						AlertDialog alertDialog = new AlertDialog.Builder(Invite_playscreen.this,R.style.Theme_Sherlock_Light_Dialog).create();
						alertDialog.setTitle("Success"); 
						alertDialog.setIcon(android.R.drawable.ic_dialog_info); 
						alertDialog.setMessage("Invitation Sent Successfully."); 
						 alertDialog.setButton("Ok", new DialogInterface.OnClickListener()
						 { 
						        public void onClick(DialogInterface dialog, int which) 
						        { 
						        	dialog.dismiss();
						        	finish();
						        	
						        }
						 });
						
						alertDialog.show(); 
					}
					else
					{
					
						AlertDialog alertDialog = new AlertDialog.Builder(Invite_playscreen.this,R.style.Theme_Sherlock_Light_Dialog).create();
						alertDialog.setTitle("Failed"); 
						alertDialog.setIcon(android.R.drawable.ic_dialog_alert); 
						alertDialog.setMessage("Invitation sending failed."); 
						 alertDialog.setButton("Ok", new DialogInterface.OnClickListener()
						 { 
						        public void onClick(DialogInterface dialog, int which) 
						        { 
						        	
						        	dialog.dismiss();
						        	
						        }
						 });
						
						alertDialog.show(); 
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
				
		// a friend was checked or unchecked in the list
		if(msg.what == 1)
		{
			selected[msg.arg1] = (Boolean)msg.obj;
				// The listener is removed while the box is set so that setChecked does not run
				// onCheckedChanged, which would overwrite every entry of selected.
				selectAllBox.setOnCheckedChangeListener(null);
                if(msg.arg2==1)
                 selectAllBox.setChecked(true);
                else
                 selectAllBox.setChecked(false);
                selectAllBox.setOnCheckedChangeListener(Invite_playscreen.this);	
			
					
			}
		// friend list received
		else if(msg.what == 1051)
		{
			// Closes the loading dialog opened by requestFriendList.
			LoadingDialog.dismiss();
			try {
			
				JSONObject json = new JSONObject(msg.obj.toString());
				// Shown before loading; loadFriends hides it once the list has at least one entry,
				// so it stays visible only for an empty list.
				messageText.setVisibility(View.VISIBLE);
					
				
				loadFriends(json);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		else
		{
			if(PlayScreen.messageHandler!=null)
			{
				Message msg1 = new Message();
				// A fresh copy is sent because the looper recycles the original message after
				// handleMessage returns.
				msg1.copyFrom(msg);
				PlayScreen.messageHandler.sendMessage(msg1);
			}
		}
		
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
			}
		});
	}


	/**
	 * Reads the data array from the reply and allocates the full and display arrays at its length,
	 * then fills both with the same values. They are separate arrays, so selected and
	 * initialSelections start out as distinct arrays. Every friend starts unselected, and the grid
	 * is rebuilt from the display arrays. A missing key throws JSONException to the caller's
	 * catch.
	 */
	protected void loadFriends(JSONObject json) throws JSONException
	{
		JSONArray data = new JSONArray(json.getString(JsonKeys.data));
		
    	friendNames = new String[data.length()];
    	
    	friendIds = new String[data.length()];
    	
    	friendPhotos = new String[data.length()];
    	
    	onlineFlags = new String[data.length()];
    	
        initialSelections = new boolean[data.length()];
        
        displayNames = new String[data.length()];
		
		displayIds = new String[data.length()];
		
		selected = new boolean[data.length()];
		
		displayPhotos = new String[data.length()];
    	
		
        for(int i=0 ;i<data.length();i++)
    	{
        	messageText.setVisibility(View.GONE);
    		friendNames[i] = data.getJSONObject(i).getString(JsonKeys.name);
    		friendIds[i] = data.getJSONObject(i).getString(JsonKeys.id);
    		friendPhotos[i] = data.getJSONObject(i).getString(JsonKeys.photo);
    		// Every entry gets the same flag, taken from which radio button is checked at load
    		// time.
    		if(onlineOfflineGroup.getCheckedRadioButtonId() == R.id.rdb_online)
    			onlineFlags[i] = "1";
    		else
    			onlineFlags[i] = "0";
        	initialSelections[i] = false;	
        	displayNames[i] = data.getJSONObject(i).getString(JsonKeys.name);
    		displayIds[i] = data.getJSONObject(i).getString(JsonKeys.id);
    		displayPhotos[i] = data.getJSONObject(i).getString(JsonKeys.photo);
    		selected[i] = false;
        
    	}
        	
         friendAdapter = new InviteAdapter(Invite_playscreen.this,displayNames,
        		displayIds,selected,displayPhotos);
        		friendGrid.setAdapter(friendAdapter);
	}
	
	
	/**
	 * Any parse failure or missing data object is swallowed and the screen stays open.
	 */
	private void finishOnMatch(String msg) {
		try{
        	JSONObject json = new JSONObject(msg).getJSONObject(JsonKeys.data);
        	if((json.has(JsonKeys.sender)&&json.getString(JsonKeys.sender).equals(PreferenceManager.getUserId())))
        		{finish();}
        }catch(Exception e){}
	}
	
	private void requestFriendList(String value) {
		// The dialog is closed by LoadingDialog.dismiss when the 1051 reply arrives.
		new LoadingDialog(getResources().getString(R.string.Loading), Invite_playscreen.this, Invite_playscreen.this);
		
		JSONObject json = new JSONObject();
		try {
			json.put("type", value);
			// Only the "global" request carries the extra bv field; the offline button sends an
			// empty type without it.
			if(value.equals("global"))
				json.put("bv", "100");
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
    	EmitManager.send(json,ActionCodes.getFriendInTable);	
	}
	
	@Override
	protected void onResume() {
        super.onResume();
        
    	// Registering this activity and its handler sends later server replies to this screen
    	// while it is in front.
    	userData.prefs.appContext = this;

    	userData.prefs.activity = this;
    	
    	userData.prefs.setHandler(messageHandler);
    	
    	// When the server is unavailable the maintenance screen is opened with type 1.
    	if(!PreferenceManager.isServerAvailable())
        { openMaintenance(1); }
    }
	
	/**
   	 * Opens the maintenance screen
   	 */
   	private void openMaintenance(int type) {
   		Intent intentNotOwn = new Intent(this, Maintenance.class);
		intentNotOwn.putExtra("value", type);
		// The flag starts the maintenance activity in a new task.
		intentNotOwn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intentNotOwn);
	}
   	
	@Override
	public void onCheckedChanged(CompoundButton v, boolean checked) {

		System.out.println("CHECK BOX IS"+checked);
		if(selected.length>0)
		{
			if(checked) {
			      for(int i=0;i<selected.length;i++)
			           selected[i] = true;
			      
			  		friendAdapter = new InviteAdapter(Invite_playscreen.this,displayNames,
			        		displayIds,selected,displayPhotos);
			        		friendGrid.setAdapter(friendAdapter);
			      }
			 else  {
			      for(int i=0;i<selected.length;i++)
			           selected[i] = false;
			      
			  		friendAdapter = new InviteAdapter(Invite_playscreen.this,displayNames,
			        		displayIds,selected,displayPhotos);
			        		friendGrid.setAdapter(friendAdapter);
			  }
		}
		else
		{
			friendGrid.setAdapter(null);
		}
	}

	
	/**
	 * Rebuilds the grid from the given parallel arrays; when names, ids or flags are null or empty
	 * the adapter is cleared instead, while photos is passed through without a check.
	 */
	public void updateList(String[] names,String[] ids,boolean[] check,String photos[])
	{
		if((names!=null&&names.length!=0)&&(ids!=null&&ids.length!=0)&&(check!=null&&check.length!=0))
		{
		   friendAdapter = new InviteAdapter(Invite_playscreen.this,names,
				   ids,check,photos);
				  friendGrid.setAdapter(friendAdapter);
		}
		else
		{
			friendGrid.setAdapter(null);
		}
	}
	
	@Override
	public void onClick(View v) {
		
		if(v==closeButton)
		{
			finish();
		}
		
		if(v == inviteButton)
		{
			
			JSONArray ids = new JSONArray();
			int count = 0;
            // Walks the display arrays, so only friends visible under the current search can be
            // invited; with displayIds a and c flagged out of [a, b, c], ids becomes [a, c] and
            // count is 2.
            for(int i = 0;i < displayIds.length ;i++)
            {
            	if(selected[i])
            	{
            		ids.put(displayIds[i]);
            		count ++;
            	}
            }
            	
            
            JSONObject json = new JSONObject();
            
			try {
				json.put("ReceiverIds", ids);
				// The request also carries the limit value held in the shared AppConfig.
				json.put(JsonKeys.limit, userData.limitC);
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// The request goes out only when at least one friend is selected; the reply arrives on
			// the handler as code 1047.
			if(count > 0)
			EmitManager.send(json, ActionCodes.matchJoinRequest);
            else
               showSelectPrompt();
			
			
		}
		
		
	}
	
	
	@SuppressLint("NewApi")
	private void showSelectPrompt() {
		
		AlertDialog alertDialog = new AlertDialog.Builder(Invite_playscreen.this,R.style.Theme_Sherlock_Light_Dialog).create();
		alertDialog.setTitle("Select!"); 
		alertDialog.setIcon(android.R.drawable.ic_dialog_alert); 
		alertDialog.setMessage("Please select atleast one friend to play game."); 
		 alertDialog.setButton("Ok", new DialogInterface.OnClickListener()
		 { 
		        public void onClick(DialogInterface dialog, int which) 
		        { 
		        	dialog.dismiss();
		        }
		 });
		
		alertDialog.show();
		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Flips the tapped entry and rebuilds the whole adapter so the grid shows the new state.
		if(selected[position]==false)
			selected[position] = true;
		else if(selected[position]==true)
			selected[position] = false;
		
   		friendAdapter = new InviteAdapter(Invite_playscreen.this,displayNames,
        		displayIds,selected,displayPhotos);
        		friendGrid.setAdapter(friendAdapter);
   		
       
     }
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(group == onlineOfflineGroup){
			// Unchecking select-all fires onCheckedChanged when the box was checked, clearing the
			// current selection before the new list is requested.
			selectAllBox.setChecked(false);
		    switch (checkedId) {
		        case R.id.rdb_online:
		        	// Online loads the "global" list and offline sends an empty type; the button
		        	// drawables are swapped to mark the active choice.
		        	requestFriendList("global");
		        	onlineButton.setButtonDrawable(R.drawable.select_all_btn1);
		        	offlineButton.setButtonDrawable(R.drawable.select_all_btn);
		            break;
		        case R.id.rdb_offline:
		        	requestFriendList("");
		        	offlineButton.setButtonDrawable(R.drawable.select_all_btn1);
		        	onlineButton.setButtonDrawable(R.drawable.select_all_btn);
		            break;
		        	  	
		    }

	    }
		
		
		
	}
	
	
}
