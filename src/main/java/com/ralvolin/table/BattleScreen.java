/*
 * Runs a four-seat dice table on libGDX: create() builds the camera, batch, assets and the
 * HomeScreen layout, render() redraws the table every frame, and a Handler built in the
 * constructor turns numbered table messages into state changes. Handlers such as
 * handleTurnMessage, handleResult, parseRoundResult and parseTableUpdate write per-slot arrays and
 * counters and start BezierPath animations; drawAll then tests those flags every frame and steps
 * each animation one point per call. Server seat numbers reach screen slots through seatOrder,
 * which refreshSeats and rotateSeats build, so the seat handlers need refreshSeats to have run
 * first. Several arrays are shared under two field names, joined in the constructor.
 */
package com.ralvolin.table;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;
import com.app.gift.BezierPath;
import com.app.gift.HomeScreen;
import com.daltalin.ralvolin.PlayScreen;
import com.daltalin.ralvolin.TableTimer;

import java.text.DecimalFormat;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import utils.ActionCodes;
import utils.AppConfig;
import utils.Callback;
import utils.DebugLog;
import utils.EmitManager;
import utils.FloatPoint;
import utils.JsonHelper;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.PreferenceManager;
import utils.Settings;
import utils.TableAssets;

/**
 * Main game screen: builds the table, handles the server messages and drives the seat animations.
 * Seat positions: 0 right, 1 self, 2 left, 3 top.
 */
public class BattleScreen implements ApplicationListener, InputProcessor {
    public final int seatCount;
    /**
     * Screen-slot values that case 8006 compares against seatOrder entries to pick which winner
     * flag to raise; slot 0 is compared there as a plain literal.
     */
    public final int SEAT_1 = 1;
    public final int SEAT_2 = 2;
    public final int SEAT_3 = 3;
    /**
     * A server seat index, not a screen slot: resetTable sets it from the message's USER_ID and
     * applyGameState from DEPOSIT_SEAT. Handlers compare incoming seat indices with it to tell the
     * local seat's messages apart, and map it through seatOrder to reach the local slot's pot.
     */
    public int currentSeat;
    /**
     * Maps a server seat index to a screen slot (0 right, 1 self, 2 left, 3 top). refreshSeats
     * resets it to identity and rotateSeats rewrites it so the local player lands in slot 1; it
     * stays null until refreshSeats first runs.
     */
    public int[] seatOrder;
    /**
     * Server seat of the last handleResult message; applyPoints uses it directly as an index into
     * betPlaced and actionDone when animState is 6.
     */
    public int currentIndex;
    /**
     * Boxed balances, drawn after 'TC :' and on the balance-chip flights. Their numbers do not
     * follow the slots: drawSeatZero shows balance2, drawSeatOne balance3, drawSeat2 balance1 and
     * drawSeat3 balance0. They start at 0L in the constructor so longValue() can be called before
     * any balance arrives.
     */
    Long balance0;
    Long balance1;
    Long balance2;
    Long balance3;
    /**
     * One TableAssets for the whole screen; create() and reloadTable() both hand this same
     * instance to every HomeScreen they build.
     */
    public TableAssets assets;
    /**
     * The four seat panels: drawSeatZero draws sidebar, drawSeatOne footer, drawSeat2
     * layout.layout and drawSeat3 dialog, which makes them slots 0 to 3. Null until create() runs
     * and replaced whole by reloadTable().
     */
    public HomeScreen layout;
    // BattleScreen's other name for layout (the same HomeScreen).
    public HomeScreen panels;
    /**
     * Receives table messages by their what code. The constructor creates it through
     * initHandler(), and the banner drawers playIntroA to playIntroC call initHandler() again,
     * each call storing a new Handler here.
     */
    public Handler handler;
    /**
     * Draws the turn-timer arcs and rings in updateArcTimers(), which render() calls after it has
     * closed the SpriteBatch pass.
     */
    ShapeRenderer renderer;
    /**
     * Millisecond timestamp for the timing logs written by create() and by the first render().
     */
    long startTime;
    /**
     * Raised by create() and lowered by the first render(), which uses it to run its one-time
     * start-up step.
     */
    boolean gameStarted;
    /**
     * Per-slot turn-timer switch: applyInitialState and applyGameState raise one slot,
     * updateArcTimers draws its arc and lowers it when the sweep runs out, and animateSeat and
     * drawZoneOverlay draw the turn highlight and the dark overlay while it is set.
     */
    public boolean[] activeFlags;
    /**
     * Per-slot dealer mark; each seat drawer shows the dealer tag and dealerName while this and
     * messageEnabled are both true. animateDeposit and applyGameState set it from depositFlags.
     */
    public boolean[] active;
    /**
     * Per-slot flag that the slot has a pot on show. Slots 1 to 3 draw the pot while this is set
     * and the slot's bet is above zero; slot 0 tests only this flag.
     */
    public boolean[] betPlaced;
    /**
     * Amounts carried by the three roundAnims flights (count0 by roundAnims[0], count1 by [1],
     * count2 by [2]); spawnTiles sets them and playRoundFirst to playRoundThird draw them and then
     * hand them to applyPoints.
     */
    public int count0;
    public int count1;
    public int count2;
    /**
     * Amount drawn on the countAnims[0] flight toward slot 1; set by spawnTiles turn 3 and shown
     * by playCountdown.
     */
    public int bonusPoints;
    public int retryCount;
    /**
     * Running sum of the winc values that handleResult reads from the winners list when the local
     * seat wins a round.
     */
    public int roundPhase = 0;
    /**
     * Per-slot result highlight: handleResult raises it for the acting slot (or lowers it in
     * autoPlay mode while sentCount equals ackCount), resetRound lowers all four, and the seat
     * drawers show the spinner and turning ring while it is set.
     */
    public boolean[] activeFlags2;
    /**
     * Per-slot winnings flag from handleRoundResult, also reached as iconsHidden; it lights the
     * same spinner and ring as activeFlags2 and is lowered for all slots by applyInitialState.
     */
    public boolean readyFlags[] = new boolean[]{false, false, false, false};
    public boolean[] seatPaid;

    /**
     * Per-seat turn flags, cleared at the start of each round.
     */
    public boolean[] actionDone;
    public int selectedIndex = -1;
    public boolean paused = false;
    /**
     * Last SUCCESS value seen by parseTableUpdate; a message without that key keeps the previous
     * value, which starts as true and is set true again by resetRound.
     */
    public boolean active2;
    /**
     * Three dice flight paths: chipAnim0 feeds drawBetAnimation, chipAnim1 drawLeftScore and
     * chipAnim2 drawRightScore. layoutChips sets all three, startRound only chipAnim0.
     */
    public BezierPath chipAnim0;
    public BezierPath chipAnim1;
    public BezierPath chipAnim2;
    public BezierPath particlePositions;
    public BezierPath messageAnim;
    int particleIndex;
    /**
     * One path shared by every banner (showChipEffect) and by the dealer-mark flight
     * (createSeatLabel); all of them step along it with dealStep, so starting any one of them
     * redirects whichever other one is drawing.
     */
    public BezierPath chipAnim;
    public BezierPath cardView;
    public PlayScreen playScreen;
    /**
     * Per-slot flag for the bet bubble with its caption and chipCounts amount; setSeatBet raises
     * it and applyInitialState lowers all four.
     */
    public boolean[] betShown;
    public boolean seatSkipped[] = new boolean[]{false, false, false, false};
    /**
     * Per-slot deposit mark: createSeatLabel raises the dealer's slot and applyGameState the
     * deposit seat, and animateDeposit turns the marks into active plus the 'I Deposited' or 'I
     * Bet' caption once its flight ends.
     */
    public boolean[] depositFlags;
    /**
     * Per-slot flag for the small message bubble that shows playerIds text ('P' or 'S'); also
     * reached as messageFlags, and not drawn while that slot's panel shows 'Winner'.
     */
    public boolean[] badgeShown;
    /**
     * Per-slot flag that the slot has a rolled point to show; when drawBetAnimation lands the dice
     * it turns this into actionDone for betSeat.
     */
    public boolean[] amountShown;
    /**
     * Status icons per slot: iconOne, iconTwo and resultFlags (reached as iconThree), also named
     * seatMsgVisible, seatMsgVisible1 and seatMsgVisible2. resetPendingFlags, markSeatFlags and
     * setSeatSettled each leave exactly one of the three on for the slots they touch.
     */
    public boolean[] iconOne;
    public boolean[] iconTwo;
    /**
     * The settled icon flag; settledFlags, seatMsgVisible2 and iconThree all name this one array,
     * so a write through any of them shows through the others.
     */
    public boolean resultFlags[] = new boolean[]{false, false, false, false};
    /**
     * Per-slot flag for the upward indicator flight set by createIndicator; the matching
     * playFirstResult to playFourthResult lowers it and also zeroes that slot's bet and betPlaced
     * when the path ends.
     */
    public boolean[] arrowShown;
    /**
     * The one SpriteBatch every drawer uses; render() opens it around drawAll and closes it before
     * the ShapeRenderer pass.
     */
    public SpriteBatch batch;
    public OrthographicCamera camera;
    /**
     * Pot per screen slot (bet0 is slot 0 and so on), drawn by the seat drawers and changed by
     * setSeatBet, spawnTiles, applyPoints, the result drawers and resetRound.
     */
    public int bet0;
    public int bet1;
    public int bet2;
    public int bet3;
    /**
     * Point text per slot, named by the digit suffix, drawn in the slot's result or action bubble;
     * resetRound empties all four.
     */
    public String betText2;
    public String betText1;
    public String betText0;
    public String betText3;
    /**
     * Reused by measureText for every measurement; created in create(), so measureText cannot run
     * before that.
     */
    GlyphLayout glyphLayout;
    /**
     * Wall-clock milliseconds stamped by updateTime() when the screen resumes.
     */
    public long lastUpdateTime;
    public long roundStartTime = 0L;
    /**
     * Last action type per slot (lastAction is slot 0, lastAction1 slot 1, and so on). The seat
     * drawers compare it with RESULT_STATUS or ACTIVE_STATE before showing the point bubble;
     * parseBetAmounts sets all four to POINT.
     */
    String lastAction;
    String lastAction1;
    String lastAction2;
    String lastAction3;
    /**
     * Round type string: updateArcTimers picks the arc's sweep speed from it, applyInitialState
     * copies the message's type in, and restoreBetState sets 'bet'.
     */
    String actionState = "";
    /**
     * Three flight switches, one per roundAnims entry, reached in drawAll as turnFlags; spawnTiles
     * raises them and playRoundFirst to playRoundThird lower them.
     */
    boolean[] actionFlags;
    boolean hasMoved;
    public float screenWidth;
    public float screenHeight;
    /**
     * Gate for the dealer tag in every seat drawer; case 8001 sets it true.
     */
    public boolean messageEnabled;
    /**
     * Bet-bubble caption per slot ('I Bet' or 'I Deposited'), also reached as betLabels by
     * drawSeatZero and drawSeatOne.
     */
    String[] labels;
    /**
     * Text for each slot's message bubble: parseTableUpdate and applyGameState write 'P' or clear
     * it, setSeatSettled writes 'S', resetTable clears all four.
     */
    String[] playerIds;
    /**
     * Per-slot amount under the bet caption; parseTableUpdate fills it, and the end of each
     * roundAnims flight and resetTable replace the whole array with zeros.
     */
    public int[] chipCounts;
    public String currentBetLabel = "";
    /**
     * Caption drawn beside the dealer tag; createSeatLabel also measures it to place the end of
     * its flight just above the badge.
     */
    public String dealerName;
    public String lastDealerText;
    int dealerIndex;
    int touchX, touchY;
    /**
     * While true, drawTable draws bankerMark at the table centre. handleTurnMessage raises it
     * while it runs and lowers it at its end; case 1013 and the landing of roundAnims[0] lower it
     * too.
     */
    boolean isProcessing;
    /**
     * When true, the next resetRound clears every slot's bet, the local player's included, and
     * then lowers it. Raised by a turn cap, a deposit seat, a 4-5-6 result for the local seat, or
     * the local pot reaching zero in spawnTiles turn 4.
     */
    boolean capRequested;
    boolean resultShown;
    boolean isBetting = false, isRolling = false, isClosing = false;
    /**
     * Pulse switch for the bet and point bubbles: while true the drawers call updatePulse, which
     * turns it off once pulseCount reaches 20; applyInitialState turns it back on.
     */
    boolean isAutoPlay;
    public boolean isGameOver = false;
    /**
     * Gift flight path per destination slot, built by applyPathMessage and stepped by
     * stepFirstTrack to stepFourthTrack, with seatBets as the step counters and seatAllIn as the
     * on switches.
     */
    BezierPath[] seatsFour = new BezierPath[4];
    /**
     * The three chip flights of one transfer; the index is a flight number, not a slot, and
     * spawnTiles decides which two slots each one joins.
     */
    BezierPath[] roundAnims;
    /**
     * One flight from the centre to slot 1, started by spawnTiles turn 3 and played by
     * playCountdown.
     */
    BezierPath[] countAnims;
    /**
     * Per-slot upward flight of the pot amount, built by createIndicator and played by the result
     * drawers.
     */
    BezierPath[] indicators;
    int[] seatBets = new int[4];
    /**
     * Step counters for roundAnims[0], [1] and [2].
     */
    int[] roundFrames = new int[3];
    boolean[] seatAllIn = new boolean[4];
    /**
     * Counts scheduleFlagReset calls; volatile because each Timer thread reads it to tell whether
     * a newer call has come in since its own.
     */
    public volatile int rollCount = 0;
    public int winCount = 0;
    /**
     * Dice colour set: the first index into diceFaces, leftSprites, pointBadges, frameSprites and
     * diceFrames. Set from COLOR or DICE_COLOR and reset to 0 on a new round.
     */
    public int colorIndex;
    /**
     * Rising steps taken by updatePulse; isAutoPlay goes false once it reaches 20.
     */
    public int pulseCount = 0;
    public String betSummary = "";
    public String nameSummary = "";
    /**
     * AppConfig singleton: screen sizes (scaleY serves as the horizontal size and scaleX as the
     * vertical one throughout this class), sentCount and ackCount, the seat store and formatting
     * helpers.
     */
    AppConfig settings;
    Random random = new Random();
    /**
     * Remaining sweep of the turn-timer arc in degrees, 360 for a full turn. One value serves all
     * slots; updateArcTimers lowers it and applyGameState sets it to TURN_TIME times 12.
     */
    float angle;
    long lastTickTime = 0;

    /**
     * Time of the last arc tick from SystemClock.elapsedRealtime(); updateArcTimers lowers angle
     * only once more than 100 ms have passed since it.
     */
    long lastTickMillis = SystemClock.elapsedRealtime();
    /**
     * Per-panel winner flags from case 8006 (seatOneBusy for slot 1, leftWinner slot 2, midWinner
     * slot 3, rightWinner slot 0). While one is set its panel slides to the centre and shows a
     * pulsing 'Winner'; resetTable lowers all four.
     */
    boolean seatOneBusy;
    boolean leftWinner;
    boolean midWinner;
    boolean rightWinner;
    /**
     * Frame count for the 'Winner' pulse, cycling from 0 to 400; one counter serves all four
     * panels.
     */
    int blinkTimer;
    /**
     * Step counters for single flights: countFrame for countAnims[0], and fourthResultFrame,
     * thirdResultFrame and firstResultFrame for indicators[3], [2] and [0].
     */
    int countFrame;
    int fourthResultFrame;
    int thirdResultFrame;
    /**
     * Step counter for indicators[1] in playSecondResult.
     */
    int pendingBets;
    /**
     * Step counter for indicators[0] in playFirstResult.
     */
    int firstResultFrame;
    int messageFrame;
    int leftFrameCount;
    int pendingWins;
    /**
     * Die face shown while chipAnim0 flies (0 to 3) and the tick count that moves it on.
     */
    int cardSlot;
    int cardSubSlot;
    /**
     * Face index and tick counter for drawLeftScore's spinning die.
     */
    int leftSprite;
    int leftSpriteTick;
    /**
     * Face index (0 to 3) of drawRightScore's spinning die; layoutChips also resets it.
     */
    int pendingCards;
    /**
     * Tick counter that moves pendingCards on.
     */
    int pendingSeats;
    int pendingCalls = 0;
    /**
     * Frames the landed die has been held by drawBetAnimation; 100 or 200, depending on the
     * landing, ends the hold.
     */
    int animCounter;
    /**
     * Turn-highlight frame (0 to 8) and its tick counter, shared by all slots in animateSeat.
     */
    int animFrame;
    int animTicks;
    /**
     * Selects what a finished transfer does to the pots: spawnTiles turn 4 and applyPoints branch
     * on it. The values set in this class are 0, 1, 3, 5, 7 and 10, and the constructor starts it
     * at 5.
     */
    int animState;
    /**
     * Total of a transfer's amounts, set in spawnTiles and added to the local slot's pot by
     * applyPoints.
     */
    int pointsDelta;
    /**
     * Server seat whose turn comes next, from NEXT_SEAT in applyInitialState; drawBetAnimation
     * tests it with isLocalPlayerSeat when a landing ends.
     */
    int roundNumber;
    /**
     * Spinner frame (0 to 13) and its tick counter, shared by every slot in drawSeatAnimation.
     */
    int frameIndex;
    int frameTick;
    /**
     * Frames drawn so far by the current animateDeposit flight; the first five shrink the mark.
     */
    int depositFrame;
    int queueSize;
    JSONArray betHistory = new JSONArray();
    boolean bonusPending = false;
    boolean touchEnabled = true;
    /**
     * Direction and value of the pulse between 1.0 and 1.1; drawBetAnimation and updatePulse both
     * step the same pair.
     */
    boolean pulseUp;
    float pulseScale;
    int pulseFrame = 0;
    boolean zoomActive = false;
    float zoomLevel = 1f;
    float zoomStep = -0.02f;
    int zoomFrame = 0;
    int zoomTick = 0;
    public boolean isReadyToPlay = false;
    /**
     * Raised when the turn seat belongs to the local player; updateArcTimers lowers it when slot
     * 1's timer runs out, and resetRound lowers it.
     */
    boolean finished;
    int finishFrame = 0;
    /**
     * Direction of the turn-highlight bounce in animateSeat.
     */
    boolean animReverse = false;
    float lastBetAmount = -1f;
    long lastRoundTime = 0;
    float dealOffsetX = 0f;
    float dealOffsetY = 0f;
    /**
     * First die value, or the single DICE value from parseBetAmounts; drawBetAnimation draws face
     * chipCount + 2 and prints the value.
     */
    int chipCount;
    /**
     * Banner switches: showChipEffect type N raises animShownN, drawAll tests them, and
     * scheduleFlagReset lowers them together.
     */
    boolean animShown1;
    boolean animShown2;
    boolean animShown3;
    boolean animShown4;
    boolean animShown5;
    boolean animShown6;
    boolean animShown7;
    boolean animShown8;
    boolean animShown9;
    /**
     * Lets a banner drawer run its end step only once: showChipEffect raises it and the first
     * drawer that reaches its path end lowers it.
     */
    boolean animQueued;
    /**
     * Switches animateDeposit on; createSeatLabel raises it and the end of the flight lowers it.
     */
    boolean depositPhase;
    /**
     * ready runs drawBetAnimation and idle runs drawRightScore; each drawer lowers its own switch
     * when its hold ends.
     */
    boolean ready;
    boolean idle;
    boolean isAnimating = false;
    /**
     * Runs drawLeftScore; layoutChips raises it and drawLeftScore lowers it after its hold.
     */
    boolean animatingChips;
    /**
     * Chooses drawBetAnimation's landing: true (from startRound) holds one die at the centre for
     * 200 frames, false (from layoutChips) holds it at the slot's own spot for 100.
     */
    boolean animatingCards;
    boolean finishAvailable;
    boolean isCancelled;
    /**
     * Second condition for the reroll, autowin, autolose and triple banners in drawAll;
     * drawParticles lowers it.
     */
    boolean animatingTimer;
    boolean animatingDealer = false;
    /**
     * Mode from the constructor's isAutoPlay argument: it makes create() seat the table at once,
     * defers early 1012 messages, shows balances, dims empty seats and skips invites.
     */
    boolean autoPlay;
    public boolean hasActiveBet = false;
    /**
     * Payload of a 1012 message held while layout is still null in autoPlay mode; refreshSeats
     * applies it once the seats are mapped.
     */
    String pendingJson;
    /**
     * Centre of each slot's avatar, the start of the dice and banner flights and the centre of the
     * timer arc; set once in initTimerPositions.
     */
    float[] arcX;
    float[] arcY;
    float[] seatX = new float[4];
    float[] seatY = new float[4];
    /**
     * Timer arc radius per slot, 40% of the avatar width; updateArcTimers draws at 1.2 times it.
     */
    float[] arcRadius = new float[4];
    /**
     * Switches for the four balance-chip flights from createChipPaths: isShaking for slot 1,
     * isFlipping slot 0, isSeatMoving slot 2, isGlowing slot 3. While one runs, that slot hides
     * its 'TC :' text.
     */
    boolean isSeatMoving;
    boolean isFlipping;
    boolean isGlowing;
    boolean isShaking;
    /**
     * Step counters for chipPaths: drawIndex[0] steps chipPaths[0], drawIndex[1] steps
     * chipPaths[2], drawIndex[2] steps chipPaths[1] and drawIndex[3] steps chipPaths[3].
     */
    int[] drawIndex = new int[4];
    BezierPath[] chipPaths = new BezierPath[4];
    /**
     * Run on the UI thread by the first render() in autoPlay mode, before the loading dialog is
     * dismissed.
     */
    Callback loadingHelper;
    /**
     * tableId and tableConfig are what saveTableState sends on the first render() when autoPlay is
     * off.
     */
    String tableId;
    DecimalFormat moneyFormat;
    /**
     * Host activity, used to post work to the UI thread and to build each HomeScreen.
     */
    Activity activity;
    JSONObject tableConfig;

    /**
     * Stores the table context and sets up the message handler.
     */
    public BattleScreen(Activity activity, JSONObject json, String tableId, PlayScreen playScreen, boolean isAutoPlay, Callback callback) {
        // The four balances start at 0L so the 'TC :' drawers can call longValue() before any
        // balance arrives.
        balance0 = 0L;
        balance1 = 0L;
        balance2 = 0L;
        balance3 = 0L;
        // Per-slot arrays all have four entries, one per screen slot; iconOne starts true below so
        // every slot shows its first status icon.
        active = new boolean[]{false, false, false, false};
        betPlaced = new boolean[]{false, false, false, false};
        actionDone = new boolean[]{false, false, false, false};
        betShown = new boolean[]{false, false, false, false};
        badgeShown = new boolean[]{false, false, false, false};
        betText2 = "";
        betText1 = "";
        betText0 = "";
        betText3 = "";
        chipCounts = new int[4];
        dealerName = "Banker";
        lastDealerText = "";
        settings = AppConfig.getInstance();
        // A full 360-degree timer sweep, and animState 5 until a message changes it.
        angle = 360;
        animState = 5;
        // The final count fields are fixed at zero here.
        seatCount = 0;
        maxPlayers = 0;
        maxSeats = 0;
        seatLimit = 0;
        turnLimit = 0;
        activeFlags = new boolean[]{false, false, false, false};
        activeFlags2 = new boolean[]{false, false, false, false};
        seatPaid = new boolean[]{false, false, false, false};
        active2 = true;
        depositFlags = new boolean[]{false, false, false, false};
        amountShown = new boolean[]{false, false, false, false};
        iconOne = new boolean[]{true, true, true, true};
        iconTwo = new boolean[]{false, false, false, false};
        arrowShown = new boolean[]{false, false, false, false};
        // Three entries, one per roundAnims flight.
        actionFlags = new boolean[3];
        messageEnabled = true;
        labels = new String[4];
        playerIds = new String[4];
        // The pulse switch starts on; the constructor's isAutoPlay argument goes to autoPlay
        // further down.
        this.isAutoPlay = true;
        roundAnims = new BezierPath[3];
        countAnims = new BezierPath[1];
        indicators = new BezierPath[4];
        pulseScale = 1f;
        arcX = new float[4];
        arcY = new float[4];
        // The parts' names for the same arrays.
        settledFlags = resultFlags;
        turnFlags = actionFlags;
        iconsHidden = readyFlags;
        messageFlags = badgeShown;
        seatMsgVisible = iconOne;
        seatMsgVisible1 = iconTwo;
        seatMsgVisible2 = resultFlags;
        iconThree = resultFlags;
        betLabels = labels;
        this.activity = activity;
        this.playScreen = playScreen;
        // The handler is created here, before create() builds the layout, so table messages can arrive
        // while layout is still null. Handler(Callback) binds to the constructing thread's Looper,
        // so that thread must have one.
        initHandler();
        this.tableConfig = json;
        this.tableId = tableId;
        this.autoPlay = isAutoPlay;
        this.loadingHelper = callback;
        moneyFormat = new DecimalFormat("#,###,###");
    }

    /**
     * Engine start-up: camera, input, renderers, assets and the table layout.
     */
    @Override
    public void create() {

        DebugLog.log("_USER_POSITION : calling rotateUserPosition()");

        // Tells the first render() to run its one-time start-up step.
        gameStarted = true;
        isReadyToPlay = true;
        glyphLayout = new GlyphLayout();
        startTime = System.currentTimeMillis();
        DebugLog.log("_USER_POSITION : setting camera");

        // Camera sized to the screen with its origin at the bottom-left; touchUp unprojects taps
        // through it and updateArcTimers draws with its combined matrix.
        camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        DebugLog.log("_USER_POSITION : setting input proccesor");
        // From here on, taps reach touchUp on this object.
        Gdx.input.setInputProcessor(BattleScreen.this);

        batch = new SpriteBatch();
        renderer = new ShapeRenderer();

        // Screen size in pixels; positions elsewhere are taken from settings.scaleY and
        // settings.scaleX instead.
        screenHeight = Gdx.graphics.getHeight();
        screenWidth = Gdx.graphics.getWidth();
        DebugLog.log("Height Width : " + screenHeight + "  " + screenWidth);


        DebugLog.log("_USER_POSITION : setting time var");
        DebugLog.log("Time Taken : " + (System.currentTimeMillis() - startTime) / 1000);
        startTime = System.currentTimeMillis();

        try {
            // Assets are loaded only once and then reused when create() runs again. A failed load is
            // logged and start-up continues.
            if (assets == null) {
                assets = new TableAssets();
                assets.loadAssets();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        DebugLog.log("_USER_POSITION : spriteManager created");
        try {
            // A fresh HomeScreen on every create(); panels names the same object.
            layout = new HomeScreen(activity, assets);
            panels = layout;
            // In autoPlay mode the seats are mapped and the layout refreshed at once, which also
            // applies any 1012 payload held in pendingJson.
            if (autoPlay) {
                DebugLog.log("SET VIEW c.json data:::::::" + AppConfig.dataUpdate.getInstance());
                refreshSeats();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        DebugLog.log("_USER_POSITION : player object created");
        DebugLog.log("Time Taken : " + (System.currentTimeMillis() - startTime) / 1000);
        startTime = System.currentTimeMillis();
        DebugLog.log("_USER_POSITION : initTimerPostions() called");
        // Needs the layout built above: it reads every panel's avatar to fix the arc centres and
        // radii that flights and timers use afterwards.
        initTimerPositions();

        DebugLog.log("_USER_POSITION : finished");
    }

    /**
     * Clears the turn flags and switches to the bet state when the table is in a betting phase.
     */
    public void restoreBetState() {
        try {
            // Stops every turn timer before the state is checked.
            clearFlags();

            // Either of the two bet-state values sets the round type to 'bet'; any other state
            // leaves actionState as it was, and a missing state key throws and is only logged.
            if (settings.dataUpdate.getInstance().getState().getString(JsonKeys.GAME_STATE).equals(JsonKeys.BET_STATE) ||
                    settings.dataUpdate.getInstance().getState().getString(JsonKeys.GAME_STATE).equals(JsonKeys.BET_STATE_ALT)) {
                actionState = "bet";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRoundActive(boolean active) {
        resetRound(active);
    }

    /**
     * Clears the per-round seat flags, the other seats' bets and the bet texts.
     * The current user's bet is kept unless a cap was requested.
     */
    public void resetRound(boolean syncBalance) {
        // Asks the JVM for a collection before the round state is rebuilt.
        System.gc();
        finished = false;
        hasActiveBet = false;
        active2 = true;
        paused = false;
        isCancelled = false;
        // Reset active/action flags
        for (int step = 0; step < activeFlags.length; step++) {
            activeFlags[step] = false;
            actionDone[step] = false;
            // step is a server seat here: seatOrder[step] finds the slot whose bet is kept or
            // cleared. Example: currentSeat 2 and seatOrder {2,3,0,1}; step 2 keeps slot 0's bet
            // and marks betPlaced[0], while steps 0, 1 and 3 zero bet2, bet3 and bet1.
            if (!capRequested) {
                // keep the current user's bet
                if (step == currentSeat) {
                    betPlaced[seatOrder[step]] = true;
                } else {
                    // Reset player bet
                    if (seatOrder[step] == 0)
                        bet0 = 0;
                    if (seatOrder[step] == 1)
                        bet1 = 0;
                    if (seatOrder[step] == 2)
                        bet2 = 0;
                    if (seatOrder[step] == 3)
                        bet3 = 0;
                    betPlaced[seatOrder[step]] = false;
                }
            } else {
                // Reset player bet
                betPlaced[seatOrder[step]] = false;
            }
            // Reset badge/animation visibility flags
            badgeShown[step] = false;
            amountShown[step] = false;
            iconOne[step] = true;
            resultFlags[step] = false;
            iconTwo[step] = false;
        }

        // The cap covers one reset only.
        if (capRequested) {
            capRequested = false;
        }
        DebugLog.log("====>R:" + bet0 + " M:" + bet1 + " L:" + bet2 + " T:" + bet3);
        // Reset active seat flags
        for (int idx = 0; idx < activeFlags2.length; idx++) {
            activeFlags2[idx] = false;
        }

        // Reset result display
        if (resultShown)
            resultShown = false;

        // Clear bet texts and history
        betText2 = "";
        betText1 = "";
        betText0 = "";
        betText3 = "";
        // Full timer sweep and an empty history for the next round.
        angle = 360;
        betHistory = new JSONArray();
        capRequested = false;
    }

    public void reloadTable() {

        // A new panel set, so panels slid by a winner animation are back at their places; arcX,
        // arcY and arcRadius keep the values initTimerPositions took from the first layout.
        layout = new HomeScreen(activity, assets);
        panels = layout;
        try {
            refreshSeats();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * PlayScreen's name for reloadTable(), for a table already built. Before create() there are no
     * assets and no table yet: a tournament applies its table info in PlayScreen.onCreate, and
     * create() then builds the table and seats it from that info (autoPlay).
     */
    public void refreshGame() {
        if (layout != null) {
            reloadTable();
        }
    }

    private void initTimerPositions() {

        DebugLog.log("_USER_POSITION : initTimerPosition() started");

        // Index order follows the seat positions: 0 comes from sidebar.avatar, 1 from
        // footer.avatar, 2 from layout.avatar and 3 from dialog.avatar. Each arc point is getX()
        // plus half of getWidth(); for example, getX()=100 and getWidth()=80 give 140.
        arcX[0] = layout.sidebar.avatar.getX() + (layout.sidebar.avatar.getWidth() / 2);
        arcX[1] = layout.footer.avatar.getX() + (layout.footer.avatar.getWidth() / 2);
        arcX[2] = layout.layout.avatar.getX() + (layout.layout.avatar.getWidth() / 2);
        arcX[3] = layout.dialog.avatar.getX() + (layout.dialog.avatar.getWidth() / 2);

        arcY[0] = layout.sidebar.avatar.getY() + (layout.sidebar.avatar.getHeight() / 2);
        arcY[1] = layout.footer.avatar.getY() + (layout.footer.avatar.getHeight() / 2);
        arcY[2] = layout.layout.avatar.getY() + (layout.layout.avatar.getHeight() / 2);
        arcY[3] = layout.dialog.avatar.getY() + (layout.dialog.avatar.getHeight() / 2);

        seatX[0] = layout.sidebar.avatar.getX();
        seatX[1] = layout.footer.avatar.getX();
        seatX[2] = layout.layout.avatar.getX();
        seatX[3] = layout.dialog.avatar.getX();

        seatY[0] = layout.sidebar.avatar.getY();
        seatY[1] = layout.footer.avatar.getY();
        seatY[2] = layout.layout.avatar.getY();
        seatY[3] = layout.dialog.avatar.getY();

        // The radius is 40% of getWidth(); for example, getWidth()=80 gives 32.
        arcRadius[0] = layout.sidebar.avatar.getWidth() * 0.4f;
        arcRadius[1] = layout.footer.avatar.getWidth() * 0.4f;
        arcRadius[2] = layout.layout.avatar.getWidth() * 0.4f;
        arcRadius[3] = layout.dialog.avatar.getWidth() * 0.4f;

        DebugLog.log("_USER_POSITION : initTimerPosition() ended");
    }

    /**
     * Asks to sit at seatId: posts showStatus to the UI thread, then sends the seat index with the
     * joinTable action. If the put fails it is logged and an empty params object is still sent.
     */
    public void sendActionRequest(int seatId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showStatus("Loading..");
            }
        });
        JSONObject params = new JSONObject();
        try {
            params.put(JsonKeys.SEAT_INDEX, seatId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EmitManager.send(params, ActionCodes.joinTable);
    }

    /**
     * Reads the player id of the occupant at this position of the rotated seat list (handleSeatTap
     * passes a screen slot) and sends it with the moveSeatPlayer action; an empty or malformed
     * seat throws JSONException to the caller before anything is sent.
     */
    private void loadPayload(int seatIndex) throws JSONException {
        String tournamentId = settings.dataUpdate.getInstance().getSeats()
                .getJSONObject(seatIndex).getJSONObject(JsonKeys.PLAYER)
                .getString(JsonKeys.PLAYER_ID);

        showStatus("Loading..");

        JSONObject payload = JsonHelper.buildJson(tournamentId);
        EmitManager.send(payload, ActionCodes.moveSeatPlayer);
    }


    private void showStatus(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    /**
     * Each call builds a new Handler on the calling thread's Looper and stores it in handler.
     */
    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    // In autoPlay mode a payload that arrives before the layout exists is held
                    // once in pendingJson for refreshSeats; otherwise it is applied at once.
                    case 1012:
                        System.out.println("UUUUUUUUUUUUUUUUUUUUUUUU");
                        if (autoPlay && pendingJson == null && layout == null) {
                            System.out.println("UUUUUUUUUUUUUUUUUUUUUUUU1111111111");
                            pendingJson = message.obj.toString();
                        } else {
                            System.out.println("UUUUUUUUUUUUUUUUUUUUUUUU2222222222");

                            applyInitialState(message.obj.toString());
                        }
                        break;

                    // Refreshes the current layout; ignored before create().
                    case 1010:
                        if (layout != null) {
                            layout.refresh();
                        }
                        break;

                    case 1014:
                        checkResponse(message.obj.toString(), false);
                        break;

                    // Applies a full game state only when the payload's SUCCESS is true; a false
                    // flag, a missing key or bad JSON drops the message without a log.
                    case 1006:
                        try {
                            if (new JSONObject(message.obj.toString()).getBoolean(JsonKeys.SUCCESS)) {
                                applyGameState(message.obj.toString());
                            }
                        } catch (Exception exception) {
                        }
                        break;

                    // A turn message: handleTurnMessage collects the pots involved and starts
                    // their flights.
                    case 1009:
                        handleTurnMessage(message.obj.toString());
                        break;

                    // Round end: handleRoundResult stops the turn timer, marks the winners and
                    // schedules the payout flights.
                    case 8009:
                        handleRoundResult(message.obj.toString());
                        break;

                    // Result of one seat's play: a round win, a target payout or a tie.
                    case 1020:
                        String rawPayload = message.obj.toString();
                        handleResult(rawPayload);
                        break;

                    // Single-die value for a seat: the dealer tag is re-enabled, turn timers stop,
                    // and the die flies from that seat to the table.
                    case 8001:
                        messageEnabled = true;
                        clearFlags();
                        parseBetAmounts(message.obj.toString());
                        break;

                    // Bet update: turn timers stop, then parseTableUpdate records the amount and
                    // any stick, push or skip.
                    case 8003:
                        clearFlags();
                        parseTableUpdate(message.obj.toString());
                        break;

                    // Dealer change: rebuilds the table and clears every seat's round state.
                    case 8002:
                        resetTable(message.obj.toString());
                        break;

                    // Three-die roll: turn timers stop, then parseRoundResult records the point
                    // and lays out the dice.
                    case 8005:
                        clearFlags();
                        parseRoundResult(message.obj.toString());
                        break;

                    // Winner message: the server seat is mapped to a slot and that panel's winner
                    // flag is raised, which starts its slide to the centre.
                    case 8006:
                        try {
                            int seatIdx = new JSONObject(message.obj.toString()).getJSONObject(JsonKeys.DATA).getInt(JsonKeys.SEAT_INDEX);
                            if (seatOrder[seatIdx] == SEAT_1) {
                                seatOneBusy = true;
                                System.out.println("Winner ::::self");

                            } else if (seatOrder[seatIdx] == SEAT_2) {
                                leftWinner = true;
                                System.out.println("Winner ::::left");

                            } else if (seatOrder[seatIdx] == SEAT_3) {
                                midWinner = true;
                                System.out.println("Winner ::::Top");

                            } else if (seatOrder[seatIdx] == 0) {
                                rightWinner = true;
                                System.out.println("Winner ::::right");

                            }
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                        }
                        break;

                    // Rebuilds the layout without clearing any round state.
                    case 2005:
                        reloadTable();
                        break;

                    // Someone joined: the loading dialog closes first, then the seat is stored and
                    // the table remapped.
                    case 1007:
                        try {
                            LoadingDialog.dismiss();
                            onPlayerJoin(message.obj.toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;

                    // Lowers isProcessing, which stops drawTable drawing the mark at the table
                    // centre.
                    case 1013:
                        isProcessing = false;
                        break;

                    // Balance update for one seat; slot 1's value is also stored in
                    // PlayScreen.tournamentChips. This case has no break and falls into default,
                    // which only breaks.
                    case 2521:
                        try {
                            JSONObject tournamentWin = new JSONObject(message.obj.toString());
                            if (seatOrder[tournamentWin.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.SEAT_INDEX)] == 1) {
                                balance3 = tournamentWin.getJSONObject(JsonKeys.DATA).getLong(JsonKeys.BALANCE);
                                PlayScreen.tournamentChips = balance3;
                            } else if (seatOrder[tournamentWin.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.SEAT_INDEX)] == 2) {
                                balance1 = tournamentWin.getJSONObject(JsonKeys.DATA).getLong(JsonKeys.BALANCE);
                            } else if (seatOrder[tournamentWin.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.SEAT_INDEX)] == 0) {
                                balance2 = tournamentWin.getJSONObject(JsonKeys.DATA).getLong(JsonKeys.BALANCE);
                            } else if (seatOrder[tournamentWin.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.SEAT_INDEX)] == 3) {
                                balance0 = tournamentWin.getJSONObject(JsonKeys.DATA).getLong(JsonKeys.BALANCE);
                            }

                        } catch (JSONException exception) {
                            exception.printStackTrace();
                        }

                    default:
                        break;
                }
                // Returning false lets Handler.handleMessage run after this callback as well.
                return false;
            }
        });
    }

    // Turn message: collects the bets to animate and spawns the tiles from or toward the current user's seat.
    // A cap flag resets the round afterwards.
    private void handleTurnMessage(String message) {
        try {
            JSONObject data = new JSONObject(message).getJSONObject(JsonKeys.DATA);
            int seatIdx = data.getInt(JsonKeys.SEAT_INDEX);

            // betActive and betAmounts are indexed by screen slot and become spawnTiles' mask and
            // origins.
            boolean[] betActive = new boolean[4];
            betActive[0] = false;
            betActive[1] = false;
            betActive[2] = false;
            betActive[3] = false;
            int[] betAmounts = new int[4];

            // A timeout turn shows the timeout banner (type 9) from the acting slot before
            // anything else.
            if (data.has("type")) {
                if (data.getString("type").equals("timeout")) {
                    showChipEffect(seatOrder[seatIdx], 9);
                }
            }

            boolean isBet = true;

            // Local seat's turn: every other slot holding a bet is collected and all dealer marks
            // are cleared; the flights below only start when the acting slot is not 1.
            if (seatIdx == currentSeat) {
                animState = 10;
                isBet = seatOrder[seatIdx] == 1 ? false : true;
                isProcessing = true;
                clearFlags();
                if (bet0 > 0) {
                    if (seatOrder[currentSeat] != 0) {
                        betActive[0] = true;
                        betAmounts[0] = bet0;
                    }
                }
                if (bet1 > 0) {
                    if (seatOrder[currentSeat] != 1) {
                        betActive[1] = true;
                        betAmounts[1] = bet1;
                    }
                }
                if (bet2 > 0) {
                    if (seatOrder[currentSeat] != 2) {
                        betActive[2] = true;
                        betAmounts[2] = bet2;
                    }
                }
                if (bet3 > 0) {
                    if (seatOrder[currentSeat] != 3) {
                        betActive[3] = true;
                        betAmounts[3] = bet3;
                    }
                }

                for (int flag = 0; flag < active.length; flag++) {
                    active[flag] = false;
                }
            } else {
                // Another seat's turn: only that seat's slot and pot are collected, and turn 1
                // flies the amount into the local slot. Example: seatOrder[currentSeat]=2 and
                // acting slot 3 with bet3=50 start roundAnims[1] from slot 3 to slot 2 with
                // count1=50, and bet3 becomes 0.
                animState = 0;
                if (seatOrder[seatIdx] == 0) {
                    betActive[0] = true;
                    betAmounts[0] = bet0;
                }
                if (seatOrder[seatIdx] == 1) {
                    betActive[1] = true;
                    betAmounts[1] = bet1;
                }
                if (seatOrder[seatIdx] == 2) {
                    betActive[2] = true;
                    betAmounts[2] = bet2;
                }
                if (seatOrder[seatIdx] == 3) {
                    betActive[3] = true;
                    betAmounts[3] = bet3;
                }

                isBet = seatOrder[seatIdx] == 1 ? false : true;
            }
            // No flights start when the acting slot is 1.
            if (isBet) {
                if (seatIdx == currentSeat) {
                    spawnTiles(cardView, seatOrder[seatIdx], 3, betActive, betAmounts);
                } else {
                    spawnTiles(cardView, seatOrder[currentSeat], 1, betActive, betAmounts);
                }
            }
            // cap=1 raises capRequested first, so resetRound clears every pot, the local one
            // included.
            if (data.has("cap")) {
                if (data.getInt("cap") == 1) {
                    capRequested = true;
                    resetRound(false);
                }
            }

            isProcessing = false;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Round complete: marks the seats with wins as ready and animates the winnings after a short delay.
    private void handleRoundResult(String message) {
        // The turn timer stops before the payload is read, so it stops even when the payload is
        // bad.
        TableTimer.stop();
        try {
            JSONObject roundData = new JSONObject(message).getJSONObject(JsonKeys.DATA);
            JSONArray winners = roundData.getJSONArray(JsonKeys.WINNERS);
            finishAvailable = true;
            boolean betResults[] = new boolean[readyFlags.length];
            int idx = 0;
            // In autoPlay mode while sentCount equals ackCount, each listed seat's flag is lowered
            // instead, whatever its winc.
            while (idx < winners.length()) {
                // Only players who had a win amount > 0 are marked as ready
                if (autoPlay && settings.sentCount == settings.ackCount) {
                    readyFlags[seatOrder[winners.getJSONObject(idx).getInt(JsonKeys.SEAT_INDEX)]] = false;

                } else {
                    if (winners.getJSONObject(idx).getInt("winc") > 0) {
                        readyFlags[seatOrder[winners.getJSONObject(idx).getInt(JsonKeys.SEAT_INDEX)]] = true;
                    }
                }
                idx++;
            }

            // The autolose banner (type 4) flies from the winner seat's slot.
            showChipEffect(seatOrder[roundData.getInt(JsonKeys.WINNER_SEAT)], 4);

            final int seat = roundData.getInt(JsonKeys.WINNER_SEAT);

            // animState picks what spawnTiles turn 4 does with the payout: 3 when the local seat
            // won, 5 otherwise.
            if (seat == currentSeat) {
                animState = 3;
            } else {
                animState = 5;
            }

            // betValues and winCounts are the per-slot mask and amounts; a seat listed twice keeps
            // its later winc.
            boolean[] betValues = new boolean[4];
            int[] winCounts = new int[4];
            idx = 0;
            while (idx < winners.length()) {
                betValues[seatOrder[winners.getJSONObject(idx).getInt(JsonKeys.SEAT_INDEX)]] = true;
                winCounts[seatOrder[winners.getJSONObject(idx).getInt(JsonKeys.SEAT_INDEX)]] = winners.getJSONObject(idx).getInt("winc");

                idx++;
            }

            //Card Animation
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    spawnTiles(cardView, seatOrder[seat], 4, betValues, winCounts);
                }
            }, 1500);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public final int maxPlayers;

    private void handleResult(String actionJson) {
        try {
            TableTimer.reset();
            JSONObject obj = new JSONObject(actionJson);
            final JSONObject data = obj.getJSONObject(JsonKeys.DATA);

            // SEAT is the server seat that played; currentIndex keeps it for applyPoints.
            final int seat = data.getInt(JsonKeys.SEAT);
            currentIndex = seat;
            System.out.println("WWWWWWWWWWWWW:::"+settings.sentCount+"==="+settings.ackCount);
            System.out.println("wwwwwwwwww::::::::::"+seatOrder[seat]+":::1");
            // In autoPlay mode while sentCount equals ackCount the seat's result highlight is
            // lowered, otherwise raised.
            if (autoPlay && (settings.sentCount == settings.ackCount)) {
                activeFlags2[seatOrder[seat]] = false;
            } else {
                activeFlags2[seatOrder[seat]] = true;
            }

            // winners and winAmounts are per-slot and final so the delayed tasks can read them;
            // when both ROUND_WON and TARGET_SEAT are present, both tasks share the same two
            // arrays.
            final boolean[] winners = new boolean[4];
            final int[] winAmounts = new int[4];

            try {
		        // A round win shows the autowin banner (type 3) from the acting slot. For the
		        // local seat every listed winner is collected and its winc added to roundPhase;
		        // for another seat only that seat's own winc is used. animState 0 (local) or 1
		        // (other) tells applyPoints how to treat each landing.
		        if (data.has(JsonKeys.ROUND_WON) && data.getInt(JsonKeys.ROUND_WON) == 1) {
		            if (seat == currentSeat) {
		                animState = 0;
		            } else {
		                animState = 1;
		            }
		            showChipEffect(seatOrder[seat], 3);
		            finishAvailable = true;
		            if (seat == currentSeat) {
		                JSONArray winnersArray = data.getJSONArray(JsonKeys.WINNERS);		               
		                for (int i = 0; i < winnersArray.length(); i++) {
		                    winners[seatOrder[winnersArray.getJSONObject(i).getInt(JsonKeys.SEAT)]] = true;
		                    winAmounts[seatOrder[winnersArray.getJSONObject(i).getInt(JsonKeys.SEAT)]] = winnersArray.getJSONObject(i).getInt("winc");		                    
		                    roundPhase += winnersArray.getJSONObject(i).getInt("winc"); 
		                }
		            } else {
		                winners[seatOrder[seat]] = true;
		                winAmounts[seatOrder[seat]] = data.getInt("winc");		                
		            }
		            // After 1.5 s the amounts fly: turn 1, from the winners into the local slot,
		            // when the local seat played; turn 2, out of the local slot, otherwise.
		            new Handler().postDelayed(new Runnable() {
		                @Override
		                public void run() {
		                    if (currentSeat == seat)
		                        spawnTiles(cardView, seatOrder[currentSeat], 1, winners, winAmounts);
		                    else
		                        spawnTiles(cardView, seatOrder[currentSeat], 2, winners, winAmounts);
		                }
		            }, 1500);
		        }
		        // A target payout flies the acting seat's winc out of the target's slot after 1.5
		        // s (turn 4). animState 7 when the target is the local seat takes the total out of
		        // the local pot; 5 otherwise empties the target's pot.
		        if (data.has(JsonKeys.TARGET_SEAT)) {
		            winners[seatOrder[seat]] = true;
		            winAmounts[seatOrder[seat]] = data.getInt("winc");
		            if(data.getInt(JsonKeys.TARGET_SEAT) == currentSeat) {
		                animState = 7;
		            }else {
		               animState = 5;
		            }                
		            new Handler().postDelayed(new Runnable() {
		                @Override
		                public void run() {
		                    try {
		                        spawnTiles(cardView, seatOrder[data.getInt(JsonKeys.TARGET_SEAT)], 4,  winners, winAmounts);
		                    } catch (Exception e) {
		                        e.printStackTrace();
		                    }
		                }
		            }, 1500);
		        }
		        // A tie shows the tie banner (type 2) from the acting slot, sets the local slot's
		        // highlight by the same autoPlay rule and clears the target slot's pot marks;
		        // without TARGET_SEAT the getInt throws and is logged.
		        if (data.has("type") && data.getString("type").equals("tie")) {
		            showChipEffect(seatOrder[seat], 2);
                            if (autoPlay && (settings.sentCount == settings.ackCount)) {
                                activeFlags2[seatOrder[currentSeat]] = false;
                            } else {
                                activeFlags2[seatOrder[currentSeat]] = true;

                            }
		                betPlaced[seatOrder[data.getInt(JsonKeys.TARGET_SEAT)]] = false;
		                actionDone[seatOrder[data.getInt(JsonKeys.TARGET_SEAT)]] = false;
		        }
		    } catch (JSONException e) {
		        e.printStackTrace();            
		    }
        }catch (Exception e) {
                e.printStackTrace();

        }
        
    }
    /**
     * One step of chipPaths[0], slot 1's balance flight, per frame: the chip moves to the next
     * point and shows balance3. Past the last point the counter resets and isShaking ends the
     * flight, with nothing drawn that frame.
     */
    private void drawAmountSeat0() {
        if(drawIndex[0] >=  chipPaths[0].pointCount) {
            drawIndex[0] = 0;
            isShaking = false;
        }else {
            layout.footer.chipSprite0.setPosition(chipPaths[0].xs[drawIndex[0]], chipPaths[0].ys[drawIndex[0]]);
    	    layout.footer.chipSprite0.draw(batch);
    	    // The amount starts a third of the way across the chip and toScreenY(20) above its
    	    // middle.
    	    drawTextSafely(assets.fontWhite5, batch, "" + balance3, layout.footer.chipSprite0.getX() + layout.footer.chipSprite0.getWidth() / 3f, (layout.footer.chipSprite0.getY() + layout.footer.chipSprite0.getHeight() / 2) + assets.toScreenY(20f));
    	    drawIndex[0] ++;
        }
    }
    /**
     * Same for chipPaths[2], slot 2's flight, counted by drawIndex[1], showing balance1 and ending
     * isSeatMoving.
     */
    private void drawAmountSeat2() {
        if(drawIndex[1] >=  chipPaths[2].pointCount) {
            drawIndex[1] = 0;
            isSeatMoving = false;
        }else {
            layout.footer.chipSprite2.setPosition(chipPaths[2].xs[drawIndex[1]], chipPaths[2].ys[drawIndex[1]]);
            layout.footer.chipSprite2.draw(batch);
            drawTextSafely(assets.fontWhite6, batch, "" + balance1, layout.footer.chipSprite2.getX() + layout.footer.chipSprite2.getWidth() / 3f, layout.footer.chipSprite2.getY() + layout.footer.chipSprite2.getHeight() / 2 + assets.toScreenY(20f));
            drawIndex[1] ++;
        }
    }
    /**
     * Same for chipPaths[1], slot 0's flight, counted by drawIndex[2], showing balance2 and ending
     * isFlipping.
     */
    private void drawAmountSeat1() {
        if(drawIndex[2] >=  chipPaths[1].pointCount) {
            drawIndex[2] = 0;
            isFlipping = false;
        }else {
            layout.footer.chipSprite1.setPosition(chipPaths[1].xs[drawIndex[2]], chipPaths[1].ys[drawIndex[2]]);
            layout.footer.chipSprite1.draw(batch);
            drawTextSafely(assets.fontWhite7, batch, "" + balance2, layout.footer.chipSprite1.getX() + layout.footer.chipSprite1.getWidth() / 3f, layout.footer.chipSprite1.getY() + layout.footer.chipSprite1.getHeight() / 2 + assets.toScreenY(20f));
            drawIndex[2] ++;
        }
    }
    /**
     * Same for chipPaths[3], slot 3's flight, showing balance0 and ending isGlowing.
     */
    private void drawAmountSeat3() {
        if(drawIndex[3] >=  chipPaths[3].pointCount) {
            drawIndex[3] = 0;
            isGlowing = false;
        }else {
            layout.footer.chipSprite3.setPosition(chipPaths[3].xs[drawIndex[3]], chipPaths[3].ys[drawIndex[3]]);
            layout.footer.chipSprite3.draw(batch);
            drawTextSafely(assets.fontWhite8, batch, "" + balance0, layout.footer.chipSprite3.getX() + layout.footer.chipSprite3.getWidth() / 3f, layout.footer.chipSprite3.getY() + layout.footer.chipSprite3.getHeight() / 2 + assets.toScreenY(20f));
            drawIndex[3] ++;
        }
    }

    // Builds a path from the table centre to the panel of each winning seat
    private void createChipPaths(boolean[] winners) {
        
        // Avatar centres of slot 0 (s1), slot 1 (s2), slot 2 (s3) and slot 3 (s4).
        float s1x = layout.sidebar.avatar.getX() + layout.sidebar.avatar.getWidth() / 2;
        float s1y = layout.sidebar.avatar.getY() + layout.sidebar.avatar.getHeight() / 2;
        float s2x = layout.footer.avatar.getX() + layout.footer.avatar.getWidth() / 2;
        float s2y = layout.footer.avatar.getY() + layout.footer.avatar.getHeight() / 2;
        float s3x = layout.layout.avatar.getX() + layout.layout.avatar.getWidth() / 2;
        float s3y = layout.layout.avatar.getY() + layout.layout.avatar.getHeight() / 2;
        float s4x = layout.dialog.avatar.getX() + layout.dialog.avatar.getWidth() / 2;
        float s4y = layout.dialog.avatar.getY() + layout.dialog.avatar.getHeight() / 2;
        // The start point takes half of settings.scaleY as x and half of settings.scaleX as y, the
        // centre as the rest of this class takes it.
        float cx = settings.scaleY / 2, cy = settings.scaleX / 2;
        for(int i=0;i<winners.length;i++) {
            DebugLog.log("AAAAFFFFF"+winners[i]);
        }
        try {
            // Slot-to-path pairing: slot 1 uses chipPaths[0] with isShaking, slot 0 chipPaths[1]
            // with isFlipping, slot 2 chipPaths[2] with isSeatMoving, slot 3 chipPaths[3] with
            // isGlowing. A slot whose flag is false keeps its old path and switch.
            if (winners[1]) {
                  chipPaths[0] = new BezierPath(cx, cy, s2x, s2y, settings.qualityLevel);
                  isShaking = true;
            }
            if (winners[0]) {
                 chipPaths[1] = new BezierPath(cx, cy, s1x, s1y, settings.qualityLevel);
                 isFlipping = true;
            }
            if (winners[2]) {
                 chipPaths[2] = new BezierPath(cx, cy, s3x, s3y, settings.qualityLevel);
                 isSeatMoving = true;
            }
            if (winners[3]) {
                 chipPaths[3] = new BezierPath(cx, cy, s4x, s4y, settings.qualityLevel);
                 isGlowing = true;
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    boolean assetLoaded;

    boolean showPointsDelta;

    /**
     * Starts the chip-transfer animations between the four seats for the given turn type
     * and seat index, then updates the per-seat bet state.
     */
    private void spawnTiles(BezierPath path, int round, int turn,
                            boolean[] mask, int[] origins) {

// round is a screen slot and turn the kind of transfer: 3 from the centre to each masked slot, 1
// from each masked slot into round, 2 and 4 from round out to each masked slot. mask and origins
// are indexed by slot.
DebugLog.log("AAAAAAAAAAAAA in function type:" + turn +  "ST INDEX:" + round);

        for (int i = 0; i < origins.length; i++)
        DebugLog.log("AAAAFFFFF"+mask[i]+"-"+origins[i]);

        // centre points of the four seats
        float botPx = layout.sidebar.avatar.getX() + layout.sidebar.avatar.getWidth() / 2.0f;
        float botPy = layout.sidebar.avatar.getY() + layout.sidebar.avatar.getHeight() / 2.0f;
        float plPx    = layout.footer.avatar.getX()     + layout.footer.avatar.getWidth()     / 2.0f;
        float plPy    = layout.footer.avatar.getY()     + layout.footer.avatar.getHeight()     / 2.0f;
        float p3Px    = layout.layout.avatar.getX()    + layout.layout.avatar.getWidth()    / 2.0f;
        float p3Py    = layout.layout.avatar.getY()    + layout.layout.avatar.getHeight()    / 2.0f;
        float p4Px    = layout.dialog.avatar.getX() + layout.dialog.avatar.getWidth() / 2.0f;
        float p4Py    = layout.dialog.avatar.getY() + layout.dialog.avatar.getHeight() / 2.0f;
        // Half of settings.scaleY and half of settings.scaleX, the start point of the turn 3
        // flights.
        float feltOffY = settings.scaleY / 2.0f;
        float feltOffX = settings.scaleX / 2.0f;

        // Turn 3 has no amount check, so a masked slot flies even with 0. Slot 1's flight goes to
        // countAnims[0] with bonusPoints and assetLoaded for playCountdown; slots 0, 2 and 3 take
        // roundAnims[0], [1] and [2]. No pot changes.
        if (turn == 3) {
            try {

                if (mask[1]) {
                    countAnims[0] = new BezierPath(feltOffX, feltOffY, plPx, plPy, settings.qualityLevel);
                    assetLoaded = true;
                    bonusPoints = origins[1];
                }
                if (mask[0]) {
                    roundAnims[0] = new BezierPath(feltOffX, feltOffY, botPx, botPy, settings.qualityLevel);
                    actionFlags[0] = true;
                    count0 = origins[0];
                }
                if (mask[2]) {
                    roundAnims[1] = new BezierPath(feltOffX, feltOffY, p3Px, p3Py, settings.qualityLevel);
                    actionFlags[1] = true;
                    count1 = origins[2];
                }
                if (mask[3]) {
                    roundAnims[2] = new BezierPath(feltOffX, feltOffY, p4Px, p4Py, settings.qualityLevel);
                    actionFlags[2] = true;
                    count2 = origins[3];
                }
            }catch(Exception ex){ex.printStackTrace();}

        }
        // Turn 1: each masked slot with a positive amount flies into slot round, and each round
        // value hands the three flight numbers out in a fixed order. Example: round 1 with slot 2
        // holding 25 starts roundAnims[0] from slot 2 to slot 1 with count0=25.
        if (turn == 1) {
            try {
                if (round == 0) {
                    if (mask[1] && origins[1] > 0) {
                        roundAnims[0] = new BezierPath(plPx, plPy, botPx, botPy, settings.qualityLevel);
                        actionFlags[0] = true;
                        count0 = origins[1];
                    }
                    if (mask[2] && origins[2] > 0) {
                        roundAnims[1] = new BezierPath(p3Px, p3Py, botPx, botPy, settings.qualityLevel);
                        actionFlags[1] = true;
                        count1 = origins[2];
                    }
                    if (mask[3] && origins[3] > 0) {
                        roundAnims[2] = new BezierPath(p4Px, p4Py, botPx, botPy, settings.qualityLevel);
                        actionFlags[2] = true;
                        count2 = origins[3];
                    }
                }
                if (round == 1) {
                    if (mask[2] && origins[2] > 0) {
                        roundAnims[0] = new BezierPath(p3Px, p3Py, plPx, plPy, settings.qualityLevel);
                        actionFlags[0] = true;
                        count0 = origins[2];
                    }
                    if (mask[3] && origins[3] > 0) {
                        roundAnims[1] = new BezierPath(p4Px, p4Py, plPx, plPy, settings.qualityLevel);
                        actionFlags[1] = true;
                        count1 = origins[3];
                    }
                    if (mask[0] && origins[0] > 0) {
                        roundAnims[2] = new BezierPath(botPx, botPy, plPx, plPy, settings.qualityLevel);
                        actionFlags[2] = true;
                        count2 = origins[0];
                    }
                }
                if (round == 2) {
                    if (mask[1] && origins[1] > 0) {
                        roundAnims[0] = new BezierPath(plPx, plPy, p3Px, p3Py, settings.qualityLevel);
                        actionFlags[0] = true;
                        count0 = origins[1];
                    }
                    if (mask[3] && origins[3] > 0) {
                        roundAnims[1] = new BezierPath(p4Px, p4Py, p3Px, p3Py, settings.qualityLevel);
                        actionFlags[1] = true;
                        count1 = origins[3];
                    }
                    if (mask[0] && origins[0] > 0) {
                        roundAnims[2] = new BezierPath(botPx, botPy, p3Px, p3Py, settings.qualityLevel);
                        actionFlags[2] = true;
                        count2 = origins[0];
                    }
                }
                if (round == 3) {
                    if (mask[0] && origins[0] > 0) {
                        roundAnims[0] = new BezierPath(botPx, botPy, p4Px, p4Py, settings.qualityLevel);
                        actionFlags[0] = true;
                        count0 = origins[0];
                    }
                    if (mask[1] && origins[1] > 0) {
                        roundAnims[1] = new BezierPath(plPx, plPy, p4Px, p4Py, settings.qualityLevel);
                        actionFlags[1] = true;
                        count1 = origins[1];
                    }
                    if (mask[2] && origins[2] > 0) {
                        roundAnims[2] = new BezierPath(p3Px, p3Py, p4Px, p4Py, settings.qualityLevel);
                        actionFlags[2] = true;
                        count2 = origins[2];
                    }
                }
                // pointsDelta becomes the sum of all four origins, masked or not, and then each
                // masked slot's pot is emptied. Example: origins {0,30,20,0} give 50.
                showPointsDelta = true;
                pointsDelta = 0;
                for (int j = 0; j < origins.length; j++) {
                    pointsDelta = pointsDelta + origins[j];
                }
                DebugLog.log("SSSSSSSSSSSAAAAAASSSSSSSSSSS:"+pointsDelta);
                if (mask[2]) {
                    betPlaced[2] = false;
                    actionDone[2] = false;
                    bet2 = 0;
                }
                if (mask[0]) {
                    betPlaced[0] = false;
                    actionDone[0] = false;
                    bet0 = 0;
                }
                if (mask[3]) {
                    betPlaced[3] = false;
                    actionDone[3] = false;
                    bet3 = 0;
                }
                if (mask[1]) {
                    betPlaced[1] = false;
                    actionDone[1] = false;
                    bet1 = 0;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Turn 2: each masked slot with a positive amount gets a flight out of slot round, then
        // each masked slot's pot is emptied; pointsDelta keeps its earlier value.
        if (turn == 2) {
            try {
                if (round == 0) {

                    if (mask[1] && origins[1] > 0) {
                        roundAnims[0] = new BezierPath(botPx, botPy, plPx, plPy, settings.qualityLevel);
                        actionFlags[0] = true;
                        count0 = origins[1];
                    }
                    if (mask[2] && origins[2] > 0) {
                        roundAnims[1] = new BezierPath(botPx, botPy, p3Px, p3Py, settings.qualityLevel);
                        actionFlags[1] = true;
                        count1 = origins[2];
                    }
                    if (mask[3] && origins[3] > 0) {
                        roundAnims[2] = new BezierPath(botPx, botPy, p4Px, p4Py, settings.qualityLevel);
                        actionFlags[2] = true;
                        count2 = origins[3];
                    }
                }
                if (round == 1) {
                    if (mask[0] && origins[0] > 0) {
                        roundAnims[0] = new BezierPath(plPx, plPy, botPx, botPy, settings.qualityLevel);
                        actionFlags[0] = true;
                        count0 = origins[0];
                    }
                    if (mask[2] && origins[2] > 0) {
                        roundAnims[1] = new BezierPath(plPx, plPy, p3Px, p3Py, settings.qualityLevel);
                        actionFlags[1] = true;
                        count1 = origins[2];
                    }
                    if (mask[3] && origins[3] > 0) {
                        roundAnims[2] = new BezierPath(plPx, plPy, p4Px, p4Py, settings.qualityLevel);
                        actionFlags[2] = true;
                        count2 = origins[3];
                    }
                }
                if (round == 2) {
                    if (mask[1] && origins[1] > 0) {
                        roundAnims[0] = new BezierPath(p3Px, p3Py, plPx, plPy, settings.qualityLevel);
                        actionFlags[0] = true;
                        count0 = origins[1];
                    }
                    if (mask[0] && origins[0] > 0) {
                        roundAnims[1] = new BezierPath(p3Px, p3Py, botPx, botPy, settings.qualityLevel);
                        actionFlags[1] = true;
                        count1 = origins[0];
                    }
                    if (mask[3] && origins[3] > 0) {
                        roundAnims[2] = new BezierPath(p3Px, p3Py, p4Px, p4Py, settings.qualityLevel);
                        actionFlags[2] = true;
                        count2 = origins[3];
                    }
                }
                if (round == 3) {
                    if (mask[1] && origins[1] > 0) {
                        roundAnims[0] = new BezierPath(p4Px, p4Py, plPx, plPy, settings.qualityLevel);
                        actionFlags[0] = true;
                        count0 = origins[1];
                    }
                    if (mask[2] && origins[2] > 0) {
                        roundAnims[1] = new BezierPath(p4Px, p4Py, p3Px, p3Py, settings.qualityLevel);
                        actionFlags[1] = true;
                        count1 = origins[2];
                    }
                    if (mask[0] && origins[0] > 0) {
                        roundAnims[2] = new BezierPath(p4Px, p4Py, botPx, botPy, settings.qualityLevel);
                        actionFlags[2] = true;
                        count2 = origins[0];
                    }
                }
                {
                    if (mask[2]) {
                        betPlaced[2] = false;
                        actionDone[2] = false;
                        bet2 = 0;
                    }

                    if (mask[0]) {
                        betPlaced[0] = false;
                        actionDone[0] = false;
                        bet0 = 0;
                    }
                    if (mask[3]) {
                        betPlaced[3] = false;
                        actionDone[3] = false;
                        bet3 = 0;
                    }
                    if (mask[1]) {
                        betPlaced[1] = false;
                        actionDone[1] = false;
                        bet1 = 0;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Turn 4 builds the same flights as turn 2, then animState decides how pots change: 6 only
        // sums the amounts, 7 and 3 take the total out of the local slot's pot, 5 empties slot
        // round's pot.
        if (turn == 4) {
            try {
                if (round == 0) {
                    if (mask[1] && origins[1] > 0) {
                        roundAnims[0] = new BezierPath(botPx, botPy, plPx, plPy, settings.qualityLevel);
                        actionFlags[0] = true;
                        count0 = origins[1];
                    }
                    if (mask[2] && origins[2] > 0) {
                        roundAnims[1] = new BezierPath(botPx, botPy, p3Px, p3Py, settings.qualityLevel);
                        actionFlags[1] = true;
                        count1 = origins[2];
                    }
                    if (mask[3] && origins[3] > 0) {
                        roundAnims[2] = new BezierPath(botPx, botPy, p4Px, p4Py, settings.qualityLevel);
                        actionFlags[2] = true;
                        count2 = origins[3];
                    }
                }

                if (round == 1) {
                    if (mask[0] && origins[0] > 0) {
                        roundAnims[0] = new BezierPath(plPx, plPy, botPx, botPy, settings.qualityLevel);
                        actionFlags[0] = true;
                        count0 = origins[0];
                    }
                    if (mask[2] && origins[2] > 0) {
                        roundAnims[1] = new BezierPath(plPx, plPy, p3Px, p3Py, settings.qualityLevel);
                        actionFlags[1] = true;
                        count1 = origins[2];
                    }
                    if (mask[3] && origins[3] > 0) {
                        roundAnims[2] = new BezierPath(plPx, plPy, p4Px, p4Py, settings.qualityLevel);
                        actionFlags[2] = true;
                        count2 = origins[3];
                    }
                }

                if (round == 2) {
                    if (mask[1] && origins[1] > 0) {
                        roundAnims[0] = new BezierPath(p3Px, p3Py, plPx, plPy, settings.qualityLevel);
                        actionFlags[0] = true;
                        count0 = origins[1];
                    }
                    if (mask[0] && origins[0] > 0) {
                        roundAnims[1] = new BezierPath(p3Px, p3Py, botPx, botPy, settings.qualityLevel);
                        actionFlags[1] = true;
                        count1 = origins[0];
                    }
                    if (mask[3] && origins[3] > 0) {
                        roundAnims[2] = new BezierPath(p3Px, p3Py, p4Px, p4Py, settings.qualityLevel);
                        actionFlags[2] = true;
                        count2 = origins[3];
                    }
                }

                if (round == 3) {
                    if (mask[1] && origins[1] > 0) {
                        roundAnims[0] = new BezierPath(p4Px, p4Py, plPx, plPy, settings.qualityLevel);
                        actionFlags[0] = true;
                        count0 = origins[1];
                    }
                    if (mask[2] && origins[2] > 0) {
                        roundAnims[1] = new BezierPath(p4Px, p4Py, p3Px, p3Py, settings.qualityLevel);
                        actionFlags[1] = true;
                        count1 = origins[2];
                    }
                    if (mask[0] && origins[0] > 0) {
                        roundAnims[2] = new BezierPath(p4Px, p4Py, botPx, botPy, settings.qualityLevel);
                        actionFlags[2] = true;
                        count2 = origins[0];
                    }
                }

                if(animState==6){
                    pointsDelta = 0;

                    for (int j = 0; j < origins.length; j++) {
                        pointsDelta = pointsDelta + origins[j];
                    }

                }

                // animState 7: the total leaves the local slot's pot, a pot at exactly 0 loses its
                // mark, and each masked slot's pot marks are cleared while its amount stays.
                // Example: bet2=100 on local slot 2 with origins summing 40 leaves 60.
                if (animState == 7){
                    int total = 0;
                    for (int j = 0; j < origins.length; j++) {
                        total = total + origins[j];
                    }
                    if (seatOrder[currentSeat] == 0) {
                        bet0 = bet0 - total;
                        if (bet0 == 0)
                            betPlaced[0] = false;
                    }

                    if (seatOrder[currentSeat] == 1) {
                        bet1 = bet1 - total;
                        if (bet1 == 0)
                            betPlaced[1] = false;
                    }
                    if (seatOrder[currentSeat] == 2) {
                        bet2 = bet2 - total;
                        if (bet2 == 0)
                            betPlaced[2] = false;

                    }
                    if (seatOrder[currentSeat] == 3) {
                        bet3 = bet3 - total;
                        if (bet3 == 0)
                            betPlaced[3] = false;
                    }

                    if (mask[2]) {
                        betPlaced[2] = false;
                        actionDone[2] = false;
                    }
                    if (mask[0]) {
                        betPlaced[0] = false;
                        actionDone[0] = false;
                    }
                    if (mask[3]) {
                        betPlaced[3] = false;
                        actionDone[3] = false;
                    }
                    if (mask[1]) {
                        betPlaced[1] = false;
                        actionDone[1] = false;
                    }

                }
                // animState 3: like 7, but a local pot that reaches exactly 0 also hides its
                // amount and dealer mark and raises capRequested so the next resetRound clears
                // every pot; masked slots are left alone.
                if(animState==3){
                    int total = 0;

                    for (int j = 0; j < origins.length; j++) {
                        total = total + origins[j];
                    }

                    if(seatOrder[currentSeat]==0) {

                        bet0 = bet0 - total;
                        checkFinished(bet0);
                        if (bet0 == 0){
                            betPlaced[0] = false;
                            amountShown[0]=false;
                            capRequested = true;
                            active[0] = false;

                        }

                    }

                    if(seatOrder[currentSeat]==1) {

                        bet1 = bet1 -total;
                        checkFinished(bet1);
                        if (bet1 == 0){
                            betPlaced[1] = false;
                            amountShown[1]=false;
                            capRequested = true;
                            active[1] = false;

                        }
                    }

                    if(seatOrder[currentSeat]==2) {

                        bet2 = bet2 - total;
                        checkFinished(bet2);
                        if (bet2 == 0) {
                            betPlaced[2] = false;
                            amountShown[2]=false;
                            capRequested = true;
                            active[2] = false;

                        }
                    }

                    if(seatOrder[currentSeat]==3) {

                        bet3 = bet3 - total;
                        checkFinished(bet3);
                        if (bet3 == 0) {
                            betPlaced[3] = false;
                            amountShown[3]=false;
                            capRequested = true;
                            active[3] = false;

                        }
                    }

                }
                // animState 5: pointsDelta takes the total and slot round's pot is emptied.
                if(animState==5){
                    int total = 0;

                    for (int j = 0; j < origins.length; j++) {
                        total = total + origins[j];
                    }
                    pointsDelta = total;

                    if(round==0) {

                        betPlaced[0] = false;
                        actionDone[0] = false;
                        bet0 = 0;
                    }

                    if(round==1) {

                        betPlaced[1] = false;
                        actionDone[1] = false;
                        bet1 = 0;
                    }
                    if(round==2) {

                        betPlaced[2] = false;
                        actionDone[2] = false;
                        bet2 = 0;
                    }
                    if(round==3) {

                         betPlaced[3] = false;
                        actionDone[3] = false;
                        bet3 = 0;
                    }

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Raises capRequested when the given pot is zero; inside this method the parameter name hides
     * the bet0 field.
     */
    private void checkFinished(int bet0) {
        if(bet0==0)
            capRequested = true;
    }

        /**
         * Second and third die values of the last three-die roll; chipCount holds the first.
         */
        int pendingSeat;
        int active1;
        /**
         * Step counter along chipAnim for the banner and dealer-mark flights; showChipEffect,
         * createSeatLabel and layoutChips reset it.
         */
        int dealStep;
        /**
         * Step counters: bettingRound for chipAnim1, maxBet for chipAnim2, betPhase for chipAnim0.
         */
        int bettingRound;
        int maxBet;
        int betPhase;
        /**
         * Screen slot whose dice drawBetAnimation, drawLeftScore and drawRightScore place.
         */
        int betSeat;
        public int roundCount;
        public boolean[] settledFlags;
        /**
         * Raised when a dice flight starts; the first drawBetAnimation frame lowers it and starts
         * TableTimer.
         */
        boolean initialized;
        int animatingSprite;

        /**
         * Three-die roll for one seat: records the action and point of its slot, shows reroll or
         * triple banners, lays out the dice and settles a 4-5-6 result.
         */
        private void parseRoundResult(String message) {
            try {
                JSONObject root = new JSONObject(message);
                JSONObject data = root.getJSONObject(JsonKeys.DATA);

                // USER_ID carries a server seat index here, since it indexes seatOrder.
                int uid = data.getInt(JsonKeys.USER_ID);
                String actionType = data.getString(JsonKeys.ACTION);
                betSeat = this.seatOrder[data.getInt(JsonKeys.USER_ID)];

                // The three dice go to chipCount, pendingSeat and active1; fewer than three values
                // throws and the whole message is dropped.
                JSONArray arr = data.getJSONArray(JsonKeys.DICE);
                this.chipCount = arr.getInt(0);
                this.pendingSeat = arr.getInt(1);
                this.active1 = arr.getInt(2);

                if (this.seatOrder[uid]==0) {
                    this.lastAction = actionType;

                    // POINT stores the slot's point text and marks it to show once the dice land;
                    // REROLL shows the reroll banner and hides any earlier point.
                    if (actionType.equals(JsonKeys.POINT)) {
                        betText0 =  String.valueOf(data.getInt(JsonKeys.POINT));
                        amountShown[0]=true;
                    }
                    if (actionType.equals(JsonKeys.REROLL)) {
                        showChipEffect(0,1);
                        amountShown[0]=false;
                    }

                    // Any RESULT also hides the slot's point bubble.
                    if (actionType.equals(JsonKeys.RESULT)) {

                        // all three dice equal, rolled by another player
                        if (chipCount == pendingSeat && pendingSeat == this.active1 && this.active1 == chipCount && uid!= currentSeat){
                            showChipEffect(0,8);

                        }

                        actionDone[0]= false;

                    }
                    // Every action type starts the three-dice flight from this slot.
                    layoutChips(0);

                }
                if (this.seatOrder[uid]==1) {
                    this.lastAction1 = actionType;

                    if (actionType.equals(JsonKeys.POINT)) {
                        betText1 =  String.valueOf(data.getInt(JsonKeys.POINT));
                        amountShown[1]=true;
                    }
                    if (actionType.equals(JsonKeys.REROLL)) {
                        showChipEffect(1,1);
                        amountShown[1]=false;
                    }
                    if (actionType.equals(JsonKeys.RESULT)) {

                        if (chipCount == pendingSeat && pendingSeat == this.active1 && this.active1 == chipCount && uid!= currentSeat){
                            showChipEffect(1,8);

                        }
                        System.out.println("PPPPPPPPPPPPPPPPP:::"+actionType);
                        actionDone[1]=false;
                    }
                    layoutChips(1);
                    // Slot 1 also notifies PlayScreen with what 8018.
                    Message msg1 = new Message();
                    msg1.what = 8018;
                    PlayScreen.messageHandler.sendMessage(msg1);

                }
                if (this.seatOrder[uid]==2) {
                    this.lastAction2 = actionType;

                    if (actionType.equals(JsonKeys.POINT)) {
                        betText2 =  String.valueOf(data.getInt(JsonKeys.POINT));
                        amountShown[2]=true;
                    }
                    if (actionType.equals(JsonKeys.REROLL)) {
                        showChipEffect(2,1);
                        amountShown[2]=false;
                    }
                    if (actionType.equals(JsonKeys.RESULT)) {

                        if (chipCount == pendingSeat && pendingSeat == this.active1 && this.active1 == chipCount && uid!= currentSeat){
                            showChipEffect(2,8);

                        }
                        actionDone[2]=false;
                    }
                    layoutChips(2);

                }
                if (this.seatOrder[uid]==3) {
                    this.lastAction3 = actionType;

                    if (actionType.equals(JsonKeys.POINT)) {
                        betText3 =  String.valueOf(data.getInt(JsonKeys.POINT));
                        amountShown[3]=true;
                    }
                    if (actionType.equals(JsonKeys.REROLL)) {
                        showChipEffect(3,1);
                        amountShown[3]=false;
                    }
                    if (actionType.equals(JsonKeys.RESULT)) {

                        if (chipCount == pendingSeat && pendingSeat == this.active1 && this.active1 == chipCount && uid!= currentSeat){
                            resultShown=true;
                            showChipEffect(3,8);

                        }
                        actionDone[3]=false;
                    }
                    layoutChips(3);

                }

                // Only the exact order 4, 5, 6 matches: for the local seat it raises capRequested,
                // and for any seat it hides the point bubble; FINISHED hides the bubble too.
                if (actionType.equals(JsonKeys.RESULT) ) {
                    if (chipCount==4 && pendingSeat==5 && this.active1==6) {
                        if (uid == currentSeat) {
                            capRequested = true;
                        }

                        actionDone[this.seatOrder[uid]]=false;

                    }

                } else if (actionType.equals(JsonKeys.FINISHED)) {
                    actionDone[this.seatOrder[uid]]=false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Starts the three-dice flight from a slot's avatar centre to three resting points near
         * the table centre, one per die, and resets every dice counter.
         */
        private void layoutChips(int seat) {
            // Two control points shared by all three paths, mixed from the panels' coordinates;
            // only the resting points depend on the slot.
            float anchorX = layout.layout.avatar.getX() + layout.layout.avatar.getWidth();
            float anchorY = layout.sidebar.avatar.getX() - layout.sidebar.avatar.getWidth();
            float startX = layout.footer.avatar.getY() + layout.footer.avatar.getHeight();
            float startY = layout.dialog.avatar.getY() - layout.dialog.avatar.getHeight();

            float ax = 0, ay = 0, bx = 0, by = 0, cx = 0, cy = 0;
            // Resting points per slot: a for chipAnim0, b for chipAnim1, c for chipAnim2. A slot
            // outside 0 to 3 throws on arcX[seat] below.
            if (seat == 1) {
                float boardX = settings.scaleY / 2f - assets.diceFaces[colorIndex][0].getWidth() / 2f  ;
                float boardY = settings.scaleX / 2f  + assets.toScreenY(10);

                float mmx = settings.scaleY / 2f - assets.toScreenX(130);
                float mmy = settings.scaleX / 2f - assets.toScreenY(80);

                float svx = settings.scaleY / 2f + assets.toScreenX(60);
                float svy = settings.scaleX / 2f - assets.toScreenY(80);

                ax = boardX; ay = boardY;
                bx = mmx; by = mmy;
                cx = svx; cy = svy;
            } else if (seat == 0) {
                float rightX = settings.scaleY / 2f - assets.diceFaces[colorIndex][0].getWidth() / 2f  ;
                float rightY = settings.scaleX / 2f ;

                float gmx = settings.scaleY / 2f - assets.toScreenX(150);
                float gmy = settings.scaleX / 2f - assets.diceFaces[colorIndex][0].getHeight() / 2f ;

                float rvx = settings.scaleY / 2f + assets.toScreenX(20);
                float rvy = settings.scaleX / 2f - assets.diceFaces[colorIndex][0].getHeight() / 2f ;

                ax = rightX; ay = rightY;
                bx = gmx; by = gmy;
                cx = rvx; cy = rvy;
            } else if (seat == 3) {
                float bottomX = settings.scaleY / 2f - assets.diceFaces[colorIndex][0].getWidth() / 2f  ;
                float bottomY = settings.scaleX / 2f -  assets.toScreenY(100);

                float ggx = settings.scaleY / 2f - assets.toScreenX(110);
                float ggy = settings.scaleX / 2f + assets.toScreenY(2);

                float gv2x = settings.scaleY / 2f + assets.toScreenX(50);
                float gv2y = settings.scaleX / 2f + assets.toScreenY(2);

                ax = bottomX; ay = bottomY;
                bx = ggx; by = ggy;
                cx = gv2x; cy = gv2y;

            } else if (seat == 2) {
                float leftX = settings.scaleY / 2f + assets.toScreenX(20);
                float leftY = settings.scaleX / 2f - assets.diceFaces[colorIndex][0].getHeight() / 2f ;

                float lmx = settings.scaleY / 2f - assets.toScreenX(100);
                float lmy = settings.scaleX / 2f + assets.toScreenY(60)/2;

                float lvx = settings.scaleY / 2f - assets.toScreenX(100);
                float lvy = settings.scaleX / 2f - assets.diceFaces[colorIndex][0].getHeight() / 2f   - assets.toScreenY(60);

                ax = leftX; ay = leftY;
                bx = lmx; by = lmy;
                cx = lvx; cy = lvy;
            }

            // The last argument comes from settings.scaleValue(120, current frames per second),
            // the same for all three paths.
            chipAnim0 = new BezierPath(arcX[seat], arcY[seat], ax, ay, anchorX, startX, anchorY, startY, settings.scaleValue(120, Gdx.graphics.getFramesPerSecond()));
            chipAnim1 = new BezierPath(arcX[seat], arcY[seat], bx, by, anchorX, startX, anchorY, startY, settings.scaleValue(120, Gdx.graphics.getFramesPerSecond()));
            chipAnim2 = new BezierPath(arcX[seat], arcY[seat], cx, cy, anchorX, startX, anchorY, startY, settings.scaleValue(120, Gdx.graphics.getFramesPerSecond()));

            // Turns on all three dice drawers at once: ready for drawBetAnimation, animatingChips
            // for drawLeftScore, idle for drawRightScore; animatingCards false gives the 100-frame
            // slot landing. dealStep is reset too, which restarts any chipAnim flight in progress.
            this.animatingChips = true;
            bettingRound=0;
            this.dealStep=0;
            cardSlot=0;animatingSprite=0;
            ready=true;

            idle = true;
            maxBet=0;
            pendingCards=0;
            animatingCards =false;
            animCounter=0;
            betPhase=0;

            // initialized makes the first drawBetAnimation frame start TableTimer.
            if (!initialized)
            {
                initialized = true;
            }

        }

        /**
         * Points chipAnim from the seat's arc start to the centre of the screen, offset by half
         * the effect texture's getWidth() and getHeight(). Type 2 uses speed 60 and the other types 70. An
         * unknown type keeps the old chipAnim, but still resets dealStep and sets animQueued.
         */
        public void showChipEffect(int playerId,int type){
            // The shared step counter is reset first, so the new banner starts at the first point
            // of the new path.
            dealStep=0;

            if (type==1) {
                chipAnim  = new BezierPath(arcX[playerId],arcY[playerId], settings.scaleY /2f-assets.rerollBanner.getWidth()/2f,settings.scaleX/2f-assets.rerollBanner.getHeight()/2f,  settings.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
                animShown1 = true;
            }
            if (type==2) {
                chipAnim = new BezierPath(arcX[playerId], arcY[playerId], settings.scaleY / 2f - assets.tieBanner.getWidth() / 2f, settings.scaleX / 2f - assets.tieBanner.getHeight() / 2f, settings.scaleValue(60, Gdx.graphics.getFramesPerSecond()));
                animShown2 = true;
            }
            // The autowin banner only switches on while the triple banner is off; type 8 lowers
            // the autowin and reroll switches so the triple banner replaces them.
            if (type==3) {
                chipAnim=new BezierPath(arcX[playerId],arcY[playerId], settings.scaleY /2f-assets.autowinBanner.getWidth()/2f,settings.scaleX/2f-assets.autowinBanner.getHeight()/2f, settings.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
                if (!animShown8) {
                    animShown3 = true;
                }
            }

            if (type==4) {
                chipAnim = new BezierPath(arcX[playerId], arcY[playerId], settings.scaleY / 2f - assets.autoloseBanner.getWidth() / 2f, settings.scaleX / 2f - assets.autoloseBanner.getHeight() / 2f, settings.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
                animShown4 = true;
            }

            if (type==5) {
                chipAnim = new BezierPath(arcX[playerId], arcY[playerId], settings.scaleY / 2f - assets.pushBanner.getWidth() / 2f, settings.scaleX / 2f - assets.pushBanner.getHeight() / 2f, settings.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
                animShown5 = true;
            }

            if (type==6) {
                chipAnim = new BezierPath(arcX[playerId], arcY[playerId], settings.scaleY / 2f - assets.stickBanner.getWidth() / 2f, settings.scaleX / 2f - assets.stickBanner.getHeight() / 2f, settings.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
                animShown6 = true;
            }

            if (type==7) {
                chipAnim = new BezierPath(arcX[playerId], arcY[playerId], settings.scaleY / 2f - assets.skipBanner.getWidth() / 2f, settings.scaleX / 2f - assets.skipBanner.getHeight() / 2f, settings.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
                animShown7 = true;
            }

            if (type==8) {
                chipAnim = new BezierPath(arcX[playerId], arcY[playerId], settings.scaleY / 2f - assets.tripleBanner.getWidth() / 2f, settings.scaleX / 2f - assets.tripleBanner.getHeight() / 2f, settings.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
                animShown8 = true;
                animShown3=false;
                animShown1 = false;
            }

            if (type==9) {
                chipAnim = new BezierPath(arcX[playerId], arcY[playerId], settings.scaleY / 2f - assets.timeoutBanner.getWidth() / 2f, settings.scaleX / 2f - assets.timeoutBanner.getHeight() / 2f, settings.scaleValue(70, Gdx.graphics.getFramesPerSecond()));
                animShown9 = true;
            }
            // Lets the banner's drawer run its one-time end step.
            this.animQueued=true;

        }

        /**
         * Bet update for one seat: stores the amount, marks active seats, shows stick, push or
         * skip, and records the pot; a rejected update sends a sync request to PlayScreen instead.
         */
        private void parseTableUpdate(String message) {
            try {
                JSONObject root = new JSONObject(message);
                if (root.has(JsonKeys.SUCCESS)) {
                    this.active2 = root.getBoolean(JsonKeys.SUCCESS);
                }
                if (this.active2) {
                    JSONObject data = root.getJSONObject(JsonKeys.DATA);
                    int uid = data.getInt(JsonKeys.USER_ID);
                    int amount = data.getInt(JsonKeys.AMOUNT);
                    // The same amount goes to lastBet and to the seat's chip count.
                    settings.lastBet = data.getInt(JsonKeys.AMOUNT);
                    this.chipCounts[this.seatOrder[uid]] = amount;

                    // The active-seat list only counts with two or more entries.
                    if (data.has(JsonKeys.SEATS)) {
                        JSONArray chipsArray = data.getJSONArray(JsonKeys.SEATS);
                        if (chipsArray.length()>=2) {
                            markSeatFlags(chipsArray);
                        }

                    }

                    boolean status = false;

                    // Stick: stick banner (type 6) from the seat, every slot back to its first
                    // icon, the seat marked settled with 'S', the local slot's badge cleared,
                    // every arrow stopped, then fresh indicators for the other pots.
                    if (data.has(JsonKeys.STICK)) {
                        if (data.getInt(JsonKeys.STICK) == 1) {
                            int op = mapSeat(uid);
                            showChipEffect(op, 6);
                            resetPendingFlags();
                            setSeatSettled(op);
                            badgeShown[this.seatOrder[currentSeat]] = false;
                            playerIds[this.seatOrder[currentSeat]] = "";
                            for (int j = 0; j < arrowShown.length; j++) {
                                arrowShown[j] = false;
                            }
                            refreshIndicators(uid);
                        }
                    }

                    // Skip and push together show only the push banner (type 5) and the 'P' badge;
                    // status keeps the checks below from adding a skip banner.
                    if (data.has(JsonKeys.SKIP) && data.getInt(JsonKeys.SKIP) == 1
                            && data.has(JsonKeys.PUSH) && data.getInt(JsonKeys.PUSH) == 1) {
                        int op = mapSeat(uid);
                        showChipEffect(op, 5);
                        badgeShown[this.seatOrder[uid]] = true;
                        playerIds[this.seatOrder[uid]] = "P";
                        status = true;
                    }

                    // Otherwise push alone gives the push banner and 'P', and skip alone the skip
                    // banner (type 7).
                    if (!status){
                        if (data.has(JsonKeys.PUSH)) {

                            if (data.getInt(JsonKeys.PUSH) == 1) {
                                int op = mapSeat(uid);
                                showChipEffect(op, 5);
                                badgeShown[this.seatOrder[uid]] = true;
                                playerIds[this.seatOrder[uid]] = "P";
                                status = true;
                            }
                        }

                        if (data.has(JsonKeys.SKIP) && data.getInt(JsonKeys.SKIP) == 1) {
                            int op = mapSeat(uid);
                            showChipEffect(op, 7);
                            status =true;

                        }
                    }

                    if (!status){
                        if (data.has(JsonKeys.SKIP)) {
                            if (data.getInt(JsonKeys.SKIP) == 1) {
                                int op = mapSeat(uid);
                                showChipEffect(op, 7);
                            }

                        }
                    }

                    // For the local seat the pot includes BONUS when it is above zero, and with no
                    // BONUS key the local pot is not updated at all. Example: AMOUNT 100 and BONUS
                    // 20 give a pot of 120.
                    if (uid == currentSeat) {

                        if (data.has(JsonKeys.BONUS)) {
                            if (data.getInt(JsonKeys.BONUS) > 0) {
                                int total = data.getInt(JsonKeys.AMOUNT) + data.getInt(JsonKeys.BONUS);
                                setSeatBet(uid, String.valueOf(amount), total);
                            } else {
                                setSeatBet(uid, String.valueOf(amount), amount);
                            }
                        }

                    } else {
                        setSeatBet(uid, String.valueOf(amount), amount);
                    }

                } else {
                    // A rejected update with a REASON sends what 8007 to PlayScreen.
                    if (root.has(JsonKeys.REASON)) {
                        String reason = root.getString(JsonKeys.REASON);
                        sendSyncMessage(reason);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Starts a rising indicator for each slot whose pot is above zero and whose entry in
         * Settings.store's seat bets is not empty, skipping the acting seat's slot and the local
         * slot; any error ends the pass without a log.
         */
        private void refreshIndicators(int uid) {
            try {
                if (bet0 > 0) {
                    if (Settings.store.getState().getSeatBets().getJSONObject(0).length() > 0) {
                        if (seatOrder[uid] != 0 && seatOrder[currentSeat] != 0)
                            this.createIndicator(0);
                    }
                }
                if (bet1 > 0) {
                    if (Settings.store.getState().getSeatBets().getJSONObject(1).length() > 0) {
                        if (this.seatOrder[uid] != 1 && this.seatOrder[currentSeat] != 1)
                            this.createIndicator(1);
                    }
                }
                if (this.bet2 > 0) {
                    if (Settings.store.getState().getSeatBets().getJSONObject(2).length() > 0) {
                        if (this.seatOrder[uid] != 2 && this.seatOrder[currentSeat] != 2)
                            this.createIndicator(2);
                    }
                }
                if (this.bet3 > 0) {
                    if (Settings.store.getState().getSeatBets().getJSONObject(3).length() > 0) {
                        if (this.seatOrder[uid] != 3 && this.seatOrder[currentSeat] != 3)
                            this.createIndicator(3);
                    }
                }

            }
            catch (Exception e){
            }
        }

        /**
         * Path from near the right end of the slot's count badge straight up by toScreenY(100),
         * with 50 as the last argument; arrowShown hands it to the slot's result drawer.
         */
        private void createIndicator(int id){

            if (id == 0) {
                // x is the badge's x plus its width less scaleX(10); y adds half the avatar height
                // to the badge's y.
                float ix = layout.sidebar.countBadge.getX() + layout.sidebar.countBadge.getWidth() - layout.sidebar.scaleX(10);
                float iy = layout.sidebar.countBadge.getY() + layout.sidebar.avatar.getHeight() / 2;
                indicators[0] = new BezierPath(ix, iy,ix, iy + layout.sidebar.toScreenY(100), 50);
                arrowShown[0] = true;
            }
            if (id == 1) {
                float ix = layout.footer.countBadge.getX() + layout.footer.countBadge.getWidth() - layout.footer.scaleX(10);
                float iy = layout.footer.countBadge.getY() + layout.footer.avatar.getHeight() / 2;
                indicators[1] = new BezierPath(ix, iy, ix, iy + layout.footer.toScreenY(100), 50);
                arrowShown[1] = true;
            }
            if (id == 2) {
                float ix = layout.layout.countBadge.getX() + layout.layout.countBadge.getWidth() - layout.layout.scaleX(10);
                float iy = layout.layout.countBadge.getY() + layout.layout.avatar.getHeight() / 2;
                indicators[2] = new BezierPath(ix, iy,ix, iy + layout.layout.toScreenY(100), 50);
                arrowShown[2] = true;
            }
            if (id == 3) {
                float ix = layout.dialog.countBadge.getX() + layout.dialog.countBadge.getWidth() - layout.dialog.scaleX(10);
                float iy = layout.dialog.countBadge.getY() + layout.dialog.avatar.getHeight() / 2;
                indicators[3] = new BezierPath(ix, iy, ix, iy + layout.dialog.toScreenY(100), 50);
                arrowShown[3] = true;
            }
        }

        /**
         * Puts every slot back on its first status icon.
         */
        private void resetPendingFlags() {
            for (int i = 0; i < this.iconOne.length; i++) {
                this.iconOne[i] = true;
                settledFlags[i] = false;
                this.iconTwo[i] = false;
            }
        }

        /**
         * Shows slot op as settled: the settled icon alone, plus the badge with 'S'.
         */
        private void setSeatSettled(int op) {
            iconOne[op] = false;
            settledFlags[op] = true;
            iconTwo[op] = false;
            badgeShown[op] = true;
            playerIds[op] = "S";
        }

        private int mapSeat(int uid){
            return this.seatOrder[uid];
        }

        /**
         * Each listed server seat shows its slot's second status icon; a bad entry stops the loop
         * and is logged, keeping the earlier entries.
         */
        private void markSeatFlags(JSONArray seats){

            try {
                for (int i = 0; i < seats.length(); i++) {

                    if (this.seatOrder[seats.getInt(i)] == 0) {
                        settledFlags[0] = false;
                        iconOne[0] = false;
                        iconTwo[0] = true;
                    }
                    if (this.seatOrder[seats.getInt(i)] == 1) {
                        settledFlags[1] = false;
                        iconOne[1] = false;
                        iconTwo[1] = true;
                    }
                    if (this.seatOrder[seats.getInt(i)] == 2) {
                        settledFlags[2] = false;
                        iconOne[2] = false;
                        iconTwo[2] = true;

                    }
                    if (this.seatOrder[seats.getInt(i)] == 3) {
                        settledFlags[3] = false;
                        iconOne[3] = false;
                        iconTwo[3] = true;
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }

        /**
         * Stores amount as the pot of the seat's slot and shows its pot and bet bubble;
         * isCancelled is raised on every call.
         */
        private void setSeatBet(int uid, String value, int amount) {
            isCancelled=true;

            if (this.seatOrder[uid] == 0) {
                this.bet0 = amount;

                betPlaced[0] = true;

                this.betShown[0] = true;
            }
            if (this.seatOrder[uid] == 1) {
                this.bet1 = amount;
                betPlaced[1] = true;

                this.betShown[1] = true;
            }
            if (this.seatOrder[uid] == 2) {
                this.bet2 = amount;
                betPlaced[2] = true;

                this.betShown[2] = true;
            }
            if (this.seatOrder[uid] == 3) {
                this.bet3 = amount;
                betPlaced[3] = true;

                this.betShown[3] = true;
            }
        }

        private void sendSyncMessage(String msg){
            Message msg1 = new Message();
            msg1.what = 8007;
            PlayScreen.messageHandler.sendMessage(msg1);
        }

        /**
         * Dealer change: the table is rebuilt and every slot's round state cleared before the
         * payload is read, so a bad payload still leaves a cleared table with currentSeat 0.
         */
        private void resetTable(String message) {
            this.ready = false;
            currentSeat=0;
            // The last round's winner: its flag cleared and its panel, slid to the centre, back at its seat.
            seatOneBusy = leftWinner = midWinner = rightWinner = false;
            // The new layout also remaps seatOrder through refreshSeats.
            reloadTable();
            for (int i = 0; i < this.active.length; i++) {
                this.active[i] = false;
                this.labels[i]="";
                actionDone[i] = false;
                depositFlags[i] = false;
                this.betPlaced[i] = false;
                iconOne[i] = true;
                settledFlags[i] = false;
                iconTwo[i] = false;
                badgeShown[i] = false;
                playerIds[i] = "";

            }
            this.chipCounts = new int[4];
            bet0 = 0;
            bet1 = 0;
            bet2 = 0;
            bet3 = 0;

            try {
                JSONObject root = new JSONObject(message);
                JSONObject data = root.getJSONObject(JsonKeys.DATA);
                if (data.has(JsonKeys.COLOR)){
                    colorIndex = data.getInt(JsonKeys.COLOR);
                }
                // USER_ID is the dealer's server seat and becomes currentSeat.
                int dealer_uid = data.getInt(JsonKeys.USER_ID);
                currentSeat = data.getInt(JsonKeys.USER_ID);
                int status = data.getInt(JsonKeys.STATUS);

                // Status 0 raises settings.flagB and flies the dealer mark to the dealer's slot;
                // any other status lowers flagB and clears every dealer mark.
                if (status == 0) {
                    settings.flagB=true;
                    int op = this.seatOrder[dealer_uid];
                    createSeatLabel(op);
                }
                else{
                    settings.flagB = false;
                    for (int i = 0; i < this.active.length; i++) {
                        this.active[i] = false;
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Animates from the screen centre to just above the dealer's name: the name text height
         * plus 10 scaled units above the name box. Only seat 1 starts half of the bankerMark getHeight()
         * value lower on the y axis. Unknown seats leave chipAnim as it was, but depositPhase is
         * still set.
         */
        private void createSeatLabel(int op) {
            if (op == 0) {
                float lx = layout.sidebar.bankerBadge.getX() + layout.sidebar.bankerBadge.getWidth();
                float ly = layout.sidebar.bankerBadge.getY() + measureText(layout.sidebar.bankerFont, dealerName).b + layout.sidebar.scaleY(10);
                depositFlags[0] = true;
                float originX = settings.scaleY / 2f ;
                float originY = settings.scaleX / 2f ;
                // The last argument comes from settings.scaleValue(50, current frames per second).
                int speed = settings.scaleValue(50, Gdx.graphics.getFramesPerSecond());
                chipAnim = new BezierPath(originX, originY, lx, ly,speed );
            }
            if (op == 1) {
                float lx = layout.footer.bankerBadge.getX()+layout.footer.bankerBadge.getWidth();
                float ly = layout.footer.bankerBadge.getY()+measureText(layout.footer.bankerFont, dealerName).b + layout.footer.scaleY(10);
                depositFlags[1] = true;
                float originX = settings.scaleY / 2f;
                float originY = settings.scaleX /2f + TableAssets.bankerMark.getHeight()/2;
                int speed = settings.scaleValue(50, Gdx.graphics.getFramesPerSecond());
                chipAnim = new BezierPath(originX, originY,lx, ly,speed );
            }
            if (op == 2) {
                float lx = layout.layout.bankerBadge.getX()+layout.layout.bankerBadge.getWidth();
                float ly = layout.layout.bankerBadge.getY()+measureText(layout.layout.bankerFont, dealerName).b + layout.layout.scaleY(10);
                depositFlags[2] = true;
                float originX = settings.scaleY / 2f ;
                float originY = settings.scaleX / 2f ;
                int speed = settings.scaleValue(50, Gdx.graphics.getFramesPerSecond());
                chipAnim = new BezierPath(originX, originY,lx, ly,speed );
            }
            if (op == 3) {
                float lx = layout.dialog.bankerBadge.getX()+layout.dialog.bankerBadge.getWidth();
                float ly = layout.dialog.bankerBadge.getY()+ measureText(layout.dialog.bankerFont, dealerName).b + layout.dialog.scaleY(10);
                depositFlags[3] = true;
                float originX = settings.scaleY / 2f;
                float originY = settings.scaleX / 2f ;
                int speed = settings.scaleValue(50, Gdx.graphics.getFramesPerSecond());
                chipAnim = new BezierPath(originX, originY,lx, ly,speed );
            }
            // animateDeposit starts on the next frame from the first point.
            dealStep = 0;
            depositPhase = true;
        }

        /**
         * Single-die message: every slot's last action becomes POINT, the die value becomes the
         * slot's point text and chipCount, and the die flies from the slot to the centre.
         */
        private void parseBetAmounts(String message) {
            chipCount = 0;
            this.lastAction2 = JsonKeys.POINT;
            this.lastAction = JsonKeys.POINT;
            this.lastAction3 = JsonKeys.POINT;
            this.lastAction1 = JsonKeys.POINT;
            try {
                JSONObject root = new JSONObject(message);
                JSONObject data = root.getJSONObject(JsonKeys.DATA);
                int uid = data.getInt(JsonKeys.USER_ID);
                // DICE is a plain number here, unlike the three-value array parseRoundResult
                // reads.
                int amount = data.getInt(JsonKeys.DICE);
                this.chipCount = data.getInt(JsonKeys.DICE);

                if (this.seatOrder[uid] == 0) {
                    betText0 =""+amount;
                    amountShown[0]=true;
                    startRound(0, 5);
                }
                if (this.seatOrder[uid] == 1) {
                    betText1=""+amount;
                    amountShown[1]=true;
                    startRound(1, 17);
                }
                if (this.seatOrder[uid] == 2) {
                    betText2 =""+amount;
                    amountShown[2]=true;
                    startRound(2, 3);
                }
                if (this.seatOrder[uid] == 3) {
                    betText3=""+amount;
                    amountShown[3]=true;
                    startRound(3, 48);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

	int levelId;

	boolean messageActive;
	boolean turnFlags[];
	public boolean betSent;

	public int timerId;
	public boolean []seatReady;
	boolean particlesShown;
	boolean isBlinking;

	// Starts the bet path from the seat's arc point towards the table centre.
	private void startRound(int seat,int playerId){

		// Control points mixed from the panels' name plates, thumbnail and ring; the end point
		// puts die face 1 centred at the table centre.
		float slotCenterX = layout.layout.namePlate.getX() + layout.layout.namePlate.getWidth();
		float slotCenterY = layout.footer.namePlate.getY() + layout.footer.namePlate.getHeight();

		float nameCenterX = layout.sidebar.thumbnail.getX() - layout.sidebar.thumbnail.getWidth();
		float nameCenterY = layout.dialog.highlightRing.getY() - layout.dialog.highlightRing.getHeight();
		float centerX = settings.scaleY/2 - assets.diceFaces[colorIndex][1].getWidth()/2;
		float centerY = settings.scaleX/2 - assets.diceFaces[colorIndex][1].getHeight()/2;

		// settings.scaleValue(120, frames per second) again gives the last argument.
		chipAnim0 = new BezierPath(arcX[seat], arcY[seat], centerX, centerY , slotCenterX,slotCenterY, nameCenterX,nameCenterY,settings.scaleValue(120,Gdx.graphics.getFramesPerSecond()));
		ready = true;
		cardSlot=0;
		betSeat = seat;
		// animatingCards true selects drawBetAnimation's 200-frame centre landing; chipAnim1 and
		// chipAnim2 are not started.
		animatingCards=true;
		betPhase=0;
		animCounter=0;
		if(!initialized){
			initialized= true;

		}

	}

	/**
	 * Rebuilds the table from a full state payload: dice colour, deposit and dealer marks, the
	 * local pot, the running turn timer, active seats, each player's point and pot, settled and
	 * marked seats, and in autoPlay mode the balances with their chip flights.
	 */
	public void applyGameState(String json) {
		try {
			JSONObject c = new JSONObject(json);
			c= c.getJSONObject(JsonKeys.DATA);
			if(c.has(JsonKeys.DICE_COLOR)){
				colorIndex = c.getInt(JsonKeys.DICE_COLOR);
			}
			// Everything down to the second DICE_COLOR read needs a non-empty GAME_STATE; a
			// missing BET_AMOUNT, SETTLED_SEAT or MARKED_SEAT key throws and skips the rest of the
			// payload, the autoPlay part included.
			if(c.has(JsonKeys.GAME_STATE) && !c.getString(JsonKeys.GAME_STATE).equals("")){
				// A deposit seat of 0 or more clears every pot through a capped reset, becomes
				// currentSeat and gets its deposit flag; every slot's dealer mark and caption then
				// follow the deposit flags.
				if(c.has(JsonKeys.DEPOSIT_SEAT))
				if(c.getInt(JsonKeys.DEPOSIT_SEAT)>=0) {
					capRequested = true;
					resetRound(false);
					bet0 = bet2 = bet3 = bet1 = 0;
					currentSeat = c.getInt(JsonKeys.DEPOSIT_SEAT);
					depositFlags[currentSeat] = true;
					for (int i = 0; i < depositFlags.length; i++) {
						if (depositFlags[i]) {
							active[seatOrder[i]] = true;
							labels[seatOrder[i]] = "I Deposited";
						} else {
							active[seatOrder[i]] = false;
							labels[seatOrder[i]] = "I Bet";
						}
					}

			}
				// A positive BET_AMOUNT becomes the local slot's pot.
				if(c.getInt(JsonKeys.BET_AMOUNT)>0) {
				if(seatOrder[currentSeat] == 0)
				bet0 = c.getInt(JsonKeys.BET_AMOUNT);
				if(seatOrder[currentSeat] == 1)
				bet1 = c.getInt(JsonKeys.BET_AMOUNT);
				if(seatOrder[currentSeat] == 2)
				bet2 = c.getInt(JsonKeys.BET_AMOUNT);
				if(seatOrder[currentSeat] == 3)
				bet3 = c.getInt(JsonKeys.BET_AMOUNT);
				betPlaced[seatOrder[currentSeat]] = true;
			}
				// While the stored state is rolling, betting or waiting, the turn seat's timer
				// runs with TURN_TIME times 12 degrees left; example: TURN_TIME 20 gives 240. The
				// state comes from settings.adLoader, not from this payload.
				if(settings.adLoader.getInstance().getState().getString(JsonKeys.GAME_STATE).equals(JsonKeys.ROLLING_STATE)||
						settings.adLoader.getInstance().getState().getString(JsonKeys.GAME_STATE).equals(JsonKeys.BETTING_STATE)||
						settings.adLoader.getInstance().getState().getString(JsonKeys.GAME_STATE).equals(JsonKeys.WAITING_STATE)) {
					activeFlags[seatOrder[settings.adLoader.getInstance().getState().getInt(JsonKeys.TURN_SEAT)]] = true;
					if(isLocalPlayerSeat(settings.adLoader.getInstance().getState().getInt(JsonKeys.TURN_SEAT)))
					finished = true;
					angle =    settings.adLoader.getInstance().getState().getInt(JsonKeys.TURN_TIME) * 12;
				}
	// Active seats only count with two or more entries; a missing key gives null here.
	JSONArray   seats2 =  c.optJSONArray(JsonKeys.ACTIVE_SEATS);
				if(seats2 != null && seats2.length()>=2)
				markSeatFlags(seats2);

			// For each player with status 'p': a point above zero with at least three dice is
			// shown only when the player is the local seat, and a positive pot is loaded for every
			// slot except the local one, whose pot came from BET_AMOUNT.
			for(int i=0;i<c.getJSONArray(JsonKeys.PLAYERS).length();i++){
				if(c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).has(JsonKeys.PLAYER_STATUS))
				if(c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getString(JsonKeys.PLAYER_STATUS).equals("p")){
					if(seatOrder[c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getInt(JsonKeys.SEAT)]==0){
						if(c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).has(JsonKeys.POINT)){
							if(c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getJSONArray(JsonKeys.DICE).length()>=3){
							if(c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getInt(JsonKeys.POINT)>0){
					if(c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getInt(JsonKeys.SEAT)==currentSeat){
								betText0= String.valueOf(c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getInt(JsonKeys.POINT));
								actionDone[0]= true;
					}
							}
						}
					}
						if(c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getInt(JsonKeys.PLAYER_BET)>0){
							if(seatOrder[currentSeat]!=0) {
								bet0 = c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getInt(JsonKeys.PLAYER_BET);
							if(bet0>0)
								betPlaced[0]= true;
							}
						}
					}
					if(seatOrder[c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getInt(JsonKeys.SEAT)]==1){
						if(c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).has(JsonKeys.POINT))
						if(c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getJSONArray(JsonKeys.DICE).length()>=3){
							if(c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getInt(JsonKeys.POINT)>0) {
								if(c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getInt(JsonKeys.SEAT)==currentSeat){
								betText1=String.valueOf(c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getInt(JsonKeys.POINT));
								actionDone[1]= true;
							}
							}
						}
						if(c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getInt(JsonKeys.PLAYER_BET)>0){
							if(seatOrder[currentSeat]!=1) {
							bet1 = c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getInt(JsonKeys.PLAYER_BET);
							if(bet1>0)
								betPlaced[1]= true;
							}
						}
					}
					if(seatOrder[c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getInt(JsonKeys.SEAT)]==2){
						if(c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).has(JsonKeys.POINT))
						if(c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getJSONArray(JsonKeys.DICE).length()>=3){
						if(c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getInt(JsonKeys.POINT)>0) {
							if(c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getInt(JsonKeys.SEAT)==currentSeat){
								betText2=String.valueOf(c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getInt(JsonKeys.POINT));
								actionDone[2]= true;
							}
						}
					}
						if(c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getInt(JsonKeys.PLAYER_BET)>0) {
							if(seatOrder[currentSeat]!=2) {
								bet2 = c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getInt(JsonKeys.PLAYER_BET);
								if(bet2>0)
									betPlaced[2]= true;
							}
						}
					}
					if(seatOrder[c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getInt(JsonKeys.SEAT)]==3){
						if(c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).has(JsonKeys.POINT))
							if(c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getJSONArray(JsonKeys.DICE).length()>=3){
						if(c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getInt(JsonKeys.POINT)>0) {
							if(c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getInt(JsonKeys.SEAT)==currentSeat){
								betText3=String.valueOf(c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getInt(JsonKeys.POINT));
								actionDone[3]= true;
							}
					}		}
						if(c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getInt(JsonKeys.PLAYER_BET)>0) {
							if(seatOrder[currentSeat]!=3) {
								bet3 = c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getInt(JsonKeys.PLAYER_BET);
								if(bet3>0)
									betPlaced[3]= true;
							}
						}
					}
				}
			}
			// Settled and marked seats are applied by slot; a negative value skips them.
			if(c.getInt(JsonKeys.SETTLED_SEAT)>=0) {
				setSeatSettled(seatOrder[c.getInt(JsonKeys.SETTLED_SEAT)]);
			}
			if(c.getInt(JsonKeys.MARKED_SEAT)>=0) {
				badgeShown[seatOrder[c.getInt(JsonKeys.MARKED_SEAT)]] = true;
				playerIds[seatOrder[c.getInt(JsonKeys.MARKED_SEAT)]] = "P";
			}
			if(c.has(JsonKeys.DICE_COLOR)) {
				colorIndex = c.getInt(JsonKeys.DICE_COLOR);
			}
			}
			// autoPlay part, run even with an empty GAME_STATE: each listed player's balance is
			// stored and its slot marked, then status 1 starts a balance-chip flight to every
			// marked slot.
			if(autoPlay) {
			boolean []b = new boolean[4];
			for(int i=0;i<c.getJSONArray(JsonKeys.PLAYERS).length();i++){
				if(c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).has(JsonKeys.SEAT)) {
					if (seatOrder[c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getInt(JsonKeys.SEAT)] == 3) {
						b[3]=true;
						balance2= c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getJSONObject(JsonKeys.USER).getLong(JsonKeys.BALANCE);
					}
					if (seatOrder[c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getInt(JsonKeys.SEAT)] == 1) {
						b[1]=true;
						balance3= c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getJSONObject(JsonKeys.USER).getLong(JsonKeys.BALANCE);

					}
					if (seatOrder[c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getInt(JsonKeys.SEAT)] == 0) {
						b[0]=true;
						balance0 = c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getJSONObject(JsonKeys.USER).getLong(JsonKeys.BALANCE);
					}
					if (seatOrder[c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getInt(JsonKeys.SEAT)] == 2) {
						b[2]=true;
						balance1= c.getJSONArray(JsonKeys.PLAYERS).getJSONObject(i).getJSONObject(JsonKeys.USER).getLong(JsonKeys.BALANCE);
					}
				}
			}
			if(c.has("status"))
				if(c.getInt("status")==1)
			createChipPaths(b);
				}
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}
	/**
	 * Start of a turn: clears ready and skipped marks, takes NEXT_SEAT and the round type, clears
	 * colour and dealer marks on a new round, hides bet bubbles, restarts the pulse and timer
	 * sweep, loads a positive BET_AMOUNT into the local pot, then starts the next seat's timer.
	 */
	protected void applyInitialState(String message) {
		System.out.println("UUUUUUTTTTTTTTTTTTPPPPPPP");
		JSONObject msgObject	= new JSONObject();
		try {
			msgObject=new JSONObject(message);
			for(int i=0;i<readyFlags.length;i++) {
				readyFlags[i] = false;
				seatSkipped[i] = false;
			}
			// NEXT_SEAT is the server seat whose timer is started at the end.
			roundNumber    = msgObject.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.NEXT_SEAT);
			actionState    = msgObject.getJSONObject(JsonKeys.DATA).getString("type");
			if(actionState.equals(JsonKeys.NEW_ROUND)) {
			for (int i = 0; i < active.length; i++)
				active[i] = false;
				colorIndex = 0;
			}
			// Every bet bubble is hidden and the bubble pulse switched back on.
			for (int i = 0; i < betShown.length; i++) {
				betShown[i] = false;
				isAutoPlay= true;
			}
			clearFlags();
			angle    = 360;
			if(msgObject.getJSONObject(JsonKeys.DATA).has(JsonKeys.BET_AMOUNT))
				if(msgObject.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.BET_AMOUNT)>0) {
				setSlotAmount(msgObject.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.BET_AMOUNT));

			}
long timeStamp =	System.currentTimeMillis();
			lastTickTime = timeStamp;
			// Only this slot's timer runs, since clearFlags above stopped the others; finished
			// marks the turn as the local player's.
			activeFlags[seatOrder[roundNumber]] = true;
			if(isLocalPlayerSeat(roundNumber))
				finished=true;
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Writes amount into the pot of the local slot; a slot outside 0 to 3 changes nothing.
	 */
	private void setSlotAmount(int amount) {
		if(seatOrder[currentSeat] == 0)
			bet0 = amount;
		if(seatOrder[currentSeat] == 1)
			bet1 = amount;
		if(seatOrder[currentSeat] == 2)
			bet2 = amount;
		if(seatOrder[currentSeat] == 3)
			bet3 = amount;

	}
	protected void checkResponse(String data, boolean local) {
        try {
            new JSONObject(data).getJSONObject(JsonKeys.DATA).getInt(JsonKeys.SEAT);

        }catch(Exception e){
            e.printStackTrace();
        }
	}

	/**
	 * Stops every slot's turn timer; its arc is gone from the next frame.
	 */
	public void clearFlags() {
		for (int i = 0; i < activeFlags.length; i++)
			activeFlags[i] = false;
	}

	/**
	 * True when a stored player with this server seat has the saved user id. Empty player objects
	 * are skipped; ids are compared with equals on the raw JSON value, so both must be of the same
	 * type to match.
	 */
	public boolean isLocalPlayerSeat(int seatIndex) throws JSONException {
		for(int i=0;i<settings.adLoader.getInstance().getPlayers().length();i++){
			if(settings.adLoader.getInstance().getPlayers().getJSONObject(i).length()>0) {
				JSONObject ob = settings.adLoader.getInstance().getPlayers().getJSONObject(i);
				if (ob.getInt(JsonKeys.SEAT) == seatIndex)
					if (ob.getJSONObject(JsonKeys.USER).get(JsonKeys.USER_ID).equals(PreferenceManager.getUserId()))
						return true;
			}
		}
		return false;
	}
	/**
	 * Stores a joined player under its server seat in the rooms list, with join time, empty status
	 * and the whole data object as the user, then announces it and remaps the table; an
	 * unsuccessful message is ignored.
	 */
	protected void onPlayerJoin(String msg) {
		try {
			JSONObject msgObject=new JSONObject(msg);
			if(!msgObject.getBoolean(JsonKeys.SUCCESS)){

				return;
			}
			int seatIndex;
			seatIndex = msgObject.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.SEAT);
			JSONObject player 	 = new JSONObject();
			JSONObject userDetails  = msgObject.getJSONObject(JsonKeys.DATA);
			player.put(JsonKeys.SEAT, seatIndex);
			player.put(JsonKeys.JOINED_AT, 	settings.formatIsoDate(System.currentTimeMillis()));
			player.put(JsonKeys.PLAYER_STATUS, 	"");
			player.put(JsonKeys.USER, 	userDetails);
			// rooms keeps server order; refreshSeats rotates from it.
			AppConfig.adLoader.getInstance().getRooms().put(seatIndex, player);
			showMessage(msgObject.getJSONObject(JsonKeys.DATA).getString(JsonKeys.USER_NAME)+" Join the table");
			refreshSeats();
		}catch(Exception e ){e.printStackTrace();}
	}

	private void showMessage(String msg) {
		Message message = new Message();
		message.what	= 8012;
		message.obj		= msg;
		PlayScreen.messageHandler.sendMessage(message);

	}

	/**
	 * Remaps the table: seatOrder back to identity, the seat list rebuilt from rooms, the local
	 * player's seat found and rotated into slot 1, the layout refreshed and any held 1012 payload
	 * applied. Errors, a null layout included, are logged and end the pass.
	 */
	public void refreshSeats() throws JSONException {
		try {
			DebugLog.log("_ARAAY init");
			
			seatOrder	= new int[4];
			DebugLog.log("_ARAAY : "+seatOrder.length);
			
			for(int i=0; i < seatOrder.length; i++)
			seatOrder[i] = i;
			// Rotated from the seats in server order (rooms, as the table info and joins keep them), never
			// from a list already rotated.
			AppConfig.adLoader.getInstance().setSeats(AppConfig.adLoader.getInstance().getRooms());
			DebugLog.log("SET VIEW c.json data:::::::"+AppConfig.adLoader.getInstance().getSeats());
			for(int i=0; i < AppConfig.adLoader.getInstance().getSeats().length(); i++){
				if(AppConfig.adLoader.getInstance().getSeats().getJSONObject(i).length() == 0 )
					continue;
				// selectedIndex takes the SEAT of the entry holding the saved user id.
				if(AppConfig.adLoader.getInstance().getSeats().getJSONObject(i).has(JsonKeys.USER))
				if(AppConfig.adLoader.getInstance().getSeats().getJSONObject(i).getJSONObject(JsonKeys.USER).get(JsonKeys.USER_ID).equals(PreferenceManager.getUserId()))
				selectedIndex = AppConfig.adLoader.getInstance().getSeats().getJSONObject(i).getInt(JsonKeys.SEAT);
			}
			if(AppConfig.adLoader.getInstance().hasSeats()){
				rotateSeats(AppConfig.adLoader.getInstance().getSeatIndex(), AppConfig.adLoader.getInstance().getSeats());
			}
			layout.refresh();
			if(pendingJson != null){
			System.out.println("UUUUUUTTTTTTTTTTTTVVVVVVVVVV");
				applyInitialState(pendingJson);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	// Rotates the seat list so that the local player's seat lands at the same screen slot.
	private void rotateSeats(int seatIndex, JSONArray seats) throws JSONException {
		// seatIndex acts as the seat count: the loop runs that many times and wraps by it, and
		// firstIdx = seatIndex / 3 is the slot the local seat lands on, 1 for a count of 4.
		int firstIdx	= seatIndex / 3;
		JSONArray orderedPlayers = new JSONArray();
		int shift=0;
		boolean exit=false;
		// Finds the local player's server seat; empty entries are skipped, and an occupied entry
		// without USER throws.
		for(int count=0;count<seats.length();count++){
			if( seats.getJSONObject(count).length() > 0){
				if(seats.getJSONObject(count).getJSONObject(JsonKeys.USER).get(JsonKeys.USER_ID).equals(PreferenceManager.getUserId())){
					exit = true;
					shift = seats.getJSONObject(count).getInt(JsonKeys.SEAT);
					break;
				}
			}
		}
		// When the local player is not seated, the else branch keeps server order and seatOrder
		// stays identity.
		if(exit){
			// Each i is a slot and index the server seat shown there. Example: count 4 and local
			// seat 3 give delta 2, so slots 0 to 3 show seats 2, 3, 0 and 1, and seatOrder becomes
			// {2,3,0,1}, putting seat 3 in slot 1.
			int delta = shift - firstIdx;

			for(int i = 0; i < seatIndex; i++){
				int index = i+delta;

				if(index < 0)
					index += seatIndex;
				else if(index >= seatIndex)
					index = index - seatIndex;

				seatOrder[index] = i;
				orderedPlayers.put(seats.get(index));
			}
			settings.adLoader.getInstance().setSeats(orderedPlayers);
		}
		else
		settings.adLoader.getInstance().setSeats(seats);
		
	}

	/**
	 * Per frame: clear, draw everything in one batch pass, close the batch, then draw the timer
	 * arcs with the ShapeRenderer, which cannot run inside the batch. The first frame also
	 * finishes start-up.
	 */
	@Override
	public void render() {
		try {
		 Gdx.gl.glClearColor(0, 0, 0, 0);
		 // color buffer bit
		 Gdx.gl.glClear(16384);
		// A batch left open by an earlier failed frame is closed so begin() does not throw.
		if( batch.isDrawing()){
		batch.end();	
		}	
		batch.begin();
			drawAll(batch);
			// A drawer may have closed the batch; reopening it lets end() run without throwing.
			if( !batch.isDrawing())
				batch.begin();
			batch.end();
			update();
			// First frame only: autoPlay runs the loading callback and closes the dialog on the UI
			// thread, otherwise the table config is sent.
			if(gameStarted){
				DebugLog.log("Time Taken : "+(System.currentTimeMillis()-startTime)/1000);
				gameStarted = false;
				if(autoPlay){
					
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							loadingHelper.run();
							LoadingDialog.dismiss();
						}
					});
				}
				else
				saveTableState();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void update() {
		updateArcTimers();
	}

	/**
	 * Draw order is paint order: table, the four seats, then dealer-mark and banner flights, dice,
	 * chip flights, indicators, gifts and balance chips on top. Each effect runs while its switch
	 * is set and its drawer lowers the switch when done, except the banners, which
	 * scheduleFlagReset lowers.
	 */
	private void drawAll(SpriteBatch batch) {

		drawTable(batch);
		drawSeatZero();
		drawSeatOne();
		drawSeat2();
		drawSeat3();
			
if(depositPhase)
	animateDeposit();

			// Reroll, autowin, autolose and triple banners also need animatingTimer.
			if(animShown1&&animatingTimer)
			animateSpriteO2();
			if(animShown2)
				animateSpriteS();
			if(animShown3&&animatingTimer)
			animateSpriteM();
			if(animShown4&&animatingTimer)
				animateSpriteR();

			if(animShown5)
				animateSpriteP();
            if(animShown7)
                playIntroC();
			if(animShown9)
				playIntroA();
			if(animShown6)
				animateSpriteQ();

			if(ready)
				drawBetAnimation();

            if(animatingChips)
                drawLeftScore();

            if(animShown8&&animatingTimer)
                playIntroB();

            if(idle)
                drawRightScore();

			if(particlesShown)
                drawParticles();

            if(messageActive)
			playMessage();

			if(assetLoaded)
				playCountdown();

			if(turnFlags[0]) {
				playRoundFirst();
			}
			if(turnFlags[1]) {
				playRoundSecond();
			}
			if(turnFlags[2]) {
				playRoundThird();
			}
			if(arrowShown[0])
				playFirstResult();
			if(arrowShown[1])
				playSecondResult();

			if(arrowShown[2])
				playThirdResult();
			if(arrowShown[3])
				playFourthResult();

			if(seatAllIn[0])
				stepFirstTrack();
			if(seatAllIn[1])
				stepSecondTrack();
			if(seatAllIn[2])
				stepThirdTrack();
			if(seatAllIn[3])
				stepFourthTrack();
			if(isShaking)
				drawAmountSeat0();
			if(isSeatMoving)
				drawAmountSeat2();
			if(isFlipping)
			drawAmountSeat1();
			if(isGlowing)
				drawAmountSeat3();
	}

	private void animateLayout() {
		// Each call moves the footer pieces by 2 until namePlate.getY() reaches the layout's. All
		// the other footer pieces are re-aligned from the moved namePlate.
		if(layout.footer.namePlate.getY()<layout.layout.namePlate.getY()) {
			layout.footer.namePlate.setPosition(layout.footer.namePlate.getX(), layout.footer.namePlate.getY()+2);
			layout.footer.shadeOverlay.setPosition(layout.footer.shadeOverlay.getX(), layout.footer.shadeOverlay.getY()+2);
			layout.footer.borderOverlay.setPosition(layout.footer.borderOverlay.getX(), layout.footer.borderOverlay.getY()+2);
			layout.footer.avatar.setPosition(layout.footer.computeLeftOffset(layout.footer.namePlate, layout.footer.avatar), layout.footer.computeTopOffset(layout.footer.namePlate, layout.footer.avatar) + layout.footer.scaleY(8));
			layout.footer.giftImage.setPosition(layout.footer.namePlate.getX() - (layout.footer.giftImage.getWidth()/2), layout.footer.namePlate.getY() + layout.footer.namePlate.getHeight()/2 - layout.footer.giftImage.getHeight()/2);
			layout.footer.countBadge.setPosition(layout.footer.namePlate.getX() + layout.footer.namePlate.getWidth()/2 - layout.footer.scaleX(33), layout.footer.namePlate.getY() + layout.footer.namePlate.getHeight()/2 - layout.footer.scaleY(25));
			layout.footer.spinnerRing.setPosition(layout.footer.avatar.getX() + layout.footer.avatar.getWidth()/2 -layout.footer.spinnerRing.getWidth()/2, layout.footer.avatar.getY() + layout.footer.avatar.getHeight()/2 - layout.footer.spinnerRing.getHeight()/2);
			layout.footer.highlightRing.setPosition(layout.footer.avatar.getX() + layout.footer.avatar.getWidth()/2 - layout.footer.highlightRing.getWidth() / 2, layout.footer.avatar.getY() + layout.footer.avatar.getHeight()/2 - layout.footer.highlightRing.getHeight()/2);
			for(int i=0;i<layout.footer.avatarRings.length;i++)
				layout.footer.spinnerFrames[i].setPosition(layout.footer.avatar.getX() + layout.footer.avatar.getWidth()/2 - layout.footer.spinnerFrames[i].getWidth() / 2, layout.footer.avatar.getY() + layout.footer.avatar.getHeight()/2 - layout.footer.spinnerFrames[i].getHeight()/2);
			layout.footer.bankerBadge.setPosition(layout.footer.avatar.getX() + layout.footer.avatar.getWidth() - layout.footer.scaleX(5), layout.footer.avatar.getY() + layout.footer.avatar.getHeight() - layout.footer.scaleY(18));
		}
		// 'Winner' is drawn above the plate each frame and slot 1's message badge hidden; font40's
		// scale is set from font35A's, so it swings around that base.
		if(seatOneBusy){

			drawTextSafely(layout.footer.font40,batch, "Winner", layout.footer.namePlate.getX() + layout.footer.scaleX(140), layout.footer.namePlate.getY() + layout.footer.namePlate.getHeight() + layout.footer.scaleY(50));

			badgeShown[1] = false;
			// blinkTimer wraps after 400; every winner panel drawn this frame advances the same
			// counter.
			if(blinkTimer>400){
				blinkTimer=0;
			}
			// pulse the winner text: grow for the first half of the cycle, shrink for the second
			if(blinkTimer  <= 200){
				layout.footer.font40.getData().setScale(layout.footer.font35A.getScaleX()+0.08f, layout.footer.font35A.getScaleY()+0.08f);
			}
			else if(blinkTimer>200){
				layout.footer.font40.getData().setScale(layout.footer.font35A.getScaleX()-0.02f, layout.footer.font35A.getScaleY()-0.08f);
			}

			blinkTimer++;
		}

	}

    int activeCount;
    Long pauseTime;
    Long resumeTime;
    Long endTime;
    public boolean[] awardChipFlags;
    public boolean isTurn;
    public boolean showBoard;
    public boolean[] undoSeatFlags;
    public boolean[] amountFlash;
    public String statusText;

    // Ticks a sprite frame is held before the animation advances to the next one
    private static final int     LEFT_SPRITE_FRAME     = 3;
    private static final int     RIGHT_SPRITE_FRAME    = 3;

    // Slides the left panel toward the screen center, then pulses its winner label.
    private void slideLeftPanel() {
        // Stops once the plate's left edge reaches the centre less half its width, that is, when
        // the plate is centred. Each call moves 2, and drawSeat2 may call this twice in one frame.
        if (layout.layout.namePlate.getX() < settings.scaleY / 2f - layout.layout.namePlate.getWidth() / 2f) {
            layout.layout.namePlate.setPosition(layout.layout.namePlate.getX() + 2f, layout.layout.namePlate.getY());
            layout.layout.borderOverlay.setPosition(layout.layout.borderOverlay.getX() + 2f, layout.layout.borderOverlay.getY());
            layout.layout.shadeOverlay.setPosition(layout.layout.shadeOverlay.getX() + 2f, layout.layout.shadeOverlay.getY());
            // Every other piece is re-placed from the moved plate or avatar, so they travel
            // together.
            layout.layout.avatar.setPosition(layout.layout.offsetX(layout.layout.namePlate, layout.layout.avatar), layout.layout.offsetY(layout.layout.namePlate, layout.layout.avatar) + layout.layout.scaleY(8f));
            layout.layout.frameGift.setPosition(layout.layout.namePlate.getX() - layout.layout.frameGift.getWidth() / 2f, layout.layout.namePlate.getY() + layout.layout.namePlate.getHeight() / 2f - layout.layout.frameGift.getHeight() / 2f);
            layout.layout.countBadge.setPosition(layout.layout.namePlate.getX() + layout.layout.namePlate.getWidth() / 2f - layout.layout.scaleX(33f), layout.layout.namePlate.getY() + layout.layout.namePlate.getHeight() / 2f - layout.layout.scaleY(25f));
            layout.layout.spinnerRing.setPosition(layout.layout.avatar.getX() + layout.layout.avatar.getWidth() / 2f - layout.layout.spinnerRing.getWidth() / 2f, layout.layout.avatar.getY() + layout.layout.avatar.getHeight() / 2f - layout.layout.spinnerRing.getHeight() / 2f);
            layout.layout.highlightRing.setPosition(layout.layout.avatar.getX() + layout.layout.avatar.getWidth() / 2f - layout.layout.highlightRing.getWidth() / 2f, layout.layout.avatar.getY() + layout.layout.avatar.getHeight() / 2f - layout.layout.highlightRing.getHeight() / 2f);
            // The loop bound comes from panels.leftPanel.cardFaces while the index goes into
            // spinnerFrames, so spinnerFrames needs at least as many entries.
            for (int i = 0; i < panels.leftPanel.cardFaces.length; i++) {
                layout.layout.spinnerFrames[i].setPosition(layout.layout.avatar.getX() + layout.layout.avatar.getWidth() / 2f - layout.layout.spinnerFrames[i].getWidth() / 2f, layout.layout.avatar.getY() + layout.layout.avatar.getHeight() / 2f - layout.layout.spinnerFrames[i].getHeight() / 2f);
            }
            layout.layout.bankerBadge.setPosition(layout.layout.avatar.getX() + layout.layout.avatar.getWidth() - layout.layout.scaleX(5f), layout.layout.avatar.getY() + layout.layout.avatar.getHeight() - layout.layout.scaleY(18f));
        }
        if (leftWinner) {
            drawText(layout.layout.font40, batch, "Winner", layout.layout.namePlate.getX() + layout.layout.scaleX(140f), layout.layout.namePlate.getY() + layout.layout.namePlate.getHeight() + layout.layout.scaleY(50f));
            badgeShown[2] = false;
            if (this.blinkTimer > 400) blinkTimer = 0;
            if (blinkTimer <= 200) {
                layout.layout.font40.getData().setScale(layout.layout.font35A.getScaleX() + 0.08f, layout.layout.font35A.getScaleY() + 0.08f);
            } else if (blinkTimer > 200) {
                layout.layout.font40.getData().setScale(layout.layout.font35A.getScaleX() - 0.08f, layout.layout.font35A.getScaleY() - 0.08f);
            }
            blinkTimer++;
        }

    }

    // Slides the right panel toward the screen center, then pulses its winner label.
    private void slideRightPanel() {
        // Mirror of slideLeftPanel: moves left by 2 per call until the plate is centred.
        if (layout.sidebar.namePlate.getX() > settings.scaleY / 2f - layout.sidebar.namePlate.getWidth() / 2f) {
            layout.sidebar.namePlate.setPosition(layout.sidebar.namePlate.getX() - 2f, layout.sidebar.namePlate.getY());
            layout.sidebar.borderOverlay.setPosition(layout.sidebar.borderOverlay.getX() - 2f, layout.sidebar.borderOverlay.getY());
            layout.sidebar.shadeOverlay.setPosition(layout.sidebar.shadeOverlay.getX() - 2f, layout.sidebar.shadeOverlay.getY());
            layout.sidebar.avatar.setPosition(layout.sidebar.getOffsetX(layout.sidebar.namePlate, layout.sidebar.avatar), layout.sidebar.getOffsetY(layout.sidebar.namePlate, layout.sidebar.avatar) + layout.sidebar.scaleY(8f));
            layout.sidebar.thumbnail.setPosition(layout.sidebar.namePlate.getX() - layout.sidebar.thumbnail.getWidth() / 2f, layout.sidebar.namePlate.getY() + layout.sidebar.namePlate.getHeight() / 2f - layout.sidebar.thumbnail.getHeight() / 2f);
            layout.sidebar.countBadge.setPosition(layout.sidebar.namePlate.getX() + layout.sidebar.namePlate.getWidth() / 2f - layout.sidebar.scaleX(33f), layout.sidebar.namePlate.getY() + layout.sidebar.namePlate.getHeight() / 2f - layout.sidebar.scaleY(25f));
            layout.sidebar.spinnerRing.setPosition(layout.sidebar.avatar.getX() + layout.sidebar.avatar.getWidth() / 2f - layout.sidebar.spinnerRing.getWidth() / 2f, layout.sidebar.avatar.getY() + layout.sidebar.avatar.getHeight() / 2f - layout.sidebar.spinnerRing.getHeight() / 2f);
            layout.sidebar.highlightRing.setPosition(layout.sidebar.avatar.getX() + layout.sidebar.avatar.getWidth() / 2f - layout.sidebar.highlightRing.getWidth() / 2f, layout.sidebar.avatar.getY() + layout.sidebar.avatar.getHeight() / 2f - layout.sidebar.highlightRing.getHeight() / 2f);
            for (int i = 0; i < panels.rightPanel.cardFaces.length; i++) {
                layout.sidebar.spinnerFrames[i].setPosition(layout.sidebar.avatar.getX() + layout.sidebar.avatar.getWidth() / 2f - layout.sidebar.spinnerFrames[i].getWidth() / 2f, layout.sidebar.avatar.getY() + layout.sidebar.avatar.getHeight() / 2f - layout.sidebar.spinnerFrames[i].getHeight() / 2f);
            }
            layout.sidebar.bankerBadge.setPosition(layout.sidebar.avatar.getX() + layout.sidebar.avatar.getWidth() - layout.sidebar.scaleX(5f), layout.sidebar.avatar.getY() + layout.sidebar.avatar.getHeight() - layout.sidebar.scaleY(18f));
        }
        if (rightWinner) {
            drawText(layout.sidebar.font40, batch, "Winner", layout.sidebar.namePlate.getX() + layout.sidebar.scaleX(140f), layout.sidebar.namePlate.getY() + layout.sidebar.namePlate.getHeight() + layout.sidebar.scaleY(50f));
            badgeShown[0] = false;
            if (this.blinkTimer > 400) blinkTimer = 0;
            if (blinkTimer <= 200) {
                layout.sidebar.font40.getData().setScale(layout.sidebar.font35A.getScaleX() + 0.08f, layout.sidebar.font35A.getScaleY() + 0.08f);
            } else if (blinkTimer > 200) {
                layout.sidebar.font40.getData().setScale(layout.sidebar.font35A.getScaleX() - 0.08f, layout.sidebar.font35A.getScaleY() - 0.08f);
            }
            blinkTimer++;
        }

    }

    // Slides the bottom panel up to the screen center, then pulses its winner label.
    private void slideBottomPanel() {
        // The stop test uses settings.scaleX and the getY() value, where the side panels use
        // settings.scaleY and getX().
        if (layout.dialog.namePlate.getY() > settings.scaleX / 2f) {
            // Moves down by 2 per call, carrying the other pieces with it.
            layout.dialog.namePlate.setPosition(layout.dialog.namePlate.getX(), layout.dialog.namePlate.getY() - 2f);
            layout.dialog.borderOverlay.setPosition(layout.dialog.borderOverlay.getX(), layout.dialog.borderOverlay.getY() - 2f);
            layout.dialog.shadeOverlay.setPosition(layout.dialog.shadeOverlay.getX(), layout.dialog.shadeOverlay.getY() - 2f);
            layout.dialog.avatar.setPosition(layout.dialog.rightOf(layout.dialog.namePlate, layout.dialog.avatar), layout.dialog.belowOf(layout.dialog.namePlate, layout.dialog.avatar) + layout.dialog.scaleY(8f));
            layout.dialog.thumbnail.setPosition(layout.dialog.namePlate.getX() - layout.dialog.thumbnail.getWidth() / 2f, layout.dialog.namePlate.getY() + layout.dialog.namePlate.getHeight() / 2f - layout.dialog.thumbnail.getHeight() / 2f);
            layout.dialog.countBadge.setPosition(layout.dialog.namePlate.getX() + layout.dialog.namePlate.getWidth() / 2f - layout.dialog.scaleX(33f), layout.dialog.namePlate.getY() + layout.dialog.namePlate.getHeight() / 2f - layout.dialog.scaleY(25f));
            layout.dialog.spinnerRing.setPosition(layout.dialog.avatar.getX() + layout.dialog.avatar.getWidth() / 2f - layout.dialog.spinnerRing.getWidth() / 2f, layout.dialog.avatar.getY() + layout.dialog.avatar.getHeight() / 2f - layout.dialog.spinnerRing.getHeight() / 2f);
            layout.dialog.highlightRing.setPosition(layout.dialog.avatar.getX() + layout.dialog.avatar.getWidth() / 2f - layout.dialog.highlightRing.getWidth() / 2f, layout.dialog.avatar.getY() + layout.dialog.avatar.getHeight() / 2f - layout.dialog.highlightRing.getHeight() / 2f);
            for (int i = 0; i < panels.bottomPanel.cardFaces.length; i++) {
                layout.dialog.spinnerFrames[i].setPosition(layout.dialog.avatar.getX() + layout.dialog.avatar.getWidth() / 2f - layout.dialog.spinnerFrames[i].getWidth() / 2f, layout.dialog.avatar.getY() + layout.dialog.avatar.getHeight() / 2f - layout.dialog.spinnerFrames[i].getHeight() / 2f);
            }
            layout.dialog.bankerBadge.setPosition(layout.dialog.avatar.getX() + layout.dialog.avatar.getWidth() - layout.dialog.scaleX(5f), layout.dialog.avatar.getY() + layout.dialog.avatar.getHeight() - layout.dialog.scaleY(18f));
        }
        // This panel's winner branch leaves the badge flag alone; drawSeat3 skips the badge while
        // midWinner is set.
        if (midWinner) {
            drawText(layout.dialog.font40, batch, "Winner", layout.dialog.namePlate.getX() + layout.dialog.scaleX(140f), layout.dialog.namePlate.getY() + layout.dialog.namePlate.getHeight() + layout.dialog.scaleY(50f));
            if (this.blinkTimer > 400) blinkTimer = 0;
            if (blinkTimer <= 200) {
                layout.dialog.font40.getData().setScale(layout.dialog.font35A.getScaleX() + 0.08f, layout.dialog.font35A.getScaleY() + 0.08f);
            } else if (blinkTimer > 200) {
                layout.dialog.font40.getData().setScale(layout.dialog.font35A.getScaleX() - 0.08f, layout.dialog.font35A.getScaleY() - 0.08f);
            }
            blinkTimer++;
        }

    }

    /**
     * Timeout banner: grows along chipAnim, its size at each step being the full size times
     * dealStep over pointCount. Example: pointCount 70 at step 35 gives half of 0.6 x scaleY by
     * half of 0.3 x scaleX. At the end it stays at full size and the one-shot step calls
     * initHandler.
     */
    private void playIntroA() {
        if (dealStep >= chipAnim.pointCount) {
            if (animQueued) {
                animQueued = false;
                initHandler();
            }
            assets.timeoutBanner.setSize(settings.scaleY*0.6f, settings.scaleX*0.3f);
            drawSprite(assets.intro_A, batch);
        } else {
            assets.timeoutBanner.setPosition(chipAnim.xs[dealStep], chipAnim.ys[dealStep]);
            assets.timeoutBanner.setSize(settings.scaleY*0.6f/chipAnim.pointCount*dealStep, settings.scaleX*0.3f/chipAnim.pointCount*dealStep);
            drawSprite(assets.intro_A, batch);
            dealStep++;
        }

    }

    private void playCountdown() {
        // At the end of the path the counter and assetLoaded reset, which ends the flight, and
        // nothing is drawn that frame.
        if (countFrame >= countAnims[0].pointCount) {
            countFrame = 0;
            assetLoaded = false;
        } else {
            // bonusPoints rides chipSprite3 along countAnims[0], the flight spawnTiles turn 3
            // sends from the centre to slot 1.
            layout.footer.chipSprite3.setPosition(
                    countAnims[0].xs[countFrame],
                    countAnims[0].ys[countFrame]);
            layout.footer.chipSprite3.draw(batch);
            drawText(assets.fontWhite4, batch,String.valueOf(bonusPoints),layout.footer.chipSprite3.getX() + layout.footer.chipSprite3.getWidth() /3f,layout.footer.chipSprite3.getY() + layout.footer.chipSprite3.getHeight() / 2f + assets.toScreenY(20f));
            countFrame++;
        }
    }

    /**
     * Triple banner, same growth rule, full size 0.7 x scaleY by 0.5 x scaleX.
     */
    private void playIntroB() {
        if (dealStep >= chipAnim.pointCount) {
            if (animQueued) {
                animQueued = false;
                initHandler();
            }
            assets.tripleBanner.setSize(settings.scaleY*0.7f, settings.scaleX*0.5f);
            drawSprite(assets.intro_B, batch);
        } else {
            assets.tripleBanner.setPosition(chipAnim.xs[dealStep], chipAnim.ys[dealStep]);
            assets.tripleBanner.setSize(settings.scaleY*0.7f/chipAnim.pointCount*dealStep, settings.scaleX*0.5f/chipAnim.pointCount*dealStep);
            drawSprite(assets.intro_B, batch);
            dealStep++;
        }

    }

    /**
     * Indicator flight for slot 3: bet3 rides upward on chipSprite3, and when the path ends bet3
     * and its pot mark are cleared.
     */
    private void playFourthResult() {
        if (fourthResultFrame >= indicators[3].pointCount) {
            fourthResultFrame = 0;
            arrowShown[3] = false;
            bet3 = 0;
            betPlaced[3] = false;
        } else {
            layout.footer.chipSprite3.setPosition(
                    indicators[3].xs[fourthResultFrame], indicators[3].ys[fourthResultFrame]);
            layout.footer.chipSprite3.draw(batch);
            drawText(assets.fontWhite4,batch,bet3 + "",layout.footer.chipSprite3.getX() + layout.footer.chipSprite3.getWidth() / 3f,layout.footer.chipSprite3.getY() + layout.footer.chipSprite3.getHeight() / 2f + assets.toScreenY(20f));
            fourthResultFrame++;
        }

    }
    /**
     * Same for slot 2 with bet2 on chipSprite2.
     */
    private void playThirdResult() {
        if (thirdResultFrame >= indicators[2].pointCount) {
            thirdResultFrame = 0;
            arrowShown[2] = false;
            bet2 = 0;
            betPlaced[2] = false;
        } else {
            layout.footer.chipSprite2.setPosition(
                    indicators[2].xs[thirdResultFrame], indicators[2].ys[thirdResultFrame]);
            layout.footer.chipSprite2.draw(batch);
            drawText(assets.fontWhite3,batch,bet2 + "",layout.footer.chipSprite2.getX() + layout.footer.chipSprite2.getWidth() / 3f,layout.footer.chipSprite2.getY() + layout.footer.chipSprite2.getHeight() / 2f + assets.toScreenY(20f));
            thirdResultFrame++;
        }

    }
    /**
     * Same for slot 1 with bet1 on chipSprite1, counted by pendingBets.
     */
    private void playSecondResult() {
        if (pendingBets >= indicators[1].pointCount) {
            pendingBets = 0;
            arrowShown[1] = false;
            bet1 = 0;
            betPlaced[1] = false;
        } else {
            layout.footer.chipSprite1.setPosition(
                    indicators[1].xs[pendingBets], indicators[1].ys[pendingBets]);
            layout.footer.chipSprite1.draw(batch);
            drawText(assets.fontWhite2,batch, bet1 + "",layout.footer.chipSprite1.getX() + layout.footer.chipSprite1.getWidth() / 3f,layout.footer.chipSprite1.getY() + layout.footer.chipSprite1.getHeight() / 2f + assets.toScreenY(20f));
            pendingBets++;
        }

    }
    /**
     * Same for slot 0 with bet0 on chipSprite0.
     */
    private void playFirstResult() {
        if (firstResultFrame >= indicators[0].pointCount) {
            firstResultFrame = 0;
            arrowShown[0] = false;
            bet0 = 0;
            betPlaced[0] = false;
        } else {
            layout.footer.chipSprite0.setPosition(
                    indicators[0].xs[firstResultFrame], indicators[0].ys[firstResultFrame]);
            layout.footer.chipSprite0.draw(batch);
            drawText(assets.fontWhite1,batch, bet0 + "",layout.footer.chipSprite0.getX() + layout.footer.chipSprite0.getWidth() / 3f,layout.footer.chipSprite0.getY() + layout.footer.chipSprite0.getHeight() / 2f + assets.toScreenY(20f));
            firstResultFrame++;
        }

    }

    /**
     * Skip banner, same growth rule, full size 0.3 x scaleY by 0.35 x scaleX.
     */
    private void playIntroC() {
        if (dealStep >= chipAnim.pointCount) {
            if (animQueued) {
                animQueued = false;
                initHandler();
            }
            assets.skipBanner.setSize(settings.scaleY*0.3f, settings.scaleX*0.35f);
            drawSprite(assets.intro_C, batch);
        } else {
            assets.skipBanner.setPosition(chipAnim.xs[dealStep], chipAnim.ys[dealStep]);
            assets.skipBanner.setSize(settings.scaleY*0.3f/chipAnim.pointCount*dealStep, settings.scaleX*0.35f/chipAnim.pointCount*dealStep);
            drawSprite(assets.intro_C, batch);
            dealStep++;
        }

    }

    /**
     * Third transfer flight: count2 rides chipSprite2 along roundAnims[2]; on landing applyPoints
     * gets count2 and chipCounts becomes all zeros.
     */
    private void playRoundThird() {
        if (roundFrames[2] >= roundAnims[2].pointCount) {
            applyPoints(count2);
            roundFrames[2] = 0;
            actionFlags[2]  = false;
            chipCounts = new int[4];
        } else {
            layout.footer.chipSprite2.setPosition(
                    roundAnims[2].xs[roundFrames[2]],
                    roundAnims[2].ys[roundFrames[2]]);
            layout.footer.chipSprite2.draw(batch);
            drawText(assets.fontWhite3,batch, count2 + "",layout.footer.chipSprite2.getX() + layout.footer.chipSprite2.getWidth() / 3f,layout.footer.chipSprite2.getY() + layout.footer.chipSprite2.getHeight() / 2f + assets.toScreenY(20f));
            roundFrames[2]++;
        }

    }
    /**
     * Second transfer flight, the same with count1, chipSprite1 and roundAnims[1].
     */
    private void playRoundSecond() {
        if (roundFrames[1] >= roundAnims[1].pointCount) {
            applyPoints(count1);
            roundFrames[1] = 0;
            actionFlags[1]  = false;
            chipCounts = new int[4];
        } else {
            layout.footer.chipSprite1.setPosition(
                    roundAnims[1].xs[roundFrames[1]],
                    roundAnims[1].ys[roundFrames[1]]);
            layout.footer.chipSprite1.draw(batch);
            drawText(assets.fontWhite2,batch, count1 + "",layout.footer.chipSprite1.getX() + layout.footer.chipSprite1.getWidth() / 3f,layout.footer.chipSprite1.getY() + layout.footer.chipSprite1.getHeight() / 2f + assets.toScreenY(20f));
            roundFrames[1]++;
        }

    }
    /**
     * First transfer flight, the same with count0; its landing also lowers isProcessing.
     */
    private void playRoundFirst() {
        if (roundFrames[0] >= roundAnims[0].pointCount) {
            applyPoints(count0);
            roundFrames[0] = 0;
            actionFlags[0]  = false;
            chipCounts = new int[4];
            isProcessing = false;
        } else {
            layout.footer.chipSprite0.setPosition(
                    roundAnims[0].xs[roundFrames[0]],
                    roundAnims[0].ys[roundFrames[0]]);
            layout.footer.chipSprite0.draw(batch);
            drawText(assets.fontWhite1,batch, count0 + "",layout.footer.chipSprite0.getX() + layout.footer.chipSprite0.getWidth() / 3f,layout.footer.chipSprite0.getY() + layout.footer.chipSprite0.getHeight() / 2f + assets.toScreenY(20f));
            roundFrames[0]++;
        }

    }

    // Adds or removes points for the current seat depending on the active animation state.
    private void applyPoints(int winValue){
        // animState 6 and 5 add pointsDelta, the transfer total from spawnTiles, to the local
        // slot's pot; 6 also clears the pot marks at currentIndex.
        if(animState ==6){
            if (seatOrder[currentSeat] == 0) bet0 += pointsDelta;
            if (seatOrder[currentSeat] == 1) bet1 += pointsDelta;
            if (seatOrder[currentSeat] == 2) bet2 += pointsDelta;
            if (seatOrder[currentSeat] == 3) bet3 += pointsDelta;
            betPlaced[currentIndex] = false;
            actionDone[currentIndex] = false;

        }
        if(animState ==5){
            if (seatOrder[currentSeat] == 0) bet0 += pointsDelta;
            if (seatOrder[currentSeat] == 1) bet1 += pointsDelta;
            if (seatOrder[currentSeat] == 2) bet2 += pointsDelta;
            if (seatOrder[currentSeat] == 3) bet3 += pointsDelta;
        }
        if(animState == 0 && bonusPending){
            if (seatOrder[currentSeat] == 0) bet0 += pointsDelta;
            if (seatOrder[currentSeat] == 1) bet1 += pointsDelta;
            if (seatOrder[currentSeat] == 2) bet2 += pointsDelta;
            if (seatOrder[currentSeat] == 3) bet3 += pointsDelta;
            bonusPending = false;
        }

        // animState 1 takes only this flight's amount out of the local pot. Example: bet1=100 on
        // local slot 1 and a flight of 30 leave 70.
        if(animState == 1){
            if (seatOrder[currentSeat] == 0) bet0 -= winValue;
            if (seatOrder[currentSeat] == 1) bet1 -= winValue;
            if (seatOrder[currentSeat] == 2) bet2 -= winValue;
            if (seatOrder[currentSeat] == 3) bet3 -= winValue;
        }
    }

    private void playMessage() {
        if (messageFrame >= messageAnim.pointCount) {
            messageActive = false;
            messageFrame = 0;
        } else {
            drawText(assets.font60, batch, nameSummary,
                    messageAnim.xs[messageFrame],
                    messageAnim.ys[messageFrame]);
            messageFrame++;
        }

    }

    /**
     * Second die (pendingSeat): while chipAnim1 runs it spins through four faces along the path;
     * after landing it shows face pendingSeat + 2 at betSeat's spot with a point badge and the
     * number for 100 frames, then switches itself off.
     */
    private void drawLeftScore() {

        String no = String.valueOf(pendingSeat);

        // Example: pendingSeat 3 draws diceFaces[colorIndex][5]; a betSeat outside 0 to 3 leaves x
        // and y at 0.
        if(bettingRound>=chipAnim1.pointCount){
            float x = 0f;
            float y = 0f;
            if(betSeat == 1){
                batch.draw(assets.diceFaces[colorIndex][pendingSeat+2],(settings.scaleY/2f)-assets.toScreenX(130)
                ,(settings.scaleX/2f)-assets.toScreenY(80f),assets.diceFaces[colorIndex][0].getWidth()
                ,assets.diceFaces[colorIndex][0].getHeight());
                x = (settings.scaleY/2f)-assets.toScreenX(130)- assets.pointBadges[colorIndex].getWidth()/2f;
                y = (settings.scaleX/2f)-assets.toScreenY(80f)+assets.diceFaces[colorIndex][0].getHeight();
            }
            if(betSeat == 0){
                batch.draw(assets.diceFaces[colorIndex][pendingSeat+2],(settings.scaleY/2f)-assets.toScreenX(20)
                        ,(settings.scaleX/2f)+assets.toScreenY(60)/2f,assets.diceFaces[colorIndex][0].getWidth()
                        ,assets.diceFaces[colorIndex][0].getHeight());
                x = (settings.scaleY/2f)-assets.toScreenX(20)- assets.pointBadges[colorIndex].getWidth()/2f;
                y = (settings.scaleX/2f)+assets.toScreenY(60)/2f+assets.diceFaces[colorIndex][0].getHeight();
            }
            if(betSeat == 2){
                batch.draw(assets.diceFaces[colorIndex][pendingSeat+2],(settings.scaleY/2f)-assets.toScreenX(100)
                        ,(settings.scaleX/2f)+assets.toScreenY(60)/2f,assets.diceFaces[colorIndex][0].getWidth()
                        ,assets.diceFaces[colorIndex][0].getHeight());
                x = (settings.scaleY/2f)-assets.toScreenX(100)- assets.pointBadges[colorIndex].getWidth()/2f;
                y = (settings.scaleX/2f)+assets.toScreenY(60)/2f+assets.diceFaces[colorIndex][0].getHeight();
            }
            if(betSeat == 3){
                batch.draw(assets.diceFaces[colorIndex][pendingSeat+2],(settings.scaleY/2f)-assets.toScreenX(110)
                        ,(settings.scaleX/2f)+assets.toScreenY(2),assets.diceFaces[colorIndex][0].getWidth()
                        ,assets.diceFaces[colorIndex][0].getHeight());
                x = (settings.scaleY/2f)-assets.toScreenX(110)- assets.pointBadges[colorIndex].getWidth()/2f;
                y = (settings.scaleX/2f)+assets.toScreenY(2)+assets.diceFaces[colorIndex][0].getHeight();
            }

            // The badge sits toScreenX(30) right of and toScreenY(5) above the corner taken from
            // the face.
            float frameX = x+assets.toScreenX(30);
            float frameY = y + assets.toScreenY(5);

            assets.pointBadges[colorIndex].setPosition(frameX, frameY);
            drawSprite(assets.frameSprites[colorIndex], batch);
            // Center the text within the frame sprite
            float textX = assets.pointBadges[colorIndex].getX()
                    + assets.pointBadges[colorIndex].getWidth() / 2f
                    - measureText(assets.font35White, no).a / 2f;
            float textY = assets.pointBadges[colorIndex].getY()
                    + assets.pointBadges[colorIndex].getHeight() / 2f
                    + measureText(assets.font35White, no).b / 2f;
            drawText(assets.font35White,batch, no, textX, textY);

            leftFrameCount++;
            // After 100 landed frames the counters reset; if the reroll banner is up,
            // finishAvailable is raised.
            if(leftFrameCount>100){
                animatingChips  = false;
                leftFrameCount = 0;
                pendingSeat = 0;
                leftSprite = 0;
                bettingRound = 0;
                if(animShown1)
                    finishAvailable = true;

            }
        } else {

            // Spin face wraps after 3; leftSpriteTick moves it on about every fourth call.
            if(leftSprite>3){
                leftSprite =0;
            }
            assets.diceFaces[colorIndex][leftSprite].setPosition(chipAnim1.xs[bettingRound], chipAnim1.ys[bettingRound]);
            assets.diceFaces[colorIndex][leftSprite].setSize(assets.diceFaces[colorIndex][leftSprite].getWidth(), assets.diceFaces[colorIndex][leftSprite].getHeight());
            drawSprite(assets.leftSprites[colorIndex][leftSprite], batch);
            if(leftSpriteTick>LEFT_SPRITE_FRAME){
                leftSprite++;
                leftSpriteTick = 0;
            }
            bettingRound++;
            leftSpriteTick++;
        }
    }

    /**
     * Third die, as drawLeftScore but along chipAnim2 with maxBet, pendingCards and pendingSeats
     * as counters, activeCount as the number and idle as its switch.
     */
    private void drawRightScore() {

        String no = String.valueOf(activeCount);

        if(maxBet>=chipAnim2.pointCount){
            float x1 = 0f;
            float y1 = 0f;
            if(betSeat == 1){
                batch.draw(assets.diceFaces[colorIndex][activeCount+2],(settings.scaleY/2f)+assets.toScreenX(60)
                        ,(settings.scaleX/2f)-assets.toScreenY(80f),assets.diceFaces[colorIndex][0].getWidth()
                        ,assets.diceFaces[colorIndex][0].getHeight());
                x1 = (settings.scaleY/2f)+assets.toScreenX(60)- assets.pointBadges[colorIndex].getWidth()/2f;
                y1 = (settings.scaleX/2f)-assets.toScreenY(80f)+assets.diceFaces[colorIndex][0].getHeight();
            }
            if(betSeat == 0){
                batch.draw(assets.diceFaces[colorIndex][activeCount+2],(settings.scaleY/2f)-assets.toScreenX(20)
                        ,(settings.scaleX/2f)-assets.diceFaces[colorIndex][0].getHeight()/2f-assets.toScreenY(60f)
                        ,assets.diceFaces[colorIndex][0].getWidth(),assets.diceFaces[colorIndex][0].getHeight());
                x1 = (settings.scaleY/2f)-assets.toScreenX(20)- assets.pointBadges[colorIndex].getWidth()/2f;
                y1 = (settings.scaleX/2f)-assets.diceFaces[colorIndex][0].getHeight()/2f-assets.toScreenY(60f)
                        +assets.diceFaces[colorIndex][0].getHeight();
            }
            if(betSeat == 2){
                batch.draw(assets.diceFaces[colorIndex][activeCount+2],(settings.scaleY/2f)-assets.toScreenX(100)
                        ,(settings.scaleX/2f)-assets.diceFaces[colorIndex][0].getHeight()/2f-assets.toScreenY(60f)
                        ,assets.diceFaces[colorIndex][0].getWidth(),assets.diceFaces[colorIndex][0].getHeight());
                x1 = (settings.scaleY/2f)-assets.toScreenX(100)- assets.pointBadges[colorIndex].getWidth()/2f;
                y1 = (settings.scaleX/2f)-assets.diceFaces[colorIndex][0].getHeight()/2f-assets.toScreenY(60f)
                        +assets.diceFaces[colorIndex][0].getHeight();
            }
            if(betSeat == 3){
                batch.draw(assets.diceFaces[colorIndex][activeCount+2],(settings.scaleY/2f)+assets.toScreenX(50)
                        ,(settings.scaleX/2f)+assets.toScreenY(2),assets.diceFaces[colorIndex][0].getWidth()
                        ,assets.diceFaces[colorIndex][0].getHeight());
                x1 = (settings.scaleY/2f)+assets.toScreenX(50)- assets.pointBadges[colorIndex].getWidth()/2f;
                y1 = (settings.scaleX/2f)+assets.toScreenY(2)+assets.diceFaces[colorIndex][0].getHeight();
            }

            float a1 = x1+assets.toScreenX(30);
            float b1 = y1 + assets.toScreenY(5);

            assets.pointBadges[colorIndex].setPosition(a1, b1);
            drawSprite(assets.frameSprites[colorIndex], batch);
            // Center the text within the frame sprite
            float textX = assets.pointBadges[colorIndex].getX()
                    + assets.pointBadges[colorIndex].getWidth() / 2f
                    - measureText(assets.font35White, no).a / 2f;
            float textY = assets.pointBadges[colorIndex].getY()
                    + assets.pointBadges[colorIndex].getHeight() / 2f
                    + measureText(assets.font35White, no).b / 2f;
            drawText(assets.font35White,batch, no, textX, textY);

            pendingWins++;
            // After 100 landed frames it switches itself off.
            if(pendingWins>100){
                idle  = false;
                pendingWins = 0;
                pendingCards = 0;
                maxBet = 0;
            }
        } else {

            if(pendingCards>3){
                pendingCards =0;
            }
            assets.diceFaces[colorIndex][pendingCards].setPosition(chipAnim2.xs[maxBet], chipAnim2.ys[maxBet]);
            assets.diceFaces[colorIndex][pendingCards].setSize(assets.diceFaces[colorIndex][pendingCards].getWidth(), assets.diceFaces[colorIndex][pendingCards].getHeight());
            drawSprite(assets.leftSprites[colorIndex][pendingCards], batch);

            if(pendingSeats>RIGHT_SPRITE_FRAME){
                pendingCards++;
                pendingSeats = 0;
            }
            pendingSeats++;
            maxBet++;
        }
    }

    public int[] seatValues;
    public final int maxSeats;
    public boolean[] iconsHidden;
    public boolean[] messageFlags;
    public boolean[] seatMsgVisible;
    public boolean[] seatMsgVisible1;
    public boolean[] seatMsgVisible2;
    public boolean[] seatMsgVisible0;

    /**
     * First die (chipCount): spins along chipAnim0 through faces 0 to 3, then lands and shows face
     * chipCount + 2 with a pulsing badge. Landing marks betSeat's point bubble (actionDone) when
     * amountShown is set.
     */
    private void drawBetAnimation() {
        String countText = String.valueOf(chipCount);
        if (betPhase < chipAnim0.pointCount) {
            if (cardSlot > 3) {

                cardSlot = 0;
            }

            // The first frame of a flight starts TableTimer; TableTimer.stop() runs on every
            // landed frame.
            if (initialized) {
                initialized = false;
                TableTimer.start();
            }
            assets.diceFaces[colorIndex][cardSlot].setPosition(chipAnim0.xs[betPhase], chipAnim0.ys[betPhase]);

            assets.diceFaces[colorIndex][cardSlot].setSize(

                    assets.diceFaces[colorIndex][cardSlot].getWidth(), assets.diceFaces[colorIndex][cardSlot].getHeight());
            drawSprite(assets.diceFaces[colorIndex][cardSlot], batch);
            betPhase++;
            // cardSlot moves to the next face about every fourth call.
            if (cardSubSlot > 3) {
                cardSlot++;
                cardSubSlot = 0;
            }
            cardSubSlot++;

        } else {
            TableTimer.stop();
            float rX;
            float rY;
            // Slot landing, from layoutChips: the face goes to the slot's own spot; a betSeat
            // outside 0 to 3 leaves rX and rY at 0.
            if (!animatingCards) {
                rX = 0;
                if (betSeat == 1) {

                    if (amountShown[1]) {
                        actionDone[1] = true;
                    }

                    batch.draw(assets.diceFaces[colorIndex][chipCount + 2],
                            settings.scaleY / 2 - assets.diceFaces[colorIndex][chipCount].getWidth() / 2,
                            settings.scaleX / 2 + assets.toScreenY(10),
                            assets.diceFaces[colorIndex][1].getWidth(),
                            assets.diceFaces[colorIndex][1].getHeight());
                    rX = settings.scaleY / 2 - assets.diceFaces[colorIndex][chipCount].getWidth() / 2 - assets.pointBadges[colorIndex].getWidth() / 2;
                    rY = settings.scaleX / 2 + assets.toScreenY(10) + assets.diceFaces[colorIndex][1].getHeight();

                } else {
                    rY = 0;
                }

                if (betSeat == 0) {
                    if (amountShown[0]) {
                        actionDone[0] = true;
                    }
                    batch.draw(assets.diceFaces[colorIndex][chipCount + 2],
                            settings.scaleY / 2 - assets.toScreenX(150),
                            settings.scaleX / 2 - assets.diceFaces[colorIndex][1].getHeight() / 2,
                            assets.diceFaces[colorIndex][1].getWidth(),
                            assets.diceFaces[colorIndex][1].getHeight());
                    rX = settings.scaleY / 2 - assets.toScreenX(150) - assets.pointBadges[colorIndex].getWidth() / 2;
                    rY = settings.scaleX / 2 - assets.diceFaces[colorIndex][0].getHeight() / 2 + assets.diceFaces[colorIndex][1].getHeight();
                }
                if (betSeat == 2) {

                    if (amountShown[2]) {
                        actionDone[2] = true;
                    }

                    batch.draw(assets.diceFaces[colorIndex][chipCount + 2],
                            settings.scaleY / 2 + assets.toScreenX(20),
                            settings.scaleX / 2 - assets.diceFaces[colorIndex][1].getHeight() / 2,
                            assets.diceFaces[colorIndex][1].getWidth(),
                            assets.diceFaces[colorIndex][1].getHeight());

                    rX = settings.scaleY / 2 + assets.toScreenX(20) - assets.pointBadges[colorIndex].getWidth() / 2;

                    rY = settings.scaleX / 2 - assets.diceFaces[colorIndex][1].getHeight() / 2 + assets.diceFaces[colorIndex][1].getHeight();
                }
                if (betSeat == 3) {

                    if (amountShown[3]) {
                        actionDone[3] = true;
                    }

                    batch.draw(assets.diceFaces[colorIndex][chipCount + 2],
                            settings.scaleY / 2 - assets.diceFaces[colorIndex][1].getWidth() / 2,
                            settings.scaleX / 2 - assets.toScreenY(100),
                            assets.diceFaces[colorIndex][1].getWidth(),
                            assets.diceFaces[colorIndex][1].getHeight());

                    rX = settings.scaleY / 2 - assets.diceFaces[colorIndex][0].getWidth() / 2 - assets.pointBadges[colorIndex].getWidth() / 2;

                    rY = settings.scaleX / 2 - assets.toScreenY(100) + assets.diceFaces[colorIndex][1].getHeight();
                }

                animCounter++;
                // After 100 frames the dice state resets; if the next seat is the local player's,
                // PlayScreen gets what 8020.
                if (animCounter >= 100) {
                    ready = false;
                    animCounter = 0;
                    chipCount = 0;
                    animatingCards = false;
                    cardSlot = 0;
                    betPhase = 0;

                    try {
                        if (isLocalPlayerSeat(roundNumber)) {
                            Message msg = new Message();
                            msg.what = 8020;
                            PlayScreen.messageHandler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // Centre landing, from startRound: the face stays centred for 200 frames.
                if (betSeat == 0) {
                    if (amountShown[0]) {
                        actionDone[0] = true;
                    }
                }

                if (betSeat == 1) {
                    if (amountShown[1]) {
                        actionDone[1] = true;
                    }

                }

                if (betSeat == 2) {

                    if (amountShown[2]) {
                        actionDone[2] = true;
                    }

                }
                if (betSeat == 3) {

                    if (amountShown[3]) {
                        actionDone[3] = true;
                    }

                }
                batch.draw(assets.diceFaces[colorIndex][chipCount + 2],
                        settings.scaleY / 2 - assets.diceFaces[colorIndex][1].getWidth() / 2,
                        settings.scaleX / 2 - assets.diceFaces[colorIndex][1].getHeight() / 2,
                        assets.diceFaces[colorIndex][1].getWidth(),
                        assets.diceFaces[colorIndex][1].getHeight());
                rX = settings.scaleY / 2 - assets.diceFaces[colorIndex][1].getWidth() / 2 - assets.pointBadges[colorIndex].getWidth() / 2;

                rY = settings.scaleX / 2 - assets.diceFaces[colorIndex][1].getHeight() / 2 + assets.diceFaces[colorIndex][1].getHeight();

                animCounter++;
                if (animCounter >= 200) {
                    ready = false;
                    animCounter = 0;
                    chipCount = 0;
                    animatingCards = false;
                    cardSlot = 0;
                    betPhase = 0;
                }

            }

            assets.pointBadges[colorIndex].setPosition(rX + assets.toScreenX(30),
                    rY + assets.toScreenY(5));

            // The badge pulses between 1.0 and 1.1 in steps of 0.005, 20 frames each way;
            // font35White keeps this scale after the call, so its other users draw at it too.
            if (pulseUp) {
                pulseScale += 0.005;
                if (pulseScale >= 1.1) pulseUp = false;
            } else {
                pulseScale -= 0.005;
                if (pulseScale <= 1.0f) pulseUp = true;
            }
            assets.pointBadges[colorIndex].setScale(pulseScale);

            drawSprite(assets.diceFrames[colorIndex], batch);
            assets.font35White.getData().setScale(pulseScale);
            float textX = assets.pointBadges[colorIndex].getX() + assets.pointBadges[colorIndex].getWidth() / 2 - measureText(assets.font35White, countText).a / 2;
            float textY = assets.pointBadges[colorIndex].getY() + assets.pointBadges[colorIndex].getHeight() / 2 + measureText(assets.font35White, countText).b / 2;
            drawTextSafely(assets.font35White, batch, countText, textX, textY);
        }
    }

    /**
     * Stick banner: grows along chipAnim to 0.4 x scaleY by 0.2 x scaleX, then stays; its one-time
     * end step schedules the flag reset.
     */
    private void animateSpriteQ() {
        if (dealStep >= chipAnim.pointCount) {
            if (animQueued) {
                animQueued = false;
                scheduleFlagReset();
            }
            assets.stickBanner.setSize(settings.scaleY * 0.4f, settings.scaleX * 0.2f);  // final size
            drawSprite(assets.stick, batch);
        } else {
            assets.stickBanner.setPosition(chipAnim.xs[dealStep], chipAnim.ys[dealStep]);
            assets.stickBanner.setSize(settings.scaleY * 0.4f / chipAnim.pointCount * dealStep,
                    settings.scaleX * 0.2f / chipAnim.pointCount * dealStep);

            drawSprite(assets.stick, batch);
            dealStep++;
        }
    }

    /**
     * Push banner, same rule, full size 0.4 x scaleY by 0.4 x scaleX.
     */
    private void animateSpriteP() {
        if (dealStep >= chipAnim.pointCount) {
            if (animQueued) {
                animQueued = false;
                scheduleFlagReset();
            }
            assets.pushBanner.setSize(settings.scaleY * 0.4f, settings.scaleX * 0.4f);  // final size
            drawSprite(assets.push, batch);
        } else {
            assets.pushBanner.setPosition(chipAnim.xs[dealStep], chipAnim.ys[dealStep]);
            assets.pushBanner.setSize(settings.scaleY * 0.4f / chipAnim.pointCount * dealStep,
                    settings.scaleX * 0.4f / chipAnim.pointCount * dealStep);

            drawSprite(assets.push, batch);
            dealStep++;
        }
    }

    // drawAll's name for animateSpriteN2
    private void animateSpriteR() {
        animateSpriteN2();
    }

    // animates the autolose sprite
    private void animateSpriteN2() {
        // Full size 0.7 x scaleY by 0.4 x scaleX, reached at the last path point.
        if (dealStep >= chipAnim.pointCount) {
            if (animQueued) {
                animQueued = false;
                scheduleFlagReset();
            }
            assets.autoloseBanner.setSize(settings.scaleY * 0.7f, settings.scaleX * 0.4f);  // final size
            this.drawSprite(assets.autolose, this.batch); // draw final

        } else {
            assets.autoloseBanner.setPosition(chipAnim.xs[dealStep], chipAnim.ys[dealStep]);
            assets.autoloseBanner.setSize(settings.scaleY * 0.7f / chipAnim.pointCount * dealStep,
                    settings.scaleX * 0.4f / chipAnim.pointCount * dealStep);

            drawSprite(assets.autolose, batch);
            dealStep++;
        }
    }

    // animates the autowin sprite
    private void animateSpriteM() {
        // Full size 0.6 x scaleY by 0.4 x scaleX; the triple banner lowers this switch.
        if (dealStep >= chipAnim.pointCount) {
            if (animQueued) {
                animQueued = false;
                scheduleFlagReset();
            }
            assets.autowinBanner.setSize(settings.scaleY * 0.6f, settings.scaleX * 0.4f);  // final size
            drawSprite(assets.autowin, batch);

        } else {
            assets.autowinBanner.setPosition(chipAnim.xs[dealStep], chipAnim.ys[dealStep]);
            assets.autowinBanner.setSize(settings.scaleY * 0.6f / chipAnim.pointCount * dealStep,
                    settings.scaleX * 0.4f / chipAnim.pointCount * dealStep);

            drawSprite(assets.autowin, batch);
            dealStep++;
        }
    }

    /**
     * Dealer-mark flight: bankerMark is centred on each path point. When the path ends the
     * counters reset, each slot's dealer mark and caption follow depositFlags, and nothing is
     * drawn that frame.
     */
    private void animateDeposit() {
        if (dealStep >= chipAnim.pointCount) {
            depositPhase = false;
            dealStep = 0;
            depositFrame = 0;
            // labels follow the deposit flag of each seat
            for (int i = 0; i < depositFlags.length; i++) {
                if (depositFlags[i]) {
                    active[i] = true;
                    labels[i] = "I Deposited";
                } else {
                    active[i] = false;
                    labels[i] = "I Bet";
                }
            }
            return;
        }
        depositFrame++;

        {
            // after 5 frames the banker mark gets its final size
            if (depositFrame> 5) {
                TableAssets.bankerMark.setSize(assets.toScreenX(150), assets.toScreenY(140));
            } else{
                // During the first five frames the width shrinks from its current value and the
                // height from the footer badge's, each by toScreenX(40) or toScreenY(40) times
                // dealStep. Example: at dealStep 2 the width drops by toScreenX(80).
                TableAssets.bankerMark.setSize( TableAssets.bankerMark.getWidth()-assets.toScreenX(40)* dealStep,layout.footer.bankerBadge.getHeight()-assets.toScreenY(40)* dealStep);

            }
        }

        TableAssets.bankerMark.setPosition(chipAnim.xs[dealStep] - TableAssets.bankerMark.getWidth() / 2,
                chipAnim.ys[dealStep] - TableAssets.bankerMark.getHeight() / 2);

        drawSprite(TableAssets.bankerMark, batch);

        dealStep++;
    }

    /**
     * Tie banner, same rule, full size 0.2 x scaleY by 0.3 x scaleX.
     */
    private void animateSpriteS() {
        if (dealStep >= chipAnim.pointCount) {
            if (animQueued) {
                animQueued = false;
                scheduleFlagReset();
            }
            assets.tieBanner.setSize(settings.scaleY * 0.2f, settings.scaleX * 0.3f);  // final size
            drawSprite(assets.tie, batch);

        } else {
            assets.tieBanner.setPosition(chipAnim.xs[dealStep], chipAnim.ys[dealStep]);
            assets.tieBanner.setSize(settings.scaleY * 0.2f / chipAnim.pointCount * dealStep,
                    settings.scaleX * 0.3f / chipAnim.pointCount * dealStep);

            drawSprite(assets.tie, batch);
            dealStep++;
        }
    }

    /**
     * Reroll banner, same rule, full size 0.5 x scaleY by 0.24 x scaleX.
     */
    private void animateSpriteO2() {
        if (dealStep >= chipAnim.pointCount) {
            if (animQueued) {
                animQueued = false;
                scheduleFlagReset();
            }
            assets.rerollBanner.setSize(settings.scaleY * 0.5f, settings.scaleX * 0.24f);  // final size
            drawSprite(assets.reroll, batch);

        } else {
            assets.rerollBanner.setPosition(chipAnim.xs[dealStep], chipAnim.ys[dealStep]);
            assets.rerollBanner.setSize(settings.scaleY * 0.5f / chipAnim.pointCount * dealStep,
                    settings.scaleX * 0.24f / chipAnim.pointCount * dealStep);

            drawSprite(assets.reroll, batch);
            dealStep++;
        }
    }

    // clears the animation flags once, 1.5 seconds after the last call
    private void scheduleFlagReset() {
        // Each call counts itself in rollCount before its task runs.
        final int call = ++rollCount;
        // A new Timer per call. Its background thread ends through the cancel inside the task.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // The task is scheduled once with no period. It clears the flags only when no
                // later call has counted itself since.
                if (rollCount == call) {
                    // Example: banner A ends at 0 s (call 1) and banner B at 1 s (call 2); call
                    // 1's task at 1.5 s finds rollCount 2 and does nothing, and call 2's task at
                    // 2.5 s lowers every banner switch.
                    animShown1 = false;
                    animShown2 = false;
                    animShown3 = false;
                    animShown5 = false;
                    animShown6 = false;
                    animShown7 = false;
                    animShown3 = false;
                    animShown2 = false;
                    animShown4 = false;
                    animShown9 = false;
                    animShown8 = false;
                    finishAvailable = false;
                }
            }
        }, 1500L);
    }

    /**
     * Top slot: drawn only when the rotated seat list has a player at index 3, else the empty-seat
     * sprite. Layers: spinner, turn highlight, avatar, turn overlay, status icon, thumbnail,
     * badge, bet bubble, pot, dealer tag, name, ring, balance, point bubble.
     */
    private void drawSeat3() {

        try {
            if (AppConfig.adLoader.getInstance().getSeats().getJSONObject(3).length() > 0) {

                // Spinner while the slot has winnings, a result highlight or the winner flag.
                if (iconsHidden[3] || activeFlags2[3] || midWinner) {
                    drawSeatGlow(3);
                }
                drawSeatBack(3);
                drawSprite(layout.dialog.avatar, batch);
                drawSeatFront(3);

                // Each status icon that is on also advances the winner slide.
                if (seatMsgVisible1[3]) {
                    drawSprite(layout.dialog.winIcon, batch);
                    if (midWinner) {
                        slideBottomPanel();
                    }
                }

                if (seatMsgVisible2[3]) {
                    drawSprite(layout.dialog.loseIcon, batch);
                    if (midWinner) {
                        slideBottomPanel();
                    }
                }

                if (seatMsgVisible[3]) {
                    drawSprite(layout.dialog.namePlate, batch);
                    if (midWinner) {
                        slideBottomPanel();
                    }
                }

                drawSprite(layout.dialog.thumbnail, batch);

                if (messageFlags[3] && !midWinner) {
                    drawSprite(layout.dialog.messageBubble, batch);

                    float textX = layout.dialog.messageBox.getX() + layout.dialog.messageBox.getWidth() / 2 - measureText(layout.dialog.messageFont, playerIds[3]).a / 2;
                    float textY = layout.dialog.messageBox.getY() + layout.dialog.messageBox.getHeight() / 2 + layout.dialog.scaleY(13);

                    drawTextSafely(layout.dialog.messageFont, batch, playerIds[3], textX, textY);
                }

                // Caption from labels, and the amount from chipCounts 25 scaled units lower.
                if (betShown[3]) {
                    drawSprite(layout.dialog.betBadge, batch);
                    float textX = layout.dialog.betBubble.getX() + layout.dialog.betBubble.getWidth() / 2 - measureText(assets.labelFont, labels[3]).a / 2;
                    float textY = layout.dialog.betBubble.getY() + layout.dialog.betBubble.getHeight() - measureText(assets.labelFont, labels[3]).b / 2 - layout.dialog.scaleY(3);
                    drawTextSafely(assets.labelFont, batch, labels[3], textX, textY);
                    drawTextSafely(assets.labelFont, batch, "" + chipCounts[3],
                            layout.dialog.betBubble.getX() + layout.dialog.betBubble.getWidth() / 2 - measureText(assets.labelFont, "" + chipCounts[3]).a / 2,
                            textY - layout.dialog.toScreenY(25));
                }

                // The pot shows only while marked and above zero.
                if(betPlaced[3] && bet3>0)
                {
                    //chip
                    drawSprite(layout.dialog.chipIcon, batch);

                    drawSeat3Pot();
                }

                if (active[3] && messageEnabled) {
                    drawSprite(layout.dialog.dealerTag, batch);
                    {
                        float textX = layout.dialog.bankerBadge.getX() + layout.dialog.bankerBadge.getWidth();
                        float textY = layout.dialog.bankerBadge.getY() + measureText(layout.dialog.bankerFont, dealerName).b + layout.dialog.scaleY(10);
                        drawTextSafely(layout.dialog.dealerFont, batch, dealerName, textX, textY);
                    }
                }

                // Name from the seat's PLAYER.NAME, shortened by shortName; a seat object without
                // it throws and the rest of the seat is skipped this frame.
                String playerName = AppConfig.adLoader.getInstance().getSeats().getJSONObject(3).getJSONObject(JsonKeys.PLAYER).getString(JsonKeys.NAME);
                String displayName = shortName(playerName); {
                    float textX = layout.dialog.namePlate.getX() + layout.dialog.namePlate.getWidth() / 2 - layout.footer.scaleX(10);
                    float textY = layout.dialog.namePlate.getY() + layout.dialog.namePlate.getHeight() / 2 + measureText(layout.dialog.nameFont, displayName).b * 1.4f;
                    drawTextSafely(layout.dialog.nameFont, batch, displayName, textX, textY);
                }

                // The ring turns 3 degrees clockwise on each frame it is shown.
                if (iconsHidden[3] || activeFlags2[3] || midWinner) {
                    layout.dialog.highlightRing.rotate(-3);
                    drawSprite(layout.dialog.highlight, batch);
                }
                // balance0 is hidden while slot 3's balance chip flies.
                if (!isGlowing && autoPlay) {
                    float tcX = layout.dialog.countBadge.getX() + layout.dialog.scaleX(13);
                    float tcY = layout.dialog.countBadge.getY() + layout.footer.namePlate.getHeight() / 2 - layout.dialog.scaleY(60);
                    drawTextSafely(layout.dialog.timerFont, batch, "TC : " + AppConfig.formatCount(balance0.longValue()), tcX, tcY);
                }

                // Point bubble once the die has landed and the last action is RESULT_STATUS.
                if(actionDone[3] && lastAction3.equals(JsonKeys.RESULT_STATUS))
                {

                    if(isAutoPlay) {
                        // scale is updated every frame
                        updatePulse();
                        layout.dialog.betBubble.setScale(pulseScale);
                    }

                    drawSprite(layout.dialog.resultBubble, batch);

                    float tW = measureText(layout.dialog.resultFont, betText3).a;

                    float textX = layout.dialog.pointBubble.getX() + layout.dialog.pointBubble.getWidth()/2 - tW/2;
                    float textY = layout.dialog.pointBubble.getY() + layout.dialog.pointBubble.getHeight()/2 + layout.dialog.scaleY(17);
                    drawTextSafely(layout.dialog.resultFont, batch, betText3, textX, textY);
                }
            } else {

                // The empty-seat sprite is drawn with alpha blending; in autoPlay its alpha is set
                // to 0.5 after drawing, so the first frame draws it at its earlier alpha.
                Gdx.gl.glEnable(GL20.GL_BLEND);
                Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                drawSprite(layout.dialog.emptySeat, batch);
                if (autoPlay) {
                    layout.dialog.emptySeat.setAlpha(0.5f);
                }
                Gdx.gl.glDisable(GL20.GL_BLEND);

            }

        } catch (Exception e) {
            // a seat that fails to draw is skipped for this frame
        }
    }

   private void drawSeat3Pot(){

       // Seat 3 takes its vertical offset from the footer bar's getHeight(); seat 2 uses its avatar's.
       float bx = layout.dialog.countBadge.getX() + layout.dialog.countBadge.getWidth() - layout.dialog.scaleX(13);
       float by = layout.dialog.countBadge.getY() + layout.footer.namePlate.getHeight() / 2 - layout.dialog.scaleY(30);

       // pot amount on the right side of the chip
       drawTextSafely(layout.dialog.potFont, batch, "" + AppConfig.formatCount(bet3), bx, by);
   }

    /**
     * Left slot: the same layers as drawSeat3 for index 2, with leftWinner, balance1 and
     * isSeatMoving.
     */
    private void drawSeat2() {
        try {
            if (AppConfig.adLoader.getInstance().getSeats().getJSONObject(2).length() > 0 ) {

                if (iconsHidden[2] || activeFlags2[2] || leftWinner) {
                    drawSeatGlow(2);
                }
                drawSeatBack(2);
                drawSprite(layout.layout.avatar, batch);
                drawSeatFront(2);

                if (seatMsgVisible1[2]) {
                    if (leftWinner) {
                        slideLeftPanel();
                    }
                    // Takes the avatar's getX() and getY() every frame before it is drawn.
                    layout.layout.shadeOverlay.setPosition(layout.layout.namePlate.getX(), layout.layout.namePlate.getY());
                    drawSprite(layout.layout.winIcon, batch);
                }

                if (seatMsgVisible2[2]) {
                    layout.layout.borderOverlay.setPosition(layout.layout.namePlate.getX(), layout.layout.namePlate.getY());
                    drawSprite(layout.layout.loseIcon, batch);
                }

                if (seatMsgVisible[2]) {
                    drawSprite(layout.layout.namePlate, batch);
                    if (leftWinner) {
                        slideLeftPanel();
                    }
                }

                drawSprite(layout.layout.frameGift, batch);

                if(messageFlags[2] && !leftWinner) {
                    drawSprite(layout.layout.messageBubble, batch);
                    float textX = layout.layout.messageBox.getX() + layout.layout.messageBox.getWidth() / 2 - measureText(layout.layout.messageFont, playerIds[2]).a / 2;
                    float textY = layout.layout.messageBox.getY() + layout.layout.messageBox.getHeight() / 2 + layout.layout.scaleY(13);

                    drawTextSafely(layout.layout.messageFont, batch, playerIds[2], textX, textY);
                }

                if (betShown[2]) {
                    drawSprite(layout.layout.betBadge, batch);
                    float textX = layout.layout.betBubble.getX() + layout.layout.betBubble.getWidth() / 2 - measureText(assets.labelFont, labels[2]).a / 2;
                    float textY = layout.layout.betBubble.getY() + layout.layout.betBubble.getHeight() - measureText(assets.labelFont, labels[2]).b / 2 - layout.footer.scaleY(3);
                    drawTextSafely(assets.labelFont, batch, labels[2], textX, textY);
                    drawTextSafely(assets.labelFont, batch, "" + chipCounts[2],
                            layout.layout.betBubble.getX() + layout.layout.betBubble.getWidth() / 2 - measureText(assets.labelFont, "" + chipCounts[2]).a / 2,
                            textY - layout.layout.toScreenY(25));
                }

                if(betPlaced[2] && bet2>0)
                {
                    //chip
                    drawSprite(layout.layout.chipIcon, batch);

                    drawSeat2Pot();
                }

                if (active[2] && messageEnabled) {
                    drawSprite(layout.layout.dealerTag, batch);
                    {
                        float textX = layout.layout.bankerBadge.getX() + layout.layout.bankerBadge.getWidth();
                        float textY = layout.layout.bankerBadge.getY() + measureText(layout.layout.bankerFont, dealerName).b + layout.layout.scaleY(10);
                        drawTextSafely(layout.layout.dealerFont, batch, dealerName, textX, textY);
                    }
                }

                // Name from the seat's PLAYER.NAME, shortened by shortName.
                String playerName = AppConfig.adLoader.getInstance().getSeats().getJSONObject(2).getJSONObject(JsonKeys.PLAYER).getString(JsonKeys.NAME);
                String displayName = shortName(playerName); {
                    float textX = layout.layout.namePlate.getX() + layout.layout.namePlate.getWidth() / 2 - layout.footer.scaleX(10);
                    float textY = layout.layout.namePlate.getY() + layout.layout.namePlate.getHeight() / 2 + measureText(layout.layout.nameFont, displayName).b * 1.4f;
                    drawTextSafely(layout.layout.nameFont, batch, displayName, textX, textY);
                }

                if (iconsHidden[2] || activeFlags2[2] || leftWinner) {
                    layout.layout.highlightRing.rotate(-3);
                    drawSprite(layout.layout.highlight, batch);

                }

                // balance1 is hidden while slot 2's balance chip flies.
                if(!isSeatMoving && autoPlay) {
                    float tcX = layout.layout.countBadge.getX() + layout.layout.scaleX(13);
                    float tcY = layout.layout.countBadge.getY() + layout.layout.namePlate.getHeight() / 2 - layout.layout.scaleY(60);
                    drawTextSafely(layout.layout.timerFont, batch, "TC : " + AppConfig.formatCount(balance1.longValue()), tcX, tcY);
                }

                if(actionDone[2] && lastAction2.equals(JsonKeys.RESULT_STATUS))
                {

                    if(isAutoPlay) {
                        // scale is updated every frame
                        updatePulse();
                        layout.layout.betBubble.setScale(pulseScale);
                    }

                    drawSprite(layout.layout.resultBubble, batch);

                    float tW = measureText(layout.layout.resultFont, betText2).a;

                    float textX = layout.layout.pointBubble.getX() + layout.layout.pointBubble.getWidth()/2 - tW/2;
                    float textY = layout.layout.pointBubble.getY() + layout.layout.pointBubble.getHeight()/2 + layout.layout.scaleY(17);
                    drawTextSafely(layout.layout.resultFont, batch, betText2, textX, textY);
                }
            } else {
                Gdx.gl.glEnable(GL20.GL_BLEND);
                Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                drawSprite(layout.layout.emptySeat, batch);
                if (autoPlay) {
                    layout.layout.emptySeat.setAlpha(0.5f);
                }
                Gdx.gl.glDisable(GL20.GL_BLEND);

            }
        } catch (Exception e) {
            // a seat that fails to draw is skipped for this frame
        }
    }

    /**
     * Pot amount at the right end of the count badge, 30 scaled units below the plate's middle.
     */
    private void drawSeat2Pot(){

        float bx = layout.layout.countBadge.getX() + layout.layout.countBadge.getWidth() - layout.layout.scaleX(13);
        float by = layout.layout.countBadge.getY() + layout.layout.namePlate.getHeight() / 2 - layout.layout.scaleY(30);

        // pot amount on the right side of the chip
        drawTextSafely(layout.layout.potFont, batch, "" + AppConfig.formatCount(bet2), bx, by);
    }

	public boolean[] iconThree;
	String[] betLabels;
	public String potTime;
	public final int seatLimit;
	public final int turnLimit;

	/**
	 * Local slot (footer): the same layering, with seatOneBusy as the winner flag, bonusPanel and
	 * drawBonus for the pot, balance3, and an ACTIVE_STATE point bubble; any error ends this seat
	 * for the frame without a log.
	 */
	private void drawSeatOne() {
		try {
			if (AppConfig.adLoader.getInstance().getSeats().getJSONObject(1).length() > 0) {

				// Spinner while the slot has a result highlight, winnings or the winner flag.
				if (activeFlags2[1] || readyFlags[1] || seatOneBusy) {
					drawSeatAnimation(1);
				}

				animateSeat(1);
				drawSafely(layout.footer.avatar, batch);
				drawZoneOverlay(1);

				// The winner slide advances from whichever status icon is on.
				if (iconTwo[1]) {
					drawSafely(layout.footer.statusIconTwo, batch);
					if (seatOneBusy)
						animateLayout();
				}

				if (iconThree[1]) {

					drawSafely(layout.footer.statusIconThree, batch);
					if (seatOneBusy)
						animateLayout();
				}

				if (iconOne[1]) {

					drawSafely(layout.footer.statusIconOne, batch);
					if (seatOneBusy)
						animateLayout();
				}

				drawSafely(layout.footer.giftImage, batch);

				if (badgeShown[1] && !seatOneBusy) {
					drawSafely(layout.footer.labelBubble, batch);
					float x = layout.footer.messageBox.getX() + layout.footer.messageBox.getWidth() / 2.0f
							- measureText(layout.footer.messageFont, playerIds[1]).a / 2.0f;
					float y = layout.footer.messageBox.getY() + layout.footer.messageBox.getHeight() / 2.0f
							+ layout.footer.scaleY(13.0f);

					drawTextSafely(layout.footer.messageFont, batch, playerIds[1], x, y);
				}

				if (betShown[1]) {

					// The bet bubble pulses while isAutoPlay is on.
					if (isAutoPlay) {
						updatePulse();
						layout.footer.betBubble.setScale(pulseScale);
					}

					drawSafely(layout.footer.betPanel, batch);

					float x = layout.footer.betBubble.getX() + layout.footer.betBubble.getWidth() / 2.0f
							- measureText(assets.font30Highlight, betLabels[1]).a / 2.0f;
					float y = layout.footer.betBubble.getY() +
							layout.footer.betBubble.getHeight()
							- measureText(assets.font30Highlight, betLabels[1]).b / 2.0f
							+ layout.footer.scaleY(3.0f);

					drawTextSafely(assets.font30Highlight, batch, betLabels[1], x, y);
					drawTextSafely(assets.font30Highlight, batch, "" + chipCounts[1],
							layout.footer.betBubble.getX() + layout.footer.betBubble.getWidth() / 2.0f
									- measureText(assets.font30Highlight, "" + chipCounts[1]).a / 2.0f,
							y - layout.footer.scaleY(25.0f));
				}

				if (betPlaced[1] && bet1 > 0) {
					drawSafely(layout.footer.bonusPanel, batch);

					drawBonus();
				}

				if (active[1] && messageEnabled) {
					drawSafely(layout.footer.messageBubble, batch);

					float x = layout.footer.bankerBadge.getX() + layout.footer.bankerBadge.getWidth();
					float y = layout.footer.bankerBadge.getY()
							+ measureText(layout.footer.bankerFont, dealerName).b + layout.footer.scaleY(10.0f);

					drawTextSafely(layout.footer.bankerFont, batch, dealerName, x, y);
				}

				// Name from the seat's USER.NAME, shortened by shortName.
				String opponentProfile = shortName(AppConfig.adLoader.getInstance().getSeats().getJSONObject(1)
						.getJSONObject(JsonKeys.USER).getString(JsonKeys.NAME));

				float x = layout.footer.namePlate.getX() + layout.footer.namePlate.getWidth() / 2.0f
						- layout.footer.scaleX(10.0f);
				float y = layout.footer.namePlate.getY()
						+ layout.footer.namePlate.getHeight() / 2.0f
						+ measureText(layout.footer.nameFont, opponentProfile).b * 1.4f;

				drawTextSafely(layout.footer.nameFont, batch, opponentProfile, x, y);

				if (activeFlags2[1] || readyFlags[1] || seatOneBusy) {
					layout.footer.highlightRing.rotate(-3.0f);

					drawSafely(layout.footer.checkMark, batch);
				}

				// balance3 is hidden while slot 1's balance chip flies.
				if (autoPlay && !isShaking) {

					float x3 = layout.footer.countBadge.getX()
							+ layout.footer.scaleX(13.0f);

					float y3 = layout.footer.countBadge.getY()
							+ layout.footer.namePlate.getHeight() / 2.0f -
							layout.footer.scaleY(46.0f + 14.0f);

					drawTextSafely(layout.footer.coinsFont, batch,
							"TC : " + AppConfig.formatCount(balance3.longValue()), x3, y3);

				}

				// Point bubble once landed and the last action is ACTIVE_STATE; its x starts from
				// pointBubble plus half of messageBox's width.
				if (actionDone[1] == true) {

					if (lastAction1.equals(JsonKeys.ACTIVE_STATE)) {

						drawSafely(layout.footer.actionPanel, batch);

						float x3 = layout.footer.pointBubble.getX() +
								layout.footer.messageBox.getWidth() / 2.0f -
								measureText(layout.footer.labelFont, betText1).a / 2.0f;

						float y3 = layout.footer.pointBubble.getY()
								+ layout.footer.pointBubble.getHeight() / 2.0f
								+ layout.footer.scaleY(7.0f + 4.0f + 4.0f);

						drawTextSafely(layout.footer.actionFont, batch, betText1, x3, y3);

					}

				}

			} else {

				Gdx.gl.glEnable(GL20.GL_BLEND);
				Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

				drawSafely(layout.footer.emptySeat, batch);

				if (autoPlay) {
					layout.footer.emptySeat.setAlpha(0.5f);
				}

				Gdx.gl.glDisable(GL20.GL_BLEND);
			}

		} catch (Exception ignored) {
			;
		}

	}

	/**
	 * Returns the first space-separated word, cut to 10 characters and lower-cased. Example:
	 * 'Alexandrina Smith' gives 'alexandrin'; a leading space gives an empty string, as split
	 * yields an empty first word; a null name throws.
	 */
	private String shortName(String name) {
		String[] split = name.split(" ");
		String first;
		if (split[0].contains(" ")) {
			first = split[0].substring(0, split[0].indexOf(" "));
		} else {
			first = split[0];
		}

		return ((first.length() > 10) ? first.substring(0, 10) : first).toLowerCase();
	}

	/**
	 * Steps the shared pulse by 0.005 toward 1.1 and back to 1.0; each rising step counts in
	 * pulseCount, and at 20 isAutoPlay turns off. Every caller in a frame steps it again, so two
	 * pulsing bubbles move it twice as fast.
	 */
	private void updatePulse() {
		if (pulseUp) {
			pulseScale = (float) (pulseScale + 0.005);
			if (pulseScale >= 1.1)
				pulseUp = false;

			pulseCount++;

		} else {
			pulseScale = (float) (pulseScale - 0.005);
			if (pulseScale <= 1.0f)
				pulseUp = true;
		}

		if (pulseCount >= 20)
			isAutoPlay = false;
	}

	/**
	 * Draws bet1, formatted by AppConfig.formatCount, at the right end of the footer's count
	 * badge.
	 */
	private void drawBonus() {

		float x3 = layout.footer.countBadge.getX() + layout.footer.countBadge.getWidth()
				- layout.footer.scaleX(13.0f);

		float y3 = layout.footer.countBadge.getY()
				+ layout.footer.namePlate.getHeight() / 2.0f -
				layout.footer.scaleY(31.0f - 1.0f);

		drawTextSafely(layout.footer.bonusFont, batch, "" + AppConfig.formatCount(bet1), x3, y3);

	}

	/**
	 * Right slot (sidebar): the same layering with rightWinner, balance2 and isFlipping; the
	 * thumbnail is re-placed beside the plate every frame so it follows the slide.
	 */
	private void drawSeatZero() {
		try {

			if (AppConfig.adLoader.getInstance().getSeats().getJSONObject(0).length() > 0) {

				if (activeFlags2[0] || readyFlags[0] || rightWinner) {
					drawSeatAnimation(0);
				}

				animateSeat(0);

				drawSafely(layout.sidebar.avatar, batch);

				drawZoneOverlay(0);

				if (iconTwo[0]) {
					drawSafely(layout.sidebar.statusIconTwo, batch);
					if (rightWinner)
						slideRightPanel();
				}

				if (iconThree[0]) {
					drawSafely(layout.sidebar.statusIconThree, batch);
					if (rightWinner)
						slideRightPanel();
				}

				if (iconOne[0]) {

					drawSafely(layout.sidebar.statusIconOne, batch);
					if (rightWinner)
						slideRightPanel();

				}

				layout.sidebar.thumbnail.setPosition(
						layout.sidebar.namePlate.getX()
								- (layout.sidebar.thumbnail.getWidth() / 2f),
						layout.sidebar.namePlate.getY()
								+ (layout.sidebar.namePlate.getHeight() / 2f)
								- (layout.sidebar.thumbnail.getHeight() / 2f));

				drawSafely(layout.sidebar.thumbnail, batch);

				if (badgeShown[0] && !rightWinner) {
					drawSafely(layout.sidebar.labelBubble, batch);

					float x = layout.sidebar.messageBox.getX() + layout.sidebar.messageBox.getWidth() / 2.0f
							- measureText(layout.sidebar.messageFont, playerIds[0]).a / 2.0f;
					float y = layout.sidebar.messageBox.getY() + layout.sidebar.messageBox.getHeight() / 2.0f
							+ layout.sidebar.scaleY(13.0f);

					drawTextSafely(layout.sidebar.messageFont, batch, playerIds[0], x, y);
				}

				if (betShown[0]) {

					drawSafely(layout.sidebar.betPanel, batch);

					float x = layout.sidebar.betBubble.getX()
							+ layout.sidebar.betBubble.getWidth() / 2.0f
							- measureText(assets.font30Highlight, betLabels[0]).a / 2.0f;

					float y = layout.sidebar.betBubble.getY()
							+ layout.sidebar.betBubble.getHeight()
							- measureText(assets.font30Highlight, betLabels[0]).b / 2.0f
							- layout.sidebar.scaleY(3.0f);

					drawTextSafely(assets.font30Highlight, batch, betLabels[0], x, y);
					drawTextSafely(assets.font30Highlight, batch, "" + chipCounts[0],
							layout.sidebar.betBubble.getX() + layout.sidebar.betBubble.getWidth() / 2.0f
									- measureText(assets.font30Highlight, "" + chipCounts[0]).a / 2.0f,
							y - layout.sidebar.scaleY(25.0f));
				}

				// Pot panel and bet0 while the slot's pot is marked.
				if (betPlaced[0]) {

					drawSafely(layout.sidebar.bonusPanel, batch);

					drawTimeLeftSeatZero();
				}

				if (active[0] && messageEnabled) {
					drawSafely(layout.sidebar.messageBubble, batch);

					float x = layout.sidebar.bankerBadge.getX()
							+ layout.sidebar.bankerBadge.getWidth();

					float y = layout.sidebar.bankerBadge.getY()
							+ measureText(layout.sidebar.bankerFont, dealerName).b + layout.sidebar.scaleY(10.0f);

					drawTextSafely(layout.sidebar.bankerFont, batch, dealerName, x, y);
				}

				String opponentProfile = shortName(AppConfig.adLoader.getInstance().getSeats().getJSONObject(0)
						.getJSONObject(JsonKeys.USER).getString(JsonKeys.NAME));

				float x = layout.sidebar.namePlate.getX() + layout.sidebar.namePlate.getWidth() / 2.0f
						- layout.sidebar.scaleX(10.0f);
				float y = layout.sidebar.namePlate.getY()
						+ layout.sidebar.namePlate.getHeight() / 2.0f
						+ measureText(layout.sidebar.nameFont, opponentProfile).b * 1.4f;

				drawTextSafely(layout.sidebar.nameFont, batch, opponentProfile, x, y);

				if (activeFlags2[0] || readyFlags[0] || rightWinner) {
					layout.sidebar.highlightRing.rotate(-3.0f);

					drawSafely(layout.sidebar.checkMark, batch);
				}

				// balance2 is hidden while slot 0's balance chip flies.
				if (autoPlay && !isFlipping) {

					float x2 = layout.sidebar.countBadge.getX() +
							layout.sidebar.scaleX(13.0f);

					float y2 = layout.sidebar.countBadge.getY()
							+ layout.sidebar.namePlate.getHeight() / 2.0f -
							layout.sidebar.scaleY(46.0f + 14.0f);

					drawTextSafely(layout.sidebar.coinsFont, batch,
							"TC : " + AppConfig.formatCount(balance2.longValue()), x2, y2);

				}

				// Point bubble, with pulse, once landed and the last action is ACTIVE_STATE.
				if (actionDone[0] == true) {

					if (lastAction.equals(JsonKeys.ACTIVE_STATE)) {

						if (isAutoPlay) {
							updatePulse();
							layout.sidebar.betBubble.setScale(pulseScale);
						}

						drawSafely(layout.sidebar.actionPanel, batch);

						float x2 = layout.sidebar.pointBubble.getX()
								+ layout.sidebar.messageBox.getWidth() / 2.0f
								- measureText(layout.sidebar.labelFont, betText0).a / 2.0f;

						float y2 = layout.sidebar.pointBubble.getY()
								+ layout.sidebar.pointBubble.getHeight() / 2.0f
								+ layout.sidebar.scaleY(17.0f);

						drawTextSafely(layout.sidebar.actionFont, batch, betText0, x2, y2);

					}

				}

			} else {

				Gdx.gl.glEnable(GL20.GL_BLEND);
				Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

				drawSafely(layout.sidebar.emptySeat, batch);

				if (autoPlay) {

					layout.sidebar.emptySeat.setAlpha(0.5f);

				}

				Gdx.gl.glDisable(GL20.GL_BLEND);

			}

		} catch (Exception ignored) {

			;
		}

	}

	/**
	 * Draws bet0, formatted by AppConfig.formatCount, at the right end of the sidebar's count
	 * badge.
	 */
	private void drawTimeLeftSeatZero() {

		float x3 = layout.sidebar.countBadge.getX() + layout.sidebar.countBadge.getWidth()
				- layout.sidebar.scaleX(13.0f);

		float y3 = layout.sidebar.countBadge.getY()
				+ layout.sidebar.namePlate.getHeight() / 2.0f -
				layout.sidebar.scaleY(31.0f - 1.0f);

		drawTextSafely(layout.sidebar.bonusFont, batch, "" + AppConfig.formatCount(bet0), x3, y3);

	}

	public void drawParticles() {

		if (particleIndex >= 50) {

			particleIndex = 0;
			animatingTimer = false;

		} else {

			drawTextSafely(assets.font60, batch, lastDealerText,
					particlePositions.xs[particleIndex],
					particlePositions.ys[particleIndex]);

			particleIndex++;
		}

	}

	/**
	 * Prints and swallows any exception from one sprite draw, so the rest of the frame still
	 * draws.
	 */
	void drawSafely(Sprite sprite, SpriteBatch spriteBatch) {
		try {
			sprite.draw(spriteBatch);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * The same for one text draw.
	 */
	public void drawTextSafely(BitmapFont font, SpriteBatch spriteBatch, String text, float x, float y) {
		try {
			font.draw(spriteBatch, text, x, y);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	void drawSprite(Sprite sprite, SpriteBatch spriteBatch) {
		drawSafely(sprite, spriteBatch);
	}

	void drawText(BitmapFont font, SpriteBatch spriteBatch, String text, float x, float y) {
		drawTextSafely(font, spriteBatch, text, x, y);
	}

	// Seats 2 and 3 draw the same layers as seats 0 and 1: the spinner under the avatar, the turn
	// highlight, and the dimming overlay over it.
	private void drawSeatGlow(int seat) {
		drawSeatAnimation(seat);
	}

	private void drawSeatBack(int seat) {
		animateSeat(seat);
	}

	private void drawSeatFront(int seat) {
		drawZoneOverlay(seat);
	}

	/**
	 * Sends tableConfig with tableId in the action-code position of EmitManager.send.
	 */
	private void saveTableState() {
		EmitManager.send(tableConfig, tableId);

	}

	/**
	 * Background and ring first, the tournament label in autoPlay, then bankerMark centred while
	 * isProcessing; it is re-centred each frame because animateDeposit moves the same sprite.
	 */
	void drawTable(SpriteBatch spriteBatch) {

		drawSafely(assets.background, spriteBatch);

		drawSafely(assets.ring, batch);

		if (autoPlay) {
			drawSafely(assets.tournamentLabel, batch);
		}

		if (isProcessing) {
			TableAssets.bankerMark.setPosition(settings.scaleY / 2.0f
					- TableAssets.bankerMark.getWidth() / 2.0f, settings.scaleX / 2.0f
					- TableAssets.bankerMark.getHeight() / 2.0f);

			drawSafely(TableAssets.bankerMark, batch);
		}

	}

	/**
	 * Spinner layers for one slot: turns spinnerRing by 2 degrees and draws spinner and
	 * spinnerFrames[frameIndex]. frameIndex wraps after 13, so spinnerFrames needs 14 entries, and
	 * all slots share it.
	 */
	private void drawSeatAnimation(int seat) {
		if (frameIndex > 13) {
			frameIndex = 0;
		}

		if (seat == 0) {
			layout.sidebar.spinnerRing.rotate(2.0f);
			drawSafely(layout.sidebar.spinner, batch);
			drawSafely(layout.sidebar.spinnerFrames[frameIndex], batch);
		}

		if (seat == 1) {
			layout.footer.spinnerRing.rotate(2.0f);
			drawSafely(layout.footer.spinner, batch);
			drawSafely(layout.footer.spinnerFrames[frameIndex], batch);
		}

		if (seat == 2) {
			layout.layout.spinnerRing.rotate(2.0f);
			drawSafely(layout.layout.spinner, batch);
			drawSafely(layout.layout.spinnerFrames[frameIndex], batch);
		}

		if (seat == 3) {
			layout.dialog.spinnerRing.rotate(2.0f);
			drawSafely(layout.dialog.spinner, batch);
			drawSafely(layout.dialog.spinnerFrames[frameIndex], batch);
		}

		// advance one frame every second call
		if (frameTick >= 2) {
			frameIndex++;
			frameTick = 0;
		}

		frameTick++;
	}

	@Override
	public void dispose() {
		batch.dispose();
	}

	@Override
	public void pause() {
		DebugLog.log("TIME DEGREE BEFORE:" + angle);
		isReadyToPlay = false;
	}

	private void updateTime() throws JSONException {
		lastUpdateTime = System.currentTimeMillis();
	}

	@Override
	public void resume() {
		// Only after create(): marks the table ready, stamps lastUpdateTime with the current time
		// and formats it into potTime. The stamp is epoch milliseconds, so it is above 100000 and
		// the first branch runs.
		if (layout != null) {
			isReadyToPlay = true;
			try {
				updateTime();
				if (lastUpdateTime > 100000L) {
					StringBuilder builder = new StringBuilder().append(" ");
					String text;
					if (lastUpdateTime > 0L) {
						text = AppConfig.formatCount(lastUpdateTime);
					} else {
						text = " ";
					}
					potTime = builder.append(text).append(" ").toString();
				} else {
					potTime = new StringBuilder().append(" ")
							.append(lastUpdateTime > 0L ? settings.numberFormat.format(lastUpdateTime) : " ")
							.append(" ").toString();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Returns false, so the event counts as not handled.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		Vector3 touch = new Vector3();
		touch.set(Gdx.input.getX(), Gdx.input.getY(), 0.0f);
		camera.unproject(touch);
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		Vector3 touch = new Vector3();
		touch.set(Gdx.input.getX(), Gdx.input.getY(), 0.0f);
		camera.unproject(touch);
		return false;
	}

	/**
	 * Taps act on release: the screen point becomes world coordinates, seat areas are tried first,
	 * and gift icons only when no seat area took the tap.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		Vector3 touch = new Vector3();
		touch.set(Gdx.input.getX(), Gdx.input.getY(), 0.0f);
		camera.unproject(touch);
		if (!handleSeatTap(touch)) {
			handleTap(touch);
		}
		return false;
	}

	/**
	 * Gift icons of slots 0 to 2: a tap on an occupied seat's icon while the user is seated sends
	 * what 506 with arg1 set to that seat's player id.
	 */
	private void handleTap(Vector3 touch) {
		try {
			if (layout.sidebar.thumbnail.getBoundingRectangle().contains(touch.x, touch.y)) {
				if (!AppConfig.adLoader.getInstance().isSeatEmpty(0) && AppConfig.adLoader.getInstance().isUserSeated()) {
					DebugLog.log("Gift Icon 1");
					sendGiftIcon(AppConfig.adLoader.getInstance().getPlayerId(0));
				}
			}

			if (layout.footer.giftImage.getBoundingRectangle().contains(touch.x, touch.y)) {
				if (!AppConfig.adLoader.getInstance().isSeatEmpty(1) && AppConfig.adLoader.getInstance().isUserSeated()) {
					DebugLog.log("Gift Icon 2");
					sendGiftIcon(AppConfig.adLoader.getInstance().getPlayerId(1));
				}
			}

			if (layout.layout.frameGift.getBoundingRectangle().contains(touch.x, touch.y)) {
				if (!AppConfig.adLoader.getInstance().isSeatEmpty(2) && AppConfig.adLoader.getInstance().isUserSeated()) {
					DebugLog.log("Gift Icon 3");
					sendGiftIcon(AppConfig.adLoader.getInstance().getPlayerId(2));
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	private void sendGiftIcon(int playerId) {
		Message message = new Message();
		message.what = 506;
		message.arg1 = playerId;
		PlayScreen.messageHandler.sendMessage(message);
	}

	/**
	 * Seat areas use each panel's emptySeat bounds even when the seat is taken. Per slot: empty
	 * with the user seated invites (not in autoPlay), empty with the user not seated asks to join,
	 * occupied goes to loadPayload. Any hit returns true; a JSONException returns false, so
	 * handleTap also runs.
	 */
	private boolean handleSeatTap(Vector3 touch) {
		try {
			if (layout.sidebar.emptySeat.getBoundingRectangle().contains(touch.x, touch.y)) {
				if (AppConfig.adLoader.getInstance().isSeatEmpty(0) && AppConfig.adLoader.getInstance().isUserSeated()) {
					DebugLog.log("Invite Friend seat 1");
					if (!autoPlay) {
						this.sendInviteMessage();
					}
					return true;
				}

				if (AppConfig.adLoader.getInstance().isSeatEmpty(0) && !AppConfig.adLoader.getInstance().isUserSeated()) {
					DebugLog.log("Join Table seat 1");
					sendActionRequest(0);
					return true;
				}

				DebugLog.log("Get Profile Info seat 1");
				loadPayload(0);
				return true;
			}

			if (layout.footer.emptySeat.getBoundingRectangle().contains(touch.x, touch.y)) {
				if (AppConfig.adLoader.getInstance().isSeatEmpty(1) && !AppConfig.adLoader.getInstance().isUserSeated()) {
					DebugLog.log("Join Table seat 2");
					sendActionRequest(1);
					return true;
				}

				if (AppConfig.adLoader.getInstance().isSeatEmpty(1) && AppConfig.adLoader.getInstance().isUserSeated()) {
					DebugLog.log("Invite Friend seat 2");
					if (!autoPlay) {
						this.sendInviteMessage();
					}
					return true;
				}

				DebugLog.log("Get Profile Info seat 2");
				loadPayload(1);
				return true;
			}

			if (layout.layout.emptySeat.getBoundingRectangle().contains(touch.x, touch.y)) {
				if (AppConfig.adLoader.getInstance().isSeatEmpty(2) && !AppConfig.adLoader.getInstance().isUserSeated()) {
					DebugLog.log("Join Table seat 3");
					sendActionRequest(2);
					return true;
				}

				if (AppConfig.adLoader.getInstance().isSeatEmpty(2) && AppConfig.adLoader.getInstance().isUserSeated()) {
					DebugLog.log("Invite Friend seat 3");
					if (!autoPlay) {
						this.sendInviteMessage();
					}
					return true;
				}

				DebugLog.log("Get Profile Info seat 3");
				loadPayload(2);
				return true;
			}

			if (layout.dialog.emptySeat.getBoundingRectangle().contains(touch.x, touch.y)) {
				if (AppConfig.adLoader.getInstance().isSeatEmpty(3) && !AppConfig.adLoader.getInstance().isUserSeated()) {
					DebugLog.log("Join Table seat 3");
					sendActionRequest(3);
					return true;
				}

				if (AppConfig.adLoader.getInstance().isSeatEmpty(3) && AppConfig.adLoader.getInstance().isUserSeated()) {
					DebugLog.log("Invite Friend seat 3");
					if (!autoPlay) {
						this.sendInviteMessage();
					}
					return true;
				}

				DebugLog.log("Get Profile Info seat 3");
				loadPayload(3);
				return true;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return false;
	}

	/**
	 * Asks PlayScreen to invite, as what 8888.
	 */
	private void sendInviteMessage() {
		Message message = new Message();
		message.what = 8888;
		PlayScreen.messageHandler.sendMessage(message);
	}

	/**
	 * Turn highlight for one slot while its timer runs: the frame bounces between 0 and 8, one
	 * step every four calls, so turnHighlights needs 9 frames; frame and counter are shared by all
	 * slots.
	 */
	private void animateSeat(int seat) {
		try {
			if (activeFlags[seat]) {
				++animTicks;
				if (animTicks >= 4) {
					animTicks = 0;
					// bounce the highlight frame between 0 and 8
					if (animFrame + 1 > 8) {
						animReverse = true;
					}

					if (animFrame - 1 < 0) {
						animReverse = false;
					}

					if (!animReverse) {
						++animFrame;
					} else {
						--animFrame;
					}
				}

				if (seat == 0) {

					// Sized 1.6 times the avatar and centred on it, with x pulled right by the
					// 0.97 factor. Example: avatar at x=0 with width 100 gives width 160 and x =
					// 50 - 77.6 = -27.6.
					assets.turnHighlights[animFrame].setSize(
							layout.sidebar.avatar.getWidth() * 1.6f,
							layout.sidebar.avatar.getHeight() * 1.6f);

					float x = layout.sidebar.avatar.getX()
							+ layout.sidebar.avatar.getWidth() / 2.0f
							- 0.97f * (assets.turnHighlights[animFrame].getWidth() / 2.0f);

					float y = layout.sidebar.avatar.getY()
							+ layout.sidebar.avatar.getHeight() / 2.0f
							- assets.turnHighlights[animFrame].getHeight() / 2.0f;

					assets.turnHighlights[animFrame].setPosition(x, y);

					drawSafely(assets.turnHighlights[animFrame], batch);
				}

				if (seat == 1) {

					assets.turnHighlights[animFrame].setSize(
							layout.footer.avatar.getWidth() * 1.6f, layout.footer.avatar.getHeight() * 1.6f);

					float x = layout.footer.avatar.getX()
							+ layout.footer.avatar.getWidth() / 2.0f
							- 0.97f * (assets.turnHighlights[animFrame].getWidth() / 2.0f);

					float y = layout.footer.avatar.getY()
							+ layout.footer.avatar.getHeight() / 2.0f
							- assets.turnHighlights[animFrame].getHeight() / 2.0f;

					assets.turnHighlights[animFrame].setPosition(x, y);

					drawSafely(assets.turnHighlights[animFrame], batch);
				}

				if (seat == 2) {

					assets.turnHighlights[animFrame].setSize(
							layout.layout.avatar.getWidth() * 1.6f, layout.layout.avatar.getHeight() * 1.6f);

					float x = layout.layout.avatar.getX()
							+ layout.layout.avatar.getWidth() / 2.0f
							- 0.97f * (assets.turnHighlights[animFrame].getWidth() / 2.0f);

					float y = layout.layout.avatar.getY()
							+ layout.layout.avatar.getHeight() / 2.0f
							- assets.turnHighlights[animFrame].getHeight() / 2.0f;

					assets.turnHighlights[animFrame].setPosition(x, y);

					drawSafely(assets.turnHighlights[animFrame], batch);
				}

				if (seat == 3) {

					assets.turnHighlights[animFrame].setSize(
							layout.dialog.avatar.getWidth() * 1.6f, layout.dialog.avatar.getHeight() * 1.6f);

					float x = layout.dialog.avatar.getX()
							+ layout.dialog.avatar.getWidth() / 2.0f
							- 0.97f * (assets.turnHighlights[animFrame].getWidth() / 2.0f);

					float y = layout.dialog.avatar.getY()
							+ layout.dialog.avatar.getHeight() / 2.0f
							- assets.turnHighlights[animFrame].getHeight() / 2.0f;

					assets.turnHighlights[animFrame].setPosition(x, y);

					drawSafely(assets.turnHighlights[animFrame], batch);
				}

			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

    /**
     * While a slot's timer runs, a copy of its avatar tinted black at 60% opacity is drawn over
     * it; a new Sprite is built for every frame.
     */
    private void drawZoneOverlay(int index) {
        if (activeFlags[index]) {
            if (index == 0) {
                Sprite crossLayout = new Sprite(layout.sidebar.avatar);
                crossLayout.setColor(0.0f, 0.0f, 0.0f, 0.6f);
                crossLayout.setSize(layout.sidebar.avatar.getWidth(), layout.sidebar.avatar.getHeight());
                crossLayout.setPosition(layout.sidebar.avatar.getX(), layout.sidebar.avatar.getY());

                drawSafely(crossLayout, batch);
            }
            if (index == 1) {
                Sprite crossLayout = new Sprite(layout.footer.avatar);
                crossLayout.setColor(0.0f, 0.0f, 0.0f, 0.6f);
                crossLayout.setSize(layout.footer.avatar.getWidth(), layout.footer.avatar.getHeight());
                crossLayout.setPosition(layout.footer.avatar.getX(), layout.footer.avatar.getY());

                drawSafely(crossLayout, batch);
            }
            if (index == 2) {
                Sprite crossLayout = new Sprite(layout.layout.avatar);
                crossLayout.setColor(0.0f, 0.0f, 0.0f, 0.6f);
                crossLayout.setSize(layout.layout.avatar.getWidth(), layout.layout.avatar.getHeight());
                crossLayout.setPosition(layout.layout.avatar.getX(), layout.layout.avatar.getY());

                drawSafely(crossLayout, batch);
            }
            if (index == 3) {
                Sprite crossLayout = new Sprite(layout.dialog.avatar);
                crossLayout.setColor(0.0f, 0.0f, 0.0f, 0.6f);
                crossLayout.setSize(layout.dialog.avatar.getWidth(), layout.dialog.avatar.getHeight());
                crossLayout.setPosition(layout.dialog.avatar.getX(), layout.dialog.avatar.getY());

                drawSafely(crossLayout, batch);
            }
        }
    }

    /**
     * Draws and counts down the timer arc of each slot whose timer runs. One angle and one
     * lastTickMillis serve all slots, so only one slot can tick in any 100 ms.
     */
    private void updateArcTimers() {
        for (int i = 0; i < activeFlags.length; i++) {
            if (activeFlags[i]) {
                // Each tick takes 2.6 degrees in the fast state and 1.3 in the slow ones, and
                // ticks are at least 100 ms apart: a full 360 lasts at least 139 or 277 ticks,
                // some 14 or 28 seconds. Any other state keeps the angle.
                if (SystemClock.elapsedRealtime() - lastTickMillis > 100) {
                    if (actionState.equals(JsonKeys.fastTimerState)) {
                        angle = angle - 2.6f;
                    }
                    if (actionState.equals(JsonKeys.slowTimerState) || actionState.equals(JsonKeys.otherSlowTimerState)) {
                        angle = angle - 1.3f;
                    }

                    // At 0 the sweep goes back to 360 and the slot's timer stops, slot 1 also
                    // lowers finished, and break ends this frame's arcs.
                    if (angle <= 0) {
                        angle = 360;
                        activeFlags[i] = false;
                        if (i == 1) {
                            activeFlags[i] = false;
                            finished = false;
                        }
                        break;
                    }
                    lastTickMillis = SystemClock.elapsedRealtime();
                }

                Gdx.gl.glEnable(GL20.GL_BLEND);
                Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

                try {
                    renderer.setProjectionMatrix(camera.combined);
                    if (renderer.isDrawing()) {
                        renderer.end();
                    }
                    renderer.begin(ShapeRenderer.ShapeType.Filled);

                    /***********fill arc****************/
                    renderer.setColor(new Color(1, 240 / 255f, 0, 0.4f));
                    // Filled arc from 90 degrees for angle degrees at 1.2 times the radius, yellow
                    // at 40% opacity.
                    renderer.arc(arcX[i], arcY[i], arcRadius[i] * 1.2f, 90, angle);

                    // begin() before end() keeps end() from throwing when the renderer is not
                    // drawing.
                    if (!renderer.isDrawing()) {
                        renderer.begin();
                    }
                    renderer.end();

                    /***********draw circle****************/

                    if (renderer.isDrawing()) {
                        renderer.end();
                    }
                    renderer.begin(ShapeRenderer.ShapeType.Line);
                    renderer.setColor(new Color(1, 240 / 255f, 0, 1));
                    // Three rings one unit apart outline the arc.
                    renderer.circle(arcX[i], arcY[i], arcRadius[i] + (arcRadius[i] * 0.2f) - 1);
                    renderer.circle(arcX[i], arcY[i], arcRadius[i] + (arcRadius[i] * 0.2f));
                    renderer.circle(arcX[i], arcY[i], arcRadius[i] + (arcRadius[i] * 0.2f) + 1);

                    if (!renderer.isDrawing()) {
                        renderer.begin();
                    }
                    renderer.end();

                    Gdx.gl.glDisable(GL20.GL_BLEND);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Starts a path animation of a copy of prototype from the sender's seat to each destination seat.
    public void applyPathMessage(int seatId, JSONArray destinations, Sprite prototype) throws JSONException {
        System.out.println("GGGGGGGG::From::" + seatId + "::To" + destinations);
        // Endpoints are read from the panels' current flyingSprite before the loop, so replacing
        // those sprites below does not move later paths in the same message. Columns 0-1 go to
        // BezierPath and setPosition(); columns 2-3 go to setSize().
        float[][] targets = new float[][]{{layout.sidebar.thumbnail.getX(), layout.sidebar.thumbnail.getY(), layout.sidebar.thumbnail.getWidth(), layout.sidebar.thumbnail.getHeight()},
                {layout.footer.giftImage.getX(), layout.footer.giftImage.getY(), layout.footer.giftImage.getWidth(), layout.footer.giftImage.getHeight()},
                {layout.layout.frameGift.getX(), layout.layout.frameGift.getY(), layout.layout.frameGift.getWidth(), layout.layout.frameGift.getHeight()},
                {layout.dialog.thumbnail.getX(), layout.dialog.thumbnail.getY(), layout.dialog.thumbnail.getWidth(), layout.dialog.thumbnail.getHeight()}};

        // For each destination, the sender's slot picks the start and the destination's slot the
        // end; the panel's icon is replaced by a copy of prototype sized like it, and seatAllIn
        // starts its step drawer. A destination equal to the sender gets a path that starts and
        // ends at one point.
        for (int j = 0; j < destinations.length(); j++) {

            if (seatOrder[seatId] == 0) {

                if (seatOrder[destinations.getInt(j)] == 0) {
                    // The last path argument is AppConfig.retryLimit for every gift flight.
                    seatsFour[0] = new BezierPath(targets[0][0], targets[0][1], targets[0][0], targets[0][1], AppConfig.retryLimit);
                    seatAllIn[0] = true;
                    layout.sidebar.thumbnail = new Sprite(prototype);
                    layout.sidebar.thumbnail.setSize(targets[0][2], targets[0][3]);
                    layout.sidebar.thumbnail.setPosition(targets[0][0], targets[0][1]);
                }
                if (seatOrder[destinations.getInt(j)] == 1) {
                    seatsFour[1] = new BezierPath(targets[0][0], targets[0][1], targets[1][0], targets[1][1], AppConfig.retryLimit);
                    seatAllIn[1] = true;
                    layout.footer.giftImage = new Sprite(prototype);
                    layout.footer.giftImage.setSize(targets[1][2], targets[1][3]);
                    layout.footer.giftImage.setPosition(targets[0][0], targets[0][1]);

                }
                if (seatOrder[destinations.getInt(j)] == 2) {
                    seatsFour[2] = new BezierPath(targets[0][0], targets[0][1], targets[2][0], targets[2][1], AppConfig.retryLimit);
                    seatAllIn[2] = true;
                    layout.layout.frameGift = new Sprite(prototype);
                    layout.layout.frameGift.setSize(targets[2][2], targets[2][3]);
                    layout.layout.frameGift.setPosition(targets[0][0], targets[0][1]);
                }
                if (seatOrder[destinations.getInt(j)] == 3) {
                    seatsFour[3] = new BezierPath(targets[0][0], targets[0][1], targets[3][0], targets[3][1], AppConfig.retryLimit);
                    seatAllIn[3] = true;
                    layout.dialog.thumbnail = new Sprite(prototype);
                    layout.dialog.thumbnail.setSize(targets[3][2], targets[3][3]);
                    layout.dialog.thumbnail.setPosition(targets[0][0], targets[0][1]);
                }
            } else if (seatOrder[seatId] == 1) {
                if (seatOrder[destinations.getInt(j)] == 0) {
                    seatsFour[0] = new BezierPath(targets[1][0], targets[1][1], targets[0][0], targets[0][1], AppConfig.retryLimit);
                    seatAllIn[0] = true;
                    layout.sidebar.thumbnail = new Sprite(prototype);
                    layout.sidebar.thumbnail.setSize(targets[0][2], targets[0][3]);
                    layout.sidebar.thumbnail.setPosition(targets[1][0], targets[1][0]);
                }
                if (seatOrder[destinations.getInt(j)] == 1) {
                    seatsFour[1] = new BezierPath(targets[1][0], targets[1][1], targets[1][0], targets[1][1], AppConfig.retryLimit);
                    seatAllIn[1] = true;
                    layout.footer.giftImage = new Sprite(prototype);
                    layout.footer.giftImage.setSize(targets[1][2], targets[1][3]);
                    layout.footer.giftImage.setPosition(targets[1][0], targets[1][1]);
                }
                if (seatOrder[destinations.getInt(j)] == 2) {
                    seatsFour[2] = new BezierPath(targets[1][0], targets[1][1], targets[2][0], targets[2][1], AppConfig.retryLimit);
                    seatAllIn[2] = true;
                    layout.layout.frameGift = new Sprite(prototype);
                    layout.layout.frameGift.setSize(targets[1][2], targets[1][3]);
                    layout.layout.frameGift.setPosition(targets[2][2], targets[2][3]);
                }
                if (seatOrder[destinations.getInt(j)] == 3) {
                    seatsFour[3] = new BezierPath(targets[1][0], targets[1][1], targets[3][0], targets[3][1], AppConfig.retryLimit);
                    seatAllIn[3] = true;
                    layout.dialog.thumbnail = new Sprite(prototype);
                    layout.dialog.thumbnail.setSize(targets[3][2], targets[3][3]);
                    layout.dialog.thumbnail.setPosition(targets[3][2], targets[3][3]);
                }
            } else if (seatOrder[seatId] == 2) {
                if (seatOrder[destinations.getInt(j)] == 0) {
                    seatsFour[0] = new BezierPath(targets[2][0], targets[2][1], targets[0][0], targets[0][1], AppConfig.retryLimit);
                    seatAllIn[0] = true;
                    layout.sidebar.thumbnail = new Sprite(prototype);
                    layout.sidebar.thumbnail.setSize(targets[0][2], targets[0][3]);
                    layout.sidebar.thumbnail.setPosition(targets[2][0], targets[2][1]);
                }
                if (seatOrder[destinations.getInt(j)] == 1) {
                    seatsFour[1] = new BezierPath(targets[2][0], targets[2][1], targets[1][0], targets[1][1], AppConfig.retryLimit);
                    seatAllIn[1] = true;
                    layout.footer.giftImage = new Sprite(prototype);
                    layout.footer.giftImage.setSize(targets[1][2], targets[1][3]);
                    layout.footer.giftImage.setPosition(targets[2][0], targets[2][1]);
                }
                if (seatOrder[destinations.getInt(j)] == 2) {
                    seatsFour[2] = new BezierPath(targets[2][0], targets[2][1], targets[2][0], targets[2][1], AppConfig.retryLimit);
                    seatAllIn[2] = true;
                    layout.layout.frameGift = new Sprite(prototype);
                    layout.layout.frameGift.setSize(targets[2][2], targets[2][3]);
                    layout.layout.frameGift.setPosition(targets[2][0], targets[2][1]);
                }
                if (seatOrder[destinations.getInt(j)] == 3) {
                    seatsFour[3] = new BezierPath(targets[2][0], targets[2][1], targets[3][0], targets[3][1], AppConfig.retryLimit);
                    seatAllIn[3] = true;
                    layout.dialog.thumbnail = new Sprite(prototype);
                    layout.dialog.thumbnail.setSize(targets[3][2], targets[3][3]);
                    layout.dialog.thumbnail.setPosition(targets[2][0], targets[2][1]);
                }
            } else if (seatOrder[seatId] == 3) {
                if (seatOrder[destinations.getInt(j)] == 0) {
                    seatsFour[0] = new BezierPath(targets[3][0], targets[3][1], targets[0][0], targets[0][1], AppConfig.retryLimit);
                    seatAllIn[0] = true;
                    layout.sidebar.thumbnail = new Sprite(prototype);
                    layout.sidebar.thumbnail.setSize(targets[0][2], targets[0][3]);
                    layout.sidebar.thumbnail.setPosition(targets[3][0], targets[3][1]);
                }
                if (seatOrder[destinations.getInt(j)] == 1) {
                    seatsFour[1] = new BezierPath(targets[3][0], targets[3][1], targets[1][0], targets[1][1], AppConfig.retryLimit);
                    seatAllIn[1] = true;
                    layout.footer.giftImage = new Sprite(prototype);
                    layout.footer.giftImage.setSize(targets[1][2], targets[1][3]);
                    layout.footer.giftImage.setPosition(targets[3][0], targets[3][1]);
                }
                if (seatOrder[destinations.getInt(j)] == 2) {
                    seatsFour[2] = new BezierPath(targets[3][0], targets[3][1], targets[2][0], targets[2][1], AppConfig.retryLimit);
                    seatAllIn[2] = true;
                    layout.layout.frameGift = new Sprite(prototype);
                    layout.layout.frameGift.setSize(targets[2][2], targets[2][3]);
                    layout.layout.frameGift.setPosition(targets[3][0], targets[3][1]);
                }
                if (seatOrder[destinations.getInt(j)] == 3) {
                    seatsFour[3] = new BezierPath(targets[3][0], targets[3][1], targets[3][0], targets[3][1], AppConfig.retryLimit);
                    seatAllIn[3] = true;
                    layout.dialog.thumbnail = new Sprite(prototype);
                    layout.dialog.thumbnail.setSize(targets[3][2], targets[3][3]);
                    layout.dialog.thumbnail.setPosition(targets[3][0], targets[3][1]);
                }
            }

        }

    }

    /**
     * One gift step for slot 0: the icon moves to the next point and is drawn; after the last
     * point the counter resets, the switch drops and the panel's onFlightFinished runs.
     */
    void stepFirstTrack() {
        layout.sidebar.thumbnail.setPosition(seatsFour[0].xs[seatBets[0]], seatsFour[0].ys[seatBets[0]]);
        drawSafely(layout.sidebar.thumbnail, batch);
        seatBets[0]++;

        if (seatBets[0] >= seatsFour[0].pointCount) {
            seatBets[0] = 0;
            seatAllIn[0] = false;
            layout.sidebar.onFlightFinished();
        }
    }

    /**
     * The same for slot 1's giftImage.
     */
    void stepSecondTrack() {
        layout.footer.giftImage.setPosition(seatsFour[1].xs[seatBets[1]], seatsFour[1].ys[seatBets[1]]);
        drawSafely(layout.footer.giftImage, batch);
        seatBets[1]++;

        if (seatBets[1] >= seatsFour[1].pointCount) {
            seatBets[1] = 0;
            seatAllIn[1] = false;
            layout.footer.onFlightFinished();
        }
    }

    /**
     * The same for slot 2's frameGift.
     */
    void stepThirdTrack() {
        layout.layout.frameGift.setPosition(seatsFour[2].xs[seatBets[2]], seatsFour[2].ys[seatBets[2]]);
        drawSafely(layout.layout.frameGift, batch);
        seatBets[2]++;

        if (seatBets[2] >= seatsFour[2].pointCount) {
            seatBets[2] = 0;
            seatAllIn[2] = false;
            layout.layout.onFlightFinished();
        }
    }

    /**
     * The same for slot 3's thumbnail.
     */
    void stepFourthTrack() {
        layout.dialog.thumbnail.setPosition(seatsFour[3].xs[seatBets[3]], seatsFour[3].ys[seatBets[3]]);
        drawSafely(layout.dialog.thumbnail, batch);
        seatBets[3]++;

        if (seatBets[3] >= seatsFour[3].pointCount) {
            seatBets[3] = 0;
            seatAllIn[3] = false;
            layout.dialog.onFlightFinished();
        }
    }

    private FloatPoint measureText(BitmapFont fontInstance, String message) {
        glyphLayout.setText(fontInstance, message);
        // A new FloatPoint is returned, holding the layout's width and height as they are right
        // after setText(fontInstance, message).
        return new FloatPoint(glyphLayout.width, glyphLayout.height);
    }

    @Override
    public boolean keyDown(int i) {
        return false;
    }

    @Override
    public boolean keyUp(int i) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean mouseMoved(int i, int i2) {
        return false;
    }

    @Override
    public void resize(int i, int i2) {

    }
}
