package com.ralvolin.table;
import android.os.Handler;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.k;
import com.badlogic.gdx.h;

import com.app.gift.BezierPath;
import com.app.gift.HomeScreen;
import com.daltalin.ralvolin.TableTimer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import utils.AppConfig;
import utils.DebugLog;
import utils.JsonKeys;
import utils.TableAssets;

public class BattleScreen implements com.badlogic.gdx.b_2, h {
    public k camera;
    AppConfig settings;
    public g batch;
    
    public int[] seatOrder;
    public int currentIndex;
    public int currentSeat;
    public boolean[] betPlaced, actionDone, activeFlags2;
    public final int seatCount;
    public final int maxPlayers;
    public int roundPhase, totalCount;

    String actionState = "";
    public int selectedIndex = -1;
    boolean finishAvailable;
    boolean isShaking, isGlowing, isSeatMoving, isFlipping;
    public TableAssets assets;
    float angle;
    int animState;
    public Handler handler;
    Long balance0, balance1, balance2, balance3;

    public HomeScreen layout;

    public BezierPath cardView;
    BezierPath[] chipPaths;
    int[] drawIndex;
    boolean autoPlay;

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
}
