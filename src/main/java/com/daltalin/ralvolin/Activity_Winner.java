/*
 * Shows a reward screen with the amount won, and on OK can share a link with the reward image
 * through Facebook. If the share box is unchecked, OK just finishes. If it is checked, OK shares
 * at once when a Facebook id is stored, or logs in first. After a successful login, a Graph "me"
 * request (id, name, email) runs and its completion triggers the share. onActivityResult forwards
 * results to the current CallbackManager so the login flow can deliver its callbacks.
 */
package com.daltalin.ralvolin;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.Arrays;

import org.json.JSONObject;

import utils.PreferenceManager;
import utils.AppConfig;

/**
 * Reward screen that shows gameData.magicBoxAmount as the amount won and can share when OK is pressed.
 */
public class Activity_Winner extends BaseActivity implements View.OnClickListener {
	FrameLayout mainLayout;
	TextView titleView;
	TextView valueView;
	RelativeLayout progressContainer;
	CheckBox shareCheckBox;
	TextView okButton;
	ImageView closeButton;
	AppConfig gameData = AppConfig.getInstance();
	CountDownTimer timer;
	CallbackManager callbackManager;
	int shareState = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_winner);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null)
			timer.cancel();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		Typeface font = Typeface.createFromAsset(getAssets(),
				"Font/Gloria.ttf");
		mainLayout = (FrameLayout) findViewById(R.id.main_layout);

		titleView = (TextView) findViewById(R.id.winner_title);
		titleView.setTypeface(font);

		valueView = (TextView) findViewById(R.id.value);
		valueView.setTypeface(font);
		progressContainer = (RelativeLayout) findViewById(R.id.progressbar_cont);
		shareCheckBox = (CheckBox) findViewById(R.id.winner_share_on_fb);

		okButton = (TextView) findViewById(R.id.winner_okbtn);
		okButton.setTypeface(font);
		okButton.setOnClickListener(this);

		// The amount is read once at creation, so a later change to magicBoxAmount does not update
		// the text.
		valueView.setText("Congratulation you got "
				+ gameData.magicBoxAmount + " Bucks!");
		// Dims the button to 0.6 on press and restores it on up, cancel or outside. Returning
		// false lets the normal click still reach onClick.
		okButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					com.nineoldandroids.view.ViewHelper.setAlpha(v, 0.6f);
				}
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_CANCEL) {
					com.nineoldandroids.view.ViewHelper.setAlpha(v, 1f);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					com.nineoldandroids.view.ViewHelper.setAlpha(v, 1f);
				}
				return false;
			}
		});

		closeButton = (ImageView) findViewById(R.id.winner_close_btn);
		closeButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v == okButton) {
			// With the box checked, the screen stays open after sharing; only the close button or
			// an unchecked OK finishes it.
			if (shareCheckBox.isChecked()) {
				// An empty stored Facebook id is treated as not logged in, which sends the flow
				// through loginAndShare.
				if (PreferenceManager.getFacebookId().length() > 0) {
					shareMagicBox();
				} else {
					loginAndShare();
				}
			} else {
				finish();
			}
		}
		if (v == closeButton) {
			finish();
		}
	}

	public void loginAndShare() {
		 // Each call replaces callbackManager, and onActivityResult forwards only to the current
		 // one.
		 callbackManager = CallbackManager.Factory.create();

		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				GraphRequest request = GraphRequest.newMeRequest(com.facebook.AccessToken.getCurrentAccessToken(),
						new GraphRequest.GraphJSONObjectCallback() {
							@Override
							public void onCompleted(JSONObject user, GraphResponse response) {
								// The share starts whatever the Graph response holds; the user
								// object is not read.
								shareMagicBox();
							}
						});
				Bundle parameters = new Bundle();
				parameters.putString("fields", "id,name,email");
				request.setParameters(parameters);
				request.executeAsync();
			}

			@Override
			public void onCancel() {
				System.out.println("Cancel::::::::::");
			}

			@Override
			public void onError(FacebookException exception) {
			}
		});

		// Starts the login; the result comes back through onActivityResult and then reaches the
		// callback registered above.
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile","user_friends", "email"));
	}

	private void shareMagicBox() {
		
		System.out.println("IIIIIIIIIII:::" +gameData.serverUrl + "images/Magic-Box.png");
		// Replaces any CallbackManager left from login, so later activity results go to this new
		// instance.
		callbackManager = CallbackManager.Factory.create();

		com.facebook.share.widget.ShareDialog fbShare = new com.facebook.share.widget.ShareDialog(
				this);
		// Shares only when the dialog can show link content; otherwise the call returns without
		// doing anything.
		if (com.facebook.share.widget.ShareDialog.canShow(com.facebook.share.model.ShareLinkContent.class)) {
			com.facebook.share.model.ShareLinkContent content = new com.facebook.share.model.ShareLinkContent.Builder()
					.setContentTitle("Got Free Bucks From Magic Box")
					.setImageUrl(Uri.parse(gameData.serverUrl + "images/Magic-Box.png"))
					.setContentDescription("Come & Join me on world's first Cee LO game with multiplayer mode! Cee LO is real-time, live-multiplayer game in which you can play with peoples from all around the world!")
					.setContentUrl(Uri.parse("https://play.example/activity"))
					.build();

			fbShare.show(content);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Null until loginAndShare or shareMagicBox has run, so results arriving before then are
		// only passed to super.
		if (callbackManager != null)
			callbackManager.onActivityResult(requestCode, resultCode, data);
	}
}
