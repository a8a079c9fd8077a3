package com.daltalin.ralvolin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import utils.AppConfig;
import utils.EventHub;
import utils.PreferenceManager;

/**
 * The lobby: the player's name and chips, and the way into each screen. Screens opened from here
 * post to messageHandler (also named handler).
 */
public class Dashboard extends BaseActivity {

	public static Handler messageHandler;
	public static Handler handler;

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
		handler = messageHandler;
		// The screens that nothing else opens.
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
		chipsText.setText(AppConfig.formatCount(AppConfig.lastSeen));
	}

	void onMessage(Message msg) {
		switch (msg.what) {
		default:
			showPlayer();
		}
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
