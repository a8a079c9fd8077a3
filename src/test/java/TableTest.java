import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.gift.GiftBanner;
import com.app.gift.GiftPanel;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.daltalin.ralvolin.Activity_GiftShop;
import com.daltalin.ralvolin.Activity_Profile;
import com.daltalin.ralvolin.Activity_Tables;
import com.daltalin.ralvolin.Activity_ThemeSelection;
import com.daltalin.ralvolin.Activity_notification;
import com.daltalin.ralvolin.Activity_tableInfo;
import com.daltalin.ralvolin.Chat_screen;
import com.daltalin.ralvolin.Dashboard;
import com.daltalin.ralvolin.Invite_playscreen;
import com.daltalin.ralvolin.Leaderboard;
import com.daltalin.ralvolin.Login;
import com.daltalin.ralvolin.PlayScreen;
import com.daltalin.ralvolin.R;
import com.daltalin.ralvolin.Setting;
import com.daltalin.ralvolin.Store;
import com.ralvolin.table.BattleScreen;

import java.time.Duration;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import io.socket.client.Socket;
import server.GameServer;
import server.PlayDesk;
import server.TableDesk;
import server.User;
import utils.ActionCodes;
import utils.AppConfig;
import utils.JsonKeys;
import utils.PreferenceManager;

/** The table list and the game table, played against the stand-in's tables (T1: boot 100, Ruby at seat 1, Sam at 3). */
public class TableTest extends AppTest {

	/** The dice the stand-in rolls next, each 1 to 6; random once used up. */
	final ConcurrentLinkedQueue<Integer> dice = new ConcurrentLinkedQueue<Integer>();

	@Before
	public void quickTable() throws Exception {
		synchronized (server) {
			PlayDesk play = PlayDesk.of(server);
			play.pace = 30;
			play.pauseSeconds = 1;
			play.dice = new Random() {
				@Override
				public int nextInt(int bound) {
					Integer next = dice.poll();
					return next == null ? super.nextInt(bound) : next - 1;
				}
			};
			standUp();
		}
	}

	@After
	public void usualTable() throws Exception {
		synchronized (server) {
			standUp();
			PlayDesk play = PlayDesk.of(server);
			play.pace = 700;
			play.pauseSeconds = 5;
			play.dice = new Random();
		}
	}

	/** Users left seated by earlier tests leave, and the stand-in players' gifts go. */
	static void standUp() throws Exception {
		for (TableDesk.Table table : TableDesk.of(server).tables) {
			for (TableDesk.Seat seat : table.seats) {
				if (seat != null && seat.user != null) {
					PlayDesk.of(server).leave(table, seat.user);
				} else if (seat != null) {
					seat.gift = null;
				}
			}
		}
	}

	static User user() {
		return server.users.get(PreferenceManager.getUserId());
	}

	static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The table list from the dashboard. */
	static Activity_Tables tables() throws Exception {
		Dashboard dashboard = startToDashboard();
		dashboard.findViewById(R.id.dashboard_tables).performClick();
		final Activity_Tables tables = next(dashboard, Activity_Tables.class);
		waitFor(() -> ((ListView) tables.findViewById(R.id.activity_table_list)).getCount() == 3);
		return tables;
	}

	/** T1 picked from the table list, once its info has come. */
	static PlayScreen enter() throws Exception {
		return enter(0);
	}

	/** The table in that row of the list (0 T1, 1 T2), once its info has come. */
	static PlayScreen enter(int row) throws Exception {
		Activity_Tables tables = tables();
		((ListView) tables.findViewById(R.id.activity_table_list)).performItemClick(null, row, row);
		final PlayScreen table = next(tables, PlayScreen.class);
		waitFor(() -> table.findViewById(R.id.loader_bg).getVisibility() == View.GONE);
		return table;
	}

	/** Another player on a socket.io session of its own, logged in and seated at the table's seat. */
	static Socket player(String table, int seat) throws Exception {
		Socket player = connect();
		player.emit(ActionCodes.requestField, request(ActionCodes.sitPlayer, new JSONObject().put(JsonKeys.deviceId, "another")));
		player.emit(ActionCodes.requestField, request(ActionCodes.fetchTableAnnounce, new JSONObject().put(JsonKeys.tableId, table)
				.put(JsonKeys.tableSeat, seat)));
		waitFor(() -> TableDesk.of(server).table(table).seats[seat] != null);
		return player;
	}

	/** The id of the player the table shows at the slot, or "". */
	static String seat(int slot) throws Exception {
		JSONObject player = AppConfig.adLoader.getInstance().getSeats().getJSONObject(slot).optJSONObject(JsonKeys.USER);
		return player == null ? "" : player.getString(JsonKeys.ID);
	}

	static String request(String action, JSONObject data) throws Exception {
		return GameServer.encrypt(new JSONObject().put(ActionCodes.requestKey, action).put(JsonKeys.data, data).toString());
	}

	/** The table's renderer, which takes the game view's touches. */
	static BattleScreen game() {
		return (BattleScreen) Gdx.input.getInputProcessor();
	}

	/** A tap on the table on the sprite's left half (the camera's y runs up, the touch's down). */
	static void tap(PlayScreen table, Sprite sprite) {
		Rectangle area = sprite.getBoundingRectangle();
		float x = area.x + area.width / 4, y = Gdx.graphics.getHeight() - (area.y + area.height / 2);
		View view = ((ViewGroup) table.findViewById(R.id.gameview)).getChildAt(0);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Lets the table run its frames until the condition holds. */
	static void play(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out playing");
			}
		}
	}

	static boolean shown(PlayScreen table, int id) {
		return table.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The slot whose chat bubble shows the text, or -1; the last four views of the game view are the bubbles of slots 0 to 3. */
	static int bubble(PlayScreen table, String text) {
		ViewGroup view = (ViewGroup) table.findViewById(R.id.gameview);
		for (int slot = 0; slot < 4; slot++) {
			TextView bubble = (TextView) view.getChildAt(view.getChildCount() - 4 + slot);
			if (bubble.getVisibility() == View.VISIBLE && bubble.getText().toString().equals(text)) {
				return slot;
			}
		}
		return -1;
	}

	static void touch(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void theTableListJoinsATableAndOffersTheStoreWhenChipsAreTooFew() throws Exception {
		Activity_Tables tables = tables();
		ListView list = (ListView) tables.findViewById(R.id.activity_table_list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Table T1", ((TextView) row.findViewById(R.id.adapter_table_name)).getText().toString());
		assertEquals("100", ((TextView) row.findViewById(R.id.adapter_table_bootvalue)).getText().toString());
		assertEquals("2", ((TextView) row.findViewById(R.id.adapter_table_players)).getText().toString());

		// T3's boot value is more than the user's chips.
		list.performItemClick(null, 2, 2);
		assertEquals("You don't have enough bucks please buy.", shadowOf(dialog()).getMessage().toString());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForNext(tables, Store.class);

		list.performItemClick(null, 0, 0);
		next(tables, PlayScreen.class);
		assertTrue(tables.isFinishing());
		waitFor(() -> TableDesk.of(server).table("T1").seats[0] != null && TableDesk.of(server).table("T1").seats[0].user == user());

		// A user with no chips at all who opens a table from an invite is told so, and Ok closes it.
		final long chips = user().chips;
		try {
			user().chips = 0;
			startToDashboard();
			Intent invite = new Intent().putExtra(JsonKeys.data, new JSONObject().put(JsonKeys.id, "T1").toString())
					.putExtra(ActionCodes.requestKey, ActionCodes.hallRequest);
			ActivityController<PlayScreen> poor = Robolectric.buildActivity(PlayScreen.class, invite).setup();
			assertEquals("You don't have sufficient chips", shadowOf(dialog()).getMessage().toString());
			dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitFor(poor.get()::isFinishing);
			poor.pause().stop().destroy();
		} finally {
			user().chips = chips;
		}
	}

	@Test
	public void theLoaderCoversTheTableUntilItsInfoAndTappingItLeaves() throws Exception {
		Activity_Tables tables = tables();
		((ListView) tables.findViewById(R.id.activity_table_list)).performItemClick(null, 0, 0);
		// While the stand-in is kept from answering, the table asked for (FTAJ) has not come.
		PlayScreen table;
		synchronized (server) {
			table = next(tables, PlayScreen.class);
			View loader = table.findViewById(R.id.loader_bg);
			assertEquals(View.VISIBLE, loader.getVisibility());
			touch(loader);
			assertTrue(table.isFinishing());
		}
		// The seat it got is left: the stand-in tells it so, and it goes back to the dashboard.
		waitForNext(table, Dashboard.class);
		assertEquals(null, PlayDesk.of(server).tableOf(user()));
	}

	@Test
	public void anEmptySeatIsTakenByTappingIt() throws Exception {
		Activity_Tables tables = tables();
		final Object before = AppConfig.adLoader.getInstance();
		// The stand-in has the table list open T1 (1035): it opens to look at the table (GTI).
		server.push(user(), ActionCodes.TABLE_REQUEST, new JSONObject().put(JsonKeys.targetId, "T1"));
		waitFor(() -> shadowOf(tables).peekNextStartedActivity() != null);
		final PlayScreen table;
		synchronized (server) {
			table = next(tables, PlayScreen.class);
		}
		// The table's info is on its way; the user is not seated, so the table asks for a seat, but
		// the stand-in is kept from answering until the user has tapped the empty seat 2 (slot 2).
		for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		synchronized (server) {
			waitFor(() -> AppConfig.adLoader.getInstance() != before);
			assertFalse(AppConfig.adLoader.getInstance().isUserSeated());
			tap(table, game().layout.layout.emptySeat);
		}
		waitFor(() -> !shown(table, R.id.loader_bg));
		assertEquals(user(), TableDesk.of(server).table("T1").seats[2].user);

		// Back at the table list (the app started anew), the user is sent T1's info when another player joins: the
		// table opens without its data, under the loader, which leaves when tapped.
		Activity_Tables list = tables();
		Socket other = player("T1", 0);
		try {
			PlayScreen opened = waitForNext(list, PlayScreen.class);
			assertTrue(shown(opened, R.id.loader_bg));
			touch(opened.findViewById(R.id.loader_bg));
			assertTrue(opened.isFinishing());
		} finally {
			other.close();
		}
	}

	@Test
	public void aPlayerWhoJoinsLeavesEverySeatInPlaceAndTheRoundPlaysOn() throws Exception {
		// At T2 (boot 500, Tess at seat 2) the user sits at seat 0. The banker's die: the user 6, Tess 2; the user's roll 2-2-5.
		dice.addAll(Arrays.asList(6, 2, 2, 2, 5));
		final PlayScreen table = enter(1);
		waitFor(() -> shown(table, R.id.play_throwndice));
		// Another player takes seat 1, shown at the user's left (slot 2); the user stays at slot 1.
		Socket other = player("T2", 1);
		try {
			final String id = TableDesk.of(server).table("T2").seats[1].id;
			waitFor(() -> id.equals(seat(2)) && PreferenceManager.getUserId().equals(seat(1)));
			table.findViewById(R.id.play_throwndice).performClick();
			waitFor(() -> shown(table, R.id.play_bet_linear));
			table.findViewById(R.id.play_bet).performClick();
			waitFor(() -> shown(table, R.id.play_throwndice));
			table.findViewById(R.id.play_throwndice).performClick();
			waitFor(() -> "5".equals(game().betText1));
		} finally {
			other.close();
		}
	}

	@Test
	public void whenTheLastOpponentLeavesTheDiceGoAndTheTableWaitsForAnOpponent() throws Exception {
		// T2 without Tess: the user sits at seat 0 (shown at slot 1), another player at seat 1, and the user rolls for banker first.
		final TableDesk.Table desk = TableDesk.of(server).table("T2");
		final TableDesk.Seat tess = desk.seats[2];
		synchronized (server) {
			desk.seats[2] = null;
		}
		try {
			final PlayScreen table = enter(1);
			Socket other = player("T2", 1);
			try {
				waitFor(() -> shown(table, R.id.play_throwndice));
				other.emit(ActionCodes.requestField, request(ActionCodes.leaveTable, new JSONObject()));
				play(() -> !shown(table, R.id.play_throwndice) && shown(table, R.id.helpContainer)
						&& "Waiting for opponent.".equals(text(table, R.id.help_text)));
			} finally {
				other.close();
			}
		} finally {
			synchronized (server) {
				standUp();
				desk.seats[2] = tess;
			}
		}
	}

	@Test
	public void theDiceRollByShakingThePhoneAndByTheButton() throws Exception {
		// The banker's die: the user 6, Ruby 2, Sam 3. The user's roll 3-5-3 sets point 5; Ruby's 1-1-6 wins.
		dice.addAll(Arrays.asList(6, 2, 3, 3, 5, 3, 1, 1, 6));
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		final PlayScreen table = enter();
		waitFor(() -> shown(table, R.id.play_throwndice));
		shadowOf((SensorManager) table.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 30, 0, 0 }).build());
		waitFor(() -> "6".equals(game().betText1));
		// The user is banker: the deposit, then the user's own roll.
		waitFor(() -> shown(table, R.id.play_bet_linear));
		table.findViewById(R.id.play_bet).performClick();
		waitFor(() -> shown(table, R.id.play_throwndice));
		table.findViewById(R.id.play_throwndice).performClick();
		waitFor(() -> "5".equals(game().betText1));
	}

	@Test
	public void theBankerDepositsWithPushIsRefusedAboveItsChipsAndMaySkipWhenTheBankHolds() throws Exception {
		// The user is banker and rolls 4-5-6: every bet is the banker's.
		dice.addAll(Arrays.asList(6, 2, 3, 4, 5, 6));
		final PlayScreen table = enter();
		waitFor(() -> shown(table, R.id.play_throwndice));
		table.findViewById(R.id.play_throwndice).performClick();
		waitFor(() -> shown(table, R.id.play_bet_linear));
		((CheckBox) table.findViewById(R.id.play_push)).performClick();
		for (int i = 0; i < 8; i++) {
			table.findViewById(R.id.play_inc).performClick();
		}
		assertEquals("102400", text(table, R.id.play_bettxt));
		table.findViewById(R.id.play_bet).performClick();
		assertEquals("You can't bet more as there is no more balance in the Bank.", shadowOf(dialog()).getMessage().toString());
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		for (int i = 0; i < 7; i++) {
			table.findViewById(R.id.play_desc).performClick();
		}
		table.findViewById(R.id.play_bet).performClick();
		waitFor(() -> game().chipCounts[1] == 800);
		waitFor(() -> shown(table, R.id.play_throwndice));
		table.findViewById(R.id.play_throwndice).performClick();
		// The next round: the bank of 800 still holds, so the deposit may be skipped; the bets follow.
		waitFor(() -> shown(table, R.id.play_bet_linear) && shown(table, R.id.play_bet_skip));
		table.findViewById(R.id.play_bet_skip).performClick();
		waitFor(() -> shown(table, R.id.play_throwndice));
	}

	@Test
	public void aPlayerSticksAndCancelsWhenTheBankIsCovered() throws Exception {
		// Ruby is banker and rolls 4-5-6; Ruby deposits 400, which Sam's bet of 400 covers.
		dice.addAll(Arrays.asList(1, 6, 2, 4, 5, 6));
		final PlayScreen table = enter();
		waitFor(() -> shown(table, R.id.play_throwndice));
		table.findViewById(R.id.play_throwndice).performClick();
		waitFor(() -> shown(table, R.id.play_bet_linear));
		assertTrue(shown(table, R.id.play_bet_stick2) && shown(table, R.id.play_bet_Cancle) && !shown(table, R.id.play_bet));
		// The bet puts the user's chips at risk, and the seats' pictures load anew: the texture replaced is disposed.
		final GiftPanel sam = game().layout.sidebar;
		play(() -> sam.avatar.getTexture() != game().assets.profilePic.getTexture());
		final Sprite samsPicture = sam.avatar;
		table.findViewById(R.id.play_bet_stick2).performClick();
		waitFor(() -> game().chipCounts[1] == 100);
		play(() -> sam.avatar != samsPicture);
		assertEquals(0, samsPicture.getTexture().getTextureObjectHandle());
		// The next round the user cancels: the turn goes on to Ruby's roll.
		waitFor(() -> !game().activeFlags[2] && shown(table, R.id.play_bet_linear));
		table.findViewById(R.id.play_bet_Cancle).performClick();
		waitFor(() -> game().activeFlags[2]);
		assertFalse(shown(table, R.id.play_bet_linear));
	}

	@Test
	public void aUserLeftBelowTheBootValueIsToldSoAndLeavesTheTable() throws Exception {
		// Ruby is banker and rolls 4-5-6; Sam's bet covers her bank, and the user, with 150 chips, sticks with the boot value.
		dice.addAll(Arrays.asList(1, 6, 2, 4, 5, 6));
		final PlayScreen table = enter();
		final long chips = user().chips;
		user().chips = 150;
		try {
			waitFor(() -> shown(table, R.id.play_throwndice));
			table.findViewById(R.id.play_throwndice).performClick();
			waitFor(() -> shown(table, R.id.play_bet_stick2));
			table.findViewById(R.id.play_bet_stick2).performClick();
			// The bet lost leaves 50 chips. The table info that follows waits on the main looper until the stand-in is kept
			// from taking the user's leave; the dialog's button closes the table.
			for (int i = 0; i < 1000 && user().chips != 50; i++) {
				Thread.sleep(10);
			}
			synchronized (server) {
				waitFor(() -> dialog() != null && dialog().isShowing());
				assertEquals("You don't have enough chips for this table.", shadowOf(dialog()).getMessage().toString());
				dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				waitFor(() -> table.isFinishing());
			}
			waitFor(() -> PlayDesk.of(server).tableOf(user()) == null);
		} finally {
			user().chips = chips;
		}
	}

	@Test
	public void turnsAreAnnouncedResultsMoveChipsAndTheNextRoundIsCounted() throws Exception {
		// The user is banker with point 5 (2-2-5); Ruby rolls 1-2-3 and loses the bet.
		dice.addAll(Arrays.asList(6, 2, 3, 2, 2, 5, 1, 2, 3));
		final PlayScreen table = enter();
		final long chips = user().chips;
		waitFor(() -> shown(table, R.id.play_throwndice));
		assertEquals("Trun for Banker Selection", text(table, R.id.play_notification));
		table.findViewById(R.id.play_throwndice).performClick();
		waitFor(() -> shown(table, R.id.play_bet_linear));
		assertEquals("Bet Round Started", text(table, R.id.play_notification));
		table.findViewById(R.id.play_bet).performClick();
		waitFor(() -> shown(table, R.id.play_throwndice));
		table.findViewById(R.id.play_throwndice).performClick();
		waitFor(() -> text(table, R.id.play_chips).equals(AppConfig.formatCount(chips + 400)));
		assertEquals(chips + 400, user().chips);
		waitFor(() -> text(table, R.id.notificationText).equals("Next Round will be starting in 1 seconds"));
	}

	@Test
	public void aRoundsWinnerIsClearedAndBetweenRoundsTheLobbyButtonLeaves() throws Exception {
		// The user is banker and Ruby bets: the user's 4-5-6 takes the bet, the next round's 1-2-3 loses it to Ruby.
		dice.addAll(Arrays.asList(6, 2, 3, 4, 5, 6, 1, 2, 3));
		final PlayScreen table = enter();
		waitFor(() -> shown(table, R.id.play_throwndice));
		table.findViewById(R.id.play_throwndice).performClick();
		waitFor(() -> shown(table, R.id.play_bet_linear));
		table.findViewById(R.id.play_bet).performClick();
		waitFor(() -> shown(table, R.id.play_throwndice));
		table.findViewById(R.id.play_throwndice).performClick();
		// The user's winner panel slides to the centre while the table runs between the rounds.
		waitFor(() -> text(table, R.id.notificationText).startsWith("Next Round"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> shown(table, R.id.play_bet_skip));
		table.findViewById(R.id.play_bet_skip).performClick();
		waitFor(() -> shown(table, R.id.play_throwndice));
		final long chips = user().chips;
		table.findViewById(R.id.play_throwndice).performClick();
		waitFor(() -> user().chips == chips - 400);
		// The stand-in is kept from starting the next round while the user leaves by the lobby button.
		synchronized (server) {
			play(() -> table.findViewById(R.id.Play_loby).isClickable());
			touch(table.findViewById(R.id.Play_loby));
			waitFor(() -> dialog() != null && dialog().isShowing());
			dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		waitFor(() -> table.isFinishing() && PlayDesk.of(server).tableOf(user()) == null);
		waitForNext(table, Dashboard.class);

		// At T2 Tess, at the top, takes the user's bank (1-2-3): her panel slides down to the centre, its frame and glow with it.
		dice.addAll(Arrays.asList(6, 2, 1, 2, 3));
		final PlayScreen t2 = enter(1);
		waitFor(() -> shown(t2, R.id.play_throwndice));
		t2.findViewById(R.id.play_throwndice).performClick();
		waitFor(() -> shown(t2, R.id.play_bet_linear));
		t2.findViewById(R.id.play_bet).performClick();
		waitFor(() -> shown(t2, R.id.play_throwndice));
		final GiftBanner top = LoungeTest.game(t2).layout.dialog;
		final float y = top.namePlate.getY(), border = top.borderOverlay.getY() - y, shade = top.shadeOverlay.getY() - y;
		t2.findViewById(R.id.play_throwndice).performClick();
		play(() -> top.namePlate.getY() < y - 10);
		assertEquals(border, top.borderOverlay.getY() - top.namePlate.getY(), 0.01f);
		assertEquals(shade, top.shadeOverlay.getY() - top.namePlate.getY(), 0.01f);
	}

	@Test
	public void leavingWithABetAtStakeIsWarnedAndLosesTheBet() throws Exception {
		// Ruby is banker with point 2 (3-3-2); the user's bet waits for the user's roll.
		dice.addAll(Arrays.asList(1, 6, 2, 3, 3, 2));
		final PlayScreen table = enter();
		waitFor(() -> shown(table, R.id.play_throwndice));
		table.findViewById(R.id.play_throwndice).performClick();
		waitFor(() -> shown(table, R.id.play_bet_stick2));
		table.findViewById(R.id.play_bet_stick2).performClick();
		waitFor(() -> shown(table, R.id.play_throwndice));
		long chips = user().chips;
		table.onBackPressed();
		final AlertDialog leave = dialog();
		assertEquals("If you leave this game you will lose your bet chips.", shadowOf(leave).getMessage().toString());
		leave.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The stand-in warns as well; leaving from there goes through the lobby.
		waitFor(() -> dialog() != leave);
		assertEquals("If you leave this game you will lose your bet chips.", shadowOf(dialog()).getMessage().toString());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> table.isFinishing() && PlayDesk.of(server).tableOf(user()) == null);
		assertEquals(chips - 100, user().chips);
	}

	@Test
	public void loggingOutFromTheTableLeavesIt() throws Exception {
		final PlayScreen table = enter();
		final User user = user();
		// Without a Facebook login, the invite button offers that login, which logs the user out.
		table.findViewById(R.id.play_invite).performClick();
		assertEquals("You must be logged in with Facebook to invite your friends.", shadowOf(dialog()).getMessage().toString());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> PlayDesk.of(server).tableOf(user) == null && server.sessions.values().stream().noneMatch(s -> s.user == user));
		Intent login = shadowOf(table).getNextStartedActivity();
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("Logout", false) && table.isFinishing());
	}

	@Test
	public void chatLinesShowOverTheSendersSeatAndOthersCountAsUnread() throws Exception {
		final PlayScreen table = enter();
		table.findViewById(R.id.chat_image).performClick();
		Chat_screen chat = next(table, Chat_screen.class);
		((EditText) chat.findViewById(R.id.text)).setText("Good luck");
		chat.findViewById(R.id.send_btn).performClick();
		waitFor(() -> bubble(table, "Good luck") == 1);
		assertFalse(shown(table, R.id.play_chatcnt));
		// Ruby (seat 1, slot 2) says something.
		server.push(user(), ActionCodes.CHAT, new JSONObject().put(JsonKeys.SEAT_INDEX, 1).put(JsonKeys.CHAT_MESSAGE, "Nice roll")
				.put(JsonKeys.SENDER_NAME, "Ruby"));
		waitFor(() -> bubble(table, "Nice roll") == 2);
		assertEquals("1", text(table, R.id.play_chatcnt));
	}

	@Test
	public void aGiftFliesToItsSeatAndStaysThereWhenAnotherPlayerJoins() throws Exception {
		final PlayScreen table = enter();
		final Sprite samsGift = game().layout.sidebar.thumbnail;
		// Sam's gift slot (slot 0): the gift shop, once the gifts are known.
		tap(table, samsGift);
		waitFor(() -> !AppConfig.adLoader.getGiftCategories().isEmpty());
		if (shadowOf(table).peekNextStartedActivity() == null) {
			tap(table, samsGift);
		}
		Activity_GiftShop shop = waitForNext(table, Activity_GiftShop.class);
		shop.findViewById(R.id.giftshop_buyyou).performClick();
		play(() -> game().layout.sidebar.thumbnail != samsGift && game().layout.sidebar.thumbnail.getX() == samsGift.getX()
				&& game().layout.sidebar.thumbnail.getY() == samsGift.getY());
		assertTrue(AppConfig.adLoader.getInstance().getSeats().getJSONObject(0).getJSONObject(JsonKeys.USER).has("GiftId"));
		// Sam's picture shows, loaded as the table opened.
		final GiftPanel sam = game().layout.sidebar;
		play(() -> sam.avatar.getTexture() != game().assets.profilePic.getTexture());
		// Another player joins: the table's info that follows keeps the gift on Sam's seat, where the panels read it.
		final Object before = AppConfig.adLoader.getInstance();
		Socket other = player("T1", 2);
		try {
			waitFor(() -> AppConfig.adLoader.getInstance() != before);
			assertTrue(AppConfig.adLoader.getInstance().getSeats().getJSONObject(0).getJSONObject(JsonKeys.USER).has("GiftId"));
		} finally {
			other.close();
		}
	}

	@Test
	public void seatsAndButtonsOpenTheirScreens() throws Exception {
		final PlayScreen table = enter();
		tap(table, game().layout.sidebar.emptySeat);
		expect(table, Activity_Profile.class);
		tap(table, game().layout.dialog.emptySeat);
		expect(table, Invite_playscreen.class);
		int[] buttons = { R.id.play_info, R.id.play_leaderboard, R.id.play_notification2, R.id.play_theme, R.id.chat_image,
				R.id.play_chips, R.id.play_setting };
		Class<?>[] screens = { Activity_tableInfo.class, Leaderboard.class, Activity_notification.class, Activity_ThemeSelection.class,
				Chat_screen.class, Store.class, Setting.class };
		for (int i = 0; i < buttons.length; i++) {
			table.findViewById(buttons[i]).performClick();
			expect(table, screens[i]);
		}
	}

	static void expect(final PlayScreen table, Class<?> screen) throws Exception {
		waitFor(() -> shadowOf(table).peekNextStartedActivity() != null);
		assertEquals(screen.getName(), shadowOf(table).getNextStartedActivity().getComponent().getClassName());
	}
}
