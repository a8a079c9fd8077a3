package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.ActionCodes;
import utils.JsonKeys;

/**
 * The stand-in's stores: the chip store (CS), the coin packs (COS), the dice sets (DS, bought with
 * chips by BSD or billed), the dice chosen (UPI), the purchase reports of billed packs (HP), the
 * magic box that fills with chips over time (CTT, collected by CB) and prize claims (Rewards).
 */
public class StoreDesk {

	/** The chip packs: chips, price, billing SKU. */
	static final Object[][] CHIP_PACKS = { { 10000, "0.99", "chips_pack1" }, { 55000, "4.99", "chips_pack2" },
			{ 120000, "9.99", "chips_pack3" }, { 250000, "19.99", "chips_pack4" }, { 700000, "49.99", "chips_pack5" },
			{ 1500000, "99.99", "chips_pack6" } };
	/** The coin packs: coins, price. */
	static final Object[][] COIN_PACKS = { { 100, "0.99" }, { 550, "4.99" }, { 1200, "9.99" } };
	/** The two dice sets: the first bought with chips, the second billed. */
	public static final long DICE_SET_CHIPS = 5000;
	static final String DICE_SET_PRICE = "1.99";
	static final String DICE_SET_SKU = "dice_pack2";
	static final String[] DICE_SETS = { "dice_set_a", "dice_set_b" };
	/** Faces 0..6 are the first set, 7..32 the second; face 0 is everyone's. */
	static final int FIRST_SET_FACES = 7, FACES = 33;
	/** The magic box holds at most this many chips and gains one every SECONDS_PER_CHIP. */
	public static final long BOX_LIMIT = 300;
	public static final int SECONDS_PER_CHIP = 2;
	/** Fewer chips than this can't be collected, as the box's button shows. */
	static final long BOX_MINIMUM = 11;

	/** The prize claims received: userId, email, note. */
	public static final List<JSONObject> claims = Collections.synchronizedList(new ArrayList<JSONObject>());
	/** Order ids already granted, so a purchase report counts once. */
	static final Set<String> orders = new HashSet<String>();

	static void register(final GameServer server) {
		final Map<GameServer.Session, ScheduledFuture<?>> boxWatchers = new HashMap<GameServer.Session, ScheduledFuture<?>>();
		final ScheduledExecutorService ticker = GameServer.clock("stand-in magic box");

		server.on(ActionCodes.chipSync, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				JSONArray packs = new JSONArray();
				for (int i = 0; i < CHIP_PACKS.length; i++) {
					packs.put(new JSONObject().put("_id", "chips" + (i + 1)).put(JsonKeys.CHIPS, CHIP_PACKS[i][0])
							.put("Price", CHIP_PACKS[i][1]).put("InAppId", CHIP_PACKS[i][2]));
				}
				server.reply(session, ActionCodes.chipSync, new JSONObject().put("packs", packs));
			}
		});

		server.on(ActionCodes.chipsOnSeat, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				JSONArray packs = new JSONArray();
				for (int i = 0; i < COIN_PACKS.length; i++) {
					packs.put(new JSONObject().put("_id", "coins" + (i + 1)).put("Coins", COIN_PACKS[i][0]).put("Price", COIN_PACKS[i][1]));
				}
				server.reply(session, ActionCodes.chipsOnSeat, packs);
			}
		});

		server.on(ActionCodes.dealerSeat, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				server.reply(session, ActionCodes.dealerSeat, diceSets(session.user));
			}
		});

		server.on(ActionCodes.buyAndSellDice, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				User user = session.user;
				String message = "";
				if (!DICE_SETS[0].equals(data.optString("storeId"))) {
					message = "No such dice set";
				} else if (user.diceSets[0]) {
					message = "You have these dice already";
				} else if (user.chips < DICE_SET_CHIPS) {
					message = "Not enough chips";
				} else {
					user.chips -= DICE_SET_CHIPS;
					user.diceSets[0] = true;
				}
				server.reply(session, ActionCodes.buyAndSellDice, new JSONObject().put(JsonKeys.CHIPS, user.chips), message.isEmpty(), message);
			}
		});

		server.on(ActionCodes.userProfileInfo, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				User user = session.user;
				int face = data.optInt(JsonKeys.SELECTED_DICE, -1);
				boolean owned = face == 0 || (face > 0 && face < FIRST_SET_FACES && user.diceSets[0])
						|| (face >= FIRST_SET_FACES && face < FACES && user.diceSets[1]);
				if (owned) {
					user.diceFace = face;
				}
				server.reply(session, ActionCodes.userProfileInfo, new JSONObject().put(JsonKeys.DICE_FACE, user.diceFace), owned,
						owned ? "" : "You don't have these dice");
			}
		});

		// Purchase reports of billed packs; other store types go to the handler registered before.
		final GameServer.Action before = server.actions.get(ActionCodes.heartbeatPing);
		server.on(ActionCodes.heartbeatPing, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				String type = data.optString("StoreType");
				String plan = data.optString("PlanId");
				User user = session.user;
				if (type.equals("coin_store")) {
					int pack = plan.startsWith("coins") ? number(plan.substring(5)) - 1 : -1;
					if (pack >= 0 && pack < COIN_PACKS.length && paid(data, null)) {
						user.coins += (Integer) COIN_PACKS[pack][0];
					}
					server.reply(session, ActionCodes.heartbeatPing, new JSONObject().put("coins", user.coins));
				} else if (type.equals("chip_store")) {
					int pack = plan.startsWith("chips") ? number(plan.substring(5)) - 1 : -1;
					boolean paid = pack >= 0 && pack < CHIP_PACKS.length && paid(data, (String) CHIP_PACKS[pack][2]);
					if (paid) {
						user.chips += (Integer) CHIP_PACKS[pack][0];
					}
					server.reply(session, ActionCodes.chipPurchase, new JSONObject().put(JsonKeys.CHIPS, user.chips), paid,
							paid ? "" : "The purchase was not accepted");
				} else if (type.equals("dice_store")) {
					boolean paid = DICE_SETS[1].equals(plan) && paid(data, DICE_SET_SKU);
					if (paid) {
						user.diceSets[1] = true;
					}
					server.reply(session, ActionCodes.dicePaymentStatus, new JSONObject().put("PaymentStatus", paid ? "completed" : "failed"));
				} else if (before != null) {
					before.handle(session, data);
				}
			}
		});

		server.on(ActionCodes.countdownTimer, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				server.reply(session, ActionCodes.countdownTimer, box(session.user));
				// Then each second, until the box is full or the app goes.
				final GameServer.Session watcher = session;
				if (boxWatchers.containsKey(watcher)) {
					boxWatchers.remove(watcher).cancel(false);
				}
				boxWatchers.put(watcher, ticker.scheduleAtFixedRate(new Runnable() {
					@Override
					public void run() {
						synchronized (server) {
							try {
								if (watcher.user != null && server.sessions.containsValue(watcher)) {
									server.reply(watcher, ActionCodes.countdownTimer, box(watcher.user));
									if (boxChips(watcher.user) < BOX_LIMIT) {
										return;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							boxWatchers.remove(watcher).cancel(false);
						}
					}
				}, 1, 1, TimeUnit.SECONDS));
			}
		});

		server.on(ActionCodes.chatBox, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				User user = session.user;
				long amount = boxChips(user);
				boolean collected = amount >= BOX_MINIMUM;
				if (collected) {
					user.chips += amount;
					user.boxSince = System.currentTimeMillis();
				}
				server.reply(session, ActionCodes.chatBox, new JSONObject().put(JsonKeys.CHIPS, user.chips).put(JsonKeys.AMOUNT, collected ? amount : 0),
						collected, collected ? "" : "The magic box is not ready");
			}
		});

		server.on(ActionCodes.rewards, new GameServer.Action() {
			@Override
			public void handle(GameServer.Session session, JSONObject data) throws Exception {
				claims.add(new JSONObject().put(JsonKeys.userId, session.user.id).put(JsonKeys.email, data.optString(JsonKeys.email))
						.put("note", data.optString("note")));
			}
		});
	}

	/** The dice sets with their prices and whether the user owns each. */
	static JSONArray diceSets(User user) throws Exception {
		JSONArray sets = new JSONArray();
		sets.put(new JSONObject().put(JsonKeys.ITEM_ID, DICE_SETS[0]).put(JsonKeys.ITEM_NAME, "Classic dice")
				.put("price", "" + DICE_SET_CHIPS).put("dpt", "chips").put("InAppId", "").put("owned", user.diceSets[0] ? 1 : 0));
		sets.put(new JSONObject().put(JsonKeys.ITEM_ID, DICE_SETS[1]).put(JsonKeys.ITEM_NAME, "Colour dice")
				.put("price", DICE_SET_PRICE).put("dpt", "billing").put("InAppId", DICE_SET_SKU).put("owned", user.diceSets[1] ? 1 : 0));
		return sets;
	}

	static long boxChips(User user) {
		return Math.min(BOX_LIMIT, (System.currentTimeMillis() - user.boxSince) / 1000 / SECONDS_PER_CHIP);
	}

	static JSONObject box(User user) throws Exception {
		return new JSONObject().put(JsonKeys.AMOUNT, boxChips(user)).put(JsonKeys.limit, BOX_LIMIT);
	}

	/**
	 * Whether a purchase report holds a purchase of the SKU (any, when null) under the order id it
	 * names, not counted before.
	 */
	static boolean paid(JSONObject report, String sku) throws Exception {
		String order = report.optString("OrderId");
		String purchase = report.optString("PurData");
		if (order.isEmpty() || !purchase.startsWith("{") || orders.contains(order)) {
			return false;
		}
		JSONObject data = new JSONObject(purchase);
		if (!order.equals(data.optString("orderId")) || (sku != null && !sku.equals(data.optString("productId")))) {
			return false;
		}
		orders.add(order);
		return true;
	}

	static int number(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
