/*
 * Collects an email, prefilled from stored preferences, and a required name note for a prize
 * claim. It validates both and emits them with the user id under ActionCodes.rewards, then closes.
 * In onCreate, after the views are bound, the close button, panel, note field and text sizes are
 * scaled from the screen's pixel size against a 1280 by 720 design.
 */
package com.daltalin.ralvolin;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ActionCodes;
import utils.EmitManager;
import utils.JsonKeys;
import utils.PreferenceManager;

public class Claim_To_Get_Prize extends BaseActivity implements View.OnClickListener {
	Button submitButton;
	ImageButton closeButton;
	FrameLayout parentLayout;
	EditText emailField, noteField;
	TextView titleText;
	/**
	 * Captured in onCreate before layoutViews runs; every size in layoutViews and scaleToScreen is
	 * derived from these.
	 */
	int screenHeight, screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.claim_to_get_prize);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;

		this.bindViews();
		// layoutViews needs bindViews to run first, because it reads the bound views' layout
		// params.
		this.layoutViews();

	}

	private void bindViews() {

		Typeface tf = Typeface.createFromAsset(getAssets(), "Font/Gloria.ttf");

		parentLayout = (FrameLayout) findViewById(R.id.ParentLayout);

		submitButton = (Button) findViewById(R.id.btnSubmit);

		closeButton = (ImageButton) findViewById(R.id.closeClaim);

		titleText = (TextView) findViewById(R.id.titleClaim);

		emailField = (EditText) findViewById(R.id.tfEmail);

		noteField = (EditText) findViewById(R.id.tfNote);

		submitButton.setOnClickListener(this);

		closeButton.setOnClickListener(this);

		submitButton.setTypeface(tf);

		titleText.setTypeface(tf);

		if (PreferenceManager.getEmail() != null) {
			emailField.setText(PreferenceManager.getEmail());
		}

	}

	public void onClick(View v) {
		if (v == submitButton) {
			String email = emailField.getText().toString();
			String note = noteField.getText().toString();
			// Checks run in order and stop at the first failure, so only one field shows an error
			// at a time: blank email, then malformed email, then blank note.
			if (emailField.getText().toString().trim().length() == 0) {
				emailField.setError("Please enter your email.");
			} else if (!isValidEmail(emailField.getText().toString())) {
				emailField.setError("Please enter valid email.");
			} else if (noteField.getText().toString().trim().length() == 0) {
				noteField.setError("Please enter your name");
			} else {

				JSONObject json = new JSONObject();
				try {
					json.put(JsonKeys.userId, PreferenceManager.getUserId());

					json.put(JsonKeys.email, email);

					json.put("note", note);

					EmitManager.send(json, ActionCodes.rewards);
					// The success toast is shown as soon as the emit call returns; no reply is
					// awaited here.
					Toast.makeText(getApplicationContext(), "Claimed Successful.", Toast.LENGTH_SHORT).show();

					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

		if (v == closeButton) {
			this.finish();
		}
	}

	/**
	 * Scales a pixel size designed for a 1280-wide screen to the actual width. For example, 30 on
	 * a 1920-wide display gives 1920*30/1280 = 45 px. A zero width falls back to 1280, which
	 * returns the size unchanged.
	 */
	public float scaleToScreen(float sizeOn1280) {
		if (this.screenWidth == 0)
			this.screenWidth = 1280;

		return ((float) this.screenWidth) * sizeOn1280 / 1280f;
	}

	private void layoutViews() {
		// Close button
		int fDim = screenWidth * 85 / 1280;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) closeButton
				.getLayoutParams();
		lp.width = lp.height = fDim;
		lp.topMargin = screenHeight * 20 / 720;
		closeButton.setLayoutParams(lp);

		// Parent layout
		fDim = screenWidth * 822 / 1280;
		// On a 1920 by 1080 screen the panel becomes 1233 by 975 px.
		int panelHeight = screenHeight * 650 / 720;
		lp = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();
		lp.width = fDim;
		lp.height = panelHeight;

		parentLayout.setLayoutParams(lp);

		// edittext
		int noteHeight = screenHeight * 250 / 720;
		LinearLayout.LayoutParams noteParams = (LinearLayout.LayoutParams) noteField
				.getLayoutParams();
		noteParams.height = noteHeight;

		noteField.setLayoutParams(noteParams);

		// font size
		emailField.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(30));
		noteField.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(30));
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(30));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(40));

	}

	/**
	 * Null is rejected before matching; otherwise the whole text must match Android's email
	 * address pattern.
	 */
	public final static boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}
}
