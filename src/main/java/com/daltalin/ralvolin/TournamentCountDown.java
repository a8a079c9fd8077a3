/*
 * Shows a tournament countdown screen. onCreate reads the screen size, binds the views and sizes
 * them against a 1280x720 design, then registers a message handler. It then parses the intent
 * payload to get the remaining seconds and a cost. A once-per-second Timer counts remainingSeconds
 * down on the UI thread, updating the minute and second text and the circle progress. At zero it
 * swaps which of the two buttons is usable. Each button sends a request through EmitManager and
 * opens a loading dialog. Replies come to the handler that onResume registers with EventHub; it
 * dismisses the dialog and either opens Tournament or offers to buy coins.
 */
package com.daltalin.ralvolin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ActionCodes;
import utils.AppConfig;
import utils.CircleProgress;
import utils.EmitManager;
import utils.EventHub;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.PreferenceManager;

public class TournamentCountDown extends BaseActivity {

	FrameLayout parentLayout;
	LinearLayout parentLinearLayout;
	ImageView redBorderImage,lineImage;
	TextView titleText,info1Text,info2Text,costText,minutesText,secondsText,youHaveText,columnText;
	Button startNowButton,startTournamentButton,closeButton;
	CircleProgress circleProgress;
	Timer timer;
	Handler handler;
	/**
	 * Filled from the display metrics in onCreate before any layout code runs, and every size
	 * below is a fraction of them: a width of 1080 makes the close button 85*1080/1280 = 71 px.
	 */
	int screenWidth = 0;
	int screenHeight = 0;
	/**
	 * Replaced by each button press; the handler dismisses whichever instance was created last
	 * when a reply arrives.
	 */
	LoadingDialog loadingDialog;
	
	
	/**
	 * Shared singleton; onCreate sets flagC on it after the payload has been read.
	 */
	AppConfig state = AppConfig.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tournament_countdown);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		// nf must exist before bindViews, because bindViews formats the coin balance through
		// formatAmount.
		nf = new DecimalFormat("#,###,###");
		// bindViews must run before applyLayout and loadInfo, which use the view fields it fills.
		bindViews();		
		applyLayout();
		setupHandler();

		// The extras must carry a PAYLOAD string; loadInfo parses it as JSON holding a nested
		// PAYLOAD object with time and cost.
		Bundle data = getIntent().getExtras();
		String object_string = data.getString(JsonKeys.PAYLOAD);
		loadInfo(object_string);
		
		// Set even when the payload failed to parse, since loadInfo catches the JSONException
		// itself.
		state.flagC = true;

		startNowButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The button stays disabled for 2 seconds (a 2000 ms CountDownTimer whose ticks do
				// nothing), so repeated taps in that window cannot send the request twice.
				startNowButton.setEnabled(false);
				new CountDownTimer(2000, 100) {
					public void onTick(long millisUntilFinished) {
					}

					public void onFinish() {
						startNowButton.setEnabled(true);
					}
				}.start();
				loadingDialog = new LoadingDialog("Loading", TournamentCountDown.this, TournamentCountDown.this);
				// Sends an empty JSON object under the unjoinTournament action code; the answer is
				// expected back through the handler set in onResume.
				EmitManager.send(new JSONObject(), ActionCodes.unjoinTournament);

			}
		});
		startTournamentButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startTournamentButton.setEnabled(false);
				new CountDownTimer(2000, 100) {
					public void onTick(long millisUntilFinished) {
					}

					public void onFinish() {
						startTournamentButton.setEnabled(true);
					}
				}.start();
				loadingDialog = new LoadingDialog("Loading", TournamentCountDown.this, TournamentCountDown.this);
				// Same two-second guard and loading dialog as Start Now, but sent under the
				// tableFriendAdjust action code.
				EmitManager.send(new JSONObject(), ActionCodes.tableFriendAdjust);

			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				finish();
			}
		});
	}

	DecimalFormat nf;
	String formattedAmount;
	/**
	 * Groups digits with commas, so 1234567 becomes 1,234,567; the result is also kept in
	 * formattedAmount.
	 */
	private String formatAmount(Long mon) {
		formattedAmount = nf.format(mon);
		return formattedAmount;
	}
	
	private void bindViews() {

		parentLayout = (FrameLayout) findViewById(R.id.ParentLayout);
		parentLinearLayout = (LinearLayout) findViewById(R.id.ParentLinear);
		redBorderImage = (ImageView) findViewById(R.id.imgRedBorder);
		lineImage = (ImageView) findViewById(R.id.imgLine);
		titleText = (TextView) findViewById(R.id.titleCountDown);
		info1Text = (TextView) findViewById(R.id.txtInfo1);
		info2Text = (TextView) findViewById(R.id.txtInfo2);
		costText = (TextView) findViewById(R.id.txtCost);
		minutesText = (TextView) findViewById(R.id.txtMinutes);
		secondsText = (TextView) findViewById(R.id.txtSeconds);
		youHaveText = (TextView) findViewById(R.id.txtYouHave);
		columnText = (TextView) findViewById(R.id.txtColumn);
		circleProgress = (CircleProgress) findViewById(R.id.circle_progress);
		closeButton = (Button) findViewById(R.id.CountDownClose);
		startNowButton = (Button) findViewById(R.id.btnStartNow);
		startTournamentButton = (Button) findViewById(R.id.btnStartTournament);

		// Coins are stored as a string; Long.parseLong throws NumberFormatException if it is not a
		// whole number, and nothing here catches it.
		youHaveText.setText("You Have : " + formatAmount(Long.parseLong(PreferenceManager.getCoins())));
	}
	
	private void setupHandler() {
		// The callback runs on the thread that created the handler (the main thread here);
		// returning false lets Handler's own handleMessage run after it.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				// For code 2518, a true flag replaces this screen with Tournament and passes the
				// whole reply on as its PAYLOAD; a false flag only closes the loading dialog.
				if (msg.what == 2518) {
					try {
						JSONObject obj = new JSONObject(msg.obj.toString());
						// getBoolean throws JSONException if flag is missing, which skips the
						// dismiss below.
						boolean flag = obj.getBoolean("flag");
						loadingDialog.dismiss();
						if (flag) {
							
							System.out.println("TTTTTTTTTTTTTTTTTTTTTTTTTTTTUUUUUUUUUUUUU");

							Intent intent = new Intent(getApplicationContext(),Tournament.class);
							intent.putExtra(JsonKeys.PAYLOAD, msg.obj.toString());
							startActivity(intent);
							finish();
							overridePendingTransition(android.R.anim.slide_in_left, 0);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else if (msg.what == 2522) {
					// For code 2522, a false flag offers the coin store: Buy opens Coins_Store and
					// closes this screen, while Cancel only closes the dialog.
					JSONObject obj;
					try {
						obj = new JSONObject(msg.obj.toString());

						boolean flag = obj.getBoolean("flag");
						loadingDialog.dismiss();

						if (!flag) {
							AlertDialog dialog = new AlertDialog.Builder(TournamentCountDown.this).create();
							// Not cancelable, so the back key cannot close it; the user must
							// choose Buy or Cancel.
							dialog.setCancelable(false);
							dialog.setTitle("Not Enough Coins");
							dialog.setIcon(android.R.drawable.ic_dialog_info);
							dialog.setMessage("Buy Coins?");
							dialog.setButton("Buy", new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

									dialog.dismiss();
									Intent intent = new Intent(getApplicationContext(), Coins_Store.class);											
									startActivity(intent);
									overridePendingTransition(android.R.anim.slide_in_left, 0);
									finish();
								}
							});
							dialog.setButton2("Cancel", new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialogInterface, int which) {
									dialogInterface.dismiss();
								}
							});

							dialog.show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return false;
			}

		});
	}



	
	/**
	 * Scales a size given for a 1280-pixel-wide design to the real width: scale(40) on a 1080-wide
	 * screen gives 33.75. A zero width falls back to 1280, so the factor comes back unchanged.
	 */
	public float scale(float factor) {
		if (screenWidth == 0) {
			screenWidth = 1280;
		}
		return (screenWidth * factor / 1280.0f);
	}

	private void applyLayout() {	

		Typeface tf = Typeface.createFromAsset(getAssets(), "Font/Gloria.ttf");
		FrameLayout.LayoutParams params;
		LinearLayout.LayoutParams llp;
		
		// Multiplying before dividing keeps integer precision: on 1920x1080, 822*1920/1280 = 1233
		// and 650*1080/720 = 975.
		int layoutWidth = 822 * screenWidth / 1280;
		int layoutHeight = 650 * screenHeight / 720;
		
		// The casts require these views to sit inside a FrameLayout in the layout file; otherwise
		// they throw ClassCastException.
		params = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();
		params.width = layoutWidth;
		params.height = layoutHeight;
		parentLayout.setLayoutParams(params);
		
		params = (FrameLayout.LayoutParams) parentLinearLayout.getLayoutParams();
		// Vertical sizes and margins scale with screen height against 720, and horizontal ones
		// with screen width against 1280.
		params.setMargins(15 * screenHeight / 720, 0, 15 * screenHeight / 720, 30 * screenHeight / 720);
		parentLinearLayout.setLayoutParams(params);
		
		int closeSize = 85 * screenWidth / 1280;
		
		params = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		params.width = closeSize;
		params.height = closeSize;
		params.topMargin =  20 * screenHeight / 720;
		closeButton.setLayoutParams(params);
		
		int border = 150 * screenWidth / 1280;
		
		params = (FrameLayout.LayoutParams) redBorderImage.getLayoutParams();
		params.width = border;
		params.height = border;
		redBorderImage.setLayoutParams(params);
		
		// The progress ring gets the same square size as the red border image.
		params = (FrameLayout.LayoutParams) circleProgress.getLayoutParams();
		params.width = border;
		params.height = border;
		params.leftMargin = 5 * screenWidth / 1280;
		circleProgress.setLayoutParams(params);
		
		llp = (LinearLayout.LayoutParams) columnText.getLayoutParams();
		llp.leftMargin = 5 * screenWidth / 1280;
		columnText.setLayoutParams(llp);
		
		int buttonWidth = 190 * screenWidth / 1280;
		int buttonHeight = 80 * screenHeight / 720;
		
		llp = (LinearLayout.LayoutParams) startNowButton.getLayoutParams();
		llp.width = buttonWidth;
		llp.height = buttonHeight;
		llp.topMargin = 20 * screenHeight / 720;
		startNowButton.setLayoutParams(llp);
		
		
		// The second button reuses the same variables with a wider design width of 280.
		buttonWidth = 280 * screenWidth / 1280;
		buttonHeight = 80 * screenHeight / 720;
		
		llp = (LinearLayout.LayoutParams) startTournamentButton.getLayoutParams();
		llp.width = buttonWidth;
		llp.height = buttonHeight;
		llp.topMargin = 25 * screenHeight / 720;
		startTournamentButton.setLayoutParams(llp);
		
		llp = (LinearLayout.LayoutParams) costText.getLayoutParams();
		llp.topMargin = 20 * screenHeight / 720;
		costText.setLayoutParams(llp);
		
		llp = (LinearLayout.LayoutParams) youHaveText.getLayoutParams();
		llp.topMargin = 20 * screenHeight / 720;
		youHaveText.setLayoutParams(llp);
		
		
		llp = (LinearLayout.LayoutParams) lineImage.getLayoutParams();
		llp.width = 5 * screenWidth / 1280;
		lineImage.setLayoutParams(llp);
		
		
		
		costText.setCompoundDrawablePadding((int)scale(15));
		youHaveText.setCompoundDrawablePadding((int)scale(15));
		
		// Sizes are in raw pixels (COMPLEX_UNIT_PX), so text follows scale() and the screen width
		// rather than the device density.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(45));
		info1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(40));
		info2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(40));
		costText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(35));
		youHaveText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(35));
		columnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(50));
		minutesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(40));
		secondsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(40));
		startNowButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(40));
		startTournamentButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(40));
		circleProgress.setTextSize(0);
		
		
		
		titleText.setTypeface(tf);
		info1Text.setTypeface(tf);
		info2Text.setTypeface(tf);
		costText.setTypeface(tf);
		youHaveText.setTypeface(tf);
		columnText.setTypeface(tf);
		minutesText.setTypeface(tf);
		secondsText.setTypeface(tf);
		startNowButton.setTypeface(tf);
		startTournamentButton.setTypeface(tf);

	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Registering in onResume sends server replies to this screen's handler whenever it comes
		// to the front; EventHub also gets this activity as its context.
		EventHub.setHandler(handler);
		EventHub.appContext = this;
		EventHub.activity = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// null when the payload did not parse and no countdown started.
		if (timer != null)
			timer.cancel();
	}
	
	int minutes=0;
	int seconds=0;
	/**
	 * Set from the payload and afterwards changed only on the UI thread by the timer task.
	 */
	int remainingSeconds=0;
	@SuppressLint("NewApi")
	private void loadInfo(String data) {

		JSONObject obj;
		try {
			obj = new JSONObject(data);
			// A missing PAYLOAD, time or cost key throws here, which skips startTimer and leaves
			// timer null.
			remainingSeconds = obj.getJSONObject(JsonKeys.PAYLOAD).getInt("time");
			costText.setText("Cost : " + obj.getJSONObject(JsonKeys.PAYLOAD).getString("cost"));
			// With time left, Start Tournament is dimmed and disabled until the countdown reaches
			// zero. A time of 0 or less leaves it enabled, and the first tick disables Start Now
			// at once.
			if(remainingSeconds > 0){
				startTournamentButton.setAlpha(0.5f);
				startTournamentButton.setEnabled(false);
			}

			startTimer();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void startTimer(){
		// Timer runs its task on a background thread; the views and the counter are updated
		// through runOnUiThread.
		timer = new Timer();
		TimerTask countdownTask = new TimerTask() {
			@Override
			public void run() {	
				runOnUiThread(new Runnable(){
					@SuppressLint("NewApi")
					public void run(){
						// For example, 125 remaining seconds gives 2 minutes and 5 seconds.
						minutes = remainingSeconds / 60;
						seconds= remainingSeconds % 60;
						minutesText.setText("" + minutes );
						secondsText.setText("" + seconds);
						circleProgress.setProgress(toPercent(seconds));
						
						// Because the timer keeps running after zero, this branch repeats every
						// second and keeps the buttons in their swapped state.
						if(remainingSeconds<=0){
							startTournamentButton.setAlpha(1.0f);
							startTournamentButton.setEnabled(true);

							startNowButton.setAlpha(0.5f);
							startNowButton.setEnabled(false);
						}
						// Stopping at 0 keeps the counter from going negative.
						if(remainingSeconds > 0)
							remainingSeconds--;
					}
				});
			}
		};

		// Delay 0 shows the whole time at once, so a time of 90 first shows 1 and 30 and reaches 0
		// after 90 seconds.
		timer.scheduleAtFixedRate(countdownTask, 0, 1000);
	}

	/**
	 * Maps the seconds part (0 to 59) to a percent using integer division: 30 gives 50 and 59
	 * gives 98. The ring therefore tracks only the seconds within the current minute.
	 */
	private int toPercent(int seconds) {
		return (seconds*100)/60;
	}


}
