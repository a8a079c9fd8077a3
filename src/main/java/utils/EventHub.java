package utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Gift;
import app.model.GiftCategory;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.transports.WebSocket;

/**
 * The one connection to the game server. Requests go out as "req" events; each "res" reply is
 * decrypted and posted to the handler of the screen in front, with the code it switches on.
 */
public class EventHub {

	public static Socket socket;
	static Handler handler;
	public static Context appContext;
	public static Activity activity;
	/** Counts heartbeats since the user's last action. */
	public static int heartbeatCount;
	public static boolean isPlaying;
	public static ArrayList<Gift> giftList = new ArrayList<Gift>();

	/** The message code of each reply, by its action code. */
	static final HashMap<String, Integer> replyCodes = new HashMap<String, Integer>();
	static {
		replyCodes.put(ActionCodes.sitPlayer, 1001);
		replyCodes.put(ActionCodes.getPlayerTableList, 1005);
		replyCodes.put(ActionCodes.tableTurn, 1012);
		replyCodes.put(ActionCodes.ROLL_FOR_BANKER, 8001);
		replyCodes.put(ActionCodes.newRound, 8002);
		replyCodes.put(ActionCodes.PLACE_BET, 8003);
		replyCodes.put(ActionCodes.CANCEL_BET, 8003);
		replyCodes.put(ActionCodes.ROLL_DICE, 8005);
		replyCodes.put(ActionCodes.matchResult, 1020);
		replyCodes.put(ActionCodes.roundWinner, 8006);
		replyCodes.put(ActionCodes.roundOver, 1013);
		replyCodes.put(ActionCodes.playerJoined, 1007);
		replyCodes.put(ActionCodes.chipsAtRisk, 1010);
		replyCodes.put(ActionCodes.leaveWarning, 502);
		replyCodes.put(ActionCodes.TABLE_REQUEST, 1035);
		replyCodes.put(ActionCodes.goToTable, 1095);
		replyCodes.put(ActionCodes.JOIN_TABLE, 1053);
		replyCodes.put(ActionCodes.moveSeatPlayer, 1004);
		replyCodes.put(ActionCodes.referral, 1094);
		replyCodes.put(ActionCodes.acceptAction, 1025);
		replyCodes.put(ActionCodes.playerAction, 1031);
		replyCodes.put(ActionCodes.userAvatar, 1030);
		replyCodes.put(ActionCodes.newRoundData, 1054);
		replyCodes.put(ActionCodes.GET_GIFTS, 1032);
		replyCodes.put(ActionCodes.chipSync, 1065);
		replyCodes.put(ActionCodes.chipPurchase, 1020);
		replyCodes.put(ActionCodes.chipsOnSeat, 2514);
		replyCodes.put(ActionCodes.dealerSeat, 8014);
		replyCodes.put(ActionCodes.buyAndSellDice, 8015);
		replyCodes.put(ActionCodes.userProfileInfo, 8017);
		replyCodes.put(ActionCodes.dicePaymentStatus, 8050);
		replyCodes.put(ActionCodes.countdownTimer, 8051);
		replyCodes.put(ActionCodes.chatBox, 1063);
		replyCodes.put(ActionCodes.hallRequest, 1063);
		replyCodes.put(ActionCodes.leaderboardTable, 2513);
		replyCodes.put(ActionCodes.userTable, 2515);
		replyCodes.put(ActionCodes.heartbeatPing, 2517);
		replyCodes.put(ActionCodes.tableFriendAdjust, 2518);
		replyCodes.put(ActionCodes.joinTournament, 2519);
		replyCodes.put(ActionCodes.winnerAction, 2520);
		replyCodes.put(ActionCodes.unjoinTournament, 2522);
		replyCodes.put(ActionCodes.leaveTournament, 2523);
		replyCodes.put(ActionCodes.leftAction, 2524);
		replyCodes.put(ActionCodes.tournamentTotal, 2521);
		replyCodes.put(ActionCodes.getTableInfo, 1006);
		replyCodes.put(ActionCodes.fetchTableAnnounce, 1006);
		replyCodes.put(ActionCodes.leaveTable, 1009);
		replyCodes.put(ActionCodes.leaderboardAction, 1037);
		replyCodes.put(ActionCodes.getFriendInTable, 1051);
		replyCodes.put(ActionCodes.matchJoinRequest, 1047);
		replyCodes.put(ActionCodes.friendMessage, 1072);
		replyCodes.put(ActionCodes.GET_THEMES, 1005);
		replyCodes.put(ActionCodes.SET_THEME, 1061);
		replyCodes.put(ActionCodes.sendGameTable, 1044);
		replyCodes.put(ActionCodes.CHAT, 1048);
	}

	/** Actions whose reply data screens read back later from AppConfig.tracker. */
	static final List<String> cachedActions = Arrays.asList(ActionCodes.chipSync, ActionCodes.GET_GIFTS, ActionCodes.GET_THEMES);

	public static void connect(String url) throws Exception {
		if (socket != null) {
			socket.close();
		}
		IO.Options options = new IO.Options();
		options.forceNew = true;
		// A WebSocket from the start: a message sent while a polling transport upgrades can be lost.
		options.transports = new String[] { WebSocket.NAME };
		socket = IO.socket(url, options);
		socket.on(ActionCodes.responseField, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				receive(args[0].toString());
			}
		});
		socket.on(Socket.EVENT_RECONNECT, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				// The server knows a new transport only by its login: log in again as Login does.
				EmitManager.send(new JSONObject(), ActionCodes.sitPlayer);
			}
		});
		socket.connect();
	}

	public static void sendEvent(String text) {
		socket.emit(ActionCodes.requestField, text);
	}

	public static void setHandler(Handler h) {
		handler = h;
	}

	static void receive(String text) {
		try {
			AppConfig config = AppConfig.getInstance();
			String reply = config.decrypt(text);
			JSONObject json = new JSONObject(reply);
			String action = json.getString(ActionCodes.requestKey);
			if (action.equals(ActionCodes.logout)) {
				// Reported when this player logs in on another device.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new LoginConflictDialog(activity);
					}
				});
				return;
			}
			if (cachedActions.contains(action) && json.has(JsonKeys.DATA) && config.tracker != null) {
				config.tracker.addEvent(action, json.get(JsonKeys.DATA).toString());
			}
			keepState(action, json);
			final Integer what = replyCodes.get(action);
			final String message = reply;
			// Handed over on the main thread to the handler of the screen in front by then, so a reply
			// that comes while its screen is still being created reaches it once it has resumed.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (what != null && handler != null) {
						// The leave warning (502) goes as the reply itself, the others as its text.
						handler.sendMessage(handler.obtainMessage(what, what == 502 ? json : message));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps in AppConfig what screens read there instead of in the reply: the store data, the magic
	 * box, the chips after a collect, a purchase, a gift or a gift taken, the dice sets owned and the
	 * dice chosen, the tournament level after the login; and the coins in the preferences wherever
	 * they come.
	 */
	static void keepState(String action, JSONObject json) throws Exception {
		AppConfig config = AppConfig.getInstance();
		JSONObject data = json.optJSONObject(JsonKeys.DATA);
		if (action.equals(ActionCodes.chipSync)) {
			AppConfig.adLoader.setStoreData(json);
		}
		if (action.equals(ActionCodes.GET_GIFTS)) {
			loadGiftList(json.getJSONArray(JsonKeys.DATA));
		}
		if (action.equals(ActionCodes.getPlayerTableList)) {
			AppConfig.adLoader.tableList = json.getJSONArray(JsonKeys.DATA);
		}
		if (action.equals(ActionCodes.roundOver)) {
			config.nextRoundTimer = data.getInt(JsonKeys.TIMER);
		}
		if (action.equals(ActionCodes.countdownTimer)) {
			AppConfig.magicBoxAmount = data.getLong(JsonKeys.AMOUNT);
			AppConfig.magicBoxLimit = data.getLong(JsonKeys.limit);
		}
		if (data != null && data.has(JsonKeys.CHIPS) && (action.equals(ActionCodes.chatBox)
				|| action.equals(ActionCodes.chipPurchase) || action.equals(ActionCodes.buyAndSellDice)
				|| action.equals(ActionCodes.matchResult) || action.equals("SCAG") || action.equals(ActionCodes.hallRequest))) {
			AppConfig.chips = data.getLong(JsonKeys.CHIPS);
		}
		// The dice sets owned, from the dice store's data or the login (the store screen shows them before its data comes).
		JSONArray diceSets = action.equals(ActionCodes.dealerSeat) && json.optBoolean(JsonKeys.SUCCESS) ? json.getJSONArray(JsonKeys.DATA)
				: action.equals(ActionCodes.sitPlayer) ? data.optJSONArray("diceSets") : null;
		if (diceSets != null) {
			config.firstDiceSetOwned = diceSets.getJSONObject(0).getInt("owned");
			config.secondDiceSetOwned = diceSets.getJSONObject(1).getInt("owned");
		}
		if (action.equals(ActionCodes.buyAndSellDice) && json.optBoolean(JsonKeys.SUCCESS)) {
			config.firstDiceSetOwned = 1;
		}
		if (action.equals(ActionCodes.userProfileInfo)) {
			config.selectedDice = data.getInt(JsonKeys.DICE_FACE);
		}
		if (action.equals(ActionCodes.sitPlayer) && data.has("flags")) {
			// The tournament level the server holds, as the unlock reply gives it (UnlockTournament).
			AppConfig.level = data.getJSONObject("flags").optInt("_tl");
		}
		if (data != null && data.has("coins")) {
			PreferenceManager.setCoins(data.getString("coins"));
		}
	}

	/** The gift catalogue: its categories, and all its gifts in giftList and the store's gifts. */
	public static void loadGiftList(JSONArray categories) throws JSONException {
		ArrayList<GiftCategory> list = new ArrayList<GiftCategory>();
		giftList = new ArrayList<Gift>();
		for (int i = 0; i < categories.length(); i++) {
			GiftCategory category = new GiftCategory(categories.getJSONObject(i));
			list.add(category);
			giftList.addAll(category.getGifts());
		}
		AppConfig.adLoader.setCategories(list);
		AppConfig.adLoader.setGifts(giftList);
	}
}
