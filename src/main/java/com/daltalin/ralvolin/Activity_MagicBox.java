/*
 * Shows a countdown and a circular bar for the bonus box. The bar fills to magicBoxAmount out of
 * magicBoxLimit, and the count starts at (limit minus amount) times maxRetriesC. Each handler
 * message 8051 takes one off the count, redraws the timer, bar and claim text, forwards 8051 to
 * Dashboard's handler and re-checks whether collecting is allowed. Collecting emits chatBox and
 * opens the winner screen, while message 1063 sends 8052 to Dashboard and closes this screen.
 * onResume hands the handler to EventHub, rebuilding it first if it is missing.
 */
package com.daltalin.ralvolin;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;

import org.json.JSONObject;

import utils.ActionCodes;
import utils.AppConfig;
import utils.DebugLog;
import utils.EmitManager;
import utils.EventHub;
import utils.NumberCircleProgressBar;
import utils.PreferenceManager;

/**
 * Timed bonus screen. The progress bar shows magicBoxAmount against magicBoxLimit, and collecting is
 * allowed only when magicBoxAmount is above 10.
 */
public class Activity_MagicBox extends BaseActivity implements View.OnClickListener {
	ImageView closeButton;
	TextView titleText, claimText, timerValue1, timerValue2, timerValue3, timerValue4;
	Button collectButton;
	TextView timerText;

	/**
	 * Bar maximum: the limit truncated to an int.
	 */
	int maxProgress = (int) AppConfig.magicBoxLimit;
	NumberCircleProgressBar progressBar;
	/**
	 * Count that each 8051 message decrements. It can go negative, and a negative count is drawn
	 * as 0 with a full bar.
	 */
	int remainingSeconds;
	Handler handler;
	private boolean collecting = false;

	AppConfig gameData = AppConfig.getInstance();
	int tier = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.magic_bonus);

		initViews();
		createHandler();

		// The threshold of 10 must match onClick, which only sends when magicBoxAmount > 10, and the
		// 8051 tick.
		if (AppConfig.magicBoxAmount <= 10) {
			ViewHelper.setAlpha(collectButton, 0.4f);
			collectButton.setEnabled(false);
		} else {
			ViewHelper.setAlpha(collectButton, 1f);
			collectButton.setEnabled(true);
		}

		// Sets the starting count and draws the first frame before any 8051 message arrives.
		updateTimer();
		onSetupComplete();
		gameData.flagC = true;
		gameData.flagD = true;
		// Sends 2526 to Dashboard's static handler, which must already be non-null or this line
		// throws.
		Dashboard.messageHandler.sendEmptyMessage(2526);
	}

	private void createHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				switch (msg.what) {
					case 1063:
						// Forwards 8052 to Dashboard, then closes the screen.
						Message mesg = new Message();
						mesg.what = 8052;
						Dashboard.messageHandler.sendMessage(mesg);

						finish();
						break;

					case 8051:

						// Decremented before the check, so the message that takes the count from 0
						// to -1 draws 0 and a full bar, as every later message does.
						remainingSeconds--;

						if (remainingSeconds >= 0) {
							timerText.setText(AppConfig.formatDuration(remainingSeconds, false));
							if (AppConfig.magicBoxAmount <= progressBar.getMax()) {
								claimText.setText("Get " + " " + AppConfig.magicBoxAmount + "  Now");
								progressBar.setProgress((int) AppConfig.magicBoxAmount);
							}

						} else {

							timerText.setText(AppConfig.formatDuration(0, false));
							claimText.setText("Get " + " " + AppConfig.magicBoxAmount + "  Now");
							progressBar.setProgress(progressBar.getMax());

						}
						// Forwarded in both branches, so Dashboard receives every 8051.
						Dashboard.messageHandler.sendEmptyMessage(8051);

						// Re-checked on each message so the button follows the current
						// magicBoxAmount.
						if (AppConfig.magicBoxAmount <= 10) {
							ViewHelper.setAlpha(collectButton, 0.4f);
							collectButton.setEnabled(false);
						} else {
							ViewHelper.setAlpha(collectButton, 1f);
							collectButton.setEnabled(true);
						}

						break;
				}

				return false;
			}
		});
	}

	private void updateTimer() {
		// Example: magicBoxLimit 100, magicBoxAmount 40 and maxRetriesC 6 give 360. A negative result
		// shows 0 and a full bar.
		remainingSeconds = (int) ((AppConfig.magicBoxLimit - AppConfig.magicBoxAmount) * (AppConfig.maxRetriesC));
		DebugLog.log("-------------->" + AppConfig.magicBoxLimit + "----:" + AppConfig.magicBoxAmount + "--:" + remainingSeconds);

		if (remainingSeconds >= 0) {
			timerText.setText(AppConfig.formatDuration(remainingSeconds, false));
			// The bar and claim text only change while magicBoxAmount is at most the bar maximum.
			if (AppConfig.magicBoxAmount <= progressBar.getMax()) {
				claimText.setText("Get " + AppConfig.magicBoxAmount + "  Now");
				progressBar.setProgress((int) AppConfig.magicBoxAmount);
			}

		} else {

			timerText.setText(AppConfig.formatDuration(0, false));
			claimText.setText("Get " + AppConfig.magicBoxAmount + " \tNow");
			progressBar.setProgress(progressBar.getMax());

		}
	}

	private void initViews() {
		Typeface typeface = Typeface.createFromAsset(getAssets(), "Font/Gloria.ttf");

		titleText = (TextView) findViewById(R.id.magic_title);
		titleText.setTypeface(typeface);
		claimText = (TextView) findViewById(R.id.magic_get_text);
		claimText.setTypeface(typeface);

		collectButton = (Button) findViewById(R.id.magic_collect);
		collectButton.setTypeface(typeface);
		// Dims on press and restores on release, outside touch or cancel. Returning false lets the
		// click listener still fire.
		collectButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					ViewHelper.setAlpha(v, 0.6f);
				}
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_CANCEL) {
					ViewHelper.setAlpha(v, 1f);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					ViewHelper.setAlpha(v, 1f);
				}
				return false;
			}
		});
		timerText = (TextView) findViewById(R.id.magic_timer);
		timerValue1 = (TextView) findViewById(R.id.timer_value1);
		timerValue2 = (TextView) findViewById(R.id.timer_value2);
		timerValue3 = (TextView) findViewById(R.id.timer_value3);
		timerValue4 = (TextView) findViewById(R.id.timer_value4);

		// The second set of assignments overwrites the first, so the labels end as the limit
		// divided by four, times 1, 2, 3 and 4. A limit of 100 gives marks at 25, 50, 75 and 100.
		timerValue4.setText("" + AppConfig.magicBoxLimit);
		int quarter = (int) (AppConfig.magicBoxLimit / 4);
		timerValue1.setText("" + AppConfig.magicBoxLimit / 4);
		timerValue2.setText("" + AppConfig.magicBoxLimit / 2);
		timerValue3.setText("" + quarter * 3);

		timerValue1.setText("" + (AppConfig.magicBoxLimit / 4) * 1);
		timerValue2.setText("" + (AppConfig.magicBoxLimit / 4) * 2);
		timerValue3.setText("" + (AppConfig.magicBoxLimit / 4) * 3);
		timerValue4.setText("" + (AppConfig.magicBoxLimit / 4) * 4);

		closeButton = (ImageView) findViewById(R.id.magic_close);
		closeButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);

		progressBar = (NumberCircleProgressBar) findViewById(R.id.numbercircleprogress_bar);
		progressBar.setMax(maxProgress);
		// The bar hides its own number, and claimText shows the amount instead.
		progressBar.setProgressTextVisibility(NumberCircleProgressBar.ProgressTextVisibility.Invisible);
	}

	@Override
	public void onClick(View clickedItem) {
		// Both buttons reset EventHub.heartbeatCount before acting.
		if (clickedItem == closeButton) {
			EventHub.heartbeatCount = 0;
			finish();
		}

		if (clickedItem == collectButton) {
			EventHub.heartbeatCount = 0;

			// Same threshold as the button's enabled state, so a click at 10 or below does nothing
			// beyond the reset. The screen stays open after collecting.
			if (AppConfig.magicBoxAmount > 10) {
				EmitManager.send(new JSONObject(), ActionCodes.chatBox);
				startActivity(new Intent(getApplicationContext(), Activity_Winner.class));
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		EventHub.activity = this;
		EventHub.appContext = this;
		// The handler is normally made in onCreate. It is rebuilt only if missing, and it is
		// registered with EventHub every time this screen resumes.
		if (handler != null) {
			EventHub.setHandler(handler);
		} else {
			createHandler();
			EventHub.setHandler(handler);
		}

		// Maintenance opens with value 1 on top of this screen, which is not finished.
		if (!PreferenceManager.isServerOnline()) {
			openMaintenance(1);
		}
	}

	private void openMaintenance(int i) {
		Intent intent = new Intent(this, Maintenance.class);
		intent.putExtra("value", i);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public void onSetupComplete() {
	}
}
