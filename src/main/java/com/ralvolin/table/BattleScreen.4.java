package com.ralvolin.table;
import android.os.Handler;
import android.os.Message;

import com.badlogic.gdx.e_2;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.h;
import com.app.gift.BezierPath;
import com.app.gift.HomeScreen;
import com.daltalin.ralvolin.PlayScreen;

import org.json.JSONArray;
import org.json.JSONObject;
import utils.JsonKeys;
import utils.Settings;
import utils.TableAssets;

    /**
     * Table state for a four-seat game, driven by JSON server messages. Per-seat arrays and the
     * bet0..bet3 / betText0..betText3 fields are indexed by seat position 0-3, never by user id.
     * Every user id from a message goes through seatOrder first.
     */
    public class BattleScreen implements com.badlogic.gdx.b_2, h {

        public Handler handler;
        int pendingSeat;
        int active1;
        public int currentSeat;
        String lastAction2;
        String lastAction;
        public BezierPath chipAnim;
        public BezierPath chipAnim0;
        public BezierPath chipAnim1;
        public BezierPath chipAnim2;
        int dealStep;
        int bettingRound;
        int maxBet;
        int betPhase;
        int betSeat;
        public g batch;
        String lastAction3;
        String lastAction1;
        public TableAssets assets;
        public HomeScreen layout;
        /**
         * Indexed directly by the user id from a message. An id outside the array throws, which
         * the parse methods catch, dropping the rest of that message.
         */
        public int[] seatOrder;
        public int roundCount;
        public int bet0;
        public int bet1;
        public int bet2;
        public int bet3;
        public int selectedIndex = -1;
        public boolean[] active;
        public boolean[] betPlaced;
        public boolean[] actionDone;
        public boolean active2;
        public boolean[] betShown;
        public boolean[] depositFlags;
        public boolean[] badgeShown;
        public boolean[] amountShown;
        public boolean[] iconOne;
        public boolean[] iconTwo;
        public boolean[] settledFlags;
        public boolean[] arrowShown;
        public String betText1;
        public String betText2;
        public String betText0;
        public String betText3;
        String[] labels;
        String[] playerIds;
        public int[] chipCounts;
        public String dealerName;
        boolean capRequested;
        boolean resultShown;
        BezierPath[] indicators;
        public int colorIndex;
        Settings settings;
        boolean initialized;
        int chipCount;
        boolean animShown1;
        boolean animShown2;
        boolean animShown3;
        boolean animShown7;
        boolean animShown4;
        boolean animShown5;
        boolean animShown6;
        boolean animShown8;
        boolean animQueued;
        boolean depositPhase;
        boolean ready;
        boolean idle;
        boolean animatingChips;
        boolean animatingCards;
        boolean isCancelled;
        boolean animShown9;
        /**
         * Start point of every seat's chip and effect path, indexed by seat.
         */
        float[] arcX;
        float[] arcY;
        int animatingSprite;
        int cardSlot;
        int pendingCards;
        int animCounter;
        public PlayScreen playScreen;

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

        }
