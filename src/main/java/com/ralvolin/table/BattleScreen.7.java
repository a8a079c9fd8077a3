package com.ralvolin.table;

import android.os.Handler;
import android.os.Message;

import com.badlogic.gdx.e_2;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.h;
import com.app.gift.BezierPath;
import com.app.gift.HomeScreen;
import com.daltalin.ralvolin.PlayScreen;
import com.daltalin.ralvolin.TableTimer;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import utils.AppConfig;
import utils.JsonKeys;
import utils.TableAssets;

/**
 * Per-frame drawing for the table. Most animations here move a counter forward by one on each
 * call, so their speed depends on the frame rate. Only scheduleFlagReset works in wall-clock time.
 */
public class BattleScreen implements com.badlogic.gdx.b_2, h {

    public Handler handler;
    String lastAction2;
    public BezierPath chipAnim;
    public BezierPath chipAnim0;
    /**
     * Index into chipAnim, shared by every path animation in this file. Whoever starts one of them
     * must first set it back to 0; animateDeposit does this itself when it finishes.
     */
    int dealStep;
    int betPhase;
    int betSeat;
    public g batch;
    String lastAction3;
    public TableAssets assets;
    public HomeScreen layout;
    public int[] seatValues;
    public int bet1;
    public int bet2;
    public int bet3;
    public int selectedIndex = -1;
    public final int maxSeats;
    Long balance0;
    Long balance1;
    Long balance2;
    public boolean[] active;
    public boolean[] betPlaced;
    public boolean[] iconsHidden;
    public boolean[] activeFlags2;
    public boolean[] actionDone;
    public boolean[] badgeShown;
    public boolean[] depositFlags;
    public boolean[] messageFlags;
    public boolean[] amountShown;
    public boolean[] seatMsgVisible;
    public boolean[] seatMsgVisible1;
    public boolean[] seatMsgVisible2;
    public boolean[] seatMsgVisible0;
    boolean[] readyFlags;
    boolean hasMoved;
    public boolean messageEnabled;
    public String betText0;
    public String betText2;
    public String betText1;
    public String betText3;
    public String lastDealerText;
    String[] labels;
    String[] playerIds;
    public int[] chipCounts;
    public String dealerName;
    boolean isAutoPlay;
    public int rollCount;
    public int colorIndex;
    AppConfig settings;
    int roundNumber;
    boolean initialized;
    int chipCount;
    boolean animShown1;
    boolean animShown2;
    boolean animShown3;
    boolean animShown4;
    boolean animShown5;
    boolean animShown6;
    boolean animShown7;
    boolean animShown8;
    boolean animQueued;
    boolean depositPhase;
    boolean ready;
    boolean animatingCards;
    boolean animShown9;
    boolean finishAvailable;
    boolean autoPlay;
    boolean isSeatMoving;
    boolean isGlowing;
    boolean leftWinner;
    boolean midWinner;
    int cardSlot;
    int cardSubSlot;
    int animCounter;
    boolean pulseUp;
    float pulseScale;
    int depositFrame;
    public PlayScreen playScreen;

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
}
