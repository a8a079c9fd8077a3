package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.ActionCodes;
import utils.JsonKeys;

/**
 * The stand-in's lounge around the table: scores (LD), friends to invite (GFIT) and invites (MJTR),
 * buddy chat (FM), table chat (CMM), gifts sent at the table (SGT), the table themes (GTHM, STHM),
 * and the plain pictures of players, gifts and themes under /content/lounge/.
 */
public class LoungeDesk {

	/** The table themes: id, name, keyword, price, the preview's picture format. */
	static final String[][] THEMES = { { "1", "Ocean", "ocean", "1000", "jpg" }, { "2", "Desert", "desert", "5000", "png" },
			{ "3", "Palace", "palace", "100000", "jpg" } };

	static void register(final GameServer server) {
		// Scores: the user and friends, or everyone, most chips first.
		server.on(ActionCodes.leaderboardAction, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				List<User> players = new ArrayList<User>();
				if (data.optString("Filter").equals("friend")) {
					players.add(session.user);
					for (String id : session.user.friends) {
						players.add(server.users.get(id));
					}
				} else {
					players.addAll(server.users.values());
				}
				Collections.sort(players, new Comparator<User>() {
					@Override
					public int compare(User a, User b) {
						return Long.compare(b.chips, a.chips);
					}
				});
				JSONArray scores = new JSONArray();
				for (User user : players) {
					// Leaderboard shows the value under userId in its chips column.
					scores.put(entry(user).put(JsonKeys.userId, "" + user.chips));
				}
				server.reply(session, ActionCodes.leaderboardAction, scores);
			}
		});

		// Friends to invite: those online ("global"), or the others.
		server.on(ActionCodes.getFriendInTable, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				boolean online = data.optString("type").equals("global");
				JSONArray friends = new JSONArray();
				for (String id : session.user.friends) {
					User friend = server.users.get(id);
					if (isOnline(server, friend) == online) {
						friends.put(entry(friend));
					}
				}
				server.reply(session, ActionCodes.getFriendInTable, friends);
			}
		});

		// Invites to the user's table: each friend named is told; success when one was.
		server.on(ActionCodes.matchJoinRequest, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				JSONArray ids = data.getJSONArray("ReceiverIds");
				int sent = 0;
				for (int i = 0; i < ids.length(); i++) {
					User friend = server.users.get(ids.getString(i));
					if (friend != null && session.user.friends.contains(friend.id)) {
						JSONObject invite = entry(session.user);
						invite.put("t", JsonKeys.typeTableInvite);
						invite.put(JsonKeys.preview, session.user.name);
						invite.put(JsonKeys.rank, 0);
						invite.put("sp", "");
						invite.put(JsonKeys.category, "" + data.optInt(JsonKeys.limit));
						friend.tableInvites.add(invite);
						sent++;
					}
				}
				server.reply(session, ActionCodes.matchJoinRequest, new JSONObject(), sent > 0, "");
			}
		});

		// Buddy chat: the line is kept by both and goes to the receiver.
		server.on(ActionCodes.friendMessage, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				User receiver = server.users.get(data.getString(JsonKeys.receiverId));
				if (receiver == null || !session.user.friends.contains(receiver.id)) {
					server.reply(session, ActionCodes.friendMessage, new JSONObject(), false, "Not a buddy");
					return;
				}
				JSONObject line = new JSONObject();
				line.put(JsonKeys.fromUserId, session.user.id);
				line.put(JsonKeys.senderName, session.user.name);
				line.put(JsonKeys.toUserId, receiver.id);
				line.put(JsonKeys.message, data.getString(JsonKeys.message));
				session.user.chats.add(line);
				receiver.chats.add(line);
				server.reply(session, ActionCodes.friendMessage, line);
				server.push(receiver, ActionCodes.friendMessage, line);
			}
		});

		// Table chat: to everyone seated, or (with RECEIVER_ID) to the sender and the receiver.
		server.on(ActionCodes.CHAT, new AtTable(server) {
			@Override
			void handle(GameServer.Session session, JSONObject data, TableDesk.Table table, int seat) throws Exception {
				JSONObject line = new JSONObject();
				line.put(JsonKeys.SEAT_INDEX, seat);
				line.put(JsonKeys.CHAT_MESSAGE, data.getString(JsonKeys.CHAT_MESSAGE));
				line.put(JsonKeys.SENDER_NAME, session.user.name);
				if (data.has(JsonKeys.RECEIVER_ID)) {
					line.put(JsonKeys.PRIVATE_SEAT, data.getInt(JsonKeys.PRIVATE_SEAT));
					tell(table, ActionCodes.CHAT, line, seat, data.getInt(JsonKeys.PRIVATE_SEAT));
				} else {
					tell(table, ActionCodes.CHAT, line);
				}
			}
		});

		// A gift to seats at the table ("all": every seated player), paid with the price for each.
		server.on(ActionCodes.sendGameTable, new AtTable(server) {
			@Override
			void handle(GameServer.Session session, JSONObject data, TableDesk.Table table, int seat) throws Exception {
				JSONObject gift = SocialDesk.gift(data.getString("GiftId"));
				JSONArray to = data.getJSONArray("To");
				JSONArray sentTo = new JSONArray();
				for (int i = 0; i < table.seats.length; i++) {
					boolean named = to.optString(0).equals("all");
					for (int j = 0; j < to.length(); j++) {
						named |= to.optInt(j, -1) == i;
					}
					if (named && table.seats[i] != null) {
						sentTo.put(i);
					}
				}
				long cost = gift == null ? 0 : (long) gift.getInt("GiftPrice") * sentTo.length();
				if (gift == null || sentTo.length() == 0 || session.user.chips < cost) {
					server.reply(session, ActionCodes.sendGameTable, new JSONObject(), false, "The gift was not sent.");
					return;
				}
				session.user.chips -= cost;
				for (int i = 0; i < sentTo.length(); i++) {
					table.seats[sentTo.getInt(i)].gift = gift.getString("GiftId"); // kept in the table's info
				}
				JSONObject sent = new JSONObject();
				sent.put("SentTo", sentTo);
				sent.put("GiftId", gift.getString("GiftId"));
				sent.put("FromSeat", seat);
				sent.put(JsonKeys.CHIPS, session.user.chips);
				tell(table, ActionCodes.sendGameTable, sent);
			}
		});

		// The themes, with the background for the resolution asked.
		server.on(ActionCodes.GET_THEMES, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				JSONArray themes = new JSONArray();
				for (String[] item : THEMES) {
					themes.put(theme(item, data.optString("Resolution", "1280x800")));
				}
				server.reply(session, ActionCodes.GET_THEMES, themes);
			}
		});

		// A theme for the user's table, paid with the user's chips; the whole table changes.
		server.on(ActionCodes.SET_THEME, new AtTable(server) {
			@Override
			void handle(GameServer.Session session, JSONObject data, TableDesk.Table table, int seat) throws Exception {
				for (String[] item : THEMES) {
					if (item[0].equals(data.getString("ThemeId")) && session.user.chips >= Long.parseLong(item[3])) {
						session.user.chips -= Long.parseLong(item[3]);
						JSONObject changed = new JSONObject();
						changed.put("ThemeId", item[0]);
						changed.put(JsonKeys.CHIPS, session.user.chips);
						changed.put(JsonKeys.SEAT_INDEX, seat);
						tell(table, ActionCodes.SET_THEME, changed);
						return;
					}
				}
				server.reply(session, ActionCodes.SET_THEME, new JSONObject(), false, "The theme was not bought.");
			}
		});
	}

	/** Each table action: the user's table and seat, or nothing when the user sits nowhere. */
	abstract static class AtTable implements GameServer.Action {
		final GameServer server;

		AtTable(GameServer server) {
			this.server = server;
		}

		@Override
		public void handle(GameServer.Session session, JSONObject data) throws Exception {
			for (TableDesk.Table table : TableDesk.of(server).tables) {
				int seat = table.seatOf(session.user);
				if (seat >= 0) {
					handle(session, data, table, seat);
					return;
				}
			}
		}

		abstract void handle(GameServer.Session session, JSONObject data, TableDesk.Table table, int seat) throws Exception;

		/** Sends to the players seated at the table, all of them or the given seats. */
		void tell(TableDesk.Table table, String action, JSONObject data, int... seats) throws Exception {
			for (int i = 0; i < table.seats.length; i++) {
				boolean named = seats.length == 0;
				for (int seat : seats) {
					named |= seat == i;
				}
				if (named && table.seats[i] != null && table.seats[i].user != null) {
					server.push(table.seats[i].user, action, data);
				}
			}
		}
	}

	static JSONObject theme(String[] item, String resolution) throws Exception {
		return new JSONObject().put(JsonKeys.ID, item[0]).put("ThemeName", item[1]).put("ThemeKeyword", item[2])
				.put("ThemePrice", Integer.parseInt(item[3])).put("PreviewImage", "lounge/theme-" + item[2] + "-preview." + item[4])
				.put("Tb" + resolution, "lounge/theme-" + item[2] + "-" + resolution + ".jpg");
	}

	/** A user as the friend and score lists show one. */
	static JSONObject entry(User user) throws Exception {
		JSONObject entry = new JSONObject();
		entry.put(JsonKeys.name, user.name);
		entry.put(JsonKeys.id, user.id);
		entry.put(JsonKeys.photo, user.picture);
		return entry;
	}

	static boolean isOnline(GameServer server, User user) {
		for (GameServer.Session session : server.sessions.values()) {
			if (session.user == user) {
				return true;
			}
		}
		return false;
	}

	/** /content/lounge/NAME.png (or .jpg), and the avatars (/content/uploads/avatars/): a plain picture in a colour of its own for each name. */
	static void registerHttp(GameServer server) {
		HttpHandler pictures = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				String name = exchange.getRequestURI().getPath();
				BufferedImage image = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
				Color colour = new Color(name.hashCode() & 0xFFFFFF);
				for (int y = 0; y < image.getHeight(); y++) {
					for (int x = 0; x < image.getWidth(); x++) {
						image.setRGB(x, y, colour.getRGB());
					}
				}
				String format = name.endsWith(".jpg") ? "jpg" : "png";
				ByteArrayOutputStream picture = new ByteArrayOutputStream();
				ImageIO.write(image, format, picture);
				exchange.getResponseHeaders().set("Content-Type", "image/" + format);
				exchange.sendResponseHeaders(200, picture.size());
				exchange.getResponseBody().write(picture.toByteArray());
				exchange.close();
			}
		};
		server.http("/content/lounge/", pictures);
		server.http("/content/uploads/avatars/", pictures);
	}
}
