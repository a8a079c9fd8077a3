/*
 * Runs a scripted tutorial of a four-seat dice table on libGDX, driven by timed Android messages
 * instead of live players. Messages from the tutorial activity arrive in handler, and Runnables
 * posted with delays here call the scripted step methods (beginAction, setCount, applyTableEvent,
 * playSeatEvent, playDeposit, resetRound). Those methods never draw: they only set per-seat flags,
 * counters and BezierPath animations. render() then reads that shared state every frame, advancing
 * each animation's frame index until it reaches the path's frameCount and clearing its flag.
 * Replies to the activity go through tutorialActivity.uiHandler as numbered messages. create()
 * must run before any scripted step, because the steps read assets, homeScreen and the slot arrays
 * it builds.
 */
package com.ralvolin.table;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.app.gift.BezierPath;
import com.app.gift.HomeScreen;
import com.daltalin.ralvolin.Activity_tutorial;
import com.daltalin.ralvolin.TableTimer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppConfig;
import utils.DebugLog;
import utils.FloatPoint;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.PreferenceManager;
import utils.TableAssets;

public class TutorialScreen implements ApplicationListener, InputProcessor {

    /**
     * Built in the constructor by initMessageHandler; its callback runs one scripted tutorial step
     * per msg.what and always returns false.
     */
    public Handler handler;
    ShapeRenderer shapeRenderer;
    /**
     * Holds the start of the current timing interval; create() logs whole seconds elapsed against
     * it and then resets it.
     */
    long loadStartTime;
    /**
     * Set only in create() and cleared by the first render(), which then calls finishTutorial
     * exactly once.
     */
    boolean tutorialPending;
    public float viewHeight;
    public float viewWidth;
    /**
     * Shared by the banker-mark flight (buildChipAnimation) and every result banner
     * (setupChipStack), all indexed by the single chipFrame counter, so starting one replaces the
     * path another was following.
     */
    public BezierPath chipAnimation;
    /**
     * Path of the first die; drawRollAnimation steps it with rollTicks, and both
     * setupStackAnimation and setupSeatAnimations replace it.
     */
    public BezierPath stackAnimation;
    /**
     * Path of the second die, stepped by betFrame in drawBetAnimation; built only by
     * setupSeatAnimations.
     */
    public BezierPath betAnimation;
    /**
     * Path of the third die, stepped by depositFrame in drawDepositAnimation; built only by
     * setupSeatAnimations.
     */
    public BezierPath depositAnimation;
    public BezierPath titleAnimation;
    /**
     * Second and third die values from applyTableEvent; the landed face drawn is
     * diceFaces[diceSet][value + 2].
     */
    int diceValueB;
    int diceValueC;
    /**
     * Display index of the local seat; callers pass seatOrder[mySeat] to applyResult and
     * settleValue to pick which count the local player owns.
     */
    public int mySeat;
    public OrthographicCamera camera;
    GlyphLayout textLayoutHelper;
    public BezierPath timerAnimation;
    public BezierPath resultAnimation;
    /**
     * Frame index shared by chipAnimation users; each of them resets it to 0 when it installs a
     * new path.
     */
    int chipFrame;
    int betFrame;
    int depositFrame;
    /**
     * Frame index into stackAnimation while the first die is in flight; once it reaches frameCount
     * the die counts as landed.
     */
    int rollTicks;
    /**
     * Seat whose roll is on screen; the landed-dice draw methods use it to choose the table spot
     * for each die.
     */
    int eventSeat;
    public SpriteBatch batch;
    public TableAssets assets;
    public HomeScreen homeScreen;
    /**
     * Maps a room index to its display position; refreshPlayers rebuilds it as identity and
     * reorderSeats rotates it. resetTable, applyResult and settleValue index it, so refreshPlayers
     * must have run first.
     */
    public int[] seatOrder;
    /**
     * valueA to valueC are the amounts printed on the chips flying along valuePaths[0] to [2];
     * valueD belongs to the single chip on valuePathsOne[0].
     */
    public int valueA;
    public int valueB;
    public int valueC;
    public int valueD;
    /**
     * Counts for display seats 0 to 3 in order (A is seat 0, D is seat 3); seats 1 to 3 show their
     * count badge only while it is above zero.
     */
    public int countA;
    public int countB;
    public int countC;
    public int countD;
    /**
     * Seat of the latest playSeatEvent; settleValue with resultKind 6 hides that seat's count and
     * point.
     */
    public int lastSeat;
    /**
     * Read by drawTurnTimerArcs to pick the arc's shrink rate and by applyTableEvent to pick a
     * scripted follow-up.
     */
    String currentAction = "";
    /**
     * Seat number of the room entry whose player id matches the stored user id, set by
     * refreshPlayers; -1 until a match is found.
     */
    public int ownTableId = -1;
    public int titleFrame = 0;
    public final int firstSeat = 0;
    public final int secondSeat = 1;
    public final int thirdSeat = 2;
    public final int fourthSeat = 3;
    public int roundNumber = 0;
    /**
     * A true entry makes its seat glow, dims its avatar and draws the countdown arc; all timer
     * flags share one arcAngle.
     */
    public boolean[] seatTimerOn = new boolean[]{false, false, false, false};
    public boolean[] seatBankerOn = new boolean[]{false, false, false, false};
    public boolean[] seatCountShown = new boolean[]{false, false, false, false};
    /**
     * seatBusyA and seatBusyB each switch on the spinner and rotating highlight ring of a seat;
     * either flag is enough.
     */
    public boolean[] seatBusyA = new boolean[]{false, false, false, false};
    public boolean[] seatBusyB = new boolean[]{false, false, false, false};
    public boolean[] seatWaiting = new boolean[]{false, false, false, false};
    public boolean[] seatPointShown = new boolean[]{false, false, false, false};
    public boolean tableBusy = false;
    public boolean roundOpen = true;
    public boolean[] seatBetShown = new boolean[]{false, false, false, false};
    public boolean[] seatSelected = new boolean[]{false, false, false, false};
    public boolean[] seatDeposited = new boolean[]{false, false, false, false};
    public boolean[] seatMessageOn = new boolean[]{false, false, false, false};
    public boolean[] seatPointSet = new boolean[]{false, false, false, false};
    /**
     * Starts true so every name plate is drawn; showDealHint and message 8037 hide some to reveal
     * the shade or border overlay.
     */
    public boolean[] seatChipOn = new boolean[]{true, true, true, true};
    public boolean[] seatShadeOn = new boolean[]{false, false, false, false};
    public boolean[] seatBorderOn = new boolean[]{false, false, false, false};
    public boolean[] turnMarkerOn = new boolean[]{false, false, false, false};
    /**
     * Activity_tutorial's names for the same arrays: seatBusyA, seatBusyB and seatTimerOn.
     */
    public boolean[] diceRolled = seatBusyA;
    public boolean[] betPlaced = seatBusyB;
    public boolean[] turnTimerActive = seatTimerOn;
    public boolean playingHint = false;
    /**
     * One flag per entry of valuePaths; each value chip finishes and settles on its own.
     */
    boolean[] valueOn = new boolean[3];
    boolean valueDOn = false;
    public String textSeat1 = "";
    public String textSeat2 = "";
    public String textSeat0 = "";
    public String textSeat3 = "";
    public String titleText = "";
    /**
     * Text over each seat's bet bubble; animateBankerMark fills it for every seat when the banker
     * mark lands.
     */
    String[] labels = new String[4];
    /**
     * Text in each seat's message box, shown while the matching seatMessageOn entry is true.
     */
    String[] bottomLabels = new String[4];
    /**
     * Amount printed under each seat's bet bubble; setCount writes it, and a new all-zero array
     * replaces it whenever a value chip on valuePaths lands.
     */
    public int[] roundValues = new int[4];
    public String statusText = "";
    /**
     * Text drawn beside a banker badge; its measured height also sets the landing y of the
     * banker-mark flight.
     */
    public String bankerLabel = "Banker";
    int turnIndex = 0;
    boolean introShown = false;
    boolean hintShown = false;
    boolean rulesShown = false;
    /**
     * Draws the banker mark at the table centre; message 1013 and the landing of valuePaths[0]'s
     * chip both clear it.
     */
    boolean showBanker = false;
    /**
     * Set when the local count hits zero or a 4-5-6 special roll lands on the local seat;
     * resetTable reads it to decide which count badges survive, then clears it.
     */
    boolean roundEnded = false;
    boolean bankerWon = false;
    /**
     * Turned off for good by bounceDice after a set number of upward bounce steps; no method here
     * turns it back on.
     */
    boolean bounceEnabled = true;
    BezierPath[] seatPaths = new BezierPath[4];
    BezierPath[] valuePaths = new BezierPath[3];
    BezierPath[] valuePathsOne = new BezierPath[1];
    BezierPath[] turnMarkerPaths = new BezierPath[4];
    int[] seatFrames = new int[4];
    int[] valueFrames = new int[3];
    boolean[] seatAnimating = new boolean[4];
    /**
     * Read on the java.util.Timer thread in clearFlagsLater, so it is volatile to let each timer
     * see the latest call number.
     */
    public volatile int clearTicks = 0;
    public int roundTotal = 0;
    /**
     * Picks which set of dice faces and point badges is drawn; resetRound sets it to 0.
     */
    public int diceSet = 0;
    public int bounceCount = 0;
    public String subtitleText = "";
    public String timerText = "";
    AppConfig appConfig = AppConfig.getInstance();
    Random random = new Random();
    /**
     * Countdown arc sweep in degrees, shared by every seat; 360 draws a full circle and
     * drawTurnTimerArcs shrinks it toward 0.
     */
    float arcAngle = 360.0F;
    int flashFrame = 0;
    int flashTicks = 0;
    /**
     * Chooses the settlement branch in applyResult's result 4 case and in settleValue; scripted
     * callers set it just before a result is applied.
     */
    int resultKind = 5;
    /**
     * Sum of the amounts in a result, added to the local count by settleValue for resultKind 0, 5
     * and 6.
     */
    int settleTotal = 0;
    /**
     * Seat passed to isOwnSeat when a seat-placed roll finishes; message 8020 is sent only if that
     * seat is the local user's.
     */
    int lookupSeat = 0;
    JSONArray pendingMessages = new JSONArray();
    /**
     * Makes the resultKind 0 settlement run once even when several chips land for the same result.
     */
    boolean pendingSettle = false;
    /**
     * While true, the next in-flight frame of the first die calls TableTimer.onRollStart and
     * clears it; both die setup methods set it again.
     */
    boolean stackStart = true;
    float offsetX = 0.0F;
    float offsetY = 0.0F;
    int diceValueA = 0;
    boolean showReroll = false;
    boolean showTie = false;
    boolean showAutowin = false;
    boolean showSkip = false;
    boolean showAutolose = false;
    boolean showPush = false;
    boolean showStick = false;
    boolean showTriple = false;
    /**
     * Set by setupChipStack; the first banner to finish its flight consumes it and starts
     * clearFlagsLater, so later banners in the same frame do not schedule a second clear.
     */
    boolean clearPending = false;
    boolean bankerAnimating = false;
    boolean rollActive = false;
    boolean depositActive = false;
    boolean betActive = false;
    /**
     * True for the single-die flight to the table centre from setupStackAnimation, false for the
     * three-die spread from setupSeatAnimations; it picks the landing spot and the hold length.
     */
    boolean centerRoll = false;
    boolean resultShown = false;
    boolean titleActive = false;
    /**
     * Gate for the reroll, autowin, autolose and triple banners; the tie, push, skip, timeout and
     * stick banners ignore it.
     */
    boolean bannerReady = false;
    boolean timerTextActive = false;
    boolean betReady = false;
    boolean showTimeout = false;
    public boolean started = false;
    public boolean ready = false;
    /**
     * The slot arrays are filled once by computeSlotCenters and give, per display seat, the avatar
     * centre, lower-left corner and 0.4-width radius.
     */
    float[] slotCenterX = new float[4];
    float[] slotCenterY = new float[4];
    float[] slotLeftX = new float[4];
    float[] slotBottomY = new float[4];
    float[] slotRadius = new float[4];
    /**
     * Counts banker-mark landings; the first and second landing trigger extra scripted effects in
     * animateBankerMark.
     */
    int finishedSteps = 0;
    long actionStartTime = 0L;
    int rollIndex = 0;
    int rollFrameTicks = 0;
    int betIndex = 0;
    int betTicks = 0;
    int depositIndex = 0;
    int depositTicks = 0;
    /**
     * Counts frames a landed first die stays on screen: 100 for the three-die spread, 200 for the
     * centre roll.
     */
    int roundTicks = 0;
    boolean bounceUp = false;
    /**
     * Scale shared by bounceDice and the rolled-die point badge, moving between about 1.0 and 1.1
     * in steps of 0.005; bounceUp gives the direction.
     */
    float bounceScale = 1.0F;
    boolean autoPlay = false;
    public boolean wasDrawn = false;
    int valueDFrame = 0;
    int pileFrame3 = 0;
    int pileFrame2 = 0;
    int pileFrame1 = 0;
    int pileFrame0 = 0;
    int timerFrame = 0;
    int pileFrame = 0;
    /**
     * betHold and depositHold count frames the landed second and third dice stay on screen; each
     * is removed after 101 frames.
     */
    int betHold = 0;
    int depositHold = 0;
    boolean flashHold = false;
    float fadeAlpha = 1.0F;
    float fadeStep = -0.02F;
    boolean flashDown = false;
    int spinnerFrame = 0;
    int spinnerTicks = 0;
    int bankerTicks = 0;
    float markerScale = -1.0F;
    long lastFrameTime = 0L;
    /**
     * Time of the last arc step; drawTurnTimerArcs shrinks arcAngle at most once per 100 ms,
     * whatever the frame rate.
     */
    long lastTick = SystemClock.elapsedRealtime();
    Activity activity;
    public Activity_tutorial tutorialActivity;

    /**
     * Only stores the activities and builds the message handler; GL objects wait for create(),
     * which libGDX calls once a GL context exists.
     */
    public TutorialScreen(Activity activity, Activity_tutorial context) {
        this.activity = activity;
        tutorialActivity = context;
        initMessageHandler();
    }

    @Override
    public void create() {
        // Makes the first render() call finishTutorial once the first frame has been drawn.
        tutorialPending = true;
        started = true;
        loadStartTime = System.currentTimeMillis();
        textLayoutHelper = new GlyphLayout();
        camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Every InputProcessor method here returns false, so touches and keys pass through without
        // being consumed.
        Gdx.input.setInputProcessor(this);
        batch = new SpriteBatch();
        shapeRenderer = new ShapeRenderer();
        viewHeight = Gdx.graphics.getHeight();
        viewWidth = Gdx.graphics.getWidth();

        // Integer division, so durations under one second are logged as 0.
        DebugLog.log("Time Taken : " + (System.currentTimeMillis() - loadStartTime) / 1000L);
        loadStartTime = System.currentTimeMillis();
        try {
            // Assets load only once per instance; if loadAssets throws, the stack trace is printed
            // and the half-loaded object stays in place.
            if (assets == null) {
                assets = new TableAssets();
                assets.loadAssets();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // HomeScreen supplies the four seat groups (sidebar, footer, layout, dialog) whose
            // sprites every draw method and path builder reads.
            homeScreen = new HomeScreen(activity, assets);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        DebugLog.log("Time Taken : " + (System.currentTimeMillis() - loadStartTime) / 1000L);
        loadStartTime = System.currentTimeMillis();
        // Reads homeScreen's avatar sprites, so it has to follow the HomeScreen construction
        // above.
        computeSlotCenters();
    }

    /**
     * Clears per-seat turn state for a new round. Count badges are indexed through seatOrder while
     * the other flags use i directly. Unless the round has ended, the local seat keeps its count
     * badge and every other seat's count is zeroed; after an end, every badge is hidden. Example:
     * seatOrder {3,0,1,2} and mySeat 1 keep seatCountShown[0], and i 0 zeroes countD. seatOrder
     * must already exist.
     */
    public void resetTable(boolean all) {
        // Only asks the JVM to collect garbage; it does not force a collection.
        System.gc();
        ready = false;
        roundOpen = true;
        tableBusy = false;
        betReady = false;
        for (int i = 0; i < seatTimerOn.length; i++) {
            seatTimerOn[i] = false;
            seatPointShown[i] = false;
            // roundEnded is read on every pass and cleared only after the loop, so all four seats
            // take the same branch.
            if (!roundEnded) {
                if (i == mySeat) {
                    seatCountShown[seatOrder[i]] = true;
                } else {
                    if (seatOrder[i] == 0) {
                        countA = 0;
                    }
                    if (seatOrder[i] == 1) {
                        countB = 0;
                    }
                    if (seatOrder[i] == 2) {
                        countC = 0;
                    }
                    if (seatOrder[i] == 3) {
                        countD = 0;
                    }
                    seatCountShown[seatOrder[i]] = false;
                }
            } else {
                seatCountShown[seatOrder[i]] = false;
            }
            seatMessageOn[i] = false;
            seatPointSet[i] = false;
            seatChipOn[i] = true;
            seatBorderOn[i] = false;
            seatShadeOn[i] = false;
        }

        if (roundEnded) {
            roundEnded = false;
        }

        DebugLog.log("====>R:" + countA + " M:" + countB + " L:" + countC + " T:" + countD);
        // Also clears diceRolled, which is the same array.
        for (int i = 0; i < seatBusyA.length; i++) {
            seatBusyA[i] = false;
        }
        if (bankerWon) {
            bankerWon = false;
        }
        textSeat2 = "";
        textSeat1 = "";
        textSeat0 = "";
        textSeat3 = "";
        arcAngle = 360.0F;
        // Drops all queued messages by replacing the array instead of emptying it.
        pendingMessages = new JSONArray();
        roundEnded = false;
    }

    /**
     * Activity_tutorial's names for resetTable, setActionText and beginAction.
     */
    public void setRoundState(boolean all) {
        resetTable(all);
    }

    public void rollDice(String actionText, int seatNo) {
        setActionText(actionText, seatNo);
    }

    public void setTurn(String action, int seatNo) {
        beginAction(action, seatNo);
    }

    /**
     * Seat indices map to the homeScreen groups as sidebar 0, footer 1, layout 2 and dialog 3.
     * Every per-seat array in this class follows that mapping. slotRadius is 0.4 of the avatar's
     * getWidth() value, so 100 gives 40.
     */
    private void computeSlotCenters() {
        // These centres are the start points of every die and banner path and the centre of the
        // countdown arc.
        slotCenterX[0] = homeScreen.sidebar.avatar.getX() + homeScreen.sidebar.avatar.getWidth() / 2.0F;
        slotCenterX[1] = homeScreen.footer.avatar.getX() + homeScreen.footer.avatar.getWidth() / 2.0F;
        slotCenterX[2] = homeScreen.layout.avatar.getX() + homeScreen.layout.avatar.getWidth() / 2.0F;
        slotCenterX[3] = homeScreen.dialog.avatar.getX() + homeScreen.dialog.avatar.getWidth() / 2.0F;

        slotCenterY[0] = homeScreen.sidebar.avatar.getY() + homeScreen.sidebar.avatar.getHeight() / 2.0F;
        slotCenterY[1] = homeScreen.footer.avatar.getY() + homeScreen.footer.avatar.getHeight() / 2.0F;
        slotCenterY[2] = homeScreen.layout.avatar.getY() + homeScreen.layout.avatar.getHeight() / 2.0F;
        slotCenterY[3] = homeScreen.dialog.avatar.getY() + homeScreen.dialog.avatar.getHeight() / 2.0F;

        slotLeftX[0] = homeScreen.sidebar.avatar.getX();
        slotLeftX[1] = homeScreen.footer.avatar.getX();
        slotLeftX[2] = homeScreen.layout.avatar.getX();
        slotLeftX[3] = homeScreen.dialog.avatar.getX();

        slotBottomY[0] = homeScreen.sidebar.avatar.getY();
        slotBottomY[1] = homeScreen.footer.avatar.getY();
        slotBottomY[2] = homeScreen.layout.avatar.getY();
        slotBottomY[3] = homeScreen.dialog.avatar.getY();

        slotRadius[0] = homeScreen.sidebar.avatar.getWidth() * 0.4F;
        slotRadius[1] = homeScreen.footer.avatar.getWidth() * 0.4F;
        slotRadius[2] = homeScreen.layout.avatar.getWidth() * 0.4F;
        slotRadius[3] = homeScreen.dialog.avatar.getWidth() * 0.4F;
    }

    private void initMessageHandler() {
        // Handler(Callback) binds to the Looper of the thread running the constructor, so that
        // thread must have one; the bare new Handler() calls inside each case bind to the same
        // thread, so every delayed step runs there too.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Join payload: the loading dialog is closed first, then msg.obj's text is
                    // parsed as JSON; any failure is printed and ignored.
                    case 1007:
                        try {
                            LoadingDialog.dismiss();
                            handleJoinMessage(msg.obj.toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case 1013:
                        showBanker = false;
                        break;
                    case 8005:
                        // Seat 1 rolls 4, 4, 3 with point text "3"; with events 1 there is no
                        // seat-1 follow-up, so only the point and the three-die spread appear.
                        applyTableEvent(1, 4, 4, 3, JsonKeys.ROLL_POINT, "3", 1);
                        break;
                    case 8025:
                        clearTurnTimers();
                        // Puts 1600 in seat 1's bet bubble and countB; 500 ms later the highlight
                        // clear is scheduled, which fires another 1500 ms on, and seat 2's bet
                        // turn starts.
                        setCount(1, "1", 1600);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clearHighlights();
                                // beginAction on seat 2 with TURN_BET chains on its own: after 7 s
                                // it places seat 2's bet and starts seat 3's turn.
                                beginAction(JsonKeys.TURN_BET, 2);
                            }
                        }, 500L);
                        break;
                    case 8027:
                        beginAction(JsonKeys.TURN_ROLL, 2);
                        break;
                    case 8029:
                        beginAction(JsonKeys.TURN_ROLL, 3);
                        break;
                    case 8030:
                        // Flies the push banner out from seat 1 and puts "P" in its message box
                        // before seat 2's timer starts one second later.
                        setupChipStack(1, 5);
                        bottomLabels[1] = "P";
                        seatMessageOn[1] = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // startTurnTimer, unlike beginAction, leaves other seats' timers
                                // running.
                                startTurnTimer(JsonKeys.TURN_BET, 2);
                            }
                        }, 1000L);
                        break;
                    case 8032:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clearTurnTimers();
                                // With events 2, seat 1 shows point "2" at once; the "LL" turn for
                                // seat 2 starts a second later.
                                applyTableEvent(1, 3, 3, 2, "AA", "", 2);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        beginAction("LL", 2);
                                    }
                                }, 1000L);
                            }
                        }, 500L);
                        break;
                    case 8034:
                        // Seat 3's beginAction has no "LL" branch, so it only runs the timer; the
                        // roll one second later, with events 2, shows point "5" and schedules
                        // playSeatEvent from seat 3 to seat 1.
                        beginAction("LL", 3);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clearTurnTimers();
                                applyTableEvent(3, 5, 3, 3, "AA", "3", 2);
                            }
                        }, 1000L);
                        break;
                    case 8036:
                        // Makes seat 2 the banker (flying the banker mark to it) and then starts
                        // the timed bet sequence for seats 2, 3 and 1.
                        resetRound(2);
                        startTutorialSequence();
                        break;
                    case 8037:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Seat 2's "MM" turn ends 7 s later with a roll whose events 3
                                // branch shows point "3" and sends 8039.
                                beginAction("MM", 2);
                                setCount(1, "1", 800);
                                clearHighlights();
                                // Animates a chip rising from seat 3's count badge; when it lands
                                // drawPile3 zeroes countD and hides that badge.
                                setupTurnMarkers(3);
                                seatShadeOn[1] = false;
                                // Seat 1 swaps its name plate for the border overlay, shows "S" in
                                // its message box and flies the stick banner.
                                seatBorderOn[1] = true;
                                seatChipOn[1] = false;
                                bottomLabels[1] = "S";
                                seatMessageOn[1] = true;
                                setupChipStack(1, 6);
                            }
                        }, 1000L);
                        break;
                    case 8040:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // With events 5, seat 1's point is hidden, a reroll banner follows
                                // after 2 s and message 8041 after 5 s.
                                applyTableEvent(1, 1, 3, 6, "AA", " ", 5);
                            }
                        }, 1000L);
                        break;
                    case 8044:
                        clearTurnTimers();
                        // Restarts seat 1's timer without resetting arcAngle, so the arc keeps
                        // whatever sweep the previous turn left.
                        seatTimerOn[1] = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                applyTableEvent(1, 4, 4, 5, "", "3", 7);
                            }
                        }, 1000L);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Four seconds after the roll starts, and independent of it, the
                                // tutorial activity gets 8043 and all timers stop.
                                sendMessageWhat(8043);
                                clearTurnTimers();
                            }
                        }, 5000L);
                        break;
                    default:
                        break;
                }
                // Returning false lets the Handler's own handleMessage also run, which for a plain
                // Handler does nothing.
                return false;
            }
        });
    }

    /**
     * Hides every seat's bet bubble 1.5 s from now. The Runnable clears all four flags, so a bet
     * placed less than 1.5 s before it fires is hidden too.
     */
    private void clearHighlights() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < seatBetShown.length; i++) {
                    seatBetShown[i] = false;
                }
            }
        }, 1500L);
    }

    /**
     * Adds a joining player to the room list and refreshes the seats. A payload whose success flag
     * is false is ignored; otherwise a room entry holding the seat, an ISO time, an empty extra
     * field and the player object is stored in the rooms array at the index equal to that seat. A
     * join notice for the activity follows, then refreshPlayers recomputes seatOrder and the
     * players array.
     */
    public void handleJoinMessage(String msgData) {
        try {
            JSONObject jsonObject = new JSONObject(msgData);
            if (!jsonObject.getBoolean(JsonKeys.SUCCESS)) {
                return;
            }

            // The seat number doubles as the index into the rooms array, so seats are expected to
            // match room positions.
            int tableID = jsonObject.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.SEAT);

            JSONObject roomObj = new JSONObject();

            JSONObject playerData = jsonObject.getJSONObject(JsonKeys.DATA);

            roomObj.put(JsonKeys.SEAT, tableID);
            roomObj.put(JsonKeys.TIME, appConfig.formatIsoDate(System.currentTimeMillis()));
            roomObj.put(JsonKeys.EXTRA, "");
            roomObj.put(JsonKeys.PLAYER, playerData);

            // Writes into the shared adLoader state that every drawSeatN method reads on the next
            // frame.
            AppConfig.adLoader.getState().getRooms().put(tableID, roomObj);

            String slotName = jsonObject.getJSONObject(JsonKeys.DATA).getString(JsonKeys.NAME);

            postToHandler(slotName + " Join the table");

            // Called last so seatOrder and the display order take the new room entry into account.
            refreshPlayers();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts text to the activity as message 8012 with the text in obj.
     */
    private void postToHandler(String message) {
        Message msg = new Message();
        msg.what = 8012;
        msg.obj = message;
        tutorialActivity.uiHandler.sendMessage(msg);
    }

    /**
     * Starts a round with seatLen as the banker and local seat. Seats 2 and 3 get their name
     * plates back, every banker flag, label, point, deposit flag, count and round value is
     * cleared, and the banker mark flies to seatLen. appConfig.flagB stays true only while the
     * flight is built; if building throws, the catch leaves it true.
     */
    public void resetRound(int seatLen) {
        seatShadeOn[2] = false;
        seatBorderOn[2] = false;
        seatChipOn[2] = true;
        seatShadeOn[3] = false;
        seatChipOn[3] = true;
        seatBorderOn[3] = false;
        rollActive = false;
        mySeat = 0;
        for (int i = 0; i < seatBankerOn.length; i++) {
            seatBankerOn[i] = false;
            labels[i] = "";
            seatPointShown[i] = false;
            seatDeposited[i] = false;
            seatCountShown[i] = false;
            seatMessageOn[i] = false;
            bottomLabels[i] = "";
        }

        // A new array is used instead of zeroing the current one.
        roundValues = new int[4];
        countA = 0;
        countB = 0;
        countC = 0;
        countD = 0;

        try {
            diceSet = 0;
            // The local seat becomes seatLen; seatOrder[mySeat] then picks which count the later
            // settlements change.
            mySeat = seatLen;
            appConfig.flagB = true;
            buildChipAnimation(seatLen);
            appConfig.flagB = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Flies the banker mark from the table centre to the banker badge of the given seat.
    private void buildChipAnimation(int seatLen) {
        // Each branch computes the landing point as the right edge of that seat's banker badge,
        // raised by the label height plus 10 scaled units, the same spot where drawSeatN draws
        // bankerLabel.
        if (seatLen == 0) {
            float toX = homeScreen.sidebar.bankerBadge.getX() + homeScreen.sidebar.bankerBadge.getWidth();
            float toY = homeScreen.sidebar.bankerBadge.getY() + measureText(homeScreen.sidebar.bankerFont, bankerLabel).y + homeScreen.sidebar.scaleY(10.0F);
            // Marks the seat so animateBankerMark gives it the banker badge and the "I Deposited"
            // label after landing.
            seatDeposited[0] = true;
            // appConfig.scaleY serves as the screen width and scaleX as the height throughout, so
            // the start point is the screen centre; the frame count comes from
            // appConfig.scaleValue for the current frame rate.
            chipAnimation = new BezierPath(appConfig.scaleY / 2.0F, appConfig.scaleX / 2.0F, toX, toY, appConfig.scaleValue(50, Gdx.graphics.getFramesPerSecond()));
        }
        if (seatLen == 1) {
            float toX = homeScreen.footer.bankerBadge.getX() + homeScreen.footer.bankerBadge.getWidth();
            float toY = homeScreen.footer.bankerBadge.getY() + measureText(homeScreen.footer.bankerFont, bankerLabel).y + homeScreen.footer.scaleY(10.0F);
            seatDeposited[1] = true;
            // Only seat 1's start point is offset, by half of TableAssets.bankerMark.getHeight(). The
            // other seats start exactly at (scaleY / 2, scaleX / 2).
            chipAnimation = new BezierPath(appConfig.scaleY / 2.0F, appConfig.scaleX / 2.0F + TableAssets.bankerMark.getHeight() / 2.0F, toX, toY, appConfig.scaleValue(50, Gdx.graphics.getFramesPerSecond()));
        }
        if (seatLen == 2) {
            float toX = homeScreen.layout.bankerBadge.getX() + homeScreen.layout.bankerBadge.getWidth();
            float toY = homeScreen.layout.bankerBadge.getY() + measureText(homeScreen.layout.bankerFont, bankerLabel).y + homeScreen.layout.scaleY(10.0F);
            seatDeposited[2] = true;
            chipAnimation = new BezierPath(appConfig.scaleY / 2.0F, appConfig.scaleX / 2.0F, toX, toY, appConfig.scaleValue(50, Gdx.graphics.getFramesPerSecond()));
        }
        if (seatLen == 3) {
            float toX = homeScreen.dialog.bankerBadge.getX() + homeScreen.dialog.bankerBadge.getWidth();
            float toY = homeScreen.dialog.bankerBadge.getY() + measureText(homeScreen.dialog.bankerFont, bankerLabel).y + homeScreen.dialog.scaleY(10.0F);
            seatDeposited[3] = true;
            chipAnimation = new BezierPath(appConfig.scaleY / 2.0F, appConfig.scaleX / 2.0F, toX, toY, appConfig.scaleValue(50, Gdx.graphics.getFramesPerSecond()));
        }
        // Runs after the branches, so a seatLen outside 0 to 3 restarts the existing chipAnimation
        // from frame 0 and still sets bankerAnimating.
        chipFrame = 0;
        bankerAnimating = true;
    }

    /**
     * Uses the shared GlyphLayout, so the result must be read before the next call; x is the text
     * width and y its height.
     */
    private FloatPoint measureText(BitmapFont font, String text) {
        textLayoutHelper.setText(font, text);
        return new FloatPoint(textLayoutHelper.width, textLayoutHelper.height);
    }

    /**
     * Starts a countdown on seatNo without clearing other seats' timers. The arc restarts from 360
     * for all of them because arcAngle is shared. For seats 2 and 3 a follow-up runs after 7 s and
     * acts only on the action captured at call time. Seat 2 with a bet puts 800 on seat 2 and
     * passes the timer to seat 3. Seat 3 with a bet puts 800 on seat 3 and shows the deal hint
     * half a second later.
     */
    public void startTurnTimer(final String action, final int seatNo) {
        currentAction = action;
        arcAngle = 360.0F;
        actionStartTime = System.currentTimeMillis();
        seatTimerOn[seatNo] = true;

        if (seatNo == 2) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (action == JsonKeys.TURN_BET) {
                        setCount(2, "1", 800);
                        clearHighlights();
                        clearTurnTimers();
                        startTurnTimer(JsonKeys.TURN_BET, 3);
                    }
                }
            }, 7000L);
        }
        if (seatNo == 3) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (action == JsonKeys.TURN_BET) {
                        setCount(3, "1", 800);
                        clearHighlights();
                        clearTurnTimers();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showDealHint();
                            }
                        }, 500L);
                    }
                }
            }, 7000L);
        }
    }

    /**
     * Starts a countdown on seatNo alone, as clearTurnTimers runs first. For seats 2 and 3 a
     * Runnable runs 7 s later and branches on the captured action. applyTableEvent, which it
     * calls, reads currentAction at that later time, so a turn started in between can change which
     * follow-up fires.
     */
    public void beginAction(final String action, final int seatNo) {
        currentAction = action;
        clearTurnTimers();
        arcAngle = 360.0F;
        actionStartTime = System.currentTimeMillis();
        seatTimerOn[seatNo] = true;

        if (seatNo == 2) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The seat 2 bet goes in with 200 and the turn passes to seat 3; the highlight
                    // clear fires 1.5 s after that.
                    if (action == JsonKeys.TURN_BET) {
                        setCount(2, "1", 200);
                        clearHighlights();
                        beginAction(JsonKeys.TURN_BET, 3);
                    }
                    if (action == JsonKeys.TURN_ROLL) {
                        // Seat 2 rolls 4, 4, 6; when currentAction is still TURN_ROLL,
                        // applyTableEvent schedules a win event for seat 2 2.5 s later.
                        applyTableEvent(2, 4, 4, 6, "AA", "", 1);
                        seatPointShown[2] = false;
                        textSeat2 = "";
                    }
                    if (action == "LL") {
                        // The "LL" roll 4, 5, 6 with events 2 makes applyTableEvent show point "2"
                        // and start an 800 event for seat 2.
                        applyTableEvent(2, 4, 5, 6, "AA", "", 2);
                    }
                    if (action == "MM") {
                        applyTableEvent(2, 4, 4, 3, "AA", "", 3);
                    }
                }
            }, 7000L);
        }
        if (seatNo == 3) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (action == JsonKeys.TURN_BET) {
                        setCount(3, "1", 200);
                        clearHighlights();
                        clearTurnTimers();
                        // After seat 3's bet, the activity gets 8026 and seat 1's roll turn
                        // starts; seat 1 has no delayed branch, so nothing follows on its own.
                        sendMessageWhat(8026);
                        beginAction(JsonKeys.TURN_ROLL, 1);
                    }
                    if (action == JsonKeys.TURN_ROLL) {
                        // Seat 3 rolls 2, 2, 1; with TURN_ROLL and events 1, applyTableEvent
                        // schedules a 200 deposit from seat 3 to seat 1.
                        applyTableEvent(3, 2, 2, 1, "AA", "0", 1);
                        seatPointShown[3] = false;
                        textSeat3 = "";
                    }
                }
            }, 7000L);
        }
    }

    /**
     * Dims the whole screen with 50% black for the hint overlay. render() calls it after the batch
     * has ended, so it covers the sprites drawn that frame.
     */
    private void drawOverlay() {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        try {
            shapeRenderer.setProjectionMatrix(camera.combined);
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(0.0F, 0.0F, 0.0F, 0.5F);
            shapeRenderer.rect(0.0F, 0.0F, appConfig.scaleY, appConfig.scaleX);
            shapeRenderer.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows actionText as seatNo's point and flies a single die from the seat to the table centre.
     * Seat 1 also starts a fixed script. Its die shows 6 at once. After 4 s seat 2 gets point "4"
     * with die 4. After 8 s seat 3 gets point "5" with die 5, and 3 s later the timers stop and
     * seat 1 becomes banker through resetRound(1).
     */
    public void setActionText(String actionText, int seatNo) {
        try {
            if (seatNo == 0) {
                textSeat0 = actionText;
                seatPointSet[0] = true;
                setupStackAnimation(0);
            }
            if (seatNo == 1) {
                // The die face drawn on landing is diceFaces[diceSet][diceValueA + 2], so 6
                // selects index 8.
                diceValueA = 6;
                textSeat1 = actionText;
                seatPointSet[1] = true;
                setupStackAnimation(1);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        diceValueA = 4;
                        beginAction(JsonKeys.TURN_POINT, 2);
                        setActionText("4", 2);
                    }
                }, 4000L);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        diceValueA = 5;
                        beginAction(JsonKeys.TURN_POINT, 3);
                        setActionText("5", 3);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clearTurnTimers();
                                resetRound(1);
                            }
                        }, 3000L);
                    }
                }, 8000L);
            }
            if (seatNo == 2) {
                textSeat2 = actionText;
                seatPointSet[2] = true;
                setupStackAnimation(2);
            }
            if (seatNo == 3) {
                textSeat3 = actionText;
                seatPointSet[3] = true;
                setupStackAnimation(3);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The path ends with face sprite 1 centred on the screen, so the single die lands in the
     * middle. Its frame count comes from appConfig.scaleValue(70) for the current frame rate.
     * centerRoll makes drawRollAnimation use the centre landing and the 200-frame hold.
     */
    private void setupStackAnimation(int seatNo) {
        stackAnimation = new BezierPath(slotCenterX[seatNo], slotCenterY[seatNo],
                appConfig.scaleY / 2.0F - assets.diceFaces[diceSet][1].getWidth() / 2.0F,
                appConfig.scaleX / 2.0F - assets.diceFaces[diceSet][1].getHeight() / 2.0F,
                appConfig.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
        rollActive = true;
        rollIndex = 0;
        eventSeat = seatNo;
        centerRoll = true;
        rollTicks = 0;
        roundTicks = 0;
        // Forces the roll-start callback to fire again for this flight even if the previous roll
        // never reached it.
        if (!stackStart) {
            stackStart = true;
        }
    }

    /**
     * Plays a scripted win, transfer or tie for seat. Event 1 flies the autowin banner, and 1.5 s
     * later chips go to the local seat (result 1) or away from it (result 2). Event 2 puts seat's
     * amount in play and applies result 4 from targetSeat. Event 3 shows the tie banner. In every
     * case a second Runnable, posted after with the same 1.5 s delay and so run after it, clears
     * timers and busy flags and sends the playerAction message. A non-numeric action makes
     * Integer.valueOf throw and ends the method in the catch.
     */
    private void playSeatEvent(String action, final int seat, int event, final int targetSeat, final int playerAction) {
        try {
            lastSeat = seat;
            seatBusyA[seat] = true;
            final boolean[] seatPresent = new boolean[4];
            final int[] seatAmount = new int[4];
            if (event == 1) {
                // resultKind 0 adds the pending total to the local count when the chips land; 1
                // subtracts each landed chip.
                if (seat == mySeat) {
                    resultKind = 0;
                } else {
                    resultKind = 1;
                }
                setupChipStack(seat, 3);
                seatPointShown[2] = false;
                textSeat2 = "";
                bannerReady = true;
                // When seat is the local seat no entry is marked present, so result 1 draws no
                // chips, and settleTotal sums to 0.
                if (seat != mySeat) {
                    seatPresent[seat] = true;
                    seatAmount[seat] = Integer.valueOf(action);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mySeat == seat) {
                            // seatOrder[mySeat] converts the local room index to its display index
                            // before applyResult picks the chip paths.
                            applyResult(resultAnimation, seatOrder[mySeat], 1, seatPresent, seatAmount);
                        } else {
                            applyResult(resultAnimation, seatOrder[mySeat], 2, seatPresent, seatAmount);
                        }
                    }
                }, 1500L);
            }

            if (event == 2) {
                // Example: playSeatEvent("800", 3, 2, 1, 4) marks seat 3 with 800, sets resultKind
                // 7 when the local seat is 1, and applies result 4 from seatOrder[1].
                seatPresent[seat] = true;
                seatAmount[seat] = Integer.valueOf(action);
                if (targetSeat == mySeat) {
                    resultKind = 7;
                } else {
                    resultKind = 5;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            applyResult(resultAnimation, seatOrder[targetSeat], 4, seatPresent, seatAmount);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, 1500L);
            }
            if (event == 3) {
                // The tie banner starts from seat, the local seat shows the spinner and
                // targetSeat's count and point are hidden.
                setupChipStack(seat, 2);
                seatBusyA[mySeat] = true;
                seatCountShown[targetSeat] = false;
                seatPointShown[targetSeat] = false;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clearTurnTimers();
                    for (int i = 0; i < seatBusyA.length; i++) {
                        seatBusyA[i] = false;
                    }
                    // playerAction picks the message to the activity: 4 sends 8035, 1 clears
                    // repeatRound and sends 8028, 2 sends 8042; any other value sends nothing.
                    if (playerAction == 4) {
                        sendMessageWhat(8035);
                    }
                    if (playerAction == 1) {
                        tutorialActivity.repeatRound = false;
                        sendMessageWhat(8028);
                    }
                    if (playerAction == 2) {
                        sendMessageWhat(8042);
                    }
                }
            }, 1500L);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lands a three-die roll for seatNo and runs its scripted follow-up. The dice values and the
     * rolling seat are stored first, then the action shows a point, flies a reroll banner, or
     * flies a triple banner when all three dice match on another seat. setupSeatAnimations then
     * starts the three dice. events and currentAction choose further delayed steps per seat. Every
     * exception is printed and ends the call.
     */
    public void applyTableEvent(int seatNo, int tripleA, int tripleB, int tripleC, String action, String count, int events) {
        try {
            eventSeat = seatNo;
            diceValueA = tripleA;
            diceValueB = tripleB;
            diceValueC = tripleC;
            if (seatNo == 0) {
                if (action.equals(JsonKeys.ROLL_POINT)) {
                    textSeat0 = count;
                    seatPointSet[0] = true;
                }
                if (action.equals(JsonKeys.ROLL_NONE)) {
                    setupChipStack(0, 1);
                    seatPointSet[0] = false;
                }
                if (action.equals(JsonKeys.ROLL_SPECIAL)) {
                    // The triple banner flies only from seats other than mySeat; for seat 3
                    // bankerWon is also set.
                    if (diceValueA == diceValueB && diceValueB == diceValueC && diceValueC == diceValueA) {
                        if (seatNo != mySeat) {
                            setupChipStack(0, 8);
                        }
                    }
                }
                setupSeatAnimations(0);
            }
            if (seatNo == 1) {
                if (action.equals(JsonKeys.ROLL_POINT)) {
                    textSeat1 = count;
                    seatPointSet[1] = true;
                }
                if (action.equals(JsonKeys.ROLL_NONE)) {
                    setupChipStack(1, 1);
                    seatPointSet[1] = false;
                }
                if (action.equals(JsonKeys.ROLL_SPECIAL)) {
                    if (diceValueA == diceValueB && diceValueB == diceValueC && diceValueC == diceValueA) {
                        if (seatNo != mySeat) {
                            setupChipStack(1, 8);
                        }
                    }
                }
                // events 2 shows point "2" on seat 1 at once; events 7 shows "5" a second after
                // the roll starts.
                if (events == 2) {
                    textSeat1 = "2";
                    seatPointShown[1] = true;
                }
                setupSeatAnimations(1);
                if (events == 7) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            textSeat1 = "5";
                            seatPointShown[1] = true;
                        }
                    }, 1000L);
                }
                // events 5 clears seat 1's point, flies a reroll banner from seat 1 after 2 s and
                // sends 8041 after 5 s.
                if (events == 5) {
                    seatPointShown[1] = false;
                    textSeat1 = " ";
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setupChipStack(1, 1);
                        }
                    }, 2000L);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendMessageWhat(8041);
                        }
                    }, 5000L);
                }
            }
            if (seatNo == 2) {
                if (action.equals(JsonKeys.ROLL_POINT)) {
                    textSeat2 = count;
                    seatPointSet[2] = true;
                }
                if (action.equals(JsonKeys.ROLL_NONE)) {
                    setupChipStack(2, 1);
                    seatPointSet[2] = false;
                }
                if (action.equals(JsonKeys.ROLL_SPECIAL)) {
                    if (diceValueA == diceValueB && diceValueB == diceValueC && diceValueC == diceValueA) {
                        if (seatNo != mySeat) {
                            setupChipStack(2, 8);
                        }
                    }
                }
                // "MM" with events 3 shows point "3" on seat 2; 4.5 s later it sends 8039 and
                // restarts the arc on seat 1 alone.
                if (currentAction.equals("MM") && events == 3) {
                    seatPointShown[2] = true;
                    textSeat2 = "3";
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendMessageWhat(8039);
                            clearTurnTimers();
                            arcAngle = 360.0F;
                            actionStartTime = System.currentTimeMillis();
                            seatTimerOn[1] = true;
                        }
                    }, 4500L);
                }
                // currentAction is read now, when the roll starts, not when the 2.5 s delay ends.
                if (currentAction == JsonKeys.TURN_ROLL && events == 1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Seat 2 wins 200, with seat 0 as target and playerAction 1, which
                            // sends 8028 with repeatRound false after the result.
                            playSeatEvent("200", 2, 1, 0, 1);
                            seatPointShown[2] = false;
                            textSeat2 = "";
                        }
                    }, 2500L);
                }
                if (currentAction.equals("LL") && events == 2) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            seatPointShown[2] = true;
                            textSeat2 = "2";
                            // Seat 2 wins 800 and the point "2" is shown again first; playerAction
                            // 2 later sends 8042.
                            playSeatEvent("800", 2, 1, 0, 2);
                        }
                    }, 2500L);
                }
                setupSeatAnimations(2);
            }
            if (seatNo == 3) {
                if (action.equals(JsonKeys.ROLL_POINT)) {
                    textSeat3 = count;
                    seatPointSet[3] = true;
                }
                if (action.equals(JsonKeys.ROLL_NONE)) {
                    setupChipStack(3, 1);
                    seatPointSet[3] = false;
                }
                if (action.equals(JsonKeys.ROLL_SPECIAL)) {
                    if (diceValueA == diceValueB && diceValueB == diceValueC && diceValueC == diceValueA) {
                        if (seatNo != mySeat) {
                            bankerWon = true;
                            setupChipStack(3, 8);
                        }
                    }
                }
                // events 2 on seat 3 shows point "5" now and, 2.5 s later, transfers 800 from seat
                // 3 toward seat 1, ending with message 8035.
                if (events == 2) {
                    textSeat3 = "5";
                    seatPointShown[3] = true;
                }
                // Hides the points of seats 3 and 1 before the deposit, so neither bubble is left
                // over from the earlier roll.
                if (currentAction == JsonKeys.TURN_ROLL && events == 1) {
                    seatPointShown[3] = false;
                    textSeat3 = "";
                    seatPointShown[1] = false;
                    textSeat1 = "";
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // playDeposit moves 200 from seat 3 to seat 1 and, after the chips,
                            // sends 8028 with repeatRound true.
                            playDeposit("", 3, 1, 200);
                        }
                    }, 2500L);
                }
                if (events == 2) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playSeatEvent("800", 3, 2, 1, 4);
                        }
                    }, 2500L);
                }
                setupSeatAnimations(3);
            }
            // A special roll of exactly 4, 5, 6 on the local seat ends the round, which changes
            // how resetTable treats the count badges.
            if (action.equals(JsonKeys.ROLL_SPECIAL)) {
                if (diceValueA == 4 && diceValueB == 5 && diceValueC == 6) {
                    if (seatNo == mySeat) {
                        roundEnded = true;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the three dice paths from seatNo's avatar centre to that seat's landing spots, all
     * with appConfig.scaleValue(70) frames. For seats 1 to 3 each target repeats the spot where
     * drawRollAnimation, drawBetAnimation and drawDepositAnimation draw the landed die for
     * eventSeat, so a change to one must be made to the other. Unlike the other branches, seat 1's
     * first die is offset 10 scaled units upward.
     */
    private void setupSeatAnimations(int seatNo) {
        if (seatNo == 1) {
            stackAnimation = new BezierPath(slotCenterX[seatNo], slotCenterY[seatNo], appConfig.scaleY / 2.0F - assets.diceFaces[diceSet][0].getWidth() / 2.0F, assets.scaleY(10.0F) + appConfig.scaleX / 2.0F, appConfig.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
            betAnimation = new BezierPath(slotCenterX[seatNo], slotCenterY[seatNo], appConfig.scaleY / 2.0F - assets.scaleX(130.0F), appConfig.scaleX / 2.0F - assets.scaleY(80.0F), appConfig.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
            depositAnimation = new BezierPath(slotCenterX[seatNo], slotCenterY[seatNo], appConfig.scaleY / 2.0F + assets.scaleX(60.0F), appConfig.scaleX / 2.0F - assets.scaleY(80.0F), appConfig.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
        }
        if (seatNo == 0) {
            stackAnimation = new BezierPath(slotCenterX[seatNo], slotCenterY[seatNo], appConfig.scaleY / 2.0F - assets.diceFaces[diceSet][0].getWidth() / 2.0F, appConfig.scaleX / 2.0F, appConfig.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
            betAnimation = new BezierPath(slotCenterX[seatNo], slotCenterY[seatNo], appConfig.scaleY / 2.0F - assets.scaleX(150.0F), appConfig.scaleX / 2.0F - assets.diceFaces[diceSet][0].getHeight() / 2.0F, appConfig.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
            depositAnimation = new BezierPath(slotCenterX[seatNo], slotCenterY[seatNo], appConfig.scaleY / 2.0F - assets.scaleX(20.0F), appConfig.scaleX / 2.0F - assets.diceFaces[diceSet][0].getHeight() / 2.0F - assets.scaleY(60.0F), appConfig.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
        }
        if (seatNo == 3) {
            stackAnimation = new BezierPath(slotCenterX[seatNo], slotCenterY[seatNo], appConfig.scaleY / 2.0F - assets.diceFaces[diceSet][0].getWidth() / 2.0F, appConfig.scaleX / 2.0F - assets.scaleY(100.0F), appConfig.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
            betAnimation = new BezierPath(slotCenterX[seatNo], slotCenterY[seatNo], appConfig.scaleY / 2.0F - assets.scaleX(110.0F), appConfig.scaleX / 2.0F + assets.scaleY(2.0F), appConfig.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
            depositAnimation = new BezierPath(slotCenterX[seatNo], slotCenterY[seatNo], assets.scaleX(50.0F) + appConfig.scaleY / 2.0F, assets.scaleY(2.0F) + appConfig.scaleX / 2.0F, appConfig.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
        }
        if (seatNo == 2) {
            stackAnimation = new BezierPath(slotCenterX[seatNo], slotCenterY[seatNo], appConfig.scaleY / 2.0F + assets.scaleX(20.0F), appConfig.scaleX / 2.0F - assets.diceFaces[diceSet][0].getHeight() / 2.0F, appConfig.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
            betAnimation = new BezierPath(slotCenterX[seatNo], slotCenterY[seatNo], appConfig.scaleY / 2.0F - assets.scaleX(100.0F), appConfig.scaleX / 2.0F + assets.scaleY(60.0F) / 2.0F, appConfig.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
            depositAnimation = new BezierPath(slotCenterX[seatNo], slotCenterY[seatNo], appConfig.scaleY / 2.0F - assets.scaleX(100.0F), appConfig.scaleX / 2.0F - assets.diceFaces[diceSet][0].getHeight() / 2.0F - assets.scaleY(60.0F), appConfig.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
        }
        // All three dice start together, with their frame and face indexes at 0.
        betActive = true;
        betFrame = 0;
        betIndex = 0;
        rollActive = true;
        // chipFrame is reset here as well, which restarts whichever banner or banker mark is
        // currently following chipAnimation.
        chipFrame = 0;
        rollIndex = 0;
        depositActive = true;
        depositFrame = 0;
        depositIndex = 0;
        // Chooses the three-die landing spots and the 100-frame hold in drawRollAnimation.
        centerRoll = false;
        roundTicks = 0;
        rollTicks = 0;
        if (!stackStart) {
            stackStart = true;
        }
    }

    /**
     * Sends a count chip straight up 100 scaled units from the right edge of seatNo's count badge
     * (less 10 units), over a fixed 50 frames. drawPileN draws the seat's count on it and on
     * arrival zeroes that count and hides its badge.
     */
    private void setupTurnMarkers(int seatNo) {
        if (seatNo == 0) {
            float startX = homeScreen.sidebar.countBadge.getX() + homeScreen.sidebar.countBadge.getWidth() - homeScreen.sidebar.scaleX(10.0F);
            float startY = homeScreen.sidebar.countBadge.getY() + homeScreen.sidebar.namePlate.getHeight() / 2.0F;
            turnMarkerPaths[0] = new BezierPath(startX, startY, startX, startY + homeScreen.sidebar.scaleY(100.0F), 50);
            turnMarkerOn[0] = true;
        }
        if (seatNo == 1) {
            float startX = homeScreen.footer.countBadge.getX() + homeScreen.footer.countBadge.getWidth() - homeScreen.footer.scaleX(10.0F);
            float startY = homeScreen.footer.countBadge.getY() + homeScreen.footer.namePlate.getHeight() / 2.0F;
            turnMarkerPaths[1] = new BezierPath(startX, startY, startX, startY + homeScreen.footer.scaleY(100.0F), 50);
            turnMarkerOn[1] = true;
        }
        if (seatNo == 2) {
            float startX = homeScreen.layout.countBadge.getX() + homeScreen.layout.countBadge.getWidth() - homeScreen.layout.scaleX(10.0F);
            float startY = homeScreen.layout.countBadge.getY() + homeScreen.layout.namePlate.getHeight() / 2.0F;
            turnMarkerPaths[2] = new BezierPath(startX, startY, startX, startY + homeScreen.layout.scaleY(100.0F), 50);
            turnMarkerOn[2] = true;
        }
        if (seatNo == 3) {
            float startX = homeScreen.dialog.countBadge.getX() + homeScreen.dialog.countBadge.getWidth() - homeScreen.dialog.scaleX(10.0F);
            float startY = homeScreen.dialog.countBadge.getY() + homeScreen.footer.namePlate.getHeight() / 2.0F;
            turnMarkerPaths[3] = new BezierPath(startX, startY, startX, startY + homeScreen.dialog.scaleY(100.0F), 50);
            turnMarkerOn[3] = true;
        }
    }

    /**
     * Dims seats 2 and 3 by showing their shade overlay in place of their name plate, then sends
     * 8031 half a second later.
     */
    private void showDealHint() {
        seatShadeOn[2] = true;
        seatBorderOn[2] = false;
        seatChipOn[2] = false;
        seatShadeOn[3] = true;
        seatChipOn[3] = false;
        seatBorderOn[3] = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendMessageWhat(8031);
            }
        }, 500L);
    }

    /**
     * Records a bet of val for display seat from: it goes into roundValues, which the bet bubble
     * prints, and into that seat's count, and both the count badge and bet bubble show. from must
     * be 0 to 3 or roundValues throws. Example: setCount(2, "1", 800) sets countC and
     * roundValues[2] to 800.
     */
    public void setCount(int from, String dice, int val) {
        betReady = true;
        roundValues[from] = val;
        if (from == 0) {
            countA = val;
            seatCountShown[0] = true;
            seatBetShown[0] = true;
        }
        if (from == 1) {
            countB = val;
            seatCountShown[1] = true;
            seatBetShown[1] = true;
        }
        if (from == 2) {
            countC = val;
            seatCountShown[2] = true;
            seatBetShown[2] = true;
        }
        if (from == 3) {
            countD = val;
            seatCountShown[3] = true;
            seatBetShown[3] = true;
        }
    }

    /**
     * Moves count from fromIndex to toIndex. The autolose banner flies from fromIndex and toIndex
     * spins. After 1.5 s the chips fly from fromIndex's display seat, and resultKind 3 (local
     * sender) takes the sum from the local count while 5 zeroes fromIndex's count. A second
     * Runnable with the same delay then clears timers and busy flags and sends 8028 with
     * repeatRound true. Example: playDeposit("", 3, 1, 200) flies a 200 chip from seat 3 to seat
     * 1.
     */
    public void playDeposit(String dice, final int fromIndex, int toIndex, int count) {
        bannerReady = true;
        seatBusyB[toIndex] = true;
        setupChipStack(fromIndex, 4);

        if (fromIndex == mySeat) {
            resultKind = 3;
        } else {
            resultKind = 5;
        }
        final boolean[] seatPresent = new boolean[4];
        final int[] seatAmount = new int[4];
        seatPresent[toIndex] = true;
        seatAmount[toIndex] = count;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                applyResult(resultAnimation, seatOrder[fromIndex], 4, seatPresent, seatAmount);
            }
        }, 1500L);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clearTurnTimers();
                for (int i = 0; i < seatBusyA.length; i++) {
                    seatBusyA[i] = false;
                }
                tutorialActivity.repeatRound = true;
                sendMessageWhat(8028);
                for (int i = 0; i < seatBusyB.length; i++) {
                    seatBusyB[i] = false;
                }
            }
        }, 1500L);

        // Seat 3's point is cleared whichever seat sends the deposit.
        textSeat3 = "";
        seatPointShown[3] = false;
    }

    /**
     * Starts the chip flights for a result and applies its count changes. seatNo is a display seat
     * and entries are read only where seatPresent is true. Result 3 flies chips from the centre to
     * each present seat. Result 1 flies positive amounts from other seats into seatNo, then
     * records settleTotal and pendingSettle. Results 2 and 4 fly positive amounts from seatNo out.
     * Results 1 and 2 hide and zero every present seat; result 4 applies the resultKind change.
     * Both arrays need at least four entries.
     */
    private void applyResult(BezierPath bezierPath, int seatNo, int result, boolean[] seatPresent, int[] amount) {
        DebugLog.log("AAAAAAAAAAAAA in function type:" + result + "ST INDEX:" + seatNo);
        for (int i = 0; i < amount.length; i++) {
            DebugLog.log("AAAAFFFFF" + seatPresent[i] + "-" + amount[i]);
        }

        // Same avatar centres as slotCenterX/Y, recomputed from the sprites now.
        float x1 = homeScreen.sidebar.avatar.getX() + homeScreen.sidebar.avatar.getWidth() / 2.0F;
        float y1 = homeScreen.sidebar.avatar.getY() + homeScreen.sidebar.avatar.getHeight() / 2.0F;

        float x2 = homeScreen.footer.avatar.getX() + homeScreen.footer.avatar.getWidth() / 2.0F;
        float y2 = homeScreen.footer.avatar.getY() + homeScreen.footer.avatar.getHeight() / 2.0F;

        float x3 = homeScreen.layout.avatar.getX() + homeScreen.layout.avatar.getWidth() / 2.0F;
        float y3 = homeScreen.layout.avatar.getY() + homeScreen.layout.avatar.getHeight() / 2.0F;

        float x4 = homeScreen.dialog.avatar.getX() + homeScreen.dialog.avatar.getWidth() / 2.0F;
        float y4 = homeScreen.dialog.avatar.getY() + homeScreen.dialog.avatar.getHeight() / 2.0F;

        float targetX = appConfig.scaleY / 2.0F;
        float targetY = appConfig.scaleX / 2.0F;

        if (result == 3) {
            try {
                if (seatPresent[1]) {
                    // Seat 1 uses the separate one-path array and valueD, so its chip can fly
                    // alongside the three valuePaths chips.
                    valuePathsOne[0] = new BezierPath(targetX, targetY, x2, y2, appConfig.qualityLevel);
                    valueDOn = true;
                    valueD = amount[1];
                }
                if (seatPresent[0]) {
                    valuePaths[0] = new BezierPath(targetX, targetY, x1, y1, appConfig.qualityLevel);
                    valueOn[0] = true;
                    valueA = amount[0];
                }
                if (seatPresent[2]) {
                    valuePaths[1] = new BezierPath(targetX, targetY, x3, y3, appConfig.qualityLevel);
                    valueOn[1] = true;
                    valueB = amount[2];
                }
                if (seatPresent[3]) {
                    valuePaths[2] = new BezierPath(targetX, targetY, x4, y4, appConfig.qualityLevel);
                    valueOn[2] = true;
                    valueC = amount[3];
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Which valuePaths entry a source seat uses depends on seatNo; each flight's amount goes
        // into the matching valueA to valueC.
        if (result == 1) {
            try {
                if (seatNo == 0) {
                    if (seatPresent[1]) {
                        if (amount[1] > 0) {
                            valuePaths[0] = new BezierPath(x2, y2, x1, y1, appConfig.qualityLevel);
                            valueOn[0] = true;
                            valueA = amount[1];
                        }
                    }
                    if (seatPresent[2]) {
                        if (amount[2] > 0) {
                            valuePaths[1] = new BezierPath(x3, y3, x1, y1, appConfig.qualityLevel);
                            valueOn[1] = true;
                            valueB = amount[2];
                        }
                    }
                    if (seatPresent[3]) {
                        if (amount[3] > 0) {
                            valuePaths[2] = new BezierPath(x4, y4, x1, y1, appConfig.qualityLevel);
                            valueOn[2] = true;
                            valueC = amount[3];
                        }
                    }
                }
                if (seatNo == 1) {
                    if (seatPresent[2]) {
                        if (amount[2] > 0) {
                            valuePaths[0] = new BezierPath(x3, y3, x2, y2, appConfig.qualityLevel);
                            valueOn[0] = true;
                            valueA = amount[2];
                        }
                    }
                    if (seatPresent[3]) {
                        if (amount[3] > 0) {
                            valuePaths[1] = new BezierPath(x4, y4, x2, y2, appConfig.qualityLevel);
                            valueOn[1] = true;
                            valueB = amount[3];
                        }
                    }
                    if (seatPresent[0]) {
                        if (amount[0] > 0) {
                            valuePaths[2] = new BezierPath(x1, y1, x2, y2, appConfig.qualityLevel);
                            valueOn[2] = true;
                            valueC = amount[0];
                        }
                    }
                }
                if (seatNo == 2) {
                    if (seatPresent[1]) {
                        if (amount[1] > 0) {
                            valuePaths[0] = new BezierPath(x2, y2, x3, y3, appConfig.qualityLevel);
                            valueOn[0] = true;
                            valueA = amount[1];
                        }
                    }
                    if (seatPresent[3]) {
                        if (amount[3] > 0) {
                            valuePaths[1] = new BezierPath(x4, y4, x3, y3, appConfig.qualityLevel);
                            valueOn[1] = true;
                            valueB = amount[3];
                        }
                    }
                    if (seatPresent[0]) {
                        if (amount[0] > 0) {
                            valuePaths[2] = new BezierPath(x1, y1, x3, y3, appConfig.qualityLevel);
                            valueOn[2] = true;
                            valueC = amount[0];
                        }
                    }
                }
                if (seatNo == 3) {
                    if (seatPresent[0]) {
                        if (amount[0] > 0) {
                            valuePaths[0] = new BezierPath(x1, y1, x4, y4, appConfig.qualityLevel);
                            valueOn[0] = true;
                            valueA = amount[0];
                        }
                    }
                    if (seatPresent[1]) {
                        if (amount[1] > 0) {
                            valuePaths[1] = new BezierPath(x2, y2, x4, y4, appConfig.qualityLevel);
                            valueOn[1] = true;
                            valueB = amount[1];
                        }
                    }
                    if (seatPresent[2]) {
                        if (amount[2] > 0) {
                            valuePaths[2] = new BezierPath(x3, y3, x4, y4, appConfig.qualityLevel);
                            valueOn[2] = true;
                            valueC = amount[2];
                        }
                    }
                }
                // settleValue adds settleTotal to the local count once, when the first chip lands
                // with resultKind 0.
                pendingSettle = true;
                settleTotal = 0;
                for (int i = 0; i < amount.length; i++) {
                    settleTotal = settleTotal + amount[i];
                }
                if (seatPresent[2]) {
                    seatCountShown[2] = false;
                    seatPointShown[2] = false;
                    countC = 0;
                }
                if (seatPresent[0]) {
                    seatCountShown[0] = false;
                    seatPointShown[0] = false;
                    countA = 0;
                }
                if (seatPresent[3]) {
                    seatCountShown[3] = false;
                    seatPointShown[3] = false;
                    countD = 0;
                }
                if (seatPresent[1]) {
                    seatCountShown[1] = false;
                    seatPointShown[1] = false;
                    countB = 0;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (result == 2) {
            try {
                if (seatNo == 0) {
                    if (seatPresent[1]) {
                        if (amount[1] > 0) {
                            valuePaths[0] = new BezierPath(x1, y1, x2, y2, appConfig.qualityLevel);
                            valueOn[0] = true;
                            valueA = amount[1];
                        }
                    }
                    if (seatPresent[2]) {
                        if (amount[2] > 0) {
                            valuePaths[1] = new BezierPath(x1, y1, x3, y3, appConfig.qualityLevel);
                            valueOn[1] = true;
                            valueB = amount[2];
                        }
                    }
                    if (seatPresent[3]) {
                        if (amount[3] > 0) {
                            valuePaths[2] = new BezierPath(x1, y1, x4, y4, appConfig.qualityLevel);
                            valueOn[2] = true;
                            valueC = amount[3];
                        }
                    }
                }
                if (seatNo == 1) {
                    if (seatPresent[0]) {
                        if (amount[0] > 0) {
                            valuePaths[0] = new BezierPath(x2, y2, x1, y1, appConfig.qualityLevel);
                            valueOn[0] = true;
                            valueA = amount[0];
                        }
                    }
                    if (seatPresent[2]) {
                        if (amount[2] > 0) {
                            valuePaths[1] = new BezierPath(x2, y2, x3, y3, appConfig.qualityLevel);
                            valueOn[1] = true;
                            valueB = amount[2];
                        }
                    }
                    if (seatPresent[3]) {
                        if (amount[3] > 0) {
                            valuePaths[2] = new BezierPath(x2, y2, x4, y4, appConfig.qualityLevel);
                            valueOn[2] = true;
                            valueC = amount[3];
                        }
                    }
                }
                if (seatNo == 2) {
                    if (seatPresent[1]) {
                        if (amount[1] > 0) {
                            valuePaths[0] = new BezierPath(x3, y3, x2, y2, appConfig.qualityLevel);
                            valueOn[0] = true;
                            valueA = amount[1];
                        }
                    }
                    if (seatPresent[0]) {
                        if (amount[0] > 0) {
                            valuePaths[1] = new BezierPath(x3, y3, x1, y1, appConfig.qualityLevel);
                            valueOn[1] = true;
                            valueB = amount[0];
                        }
                    }
                    if (seatPresent[3]) {
                        if (amount[3] > 0) {
                            valuePaths[2] = new BezierPath(x3, y3, x4, y4, appConfig.qualityLevel);
                            valueOn[2] = true;
                            valueC = amount[3];
                        }
                    }
                }
                if (seatNo == 3) {
                    if (seatPresent[1]) {
                        if (amount[1] > 0) {
                            valuePaths[0] = new BezierPath(x4, y4, x2, y2, appConfig.qualityLevel);
                            valueOn[0] = true;
                            valueA = amount[1];
                        }
                    }
                    if (seatPresent[2]) {
                        if (amount[2] > 0) {
                            valuePaths[1] = new BezierPath(x4, y4, x3, y3, appConfig.qualityLevel);
                            valueOn[1] = true;
                            valueB = amount[2];
                        }
                    }
                    if (seatPresent[0]) {
                        if (amount[0] > 0) {
                            valuePaths[2] = new BezierPath(x4, y4, x1, y1, appConfig.qualityLevel);
                            valueOn[2] = true;
                            valueC = amount[0];
                        }
                    }
                }
                if (seatPresent[2]) {
                    seatCountShown[2] = false;
                    seatPointShown[2] = false;
                    countC = 0;
                }
                if (seatPresent[0]) {
                    seatCountShown[0] = false;
                    seatPointShown[0] = false;
                    countA = 0;
                }
                if (seatPresent[3]) {
                    seatCountShown[3] = false;
                    seatPointShown[3] = false;
                    countD = 0;
                }
                if (seatPresent[1]) {
                    seatCountShown[1] = false;
                    seatPointShown[1] = false;
                    countB = 0;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The flights are laid out exactly as in result 2; only the count changes below differ.
        if (result == 4) {
            try {
                if (seatNo == 0) {
                    if (seatPresent[1]) {
                        if (amount[1] > 0) {
                            valuePaths[0] = new BezierPath(x1, y1, x2, y2, appConfig.qualityLevel);
                            valueOn[0] = true;
                            valueA = amount[1];
                        }
                    }
                    if (seatPresent[2]) {
                        if (amount[2] > 0) {
                            valuePaths[1] = new BezierPath(x1, y1, x3, y3, appConfig.qualityLevel);
                            valueOn[1] = true;
                            valueB = amount[2];
                        }
                    }
                    if (seatPresent[3]) {
                        if (amount[3] > 0) {
                            valuePaths[2] = new BezierPath(x1, y1, x4, y4, appConfig.qualityLevel);
                            valueOn[2] = true;
                            valueC = amount[3];
                        }
                    }
                }
                if (seatNo == 1) {
                    if (seatPresent[0]) {
                        if (amount[0] > 0) {
                            valuePaths[0] = new BezierPath(x2, y2, x1, y1, appConfig.qualityLevel);
                            valueOn[0] = true;
                            valueA = amount[0];
                        }
                    }
                    if (seatPresent[2]) {
                        if (amount[2] > 0) {
                            valuePaths[1] = new BezierPath(x2, y2, x3, y3, appConfig.qualityLevel);
                            valueOn[1] = true;
                            valueB = amount[2];
                        }
                    }
                    if (seatPresent[3]) {
                        if (amount[3] > 0) {
                            valuePaths[2] = new BezierPath(x2, y2, x4, y4, appConfig.qualityLevel);
                            valueOn[2] = true;
                            valueC = amount[3];
                        }
                    }
                }
                if (seatNo == 2) {
                    if (seatPresent[1]) {
                        if (amount[1] > 0) {
                            valuePaths[0] = new BezierPath(x3, y3, x2, y2, appConfig.qualityLevel);
                            valueOn[0] = true;
                            valueA = amount[1];
                        }
                    }
                    if (seatPresent[0]) {
                        if (amount[0] > 0) {
                            valuePaths[1] = new BezierPath(x3, y3, x1, y1, appConfig.qualityLevel);
                            valueOn[1] = true;
                            valueB = amount[0];
                        }
                    }
                    if (seatPresent[3]) {
                        if (amount[3] > 0) {
                            valuePaths[2] = new BezierPath(x3, y3, x4, y4, appConfig.qualityLevel);
                            valueOn[2] = true;
                            valueC = amount[3];
                        }
                    }
                }
                if (seatNo == 3) {
                    if (seatPresent[1]) {
                        if (amount[1] > 0) {
                            valuePaths[0] = new BezierPath(x4, y4, x2, y2, appConfig.qualityLevel);
                            valueOn[0] = true;
                            valueA = amount[1];
                        }
                    }
                    if (seatPresent[2]) {
                        if (amount[2] > 0) {
                            valuePaths[1] = new BezierPath(x4, y4, x3, y3, appConfig.qualityLevel);
                            valueOn[1] = true;
                            valueB = amount[2];
                        }
                    }
                    if (seatPresent[0]) {
                        if (amount[0] > 0) {
                            valuePaths[2] = new BezierPath(x4, y4, x1, y1, appConfig.qualityLevel);
                            valueOn[2] = true;
                            valueC = amount[0];
                        }
                    }
                }
                if (resultKind == 6) {
                    settleTotal = 0;
                    for (int i = 0; i < amount.length; i++) {
                        settleTotal = settleTotal + amount[i];
                    }
                }
                // Example: countB 1600, total 800 and seatOrder[mySeat] 1 leave countB at 800 with
                // the badge shown; the badge is hidden only at exactly 0, not below.
                if (resultKind == 7) {
                    int total = 0;
                    for (int i = 0; i < amount.length; i++) {
                        total = total + amount[i];
                    }
                    if (seatOrder[mySeat] == 0) {
                        countA = countA - total;
                        if (countA == 0) {
                            seatCountShown[0] = false;
                        }
                    }
                    if (seatOrder[mySeat] == 1) {
                        countB = countB - total;
                        if (countB == 0) {
                            seatCountShown[1] = false;
                        }
                    }
                    if (seatOrder[mySeat] == 2) {
                        countC = countC - total;
                        if (countC == 0) {
                            seatCountShown[2] = false;
                        }
                    }
                    if (seatOrder[mySeat] == 3) {
                        countD = countD - total;
                        if (countD == 0) {
                            seatCountShown[3] = false;
                        }
                    }
                    if (seatPresent[2]) {
                        seatCountShown[2] = false;
                        seatPointShown[2] = false;
                    }
                    if (seatPresent[0]) {
                        seatCountShown[0] = false;
                        seatPointShown[0] = false;
                    }
                    if (seatPresent[3]) {
                        seatCountShown[3] = false;
                        seatPointShown[3] = false;
                    }
                    if (seatPresent[1]) {
                        seatCountShown[1] = false;
                        seatPointShown[1] = false;
                    }
                }
                // Like resultKind 7, but a count of exactly 0 also ends the round and removes the
                // local seat's point and banker badge.
                if (resultKind == 3) {
                    int total = 0;
                    for (int i = 0; i < amount.length; i++) {
                        total = total + amount[i];
                    }
                    if (seatOrder[mySeat] == 0) {
                        countA = countA - total;
                        markFinishedIfZero(countA);
                        if (countA == 0) {
                            seatCountShown[0] = false;
                            seatPointSet[0] = false;
                            roundEnded = true;
                            seatBankerOn[0] = false;
                        }
                    }
                    if (seatOrder[mySeat] == 1) {
                        countB = countB - total;
                        markFinishedIfZero(countB);
                        if (countB == 0) {
                            seatCountShown[1] = false;
                            seatPointSet[1] = false;
                            roundEnded = true;
                            seatBankerOn[1] = false;
                        }
                    }
                    if (seatOrder[mySeat] == 2) {
                        countC = countC - total;
                        markFinishedIfZero(countC);
                        if (countC == 0) {
                            seatCountShown[2] = false;
                            seatPointSet[2] = false;
                            roundEnded = true;
                            seatBankerOn[2] = false;
                        }
                    }
                    if (seatOrder[mySeat] == 3) {
                        countD = countD - total;
                        markFinishedIfZero(countD);
                        if (countD == 0) {
                            seatCountShown[3] = false;
                            seatPointSet[3] = false;
                            roundEnded = true;
                            seatBankerOn[3] = false;
                        }
                    }
                }
                // Zeroes the sending seat's count; settleValue later adds settleTotal to the local
                // count as chips land.
                if (resultKind == 5) {
                    settleTotal = 0;
                    for (int i = 0; i < amount.length; i++) {
                        settleTotal = settleTotal + amount[i];
                    }
                    if (seatNo == 0) {
                        seatCountShown[0] = false;
                        seatPointShown[0] = false;
                        countA = 0;
                    }
                    if (seatNo == 1) {
                        seatCountShown[1] = false;
                        seatPointShown[1] = false;
                        countB = 0;
                    }
                    if (seatNo == 2) {
                        seatCountShown[2] = false;
                        seatPointShown[2] = false;
                        countC = 0;
                    }
                    if (seatNo == 3) {
                        seatCountShown[3] = false;
                        seatPointShown[3] = false;
                        countD = 0;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Ends the round only on exactly zero; a negative count leaves roundEnded as it was.
     */
    private void markFinishedIfZero(int count) {
        if (count == 0) {
            roundEnded = true;
        }
    }

    /**
     * Flies result banner type from seat x1's avatar centre to the screen centre. The end point
     * subtracts half of the banner's current size, which the draw methods change, so it depends on
     * how that banner was last drawn. Type 2 uses 60 frames and the others 70. Type 3 is dropped
     * while a triple shows, and type 8 cancels autowin and reroll. Any type resets chipFrame and
     * sets clearPending.
     */
    public void setupChipStack(int x1, int type) {
        chipFrame = 0;
        // Types 1 to 9 are reroll, tie, autowin, autolose, push, stick, skip, triple and timeout;
        // any other value keeps the previous path.
        if (type == 1) {
            chipAnimation = new BezierPath(slotCenterX[x1], slotCenterY[x1], appConfig.scaleY / 2.0F - assets.rerollBanner.getWidth() / 2.0F, appConfig.scaleX / 2.0F - assets.rerollBanner.getHeight() / 2.0F, appConfig.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
            showReroll = true;
        }
        if (type == 2) {
            chipAnimation = new BezierPath(slotCenterX[x1], slotCenterY[x1], appConfig.scaleY / 2.0F - assets.tieBanner.getWidth() / 2.0F, appConfig.scaleX / 2.0F - assets.tieBanner.getHeight() / 2.0F, appConfig.scaleValue(60, Gdx.graphics.getFramesPerSecond()));
            showTie = true;
        }
        if (type == 3) {
            chipAnimation = new BezierPath(slotCenterX[x1], slotCenterY[x1], appConfig.scaleY / 2.0F - assets.autowinBanner.getWidth() / 2.0F, appConfig.scaleX / 2.0F - assets.autowinBanner.getHeight() / 2.0F, appConfig.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
            if (!showTriple) {
                showAutowin = true;
            }
        }
        if (type == 4) {
            chipAnimation = new BezierPath(slotCenterX[x1], slotCenterY[x1], appConfig.scaleY / 2.0F - assets.autoloseBanner.getWidth() / 2.0F, appConfig.scaleX / 2.0F - assets.autoloseBanner.getHeight() / 2.0F, appConfig.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
            showAutolose = true;
        }
        if (type == 5) {
            chipAnimation = new BezierPath(slotCenterX[x1], slotCenterY[x1], appConfig.scaleY / 2.0F - assets.pushBanner.getWidth() / 2.0F, appConfig.scaleX / 2.0F - assets.pushBanner.getHeight() / 2.0F, appConfig.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
            showPush = true;
        }
        if (type == 6) {
            chipAnimation = new BezierPath(slotCenterX[x1], slotCenterY[x1], appConfig.scaleY / 2.0F - assets.stickBanner.getWidth() / 2.0F, appConfig.scaleX / 2.0F - assets.stickBanner.getHeight() / 2.0F, appConfig.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
            showStick = true;
        }
        if (type == 7) {
            chipAnimation = new BezierPath(slotCenterX[x1], slotCenterY[x1], appConfig.scaleY / 2.0F - assets.skipBanner.getWidth() / 2.0F, appConfig.scaleX / 2.0F - assets.skipBanner.getHeight() / 2.0F, appConfig.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
            showSkip = true;
        }
        if (type == 8) {
            chipAnimation = new BezierPath(slotCenterX[x1], slotCenterY[x1], appConfig.scaleY / 2.0F - assets.tripleBanner.getWidth() / 2.0F, appConfig.scaleX / 2.0F - assets.tripleBanner.getHeight() / 2.0F, appConfig.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
            showTriple = true;
            showAutowin = false;
            showReroll = false;
        }
        if (type == 9) {
            chipAnimation = new BezierPath(slotCenterX[x1], slotCenterY[x1], appConfig.scaleY / 2.0F - assets.timeoutBanner.getWidth() / 2.0F, appConfig.scaleX / 2.0F - assets.timeoutBanner.getHeight() / 2.0F, appConfig.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
            showTimeout = true;
        }
        clearPending = true;
    }

    /**
     * Stops every seat's countdown at once; callers that want one seat on then set its flag again.
     */
    public void clearTurnTimers() {
        for (int i = 0; i < seatTimerOn.length; i++) {
            seatTimerOn[i] = false;
        }
    }

    /**
     * Draws one frame: sprites in the batch, then the countdown arcs and the optional hint overlay
     * with ShapeRenderer outside the batch. The batch is left begun at the end of the frame; the
     * isDrawing check at the top of the next frame closes it before drawing starts. Every
     * exception is printed, leaving that frame partly drawn.
     */
    @Override
    public void render() {
        try {
            Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            // 16384 = GL_COLOR_BUFFER_BIT
            Gdx.gl.glClear(16384);
            if (batch.isDrawing()) {
                batch.end();
            }
            batch.begin();
            drawTable(batch);
            // Makes the end() below legal even if a draw step ended the batch.
            if (!batch.isDrawing()) {
                batch.begin();
            }
            batch.end();
            // Runs after batch.end() because ShapeRenderer must not draw while the SpriteBatch is
            // drawing.
            drawTimers();
            if (playingHint) {
                drawOverlay();
            }
            if (batch.isDrawing()) {
                batch.end();
            }
            batch.begin();
            // Runs after the first frame's drawing, and once only, because tutorialPending is set
            // only in create().
            if (tutorialPending) {
                tutorialPending = false;
                finishTutorial();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the tutorial.json asset, parses it as JSON and hands the object to the activity as
     * message 1006. If the file cannot be read, readTutorialJson returns null, the JSONObject
     * constructor throws, and the catch prints it.
     */
    private void finishTutorial() {
        try {
            String jsonString = readTutorialJson();
            JSONObject jsonObject = new JSONObject(jsonString);
            jsonObject.toString();
            if (handler != null) {
                Message msg = new Message();
                msg.what = 1006;
                msg.obj = jsonObject;
                tutorialActivity.uiHandler.sendMessage(msg);
            } else {
                activity.finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the tutorial.json asset with a single read into a buffer sized by available() and
     * decodes it as UTF-8; an IOException is printed and null is returned.
     */
    public String readTutorialJson() {
        try {
            InputStream is = activity.getAssets().open("tutorial.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private void drawTimers() {
        drawTurnTimerArcs();
    }

    /**
     * Draw order sets the layering: backdrop, seats 0 to 3, banker mark, banners, the three dice,
     * title and timer text, value chips, then the rising count chips on top.
     */
    private void drawTable(SpriteBatch spriteBatch) {
        drawBackdrop(spriteBatch);
        drawSeat0();
        drawSeat1();
        drawSeat2();
        drawSeat3();
        if (bankerAnimating) {
            animateBankerMark();
        }
        if (showReroll && bannerReady) {
            drawReroll();
        }
        if (showTie) {
            drawTie();
        }
        if (showAutowin && bannerReady) {
            drawAutowin();
        }
        if (showAutolose && bannerReady) {
            drawAutolose();
        }
        if (showPush) {
            drawPush();
        }
        if (showSkip) {
            drawSkip();
        }
        if (showTimeout) {
            drawTimeout();
        }
        if (showStick) {
            drawStick();
        }
        if (rollActive) {
            drawRollAnimation();
        }
        if (betActive) {
            drawBetAnimation();
        }
        if (showTriple && bannerReady) {
            drawTriple();
        }
        if (depositActive) {
            drawDepositAnimation();
        }
        if (titleActive) {
            drawTitleText();
        }
        if (timerTextActive) {
            drawTimerText();
        }
        if (valueDOn) {
            drawValueD();
        }
        if (valueOn[0]) {
            drawValueA();
        }
        if (valueOn[1]) {
            drawValueB();
        }
        if (valueOn[2]) {
            drawValueC();
        }
        if (turnMarkerOn[0]) {
            drawPile0();
        }
        if (turnMarkerOn[1]) {
            drawPile1();
        }
        if (turnMarkerOn[2]) {
            drawPile2();
        }
        if (turnMarkerOn[3]) {
            drawPile3();
        }
    }

    /**
     * Flies the chip on valuePathsOne[0] showing valueD; on arrival it only resets its frame and
     * flag, with no count settlement, unlike the three valuePaths chips.
     */
    private void drawValueD() {
        if (valueDFrame >= valuePathsOne[0].frameCount) {
            valueDFrame = 0;
            valueDOn = false;
        } else {
            homeScreen.footer.chipSprite3.setPosition(valuePathsOne[0].xPoints[valueDFrame], valuePathsOne[0].yPoints[valueDFrame]);
            homeScreen.footer.chipSprite3.draw(batch);
            drawText(assets.fontWhite4, batch, "" + valueD, homeScreen.footer.chipSprite3.getX() + homeScreen.footer.chipSprite3.getWidth() / 3.0F, homeScreen.footer.chipSprite3.getY() + homeScreen.footer.chipSprite3.getHeight() / 2.0F + assets.scaleY(20.0F));
            valueDFrame++;
        }
    }

    /**
     * Steps the count chip for seat 3 along turnMarkerPaths[3]; once past the last frame it zeroes
     * countD and hides seat 3's count badge.
     */
    private void drawPile3() {
        if (pileFrame3 >= turnMarkerPaths[3].frameCount) {
            pileFrame3 = 0;
            turnMarkerOn[3] = false;
            countD = 0;
            seatCountShown[3] = false;
        } else {
            homeScreen.footer.chipSprite3.setPosition(turnMarkerPaths[3].xPoints[pileFrame3], turnMarkerPaths[3].yPoints[pileFrame3]);
            homeScreen.footer.chipSprite3.draw(batch);
            drawText(assets.fontWhite4, batch, "" + countD, homeScreen.footer.chipSprite3.getX() + homeScreen.footer.chipSprite2.getWidth() / 3.0F, homeScreen.footer.chipSprite3.getY() + homeScreen.footer.chipSprite3.getHeight() / 2.0F + assets.scaleY(20.0F));
            pileFrame3++;
        }
    }

    private void drawPile2() {
        if (pileFrame2 >= turnMarkerPaths[2].frameCount) {
            pileFrame2 = 0;
            turnMarkerOn[2] = false;
            countC = 0;
            seatCountShown[2] = false;
        } else {
            homeScreen.footer.chipSprite2.setPosition(turnMarkerPaths[2].xPoints[pileFrame2], turnMarkerPaths[2].yPoints[pileFrame2]);
            homeScreen.footer.chipSprite2.draw(batch);
            drawText(assets.fontWhite3, batch, "" + countC, homeScreen.footer.chipSprite2.getX() + homeScreen.footer.chipSprite2.getWidth() / 3.0F, homeScreen.footer.chipSprite2.getY() + homeScreen.footer.chipSprite2.getHeight() / 2.0F + assets.scaleY(20.0F));
            pileFrame2++;
        }
    }

    private void drawPile1() {
        if (pileFrame1 >= turnMarkerPaths[1].frameCount) {
            pileFrame1 = 0;
            turnMarkerOn[1] = false;
            countB = 0;
            seatCountShown[1] = false;
        } else {
            homeScreen.footer.chipSprite1.setPosition(turnMarkerPaths[1].xPoints[pileFrame1], turnMarkerPaths[1].yPoints[pileFrame1]);
            homeScreen.footer.chipSprite1.draw(batch);
            drawText(assets.fontWhite2, batch, "" + countB, homeScreen.footer.chipSprite1.getX() + homeScreen.footer.chipSprite1.getWidth() / 3.0F, homeScreen.footer.chipSprite1.getY() + homeScreen.footer.chipSprite1.getHeight() / 2.0F + assets.scaleY(20.0F));
            pileFrame1++;
        }
    }

    private void drawPile0() {
        if (pileFrame0 >= turnMarkerPaths[0].frameCount) {
            pileFrame0 = 0;
            turnMarkerOn[0] = false;
            countA = 0;
            seatCountShown[0] = false;
        } else {
            homeScreen.footer.chipSprite0.setPosition(turnMarkerPaths[0].xPoints[pileFrame0], turnMarkerPaths[0].yPoints[pileFrame0]);
            homeScreen.footer.chipSprite0.draw(batch);
            drawText(assets.fontWhite1, batch, "" + countA, homeScreen.footer.chipSprite0.getX() + homeScreen.footer.chipSprite0.getWidth() / 3.0F, homeScreen.footer.chipSprite0.getY() + homeScreen.footer.chipSprite0.getHeight() / 2.0F + assets.scaleY(20.0F));
            pileFrame0++;
        }
    }

    /**
     * Steps the chip carrying valueC; on the frame after the last point it settles valueC into the
     * local count and resets roundValues.
     */
    private void drawValueC() {
        if (valueFrames[2] >= valuePaths[2].frameCount) {
            settleValue(valueC);
            valueFrames[2] = 0;
            valueOn[2] = false;
            roundValues = new int[4];
        } else {
            homeScreen.footer.chipSprite2.setPosition(valuePaths[2].xPoints[valueFrames[2]], valuePaths[2].yPoints[valueFrames[2]]);
            homeScreen.footer.chipSprite2.draw(batch);
            drawText(assets.fontWhite3, batch, "" + valueC, homeScreen.footer.chipSprite2.getX() + homeScreen.footer.chipSprite2.getWidth() / 3.0F, homeScreen.footer.chipSprite2.getY() + homeScreen.footer.chipSprite2.getHeight() / 2.0F + assets.scaleY(20.0F));
            valueFrames[2]++;
        }
    }

    private void drawValueB() {
        if (valueFrames[1] >= valuePaths[1].frameCount) {
            settleValue(valueB);
            valueFrames[1] = 0;
            valueOn[1] = false;
            roundValues = new int[4];
        } else {
            homeScreen.footer.chipSprite1.setPosition(valuePaths[1].xPoints[valueFrames[1]], valuePaths[1].yPoints[valueFrames[1]]);
            homeScreen.footer.chipSprite1.draw(batch);
            drawText(assets.fontWhite2, batch, "" + valueB, homeScreen.footer.chipSprite1.getX() + homeScreen.footer.chipSprite1.getWidth() / 3.0F, homeScreen.footer.chipSprite1.getY() + homeScreen.footer.chipSprite1.getHeight() / 2.0F + assets.scaleY(20.0F));
            valueFrames[1]++;
        }
    }

    /**
     * Applies one landed chip to the local count at seatOrder[mySeat]. resultKind 0 adds
     * settleTotal once, guarded by pendingSettle. Kinds 5 and 6 have no guard, so they add
     * settleTotal once per landing chip. Kind 1 subtracts that chip's amount. Example: kind 1 with
     * chips of 200 and 800 on display seat 2 lowers countC by 1000 over two landings.
     */
    private void settleValue(int amount) {
        if (resultKind == 6) {
            if (seatOrder[mySeat] == 0) {
                countA = countA + settleTotal;
            }
            if (seatOrder[mySeat] == 1) {
                countB = countB + settleTotal;
            }
            if (seatOrder[mySeat] == 2) {
                countC = countC + settleTotal;
            }
            if (seatOrder[mySeat] == 3) {
                countD = countD + settleTotal;
            }
            seatCountShown[lastSeat] = false;
            seatPointShown[lastSeat] = false;
        }
        if (resultKind == 5) {
            if (seatOrder[mySeat] == 0) {
                countA = countA + settleTotal;
            }
            if (seatOrder[mySeat] == 1) {
                countB = countB + settleTotal;
            }
            if (seatOrder[mySeat] == 2) {
                countC = countC + settleTotal;
            }
            if (seatOrder[mySeat] == 3) {
                countD = countD + settleTotal;
            }
        }
        if (resultKind == 0 && pendingSettle) {
            if (seatOrder[mySeat] == 0) {
                countA = countA + settleTotal;
            }
            if (seatOrder[mySeat] == 1) {
                countB = countB + settleTotal;
            }
            if (seatOrder[mySeat] == 2) {
                countC = countC + settleTotal;
            }
            if (seatOrder[mySeat] == 3) {
                countD = countD + settleTotal;
            }
            pendingSettle = false;
        }
        if (resultKind == 1) {
            if (seatOrder[mySeat] == 0) {
                countA = countA - amount;
            }
            if (seatOrder[mySeat] == 1) {
                countB = countB - amount;
            }
            if (seatOrder[mySeat] == 2) {
                countC = countC - amount;
            }
            if (seatOrder[mySeat] == 3) {
                countD = countD - amount;
            }
        }
    }

    /**
     * Like drawValueC, but its landing also hides the centred banker mark.
     */
    private void drawValueA() {
        if (valueFrames[0] >= valuePaths[0].frameCount) {
            settleValue(valueA);
            valueFrames[0] = 0;
            valueOn[0] = false;
            roundValues = new int[4];
            showBanker = false;
        } else {
            homeScreen.footer.chipSprite0.setPosition(valuePaths[0].xPoints[valueFrames[0]], valuePaths[0].yPoints[valueFrames[0]]);
            homeScreen.footer.chipSprite0.draw(batch);
            drawText(assets.fontWhite1, batch, "" + valueA, homeScreen.footer.chipSprite0.getX() + homeScreen.footer.chipSprite0.getWidth() / 3.0F, homeScreen.footer.chipSprite0.getY() + homeScreen.footer.chipSprite0.getHeight() / 2.0F + assets.scaleY(20.0F));
            valueFrames[0]++;
        }
    }

    /**
     * Draws timerText along timerAnimation, one point per frame, then stops and rewinds.
     */
    private void drawTimerText() {
        if (timerFrame >= timerAnimation.frameCount) {
            timerTextActive = false;
            timerFrame = 0;
        } else {
            drawText(assets.titleFont, batch, timerText, timerAnimation.xPoints[timerFrame], timerAnimation.yPoints[timerFrame]);
            timerFrame++;
        }
    }

    public void drawTitleText() {
        // Runs a fixed 50 frames, so titleAnimation must have at least 50 points.
        if (titleFrame >= 50) {
            titleFrame = 0;
            titleActive = false;
        } else {
            drawText(assets.titleFont, batch, titleText, titleAnimation.xPoints[titleFrame], titleAnimation.yPoints[titleFrame]);
            titleFrame++;
        }
    }

    /**
     * Grows the triple banner along chipAnimation from zero to 70% by 50% of the screen. Example:
     * 70 frames at frame 35 gives 35% width. After landing it stays at full size at its last
     * position until clearFlagsLater clears showTriple.
     */
    private void drawTriple() {
        if (chipFrame >= chipAnimation.frameCount) {
            if (clearPending) {
                clearPending = false;
                clearFlagsLater();
            }
            assets.tripleBanner.setSize(appConfig.scaleY * 0.7F, appConfig.scaleX * 0.5F);
            drawSprite(assets.tripleBanner, batch);
        } else {
            assets.tripleBanner.setPosition(chipAnimation.xPoints[chipFrame], chipAnimation.yPoints[chipFrame]);
            assets.tripleBanner.setSize(appConfig.scaleY * 0.7F / chipAnimation.frameCount * chipFrame, appConfig.scaleX * 0.5F / chipAnimation.frameCount * chipFrame);
            drawSprite(assets.tripleBanner, batch);
            chipFrame++;
        }
    }

    /**
     * Draws the first die. In flight it cycles tumble faces 0 to 3 along stackAnimation. Landed,
     * it draws the rolled face with a bouncing point badge and value text, holding it 100 frames
     * for a seat spread or 200 for a centre roll, about 1.7 s or 3.3 s at 60 fps.
     * TableTimer.onRollLanded is called on every landed frame, not once.
     */
    private void drawRollAnimation() {
        String dice = String.valueOf(diceValueA);
        if (rollTicks >= stackAnimation.frameCount) {
            TableTimer.onRollLanded();
            float x = 0.0F;
            float y = 0.0F;
            if (!centerRoll) {
                // A seat's point bubble appears only when the die lands, and only if a point was
                // recorded for it.
                if (eventSeat == 1) {
                    if (seatPointSet[1]) {
                        seatPointShown[1] = true;
                    }
                    Sprite face = assets.diceFaces[diceSet][diceValueA + 2];
                    float faceX = appConfig.scaleY / 2.0F - assets.diceFaces[diceSet][diceValueA].getWidth() / 2.0F;
                    float faceY = appConfig.scaleX / 2.0F;
                    batch.draw(face, faceX, assets.scaleY(10.0F) + faceY, assets.diceFaces[diceSet][1].getWidth(), assets.diceFaces[diceSet][1].getHeight());
                    x = appConfig.scaleY / 2.0F - assets.diceFaces[diceSet][diceValueA].getWidth() / 2.0F - assets.pointBadges[diceSet].getWidth() / 2.0F;
                    y = appConfig.scaleX / 2.0F + assets.scaleY(10.0F) + assets.diceFaces[diceSet][1].getHeight();
                }
                if (eventSeat == 0) {
                    if (seatPointSet[0]) {
                        seatPointShown[0] = true;
                    }
                    batch.draw(assets.diceFaces[diceSet][diceValueA + 2], appConfig.scaleY / 2.0F - assets.scaleX(150.0F), appConfig.scaleX / 2.0F - assets.diceFaces[diceSet][1].getHeight() / 2.0F,
                            assets.diceFaces[diceSet][1].getWidth(), assets.diceFaces[diceSet][1].getHeight());
                    x = appConfig.scaleY / 2.0F - assets.scaleX(150.0F) - assets.pointBadges[diceSet].getWidth() / 2.0F;
                    y = appConfig.scaleX / 2.0F - assets.diceFaces[diceSet][0].getHeight() / 2.0F + assets.diceFaces[diceSet][1].getHeight();
                }
                if (eventSeat == 2) {
                    if (seatPointSet[2]) {
                        seatPointShown[2] = true;
                    }
                    Sprite face = assets.diceFaces[diceSet][diceValueA + 2];
                    float faceX = appConfig.scaleY / 2.0F;
                    batch.draw(face, assets.scaleX(20.0F) + faceX, appConfig.scaleX / 2.0F - assets.diceFaces[diceSet][1].getHeight() / 2.0F, assets.diceFaces[diceSet][1].getWidth(), assets.diceFaces[diceSet][1].getHeight());
                    x = appConfig.scaleY / 2.0F + assets.scaleX(20.0F) - assets.pointBadges[diceSet].getWidth() / 2.0F;
                    y = appConfig.scaleX / 2.0F - assets.diceFaces[diceSet][1].getHeight() / 2.0F + assets.diceFaces[diceSet][1].getHeight();
                }
                if (eventSeat == 3) {
                    if (seatPointSet[3]) {
                        seatPointShown[3] = true;
                    }
                    batch.draw(assets.diceFaces[diceSet][diceValueA + 2], appConfig.scaleY / 2.0F - assets.diceFaces[diceSet][1].getWidth() / 2.0F, appConfig.scaleX / 2.0F - assets.scaleY(100.0F),
                            assets.diceFaces[diceSet][1].getWidth(), assets.diceFaces[diceSet][1].getHeight());
                    x = appConfig.scaleY / 2.0F - assets.diceFaces[diceSet][0].getWidth() / 2.0F - assets.pointBadges[diceSet].getWidth() / 2.0F;
                    y = appConfig.scaleX / 2.0F - assets.scaleY(100.0F) + assets.diceFaces[diceSet][1].getHeight();
                }
                roundTicks++;
                if (roundTicks >= 100) {
                    rollActive = false;
                    roundTicks = 0;
                    diceValueA = 0;
                    centerRoll = false;
                    rollIndex = 0;
                    rollTicks = 0;
                    try {
                        // After the hold, 8020 goes to the activity only if lookupSeat belongs to
                        // the local user.
                        if (isOwnSeat(lookupSeat)) {
                            Message msg = new Message();
                            msg.what = 8020;
                            tutorialActivity.uiHandler.sendMessage(msg);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                if (eventSeat == 0 && seatPointSet[0]) {
                    seatPointShown[0] = true;
                }
                if (eventSeat == 1 && seatPointSet[1]) {
                    seatPointShown[1] = true;
                }
                if (eventSeat == 2 && seatPointSet[2]) {
                    seatPointShown[2] = true;
                }
                if (eventSeat == 3 && seatPointSet[3]) {
                    seatPointShown[3] = true;
                }
                batch.draw(assets.diceFaces[diceSet][diceValueA + 2], appConfig.scaleY / 2.0F - assets.diceFaces[diceSet][1].getWidth() / 2.0F, appConfig.scaleX / 2.0F - assets.diceFaces[diceSet][1].getHeight() / 2.0F,
                        assets.diceFaces[diceSet][1].getWidth(), assets.diceFaces[diceSet][1].getHeight());
                x = appConfig.scaleY / 2.0F - assets.diceFaces[diceSet][1].getWidth() / 2.0F - assets.pointBadges[diceSet].getWidth() / 2.0F;
                y = appConfig.scaleX / 2.0F - assets.diceFaces[diceSet][1].getHeight() / 2.0F + assets.diceFaces[diceSet][1].getHeight();
                roundTicks++;
                if (roundTicks >= 200) {
                    rollActive = false;
                    roundTicks = 0;
                    diceValueA = 0;
                    centerRoll = false;
                    rollIndex = 0;
                    rollTicks = 0;
                }
            }
            // The badge sits 30 scaled units right and 5 up from a spot left of and above the die;
            // the value text is centred on it using its measured size.
            assets.pointBadges[diceSet].setPosition(x + assets.scaleX(30.0F), y + assets.scaleY(5.0F));
            // The same steps as bounceDice, but without counting, so this badge keeps bouncing
            // after bounceEnabled turns off.
            if (bounceUp) {
                bounceScale = (float) (bounceScale + 0.005);
                if (bounceScale >= 1.1) {
                    bounceUp = false;
                }
            } else {
                bounceScale = (float) (bounceScale - 0.005);
                if (bounceScale <= 1.0F) {
                    bounceUp = true;
                }
            }
            assets.pointBadges[diceSet].setScale(bounceScale);
            drawSprite(assets.pointBadges[diceSet], batch);
            assets.diceFont.getData().setScale(bounceScale);
            float finalX = assets.pointBadges[diceSet].getX() + assets.pointBadges[diceSet].getWidth() / 2.0F - measureText(assets.diceFont, dice).x / 2.0F;
            float finalY = assets.pointBadges[diceSet].getY() + assets.pointBadges[diceSet].getHeight() / 2.0F + measureText(assets.diceFont, dice).y / 2.0F;
            drawText(assets.diceFont, batch, dice, finalX, finalY);
        } else {
            // The tumble index wraps after 3, so only faces 0 to 3 appear in flight; with
            // rollFrameTicks it changes about every four frames.
            if (rollIndex > 3) {
                rollIndex = 0;
            }
            if (stackStart) {
                stackStart = false;
                TableTimer.onRollStart();
            }
            assets.diceFaces[diceSet][rollIndex].setPosition(stackAnimation.xPoints[rollTicks], stackAnimation.yPoints[rollTicks]);
            assets.diceFaces[diceSet][rollIndex].setSize(assets.diceFaces[diceSet][rollIndex].getWidth(), assets.diceFaces[diceSet][rollIndex].getHeight());
            drawSprite(assets.diceFaces[diceSet][rollIndex], batch);
            rollTicks++;
            if (rollFrameTicks > 3) {
                rollIndex++;
                rollFrameTicks = 0;
            }
            rollFrameTicks++;
        }
    }

    /**
     * Scans the players array for a non-empty entry whose seat equals seat and whose player id
     * equals the stored user id, returning true at the first match. An entry missing a key throws
     * JSONException.
     */
    public boolean isOwnSeat(int seat) throws JSONException {
        for (int i = 0; i < AppConfig.adLoader.getState().getPlayers().length(); i++) {
            if (AppConfig.adLoader.getState().getPlayers().getJSONObject(i).length() > 0) {
                JSONObject player = AppConfig.adLoader.getState().getPlayers().getJSONObject(i);
                if (player.getInt(JsonKeys.SEAT) == seat && player.getJSONObject(JsonKeys.PLAYER).get(JsonKeys.USER_ID).equals(PreferenceManager.getUserId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Draws the second die: a tumble along betAnimation, then the landed face at eventSeat's bet
     * spot with its point badge, held 101 frames. When it finishes and a reroll banner is waiting,
     * bannerReady lets that banner appear.
     */
    private void drawBetAnimation() {
        String dice = String.valueOf(diceValueB);
        if (betFrame >= betAnimation.frameCount) {
            float x = 0.0F;
            float y = 0.0F;
            if (eventSeat == 1) {
                batch.draw(assets.diceFaces[diceSet][diceValueB + 2], appConfig.scaleY / 2.0F - assets.scaleX(130.0F), appConfig.scaleX / 2.0F - assets.scaleY(80.0F), assets.diceFaces[diceSet][0].getWidth(),
                        assets.diceFaces[diceSet][0].getHeight());
                x = appConfig.scaleY / 2.0F - assets.scaleX(130.0F) - assets.pointBadges[diceSet].getWidth() / 2.0F;
                y = assets.diceFaces[diceSet][0].getHeight() + (appConfig.scaleX / 2.0F - assets.scaleY(80.0F));
            }
            if (eventSeat == 0) {
                batch.draw(assets.diceFaces[diceSet][diceValueB + 2], appConfig.scaleY / 2.0F - assets.scaleX(20.0F), appConfig.scaleX / 2.0F + assets.scaleY(60.0F) / 2.0F, assets.diceFaces[diceSet][0].getWidth(),
                        assets.diceFaces[diceSet][0].getHeight());
                x = appConfig.scaleY / 2.0F - assets.scaleX(20.0F) - assets.pointBadges[diceSet].getWidth() / 2.0F;
                y = appConfig.scaleX / 2.0F + assets.scaleY(60.0F) / 2.0F + assets.diceFaces[diceSet][0].getHeight();
            }
            if (eventSeat == 2) {
                batch.draw(assets.diceFaces[diceSet][diceValueB + 2], appConfig.scaleY / 2.0F - assets.scaleX(100.0F), appConfig.scaleX / 2.0F + assets.scaleY(60.0F) / 2.0F, assets.diceFaces[diceSet][0].getWidth(),
                        assets.diceFaces[diceSet][0].getHeight());
                x = appConfig.scaleY / 2.0F - assets.scaleX(100.0F) - assets.pointBadges[diceSet].getWidth() / 2.0F;
                y = appConfig.scaleX / 2.0F + assets.scaleY(60.0F) / 2.0F + assets.diceFaces[diceSet][0].getHeight();
            }
            if (eventSeat == 3) {
                batch.draw(assets.diceFaces[diceSet][diceValueB + 2], appConfig.scaleY / 2.0F - assets.scaleX(110.0F), appConfig.scaleX / 2.0F + assets.scaleY(2.0F), assets.diceFaces[diceSet][0].getWidth(),
                        assets.diceFaces[diceSet][0].getHeight());
                x = appConfig.scaleY / 2.0F - assets.scaleX(110.0F) - assets.pointBadges[diceSet].getWidth() / 2.0F;
                y = appConfig.scaleX / 2.0F + assets.scaleY(2.0F) + assets.diceFaces[diceSet][0].getHeight();
            }
            assets.pointBadges[diceSet].setPosition(x + assets.scaleX(30.0F), y + assets.scaleY(5.0F));
            drawSprite(assets.pointBadges[diceSet], batch);
            float finalX = assets.pointBadges[diceSet].getX() + assets.pointBadges[diceSet].getWidth() / 2.0F - measureText(assets.diceFont, dice).x / 2.0F;
            float finalY = assets.pointBadges[diceSet].getY() + assets.pointBadges[diceSet].getHeight() / 2.0F + measureText(assets.diceFont, dice).y / 2.0F;
            drawText(assets.diceFont, batch, dice, finalX, finalY);

            betHold++;
            if (betHold > 100) {
                betActive = false;
                betHold = 0;
                diceValueB = 0;
                betIndex = 0;
                betFrame = 0;
                if (showReroll) {
                    bannerReady = true;
                }
            }
        } else {
            if (betIndex > 3) {
                betIndex = 0;
            }
            assets.diceFaces[diceSet][betIndex].setPosition(betAnimation.xPoints[betFrame], betAnimation.yPoints[betFrame]);
            assets.diceFaces[diceSet][betIndex].setSize(assets.diceFaces[diceSet][betIndex].getWidth(), assets.diceFaces[diceSet][betIndex].getHeight());
            drawSprite(assets.diceFaces[diceSet][betIndex], batch);
            if (betTicks > 3) {
                betIndex++;
                betTicks = 0;
            }
            betFrame++;
            betTicks++;
        }
    }

    /**
     * Same as drawBetAnimation for the third die along depositAnimation; when it finishes,
     * diceValueC keeps its value.
     */
    private void drawDepositAnimation() {
        String dice = String.valueOf(diceValueC);
        if (depositFrame >= depositAnimation.frameCount) {
            float x = 0.0F;
            float y = 0.0F;
            if (eventSeat == 1) {
                batch.draw(assets.diceFaces[diceSet][diceValueC + 2], appConfig.scaleY / 2.0F + assets.scaleX(60.0F), appConfig.scaleX / 2.0F - assets.scaleY(80.0F), assets.diceFaces[diceSet][0].getWidth(),
                        assets.diceFaces[diceSet][0].getHeight());
                x = appConfig.scaleY / 2.0F + assets.scaleX(60.0F) - assets.pointBadges[diceSet].getWidth() / 2.0F;
                y = assets.diceFaces[diceSet][0].getHeight() + (appConfig.scaleX / 2.0F - assets.scaleY(80.0F));
            }
            if (eventSeat == 0) {
                batch.draw(assets.diceFaces[diceSet][diceValueC + 2], appConfig.scaleY / 2.0F - assets.scaleX(20.0F), appConfig.scaleX / 2.0F - assets.diceFaces[diceSet][0].getHeight() / 2.0F - assets.scaleY(60.0F),
                        assets.diceFaces[diceSet][0].getWidth(), assets.diceFaces[diceSet][0].getHeight());
                x = appConfig.scaleY / 2.0F - assets.scaleX(20.0F) - assets.pointBadges[diceSet].getWidth() / 2.0F;
                y = appConfig.scaleX / 2.0F - assets.diceFaces[diceSet][0].getHeight() / 2.0F - assets.scaleY(60.0F) + assets.diceFaces[diceSet][0].getHeight();
            }
            if (eventSeat == 2) {
                batch.draw(assets.diceFaces[diceSet][diceValueC + 2], appConfig.scaleY / 2.0F - assets.scaleX(100.0F), appConfig.scaleX / 2.0F - assets.diceFaces[diceSet][0].getHeight() / 2.0F - assets.scaleY(60.0F),
                        assets.diceFaces[diceSet][0].getWidth(), assets.diceFaces[diceSet][0].getHeight());
                x = appConfig.scaleY / 2.0F - assets.scaleX(100.0F) - assets.pointBadges[diceSet].getWidth() / 2.0F;
                y = appConfig.scaleX / 2.0F - assets.diceFaces[diceSet][0].getHeight() / 2.0F - assets.scaleY(60.0F) + assets.diceFaces[diceSet][0].getHeight();
            }
            if (eventSeat == 3) {
                batch.draw(assets.diceFaces[diceSet][diceValueC + 2], appConfig.scaleY / 2.0F + assets.scaleX(50.0F), appConfig.scaleX / 2.0F + assets.scaleY(2.0F), assets.diceFaces[diceSet][0].getWidth(),
                        assets.diceFaces[diceSet][0].getHeight());
                x = appConfig.scaleY / 2.0F + assets.scaleX(50.0F) - assets.pointBadges[diceSet].getWidth() / 2.0F;
                y = appConfig.scaleX / 2.0F + assets.scaleY(2.0F) + assets.diceFaces[diceSet][0].getHeight();
            }
            assets.pointBadges[diceSet].setPosition(x + assets.scaleX(30.0F), y + assets.scaleY(5.0F));
            drawSprite(assets.pointBadges[diceSet], batch);
            float finalX = assets.pointBadges[diceSet].getX() + assets.pointBadges[diceSet].getWidth() / 2.0F - measureText(assets.diceFont, dice).x / 2.0F;
            float finalY = assets.pointBadges[diceSet].getY() + assets.pointBadges[diceSet].getHeight() / 2.0F + measureText(assets.diceFont, dice).y / 2.0F;
            drawText(assets.diceFont, batch, dice, finalX, finalY);

            depositHold++;
            if (depositHold > 100) {
                depositActive = false;
                depositHold = 0;
                depositIndex = 0;
                depositFrame = 0;
            }
        } else {
            if (depositIndex > 3) {
                depositIndex = 0;
            }
            assets.diceFaces[diceSet][depositIndex].setPosition(depositAnimation.xPoints[depositFrame], depositAnimation.yPoints[depositFrame]);
            assets.diceFaces[diceSet][depositIndex].setSize(assets.diceFaces[diceSet][depositIndex].getWidth(), assets.diceFaces[diceSet][depositIndex].getHeight());
            drawSprite(assets.diceFaces[diceSet][depositIndex], batch);
            if (depositTicks > 3) {
                depositIndex++;
                depositTicks = 0;
            }
            depositTicks++;
            depositFrame++;
        }
    }

    /**
     * Grows the timeout banner along chipAnimation to 60% by 30% of the screen, then leaves it
     * drawn until clearFlagsLater clears it.
     */
    private void drawTimeout() {
        if (chipFrame >= chipAnimation.frameCount) {
            if (clearPending) {
                clearPending = false;
                clearFlagsLater();
            }
            assets.timeoutBanner.setSize(appConfig.scaleY * 0.6F, appConfig.scaleX * 0.3F);
            drawSprite(assets.timeoutBanner, batch);
        } else {
            assets.timeoutBanner.setPosition(chipAnimation.xPoints[chipFrame], chipAnimation.yPoints[chipFrame]);
            assets.timeoutBanner.setSize(appConfig.scaleY * 0.6F / chipAnimation.frameCount * chipFrame, appConfig.scaleX * 0.3F / chipAnimation.frameCount * chipFrame);
            drawSprite(assets.timeoutBanner, batch);
            chipFrame++;
        }
    }

    /**
     * Same grow-then-hold as the other banners, with the skip banner at 30% by 35% of the screen.
     */
    private void drawSkip() {
        if (chipFrame >= chipAnimation.frameCount) {
            if (clearPending) {
                clearPending = false;
                clearFlagsLater();
            }
            assets.skipBanner.setSize(appConfig.scaleY * 0.3F, appConfig.scaleX * 0.35F);
            drawSprite(assets.skipBanner, batch);
        } else {
            assets.skipBanner.setPosition(chipAnimation.xPoints[chipFrame], chipAnimation.yPoints[chipFrame]);
            assets.skipBanner.setSize(appConfig.scaleY * 0.3F / chipAnimation.frameCount * chipFrame, appConfig.scaleX * 0.35F / chipAnimation.frameCount * chipFrame);
            drawSprite(assets.skipBanner, batch);
            chipFrame++;
        }
    }

    /**
     * Draws seat 3 (the dialog group) if its players entry is non-empty, else the empty-seat
     * sprite. Layers go from busy spinner and turn glow under the avatar, through overlays, point,
     * message and bet bubbles, count and banker badges, to the first word of the player name and a
     * highlight ring turning -3 degrees per frame. Exceptions are swallowed silently, so a bad
     * entry skips the rest of the seat for that frame.
     */
    private void drawSeat3() {
        try {
            if (AppConfig.adLoader.getState().getPlayers().getJSONObject(3).length() > 0) {
                if (seatBusyA[3] || seatBusyB[3]) {
                    drawSeatSpinner(3);
                }
                drawSeatFlash(3);
                drawSprite(homeScreen.dialog.avatar, batch);
                drawSeatDim(3);
                if (seatShadeOn[3]) {
                    drawSprite(homeScreen.dialog.shadeOverlay, batch);
                }
                if (seatBorderOn[3]) {
                    drawSprite(homeScreen.dialog.borderOverlay, batch);
                }
                if (seatChipOn[3]) {
                    drawSprite(homeScreen.dialog.namePlate, batch);
                }
                drawSprite(homeScreen.dialog.thumbnail, batch);
                if (seatPointShown[3]) {
                    if (bounceEnabled) {
                        bounceDice();
                        homeScreen.dialog.betBubble.setScale(bounceScale);
                    }
                    float x = homeScreen.dialog.pointBubble.getX() + homeScreen.dialog.messageBox.getWidth() / 2.0F - measureText(homeScreen.dialog.messageFont, textSeat3).x / 2.0F;
                    float y = homeScreen.dialog.pointBubble.getY() + homeScreen.dialog.pointBubble.getHeight() / 2.0F + homeScreen.dialog.scaleY(17.0F);
                    if (textSeat3 != "") {
                        drawSprite(homeScreen.dialog.pointBubble, batch);
                        drawText(homeScreen.dialog.pointFont, batch, textSeat3, x, y);
                    }
                }
                if (seatMessageOn[3]) {
                    drawSprite(homeScreen.dialog.messageBox, batch);
                    float x1 = homeScreen.dialog.messageBox.getX() + homeScreen.dialog.messageBox.getWidth() / 2.0F - measureText(homeScreen.dialog.messageFont, bottomLabels[3]).x / 2.0F;
                    float y1 = homeScreen.dialog.messageBox.getY() + homeScreen.dialog.messageBox.getHeight() / 2.0F + homeScreen.dialog.scaleY(13.0F);
                    drawText(homeScreen.dialog.messageFont, batch, bottomLabels[3], x1, y1);
                }
                if (seatBetShown[3]) {
                    drawSprite(homeScreen.dialog.betBubble, batch);
                    float x1 = homeScreen.dialog.betBubble.getX() + homeScreen.dialog.betBubble.getWidth() / 2.0F - measureText(assets.labelFont, labels[3]).x / 2.0F;
                    float y1 = homeScreen.dialog.betBubble.getY() + homeScreen.dialog.betBubble.getHeight() - measureText(assets.labelFont, labels[3]).y / 2.0F - homeScreen.dialog.scaleY(3.0F);
                    drawText(assets.labelFont, batch, labels[3], x1, y1);
                    drawText(assets.labelFont, batch, "" + roundValues[3], homeScreen.dialog.betBubble.getX() + homeScreen.dialog.betBubble.getWidth() / 2.0F - measureText(assets.labelFont, "" + roundValues[3]).x / 2.0F, y1 - homeScreen.dialog.scaleY(25.0F));
                }
                // The count badge appears only for a positive count, so a count at or below zero
                // hides it even when seatCountShown is set.
                if (seatCountShown[3] && countD > 0) {
                    drawSprite(homeScreen.dialog.countBadge, batch);
                    drawSeat3Count();
                }
                if (seatBankerOn[3]) {
                    drawSprite(homeScreen.dialog.bankerBadge, batch);
                    float x1 = homeScreen.dialog.bankerBadge.getX() + homeScreen.dialog.bankerBadge.getWidth();
                    float y1 = homeScreen.dialog.bankerBadge.getY() + measureText(homeScreen.dialog.bankerFont, bankerLabel).y + homeScreen.dialog.scaleY(10.0F);
                    drawText(homeScreen.dialog.bankerFont, batch, bankerLabel, x1, y1);
                }
                String name = firstWord(AppConfig.adLoader.getState().getPlayers().getJSONObject(3).getJSONObject(JsonKeys.PLAYER).getString(JsonKeys.NAME));
                float nameX = homeScreen.dialog.namePlate.getX() + homeScreen.dialog.namePlate.getWidth() / 2.0F - homeScreen.footer.scaleX(10.0F);
                float nameY = homeScreen.dialog.namePlate.getY() + homeScreen.dialog.namePlate.getHeight() / 2.0F + measureText(homeScreen.dialog.nameFont, name).y * 1.4F;
                drawText(homeScreen.dialog.nameFont, batch, name, nameX, nameY);
                if (seatBusyA[3] || seatBusyB[3]) {
                    homeScreen.dialog.highlightRing.rotate(-3.0F);
                    drawSprite(homeScreen.dialog.highlightRing, batch);
                }
            } else {
                // The empty-seat sprite is drawn with alpha blending switched on just for it.
                Gdx.gl.glEnable(GL20.GL_BLEND);
                Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                drawSprite(homeScreen.dialog.emptySeat, batch);
                Gdx.gl.glDisable(GL20.GL_BLEND);
            }
        } catch (Exception ex) {
        }
    }

    private void drawSeat3Count() {
        float x2 = homeScreen.dialog.countBadge.getX() + homeScreen.dialog.countBadge.getWidth() - homeScreen.dialog.scaleX(13.0F);
        float y2 = homeScreen.dialog.countBadge.getY() + homeScreen.footer.namePlate.getHeight() / 2.0F - homeScreen.dialog.scaleY(30.0F);
        drawText(homeScreen.dialog.countFont, batch, "" + countD, x2, y2);
    }

    /**
     * Same layering as drawSeat3 for seat 2 (the layout group), except the shade and border
     * overlays are moved onto the name plate's position every frame and frameGift replaces the
     * thumbnail.
     */
    private void drawSeat2() {
        try {
            if (AppConfig.adLoader.getState().getPlayers().getJSONObject(2).length() > 0) {
                if (seatBusyA[2] || seatBusyB[2]) {
                    drawSeatSpinner(2);
                }
                drawSeatFlash(2);
                drawSprite(homeScreen.layout.avatar, batch);
                drawSeatDim(2);
                if (seatShadeOn[2]) {
                    homeScreen.layout.shadeOverlay.setPosition(homeScreen.layout.namePlate.getX(), homeScreen.layout.namePlate.getY());
                    drawSprite(homeScreen.layout.shadeOverlay, batch);
                }
                if (seatBorderOn[2]) {
                    homeScreen.layout.borderOverlay.setPosition(homeScreen.layout.namePlate.getX(), homeScreen.layout.namePlate.getY());
                    drawSprite(homeScreen.layout.borderOverlay, batch);
                }
                if (seatChipOn[2]) {
                    drawSprite(homeScreen.layout.namePlate, batch);
                }
                drawSprite(homeScreen.layout.frameGift, batch);
                if (seatPointShown[2]) {
                    if (bounceEnabled) {
                        bounceDice();
                        homeScreen.layout.betBubble.setScale(bounceScale);
                    }
                    float x = homeScreen.layout.pointBubble.getX() + homeScreen.layout.messageBox.getWidth() / 2.0F - measureText(homeScreen.layout.messageFont, textSeat2).x / 2.0F;
                    float y = homeScreen.layout.pointBubble.getY() + homeScreen.layout.pointBubble.getHeight() / 2.0F + homeScreen.layout.scaleY(17.0F);
                    if (textSeat2 != "") {
                        drawSprite(homeScreen.layout.pointBubble, batch);
                        drawText(homeScreen.layout.pointFont, batch, textSeat2, x, y);
                    }
                }
                if (seatMessageOn[2]) {
                    drawSprite(homeScreen.layout.messageBox, batch);
                    float x1 = homeScreen.layout.messageBox.getX() + homeScreen.layout.messageBox.getWidth() / 2.0F - measureText(homeScreen.layout.messageFont, bottomLabels[2]).x / 2.0F;
                    float y1 = homeScreen.layout.messageBox.getY() + homeScreen.layout.messageBox.getHeight() / 2.0F + homeScreen.layout.scaleY(13.0F);
                    drawText(homeScreen.layout.messageFont, batch, bottomLabels[2], x1, y1);
                }
                if (seatBetShown[2]) {
                    drawSprite(homeScreen.layout.betBubble, batch);
                    float x1 = homeScreen.layout.betBubble.getX() + homeScreen.layout.betBubble.getWidth() / 2.0F - measureText(assets.labelFont, labels[2]).x / 2.0F;
                    float y1 = homeScreen.layout.betBubble.getY() + homeScreen.layout.betBubble.getHeight() - measureText(assets.labelFont, labels[2]).y / 2.0F - homeScreen.footer.scaleY(3.0F);
                    drawText(assets.labelFont, batch, labels[2], x1, y1);
                    drawText(assets.labelFont, batch, "" + roundValues[2], homeScreen.layout.betBubble.getX() + homeScreen.layout.betBubble.getWidth() / 2.0F - measureText(assets.labelFont, "" + roundValues[2]).x / 2.0F, y1 - homeScreen.layout.scaleY(25.0F));
                }
                if (seatCountShown[2] && countC > 0) {
                    drawSprite(homeScreen.layout.countBadge, batch);
                    drawSeat2Count();
                }
                if (seatBankerOn[2]) {
                    drawSprite(homeScreen.layout.bankerBadge, batch);
                    float x1 = homeScreen.layout.bankerBadge.getX() + homeScreen.layout.bankerBadge.getWidth();
                    float y1 = homeScreen.layout.bankerBadge.getY() + measureText(homeScreen.layout.bankerFont, bankerLabel).y + homeScreen.layout.scaleY(10.0F);
                    drawText(homeScreen.layout.bankerFont, batch, bankerLabel, x1, y1);
                }
                String name = firstWord(AppConfig.adLoader.getState().getPlayers().getJSONObject(2).getJSONObject(JsonKeys.PLAYER).getString(JsonKeys.NAME));
                float nameX = homeScreen.layout.namePlate.getX() + homeScreen.layout.namePlate.getWidth() / 2.0F - homeScreen.footer.scaleX(10.0F);
                float nameY = homeScreen.layout.namePlate.getY() + homeScreen.layout.namePlate.getHeight() / 2.0F + measureText(homeScreen.layout.nameFont, name).y * 1.4F;
                drawText(homeScreen.layout.nameFont, batch, name, nameX, nameY);
                if (seatBusyA[2] || seatBusyB[2]) {
                    homeScreen.layout.highlightRing.rotate(-3.0F);
                    drawSprite(homeScreen.layout.highlightRing, batch);
                }
            } else {
                Gdx.gl.glEnable(GL20.GL_BLEND);
                Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                drawSprite(homeScreen.layout.emptySeat, batch);
                Gdx.gl.glDisable(GL20.GL_BLEND);
            }
        } catch (Exception ex) {
        }
    }

    private void drawSeat2Count() {
        float x2 = homeScreen.layout.countBadge.getX() + homeScreen.layout.countBadge.getWidth() - homeScreen.layout.scaleX(13.0F);
        float y2 = homeScreen.layout.countBadge.getY() + homeScreen.layout.namePlate.getHeight() / 2.0F - homeScreen.layout.scaleY(30.0F);
        drawText(homeScreen.layout.countFont, batch, "" + countC, x2, y2);
    }

    /**
     * Animates the turn glow around a seat whose timer is running. flashFrame moves one step every
     * four calls and bounces between 0 and 8, so glowFrames needs at least nine sprites. The
     * counters are shared, so two seats with timers advance it twice as fast. The glow is 1.6
     * times the avatar and centred on it, with the x offset scaled by 0.97; an avatar 100 wide
     * gives a glow 160 wide starting 27.6 units to its left.
     */
    private void drawSeatFlash(int seat) {
        try {
            if (seatTimerOn[seat]) {
                flashTicks++;
                if (flashTicks >= 4) {
                    flashTicks = 0;
                    if (flashFrame + 1 > 8) {
                        flashDown = true;
                    }
                    if (flashFrame - 1 < 0) {
                        flashDown = false;
                    }
                    if (!flashDown) {
                        flashFrame++;
                    } else {
                        flashFrame--;
                    }
                }
                if (seat == 0) {
                    assets.glowFrames[flashFrame].setSize(homeScreen.sidebar.avatar.getWidth() * 1.6F, homeScreen.sidebar.avatar.getHeight() * 1.6F);
                    float s = homeScreen.sidebar.avatar.getX() + homeScreen.sidebar.avatar.getWidth() / 2.0F - assets.glowFrames[flashFrame].getWidth() / 2.0F * 0.97F;
                    float r = homeScreen.sidebar.avatar.getY() + homeScreen.sidebar.avatar.getHeight() / 2.0F - assets.glowFrames[flashFrame].getHeight() / 2.0F;
                    assets.glowFrames[flashFrame].setPosition(s, r);
                    drawSprite(assets.glowFrames[flashFrame], batch);
                }
                if (seat == 1) {
                    assets.glowFrames[flashFrame].setSize(homeScreen.footer.avatar.getWidth() * 1.6F, homeScreen.footer.avatar.getHeight() * 1.6F);
                    float s = homeScreen.footer.avatar.getX() + homeScreen.footer.avatar.getWidth() / 2.0F - assets.glowFrames[flashFrame].getWidth() / 2.0F * 0.97F;
                    float r = homeScreen.footer.avatar.getY() + homeScreen.footer.avatar.getHeight() / 2.0F - assets.glowFrames[flashFrame].getHeight() / 2.0F;
                    assets.glowFrames[flashFrame].setPosition(s, r);
                    drawSprite(assets.glowFrames[flashFrame], batch);
                }
                if (seat == 2) {
                    assets.glowFrames[flashFrame].setSize(homeScreen.layout.avatar.getWidth() * 1.6F, homeScreen.layout.avatar.getHeight() * 1.6F);
                    float s = homeScreen.layout.avatar.getX() + homeScreen.layout.avatar.getWidth() / 2.0F - assets.glowFrames[flashFrame].getWidth() / 2.0F * 0.97F;
                    float r = homeScreen.layout.avatar.getY() + homeScreen.layout.avatar.getHeight() / 2.0F - assets.glowFrames[flashFrame].getHeight() / 2.0F;
                    assets.glowFrames[flashFrame].setPosition(s, r);
                    drawSprite(assets.glowFrames[flashFrame], batch);
                }
                if (seat == 3) {
                    assets.glowFrames[flashFrame].setSize(homeScreen.dialog.avatar.getWidth() * 1.6F, homeScreen.dialog.avatar.getHeight() * 1.6F);
                    float s = homeScreen.dialog.avatar.getX() + homeScreen.dialog.avatar.getWidth() / 2.0F - assets.glowFrames[flashFrame].getWidth() / 2.0F * 0.97F;
                    float r = homeScreen.dialog.avatar.getY() + homeScreen.dialog.avatar.getHeight() / 2.0F - assets.glowFrames[flashFrame].getHeight() / 2.0F;
                    assets.glowFrames[flashFrame].setPosition(s, r);
                    drawSprite(assets.glowFrames[flashFrame], batch);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same layering as the other seats for seat 1 (the footer group), with differences: the player
     * name is lower-cased, the point bubble is drawn whenever its flag is set, and the bounce runs
     * on the bet bubble.
     */
    private void drawSeat1() {
        try {
            if (AppConfig.adLoader.getState().getPlayers().getJSONObject(1).length() > 0) {
                if (seatBusyA[1] || seatBusyB[1]) {
                    drawSeatSpinner(1);
                }
                drawSeatFlash(1);
                drawSprite(homeScreen.footer.avatar, batch);
                drawSeatDim(1);
                if (seatShadeOn[1]) {
                    drawSprite(homeScreen.footer.shadeOverlay, batch);
                }
                if (seatBorderOn[1]) {
                    drawSprite(homeScreen.footer.borderOverlay, batch);
                }
                if (seatChipOn[1]) {
                    drawSprite(homeScreen.footer.namePlate, batch);
                }
                drawSprite(homeScreen.footer.giftImage, batch);
                if (seatPointShown[1]) {
                    drawSprite(homeScreen.footer.pointBubble, batch);
                    float x2 = homeScreen.footer.pointBubble.getX() + homeScreen.footer.messageBox.getWidth() / 2.0F - measureText(homeScreen.footer.messageFont, textSeat1).x / 2.0F;
                    float y2 = homeScreen.footer.pointBubble.getY() + homeScreen.footer.pointBubble.getHeight() / 2.0F + homeScreen.footer.scaleY(15.0F);
                    drawText(homeScreen.footer.pointFont, batch, textSeat1, x2, y2);
                }
                if (seatMessageOn[1]) {
                    drawSprite(homeScreen.footer.messageBox, batch);
                    float x1 = homeScreen.footer.messageBox.getX() + homeScreen.footer.messageBox.getWidth() / 2.0F - measureText(homeScreen.footer.messageFont, bottomLabels[1]).x / 2.0F;
                    float y1 = homeScreen.footer.messageBox.getY() + homeScreen.footer.messageBox.getHeight() / 2.0F + homeScreen.footer.scaleY(13.0F);
                    drawText(homeScreen.footer.messageFont, batch, bottomLabels[1], x1, y1);
                }
                if (seatBetShown[1]) {
                    if (bounceEnabled) {
                        bounceDice();
                        homeScreen.footer.betBubble.setScale(bounceScale);
                    }
                    drawSprite(homeScreen.footer.betBubble, batch);
                    float x = homeScreen.footer.betBubble.getX() + homeScreen.footer.betBubble.getWidth() / 2.0F - measureText(assets.labelFont, labels[1]).x / 2.0F;
                    float y = homeScreen.footer.betBubble.getY() + homeScreen.footer.betBubble.getHeight() - measureText(assets.labelFont, labels[1]).y / 2.0F + homeScreen.footer.scaleY(3.0F);
                    drawText(assets.labelFont, batch, labels[1], x, y);
                    drawText(assets.labelFont, batch, "" + roundValues[1], homeScreen.footer.betBubble.getX() + homeScreen.footer.betBubble.getWidth() / 2.0F - measureText(assets.labelFont, "" + roundValues[1]).x / 2.0F, y - homeScreen.footer.scaleY(25.0F));
                }
                if (seatCountShown[1] && countB > 0) {
                    drawSprite(homeScreen.footer.countBadge, batch);
                    drawSeat1Count();
                }
                if (seatBankerOn[1]) {
                    drawSprite(homeScreen.footer.bankerBadge, batch);
                    float x1 = homeScreen.footer.bankerBadge.getX() + homeScreen.footer.bankerBadge.getWidth();
                    float y1 = homeScreen.footer.bankerBadge.getY() + measureText(homeScreen.footer.bankerFont, bankerLabel).y + homeScreen.footer.scaleY(10.0F);
                    drawText(homeScreen.footer.bankerFont, batch, bankerLabel, x1, y1);
                }
                String name = firstWord(AppConfig.adLoader.getState().getPlayers().getJSONObject(1).getJSONObject(JsonKeys.PLAYER).getString(JsonKeys.NAME).toLowerCase());
                float nameX = homeScreen.footer.namePlate.getX() + homeScreen.footer.namePlate.getWidth() / 2.0F - homeScreen.footer.scaleX(10.0F);
                float nameY = homeScreen.footer.namePlate.getY() + homeScreen.footer.namePlate.getHeight() / 2.0F + measureText(homeScreen.footer.nameFont, name).y * 1.4F;
                drawText(homeScreen.footer.nameFont, batch, name, nameX, nameY);
                if (seatBusyA[1] || seatBusyB[1]) {
                    homeScreen.footer.highlightRing.rotate(-3.0F);
                    drawSprite(homeScreen.footer.highlightRing, batch);
                }
            } else {
                Gdx.gl.glEnable(GL20.GL_BLEND);
                Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                drawSprite(homeScreen.footer.emptySeat, batch);
                Gdx.gl.glDisable(GL20.GL_BLEND);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Returns the text before the first single space, so "red fox" gives "red"; a name beginning
     * with a space gives an empty string.
     */
    private String firstWord(String slotName) {
        String[] words = slotName.split(" ");
        return words[0];
    }

    /**
     * Steps bounceScale up or down by 0.005 between 1.0 and 1.1 and counts only upward steps.
     * After 20 of them, about one full rise, bounceEnabled turns off. Every bouncing bubble and
     * the roll badge share bounceScale, so several callers per frame speed it up.
     */
    private void bounceDice() {
        if (bounceUp) {
            bounceScale = (float) (bounceScale + 0.005);
            if (bounceScale >= 1.1) {
                bounceUp = false;
            }
            bounceCount++;
        } else {
            bounceScale = (float) (bounceScale - 0.005);
            if (bounceScale <= 1.0F) {
                bounceUp = true;
            }
        }
        if (bounceCount >= 20) {
            bounceEnabled = false;
        }
    }

    private void drawSeat1Count() {
        float x2 = homeScreen.footer.countBadge.getX() + homeScreen.footer.countBadge.getWidth() - homeScreen.footer.scaleX(13.0F);
        float y2 = homeScreen.footer.countBadge.getY() + homeScreen.footer.namePlate.getHeight() / 2.0F - homeScreen.footer.scaleY(30.0F);
        drawText(homeScreen.footer.countFont, batch, "" + countB, x2, y2);
    }

    /**
     * Darkens the avatar of a seat whose timer is on with a copy of its sprite tinted 60% black; a
     * new Sprite is created for each seat on every frame.
     */
    private void drawSeatDim(int seatNo) {
        if (seatTimerOn[seatNo]) {
            if (seatNo == 0) {
                Sprite def = new Sprite(homeScreen.sidebar.avatar);
                def.setColor(0.0F, 0.0F, 0.0F, 0.6F);
                def.setSize(homeScreen.sidebar.avatar.getWidth(), homeScreen.sidebar.avatar.getHeight());
                def.setPosition(homeScreen.sidebar.avatar.getX(), homeScreen.sidebar.avatar.getY());
                drawSprite(def, batch);
            }
            if (seatNo == 1) {
                Sprite def = new Sprite(homeScreen.footer.avatar);
                def.setColor(0.0F, 0.0F, 0.0F, 0.6F);
                def.setSize(homeScreen.footer.avatar.getWidth(), homeScreen.footer.avatar.getHeight());
                def.setPosition(homeScreen.footer.avatar.getX(), homeScreen.footer.avatar.getY());
                drawSprite(def, batch);
            }
            if (seatNo == 2) {
                Sprite def = new Sprite(homeScreen.layout.avatar);
                def.setColor(0.0F, 0.0F, 0.0F, 0.6F);
                def.setSize(homeScreen.layout.avatar.getWidth(), homeScreen.layout.avatar.getHeight());
                def.setPosition(homeScreen.layout.avatar.getX(), homeScreen.layout.avatar.getY());
                drawSprite(def, batch);
            }
            if (seatNo == 3) {
                Sprite def = new Sprite(homeScreen.dialog.avatar);
                def.setColor(0.0F, 0.0F, 0.0F, 0.6F);
                def.setSize(homeScreen.dialog.avatar.getWidth(), homeScreen.dialog.avatar.getHeight());
                def.setPosition(homeScreen.dialog.avatar.getX(), homeScreen.dialog.avatar.getY());
                drawSprite(def, batch);
            }
        }
    }

    /**
     * Same layering as the other seats for seat 0 (the sidebar group); its thumbnail is resized to
     * 33 by 42 scaled units and centred on the name plate's left edge each frame, and its count
     * badge does not check for a positive count.
     */
    private void drawSeat0() {
        try {
            if (AppConfig.adLoader.getState().getPlayers().getJSONObject(0).length() > 0) {
                if (seatBusyA[0] || seatBusyB[0]) {
                    drawSeatSpinner(0);
                }
                drawSeatFlash(0);
                drawSprite(homeScreen.sidebar.avatar, batch);
                drawSeatDim(0);
                if (seatShadeOn[0]) {
                    drawSprite(homeScreen.sidebar.shadeOverlay, batch);
                }
                if (seatBorderOn[0]) {
                    drawSprite(homeScreen.sidebar.borderOverlay, batch);
                }
                if (seatChipOn[0]) {
                    drawSprite(homeScreen.sidebar.namePlate, batch);
                }
                homeScreen.sidebar.thumbnail.setSize(homeScreen.sidebar.scaleX(33.0F), homeScreen.sidebar.scaleY(42.0F));
                homeScreen.sidebar.thumbnail.setPosition(homeScreen.sidebar.namePlate.getX() - homeScreen.sidebar.thumbnail.getWidth() / 2.0F, homeScreen.sidebar.namePlate.getY() + homeScreen.sidebar.namePlate.getHeight() / 2.0F - homeScreen.sidebar.thumbnail.getHeight() / 2.0F);
                drawSprite(homeScreen.sidebar.thumbnail, batch);
                if (seatMessageOn[0]) {
                    drawSprite(homeScreen.sidebar.messageBox, batch);
                    float x1 = homeScreen.sidebar.messageBox.getX() + homeScreen.sidebar.messageBox.getWidth() / 2.0F - measureText(homeScreen.sidebar.messageFont, bottomLabels[0]).x / 2.0F;
                    float y1 = homeScreen.sidebar.messageBox.getY() + homeScreen.sidebar.messageBox.getHeight() / 2.0F + homeScreen.sidebar.scaleY(13.0F);
                    drawText(homeScreen.sidebar.messageFont, batch, bottomLabels[0], x1, y1);
                }
                if (seatPointShown[0]) {
                    if (bounceEnabled) {
                        bounceDice();
                        homeScreen.sidebar.betBubble.setScale(bounceScale);
                    }
                    drawSprite(homeScreen.sidebar.pointBubble, batch);
                    float x2 = homeScreen.sidebar.pointBubble.getX() + homeScreen.sidebar.messageBox.getWidth() / 2.0F - measureText(homeScreen.sidebar.messageFont, textSeat0).x / 2.0F;
                    float y2 = homeScreen.sidebar.pointBubble.getY() + homeScreen.sidebar.pointBubble.getHeight() / 2.0F + homeScreen.sidebar.scaleY(17.0F);
                    drawText(homeScreen.sidebar.pointFont, batch, textSeat0, x2, y2);
                }
                if (seatBetShown[0]) {
                    drawSprite(homeScreen.sidebar.betBubble, batch);
                    float x1 = homeScreen.sidebar.betBubble.getX() + homeScreen.sidebar.betBubble.getWidth() / 2.0F - measureText(assets.labelFont, labels[0]).x / 2.0F;
                    float y1 = homeScreen.sidebar.betBubble.getY() + homeScreen.sidebar.betBubble.getHeight() - measureText(assets.labelFont, labels[0]).y / 2.0F - homeScreen.sidebar.scaleY(3.0F);
                    drawText(assets.labelFont, batch, labels[0], x1, y1);
                    drawText(assets.labelFont, batch, "" + roundValues[0], homeScreen.sidebar.betBubble.getX() + homeScreen.sidebar.betBubble.getWidth() / 2.0F - measureText(assets.labelFont, "" + roundValues[0]).x / 2.0F, y1 - homeScreen.sidebar.scaleY(25.0F));
                }
                if (seatCountShown[0]) {
                    drawSprite(homeScreen.sidebar.countBadge, batch);
                    drawSeat0Count();
                }
                if (seatBankerOn[0]) {
                    drawSprite(homeScreen.sidebar.bankerBadge, batch);
                    float x1 = homeScreen.sidebar.bankerBadge.getX() + homeScreen.sidebar.bankerBadge.getWidth();
                    float y1 = homeScreen.sidebar.bankerBadge.getY() + measureText(homeScreen.sidebar.bankerFont, bankerLabel).y + homeScreen.sidebar.scaleY(10.0F);
                    drawText(homeScreen.sidebar.bankerFont, batch, bankerLabel, x1, y1);
                }
                String name = firstWord(AppConfig.adLoader.getState().getPlayers().getJSONObject(0).getJSONObject(JsonKeys.PLAYER).getString(JsonKeys.NAME));
                float nameX = homeScreen.sidebar.namePlate.getX() + homeScreen.sidebar.namePlate.getWidth() / 2.0F - homeScreen.sidebar.scaleX(10.0F);
                float nameY = homeScreen.sidebar.namePlate.getY() + homeScreen.footer.namePlate.getHeight() / 2.0F + measureText(homeScreen.sidebar.nameFont, name).y * 1.4F;
                drawText(homeScreen.sidebar.nameFont, batch, name, nameX, nameY);
                if (seatBusyA[0] || seatBusyB[0]) {
                    homeScreen.sidebar.highlightRing.rotate(-3.0F);
                    drawSprite(homeScreen.sidebar.highlightRing, batch);
                }
            } else {
                Gdx.gl.glEnable(GL20.GL_BLEND);
                Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                drawSprite(homeScreen.sidebar.emptySeat, batch);
                Gdx.gl.glDisable(GL20.GL_BLEND);
            }
        } catch (Exception ex) {
        }
    }

    private void drawSeat0Count() {
        float x2 = homeScreen.sidebar.countBadge.getX() + homeScreen.sidebar.countBadge.getWidth() - homeScreen.sidebar.scaleX(13.0F);
        float y2 = homeScreen.sidebar.countBadge.getY() + homeScreen.sidebar.namePlate.getHeight() / 2.0F - homeScreen.sidebar.scaleY(30.0F);
        drawText(homeScreen.sidebar.countFont, batch, "" + countA, x2, y2);
    }

    /**
     * Draws the background and table overlay, plus the banker mark centred on the screen while
     * showBanker is set.
     */
    void drawBackdrop(SpriteBatch spriteBatch) {
        drawSprite(assets.background, spriteBatch);
        drawSprite(assets.tableOverlay, batch);
        if (showBanker) {
            TableAssets.bankerMark.setPosition(appConfig.scaleY / 2.0F - TableAssets.bankerMark.getWidth() / 2.0F, appConfig.scaleX / 2.0F - TableAssets.bankerMark.getHeight() / 2.0F);
            drawSprite(TableAssets.bankerMark, batch);
        }
    }

    /**
     * Draws a seat's busy spinner: a ring turning 2 degrees per frame and frames 0 to 12 of
     * spinnerFrames, advancing about every two frames. The frame counters are shared across seats,
     * like the glow's.
     */
    private void drawSeatSpinner(int x) {
        if (seatBusyA[x] || seatBusyB[x]) {
            if (spinnerFrame + 1 > 13) {
                spinnerFrame = 0;
            }
            if (x == 0) {
                homeScreen.sidebar.spinnerRing.rotate(2.0F);
                drawSprite(homeScreen.sidebar.spinnerRing, batch);
                drawSprite(homeScreen.sidebar.spinnerFrames[spinnerFrame], batch);
            }
            if (x == 1) {
                homeScreen.footer.spinnerRing.rotate(2.0F);
                drawSprite(homeScreen.footer.spinnerRing, batch);
                drawSprite(homeScreen.footer.spinnerFrames[spinnerFrame], batch);
            }
            if (x == 2) {
                homeScreen.layout.spinnerRing.rotate(2.0F);
                drawSprite(homeScreen.layout.spinnerRing, batch);
                drawSprite(homeScreen.layout.spinnerFrames[spinnerFrame], batch);
            }
            if (x == 3) {
                homeScreen.dialog.spinnerRing.rotate(2.0F);
                drawSprite(homeScreen.dialog.spinnerRing, batch);
                drawSprite(homeScreen.dialog.spinnerFrames[spinnerFrame], batch);
            }
            if (spinnerTicks >= 2) {
                spinnerFrame++;
                spinnerTicks = 0;
            }
            spinnerTicks++;
        }
    }

    @Override
    public void resume() {
        try {
            refreshPlayers();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public void drawText(BitmapFont font, SpriteBatch batch, String text, float x, float y) {
        try {
            font.draw(batch, text, x, y);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resets seatOrder to identity and uses the rooms array as the players array. It then records
     * ownTableId from the room whose player id matches the stored user id. If the state is ready,
     * it rotates the seats around the local player, and finally refreshes homeScreen. Every
     * exception is printed instead of thrown.
     */
    private void refreshPlayers() throws JSONException {
        try {
            seatOrder = new int[4];
            for (int i = 0; i < seatOrder.length; i++) {
                seatOrder[i] = i;
            }
            AppConfig.adLoader.getState().setPlayers(AppConfig.adLoader.getState().getRooms());
            for (int i = 0; i < AppConfig.adLoader.getState().getRooms().length(); i++) {
                if (AppConfig.adLoader.getState().getRooms().getJSONObject(i).length() != 0) {
                    if (AppConfig.adLoader.getState().getRooms().getJSONObject(i).has(JsonKeys.PLAYER)) {
                        if (AppConfig.adLoader.getState().getRooms().getJSONObject(i).getJSONObject(JsonKeys.PLAYER).get(JsonKeys.USER_ID)
                                .equals(PreferenceManager.getUserId())) {
                            ownTableId = AppConfig.adLoader.getState().getRooms().getJSONObject(i).getInt(JsonKeys.SEAT);
                        }
                    }
                }
            }

            if (AppConfig.adLoader.getState().isReady()) {
                int tableSize = AppConfig.adLoader.getState().getTableSize();
                reorderSeats(tableSize, AppConfig.adLoader.getState().getRooms());
            }

            homeScreen.refresh();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Rotates the seats so that the local player is drawn at the same place on every device.
    private void reorderSeats(int myTable, JSONArray allTables) throws JSONException {
        // With a table size of 4 this is 1, the position the local player's entry is moved to.
        int ownSeat = myTable / 3;
        // tempTables receives the rooms in display order; without a local player the rooms are
        // used unchanged.
        JSONArray tempTables = new JSONArray();
        boolean playersFound = false;
        int index = 0;
        for (int i = 0; i < allTables.length(); i++) {
            if (allTables.getJSONObject(i).length() > 0
                    && allTables.getJSONObject(i).getJSONObject(JsonKeys.PLAYER).get(JsonKeys.USER_ID).equals(PreferenceManager.getUserId())) {
                playersFound = true;
                index = allTables.getJSONObject(i).getInt(JsonKeys.SEAT);
                break;
            }
        }
        if (playersFound) {
            // Example with 4 seats and the local player in room 3: index becomes 2, j 0 to 3 read
            // rooms 2, 3, 0 and 1, and seatOrder becomes {2, 3, 0, 1}, so room 3 is shown at
            // position 1.
            index = index - ownSeat;
            for (int j = 0; j < myTable; j++) {
                int newIndex = j + index;
                // A negative start, as when the local player is in room 0 (index -1), wraps to the
                // end: j 0 reads room 3. myTable must not exceed 4, the length of seatOrder.
                if (newIndex < 0) {
                    newIndex = newIndex + myTable;
                } else if (newIndex >= myTable) {
                    newIndex = newIndex - myTable + 0;
                }
                seatOrder[newIndex] = j;
                tempTables.put(allTables.get(newIndex));
            }
            AppConfig.adLoader.getState().setPlayers(tempTables);
        } else {
            AppConfig.adLoader.getState().setPlayers(allTables);
        }
    }

    /**
     * Grows the stick banner to 40% by 20% of the screen along chipAnimation, then holds it until
     * cleared.
     */
    private void drawStick() {
        if (chipFrame >= chipAnimation.frameCount) {
            if (clearPending) {
                clearPending = false;
                clearFlagsLater();
            }
            assets.stickBanner.setSize(appConfig.scaleY * 0.4F, appConfig.scaleX * 0.2F);
            drawSprite(assets.stickBanner, batch);
        } else {
            assets.stickBanner.setPosition(chipAnimation.xPoints[chipFrame], chipAnimation.yPoints[chipFrame]);
            assets.stickBanner.setSize(appConfig.scaleY * 0.4F / chipAnimation.frameCount * chipFrame, appConfig.scaleX * 0.2F / chipAnimation.frameCount * chipFrame);
            drawSprite(assets.stickBanner, batch);
            chipFrame++;
        }
    }

    /**
     * Grows the push banner to 40% by 40% of the screen along chipAnimation, then holds it until
     * cleared.
     */
    private void drawPush() {
        if (chipFrame >= chipAnimation.frameCount) {
            if (clearPending) {
                clearPending = false;
                clearFlagsLater();
            }
            assets.pushBanner.setSize(appConfig.scaleY * 0.4F, appConfig.scaleX * 0.4F);
            drawSprite(assets.pushBanner, batch);
        } else {
            assets.pushBanner.setPosition(chipAnimation.xPoints[chipFrame], chipAnimation.yPoints[chipFrame]);
            assets.pushBanner.setSize(appConfig.scaleY * 0.4F / chipAnimation.frameCount * chipFrame, appConfig.scaleX * 0.4F / chipAnimation.frameCount * chipFrame);
            drawSprite(assets.pushBanner, batch);
            chipFrame++;
        }
    }

    /**
     * Grows the autolose banner to 70% by 40% of the screen; drawn only while bannerReady is set.
     */
    private void drawAutolose() {
        if (chipFrame >= chipAnimation.frameCount) {
            if (clearPending) {
                clearPending = false;
                clearFlagsLater();
            }
            assets.autoloseBanner.setSize(appConfig.scaleY * 0.7F, appConfig.scaleX * 0.4F);
            drawSprite(assets.autoloseBanner, batch);
        } else {
            assets.autoloseBanner.setPosition(chipAnimation.xPoints[chipFrame], chipAnimation.yPoints[chipFrame]);
            assets.autoloseBanner.setSize(appConfig.scaleY * 0.7F / chipAnimation.frameCount * chipFrame, appConfig.scaleX * 0.4F / chipAnimation.frameCount * chipFrame);
            drawSprite(assets.autoloseBanner, batch);
            chipFrame++;
        }
    }

    /**
     * Grows the autowin banner to 60% by 40% of the screen; drawn only while bannerReady is set.
     */
    private void drawAutowin() {
        if (chipFrame >= chipAnimation.frameCount) {
            if (clearPending) {
                clearPending = false;
                clearFlagsLater();
            }
            assets.autowinBanner.setSize(appConfig.scaleY * 0.6F, appConfig.scaleX * 0.4F);
            drawSprite(assets.autowinBanner, batch);
        } else {
            assets.autowinBanner.setPosition(chipAnimation.xPoints[chipFrame], chipAnimation.yPoints[chipFrame]);
            assets.autowinBanner.setSize(appConfig.scaleY * 0.6F / chipAnimation.frameCount * chipFrame, appConfig.scaleX * 0.4F / chipAnimation.frameCount * chipFrame);
            drawSprite(assets.autowinBanner, batch);
            chipFrame++;
        }
    }

    /**
     * Flies the banker mark along chipAnimation, centred on each point. For the first five frames
     * its size comes from the current width less 40 scaled units per frame index, and its height
     * from the footer banker badge; after that it is a fixed 150 by 140 scaled. On landing, the
     * first landing sends 8024 and clears seat 3's point. Every seat's banker badge and label are
     * then set from seatDeposited.
     */
    private void animateBankerMark() {
        if (chipFrame >= chipAnimation.frameCount) {
            bankerAnimating = false;
            chipFrame = 0;
            bankerTicks = 0;
            finishedSteps++;
            if (finishedSteps == 1) {
                sendMessageWhat(8024);
                seatPointShown[3] = false;
                textSeat3 = "";
            }
            if (finishedSteps == 2) {
                seatBankerOn[2] = true;
            }
            for (int i = 0; i < seatDeposited.length; i++) {
                if (seatDeposited[i]) {
                    seatBankerOn[i] = true;
                    labels[i] = "I Deposited";
                } else {
                    seatBankerOn[i] = false;
                    labels[i] = "I Bet";
                }
            }
        } else {
            bankerTicks++;
            if (bankerTicks > 5) {
                TableAssets.bankerMark.setSize(assets.scaleX(150.0F), assets.scaleY(140.0F));
            } else {
                TableAssets.bankerMark.setSize(TableAssets.bankerMark.getWidth() - assets.scaleX(40.0F) * chipFrame, homeScreen.footer.bankerBadge.getHeight() - assets.scaleY(40.0F) * chipFrame);
            }
            TableAssets.bankerMark.setPosition(chipAnimation.xPoints[chipFrame] - TableAssets.bankerMark.getWidth() / 2.0F, chipAnimation.yPoints[chipFrame] - TableAssets.bankerMark.getHeight() / 2.0F);
            drawSprite(TableAssets.bankerMark, batch);
            chipFrame++;
        }
    }

    /**
     * Runs the bet round on a fixed timeline. Seat 2's timer starts now. At 5 s seat 2 bets 800
     * and seat 3's timer starts. At 7 s seat 3 bets 400. At 10 s seat 1's timer starts and 8038
     * goes to the activity.
     */
    public void startTutorialSequence() {
        currentAction = JsonKeys.TURN_BET;
        clearTurnTimers();
        arcAngle = 360.0F;
        actionStartTime = System.currentTimeMillis();
        seatTimerOn[2] = true;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clearTurnTimers();
                setCount(2, "2", 800);
                clearHighlights();
                arcAngle = 360.0F;
                actionStartTime = System.currentTimeMillis();
                seatTimerOn[3] = true;
            }
        }, 5000L);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clearTurnTimers();
                setCount(3, "2", 400);
                clearHighlights();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearTurnTimers();
                        arcAngle = 360.0F;
                        actionStartTime = System.currentTimeMillis();
                        seatTimerOn[1] = true;
                        sendMessageWhat(8038);
                    }
                }, 3000L);
            }
        }, 7000L);
    }

    /**
     * Sends a message with only what set to the tutorial activity's uiHandler.
     */
    private void sendMessageWhat(int what) {
        Message msg = new Message();
        msg.what = what;
        tutorialActivity.uiHandler.sendMessage(msg);
    }

    /**
     * Grows the tie banner to 20% by 20% of the screen along chipAnimation; it ignores
     * bannerReady.
     */
    private void drawTie() {
        if (chipFrame >= chipAnimation.frameCount) {
            if (clearPending) {
                clearPending = false;
                clearFlagsLater();
            }
            assets.tieBanner.setSize(appConfig.scaleY * 0.2F, appConfig.scaleX * 0.2F);
            drawSprite(assets.tieBanner, batch);
        } else {
            assets.tieBanner.setPosition(chipAnimation.xPoints[chipFrame], chipAnimation.yPoints[chipFrame]);
            assets.tieBanner.setSize(appConfig.scaleY * 0.2F / chipAnimation.frameCount * chipFrame, appConfig.scaleX * 0.2F / chipAnimation.frameCount * chipFrame);
            drawSprite(assets.tieBanner, batch);
            chipFrame++;
        }
    }

    /**
     * Grows the reroll banner to 50% by 24% of the screen; drawn only while bannerReady is set,
     * which drawBetAnimation also sets when it finishes.
     */
    private void drawReroll() {
        if (chipFrame >= chipAnimation.frameCount) {
            if (clearPending) {
                clearPending = false;
                clearFlagsLater();
            }
            assets.rerollBanner.setSize(appConfig.scaleY * 0.5F, appConfig.scaleX * 0.24F);
            drawSprite(assets.rerollBanner, batch);
        } else {
            assets.rerollBanner.setPosition(chipAnimation.xPoints[chipFrame], chipAnimation.yPoints[chipFrame]);
            assets.rerollBanner.setSize(appConfig.scaleY * 0.5F / chipAnimation.frameCount * chipFrame, appConfig.scaleX * 0.24F / chipAnimation.frameCount * chipFrame);
            drawSprite(assets.rerollBanner, batch);
            chipFrame++;
        }
    }

    // Hides every result banner 1.5 seconds after the last one finished flying in.
    private void clearFlagsLater() {
        final int call = ++clearTicks;
        // Each call makes its own Timer thread, and the TimerTask cancels it on its single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // clearTicks is shared by every pending timer and counts each call. Only the run
                // of the last call clears the flags.
                if (clearTicks == call) {
                    showReroll = false;
                    showTie = false;
                    showAutowin = false;
                    showAutolose = false;
                    showPush = false;
                    showStick = false;
                    showAutowin = false;
                    showTie = false;
                    showSkip = false;
                    bannerReady = false;
                    showTriple = false;
                    showTimeout = false;
                }
            }
        }, 1500L);
    }

    /**
     * Draws a sprite into the given batch, printing and ignoring any exception so one bad sprite
     * does not stop the frame.
     */
    void drawSprite(Sprite sprite, SpriteBatch batch) {
        try {
            sprite.draw(batch);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Draws the shrinking countdown arc around every seat whose turn timer is running.
    private void drawTurnTimerArcs() {
        // Only one sweep exists, so every running arc shows the same angle.
        for (int x = 0; x < seatTimerOn.length; x++) {
            if (seatTimerOn[x]) {
                // At most one step per 100 ms. TURN_POINT shrinks by 2.6 degrees, about 138 steps
                // or at least 13.8 s, and the bet, roll, "LL" and "MM" actions by 1.3, about 277
                // steps or 27.7 s. Other actions never shrink the arc. lastTick is shared, so only
                // the first timed seat steps in a given frame.
                if (SystemClock.elapsedRealtime() - lastTick > 100L) {
                    if (currentAction.equals(JsonKeys.TURN_POINT)) {
                        arcAngle = arcAngle - 2.6F;
                    }
                    if (currentAction.equals(JsonKeys.TURN_BET) || currentAction.equals(JsonKeys.TURN_ROLL) || currentAction.equals("LL") || currentAction.equals("MM")) {
                        arcAngle = arcAngle - 1.3F;
                    }
                    // At zero the sweep resets to 360 and this seat's timer stops; returning skips
                    // drawing every later seat for this frame.
                    if (arcAngle <= 0.0F) {
                        arcAngle = 360.0F;
                        seatTimerOn[x] = false;
                        if (x == 1) {
                            seatTimerOn[x] = false;
                        }
                        return;
                    }
                    lastTick = SystemClock.elapsedRealtime();
                }

                Gdx.gl.glEnable(GL20.GL_BLEND);
                Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                try {
                    shapeRenderer.setProjectionMatrix(camera.combined);
                    if (shapeRenderer.isDrawing()) {
                        shapeRenderer.end();
                    }
                    shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                    shapeRenderer.setColor(new Color(1.0F, 0.9411765F, 0.0F, 0.4F));
                    // Translucent yellow wedge starting at 90 degrees (the top) with radius 1.2
                    // times slotRadius; slotRadius 40 gives 48.
                    shapeRenderer.arc(slotCenterX[x], slotCenterY[x], slotRadius[x] * 1.2F, 90.0F, arcAngle);
                    if (!shapeRenderer.isDrawing()) {
                        shapeRenderer.begin();
                    }
                    shapeRenderer.end();
                    if (shapeRenderer.isDrawing()) {
                        shapeRenderer.end();
                    }
                    shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
                    shapeRenderer.setColor(new Color(1.0F, 0.9411765F, 0.0F, 1.0F));
                    // Three circles 1 unit apart around the wedge's radius make a 3-pixel outline;
                    // slotRadius 40 gives radii 47, 48 and 49.
                    shapeRenderer.circle(slotCenterX[x], slotCenterY[x], slotRadius[x] + slotRadius[x] * 0.2F - 1.0F);
                    shapeRenderer.circle(slotCenterX[x], slotCenterY[x], slotRadius[x] + slotRadius[x] * 0.2F);
                    shapeRenderer.circle(slotCenterX[x], slotCenterY[x], slotRadius[x] + slotRadius[x] * 0.2F + 1.0F);
                    if (!shapeRenderer.isDrawing()) {
                        shapeRenderer.begin();
                    }
                    shapeRenderer.end();
                    Gdx.gl.glDisable(GL20.GL_BLEND);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyDown(int keyCode) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean keyUp(int keyCode) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public void pause() {
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public void dispose() {
    }
}
