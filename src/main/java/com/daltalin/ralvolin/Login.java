/*
 * Starts the app's session: it sets up the shared context, image loader, storage folder and event
 * store, clears the saved login when started with the Logout extra, then fetches the config over
 * HTTP. One handler serves both steps and is also EventHub's handler. The config reply (CONFIG)
 * either opens Maintenance or connects the socket and sends sitPlayer. The login reply, which
 * EventHub posts as 1001, is parsed, saved and leads to the terms screen.
 */
package com.daltalin.ralvolin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;

import app.model.EventStore;
import utils.ActionCodes;
import utils.AppConfig;
import utils.EmitManager;
import utils.EventHub;
import utils.HttpRequestThread;
import utils.PreferenceManager;

/**
 * The launcher: fetches the config, connects to the game server and logs in as this device's
 * player, then shows the terms.
 */
public class Login extends BaseActivity {

	/**
	 * CONFIG is only the code handed to HttpRequestThread; LOGGED_IN must equal the code EventHub
	 * gives the sitPlayer reply (1001).
	 */
	public static final int CONFIG = 1;
	public static final int LOGGED_IN = 1001;

	AppConfig config;
	TextView statusText;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		statusText = (TextView) findViewById(R.id.login_status);
		EventHub.appContext = getApplicationContext();
		EventHub.activity = this;
		config = AppConfig.getInstance();
		// The loader is shared by the whole app, so it is set up only when no earlier launch of
		// this screen has done so.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		config.storageDir = getFilesDir() + "/";
		config.tracker = new EventStore(getApplicationContext());
		config.tracker.open();
		// Clearing all four saved values before anything is sent makes the coming login start with
		// no stored user.
		if (getIntent().getBooleanExtra("Logout", false)) {
			PreferenceManager.setUserId("");
			PreferenceManager.setUserName("");
			PreferenceManager.setToken("");
			PreferenceManager.setLoginData("");
		}
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					if (msg.what == CONFIG) {
						onConfig(new JSONObject(msg.obj.toString()));
					} else if (msg.what == LOGGED_IN) {
						AppConfig.adLoader.parseResponse(msg.obj.toString());
						PreferenceManager.setLoginData(msg.obj.toString());
						startActivity(new Intent(Login.this, TermsAndPrivacyPolicy.class));
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					statusText.setText("Could not reach the game server");
				}
			}
		};
		// Set before the socket connects, so the login reply that the connect leads to reaches
		// this handler.
		EventHub.setHandler(handler);
		statusText.setText("Connecting...");
		new HttpRequestThread(AppConfig.serverAddress("/config"), null, handler, CONFIG).start();
	}

	void onConfig(JSONObject json) throws Exception {
		AppConfig.adLoader.parseConfig(json);
		// Availability is checked only after the config is parsed; value 1 selects the maintenance
		// text, and the socket is never opened.
		if (!PreferenceManager.isServerAvailable()) {
			Intent intent = new Intent(this, Maintenance.class);
			intent.putExtra("value", 1);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			return;
		}
		// serverUrl is the address parseConfig has just filled in.
		EventHub.connect(config.serverUrl);
		EmitManager.send(new JSONObject(), ActionCodes.sitPlayer);
	}
}
