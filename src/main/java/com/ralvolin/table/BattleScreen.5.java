package com.ralvolin.table;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.app.gift.BezierPath;
import com.app.gift.HomeScreen;
import com.badlogic.gdx.b_2;
import com.badlogic.gdx.e_2;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.k;
import com.badlogic.gdx.h;
import com.daltalin.ralvolin.PlayScreen;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppConfig;
import utils.Callback;
import utils.DebugLog;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.PreferenceManager;
import utils.TableAssets;

public class BattleScreen implements b_2,h{

	public g batch;
	String pendingJson;
	public int currentSeat;
	public boolean[] active;
	public boolean[] betShown;
	public TableAssets assets;
	int levelId;
	public boolean[] betPlaced;
	boolean animShown7;
	boolean animShown1;
	boolean animShown2;
	boolean animShown3;
	boolean animShown4;
	boolean animShown5;
	public k camera;
	boolean finished;

	public HomeScreen layout;
	public boolean paused;
	boolean isGlowing;
	boolean isSeatMoving;
	public Handler handler;
	public BezierPath chipAnim0;
	boolean depositPhase;
	/**
	 * Indexed by server seat; the value is the screen slot used by every per-slot array and bet
	 * field.
	 */
	public int[] seatOrder;
	public int currentIndex;
	String actionState="";
	int roundNumber;
	boolean isShaking;
	boolean animShown6;
	public int selectedIndex=-1;
	boolean isFlipping;

	public int colorIndex;
	int dealerIndex;
	boolean messageActive;
	boolean animShown8;
	boolean animShown9;
	public String betText2;
	public String betText3;
	public String betText0;
	public String betText1;
	public boolean iconOne[];
	public boolean iconTwo[];
	public boolean depositFlags[];
	public boolean active2;
	long startTime;
	boolean idle;
	public boolean []arrowShown;
	public boolean seatSkipped[];
	boolean turnFlags[];
	boolean isAutoPlay;
	public boolean []activeFlags;
	public boolean betSent;
	public boolean []activeFlags2;
	public boolean []readyFlags;
	boolean gameStarted;
	boolean ready;
	boolean initialized;
	int cardSlot;
	int betSeat;
	public boolean[] seatPaid;
	boolean animatingCards;
	int betPhase;
	public boolean []amountShown;
	public String currentBetLabel;

	boolean capRequested;
    public boolean []badgeShown;
    public boolean []actionDone;
	/**
	 * bet0 to bet3 hold the bet shown in screen slots 0 to 3, not server seats.
	 */
	public int bet1;
	public int bet2;
	public int bet3;
	public int bet0;

	boolean animatingChips;
	String []playerIds;
	String [] labels;

	Long balance0;
	Long balance1;
	Long balance2;
	Long balance3;
	boolean    seatOneBusy;
	int blinkTimer;
	AppConfig	settings;
	float angle;
	public int timerId;
	int animCounter;
	boolean animatingTimer;
	boolean []seatAllIn;
	public boolean []seatReady;
	long lastTickTime;
	boolean autoPlay;
	boolean particlesShown;
	boolean isBlinking;

	float []arcX,arcY;
	public final int SEAT_3;
    public final int seatCount;
	Activity activity;
	Callback loadingHelper;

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

}
