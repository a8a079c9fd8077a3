package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.ActionCodes;
import utils.JsonKeys;

/**
 * The stand-in's cash tables: four seats each, a boot value, and a stand-in player or two seated
 * from the start. Opening a table answers its info as the table screen reads it: joining at a seat
 * (FTAJ: the requested seat, or the first free one) or looking at it (GTI).
 */
public class TableDesk {

	static final Map<GameServer, TableDesk> desks = new WeakHashMap<GameServer, TableDesk>();

	public static TableDesk of(GameServer server) {
		return desks.get(server);
	}

	/** A seated player; user is null for a stand-in player. */
	public static class Seat {
		public String id, name;
		public long chips;
		public User user;
		/** At a tournament's round table the chips are the seat's own (the tournament chips), a user's too. */
		public boolean tournament;
		/** The last gift given to the seat, shown on its panel until the seat is left. */
		public String gift;

		public Seat(String id, String name, long chips, User user) {
			this.id = id;
			this.name = name;
			this.chips = chips;
			this.user = user;
		}
	}

	public static class Table {
		public String id;
		public int bootValue;
		/** A tournament's round table: its level (1 the first round, 2 the final), rounds and starting chips; 0 for a cash table. */
		public int level, rounds;
		public long bucks;
		public final Seat[] seats = new Seat[4];

		Table(String id, int bootValue) {
			this.id = id;
			this.bootValue = bootValue;
		}

		public int seatOf(User user) {
			for (int i = 0; i < seats.length; i++) {
				if (seats[i] != null && seats[i].user == user) {
					return i;
				}
			}
			return -1;
		}

		public int freeSeat() {
			for (int i = 0; i < seats.length; i++) {
				if (seats[i] == null) {
					return i;
				}
			}
			return -1;
		}
	}

	final GameServer server;
	public final List<Table> tables = new ArrayList<Table>();

	TableDesk(GameServer server) {
		this.server = server;
		Table table = new Table("T1", 100);
		table.seats[1] = new Seat("s1", "Ruby", 12000, null);
		table.seats[3] = new Seat("s2", "Sam", 8500, null);
		tables.add(table);
		table = new Table("T2", 500);
		table.seats[2] = new Seat("s3", "Tess", 30000, null);
		tables.add(table);
		table = new Table("T3", 100000);
		table.seats[0] = new Seat("s4", "Vera", 900000, null);
		tables.add(table);
	}

	public Table table(String id) {
		for (Table table : tables) {
			if (table.id.equals(id)) {
				return table;
			}
		}
		return null;
	}

	static void register(final GameServer server) {
		final TableDesk desk = new TableDesk(server);
		desks.put(server, desk);

		// Joining a table: the user keeps a seat already taken, else gets the one asked for or the first free.
		server.on(ActionCodes.fetchTableAnnounce, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				Table table = desk.table(data.optString(JsonKeys.tableId));
				if (table == null) {
					desk.refuse(session, ActionCodes.fetchTableAnnounce, "This table is closed.");
					return;
				}
				if (table.seatOf(session.user) < 0) {
					int seat = data.optInt(JsonKeys.tableSeat, -1);
					if (seat < 0 || seat >= table.seats.length || table.seats[seat] != null) {
						seat = table.freeSeat();
					}
					if (seat < 0) {
						desk.refuse(session, ActionCodes.fetchTableAnnounce, "This table is full.");
						return;
					}
					table.seats[seat] = new Seat(session.user.id, session.user.name, session.user.chips, session.user);
				}
				server.reply(session, ActionCodes.fetchTableAnnounce, desk.info(table));
			}
		});

		// Looking at a table without sitting down.
		server.on(ActionCodes.getTableInfo, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				Table table = desk.table(data.optString(JsonKeys.targetId));
				if (table == null) {
					desk.refuse(session, ActionCodes.getTableInfo, "This table is closed.");
					return;
				}
				server.reply(session, ActionCodes.getTableInfo, desk.info(table));
			}
		});
	}

	/** A refusal with its errorCode beside success, where the table screen reads it. */
	void refuse(GameServer.Session session, String action, String message) throws Exception {
		server.send(session.client, GameServer.envelope(action, new JSONObject(), false, message).put("errorCode", 0));
	}

	/** The table's info: its id, boot value and four seats, empty ones as {}; a tournament's table with its level and rounds. */
	JSONObject info(Table table) throws Exception {
		JSONArray seats = new JSONArray();
		for (int i = 0; i < table.seats.length; i++) {
			Seat seat = table.seats[i];
			if (seat == null) {
				seats.put(new JSONObject());
				continue;
			}
			long chips = PlayDesk.of(server).chips(seat);
			JSONObject profile = new JSONObject().put(JsonKeys.ID, seat.id).put(JsonKeys.PLAYER_ID, seat.id).put(JsonKeys.NAME, seat.name)
					.put(JsonKeys.USER_NAME, seat.name).put(JsonKeys.CHIPS, chips)
					.put(JsonKeys.IMAGE, server.contentUrl() + "lounge/player-" + seat.id + ".png").putOpt("GiftId", seat.gift);
			if (seat.tournament) {
				profile.put(JsonKeys.TOURNAMENT_CHIPS, "" + chips).put(JsonKeys.BALANCE, chips);
			}
			seats.put(new JSONObject().put(JsonKeys.SEAT, i).put(JsonKeys.PLAYER_STATUS, "").put(JsonKeys.USER, profile));
		}
		JSONObject info = new JSONObject().put(JsonKeys.ID, table.id).put("bv", table.bootValue).put(JsonKeys.SEATS, seats);
		// A tournament's table: the level goes under "status", which is also the game state, so the state's
		// bet and settled and marked seats go with it (none) as the table screen reads them.
		return table.rounds == 0 ? info : info.put("status", table.level).put("totRound", table.rounds).put("bucks", table.bucks)
				.put(JsonKeys.BET_AMOUNT, 0).put(JsonKeys.SETTLED_SEAT, -1).put(JsonKeys.MARKED_SEAT, -1);
	}
}
