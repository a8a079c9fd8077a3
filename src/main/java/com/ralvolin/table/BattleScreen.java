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
    int animFrame = 0, animTicks = 0, animState = 5;
    int pointsDelta = 0;
    int roundNumber = 0;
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

}
