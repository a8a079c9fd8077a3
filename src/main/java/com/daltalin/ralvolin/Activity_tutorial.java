/*
 * Runs a scripted tutorial table: a libGDX TutorialScreen view is embedded in an Android layout of
 * hint texts, bouncing arrows and transparent overlay buttons, and the two sides drive each other
 * through Handler messages identified by integer codes. Messages arriving at uiHandler change
 * which hint, arrow and overlay is visible, and are then forwarded to gameScreen.handler; taps on
 * overlays and next buttons send new codes back through sendMessageWhat or sendToGame. Message
 * 1013 starts a round: handleServerReply stores the player state, feeds a join request and two
 * join files to the game screen, and starts a five-second countdown that ends by showing the
 * welcome view, whose next button begins the banker turn. Progress is held in shared fields such
 * as currentTurn, betTurn, infoStep, finalStep and repeatRound, which onClick reads to pick the
 * next step, so the effect of a tap depends on which codes arrived before it.
 */
package com.daltalin.ralvolin;

import app.model.PlayerState;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppConfig;
import utils.DebugLog;
import utils.EventHub;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.PreferenceManager;

/**
 * Extends libGDX's AndroidApplication so that initializeForView can host the tutorial renderer
 * inside a normal Android layout. The activity is its own click and touch listener for the
 * overlays and buttons wired in initViews.
 */
public class Activity_tutorial extends com.badlogic.gdx.backends.android.AndroidApplication  implements View.OnClickListener,View.OnTouchListener{
	public static boolean tutorialActive=false;
	public static boolean tutorialOpened=false;
	AppConfig appConfig = AppConfig.getInstance();
	 /**
	  * Whole seconds left in the countdown. It is written by the Timer thread and read by
	  * runnables posted to the UI thread.
	  */
	 private int secondsLeft;
	 Animation showAnim;
	 Animation hideAnim;
	 Animation slideInAnim;
	 Animation slideOutAnim;
	RelativeLayout gameContainer;
	 TextView betText, helpText, notificationText,playNotification;
	 FrameLayout loaderBg,transLayer;
	 LinearLayout helpContainer,betPanel;
	 LinearLayout firstView;
	 ImageView leaveBtn,readyButton,diceImage,diceOverlay,increaseBtn,increaseOverlay,decreaseBtn,betBtn,betOverlay,arrow1,arrow2,arrowBet,arrowStick,arrowStick1,arrowPlus,arrowPoint,arrowSkip,arrow3;
	 TextView playerTexts[]=new TextView[4];
	 public Handler uiHandler;
	 /**
	  * Doubling bet ladder built by setupBetChips. betStep indexes into it and must stay below its
	  * length, which is attemptsA + 1.
	  */
	 int []	betSteps;
	public int currentSeat=0;
	public int targetBet=0;
	public boolean betTurn = false;
	public boolean roundStarted = false;
	/**
	 * Milliseconds left in the countdown, reduced by 100 on each timer tick. secondsLeft drops by
	 * one each time this reaches a multiple of 1000.
	 */
	int remainingMillis=30000;
	 /**
	  * Set to 1 when the stick check is ticked outside the bet turn. pushSelected is the bet-turn
	  * counterpart: 1 when ticked and 0 when cleared.
	  */
	 int stickSelected=0;
	int pushSelected=0;
	 int maxBet=0;
	 /**
	  * Replaced by a new Timer on each startCountdownTimer call, because a cancelled
	  * java.util.Timer cannot take new tasks. onDestroy cancels whichever Timer is current.
	  */
	 Timer countdownTimer=new Timer();
	/**
	 * Count of 1013 messages handled. From the second one on, the round state and turn counters
	 * are reset before the reply is replayed.
	 */
	int roundCount = 0;
	int betStep = 0;
	 /**
	  * bankerTurnCount and betTurnCount make trackTurnMessage show each turn's notice only while
	  * the count is still zero.
	  */
	 int bankerTurnCount = 0;
	 int betTurnCount=0;
	 /**
	  * Selects what a dice tap does: JsonKeys.BANKER_TURN, JsonKeys.ROLL_TURN or the markers LL,
	  * PP and MM, each handled in the diceOverlay branch of onClick.
	  */
	 public String currentTurn="";
	 com.ralvolin.table.TutorialScreen gameScreen;
	 TextView betCancelText,betSkipText,betStickText,betStickText2,nextBtn,infoText2,infoText1,infoText4,infoText5,next2,next3,betSkipOverlay,next6,next7,next8;
	 JSONArray jsonItems = new JSONArray();
	 LoadingDialog loadingDialog;
	 CheckBox pushCheck,pushOverlay;
	 boolean tableJoined = false;
	 boolean gameStarted=false;
	 boolean gameFinished=false;
	/**
	 * Set to 0 by message 8031, to 1 by 8042 and to 3 by 8035. The next6 branch of onClick reads
	 * it to choose what that button does.
	 */
	int infoStep=0;
	 /**
	  * Message 8028 picks its hint and arrow by this flag. In its true branch, the next3 click
	  * clears it after setting up the stick step.
	  */
	 public boolean repeatRound=false;
	 View gameView;
	 /**
	  * Incremented by each 8041 and 8043 message. The next8 click sends 8044 when this is 1 and
	  * restores the round state when it is 2.
	  */
	 int finalStep=0;
	 Typeface  gloriaFont;
	 /**
	  * One shared bounce animation for every arrow. unhighlightView cancels this instance, which
	  * stops it on any view still running it until highlightView or startAnimation restarts it.
	  */
	 TranslateAnimation bounceAnim;
	 FrameLayout arrowFrame;
	 
	 	@Override
	 	    protected void onCreate(Bundle savedInstanceState) {
	 		
	 	        super.onCreate(savedInstanceState);
	 	        appConfig.setActivity(this);
	 	        setContentView(R.layout.activity__tutorial);
	 	       appConfig.flagC = true;
	 	       // The table is drawn to the screen's size, as PlayScreen sets it: scaleX the height, scaleY the width.
	 	       android.graphics.Point screenSize = appConfig.getScreenSize(this);
	 	       appConfig.scaleX = screenSize.y;
	 	       appConfig.scaleY = screenSize.x;
				appConfig.tracker.open();
	 			gameStarted=false;
	 			// The views must exist before initGameScene and initHandler, because the handler's
	 			// cases use them.
	 			initViews();
	 			initGameScene();
	 			initHandler();
	 			// Bounces a view 40 pixels down and back every 500 ms without end. REVERSE makes
	 			// each repeat run back up instead of jumping, and with fill-after off the view is
	 			// left at its place when the animation is cancelled.
	 			bounceAnim = new TranslateAnimation(0,0, 0, 40);
	 			bounceAnim.setDuration(500);
	 			bounceAnim.setRepeatCount(-1);
	 			bounceAnim.setRepeatMode(TranslateAnimation.REVERSE);
	 			bounceAnim.setFillAfter(false);
	 		
	 	}

	 	
	 	@Override
	 	protected void onResume() {
	 		super.onResume();
	 		
	 	}
	 	
	 	@Override
	 	protected void onPause() {
	 		super.onPause();
	 		
	 	}

	 	@Override
	 	protected void onDestroy() {
	 		// Cancelling the countdown first stops its Timer thread from posting updates to the
	 		// views of a destroyed activity.
	 		countdownTimer.cancel();
	 		super.onDestroy();
	 	}
	 	
	 /**
	   * initialise Creation of game Scene Using Render
	   */
	  private void initGameScene(){
		  // The game screen's handler receives every message forwarded or sent from this activity,
		  // so the screen must exist before uiHandler gets its first message.
		  gameScreen=new com.ralvolin.table.TutorialScreen(this,this);
			com.badlogic.gdx.backends.android.AndroidApplicationConfiguration config = new com.badlogic.gdx.backends.android.AndroidApplicationConfiguration();
            config.useAccelerometer = false ;
            config.useCompass = false ;
            config.useImmersiveMode=true;
            // initializeForView returns the libGDX rendering view. Adding it at index
            // getChildCount puts it last, so it draws above the container's existing children.
            gameView = initializeForView(gameScreen, config);
			gameContainer = (RelativeLayout) findViewById(R.id.gameview__tuto);
			gameContainer.addView(gameView, gameContainer.getChildCount());		
	  }
	  /**
	   * initialise receved message event handler on activity
	   */
	  private void initHandler(){
		  
		  // A Handler created here is bound to the UI thread, so every case may touch views
		  // directly. Returning false lets the Handler's own handleMessage run as well.
		  uiHandler = new Handler(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					
					switch (msg.what) {
					case 502: {
						JSONObject json = (JSONObject) msg.obj ;
			            break;
					}

	                case 1006:
	                	
						// msg.obj is turned into text and parsed as a JSON reply. A null obj
						// throws here, before the forward at the end.
						handleServerReply(msg.obj.toString());
						break;
						
					case 1010: {
						try {
							// Any exception from stopping the table timers is swallowed, so the
							// message is still forwarded to the game screen.
							TableTimer.stopAll();
						} catch (Exception exc) {
						}
						break;
					}

					case 1012:
						readyButton.setEnabled(true);
						break;

					case 1013:
						// On a repeat round, clearing the turn counters lets trackTurnMessage show
						// its first-turn notices again.
						if (roundCount > 0) {
							gameScreen.setRoundState(false);
							bankerTurnCount = 0;
							betTurnCount = 0;
						}
						roundCount++;
						// Replays the reply stored in AppConfig rather than msg.obj, so the round
						// is rebuilt from the last player response.
						handleServerReply(appConfig.playerResponse);
						helpContainer.setVisibility(View.GONE);
						break ;
						
					case 8004:
						
						showNotification("Main Round Started..");
						break;
		
					case 8007:
						Toast.makeText(getApplicationContext(), "Error while handling request, please try again.", Toast.LENGTH_LONG).show();
						break;

					case 8012:
						showNotification(msg.obj.toString());
						break;
						
					case 8024:
						
						// The bet turn is set up 400 ms later on a main-thread Handler. The
						// message itself is forwarded to the game screen right away, before this
						// runs.
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {

								currentTurn = JsonKeys.BET_TURN;
								trackTurnMessage(JsonKeys.BET_TURN);
								betCancelText.setVisibility(View.GONE);
								betStickText.setVisibility(View.GONE);
								pushCheck.setChecked(false);
								pushCheck.setBackgroundResource(R.drawable.selectore_push);
								
								// The bet-turn chips start at four times the table's minimum bet.
								// setupBetChips sizes the steps from attemptsA, so it is set to 2 first.
								appConfig.attemptsA = 2;
								setupBetChips(4 * AppConfig.playerManager.getTable().getMinBet(), 2);
								// The bet panel opens with only the plus overlay active and
								// arrowPlus bouncing, which leads the player through two presses
								// up the ladder.
								betPanel.setVisibility(View.VISIBLE);
								increaseOverlay.setVisibility(View.VISIBLE);
								highlightView(arrowPlus);
								
								betTurn = true;
								appConfig.attemptsA = 2;
								transLayer.setVisibility(View.VISIBLE);
								infoText2.setText(getResources().getString(R.string.info3));
								infoText2.setVisibility(View.VISIBLE);
								// Starts seat 1's bet-turn timer on the game screen. A later bet
								// or skip clears it through clearTurnTimers.
								gameScreen.startTurnTimer(JsonKeys.BET_TURN, 1);
							}
						}, 400);	
			
						break;
						
							
					case 8026:
						
						// After this, a dice tap takes the ROLL_TURN path: it sends 8005, and a
						// second later it shows next2.
						currentTurn=   JsonKeys.ROLL_TURN ;
						transLayer.setVisibility(View.VISIBLE);
						infoText2.setText(getResources().getString(R.string.info6));
						infoText2.setVisibility(View.VISIBLE);
						showBetPanel();
						break;
						
						
					case 8028:
						
						// Both branches show next3. Its click reads repeatRound again to decide
						// between sending 8029 and starting the stick step.
						if(!repeatRound){ 
							transLayer.setVisibility(View.VISIBLE);
							infoText5.setText(getResources().getString(R.string.info8));
							infoText5.setVisibility(View.VISIBLE);
							next3.setVisibility(View.VISIBLE);
							highlightView(arrow2);
						}else{
							
							transLayer.setVisibility(View.VISIBLE);
							infoText5.setText(getResources().getString(R.string.info9));
							infoText5.setVisibility(View.VISIBLE);
							next3.setVisibility(View.VISIBLE);
							highlightView(arrow3);
							
						}
						break;

					case 8031:
						// infoStep 0 makes the next6 click show the dice again, with currentTurn
						// set to LL.
						infoStep=0;
						transLayer.setVisibility(View.VISIBLE);
						infoText5.setText(getResources().getString(R.string.info17));
						infoText5.setVisibility(View.VISIBLE);
						next3.setVisibility(View.GONE);
						// In 8031, 8035 and 8042, next6 replaces next3 as the button that closes
						// the hint.
						next6.setVisibility(View.VISIBLE);
						break;
						
					case 8035:
						infoStep=3;
						highlightView(arrow3);
						transLayer.setVisibility(View.VISIBLE);
						infoText5.setText(getResources().getString(R.string.info20));
						infoText5.setVisibility(View.VISIBLE);
						next3.setVisibility(View.GONE);
						next6.setVisibility(View.VISIBLE);
						break;
						
					case 8042:
						infoStep=1;
						highlightView(arrow2);
						transLayer.setVisibility(View.VISIBLE);
						infoText5.setText(getResources().getString(R.string.info19));
						infoText5.setVisibility(View.VISIBLE);
						next3.setVisibility(View.GONE);
						next6.setVisibility(View.VISIBLE);
				
						break ;
		
					case 8038:
		
						// With betTurn false, ticking pushOverlay takes the stick branch of its
						// listener, and the bet button then sends 8037 instead of 8025.
						betTurn = false;
						
						transLayer.setVisibility(View.VISIBLE);
						infoText4.setText(getResources().getString(R.string.info21));
						infoText4.setVisibility(View.VISIBLE);
						
						currentTurn = JsonKeys.BET_TURN; 
						betCancelText.setVisibility(View.GONE);
						betStickText.setVisibility(View.GONE);
						pushCheck.setBackgroundResource(R.drawable.stick1);
						pushOverlay.setBackgroundResource(R.drawable.stick1);
						pushOverlay.setVisibility(View.VISIBLE);
						arrowStick.startAnimation(bounceAnim);
						arrowStick.setVisibility(View.VISIBLE);
						pushOverlay.setChecked(false);
						betSkipText.setVisibility(View.GONE);
						// The amount is fixed for this step: plus and minus are not clickable and
						// the shown bet is 800.
						increaseBtn.setClickable(false);
						decreaseBtn.setClickable(false);
						betText.setText("800");
						betPanel.setVisibility(View.VISIBLE);
						increaseOverlay.setVisibility(View.GONE);
						transLayer.setVisibility(View.VISIBLE);
						
						break;

					case 8039:
						transLayer.setVisibility(View.VISIBLE);
						infoText2.setVisibility(View.VISIBLE);
						showBetPanel();
						// PP makes the next dice tap send 8040.
						currentTurn = "PP";
						break;

					case 8041:
						// First of the two finalStep increments. next8 stays hidden until 8043
						// arrives.
						finalStep++;
						transLayer.setVisibility(View.VISIBLE);
						next7.setVisibility(View.GONE);
						next6.setVisibility(View.GONE);
						next8.setVisibility(View.GONE);
						infoText5.setText(getResources().getString(R.string.info24));
						infoText5.setVisibility(View.VISIBLE);
						showBetPanel();
						// MM makes the next dice tap send 8044 and close the hint.
						currentTurn = "MM";
						break;

					case 8043:
						transLayer.setVisibility(View.VISIBLE);
						// After 8041 this makes finalStep 2, so the next8 click returns the game
						// screen to its round state.
						finalStep++;
						next6.setVisibility(View.GONE);
						next7.setVisibility(View.GONE);
						transLayer.setVisibility(View.VISIBLE);
						next8.setVisibility(View.VISIBLE);
						infoText5.setText(getResources().getString(R.string.info25));
						infoText5.setVisibility(View.VISIBLE);
						break;

					default:
						break ;
					}
					
					// every message is also forwarded to the game screen
					Message message = new Message();
					// Copies what and obj into a fresh Message because the one being handled is
					// still in use by the Looper and cannot be sent again.
					message.what = msg.what;
					message.obj = msg.obj;
					gameScreen.handler.sendMessage(message);
					
					return false;
				}
			});
			
	  }
	  
	  
	  
	  /**
	   * initialise variable components from layout
	   */
	  private void initViews(){
		  
		  // The asset font is loaded once and shared by the text views set up below.
		  gloriaFont= Typeface.createFromAsset(getAssets(), "Font/Gloria.ttf");
		  
		  arrowPoint = (ImageView) findViewById(R.id.ar_point);
		  arrowPoint.setVisibility(View.GONE);
		  
		  arrowFrame=(FrameLayout) findViewById(R.id.fr_arraw);
		  // The arrow container stays visible. Each arrow inside it starts hidden and is shown by
		  // highlightView.
		  arrowFrame.setVisibility(View.VISIBLE);
		  
		  arrow3 = (ImageView) findViewById(R.id.ar_3);
		  arrow3.setVisibility(View.GONE);
		  
		  arrowSkip = (ImageView) findViewById(R.id.ar_skip);
		  arrowSkip.setVisibility(View.GONE);
		  
		  arrowPlus = (ImageView) findViewById(R.id.ar_plus);
		  arrowPlus.setVisibility(View.GONE);
		  
		  arrow1 = (ImageView) findViewById(R.id.ar_1);
		  arrow1.setVisibility(View.GONE);
		 
		  arrow2 = (ImageView) findViewById(R.id.ar_2);
		  arrow2.setVisibility(View.GONE);
		 
		  arrowStick = (ImageView) findViewById(R.id.ar_stick);
		  arrowStick.setVisibility(View.GONE);
		  
		  arrowStick1 = (ImageView) findViewById(R.id.ar_stick1);
		  arrowStick1.setVisibility(View.GONE);
		  
		  arrowBet = (ImageView) findViewById(R.id.ar_bet);
		  arrowBet.setVisibility(View.GONE);
		  
		  
		  firstView = (LinearLayout) findViewById(R.id.T_FristView);
		  
		  nextBtn = (TextView) findViewById(R.id.T_nextbtn);
		  nextBtn.setOnClickListener(this);
		  

		  nextBtn.setOnClickListener(this);
		  nextBtn.setTypeface( gloriaFont);
			// The welcome view stays hidden until the countdown ends.
			firstView.setVisibility(View.GONE);	
			
		  next7 = (TextView) findViewById(R.id.T_next7);
		  next7.setTypeface( gloriaFont);
		  next7.setOnClickListener(this);
		  next7.setOnTouchListener(this);
		  next7.setVisibility(View.GONE);
		  
		  next8 = (TextView) findViewById(R.id.T_next8);
		  next8.setTypeface( gloriaFont);
		  next8.setOnClickListener(this);
		  next8.setOnTouchListener(this);
		  next8.setVisibility(View.GONE);
		  
		  next6 = (TextView) findViewById(R.id.T_next6);
		  next6.setTypeface( gloriaFont);
		  next6.setOnClickListener(this);
		  next6.setOnTouchListener(this);
		  next6.setVisibility(View.GONE);
		  
		   
		  next2 = (TextView) findViewById(R.id.T_next2);
		  next2.setTypeface( gloriaFont);
		  next2.setOnClickListener(this);
		  next2.setOnTouchListener(this);
		  next2.setVisibility(View.GONE);
		  
		  next3 = (TextView) findViewById(R.id.T_next3);
		  next3.setTypeface( gloriaFont);
		  next3.setOnClickListener(this);
		  next3.setOnTouchListener(this);
		  next3.setVisibility(View.GONE);
		  
		  infoText4 = (TextView) findViewById(R.id.T_text4);
		  infoText4.setTypeface( gloriaFont);
		  infoText4.setVisibility(View.GONE);
		
		  infoText5 = (TextView) findViewById(R.id.T_text5);
		  infoText5.setTypeface( gloriaFont);
		  infoText5.setVisibility(View.GONE);
		  
		  infoText1 = (TextView) findViewById(R.id.T_text1);
		  infoText1.setTypeface( gloriaFont);
		 
		  infoText2 = (TextView) findViewById(R.id.T_text2);
		  infoText2.setTypeface( gloriaFont);
		  infoText2.setVisibility(View.GONE);
		  
		  // transLayer starts hidden. Most tutorial steps show it together with their hint and
		  // hide it again when the step's button is pressed.
		  transLayer = (FrameLayout) findViewById(R.id.T_trans);
		 transLayer.setVisibility(View.GONE);
		 
		  betCancelText = (TextView) findViewById(R.id.play_bet_Cancle);
		  betCancelText.setTypeface( gloriaFont);
		  betCancelText.setOnClickListener(this);
		  betCancelText.setOnTouchListener(this);
		  betCancelText.setVisibility(View.GONE);
		  
		  leaveBtn = (ImageView) findViewById(R.id.tutorial_leave);
		  leaveBtn.setOnClickListener(this);
		  leaveBtn.setOnClickListener(this);
		  
		  betSkipText = (TextView) findViewById(R.id.play_bet_skip);
		  betSkipText.setTypeface( gloriaFont);
		  betSkipText.setVisibility(View.GONE);
		  
		  betSkipOverlay = (TextView) findViewById(R.id.play_bet_skip22);
		  betSkipOverlay.setTypeface( gloriaFont);
		  betSkipOverlay.setOnClickListener(this);
		  betSkipOverlay.setOnTouchListener(this);
		  betSkipOverlay.setVisibility(View.GONE);
		  
		  betStickText = (TextView) findViewById(R.id.play_bet_stick2);
		  betStickText.setTypeface( gloriaFont);
		  betStickText.setOnClickListener(this);
		  betStickText.setVisibility(View.GONE);
		  
		  betStickText2 = (TextView) findViewById(R.id.play_bet_stick2);
		  betStickText2.setTypeface( gloriaFont);
		 betStickText2.setOnClickListener(this);
		 betStickText2.setVisibility(View.GONE);
		  
		  betText = (TextView) findViewById(R.id.play_bettxt);
		  betText.setTypeface(null);
		  
		  playNotification = (TextView) findViewById(R.id.play_notification);
		  playNotification.setTypeface(gloriaFont);
		  playNotification.setVisibility(View.GONE);
		  
		  
		  notificationText = (TextView) findViewById(R.id.notificationText);
		  notificationText.setTypeface( gloriaFont);
		  // The countdown text size follows the screen size class: 32sp on xlarge, 24sp on large
		  // and 16sp otherwise.
		  if (isXLargeScreen()) {
			  notificationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
		  } else if (isLargeScreen()) {
			  notificationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		  } else {
			  notificationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		  }
		  
		  
		  
		  diceImage = (ImageView) findViewById(R.id.play_throwndice);
		  diceOverlay = (ImageView) findViewById(R.id.play_throwndice22);
		  diceOverlay.setOnClickListener(this);
		  
		  
		  showAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				  R.anim.setting_anim);
		  hideAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				  R.anim.setting_anim1);
		  
		  slideInAnim = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.lefttoright);
		  slideOutAnim = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.righttoleft);
		  
		  DebugLog.log("MSG Hide Message FindView");
		  	notificationText.setVisibility(View.GONE);
		  
		  helpText = (TextView) findViewById(R.id.help_text);
		  helpText.setTypeface(gloriaFont);
		  helpText.setText("");
		 	helpContainer = (LinearLayout) findViewById(R.id.helpContainer);
					helpContainer.setVisibility(View.GONE);			
						
				
						loaderBg = (FrameLayout) findViewById(R.id.loader_bg);
						// The loading backdrop stays up until handleServerReply accepts a reply
						// whose status is true.
						loaderBg.setVisibility(View.VISIBLE);
						loadingDialog = new LoadingDialog("Loading..", this,Activity_tutorial.this) ;
					
						
						increaseBtn = (ImageView) findViewById(R.id.play_inc);
					increaseOverlay = (ImageView) findViewById(R.id.play_inc22) ;
					increaseOverlay.setOnClickListener(this);
					increaseOverlay.setOnTouchListener(this);
					decreaseBtn = (ImageView) findViewById(R.id.play_desc) ;
					decreaseBtn.setOnClickListener(this);
					decreaseBtn.setOnTouchListener(this);
					betBtn = (ImageView) findViewById(R.id.play_bet);
					betOverlay = (ImageView) findViewById(R.id.play_bet22) ;
					betOverlay.setOnClickListener(this);
					betOverlay.setOnTouchListener(this);
					pushCheck = (CheckBox) findViewById(R.id.play_push);
					pushOverlay = (CheckBox) findViewById(R.id.play_push22);
					pushOverlay.setOnTouchListener(this);
					// The two tests on betTurn are separate ifs, and neither branch changes
					// betTurn, so exactly one branch runs for each change. In the bet turn, a tick
					// records a push and offers the skip overlay. Outside it, a tick records a
					// stick and offers the bet button. Unticking outside the bet turn does
					// nothing.
					pushOverlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						
						@Override
						public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
							if(betTurn){
								if(arg1){
									
									pushSelected=1;
									pushOverlay.setVisibility(View.GONE);
									arrowStick.setVisibility(View.GONE);
									pushCheck.setBackgroundResource(R.drawable.push2);	
									betSkipOverlay.setVisibility(View.VISIBLE);
									infoText4.setText(getResources().getString(R.string.info16));
									unhighlightView(arrowStick1);
									unhighlightView(arrowStick);
									// Cancelling and then restarting the shared animation makes
									// arrowStick bounce again from the start.
									highlightView(arrowStick);
									
								}else{
									pushSelected=0;
									pushCheck.setBackgroundResource(R.drawable.push1);
									
								}
							}								
							if(!betTurn){
								if(arg1){
									stickSelected=1;
									pushOverlay.setVisibility(View.GONE);
									arrowStick.setVisibility(View.GONE);
									
									infoText4.setText(getResources().getString(R.string.info22));
				
									
									pushCheck.setBackgroundResource(R.drawable.stick2);
									betOverlay.setVisibility(View.VISIBLE);
									arrowBet.startAnimation(bounceAnim);
									arrowBet.setVisibility(View.VISIBLE);
									unhighlightView(arrowStick);
									
									betOverlay.setClickable(true);
									pushOverlay.setClickable(false);
									
								}
							}
							
							
						}
					});
					betPanel=(LinearLayout)findViewById(R.id.play_bet_linear);
				betPanel.setVisibility(View.GONE);
					
					// Each overlay is laid exactly over its base view, so taps land on the
					// overlay, which has the listener, rather than on the base.
					alignOverlay(diceImage,diceOverlay);
					alignOverlay(betBtn, betOverlay);
					
					// Same placement as alignOverlay, written out for a TextView base:
					// betSkipOverlay follows betSkipText.
					betSkipText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
						  @Override
						  public void onGlobalLayout(){

						    int coords[]= {0,0};
						    betSkipText.getLocationOnScreen(coords);

						    betSkipText.measure(0,0);
						    android.widget.FrameLayout.LayoutParams params = 
						        new FrameLayout.LayoutParams(betSkipText.getMeasuredWidth(), betSkipText.getMeasuredHeight());

						    params.leftMargin = coords[0];
						    params.topMargin = coords[1];  
						    
						    betSkipOverlay.setLayoutParams(params);
						  }
						});
					
					
					// pushOverlay follows pushCheck in the same way, so the visible check and its
					// tappable twin stay aligned.
					pushCheck.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
						  @Override
						  public void onGlobalLayout(){

						    int coords[]= {0,0};
						    pushCheck.getLocationOnScreen(coords);

						    pushCheck.measure(0,0);
						    android.widget.FrameLayout.LayoutParams params = 
						        new FrameLayout.LayoutParams(pushCheck.getMeasuredWidth(), pushCheck.getMeasuredHeight());

						    params.leftMargin = coords[0];
						    params.topMargin = coords[1];  
						    
						    pushOverlay.setLayoutParams(params);
						  }
						});
					
					// increaseOverlay follows increaseBtn, so the plus button's tappable copy
					// tracks its position on every layout pass.
					increaseBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
						  @Override
						  public void onGlobalLayout(){

						    int coords[]= {0,0};
						    increaseBtn.getLocationOnScreen(coords);

						    increaseBtn.measure(0,0);
						    android.widget.FrameLayout.LayoutParams params = 
						        new FrameLayout.LayoutParams(increaseBtn.getMeasuredWidth(), increaseBtn.getMeasuredHeight());

						    params.leftMargin = coords[0];
						    params.topMargin = coords[1];  
						    
						    increaseOverlay.setLayoutParams(params);
						  }
						});
	 }
	  
	  
	 /**
	  * align the view to some given view
	  * @param baseview
	  * @param fillerview
	  */
	  private void alignOverlay(final ImageView baseview, final ImageView fillerview) {
		  
		    // The listener stays registered, so every layout pass copies the base view's current
		    // screen position and natural size into the overlay. measure(0,0) passes UNSPECIFIED
		    // specs, which gives the view's natural size rather than its laid-out size. The screen
		    // coordinates become FrameLayout margins, so the overlay lines up only if its parent
		    // is a FrameLayout whose origin is the screen's top-left.
		    baseview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
				  @Override
				  public void onGlobalLayout(){

				    int coords[]= {0,0};
				    baseview.getLocationOnScreen(coords);

				    baseview.measure(0,0);
				    android.widget.FrameLayout.LayoutParams params = 
				        new FrameLayout.LayoutParams(baseview.getMeasuredWidth(), baseview.getMeasuredHeight());

				    params.leftMargin = coords[0];
				    params.topMargin = coords[1];  
				    
				    fillerview.setLayoutParams(params);
				  }
				});
			
		
	}
	  
		/**
		 * show Notification message
		 * 
		 * @param message
		 */
		
		protected void showNotification(String message) {
			
			// Slides the banner in, and 2.5 seconds later slides it out and hides it. A second
			// call within that time replaces the text, but the first call's delayed hide still
			// fires on its own schedule.
			playNotification.setText(message);
			playNotification.setAnimation(slideInAnim);
			slideInAnim.start();
			playNotification.setVisibility(View.VISIBLE);
			

			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					
					
					playNotification.setAnimation(slideOutAnim);
					slideOutAnim.start();
					playNotification.setVisibility(View.GONE);
					return;
				}
			}, 2500);

		}
		
		 public boolean isLargeScreen(){
		        // Masks screenLayout down to its size bits and compares them with LARGE. XLARGE
		        // screens return false here, which is why initViews tests isXLargeScreen first.
		        return (getResources ().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
		    }
		 public boolean isXLargeScreen(){
		        return (getResources ().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		    }


	/**
	 * handling server reply
	 * @param message
	 */
	
	 protected void handleServerReply(String message) {


			try {

				// Any JSONException finishes the activity, whether it comes from bad text or from
				// a missing status, data or bv key. A reply whose status is false changes nothing.
				JSONObject jsonResponse = new JSONObject(message);

				boolean status = jsonResponse.getBoolean(utils.JsonKeys.STATUS);

				if (status == true) {
				
					
                    JSONObject  player_Object = jsonResponse.getJSONObject(utils.JsonKeys.DATA) ;
					
					
					// bv from data is stored in appConfig.betValue before the whole data object
					// becomes the new PlayerState.
					appConfig.betValue = player_Object. getInt("bv");
					
					PlayerState newPlayerState= new PlayerState (jsonResponse.getJSONObject(utils.JsonKeys.DATA));
					AppConfig.playerManager.setPlayerState(newPlayerState);
					
					loaderBg.setVisibility(View.GONE);
					LoadingDialog.close();
					notificationText.setVisibility(View.GONE);
					notificationText.setText("");
							// One second after the reply, a JOIN_TABLE request for seat 1 is sent
							// to the game screen, wrapped as data plus success true. Exceptions
							// inside are only printed, so they do not finish the activity.
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									try {
										 JSONObject object = new JSONObject() ;
											object.put(utils.JsonKeys.TABLE_ID, "5594d54e97877f740318cfb8") ;
											object.put(utils.JsonKeys.NAME, PreferenceManager.getUserName()) ;
											object.put(utils.JsonKeys.USER_ID,AppConfig.photoUrl);
											object.put("_ir",0);
											object.put(utils.JsonKeys.SEAT,1);
											object.put("msg", "");
											object.put("key","JOIN_TABLE");
											 JSONObject jsonRequest=new JSONObject();
											 jsonRequest.put(utils.JsonKeys.DATA,object);
											 jsonRequest.put(utils.JsonKeys.SUCCESS, true);
											String message= jsonRequest.toString();
											
											sendToGame(message);
											// Both follow-ups are posted with the same 500 ms
											// delay. Main-thread messages with equal due times run
											// in posting order, so join2.json is sent before
											// join3.json, and the countdown starts after both.
											new Handler().postDelayed(new Runnable() {

												@Override
												public void run() {
													
													String message1=loadJoinJson(1);
													
													sendToGame(message1);
													
												}
											}, 500);
											new Handler().postDelayed(new Runnable() {
												
												@Override
												public void run() {
													
													String message2=loadJoinJson(2);
													sendToGame(message2);
													startRoundCountdown(5);
													
												}
											}, 500);	
							} catch (Exception e1) {e1.printStackTrace();}


								}
							}, 1000);

				}


			} catch (JSONException exc) {

				exc.printStackTrace();
				finish();

			}
	}
		
		private void sendToGame(String message) {
				
				// Wraps the text in a message with code 1007 and queues it on the game screen's
				// handler. The text is null when loadJoinJson fails.
				Message message1 = new Message();
				message1.what= 1007;
				message1.obj = message;
				gameScreen.handler.sendMessage(message1);
				
				
		}

	public String loadJoinJson(int type) {
			
			
			String json = null;
			try {
				InputStream is;
				// A type of 1 reads join2.json, and any other value reads join3.json.
				if(type ==1){
				
				is = getApplicationContext().getAssets().open("join2.json");
				}else{
					is = getApplicationContext().getAssets().open("join3.json");
				}
			
				// The whole asset is read in one call into a buffer sized by available() and
				// decoded as UTF-8. Any IOException is printed and null is returned.
				int size = is.available();

				byte[] buffer = new byte[size];

				is.read(buffer);

				is.close();

				json = new String(buffer, "UTF-8");


			} catch (IOException ex) {
				ex.printStackTrace();
				return null;
			}
			return json;
		}
	/**********************Starts Round Count Timer*************************/		

	 protected void startRoundCountdown(int value) {
		
			secondsLeft = value;
			// Zero or negative seconds skip the countdown, so the welcome view is not shown by it.
			// The dice and bet flags are cleared either way.
			if (secondsLeft > 0) {
				DebugLog.log("MSG Show Message Timer");
				notificationText.setVisibility(View.VISIBLE);
				
				startCountdownTimer("Next Round will be starting in ", secondsLeft, secondsLeft, -1, false);
			}
		
			// betPlaced is indexed with diceRolled's indexes, so betPlaced must be at least as
			// long as diceRolled.
			for (int i = 0; i < gameScreen.diceRolled.length; i++) {
				gameScreen.diceRolled[i] = false;
				gameScreen.betPlaced[i] = false;
			}
		}
		
		public   void startCountdownTimer(final String message,
				 int duration, final int seatNo, final int role,boolean wait) {
		
			secondsLeft = duration;
			remainingMillis = secondsLeft * 1000;
		
			if(countdownTimer != null) {
				countdownTimer.cancel();
			}
			
			// The previous Timer was cancelled just above, so only one countdown can be ticking at
			// a time.
			countdownTimer = new Timer();
			
			
			// Ticks every 100 ms, starting now. For 5 seconds: remainingMillis starts at 5000, and
			// each tick subtracts 100; at 4000, 3000 and so on, secondsLeft falls by one, so the
			// text counts down about once per second. At -1000, secondsLeft becomes -1, and the
			// next tick's UI runnable hides the text, cancels the timer and shows the welcome view
			// and transLayer, about six seconds after the start.
			countdownTimer.scheduleAtFixedRate(new TimerTask() {
				
		
				@Override
				public void run() {
		
					runOnUiThread(new Runnable() {
		
						@Override
						public void run() {
		
							// Any role other than -1 ends the countdown on the first tick.
							// startRoundCountdown passes -1, so there only secondsLeft dropping
							// below zero ends it.
							if(role!=-1 || secondsLeft<0){
								DebugLog.log("MSG Hide Message Timer");
								notificationText.setVisibility(View.GONE);
								notificationText.setText("");
									if(countdownTimer != null) {
										countdownTimer.cancel();
										firstView.setVisibility(View.VISIBLE);
										transLayer.setVisibility(View.VISIBLE);
									}
			
							}else{
								notificationText.setText(message + secondsLeft+" seconds");
							}
		
		
						}
					});
					// These updates run on the Timer thread after the UI runnable is posted, so
					// the number shown may already include this tick's change.
					remainingMillis -= 100;
					if (remainingMillis % 1000 == 0) {
						secondsLeft--;
					}
		
				}
		
			}, 0, 100);
		
		
		}
	
	
	/************************************************/
	
	 private void setupBetChips(int playerBet, int status) {

			// betStep returns to 0, and the ladder doubles attemptsA times from playerBet. With a
			// minimum bet of 100, playerBet 400 and attemptsA 2 give betSteps 400, 800 and 1600.
			betStep = 0;
			betText.setText("" + playerBet);
			if (status == 2) {
				betSteps = new int[appConfig.attemptsA + 1];
				betSteps[0] = playerBet;
				for (int i = 1; i < betSteps.length; i++) {
					playerBet = playerBet * 2;
					betSteps[i] = playerBet;
				}
			} else {
				betSteps = new int[appConfig.attemptsA + 1];
				betSteps[0] = playerBet;
				for (int i = 1; i < betSteps.length; i++) {
					playerBet = playerBet * 2;
					betSteps[i] = playerBet;
				}
			}

		}
	 @Override
		public boolean onTouch(View v, MotionEvent event) {

			// Every touch on a listened view resets EventHub.heartbeatCount to zero. Returning
			// false leaves the event unconsumed, so the click listener still fires.
			EventHub.heartbeatCount = 0;
			return false;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void  onClick(View v) {
		
			if(v==next8){
			
				// finalStep 1 asks the game screen to continue with 8044. At 2 the hint closes and
				// setRoundState(true) returns the table to its round state.
				if(finalStep==1){
					sendMessageWhat(8044);
					transLayer.setVisibility(View.GONE);
					next8.setVisibility(View.GONE);
					infoText5.setVisibility(View.GONE);
				}
				if(finalStep==2){
					
					transLayer.setVisibility(View.GONE);
					infoText5.setVisibility(View.GONE);
					next8.setVisibility(View.GONE);
					gameScreen.setRoundState(true);
					
				}									
			}
			if(v==next7){
					transLayer.setVisibility(View.GONE);
					next7.setVisibility(View.GONE);
					infoText5.setVisibility(View.GONE);
			}	
			if(v==next6){
				
				infoText5.setVisibility(View.GONE);
				next6.setVisibility(View.GONE);
				unhighlightView(arrow3);
				unhighlightView(arrow2);
				// infoStep 0 reopens the dice for the LL step. Step 1 sends 8034 and step 3 sends
				// 8036, each after closing the hint.
				if(infoStep==0){
					infoText2.setVisibility(View.VISIBLE);
					currentTurn="LL";
					showBetPanel();
				}
				if(infoStep==1){
					transLayer.setVisibility(View.GONE);
					sendMessageWhat(8034);	
				}
				if(infoStep==3){
					infoText5.setVisibility(View.GONE);
					next6.setVisibility(View.GONE);
				
					transLayer.setVisibility(View.GONE);
					sendMessageWhat(8036);			
				}										
			}
				// Skipping the bet hides the panel, sends 8030 and clears the turn timers, so no
				// turn timer keeps running for the skipped bet.
				if(v==betSkipOverlay){
				
				infoText4.setVisibility(View.GONE);
					betPanel.setAnimation(hideAnim);
					hideAnim.start();
					betPanel.setVisibility(View.GONE);
					sendMessageWhat(8030);
					gameScreen.clearTurnTimers();
					transLayer.setVisibility(View.GONE);
					betSkipOverlay.setVisibility(View.GONE);
					unhighlightView(arrowSkip);
					unhighlightView(arrowStick);
			}
			
				// The amount is read back from betText, so the ladder value on screen is the one
				// that gets bet.
				if (v == betOverlay) {
				try{
				  long betAmount=  Integer.valueOf(betText.getText().toString());
				  
				// A bet is accepted only when the amount shown does not exceed
				// AppConfig.chips. Non-numeric text ends in the catch below, with nothing
				// sent.
				if(betAmount <= AppConfig.chips)
				{
					

				
					// In the bet turn the bet goes straight to the game screen as 8025. Otherwise
					// it is the stick bet and goes as 8037.
					if(betTurn){
						
						Message message1 = new Message();
						message1.what= 8025;
						gameScreen.handler.sendMessage(message1);
					
					}
					else{
							pushOverlay.setVisibility(View.GONE);
							infoText4.setVisibility(View.GONE);
							sendMessageWhat(8037) ;
						
					}
					transLayer.setVisibility(View.GONE);
				betPanel.setAnimation(hideAnim);
				hideAnim.start();
				betPanel.setVisibility(View.GONE);
					
				gameScreen.clearTurnTimers();
				
				betOverlay.setVisibility(View.GONE);
				arrowBet.setVisibility(View.GONE);
				betOverlay.setClickable(false);
				increaseOverlay.setVisibility(View.GONE);
				infoText2.setVisibility(View.GONE);
				
				unhighlightView(arrowBet);
			}
				}catch(Exception e){
					e.printStackTrace();
				}
				// arrowBet's bounce is cleared even when the amount exceeded the chips or failed
				// to parse.
				unhighlightView(arrowBet);
			} else if (v == increaseOverlay) {
				
				// Outside the bet turn, maxBet caps the ladder. Each press moves up one step if
				// that step is within maxBet. The plus button greys out once maxBet or the last
				// step is reached. A press made while already at maxBet steps back again. Reaching
				// targetBet ticks pushCheck.
				if(!betTurn){
				
					if (betStep <= appConfig.attemptsA) {
						int betAmount = Integer.valueOf(betText.getText().toString()).intValue();
						betStep++;
						decreaseBtn.setClickable(true);
						com.nineoldandroids.view.ViewHelper.setAlpha(decreaseBtn, 1f);
					
						if( betSteps[betStep]<=maxBet){
					
							betText.setText("" + betSteps[betStep]);
				
							if (Integer.valueOf(betText.getText().toString()).intValue() == maxBet) {
								increaseBtn.setClickable(false);
								com.nineoldandroids.view.ViewHelper.setAlpha(increaseBtn, 0.4f);
					
							}
						}else{
							increaseBtn.setClickable(false);
							com.nineoldandroids.view.ViewHelper.setAlpha(increaseBtn, 0.4f);
				
						}
						if (betAmount == maxBet) {
							increaseBtn.setClickable(false);
							com.nineoldandroids.view.ViewHelper.setAlpha(increaseBtn, 0.4f);
				
							betStep--;
						}
					
					
						if (betStep == appConfig.attemptsA) {
							increaseBtn.setClickable(false);
							com.nineoldandroids.view.ViewHelper.setAlpha(increaseBtn, 0.4f);
				
						}
						if (betSteps[betStep] == targetBet) {
							pushCheck.setChecked(true);
				
						}
					}
				}else{
					// In the bet turn the presses are scripted. With attemptsA 2, the first press
					// shows betSteps[1] and hint info4. The second press shows betSteps[2], hides
					// the plus overlay, sets hint info5 and offers the bet button.
					if (betStep <= appConfig.attemptsA) {
						betStep++;
						betText.setText("" + betSteps[betStep]);
						decreaseBtn.setClickable(true);
						com.nineoldandroids.view.ViewHelper.setAlpha(decreaseBtn, 1f);
						if(betTurn){
							if(betStep == appConfig.attemptsA)
							{
								
								increaseOverlay.setClickable(false);
								increaseOverlay.setVisibility(View.GONE);
							}
						}
					}
					if(betStep==1){
						infoText2.setText(getResources().getString(R.string.info4));
					}
					if(betStep==2){
						unhighlightView(arrowPlus);
						
						infoText2.setText(getResources().getString(R.string.info5));
						increaseOverlay.setClickable(false);
						com.nineoldandroids.view.ViewHelper.setAlpha(increaseOverlay, 0.4f);
						highlightView(arrowBet);
						betOverlay.setVisibility(View.VISIBLE);
			
						betOverlay.setClickable(true);	
						
					}
					
				}

			}

			

			if (v == leaveBtn) {
				
				// Leaving simply finishes the activity, and onDestroy then cancels the countdown.
				finish();

			}
			if (v == nextBtn) {
	
			 
				firstView.setVisibility(View.GONE);
				// beginTutorial sets the banker turn and shows the dice. The game screen's turn
				// flag for seat 1 is set before its banker timer starts.
				beginTutorial();
				gameScreen.turnTimerActive[1] = true;
				gameScreen.startTurnTimer(JsonKeys.BANKER_TURN, 1);
						currentTurn=JsonKeys.BANKER_TURN;
						infoText2.setVisibility(View.VISIBLE);
				
			}
				
						if(v==next2){
					next2.setVisibility(View.GONE);
					infoText4.setVisibility(View.GONE);
					}
					
				
					// A dice tap stops arrow1 and clears the turn timers, then acts according to
					// currentTurn. BANKER_TURN calls rollDice with "6" for seat 1 on the game
					// screen.
					if(v==diceOverlay){
						
						bounceAnim.cancel();
						arrow1.clearAnimation();
						arrow1.setVisibility(View.GONE);
						gameScreen.clearTurnTimers();
					
						transLayer.setVisibility(View.GONE);
						infoText2.setVisibility(View.GONE);
						if(currentTurn.equals(JsonKeys.BANKER_TURN)){
							gameScreen.rollDice("6", 1);
						}	
						if(currentTurn.equals(JsonKeys.ROLL_TURN)){
							sendMessageWhat(8005) ;

							// One second after the roll, the hint and next2 come back. next2 then
							// sends 8027.
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									
										transLayer.setVisibility(View.VISIBLE);
										next2.setVisibility(View.VISIBLE);
										infoText4.setVisibility(View.VISIBLE);
									}
							}, 1000);
							
						}	
						if(currentTurn.equals("LL")){
							next6.setVisibility(View.GONE);
							sendMessageWhat(8032) ;
						}
						if(currentTurn.equals("PP")){
								sendMessageWhat(8040);
									infoText2.setVisibility(View.GONE);
						}
						if(currentTurn.equals("MM")){

							sendMessageWhat(8044) ;
							transLayer.setVisibility(View.GONE);
							next8.setVisibility(View.GONE);
							infoText5.setVisibility(View.GONE);
							
						}
						// The dice image and overlay share hideAnim. Both stay hidden and
						// unclickable until showBetPanel shows them again.
						diceImage.setAnimation(hideAnim);
						diceOverlay.setAnimation(hideAnim);
						hideAnim.start();
						diceOverlay.setVisibility(View.GONE);
						diceOverlay.setClickable(false);
						
						diceImage.setVisibility(View.GONE);
						diceImage.setClickable(false);
					}

					if(v==next2){
						
						transLayer.setVisibility(View.GONE);
						next2.setVisibility(View.GONE);
						infoText4.setVisibility(View.GONE);
						sendMessageWhat(8027);
					}
					if(v==next3) {
						
						
						transLayer.setVisibility(View.GONE);
						next3.setVisibility(View.GONE);
						infoText5.setVisibility(View.GONE);
						// Without repeatRound, next3 sends 8029. With it, the stick step is set up
						// here in bet-turn mode, and the game screen is switched to the bet turn
						// through setTurn.
						if(!repeatRound){
							unhighlightView(arrow2);
							sendMessageWhat(8029);
						}else{
						
							unhighlightView(arrow3);
							transLayer.setVisibility(View.VISIBLE);
							infoText4.setText(getResources().getString(R.string.info15));
							infoText4.setVisibility(View.VISIBLE);
							repeatRound=false;
										
						currentTurn = JsonKeys.BET_TURN; 
						betCancelText.setVisibility(View.GONE);
						betStickText.setVisibility(View.GONE);
						pushOverlay.setVisibility(View.VISIBLE);
						arrowStick1.startAnimation(bounceAnim);
						arrowStick1.setVisibility(View.VISIBLE);
						pushOverlay.setChecked(false);
						next6.setVisibility(View.INVISIBLE);
						pushOverlay.setBackgroundResource(R.drawable.selectore_push);
							betPanel.setVisibility(View.VISIBLE);
							betTurn = true;
							gameScreen.setTurn(JsonKeys.BET_TURN, 1);
							betSkipText.setVisibility(View.INVISIBLE);
							
							
						}
							
					}
	}

	 
	 private void highlightView(ImageView imageview) {
		 // Starts the shared bounce on the view and makes it visible.
		 imageview.startAnimation(bounceAnim);
		 imageview.setVisibility(View.VISIBLE);
	}
	 private void unhighlightView(ImageView imageview) {
		 // Cancels the shared animation, detaches it from this view and hides the view.
		 bounceAnim.cancel();
		 imageview.clearAnimation();
		 imageview.setVisibility(View.GONE);
	}


	private void sendMessageWhat(int i) {
			
			
			// Sends a bare code with no obj to the game screen's handler. This is the same path as
			// sendToGame, but without data.
			Message message1 = new Message();
			message1.what= i;
			gameScreen.handler.sendMessage(message1);
			
		}

			public void beginTutorial() {
				//If Welcome Message Finish, Show Bank Roll Selection or Main Round..
				
						currentTurn = JsonKeys.BANKER_TURN;
						// trackTurnMessage reads currentTurn, which is why currentTurn is set
						// first.
						trackTurnMessage(JsonKeys.BANKER_TURN);
						if(currentTurn.equals(JsonKeys.BANKER_TURN) || currentTurn.equals(JsonKeys.ROLL_TURN)) {
							showBetPanel();					
						}						
				
			}

				private void showBetPanel() {
					
					// Shows the dice image, its clickable overlay and a bouncing arrow1. betPanel
					// itself is not touched here.
					arrowFrame.setVisibility(View.VISIBLE);
					arrow1.setVisibility(View.VISIBLE);
					arrow1.startAnimation(bounceAnim);	
			
						diceImage.setAnimation(showAnim);
						showAnim.start();
						diceImage.setVisibility(View.VISIBLE);
						diceOverlay.setVisibility(View.VISIBLE);
						diceOverlay.setClickable(true);
					
					}	
					
				
			
			/******************************************************Tracking Points to show Notification**************************************************************/
			
			
			/**
			 * tracking flag turn
			 * @param options
			 */
			
			public void trackTurnMessage(String options) {
			
			// Tests currentTurn, so callers must set it before calling. Each counter grows on
			// every call, so each notice appears only while its count is zero.
			if (currentTurn.equals(JsonKeys.BANKER_TURN)) {
				if (bankerTurnCount==0) {
					showNotification("Trun for Banker Selection");
				}			
				bankerTurnCount++;
									
			}
			
			if (currentTurn.equals(JsonKeys.BET_TURN)) {
				if (betTurnCount==0) {
					showNotification("Bet Round Started");
				}
				betTurnCount++;
			}
			
		}
			
			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				super.onWindowFocusChanged(hasFocus);
				// Hides the system bars again through AppConfig each time the window regains
				// focus.
				if (hasFocus)
					appConfig.hideSystemUi(getWindow().getDecorView());
			}
}
