package utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.Gift;
import app.model.GiftCategory;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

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
	}

	/** Actions whose reply data screens read back later from AppConfig.tracker. */
	static final List<String> cachedActions = Arrays.asList(ActionCodes.chipSync);

	public static void connect(String url) throws Exception {
		if (socket != null) {
			socket.close();
		}
		IO.Options options = new IO.Options();
		options.forceNew = true;
		socket = IO.socket(url, options);
		socket.on(ActionCodes.responseField, new Emitter.Listener() {
			@Override
			public void call(Object... args) {
				receive(args[0].toString());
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
			DebugLog.log(">>>>>>>>> Received: " + reply);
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
			Integer what = replyCodes.get(action);
			if (what != null && handler != null) {
				Message msg = handler.obtainMessage(what, reply);
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The gift catalogue: its categories, and all its gifts in giftList and the store's gifts. */
	public static void loadGiftList(JSONArray categories) throws Exception {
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
