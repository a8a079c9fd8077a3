package com.ralvolin.table;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.badlogic.gdx.b_2;
import com.badlogic.gdx.e_2;
import com.badlogic.gdx.graphics.f;
import com.badlogic.gdx.graphics.g2d.d_2;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.glutils.p;
import com.badlogic.gdx.graphics.k;
import com.badlogic.gdx.h;
import com.app.gift.BezierPath;
import com.app.gift.HomeScreen;
import com.daltalin.ralvolin.PlayScreen;
import com.daltalin.ralvolin.TableTimer;

import java.text.DecimalFormat;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import utils.ActionCodes;
import utils.AppConfig;
import utils.Callback;
import utils.DebugLog;
import utils.EmitManager;
import utils.JsonHelper;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.TableAssets;

/**
 * Main game screen: builds the table, handles the server messages and drives the seat animations.
 * Seat positions: 0 right, 1 self, 2 left, 3 top.
 */
public class BattleScreen implements b_2, h {
    public final int seatCount = 0;
    public final int SEAT_1 = 1;
    public final int SEAT_2 = 2;
    public final int SEAT_3 = 3;
    /**
     * This user's server seat index. It is compared with SEAT_INDEX from messages, so
     * seatOrder[currentSeat] gives this user's screen position.
     */
    public int currentSeat;
    /**
     * Maps a server seat index to a screen position (0 right, 1 self, 2 left, 3 top). It must hold
     * four entries before any message handler or resetRound runs, because every per-seat lookup
     * goes through it.
     */
        /**
         * Indexed directly by the user id from a message. An id outside the array throws, which
         * the parse methods catch, dropping the rest of that message.
         */
	/**
	 * Indexed by server seat; the value is the screen slot used by every per-slot array and bet
	 * field.
	 */
    public int seatOrder[];
    public int currentIndex = 0;
    /**
     * Message 2521 fills these by screen position: balance3 is self, balance1 left, balance2 right
     * and balance0 top.
     */
    Long balance0 = 0L, balance1 = 0L, balance2 = 0L, balance3 = 0L;
    public TableAssets assets;
    public HomeScreen layout;
    public Handler handler;
    p renderer;
    long startTime;
    boolean gameStarted;
    /**
     * activeFlags, arcX, arcY and arcRadius share slot indices, so the arc arrays must be at least
     * as long as activeFlags.
     */
    public boolean activeFlags[] = new boolean[]{false, false, false, false};
    public boolean active[] = new boolean[]{false, false, false, false};
    public boolean betPlaced[] = new boolean[]{false, false, false, false};
    public int count0, count1, count2;
    public int bonusPoints;
    public int retryCount;
    public int roundPhase = 0;
    public boolean activeFlags2[] = new boolean[]{false, false, false, false};
    public boolean readyFlags[] = new boolean[]{false, false, false, false};
    public boolean seatPaid[] = new boolean[]{false, false, false, false};

    /**
     * Per-seat turn flags, cleared at the start of each round.
     */
    public boolean actionDone[] = new boolean[]{false, false, false, false};
    public int selectedIndex = -1;
    public boolean paused = false;
    public boolean active2 = true;
    public BezierPath chipAnim0;
    public BezierPath chipAnim1;
    public BezierPath chipAnim2;
    public BezierPath particlePositions, messageAnim;
    int particleIndex;
    public BezierPath chipAnim;
    public BezierPath cardView;
    public PlayScreen playScreen;
    public boolean betShown[] = new boolean[]{false, false, false, false};
    public boolean seatSkipped[] = new boolean[]{false, false, false, false};
    public boolean depositFlags[] = new boolean[]{false, false, false, false};
    public boolean badgeShown[] = new boolean[]{false, false, false, false};
    public boolean amountShown[] = new boolean[]{false, false, false, false};
    public boolean iconOne[] = new boolean[]{true, true, true, true};
    public boolean iconTwo[] = new boolean[]{false, false, false, false};
    public boolean resultFlags[] = new boolean[]{false, false, false, false};
    public boolean arrowShown[] = new boolean[]{false, false, false, false};
    public g batch;
    public k camera;
    /**
     * Keyed by screen position, not by server seat: bet0 is the right seat, bet1 self, bet2 left
     * and bet3 top.
     */
	/**
	 * bet0 to bet3 hold the bet shown in screen slots 0 to 3, not server seats.
	 */
    public int bet0, bet1, bet2, bet3;
    public String betText2 = "", betText1 = "";
    public String betText0 = "", betText3 = "";
    d_2 renderQueue;
    public long lastUpdateTime;
    public long roundStartTime = 0L;
    String lastAction, lastAction1, lastAction2, lastAction3, actionState = "";
    boolean actionFlags[] = new boolean[3];
    boolean hasMoved = false;
    public float screenWidth;
    public float screenHeight;
    public boolean messageEnabled = true;
    String labels[] = new String[4];
    String playerIds[] = new String[4];
    public int chipCounts[] = new int[4];
    public String currentBetLabel = "";
    public String dealerName = "Banker", lastDealerText = "";
    int dealerIndex = 0;
    int touchX, touchY;
    boolean isBetting = false, isRolling = false, isClosing = false, isProcessing = false, capRequested = false, resultShown = false;
    boolean isAutoPlay = true;
    public boolean isGameOver = false;
    /**
     * These arrays are indexed by slot 0-3. seatsFour holds each slot's path, seatBets its current
     * step and seatAllIn whether its flight is running.
     */
    BezierPath[] seatsFour = new BezierPath[4];
    BezierPath[] roundAnims = new BezierPath[3];
    BezierPath[] countAnims = new BezierPath[1];
    BezierPath[] indicators = new BezierPath[4];
    int[] seatBets = new int[4];
    int[] roundFrames = new int[3];
    boolean[] seatAllIn = new boolean[4];
    public int rollCount = 0;
    public int winCount = 0;
    public int colorIndex = 0;
    public int pulseCount = 0;
    public String betSummary = "";
    public String nameSummary = "";
    AppConfig settings = AppConfig.getInstance();
    Random random = new Random();
    float angle = 360;
    f cardDeck = new f();
    long lastTickTime = 0;

    /**
     * elapsedRealtime is monotonic and ignores wall-clock changes, so tick gaps stay correct if
     * the user changes the time.
     */
    long lastTickMillis = SystemClock.elapsedRealtime();
    boolean seatOneBusy = false, leftWinner = false, midWinner = false, rightWinner = false;
    int blinkTimer = 0, countFrame = 0, fourthResultFrame = 0, thirdResultFrame = 0, pendingBets = 0, firstResultFrame = 0, messageFrame = 0, pendingCalls = 0, leftFrameCount = 0, pendingWins = 0, cardSlot = 0, cardSubSlot = 0, leftSprite = 0, leftSpriteTick = 0, pendingCards = 0, pendingSeats = 0;
    int animCounter = 0;
	/**
	 * animFrame and animTicks are one set for all seats, so every animateSeat call for any active
	 * seat advances the same highlight animation.
	 */
    int animFrame = 0, animTicks = 0, animState = 5;
    int pointsDelta = 0;
    int roundNumber = 0;
	/**
	 * frameIndex and frameTick are shared too, so two seats spinning in one frame advance the
	 * spinner twice as fast.
	 */
    int queueSize, frameIndex, frameTick, depositFrame;
    JSONArray betHistory = new JSONArray();
    boolean bonusPending = false;
    boolean touchEnabled = true;
    boolean pulseUp = false;
    float pulseScale = 1f;
    int pulseFrame = 0;
    boolean zoomActive = false;
    float zoomLevel = 1f;
    float zoomStep = -0.02f;
    int zoomFrame = 0;
    int zoomTick = 0;
    public boolean isReadyToPlay = false;
    boolean finished = false;
    int finishFrame = 0;
    boolean animReverse = false;
    float lastBetAmount = -1f;
    long lastRoundTime = 0;
    float dealOffsetX = 0f;
    float dealOffsetY = 0f;
    int chipCount = 0;
    boolean animShown1 = false, animShown2 = false, animShown3 = false, animShown4 = false, animShown5 = false,
            animShown6 = false, animShown7 = false, animShown8 = false, animShown9 = false;
    boolean isAnimating = false, animQueued = false, depositPhase = false, ready = false, idle = false;
    boolean animatingChips = false, animatingCards = false, finishAvailable = false, animatingDealer = false, isCancelled = false, animatingTimer = false;
    boolean autoPlay = false;
    public boolean hasActiveBet = false;
    String pendingJson;
        /**
         * Start point of every seat's chip and effect path, indexed by seat.
         */
    float[] arcX = new float[4];
    float[] arcY = new float[4];
    float[] seatX = new float[4];
    float[] seatY = new float[4];
    float[] arcRadius = new float[4];
    boolean isSeatMoving = false, isFlipping = false, isGlowing = false, isShaking = false;
    int[] drawIndex = new int[4];
    BezierPath[] chipPaths = new BezierPath[4];
    Callback loadingHelper;
    String tableId;
    DecimalFormat moneyFormat;
    Activity activity;
    JSONObject tableConfig;

    /**
     * Stores the table context and sets up the message handler.
     */
    public BattleScreen(Activity activity, JSONObject json, String tableId, PlayScreen playScreen, boolean isAutoPlay, Callback callback) {
        this.activity = activity;
        this.playScreen = playScreen;
        // The handler is created here, before a() builds the layout, so table messages can arrive
        // while layout is still null. Handler(Callback) binds to the constructing thread's Looper,
        // so that thread must have one.
        initHandler();
        this.tableConfig = json;
        this.tableId = tableId;
        this.autoPlay = isAutoPlay;
        this.loadingHelper = callback;
        // Groups digits in threes, so 1234567 formats as "1,234,567".
        moneyFormat = new DecimalFormat("#,###,###");
    }

    /**
     * Engine start-up: camera, input, renderers, assets and the table layout.
     */
    @Override
    public void a() {

        DebugLog.log("_USER_POSITION : calling rotateUserPosition()");

        gameStarted = true;
        isReadyToPlay = true;
        renderQueue = new d_2();
        startTime = System.currentTimeMillis();
        DebugLog.log("_USER_POSITION : setting camera");

        camera = new k(e_2.b.a(), e_2.b.b());
        camera.a(false, e_2.b.a(), e_2.b.b());

        DebugLog.log("_USER_POSITION : setting input proccesor");
        e_2.d.a(BattleScreen.this);

        batch = new g();
        renderer = new p();

        screenHeight = e_2.b.b();
        screenWidth = e_2.b.a();
        DebugLog.log("Height Width : " + screenHeight + "  " + screenWidth);


        DebugLog.log("_USER_POSITION : setting time var");
        // Integer division logs whole seconds, so 1999 ms logs as 1. startTime is reset after each
        // log so each entry times only the preceding step.
        DebugLog.log("Time Taken : " + (System.currentTimeMillis() - startTime) / 1000);
        startTime = System.currentTimeMillis();

        try {
            // Assets are loaded only once and then reused when a() runs again. A failed load is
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
            layout = new HomeScreen(activity, assets);
            // Seats are refreshed at start-up only in auto-play. Otherwise they wait for a table
            // message.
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
        // This must run after HomeScreen is built, because every position is read from its panels.
        initTimerPositions();

        DebugLog.log("_USER_POSITION : finished");
    }

    /**
     * Clears the turn flags and switches to the bet state when the table is in a betting phase.
     */
    public void restoreBetState() {
        try {
            clearFlags();

            // The bet state is entered for either of the two bet game states. If reading the state
            // throws, the flags are already cleared and actionState is left unchanged.
            if (settings.dataUpdate.getInstance().showInterstitial().getString(JsonKeys.GAME_STATE).equals(JsonKeys.BET_STATE) ||
                    settings.dataUpdate.getInstance().showInterstitial().getString(JsonKeys.GAME_STATE).equals(JsonKeys.BET_STATE_ALT)) {
                actionState = "bet";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the per-round seat flags, the other seats' bets and the bet texts.
     * The current user's bet is kept unless a cap was requested.
     */
    public void resetRound(boolean syncBalance) {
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
            // Without a cap, this user's bet is kept and marked as placed, while every other
            // seat's amount is zeroed. With a cap, only the placed flags are cleared and all
            // amounts stay as they are.
            if (!capRequested) {
                // keep the current user's bet
                if (step == currentSeat) {
                    // Loop flags are indexed by server seat, but betPlaced and bet0..bet3 are
                    // indexed by the seat's screen position.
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

        if (capRequested) {
            // The cap affects only one reset. It is cleared here so the next resetRound keeps this
            // user's bet again.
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
        angle = 360;
        betHistory = new JSONArray();
        capRequested = false;
    }

    public void reloadTable() {

        // A new HomeScreen replaces the old one. The seats are then rebuilt from the latest table
        // data, and a JSON error leaves the new layout without seat data.
        layout = new HomeScreen(activity, assets);
        try {
            refreshSeats();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initTimerPositions() {

        DebugLog.log("_USER_POSITION : initTimerPosition() started");

        // Index order follows the seat positions: 0 comes from sidebar.playerPanel, 1 from
        // footer.panel, 2 from layout.panel and 3 from dialog.profilePanel. Each arc point is c()
        // plus half of e(); for example, c()=100 and e()=80 give 140.
        arcX[0] = layout.sidebar.playerPanel.c() + (layout.sidebar.playerPanel.e() / 2);
        arcX[1] = layout.footer.panel.c() + (layout.footer.panel.e() / 2);
        arcX[2] = layout.layout.panel.c() + (layout.layout.panel.e() / 2);
        arcX[3] = layout.dialog.profilePanel.c() + (layout.dialog.profilePanel.e() / 2);

        arcY[0] = layout.sidebar.playerPanel.d() + (layout.sidebar.playerPanel.f() / 2);
        arcY[1] = layout.footer.panel.d() + (layout.footer.panel.f() / 2);
        arcY[2] = layout.layout.panel.d() + (layout.layout.panel.f() / 2);
        arcY[3] = layout.dialog.profilePanel.d() + (layout.dialog.profilePanel.f() / 2);

        seatX[0] = layout.sidebar.playerPanel.c();
        seatX[1] = layout.footer.panel.c();
        seatX[2] = layout.layout.panel.c();
        seatX[3] = layout.dialog.profilePanel.c();

        seatY[0] = layout.sidebar.playerPanel.d();
        seatY[1] = layout.footer.panel.d();
        seatY[2] = layout.layout.panel.d();
        seatY[3] = layout.dialog.profilePanel.d();

        // The radius is 40% of e(); for example, e()=80 gives 32.
        arcRadius[0] = layout.sidebar.playerPanel.e() * 0.4f;
        arcRadius[1] = layout.footer.panel.e() * 0.4f;
        arcRadius[2] = layout.layout.panel.e() * 0.4f;
        arcRadius[3] = layout.dialog.profilePanel.e() * 0.4f;

        DebugLog.log("_USER_POSITION : initTimerPosition() ended");
    }

    public void sendActionRequest(int seatId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showStatus("Loading..");
            }
        });
        JSONObject params = new JSONObject();
        try {
            // If the put fails, the request is still sent, just without a seat index.
            params.put(JsonKeys.SEAT_INDEX, seatId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EmitManager.send(params, ActionCodes.joinTable);
    }

    private void loadPayload(int seatIndex) throws JSONException {
        // Throws JSONException back to the caller when the seat has no player or no player id.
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


    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 1012:
                        System.out.println("UUUUUUUUUUUUUUUUUUUUUUUU");
                        // Only the first initial-state payload that arrives in auto-play before
                        // the layout exists is held back. Once a payload is held or the layout
                        // exists, later payloads go straight to applyInitialState.
                        if (autoPlay && pendingJson == null && layout == null) {
                            System.out.println("UUUUUUUUUUUUUUUUUUUUUUUU1111111111");
                            pendingJson = message.obj.toString();
                        } else {
                            System.out.println("UUUUUUUUUUUUUUUUUUUUUUUU2222222222");

                            applyInitialState(message.obj.toString());
                        }
                        break;

                    case 1010:
                        layout.refresh();
                        break;

                    case 1014:
                        checkResponse(message.obj.toString(), false);
                        break;

                    case 1006:
                        try {
                            // The state is applied only when SUCCESS is true. Malformed JSON or a
                            // missing key is dropped without any effect.
                            if (new JSONObject(message.obj.toString()).getBoolean(JsonKeys.SUCCESS)) {
                                applyGameState(message.obj.toString());
                            }
                        } catch (Exception exception) {
                        }
                        break;

                    case 1009:
                        handleTurnMessage(message.obj.toString());
                        break;

                    case 8009:
                        handleRoundResult(message.obj.toString());
                        break;

                    case 1020:
                        String rawPayload = message.obj.toString();
                        handleResult(rawPayload);
                        break;

                    case 8001:
                        messageEnabled = true;
                        clearFlags();
                        parseBetAmounts(message.obj.toString());
                        break;

                    case 8003:
                        clearFlags();
                        parseTableUpdate(message.obj.toString());
                        break;

                    case 8002:
                        resetTable(message.obj.toString());
                        break;

                    case 8005:
                        clearFlags();
                        parseRoundResult(message.obj.toString());
                        break;

                    case 8006:
                        try {
                            int seatIdx = new JSONObject(message.obj.toString()).getJSONObject(JsonKeys.DATA).getInt(JsonKeys.SEAT_INDEX);
                            // Winner flags are set per screen position, not per server seat.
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

                    case 2005:
                        reloadTable();
                        break;

                    case 1007:
                        try {
                            LoadingDialog.dismiss();
                            onPlayerJoin(message.obj.toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;

                    case 1013:
                        isProcessing = false;
                        break;

                    case 2521:
                        try {
                            JSONObject tournamentWin = new JSONObject(message.obj.toString());
                            if (seatOrder[tournamentWin.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.SEAT_INDEX)] == 1) {
                                // Only the self position also updates the shared
                                // PlayScreen.tournamentChips value.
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

            boolean[] betActive = new boolean[4];
            betActive[0] = false;
            betActive[1] = false;
            betActive[2] = false;
            betActive[3] = false;
            int[] betAmounts = new int[4];

            if (data.has("type")) {
                if (data.getString("type").equals("timeout")) {
                    // A timeout turn plays chip effect 9 on that seat's screen position before the
                    // bets are handled.
                    showChipEffect(seatOrder[seatIdx], 9);
                }
            }

            boolean isBet = true;

            // On this user's own turn, bets from every other position with an amount above zero
            // are collected. On another seat's turn, only that seat's bet is collected, even when
            // it is zero.
            if (seatIdx == currentSeat) {
                animState = 10;
                // No tiles are spawned when the turn seat sits at screen position 1.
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
            if (isBet) {
                if (seatIdx == currentSeat) {
                    // Tiles are spawned with mode 3 from the turn seat's position on this user's
                    // own turn, and with mode 1 toward this user's position otherwise.
                    spawnTiles(cardView, seatOrder[seatIdx], 3, betActive, betAmounts);
                } else {
                    spawnTiles(cardView, seatOrder[currentSeat], 1, betActive, betAmounts);
                }
            }
            // When cap equals 1, resetRound runs with capRequested set. That clears betPlaced for
            // every seat, this user's included, and keeps the bet amounts.
            if (data.has("cap")) {
                if (data.getInt("cap") == 1) {
                    capRequested = true;
                    resetRound(false);
                }
            }

            // This line is skipped when parsing throws, so isProcessing can stay set until message
            // 1013 clears it.
            isProcessing = false;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Round complete: marks the seats with wins as ready and animates the winnings after a short delay.
    private void handleRoundResult(String message) {
        // The table timer is stopped before parsing, so it stops even when the message is
        // malformed.
        TableTimer.stop();
        try {
            JSONObject roundData = new JSONObject(message).getJSONObject(JsonKeys.DATA);
            JSONArray winners = roundData.getJSONArray(JsonKeys.WINNERS);
            finishAvailable = true;
            boolean betResults[] = new boolean[readyFlags.length];
            int idx = 0;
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

            showChipEffect(seatOrder[roundData.getInt(JsonKeys.WINNER_SEAT)], 4);

            // Declared final so the delayed runnable can read it.
            final int seat = roundData.getInt(JsonKeys.WINNER_SEAT);

            if (seat == currentSeat) {
                // animState is 3 when this user wins and 5 for any other winner.
                animState = 3;
            } else {
                animState = 5;
            }

            boolean[] betValues = new boolean[4];
            int[] winCounts = new int[4];
            idx = 0;
            while (idx < winners.length()) {
                // Every listed winner is marked, including those with a winc of 0. Their tile
                // amount is then 0.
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


    /**
     * Applies one result message. Any parse or index failure is printed and ends processing early,
     * leaving the state set so far in place.
     */
    private void handleResult(String actionJson) {
        try {
            TableTimer.reset();
            JSONObject obj = new JSONObject(actionJson);
            final JSONObject data = obj.getJSONObject(JsonKeys.DATA);

            final int seat = data.getInt(JsonKeys.SEAT);
            currentIndex = seat;
            System.out.println("WWWWWWWWWWWWW:::"+settings.sentCount+"==="+settings.ackCount);
            System.out.println("wwwwwwwwww::::::::::"+seatOrder[seat]+":::1");
            // The slot is marked inactive only under autoPlay with every sent message
            // acknowledged. Any other case marks it active.
            if (autoPlay && (settings.sentCount == settings.ackCount)) {
                activeFlags2[seatOrder[seat]] = false;
            } else {
                activeFlags2[seatOrder[seat]] = true;
            }

            // Indexed by seatOrder values, so every mapped seat must fall in 0..3. Both delayed
            // tasks below capture these same arrays, so later writes in this method are seen when
            // they run.
            final boolean[] winners = new boolean[4];
            final int[] winAmounts = new int[4];

            try {
		        if (data.has(JsonKeys.ROUND_WON) && data.getInt(JsonKeys.ROUND_WON) == 1) {
		            if (seat == currentSeat) {
		                animState = 0;
		            } else {
		                animState = 1;
		            }
		            showChipEffect(seatOrder[seat], 3);
		            finishAvailable = true;
		            if (seat == currentSeat) {
		                // Only the viewer's own win reads the full winners list. roundPhase grows
		                // by each entry's winc; for example, entries of 50 and 30 add 80.
		                JSONArray winnersArray = data.getJSONArray(JsonKeys.WINNERS);		               
		                for (int i = 0; i < winnersArray.length(); i++) {
		                    winners[seatOrder[winnersArray.getJSONObject(i).getInt(JsonKeys.SEAT)]] = true;
		                    winAmounts[seatOrder[winnersArray.getJSONObject(i).getInt(JsonKeys.SEAT)]] = winnersArray.getJSONObject(i).getInt("winc");		                    
		                    roundPhase += winnersArray.getJSONObject(i).getInt("winc"); 
		                }
		            } else {
		                // For another seat's win, only that seat is flagged, with the top-level
		                // winc.
		                winners[seatOrder[seat]] = true;
		                winAmounts[seatOrder[seat]] = data.getInt("winc");		                
		            }
		            // Needs a Looper on the calling thread. currentSeat is read when the task
		            // runs, not when it is posted, so mode 1 or 2 follows its value 1.5 s later.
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
		        // Can run in the same message as a round win, adding this seat to the shared
		        // arrays before either delayed task fires.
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
		        // Reads TARGET_SEAT without a has() check. If the key is absent, getInt throws and
		        // the inner catch skips the resets below.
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
     * Each call draws the board at the next path point and advances one step. On the call after
     * the last point, it draws nothing, rewinds the index and clears isShaking, which ends the
     * animation.
     */
    private void drawAmountSeat0() {
        if(drawIndex[0] >=  chipPaths[0].pointCount) {
            drawIndex[0] = 0;
            isShaking = false;
        }else {
            layout.footer.amountBoard0.b(chipPaths[0].xs[drawIndex[0]], chipPaths[0].ys[drawIndex[0]]);
    	    layout.footer.amountBoard0.a(batch);
    	    drawTextSafely(assets.fontWhite5, batch, "" + balance3, layout.footer.amountBoard0.c() + layout.footer.amountBoard0.e() / 3f, (layout.footer.amountBoard0.d() + layout.footer.amountBoard0.f() / 2) + assets.toScreenY(20f));
    	    drawIndex[0] ++;
        }
    }
    /**
     * drawIndex[1] steps through chipPaths[2], not chipPaths[1]. This pairing must match the flag
     * set in createChipPaths.
     */
    private void drawAmountSeat2() {
        if(drawIndex[1] >=  chipPaths[2].pointCount) {
            drawIndex[1] = 0;
            isSeatMoving = false;
        }else {
            layout.footer.amountBoard2.b(chipPaths[2].xs[drawIndex[1]], chipPaths[2].ys[drawIndex[1]]);
            layout.footer.amountBoard2.a(batch);
            drawTextSafely(assets.fontWhite6, batch, "" + balance1, layout.footer.amountBoard2.c() + layout.footer.amountBoard2.e() / 3f, layout.footer.amountBoard2.d() + layout.footer.amountBoard2.f() / 2 + assets.toScreenY(20f));
            drawIndex[1] ++;
        }
    }
    /**
     * drawIndex[2] steps through chipPaths[1], the path built for winners[0].
     */
    private void drawAmountSeat1() {
        if(drawIndex[2] >=  chipPaths[1].pointCount) {
            drawIndex[2] = 0;
            isFlipping = false;
        }else {
            layout.footer.amountBoard1.b(chipPaths[1].xs[drawIndex[2]], chipPaths[1].ys[drawIndex[2]]);
            layout.footer.amountBoard1.a(batch);
            drawTextSafely(assets.fontWhite7, batch, "" + balance2, layout.footer.amountBoard1.c() + layout.footer.amountBoard1.e() / 3f, layout.footer.amountBoard1.d() + layout.footer.amountBoard1.f() / 2 + assets.toScreenY(20f));
            drawIndex[2] ++;
        }
    }
    private void drawAmountSeat3() {
        if(drawIndex[3] >=  chipPaths[3].pointCount) {
            drawIndex[3] = 0;
            isGlowing = false;
        }else {
            layout.footer.amountBoard3.b(chipPaths[3].xs[drawIndex[3]], chipPaths[3].ys[drawIndex[3]]);
            layout.footer.amountBoard3.a(batch);
            drawTextSafely(assets.fontWhite8, batch, "" + balance0, layout.footer.amountBoard3.c() + layout.footer.amountBoard3.e() / 3f, layout.footer.amountBoard3.d() + layout.footer.amountBoard3.f() / 2 + assets.toScreenY(20f));
            drawIndex[3] ++;
        }
    }

    // Builds a path from the table centre to the panel of each winning seat
    private void createChipPaths(boolean[] winners) {
        
        float s1x = layout.sidebar.icon.c() + layout.sidebar.icon.e() / 2;
        float s1y = layout.sidebar.icon.d() + layout.sidebar.icon.f() / 2;
        float s2x = layout.footer.avatar.c() + layout.footer.avatar.e() / 2;
        float s2y = layout.footer.avatar.d() + layout.footer.avatar.f() / 2;
        float s3x = layout.layout.avatar.c() + layout.layout.avatar.e() / 2;
        float s3y = layout.layout.avatar.d() + layout.layout.avatar.f() / 2;
        float s4x = layout.dialog.badge.c() + layout.dialog.badge.e() / 2;
        float s4y = layout.dialog.badge.d() + layout.dialog.badge.f() / 2;
        float cx = settings.scaleY / 2, cy = settings.scaleX / 2;
        for(int i=0;i<winners.length;i++) {
            DebugLog.log("AAAAFFFFF"+winners[i]);
        }
        try {
            // Only winning slots get a fresh path and flag. The others keep their previous path.
            // The winners index, the chipPaths slot and the flag do not line up one-to-one, so the
            // draw methods must use the same pairing.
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

// Seat indices used by mask and origins throughout: 0 is the sidebar seat, 1 the footer avatar, 2
// the avatar under layout.layout and 3 the dialog profile. Both arrays need at least four entries
// for the turn branches. A shorter array throws inside a branch, is caught there and leaves
// whatever that branch had already assigned. Turn values other than 1 to 4 only log.
DebugLog.log("AAAAAAAAAAAAA in function type:" + turn +  "ST INDEX:" + round);

        // This loop runs outside any try, so a mask shorter than origins throws out of the method.
        for (int i = 0; i < origins.length; i++)
        DebugLog.log("AAAAFFFFF"+mask[i]+"-"+origins[i]);

        // centre points of the four seats
        float botPx = layout.sidebar.seatImage.c() + layout.sidebar.seatImage.e() / 2.0f;
        float botPy = layout.sidebar.seatImage.d() + layout.sidebar.seatImage.f() / 2.0f;
        float plPx    = layout.footer.avatarImage.c()     + layout.footer.avatarImage.e()     / 2.0f;
        float plPy    = layout.footer.avatarImage.d()     + layout.footer.avatarImage.f()     / 2.0f;
        float p3Px    = layout.layout.avatarImage.c()    + layout.layout.avatarImage.e()    / 2.0f;
        float p3Py    = layout.layout.avatarImage.d()    + layout.layout.avatarImage.f()    / 2.0f;
        float p4Px    = layout.dialog.profileImage.c() + layout.dialog.profileImage.e() / 2.0f;
        float p4Py    = layout.dialog.profileImage.d() + layout.dialog.profileImage.f() / 2.0f;
        // Half of the configured scale is the shared start point of every turn 3 path; a scaleX of
        // 720 gives 360.
        float feltOffY = settings.scaleY / 2.0f;
        float feltOffX = settings.scaleX / 2.0f;

        // Turn 3 sends chips from the felt point out to each masked seat with no check on the
        // amount, so a masked seat holding 0 still gets a path. Seat 1 uses countAnims[0],
        // assetLoaded and bonusPoints, while seats 0, 2 and 3 use roundAnims slots 0, 1 and 2.
        // Slots of unmasked seats keep whatever path and flag they already held.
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
        // Turn 1 moves chips from the other three seats into seat `round`. Slot k is filled in a
        // fixed order per round, not by seat index: for round 1, slots 0, 1 and 2 come from seats
        // 2, 3 and 0. With origins {5, 0, 7, 3} and every mask bit set, count0 is 7, count1 is 3
        // and count2 is 5. A seat needs both its mask bit and a positive amount to get a path.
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
                // The total includes the receiving seat's own entry and unmasked seats too, so in
                // the example above pointsDelta is 15.
                showPointsDelta = true;
                pointsDelta = 0;
                for (int j = 0; j < origins.length; j++) {
                    pointsDelta = pointsDelta + origins[j];
                }
                DebugLog.log("SSSSSSSSSSSAAAAAASSSSSSSSSSS:"+pointsDelta);
                // Masked seats lose their bet whether or not they got a path. The order of these
                // four blocks has no effect, since each one touches a single seat.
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

        // Turn 2 is the reverse of turn 1: chips leave seat `round` for the other three seats,
        // filling slots 0 to 2 in the order shown for each round. Unlike turn 1, pointsDelta and
        // showPointsDelta are left as they are.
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

        // Turn 4 draws the same paths as turn 2, and what then happens to the bets depends on
        // animState. States other than 3, 5, 6 and 7 only draw paths.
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

                // Only the shown total is updated here: showPointsDelta keeps its current value
                // and no bet changes.
                if(animState==6){
                    pointsDelta = 0;

                    for (int j = 0; j < origins.length; j++) {
                        pointsDelta = pointsDelta + origins[j];
                    }

                }

                // The summed amount is taken off the bet of the seat that seatOrder[currentSeat]
                // names, and a value outside 0 to 3 changes no bet. Only an exact zero clears
                // betPlaced: a bet2 of 50 minus 50 clears it, while 50 minus 30 leaves 20 placed.
                if (animState == 7){
                    int totalb = 0;
                    for (int j = 0; j < origins.length; j++) {
                        totalb = totalb + origins[j];
                    }
                    if (seatOrder[currentSeat] == 0) {
                        bet0 = bet0 - totalb;
                        if (bet0 == 0)
                            betPlaced[0] = false;
                    }

                    if (seatOrder[currentSeat] == 1) {
                        bet1 = bet1 - totalb;
                        if (bet1 == 0)
                            betPlaced[1] = false;
                    }
                    if (seatOrder[currentSeat] == 2) {
                        bet2 = bet2 - totalb;
                        if (bet2 == 0)
                            betPlaced[2] = false;

                    }
                    if (seatOrder[currentSeat] == 3) {
                        bet3 = bet3 - totalb;
                        if (bet3 == 0)
                            betPlaced[3] = false;
                    }

                    // Masked seats lose betPlaced and actionDone even if their bet is still above
                    // zero, but their bet amount is kept.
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
                // Works like state 7, but a seat brought to exactly zero also drops out:
                // amountShown and active go false and capRequested is set.
                if(animState==3){
                    int total3 = 0;

                    for (int j = 0; j < origins.length; j++) {
                        total3 = total3 + origins[j];
                    }

                    if(seatOrder[currentSeat]==0) {

                        bet0 = bet0 - total3;
                        checkFinished(bet0);
                        if (bet0 == 0){
                            betPlaced[0] = false;
                            amountShown[0]=false;
                            capRequested = true;
                            active[0] = false;

                        }

                    }

                    if(seatOrder[currentSeat]==1) {

                        bet1 = bet1 -total3;
                        checkFinished(bet1);
                        if (bet1 == 0){
                            betPlaced[1] = false;
                            amountShown[1]=false;
                            capRequested = true;
                            active[1] = false;

                        }
                    }

                    if(seatOrder[currentSeat]==2) {

                        bet2 = bet2 - total3;
                        checkFinished(bet2);
                        if (bet2 == 0) {
                            betPlaced[2] = false;
                            amountShown[2]=false;
                            capRequested = true;
                            active[2] = false;

                        }
                    }

                    if(seatOrder[currentSeat]==3) {

                        bet3 = bet3 - total3;
                        checkFinished(bet3);
                        if (bet3 == 0) {
                            betPlaced[3] = false;
                            amountShown[3]=false;
                            capRequested = true;
                            active[3] = false;

                        }
                    }

                }
                // Here the seat that is reset is chosen by `round`, not by the mask, and
                // pointsDelta is set to the summed amount.
                if(animState==5){
                    int totalc = 0;

                    for (int j = 0; j < origins.length; j++) {
                        totalc = totalc + origins[j];
                    }
                    pointsDelta = totalc;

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
     * Sets capRequested when the given bet is zero and never clears it. The parameter takes
     * whichever seat's bet is passed in, not only bet0.
     */
    private void checkFinished(int bet0) {
        if(bet0==0)
            capRequested = true;
    }

    /**
     * Table state for a four-seat game, driven by JSON server messages. Per-seat arrays and the
     * bet0..bet3 / betText0..betText3 fields are indexed by seat position 0-3, never by user id.
     * Every user id from a message goes through seatOrder first.
     */
        int pendingSeat;
        int active1;
    /**
     * Index into chipAnim, shared by every path animation in this file. Whoever starts one of them
     * must first set it back to 0; animateDeposit does this itself when it finishes.
     */
        int dealStep;
        int bettingRound;
        int maxBet;
        int betPhase;
        int betSeat;
        public int roundCount;
        public boolean[] settledFlags;
        boolean initialized;
        int animatingSprite;

        /**
         * The DICE array must hold at least three ints. They land in chipCount, pendingSeat and
         * active1, which the checks below read as the three dice.
         */
        private void parseRoundResult(String message) {
            try {
                JSONObject root = new JSONObject(message);
                JSONObject data = root.getJSONObject(JsonKeys.DATA);

                int uid = data.getInt(JsonKeys.USER_ID);
                String actionType = data.getString(JsonKeys.ACTION);
                // Same seat lookup as seatOrder[uid]; kept in betSeat for use after this message.
                betSeat = this.seatOrder[data.getInt(JsonKeys.USER_ID)];

                JSONArray arr = data.getJSONArray(JsonKeys.DICE);
                this.chipCount = arr.getInt(0);
                this.pendingSeat = arr.getInt(1);
                this.active1 = arr.getInt(2);

                // The four seat blocks are the same apart from the seat index and a few extras:
                // only seat 1 posts message 8018, and only seat 3 sets resultShown.
                if (this.seatOrder[uid]==0) {
                    this.lastAction = actionType;

                    if (actionType.equals(JsonKeys.POINT)) {
                        betText0 =  String.valueOf(data.getInt(JsonKeys.POINT));
                        amountShown[0]=true;
                    }
                    // A reroll plays effect 1 and hides this seat's point text until a new POINT
                    // arrives.
                    if (actionType.equals(JsonKeys.REROLL)) {
                        showChipEffect(0,1);
                        amountShown[0]=false;
                    }

                    if (actionType.equals(JsonKeys.RESULT)) {

                        // all three dice equal, rolled by another player
                        if (chipCount == pendingSeat && pendingSeat == this.active1 && this.active1 == chipCount && uid!= currentSeat){
                            showChipEffect(0,8);

                        }

                        actionDone[0]= false;

                    }
                    // Chip paths are rebuilt for every action type, not just RESULT.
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
                    // Posted for seat 1 only, after its chip layout is rebuilt.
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

                if (actionType.equals(JsonKeys.RESULT) ) {
                    // Matches exactly 4, 5, 6 in that order, so 6, 5, 4 does not match. For that
                    // roll, capRequested is set only when the roller is currentSeat, but every
                    // roller's actionDone flag is cleared.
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
         * Builds three chip paths from the seat's arc start to three seat-specific targets. They
         * pass through the same two control points, taken from the four layout avatar frames. A
         * seat outside 0-3 leaves all targets at (0, 0).
         */
        private void layoutChips(int seat) {
            float anchorX = layout.layout.avatarFrame.c() + layout.layout.avatarFrame.e();
            float anchorY = layout.sidebar.avatarFrame.c() - layout.sidebar.avatarFrame.e();
            float startX = layout.footer.avatarFrame.d() + layout.footer.avatarFrame.f();
            float startY = layout.dialog.avatarFrame.d() - layout.dialog.avatarFrame.f();

            // Throughout, scaleY / 2 serves as the horizontal centre and scaleX / 2 as the
            // vertical centre. The offsets run through toScreenX/toScreenY so they follow the
            // screen size.
            float ax = 0, ay = 0, bx = 0, by = 0, cx = 0, cy = 0;
            if (seat == 1) {
                float boardX = settings.scaleY / 2f - assets.boards[colorIndex][0].e() / 2f  ;
                float boardY = settings.scaleX / 2f  + assets.toScreenY(10);

                float mmx = settings.scaleY / 2f - assets.toScreenX(130);
                float mmy = settings.scaleX / 2f - assets.toScreenY(80);

                float svx = settings.scaleY / 2f + assets.toScreenX(60);
                float svy = settings.scaleX / 2f - assets.toScreenY(80);

                ax = boardX; ay = boardY;
                bx = mmx; by = mmy;
                cx = svx; cy = svy;
            } else if (seat == 0) {
                float rightX = settings.scaleY / 2f - assets.boards[colorIndex][0].e() / 2f  ;
                float rightY = settings.scaleX / 2f ;

                float gmx = settings.scaleY / 2f - assets.toScreenX(150);
                float gmy = settings.scaleX / 2f - assets.boards[colorIndex][0].f() / 2f ;

                float rvx = settings.scaleY / 2f + assets.toScreenX(20);
                float rvy = settings.scaleX / 2f - assets.boards[colorIndex][0].f() / 2f ;

                ax = rightX; ay = rightY;
                bx = gmx; by = gmy;
                cx = rvx; cy = rvy;
            } else if (seat == 3) {
                float bottomX = settings.scaleY / 2f - assets.boards[colorIndex][0].e() / 2f  ;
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
                float leftY = settings.scaleX / 2f - assets.boards[colorIndex][0].f() / 2f ;

                float lmx = settings.scaleY / 2f - assets.toScreenX(100);
                float lmy = settings.scaleX / 2f + assets.toScreenY(60)/2;

                float lvx = settings.scaleY / 2f - assets.toScreenX(100);
                float lvy = settings.scaleX / 2f - assets.boards[colorIndex][0].f() / 2f   - assets.toScreenY(60);

                ax = leftX; ay = leftY;
                bx = lmx; by = lmy;
                cx = lvx; cy = lvy;
            }

            // All three paths share the arc start and the scaled speed of 120, so they run in
            // step.
            chipAnim0 = new BezierPath(arcX[seat], arcY[seat], ax, ay, anchorX, startX, anchorY, startY, settings.scaleValue(120, e_2.b.c()));
            chipAnim1 = new BezierPath(arcX[seat], arcY[seat], bx, by, anchorX, startX, anchorY, startY, settings.scaleValue(120, e_2.b.c()));
            chipAnim2 = new BezierPath(arcX[seat], arcY[seat], cx, cy, anchorX, startX, anchorY, startY, settings.scaleValue(120, e_2.b.c()));

            // Every chip layout restarts the deal and bet counters from zero, whatever state the
            // previous round left.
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

            if (!initialized)
            {
                initialized = true;
            }

        }

        /**
         * Points chipAnim from the seat's arc start to the centre of the screen, offset by half
         * the effect texture's e() and f(). Type 2 uses speed 60 and the other types 70. An
         * unknown type keeps the old chipAnim, but still resets dealStep and sets animQueued.
         */
        public void showChipEffect(int playerId,int type){
            dealStep=0;

            if (type==1) {
                chipAnim  = new BezierPath(arcX[playerId],arcY[playerId], settings.scaleY /2f-assets.reroll.e()/2f,settings.scaleX/2f-assets.reroll.f()/2f,  settings.scaleValue(70, e_2.b.c()));
                animShown1 = true;
            }
            if (type==2) {
                chipAnim = new BezierPath(arcX[playerId], arcY[playerId], settings.scaleY / 2f - assets.tie.e() / 2f, settings.scaleX / 2f - assets.tie.f() / 2f, settings.scaleValue(60, e_2.b.c()));
                animShown2 = true;
            }
            if (type==3) {
                chipAnim=new BezierPath(arcX[playerId],arcY[playerId], settings.scaleY /2f-assets.autowin.e()/2f,settings.scaleX/2f-assets.autowin.f()/2f, settings.scaleValue(70, e_2.b.c()));
                // Effect 3 is not flagged while effect 8 is showing, so the triple effect takes
                // precedence.
                if (!animShown8) {
                    animShown3 = true;
                }
            }

            if (type==4) {
                chipAnim = new BezierPath(arcX[playerId], arcY[playerId], settings.scaleY / 2f - assets.autolose.e() / 2f, settings.scaleX / 2f - assets.autolose.f() / 2f, settings.scaleValue(70, e_2.b.c()));
                animShown4 = true;
            }

            if (type==5) {
                chipAnim = new BezierPath(arcX[playerId], arcY[playerId], settings.scaleY / 2f - assets.push.e() / 2f, settings.scaleX / 2f - assets.push.f() / 2f, settings.scaleValue(70, e_2.b.c()));
                animShown5 = true;
            }

            if (type==6) {
                chipAnim = new BezierPath(arcX[playerId], arcY[playerId], settings.scaleY / 2f - assets.stick.e() / 2f, settings.scaleX / 2f - assets.stick.f() / 2f, settings.scaleValue(70, e_2.b.c()));
                animShown6 = true;
            }

            if (type==7) {
                chipAnim = new BezierPath(arcX[playerId], arcY[playerId], settings.scaleY / 2f - assets.skip.e() / 2f, settings.scaleX / 2f - assets.skip.f() / 2f, settings.scaleValue(70, e_2.b.c()));
                animShown7 = true;
            }

            if (type==8) {
                chipAnim = new BezierPath(arcX[playerId], arcY[playerId], settings.scaleY / 2f - assets.triple.e() / 2f, settings.scaleX / 2f - assets.triple.f() / 2f, settings.scaleValue(70, e_2.b.c()));
                animShown8 = true;
                // The triple effect clears the reroll and type 3 flags so they do not draw over
                // it.
                animShown3=false;
                animShown1 = false;
            }

            if (type==9) {
                chipAnim = new BezierPath(arcX[playerId], arcY[playerId], settings.scaleY / 2f - assets.timeout.e() / 2f, settings.scaleX / 2f - assets.timeout.f() / 2f, settings.scaleValue(70, e_2.b.c()));
                animShown9 = true;
            }
            this.animQueued=true;

        }

        /**
         * Handles a bet update. If SUCCESS is absent, the previous value of active2 decides which
         * branch runs.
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
                    // The same amount goes to queueSize and to the seat's chip count.
                    settings.queueSize = data.getInt(JsonKeys.AMOUNT);
                    this.chipCounts[this.seatOrder[uid]] = amount;

                    if (data.has(JsonKeys.SEATS)) {
                        JSONArray chipsArray = data.getJSONArray(JsonKeys.SEATS);
                        // Seat flags are updated only when the list has two or more entries; a
                        // single entry is ignored.
                        if (chipsArray.length()>=2) {
                            markSeatFlags(chipsArray);
                        }

                    }

                    boolean status = false;

                    if (data.has(JsonKeys.STICK)) {
                        if (data.getInt(JsonKeys.STICK) == 1) {
                            int op = mapSeat(uid);
                            showChipEffect(op, 6);
                            // Order matters here. All seats are reset first, so the settled marks
                            // for the sticking seat survive. Arrows are cleared before
                            // refreshIndicators re-creates only the ones still needed.
                            resetPendingFlags();
                            setSeatSettled(op);
                            // The badge and id of currentSeat's seat are cleared, even when
                            // currentSeat is not the player who stuck.
                            badgeShown[this.seatOrder[currentSeat]] = false;
                            playerIds[this.seatOrder[currentSeat]] = "";
                            for (int j = 0; j < arrowShown.length; j++) {
                                arrowShown[j] = false;
                            }
                            refreshIndicators(uid);
                        }
                    }

                    // When SKIP and PUSH are both 1, only the push effect plays. Setting status
                    // stops the blocks below from also playing the skip effect.
                    if (data.has(JsonKeys.SKIP) && data.getInt(JsonKeys.SKIP) == 1
                            && data.has(JsonKeys.PUSH) && data.getInt(JsonKeys.PUSH) == 1) {
                        int op = mapSeat(uid);
                        showChipEffect(op, 5);
                        badgeShown[this.seatOrder[uid]] = true;
                        playerIds[this.seatOrder[uid]] = "P";
                        status = true;
                    }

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

                    // For currentSeat, the bet is updated only when BONUS is present. A positive
                    // bonus is added to the stored amount but not to the text: amount 200 and
                    // bonus 50 store 250 with text "200". Other players always store the plain
                    // amount.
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
                    // A failed update with a REASON posts message 8007. The reason text itself is
                    // not sent along.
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
         * Creates an arrow for each seat that has a positive bet and a non-empty entry in the
         * stored seat bets, except the acting player's seat and currentSeat's seat. Exceptions are
         * dropped without logging, so a failure at one seat skips the seats after it.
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

        private void createIndicator(int id){

            if (id == 0) {
                float ix = layout.sidebar.chipBox.c() + layout.sidebar.chipBox.e() - layout.sidebar.toScreenX(10);
                float iy = layout.sidebar.chipBox.d() + layout.sidebar.avatarFrame.f() / 2;
                // The arrow path runs from the chip box corner 100 scaled units up. Its speed of
                // 50 is not passed through scaleValue, unlike the other paths.
                indicators[0] = new BezierPath(ix, iy,ix, iy + layout.sidebar.toScreenY(100), 50);
                arrowShown[0] = true;
            }
            if (id == 1) {
                float ix = layout.footer.chipBox.c() + layout.footer.chipBox.e() - layout.footer.toScreenX(10);
                float iy = layout.footer.chipBox.d() + layout.footer.avatarFrame.f() / 2;
                indicators[1] = new BezierPath(ix, iy, ix, iy + layout.footer.toScreenY(100), 50);
                arrowShown[1] = true;
            }
            if (id == 2) {
                float ix = layout.layout.chipBox.c() + layout.layout.chipBox.e() - layout.layout.toScreenX(10);
                float iy = layout.layout.chipBox.d() + layout.layout.avatarFrame.f() / 2;
                indicators[2] = new BezierPath(ix, iy,ix, iy + layout.layout.toScreenY(100), 50);
                arrowShown[2] = true;
            }
            if (id == 3) {
                float ix = layout.dialog.chipBox.c() + layout.dialog.chipBox.e() - layout.dialog.toScreenX(10);
                float iy = layout.dialog.chipBox.d() + layout.footer.avatarFrame.f() / 2;
                indicators[3] = new BezierPath(ix, iy, ix, iy + layout.dialog.toScreenY(100), 50);
                arrowShown[3] = true;
            }
        }

        /**
         * Loops over iconOne's length, so settledFlags and iconTwo must be at least as long.
         */
        private void resetPendingFlags() {
            for (int i = 0; i < this.iconOne.length; i++) {
                this.iconOne[i] = true;
                settledFlags[i] = false;
                this.iconTwo[i] = false;
            }
        }

        /**
         * Marks one seat settled with badge "S". Call it after resetPendingFlags, or the reset
         * undoes it.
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
         * Each listed user's seat gets iconTwo on and iconOne and settled off. Seats not listed
         * keep their flags. A bad entry stops the loop, and the entries after it are not applied.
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

        private void setSeatBet(int uid, String value, int amount) {
            // Set on every call, even when the user maps to no seat 0-3.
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
         * Per-seat state is cleared before the message is parsed. A malformed message therefore
         * still leaves an empty table, with currentSeat at 0.
         */
        private void resetTable(String message) {
            this.ready = false;
            currentSeat=0;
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
            // A fresh array, so any code still holding the old chipCounts array keeps the old
            // counts.
            this.chipCounts = new int[4];
            bet0 = 0;
            bet1 = 0;
            bet2 = 0;
            bet3 = 0;

            try {
                JSONObject root = new JSONObject(message);
                JSONObject data = root.getJSONObject(JsonKeys.DATA);
                // Without COLOR, the previous colour index stays. layoutChips reads it to choose a
                // board.
                if (data.has(JsonKeys.COLOR)){
                    colorIndex = data.getInt(JsonKeys.COLOR);
                }
                int dealer_uid = data.getInt(JsonKeys.USER_ID);
                // From here on, currentSeat holds the user id of the dealer named in this message.
                currentSeat = data.getInt(JsonKeys.USER_ID);
                int status = data.getInt(JsonKeys.STATUS);

                // Only status 0 animates the dealer label. Any other status leaves all seats
                // inactive.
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
         * plus 10 scaled units above the name box. Only seat 1 starts half of the bankerMark f()
         * value lower on the y axis. Unknown seats leave chipAnim as it was, but depositPhase is
         * still set.
         */
        private void createSeatLabel(int op) {
            if (op == 0) {
                float lx = layout.sidebar.nameBox.c() + layout.sidebar.nameBox.e();
                float ly = layout.sidebar.nameBox.d() + measureText(layout.sidebar.nameFont, dealerName).b + layout.sidebar.toScreenY(10);
                depositFlags[0] = true;
                float originX = settings.scaleY / 2f ;
                float originY = settings.scaleX / 2f ;
                int speed = settings.scaleValue(50, e_2.b.c());
                chipAnim = new BezierPath(originX, originY, lx, ly,speed );
            }
            if (op == 1) {
                float lx = layout.footer.nameBox.c()+layout.footer.nameBox.e();
                float ly = layout.footer.nameBox.d()+measureText(layout.footer.nameFont, dealerName).b + layout.footer.toScreenY(10);
                depositFlags[1] = true;
                float originX = settings.scaleY / 2f;
                float originY = settings.scaleX /2f + TableAssets.bankerMark.f()/2;
                int speed = settings.scaleValue(50, e_2.b.c());
                chipAnim = new BezierPath(originX, originY,lx, ly,speed );
            }
            if (op == 2) {
                float lx = layout.layout.nameBox.c()+layout.layout.nameBox.e();
                float ly = layout.layout.nameBox.d()+measureText(layout.layout.nameFont, dealerName).b + layout.layout.toScreenY(10);
                depositFlags[2] = true;
                float originX = settings.scaleY / 2f ;
                float originY = settings.scaleX / 2f ;
                int speed = settings.scaleValue(50, e_2.b.c());
                chipAnim = new BezierPath(originX, originY,lx, ly,speed );
            }
            if (op == 3) {
                float lx = layout.dialog.nameBox.c()+layout.dialog.nameBox.e();
                float ly = layout.dialog.nameBox.d()+ measureText(layout.dialog.nameFont, dealerName).b + layout.dialog.toScreenY(10);
                depositFlags[3] = true;
                float originX = settings.scaleY / 2f;
                float originY = settings.scaleX / 2f ;
                int speed = settings.scaleValue(50, e_2.b.c());
                chipAnim = new BezierPath(originX, originY,lx, ly,speed );
            }
            dealStep = 0;
            depositPhase = true;
        }

        private void parseBetAmounts(String message) {
            // The counter and all four last actions are reset before parsing, so even a malformed
            // message leaves them at POINT.
            chipCount = 0;
            this.lastAction2 = JsonKeys.POINT;
            this.lastAction = JsonKeys.POINT;
            this.lastAction3 = JsonKeys.POINT;
            this.lastAction1 = JsonKeys.POINT;
            try {
                JSONObject root = new JSONObject(message);
                JSONObject data = root.getJSONObject(JsonKeys.DATA);
                int uid = data.getInt(JsonKeys.USER_ID);
                // Here DICE is a single int, not the array that parseRoundResult reads.
                int amount = data.getInt(JsonKeys.DICE);
                this.chipCount = data.getInt(JsonKeys.DICE);

                if (this.seatOrder[uid] == 0) {
                    betText0 =""+amount;
                    amountShown[0]=true;
                    // Each seat passes its own fixed second argument to startRound.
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

		float slotCenterX = layout.layout.background.c() + layout.layout.background.e();
		float slotCenterY = layout.footer.background.d() + layout.footer.background.f();

		float nameCenterX = layout.rightPanel.badge.c() - layout.rightPanel.badge.e();
		float nameCenterY = layout.topPanel.avatarMask.d() - layout.topPanel.avatarMask.f();
		float centerX = settings.scaleY/2 - assets.diceFaces[colorIndex][1].e()/2;
		float centerY = settings.scaleX/2 - assets.diceFaces[colorIndex][1].f()/2;

		// ready makes drawAll call drawBetAnimation. The counters restart from zero, so a new path
		// always plays from its start.
		chipAnim0 = new BezierPath(arcX[seat], arcY[seat], centerX, centerY , slotCenterX,slotCenterY, nameCenterX,nameCenterY,settings.scaleValue(120,e_2.b.c()));
		ready = true;
		cardSlot=0;
		betSeat = seat;
		animatingCards=true;
		betPhase=0;
		animCounter=0;
		// initialized is only ever set, once, on the first round.
		if(!initialized){
			initialized= true;

		}

	}

	public void applyGameState(String json) {
		try {
			JSONObject c = new JSONObject(json);
			c= c.getJSONObject(JsonKeys.DATA);
			if(c.has(JsonKeys.DICE_COLOR)){
				colorIndex = c.getInt(JsonKeys.DICE_COLOR);
			}
			if(c.has(JsonKeys.GAME_STATE) && !c.getString(JsonKeys.GAME_STATE).equals("")){
				// A deposit resets the round and zeroes all four bets before currentSeat moves.
				// Seats flagged by earlier deposits stay "I Deposited".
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
				// BET_AMOUNT, SETTLED_SEAT and MARKED_SEAT are read with getInt. If one is
				// missing, the JSONException skips every later step, including the autoPlay block.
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
				// The turn and timer come from the shared game state, not from this message. Only
				// the rolling, betting and waiting states light a turn seat.
				if(settings.adLoader.getInstance().getState().getString(JsonKeys.GAME_STATE).equals(JsonKeys.ROLLING_STATE)||
						settings.adLoader.getInstance().getState().getString(JsonKeys.GAME_STATE).equals(JsonKeys.BETTING_STATE)||
						settings.adLoader.getInstance().getState().getString(JsonKeys.GAME_STATE).equals(JsonKeys.WAITING_STATE)) {
					activeFlags[seatOrder[settings.adLoader.getInstance().getState().getInt(JsonKeys.TURN_SEAT)]] = true;
					if(isLocalPlayerSeat(settings.adLoader.getInstance().getState().getInt(JsonKeys.TURN_SEAT)))
					finished = true;
					// 12 degrees per unit of TURN_TIME, so 30 gives the full 360 that
					// applyInitialState starts from.
					angle =    settings.adLoader.getInstance().getState().getInt(JsonKeys.TURN_TIME) * 12;
				}
	// Seat flags are only marked when at least two seats are listed.
	JSONArray   seats2 =  c.optJSONArray(JsonKeys.ACTIVE_SEATS);
				if(seats2 != null && seats2.length()>=2)
				markSeatFlags(seats2);

			// Only players with status "p" count. A point is shown only for the player in
			// currentSeat with three or more dice. Bets are copied only for the other slots,
			// because the current slot was already set from BET_AMOUNT.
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
			// A negative seat means no seat is settled or marked.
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
			// b records which screen slots are occupied. The balance fields do not follow slot
			// numbers: slot 1 fills balance3, slot 2 fills balance1 and slot 3 fills balance2.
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
			// Chip paths are built only when status is exactly 1.
			if(c.has("status"))
				if(c.getInt("status")==1)
			createChipPaths(b);
				}
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}
	protected void applyInitialState(String message) {
		System.out.println("UUUUUUTTTTTTTTTTTTPPPPPPP");
		JSONObject msgObject	= new JSONObject();
		try {
			msgObject=new JSONObject(message);
			// readyFlags and seatSkipped are cleared in one loop, so seatSkipped must be at least
			// as long as readyFlags.
			for(int i=0;i<readyFlags.length;i++) {
				readyFlags[i] = false;
				seatSkipped[i] = false;
			}
			roundNumber    = msgObject.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.NEXT_SEAT);
			actionState    = msgObject.getJSONObject(JsonKeys.DATA).getString("type");
			// Only a new round clears the active seats and resets the dice colour.
			if(actionState.equals(JsonKeys.NEW_ROUND)) {
			for (int i = 0; i < active.length; i++)
				active[i] = false;
				colorIndex = 0;
			}
			for (int i = 0; i < betShown.length; i++) {
				betShown[i] = false;
				isAutoPlay= true;
			}
			clearFlags();
			// Restarts the turn arc at a full circle. lastTickTime marks when this turn began.
			angle    = 360;
			if(msgObject.getJSONObject(JsonKeys.DATA).has(JsonKeys.BET_AMOUNT))
				if(msgObject.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.BET_AMOUNT)>0) {
				setSlotAmount(msgObject.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.BET_AMOUNT));

			}
long timeStamp =	System.currentTimeMillis();
			lastTickTime = timeStamp;
			// clearFlags ran first, so only the next seat is highlighted.
			activeFlags[seatOrder[roundNumber]] = true;
			if(isLocalPlayerSeat(roundNumber))
				finished=true;
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Writes to the bet field of currentSeat's screen slot. A slot outside 0 to 3 changes nothing.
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

	public void clearFlags() {
		for (int i = 0; i < activeFlags.length; i++)
			activeFlags[i] = false;
	}

	public boolean isLocalPlayerSeat(int seatIndex) throws JSONException {
		for(int i=0;i<settings.adLoader.getInstance().getPlayers().length();i++){
			// Empty seat entries are skipped. The id is compared with equals on the raw value, so
			// its type must match what getUserId() returns.
			if(settings.adLoader.getInstance().getPlayers().getJSONObject(i).length()>0) {
				JSONObject ob = settings.adLoader.getInstance().getPlayers().getJSONObject(i);
				if (ob.getInt(JsonKeys.SEAT) == seatIndex)
					if (ob.getJSONObject(JsonKeys.USER).get(JsonKeys.USER_ID).equals(PreferenceManager.getUserId()))
						return true;
			}
		}
		return false;
	}
	protected void onPlayerJoin(String msg) {
		try {
			JSONObject msgObject=new JSONObject(msg);
			// Failed joins are ignored without touching the seat list.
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
			// The new entry goes at its server seat index, and refreshSeats then recomputes the
			// rotation.
			AppConfig.adLoader.getInstance().getSeats().put(seatIndex, player);
			showMessage(msgObject.getJSONObject(JsonKeys.DATA).getString(JsonKeys.USER_NAME)+" Join the table");
			refreshSeats();
		}catch(Exception e ){e.printStackTrace();}
	}

	private void showMessage(String msg) {
		Message message = new Message();
		// PlayScreen.messageHandler dispatches on this code, so the two values must stay the same.
		message.what	= 8012;
		message.obj		= msg;
		PlayScreen.messageHandler.sendMessage(message);

	}

	private void refreshSeats() throws JSONException {
		try {
			DebugLog.log("_ARAAY init");
			
			// seatOrder is reset to the identity on every refresh, so an unseated viewer sees
			// server order and a stale rotation never carries over.
			seatOrder	= new int[4];
			DebugLog.log("_ARAAY : "+seatOrder.length);
			
			for(int i=0; i < seatOrder.length; i++)
			seatOrder[i] = i;
			AppConfig.adLoader.getInstance().setSeats(AppConfig.adLoader.getInstance().getSeats());
			DebugLog.log("SET VIEW c.json data:::::::"+AppConfig.adLoader.getInstance().getSeats());
			for(int i=0; i < AppConfig.adLoader.getInstance().getSeats().length(); i++){
				if(AppConfig.adLoader.getInstance().getSeats().getJSONObject(i).length() == 0 )
					continue;
				if(AppConfig.adLoader.getInstance().getSeats().getJSONObject(i).has(JsonKeys.USER))
				if(AppConfig.adLoader.getInstance().getSeats().getJSONObject(i).getJSONObject(JsonKeys.USER).get(JsonKeys.USER_ID).equals(PreferenceManager.getUserId()))
				selectedIndex = AppConfig.adLoader.getInstance().getSeats().getJSONObject(i).getInt(JsonKeys.SEAT);
			}
			if(AppConfig.adLoader.getInstance().hasSeats()){
				rotateSeats(AppConfig.adLoader.getInstance().getSeatIndex(), AppConfig.adLoader.getInstance().getSeats());
			}
			layout.refresh();
			// A state message that arrived before the seats were known is replayed only after
			// seatOrder and the layout are rebuilt.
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
		// Rotates so the local player's server seat lands on screen slot floor(seatIndex/3).
		// seatOrder[serverSeat] gets the screen slot. Example with seatIndex 4 and the player in
		// seat 3: firstIdx 1, delta 2, so servers 2,3,0,1 take slots 0,1,2,3 and seat 3 shows in
		// slot 1.
		int firstIdx	= (int) Math.floor(seatIndex/3);
		JSONArray orderedPlayers = new JSONArray();
		int shift=0;
		boolean exit=false;
		// Empty seat objects have no USER entry, so they are skipped before the id lookup.
		for(int count=0;count<seats.length();count++){
			if( seats.getJSONObject(count).length() > 0){
				if(seats.getJSONObject(count).getJSONObject(JsonKeys.USER).get(JsonKeys.USER_ID).equals(PreferenceManager.getUserId())){
					exit = true;
					shift = seats.getJSONObject(count).getInt(JsonKeys.SEAT);
					break;
				}
			}
		}
		if(exit){
			int delta = shift - firstIdx;

			// The wrap only handles delta in the range -seatIndex to seatIndex; orderedPlayers is
			// built in screen-slot order.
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

	@Override
	public void b() {
		try {
		 e_2.g.glClearColor(0, 0, 0, 0);
		 // color buffer bit
		 e_2.g.glClear(16384);
		if( batch.g()){
		batch.d();	
		}	
		batch.b();
			drawAll(batch);
			if( !batch.g())
				batch.b();
			batch.d();
			update();
			// gameStarted is a one-shot flag, cleared on the first frame that sees it.
			if(gameStarted){
				DebugLog.log("Time Taken : "+(System.currentTimeMillis()-startTime)/1000);
				gameStarted = false;
				if(autoPlay){
					
					// The loading dialog is touched through runOnUiThread, because Android views
					// may only be changed on the UI thread.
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

	private void drawAll(g batch) {

		// Table and seats are drawn first, then every overlay whose flag is set. Several sprites
		// also need animatingTimer.
		drawTable(batch);
		drawSeatZero();
		drawSeatOne();
		drawSeat2();
		drawSeat3();
			
if(depositPhase)
	animateDeposit();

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

			// ready is set by startRound and keeps the bet animation running each frame.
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

			if(isFlipping)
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
			if(isGlowing)
			drawAmountSeat1();
			if(isBlinking)
				drawAmountSeat3();
	}

	private void animateLayout() {
		// Each call moves the footer pieces by 2 until background.d() reaches the layout's. All
		// the other footer pieces are re-aligned from the moved background.
		if(layout.footer.background.d()<layout.layout.background.d()) {
			layout.footer.background.b(layout.footer.background.c(), layout.footer.background.d()+2);
			layout.footer.highlight.b(layout.footer.highlight.c(), layout.footer.highlight.d()+2);
			layout.footer.shadow.b(layout.footer.shadow.c(), layout.footer.shadow.d()+2);
			layout.footer.avatarFrame.b(layout.footer.alignedX(layout.footer.background, layout.footer.avatarFrame), layout.footer.alignedY(layout.footer.background, layout.footer.avatarFrame) + layout.footer.scaleHeight(8));
			layout.footer.badge.b(layout.footer.background.c() - (layout.footer.badge.e()/2), layout.footer.background.d() + layout.footer.background.f()/2 - layout.footer.badge.f()/2);
			layout.footer.chipIcon.b(layout.footer.background.c() + layout.footer.background.e()/2 - layout.footer.scaleWidth(33), layout.footer.background.d() + layout.footer.background.f()/2 - layout.footer.scaleHeight(25));
			layout.footer.avatar.b(layout.footer.avatarFrame.c() + layout.footer.avatarFrame.e()/2 -layout.footer.avatar.e()/2, layout.footer.avatarFrame.d() + layout.footer.avatarFrame.f()/2 - layout.footer.avatar.e()/2);
			layout.footer.avatarMask.b(layout.footer.avatarFrame.c() + layout.footer.avatarFrame.e()/2 - layout.footer.avatarMask.e() / 2, layout.footer.avatarFrame.d() + layout.footer.avatarFrame.f()/2 - layout.footer.avatarMask.f()/2);
			for(int i=0;i<layout.footer.avatarRings.length;i++)
				layout.footer.avatarRings[i].b(layout.footer.avatarFrame.c() + layout.footer.avatarFrame.e()/2 - layout.footer.avatarRings[i].e() / 2, layout.footer.avatarFrame.d() + layout.footer.avatarFrame.f()/2 - layout.footer.avatarRings[i].f()/2);
			layout.footer.statusIcon.b(layout.footer.avatarFrame.c() + layout.footer.avatarFrame.e() - layout.footer.scaleWidth(5), layout.footer.avatarFrame.d() + layout.footer.avatarFrame.f() - layout.footer.scaleHeight(18));
		}
		if(seatOneBusy){

			drawTextSafely(layout.footer.winnerFont,batch, "Winner", layout.footer.background.c() + layout.footer.scaleWidth(140), layout.footer.background.d() + layout.footer.background.f() + layout.footer.scaleHeight(50));

			// While the winner text is shown, slot 1's badge is kept hidden.
			badgeShown[1] = false;
			// The cycle runs 0 to 400 and then resets: 201 frames at the larger scale, 200 at the
			// smaller.
			if(blinkTimer>400){
				blinkTimer=0;
			}
			// pulse the winner text: grow for the first half of the cycle, shrink for the second
			if(blinkTimer  <= 200){
				layout.footer.winnerFont.g().a(layout.footer.baseScale.b()+0.08f, layout.footer.baseScale.d()+0.08f);
			}
			else if(blinkTimer>200){
				layout.footer.winnerFont.g().a(layout.footer.baseScale.b()-0.02f, layout.footer.baseScale.d()-0.08f);
			}

			blinkTimer++;
		}

	}

/**
 * Holds the table's animation state as plain counters and flags. Each play and draw method
 * advances its own counter by one step per call and resets it when its path runs out, so the pace
 * depends on how often those methods are called.
 */
    int activeCount;
    public TablePanels panels;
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
        // The test runs before the step, so the panel can end up to 2 units past the threshold.
        // For example, a frame 1 unit short moves 2 and stops 1 unit beyond.
        if (panels.leftPanel.frame.c() < settings.scaleY / 2f - panels.leftPanel.frame.e() / 2f) {
            panels.leftPanel.frame.b(panels.leftPanel.frame.c() + 2f, panels.leftPanel.frame.d());
            panels.leftPanel.shadow.b(panels.leftPanel.shadow.c() + 2f, panels.leftPanel.shadow.d());
            panels.leftPanel.glow.b(panels.leftPanel.glow.c() + 2f, panels.leftPanel.glow.d());
            // Everything except the frame, shadow and glow is recomputed from the frame and card
            // values on each step, so those parts follow the frame instead of keeping their own
            // step.
            panels.leftPanel.card.b(panels.leftPanel.alignX(panels.leftPanel.frame, panels.leftPanel.card), panels.leftPanel.alignY(panels.leftPanel.frame, panels.leftPanel.card) + panels.leftPanel.toScreenY(8f));
            panels.leftPanel.edge.b(panels.leftPanel.frame.c() - panels.leftPanel.edge.e() / 2f, panels.leftPanel.frame.d() + panels.leftPanel.frame.f() / 2f - panels.leftPanel.edge.f() / 2f);
            panels.leftPanel.avatar.b(panels.leftPanel.frame.c() + panels.leftPanel.frame.e() / 2f - panels.leftPanel.toScreenX(33f), panels.leftPanel.frame.d() + panels.leftPanel.frame.f() / 2f - panels.leftPanel.toScreenY(25f));
            panels.leftPanel.cardGlow.b(panels.leftPanel.card.c() + panels.leftPanel.card.e() / 2f - panels.leftPanel.cardGlow.e() / 2f, panels.leftPanel.card.d() + panels.leftPanel.card.f() / 2f - panels.leftPanel.cardGlow.e() / 2f);
            panels.leftPanel.cardBack.b(panels.leftPanel.card.c() + panels.leftPanel.card.e() / 2f - panels.leftPanel.cardBack.e() / 2f, panels.leftPanel.card.d() + panels.leftPanel.card.f() / 2f - panels.leftPanel.cardBack.f() / 2f);
            for (int i = 0; i < panels.leftPanel.cardFaces.length; i++) {
                panels.leftPanel.cardFaces[i].b(panels.leftPanel.card.c() + panels.leftPanel.card.e() / 2f - panels.leftPanel.cardFaces[i].e() / 2f, panels.leftPanel.card.d() + panels.leftPanel.card.f() / 2f - panels.leftPanel.cardFaces[i].f() / 2f);
            }
            panels.leftPanel.cardBadge.b(panels.leftPanel.card.c() + panels.leftPanel.card.e() - panels.leftPanel.toScreenX(5f), panels.leftPanel.card.d() + panels.leftPanel.card.f() - panels.leftPanel.toScreenY(18f));
        }
        // The winner label keeps drawing and pulsing on every call after the slide has finished.
        if (leftWinner) {
            drawText(panels.leftPanel.winnerFont, batch, "Winner", panels.leftPanel.frame.c() + panels.leftPanel.toScreenX(140f), panels.leftPanel.frame.d() + panels.leftPanel.frame.f() + panels.leftPanel.toScreenY(50f));
            // Showing this winner clears badge 2. The right panel clears badge 0, and the bottom
            // panel clears none.
            badgeShown[2] = false;
            // blinkTimer is shared by all three panels. With more than one winner it advances once
            // per winning panel per frame, so the pulse runs faster.
            if (this.blinkTimer > 400) blinkTimer = 0;
            // One cycle covers values 0 to 400, which is 401 calls: 201 with the font enlarged by
            // 0.08 and 200 with it reduced by 0.08. The value 401 resets to 0 on the next call.
            if (blinkTimer <= 200) {
                panels.leftPanel.winnerFont.g().a(panels.leftPanel.baseFont.b() + 0.08f, panels.leftPanel.baseFont.d() + 0.08f);
            } else if (blinkTimer > 200) {
                panels.leftPanel.winnerFont.g().a(panels.leftPanel.baseFont.b() - 0.08f, panels.leftPanel.baseFont.d() - 0.08f);
            }
            blinkTimer++;
        }

    }

    // Slides the right panel toward the screen center, then pulses its winner label.
    private void slideRightPanel() {
        // This mirrors the left panel but steps by -2, stopping once the frame value is no longer
        // above the same centre threshold.
        if (panels.rightPanel.frame.c() > settings.scaleY / 2f - panels.rightPanel.frame.e() / 2f) {
            panels.rightPanel.frame.b(panels.rightPanel.frame.c() - 2f, panels.rightPanel.frame.d());
            panels.rightPanel.shadow.b(panels.rightPanel.shadow.c() - 2f, panels.rightPanel.shadow.d());
            panels.rightPanel.glow.b(panels.rightPanel.glow.c() - 2f, panels.rightPanel.glow.d());
            panels.rightPanel.card.b(panels.rightPanel.alignX(panels.rightPanel.frame, panels.rightPanel.card), panels.rightPanel.alignY(panels.rightPanel.frame, panels.rightPanel.card) + panels.rightPanel.toScreenY(8f));
            panels.rightPanel.edge.b(panels.rightPanel.frame.c() - panels.rightPanel.edge.e() / 2f, panels.rightPanel.frame.d() + panels.rightPanel.frame.f() / 2f - panels.rightPanel.edge.f() / 2f);
            panels.rightPanel.avatar.b(panels.rightPanel.frame.c() + panels.rightPanel.frame.e() / 2f - panels.rightPanel.toScreenX(33f), panels.rightPanel.frame.d() + panels.rightPanel.frame.f() / 2f - panels.rightPanel.toScreenY(25f));
            panels.rightPanel.cardGlow.b(panels.rightPanel.card.c() + panels.rightPanel.card.e() / 2f - panels.rightPanel.cardGlow.e() / 2f, panels.rightPanel.card.d() + panels.rightPanel.card.f() / 2f - panels.rightPanel.cardGlow.e() / 2f);
            panels.rightPanel.cardBack.b(panels.rightPanel.card.c() + panels.rightPanel.card.e() / 2f - panels.rightPanel.cardBack.e() / 2f, panels.rightPanel.card.d() + panels.rightPanel.card.f() / 2f - panels.rightPanel.cardBack.f() / 2f);
            for (int i = 0; i < panels.rightPanel.cardFaces.length; i++) {
                panels.rightPanel.cardFaces[i].b(panels.rightPanel.card.c() + panels.rightPanel.card.e() / 2f - panels.rightPanel.cardFaces[i].e() / 2f, panels.rightPanel.card.d() + panels.rightPanel.card.f() / 2f - panels.rightPanel.cardFaces[i].f() / 2f);
            }
            panels.rightPanel.cardBadge.b(panels.rightPanel.card.c() + panels.rightPanel.card.e() - panels.rightPanel.toScreenX(5f), panels.rightPanel.card.d() + panels.rightPanel.card.f() - panels.rightPanel.toScreenY(18f));
        }
        if (rightWinner) {
            drawText(panels.rightPanel.winnerFont, batch, "Winner", panels.rightPanel.frame.c() + panels.rightPanel.toScreenX(140f), panels.rightPanel.frame.d() + panels.rightPanel.frame.f() + panels.rightPanel.toScreenY(50f));
            badgeShown[0] = false;
            if (this.blinkTimer > 400) blinkTimer = 0;
            if (blinkTimer <= 200) {
                panels.rightPanel.winnerFont.g().a(panels.rightPanel.baseFont.b() + 0.08f, panels.rightPanel.baseFont.d() + 0.08f);
            } else if (blinkTimer > 200) {
                panels.rightPanel.winnerFont.g().a(panels.rightPanel.baseFont.b() - 0.08f, panels.rightPanel.baseFont.d() - 0.08f);
            }
            blinkTimer++;
        }

    }

    // Slides the bottom panel up to the screen center, then pulses its winner label.
    private void slideBottomPanel() {
        // The stop test uses settings.scaleX and the d() value, where the side panels use
        // settings.scaleY and c().
        if (panels.bottomPanel.frame.d() > settings.scaleX / 2f) {
            panels.bottomPanel.frame.b(panels.bottomPanel.frame.c(), panels.bottomPanel.frame.d() - 2f);
            panels.bottomPanel.shadow.b(panels.bottomPanel.shadow.c(), panels.bottomPanel.shadow.d() + 2f);
            panels.bottomPanel.glow.b(panels.bottomPanel.glow.c(), panels.bottomPanel.glow.d() + 2f);
            panels.bottomPanel.card.b(panels.bottomPanel.alignX(panels.bottomPanel.frame, panels.bottomPanel.card), panels.bottomPanel.alignY(panels.bottomPanel.frame, panels.bottomPanel.card) + panels.bottomPanel.toScreenY(8f));
            panels.bottomPanel.edge.b(panels.bottomPanel.frame.c() - panels.bottomPanel.edge.e() / 2f, panels.bottomPanel.frame.d() + panels.bottomPanel.frame.f() / 2f - panels.bottomPanel.edge.f() / 2f);
            panels.bottomPanel.avatar.b(panels.bottomPanel.frame.c() + panels.bottomPanel.frame.e() / 2f - panels.bottomPanel.toScreenX(33f), panels.bottomPanel.frame.d() + panels.bottomPanel.frame.f() / 2f - panels.bottomPanel.toScreenY(25f));
            panels.bottomPanel.cardGlow.b(panels.bottomPanel.card.c() + panels.bottomPanel.card.e() / 2f - panels.bottomPanel.cardGlow.e() / 2f, panels.bottomPanel.card.d() + panels.bottomPanel.card.f() / 2f - panels.bottomPanel.cardGlow.e() / 2f);
            panels.bottomPanel.cardBack.b(panels.bottomPanel.card.c() + panels.bottomPanel.card.e() / 2f - panels.bottomPanel.cardBack.e() / 2f, panels.bottomPanel.card.d() + panels.bottomPanel.card.f() / 2f - panels.bottomPanel.cardBack.f() / 2f);
            for (int i = 0; i < panels.bottomPanel.cardFaces.length; i++) {
                panels.bottomPanel.cardFaces[i].b(panels.bottomPanel.card.c() + panels.bottomPanel.card.e() / 2f - panels.bottomPanel.cardFaces[i].e() / 2f, panels.bottomPanel.card.d() + panels.bottomPanel.card.f() / 2f - panels.bottomPanel.cardFaces[i].f() / 2f);
            }
            panels.bottomPanel.cardBadge.b(panels.bottomPanel.card.c() + panels.bottomPanel.card.e() - panels.bottomPanel.toScreenX(5f), panels.bottomPanel.card.d() + panels.bottomPanel.card.f() - panels.bottomPanel.toScreenY(18f));
        }
        if (midWinner) {
            drawText(panels.bottomPanel.winnerFont, batch, "Winner", panels.bottomPanel.frame.c() + panels.bottomPanel.toScreenX(140f), panels.bottomPanel.frame.d() + panels.bottomPanel.frame.f() + panels.bottomPanel.toScreenY(50f));
            if (this.blinkTimer > 400) blinkTimer = 0;
            if (blinkTimer <= 200) {
                panels.bottomPanel.winnerFont.g().a(panels.bottomPanel.baseFont.b() + 0.08f, panels.bottomPanel.baseFont.d() + 0.08f);
            } else if (blinkTimer > 200) {
                panels.bottomPanel.winnerFont.g().a(panels.bottomPanel.baseFont.b() - 0.08f, panels.bottomPanel.baseFont.d() - 0.08f);
            }
            blinkTimer++;
        }

    }

    /**
     * Shares chipAnim and dealStep with playIntroB and playIntroC, so whichever intro runs
     * consumes the same step counter.
     */
    private void playIntroA() {
        // After the last path point the sprite stays at full size and the method keeps drawing it
        // on every call. dealStep is not reset here.
        if (dealStep >= chipAnim.pointCount) {
            // animQueued is cleared before initHandler runs, so the handler starts only once per
            // queued intro, however many frames follow.
            if (animQueued) {
                animQueued = false;
                initHandler();
            }
            assets.intro_A.a(settings.scaleY*0.6f, settings.scaleX*0.3f);
            drawSprite(assets.intro_A, batch);
        } else {
            assets.intro_A.b(chipAnim.xs[dealStep], chipAnim.ys[dealStep]);
            // The size grows in proportion to dealStep and is zero at step 0. With pointCount 50
            // at step 25, the first argument is scaleY*0.6/50*25, which is half of scaleY*0.6. The
            // arithmetic is float, so nothing truncates.
            assets.intro_A.a(settings.scaleY*0.6f/chipAnim.pointCount*dealStep, settings.scaleX*0.3f/chipAnim.pointCount*dealStep);
            drawSprite(assets.intro_A, batch);
            dealStep++;
        }

    }

    private void playCountdown() {
        // At the end of the path the counter and hasMoved reset and nothing is drawn that frame.
        // The next call starts the path again unless the caller stops calling.
        if (countFrame >= countAnims[0].pointCount) {
            countFrame = 0;
            hasMoved   = false;
        } else {
            panels.seats.countArrowD.b(
                    countAnims[0].xs[countFrame],
                    countAnims[0].ys[countFrame]);
            panels.seats.countArrowD.a(batch);
            drawText(assets.fontWhite4, batch,String.valueOf(bonusPoints),panels.seats.countArrowD.c() + panels.seats.countArrowD.e() /3f,panels.seats.countArrowD.d() + panels.seats.countArrowD.f() / 2f + assets.toScreenY(20f));
            countFrame++;
        }
    }

    private void playIntroB() {
        if (dealStep >= chipAnim.pointCount) {
            if (animQueued) {
                animQueued = false;
                initHandler();
            }
            assets.intro_B.a(settings.scaleY*0.7f, settings.scaleX*0.5f);
            drawSprite(assets.intro_B, batch);
        } else {
            assets.intro_B.b(chipAnim.xs[dealStep], chipAnim.ys[dealStep]);
            assets.intro_B.a(settings.scaleY*0.7f/chipAnim.pointCount*dealStep, settings.scaleX*0.5f/chipAnim.pointCount*dealStep);
            drawSprite(assets.intro_B, batch);
            dealStep++;
        }

    }

    private void playFourthResult() {
        // When the path ends, seat 3's bet is zeroed and its arrow and betPlaced flags are cleared
        // in the same step. Until then, the value drawn is the bet before the reset.
        if (fourthResultFrame >= indicators[3].pointCount) {
            fourthResultFrame = 0;
            arrowShown[3] = false;
            bet3 = 0;
            betPlaced[3] = false;
        } else {
            panels.seats.countArrowD.b(
                    indicators[3].xs[fourthResultFrame], indicators[3].ys[fourthResultFrame]);
            panels.seats.countArrowD.a(batch);
            drawText(assets.fontWhite4,batch,bet3 + "",panels.seats.countArrowD.c() + panels.seats.countArrowC.e() / 3f,panels.seats.countArrowD.d() + panels.seats.countArrowD.f() / 2f + assets.toScreenY(20f));
            fourthResultFrame++;
        }

    }
    private void playThirdResult() {
        if (thirdResultFrame >= indicators[2].pointCount) {
            thirdResultFrame = 0;
            arrowShown[2] = false;
            bet2 = 0;
            betPlaced[2] = false;
        } else {
            panels.seats.countArrowC.b(
                    indicators[2].xs[thirdResultFrame], indicators[2].ys[thirdResultFrame]);
            panels.seats.countArrowC.a(batch);
            drawText(assets.fontWhite3,batch,bet2 + "",panels.seats.countArrowC.c() + panels.seats.countArrowC.e() / 3f,panels.seats.countArrowC.d() + panels.seats.countArrowC.f() / 2f + assets.toScreenY(20f));
            thirdResultFrame++;
        }

    }
    private void playSecondResult() {
        // pendingBets serves as the frame counter for seat 1's result path.
        if (pendingBets >= indicators[1].pointCount) {
            pendingBets = 0;
            arrowShown[1] = false;
            bet1 = 0;
            betPlaced[1] = false;
        } else {
            panels.seats.countArrowB.b(
                    indicators[1].xs[pendingBets], indicators[1].ys[pendingBets]);
            panels.seats.countArrowB.a(batch);
            drawText(assets.fontWhite2,batch, bet1 + "",panels.seats.countArrowB.c() + panels.seats.countArrowB.e() / 3f,panels.seats.countArrowB.d() + panels.seats.countArrowB.f() / 2f + assets.toScreenY(20f));
            pendingBets++;
        }

    }
    private void playFirstResult() {
        if (firstResultFrame >= indicators[0].pointCount) {
            firstResultFrame = 0;
            arrowShown[0] = false;
            bet0 = 0;
            betPlaced[0] = false;
        } else {
            panels.seats.countArrowA.b(
                    indicators[0].xs[firstResultFrame], indicators[0].ys[firstResultFrame]);
            panels.seats.countArrowA.a(batch);
            drawText(assets.fontWhite1,batch, bet0 + "",panels.seats.countArrowA.c() + panels.seats.countArrowA.e() / 3f,panels.seats.countArrowA.d() + panels.seats.countArrowA.f() / 2f + assets.toScreenY(20f));
            firstResultFrame++;
        }

    }

    private void playIntroC() {
        if (dealStep >= chipAnim.pointCount) {
            if (animQueued) {
                animQueued = false;
                initHandler();
            }
            assets.intro_C.a(settings.scaleY*0.3f, settings.scaleX*0.35f);
            drawSprite(assets.intro_C, batch);
        } else {
            assets.intro_C.b(chipAnim.xs[dealStep], chipAnim.ys[dealStep]);
            assets.intro_C.a(settings.scaleY*0.3f/chipAnim.pointCount*dealStep, settings.scaleX*0.35f/chipAnim.pointCount*dealStep);
            drawSprite(assets.intro_C, batch);
            dealStep++;
        }

    }

    private void playRoundThird() {
        // The points are applied before the counter resets, so applyPoints sees the final count2
        // value. chipCounts is replaced with a fresh zeroed array of 4, discarding counts held by
        // other seats as well.
        if (roundFrames[2] >= roundAnims[2].pointCount) {
            applyPoints(count2);
            roundFrames[2] = 0;
            actionFlags[2]  = false;
            chipCounts = new int[4];
        } else {
            panels.seats.countArrowC.b(
                    roundAnims[2].xs[roundFrames[2]],
                    roundAnims[2].ys[roundFrames[2]]);
            panels.seats.countArrowC.a(batch);
            drawText(assets.fontWhite3,batch, count2 + "",panels.seats.countArrowC.c() + panels.seats.countArrowC.e() / 3f,panels.seats.countArrowC.d() + panels.seats.countArrowC.f() / 2f + assets.toScreenY(20f));
            roundFrames[2]++;
        }

    }
    private void playRoundSecond() {
        if (roundFrames[1] >= roundAnims[1].pointCount) {
            applyPoints(count1);
            roundFrames[1] = 0;
            actionFlags[1]  = false;
            chipCounts = new int[4];
        } else {
            panels.seats.countArrowB.b(
                    roundAnims[1].xs[roundFrames[1]],
                    roundAnims[1].ys[roundFrames[1]]);
            panels.seats.countArrowB.a(batch);
            drawText(assets.fontWhite2,batch, count1 + "",panels.seats.countArrowB.c() + panels.seats.countArrowB.e() / 3f,panels.seats.countArrowB.d() + panels.seats.countArrowB.f() / 2f + assets.toScreenY(20f));
            roundFrames[1]++;
        }

    }
    private void playRoundFirst() {
        if (roundFrames[0] >= roundAnims[0].pointCount) {
            applyPoints(count0);
            roundFrames[0] = 0;
            actionFlags[0]  = false;
            chipCounts = new int[4];
            // Only the first-seat path clears isProcessing, so the second and third paths ending
            // alone leave it set.
            isProcessing = false;
        } else {
            panels.seats.countArrowA.b(
                    roundAnims[0].xs[roundFrames[0]],
                    roundAnims[0].ys[roundFrames[0]]);
            panels.seats.countArrowA.a(batch);
            drawText(assets.fontWhite1,batch, count0 + "",panels.seats.countArrowA.c() + panels.seats.countArrowA.e() / 3f,panels.seats.countArrowA.d() + panels.seats.countArrowA.f() / 2f + assets.toScreenY(20f));
            roundFrames[0]++;
        }

    }

    // Adds or removes points for the current seat depending on the active animation state.
    private void applyPoints(int winValue){
        // Only one branch applies per call, since animState holds one value. States 5 and 6 add
        // pointsDelta, and state 0 adds it only once per bonusPending. State 1 subtracts winValue
        // instead. Any other state, or a seatOrder value outside 0 to 3, changes no bet.
        if(animState ==6){
            if (seatOrder[currentSeat] == 0) bet0 += pointsDelta;
            if (seatOrder[currentSeat] == 1) bet1 += pointsDelta;
            if (seatOrder[currentSeat] == 2) bet2 += pointsDelta;
            if (seatOrder[currentSeat] == 3) bet3 += pointsDelta;
            // Here the flags are cleared at currentIndex, while the bet is chosen through
            // seatOrder[currentSeat], so the two can refer to different seats.
            betPlaced[currentIndex] = false;
            actionDone[currentIndex] = false;

        }
        if(animState ==5){
            if (seatOrder[currentSeat] == 0) bet0 += pointsDelta;
            if (seatOrder[currentSeat] == 1) bet1 += pointsDelta;
            if (seatOrder[currentSeat] == 2) bet2 += pointsDelta;
            if (seatOrder[currentSeat] == 3) bet3 += pointsDelta;
        }
        // bonusPending is consumed here, so a later call in state 0 adds nothing until it is set
        // again.
        if(animState == 0 && bonusPending){
            if (seatOrder[currentSeat] == 0) bet0 += pointsDelta;
            if (seatOrder[currentSeat] == 1) bet1 += pointsDelta;
            if (seatOrder[currentSeat] == 2) bet2 += pointsDelta;
            if (seatOrder[currentSeat] == 3) bet3 += pointsDelta;
            bonusPending = false;
        }

        if(animState == 1){
            if (seatOrder[currentSeat] == 0) bet0 -= winValue;
            if (seatOrder[currentSeat] == 1) bet1 -= winValue;
            if (seatOrder[currentSeat] == 2) bet2 -= winValue;
            if (seatOrder[currentSeat] == 3) bet3 -= winValue;
        }
    }

    private void playMessage() {
        // The end frame clears messageActive and rewinds the counter without drawing.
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

    private void drawLeftScore() {

        // pendingSeat is read before the hold phase resets it to 0, so the number shown is the one
        // present when drawing began.
        String no = String.valueOf(pendingSeat);

        // There are two phases: while bettingRound is below chipAnim1.pointCount the sprite
        // follows the path, and afterwards a fixed image and number are held on screen.
        if(bettingRound>=chipAnim1.pointCount){
            // x and y stay 0 when betSeat is not 0 to 3. In that case the frame sprite is placed
            // only by the 30 and 5 offsets below.
            float x = 0f;
            float y = 0f;
            if(betSeat == 1){
                // The held image index is pendingSeat+2, so pendingSeat must keep pendingSeat+2
                // within leftSprites[colorIndex].
                batch.a(assets.leftSprites[colorIndex][pendingSeat+2],(settings.scaleY/2f)-assets.toScreenX(130)
                ,(settings.scaleX/2f)-assets.toScreenY(80f),assets.leftSprites[colorIndex][0].e()
                ,assets.leftSprites[colorIndex][0].f());
                x = (settings.scaleY/2f)-assets.toScreenX(130)- assets.frameSprites[colorIndex].e()/2f;
                y = (settings.scaleX/2f)-assets.toScreenY(80f)+assets.leftSprites[colorIndex][0].f();
            }
            if(betSeat == 0){
                batch.a(assets.leftSprites[colorIndex][pendingSeat+2],(settings.scaleY/2f)-assets.toScreenX(20)
                        ,(settings.scaleX/2f)+assets.toScreenY(60)/2f,assets.leftSprites[colorIndex][0].e()
                        ,assets.leftSprites[colorIndex][0].f());
                x = (settings.scaleY/2f)-assets.toScreenX(20)- assets.frameSprites[colorIndex].e()/2f;
                y = (settings.scaleX/2f)+assets.toScreenY(60)/2f+assets.leftSprites[colorIndex][0].f();
            }
            if(betSeat == 2){
                batch.a(assets.leftSprites[colorIndex][pendingSeat+2],(settings.scaleY/2f)-assets.toScreenX(100)
                        ,(settings.scaleX/2f)+assets.toScreenY(60)/2f,assets.leftSprites[colorIndex][0].e()
                        ,assets.leftSprites[colorIndex][0].f());
                x = (settings.scaleY/2f)-assets.toScreenX(100)- assets.frameSprites[colorIndex].e()/2f;
                y = (settings.scaleX/2f)+assets.toScreenY(60)/2f+assets.leftSprites[colorIndex][0].f();
            }
            if(betSeat == 3){
                batch.a(assets.leftSprites[colorIndex][pendingSeat+2],(settings.scaleY/2f)-assets.toScreenX(110)
                        ,(settings.scaleX/2f)+assets.toScreenY(2),assets.leftSprites[colorIndex][0].e()
                        ,assets.leftSprites[colorIndex][0].f());
                x = (settings.scaleY/2f)-assets.toScreenX(110)- assets.frameSprites[colorIndex].e()/2f;
                y = (settings.scaleX/2f)+assets.toScreenY(2)+assets.leftSprites[colorIndex][0].f();
            }

            float frameX = x+assets.toScreenX(30);
            float frameY = y + assets.toScreenY(5);

            assets.frameSprites[colorIndex].b(frameX, frameY);
            drawSprite(assets.frameSprites[colorIndex], batch);
            // Center the text within the frame sprite
            float textX = assets.frameSprites[colorIndex].c()
                    + assets.frameSprites[colorIndex].e() / 2f
                    - measureText(assets.font35White, no).a / 2f;
            float textY = assets.frameSprites[colorIndex].d()
                    + assets.frameSprites[colorIndex].f() / 2f
                    + measureText(assets.font35White, no).b / 2f;
            drawText(assets.font35White,batch, no, textX, textY);

            leftFrameCount++;
            // The hold lasts 101 calls, because the count must exceed 100. finishAvailable is set
            // only if animShown1 is already true.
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

            // During flight the image index cycles through 0 to 3 and wraps before use, so it
            // never exceeds 3 here.
            if(leftSprite>3){
                leftSprite =0;
            }
            assets.leftSprites[colorIndex][leftSprite].b(chipAnim1.xs[bettingRound], chipAnim1.ys[bettingRound]);
            assets.leftSprites[colorIndex][leftSprite].a(assets.leftSprites[colorIndex][leftSprite].e(), assets.leftSprites[colorIndex][leftSprite].f());
            drawSprite(assets.leftSprites[colorIndex][leftSprite], batch);
            // The index advances when the tick counter exceeds LEFT_SPRITE_FRAME. With 3, the
            // first image is shown for 5 calls and each later one for 4, since the tick restarts
            // at 0 and is incremented in the same call.
            if(leftSpriteTick>LEFT_SPRITE_FRAME){
                leftSprite++;
                leftSpriteTick = 0;
            }
            bettingRound++;
            leftSpriteTick++;
        }
    }

    private void drawRightScore() {

        // This is the right-side counterpart. It uses maxBet as the path counter, pendingCards as
        // the image index and pendingSeats as the tick, and draws from the same leftSprites table.
        String no = String.valueOf(activeCount);

        // Unlike the left side, the end of the hold clears idle and never sets finishAvailable.
        if(maxBet>=chipAnim2.pointCount){
            float x1 = 0f;
            float y1 = 0f;
            if(betSeat == 1){
                // The held image index is activeCount+2, so activeCount must keep it within
                // leftSprites[colorIndex].
                batch.a(assets.leftSprites[colorIndex][activeCount+2],(settings.scaleY/2f)+assets.toScreenX(60)
                        ,(settings.scaleX/2f)-assets.toScreenY(80f),assets.leftSprites[colorIndex][0].e()
                        ,assets.leftSprites[colorIndex][0].f());
                x1 = (settings.scaleY/2f)+assets.toScreenX(60)- assets.frameSprites[colorIndex].e()/2f;
                y1 = (settings.scaleX/2f)-assets.toScreenY(80f)+assets.leftSprites[colorIndex][0].f();
            }
            if(betSeat == 0){
                batch.a(assets.leftSprites[colorIndex][activeCount+2],(settings.scaleY/2f)-assets.toScreenX(20)
                        ,(settings.scaleX/2f)-assets.leftSprites[colorIndex][0].f()/2f-assets.toScreenY(60f)
                        ,assets.leftSprites[colorIndex][0].e(),assets.leftSprites[colorIndex][0].f());
                x1 = (settings.scaleY/2f)-assets.toScreenX(20)- assets.frameSprites[colorIndex].e()/2f;
                y1 = (settings.scaleX/2f)-assets.leftSprites[colorIndex][0].f()/2f-assets.toScreenY(60f)
                        +assets.leftSprites[colorIndex][0].f();
            }
            if(betSeat == 2){
                batch.a(assets.leftSprites[colorIndex][activeCount+2],(settings.scaleY/2f)-assets.toScreenX(100)
                        ,(settings.scaleX/2f)-assets.leftSprites[colorIndex][0].f()/2f-assets.toScreenY(60f)
                        ,assets.leftSprites[colorIndex][0].e(),assets.leftSprites[colorIndex][0].f());
                x1 = (settings.scaleY/2f)-assets.toScreenX(100)- assets.frameSprites[colorIndex].e()/2f;
                y1 = (settings.scaleX/2f)-assets.leftSprites[colorIndex][0].f()/2f-assets.toScreenY(60f)
                        +assets.leftSprites[colorIndex][0].f();
            }
            if(betSeat == 3){
                batch.a(assets.leftSprites[colorIndex][activeCount+2],(settings.scaleY/2f)+assets.toScreenX(50)
                        ,(settings.scaleX/2f)+assets.toScreenY(2),assets.leftSprites[colorIndex][0].e()
                        ,assets.leftSprites[colorIndex][0].f());
                x1 = (settings.scaleY/2f)+assets.toScreenX(50)- assets.frameSprites[colorIndex].e()/2f;
                y1 = (settings.scaleX/2f)+assets.toScreenY(2)+assets.leftSprites[colorIndex][0].f();
            }

            float a1 = x1+assets.toScreenX(30);
            float b1 = y1 + assets.toScreenY(5);

            assets.frameSprites[colorIndex].b(a1, b1);
            drawSprite(assets.frameSprites[colorIndex], batch);
            // Center the text within the frame sprite
            float textX = assets.frameSprites[colorIndex].c()
                    + assets.frameSprites[colorIndex].e() / 2f
                    - measureText(assets.font35White, no).a / 2f;
            float textY = assets.frameSprites[colorIndex].d()
                    + assets.frameSprites[colorIndex].f() / 2f
                    + measureText(assets.font35White, no).b / 2f;
            drawText(assets.font35White,batch, no, textX, textY);

            pendingWins++;
            // As on the left, the hold lasts 101 calls before every counter on this side returns
            // to 0.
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
            assets.leftSprites[colorIndex][pendingCards].b(chipAnim2.xs[maxBet], chipAnim2.ys[maxBet]);
            assets.leftSprites[colorIndex][pendingCards].a(assets.leftSprites[colorIndex][pendingCards].e(), assets.leftSprites[colorIndex][pendingCards].f());
            drawSprite(assets.leftSprites[colorIndex][pendingCards], batch);

            // With RIGHT_SPRITE_FRAME at 3, each image after the first is held for 4 calls, the
            // same as on the left.
            if(pendingSeats>RIGHT_SPRITE_FRAME){
                pendingCards++;
                pendingSeats = 0;
            }
            pendingSeats++;
            maxBet++;
        }
    }

/**
 * Per-frame drawing for the table. Most animations here move a counter forward by one on each
 * call, so their speed depends on the frame rate. Only scheduleFlagReset works in wall-clock time.
 */
    public int[] seatValues;
    public boolean[] iconsHidden;
    public boolean[] messageFlags;
    public boolean[] seatMsgVisible;
    public boolean[] seatMsgVisible1;
    public boolean[] seatMsgVisible2;
    public boolean[] seatMsgVisible0;

    private void drawBetAnimation() {
        // Captured before chipCount can be reset to 0 further down, so this frame still shows the
        // old count.
        String jh = String.valueOf(chipCount);
        // One path point is drawn per call while the path runs. After that comes the settled
        // display, which holds for a fixed number of frames.
        if (betPhase < chipAnim0.pointCount) {
            // cardSlot is increased after it is used, so it can reach 4. Wrapping it here keeps
            // the face index in 0..3 whenever it is read.
            if (cardSlot > 3) {

                cardSlot = 0;
            }

            // One-shot: TableTimer starts on the first path frame only. Every call after the path
            // ends calls stop, not just the first.
            if (initialized) {
                initialized = false;
                TableTimer.start();
            }
            assets.diceFaces[colorIndex][cardSlot].b(chipAnim0.xs[betPhase], chipAnim0.ys[betPhase]);

            assets.diceFaces[colorIndex][cardSlot].a(

                    assets.diceFaces[colorIndex][cardSlot].e(), assets.diceFaces[colorIndex][cardSlot].f());
            drawSprite(assets.diceFaces[colorIndex][cardSlot], batch);
            betPhase++;
            // cardSubSlot runs 1,2,3,4 and the face moves on when it passes 3. Starting from 0,
            // the first face lasts 5 frames and each later face 4 frames. A full round of four
            // faces takes about 16 frames.
            if (cardSubSlot > 3) {
                cardSlot++;
                cardSubSlot = 0;
            }
            cardSubSlot++;

        } else {
            TableTimer.stop();
            // If betSeat is not 0 to 3 in the branch below, rX and rY both stay 0 and the frame
            // sprite is drawn at the bare offset.
            float rX;
            float rY;
            if (!animatingCards) {
                rX = 0;
                // The else of this test exists only to give rY a value. Seats 0, 2 and 3 overwrite
                // both rX and rY below.
                if (betSeat == 1) {

                    if (amountShown[1]) {
                        actionDone[1] = true;
                    }

                    // Index chipCount + 2 means each diceFaces row needs at least chipCount + 3
                    // entries. In these positions settings.scaleY / 2 is the horizontal centre and
                    // settings.scaleX / 2 the vertical one.
                    batch.a(assets.diceFaces[colorIndex][chipCount + 2],
                            settings.scaleY / 2 - assets.diceFaces[colorIndex][chipCount].e() / 2,
                            settings.scaleX / 2 + assets.toScreenY(10),
                            assets.diceFaces[colorIndex][1].e(),
                            assets.diceFaces[colorIndex][1].f());
                    rX = settings.scaleY / 2 - assets.diceFaces[colorIndex][chipCount].e() / 2 - assets.diceFrames[colorIndex].e() / 2;
                    rY = settings.scaleX / 2 + assets.toScreenY(10) + assets.diceFaces[colorIndex][1].f();

                } else {
                    rY = 0;
                }

                if (betSeat == 0) {
                    if (amountShown[0]) {
                        actionDone[0] = true;
                    }
                    batch.a(assets.diceFaces[colorIndex][chipCount + 2],
                            settings.scaleY / 2 - assets.toScreenX(150),
                            settings.scaleX / 2 - assets.diceFaces[colorIndex][1].f() / 2,
                            assets.diceFaces[colorIndex][1].e(),
                            assets.diceFaces[colorIndex][1].f());
                    rX = settings.scaleY / 2 - assets.toScreenX(150) - assets.diceFrames[colorIndex].e() / 2;
                    rY = settings.scaleX / 2 - assets.diceFaces[colorIndex][0].f() / 2 + assets.diceFaces[colorIndex][1].f();
                }
                if (betSeat == 2) {

                    if (amountShown[2]) {
                        actionDone[2] = true;
                    }

                    batch.a(assets.diceFaces[colorIndex][chipCount + 2],
                            settings.scaleY / 2 + assets.toScreenX(20),
                            settings.scaleX / 2 - assets.diceFaces[colorIndex][1].f() / 2,
                            assets.diceFaces[colorIndex][1].e(),
                            assets.diceFaces[colorIndex][1].f());

                    rX = settings.scaleY / 2 + assets.toScreenX(20) - assets.diceFrames[colorIndex].e() / 2;

                    rY = settings.scaleX / 2 - assets.diceFaces[colorIndex][1].f() / 2 + assets.diceFaces[colorIndex][1].f();
                }
                if (betSeat == 3) {

                    if (amountShown[3]) {
                        actionDone[3] = true;
                    }

                    batch.a(assets.diceFaces[colorIndex][chipCount + 2],
                            settings.scaleY / 2 - assets.diceFaces[colorIndex][1].e() / 2,
                            settings.scaleX / 2 - assets.toScreenY(100),
                            assets.diceFaces[colorIndex][1].e(),
                            assets.diceFaces[colorIndex][1].f());

                    rX = settings.scaleY / 2 - assets.diceFaces[colorIndex][0].e() / 2 - assets.diceFrames[colorIndex].e() / 2;

                    rY = settings.scaleX / 2 - assets.toScreenY(100) + assets.diceFaces[colorIndex][1].f();
                }

                // The settled result holds for 100 frames here and for 200 in the animating
                // branch. The reset then puts cardSlot and betPhase back to 0, so the next bet
                // starts from the first path point.
                animCounter++;
                if (animCounter >= 100) {
                    ready = false;
                    animCounter = 0;
                    chipCount = 0;
                    animatingCards = false;
                    cardSlot = 0;
                    betPhase = 0;

                    // The reset above runs before this block, so a JSONException only drops the
                    // message and never leaves the animation stuck.
                    try {
                        // Message 8020 goes out only from the non-animating branch and only when
                        // roundNumber is the local player's seat.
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
                batch.a(assets.diceFaces[colorIndex][chipCount + 2],
                        settings.scaleY / 2 - assets.diceFaces[colorIndex][1].e() / 2,
                        settings.scaleX / 2 - assets.diceFaces[colorIndex][1].f() / 2,
                        assets.diceFaces[colorIndex][1].e(),
                        assets.diceFaces[colorIndex][1].f());
                rX = settings.scaleY / 2 - assets.diceFaces[colorIndex][1].e() / 2 - assets.diceFrames[colorIndex].e() / 2;

                rY = settings.scaleX / 2 - assets.diceFaces[colorIndex][1].f() / 2 + assets.diceFaces[colorIndex][1].f();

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

            // The frame sits 30 by 5 screen units away from the rX, rY computed for the seat.
            assets.diceFrames[colorIndex].b(rX + assets.toScreenX(30),
                    rY + assets.toScreenY(5));

            // pulseScale swings between 1.0 and 1.1 in steps of 0.005: 20 frames up and 20 frames
            // down, about a 40-frame cycle. Float rounding can overshoot a little, which is why
            // the tests use >= and <=.
            if (pulseUp) {
                pulseScale += 0.005;
                if (pulseScale >= 1.1) pulseUp = false;
            } else {
                pulseScale -= 0.005;
                if (pulseScale <= 1.0f) pulseUp = true;
            }
            assets.diceFrames[colorIndex].c(pulseScale);

            drawSprite(assets.diceFrames[colorIndex], batch);
            assets.font35White.g().a(pulseScale);
            float a5 = assets.diceFrames[colorIndex].c() + assets.diceFrames[colorIndex].e() / 2 - measureText(assets.font35White, jh).a / 2;
            float a6 = assets.diceFrames[colorIndex].d() + assets.diceFrames[colorIndex].f() / 2 + measureText(assets.font35White, jh).b / 2;
            drawTextSafely(assets.font35White, batch, jh, a5, a6);
        }
    }

    private void animateSpriteQ() {
        // If pointCount is 0 this branch is taken at once, so the final size is drawn and the
        // division below is never reached.
        if (dealStep >= chipAnim.pointCount) {
            if (animQueued) {
                animQueued = false;
                scheduleFlagReset();
            }
            assets.stick.a(settings.scaleY * 0.4f, settings.scaleX * 0.2f);  // final size
            drawSprite(assets.stick, batch);
        } else {
            assets.stick.b(chipAnim.xs[dealStep], chipAnim.ys[dealStep]);
            // Grows in proportion to progress along the path. With pointCount 50 at dealStep 25
            // the arguments are scaleY * 0.2 and scaleX * 0.1, half the final values. Step 0 gives
            // zero.
            assets.stick.a(settings.scaleY * 0.4f / chipAnim.pointCount * dealStep,
                    settings.scaleX * 0.2f / chipAnim.pointCount * dealStep);

            drawSprite(assets.stick, batch);
            dealStep++;
        }
    }

    private void animateSpriteP() {
        if (dealStep >= chipAnim.pointCount) {
            if (animQueued) {
                animQueued = false;
                scheduleFlagReset();
            }
            assets.push.a(settings.scaleY * 0.4f, settings.scaleX * 0.4f);  // final size
            drawSprite(assets.push, batch);
        } else {
            assets.push.b(chipAnim.xs[dealStep], chipAnim.ys[dealStep]);
            assets.push.a(settings.scaleY * 0.4f / chipAnim.pointCount * dealStep,
                    settings.scaleX * 0.4f / chipAnim.pointCount * dealStep);

            drawSprite(assets.push, batch);
            dealStep++;
        }
    }

    // animates the autolose sprite
    private void animateSpriteN2() {
        // chipAnim.xs and ys must hold at least pointCount entries, because dealStep runs from 0
        // to pointCount - 1.
        if (dealStep >= chipAnim.pointCount) {
            if (animQueued) {
                animQueued = false;
                scheduleFlagReset();
            }
            assets.autolose.a(settings.scaleY * 0.7f, settings.scaleX * 0.4f);  // final size
            this.drawSprite(assets.autolose, this.batch); // draw final

        } else {
            assets.autolose.b(chipAnim.xs[dealStep], chipAnim.ys[dealStep]);
            assets.autolose.a(settings.scaleY * 0.7f / chipAnim.pointCount * dealStep,
                    settings.scaleX * 0.4f / chipAnim.pointCount * dealStep);

            drawSprite(assets.autolose, batch);
            dealStep++;
        }
    }

    // animates the autowin sprite
    private void animateSpriteM() {
        // animQueued makes scheduleFlagReset run once per animation, even though the final sprite
        // is drawn again on every later frame.
        if (dealStep >= chipAnim.pointCount) {
            if (animQueued) {
                animQueued = false;
                scheduleFlagReset();
            }
            assets.autowin.a(settings.scaleY * 0.6f, settings.scaleX * 0.4f);  // final size
            drawSprite(assets.autowin, batch);

        } else {
            assets.autowin.b(chipAnim.xs[dealStep], chipAnim.ys[dealStep]);
            assets.autowin.a(settings.scaleY * 0.6f / chipAnim.pointCount * dealStep,
                    settings.scaleX * 0.4f / chipAnim.pointCount * dealStep);

            drawSprite(assets.autowin, batch);
            dealStep++;
        }
    }

    private void animateDeposit() {
        // The last call only resets state and rebuilds labels; nothing is drawn on that frame.
        // active and labels must be at least as long as depositFlags.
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
        // Counted before the test below, so frames 1 to 5 use the stepped values and frame 6
        // onward uses the fixed 150 by 140.
        depositFrame++;

        {
            // after 5 frames the banker mark gets its final size
            if (depositFrame> 5) {
                TableAssets.bankerMark.a(assets.toScreenX(150), assets.toScreenY(140));
            } else{
                TableAssets.bankerMark.a( TableAssets.bankerMark.e()-assets.toScreenX(40)* dealStep,layout.footer.bankerSlot.f()-assets.toScreenY(40)* dealStep);

            }
        }

        // This is read after dealStep has been checked against pointCount above, so the index is
        // always inside the path.
        TableAssets.bankerMark.b(chipAnim.xs[dealStep] - TableAssets.bankerMark.e() / 2,
                chipAnim.ys[dealStep] - TableAssets.bankerMark.f() / 2);

        drawSprite(TableAssets.bankerMark, batch);

        dealStep++;
    }

    private void animateSpriteS() {
        if (dealStep >= chipAnim.pointCount) {
            if (animQueued) {
                animQueued = false;
                scheduleFlagReset();
            }
            assets.tie.a(settings.scaleY * 0.2f, settings.scaleX * 0.3f);  // final size
            drawSprite(assets.tie, batch);

        } else {
            assets.tie.b(chipAnim.xs[dealStep], chipAnim.ys[dealStep]);
            assets.tie.a(settings.scaleY * 0.2f / chipAnim.pointCount * dealStep,
                    settings.scaleX * 0.3f / chipAnim.pointCount * dealStep);

            drawSprite(assets.tie, batch);
            dealStep++;
        }
    }

    private void animateSpriteO2() {
        if (dealStep >= chipAnim.pointCount) {
            if (animQueued) {
                animQueued = false;
                scheduleFlagReset();
            }
            assets.reroll.a(settings.scaleY * 0.5f, settings.scaleX * 0.24f);  // final size
            drawSprite(assets.reroll, batch);

        } else {
            assets.reroll.b(chipAnim.xs[dealStep], chipAnim.ys[dealStep]);
            assets.reroll.a(settings.scaleY * 0.5f / chipAnim.pointCount * dealStep,
                    settings.scaleX * 0.24f / chipAnim.pointCount * dealStep);

            drawSprite(assets.reroll, batch);
            dealStep++;
        }
    }

    // clears the animation flags once, 1.5 seconds later
    private void scheduleFlagReset() {
        // Each call zeroes rollCount before its task runs.
        rollCount = 0;
        // A new Timer per call. Its background thread ends only through the cancel inside the
        // task.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                rollCount++;
                // The task is scheduled once with no period. It clears the flags only when this
                // run brings rollCount to exactly 1.
                if (rollCount == 1) {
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

                    timer.cancel();
                }
            }
        }, 1500L);
    }

    private void drawSeat3() {

        try {
            // An empty JSON object for seat 3 means the empty-seat sprite is drawn instead. A
            // missing seat or any other exception ends the draw for this frame.
            if (AppConfig.adLoader.getInstance().getSeats().getJSONObject(3).length() > 0) {

                // The batch draws in call order, so this goes under the seat base and the
                // highlight further down goes over the name.
                if (iconsHidden[3] || activeFlags2[3] || midWinner) {
                    drawSeatGlow(3);
                }
                drawSeatBack(3);
                drawSprite(layout.dialog.seatBase, batch);
                drawSeatFront(3);

                // While midWinner is set, slideBottomPanel runs once for each icon shown, so it
                // can run up to three times in one frame.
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
                    drawSprite(layout.dialog.avatar, batch);
                    if (midWinner) {
                        slideBottomPanel();
                    }
                }

                drawSprite(layout.dialog.avatarFrame, batch);

                if (messageFlags[3] && !midWinner) {
                    drawSprite(layout.dialog.messageBubble, batch);

                    float lt5 = layout.dialog.messageBubble.c() + layout.dialog.messageBubble.e() / 2 - measureText(layout.dialog.messageFont, playerIds[3]).a / 2;
                    float lt6 = layout.dialog.messageBubble.d() + layout.dialog.messageBubble.f() / 2 + layout.dialog.toScreenY(13);

                    drawTextSafely(layout.dialog.messageFont, batch, playerIds[3], lt5, lt6);
                }

                if (badgeShown[3]) {
                    drawSprite(layout.dialog.betBadge, batch);
                    float lt5 = layout.dialog.betBadge.c() + layout.dialog.betBadge.e() / 2 - measureText(assets.labelFont, labels[3]).a / 2;
                    float lt6 = layout.dialog.betBadge.d() + layout.dialog.betBadge.f() - measureText(assets.labelFont, labels[3]).b / 2 - layout.dialog.toScreenY(3);
                    drawTextSafely(assets.labelFont, batch, labels[3], lt5, lt6);
                    drawTextSafely(assets.labelFont, batch, "" + chipCounts[3],
                            layout.dialog.betBadge.c() + layout.dialog.betBadge.e() / 2 - measureText(assets.labelFont, "" + chipCounts[3]).a / 2,
                            lt6 - layout.dialog.toScreenY(25));
                }

                // The chip and pot text appear only for a positive bet. A zero or negative bet3
                // hides both.
                if(betPlaced[3] && bet3>0)
                {
                    //chip
                    drawSprite(layout.dialog.chipIcon, batch);

                    drawSeat3Pot();
                }

                // dealerName is measured and drawn here, so it must not be null whenever active[3]
                // and messageEnabled are both set.
                if (active[3] && messageEnabled) {
                    drawSprite(layout.dialog.dealerTag, batch);
                    {
                        float a5 = layout.dialog.dealerTag.c() + layout.dialog.dealerTag.e();
                        float a6 = layout.dialog.dealerTag.d() + measureText(layout.dialog.dealerFont, dealerName).b + layout.dialog.toScreenY(10);
                        drawTextSafely(layout.dialog.dealerFont, batch, dealerName, a5, a6);
                    }
                }

                String dp9 = AppConfig.adLoader.getInstance().getSeats().getJSONObject(3).getJSONObject(JsonKeys.PLAYER).getString(JsonKeys.NAME);
                String l38 = shortName(dp9); {
                    float a5 = layout.dialog.avatar.c() + layout.dialog.avatar.e() / 2 - layout.footer.toScreenX(10);
                    float a6 = layout.dialog.avatar.d() + layout.dialog.avatar.f() / 2 + measureText(layout.dialog.nameFont, l38).b * 1.4f;
                    drawTextSafely(layout.dialog.nameFont, batch, l38, a5, a6);
                }

                if (iconsHidden[3] || activeFlags2[3] || midWinner) {
                    layout.dialog.highlight.b(-3);
                    drawSprite(layout.dialog.highlight, batch);
                }
                // Seat 3 shows balance0 and is gated by isGlowing. Seat 2 shows balance1 and is
                // gated by isSeatMoving.
                if (!isGlowing && autoPlay) {
                    float tcX = layout.dialog.chipIcon.c() + layout.dialog.toScreenX(13);
                    float tcY = layout.dialog.chipIcon.d() + layout.footer.bar.f() / 2 - layout.dialog.toScreenY(60);
                    drawTextSafely(layout.dialog.timerFont, batch, "TC : " + AppConfig.formatCount(balance0.longValue()), tcX, tcY);
                }

                // actionDone[3] is tested first, so lastAction3 is only read once drawBetAnimation
                // has marked seat 3.
                if(actionDone[3] && lastAction3.equals(JsonKeys.RESULT_STATUS))
                {

                    if(isAutoPlay) {
                        // scale is updated every frame
                        updatePulse();
                        layout.dialog.betBadge.c(pulseScale);
                    }

                    drawSprite(layout.dialog.resultBubble, batch);

                    float tW = measureText(layout.dialog.messageFont, betText3).a;

                    float nx5 = layout.dialog.resultBubble.c() + layout.dialog.messageBubble.e()/2 - tW/2;
                    float ny5 = layout.dialog.resultBubble.d() + layout.dialog.resultBubble.f()/2 + layout.dialog.toScreenY(17);
                    drawTextSafely(layout.dialog.resultFont, batch, betText3, nx5, ny5);
                }
            } else {

                // 3042 = GL_BLEND, 770/771 = SRC_ALPHA / ONE_MINUS_SRC_ALPHA
                e_2.g.glEnable(3042);
                e_2.g.glBlendFunc(770, 771);
                drawSprite(layout.dialog.emptySeat, batch);
                // Set after the draw, so the 0.5 takes effect from the next frame on.
                if (autoPlay) {
                    layout.dialog.emptySeat.a(0.5f);
                }
                e_2.g.glDisable(3042);

            }

        } catch (Exception e) {
            // a seat that fails to draw is skipped for this frame
        }
    }

   private void drawSeat3Pot(){

       // Seat 3 takes its vertical offset from the footer bar's f(); seat 2 uses its avatar's.
       float bx = layout.dialog.chipIcon.c() + layout.dialog.chipIcon.e() - layout.dialog.toScreenX(13);
       float by = layout.dialog.chipIcon.d() + layout.footer.bar.f() / 2 - layout.dialog.toScreenY(30);

       // pot amount on the right side of the chip
       drawTextSafely(layout.dialog.potFont, batch, "" + AppConfig.formatCount(bet3), bx, by);
   }

    private void drawSeat2() {
        try {
            // Same layout as drawSeat3, but it draws from layout.layout and uses leftWinner where
            // seat 3 uses midWinner.
            if (AppConfig.adLoader.getInstance().getSeats().getJSONObject(2).length() > 0 ) {

                if (iconsHidden[2] || activeFlags2[2] || leftWinner) {
                    drawSeatGlow(2);
                }
                drawSeatBack(2);
                drawSprite(layout.layout.seatBase, batch);
                drawSeatFront(2);

                // Unlike seat 3, the slide runs before the win icon is drawn, and a lose icon does
                // not trigger it.
                if (seatMsgVisible1[2]) {
                    if (leftWinner) {
                        slideLeftPanel();
                    }
                    // Takes the avatar's c() and d() every frame before it is drawn.
                    layout.layout.winIcon.b(layout.layout.avatar.c(), layout.layout.avatar.d());
                    drawSprite(layout.layout.winIcon, batch);
                }

                if (seatMsgVisible2[2]) {
                    layout.layout.loseIcon.b(layout.layout.avatar.c(), layout.layout.avatar.d());
                    drawSprite(layout.layout.loseIcon, batch);
                }

                if (seatMsgVisible[2]) {
                    drawSprite(layout.layout.avatar, batch);
                    if (leftWinner) {
                        slideLeftPanel();
                    }
                }

                drawSprite(layout.layout.avatarFrame, batch);

                if(messageFlags[2] && !leftWinner) {
                    drawSprite(layout.layout.messageBubble, batch);
                    float lt5 = layout.layout.messageBubble.c() + layout.layout.messageBubble.e() / 2 - measureText(layout.layout.messageFont, playerIds[2]).a / 2;
                    float lt6 = layout.layout.messageBubble.d() + layout.layout.messageBubble.f() / 2 + layout.layout.toScreenY(13);

                    drawTextSafely(layout.layout.messageFont, batch, playerIds[2], lt5, lt6);
                }

                if (badgeShown[2]) {
                    drawSprite(layout.layout.betBadge, batch);
                    float lt5 = layout.layout.betBadge.c() + layout.layout.betBadge.e() / 2 - measureText(assets.labelFont, labels[2]).a / 2;
                    float lt6 = layout.layout.betBadge.d() + layout.layout.betBadge.f() - measureText(assets.labelFont, labels[2]).b / 2 - layout.footer.toScreenY(3);
                    drawTextSafely(assets.labelFont, batch, labels[2], lt5, lt6);
                    drawTextSafely(assets.labelFont, batch, "" + chipCounts[2],
                            layout.layout.betBadge.c() + layout.layout.betBadge.e() / 2 - measureText(assets.labelFont, "" + chipCounts[2]).a / 2,
                            lt6 - layout.layout.toScreenY(25));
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
                        float a5 = layout.layout.dealerTag.c() + layout.layout.dealerTag.e();
                        float a6 = layout.layout.dealerTag.d() + measureText(layout.layout.dealerFont, dealerName).b + layout.layout.toScreenY(10);
                        drawTextSafely(layout.layout.dealerFont, batch, dealerName, a5, a6);
                    }
                }

                String dp9 = AppConfig.adLoader.getInstance().getSeats().getJSONObject(2).getJSONObject(JsonKeys.PLAYER).getString(JsonKeys.NAME);
                String l38 = shortName(dp9); {
                    float a5 = layout.layout.avatar.c() + layout.layout.avatar.e() / 2 - layout.footer.toScreenX(10);
                    float a6 = layout.layout.avatar.d() + layout.layout.avatar.f() / 2 + measureText(layout.layout.nameFont, l38).b * 1.4f;
                    drawTextSafely(layout.layout.nameFont, batch, l38, a5, a6);
                }

                if (iconsHidden[2] || activeFlags2[2] || leftWinner) {
                    layout.layout.highlight.b(-3);
                    drawSprite(layout.layout.highlight, batch);

                }

                // balance1 is unboxed here. If it is null, the exception is caught below and the
                // result bubble is skipped for this frame.
                if(!isSeatMoving && autoPlay) {
                    float tcX = layout.layout.chipIcon.c() + layout.layout.toScreenX(13);
                    float tcY = layout.layout.chipIcon.d() + layout.layout.avatar.f() / 2 - layout.layout.toScreenY(60);
                    drawTextSafely(layout.layout.timerFont, batch, "TC : " + AppConfig.formatCount(balance1.longValue()), tcX, tcY);
                }

                if(actionDone[2] && lastAction2.equals(JsonKeys.RESULT_STATUS))
                {

                    if(isAutoPlay) {
                        // scale is updated every frame
                        updatePulse();
                        layout.layout.betBadge.c(pulseScale);
                    }

                    drawSprite(layout.layout.resultBubble, batch);

                    float tW = measureText(layout.layout.messageFont, betText2).a;

                    float nx5 = layout.layout.resultBubble.c() + layout.layout.messageBubble.e()/2 - tW/2;
                    float ny5 = layout.layout.resultBubble.d() + layout.layout.resultBubble.f()/2 + layout.layout.toScreenY(17);
                    drawTextSafely(layout.layout.resultFont, batch, betText2, nx5, ny5);
                }
            } else {
                // 3042 = GL_BLEND, 770/771 = SRC_ALPHA / ONE_MINUS_SRC_ALPHA
                e_2.g.glEnable(3042);
                e_2.g.glBlendFunc(770, 771);
                drawSprite(layout.layout.emptySeat, batch);
                if (autoPlay) {
                    layout.layout.emptySeat.a(0.5f);
                }
                e_2.g.glDisable(3042);

            }
        } catch (Exception e) {
            // a seat that fails to draw is skipped for this frame
        }
    }

    private void drawSeat2Pot(){

        float bx = layout.layout.chipIcon.c() + layout.layout.chipIcon.e() - layout.layout.toScreenX(13);
        float by = layout.layout.chipIcon.d() + layout.layout.avatar.f() / 2 - layout.layout.toScreenY(30);

        // pot amount on the right side of the chip
        drawTextSafely(layout.layout.potFont, batch, "" + AppConfig.formatCount(bet2), bx, by);
    }

/**
 * Draws the up-to-four seats each frame and turns touches into join, invite, profile and gift
 * messages. Seat 0 uses layout.sidebar, 1 layout.footer, 2 layout.layout and 3 layout.dialog.
 */
	public boolean[] iconThree;
	String[] betLabels;
	public String potTime;

	/**
	 * Draws seat 1 when its seat JSON object has any keys, otherwise the empty-seat placeholder.
	 * Any exception in the try ends this seat's drawing for the frame with nothing logged.
	 */
	private void drawSeatOne() {
		try {
			if (AppConfig.adLoader.getInstance().getSeats().getJSONObject(1).length() > 0) {

				// The spinner is drawn before the avatar so the avatar and icons sit on top of it.
				if (activeFlags2[1] || readyFlags[1] || seatOneBusy) {
					drawSeatAnimation(1);
				}

				animateSeat(1);
				drawSafely(layout.footer.avatar, batch);
				drawZoneOverlay(1);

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

				drawSafely(layout.footer.giftIcon, batch);

				// The label bubble is hidden while seatOneBusy is set.
				if (badgeShown[1] && !seatOneBusy) {
					drawSafely(layout.footer.labelBubble, batch);
					float x = layout.footer.labelBubble.c() + layout.footer.labelBubble.e() / 2.0f
							- measureText(layout.footer.labelFont, labels[1]).a / 2.0f;
					float y = layout.footer.labelBubble.d() + layout.footer.labelBubble.f() / 2.0f
							+ layout.footer.scaleY(13.0f);

					drawTextSafely(layout.footer.labelFont, batch, labels[1], x, y);
				}

				if (betShown[1]) {

					// The pulse state is shared with seat 0's action panel, so both calling
					// updatePulse in one frame steps it twice.
					if (isAutoPlay) {
						updatePulse();
						layout.footer.betPanel.c(pulseScale);
					}

					drawSafely(layout.footer.betPanel, batch);

					float x = layout.footer.betPanel.c() + layout.footer.betPanel.e() / 2.0f
							- measureText(assets.font30Highlight, betLabels[1]).a / 2.0f;
					float y = layout.footer.betPanel.d() +
							layout.footer.betPanel.f()
							- measureText(assets.font30Highlight, betLabels[1]).b / 2.0f
							+ layout.footer.scaleY(3.0f);

					drawTextSafely(assets.font30Highlight, batch, betLabels[1], x, y);
					drawTextSafely(assets.font30Highlight, batch, "" + chipCounts[1],
							layout.footer.betPanel.c() + layout.footer.betPanel.e() / 2.0f
									- measureText(assets.font30Highlight, "" + chipCounts[1]).a / 2.0f,
							y - layout.footer.scaleY(25.0f));
				}

				// Unlike seat 0, the bonus is shown only for a positive bet1.
				if (betPlaced[1] && bet1 > 0) {
					drawSafely(layout.footer.bonusPanel, batch);

					drawBonus();
				}

				if (active[1] && messageEnabled) {
					drawSafely(layout.footer.messageBubble, batch);

					float x = layout.footer.messageBubble.c() + layout.footer.messageBubble.e();
					float y = layout.footer.messageBubble.d()
							+ measureText(layout.footer.messageFont, dealerName).b + layout.footer.scaleY(10.0f);

					drawTextSafely(layout.footer.messageFont, batch, dealerName, x, y);
				}

				// getJSONObject and getString throw JSONException when USER or NAME is absent. The
				// outer catch then skips the name, check mark, balance and action panel for this
				// frame.
				String opponentProfile = shortName(AppConfig.adLoader.getInstance().getSeats().getJSONObject(1)
						.getJSONObject(JsonKeys.USER).getString(JsonKeys.NAME));

				float x = layout.footer.statusIconOne.c() + layout.footer.statusIconOne.e() / 2.0f
						- layout.footer.scaleX(10.0f);
				float y = layout.footer.statusIconOne.d()
						+ layout.footer.statusIconOne.f() / 2.0f
						+ measureText(layout.footer.nameFont, opponentProfile).b * 1.4f;

				drawTextSafely(layout.footer.nameFont, batch, opponentProfile, x, y);

				if (activeFlags2[1] || readyFlags[1] || seatOneBusy) {
					layout.footer.checkMark.b(-3.0f);

					drawSafely(layout.footer.checkMark, batch);
				}

				if (autoPlay && !isShaking) {

					float x3 = layout.footer.bonusPanel.c()
							+ layout.footer.scaleX(13.0f);

					float y3 = layout.footer.bonusPanel.d()
							+ layout.footer.statusIconOne.f() / (float) (1 + 1) -
							layout.footer.scaleY(46.0f + 14.0f);

					// A null balance3 throws NullPointerException here, which the outer catch
					// swallows.
					drawTextSafely(layout.footer.coinsFont, batch,
							"TC : " + AppConfig.formatCount(balance3.longValue()), x3, y3);

				}

				if (actionDone[1] == true) {

					// lastAction1 must be non-null whenever actionDone[1] is true, or this equals
					// call throws and the rest is skipped.
					if (lastAction1.equals(JsonKeys.ACTIVE_STATE)) {

						drawSafely(layout.footer.actionPanel, batch);

						float x3 = layout.footer.actionPanel.c() +
								layout.footer.labelBubble.e() / (float) (1 + 1) -
								measureText(layout.footer.labelFont, betText1).a / (float) (1 + 1);

						float y3 = layout.footer.actionPanel.d()
								+ layout.footer.actionPanel.f() / (float) (1 + 1)
								+ layout.footer.scaleY(7.0f + 4.0f + 4.0f);

						drawTextSafely(layout.footer.actionFont, batch, betText1, x3, y3);

					}

				}

			} else {

				// GL_BLEND with GL_SRC_ALPHA / GL_ONE_MINUS_SRC_ALPHA
				Gdx.gl.glEnable(3042);
				Gdx.gl.glBlendFunc(770, 771);

				drawSafely(layout.footer.emptySeat, batch);

				if (autoPlay) {
					layout.footer.emptySeat.a(0.5f);
				}

				Gdx.gl.glDisable(3042);
			}

		} catch (Exception ignored) {
			;
		}

	}

	/**
	 * Keeps the first space-separated word, cut to 10 characters and lower-cased. For example,
	 * "abcdefghijkl xyz" becomes "abcdefghij". An empty name gives "", and so does a leading
	 * space, because split then yields an empty first element.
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
	 * Moves pulseScale by 0.005 per call, up until it reaches 1.1 and then down until 1.0. From
	 * 1.0, about 20 upward steps reach 1.1. Only upward steps count toward pulseCount.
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

		// Nothing here resets pulseCount, so once it reaches 20 any later step turns isAutoPlay
		// off again straight away.
		if (pulseCount >= 20)
			isAutoPlay = false;
	}

	private void drawBonus() {

		float x3 = layout.footer.bonusPanel.c() + layout.footer.bonusPanel.e()
				- layout.footer.scaleX(13.0f);

		float y3 = layout.footer.bonusPanel.d()
				+ layout.footer.statusIconOne.f() / (float) (1 + 1) -
				layout.footer.scaleY(31.0f - 1.0f);

		drawTextSafely(layout.footer.bonusFont, batch, "" + AppConfig.formatCount(bet1), x3, y3);

	}

	/**
	 * Seat 0 counterpart of drawSeatOne. It uses layout.sidebar and rightWinner where seat 1 uses
	 * layout.footer and seatOneBusy. Exceptions end this seat's drawing for the frame silently.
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

				// The gift icon is placed from statusIconOne's values every frame before it is
				// drawn, so it follows that icon. Seat 1's gift icon is not moved here.
				layout.sidebar.giftIcon.b(
						layout.sidebar.statusIconOne.c()
								- (layout.sidebar.giftIcon.e() / 2f),
						layout.sidebar.statusIconOne.d()
								+ (layout.sidebar.statusIconOne.f() / 2f)
								- (layout.sidebar.giftIcon.f() / 2f));

				drawSafely(layout.sidebar.giftIcon, batch);

				if (badgeShown[0] && !rightWinner) {
					drawSafely(layout.sidebar.labelBubble, batch);

					float x = layout.sidebar.labelBubble.c() + layout.sidebar.labelBubble.e() / 2.0f
							- measureText(layout.sidebar.labelFont, labels[0]).a / 2.0f;
					float y = layout.sidebar.labelBubble.d() + layout.sidebar.labelBubble.f() / 2.0f
							+ layout.sidebar.scaleY(13.0f);

					drawTextSafely(layout.sidebar.labelFont, batch, labels[0], x, y);
				}

				if (betShown[0]) {

					drawSafely(layout.sidebar.betPanel, batch);

					float x = layout.sidebar.betPanel.c()
							+ layout.sidebar.betPanel.e() / 2.0f
							- measureText(assets.font30Highlight, betLabels[0]).a / 2.0f;

					float y = layout.sidebar.betPanel.d()
							+ layout.sidebar.betPanel.f()
							- measureText(assets.font30Highlight, betLabels[0]).b / 2.0f
							- layout.sidebar.scaleY(3.0f);

					drawTextSafely(assets.font30Highlight, batch, betLabels[0], x, y);
					drawTextSafely(assets.font30Highlight, batch, "" + chipCounts[0],
							layout.sidebar.betPanel.c() + layout.sidebar.betPanel.e() / 2.0f
									- measureText(assets.font30Highlight, "" + chipCounts[0]).a / 2.0f,
							y - layout.sidebar.scaleY(25.0f));
				}

				// Shown whenever betPlaced[0] is set, including a bet0 of zero.
				if (betPlaced[0]) {

					drawSafely(layout.sidebar.bonusPanel, batch);

					drawTimeLeftSeatZero();
				}

				if (active[0] && messageEnabled) {
					drawSafely(layout.sidebar.messageBubble, batch);

					float x = layout.sidebar.messageBubble.c()
							+ layout.sidebar.messageBubble.e();

					float y = layout.sidebar.messageBubble.d()
							+ measureText(layout.sidebar.messageFont, dealerName).b + layout.sidebar.scaleY(10.0f);

					drawTextSafely(layout.sidebar.messageFont, batch, dealerName, x, y);
				}

				String opponentProfile = shortName(AppConfig.adLoader.getInstance().getSeats().getJSONObject(0)
						.getJSONObject(JsonKeys.USER).getString(JsonKeys.NAME));

				float x = layout.sidebar.statusIconOne.c() + layout.sidebar.statusIconOne.e() / 2.0f
						- layout.sidebar.scaleX(10.0f);
				float y = layout.sidebar.statusIconOne.d()
						+ layout.footer.statusIconOne.f() / 2.0f
						+ measureText(layout.sidebar.nameFont, opponentProfile).b * 1.4f;

				drawTextSafely(layout.sidebar.nameFont, batch, opponentProfile, x, y);

				if (activeFlags2[0] || readyFlags[0] || rightWinner) {
					layout.sidebar.checkMark.b(-3.0f);

					drawSafely(layout.sidebar.checkMark, batch);
				}

				if (autoPlay && !isFlipping) {

					float x2 = layout.sidebar.bonusPanel.c() +
							layout.sidebar.scaleX(13.0f);

					float y2 = layout.sidebar.bonusPanel.d()
							+ layout.sidebar.statusIconOne.f() / (float) (1 + 1) -
							layout.sidebar.scaleY(46.0f + 14.0f);

					drawTextSafely(layout.sidebar.coinsFont, batch,
							"TC : " + AppConfig.formatCount(balance2.longValue()), x2, y2);

				}

				if (actionDone[0] == true) {

					// lastAction must be non-null whenever actionDone[0] is true, or this call
					// throws.
					if (lastAction.equals(JsonKeys.ACTIVE_STATE)) {

						// betPanel has already been drawn this frame, so the value set on it here
						// only shows on the next frame.
						if (isAutoPlay) {
							updatePulse();
							layout.sidebar.betPanel.c(pulseScale);
						}

						drawSafely(layout.sidebar.actionPanel, batch);

						float x2 = layout.sidebar.actionPanel.c()
								+ layout.sidebar.labelBubble.e() / 2.0f
								- measureText(layout.sidebar.labelFont, betText0).a / 2.0f;

						float y2 = layout.sidebar.actionPanel.d()
								+ layout.sidebar.actionPanel.f() / 2.0f
								+ layout.sidebar.scaleY(17.0f);

						drawTextSafely(layout.sidebar.actionFont, batch, betText0, x2, y2);

					}

				}

			} else {

				// GL_BLEND with GL_SRC_ALPHA / GL_ONE_MINUS_SRC_ALPHA
				Gdx.gl.glEnable(3042);
				Gdx.gl.glBlendFunc(770, 771);

				drawSafely(layout.sidebar.emptySeat, batch);

				if (autoPlay) {

					layout.sidebar.emptySeat.a(0.5f);

				}

				Gdx.gl.glDisable(3042);

			}

		} catch (Exception ignored) {

			;
		}

	}

	private void drawTimeLeftSeatZero() {

		float x3 = layout.sidebar.bonusPanel.c() + layout.sidebar.bonusPanel.e()
				- layout.sidebar.scaleX(13.0f);

		float y3 = layout.sidebar.bonusPanel.d()
				+ layout.sidebar.statusIconOne.f() / (float) (1 + 1) -
				layout.sidebar.scaleY(31.0f - 1.0f);

		drawTextSafely(layout.sidebar.bonusFont, batch, "" + AppConfig.formatCount(bet0), x3, y3);

	}

	/**
	 * Draws lastDealerText at one of 50 path points per call, so xs and ys need at least 50
	 * entries. The 51st call draws nothing; it resets the index and clears animatingTimer.
	 */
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
	 * Exceptions, including a NullPointerException for a null sprite, are printed and swallowed so
	 * one failed draw does not stop the rest of the frame.
	 */
	void drawSafely(Sprite sprite, g spriteBatch) {
		try {
			sprite.a(spriteBatch);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	public void drawTextSafely(BitmapFont font, g spriteBatch, String text, float x, float y) {
		try {
			font.a(spriteBatch, text, x, y);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	private void saveTableState() {
		EmitManager.send(tableConfig, tableId);

	}

	void drawTable(g spriteBatch) {

		drawSafely(assets.background, spriteBatch);

		drawSafely(assets.ring, batch);

		if (autoPlay) {
			drawSafely(assets.tournamentLabel, batch);
		}

		if (isProcessing) {
			TableAssets.bankerMark.b(settings.scaleY / 2.0f
					- TableAssets.bankerMark.e() / 2.0f, settings.scaleX / 2.0f
					- TableAssets.bankerMark.f() / 2.0f);

			drawSafely(TableAssets.bankerMark, batch);
		}

	}

	private void drawSeatAnimation(int seat) {
		// Frames run 0 to 13, so spinnerFrames needs 14 entries. The wrap is checked before
		// indexing because the increment below can leave frameIndex at 14.
		if (frameIndex + 1 > 13) {
			frameIndex = 0;
		}

		if (seat == 0) {
			layout.sidebar.spinner.b(2.0f);
			drawSafely(layout.sidebar.spinner, batch);
			drawSafely(layout.sidebar.spinnerFrames[frameIndex], batch);
		}

		if (seat == 1) {
			layout.footer.spinner.b(2.0f);
			drawSafely(layout.footer.spinner, batch);
			drawSafely(layout.footer.spinnerFrames[frameIndex], batch);
		}

		if (seat == 2) {
			layout.layout.spinner.b(2.0f);
			drawSafely(layout.layout.spinner, batch);
			drawSafely(layout.layout.spinnerFrames[frameIndex], batch);
		}

		if (seat == 3) {
			layout.dialog.spinner.b(2.0f);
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
	public void e() {
		batch.c();
	}

	@Override
	public void c() {
		DebugLog.log("TIME DEGREE BEFORE:" + angle);
		isReadyToPlay = false;
	}

	@Override
	public void d() {
		if (layout != null) {
			// isReadyToPlay is set before the update, so it stays true even if updateTime throws.
			isReadyToPlay = true;
			try {
				updateTime();
				// The threshold is strict: exactly 100000 still goes through
				// settings.numberFormat.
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
					// Zero or negative times give three spaces, because the padding is kept on
					// both sides.
					potTime = new StringBuilder().append(" ")
							.append(lastUpdateTime > 0L ? settings.numberFormat.format(lastUpdateTime) : " ")
							.append(" ").toString();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public boolean a(int screenX, int screenY, int pointer, int button) {
		Vector3 touch = new Vector3();
		touch.set(Gdx.input.a(), Gdx.input.b(), 0.0f);
		camera.a(touch);
		return false;
	}

	@Override
	public boolean a(int screenX, int screenY, int pointer) {
		Vector3 touch = new Vector3();
		touch.set(Gdx.input.a(), Gdx.input.b(), 0.0f);
		camera.a(touch);
		return false;
	}

	@Override
	public boolean b(int screenX, int screenY, int pointer, int button) {
		Vector3 touch = new Vector3();
		touch.set(Gdx.input.a(), Gdx.input.b(), 0.0f);
		camera.a(touch);
		// Seat regions take priority. Gift icons are checked only when no seat region consumed the
		// touch.
		if (!handleSeatTap(touch)) {
			handleTap(touch);
		}
		return false;
	}

	/**
	 * Gift taps count only on an occupied seat while the user is seated. The checks are
	 * independent, so overlapping regions could each send a message.
	 */
	private void handleTap(Vector3 touch) {
		try {
			if (layout.sidebar.giftIcon.b().a(touch.x, touch.y)) {
				if (!AppConfig.adLoader.getInstance().isSeatEmpty(0) && AppConfig.adLoader.getInstance().isUserSeated()) {
					DebugLog.log("Gift Icon 1");
					sendGiftIcon(AppConfig.adLoader.getInstance().getPlayerId(0));
				}
			}

			if (layout.footer.giftIcon.b().a(touch.x, touch.y)) {
				if (!AppConfig.adLoader.getInstance().isSeatEmpty(1) && AppConfig.adLoader.getInstance().isUserSeated()) {
					DebugLog.log("Gift Icon 2");
					sendGiftIcon(AppConfig.adLoader.getInstance().getPlayerId(1));
				}
			}

			if (layout.layout.giftIcon.b().a(touch.x, touch.y)) {
				if (!AppConfig.adLoader.getInstance().isSeatEmpty(2) && AppConfig.adLoader.getInstance().isUserSeated()) {
					DebugLog.log("Gift Icon 3");
					sendGiftIcon(AppConfig.adLoader.getInstance().getPlayerId(2));
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * PlayScreen.messageHandler must handle what 506 and read the player id from arg1.
	 */
	private void sendGiftIcon(int playerId) {
		Message message = new Message();
		message.what = 506;
		message.arg1 = playerId;
		PlayScreen.messageHandler.sendMessage(message);
	}

	/**
	 * Returns true whenever the touch lands on a seat region, even if no message is sent. For an
	 * empty seat, a seated user gets an invite and an unseated user requests that seat. An
	 * occupied seat loads its profile.
	 */
	private boolean handleSeatTap(Vector3 touch) {
		try {
			if (layout.sidebar.emptySeat.b().a(touch.x, touch.y)) {
				if (AppConfig.adLoader.getInstance().isSeatEmpty(0) && AppConfig.adLoader.getInstance().isUserSeated()) {
					DebugLog.log("Invite Friend seat 1");
					// With autoPlay on, no invite is sent, but the tap is still consumed.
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

			if (layout.footer.emptySeat.b().a(touch.x, touch.y)) {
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

			if (layout.layout.emptySeat.b().a(touch.x, touch.y)) {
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

			if (layout.dialog.emptySeat.b().a(touch.x, touch.y)) {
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

		// On JSONException this also returns false, so the touch still goes on to the gift checks.
		return false;
	}

	/**
	 * Sends what 8888 with no arguments; the receiver must handle that code.
	 */
	private void sendInviteMessage() {
		Message message = new Message();
		message.what = 8888;
		PlayScreen.messageHandler.sendMessage(message);
	}

	/**
	 * Draws the turn highlight around an active seat's avatar. The highlight is sized 1.6 times
	 * the avatar's values and offset by a 0.97 factor.
	 */
	private void animateSeat(int seat) {
		try {
			if (activeFlags[seat]) {
				++animTicks;
				// The frame steps once every 4 calls and bounces between 0 and 8. At 8 it turns
				// back to 7, and at 0 it moves on to 1. turnHighlights therefore needs 9 entries.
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

				// All seats share the same highlight sprites, so each branch must resize, then
				// position, then draw, in that order.
				if (seat == 0) {

					assets.turnHighlights[animFrame].a(
							layout.sidebar.avatar.e() * 1.6f,
							layout.sidebar.avatar.f() * 1.6f);

					float x = layout.sidebar.avatar.c()
							+ layout.sidebar.avatar.e() / 2.0f
							- 0.97f * (assets.turnHighlights[animFrame].e() / 2.0f);

					float y = layout.sidebar.avatar.d()
							+ layout.sidebar.avatar.f() / 2.0f
							- assets.turnHighlights[animFrame].f() / 2.0f;

					assets.turnHighlights[animFrame].b(x, y);

					drawSafely(assets.turnHighlights[animFrame], batch);
				}

				if (seat == 1) {

					assets.turnHighlights[animFrame].a(
							layout.footer.avatar.e() * 1.6f, layout.footer.avatar.f() * 1.6f);

					float x = layout.footer.avatar.c()
							+ layout.footer.avatar.e() / 2.0f
							- 0.97f * (assets.turnHighlights[animFrame].e() / 2.0f);

					float y = layout.footer.avatar.d()
							+ layout.footer.avatar.f() / 2.0f
							- assets.turnHighlights[animFrame].f() / 2.0f;

					assets.turnHighlights[animFrame].b(x, y);

					drawSafely(assets.turnHighlights[animFrame], batch);
				}

				if (seat == 2) {

					assets.turnHighlights[animFrame].a(
							layout.layout.avatar.e() * 1.6f, layout.layout.avatar.f() * 1.6f);

					float x = layout.layout.avatar.c()
							+ layout.layout.avatar.e() / 2.0f
							- 0.97f * (assets.turnHighlights[animFrame].e() / 2.0f);

					float y = layout.layout.avatar.d()
							+ layout.layout.avatar.f() / 2.0f
							- assets.turnHighlights[animFrame].f() / 2.0f;

					assets.turnHighlights[animFrame].b(x, y);

					drawSafely(assets.turnHighlights[animFrame], batch);
				}

				if (seat == 3) {

					assets.turnHighlights[animFrame].a(
							layout.dialog.avatar.e() * 1.6f, layout.dialog.avatar.f() * 1.6f);

					float x = layout.dialog.avatar.c()
							+ layout.dialog.avatar.e() / 2.0f
							- 0.97f * (assets.turnHighlights[animFrame].e() / 2.0f);

					float y = layout.dialog.avatar.d()
							+ layout.dialog.avatar.f() / 2.0f
							- assets.turnHighlights[animFrame].f() / 2.0f;

					assets.turnHighlights[animFrame].b(x, y);

					drawSafely(assets.turnHighlights[animFrame], batch);
				}

			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

    /**
     * Slots 0-3 map to the sidebar, footer, layout and dialog panels. An inactive slot or any
     * other index draws nothing. A new f is built from the panel's seatSprite on every call.
     */
    private void drawZoneOverlay(int index) {
        if (activeFlags[index]) {
            if (index == 0) {
                f crossLayout = new f(layout.sidebar.seatSprite);
                crossLayout.b(0.0f, 0.0f, 0.0f, 0.6f);
                crossLayout.a(layout.sidebar.seatSprite.e(), layout.sidebar.seatSprite.f());
                crossLayout.b(layout.sidebar.seatSprite.c(), layout.sidebar.seatSprite.d());

                drawSafely(crossLayout, batch);
            }
            if (index == 1) {
                f crossLayout = new f(layout.footer.seatSprite);
                crossLayout.b(0.0f, 0.0f, 0.0f, 0.6f);
                crossLayout.a(layout.footer.seatSprite.e(), layout.footer.seatSprite.f());
                crossLayout.b(layout.footer.seatSprite.c(), layout.footer.seatSprite.d());

                drawSafely(crossLayout, batch);
            }
            if (index == 2) {
                f crossLayout = new f(layout.layout.seatSprite);
                crossLayout.b(0.0f, 0.0f, 0.0f, 0.6f);
                crossLayout.a(layout.layout.seatSprite.e(), layout.layout.seatSprite.f());
                crossLayout.b(layout.layout.seatSprite.c(), layout.layout.seatSprite.d());

                drawSafely(crossLayout, batch);
            }
            if (index == 3) {
                f crossLayout = new f(layout.dialog.seatSprite);
                crossLayout.b(0.0f, 0.0f, 0.0f, 0.6f);
                crossLayout.a(layout.dialog.seatSprite.e(), layout.dialog.seatSprite.f());
                crossLayout.b(layout.dialog.seatSprite.c(), layout.dialog.seatSprite.d());

                drawSafely(crossLayout, batch);
            }
        }
    }

    private void updateArcTimers() {
        for (int i = 0; i < activeFlags.length; i++) {
            if (activeFlags[i]) {
                // angle and lastTickMillis are shared by every slot. The first active slot to tick
                // resets lastTickMillis, so later slots in the same call skip the subtraction. The
                // sweep shrinks once per 100 ms however many slots are active, and all of them
                // draw the same angle.
                if (SystemClock.elapsedRealtime() - lastTickMillis > 100) {
                    // Starting from 360, the fast state needs 139 ticks of 2.6, at least about
                    // 13.9 s. The slow states need 277 ticks of 1.3, about 27.7 s. In any other
                    // state angle does not move and the slot stays active.
                    if (actionState.equals(JsonKeys.fastTimerState)) {
                        angle = angle - 2.6f;
                    }
                    if (actionState.equals(JsonKeys.slowTimerState) || actionState.equals(JsonKeys.otherSlowTimerState)) {
                        angle = angle - 1.3f;
                    }

                    // On expiry angle goes back to 360 for the next countdown and the slot is
                    // cleared; slot 1 also clears finished. The break ends this call without
                    // drawing any later slot and without updating lastTickMillis.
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

                // Blending is enabled so the 0.4 alpha fill lets what is underneath show through.
                // It is disabled again after the outline.
                e_2.g.glEnable(3042); // GL_BLEND
                e_2.g.glBlendFunc(770, 771); // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA

                try {
                    renderer.a(camera.f);
                    if (renderer.d()) {
                        renderer.b();
                    }
                    renderer.a(p.a_2.Filled);

                    /***********fill arc****************/
                    renderer.a(new com.badlogic.gdx.graphics.b_2(1, 240 / 255f, 0, 0.4f));
                    renderer.a(arcX[i], arcY[i], arcRadius[i] * 1.2f, 90, angle);

                    if (!renderer.d()) {
                        renderer.a();
                    }
                    renderer.b();

                    /***********draw circle****************/

                    if (renderer.d()) {
                        renderer.b();
                    }
                    renderer.a(p.a_2.Line);
                    renderer.a(new com.badlogic.gdx.graphics.b_2(1, 240 / 255f, 0, 1));
                    // The outline is three rings one unit apart around 1.2 times arcRadius,
                    // matching the fill radius. For an arcRadius of 50 they are at 59, 60 and 61.
                    renderer.a(arcX[i], arcY[i], arcRadius[i] + (arcRadius[i] * 0.2f) - 1);
                    renderer.a(arcX[i], arcY[i], arcRadius[i] + (arcRadius[i] * 0.2f));
                    renderer.a(arcX[i], arcY[i], arcRadius[i] + (arcRadius[i] * 0.2f) + 1);

                    if (!renderer.d()) {
                        renderer.a();
                    }
                    renderer.b();

                    e_2.g.glDisable(3042); // GL_BLEND

                } catch (Exception e) {
                    // A failure is printed and the loop goes on to the next slot. If it happens
                    // before glDisable, blending remains enabled.
                    e.printStackTrace();
                }
            }
        }
    }

    // Starts a path animation of a copy of prototype from the sender's seat to each destination seat.
    public void applyPathMessage(int seatId, JSONArray destinations, f prototype) throws JSONException {
        System.out.println("GGGGGGGG::From::" + seatId + "::To" + destinations);
        // Endpoints are read from the panels' current flyingSprite before the loop, so replacing
        // those sprites below does not move later paths in the same message. Columns 0-1 go to
        // BezierPath and b(); columns 2-3 go to a().
        float[][] targets = new float[][]{{layout.sidebar.flyingSprite.c(), layout.sidebar.flyingSprite.d(), layout.sidebar.flyingSprite.e(), layout.sidebar.flyingSprite.f()},
                {layout.footer.flyingSprite.c(), layout.footer.flyingSprite.d(), layout.footer.flyingSprite.e(), layout.footer.flyingSprite.f()},
                {layout.layout.flyingSprite.c(), layout.layout.flyingSprite.d(), layout.layout.flyingSprite.e(), layout.layout.flyingSprite.f()},
                {layout.dialog.flyingSprite.c(), layout.dialog.flyingSprite.d(), layout.dialog.flyingSprite.e(), layout.dialog.flyingSprite.f()}};

        // Slots come from seatOrder for both sender and destination, and a mapped value outside
        // 0-3 starts nothing. A non-integer entry makes getInt throw JSONException. An id beyond
        // seatOrder's length throws ArrayIndexOutOfBoundsException.
        for (int j = 0; j < destinations.length(); j++) {

            // Each matched destination slot k gets a new path from the sender's point to its own,
            // has seatAllIn[k] set and gets a new sprite built from prototype. A repeated
            // destination just restarts that slot. When sender and destination are the same slot,
            // the path starts and ends at one point. seatBets is not reset here, so a slot already
            // in flight continues from its current step on the new path.
            if (seatOrder[seatId] == 0) {

                if (seatOrder[destinations.getInt(j)] == 0) {
                    seatsFour[0] = new BezierPath(targets[0][0], targets[0][1], targets[0][0], targets[0][1], AppConfig.retryLimit);
                    seatAllIn[0] = true;
                    layout.sidebar.flyingSprite = new f(prototype);
                    layout.sidebar.flyingSprite.a(targets[0][2], targets[0][3]);
                    layout.sidebar.flyingSprite.b(targets[0][0], targets[0][1]);
                }
                if (seatOrder[destinations.getInt(j)] == 1) {
                    seatsFour[1] = new BezierPath(targets[0][0], targets[0][1], targets[1][0], targets[1][1], AppConfig.retryLimit);
                    seatAllIn[1] = true;
                    layout.footer.flyingSprite = new f(prototype);
                    layout.footer.flyingSprite.a(targets[1][2], targets[1][3]);
                    layout.footer.flyingSprite.b(targets[0][0], targets[0][1]);

                }
                if (seatOrder[destinations.getInt(j)] == 2) {
                    seatsFour[2] = new BezierPath(targets[0][0], targets[0][1], targets[2][0], targets[2][1], AppConfig.retryLimit);
                    seatAllIn[2] = true;
                    layout.layout.flyingSprite = new f(prototype);
                    layout.layout.flyingSprite.a(targets[2][2], targets[2][3]);
                    layout.layout.flyingSprite.b(targets[0][0], targets[0][1]);
                }
                if (seatOrder[destinations.getInt(j)] == 3) {
                    seatsFour[3] = new BezierPath(targets[0][0], targets[0][1], targets[3][0], targets[3][1], AppConfig.retryLimit);
                    seatAllIn[3] = true;
                    layout.dialog.flyingSprite = new f(prototype);
                    layout.dialog.flyingSprite.a(targets[3][2], targets[3][3]);
                    layout.dialog.flyingSprite.b(targets[0][0], targets[0][1]);
                }
            } else if (seatOrder[seatId] == 1) {
                if (seatOrder[destinations.getInt(j)] == 0) {
                    seatsFour[0] = new BezierPath(targets[1][0], targets[1][1], targets[0][0], targets[0][1], AppConfig.retryLimit);
                    seatAllIn[0] = true;
                    layout.sidebar.flyingSprite = new f(prototype);
                    layout.sidebar.flyingSprite.a(targets[0][2], targets[0][3]);
                    layout.sidebar.flyingSprite.b(targets[1][0], targets[1][0]);
                }
                if (seatOrder[destinations.getInt(j)] == 1) {
                    seatsFour[1] = new BezierPath(targets[1][0], targets[1][1], targets[1][0], targets[1][1], AppConfig.retryLimit);
                    seatAllIn[1] = true;
                    layout.footer.flyingSprite = new f(prototype);
                    layout.footer.flyingSprite.a(targets[1][2], targets[1][3]);
                    layout.footer.flyingSprite.b(targets[1][0], targets[1][1]);
                }
                if (seatOrder[destinations.getInt(j)] == 2) {
                    seatsFour[2] = new BezierPath(targets[1][0], targets[1][1], targets[2][0], targets[2][1], AppConfig.retryLimit);
                    seatAllIn[2] = true;
                    layout.layout.flyingSprite = new f(prototype);
                    layout.layout.flyingSprite.a(targets[1][2], targets[1][3]);
                    layout.layout.flyingSprite.b(targets[2][2], targets[2][3]);
                }
                if (seatOrder[destinations.getInt(j)] == 3) {
                    seatsFour[3] = new BezierPath(targets[1][0], targets[1][1], targets[3][0], targets[3][1], AppConfig.retryLimit);
                    seatAllIn[3] = true;
                    layout.dialog.flyingSprite = new f(prototype);
                    layout.dialog.flyingSprite.a(targets[3][2], targets[3][3]);
                    layout.dialog.flyingSprite.b(targets[3][2], targets[3][3]);
                }
            } else if (seatOrder[seatId] == 2) {
                if (seatOrder[destinations.getInt(j)] == 0) {
                    seatsFour[0] = new BezierPath(targets[2][0], targets[2][1], targets[0][0], targets[0][1], AppConfig.retryLimit);
                    seatAllIn[0] = true;
                    layout.sidebar.flyingSprite = new f(prototype);
                    layout.sidebar.flyingSprite.a(targets[0][2], targets[0][3]);
                    layout.sidebar.flyingSprite.b(targets[2][0], targets[2][1]);
                }
                if (seatOrder[destinations.getInt(j)] == 1) {
                    seatsFour[1] = new BezierPath(targets[2][0], targets[2][1], targets[1][0], targets[1][1], AppConfig.retryLimit);
                    seatAllIn[1] = true;
                    layout.footer.flyingSprite = new f(prototype);
                    layout.footer.flyingSprite.a(targets[1][2], targets[1][3]);
                    layout.footer.flyingSprite.b(targets[2][0], targets[2][1]);
                }
                if (seatOrder[destinations.getInt(j)] == 2) {
                    seatsFour[2] = new BezierPath(targets[2][0], targets[2][1], targets[2][0], targets[2][1], AppConfig.retryLimit);
                    seatAllIn[2] = true;
                    layout.layout.flyingSprite = new f(prototype);
                    layout.layout.flyingSprite.a(targets[2][2], targets[2][3]);
                    layout.layout.flyingSprite.b(targets[2][0], targets[2][1]);
                }
                if (seatOrder[destinations.getInt(j)] == 3) {
                    seatsFour[3] = new BezierPath(targets[2][0], targets[2][1], targets[3][0], targets[3][1], AppConfig.retryLimit);
                    seatAllIn[3] = true;
                    layout.dialog.flyingSprite = new f(prototype);
                    layout.dialog.flyingSprite.a(targets[3][2], targets[3][3]);
                    layout.dialog.flyingSprite.b(targets[2][0], targets[2][1]);
                }
            } else if (seatOrder[seatId] == 3) {
                if (seatOrder[destinations.getInt(j)] == 0) {
                    seatsFour[0] = new BezierPath(targets[3][0], targets[3][1], targets[0][0], targets[0][1], AppConfig.retryLimit);
                    seatAllIn[0] = true;
                    layout.sidebar.flyingSprite = new f(prototype);
                    layout.sidebar.flyingSprite.a(targets[0][2], targets[0][3]);
                    layout.sidebar.flyingSprite.b(targets[3][0], targets[3][1]);
                }
                if (seatOrder[destinations.getInt(j)] == 1) {
                    seatsFour[1] = new BezierPath(targets[3][0], targets[3][1], targets[1][0], targets[1][1], AppConfig.retryLimit);
                    seatAllIn[1] = true;
                    layout.footer.flyingSprite = new f(prototype);
                    layout.footer.flyingSprite.a(targets[1][2], targets[1][3]);
                    layout.footer.flyingSprite.b(targets[3][0], targets[3][1]);
                }
                if (seatOrder[destinations.getInt(j)] == 2) {
                    seatsFour[2] = new BezierPath(targets[3][0], targets[3][1], targets[2][0], targets[2][1], AppConfig.retryLimit);
                    seatAllIn[2] = true;
                    layout.layout.flyingSprite = new f(prototype);
                    layout.layout.flyingSprite.a(targets[2][2], targets[2][3]);
                    layout.layout.flyingSprite.b(targets[3][0], targets[3][1]);
                }
                if (seatOrder[destinations.getInt(j)] == 3) {
                    seatsFour[3] = new BezierPath(targets[3][0], targets[3][1], targets[3][0], targets[3][1], AppConfig.retryLimit);
                    seatAllIn[3] = true;
                    layout.dialog.flyingSprite = new f(prototype);
                    layout.dialog.flyingSprite.a(targets[3][2], targets[3][3]);
                    layout.dialog.flyingSprite.b(targets[3][0], targets[3][1]);
                }
            }

        }

    }

    /**
     * Each call draws one point of slot 0's path and advances seatBets[0]. It needs seatsFour[0]
     * set and seatBets[0] below pointCount. With pointCount 30, the 30th call draws the last
     * point; then the index returns to 0, seatAllIn[0] is cleared and the panel is notified.
     */
    void stepFirstTrack() {
        layout.sidebar.flyingSprite.b(seatsFour[0].xs[seatBets[0]], seatsFour[0].ys[seatBets[0]]);
        drawSafely(layout.sidebar.flyingSprite, batch);
        seatBets[0]++;

        if (seatBets[0] >= seatsFour[0].pointCount) {
            seatBets[0] = 0;
            seatAllIn[0] = false;
            layout.sidebar.onFlightFinished();
        }
    }

    /**
     * Same stepping as stepFirstTrack, for slot 1 and the footer panel.
     */
    void stepSecondTrack() {
        layout.footer.flyingSprite.b(seatsFour[1].xs[seatBets[1]], seatsFour[1].ys[seatBets[1]]);
        drawSafely(layout.footer.flyingSprite, batch);
        seatBets[1]++;

        if (seatBets[1] >= seatsFour[1].pointCount) {
            seatBets[1] = 0;
            seatAllIn[1] = false;
            layout.footer.onFlightFinished();
        }
    }

    /**
     * Same stepping as stepFirstTrack, for slot 2 and the layout panel.
     */
    void stepThirdTrack() {
        layout.layout.flyingSprite.b(seatsFour[2].xs[seatBets[2]], seatsFour[2].ys[seatBets[2]]);
        drawSafely(layout.layout.flyingSprite, batch);
        seatBets[2]++;

        if (seatBets[2] >= seatsFour[2].pointCount) {
            seatBets[2] = 0;
            seatAllIn[2] = false;
            layout.layout.onFlightFinished();
        }
    }

    /**
     * Same stepping as stepFirstTrack, for slot 3 and the dialog panel.
     */
    void stepFourthTrack() {
        layout.dialog.flyingSprite.b(seatsFour[3].xs[seatBets[3]], seatsFour[3].ys[seatBets[3]]);
        drawSafely(layout.dialog.flyingSprite, batch);
        seatBets[3]++;

        if (seatBets[3] >= seatsFour[3].pointCount) {
            seatBets[3] = 0;
            seatAllIn[3] = false;
            layout.dialog.onFlightFinished();
        }
    }

    private FloatPoint measureText(com.badlogic.gdx.graphics.g2d.b_2 fontInstance, String message) {
        renderQueue.a(fontInstance, message);
        // A new FloatPoint is returned, holding renderQueue.b and renderQueue.c as they are right
        // after a(fontInstance, message).
        return new FloatPoint(renderQueue.b, renderQueue.c);
    }

    @Override
    public boolean a(int i) {
        return false;
    }

    @Override
    public boolean b(int i) {
        return false;
    }

    @Override
    public boolean c(int i) {
        return false;
    }

    @Override
    public boolean a(char character) {
        return false;
    }

    @Override
    public boolean b(int i, int i2) {
        return false;
    }

    @Override
    public void a(int i, int i2) {

    }
}
