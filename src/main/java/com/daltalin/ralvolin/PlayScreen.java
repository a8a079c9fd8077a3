/*
 * Runs a multiplayer dice-and-betting table as an Android activity. It embeds a libGDX
 * BattleScreen view and lays native controls over it for rolling, betting, chat, gifts, themes and
 * navigation. Server messages arrive by code on the static messageHandler, which onResume
 * registers with EventHub. Each case updates the native UI, and the message is then also forwarded
 * to the game's own handler when a game exists. Player actions go out through EmitManager.send
 * with an ActionCodes value, and the reply comes back later as another message. State is shared
 * through the AppConfig singleton gameState (chips, session seats through adLoader, and the event
 * tracker cache) and through game.seatOrder, where the checks here treat slot 1 as the local
 * player.
 */
package com.daltalin.ralvolin;

import app.model.EventRecord;
import app.model.Gift;
import app.model.GiftCategory;
import app.model.KeyValue;
import app.model.PlayerState;
import app.model.Theme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.AppLinks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.ralvolin.table.BattleScreen;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.applinks.AppLinkData;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ActionCodes;
import utils.AndroidVersion;
import utils.AppConfig;
import utils.Callback;
import utils.DebugLog;
import utils.EmitManager;
import utils.EventHub;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.PreferenceManager;
import utils.ShakeDetector;

public class PlayScreen extends AndroidApplication implements View.OnClickListener, View.OnTouchListener,
        Animation.AnimationListener {

    /**
     * The libGDX game this activity drives. initGame creates it, so it stays null when onCreate
     * stops at the no-chips dialog; onPause, onResume and the message forwarding check for that.
     */
    BattleScreen game;
    /**
     * View returned by initializeForView for the game. Many calls read VISIBLE and GONE through
     * it; these are static View constants, so those reads work even before the field is set.
     */
    View gameView;

    /**
     * One chat bubble per table slot. It is indexed by game.seatOrder of a server seat index, not
     * by the seat index itself, and createChatBubbles fills it.
     */
    TextView[] playerChatBubbles = new TextView[4];
    public int playerCount = 0;
    /**
     * Last positive bet amount taken from a normal bet turn. The stick checkbox shows this amount,
     * and stepping the increase button onto it checks the checkbox.
     */
    public int lastBetAmount = 0;
    /**
     * Set from the private-bet flag of a bet turn. It changes how the bet panel is built, what the
     * checkbox means, how the increase button steps and what the bet button sends.
     */
    public boolean privateBetMode = false;
    public boolean stickSelected = false;

    public boolean pendingFlag = false;
    /**
     * Milliseconds left in the running message timer. startMessageTimer lowers it by 100 on each
     * tick and uses it to tell when a whole second has passed.
     */
    int timerMillis = 30000;
    /**
     * 1 while the stick checkbox is checked outside private mode, else 0. A normal bet sends it as
     * the stick value.
     */
    int pushMode = 0;
    /**
     * 1 or 0 from the checkbox in private mode. It is sent as the push option with a private bet
     * or a skip.
     */
    int privateBetOption = 0;

    /**
     * Static so that EventHub and other screens can post to the current table screen. initHandler
     * creates it, and onResume hands it to EventHub.
     */
    public static Handler messageHandler;
    /**
     * Highest amount the increase button may reach in a normal bet turn, set by setupBet. A value
     * of 0 or less means only cancel and stick are offered.
     */
    int maxBet = 0;
    /**
     * Drives the next-round countdown text. startMessageTimer cancels and replaces it, so only one
     * countdown runs at a time.
     */
    Timer messageTimer = new Timer();

    /**
     * Counts table snapshots with a state and round ends. The delayed step in the round-end case
     * resets round state only once this is above zero.
     */
    int roundCounter = 0;

    /**
     * Seconds shown in the countdown text. The timer thread lowers it each time timerMillis
     * reaches a whole second.
     */
    private int countdownSeconds;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector shakeDetector;
    private CallbackManager callbackManager;

    /**
     * Position in betValues of the amount betAmountText shows. It goes back to 0 whenever
     * betValues is rebuilt or the stick box is unchecked.
     */
    int betIndex = 0;
    /**
     * bankerTurnCount and betRoundCount let announceTurn show each phase notice once per round.
     * The round-end case sets both back to zero.
     */
    int bankerTurnCount = 0;
    int betRoundCount = 0;
    Typeface gameFont;
    String tableUserId;

    /**
     * Raw JSON from the DATA extra of the launching intent. roundCallback sends it to the game
     * again as table info.
     */
    String tableJson;
    JSONArray seatsJson;
    /**
     * Last gift message received. It is kept so that the gift can be handled again once the gift
     * catalogue has arrived.
     */
    JSONObject lastTableJson;

    /**
     * Turn kind from the last turn message, or from a round-started snapshot. The dice button
     * sends a banker roll or a dice roll according to it, and sends nothing for any other value.
     */
    String turnType = "";

    JSONArray giftList = new JSONArray();

    /**
     * Shared application state: chips, screen size, counters, storage paths, the event tracker
     * cache, and the session through adLoader.
     */
    static AppConfig gameState = AppConfig.getInstance();
    boolean pausedFlag = false;
    boolean destroyed = false;
    boolean leaving = false;

    CountDownTimer countdown;
    RelativeLayout gameContainer;
    FrameLayout loaderBg;
    LinearLayout requestContainer;
    Button chatButton;
    Button secondaryButton;
    /**
     * Chat history for the chat screen. Each entry holds the sender as key and the text as value,
     * and createChatBubbles starts a new empty list.
     */
    public static ArrayList<KeyValue> chatMessages;
    /**
     * True while a gift message is waiting for the gift catalogue. The 1032 case handles
     * lastTableJson again only in that state, and opening the gift shop clears it.
     */
    public static boolean waitingForGifts = false;
    /**
     * Read from the isTournament intent extra. It switches the chip checks, the screens reached on
     * leaving, and the round label.
     */
    boolean isTournament = false;
    ImageView themeButton;
    /**
     * When true, the next themes reply applies the current theme instead of opening the theme
     * picker.
     */
    boolean themeRefresh = false;
    /**
     * Theme code for the table. "0" selects the built-in background; any other value is matched
     * against the Theme codes.
     */
    String themeId = "0";
    /**
     * totalRounds and roundStatus come from table info and fill the tournament round label.
     */
    int totalRounds = 0;
    int roundStatus = 0;
    ImageView settingButton;
    ImageView lobbyButton;
    ImageView infoButton;
    TextView helpText;
    LinearLayout helpContainer;
    ImageView leaderboardButton;
    ImageView inviteButton;
    ImageView throwDiceButton;
    LinearLayout betLinear;
    /**
     * When set, closing the action dialog or opening the store also finishes this screen.
     */
    boolean finishOnClose = false;
    ImageView increaseBetButton;
    ImageView descButton;
    ImageView betButton;
    CheckBox pushCheckBox;
    /**
     * Bet amounts the arrows step through, built by buildBetValues; each value is double the one
     * before.
     */
    int[] betValues;
    TextView betAmountText;
    TextView placeholderText;
    TextView notificationText;
    TextView chipsText;
    TextView slideNotificationText;
    LoadingDialog loadingDialog;
    TextView cancelBetText;
    TextView skipBetText;
    TextView notificationView;

    TextView notificationCountText;

    TextView stickText2;
    TextView stickText;
    TextView chatCountText;
    /**
     * Set by the 1010 message. It switches the leave dialog text to the warning about losing bet
     * chips.
     */
    boolean chipsAtRisk = false;
    TextView roundText;
    Animation slideInAnim;
    Animation slideOutAnim;
    Animation leftToRightAnim;
    Animation rightToLeftAnim;
    FrameLayout notification2Frame;
    /**
     * Set when the round callback runs. After that, the round-end case shows the round label in
     * tournaments.
     */
    boolean tournamentRoundShown = false;
    AlertDialog leaveDialog;
    LoadingDialog joinLoading;
    /**
     * The local player's tournament chips, read by readTournamentChips. The bet button checks
     * tournament bets against this value.
     */
    public static float tournamentChips = 0.0f;


    public static boolean gameRunning = false;
    public static int maxPlayers = 4;

    /**
     * Sets the EventHub heartbeat counter back to zero; every touch and click does the same.
     */
    public static Runnable resetHeartbeat = new Runnable() {
        @Override
        public void run() {
            EventHub.heartbeatCount = 0;
        }
    };

    /**
     * Passed to the game in initGame. When the game runs it, the loading overlay and dialogs go
     * away, the chat bubbles are built and the round label shows. The stored table JSON then goes
     * to the game's handler as a 1006 message.
     */
    Callback roundCallback = new Callback() {

        @Override
        public void run() {
            System.out.println("DDDDDDDDDDDDDDDDD");
            loaderBg.setVisibility(View.GONE);
            LoadingDialog.dismiss();
            LoadingDialog.dismiss();
            createChatBubbles();
            tournamentRoundShown = true;
            roundText.setVisibility(gameView.VISIBLE);
            Message msg2 = new Message();
            msg2.what = 1006;
            msg2.obj = tableJson;
            game.handler.sendMessage(msg2);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        Uri target = Uri.parse("https://fb.me/YOUR_APP_LINK_ID");

        if (target == null) {
            AppLinkData.fetchDeferredAppLinkData(this,
                    new AppLinkData.CompletionHandler() {
                        @Override
                        public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {

                            Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(PlayScreen.this, getIntent());
                            if (targetUrl != null) {
                                targetUrl.getQueryParameter(gameState.sessionKey);
                            }
                        }
                    });
        }
        setContentView(R.layout.activity_main);
        // Keeps the screen on for the whole table session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        EventHub.isPlaying = true;
        Point screenSize = gameState.getScreenSize(this);
        // scaleX receives the screen's y size and scaleY its x size. createChatBubbles uses scaleX
        // as the screen height when it places bubbles.
        gameState.scaleX = screenSize.y;
        gameState.scaleY = screenSize.x;
        // Opens the event tracker, which onPause closes and onResume reopens. The theme, gift and
        // store lookups read cached events from it.
        gameState.tracker.open();
        destroyed = false;
        // findViews fills every view field that the handler cases and callbacks read, so it has to
        // run before initGame and initHandler.
        findViews();

        //Instantiate ShakeDetector
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // The shake listener is registered in onResume and removed in onPause, so shakes count
        // only while this screen is in front.
        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {

            @Override
            public void onShake(int count) {
                DebugLog.log("<<<<<<<<<<<<<<<<<<<<<<<ON SHAKE>>>>>>>>>>>>>>>>>>>>>>>");
                handleShake(count);
            }
        });

        // A missing extras bundle throws here; the exception is printed and isTournament stays
        // false.
        try {
            if (getIntent().getExtras().containsKey("isTournament")) {
                isTournament = getIntent().getExtras().getBoolean("isTournament");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no chips outside a tournament, only the dialog appears: no game and no handler are
        // created, and its Ok finishes the screen.
        if (gameState.chips <= 0 && !isTournament) {

            showInfoDialog("You don't have sufficient chips", true);
        } else {
            JSONObject tableObj = null;
            String tableId = "";
            try {
                tableJson = getIntent().getStringExtra(JsonKeys.DATA);
                tableId = getIntent().getStringExtra(ActionCodes.TABLE_ID);


                // A normal table with table JSON builds the game from that JSON. Otherwise the
                // game starts from an empty object, and a tournament that has JSON applies it at
                // once as table info.
                if (tableJson != null && !isTournament) {
                    tableObj = new JSONObject(tableJson);
                    initGame(tableObj, tableId, isTournament);
                } else {
                    // readTournamentChips runs before the game exists, so tournamentChips is set
                    // before any bet check.
                    readTournamentChips(tableJson);
                    initGame(new JSONObject(), tableId, isTournament);

                    if (isTournament && tableJson != null) {
                        onTableInfo(tableJson);
                    }
                }
            } catch (JSONException e) {
                // Table JSON that cannot be parsed closes the screen.
                e.printStackTrace();
                finish();
            }

            System.out.println("PPPPPPPPPPPPPPPPP:::::Playing Created");
            initHandler();

        }
    }

    /**
     * Called by the shake listener. A shake acts as a tap on the dice button, but only while that
     * button is enabled; showThrowDice and the turn logic control that state.
     */
    public void handleShake(int count) {

        DebugLog.log("Shacke divice>>>>>>>>>>>>>>>>>>>>handle shake event");
        Toast.makeText(getApplicationContext(), "Phone shake", Toast.LENGTH_LONG).show();

        if (throwDiceButton.isEnabled()) {
            DebugLog.log("::::::::::::::::::::::THROW DICE CLICK::::::::::::::::::");

            throwDiceButton.callOnClick();
        }
    }

    /**
     * Builds the handler that receives server messages by code. Each case updates this screen, and
     * afterwards the message is copied to the game's handler. Returning false lets the Handler's
     * own handleMessage run as well, and for a plain Handler that does nothing.
     */
    private void initHandler() {
        messageHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                switch (msg.what) {
                    // Leave request: the player confirms in a dialog before the request is passed
                    // on to the dashboard.
                    case 502: {
                        JSONObject json = (JSONObject) msg.obj;
                        showLeaveRequestDialog(json);
                        break;
                    }
                    // Opens the gift shop for the seat given in arg1.
                    case 506:
                        openGiftShop(msg.arg1);
                        break;
                    case 507:
                        sendThemeId(msg.obj.toString());
                        break;
                    // Profile data: opens the profile screen with that data and with whether the
                    // local user is seated.
                    case 1004:
                        try {
                            LoadingDialog.dismiss();
                            Intent intent = new Intent(PlayScreen.this, Activity_Profile.class);
                            intent.putExtra(JsonKeys.USER_INFO, msg.obj.toString());
                            intent.putExtra("FromDashboard", false);
                            intent.putExtra("open", true);
                            intent.putExtra("hasjoin", gameState.adLoader.session().isUserSeated());
                            PlayScreen.this.startActivity(intent);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        break;
                    case 1005:
                        onThemesReceived(msg.obj.toString());
                        break;
                    // Table info is applied only once the game and its layout exist, because
                    // onTableInfo and createChatBubbles read that layout.
                    case 1006:
                        if (game != null && game.layout != null) {
                            onTableInfo(msg.obj.toString());
                            createChatBubbles();
                        }
                        break;
                    case 1008:
                        // Theme change made by another user: their name from keyd appears in the
                        // slide notice.
                        try {
                            JSONObject jresponse = new JSONObject(msg.obj.toString()).getJSONObject(JsonKeys.DATA);
                            if (jresponse.getJSONObject("keyd") != null) {
                                String userNameLoggedIn = jresponse.getJSONObject("keyd").getString("un");
                                String notice = userNameLoggedIn + " Change Theme.";

                                showSlideNotification(notice);
                                DebugLog.log("THEME CHAGE NAME:" + userNameLoggedIn);
                            }

                            isAppInForeground();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Player left. The settings button is enabled again before the leave is
                    // handled.
                    case 1009:
                        settingButton.setEnabled(true);
                        onPlayerLeft(msg.obj.toString());
                        break;
                    // Marks chips as at risk so that the leave dialog warns; errors from the timer
                    // hook are ignored.
                    case 1010:
                        chipsAtRisk = true;

                        try {
                            TableTimer.onChipsAtRisk();
                        } catch (Exception e3) {
                        }
                        break;
                    case 1012:
                        settingButton.setEnabled(true);
                        onTurn(msg.obj.toString());
                        break;
                    // Round end. The next-round countdown starts at once from
                    // gameState.nextRoundTimer. After 3 s the game leaves round mode and the phase
                    // counters reset (skipped on the first count), then roundCounter rises.
                    case 1013: {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (roundCounter > 0) {
                                    game.setRoundActive(false);
                                    bankerTurnCount = 0;
                                    betRoundCount = 0;
                                }
                                roundCounter++;
                            }
                        }, 3000L);
                        startNextRoundCountdown(gameState.nextRoundTimer);
                        helpContainer.setVisibility(View.GONE);
                        try {
                            JSONObject roundJson = new JSONObject(msg.obj.toString());
                            if (isTournament & tournamentRoundShown) {
                                roundText.setVisibility(gameView.VISIBLE);
                            } else {
                                roundText.setVisibility(gameView.GONE);
                            }
                            String level = null;
                            // roundStatus 1 labels the level "First" and 2 labels it "Final".
                            if (roundStatus == 1) {
                                level = "First";
                            } else if (roundStatus == 2) {
                                level = "Final";
                            }
                            if (roundJson.getJSONObject(JsonKeys.DATA).has("round")) {
                                // For example, round 2 with totalRounds 5 shows "Round : 2/5". The
                                // round and the total are also stored in gameState.
                                roundText.setText("Level : " + level + "\n------------------\nRound : "
                                        + roundJson.getJSONObject(JsonKeys.DATA).getString("round") + "/" + totalRounds);
                                gameState.currentRound = roundJson.getJSONObject(JsonKeys.DATA).getInt("round");
                                gameState.totalRounds = totalRounds;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 1020:
                        try {
                            refreshChips();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1032:
                        LoadingDialog.dismiss();
                        // Acts only while waitingForGifts is set: the gift message kept in
                        // lastTableJson is handled again, now that onGiftSent may find the
                        // catalogue.
                        if (waitingForGifts) {
                            try {
                                onGiftSent(lastTableJson.getJSONObject(JsonKeys.DATA));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 1035:
                        onTableResponse(msg.obj.toString());
                        break;
                    case 1044:
                        try {
                            // The gift message is stored first, so it can be handled again if the
                            // catalogue is still missing.
                            lastTableJson = new JSONObject(msg.obj.toString());
                            onGiftSent(lastTableJson.getJSONObject(JsonKeys.DATA));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1048:
                        onChatReceived(msg.obj.toString());
                        break;
                    case 1052:
                        try {
                            JSONObject obj = new JSONObject(msg.obj.toString());
                            // The request count is stored, then shown on the badge.
                            gameState.requestCount = obj.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.COUNT);
                            DebugLog.log("CT>>>>>>>>>>>>>>>>>>>>>>" + gameState.requestCount);
                            updateNotificationCount();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1053:
                        onJoinResponse(msg.obj.toString());
                        break;
                    case 1057:
                        sendChat(msg.obj.toString());
                        break;
                    case 1061:
                        onThemeChanged(msg.obj.toString());
                        break;
                    case 1063:
                        updateChips();
                        break;
                    // Store data: it is cached in adLoader and the store opens; finishOnClose
                    // makes this screen close behind the store.
                    case 1065:
                        LoadingDialog.dismiss();
                        System.out.println("from init handler");
                        try {
                            JSONObject storeJson = new JSONObject(msg.obj.toString());
                            gameState.adLoader.setStoreData(storeJson);
                            Intent intent = new Intent(PlayScreen.this, Store.class);
                            intent.putExtra("DATA", gameState.adLoader.getStoreData().toString());
                            intent.putExtra("isTableScreen", true);
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.fade_in, 0);
                            if (finishOnClose) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1068:
                        sendPrivateChat(msg.obj.toString());
                        break;
                    case 1088:
                        try {
                            updateNotificationCount();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1095:
                        try {
                            JSONObject obj = new JSONObject(msg.obj.toString());
                            DebugLog.log("Payscreen Handle Table Reqeust " + obj.toString());
                            // Join request for a table id. If the id differs from networkType,
                            // networkType takes the owner id from the message. If it matches, a
                            // loading dialog appears and request flag 0 is added. Either way
                            // JOIN_TABLE is sent with the id.
                            tableUserId = obj.getString(JsonKeys.ID);
                            String netType = obj.getString(JsonKeys.OWNER_ID);

                            JSONObject registerJson = new JSONObject();
                            registerJson.put(JsonKeys.ID, tableUserId);
                            if (!tableUserId.equals(gameState.networkType)) {

                                gameState.networkType = netType;
                            } else {

                                loadingDialog = new LoadingDialog("Loading..", PlayScreen.this, PlayScreen.this);
                                registerJson.put(JsonKeys.REQUEST_FLAG, 0);
                            }

                            EmitManager.send(registerJson, ActionCodes.JOIN_TABLE);

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        break;
                    case 2520:
                        // Passed on to the tournament screen's handler when one exists. The copy
                        // to the game below still happens in both cases.
                        if (Tournament.messageHandler != null) {
                            Message msg3 = new Message();
                            msg3.what = msg.what;
                            msg3.obj = msg.obj;
                            Tournament.messageHandler.sendMessage(msg3);
                        } else {
                            System.out.println("-----------------NULLLLLLLLLLL");
                        }
                        break;
                    case 8003:
                        parseGameRoundMessage(msg.obj.toString());
                        break;
                    case 8004:
                        showSlideNotification("Main Round Started..");
                        break;
                    case 8007:
                        Toast.makeText(getApplicationContext(),
                                "Error while handling request, please try again.", Toast.LENGTH_LONG).show();
                        break;
                    case 8012: {
                        // Shows the server text in the slide notice and sets the help text for the
                        // next round.
                        String value = msg.obj.toString();
                        helpText.setText("Waiting for next round");
                        showSlideNotification(value);
                        break;
                    }
                    case 8013:
                        try {
                            updateNotificationCount();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 8018:
                        // 8018 locks the lobby button and 8020 unlocks it.
                        lobbyButton.setClickable(false);
                        break;
                    case 8020:
                        lobbyButton.setClickable(true);
                        break;
                    case 8021:
                        DebugLog.log("FINISHPLAYING from PLATSCREEN");
                        finish();
                        break;
                    case 8888: {
                        LoadingDialog.dismiss();
                        Intent intent = new Intent(PlayScreen.this, Invite_playscreen.class);
                        startActivity(intent);
                        break;
                    }
                    default:
                        break;
                }

                // Every message is forwarded to the game's own handler after the switch, whether
                // or not a case handled it. A new Message is built because the incoming one is
                // still being dispatched, and Handler rejects sending a Message that is already in
                // use. With no game (a player without chips), nothing is forwarded.
                Message msg2 = new Message();
                msg2.what = msg.what;
                msg2.obj = msg.obj;
                if (game != null) {
                    game.handler.sendMessage(msg2);
                }

                return false;
            }

        });
    }

    /**
     * Slides the text in and hides it 2.5 s later. A second call within that time replaces the
     * text, and each call's delayed hide runs on its own schedule.
     */
    protected void showSlideNotification(String value) {


        slideNotificationText.setText(value);
        slideNotificationText.setAnimation(leftToRightAnim);
        leftToRightAnim.start();

        slideNotificationText.setVisibility(gameView.VISIBLE);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                slideNotificationText.setAnimation(rightToLeftAnim);
                rightToLeftAnim.start();
                slideNotificationText.setVisibility(gameView.GONE);

            }
        }, 2500);
    }

    /**
     * Stores the chosen theme code and sends it as ThemeId with SET_THEME. Nothing is applied
     * here; onThemeChanged applies a theme code that arrives in a message.
     */
    private void sendThemeId(String id) {

        themeId = id;

        JSONObject themeParams = null;

        try {
            themeParams = new JSONObject().put("ThemeId", themeId);
            System.out.println("THEME_____ ID<<<<<<<<<<<<<<<<<<<<<" + themeParams);
            EmitManager.send(themeParams, ActionCodes.SET_THEME);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the theme list from the DATA array. If themeRefresh was set by onTableInfo, or by
     * applyTheme when it had no themes, the flag is cleared and applyTheme runs. Otherwise the
     * theme picker opens, which is the path requestThemes takes. A parse error keeps the themes
     * parsed so far and still takes one of the two paths.
     */
    protected void onThemesReceived(String value) {

        JSONArray jarray = null;
        try {
            jarray = new JSONObject(value).getJSONArray(JsonKeys.DATA);
            System.out.println("theme>>>>>>>>>>>>>>>>>>>>>>" + jarray);
            gameState.adLoader.themes = new ArrayList<Theme>();
            for (int i = 0; i < jarray.length(); i++) {


                DebugLog.log("jarray.getJSONObject(i)>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + jarray.getJSONObject(i));
                Theme theme = new Theme(jarray.getJSONObject(i));

                gameState.adLoader.themes.add(theme);
            }

            System.out.println("theme array<<<<<<<<<<<<<<<<<<<<<" + gameState.adLoader.themes);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        LoadingDialog.dismiss();

        System.out.println("TTTTTTTTT::::" + themeRefresh);

        if (themeRefresh) {

            themeRefresh = false;
            applyTheme();

        } else {

            Intent i = new Intent(getApplicationContext(), Activity_ThemeSelection.class);
            startActivity(i);
            overridePendingTransition(android.R.anim.fade_in, 0);

        }


    }

    /**
     * Takes the new theme code from the message. If the changer sits in slot 1, the chip count in
     * the message becomes the local chips. The code is then stored in the session and applied; a
     * missing key stops the rest.
     */
    protected void onThemeChanged(String value) {
        JSONObject jsonValue = null;

        try {

            jsonValue = new JSONObject(value);
            themeId =
                    jsonValue.getJSONObject(JsonKeys.DATA).getString("ThemeId");

            long chips = jsonValue.getJSONObject(JsonKeys.DATA).getLong(JsonKeys.CHIPS);
            int seatIndex = jsonValue.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.SEAT_INDEX);
            if (game.seatOrder[seatIndex] == 1) {
                gameState.chips = chips;
                updateChips();
            }

            gameState.adLoader.session().setThemeId(themeId);

            System.out.println("JSON THEME ID::::<<<<<<<<<<<<<<<<<<<<<" + gameState.adLoader.session().toString());

            applyTheme();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateChips() {
        // Shows gameState.chips formatted by formatCount.
        chipsText.setText("" + gameState.formatCount(gameState.chips));

    }

    /**
     * Code "0" uses the built-in playBack background. Otherwise, when themes are loaded or cached,
     * each theme whose code matches starts a ThemeBackgroundTask. With neither, themeRefresh is
     * set and themes are requested, so the reply calls this method again through onThemesReceived.
     */
    private void applyTheme() {
        DebugLog.log("setTheme Called");

        if (themeId.equals("0")) {

            game.assets.setBackground(game.assets.playBack);

        } else if ((gameState.adLoader.themes.size() > 0 || gameState.tracker.hasEvent(ActionCodes.GET_THEMES))) {


            // A cached GET_THEMES event replaces the current list with its own parse. A parse
            // error leaves the list partly filled.
            if (gameState.tracker.hasEvent(ActionCodes.GET_THEMES)) {

                try {


                    String response_string = gameState.tracker.getLatestByEvent(ActionCodes.GET_THEMES).getData();

                    JSONArray response = new JSONArray(response_string);

                    gameState.adLoader.themes = new ArrayList<Theme>();
                    for (int j = 0; j < response.length(); j++) {

                        final JSONObject theme_object = response.getJSONObject(j);
                        final Theme theme = new Theme(theme_object);

                        gameState.adLoader.themes.add(theme);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            System.out.println("SETTHEME------------------" + seatsJson);

            for (int m = 0; m < gameState.adLoader.themes.size(); m++) {

                if (themeId.equals(gameState.adLoader.themes.get(m).getCode())) {

                    System.out.println("C.jason.theme_array------------------" + gameState.adLoader.themes.get(m).getCode());

                    Theme theme = gameState.adLoader.themes.get(m);


                    ThemeBackgroundTask backgroundTask = new ThemeBackgroundTask(theme, m);

                    backgroundTask.execute();

                }
            }

        } else {
            try {
                themeRefresh = true;
                // The resolution string sent with the request is fixed.
                final JSONObject resolutionObject = new JSONObject().put("Resolution", "1280x800");
                EmitManager.send(resolutionObject, ActionCodes.GET_THEMES);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    // Downloads the theme background if it is not cached yet, then applies it to the table.
    public class ThemeBackgroundTask extends AsyncTask<Void, Void, Void> {

        /**
         * Filled in onPreExecute from the theme, so the background step and the finish step both
         * use the same name and extension.
         */
        String bgUrl, keyword, themeName, price, themeIdValue;
        Theme theme;
        String bgFileName;
        String fileExtension;
        int position;

        /**
         * position is the theme's index in gameState.adLoader.themes. loadThemeBitmap looks the
         * keyword up again by this index, so both steps name the same file only while the list
         * keeps its order.
         */
        public ThemeBackgroundTask(final Theme theme, int position) {
            this.theme = theme;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {

            System.out.println("data------------------" + bgUrl);
            bgUrl = theme.getPreview();
            keyword = theme.getKeyword();
            themeName = theme.getName();
            price = String.valueOf(theme.getPrice());
            themeIdValue = theme.getCode();


            System.out.println("UrlName_bg------------------" + bgUrl);
            System.out.println("ThemeKeyword------------------" + keyword);
            System.out.println("ThemeName------------------" + themeName);
            System.out.println("ThemePrice------------------" + price);
            System.out.println("Theme_id------------------" + themeIdValue);
            System.out.println("position------------------" + position);

            bgFileName = keyword + "_bg";
            // fileExtension is everything after the last occurrence of the searched character in
            // bgUrl. If that character does not occur, lastIndexOf gives -1 and the whole url is
            // kept.
            fileExtension = bgUrl.substring(bgUrl.lastIndexOf(46) + 1, bgUrl.length());


            System.out.println("BG------------------" + bgFileName);
            System.out.println("FORMAT------------------" + fileExtension);

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            String filePath = gameState.storageDir + "" + bgFileName + "." + fileExtension;
            System.out.println("path------------------" + filePath);

            File file = new File(filePath);

            if (!file.exists()) {

                System.out.println("BASE URL------------------" + AppConfig.imageBaseUrl + bgUrl);

                saveBitmap(ImageLoader.getInstance().loadImageSync(AppConfig.imageBaseUrl + bgUrl), bgFileName, fileExtension);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {


            super.onPostExecute(result);


            try {

                Bitmap bmp = loadThemeBitmap(position, "_bg." + fileExtension);

                ByteArrayOutputStream tableByteArray = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 70, tableByteArray);
                byte[] byteArrayData = tableByteArray.toByteArray();

                setBackgroundImage(byteArrayData);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the same path as doInBackground: storageDir + the keyword of the theme at index +
     * bgName, where bgName is "_bg." + extension. BitmapFactory.decodeFile returns null when the
     * file is absent or cannot be decoded.
     */
    public Bitmap loadThemeBitmap(int index, String bgName) throws Exception {

        String filePath = gameState.storageDir + "" + gameState.adLoader.themes.get(index).getKeyword() + bgName;
        final Bitmap bmp = BitmapFactory.decodeFile(filePath);

        return bmp;
    }

    /**
     * Decodes the bytes into a Pixmap on the calling thread. The Texture and Sprite are built
     * inside Gdx.app.postRunnable, because libGDX textures must be created on its render thread,
     * and the game background is swapped there.
     */
    public void setBackgroundImage(byte[] imageData) {

        try {

            final Pixmap texture = new Pixmap(imageData, 0, imageData.length);

            Gdx.app.postRunnable(new Runnable() {
                public void run() {

                    Texture textureRegion = new Texture(texture);

                    Sprite sprite = new Sprite(textureRegion);

                    game.assets.setBackground(sprite);

                }
            });

        } catch (Exception e) {
            Gdx.app.log("KS", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Encodes as PNG at quality 100 when ext is png in any case, otherwise as JPEG at 80. A null
     * bitmap returns before any file work. The method creates storageDir if needed and writes only
     * when the file does not exist yet, so it never overwrites an existing cache file.
     */
    private void saveBitmap(Bitmap bitmap, String fileName, String ext) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        if (bitmap == null) {
            return;
        }
        if (ext.equalsIgnoreCase("png")) {

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

        } else {

            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        }

        File dir = new File(gameState.storageDir);


        if (!dir.exists()) {
            dir.mkdirs();
        }

        dir.setReadable(true);
        dir.setWritable(true);

        String path = gameState.storageDir + "" + fileName + "." + ext;

        File file = new File(path);

        if (!file.exists()) {
            try {
                file.createNewFile();
                file.setReadable(true);
                file.setWritable(true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            FileOutputStream fos;
            try {
                fos = new FileOutputStream(file);
                fos.write(stream.toByteArray());
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void parseGameRoundMessage(String message) {

        try {
            // Only the DATA object is read; a malformed message is printed and nothing else
            // happens.
            new JSONObject(message).getJSONObject(JsonKeys.DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leave passes the same JSON to the dashboard handler as a 502 message and finishes this
     * screen. Cancel only closes the dialog.
     */
    private void showLeaveRequestDialog(JSONObject json) {


        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Message");
        alertDialog.setMessage("If you leave this game you will lose your bet chips.");
        alertDialog.setButton("Leave",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        Message msg = new Message();
                        msg.what = 502;
                        msg.obj = json;
                        Dashboard.messageHandler.sendMessage(msg);
                        finish();

                    }
                });
        alertDialog.setButton2("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.show();
    }

    //Player Responses
    protected void onPlayerLeft(String msg) {
        // Handles two cases: the local user left, or another seated player did. For the local
        // user, the game flags are set, the screen is marked destroyed and the dashboard or
        // tournament screen opens. For another player, their seat is emptied, and when only one
        // player remains the controls are withdrawn.
        try {
            System.out.println("LLLLLLLLLLLLLLLLLLLLLLLLLLLLL00000000000");

            parsePlayerLeftData(msg);

            JSONObject responseJson = new JSONObject(msg);
            JSONObject dataJson = responseJson.getJSONObject(JsonKeys.DATA);

            // The local user is recognised by comparing the message's user id with the stored
            // login id.
            if (dataJson.has(JsonKeys.USER_ID) && dataJson.getString(JsonKeys.USER_ID).equals(PreferenceManager.getUserId())) {

                gameState.flagD = true;
                System.out.println("LLLLLLLLLLLLLLLLLLLLLLLLLLLLL");
                LoadingDialog.dismiss();

                destroyed = true;
                gameState.flagC = true;

                int state = 0;

                // Any type value sets state 1, which delays navigation by 1 s. A timeout at a
                // normal table also sends code 8023 with arg1 1 to the dashboard.
                if (dataJson.has("type")) {

                    if (dataJson.getString("type").equals("timeout") && !isTournament) {

                        Message msg1 = new Message();
                        msg1.what = 8023;
                        msg1.arg1 = 1;
                        Dashboard.messageHandler.sendMessage(msg1);


                    }
                    state = 1;

                }

                // In a tournament, ct 0 sends 8023 to the tournament handler for a timeout and
                // 1111 otherwise, and wi 1 also sends 1212.
                if (dataJson.has("ct") && isTournament) {

                    if (dataJson.getInt("ct") == 0) {
                        if (dataJson.has("type") && dataJson.getString("type").equals("timeout")) {
                            Tournament.messageHandler.sendEmptyMessage(8023);
                        } else {
                            Tournament.messageHandler.sendEmptyMessage(1111);
                        }


                    }
                    if (dataJson.has("wi") && dataJson.getInt("wi") == 1) {
                        Tournament.messageHandler.sendEmptyMessage(1212);

                    }
                }

                // With state 1 the screen switches after 1 s; without a type it switches at once.
                // The countdown is cancelled right away in both cases.
                if (state != 0) {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            if (!isTournament) {
                                Intent intent = new Intent(PlayScreen.this, Dashboard.class);
                                startActivity(intent);
                            } else {

                                Intent intent = new Intent(PlayScreen.this, Tournament.class);
                                startActivity(intent);
                            }
                            finish();

                        }
                    }, 1000);
                } else {

                    if (!isTournament) {

                        startActivity(new Intent(PlayScreen.this, Dashboard.class));
                    } else {
                        startActivity(new Intent(PlayScreen.this, Tournament.class));

                    }
                    finish();
                }
                if (countdown != null) {
                    countdown.cancel();
                }

            } else if (dataJson.has(JsonKeys.SEAT_INDEX) && dataJson.has(JsonKeys.USER_ID)) {
                DebugLog.log("<<<<<<<<<<<<<<<<<<<<Other USER/PLAYER LEAVE>>>>>>>>>>>>>>>>>>>");

                JSONObject emptySeat = new JSONObject();

                final int seatIndex = dataJson.getInt(JsonKeys.SEAT_INDEX);

                // The leaving player's slot is marked inactive in the game.
                game.activeFlags[game.seatOrder[seatIndex]] = false;

                // The stored room entry is replaced by an empty object only when it is non-empty
                // and its user id matches the leaving player, so a seat someone else has already
                // taken is kept.
                if ((gameState.adLoader.session().getRooms().getJSONObject(seatIndex).length() > 0) && (gameState.adLoader.session().getRooms().getJSONObject(seatIndex).getJSONObject(JsonKeys.USER_INFO).getString(JsonKeys.ID).equals(dataJson.getString(JsonKeys.USER_ID)))) {

                    gameState.adLoader.session().getRooms().put(seatIndex, emptySeat);
                    DebugLog.log("User leave:::::::::::::::::::::::::::::::::::::" + gameState.adLoader.session().getRooms().getJSONObject(seatIndex));
                }

                // Three seats without a seat index leaves one player. The dice and bet controls are
                // hidden, and "Waiting for opponent." appears after 1 s.
                int totalPlayers = countEmptySeats();
                if (totalPlayers == 3) {

                    game.messageEnabled = false;


                    if (throwDiceButton.isEnabled()) {
                        throwDiceButton.setAnimation(slideOutAnim);
                        slideOutAnim.start();

                        throwDiceButton.setVisibility(gameView.GONE);
                        throwDiceButton.setEnabled(false);
                        throwDiceButton.setClickable(false);
                    }

                    if (betLinear.isEnabled()) {
                        betLinear.setAnimation(slideOutAnim);
                        slideOutAnim.start();
                        betLinear.setEnabled(false);
                        betLinear.setVisibility(gameView.GONE);

                    }

                    try {
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                helpContainer.setVisibility(View.VISIBLE);
                                helpText.setText("Waiting for opponent.");
                            }
                        }, 1000);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                }
                // The lobby button is unlocked and brightened, and the game redraws from the
                // updated session.
                lobbyButton.setClickable(true);
                ViewHelper.setAlpha(lobbyButton, 1);
                System.out.println("LLLLLLLLLLLLLLLLLLLLLLLLLLLLL1111111111111111");
                game.refreshGame();
            }

        } catch (Exception exception) {
            exception.printStackTrace();

        }
    }

    // Counts the seats (in server order) that have no seat index.
    private int countEmptySeats() {
        // Checks exactly four room entries. A JSONException, such as from fewer than four entries,
        // stops the loop and returns the count so far. For example, one seated player out of four
        // gives 3.
        int inactiveCount = 0;

        for (int i = 0; i < 4; i++) {

            try {
                if (!gameState.adLoader.session().getRooms().getJSONObject(i).has(JsonKeys.SEAT_INDEX)) {
                    inactiveCount++;
                }
            } catch (JSONException exception) {
                exception.printStackTrace();
                break;
            }
        }

        return inactiveCount;
    }

    private void parsePlayerLeftData(String message) {
        try {
            // Only the DATA object is read; a malformed message is printed and nothing else
            // happens.
            new JSONObject(message).getJSONObject(JsonKeys.DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshChips() throws Exception {

        updateChips();
    }

    /**
     * With no categories and no cached GET_GIFTS event, a loading dialog appears and the catalogue
     * is requested. waitingForGifts is cleared so the reply does not replay a gift, and the shop
     * does not open this time. Otherwise, a cached event reloads the gift list and the shop opens
     * for the given seat.
     */
    protected void openGiftShop(int position) {
        if (gameState.adLoader.getGiftCategories().size() <= 0 && !gameState.tracker.hasEvent(ActionCodes.GET_GIFTS)) {
            waitingForGifts = false;
            loadingDialog = new LoadingDialog("Loading..", PlayScreen.this, PlayScreen.this);
            EmitManager.send(new JSONObject(), ActionCodes.GET_GIFTS);
        } else {
            if (gameState.tracker.hasEvent(ActionCodes.GET_GIFTS)) {
                try {
                    final EventRecord evt = gameState.tracker.getLatestByEvent(ActionCodes.GET_GIFTS);
                    EventHub.loadGiftList(new JSONArray(evt.getData()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            final Intent intent = new Intent(getApplicationContext(), Activity_GiftShop.class);
            intent.putExtra(JsonKeys.SEAT_INDEX, position);

            PlayScreen.this.startActivity(intent);
        }
    }

    /**
     * Sends TABLE_REQUEST with the stored user name and id; actionCode goes under OWNER_ID and
     * type under REQUEST_TYPE. onTableInfo calls this with the session code and 1 when the user is
     * not seated.
     */
    private void sendTableRequest(String actionCode, int type) {
        JSONObject json = new JSONObject();
        try {
            json.put(JsonKeys.USER_NAME, PreferenceManager.getUserName());
            json.put(JsonKeys.USER_ID, PreferenceManager.getUserId());
            json.put(JsonKeys.OWNER_ID, actionCode);
            json.put(JsonKeys.REQUEST_TYPE, type);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        EmitManager.send(json, ActionCodes.TABLE_REQUEST);

    }

    public void updateNotificationCount() throws JSONException {
        if (gameState.notificationCount > 0) {
            notificationCountText.setVisibility(View.VISIBLE);
            notificationCountText.setText("" + gameState.notificationCount);
        } else {
            notificationCountText.setVisibility(View.GONE);
        }

        if (gameState.requestCount > 0) {
            notificationCountText.setVisibility(View.VISIBLE);
            notificationCountText.setText("" + gameState.requestCount);
        } else {
            notificationCountText.setVisibility(View.GONE);
        }

        // TableTimer is told whenever either count is positive.
        if (gameState.notificationCount > 0 || gameState.requestCount > 0) {
            TableTimer.onNotificationsPending();
        }
    }

    /**
     * Expects JSON with MESSAGE and USER_ID. It sends the text, the receiver id, and the
     * receiver's seat as found by getIntByName for that id.
     */
    protected void sendPrivateChat(String msg) {


        JSONObject json = null;

        try {
            json = new JSONObject(msg);
            JSONObject cJson = new JSONObject();

            cJson.put(JsonKeys.CHAT_MESSAGE, json.getString(JsonKeys.MESSAGE));
            cJson.put(JsonKeys.RECEIVER_ID, json.getString(JsonKeys.USER_ID));
            cJson.put(JsonKeys.PRIVATE_SEAT, gameState.adLoader.session().getIntByName(json.getString(JsonKeys.USER_ID)));

            EmitManager.send(cJson, ActionCodes.CHAT);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends only the MESSAGE text, as a public CHAT.
     */
    protected void sendChat(String msg) {


        JSONObject json = null;

        try {
            json = new JSONObject(msg);
            JSONObject cJson = new JSONObject();

            cJson.put(JsonKeys.CHAT_MESSAGE, json.getString(JsonKeys.MESSAGE));

            EmitManager.send(cJson, ActionCodes.CHAT);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    protected void onChatReceived(String msg) {

        JSONObject json;
        // The unread count rises only when the sender's seat differs from the seat stored in seats
        // entry 1. Every message is added to chatMessages. A private message shows a private-style
        // bubble only when its seat matches the local user's seat; a public message always shows a
        // bubble at the sender's slot.
        try {
            json = new JSONObject(msg);
            int seatIndex = json.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.SEAT_INDEX);

            // The bubble shows the text, and the stored KeyValue uses the sender as key and the
            // text as value.
            String chatText = json.getJSONObject(JsonKeys.DATA).getString(JsonKeys.CHAT_MESSAGE).toString();
            String senderName = json.getJSONObject(JsonKeys.DATA).getString(JsonKeys.SENDER_NAME).toString();

            if (seatIndex != gameState.adLoader.session().getSeats().getJSONObject(1).getInt(JsonKeys.SEAT_INDEX)) {
                gameState.unreadChatCount++;
                chatCountText.setText("" + gameState.unreadChatCount);
                chatCountText.setVisibility(gameView.VISIBLE);
            }
            if (json.getJSONObject(JsonKeys.DATA).has(JsonKeys.PRIVATE_SEAT)) {

                KeyValue kv = new KeyValue();
                kv.setValue(chatText);
                kv.setKey(senderName);

                chatMessages.add(kv);

                // The seat is compared with the local user's seat, found by getIntByName for the
                // login id.
                if (seatIndex == gameState.adLoader.session().getIntByName(PreferenceManager.getUserId())) {
                    showChatBubble(seatIndex, chatText, senderName, true);

                }
            } else {

                KeyValue kv = new KeyValue();
                kv.setValue(chatText);
                kv.setKey(senderName);

                chatMessages.add(kv);

                showChatBubble(seatIndex, chatText, senderName, false);


            }

        } catch (JSONException e) {

            e.printStackTrace();
        }


    }

    /**
     * Creates four hidden TextView bubbles, one per slot, each placed beside its player's avatar
     * area in the game layout and twice that avatar's width wide. It also starts a new empty
     * chatMessages list. It reads game.layout, which is why the 1006 case checks that the layout
     * exists first.
     */
    protected void createChatBubbles() {


        chatMessages = new ArrayList<KeyValue>();

        playerChatBubbles[1] = new TextView(this);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams((int) (game.layout.footer.avatar.getWidth() * 2f), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        playerChatBubbles[1].setText("a");
        playerChatBubbles[1].setTextColor(Color.BLACK);
        playerChatBubbles[1].setBackgroundResource(R.drawable.chat_popup);
        // The bubble's y is gameState.scaleX (the screen height) minus the plate's y plus 1.2
        // plate heights, which treats the plate's y as measured up from the bottom. The bubble
        // sits to the left of the plate by its own width.
        ViewHelper.setY(playerChatBubbles[1], gameState.scaleX - (game.layout.footer.namePlate.getY() + game.layout.footer.namePlate.getHeight() * 1.2f));
        ViewHelper.setX(playerChatBubbles[1], game.layout.footer.namePlate.getX() - lp2.width);

        playerChatBubbles[0] = new TextView(this);

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams((int) (game.layout.sidebar.avatar.getWidth() * 2f), RelativeLayout.LayoutParams.WRAP_CONTENT);
        playerChatBubbles[0].setText("a");
        playerChatBubbles[0].setTextColor(Color.BLACK);
        playerChatBubbles[0].setBackgroundResource(R.drawable.chat_popup);
        ViewHelper.setX(playerChatBubbles[0], game.layout.sidebar.namePlate.getX());
        // Slot 0 sits at the sidebar name plate's x, at half the height minus the avatar height
        // and 40 scaled units.
        ViewHelper.setY(playerChatBubbles[0], gameState.scaleX / 2.0f - game.layout.sidebar.avatar.getHeight() - game.layout.sidebar.scaleY(40.0f));

        playerChatBubbles[2] = new TextView(this);
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams((int) (game.layout.layout.avatar.getWidth() * 2f), RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        playerChatBubbles[2].setText("a");
        playerChatBubbles[2].setTextColor(Color.BLACK);
        playerChatBubbles[2].setBackgroundResource(R.drawable.chat_popup);
        // Slot 2 uses the same half-height rule with its own layout and is aligned to the parent's
        // left edge.
        ViewHelper.setY(playerChatBubbles[2], gameState.scaleX / 2.0f - game.layout.layout.avatar.getHeight() - game.layout.layout.scaleY(40.0f));

        playerChatBubbles[3] = new TextView(this);
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams((int) (game.layout.dialog.avatar.getWidth() * 2f), RelativeLayout.LayoutParams.WRAP_CONTENT);
        playerChatBubbles[3].setText("a");
        playerChatBubbles[3].setTextColor(Color.BLACK);
        playerChatBubbles[3].setBackgroundResource(R.drawable.chat_popup);
        // Slot 3 takes its x from the footer plate and its y from the dialog plate.
        ViewHelper.setX(playerChatBubbles[3], game.layout.footer.namePlate.getX() - lp4.width);
        ViewHelper.setY(playerChatBubbles[3], gameState.scaleX - (game.layout.dialog.namePlate.getY() + game.layout.dialog.namePlate.getHeight() * 1.2f));


        for (int i = 0; i < playerChatBubbles.length; i++) {
            playerChatBubbles[i].setGravity(Gravity.CENTER);
            playerChatBubbles[i].setVisibility(gameView.GONE);
            playerChatBubbles[i].setTypeface(gameFont);
            // Text size is 18 sp on extra-large screens, 14 sp on large screens and 15 sp
            // otherwise.
            if (isXLargeScreen()) {
                playerChatBubbles[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            } else if (isLargeScreen()) {
                playerChatBubbles[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                playerChatBubbles[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
        }
        // The bubbles are added after the game view, so they draw above it.
        gameContainer.addView(playerChatBubbles[0], lp1);
        gameContainer.addView(playerChatBubbles[1], lp2);
        gameContainer.addView(playerChatBubbles[2], lp3);
        gameContainer.addView(playerChatBubbles[3], lp4);
    }

    /**
     * Shows the message in the bubble for the sender's slot, with the private background when flag
     * is set; a 3 s CountDownTimer then clears and hides it. A later message for the same slot
     * overwrites the text. Any exception, such as from bubbles not yet created, is ignored.
     */
    protected void showChatBubble(final int seatIndex, String message, String senderName, boolean flag) {

        try {

            playerChatBubbles[game.seatOrder[seatIndex]].setGravity(Gravity.CENTER);
            playerChatBubbles[game.seatOrder[seatIndex]].setBackgroundResource(R.drawable.chat_popup);
            if (flag) {

                playerChatBubbles[game.seatOrder[seatIndex]].setBackgroundResource(R.drawable.privatechat_popup);
            }
            playerChatBubbles[game.seatOrder[seatIndex]].setText("" + message);
            playerChatBubbles[game.seatOrder[seatIndex]].setVisibility(View.VISIBLE);
            CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override

                public void onFinish() {
                    playerChatBubbles[game.seatOrder[seatIndex]].setText("");
                    playerChatBubbles[game.seatOrder[seatIndex]].setVisibility(View.GONE);

                }
            };
            countDownTimer.start();
        } catch (Exception e) {

        }
    }

    /**
     * Compares the masked screen-size bits of the configuration. isLargeScreen does the same for
     * the large size, so an extra-large screen does not count as large.
     */
    public boolean isXLargeScreen() {
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public boolean isLargeScreen() {
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private void readTournamentChips(String json) {
        // Acts only in tournaments. It walks the seats in DATA and, for the seat whose user id
        // equals the login id and whose user info has tournament chips, parses that string into
        // tournamentChips. Any parse failure is printed and leaves the previous value.
        try {
            JSONObject obj = new JSONObject(json).getJSONObject(JsonKeys.DATA);


            if (isTournament) {

                for (int i = 0; i < obj.getJSONArray(JsonKeys.SEATS).length(); i++) {


                    if (obj.getJSONArray(JsonKeys.SEATS).getJSONObject(i).getJSONObject(JsonKeys.USER_INFO).has(JsonKeys.TOURNAMENT_CHIPS)) {

                        obj.getJSONArray(JsonKeys.SEATS).getJSONObject(i).getString(JsonKeys.SEAT_INDEX);

                        final String chipsStr = obj.getJSONArray(JsonKeys.SEATS).getJSONObject(i).getJSONObject(JsonKeys.USER_INFO).getString(JsonKeys.TOURNAMENT_CHIPS);


                        if (obj.getJSONArray(JsonKeys.SEATS).getJSONObject(i).getJSONObject(JsonKeys.USER_INFO).getString(JsonKeys.ID).equals(PreferenceManager.getUserId())) {
                            tournamentChips = Float.parseFloat(chipsStr);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a full table snapshot. On success it stores the player state, and an unseated user
     * only sends a table request. Otherwise it refreshes the game, restores the controls for
     * banker selection, betting or a started round, and counts down after a finished round. It
     * then queues the theme, checks chips against the table bet and shows waiting texts. Error
     * 1020 offers chips; other failures show the message and close.
     */
    @SuppressLint("UseSparseArrays")
    protected void onTableInfo(String msg) {
        JSONObject json;

        try {
            json = new JSONObject(msg);
            JSONObject data = json.getJSONObject(JsonKeys.DATA);
            if (json.getBoolean(JsonKeys.SUCCESS)) {
                // The bv value is stored in gameState.limitC.
                gameState.limitC = json.getJSONObject(JsonKeys.DATA).getInt("bv");
                PlayerState player = new PlayerState(json.getJSONObject(JsonKeys.DATA));

                DebugLog.log(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + player);

                DebugLog.log("TAble info::" + json.getJSONObject(JsonKeys.DATA));
                gameState.adLoader.setPlayer(player);

                // Not seated yet: the seat request goes out, and the rest waits for a later
                // snapshot.
                if (!gameState.adLoader.session().isUserSeated()) {
                    sendTableRequest(gameState.adLoader.session().getCode(), 1);
                    return;
                }

                // The loading overlay is hidden here only for normal tables; in tournaments
                // roundCallback hides it.
                if (!isTournament) {
                    loaderBg.setVisibility(View.GONE);
                    LoadingDialog.dismiss();
                }
                game.refreshGame();
                notificationText.setVisibility(View.GONE);
                notificationText.setText("");
                DebugLog.log("GetTable Info : " + gameState.adLoader.session().playerCount());

                if (data.has("totRound")) {
                    gameState.tournamentRounds = totalRounds = data.getInt("totRound");
                }
                if (data.has("bucks")) {
                    gameState.tournamentStartBucks = data.getInt("bucks");
                }

                if (data.has("status")) {
                    roundStatus = data.getInt("status");
                }
                // One player or fewer shows the waiting text.
                if (gameState.adLoader.session().playerCount() <= 1) {

                    helpContainer.setVisibility(View.VISIBLE);
                    helpText.setText("Waiting for opponent.");
                }

                if (gameState.adLoader.session().state().equals(JsonKeys.STATE_BANKER_SELECTION)) {

                    announceTurn(JsonKeys.TURN_BANKER_SELECTION);

                    // The dice button appears only when the session seat maps to slot 1.
                    if (game.seatOrder[gameState.adLoader.session().seatIndex()] == 1) {

                        showThrowDice();
                    }
                }
                if (gameState.adLoader.session().state().equals(JsonKeys.STATE_BETTING)) {
                    announceTurn(JsonKeys.TURN_BET);

                    if (game.seatOrder[gameState.adLoader.session().seatIndex()] == 1) {
                        // With under 10 s left on a betting turn the user leaves the table. The
                        // rest still runs and may show the bet panel.
                        if (json.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.TIMER) < 10) {
                            DebugLog.log("Leave Table from::::::::::::::::GEttableinfoprocess status===betting");
                            leaveTable("");
                        }
                        // When cbn equals the local seat, the private-bet values start from four
                        // times the table bet. Skip shows when bAmt is at least five times the
                        // bet, for example bet 100 and bAmt 500.
                        if (gameState.adLoader.session().seatIndex() == json.getJSONObject(JsonKeys.DATA).getInt("cbn")) {

                            pushCheckBox.setChecked(false);
                            pushCheckBox.setBackgroundResource(R.drawable.selectore_push);
                            buildBetValues(gameState.adLoader.session().bet() * 4, 1);
                            if (json.getJSONObject(JsonKeys.DATA).has("bAmt")) {
                                int betAmount = json.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.BET_AMOUNT);

                                if (betAmount >= gameState.adLoader.session().bet() * 5) {

                                    skipBetText.setVisibility(gameView.VISIBLE);
                                }
                            }
                        } else if (gameState.adLoader.session().seatIndex() == game.seatOrder[1]) {


                            // Otherwise, when the local seat equals seatOrder[1], a normal bet
                            // panel is built from the table bet, with the snapshot's maximum.
                            buildBetValues(gameState.adLoader.session().bet(), 2);
                            setupBet(json.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.MAX_BET));
                        }
                        showBetPanel();
                    }
                }

                if (gameState.adLoader.session().state().equals(JsonKeys.STATE_ROUND_STARTED)) {

                    turnType = JsonKeys.TURN_ROLL;

                    if (game.seatOrder[gameState.adLoader.session().seatIndex()] == 1) {

                        // With under 5 s left to roll the user leaves, but the dice button is
                        // still shown.
                        if (json.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.TIMER) < 5) {
                            DebugLog.log("Leave Table from::::::::::::::::GEttableinfoprocess status===roundstart");
                            leaveTable("");
                        }
                        showThrowDice();

                    }
                }

                // Any non-empty state counts as a round seen and refreshes the seats.
                if (!gameState.adLoader.session().state().equals("")) {
                    roundCounter++;
                    game.refreshSeats();
                }

                if (gameState.adLoader.session().state().equals(JsonKeys.STATE_ROUND_FINISHED)) {

                    startNextRoundCountdown(gameState.adLoader.session().getState().getInt(JsonKeys.TIMER));
                }

                // A theme in the session sets themeRefresh and themeId, so the next themes reply
                // applies this theme instead of opening the picker.
                if (gameState.adLoader.session().themeId().length() > 0) {
                    themeRefresh = true;
                    themeId = gameState.adLoader.session().themeId();
                }

                updateNotificationCount();
                long tableBet = gameState.adLoader.session().bet();
                // At a normal table, a table bet above the player's chips makes the user leave and
                // shows the server message, whose Ok closes the screen.
                if (tableBet > gameState.chips && !isTournament) {
                    DebugLog.log("Leave Table from::::::::::::::::GEttableinfoprocess chip<bootvalue");
                    leaveTable(JsonKeys.LEAVE_REASON);
                    LoadingDialog.dismiss();
                    showInfoDialog(json.getString(JsonKeys.MESSAGE), true);
                }

                // An empty player status in seats entry 1 while a state is running shows "Waiting
                // for next round".
                if (gameState.adLoader.session().getSeats().getJSONObject(1).getString(JsonKeys.PLAYER_STATUS).equals("")) {
                    if (!gameState.adLoader.session().state().equals("")) {
                        helpContainer.setVisibility(View.VISIBLE);
                        helpText.setText("Waiting for next round");
                    }
                }

            } else if (json.getInt("errorCode") == 1020) {
                // finishOnClose makes either dialog button close the screen after its action.
                finishOnClose = true;
                showActionDialog("Buy Chips", "Cancel", "Alert!", "You must have 20 times more bucks than selected Boot Value in Private Table", 1);
            } else {

                showInfoDialog(json.getString(JsonKeys.MESSAGE), true);
            }

        } catch (JSONException e) {
            // Any missing key in the snapshot closes the screen.
            e.printStackTrace();
            finish();
        }


    }

    /**
     * The first label goes on the positive button and the second on the negative one. The positive
     * button exists only when type is not 0. Type 1 opens the store from cached data or the
     * tracker's GET_STORE event, or else requests the store, whose reply opens it in the 1065
     * case. Type 2 clears the stored session and login, sends LOGOUT and opens the login screen
     * with FLAG_ACTIVITY_CLEAR_TOP.
     */
    private void showActionDialog(String negativeBtn, String positiveBtn, String title, String msg, final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);
        builder.setMessage(msg);
        if (type != 0) {
            builder.setPositiveButton(negativeBtn, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    if (type == 1) {
                        game.clearFlags();
                        if (gameState.adLoader.getStoreData().length() > 0) {
                            final Intent intent = new Intent(PlayScreen.this, Store.class);
                            intent.putExtra("DATA", gameState.adLoader.getStoreData().toString());
                            intent.putExtra("isTableScreen", true);
                            PlayScreen.this.startActivity(intent);
                            overridePendingTransition(android.R.anim.fade_in, 0);
                            if (finishOnClose) {
                                finish();
                            }

                        } else if (gameState.tracker.hasEvent(ActionCodes.GET_STORE)) {
                            try {
                                final EventRecord evt = gameState.tracker.getLatestByEvent(ActionCodes.GET_STORE);
                                gameState.adLoader.setStoreData(new JSONObject(evt.getData()));

                                final Intent intent = new Intent(PlayScreen.this, Store.class);
                                intent.putExtra("DATA", gameState.adLoader.getStoreData().toString());
                                intent.putExtra("isTableScreen", true);
                                PlayScreen.this.startActivity(intent);
                                overridePendingTransition(android.R.anim.fade_in, 0);
                                if (finishOnClose) {
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            EmitManager.send(new JSONObject(), ActionCodes.GET_STORE);

                        }

                    }
                    if (type == 2) {
                        PreferenceManager.setSessionToken("");
                        PreferenceManager.setLoginData("");

                        EmitManager.send(new JSONObject(), ActionCodes.LOGOUT);
                        final Intent intent = new Intent(PlayScreen.this, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("Logout", true);
                        PlayScreen.this.startActivity(intent);
                        finish();
                    }
                    dialog.cancel();
                }
            });
        }
        // The negative button closes the dialog, and also finishes the screen when finishOnClose
        // is set.
        builder.setNegativeButton(positiveBtn, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
                if (finishOnClose) {
                    finish();
                }
            }
        });
        builder.show();
    }

    protected void onJoinResponse(String msg) {
        // A refused join shows the server message without closing the screen and resets
        // networkType to the session code, which the 1095 case compares against.
        LoadingDialog.dismiss();

        try {
            JSONObject responseJson = new JSONObject(msg);
            DebugLog.log("handeleall requestprocecc from playscreen" + responseJson);
            if (!responseJson.getBoolean(JsonKeys.SUCCESS)) {
                showInfoDialog(responseJson.getString(JsonKeys.MESSAGE), false);
                gameState.networkType = gameState.adLoader.session().getCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onTableResponse(String msg) {
        JSONObject json = null;
        // Only failures do anything: the message appears and its Ok closes the screen. JSON that
        // cannot be parsed closes the screen at once.
        try {
            json = new JSONObject(msg);
            if (!json.getBoolean(JsonKeys.SUCCESS)) {
                LoadingDialog.dismiss();
                showInfoDialog(json.getString(JsonKeys.MESSAGE), true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * The dialog cannot be cancelled, so Ok is the only way out. Ok closes the screen when
     * finishActivity is set or when the loading overlay is still visible.
     */
    private void showInfoDialog(String message, final boolean finishActivity) {
        final AlertDialog alertDialog = new AlertDialog.Builder(
                PlayScreen.this).create();
        alertDialog.setIcon(android.R.drawable.ic_dialog_info);
        alertDialog.setTitle("Info");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                if (finishActivity || loaderBg.getVisibility() == View.VISIBLE) {
                    finish();
                }
            }
        });
        alertDialog.show();
    }

    protected void onTurn(String msg) {
        // Clears the help and notice texts and the bet panel, announces the phase, and stores
        // turnType for the dice button. On the local player's turn, the lobby button is dimmed and
        // locked, the dice or bet panel appears, the device vibrates for 500 ms if enabled, and
        // TableTimer is told. On another player's turn, the lobby button comes back.
        try {


            helpContainer.setVisibility(View.GONE);
            helpText.setText("");
            JSONObject json = new JSONObject(msg);
            int curSeatIndex = json.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.CURRENT_SEAT);
            turnType = json.getJSONObject(JsonKeys.DATA).getString("type");

            notificationText.setVisibility(View.GONE);
            notificationText.setText("");
            skipBetText.setVisibility(gameView.GONE);

            announceTurn(turnType);

            betLinear.setVisibility(gameView.GONE);

            if (game.isLocalPlayerSeat(curSeatIndex)) {
                DebugLog.log("OUR USER TURN:::::::");
                ViewHelper.setAlpha(lobbyButton, (float) 0.4);
                lobbyButton.setClickable(false);

                if (turnType.equals(JsonKeys.TURN_BANKER_SELECTION) || turnType.equals(JsonKeys.TURN_ROLL)) {

                    showThrowDice();
                }

                if (turnType.equals(JsonKeys.TURN_BET)) {

                    betButton.setClickable(true);

                    // A private-bet flag in the turn resets the checkbox. Without the flag,
                    // privateBetMode keeps its earlier value.
                    if (json.getJSONObject(JsonKeys.DATA).has(JsonKeys.PRIVATE_BET)) {

                        pushCheckBox.setChecked(false);
                        privateBetMode = (boolean) json.getJSONObject(JsonKeys.DATA).getBoolean(JsonKeys.PRIVATE_BET);
                    }

                    if (privateBetMode) {

                        cancelBetText.setVisibility(gameView.GONE);
                        stickText2.setVisibility(gameView.GONE);
                        pushCheckBox.setChecked(false);
                        pushCheckBox.setBackgroundResource(R.drawable.selectore_push);
                        // Private bets start from four times the table bet, and skip shows when
                        // bAmt is at least four times the bet.
                        buildBetValues(gameState.adLoader.session().bet() * 4, 1);
                        if (json.getJSONObject(JsonKeys.DATA).has(JsonKeys.BET_AMOUNT)) {
                            int betAmt = json.getJSONObject(JsonKeys.DATA).getInt("bAmt");

                            if (betAmt >= gameState.adLoader.session().bet() * 4) {
                                skipBetText.setVisibility(gameView.VISIBLE);
                            }
                        }

                    } else {

                        // Only a positive bAmt replaces lastBetAmount; otherwise the stick amount
                        // carries over from an earlier turn.
                        if (json.getJSONObject(JsonKeys.DATA).has(JsonKeys.BET_AMOUNT) && json.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.BET_AMOUNT) > 0) {
                            lastBetAmount = json.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.BET_AMOUNT);
                        }

                        setupBet(json.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.MAX_BET));
                    }

                    showBetPanel();

                }

                if (PreferenceManager.isVibrationEnabled()) {
                    ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);

                }

                // showTurnNotification is called only when the top task's top activity is not from
                // this app; its body is empty.
                if (!isAppInForeground()) {
                    showTurnNotification("Its your turn, please take your turn..");
                }

                TableTimer.onOwnTurn();
            } else {

                ViewHelper.setAlpha(lobbyButton, 1);
                lobbyButton.setClickable(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showTurnNotification(String msg) {
    }

    /**
     * Stores the maximum and prepares the normal bet panel. Any non-zero maximum builds values
     * from the table bet, and the increase button locks when the first value already equals the
     * maximum, for example bet 100 and max 100. Zero or less also hides the amount controls and
     * offers only cancel and stick; the cancel and stick taps bring those controls back.
     */
    private void setupBet(final int betAmt) {

        cancelBetText.setVisibility(gameView.GONE);
        stickText2.setVisibility(gameView.GONE);
        maxBet = betAmt;
        DebugLog.log("UUUUUUUUUUUUUU22222222" + betAmt);
        if (betAmt != 0) {
            pushCheckBox.setBackgroundResource(R.drawable.selectore_stick);
            buildBetValues(gameState.adLoader.session().bet(), 2);
            if (betValues[0] == maxBet) {
                increaseBetButton.setClickable(false);
                ViewHelper.setAlpha(increaseBetButton, (float) 0.4);
            }
        }
        if (betAmt <= 0) {
            DebugLog.log("UUUUUUUUUUUUUUUUUUUUUU33333333333333");
            cancelBetText.setClickable(true);
            cancelBetText.setVisibility(gameView.VISIBLE);
            stickText2.setVisibility(gameView.VISIBLE);
            betButton.setVisibility(View.GONE);
            increaseBetButton.setVisibility(View.GONE);
            descButton.setVisibility(View.GONE);
            betAmountText.setVisibility(gameView.GONE);
            pushCheckBox.setVisibility(gameView.GONE);
        }
    }

    /**
     * Resets the arrows to the start of betValues, with increase on and decrease dimmed and off.
     * It slides the panel in and hides and disables the dice button, so only one set of controls
     * is active.
     */
    private void showBetPanel() {
        increaseBetButton.setClickable(true);
        descButton.setClickable(false);
        ViewHelper.setAlpha(descButton, (float) 0.4);
        ViewHelper.setAlpha(increaseBetButton, 1);
        betLinear.setAnimation(slideInAnim);
        betLinear.setEnabled(true);


        slideInAnim.start();
        betLinear.setVisibility(gameView.VISIBLE);
        throwDiceButton.setVisibility(gameView.GONE);
        throwDiceButton.setEnabled(false);

    }

    private void showThrowDice() {
        // Slides the dice button in, then makes it visible, enabled and clickable.
        throwDiceButton.setAnimation(slideInAnim);
        slideInAnim.start();

        throwDiceButton.setEnabled(true);

        throwDiceButton.setVisibility(gameView.VISIBLE);
        throwDiceButton.setClickable(true);
    }

    /**
     * Shows each phase notice only on that phase's first turn in a round. The counters stay above
     * zero until the round-end case resets them.
     */
    private void announceTurn(String turnType) {
        if (turnType.equals(JsonKeys.TURN_BANKER_SELECTION)) {

            if (bankerTurnCount == 0) {

                showSlideNotification("Trun for Banker Selection");
            }
            bankerTurnCount++;
        }

        if (turnType.equals(JsonKeys.TURN_BET)) {

            if (betRoundCount == 0) {

                showSlideNotification("Bet Round Started");
            }
            betRoundCount++;
        }
    }

    // Fills betValues with the starting amount doubled at each step.
    private void buildBetValues(int betAmount, int betMode) {
        // Resets the index and shows the starting amount. The array holds maxBetLimit + 1 entries;
        // a start of 100 with maxBetLimit 3 gives 100, 200, 400, 800.
        betIndex = 0;
        betAmountText.setText("" + betAmount);
        int index;
        if (betMode == 2) {
            betValues = new int[gameState.maxBetLimit + 1];
            betValues[0] = betAmount;

            for (index = 1; index < betValues.length; index++) {
                int amount = betAmount * 2;
                betValues[index] = amount;
                betAmount = amount;
            }
            return;
        }
        betValues = new int[gameState.maxBetLimit + 1];
        betValues[0] = betAmount;

        for (index = 1; index < betValues.length; index++) {
            int amount = betAmount * 2;
            betValues[index] = amount;
            betAmount = amount;
        }
        return;
    }

    public boolean isAppInForeground() {


        // Reads the top activity of the first task returned by ActivityManager.getRunningTasks,
        // and returns true when its package is this app's package.
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ComponentName cn = (am.getRunningTasks(Integer.MAX_VALUE).get(0)).topActivity;
        if (cn.getPackageName().toString().equalsIgnoreCase(getPackageName().toString())) {
            return true;
        }
        return false;

    }

    @Override
    public boolean onTouch(View view, MotionEvent even) {
        // Any touch sets the heartbeat counter back to zero.
        EventHub.heartbeatCount = 0;
        if (even.getAction() == MotionEvent.ACTION_DOWN) {
            ViewHelper.setAlpha(view, (float) 0.6);
            EventHub.heartbeatCount = 0;
        }
        if (even.getAction() == MotionEvent.ACTION_OUTSIDE || even.getAction() == MotionEvent.ACTION_CANCEL) {

            ViewHelper.setAlpha(view, 1);
        }
        if (even.getAction() == MotionEvent.ACTION_UP) {

            ViewHelper.setAlpha(view, 1);
        }
        // Returning false lets the click listener still run. Alpha drops to 0.6 on press and
        // returns to 1 on release, an outside touch or a cancel.
        return false;
    }

    @Override
    public void onAnimationStart(Animation animation) {

        // During the slide-in and slide-out animations the dice button is disabled. onAnimationEnd
        // makes it clickable again after a slide-in and hides the slide notice after the
        // right-to-left slide.
        if (animation == slideInAnim || animation == slideOutAnim) {
            throwDiceButton.setClickable(false);
            throwDiceButton.setEnabled(false);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        if (animation == slideInAnim) {

            throwDiceButton.setClickable(true);
        }

        if (animation == rightToLeftAnim) {
            slideNotificationText.setVisibility(gameView.GONE);
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * A positive timeout shows the countdown text and starts the message timer with index -1, the
     * only index that shows a count. The activeFlags2 and readyFlags of every slot are cleared
     * whatever the timeout.
     */
    protected void startNextRoundCountdown(int timeout) {

        countdownSeconds = timeout;
        if (countdownSeconds > 0) {
            DebugLog.log("MSG Show Message Timer");
            notificationText.setVisibility(View.VISIBLE);
            startMessageTimer("Next Round will be starting in ", countdownSeconds, countdownSeconds, -1, false);
        }

        for (int index = 0; index < game.activeFlags2.length; index++) {
            game.activeFlags2[index] = false;
            game.readyFlags[index] = false;
        }
    }

    /**
     * Replaces any running timer with one that ticks every 100 ms, starting now. Each tick posts a
     * UI update, lowers timerMillis by 100, and lowers the count at each whole second. For a start
     * of 5 the count shows 5 until 4000 ms remain, then 4, and so on. At -1000 ms it reaches -1,
     * and the next update hides the text, cancels the timer and resets game.chipCounts. Any index
     * other than -1 hides the text on the first tick.
     */
    public void startMessageTimer(final String result, int startTime, int endTime, final int timerIndex, boolean x) {

        countdownSeconds = startTime;
        timerMillis = countdownSeconds * 1000;
        if (messageTimer != null) {
            messageTimer.cancel();
        }

        messageTimer = new Timer();
        messageTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        if (timerIndex == -1 && countdownSeconds >= 0) {

                            notificationText.setText(result + countdownSeconds + " seconds");

                        } else {
                            DebugLog.log("MSG Hide Message Timer");
                            notificationText.setVisibility(View.GONE);
                            notificationText.setText("");

                            if (messageTimer != null) {
                                messageTimer.cancel();
                                game.chipCounts = new int[4];

                            }

                        }
                    }
                });
                // This runs on the timer thread, so the posted UI runnable may read the count
                // before or after this decrement.
                timerMillis = timerMillis - 100;
                if (timerMillis % 1000 == 0) {
                    countdownSeconds--;
                }
            }
        }, 0, 100);
    }

    /**
     * Binds every native control, sets the font, the touch feedback and the click routing to this
     * activity, and sets starting visibility: the loading overlay shown; the bet panel, help text
     * and badges hidden. It also opens a loading dialog and shows the current chips.
     */
    void findViews() {
        gameFont = Typeface.createFromAsset(PlayScreen.this.getAssets(), "Font/Gloria.ttf");

        themeButton = (ImageView) findViewById(R.id.play_theme);
        themeButton.setOnClickListener(this);
        themeButton.setOnTouchListener(this);

        chatCountText = (TextView) findViewById(R.id.play_chatcnt);
        // The unread chat count starts at zero for each table screen.
        gameState.unreadChatCount = 0;
        chatCountText.setVisibility(gameView.GONE);

        roundText = (TextView) findViewById(R.id.txtRound);
        roundText.setTypeface(gameFont);

        roundText.setVisibility(gameView.GONE);

        notificationView = (TextView) findViewById(R.id.play_notification);
        notificationView.setTypeface(gameFont);
        notificationView.setVisibility(gameView.GONE);

        notificationCountText = (TextView) findViewById(R.id.play_notidion_text);
        notificationCountText.setTypeface(gameFont);
        notificationCountText.setVisibility(gameView.GONE);

        notification2Frame = (FrameLayout) findViewById(R.id.play_notification2);
        notification2Frame.setOnClickListener(this);

        cancelBetText = (TextView) findViewById(R.id.play_bet_Cancle);
        cancelBetText.setTypeface(gameFont);
        cancelBetText.setOnClickListener(this);
        cancelBetText.setOnTouchListener(this);
        cancelBetText.setVisibility(gameView.GONE);

        skipBetText = (TextView) findViewById(R.id.play_bet_skip);
        skipBetText.setTypeface(gameFont);
        skipBetText.setOnClickListener(this);
        skipBetText.setOnTouchListener(this);
        skipBetText.setVisibility(gameView.GONE);

        stickText2 = (TextView) findViewById(R.id.play_bet_stick2);
        stickText2.setTypeface(gameFont);
        stickText2.setOnClickListener(this);
        stickText2.setVisibility(gameView.GONE);

        stickText = (TextView) findViewById(R.id.play_bet_stick2);
        stickText.setTypeface(gameFont);
        stickText.setOnClickListener(this);
        stickText.setVisibility(gameView.GONE);

        betAmountText = (TextView) findViewById(R.id.play_bettxt);
        betAmountText.setTypeface(null);

        slideNotificationText = (TextView) findViewById(R.id.play_notification);
        slideNotificationText.setTypeface(gameFont);

        notificationText = (TextView) findViewById(R.id.notificationText);
        notificationText.setTypeface(gameFont);
        // The countdown text is 32 sp on extra-large screens, 24 sp on large screens and 16 sp
        // otherwise.
        if (isXLargeScreen()) {
            notificationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);

        } else if (isLargeScreen()) {
            notificationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        } else {
            notificationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        throwDiceButton = (ImageView) findViewById(R.id.play_throwndice);
        throwDiceButton.setOnClickListener(this);

        // Slide-in and slide-out animate the dice button and the bet panel; left-to-right and
        // right-to-left animate the slide notice.
        slideInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.setting_anim);
        slideOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.setting_anim1);

        leftToRightAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lefttoright);
        rightToLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.righttoleft);

        inviteButton = (ImageView) findViewById(R.id.play_invite);
        inviteButton.setOnClickListener(this);
        inviteButton.setOnTouchListener(this);

        leaderboardButton = (ImageView) findViewById(R.id.play_leaderboard);
        leaderboardButton.setOnClickListener(this);
        leaderboardButton.setOnTouchListener(this);

        DebugLog.log("MSG Hide Message FindView");
        notificationText.setVisibility(View.GONE);

        chatButton = (Button) findViewById(R.id.chat_image);
        chatButton.setOnClickListener(this);
        chatButton.setOnTouchListener(this);
        chipsText = (TextView) findViewById(R.id.play_chips);
        chipsText.setOnClickListener(this);
        chipsText.setOnTouchListener(this);
        chipsText.setTypeface(gameFont);
        updateChips();

        settingButton = (ImageView) findViewById(R.id.play_setting);
        settingButton.setOnClickListener(this);
        settingButton.setOnTouchListener(this);

        lobbyButton = (ImageView) findViewById(R.id.Play_loby);
        lobbyButton.setOnClickListener(this);
        lobbyButton.setOnTouchListener(this);

        infoButton = (ImageView) findViewById(R.id.play_info);
        infoButton.setOnClickListener(this);
        infoButton.setOnTouchListener(this);

        helpText = (TextView) findViewById(R.id.help_text);
        helpText.setTypeface(gameFont);
        helpText.setText("");

        helpContainer = (LinearLayout) findViewById(R.id.helpContainer);
        helpContainer.setVisibility(View.GONE);


        loaderBg = (FrameLayout) findViewById(R.id.loader_bg);
        loaderBg.setVisibility(View.VISIBLE);


        // Any touch on the loading overlay leaves the table and closes the screen. Returning true
        // consumes the touch, so nothing under the overlay reacts.
        loaderBg.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                DebugLog.log("Leave Table from:::::::::::::ontouch");
                leaveTable(JsonKeys.LEAVE_REASON);
                LoadingDialog.dismiss();
                finish();
                return true;
            }
        });

        requestContainer = (LinearLayout) findViewById(R.id.request_container);
        requestContainer.setVisibility(View.GONE);

        // A touch anywhere on the request panel hides it.
        requestContainer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                requestContainer.setVisibility(View.GONE);
                return true;
            }


        });

        // The loading dialog stays up until table info or the round callback dismisses it.
        loadingDialog = new LoadingDialog("Loading..", PlayScreen.this, PlayScreen.this);

        increaseBetButton = (ImageView) findViewById(R.id.play_inc);
        increaseBetButton.setOnClickListener(this);
        increaseBetButton.setOnTouchListener(this);

        descButton = (ImageView) findViewById(R.id.play_desc);
        descButton.setOnClickListener(this);
        descButton.setOnTouchListener(this);

        betButton = (ImageView) findViewById(R.id.play_bet);
        betButton.setOnClickListener(this);
        betButton.setOnTouchListener(this);

        pushCheckBox = (CheckBox) findViewById(R.id.play_push);
        pushCheckBox.setOnTouchListener(this);

        // In private mode the checkbox only sets privateBetOption. Otherwise, checking it selects
        // stick: the amount shows lastBetAmount and both arrows are dimmed and off. Unchecking it
        // goes back to the first value in betValues, with increase on and decrease off.
        pushCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(final CompoundButton paramCompoundButton, boolean paramBoolean) {


                if (privateBetMode) {

                    if (paramBoolean) {
                        privateBetOption = 1;
                    } else {

                        privateBetOption = 0;
                    }

                } else if (paramBoolean) {

                    pushMode = 1;

                    pushCheckBox.setBackgroundResource(R.drawable.stick2);
                    ViewHelper.setAlpha(increaseBetButton, (float) 0.4);
                    increaseBetButton.setClickable(false);
                    ViewHelper.setAlpha(descButton, (float) 0.4);
                    descButton.setClickable(false);
                    betAmountText.setText("" + lastBetAmount);
                    stickSelected = true;

                } else {
                    betIndex = 0;
                    stickSelected = false;
                    pushCheckBox.setBackgroundResource(R.drawable.stick1);
                    betAmountText.setText("" + betValues[betIndex]);
                    ViewHelper.setAlpha(descButton, (float) 0.4);
                    descButton.setClickable(false);
                    ViewHelper.setAlpha(increaseBetButton, 1);
                    increaseBetButton.setClickable(true);
                    pushMode = 0;
                }
            }
        });

        betLinear = (LinearLayout) findViewById(R.id.play_bet_linear);
        betLinear.setVisibility(View.GONE);
    }

    /**
     * Creates the game with this activity, the table JSON, the table id, the tournament flag and
     * roundCallback. Its view is added as the last child of the gameview container, on top of the
     * views already there. The libGDX accelerometer and compass are off; shakes come from this
     * activity's own sensor listener.
     */
    private void initGame(JSONObject json, String tableid, boolean isTournament) {

        game = new BattleScreen(this, json, tableid, this, isTournament, roundCallback);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        config.useImmersiveMode = true;
        gameView = initializeForView(game, config);

        gameContainer = (RelativeLayout) findViewById(R.id.gameview);

        gameContainer.addView(gameView, gameContainer.getChildCount());


    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        // Stops the game from acting, closes the tracker and removes the shake listener; onResume
        // undoes each of these steps.
        if (game != null) {
            game.isReadyToPlay = false;
        }
        gameState.tracker.close();
        pausedFlag = true;
        sensorManager.unregisterListener(shakeDetector);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Reopens the tracker, lets the game act, creates the handler if none exists, and makes
        // this screen EventHub's activity, context and message target, so server messages reach it
        // again. Chips and badges are refreshed so that values changed while the screen was away
        // show up.
        gameState.tracker.open();
        destroyed = false;
        if (game != null) {
            game.isReadyToPlay = true;
        }
        if (messageHandler == null) {
            initHandler();
        }

        EventHub.activity = PlayScreen.this;
        EventHub.appContext = PlayScreen.this;

        EventHub.setHandler(messageHandler);

        updateChips();
        try {
            updateNotificationCount();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        super.onResume();
        sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }


    @Override
    protected void onDestroy() {
        // Marks the screen destroyed and cancels countdown if one was set.
        super.onDestroy();
        destroyed = true;
        if (countdown != null) {
            countdown.cancel();
        }

    }

    /**
     * Shows a "Leaving Table" dialog and sends LEAVE_TABLE. The departure itself is handled when
     * the player-left message for the local user reaches onPlayerLeft.
     */
    private void leaveTable(String source) {

        loadingDialog = new LoadingDialog("Leaving Table", PlayScreen.this, PlayScreen.this);
        DebugLog.log("Leave from playscreen.......");
        EmitManager.send(new JSONObject(), ActionCodes.LEAVE_TABLE);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the lobby button, so it opens the leave dialog; while the lobby button
        // is disabled, back does nothing.
        if (lobbyButton.isEnabled()) {
            lobbyButton.performClick();
        }
    }

    private void showLeaveDialog() {
        leaveDialog = new AlertDialog.Builder(this).create();
        leaveDialog.setTitle("Leave Game");
        // Leave clears EventHub.isPlaying, sets leaving and sends the leave request. The screen
        // stays open until the player-left message closes it.
        if (chipsAtRisk) {

            leaveDialog.setMessage("If you leave this game you will lose your bet chips.");
        } else {
            leaveDialog.setMessage("Are you sure you want to leave this game ?");
        }

        leaveDialog.setButton("Leave", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                EventHub.isPlaying = false;
                leaving = true;
                DebugLog.log("Leave Table from::::::::::::::::confirm dialog");
                leaveTable(JsonKeys.LEAVE_REASON);
            }
        });

        leaveDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        leaveDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        System.out.println("on create called restart");

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        System.out.println("on create called onRestore instance");

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        System.out.println("on create called onConfiguration changed");

    }

    private void requestThemes() throws JSONException {
        // Only a seated user may pick a theme. themeRefresh is cleared so that the themes reply
        // opens the picker, and a loading dialog shows meanwhile; other users get a toast.
        if (gameState.adLoader.session().isUserSeated()) {
            System.out.println("joinedddddddddddddddd");
            try {

                joinLoading = new LoadingDialog("Loading...", PlayScreen.this, PlayScreen.this);

                themeRefresh = false;
                final JSONObject resolutionObject = new JSONObject().put("Resolution", "1280x800");
                EmitManager.send(resolutionObject, ActionCodes.GET_THEMES);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(PlayScreen.this, "Please sit in the table first!!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Routes each tap by comparing the view with each control field; the checks are separate ifs.
     * Every tap sets the heartbeat counter back to zero.
     */
    @Override
    public void onClick(View v) {

        EventHub.heartbeatCount = 0;

        // Skip sends a bet of 100 with the skip flag and the current push option, then slides the
        // panel out.
        if (v == skipBetText) {

            JSONObject skipJson;
            try {
                skipJson = new JSONObject();
                skipJson.put(JsonKeys.PUSH_OPTION, privateBetOption);
                skipJson.put(JsonKeys.BET, 100);
                skipJson.put(JsonKeys.SKIP, 1);
                EmitManager.send(skipJson, ActionCodes.PLACE_BET);

                betLinear.setAnimation(slideOutAnim);
                slideOutAnim.start();
                betLinear.setEnabled(false);
                betLinear.setVisibility(gameView.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (v == themeButton) {

            try {

                requestThemes();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Stick sends bet 0 with stick 1. It then hides the panel and brings back the amount
        // controls that setupBet hid.
        if (v == stickText2) {

            JSONObject betJson;
            game.clearFlags();
            try {
                betJson = new JSONObject();
                int betAmount = Integer.valueOf(betAmountText.getText().toString());
                betJson.put(JsonKeys.BET, 0);
                betJson.put(JsonKeys.STICK, 1);
                EmitManager.send(betJson, ActionCodes.PLACE_BET);

            } catch (Exception e) {
                e.printStackTrace();
            }
            betLinear.setAnimation(slideOutAnim);
            slideOutAnim.start();
            betLinear.setVisibility(gameView.GONE);
            betLinear.setEnabled(false);

            betButton.setVisibility(View.VISIBLE);
            increaseBetButton.setVisibility(View.VISIBLE);
            descButton.setVisibility(View.VISIBLE);
            betAmountText.setVisibility(gameView.VISIBLE);
            pushCheckBox.setVisibility(gameView.VISIBLE);
        }

        if (v == notification2Frame) {
            Intent intent = new Intent(PlayScreen.this, Activity_notification.class);
            intent.putExtra("isFromTable", true);
            intent.putExtra("isFromTournament", isTournament);
            PlayScreen.this.startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, 0);
        }

        // Cancel sends CANCEL_BET, stops further taps on itself, and brings back the controls that
        // setupBet hid.
        if (v == cancelBetText) {

            EmitManager.send(new JSONObject(), ActionCodes.CANCEL_BET);
            cancelBetText.setClickable(false);
            betLinear.setAnimation(slideOutAnim);
            slideOutAnim.start();
            betLinear.setVisibility(gameView.GONE);
            betLinear.setEnabled(false);

            betButton.setVisibility(View.VISIBLE);
            increaseBetButton.setVisibility(View.VISIBLE);
            descButton.setVisibility(View.VISIBLE);
            betAmountText.setVisibility(gameView.VISIBLE);
            pushCheckBox.setVisibility(gameView.VISIBLE);
        }

        if (v == betButton) {

            // The bet button is disabled for 1.5 s, so repeated taps in that time send nothing.
            betButton.setEnabled(false);
            CountDownTimer countDownTimer = new CountDownTimer(1500, 100) {


                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    betButton.setEnabled(true);
                }
            };
            countDownTimer.start();

            JSONObject betJson;
            try {

                betJson = new JSONObject();
                int betAmount = Integer.valueOf(betAmountText.getText().toString());

                // The amount is read from betAmountText, so the shown text is what gets sent.
                // Non-tournament bets are checked against chips and tournament bets against
                // tournamentChips; a failed check opens a dialog, sends nothing and leaves the
                // panel open. Text that is not a number throws and is swallowed.
                if (betAmount > gameState.chips && !isTournament) {


                    showActionDialog("Buy", "Cancel", "Alert!", "You can't bet more as there is no more balance in the Bank.", 1);


                } else if (isTournament && betAmount > tournamentChips) {
                    showActionDialog("Buy", "Ok", "Alert!", "You can't bet more as you don't have more tournament chips.", 0);

                } else {
                    betAmount = Integer.valueOf(betAmountText.getText().toString());
                    // A private bet carries the push option; a normal bet carries pushMode as the
                    // stick value.
                    if (privateBetMode) {
                        betJson.put(JsonKeys.PUSH_OPTION, privateBetOption);
                        betJson.put(JsonKeys.BET, betAmount);

                    } else {
                        betJson.put(JsonKeys.BET, betAmount);
                        betJson.put(JsonKeys.STICK, pushMode);
                    }

                    EmitManager.send(betJson, ActionCodes.PLACE_BET);

                    betLinear.setAnimation(slideOutAnim);
                    slideOutAnim.start();
                    betLinear.setVisibility(gameView.GONE);
                    betLinear.setEnabled(false);

                    game.clearFlags();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (v == increaseBetButton) {

            // Normal mode steps through betValues up to maxBet. With values 100, 200, 400, 800 and
            // maxBet 400, taps show 200 and then 400, and reaching 400 locks the button. If the
            // amount shown before the tap already equals maxBet, the index steps back and the
            // button locks. Reaching maxBetLimit also locks it, and landing on lastBetAmount
            // checks the stick box.
            if (!privateBetMode) {


                if (betIndex <= gameState.maxBetLimit) {
                    int amt = Integer.valueOf(betAmountText.getText().toString());
                    betIndex++;

                    descButton.setClickable(true);
                    ViewHelper.setAlpha(descButton, 1);

                    try {
                        DebugLog.log("===================>" + maxBet + "be" + betValues[betIndex]);

                        if (betValues[betIndex] <= maxBet) {

                            betAmountText.setText("" + betValues[betIndex]);

                            if (Integer.valueOf(betAmountText.getText().toString()) == maxBet) {
                                increaseBetButton.setClickable(false);
                                ViewHelper.setAlpha(increaseBetButton, 0.4f);
                            }
                        } else {

                            increaseBetButton.setClickable(false);
                            ViewHelper.setAlpha(increaseBetButton, (float) 0.4);

                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }


                    if (amt == maxBet) {
                        increaseBetButton.setClickable(false);
                        ViewHelper.setAlpha(increaseBetButton, 0.4f);
                        betIndex--;
                    }

                    if (betIndex == gameState.maxBetLimit) {
                        increaseBetButton.setClickable(false);
                        ViewHelper.setAlpha(increaseBetButton, 0.4f);
                    }

                    if (betValues[betIndex] == lastBetAmount) {
                        pushCheckBox.setChecked(true);
                    }
                }
            } else {
                // Private mode ignores maxBet and steps up to maxBetLimit, locking the button at
                // that index.
                if (betIndex <= gameState.maxBetLimit) {


                    betIndex++;
                    betAmountText.setText("" + betValues[betIndex]);
                    descButton.setClickable(true);
                    ViewHelper.setAlpha(descButton, 1);


                    if (privateBetMode) {

                        if (betIndex == gameState.maxBetLimit) {

                            increaseBetButton.setClickable(false);
                            ViewHelper.setAlpha(increaseBetButton, 0.4f);

                        }
                    }

                }
            }
        }
        if (v == descButton) {
            // Decrease steps back one value and unlocks increase; at index 0 the decrease button
            // locks itself.
            if (betIndex > 0) {
                betIndex--;
                betAmountText.setText("" + betValues[betIndex]);
                increaseBetButton.setClickable(true);
                ViewHelper.setAlpha(increaseBetButton, 1);
            }

            if (betIndex == 0) {
                descButton.setClickable(false);
                ViewHelper.setAlpha(descButton, (float) 0.4);
            }
        }

        if (v == settingButton) {
            ViewHelper.setAlpha(settingButton, 1);
            Intent intent = new Intent(PlayScreen.this, Setting.class);
            intent.putExtra("IsFrom", true);
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, 0);
        }

        // The roll action follows turnType: a banker roll or a dice roll. The button then slides
        // out and stays disabled until a later turn shows it again.
        if (v == throwDiceButton) {

            game.clearFlags();
            if (turnType.equals(JsonKeys.TURN_BANKER_SELECTION)) {
                EmitManager.send(new JSONObject(), ActionCodes.ROLL_FOR_BANKER);
            }

            if (turnType.equals(JsonKeys.TURN_ROLL)) {
                EmitManager.send(new JSONObject(), ActionCodes.ROLL_DICE);
            }

            throwDiceButton.setAnimation(slideOutAnim);
            slideOutAnim.start();

            throwDiceButton.setVisibility(gameView.GONE);
            throwDiceButton.setEnabled(false);
            throwDiceButton.setClickable(false);

        }

        if (v == this.chipsText) {
            // Tapping the chips label opens the store.
            showStoreOrLoad();

        }

        if (v == this.chatButton) {
            DebugLog.log("Chat button click.......");
            ViewHelper.setAlpha(chatButton, 1);
            try {

                DebugLog.log("chat from try block.......");

                Intent intent = new Intent(PlayScreen.this, Chat_screen.class);
                intent.putExtra("isFromTable", true);
                PlayScreen.this.startActivity(intent);

                overridePendingTransition(android.R.anim.slide_in_left, 0);

                // Opening the chat clears the unread counter and its badge.
                gameState.unreadChatCount = 0;
                chatCountText.setVisibility(gameView.GONE);


            } catch (Exception exp) {
                System.out.println("chat btn catch");

            }
        }

        if (v == lobbyButton) {

            showLeaveDialog();

        }

        if (v == leaderboardButton) {
            ViewHelper.setAlpha(leaderboardButton, 1);

            Intent intent = new Intent(PlayScreen.this, Leaderboard.class);
            intent.putExtra("isFromTable", true);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, 0);

        }

        if (v == infoButton) {
            ViewHelper.setAlpha(infoButton, 1);
        }

        if (v == inviteButton) {

            // Inviting needs a stored Facebook id. Without one, the type-2 dialog offers to log
            // out and sign in again.
            if (PreferenceManager.getFacebookId().length() > 0) {
                inviteFriends(this);

            } else {
                showActionDialog("Facebook!", "Cancel", "Login", "You must be logged in with Facebook to invite your friends.", 2);
            }
        }

        // infoButton is checked twice: the earlier check restores its alpha, and this one opens
        // the table info screen, flagged for tournaments when needed.
        if (v == infoButton) {
            Intent intent = new Intent(PlayScreen.this, Activity_tableInfo.class);
            if (isTournament) {
                intent.putExtra("isTournamentInfo", true);
            }
            startActivity(intent);

            overridePendingTransition(android.R.anim.slide_in_left, 0);
        }
    }

    /**
     * Opens the store from cached store data, else from the tracker's GET_STORE event. Failing
     * both, it shows a loading dialog and requests the store, and the reply opens the store in the
     * 1065 case.
     */
    private void showStoreOrLoad() {
        if (gameState.adLoader.getStoreData().length() > 0) {

            System.out.println("json>0");

            final Intent intent = new Intent(PlayScreen.this, Store.class);
            intent.putExtra("DATA", gameState.adLoader.getStoreData().toString());
            intent.putExtra("isTableScreen", true);
            PlayScreen.this.startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, 0);

        } else if (gameState.tracker.hasEvent(ActionCodes.GET_STORE)) {
            try {
                System.out.println("meventdatasource");
                final EventRecord evt = gameState.tracker.getLatestByEvent(ActionCodes.GET_STORE);
                gameState.adLoader.setStoreData(new JSONObject(evt.getData()));

                final Intent intent = new Intent(PlayScreen.this, Store.class);
                intent.putExtra("DATA", gameState.adLoader.getStoreData().toString());
                intent.putExtra("isTableScreen", true);
                PlayScreen.this.startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, 0);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("event send To  init handler");
            loadingDialog = new LoadingDialog("Loading", PlayScreen.this, PlayScreen.this);
            EmitManager.send(new JSONObject(), ActionCodes.GET_STORE);
        }
    }

    public void inviteFriends(Activity activity) {

        // A new CallbackManager is created for each invite, replacing the last one.
        callbackManager = CallbackManager.Factory.create();

        // The invite dialog shows only when AppInviteDialog.canShow allows it; otherwise nothing
        // happens. The result callbacks are empty.
        if (AppInviteDialog.canShow()) {

            String appLinkUrl, previewImageUrl;

            appLinkUrl = "https://fb.me/YOUR_APP_LINK_ID";
            previewImageUrl = "http://someurl/13_dp.png";

            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(appLinkUrl)
                    .setPreviewImageUrl(previewImageUrl)
                    .build();

            AppInviteDialog shareDialog = new AppInviteDialog(activity);

            shareDialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException error) {
                }

                @Override
                public void onSuccess(AppInviteDialog.Result result) {
                }
            });

            shareDialog.show(content);
        }
    }

    /**
     * Handles the DATA of a gift message. With no catalogue, it sets waitingForGifts and requests
     * gifts, and the gift is handled again later from lastTableJson. With a catalogue, a cached
     * GET_GIFTS event reloads the list. Each gift whose id matches starts an image load that
     * animates from the sender to the receivers, and each receiver's user info records the gift
     * id.
     */
    protected void onGiftSent(JSONObject json) throws JSONException {
        if (gameState.adLoader.getGiftCategories().size() <= 0 && !gameState.tracker.hasEvent(ActionCodes.GET_GIFTS)) {
            waitingForGifts = true;
            EmitManager.send(new JSONObject(), ActionCodes.GET_GIFTS);
        } else {
            if (gameState.tracker.hasEvent(ActionCodes.GET_GIFTS)) {
                final EventRecord evt = gameState.tracker.getLatestByEvent(ActionCodes.GET_GIFTS);
                EventHub.loadGiftList(new JSONArray(evt.getData()));
            }
            waitingForGifts = false;

            JSONArray tableMembers = json.getJSONArray("SentTo");
            String gift_id = json.getString("GiftId");
            int senderId = json.getInt("FromSeat");
            long lastSeen = json.getLong(JsonKeys.CHIPS);
            String strImage = null;
            String id;
            // The sender's chip count replaces chips only when the sender sits in the local
            // player's slot.
            if (game.seatOrder[senderId] == 1) {

                gameState.chips = lastSeen;
                updateChips();
            }
            for (int i = 0; i < gameState.adLoader.getGiftCategories().size(); i++) {
                for (int j = 0; j < ((GiftCategory) gameState.adLoader.getGiftCategories().get(i)).getGifts().size(); j++) {
                    id = ((Gift) ((GiftCategory) gameState.adLoader.getGiftCategories().get(i)).getGifts().get(j)).getGiftId();
                    if (id.equals(gift_id)) {
                        strImage = gameState.imageBaseUrl + ((Gift) ((GiftCategory) gameState.adLoader.getGiftCategories().get(i)).getGifts().get(j)).getImage();
                        loadGiftImage(strImage, tableMembers, senderId);
                    }
                }
            }
            for (int i = 0; i < tableMembers.length(); i++) {
                // Each receiver seat is mapped to a slot through seatOrder before its seat entry
                // is updated.
                gameState.adLoader.session().getSeats().getJSONObject(game.seatOrder[tableMembers.getInt(i)]).getJSONObject(JsonKeys.USER_INFO).put("GiftId", gift_id);
            }
        }

    }


    /**
     * Loads the gift picture at 70 by 70 without a view. When it completes, the picture is
     * re-encoded to PNG and padded to power-of-two sizes; on the render thread a sprite over the
     * original area goes to the game with the sender and receivers. Failures and cancels do
     * nothing.
     */
    public void loadGiftImage(final String strImage, final JSONArray destinations, final int senderSeat) {
        final ImageSize targetSize = new ImageSize(70, 70);
        ImageLoader loader = ImageLoader.getInstance();
        // Its own NonViewAware, without the uri, so that two loads of one picture at once don't cancel each other.
        loader.displayImage(strImage, new com.nostra13.universalimageloader.core.imageaware.NonViewAware(targetSize, com.nostra13.universalimageloader.core.assist.ViewScaleType.CROP), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, final Bitmap loadedImage) {

                final ByteArrayOutputStream tableByteArray = new ByteArrayOutputStream();
                loadedImage.compress(Bitmap.CompressFormat.PNG, 100, tableByteArray);
                byte[] byteArray = tableByteArray.toByteArray();
                int byteCount = (int) getByteCount(loadedImage);
                final Pixmap texture;
                // A bitmap that reports zero bytes is skipped.
                if (byteCount != 0) {
                    texture = new Pixmap(byteArray, 0, byteArray.length);
                    final int originalWidth = texture.getWidth();
                    final int originalHeight = texture.getHeight();
                    // Copy into a power-of-two sized pixmap for the texture.
                    final int newWidth = MathUtils.nextPowerOfTwo(texture.getWidth());
                    final int newHeight = MathUtils.nextPowerOfTwo(texture.getHeight());
                    final Pixmap paddedPixmap = new Pixmap(newWidth, newHeight, texture.getFormat());
                    paddedPixmap.drawPixmap(texture, 0, 0, 0, 0, texture.getWidth(), texture.getHeight());
                    // The original pixmap is disposed once copied; only paddedPixmap is handed to the render
                    // thread.
                    texture.dispose();
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            Texture region = new Texture(paddedPixmap);
                            paddedPixmap.dispose();
                            // The region covers only the original width and height, for example 70
                            // by 50 inside a 128 by 64 texture, so the padding is never drawn.
                            TextureRegion region2 = new TextureRegion(region, 0, 0, originalWidth, originalHeight);
                            Sprite sprite = new Sprite(region2);
                            try {
                                game.applyPathMessage(senderSeat, destinations, sprite);
                            } catch (Exception exe) {
                                exe.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }


    /**
     * Uses Bitmap.getByteCount when AndroidVersion.isSdkAtLeast13 is true. Otherwise it multiplies
     * row bytes by height; for example, 280 row bytes and 70 rows give 19600.
     */
    @SuppressLint("NewApi")
    public static long getByteCount(Bitmap bitmap) {
        if (AndroidVersion.isSdkAtLeast13()) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    // Immersive sticky full screen; hides the system bars again whenever they come back.
    private void hideSystemUi() {
        // Applies only on API 19 and later. The listener sets the same flags again whenever the
        // fullscreen flag is cleared.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(5894);
                    }
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When the window gains focus on API 19 and later, the decor view flags are set again.
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }


}
