package com.ralvolin.table;
import android.os.Handler;
import android.os.SystemClock;

import com.badlogic.gdx.e_2;
import com.badlogic.gdx.graphics.g2d.d_2;
import com.badlogic.gdx.graphics.g2d.f;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.glutils.p;
import com.badlogic.gdx.graphics.k;
import com.badlogic.gdx.h;
import com.app.gift.BezierPath;
import com.app.gift.HomeScreen;

import org.json.JSONArray;
import org.json.JSONException;
import utils.AppConfig;
import utils.FloatPoint;
import utils.JsonKeys;

public class BattleScreen implements com.badlogic.gdx.b_2, h {
    public g batch;
    d_2 renderQueue;

    public HomeScreen layout;
    AppConfig settings;

    boolean finished;
    int activeCount;

    String actionState = "";

    public int selectedIndex = -1;
    float[] arcRadius;
    float[] arcX;
    float[] arcY;
    p renderer;
    public k camera;

    /**
     * activeFlags, arcX, arcY and arcRadius share slot indices, so the arc arrays must be at least
     * as long as activeFlags.
     */
    public boolean[] activeFlags;

    float dealOffsetX;

    float angle;

    /**
     * These arrays are indexed by slot 0-3. seatsFour holds each slot's path, seatBets its current
     * step and seatAllIn whether its flight is running.
     */
    BezierPath[] seatsFour;
    public int[] seatOrder;
    int[] seatBets;
    boolean[] seatAllIn;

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

    long lastTickMillis;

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

    public int count2;
    public Handler handler;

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
