package com.daltalin.ralvolin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ActionCodes;
import utils.AppConfig;
import utils.EmitManager;
import utils.EventHub;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.PreferenceManager;

/**
 * The lobby: the player's name and chips, and the way into each screen. Screens opened from here
 * post to messageHandler.
 */
public class Dashboard extends BaseActivity {

	public static Handler messageHandler;

	TextView nameText;
	TextView chipsText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard);
		nameText = (TextView) findViewById(R.id.dashboard_name);
		chipsText = (TextView) findViewById(R.id.dashboard_chips);
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				onMessage(msg);
			}
		};
		// The screens that nothing else opens.
		open(R.id.dashboard_tables, Activity_Tables.class);
		findViewById(R.id.dashboard_profile).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Dashboard.this, Activity_Profile.class).putExtra("FromDashboard", true));
			}
		});
		open(R.id.dashboard_buddies, Activity_Buddies.class);
		open(R.id.dashboard_leaderboard, Leaderboard.class);
		open(R.id.dashboard_notification, Activity_notification.class);
		open(R.id.dashboard_congratulations, Congratulations.class);
		ask(R.id.dashboard_store, ActionCodes.chipSync);
		ask(R.id.dashboard_magicbox, ActionCodes.countdownTimer);
		open(R.id.dashboard_tutorial, Activity_tutorial.class);
		open(R.id.dashboard_leaderboard_tournament, Leaderboard_Tournament.class);
		findViewById(R.id.dashboard_tournament).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Locked until the unlock is bought; then the join reply (2518) opens the tournament.
				if (AppConfig.level <= 0) {
					startActivity(new Intent(Dashboard.this, UnlockTournament.class));
				} else {
					EmitManager.send(new JSONObject(), ActionCodes.tableFriendAdjust);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventHub.setHandler(messageHandler);
		EventHub.appContext = this;
		EventHub.activity = this;
		showPlayer();
	}

	void showPlayer() {
		nameText.setText(PreferenceManager.getUserName());
		chipsText.setText(AppConfig.formatCount(AppConfig.chips));
	}

	void onMessage(Message msg) {
		switch (msg.what) {
		case 1065: // the store data asked for, here or by a screen that has closed (its loader still waits)
			LoadingDialog.dismiss();
			startActivity(new Intent(this, Store.class).putExtra("DATA", msg.obj.toString()).putExtra("isTableScreen", false));
			break;
		case 8051: // the magic box, asked for or each second
			if (asked.equals(ActionCodes.countdownTimer)) {
				asked = "";
				startActivity(new Intent(this, Activity_MagicBox.class));
			}
			break;
		case 2518: // the tournament's join reply: the bracket when one may join now, else the countdown
			try {
				boolean now = new JSONObject(msg.obj.toString()).getBoolean("flag");
				startActivity(new Intent(this, now ? Tournament.class : TournamentCountDown.class).putExtra(JsonKeys.DATA, msg.obj.toString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 8022: // a table taken from the notifications while at another table: it opens
			startActivity(new Intent(this, PlayScreen.class).putExtra(JsonKeys.data, msg.obj.toString())
					.putExtra(ActionCodes.requestKey, ActionCodes.hallRequest));
			break;
		case 502: // "Leave" in the table's warning that the bet chips are lost
			EmitManager.send(((JSONObject) msg.obj).optJSONObject(JsonKeys.DATA), ActionCodes.leaveTable);
			break;
		default: // also 8052 (the magic box collected) and 2526 (a screen opened over the lobby)
			showPlayer();
		}
	}

	/** The request a button sent, whose reply opens its screen. */
	String asked = "";

	/** A button that asks the server for a screen's data; the reply opens the screen. */
	void ask(int id, final String action) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				asked = action;
				EmitManager.send(new JSONObject(), action);
			}
		});
	}

	/** A button that opens a screen. */
	void open(int id, final Class<?> screen) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Dashboard.this, screen));
			}
		});
	}
}
