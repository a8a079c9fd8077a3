package com.ralvolin.table;
import android.os.Handler;
import com.app.gift.BezierPath;
import com.app.gift.HomeScreen;
import com.badlogic.gdx.h;
import utils.AppConfig;
import utils.DebugLog;

public class BattleScreen implements com.badlogic.gdx.b_2, h {

    public Handler handler;

    public int currentSeat;
    public HomeScreen layout;
    public int[] seatOrder;

    public int count0;
    public int count1;
    public int count2;
    public int bonusPoints;
    public int bet0;
    public int bet1;
    public int bet2;
    public int bet3;
    public int selectedIndex = -1;
    Long balance2;

    public boolean[] active;
    public boolean[] betPlaced;
    public boolean[] actionDone;
    public boolean[] amountShown;
    boolean[] actionFlags;
    boolean assetLoaded;
    boolean capRequested;

    BezierPath[] roundAnims;
    BezierPath[] countAnims;

    AppConfig settings;

    int animState;
    int pointsDelta;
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


}
