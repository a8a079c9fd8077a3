/*
 * Shows a leaderboard list with a friends tab and a global tab, fetching scores from the server
 * for the chosen filter. onCreate requests the default filter, and onResume, which runs right
 * after it, requests again using the saved leaderboard type and sets the tab state to match. The
 * 1037 reply is parsed into four parallel arrays that feed the list adapter together with the
 * current friendFilter value. When opened from a table, every message received is also forwarded
 * to the play screen's handler.
 */
package com.daltalin.ralvolin;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import adapters.LeaderboardAdapter2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ActionCodes;
import utils.AppConfig;
import utils.EmitManager;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.PreferenceManager;

public class Leaderboard extends BaseActivity implements OnClickListener
{
	/**
	 * Static so server replies can be posted here; replaced in initHandler and registered with the
	 * shared preferences in onResume.
	 */
	public static Handler messageHandler;
	
	/**
	 * Set from the isFromTable extra; when true, every message this handler receives is also
	 * passed on to PlayScreen.
	 */
	boolean fromTable;
	/**
	 * Passed to the adapter when scores arrive, so it must match the tab whose request is pending.
	 */
	boolean friendFilter = false;
	TextView headerText;
	
	ImageView friendTab, globalTab;
	ImageView closeImage;
	
	ListView scoreList;
	Button backButton;
	
	/**
	 * Parallel arrays: index i in each describes the same leaderboard entry.
	 */
	String userIds[], names[], ids[], photos[];
	
	LeaderboardAdapter2 leaderboardAdapter;
	
	AppConfig userData = AppConfig.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leaderboard);
		fromTable = getIntent().getBooleanExtra("isFromTable", false);
		
		initViews();
		initHandler();
		
		requestScores(JsonKeys.defaultFilter);
		
		friendTab.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				friendFilter = true;
				friendTab.setBackgroundResource(R.drawable.friend_2);
				globalTab.setBackgroundResource(R.drawable.global_1);
				// The active tab is made unclickable so tapping it again sends no duplicate
				// request.
				friendTab.setClickable(false);
				globalTab.setClickable(true);
				
				requestScores("friend");
			}
		});
		
		globalTab.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				globalTab.setBackgroundResource(R.drawable.global_2);
				friendTab.setBackgroundResource(R.drawable.friend_1);
				friendTab.setClickable(true);
				globalTab.setClickable(false);
				
				
				requestScores("global");
				friendFilter=false;
			}
		});
		
		scoreList = (ListView)findViewById(R.id.listView1);
		
		userData.flagC = true;
		userData.flagD = true;
		Dashboard.messageHandler.sendEmptyMessage(2526);
		
	}


	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	
	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	private void initHandler() 
	{
		messageHandler = new Handler(new Handler.Callback() {
			
			public boolean handleMessage(Message msg)
			{
				// Finishes the screen when the sender in the payload equals the current user; any
				// parse error is swallowed.
				if(msg.what == 1009)
				{
					finishOnMatch(msg.obj.toString());	
				}
				
				
				// scores received
				if(msg.what==1037)
				{
					LoadingDialog.dismiss();
					JSONObject js;
					try {
						js = new JSONObject(msg.obj.toString());
					
					
							
						JSONArray data = new JSONArray(js.getString(JsonKeys.data));
						
						// An empty result clears the list instead of keeping the previous scores.
						if(data.length()>0)
					     {
                              userIds = new String[data.length()];
						      names = new String[data.length()];
						      ids = new String[data.length()];
						      photos = new String[data.length()];
					    	
						
							for(int i=0 ;i<data.length();i++)
					    	{
								// adding users
								userIds[i] = data.getJSONObject(i).getString(JsonKeys.userId);
								names[i] = data.getJSONObject(i).getString(JsonKeys.name);
								ids[i] = data.getJSONObject(i).getString(JsonKeys.id);
								photos[i] = data.getJSONObject(i).getString(JsonKeys.photo);
					    	}
							
							if(userIds!=null && names!=null && ids!=null && photos!=null)
							{
                               leaderboardAdapter = new LeaderboardAdapter2(userIds,names,ids,photos,true,Leaderboard.this,friendFilter);
							   scoreList.setAdapter(leaderboardAdapter);
							}
							else
							{
								// The four arrays were just allocated above, so the adapter branch
								// is taken whenever the data array is non-empty.
								scoreList.setAdapter(null); // set null if nothing
							}
					   }
					   else
					   	{
						   scoreList.setAdapter(null); // set null if nothing
					   	}
						
					}catch (JSONException e) 
					{
						e.printStackTrace();
					}
					   
				}
				
				// Forwarding happens for all codes, including 1009 and 1037, after they are
				// handled here.
				if(fromTable)
				{
					if(PlayScreen.messageHandler != null)
					{
						Message msg1 = new Message();
						// The original message is recycled by the looper after dispatch, so a copy
						// is sent instead.
						msg1.copyFrom(msg);
						PlayScreen.messageHandler.sendMessage(msg1);
					}
				}	
			return false;
			}
		});
		
	}
	
	private void finishOnMatch(String msg) {
		try{
        	JSONObject json = new JSONObject(msg).getJSONObject(JsonKeys.data);
        	if((json.has(JsonKeys.sender)&&json.getString(JsonKeys.sender).equals(PreferenceManager.getUserId())))
        		{finish();}
        }catch(Exception e){}
	}
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Registering this activity and its handler directs later server replies to this screen
		// while it is in front.
		userData.prefs.appContext = this;

    	userData.prefs.activity = this;
    	
    	userData.prefs.setHandler(messageHandler);
		
		// A saved type equal to JsonKeys.global selects the global tab; any other value falls to
		// the friends tab.
		if(PreferenceManager.getLeaderboardType().equals(JsonKeys.global))
   		{
   			requestScores("global");
   			friendFilter = false;
   			globalTab.setClickable(false);
   			friendTab.setClickable(true);
   			friendTab.setBackgroundResource(R.drawable.friend_1);
			globalTab.setBackgroundResource(R.drawable.global_2);
   		}	
   		else
   		{
   			requestScores("friend");
   			friendFilter = true;
   			friendTab.setClickable(false);
   			globalTab.setClickable(true);
   			friendTab.setBackgroundResource(R.drawable.friend_2);
			globalTab.setBackgroundResource(R.drawable.global_1);
   		}	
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
		intentNotOwn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intentNotOwn);
	}
   	
	private void initViews() 
	{
		String titleFont = "Font/Gloria.ttf";
		Typeface font = Typeface.createFromAsset(getAssets(), titleFont);
		
		headerText = (TextView)findViewById(R.id.leaderBo_header_txt);
		headerText.setTypeface(font);
		
		closeImage = (ImageView)findViewById(R.id.leaderBo_close);
		
		closeImage.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();	
			}
		});
		
		
		friendFilter = false;
		
		friendTab = (ImageView)findViewById(R.id.leaderBo_friend);
		globalTab = (ImageView)findViewById(R.id.leaderBo_global);
		
	}
	
	//Request for GetScores
	public void requestScores(String filter)
	{
		// The dialog stays until LoadingDialog.dismiss runs on the 1037 reply.
		new LoadingDialog("Loading...", Leaderboard.this, Leaderboard.this);
		JSONObject json = new JSONObject();
		try {
			// The filter string is sent under the Filter key, and the reply arrives on the handler
			// as code 1037.
			json.put("Filter", filter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		EmitManager.send(json, ActionCodes.leaderboardAction);
	}
	
	@Override
	public void onClick(View v) 
	{
		// nothing to handle here
	}
}
