/*
 * Handles login and the /config HTTP path. Login finds the player by user id, then by device id,
 * or else creates one with START_CHIPS and id 1001 plus the user count. If the device differs from
 * the player's last device, the player's other sessions get a logout. The reply adds tournament
 * flags and dice sets.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import utils.ActionCodes;
import utils.JsonKeys;

/** The stand-in's config (HTTP) and login (SP) for this device's player, with its chips, coins and tournament unlock. */
public class LoginDesk {

	public static final long START_CHIPS = 50000;

	static void register(final GameServer server) {
		server.on(ActionCodes.sitPlayer, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				String deviceId = data.optString(JsonKeys.deviceId);
				User user = server.users.get(data.optString(JsonKeys.userId));
				if (user == null) {
					for (User known : server.users.values()) {
						if (known.deviceId.equals(deviceId)) {
							user = known;
						}
					}
				}
				if (user == null) {
					String id = "" + (1001 + server.users.size());
					user = new User(id, deviceId, "Player " + id, START_CHIPS);
					server.users.put(id, user);
				}
				// The same player on another device is told and loses its session.
				for (GameServer.Session other : server.sessions.values()) {
					if (other != session && other.user == user && !deviceId.equals(user.deviceId)) {
						server.send(other.client, GameServer.envelope(ActionCodes.logout, new JSONObject(), true, ""));
						other.user = null;
					}
				}
				user.deviceId = deviceId;
				session.user = user;
				server.reply(session, ActionCodes.sitPlayer, profile(user).put("flags", TournamentDesk.of(server).flags(user))
						.put("diceSets", StoreDesk.diceSets(user)));
			}
		});
	}

	static JSONObject profile(User user) throws Exception {
		JSONObject data = new JSONObject();
		data.put(JsonKeys.ID, user.id);
		data.put(JsonKeys.MESSAGE, "Welcome " + user.name);
		data.put(JsonKeys.USER_NAME, user.name);
		data.put(JsonKeys.EMAIL, user.email);
		data.put(JsonKeys.PHONE, user.phone);
		data.put(JsonKeys.COUNTRY, user.country);
		data.put(JsonKeys.TOKEN, user.token);
		data.put(JsonKeys.LAST_SEEN, "" + user.chips);
		data.put("coins", user.coins);
		data.put("rfc", "ref");
		return data;
	}

	static void registerHttp(final GameServer server) {
		server.http("/config", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				try {
					JSONObject data = new JSONObject();
					data.put(JsonKeys.IS_ONLINE, server.online);
					data.put(JsonKeys.POLL_INTERVAL, 30);
					data.put(JsonKeys.SHARE_TEXT, "Come and roll the dice with me");
					data.put(JsonKeys.SHARE_URL, "http://127.0.0.1:" + server.httpPort + "/share");
					data.put(JsonKeys.SERVER_URL, server.socketUrl());
					data.put(JsonKeys.MAX_SIZE, "1048576");
					data.put(JsonKeys.FEATURE_ENABLED, true);
					data.put(JsonKeys.CARRIER, "none");
					data.put(JsonKeys.SCREEN_WIDTH, 1280);
					data.put(JsonKeys.SECONDARY_POLL_INTERVAL, 60);
					data.put(JsonKeys.MAX_RETRIES, StoreDesk.SECONDS_PER_CHIP);
					data.put(JsonKeys.CONTENT_URL, server.contentUrl());
					data.put(JsonKeys.LOCALE, "en");
					data.put("BCIL", 10);
					GameServer.respond(exchange, GameServer.encrypt(new JSONObject().put(JsonKeys.DATA, data).toString()));
				} catch (Exception e) {
					throw new java.io.IOException(e);
				}
			}
		});
	}
}
