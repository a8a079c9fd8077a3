package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.ActionCodes;
import utils.JsonKeys;

/**
 * The stand-in's social side: profiles (MP), buddies and their requests (RF, AB, RB), avatars (AA,
 * PA, UA) with pictures uploaded over HTTP, the gift catalogue (GGL), gifts of chips to a buddy
 * (SCAG) and the inbox of buddy requests, gifts and table invites with their answers (NRD, HALLR).
 */
public class SocialDesk {

	/** The avatar catalogue: id, title, price; the first two are every player's own. */
	static final String[][] AVATARS = { { "a1", "Red", "0" }, { "a2", "Blue", "0" }, { "a3", "Gold", "500" },
			{ "a4", "Green", "2000" }, { "a5", "Silver", "10000" }, { "a6", "Black", "100000" } };

	/** The gift catalogue: category, then gift id, name and price. */
	static final String[][] GIFTS = { { "Drinks", "beer", "Beer", "100" }, { "Drinks", "wine", "Wine", "250" },
			{ "Drinks", "champagne", "Champagne", "1000" }, { "Flowers", "rose", "Rose", "50" }, { "Flowers", "bouquet", "Bouquet", "500" } };

	static int rows;

	static void register(final GameServer server) {
		// A player's profile, asked by id.
		server.on(ActionCodes.moveSeatPlayer, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				User user = server.users.get(data.optString(JsonKeys.PROFILE_USER_ID, data.optString(JsonKeys.value)));
				if (user == null) {
					server.reply(session, ActionCodes.moveSeatPlayer, new JSONObject(), false, "No such player");
					return;
				}
				JSONObject stats = new JSONObject();
				stats.put(JsonKeys.LEVEL, user.level);
				stats.put(JsonKeys.PLAYED, user.played);
				stats.put(JsonKeys.WON, user.won);
				stats.put(JsonKeys.FRIENDS_COUNT, user.friends.size());
				JSONObject profile = new JSONObject();
				profile.put(JsonKeys.FRIEND_ID, user.id);
				profile.put(JsonKeys.FRIEND_NAME, user.name);
				profile.put(JsonKeys.DICE_FACE, user.diceFace);
				profile.put(JsonKeys.CHIPS, user.chips);
				profile.put(JsonKeys.STATS, stats);
				profile.put(JsonKeys.PICTURE, user.picture);
				server.reply(session, ActionCodes.moveSeatPlayer, profile);
			}
		});

		// The buddy list, or with "un" and type "global" the other players whose name holds it.
		server.on(ActionCodes.referral, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				String search = data.optString("un").toLowerCase();
				boolean global = data.optString("type").equals(JsonKeys.global);
				JSONArray list = new JSONArray();
				for (User user : server.users.values()) {
					boolean listed = global ? user != session.user && user.name.toLowerCase().contains(search)
							: session.user.friends.contains(user.id);
					if (listed) {
						JSONObject row = new JSONObject();
						row.put(JsonKeys.sender, user.id);
						row.put(JsonKeys.time, user.chips);
						row.put(JsonKeys.info, new JSONObject().put(JsonKeys.read, LoungeDesk.isOnline(server, user) ? 1 : 0));
						row.put(JsonKeys.recipient, user.picture);
						row.put(JsonKeys.body, user.name);
						list.put(row);
					}
				}
				server.reply(session, ActionCodes.referral, new JSONObject().put("ff", list));
			}
		});

		// A buddy request: it waits in the other player's inbox, once.
		server.on(ActionCodes.achievementBadge, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				User to = server.users.get(data.optString(JsonKeys.REQUEST_USER_ID, data.optString(JsonKeys.TARGET_ID)));
				if (to != null) {
					request(session.user, to);
				}
			}
		});

		// Removing a buddy ends the friendship both ways.
		server.on(ActionCodes.revealBet, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				String id = data.getString(JsonKeys.buddy);
				session.user.friends.remove(id);
				if (server.users.containsKey(id)) {
					server.users.get(id).friends.remove(session.user.id);
				}
			}
		});

		// The avatars, each marked owned or not for this player.
		server.on(ActionCodes.acceptAction, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				JSONArray list = new JSONArray();
				for (String[] avatar : AVATARS) {
					JSONObject item = new JSONObject();
					item.put("AvatarTitle", avatar[1]);
					item.put(JsonKeys.ID, avatar[0]);
					item.put("AvatarImage", avatarImage(avatar[0]));
					item.put("AvatarPrice", avatar[2]);
					item.put("IsPurchase", owns(session.user, avatar) ? 1 : 0);
					list.put(item);
				}
				server.reply(session, ActionCodes.acceptAction, list);
			}
		});

		// Buying an avatar with chips; the reply tells the chips left.
		server.on(ActionCodes.playerAction, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				User user = session.user;
				boolean bought = false;
				for (String[] avatar : AVATARS) {
					long price = Long.parseLong(avatar[2]);
					if (avatar[0].equals(data.getString("AvatarId")) && !owns(user, avatar) && user.chips >= price) {
						user.chips -= price;
						user.avatars.add(avatar[0]);
						bought = true;
					}
				}
				server.reply(session, ActionCodes.playerAction, new JSONObject().put(JsonKeys.CHIPS, user.chips), bought,
						bought ? "" : "Not enough chips");
			}
		});

		// The player's picture: an avatar owned, or a picture uploaded.
		server.on(ActionCodes.userAvatar, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				String image = data.getString("AvatarImage");
				boolean allowed = image.startsWith("uploads/") && !image.startsWith("uploads/avatars/");
				for (String[] avatar : AVATARS) {
					allowed |= image.equals(avatarImage(avatar[0])) && owns(session.user, avatar);
				}
				if (allowed) {
					session.user.picture = image;
				}
				server.reply(session, ActionCodes.userAvatar, new JSONObject(), allowed, allowed ? "" : "Not your avatar");
			}
		});

		// The inbox: table invites, buddy requests and gifts.
		server.on(ActionCodes.newRoundData, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				JSONArray list = new JSONArray();
				for (JSONObject row : session.user.tableInvites) {
					list.put(row);
				}
				for (JSONObject row : session.user.inbox) {
					list.put(row);
				}
				server.reply(session, ActionCodes.newRoundData, list);
			}
		});

		// An answer to an inbox row: a buddy request accepted (accept 1) or not, a gift taken (answered with
		// the chips), an invite gone to. The row leaves the inbox.
		server.on(ActionCodes.hallRequest, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				User user = session.user;
				JSONObject row = find(user, data.getString(JsonKeys.id));
				if (row == null) {
					for (Iterator<JSONObject> i = user.tableInvites.iterator(); i.hasNext();) {
						if (i.next().getString(JsonKeys.id).equals(data.getString(JsonKeys.id))) {
							i.remove();
						}
					}
					// A table invite taken: the user joins the inviter's table, as a join answers; refused once the inviter has left.
					User inviter = server.users.get(data.getString(JsonKeys.id));
					TableDesk.Table table = inviter == null ? null : PlayDesk.of(server).tableOf(inviter);
					if (table != null) {
						server.actions.get(ActionCodes.fetchTableAnnounce).handle(session, new JSONObject().put(JsonKeys.tableId, table.id));
					} else {
						TableDesk.of(server).refuse(session, ActionCodes.fetchTableAnnounce, "This table is closed.");
					}
					return;
				}
				user.inbox.remove(row);
				User sender = server.users.get(row.getString(JsonKeys.senderId));
				if (row.getString("t").equals(JsonKeys.typeBuddyRequest) && data.optInt(JsonKeys.accept) == 1 && sender != null) {
					user.friends.add(sender.id);
					sender.friends.add(user.id);
				}
				if (row.getString("t").equals("Gifts")) {
					user.chips += row.getInt("gprice");
					server.reply(session, ActionCodes.hallRequest, new JSONObject().put(JsonKeys.CHIPS, user.chips));
				}
			}
		});

		// The gift catalogue by category; the pictures are the lounge's plain ones.
		server.on(ActionCodes.GET_GIFTS, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				JSONArray categories = new JSONArray();
				JSONObject category = null;
				for (String[] item : GIFTS) {
					if (category == null || !category.getString("CategoryName").equals(item[0])) {
						category = new JSONObject().put("CategoryName", item[0]).put(JsonKeys.ID, item[0].toLowerCase())
								.put("SortOrder", categories.length()).put("Gifts", new JSONArray());
						categories.put(category);
					}
					category.getJSONArray("Gifts").put(gift(item[1]));
				}
				server.reply(session, ActionCodes.GET_GIFTS, categories);
			}
		});

		// A gift to a buddy, paid with the sender's chips; its worth waits in the buddy's inbox.
		server.on("SCAG", new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				User user = session.user;
				User to = server.users.get(data.getString("rid"));
				JSONObject gift = gift(data.getString("gid"));
				if (to == null || gift == null || !user.friends.contains(to.id) || user.chips < gift.getInt("GiftPrice")) {
					server.reply(session, "SCAG", new JSONObject().put(JsonKeys.CHIPS, user.chips), false, "Gift not sent");
					return;
				}
				user.chips -= gift.getInt("GiftPrice");
				JSONObject row = new JSONObject();
				row.put("t", "Gifts");
				row.put(JsonKeys.id, "g" + (++rows));
				row.put("sp", user.picture);
				row.put("sn", user.name);
				row.put(JsonKeys.senderId, user.id);
				row.put("gprice", gift.getInt("GiftPrice"));
				row.put("gimage", gift.getString("GiftImage"));
				row.put("giftId", data.getString("gid"));
				to.inbox.add(row);
				server.reply(session, "SCAG", new JSONObject().put(JsonKeys.CHIPS, user.chips));
			}
		});
	}

	/** A buddy request from one player to another, unless they are buddies or one is waiting. */
	public static void request(User from, User to) throws Exception {
		String id = "r" + from.id;
		if (to == from || to.friends.contains(from.id) || find(to, id) != null) {
			return;
		}
		JSONObject row = new JSONObject();
		row.put("t", JsonKeys.typeBuddyRequest);
		row.put(JsonKeys.id, id);
		row.put("pp", from.picture);
		row.put(JsonKeys.name, from.name);
		row.put(JsonKeys.senderId, from.id);
		to.inbox.add(row);
	}

	/** A gift of the catalogue as its JSON, or null. */
	static JSONObject gift(String id) throws Exception {
		for (String[] item : GIFTS) {
			if (item[1].equals(id)) {
				return new JSONObject().put("_id", item[1]).put("GiftId", item[1]).put("GiftName", item[2])
						.put("GiftTitle", item[2]).put("GiftImage", "lounge/gift-" + item[1] + ".png")
						.put("GiftPrice", Integer.parseInt(item[3]));
			}
		}
		return null;
	}

	/** An avatar's picture path, as the avatar list gives it: a server path under uploads, as the app's lists read one. */
	public static String avatarImage(String id) {
		return "uploads/avatars/" + id + ".png";
	}

	static boolean owns(User user, String[] avatar) {
		return avatar[2].equals("0") || user.avatars.contains(avatar[0]);
	}

	static JSONObject find(User user, String id) throws Exception {
		for (JSONObject row : user.inbox) {
			if (row.getString(JsonKeys.id).equals(id)) {
				return row;
			}
		}
		return null;
	}

	/**
	 * The picture upload (a multipart POST with a "file" part), answered {flag, path} in plain
	 * JSON, and the pictures kept, under /content/uploads/.
	 */
	static void registerHttp(final GameServer server) {
		final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
		server.http("/gameadmin/profile_image/uploadImage", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte[] body = readAll(exchange.getRequestBody());
				String type = exchange.getRequestHeaders().getFirst("Content-Type");
				String text = new String(body, "ISO-8859-1");
				int part = text.indexOf("name=\"file\"");
				int start = part < 0 ? -1 : text.indexOf("\r\n\r\n", part) + 4;
				int end = type == null || start < 4 ? -1 : text.indexOf("\r\n--" + type.replaceFirst(".*boundary=", "").replaceFirst(";.*", ""), start);
				try {
					JSONObject reply = new JSONObject().put("flag", end > start);
					if (end > start) {
						String path = "uploads/" + (uploads.size() + 1) + ".jpg";
						uploads.put(path, Arrays.copyOfRange(body, start, end));
						reply.put("path", path);
					}
					GameServer.respond(exchange, reply.toString());
				} catch (org.json.JSONException e) {
					throw new java.io.IOException(e);
				}
			}
		});
		server.http("/content/uploads/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte[] image = uploads.get(exchange.getRequestURI().getPath().substring("/content/".length()));
				if (image == null) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
				exchange.sendResponseHeaders(200, image.length);
				exchange.getResponseBody().write(image);
				exchange.close();
			}
		});
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
