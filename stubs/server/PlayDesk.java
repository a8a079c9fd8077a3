package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.ActionCodes;
import utils.JsonKeys;

/**
 * The stand-in's play at its cash tables (TableDesk keeps the tables and their seats): the table
 * list, taking a seat, the rounds and leaving. A round is played while a user sits at the table
 * with at least one other player. The banker is the highest of one die each, and stays banker while
 * seated with chips. The banker deposits a bank; each other player bets against it (at most the
 * bank not yet covered). The banker rolls three dice, then each player: 4-5-6, a triple or a pair
 * with a 6 wins at once, 1-2-3 or a pair with a 1 loses at once, a pair with a 2 to 5 sets that point
 * (the higher point wins, equal points tie), anything else rolls again. A banker's win or loss at
 * once settles every bet. Stand-in players act by themselves after a pause: a banker deposits four
 * boot values, a player bets what the bank still covers (at most four boot values) or sits out.
 * Leaving with a bet at stake is warned about (502) and, once confirmed, loses the bet; logging out
 * leaves as well.
 */
public class PlayDesk {

	static final Map<GameServer, PlayDesk> desks = new WeakHashMap<GameServer, PlayDesk>();

	public static PlayDesk of(GameServer server) {
		return desks.get(server);
	}

	/** How long a stand-in player takes to act (ms), and the pause between rounds (s). */
	public long pace = 700;
	public int pauseSeconds = 5;
	public Random dice = new Random();

	/** One table's round. */
	static class Game {
		String state = "", turnType = "";
		int banker = -1, turn = -1, step, round, point, bank;
		boolean scheduled;
		JSONObject turnData;
		final boolean[] playing = new boolean[4];
		final int[] bets = new int[4], lastBets = new int[4], net = new int[4], rolls = new int[4];
		/** The players other than the banker, in turn order. */
		final List<Integer> order = new ArrayList<Integer>();
	}

	final GameServer server;
	final TableDesk desk;
	final Map<TableDesk.Table, Game> games = new HashMap<TableDesk.Table, Game>();
	/** The table each user opened last, to sit at or to look at. */
	final Map<User, TableDesk.Table> opened = new HashMap<User, TableDesk.Table>();
	final ScheduledExecutorService clock = GameServer.clock("stand-in tables");

	PlayDesk(GameServer server) {
		this.server = server;
		this.desk = TableDesk.of(server);
	}

	/**
	 * Registered after TableDesk and SocialDesk: opening a table (FTAJ, GTI) goes through TableDesk's
	 * answer first, a profile not of a stand-in player through SocialDesk's.
	 */
	static void register(final GameServer server) {
		final PlayDesk play = new PlayDesk(server);
		desks.put(server, play);

		// The table list, as the table list screen reads each table.
		server.on(ActionCodes.getPlayerTableList, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				JSONArray list = new JSONArray();
				for (TableDesk.Table table : play.desk.tables) {
					if (table.rounds > 0) {
						continue; // a tournament's
					}
					int players = 0;
					for (TableDesk.Seat seat : table.seats) {
						players += seat == null ? 0 : 1;
					}
					list.put(new JSONObject().put(JsonKeys.AMOUNT, players).put(JsonKeys.QUANTITY, table.bootValue)
							.put(JsonKeys.EXPIRY, maxBet(table)).put(JsonKeys.CODE, "Table " + table.id)
							.put(JsonKeys.ID, table.id).put(JsonKeys.REWARD_STATUS, 0));
				}
				server.reply(session, ActionCodes.getPlayerTableList, list);
			}
		});

		final GameServer.Action sit = server.actions.get(ActionCodes.fetchTableAnnounce);
		server.on(ActionCodes.fetchTableAnnounce, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				TableDesk.Table table = play.desk.table(data.optString(JsonKeys.tableId));
				TableDesk.Table other = play.tableOf(session.user);
				if (other != null && other != table) {
					play.leave(other, session.user);
				}
				int before = table == null ? -1 : table.seatOf(session.user);
				sit.handle(session, data);
				play.opened(session.user, table, before);
			}
		});

		final GameServer.Action look = server.actions.get(ActionCodes.getTableInfo);
		server.on(ActionCodes.getTableInfo, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				TableDesk.Table table = play.desk.table(data.optString(JsonKeys.targetId));
				look.handle(session, data);
				play.opened(session.user, table, table == null ? -1 : table.seatOf(session.user));
			}
		});

		// A stand-in player's profile, as SocialDesk answers a user's.
		final GameServer.Action profile = server.actions.get(ActionCodes.moveSeatPlayer);
		server.on(ActionCodes.moveSeatPlayer, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				String id = data.optString(JsonKeys.PROFILE_USER_ID, data.optString(JsonKeys.value));
				for (TableDesk.Table table : play.desk.tables) {
					for (TableDesk.Seat seat : table.seats) {
						if (seat != null && seat.user == null && seat.id.equals(id)) {
							JSONObject stats = new JSONObject().put(JsonKeys.LEVEL, 1).put(JsonKeys.PLAYED, 0).put(JsonKeys.WON, 0)
									.put(JsonKeys.FRIENDS_COUNT, 0);
							server.reply(session, ActionCodes.moveSeatPlayer, new JSONObject().put(JsonKeys.FRIEND_ID, seat.id)
									.put(JsonKeys.FRIEND_NAME, seat.name).put(JsonKeys.DICE_FACE, 0).put(JsonKeys.CHIPS, seat.chips)
									.put(JsonKeys.STATS, stats).put(JsonKeys.PICTURE, ""));
							return;
						}
					}
				}
				profile.handle(session, data);
			}
		});

		// A seat asked for by someone looking at the table: sent to that table (goToTable), where the
		// user then joins it.
		server.on(ActionCodes.TABLE_REQUEST, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				TableDesk.Table table = play.desk.table(data.optString(JsonKeys.OWNER_ID));
				if (table == null || (table.seatOf(session.user) < 0 && table.freeSeat() < 0)) {
					server.reply(session, ActionCodes.TABLE_REQUEST, new JSONObject(), false, "This table is full.");
					return;
				}
				server.reply(session, ActionCodes.TABLE_REQUEST, new JSONObject());
				JSONObject go = GameServer.envelope(ActionCodes.goToTable, new JSONObject(), true, "");
				server.send(session.client, go.put(JsonKeys.ID, table.id).put(JsonKeys.OWNER_ID, table.id));
			}
		});

		// Taking a seat: the one tapped (SEAT), or the first free one of the table named (ID).
		server.on(ActionCodes.JOIN_TABLE, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				TableDesk.Table table = data.has(JsonKeys.ID) ? play.desk.table(data.getString(JsonKeys.ID)) : play.opened.get(session.user);
				if (table == null) {
					server.reply(session, ActionCodes.JOIN_TABLE, new JSONObject(), false, "This table is closed.");
					return;
				}
				int seat = table.seatOf(session.user);
				if (seat >= 0) {
					server.reply(session, ActionCodes.JOIN_TABLE, new JSONObject().put(JsonKeys.SEAT, seat));
					server.push(session.user, ActionCodes.getTableInfo, play.desk.info(table));
					return;
				}
				seat = data.has(JsonKeys.SEAT) ? data.getInt(JsonKeys.SEAT) : table.freeSeat();
				if (seat < 0 || seat >= table.seats.length || table.seats[seat] != null) {
					server.reply(session, ActionCodes.JOIN_TABLE, new JSONObject(), false, "This seat is taken.");
					return;
				}
				TableDesk.Table other = play.tableOf(session.user);
				if (other != null) {
					play.leave(other, session.user);
				}
				table.seats[seat] = new TableDesk.Seat(session.user.id, session.user.name, session.user.chips, session.user);
				play.opened.put(session.user, table);
				server.reply(session, ActionCodes.JOIN_TABLE, new JSONObject().put(JsonKeys.SEAT, seat));
				play.joined(table, seat);
			}
		});

		server.on(ActionCodes.ROLL_FOR_BANKER, play.new OnTurn(JsonKeys.TURN_BANKER_SELECTION) {
			@Override
			void play(TableDesk.Table table, Game game, int seat, JSONObject data) throws Exception {
				play.rollForBanker(table, game, seat);
			}
		});
		server.on(ActionCodes.PLACE_BET, play.new OnTurn(JsonKeys.TURN_BET) {
			@Override
			void play(TableDesk.Table table, Game game, int seat, JSONObject data) throws Exception {
				play.bet(table, game, seat, data);
			}
		});
		server.on(ActionCodes.CANCEL_BET, play.new OnTurn(JsonKeys.TURN_BET) {
			@Override
			void play(TableDesk.Table table, Game game, int seat, JSONObject data) throws Exception {
				play.sitOut(table, game, seat);
			}
		});
		server.on(ActionCodes.ROLL_DICE, play.new OnTurn(JsonKeys.TURN_ROLL) {
			@Override
			void play(TableDesk.Table table, Game game, int seat, JSONObject data) throws Exception {
				play.roll(table, game, seat);
			}
		});

		// Leaving: with a bet at stake, only once the warning is confirmed; a round table's player is out at once.
		server.on(ActionCodes.leaveTable, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				TableDesk.Table table = play.tableOf(session.user);
				if (table == null) {
					server.reply(session, ActionCodes.leaveTable, left(session.user, -1));
					return;
				}
				if (!(table instanceof TournamentDesk.RoundTable) && play.atStake(table, table.seatOf(session.user)) && !data.optBoolean(JsonKeys.confirm)) {
					server.reply(session, ActionCodes.leaveWarning, new JSONObject().put(JsonKeys.confirm, true)
							.put(JsonKeys.MESSAGE, "If you leave this game you will lose your bet chips."));
					return;
				}
				if (table instanceof TournamentDesk.RoundTable) {
					TournamentDesk.of(server).leave(session.user.id); // out of the tournament
				} else {
					play.leave(table, session.user);
				}
			}
		});

		// Logging out ends the session, and leaves the table where the user sits.
		server.on(ActionCodes.LOGOUT, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				User user = session.user;
				session.user = null;
				TableDesk.Table table = user == null ? null : play.tableOf(user);
				if (table != null) {
					play.leave(table, user);
				}
			}
		});
	}

	/** A move that is the user's only on the user's turn of that kind. */
	abstract class OnTurn implements GameServer.Action {
		final String turnType;

		OnTurn(String turnType) {
			this.turnType = turnType;
		}

		@Override
		public void handle(GameServer.Session session, JSONObject data) throws Exception {
			TableDesk.Table table = tableOf(session.user);
			if (table == null) {
				return;
			}
			Game game = game(table);
			int seat = table.seatOf(session.user);
			if (game.turn == seat && game.turnType.equals(turnType)) {
				play(table, game, seat, data);
			}
		}

		abstract void play(TableDesk.Table table, Game game, int seat, JSONObject data) throws Exception;
	}

	/** The table where the user sits, or null. */
	public TableDesk.Table tableOf(User user) {
		for (TableDesk.Table table : desk.tables) {
			if (table.seatOf(user) >= 0) {
				return table;
			}
		}
		return null;
	}

	Game game(TableDesk.Table table) {
		Game game = games.get(table);
		if (game == null) {
			game = new Game();
			games.put(table, game);
		}
		return game;
	}

	static int maxBet(TableDesk.Table table) {
		return table.bootValue * 20;
	}

	static JSONObject left(User user, int seat) throws Exception {
		return new JSONObject().put(JsonKeys.USER_ID, user.id).put(JsonKeys.userId, user.id).put(JsonKeys.sender, user.id)
				.put(JsonKeys.SEAT_INDEX, seat);
	}

	long chips(TableDesk.Seat seat) {
		return seat.user == null || seat.tournament ? seat.chips : seat.user.chips;
	}

	void pay(TableDesk.Table table, Game game, int from, int to, int amount) {
		TableDesk.Seat payer = table.seats[from], payee = table.seats[to];
		if (payer.user == null || payer.tournament) {
			payer.chips -= amount;
		} else {
			payer.user.chips -= amount;
		}
		if (payee.user == null || payee.tournament) {
			payee.chips += amount;
		} else {
			payee.user.chips += amount;
		}
		game.net[from] -= amount;
		game.net[to] += amount;
	}

	/** To every user seated at the table. */
	void tell(TableDesk.Table table, String action, JSONObject data) throws Exception {
		for (TableDesk.Seat seat : table.seats) {
			if (seat != null && seat.user != null) {
				server.push(seat.user, action, data);
			}
		}
	}

	/** A result: to every user seated at the table, with that user's chips; at a tournament's, each seat's tournament chips. */
	void tellResult(TableDesk.Table table, JSONObject data) throws Exception {
		for (TableDesk.Seat seat : table.seats) {
			if (seat != null && seat.user != null) {
				server.push(seat.user, ActionCodes.matchResult, new JSONObject(data.toString()).put(JsonKeys.CHIPS, seat.user.chips));
			}
		}
		for (int i = 0; i < table.seats.length; i++) {
			if (table.seats[i] != null && table.seats[i].tournament) {
				tell(table, ActionCodes.tournamentTotal, new JSONObject().put(JsonKeys.SEAT_INDEX, i).put(JsonKeys.BALANCE, table.seats[i].chips));
			}
		}
	}

	/** The table as it is now, to every user seated at it. */
	void tellInfo(TableDesk.Table table) throws Exception {
		tell(table, ActionCodes.getTableInfo, desk.info(table));
	}

	void opened(User user, TableDesk.Table table, int before) throws Exception {
		if (table == null) {
			return;
		}
		opened.put(user, table);
		int seat = table.seatOf(user);
		Game game = game(table);
		if (seat >= 0 && before < 0) {
			joined(table, seat);
		} else if (seat >= 0 && game.turn == seat && game.turnData != null) {
			// Back at the table on the user's turn: the turn again.
			server.push(user, ActionCodes.tableTurn, game.turnData);
		} else if (seat >= 0) {
			startSoon(table, pace);
		}
	}

	void joined(TableDesk.Table table, int seat) throws Exception {
		TableDesk.Seat taken = table.seats[seat];
		JSONObject who = new JSONObject(desk.info(table).getJSONArray(JsonKeys.SEATS).getJSONObject(seat).getJSONObject(JsonKeys.USER).toString());
		who.put(JsonKeys.SEAT, seat).put(JsonKeys.USER_NAME, taken.name);
		for (TableDesk.Seat other : table.seats) {
			if (other != null && other.user != null && other != taken) {
				server.push(other.user, ActionCodes.playerJoined, who);
			}
		}
		tellInfo(table);
		startSoon(table, pace);
	}

	boolean atStake(TableDesk.Table table, int seat) {
		Game game = game(table);
		boolean playing = game.state.equals(JsonKeys.STATE_BETTING) || game.state.equals(JsonKeys.STATE_ROUND_STARTED);
		return playing && game.playing[seat] && (seat == game.banker ? betsPlaced(game) : game.bets[seat] > 0);
	}

	static boolean betsPlaced(Game game) {
		for (int seat : game.order) {
			if (game.bets[seat] > 0) {
				return true;
			}
		}
		return false;
	}

	/** The user leaves the table: a bet at stake is lost, and the round goes on without the seat. */
	public void leave(TableDesk.Table table, User user) throws Exception {
		int seat = table.seatOf(user);
		Game game = game(table);
		if (atStake(table, seat)) {
			if (seat == game.banker) {
				for (int player : game.order) {
					if (game.bets[player] > 0) {
						settle(table, game, player, true);
					}
				}
			} else {
				settle(table, game, seat, false);
			}
		}
		// At a tournament's table the user leaving is out of it (ct 0).
		tell(table, ActionCodes.leaveTable, table.rounds > 0 ? left(user, seat).put("ct", 0) : left(user, seat));
		table.seats[seat] = null;
		tellInfo(table);
		game.playing[seat] = false;
		game.order.remove(Integer.valueOf(seat));
		if (seat == game.banker) {
			game.banker = -1;
			if (!game.state.equals("")) {
				endRound(table, game);
			}
		} else if (!canPlay(table)) {
			// No round without a user and another player: the next one chooses its banker afresh.
			if (!game.state.equals("")) {
				endRound(table, game);
			}
			game.banker = -1;
		} else if (game.turn == seat) {
			goOn(table, game);
		}
	}

	/** After the seat whose turn it was has gone. */
	void goOn(TableDesk.Table table, Game game) throws Exception {
		if (game.state.equals(JsonKeys.STATE_BANKER_SELECTION)) {
			nextBankerRoll(table, game, game.turn);
		} else if (game.state.equals(JsonKeys.STATE_BETTING)) {
			nextBet(table, game);
		} else if (game.state.equals(JsonKeys.STATE_ROUND_STARTED)) {
			nextRoll(table, game);
		}
	}

	boolean canPlay(TableDesk.Table table) {
		int players = 0;
		boolean user = false;
		for (TableDesk.Seat seat : table.seats) {
			if (seat != null && chips(seat) >= table.bootValue) {
				players++;
				user |= seat.user != null;
			}
		}
		return players >= 2 && (user || table.rounds > 0); // a tournament's round table, also without users
	}

	void startSoon(final TableDesk.Table table, long delay) {
		final Game game = game(table);
		if (!game.state.equals("") || game.scheduled) {
			return;
		}
		game.scheduled = true;
		clock.schedule(new Runnable() {
			@Override
			public void run() {
				synchronized (server) {
					try {
						game.scheduled = false;
						startRound(table, game);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, delay, TimeUnit.MILLISECONDS);
	}

	void startRound(TableDesk.Table table, Game game) throws Exception {
		if (table.rounds > 0 && (game.round == table.rounds || !canPlay(table))) {
			// A tournament's table is over after its rounds.
			games.remove(table);
			if (desk.tables.remove(table)) {
				TournamentDesk.of(server).settle((TournamentDesk.RoundTable) table);
			}
			return;
		}
		if (!game.state.equals("") || !canPlay(table)) {
			if (game.state.equals("")) {
				game.banker = -1;
			}
			return;
		}
		game.round++;
		Arrays.fill(game.bets, 0);
		Arrays.fill(game.net, 0);
		Arrays.fill(game.rolls, 0);
		for (int i = 0; i < table.seats.length; i++) {
			game.playing[i] = table.seats[i] != null && chips(table.seats[i]) >= table.bootValue;
		}
		if (game.banker < 0 || !game.playing[game.banker]) {
			game.banker = -1;
			game.bank = 0;
			game.state = JsonKeys.STATE_BANKER_SELECTION;
			nextBankerRoll(table, game, -1);
		} else {
			startBets(table, game);
		}
	}

	int nextPlaying(Game game, int after) {
		for (int i = after + 1; i < game.playing.length; i++) {
			if (game.playing[i]) {
				return i;
			}
		}
		return -1;
	}

	void turn(final TableDesk.Table table, final Game game, int seat, String type, JSONObject data) throws Exception {
		game.turn = seat;
		game.turnType = type;
		final int step = ++game.step;
		game.turnData = data.put(JsonKeys.CURRENT_SEAT, seat).put(JsonKeys.NEXT_SEAT, seat).put("type", type);
		tell(table, ActionCodes.tableTurn, game.turnData);
		if (table.seats[seat].user != null) {
			return;
		}
		// A stand-in player's move.
		clock.schedule(new Runnable() {
			@Override
			public void run() {
				synchronized (server) {
					try {
						if (game.step == step) {
							standInMove(table, game, game.turn);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, pace, TimeUnit.MILLISECONDS);
	}

	void standInMove(TableDesk.Table table, Game game, int seat) throws Exception {
		if (game.turnType.equals(JsonKeys.TURN_BANKER_SELECTION)) {
			rollForBanker(table, game, seat);
		} else if (game.turnType.equals(JsonKeys.TURN_ROLL)) {
			roll(table, game, seat);
		} else if (seat == game.banker) {
			bet(table, game, seat, new JSONObject().put(JsonKeys.BET, Math.min(table.bootValue * 4, chips(table.seats[seat]))).put(JsonKeys.PUSH_OPTION, 0));
		} else if (maxBet(table, game, seat) >= table.bootValue) {
			// What the bank still covers, at most four boot values.
			bet(table, game, seat, new JSONObject().put(JsonKeys.BET, Math.min(maxBet(table, game, seat), table.bootValue * 4)).put(JsonKeys.STICK, 0));
		} else {
			sitOut(table, game, seat);
		}
	}

	void rollForBanker(TableDesk.Table table, Game game, int seat) throws Exception {
		game.rolls[seat] = 1 + dice.nextInt(6);
		tell(table, ActionCodes.ROLL_FOR_BANKER, new JSONObject().put(JsonKeys.USER_ID, seat).put(JsonKeys.DICE, game.rolls[seat]));
		nextBankerRoll(table, game, seat);
	}

	void nextBankerRoll(TableDesk.Table table, Game game, int after) throws Exception {
		int next = nextPlaying(game, after);
		if (next >= 0) {
			turn(table, game, next, JsonKeys.TURN_BANKER_SELECTION, new JSONObject());
			return;
		}
		for (int i = 0; i < game.rolls.length; i++) {
			if (game.playing[i] && (game.banker < 0 || game.rolls[i] > game.rolls[game.banker])) {
				game.banker = i;
			}
		}
		startBets(table, game);
	}

	/** The banker is told, deposits the bank, and the others bet in turn from the banker's left. */
	void startBets(TableDesk.Table table, Game game) throws Exception {
		if (game.banker < 0) {
			endRound(table, game);
			return;
		}
		game.state = JsonKeys.STATE_BETTING;
		game.order.clear();
		for (int i = 1; i < game.playing.length; i++) {
			int seat = (game.banker + i) % game.playing.length;
			if (game.playing[seat]) {
				game.order.add(seat);
			}
		}
		tell(table, ActionCodes.newRound, new JSONObject().put(JsonKeys.USER_ID, game.banker).put(JsonKeys.STATUS, 0).put(JsonKeys.COLOR, 0));
		turn(table, game, game.banker, JsonKeys.TURN_BET, new JSONObject().put(JsonKeys.PRIVATE_BET, true)
				.put(JsonKeys.BET_AMOUNT, game.bank).put("bAmt", game.bank).put(JsonKeys.MAX_BET, chips(table.seats[game.banker])));
	}

	/** What a player may bet: the bank not yet covered, the player's chips, the table's most. */
	int maxBet(TableDesk.Table table, Game game, int seat) {
		long covered = 0;
		for (int player : game.order) {
			covered += game.bets[player];
		}
		return (int) Math.max(0, Math.min(Math.min(chips(table.seats[seat]), game.bank - covered), maxBet(table)));
	}

	void bet(TableDesk.Table table, Game game, int seat, JSONObject data) throws Exception {
		boolean skip = data.optInt(JsonKeys.SKIP) == 1;
		JSONObject placed = new JSONObject().put(JsonKeys.USER_ID, seat);
		if (seat == game.banker) {
			int amount = skip ? game.bank : data.optInt(JsonKeys.BET);
			if (amount < table.bootValue || amount > chips(table.seats[seat])) {
				refuse(table, game, seat, "You can't deposit that much.");
				return;
			}
			game.bank = amount;
			tell(table, ActionCodes.PLACE_BET, placed.put(JsonKeys.AMOUNT, amount).put(JsonKeys.PUSH, data.optInt(JsonKeys.PUSH_OPTION))
					.put(JsonKeys.SKIP, skip ? 1 : 0).put(JsonKeys.BONUS, 0));
		} else if (skip) {
			sitOut(table, game, seat);
			return;
		} else {
			int stick = data.optInt(JsonKeys.STICK);
			int amount = data.optInt(JsonKeys.BET);
			// Sticking keeps the last bet (the boot value at first), even where the bank is covered.
			boolean keep = stick == 1 && amount == 0;
			if (keep) {
				amount = game.lastBets[seat] > 0 ? game.lastBets[seat] : table.bootValue;
			}
			if (amount < table.bootValue || amount > (keep ? chips(table.seats[seat]) : maxBet(table, game, seat))) {
				refuse(table, game, seat, "You can't bet that much.");
				return;
			}
			game.bets[seat] = amount;
			game.lastBets[seat] = amount;
			tell(table, ActionCodes.PLACE_BET, placed.put(JsonKeys.AMOUNT, amount).put(JsonKeys.STICK, stick));
			if (table.seats[seat].user != null) {
				server.push(table.seats[seat].user, ActionCodes.chipsAtRisk, new JSONObject().put(JsonKeys.SEAT, seat));
			}
		}
		nextBet(table, game);
	}

	/** A refused bet: the player is told why, and has the turn again. */
	void refuse(TableDesk.Table table, Game game, int seat, String reason) throws Exception {
		User user = table.seats[seat].user;
		if (user != null) {
			server.push(user, GameServer.envelope(ActionCodes.PLACE_BET, new JSONObject(), false, reason).put(JsonKeys.REASON, reason));
		}
		turn(table, game, seat, game.turnType, new JSONObject(game.turnData.toString()));
	}

	void sitOut(TableDesk.Table table, Game game, int seat) throws Exception {
		if (seat == game.banker) {
			game.banker = -1;
			endRound(table, game);
			return;
		}
		game.playing[seat] = false;
		tell(table, ActionCodes.CANCEL_BET, new JSONObject().put(JsonKeys.USER_ID, seat).put(JsonKeys.AMOUNT, 0).put(JsonKeys.SKIP, 1));
		nextBet(table, game);
	}

	void nextBet(TableDesk.Table table, Game game) throws Exception {
		for (int seat : game.order) {
			if (game.playing[seat] && game.bets[seat] == 0) {
				turn(table, game, seat, JsonKeys.TURN_BET, new JSONObject().put(JsonKeys.PRIVATE_BET, false)
						.put(JsonKeys.MAX_BET, maxBet(table, game, seat)).put(JsonKeys.BET_AMOUNT, game.lastBets[seat]).put("bAmt", game.lastBets[seat]));
				return;
			}
		}
		if (!betsPlaced(game)) {
			endRound(table, game);
			return;
		}
		game.state = JsonKeys.STATE_ROUND_STARTED;
		game.point = 0;
		turn(table, game, game.banker, JsonKeys.TURN_ROLL, new JSONObject());
	}

	/** 6 a win at once, 1 a loss at once, 2 to 5 a point, 0 roll again. */
	static int judge(int[] roll) {
		if (roll[0] == roll[2] || (roll[0] == 4 && roll[1] == 5 && roll[2] == 6)) {
			return 6;
		}
		if (roll[0] == 1 && roll[1] == 2 && roll[2] == 3) {
			return 1;
		}
		if (roll[0] == roll[1]) {
			return roll[2];
		}
		if (roll[1] == roll[2]) {
			return roll[0];
		}
		return 0;
	}

	void roll(TableDesk.Table table, Game game, int seat) throws Exception {
		int[] roll = { 1 + dice.nextInt(6), 1 + dice.nextInt(6), 1 + dice.nextInt(6) };
		Arrays.sort(roll);
		int value = judge(roll);
		String action = value == 0 ? JsonKeys.REROLL : value == 1 || value == 6 ? JsonKeys.RESULT : JsonKeys.POINT;
		tell(table, ActionCodes.ROLL_DICE, new JSONObject().put(JsonKeys.USER_ID, seat).put(JsonKeys.ACTION, action)
				.put(JsonKeys.DICE, new JSONArray().put(roll[0]).put(roll[1]).put(roll[2])).put(JsonKeys.POINT, value));
		if (value == 0) {
			turn(table, game, seat, JsonKeys.TURN_ROLL, new JSONObject());
		} else if (seat == game.banker && value == 6) {
			// The banker takes every bet.
			JSONArray payers = new JSONArray();
			int total = 0;
			for (int player : game.order) {
				if (game.bets[player] > 0) {
					pay(table, game, player, seat, game.bets[player]);
					payers.put(new JSONObject().put(JsonKeys.SEAT, player).put("winc", game.bets[player]));
					total += game.bets[player];
					game.bets[player] = 0;
				}
			}
			tellResult(table, new JSONObject().put(JsonKeys.SEAT, seat).put(JsonKeys.ROUND_WON, 1).put(JsonKeys.WINNERS, payers).put("winc", total));
			endRound(table, game);
		} else if (seat == game.banker && value == 1) {
			for (int player : game.order) {
				if (game.bets[player] > 0) {
					settle(table, game, player, true);
				}
			}
			endRound(table, game);
		} else if (seat == game.banker) {
			game.point = value;
			nextRoll(table, game);
		} else {
			if (value == 6) {
				pay(table, game, game.banker, seat, game.bets[seat]);
				tellResult(table, new JSONObject().put(JsonKeys.SEAT, seat).put(JsonKeys.ROUND_WON, 1).put("winc", game.bets[seat]));
				game.bets[seat] = 0;
			} else if (value == game.point) {
				tellResult(table, new JSONObject().put(JsonKeys.SEAT, seat).put(JsonKeys.TARGET_SEAT, game.banker).put("type", "tie").put("winc", 0));
				game.bets[seat] = 0;
			} else {
				settle(table, game, seat, value != 1 && value > game.point);
			}
			nextRoll(table, game);
		}
	}

	/** A player's bet paid by the banker (won) or taken by the banker. */
	void settle(TableDesk.Table table, Game game, int seat, boolean won) throws Exception {
		int winner = won ? seat : game.banker, payer = won ? game.banker : seat;
		pay(table, game, payer, winner, game.bets[seat]);
		tellResult(table, new JSONObject().put(JsonKeys.SEAT, winner).put(JsonKeys.TARGET_SEAT, payer).put("winc", game.bets[seat]));
		game.bets[seat] = 0;
	}

	void nextRoll(TableDesk.Table table, Game game) throws Exception {
		for (int seat : game.order) {
			if (game.bets[seat] > 0) {
				turn(table, game, seat, JsonKeys.TURN_ROLL, new JSONObject());
				return;
			}
		}
		endRound(table, game);
	}

	/** The round's winner shown, the pause told, and the next round after it. */
	void endRound(TableDesk.Table table, Game game) throws Exception {
		int winner = -1;
		for (int i = 0; i < game.net.length; i++) {
			if (game.net[i] > 0 && (winner < 0 || game.net[i] > game.net[winner]) && table.seats[i] != null) {
				winner = i;
			}
		}
		if (winner >= 0) {
			tell(table, ActionCodes.roundWinner, new JSONObject().put(JsonKeys.SEAT_INDEX, winner));
		}
		game.state = "";
		game.turn = -1;
		game.turnType = "";
		game.turnData = null;
		game.step++;
		if (game.banker >= 0 && (table.seats[game.banker] == null || chips(table.seats[game.banker]) < table.bootValue)) {
			game.banker = -1;
		}
		tell(table, ActionCodes.roundOver, new JSONObject().put("round", game.round).put(JsonKeys.TIMER, pauseSeconds));
		// A user left below the boot value of a cash table gets its info with why: the table screen leaves (LT) and says so.
		for (TableDesk.Seat seat : table.seats) {
			if (seat != null && seat.user != null && table.rounds == 0 && chips(seat) < table.bootValue) {
				server.push(seat.user, GameServer.envelope(ActionCodes.getTableInfo, desk.info(table), true, "You don't have enough chips for this table."));
			}
		}
		startSoon(table, pauseSeconds * 1000L);
	}
}
