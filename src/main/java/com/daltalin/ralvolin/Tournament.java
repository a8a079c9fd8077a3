/*
 * Draws a tournament bracket of twenty avatar slots in five groups, joined by gold bars and
 * connector lines built in code and sized from a 1280 by 720 reference. It fills the bracket from
 * tournament JSON handed in through the Intent and from later server messages. Other screens post
 * to the static messageHandler, which passes a copy to uiHandler, the callback Handler built in
 * initHandler and registered with EventHub in onResume. That callback re-parses bracket updates,
 * opens the play screen when a table starts, swaps the bracket for a win or lose panel, and
 * finishes the activity when leaving is confirmed. Every path that finishes sets uiHandler to
 * null, so forwarded messages are dropped afterwards.
 */
package com.daltalin.ralvolin;

import app.model.Account;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import java.util.ArrayList;
import java.util.List;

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

public class Tournament extends BaseActivity {

	FrameLayout mainFrame;
	Button backButton, startNewButton;
	TextView titleText, betterLuckText, waitingText, youWonText;
	ImageView cupImage, trophyImage;
	LoadingDialog loadingDialog;
	/**
	 * Five bracket groups: 0 and 1 on the left, 2 and 3 on the right, 4 in the center. Each holds
	 * four slots with their name labels.
	 */
	FrameLayout[] groups = new FrameLayout[5];
	/**
	 * One avatar per slot, at the same index as slots, slotNames and slotTags. Slot i belongs to
	 * group i / 4, so slots 16 to 19 sit in the center group.
	 */
	ImageView[] avatars = new ImageView[20];
	FrameLayout[] slots = new FrameLayout[20];
	/**
	 * Overlays drawn above each avatar and kept hidden until a 2524 message marks that slot's
	 * player.
	 */
	FrameLayout[] slotTags = new FrameLayout[20];
	TextView[] slotNames = new TextView[20];
	/**
	 * Horizontal gold segments. Segments 0 to 3 link the outer groups to the vertical bars, and 4
	 * to 7 run inward from the bar columns.
	 */
	ImageView[] connectorLines = new ImageView[8];
	/**
	 * Vertical gold bars. Bars 0 to 3 stand beside the outer groups, and bar 4 is shorter and sits
	 * higher.
	 */
	ImageView[] bracketBars = new ImageView[5];
	TextView winnerText, congratulationsText, winnerNameText;
	ImageView winnerImage;
	/**
	 * Display size in pixels, read once in onCreate. Every layout value is scaled from it.
	 */
	int screenWideth, screenHeight;
	AppConfig config = AppConfig.getInstance();
	/**
	 * True while the bracket is live, so Back asks the server to leave and waits for the 2523
	 * reply. The win and lose panels set it false, so Back then just finishes.
	 */
	boolean canLeave = true;
	DisplayImageOptions imageOptions;
	LinearLayout winLayout;
	View winnerLine;
	/**
	 * Entrants collected while the table count is 16, capped at 16. The 2524 handler uses a
	 * player's list index as the slotTags index. It stays null when a status 2 bracket arrives
	 * first, and a 2518 reset sets it back to null.
	 */
	ArrayList<Account> players;
	/**
	 * The live callback Handler. It is null once the activity finishes, which makes messageHandler
	 * drop what it receives.
	 */
	public static Handler uiHandler;
	/** The names other screens use for uiHandler: what they send goes on to it while there is one. */
	public static Handler messageHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (uiHandler != null) {
				// Message.obtain(msg) makes a copy because the Message being dispatched is still
				// in use by this Looper and cannot be queued again. The copy keeps what, arg1 and
				// obj, which the callback reads.
				uiHandler.sendMessage(Message.obtain(msg));
			}
		}
	}, handler = messageHandler;
	int roundIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before bindViews and initLayout, which look up views from this
		// layout.
		setContentView(R.layout.tournament);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Metrics are read before any scaling. scaleToScreen, used just below for the corner
		// radius, falls back to 1280 while the width is still zero.
		screenHeight = displaymetrics.heightPixels;
		screenWideth = displaymetrics.widthPixels;
		config.tournamentOpen = true;

		// initHandler replaces this Handler a few lines below, so EventHub in onResume receives
		// the callback one.
		uiHandler = new Handler();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Avatars are cached in memory and drawn with a corner radius of 15 reference px. For
		// example, a 1920 wide screen gives 1920*15/1280 = 22.5, cast to 22.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer((int) scaleToScreen(15))).build();

		// bindViews must run before initLayout, which sizes the win panel views bound there.
		bindViews();
		initLayout();

		try {
			initHandler();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		// Without extras the bracket stays empty, with the default waiting text, until a 2519 or
		// 2518 message fills it.
		if (getIntent().getExtras() != null) {
			String _tableData = getIntent().getExtras().getString(
					JsonKeys.DATA);
			parseTournamentData(_tableData);

		}

		// The screen starts on the bracket view. The panel is shown only by a win or a loss.
		winLayout.setVisibility(View.GONE);
		mainFrame.setVisibility(View.VISIBLE);
		startNewButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The button stays disabled for 2000 ms; the 100 ms ticks do nothing. Taps within
				// those two seconds send no second request.
				startNewButton.setEnabled(false);

				new CountDownTimer(2000, 100) {

					public void onTick(long millisUntilFinished) {

					}

					public void onFinish() {
						startNewButton.setEnabled(true);
					}
				}.start();
				// The dialog is kept in loadingDialog. The 2518 reply closes it through the static
				// LoadingDialog.dismiss.
				loadingDialog = new LoadingDialog("Loading", Tournament.this, Tournament.this);
				EmitManager.send(new JSONObject(),
						ActionCodes.tableFriendAdjust);
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While canLeave is true, leaving goes through the server and the screen closes
				// only on a matching 2523 reply. After a result panel it closes at once. Nulling
				// uiHandler after finish stops messageHandler from forwarding to the finished
				// screen.
				if (canLeave) {
					loadingDialog = new LoadingDialog("Loading", Tournament.this, Tournament.this);
					EmitManager.send(new JSONObject(),
							ActionCodes.leaveTournament);
				} else {
					finish();
					uiHandler = null;
				}

			}
		});

	}

	/**
	 * Relaunches this activity through a PendingIntent flagged SINGLE_TOP and CLEAR_TOP. An
	 * existing instance receives the Intent and any activities above it are cleared, instead of a
	 * second copy being stacked. Nothing is sent while the keyguard restricts input.
	 */
	private void bringAppToFront() {
		KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);

		// Do nothing while the device is locked
		if (km.inKeyguardRestrictedInputMode()) {
			return;
		}
		Log.d("TAG", "====Bringging Application to Front====");
		Intent intent = new Intent(this, Tournament.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, 0);
		// Send the pending intent
		try {
			pendingIntent.send();
		} catch (PendingIntent.CanceledException ex) {
			ex.printStackTrace();
		}
	}

	// If app is in background returns true.
	private boolean isAppInBackground(Context context) {
		// The result starts as true and turns false only on a match, so an empty process list
		// counts as background. Above API 19, a match is any process at foreground importance
		// whose package list holds this package. At 19 and below, a match is the top activity of
		// the most recent task.
		boolean isInBackground = true;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (Build.VERSION.SDK_INT > 19) {
			List<ActivityManager.RunningAppProcessInfo> runningProcesses = am
					.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
				if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					for (String activeProcess : processInfo.pkgList) {
						if (activeProcess.equals(context.getPackageName())) {
							isInBackground = false;
						}
					}
				}
			}
		} else {
			List<ActivityManager.RunningTaskInfo> taskInfo = am
					.getRunningTasks(1);
			// getRunningTasks(1) asks for one task, so get(0) reads the most recent one.
			ComponentName componentInfo = taskInfo.get(0).topActivity;
			if (componentInfo.getPackageName().equals(context.getPackageName())) {
				isInBackground = false;
			}
		}

		return isInBackground;
	}

	/**
	 * Looks up the win and lose panel views from the inflated layout. Each must exist there,
	 * because initLayout calls methods on them with no null checks.
	 */
	private void bindViews() {
		winLayout = (LinearLayout) findViewById(R.id.WinTournamentLayout);
		winnerText = (TextView) findViewById(R.id.txtWinner);
		congratulationsText = (TextView) findViewById(R.id.txtCongratulations);
		winnerNameText = (TextView) findViewById(R.id.WinnerName);
		youWonText = (TextView) findViewById(R.id.txtYouWonThisTournament);
		betterLuckText = (TextView) findViewById(R.id.txtBetterLuck);
		trophyImage = (ImageView) findViewById(R.id.imgCup);
		winnerImage = (ImageView) findViewById(R.id.WinnerUserImage);
		startNewButton = (Button) findViewById(R.id.btnStartNewTournament);
		winnerLine = (View) findViewById(R.id.verticallWinnerLayoutLine);

	}

	/**
	 * Builds the bracket in code inside main_frame and sizes the win panel. Every value is a
	 * reference number scaled as width * n / 1280 across and height * n / 720 down. On a 1920 by
	 * 1080 screen, the back button side of 80 becomes 120 px and the margin of 17 becomes 25 px
	 * after integer division.
	 */
	private void initLayout() {

		Typeface font = Typeface.createFromAsset(getAssets(), "Font/Gloria.ttf");

		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		backButton = (Button) findViewById(R.id.activity_table_backbtn);
		titleText = (TextView) findViewById(R.id.activity_table_title);
		titleText.setTextSize(0, scaleToScreen(45));
		titleText.setTypeface(font);
		waitingText = new TextView(this);
		cupImage = new ImageView(this);

		int ss = (screenWideth * 80) / 1280;
		FrameLayout.LayoutParams backL = new FrameLayout.LayoutParams(ss, ss);
		backL.leftMargin = (screenWideth * 17) / 1280;
		backL.topMargin = (screenWideth * 17) / 1280;
		backButton.setLayoutParams(backL);

		// Views are added to mainFrame in this order: bars, connectors, groups, cup, waiting text.
		// In a FrameLayout later children draw on top of earlier ones.
		for (int i = 0; i < bracketBars.length; i++) {

			bracketBars[i] = new ImageView(getApplicationContext());
			bracketBars[i].setBackgroundColor(Color.parseColor("#eab80b"));
			mainFrame.addView(bracketBars[i]);
		}

		// Bars are 3 wide and 110 tall. Bars 0 and 2 stand at x 302, exactly where connectors 0
		// and 1 end (225 + 77). Bars 1 and 3 stand at x 700, where connectors 2 and 3 begin.
		int sw = (screenWideth * 3) / 1280;
		int sh = (screenHeight * 110) / 720;

		FrameLayout.LayoutParams paro0 = new FrameLayout.LayoutParams(sw, sh);
		paro0.topMargin = (screenHeight * 205) / 720;
		paro0.leftMargin = (screenWideth * 302) / 1280;
		bracketBars[0].setLayoutParams(paro0);

		FrameLayout.LayoutParams paro1 = new FrameLayout.LayoutParams(sw, sh);
		paro1.topMargin = (screenHeight * 205) / 720;
		paro1.leftMargin = (screenWideth * 700) / 1280;
		bracketBars[1].setLayoutParams(paro1);

		int sw1 = (screenWideth * 3) / 1280;
		int sh1 = (screenHeight * 110) / 720;

		FrameLayout.LayoutParams paro2 = new FrameLayout.LayoutParams(sw1, sh1);
		paro2.topMargin = (screenHeight * 440) / 720;
		paro2.leftMargin = (screenWideth * 302) / 1280;
		bracketBars[2].setLayoutParams(paro2);

		FrameLayout.LayoutParams paro3 = new FrameLayout.LayoutParams(sw1, sh1);
		paro3.topMargin = (screenHeight * 440) / 720;
		paro3.leftMargin = (screenWideth * 700) / 1280;
		bracketBars[3].setLayoutParams(paro3);

		int sh2 = (screenHeight * 60) / 720;

		FrameLayout.LayoutParams paro4 = new FrameLayout.LayoutParams(sw1, sh2);
		paro4.topMargin = (screenHeight * 200) / 720;
		paro4.leftMargin = (screenWideth * 499) / 1280;
		bracketBars[4].setLayoutParams(paro4);

		for (int i = 0; i < connectorLines.length; i++) {

			connectorLines[i] = new ImageView(getApplicationContext());
			connectorLines[i].setBackgroundColor(Color.parseColor("#eab80b"));
			mainFrame.addView(connectorLines[i]);
		}

		// Connectors 0 to 3 are 77 long. On the left they run from the groups' right edge at x 225
		// (group width 225, no left margin) to 302. On the right they run from 699 to 776, meeting
		// the groups placed at 775.
		int sw3 = (screenWideth * 77) / 1280;
		int sh3 = (screenHeight * 3) / 720;

		FrameLayout.LayoutParams con0 = new FrameLayout.LayoutParams(sw3, sh3);
		con0.leftMargin = (screenWideth * 225) / 1280;
		con0.topMargin = (screenHeight * 205) / 720;
		connectorLines[0].setLayoutParams(con0);

		FrameLayout.LayoutParams con1 = new FrameLayout.LayoutParams(sw3, sh3);
		con1.leftMargin = (screenWideth * 225) / 1280;
		con1.topMargin = (screenHeight * 547) / 720;
		connectorLines[1].setLayoutParams(con1);

		FrameLayout.LayoutParams con2 = new FrameLayout.LayoutParams(sw3, sh3);
		con2.leftMargin = (screenWideth * 699) / 1280;
		con2.topMargin = (screenHeight * 205) / 720;
		connectorLines[2].setLayoutParams(con2);

		FrameLayout.LayoutParams con3 = new FrameLayout.LayoutParams(sw3, sh3);
		con3.leftMargin = (screenWideth * 699) / 1280;
		con3.topMargin = (screenHeight * 547) / 720;
		connectorLines[3].setLayoutParams(con3);

		// Connectors 4 to 7 are 110 long, at y 313 and 440. Connectors 4 and 5 start at the left
		// bars at x 302, and 6 and 7 start at 591 and end at 701, next to the right bars at 700.
		int sw4 = (screenWideth * 110) / 1280;
		int sh4 = (screenHeight * 3) / 720;

		FrameLayout.LayoutParams con4 = new FrameLayout.LayoutParams(sw4, sh4);
		con4.leftMargin = (screenWideth * 302) / 1280;
		con4.topMargin = (screenHeight * 313) / 720;
		connectorLines[4].setLayoutParams(con4);

		FrameLayout.LayoutParams con5 = new FrameLayout.LayoutParams(sw4, sh4);
		con5.leftMargin = (screenWideth * 302) / 1280;
		con5.topMargin = (screenHeight * 440) / 720;
		connectorLines[5].setLayoutParams(con5);

		FrameLayout.LayoutParams con6 = new FrameLayout.LayoutParams(sw4, sh4);
		con6.leftMargin = (screenWideth * 591) / 1280;
		con6.topMargin = (screenHeight * 313) / 720;
		connectorLines[6].setLayoutParams(con6);

		FrameLayout.LayoutParams con7 = new FrameLayout.LayoutParams(sw4, sh4);
		con7.leftMargin = (screenWideth * 591) / 1280;
		con7.topMargin = (screenHeight * 440) / 720;
		connectorLines[7].setLayoutParams(con7);

		for (int i = 0; i < groups.length; i++) {

			groups[i] = new FrameLayout(getApplicationContext());
			groups[i].setBackgroundResource(R.drawable.tourna_group_back);
			mainFrame.addView(groups[i]);
		}

		// Slot i goes to group i / 4; for example, slot 9 goes to group 2. Its name label is added
		// right after it, so each group holds four slot and label pairs.
		for (int i = 0; i < slots.length; i++) {

			slots[i] = new FrameLayout(getApplicationContext());
			slots[i].setBackgroundResource(R.drawable.tourna_photo_back);

			slotNames[i] = new TextView(getApplicationContext());
			slotNames[i].setTextColor(Color.parseColor("#fecc0c"));
			slotNames[i].setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			slotNames[i].setText("");

			// Four slots per group
			if (i < 4) {
				groups[0].addView(slots[i]);
				groups[0].addView(slotNames[i]);
			} else if (i < 8) {
				groups[1].addView(slots[i]);
				groups[1].addView(slotNames[i]);
			} else if (i < 12) {
				groups[2].addView(slots[i]);
				groups[2].addView(slotNames[i]);
			} else if (i < 16) {
				groups[3].addView(slots[i]);
				groups[3].addView(slotNames[i]);
			} else if (i < 20) {

				groups[4].addView(slots[i]);
				groups[4].addView(slotNames[i]);
			}

		}

		// Groups 0 and 1 have no left margin, so they touch the left edge. Groups 2 and 3 start at
		// x 775 and, with width 225, end at 1000.
		int groupWidth = (screenWideth * 225) / 1280;
		int groupHeight = (screenHeight * 280) / 720;

		FrameLayout.LayoutParams group0 = new FrameLayout.LayoutParams(groupWidth, groupHeight);
		group0.topMargin = (screenHeight * 80) / 720;
		groups[0].setLayoutParams(group0);

		FrameLayout.LayoutParams group1 = new FrameLayout.LayoutParams(groupWidth, groupHeight);
		group1.topMargin = (screenHeight * 423) / 720;
		groups[1].setLayoutParams(group1);

		FrameLayout.LayoutParams group2 = new FrameLayout.LayoutParams(groupWidth, groupHeight);
		group2.leftMargin = (screenWideth * 775) / 1280;
		group2.topMargin = (screenHeight * 80) / 720;
		groups[2].setLayoutParams(group2);

		FrameLayout.LayoutParams group3 = new FrameLayout.LayoutParams(groupWidth, groupHeight);
		group3.leftMargin = (screenWideth * 775) / 1280;
		group3.topMargin = (screenHeight * 423) / 720;
		groups[3].setLayoutParams(group3);

		// Group 4 is centered in the frame and then moved down by 45. It holds slots 16 to 19.
		FrameLayout.LayoutParams group4 = new FrameLayout.LayoutParams(groupWidth,
				groupHeight, Gravity.CENTER);
		group4.topMargin = (screenHeight * 45) / 720;
		groups[4].setLayoutParams(group4);

		int cupWidth = (screenWideth * 130) / 1280;
		int cupHeight = (screenHeight * 140) / 720;
		FrameLayout.LayoutParams cupImageR = new FrameLayout.LayoutParams(cupWidth,
				cupHeight, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		cupImageR.topMargin = (screenHeight * 90) / 720;
		cupImage.setLayoutParams(cupImageR);
		cupImage.setImageResource(R.drawable.cupimg);
		mainFrame.addView(cupImage);

		FrameLayout.LayoutParams waiting = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL);
		waiting.bottomMargin = (screenHeight * 30) / 720;
		waitingText.setLayoutParams(waiting);
		// This default text stays until parseTournamentData replaces it with a count based on the
		// server data.
		waitingText.setText("Waiting for 16 players to join.");
		waitingText.setTextColor(getResources().getColor(R.color.Yellow));
		waitingText.setTypeface(font);
		mainFrame.addView(waitingText);
		waitingText.setTextSize(0, scaleToScreen(40));

		// Slot sides are scaled from the width in both directions, so slots stay square at any
		// aspect ratio.
		int slotSize = (screenWideth * 100) / 1280;
		FrameLayout.LayoutParams slot0 = new FrameLayout.LayoutParams(slotSize, slotSize,
				Gravity.LEFT | Gravity.TOP);
		slot0.leftMargin = (screenWideth * 9) / 1280;
		slot0.topMargin = (screenHeight * 9) / 720;

		// One LayoutParams instance is shared by the top left slot of all five groups, so changing
		// its margins later moves all five at once. The same sharing holds for every other corner
		// and label below.
		slots[0].setLayoutParams(slot0);
		slots[4].setLayoutParams(slot0);
		slots[8].setLayoutParams(slot0);
		slots[12].setLayoutParams(slot0);
		slots[16].setLayoutParams(slot0);

		// Top-row labels sit 105 down, under the slot that starts at 9. Bottom-row slots keep 37
		// free at the bottom, where their labels sit 2 from the edge.
		FrameLayout.LayoutParams slotname0 = new FrameLayout.LayoutParams(slotSize,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
		slotname0.leftMargin = (screenWideth * 9) / 1280;
		slotname0.topMargin = (screenHeight * 105) / 720;

		slotNames[0].setLayoutParams(slotname0);
		slotNames[4].setLayoutParams(slotname0);
		slotNames[8].setLayoutParams(slotname0);
		slotNames[12].setLayoutParams(slotname0);
		slotNames[16].setLayoutParams(slotname0);

		FrameLayout.LayoutParams slot1 = new FrameLayout.LayoutParams(slotSize, slotSize,
				Gravity.RIGHT | Gravity.TOP);
		slot1.rightMargin = (screenWideth * 9) / 1280;
		slot1.topMargin = (screenHeight * 9) / 720;

		slots[1].setLayoutParams(slot1);
		slots[5].setLayoutParams(slot1);
		slots[9].setLayoutParams(slot1);
		slots[13].setLayoutParams(slot1);
		slots[17].setLayoutParams(slot1);
		FrameLayout.LayoutParams slotname1 = new FrameLayout.LayoutParams(slotSize,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
		slotname1.rightMargin = (screenWideth * 9) / 1280;
		slotname1.topMargin = (screenHeight * 105) / 720;

		slotNames[1].setLayoutParams(slotname1);
		slotNames[5].setLayoutParams(slotname1);
		slotNames[9].setLayoutParams(slotname1);
		slotNames[13].setLayoutParams(slotname1);
		slotNames[17].setLayoutParams(slotname1);

		FrameLayout.LayoutParams slotL = new FrameLayout.LayoutParams(slotSize, slotSize,
				Gravity.LEFT | Gravity.BOTTOM);
		slotL.leftMargin = (screenWideth * 9) / 1280;
		slotL.bottomMargin = (screenHeight * 37) / 720;

		slots[2].setLayoutParams(slotL);
		slots[6].setLayoutParams(slotL);
		slots[10].setLayoutParams(slotL);
		slots[14].setLayoutParams(slotL);
		slots[18].setLayoutParams(slotL);

		FrameLayout.LayoutParams slotnameL = new FrameLayout.LayoutParams(slotSize,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM);
		slotnameL.leftMargin = (screenWideth * 9) / 1280;
		slotnameL.bottomMargin = (screenHeight * 2) / 720;

		slotNames[2].setLayoutParams(slotnameL);
		slotNames[6].setLayoutParams(slotnameL);
		slotNames[10].setLayoutParams(slotnameL);
		slotNames[14].setLayoutParams(slotnameL);
		slotNames[18].setLayoutParams(slotnameL);

		FrameLayout.LayoutParams slot2 = new FrameLayout.LayoutParams(slotSize, slotSize,
				Gravity.RIGHT | Gravity.BOTTOM);
		slot2.rightMargin = (screenWideth * 9) / 1280;
		slot2.bottomMargin = (screenHeight * 37) / 720;

		slots[3].setLayoutParams(slot2);
		slots[7].setLayoutParams(slot2);
		slots[11].setLayoutParams(slot2);
		slots[15].setLayoutParams(slot2);
		slots[19].setLayoutParams(slot2);

		FrameLayout.LayoutParams slotname2 = new FrameLayout.LayoutParams(slotSize,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);
		slotname2.rightMargin = (screenWideth * 9) / 1280;
		slotname2.bottomMargin = (screenHeight * 2) / 720;

		slotNames[3].setLayoutParams(slotname2);
		slotNames[7].setLayoutParams(slotname2);
		slotNames[11].setLayoutParams(slotname2);
		slotNames[15].setLayoutParams(slotname2);
		slotNames[19].setLayoutParams(slotname2);

		// Avatars are 92 inside a 100 slot and centered, so a thin band of the slot background
		// frames each picture.
		int avatarSize = (screenWideth * 92) / 1280;
		for (int i = 0; i < avatars.length; i++) {

			avatars[i] = new ImageView(getApplicationContext());

			FrameLayout.LayoutParams imageL = new FrameLayout.LayoutParams(
					avatarSize, avatarSize, Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL);
			avatars[i].setLayoutParams(imageL);

			slots[i].addView(avatars[i]);

			slotNames[i].setTextSize(0, scaleToScreen(20));

			// The tag reuses the avatar's LayoutParams and is added after it, so when shown it
			// covers the avatar at the same size.
			slotTags[i] = new FrameLayout(getApplicationContext());
			slotTags[i].setLayoutParams(imageL);
			slots[i].addView(slotTags[i]);
			slotTags[i].setBackgroundResource(R.drawable.lefttag);
			slotTags[i].setVisibility(View.GONE);

		}

		// This cast needs winLayout's parent in the layout file to be a FrameLayout. Otherwise
		// this line throws ClassCastException.
		FrameLayout.LayoutParams winLay = (FrameLayout.LayoutParams) winLayout
				.getLayoutParams();
		winLay.topMargin = (screenHeight * 50) / 720;
		winLayout.setLayoutParams(winLay);
		LinearLayout.LayoutParams viewP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		viewP.topMargin = (screenHeight * 10) / 720;

		winnerText.setLayoutParams(viewP);
		congratulationsText.setLayoutParams(viewP);
		youWonText.setLayoutParams(viewP);

		int sw11 = (screenWideth * 120) / 1280;
		int sh11 = (screenHeight * 110) / 720;

		LinearLayout.LayoutParams trophyP = new LinearLayout.LayoutParams(sw11,
				sh11);
		trophyP.topMargin = (screenHeight * 10) / 720;
		trophyImage.setLayoutParams(trophyP);

		int sw12 = (screenWideth * 3) / 1280;
		int sh12 = (screenHeight * 50) / 720;

		LinearLayout.LayoutParams lineP = new LinearLayout.LayoutParams(sw12,
				sh12);
		lineP.topMargin = -(screenHeight * 5) / 720;
		winnerLine.setLayoutParams(lineP);

		int winnerImageSize = (screenWideth * 130) / 1280;
		int margin = (screenWideth * 5) / 1280;

		FrameLayout.LayoutParams winPP = new FrameLayout.LayoutParams(winnerImageSize, winnerImageSize);
		winPP.setMargins(margin, margin, margin, margin);
		winnerImage.setLayoutParams(winPP);

		int startButtonWidth = (screenWideth * 420) / 1280;
		int startButtonHeight = (screenHeight * 85) / 720;

		LinearLayout.LayoutParams startP = new LinearLayout.LayoutParams(startButtonWidth,
				startButtonHeight);
		startP.topMargin = (screenHeight * 10) / 720;
		startNewButton.setLayoutParams(startP);

		LinearLayout.LayoutParams blP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		blP.topMargin = (screenHeight * 30) / 720;
		blP.bottomMargin = (screenHeight * 30) / 720;

		betterLuckText.setLayoutParams(blP);

		winnerText.setTextSize(0, scaleToScreen(30));
		congratulationsText.setTextSize(0, scaleToScreen(45));
		winnerNameText.setTextSize(0, scaleToScreen(30));
		youWonText.setTextSize(0, scaleToScreen(45));
		startNewButton.setTextSize(0, scaleToScreen(40));
		betterLuckText.setTextSize(0, scaleToScreen(50));

		winnerText.setTypeface(font);
		congratulationsText.setTypeface(font);
		winnerNameText.setTypeface(font);
		youWonText.setTypeface(font);
		startNewButton.setTypeface(font);
		betterLuckText.setTypeface(font);

		// These are the win-panel defaults. showLoseScreen hides the winner parts, and the 2520
		// handler shows them again.
		winnerText.setVisibility(View.VISIBLE);
		trophyImage.setVisibility(View.VISIBLE);
		winnerLine.setVisibility(View.VISIBLE);
		youWonText.setVisibility(View.VISIBLE);
		betterLuckText.setVisibility(View.GONE);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// EventHub receives this activity and the callback Handler each time the screen resumes,
		// so it points here again whenever the screen returns to the foreground.
		EventHub.appContext = this;
		EventHub.activity = this;
		EventHub.setHandler(uiHandler);

	}

	/**
	 * System Back is swallowed. The screen is left only through backButton or a server reply.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Scales a 1280-wide reference value to this screen; for example, 45 on a 1920 wide screen
	 * gives 67.5. Callers pass the result to setTextSize with unit 0, which means pixels. A zero
	 * width is replaced by 1280, so the factor becomes 1 instead of 0.
	 */
	public float scaleToScreen(float number) {
		if (screenWideth == 0) {
			screenWideth = 1280;
		}
		return (screenWideth * number) / 1280;
	}

	/**
	 * Fills slots from data.user, an array of groups, each with a data array of players. The slot
	 * is a running counter. With any status other than 2 it starts at 0 and grows by one per
	 * player up to 16. With status 2 it starts at 16 and each player's gno picks a center slot. A
	 * JSONException, such as a missing key, stops at that player and leaves the slots filled so
	 * far.
	 */
	private void parseTournamentData(String tournametData) {

		try {
			JSONObject tournaObj = new JSONObject(tournametData);
			System.out.print("tournament data:" + tournaObj);
			JSONArray groupsArray = tournaObj.getJSONObject("data")
					.getJSONArray("user");

			System.out.print("tournament data:" + groupsArray);
			int tournamentStatus = tournaObj.getJSONObject("data").getInt(
					"status");
			int slotCount = 0;
			// Status 2 goes straight to center slots 16 to 19 and leaves players as it is. Any
			// other status makes sure the list exists to collect entrants.
			if (tournamentStatus == 2) {
				slotCount = 16;
			} else {
				if (players == null) {
					players = new ArrayList<Account>();
				}
			}
			for (int i = 0; i < groupsArray.length(); i++) {

				JSONArray navArray = groupsArray.getJSONObject(i).getJSONArray(
						"data");

				for (int k = 0; k < navArray.length(); k++) {
					Account player = new Account();
					JSONObject jsonObject = navArray.getJSONObject(k);

					// The Account fields hold raw keys: name holds _id, email holds un, phone
					// holds pp and address holds Chips. The 2524 handler matches getName against a
					// user id.
					player.setName(jsonObject.getString("_id"));
					player.setEmail(jsonObject.getString("un"));
					player.setPhone(jsonObject.getString("pp"));
					player.setAddress(jsonObject.getString("Chips"));
					int groupId = 0;
					if (navArray.getJSONObject(k).has("gno")) {
						groupId = navArray.getJSONObject(k).getInt("gno");

						// Only a counter already at 16 or more is replaced, so gno matters only in
						// the center stage. gno 0 to 3 gives 16 to 19, and after the swap they
						// land in 16, 18, 17 and 19. The 2524 handler uses the same mapping.
						if (slotCount >= 16) {
							slotCount = 16 + groupId;
						}
						
						// Final slots 17 and 18 are swapped on screen
						if (slotCount ==17) {
							slotCount=18;
						}else if(slotCount ==18){
							slotCount=17;
						}
					}

					// A "pp" value containing "http" is loaded as given. Anything else is prefixed
					// with AppConfig.imageBaseUrl first.
					if (navArray.getJSONObject(k).getString("pp")
							.contains("http")) {

						ImageLoader.getInstance().displayImage(
								navArray.getJSONObject(k).getString("pp"),
								avatars[slotCount], imageOptions);
					} else {
						ImageLoader.getInstance().displayImage(
								(AppConfig.imageBaseUrl + navArray
										.getJSONObject(k).getString("pp")),
								avatars[slotCount], imageOptions);
					}

					// Shows the first half of un, rounded down, plus "..". For example, "player"
					// (6 chars) gives "pla..", and a one-letter name gives just "..".
					String nm = navArray.getJSONObject(k).getString("un")
							.substring(0,
									(navArray.getJSONObject(k).getString("un")
											.length() / 2));
					slotNames[slotCount].setText(nm + "..");
					// count is compared with 16. A count of 13 gives "Waiting for 3 more Players
					// to join...", 15 gives the singular form, and 16 or more gives the
					// about-to-start text.
					int tableCount = tournaObj.getJSONObject("data").getInt(
							"count");
					// Once a player lands in slot 13 or later, Back is disabled and dimmed. Only
					// the win and lose paths enable it again.
					if (slotCount > 12) {
						backButton.setEnabled(false);
						ViewHelper.setAlpha(backButton, 0.5f);
					}
					// Below 16 the counter advances for the next player. At 16 or more it stays
					// put, so center placement depends on gno alone.
					if (slotCount < 16) {
						int remainingPlayers = 16 - tableCount;
						if (remainingPlayers > 1) {
							waitingText.setText("Waiting for "
									+ remainingPlayers
									+ " more Players to join...");
						} else if (remainingPlayers == 1) {
							waitingText.setText("Waiting for "
									+ remainingPlayers
									+ " more Player to join...");
						} else {
							waitingText
									.setText("Tournament is about to start...");
						}
						slotCount++;

					} else {
						waitingText.setText("Please wait...");
					}
					// The first parse with count 16 adds players in slot order from slot 0. Later
					// parses add nothing once 16 are held, so list index i matches slot i.
					if (tableCount == 16 && players != null) {
						if (players.size() < 16) {
							players.add(player);

						}
					}

				}

			}

			DebugLog.log("LLLLLLLLLLLLLOOOOOOOOOOOOOOOOOOOAAAAAAAAAAAAAAAAAAAAADDDDDDDDDDDDDDDDDDDDDDD   "
					+ "DDDDDDDDDDDAAAAAAAAATTTTTAAAAAAAA FINISH");

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Installs the callback Handler on the creating thread's Looper. Each message is tested
	 * against the codes in turn, not only against the first match.
	 */
	private void initHandler() {
		
		uiHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				System.out.println("TTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTT"
						+ msg.what + "::::1006");
				// Tournament update
				if (msg.what == 2519) {
					System.out.print("JTOUR RESPOSNSE REVCIEVD::::::::::::");
					// msg.obj is read through toString, so any obj whose text is the JSON works. A
					// null obj throws NullPointerException here.
					String updateResponse = msg.obj.toString();
					parseTournamentData(updateResponse);
				}
				// A table of this tournament starts
				if (msg.what == 1006) {
					// This activity is not finished, so it keeps receiving messages while
					// PlayScreen is in front.
					openPlayScreen(msg.obj.toString());
					waitingText.setText("Please wait...");
				}
				if (msg.what == 2518) {
					LoadingDialog.dismiss();
					try {
						JSONObject jObj = new JSONObject(msg.obj.toString());
						// When flag is true, the screen stays and rebuilds the bracket from this
						// same reply. When it is false, the reply goes to TournamentCountDown and
						// this screen closes.
						if (jObj.getBoolean("flag")) {
							
							winLayout.setVisibility(View.GONE);
							mainFrame.setVisibility(View.VISIBLE);
							// A new bracket: Back leaves it through the server, and nothing of the
							// last bracket stays in its slots or its players.
							canLeave = true;
							players = null;
							for (int i = 0; i < slotNames.length; i++) {
								slotNames[i].setText("");
								avatars[i].setImageDrawable(null);
								slotTags[i].setVisibility(View.GONE);
							}
							// The whole reply is parsed as a bracket, so it must carry
							// data.status, data.count and data.user like a 2519 update.
							parseTournamentData(msg.obj.toString());

						} else {
							Intent i = new Intent(getApplicationContext(),
									TournamentCountDown.class);
							i.putExtra(JsonKeys.DATA, msg.obj.toString());
							startActivity(i);
							overridePendingTransition(
									android.R.anim.slide_in_left, 0);
							finish();
							uiHandler = null;

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Tournament winner
				if (msg.what == 2520) {
					System.out.println("WWWWWWWWWWWWWWWW::"
							+ PreferenceManager.getUserId());
					try {
						// dismiss is called on the LoadingDialog class, but only when this
						// activity has created a dialog.
						if(loadingDialog!=null){
							LoadingDialog.dismiss();
						}
						JSONObject jObj = new JSONObject(msg.obj.toString());
						jObj.getJSONObject(JsonKeys.DATA)
								.getJSONObject(JsonKeys.WINNER).getString("un");

						// Only the current user's win changes the screen here. When someone else's
						// _id is named, this message changes nothing.
						if (jObj.getJSONObject(JsonKeys.DATA)
								.getJSONObject(JsonKeys.WINNER).getString("_id")
								.equals(PreferenceManager.getUserId())) {
							try {
								// A null photoUrl makes contains throw. The catch then sets the
								// blank profile picture as the background.
								if (AppConfig.photoUrl.contains("http")) {
									ImageLoader.getInstance().displayImage(AppConfig.photoUrl,
											winnerImage, imageOptions);
								} else {
									ImageLoader.getInstance().displayImage(AppConfig.imageBaseUrl
											+ AppConfig.photoUrl, winnerImage,
											imageOptions);
								}
							} catch (Exception e) {
								e.printStackTrace();
								winnerImage
										.setBackgroundResource(R.drawable.com_facebook_profile_picture_blank_square);
							}

							winnerNameText.setText(""
									+ PreferenceManager.getUserName());
							winLayout.setVisibility(View.VISIBLE);
							mainFrame.setVisibility(View.GONE);

							winnerText.setVisibility(View.VISIBLE);
							trophyImage.setVisibility(View.VISIBLE);
							winnerLine.setVisibility(View.VISIBLE);
							youWonText.setVisibility(View.VISIBLE);
							betterLuckText.setVisibility(View.GONE);
							congratulationsText.setText("Congratulations!");
							// After a result, Back no longer goes through the server and works
							// again, even if the bracket had disabled it.
							canLeave = false;
							backButton.setEnabled(true);
							ViewHelper.setAlpha(backButton, 1.0f);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// Leave tournament response
				if (msg.what == 2523) {

					try {
						// An arg1 of 1 closes the screen without reading obj. Otherwise it closes
						// only if the reply names this user, compared ignoring case, so leave
						// replies for other players are ignored.
						if (msg.arg1==1 ) {
							finish();
							uiHandler = null;
						}else{
							JSONObject jObj = new JSONObject(msg.obj.toString());
							if (jObj.getJSONObject(JsonKeys.DATA)
									.getString(JsonKeys.USER_ID)
									.equalsIgnoreCase(PreferenceManager.getUserId())) {
								LoadingDialog.dismiss();
								finish();
								uiHandler = null;
								
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// Code 8023 also shows an alert over the lose panel. The activity stays open until
				// Back is pressed.
				if (msg.what == 1111) {

					showLoseScreen();

				} else if (msg.what == 8023) {

					showLoseScreen();
					showAlertDialog("OK", "Alert!",
							"You didn't take action ,so system automatically lead to the Dashboard.");

				}
				
				if (msg.what == 1212) {
					// The dialog is built with the application context and kept in loadingDialog,
					// which lets the 2520 handler close it.
					loadingDialog = new LoadingDialog("Loading Result", getApplicationContext(),Tournament.this);
				}
				
				// A player left: tag the slot and clear the final slot of that group
				if (msg.what == 2524) {

					try {
						// For each listed player whose name, the _id stored by
						// parseTournamentData, equals the user id, the tag on slot i is shown,
						// where i is the list index. With flag 1, the center slot for that gno (0
						// to 16, 1 to 18, 2 to 17, 3 to 19) shows the no-user picture. Other gno
						// values change nothing, and with players null nothing happens.
						JSONObject jObj = new JSONObject(msg.obj.toString());
						
						if(players!=null){
							System.out.println("IIIIIIIIIIIIIII:::::"+players.size());
							for (int i = 0; i < players.size(); i++) {
								System.out.println("IIIIIIIIIIIIIIIIIIIII::::::::::::" + players.get(i).getName());
								if (players.get(i).getName().equals(jObj.getJSONObject(JsonKeys.DATA)
										.getString(JsonKeys.USER_ID))) {
									System.out.println("IIIIIIIIIIIIIII:::::"+i);
									slotTags[i].setVisibility(View.VISIBLE);
									if(jObj.getJSONObject(JsonKeys.DATA).getInt("flag")==1){
										int gId= jObj.getJSONObject(JsonKeys.DATA).getInt("gno");
										if(gId==0){
											avatars[16].setImageResource(R.drawable.nouseravailable);
										}else if(gId==1){
											avatars[18].setImageResource(R.drawable.nouseravailable);
										}else if(gId==2){
											avatars[17].setImageResource(R.drawable.nouseravailable);
										}else if(gId==3){
											avatars[19].setImageResource(R.drawable.nouseravailable);
										}
										
									}
									
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Returning false lets the Handler run its own handleMessage as well, which is not
				// overridden here.
				return false;
			}
		});
	}

	/**
	 * Shows a dialog whose single button only cancels it. It is built on this activity, since an
	 * AlertDialog needs an activity window to show.
	 */
	private void showAlertDialog(String buttonText, String title,
			String messageString) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(title);
		builder.setMessage(messageString);
		builder.setNegativeButton(buttonText,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel();

					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Reuses the win panel for a loss. It hides the winner title, trophy, line and win text, and
	 * shows the better-luck text with the user's own photo and name. As after a win, it sets
	 * canLeave to false and enables Back, so leaving now just finishes.
	 */
	private void showLoseScreen() {
		winLayout.setVisibility(View.VISIBLE);
		mainFrame.setVisibility(View.GONE);

		winnerText.setVisibility(View.GONE);
		trophyImage.setVisibility(View.GONE);
		winnerLine.setVisibility(View.GONE);
		youWonText.setVisibility(View.GONE);
		betterLuckText.setVisibility(View.VISIBLE);
		congratulationsText.setText("You Lost this tournament");

		try {
			if (AppConfig.photoUrl.contains("http")) {
				ImageLoader.getInstance().displayImage(AppConfig.photoUrl, winnerImage, imageOptions);
			} else {
				ImageLoader.getInstance().displayImage(AppConfig.imageBaseUrl + AppConfig.photoUrl,
						winnerImage, imageOptions);
			}
		} catch (Exception e) {
			e.printStackTrace();
			winnerImage.setBackgroundResource(R.drawable.com_facebook_profile_picture_blank_square);
		}

		winnerNameText.setText(PreferenceManager.getUserName());
		canLeave = false;
		backButton.setEnabled(true);
		ViewHelper.setAlpha(backButton, 1.0f);

	}
	
	/**
	 * If another app is in front, brings this app forward first. It then starts PlayScreen in a
	 * new task with the table JSON, fetchTableAnnounce as the request key and isTournament set to
	 * true. This activity stays alive underneath.
	 */
	private void openPlayScreen(String _tableData){
		
		if (isAppInBackground(this)) {
			bringAppToFront();
		}
		DebugLog.log("PPPPPPPPLLLLLLLLLAAAAAAAAAAAAAAAYYIIiiiiiiiNNNNNGGGGGGGGGGGG");
		Intent i = new Intent(this, PlayScreen.class);
		i.putExtra(JsonKeys.DATA, _tableData);
		i.putExtra(ActionCodes.requestKey, ActionCodes.fetchTableAnnounce);
		i.putExtra("isTournament", true);
		i.setComponent(new ComponentName(getPackageName(), PlayScreen.class
				.getName()));
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		overridePendingTransition(android.R.anim.fade_in, 0);
	}
}
