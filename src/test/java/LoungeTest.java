/*
 * Tests the screens reached from a seated table, along with the leaderboard, against the test game
 * server. table() logs in and joins T1 at seat 0, game() reaches the table's BattleScreen by
 * reflection, and tap() turns a sprite's world position into touch events on the render view.
 * standUp runs before and after each test, so seats left by earlier tests don't change the table.
 * Friends are made on both User records before the screen that lists them opens.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.daltalin.ralvolin.Activity_GiftShop;
import com.daltalin.ralvolin.Activity_ThemeSelection;
import com.daltalin.ralvolin.Activity_tableInfo;
import com.daltalin.ralvolin.Chat_screen;
import com.daltalin.ralvolin.Dashboard;
import com.daltalin.ralvolin.Invite_playscreen;
import com.daltalin.ralvolin.Leaderboard;
import com.daltalin.ralvolin.PlayScreen;
import com.daltalin.ralvolin.R;
import com.daltalin.ralvolin.Store;
import com.daltalin.ralvolin.Tournament;
import com.ralvolin.table.BattleScreen;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.TournamentDesk;
import server.User;
import utils.ActionCodes;
import utils.AppConfig;
import utils.JsonKeys;
import utils.PreferenceManager;

/** The screens around the table: scores, invites, chat, gifts, themes and the rules. */
public class LoungeTest extends AppTest {

	/**
	 * The server's record for the player this device logged in as, looked up by the stored user
	 * id.
	 */
	static User me() {
		return server.users.get(PreferenceManager.getUserId());
	}

	/** A new player on the stand-in, a friend of this device's player. */
	static User friend(String name, long chips) {
		// The id takes the current user count, for example "friend3" with three users, so friends
		// added one after another get distinct ids.
		User friend = new User("friend" + server.users.size(), "elsewhere", name, chips);
		server.users.put(friend.id, friend);
		// Both directions are added, so each side's friend list shows the other.
		friend.friends.add(me().id);
		me().friends.add(friend.id);
		return friend;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static String text(android.app.Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** Users left seated by earlier tests leave, so T1 has its two stand-in players only. */
	@Before
	@After
	public void standUp() throws Exception {
		// Holds the server object's lock while TableTest.standUp clears the seats, so code
		// synchronized on the same server cannot run in between.
		synchronized (server) {
			TableTest.standUp();
		}
	}

	/** The table T1, joined at a seat as the table list does it. */
	static PlayScreen table() throws Exception {
		startToDashboard();
		// The extras the table list sends: the table id and seat as a JSON string, plus the
		// request code for fetching the table.
		Intent intent = new Intent().putExtra(JsonKeys.data, new JSONObject().put(JsonKeys.tableId, "T1").put(JsonKeys.tableSeat, 0).toString())
				.putExtra(ActionCodes.requestKey, ActionCodes.fetchTableAnnounce);
		final PlayScreen table = Robolectric.buildActivity(PlayScreen.class, intent).setup().get();
		// The table counts as joined once its loading overlay is gone.
		waitFor(() -> table.findViewById(R.id.loader_bg).getVisibility() == View.GONE);
		return table;
	}

	static BattleScreen game(PlayScreen table) throws Exception {
		// game is a private field of PlayScreen, so it is read by reflection.
		Field field = PlayScreen.class.getDeclaredField("game");
		field.setAccessible(true);
		return (BattleScreen) field.get(table);
	}

	/** A finger on the table's sprite, at the given part of its width, half way up. */
	static void tap(PlayScreen table, Sprite sprite, float across) throws Exception {
		Rectangle box = sprite.getBoundingRectangle();
		// Picks a point a fraction of the way across the sprite's world box and half way up, then
		// projects it through the game's camera into screen pixels. For example, across 0.2 on a
		// box at x 100 with width 50 gives world x 110.
		Vector3 point = game(table).camera.project(new Vector3(box.x + box.width * across, box.y + box.height / 2, 0));
		// The projected y counts up from the bottom while touch y counts down from the top, so it
		// is flipped against the screen height.
		float y = Gdx.graphics.getHeight() - point.y;
		View view = ((ViewGroup) table.findViewById(R.id.gameview)).getChildAt(0);
		// A down followed by an up at the same point makes a tap on the render view, the first
		// child of gameview.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, point.x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, point.x, y, 0));
		// Runs the main-looper work that the tap posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The gift shop for the player on the table's left (its gift icon reaches past the seat): a first tap fetches a missing catalogue. */
	static Activity_GiftShop giftShop(final PlayScreen table) throws Exception {
		tap(table, game(table).layout.sidebar.thumbnail, 0.2f);
		// Stops as soon as either the gift categories are loaded or a screen has already been
		// started.
		waitFor(() -> AppConfig.adLoader.getGiftCategories().size() > 0 || shadowOf(table).peekNextStartedActivity() != null);
		// If no screen has started yet, the first tap only fetched the catalogue, so the icon is
		// tapped again.
		if (shadowOf(table).peekNextStartedActivity() == null) {
			tap(table, game(table).layout.sidebar.thumbnail, 0.2f);
		}
		return waitForNext(table, Activity_GiftShop.class);
	}

	@Test
	public void leaderboardShowsFriendsAndEveryoneByChips() throws Exception {
		Dashboard dashboard = startToDashboard();
		friend("Rich Friend", 900000);
		User stranger = new User("stranger", "far", "Stranger", 800000);
		server.users.put(stranger.id, stranger);
		dashboard.findViewById(R.id.dashboard_leaderboard).performClick();
		Leaderboard board = next(dashboard, Leaderboard.class);
		final ListView list = (ListView) board.findViewById(R.id.listView1);
		// Every user on the server, the player included, must be listed before any rows are read.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == server.users.size());
		View top = list.getAdapter().getView(0, null, list);
		// Row 0 holds the most chips: 900,000 beats the stranger's 800,000.
		assertEquals("Rich Friend", text(top, R.id.leaderBo_adp_name));
		assertEquals(AppConfig.formatCount(900000), text(top, R.id.leaderBo_adp_chips));
		assertEquals("Stranger", text(list.getAdapter().getView(1, null, list), R.id.leaderBo_adp_name));

		board.findViewById(R.id.leaderBo_friend).performClick();
		// The friends tab lists the player's friends plus the player.
		waitFor(() -> list.getAdapter().getCount() == me().friends.size() + 1);
		assertEquals("Rich Friend", text(list.getAdapter().getView(0, null, list), R.id.leaderBo_adp_name));

		// Back on the screen it shows everyone again (the saved type), and the friend tab still takes a tap.
		TournamentTest.back(board);
		// Coming back to the screen restores the list of all players.
		waitFor(() -> list.getAdapter().getCount() == server.users.size());
		// The friends tab must still switch the list after the return.
		TableTest.touch(board.findViewById(R.id.leaderBo_friend));
		waitFor(() -> list.getAdapter().getCount() == me().friends.size() + 1);
	}

	@Test
	public void giftGoesToOnePlayerOrTheWholeTable() throws Exception {
		final PlayScreen table = table();
		Activity_GiftShop shop = giftShop(table);
		// Two categories in the list and three gifts in the grid.
		assertEquals(2, ((ListView) shop.findViewById(R.id.activity_giftshop_category)).getAdapter().getCount());
		assertEquals(3, ((GridView) shop.findViewById(R.id.activity_giftshop_gridview)).getAdapter().getCount());
		final long chips = me().chips;
		shop.findViewById(R.id.giftshop_buyyou).performClick();
		// A gift for one player costs 100 chips, taken on the server first and then shown on the
		// table.
		waitFor(() -> me().chips == chips - 100);
		waitFor(() -> text(table, R.id.play_chips).equals(AppConfig.formatCount(chips - 100)));

		shop = giftShop(table);
		((GridView) shop.findViewById(R.id.activity_giftshop_gridview)).performItemClick(null, 1, 1);
		// Choosing grid item 1 shows its price, 750, in the buy line.
		assertEquals(" 750", text(shop, R.id.activity_giftshop_buy2line1));
		((ListView) shop.findViewById(R.id.activity_giftshop_category)).performItemClick(null, 0, 0);
		// Choosing category 0 again keeps the chosen item's price.
		assertEquals(" 750", text(shop, R.id.activity_giftshop_buy2line1));
		shop.findViewById(R.id.giftshop_buytable).performClick();
		// The table gift takes 750 more, leaving chips 850 below the start.
		waitFor(() -> me().chips == chips - 100 - 750);
	}

	@Test
	public void tableGiftWithChipsForOneOpensTheStore() throws Exception {
		final PlayScreen table = table();
		final Activity_GiftShop shop = giftShop(table);
		long chips = me().chips;
		// Both the server and the client are set to 200 chips, so the table gift must fall short
		// and open the store instead.
		me().chips = 200;
		AppConfig.chips = 200;
		shop.findViewById(R.id.giftshop_buytable).performClick();
		waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null || shadowOf(table).peekNextStartedActivity() != null);
		// The store may be started from the shop or from the table, so both are checked.
		Intent store = shadowOf(shop).peekNextStartedActivity() != null ? shadowOf(shop).getNextStartedActivity()
				: shadowOf(table).getNextStartedActivity();
		assertEquals(Store.class.getName(), store.getComponent().getClassName());
		// Nothing was charged.
		assertEquals(200, me().chips);
		// Restores the real count for later tests on the same server.
		me().chips = chips;
	}

	@Test
	public void tableChatSendsTypedLinesAndPhrasesAndKeepsTheHistory() throws Exception {
		PlayScreen table = table();
		table.findViewById(R.id.chat_image).performClick();
		Chat_screen chat = next(table, Chat_screen.class);
		((EditText) chat.findViewById(R.id.text)).setText("Good evening");
		chat.findViewById(R.id.send_btn).performClick();
		// Sending closes the chat screen.
		assertTrue(chat.isFinishing());
		// PlayScreen's static chatMessages list must grow by one for each line sent.
		waitFor(() -> PlayScreen.chatMessages.size() == 1);

		table.findViewById(R.id.chat_image).performClick();
		chat = next(table, Chat_screen.class);
		((ListView) chat.findViewById(R.id.listView1)).performItemClick(null, 2, 2);
		waitFor(() -> PlayScreen.chatMessages.size() == 2);

		table.findViewById(R.id.chat_image).performClick();
		chat = next(table, Chat_screen.class);
		ListView history = (ListView) chat.findViewById(R.id.history);
		// Row 1 is the second message, the phrase, shown under the player's name and a colon.
		View row = history.getAdapter().getView(1, null, history);
		assertEquals(me().name + ":", text(row, R.id.username));
		assertEquals(AppConfig.cannedPhrases[2], text(row, R.id.text));
	}

	@Test
	public void buddyChatSendsTypedLinesAndPhrasesAndShowsThem() throws Exception {
		startToDashboard();
		User buddy = friend("Buddy", 1000);
		// buddyChat switches the chat to a single buddy, named by toUserId.
		Intent intent = new Intent().putExtra("buddyChat", true).putExtra(JsonKeys.toUserId, buddy.id);
		Chat_screen chat = Robolectric.buildActivity(Chat_screen.class, intent).setup().get();
		((EditText) chat.findViewById(R.id.text)).setText("Hello there");
		chat.findViewById(R.id.send_btn).performClick();
		((ListView) chat.findViewById(R.id.listView1)).performItemClick(null, 1, 1);
		// Both the typed line and the phrase at position 1 must reach the buddy's chat list on the
		// server.
		waitFor(() -> buddy.chats.size() == 2);
		assertEquals(AppConfig.cannedPhrases[1], buddy.chats.get(1).getString(JsonKeys.message));
		ListView history = (ListView) chat.findViewById(R.id.history);
		View first = history.getAdapter().getView(0, null, history);
		// The screen labels the player's own lines "You: " rather than with the name.
		assertEquals("You: ", text(first, R.id.username));
		assertEquals("Hello there", text(first, R.id.text));
	}

	@Test
	public void emptySeatInvitesTheChosenFriends() throws Exception {
		final PlayScreen table = table();
		User dana = friend("Dana Far", 1000);
		friend("Bob Far", 1000);
		// Tapping the middle of the empty seat sprite opens the invite screen.
		tap(table, game(table).layout.dialog.emptySeat, 0.5f);
		Invite_playscreen invite = waitForNext(table, Invite_playscreen.class);
		invite.findViewById(R.id.rdb_offline).performClick();
		final GridView grid = (GridView) invite.findViewById(R.id.gridview);
		// Every friend of the player is listed.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == me().friends.size());
		// A ticked row scrolled off and reused for the next friend keeps the tick on its own friend.
		View row = grid.getAdapter().getView(0, null, grid);
		((CheckBox) row.findViewById(R.id.select_check)).performClick();
		// Rebinds row 0's view as position 1, as the grid does when it reuses a row that has
		// scrolled off.
		grid.getAdapter().getView(1, row, grid);
		// A new row for position 0 must still be ticked, so the tick is kept per friend and not
		// per view.
		assertTrue(((CheckBox) grid.getAdapter().getView(0, null, grid).findViewById(R.id.select_check)).isChecked());
		((EditText) invite.findViewById(R.id.search)).setText("dan");
		// "dan" matches only "Dana Far", so the filter ignores case.
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		invite.findViewById(R.id.invite_frds).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		// The server holds the invite by the time the confirmation dialog shows.
		assertEquals(1, dana.tableInvites.size());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming the dialog closes the invite screen.
		waitFor(() -> invite.isFinishing());
	}

	@Test
	public void themeBoughtWithChipsChangesTheTable() throws Exception {
		final PlayScreen table = table();
		final long chips = me().chips;
		table.findViewById(R.id.play_theme).performClick();
		final Activity_ThemeSelection themes = waitForNext(table, Activity_ThemeSelection.class);
		// Three themes; the first costs 1,000, shown with a thousands separator.
		assertEquals(3, ((ListView) themes.findViewById(R.id.activity_themeselect_list)).getAdapter().getCount());
		assertEquals("Theme price:1,000", text(themes, R.id.theme_price));
		// Waits until the buy button takes clicks before pressing it.
		waitFor(() -> themes.findViewById(R.id.activity_themebuy_btn).isClickable());
		// Kept to compare by identity: a new sprite object means the background was replaced.
		final Sprite before = game(table).assets.background;
		themes.findViewById(R.id.activity_themebuy_btn).performClick();
		waitFor(() -> me().chips == chips - 1000);
		waitFor(() -> text(table, R.id.play_chips).equals(AppConfig.formatCount(chips - 1000)));
		// The new background reaches the table on a frame of its render loop.
		waitFor(() -> {
			// Advances the main looper's clock by 50 ms on each poll so the render loop gets
			// frames.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return game(table).assets.background != before;
		});
		// Desert, whose preview is a png, changes it too, to that picture (the stand-in's are all of one size).
		final Sprite ocean = game(table).assets.background;
		table.findViewById(R.id.play_theme).performClick();
		final Activity_ThemeSelection more = waitForNext(table, Activity_ThemeSelection.class);
		ListView list = (ListView) more.findViewById(R.id.activity_themeselect_list);
		// A click on row 1's category view picks the second theme, priced at 5,000.
		list.getAdapter().getView(1, null, list).findViewById(R.id.giftshop_category).performClick();
		waitFor(() -> text(more, R.id.theme_price).equals("Theme price:5,000") && more.findViewById(R.id.activity_themebuy_btn).isClickable());
		more.findViewById(R.id.activity_themebuy_btn).performClick();
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// 1,000 for the first theme plus 5,000 for this one makes 6,000 spent.
			return me().chips == chips - 6000 && game(table).assets.background != ocean;
		});
		// The new background has the same texture size as the previous one.
		assertEquals(ocean.getTexture().getWidth(), game(table).assets.background.getTexture().getWidth());
		assertEquals(ocean.getTexture().getHeight(), game(table).assets.background.getTexture().getHeight());
	}

	@Test
	public void tableInfoShowsPlainOrTournamentRules() throws Exception {
		PlayScreen table = table();
		table.findViewById(R.id.play_info).performClick();
		Activity_tableInfo plain = next(table, Activity_tableInfo.class);
		assertEquals(View.VISIBLE, plain.findViewById(R.id.normalTableInfo).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.TournamentTableInfo).getVisibility());
		// At the user's table of a tournament (the server holds the unlock): its rounds and starting chips, from its info.
		TournamentDesk desk = TournamentDesk.of(server);
		// Under the server lock, the player's level, the opening time and the fill time are set on
		// the desk before the dashboard asks for them.
		synchronized (server) {
			desk.levels.put(me().id, 1);
			desk.opensAt = 0;
			desk.fillMillis = 20;
		}
		// Logs in again and returns a new dashboard.
		Dashboard dashboard = startToDashboard();
		dashboard.findViewById(R.id.dashboard_tournament).performClick();
		PlayScreen round = TournamentTest.table(waitForNext(dashboard, Tournament.class));
		round.findViewById(R.id.play_info).performClick();
		Activity_tableInfo tournament = next(round, Activity_tableInfo.class);
		assertEquals(View.VISIBLE, tournament.findViewById(R.id.TournamentTableInfo).getVisibility());
		// The info text carries the desk's round count and starting chips.
		assertTrue(text(tournament, R.id.tourinfostr1).contains(desk.rounds + " Rounds"));
		assertTrue(text(tournament, R.id.tourinfostr2).contains(desk.startChips + " bucks"));
		tournament.findViewById(R.id.Tainfo_close).performClick();
		assertTrue(tournament.isFinishing());
		// Takes the player out of the tournament so the seat there doesn't carry into later tests.
		desk.leave(me().id);
	}
}
