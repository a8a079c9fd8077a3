package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.ActionCodes;
import utils.JsonKeys;

/**
 * The stand-in's tournaments: the unlock plan and who has unlocked (UT, HP), joining at the opening
 * time or at once for coins (TFAJ, UTOUR), sixteen-seat brackets that stand-in players fill, the
 * round tables (four tables of four, then the final of the four winners), leaving (LTOUR, or LT at
 * a round table, which puts the player out) and the daily leaderboards of tournament wins (LBT).
 * PlayDesk plays each round table's rounds as at a cash table, with the tournament chips; after the
 * rounds the most chips win, and a tie goes to the earlier seat.
 */
public class TournamentDesk {

	static final Map<GameServer, TournamentDesk> desks = new WeakHashMap<GameServer, TournamentDesk>();

	public static TournamentDesk of(GameServer server) {
		return desks.get(server);
	}

	public static final int SIZE = 16;
	public static final String STORE_TYPE = "tournament_unlock";

	/** One seat of a bracket; user is null for a stand-in player. */
	public static class Player {
		public String id, name, pp = "";
		public User user;
		long chips;
		int group;
		boolean out, left;
	}

	/** A bracket's round table, which PlayDesk plays. */
	static class RoundTable extends TableDesk.Table {
		final Bracket bracket;
		final List<Player> players;
		final int group;

		RoundTable(Bracket bracket, List<Player> players, int group, int bet) {
			super("t" + bracket.number + "-" + (group < 0 ? "final" : "" + group), bet);
			this.bracket = bracket;
			this.players = players;
			this.group = group;
		}
	}

	/** A tournament: its players in joining order; status 0 filling, 1 first round, 2 final, 3 over. */
	public static class Bracket {
		public final List<Player> players = new ArrayList<Player>();
		public final Player[] finalists = new Player[4];
		public int status;
		int number, settled;
	}

	final GameServer server;
	public final List<Bracket> brackets = new ArrayList<Bracket>();
	/** The unlocked level of each user (none: locked). */
	public final Map<String, Integer> levels = new HashMap<String, Integer>();
	/** Tournament wins by day (yyyy-MM-dd), then by player id; and the players' names. */
	public final Map<String, Map<String, Integer>> wins = new HashMap<String, Map<String, Integer>>();
	final Map<String, String> names = new HashMap<String, String>();
	public String planId = "unlock-1";
	public String price = "0.99";
	public long cost = 100;
	public long startChips = 1000;
	public int bet = 100;
	public int rounds = 3;
	/** When joining opens again (ms), and the seconds from a tournament's start to the next opening. */
	public long opensAt;
	public int interval = 600;
	/** How long a stand-in takes to join, and the break before a round table's first round and before the final. */
	public long fillMillis = 500;
	public long breakMillis = 3000;
	public String[][] rewards = { { "rewards/1.png", "Gold trophy", "1", "Stand-in Sponsor" },
			{ "rewards/2.png", "Silver trophy", "2", "Stand-in Sponsor" }, { "rewards/3.png", "Bronze trophy", "3", "Stand-in Sponsor" } };
	int made;
	final ScheduledExecutorService timer = GameServer.clock("stand-in tournaments");

	TournamentDesk(GameServer server) {
		this.server = server;
	}

	static void register(final GameServer server) {
		final TournamentDesk desk = new TournamentDesk(server);
		desks.put(server, desk);
		server.on(ActionCodes.userTable, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				JSONObject plan = new JSONObject().put("_id", desk.planId).put("Price", desk.price);
				server.reply(session, ActionCodes.userTable, new JSONObject().put(JsonKeys.DATA, plan).put("StoreType", STORE_TYPE));
			}
		});
		final GameServer.Action before = server.actions.get(ActionCodes.heartbeatPing);
		server.on(ActionCodes.heartbeatPing, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				if (!STORE_TYPE.equals(data.optString("StoreType"))) {
					if (before != null) {
						before.handle(session, data);
					}
					return;
				}
				String purchase = data.optString("PurData");
				if (desk.planId.equals(data.optString("PlanId")) && purchase.startsWith("{")
						&& new JSONObject(purchase).optString("orderId").equals(data.optString("OrderId"))) {
					desk.levels.put(session.user.id, 1);
				}
				server.reply(session, ActionCodes.heartbeatPing, new JSONObject().put("flags", desk.flags(session.user)));
			}
		});
		server.on(ActionCodes.tableFriendAdjust, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				Bracket bracket = desk.bracketOf(session.user);
				if (!desk.levels.containsKey(session.user.id)) {
					desk.send(session.user, ActionCodes.tableFriendAdjust, new JSONObject(), "flag", false, "Unlock the tournaments first");
				} else if (bracket != null) {
					desk.send(session.user, ActionCodes.tableFriendAdjust, desk.bracketData(bracket), "flag", true, "");
				} else if (System.currentTimeMillis() < desk.opensAt) {
					JSONObject wait = new JSONObject().put("time", (desk.opensAt - System.currentTimeMillis() + 999) / 1000).put("cost", desk.cost);
					desk.send(session.user, ActionCodes.tableFriendAdjust, wait, "flag", false, "");
				} else {
					desk.join(session.user);
				}
			}
		});
		server.on(ActionCodes.unjoinTournament, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				boolean paid = desk.levels.containsKey(session.user.id) && session.user.coins >= desk.cost;
				boolean join = paid && desk.bracketOf(session.user) == null;
				if (join) {
					session.user.coins -= desk.cost;
				}
				desk.send(session.user, ActionCodes.unjoinTournament, new JSONObject().put("coins", session.user.coins), "flag", paid,
						paid ? "" : "Not enough coins");
				if (join) {
					desk.join(session.user);
				}
			}
		});
		server.on(ActionCodes.leaveTournament, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				desk.leave(session.user.id);
				server.reply(session, ActionCodes.leaveTournament, new JSONObject().put(JsonKeys.USER_ID, session.user.id));
			}
		});
		server.on(ActionCodes.leaderboardTable, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				String filter = data.optString(JsonKeys.filter);
				desk.send(session.user, ActionCodes.leaderboardTable, desk.leaderboard(filter, session.user), "errorCode", "0000", "");
			}
		});
	}

	/** The unlock as the unlock reply and the login give it: flags._tl, the level (none while locked). */
	JSONObject flags(User user) throws Exception {
		return levels.containsKey(user.id) ? new JSONObject().put("_tl", levels.get(user.id)) : new JSONObject();
	}

	/** Sends a reply or push with one more top-level key, as flag or errorCode. */
	void send(User user, String action, JSONObject data, String key, Object value, String message) throws Exception {
		server.push(user, GameServer.envelope(action, data, !Boolean.FALSE.equals(value), message).put(key, value));
	}

	/** To the bracket's users still in it: not those who left or lost a round table. */
	void pushAll(Bracket bracket, String action, JSONObject data) throws Exception {
		for (Player player : bracket.players) {
			if (player.user != null && !player.left && !player.out) {
				server.push(player.user, action, data);
			}
		}
	}

	Bracket bracketOf(User user) {
		for (Bracket bracket : brackets) {
			for (Player player : bracket.players) {
				if (player.user == user && !player.left && !player.out && bracket.status < 3) {
					return bracket;
				}
			}
		}
		return null;
	}

	Player player(User user, String id, String name) {
		Player player = new Player();
		player.user = user;
		player.id = id;
		player.name = name;
		player.chips = startChips;
		return player;
	}

	/** Seats the user in the bracket being filled (a new one if none) and lets stand-ins fill it. */
	void join(User user) throws Exception {
		Bracket bracket = null;
		for (Bracket open : brackets) {
			if (open.status == 0) {
				bracket = open;
			}
		}
		if (bracket == null) {
			bracket = new Bracket();
			bracket.number = ++made;
			brackets.add(bracket);
			fill(bracket);
		}
		bracket.players.add(player(user, user.id, user.name));
		send(user, ActionCodes.tableFriendAdjust, bracketData(bracket), "flag", true, "");
		for (Player player : bracket.players) {
			if (player.user != null && player.user != user) {
				server.push(player.user, ActionCodes.joinTournament, bracketData(bracket));
			}
		}
	}

	void fill(final Bracket bracket) {
		timer.schedule(new Runnable() {
			@Override
			public void run() {
				synchronized (server) {
					try {
						if (!brackets.contains(bracket) || bracket.status != 0) {
							return;
						}
						if (real(bracket.players).isEmpty()) {
							brackets.remove(bracket);
							return;
						}
						int n = bracket.players.size() + 1;
						bracket.players.add(player(null, "s" + bracket.number + "-" + n, "Stand-in " + n));
						pushAll(bracket, ActionCodes.joinTournament, bracketData(bracket));
						if (bracket.players.size() < SIZE) {
							fill(bracket);
						} else {
							start(bracket);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, fillMillis, TimeUnit.MILLISECONDS);
	}

	static List<Player> real(List<Player> players) {
		List<Player> real = new ArrayList<Player>();
		for (Player player : players) {
			if (player.user != null && !player.left) {
				real.add(player);
			}
		}
		return real;
	}

	/** The bracket as the screens read it: groups of four in joining order, or the final's four with their group. */
	JSONObject bracketData(Bracket bracket) throws Exception {
		JSONArray groups = new JSONArray();
		if (bracket.status < 2) {
			for (int i = 0; i < bracket.players.size(); i++) {
				if (i % 4 == 0) {
					groups.put(new JSONObject().put(JsonKeys.DATA, new JSONArray()));
				}
				groups.getJSONObject(i / 4).getJSONArray(JsonKeys.DATA).put(entry(bracket.players.get(i)));
			}
		} else {
			JSONArray finalists = new JSONArray();
			for (int g = 0; g < 4; g++) {
				if (bracket.finalists[g] != null) {
					finalists.put(entry(bracket.finalists[g]).put("gno", g));
				}
			}
			groups.put(new JSONObject().put(JsonKeys.DATA, finalists));
		}
		return new JSONObject().put("user", groups).put("status", bracket.status).put("count", bracket.players.size());
	}

	static JSONObject entry(Player player) throws Exception {
		return new JSONObject().put("_id", player.id).put("un", player.name).put("pp", player.pp).put("Chips", "" + player.chips);
	}

	/** The first round: four tables of four, in joining order. */
	void start(Bracket bracket) throws Exception {
		bracket.status = 1;
		opensAt = System.currentTimeMillis() + interval * 1000L;
		pushAll(bracket, ActionCodes.joinTournament, bracketData(bracket));
		for (int g = 0; g < 4; g++) {
			List<Player> table = new ArrayList<Player>(bracket.players.subList(g * 4, g * 4 + 4));
			for (Player player : table) {
				player.group = g;
			}
			play(bracket, table, g);
		}
	}

	/** Seats the players at a round table with the starting chips, tells them, and lets PlayDesk play it after a break. */
	void play(Bracket bracket, List<Player> table, int group) throws Exception {
		RoundTable round = new RoundTable(bracket, table, group, bet);
		round.level = bracket.status;
		round.rounds = rounds;
		round.bucks = startChips;
		for (int i = 0; i < table.size(); i++) {
			Player player = table.get(i);
			TableDesk.Table other = player.user == null ? null : PlayDesk.of(server).tableOf(player.user);
			if (other != null) {
				PlayDesk.of(server).leave(other, player.user); // one table at a time
			}
			player.chips = startChips;
			round.seats[i] = new TableDesk.Seat(player.id, player.name, player.chips, player.user);
			round.seats[i].tournament = true;
		}
		TableDesk.of(server).tables.add(round);
		for (Player player : real(table)) {
			server.push(player.user, ActionCodes.getTableInfo, TableDesk.of(server).info(round));
		}
		PlayDesk.of(server).startSoon(round, breakMillis);
	}

	/** After a round table's rounds (PlayDesk): the most chips of those still there win it. */
	void settle(RoundTable round) throws Exception {
		Bracket bracket = round.bracket;
		List<Player> table = round.players;
		int group = round.group;
		if (!brackets.contains(bracket)) {
			return;
		}
		Player winner = null;
		for (int i = 0; i < table.size(); i++) {
			Player player = table.get(i);
			if (round.seats[i] != null) {
				player.chips = round.seats[i].chips;
				if (!player.left && (winner == null || player.chips > winner.chips)) {
					winner = player;
				}
			}
		}
		boolean last = bracket.status == 2;
		for (Player player : table) {
			player.out = player != winner;
			if (player.user != null && !player.left) {
				JSONObject left = new JSONObject().put(JsonKeys.USER_ID, player.id).put(JsonKeys.SEAT_INDEX, table.indexOf(player))
						.put("ct", player.out ? 0 : 1).put("wi", last && !player.out ? 1 : 0);
				server.push(player.user, ActionCodes.leaveTable, left);
			}
		}
		if (!last) {
			bracket.finalists[group] = winner;
			if (++bracket.settled < 4) {
				return;
			}
			// After a break, so that the players are back at the bracket when it shows the final.
			bracket.status = 2;
			timer.schedule(new Runnable() {
				@Override
				public void run() {
					synchronized (server) {
						try {
							List<Player> finalTable = new ArrayList<Player>();
							for (Player finalist : bracket.finalists) {
								if (finalist != null && !finalist.left) {
									finalTable.add(finalist);
								}
							}
							if (brackets.contains(bracket)) {
								pushAll(bracket, ActionCodes.joinTournament, bracketData(bracket));
								play(bracket, finalTable, -1);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}, breakMillis, TimeUnit.MILLISECONDS);
			return;
		}
		bracket.status = 3;
		if (winner != null) {
			win(day(0), winner.id, winner.name);
			JSONObject named = new JSONObject().put("_id", winner.id).put("un", winner.name);
			pushAll(bracket, ActionCodes.winnerAction, new JSONObject().put(JsonKeys.WINNER, named));
		}
	}

	/** A player leaves: out of a bracket being filled, or marked as gone from a running one. */
	public void leave(String id) throws Exception {
		synchronized (server) {
			for (Bracket bracket : brackets) {
				for (Player player : new ArrayList<Player>(bracket.players)) {
					if (!player.id.equals(id) || player.left || player.out || bracket.status == 3) {
						continue;
					}
					if (bracket.status == 0) {
						bracket.players.remove(player);
						pushAll(bracket, ActionCodes.joinTournament, bracketData(bracket));
						continue;
					}
					player.left = true;
					TableDesk.Table table = player.user == null ? null : PlayDesk.of(server).tableOf(player.user);
					if (table instanceof RoundTable) {
						PlayDesk.of(server).leave(table, player.user);
					}
					boolean finalist = bracket.finalists[player.group] == player;
					pushAll(bracket, ActionCodes.leftAction, new JSONObject().put(JsonKeys.USER_ID, id).put("flag", finalist ? 1 : 0)
							.put("gno", player.group));
				}
			}
		}
	}

	/** Counts one tournament won on the given day. */
	public void win(String day, String id, String name) {
		if (!wins.containsKey(day)) {
			wins.put(day, new LinkedHashMap<String, Integer>());
		}
		Map<String, Integer> counts = wins.get(day);
		counts.put(id, counts.containsKey(id) ? counts.get(id) + 1 : 1);
		names.put(id, name);
	}

	public static String day(int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	/** The day's players by wins, most first. */
	JSONArray ranking(String day) throws Exception {
		final Map<String, Integer> counts = wins.containsKey(day) ? wins.get(day) : new HashMap<String, Integer>();
		List<String> ids = new ArrayList<String>(counts.keySet());
		Collections.sort(ids, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return counts.get(b) - counts.get(a);
			}
		});
		JSONArray list = new JSONArray();
		for (String id : ids) {
			list.put(new JSONObject().put("_id", id).put("un", names.get(id)).put("pp", "")
					.put("counters", new JSONObject().put("ttw", counts.get(id))));
		}
		return list;
	}

	JSONObject leaderboard(String filter, User user) throws Exception {
		JSONObject data = new JSONObject().put("Filter", filter);
		if (filter.equals("rewards")) {
			JSONArray list = new JSONArray();
			for (String[] reward : rewards) {
				list.put(new JSONObject().put("Image", reward[0]).put("Title", reward[1]).put("Rank", Integer.parseInt(reward[2]))
						.put("Sponsor", reward[3]));
			}
			return data.put(JsonKeys.DATA, list);
		}
		if (filter.equals("today")) {
			JSONArray list = ranking(day(0));
			String position = "-";
			int won = 0;
			for (int i = 0; i < list.length(); i++) {
				if (list.getJSONObject(i).getString("_id").equals(user.id)) {
					position = "" + (i + 1);
					won = list.getJSONObject(i).getJSONObject("counters").getInt("ttw");
				}
			}
			Calendar midnight = Calendar.getInstance();
			midnight.add(Calendar.DAY_OF_MONTH, 1);
			midnight.set(Calendar.HOUR_OF_DAY, 0);
			midnight.set(Calendar.MINUTE, 0);
			midnight.set(Calendar.SECOND, 0);
			JSONObject mine = new JSONObject().put("un", user.name).put("pp", "").put("counters", new JSONObject().put("ttw", won));
			return data.put("today_list", list).put("my_pos", position).put("my_data", mine)
					.put("tour_time", (midnight.getTimeInMillis() - System.currentTimeMillis()) / 1000);
		}
		JSONArray list = ranking(day(-1));
		for (int i = 0; i < list.length(); i++) {
			list.getJSONObject(i).put("claim", i < rewards.length ? "" : "No prize");
		}
		return data.put(JsonKeys.DATA, list);
	}
}
