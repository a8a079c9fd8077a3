package com.ralvolin.table;

import android.os.Handler;
import com.badlogic.gdx.b_2;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.h;
import com.app.gift.BezierPath;
import com.ralvolin.ui.TablePanels;
import utils.AppConfig;
import utils.TableAssets;

/**
 * Holds the table's animation state as plain counters and flags. Each play and draw method
 * advances its own counter by one step per call and resets it when its path runs out, so the pace
 * depends on how often those methods are called.
 */
public class BattleScreen implements b_2, h {
    public Handler handler;
    int pendingSeat;
    int activeCount;
    public int currentSeat;
    public BezierPath chipAnim;
    public BezierPath chipAnim1;
    public BezierPath chipAnim2;
    public BezierPath messageAnim;
    int dealStep;
    int bettingRound;
    int maxBet;
    int betSeat;
    public g batch;
    public TableAssets assets;
    public TablePanels panels;
    public int[] seatOrder;
    public int count0;
    public int count1;
    public int count2;
    public int bonusPoints;
    public int bet0;
    public int bet1;
    public int bet2;
    public int bet3;
    public int currentIndex;
    public int selectedIndex = -1;
    /**
     * These Long fields are boxed, so they start as null rather than 0 until assigned.
     */
    Long startTime;
    Long pauseTime;
    Long resumeTime;
    Long endTime;
    public boolean[] activeFlags;
    public boolean[] seatPaid;
    public boolean[] betPlaced;
    public boolean[] betShown;
    public boolean[] depositFlags;
    public boolean[] awardChipFlags;
    public boolean[] actionDone;
    public boolean isTurn;
    public boolean showBoard;
    public boolean[] undoSeatFlags;
    public boolean[] seatSkipped;
    public boolean[] amountFlash;
    public boolean[] badgeShown;
    public boolean[] arrowShown;
    boolean[] actionFlags;
    boolean hasMoved;
    public String statusText;
    public int[] chipCounts;
    boolean isProcessing;
    BezierPath[] roundAnims;
    BezierPath[] countAnims;
    BezierPath[] indicators;
    int[] roundFrames;
    public int colorIndex;
    public String nameSummary;
    AppConfig settings;
    int animState;
    int pointsDelta;
    boolean bonusPending;
    boolean animShown1;
    boolean animQueued;
    boolean idle;
    boolean animatingChips;
    boolean finishAvailable;
    boolean messageActive;
    boolean leftWinner;
    boolean midWinner;
    boolean rightWinner;
    int blinkTimer;
    int countFrame;
    int fourthResultFrame;
    int thirdResultFrame;
    int pendingBets;
    int firstResultFrame;
    int messageFrame;
    int leftFrameCount;
    int pendingWins;
    int leftSprite;
    int leftSpriteTick;
    int pendingCards;
    int pendingSeats;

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
}
