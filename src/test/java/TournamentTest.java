/*
 * Robolectric tests that walk the tournament screens against the in-process server: the paid
 * unlock, the countdown and its coin checks, bracket play to a win or a loss, leaving a round
 * table, and the daily leaderboard. Each test sets the server's TournamentDesk and PlayDesk fields
 * under the server lock before acting, and the After method puts the slower values back. The step
 * helper drives the main looper one task at a time and moves the shadow clock on only when nothing
 * is queued. playUntil builds on step by clicking whichever dice or bet control the table shows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.billing.util.IabHelper;
import com.daltalin.ralvolin.Claim_To_Get_Prize;
import com.daltalin.ralvolin.Coins_Store;
import com.daltalin.ralvolin.Dashboard;
import com.daltalin.ralvolin.Leaderboard_Tournament;
import com.daltalin.ralvolin.PlayScreen;
import com.daltalin.ralvolin.R;
import com.daltalin.ralvolin.Tournament;
import com.daltalin.ralvolin.TournamentCountDown;
import com.daltalin.ralvolin.UnlockTournament;
import com.ralvolin.table.BattleScreen;

import java.time.Duration;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.PlayDesk;
import server.TableDesk;
import server.TournamentDesk;
import server.User;
import utils.AppConfig;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.PreferenceManager;

public class TournamentTest extends AppTest {

	/** Every die is a 1: at each table the first seat is banker, and its triple takes every bet. */
	static final Random ONES = new Random() {
		@Override
		public int nextInt(int bound) {
			// Only nextInt(int) is overridden, so any other Random method a caller uses still
			// draws ordinary values.
			return 0;
		}
	};

	/**
	 * Fetched anew before each test; the server's threads and the tests both touch these fields,
	 * which is why every write and compound read here holds the server lock.
	 */
	TournamentDesk desk;
	PlayDesk play;

	@Before
	public void lockTournaments() {
		// Clearing levels, brackets and wins gives each test a user with no unlock, no bracket and
		// no past wins. An opensAt of 0 lets the tournament button open a bracket directly, and
		// the short fill and pace make bots join and act within a few clock steps.
		desk = TournamentDesk.of(server);
		play = PlayDesk.of(server);
		synchronized (server) {
			desk.levels.clear();
			desk.brackets.clear();
			desk.wins.clear();
			desk.opensAt = 0;
			desk.fillMillis = 20;
			play.pace = 30;
			play.pauseSeconds = 1;
		}
		// Client-side level is static app state, so it is reset outside the server lock.
		AppConfig.level = 0;
	}

	/** The user leaves the tournament and its table, the stand-ins playing on by themselves; billing is unpaid again. */
	@After
	public void leave() throws Exception {
		IabHelper.paid = false;
		// Leaving through the desk frees the user's seat so the next test's bracket does not still
		// hold them.
		desk.leave(PreferenceManager.getUserId());
		synchronized (server) {
			// Undoes the per-test rounds and dice and restores the slower pace and pause, still
			// under the server lock.
			desk.rounds = 3;
			play.pace = 700;
			play.pauseSeconds = 5;
			play.dice = new Random();
		}
	}

	/** The user is back on the screen. */
	static void back(Activity screen) {
		// Calls onResume directly, so the screen refreshes as after returning to it, without a
		// full activity switch.
		new Instrumentation().callActivityOnResume(screen);
	}

	/** From the start to the dashboard, with the unlock bought. */
	static Dashboard unlocked() throws Exception {
		Dashboard dashboard = startToDashboard();
		dashboard.findViewById(R.id.dashboard_tournament).performClick();
		UnlockTournament unlock = next(dashboard, UnlockTournament.class);
		Button buy = (Button) unlock.findViewById(R.id.btnBuy);
		// The price arrives from the server asynchronously; clicking before the label is filled
		// would test an empty buy button.
		waitFor(() -> buy.getText().toString().startsWith("Buy in $"));
		// With paid set the billing helper reports success, so the click unlocks rather than
		// showing the failure dialog.
		IabHelper.paid = true;
		buy.performClick();
		waitFor(unlock::isFinishing);
		// Resuming the dashboard lets it pick up the new level before the caller clicks the
		// tournament button again.
		back(dashboard);
		return dashboard;
	}

	/**
	 * Runs the app a task at a time until the condition holds, its clock going on while nothing is due, so
	 * that what comes after stays queued for the screen in front then.
	 */
	static void step(Callable<Boolean> condition) throws Exception {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// A wall-clock limit of 20 seconds, because the shadow clock is advanced by the loop
		// itself and cannot time out.
		long end = System.currentTimeMillis() + 20000;
		// The condition is checked between single tasks, so the loop stops on the task that made
		// it true and later tasks stay queued.
		while (!condition.call()) {
			if (looper.isIdle()) {
				// The shadow clock moves 10 ms only when the looper is idle, releasing delayed
				// posts; the real 10 ms sleep gives server threads time to reply.
				ShadowSystemClock.advanceBy(Duration.ofMillis(10));
				Thread.sleep(10);
			} else {
				looper.runOneTask();
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out stepping");
			}
		}
	}

	/** The user's round table, once the bracket opens it: every turn that comes after is the table's. */
	static PlayScreen table(Tournament tournament) throws Exception {
		// peekNextStartedActivity leaves the intent in place, so next can still take it to build
		// the PlayScreen.
		step(() -> shadowOf(tournament).peekNextStartedActivity() != null);
		return next(tournament, PlayScreen.class);
	}

	/** Plays the user's turns until the condition holds: the dice when they show (banker roll, roll), else the deposit or bet. */
	static void playUntil(PlayScreen table, Callable<Boolean> condition) throws Exception {
		step(() -> {
			// Dice are checked before the bet row, so a turn where both show is taken as a roll.
			if (table.findViewById(R.id.play_throwndice).getVisibility() == View.VISIBLE) {
				table.findViewById(R.id.play_throwndice).performClick();
			} else if (table.findViewById(R.id.play_bet_linear).getVisibility() == View.VISIBLE) {
				table.findViewById(R.id.play_bet).performClick();
			}
			return condition.call();
		});
	}

	/** The screen ends with the test, and its timer with it: the count it shows stays as it is. */
	static void stopTimer(Activity screen, int count) throws Exception {
		// Destroying the screen should cancel its timer; settling briefly before reading lets any
		// tick already posted land first.
		new Instrumentation().callActivityOnDestroy(screen);
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		String shown = text(screen, count);
		// After 1.5 s of real time plus another idle, a still-running timer would have changed the
		// text, so equal text shows it stopped.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(shown, text(screen, count));
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The views under the root that match. */
	static int count(View view, Predicate<View> match) {
		// The root counts itself; for a plain View the loop condition fails at once, so leaves add
		// only their own match.
		int found = match.test(view) ? 1 : 0;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found += count(((ViewGroup) view).getChildAt(i), match);
		}
		return found;
	}

	@Test
	public void theUnlockStaysLockedUnpaidTheServerOpensItWhenPaidAndTheLoginRestoresIt() throws Exception {
		Dashboard dashboard = startToDashboard();
		dashboard.findViewById(R.id.dashboard_tournament).performClick();
		UnlockTournament unlock = next(dashboard, UnlockTournament.class);
		Button buy = (Button) unlock.findViewById(R.id.btnBuy);
		// Waiting for the exact server price also checks the label's format, for example "Buy in
		// $" followed by the desk's price.
		waitFor(() -> buy.getText().toString().equals("Buy in $" + desk.price));
		// Unpaid billing must fail: a dialog, the screen still open, level 0 locally and no level
		// stored for the user on the server.
		buy.performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Transaction Failed"));
		assertFalse(unlock.isFinishing());
		assertEquals(0, AppConfig.level);
		assertFalse(desk.levels.containsKey(PreferenceManager.getUserId()));

		IabHelper.paid = true;
		buy.performClick();
		waitFor(unlock::isFinishing);
		assertEquals("Tournament Unlocked", ShadowToast.getTextOfLatestToast());
		assertEquals(1, AppConfig.level);

		// A new start forgets the level; the login brings it back from the server.
		dashboard.finish();
		// Simulates a fresh start that has lost the level; reaching Tournament instead of
		// UnlockTournament proves the login restored it from the server.
		AppConfig.level = 0;
		Dashboard again = startToDashboard();
		again.findViewById(R.id.dashboard_tournament).performClick();
		waitForNext(again, Tournament.class).findViewById(R.id.activity_table_backbtn).performClick();
	}

	@Test
	public void theCountdownOffersCoinsAndStartsTheTournamentWhenTimeIsUp() throws Exception {
		Dashboard dashboard = unlocked();
		// Opening two seconds ahead sends the button to the countdown, whose start button stays
		// disabled until the time is up.
		desk.opensAt = System.currentTimeMillis() + 2000;
		dashboard.findViewById(R.id.dashboard_tournament).performClick();
		TournamentCountDown countdown = waitForNext(dashboard, TournamentCountDown.class);
		assertEquals("Cost : " + desk.cost, text(countdown, R.id.txtCost));
		assertFalse(countdown.findViewById(R.id.btnStartTournament).isEnabled());
		// The unlocked user has fewer coins than the cost, so Start Now offers coins, and the
		// positive button opens Coins_Store.
		countdown.findViewById(R.id.btnStartNow).performClick();
		waitFor(() -> "Not Enough Coins".equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(countdown).peekNextStartedActivity() != null);
		assertEquals(Coins_Store.class.getName(), shadowOf(countdown).getNextStartedActivity().getComponent().getClassName());

		back(dashboard);
		// A fresh two-second window, since the first one may already have run out while the store
		// was checked.
		desk.opensAt = System.currentTimeMillis() + 2000;
		dashboard.findViewById(R.id.dashboard_tournament).performClick();
		TournamentCountDown again = waitForNext(dashboard, TournamentCountDown.class);
		View start = again.findViewById(R.id.btnStartTournament);
		waitFor(start::isEnabled);
		start.performClick();
		Tournament tournament = waitForNext(again, Tournament.class);
		assertTrue(text(tournament, R.id.activity_table_title).length() > 0);
		// Both countdown screens are checked, the first having been left behind when the store
		// opened.
		stopTimer(countdown, R.id.txtSeconds);
		stopTimer(again, R.id.txtSeconds);
	}

	@Test
	public void theCountdownShowsTheCoinsTheServerHoldsBeforeAndAfterStartNow() throws Exception {
		unlocked().finish();
		User me = server.users.get(PreferenceManager.getUserId());
		// Compound assignment yields the new total, so coins holds exactly the balance that covers
		// one entry.
		long coins = me.coins += desk.cost;
		// Sixty seconds keeps the countdown showing, and a two-second fill keeps the bracket open
		// while the user backs out.
		desk.opensAt = System.currentTimeMillis() + 60000;
		desk.fillMillis = 2000;
		Dashboard dashboard = startToDashboard();
		dashboard.findViewById(R.id.dashboard_tournament).performClick();
		TournamentCountDown countdown = waitForNext(dashboard, TournamentCountDown.class);
		assertEquals("You Have : " + AppConfig.formatCount(coins), text(countdown, R.id.txtYouHave));
		countdown.findViewById(R.id.btnStartNow).performClick();
		Tournament tournament = waitForNext(countdown, Tournament.class);
		stopTimer(countdown, R.id.txtSeconds);
		tournament.findViewById(R.id.activity_table_backbtn).performClick();
		waitFor(tournament::isFinishing);

		back(dashboard);
		dashboard.findViewById(R.id.dashboard_tournament).performClick();
		TournamentCountDown again = waitForNext(dashboard, TournamentCountDown.class);
		// Start Now charged the cost on the server; the second countdown shows coins minus cost,
		// read back from the server.
		assertEquals("You Have : " + AppConfig.formatCount(coins - desk.cost), text(again, R.id.txtYouHave));
		stopTimer(again, R.id.txtSeconds);
		// Waits for the abandoned bracket to be removed so the After leave finds nothing left
		// over.
		waitFor(desk.brackets::isEmpty);
	}

	@Test
	public void theBracketFillsItsTablesArePlayedAPlayerLeavesAndTheWinnerIsShown() throws Exception {
		Dashboard dashboard = unlocked();
		desk.fillMillis = 2000;
		dashboard.findViewById(R.id.dashboard_tournament).performClick();
		Tournament first = waitForNext(dashboard, Tournament.class);
		first.findViewById(R.id.activity_table_backbtn).performClick();
		waitFor(first::isFinishing);
		// The first visit is only left again; waiting for no brackets makes the next visit open a
		// new one in which the user joins first.
		waitFor(desk.brackets::isEmpty);

		// The user, who joins first, banks and wins each round.
		play.dice = ONES;
		desk.fillMillis = 200;
		desk.rounds = 2;
		desk.breakMillis = 500;
		back(dashboard);
		dashboard.findViewById(R.id.dashboard_tournament).performClick();
		Tournament tournament = waitForNext(dashboard, Tournament.class);
		PlayScreen round = table(tournament);
		// The table data must name the user as a quoted id, so the user is seated at this round
		// table.
		assertTrue(round.getIntent().getStringExtra(JsonKeys.DATA).contains("\"" + PreferenceManager.getUserId() + "\""));
		View bracket = tournament.findViewById(R.id.main_frame);
		// The pattern matches labels ending in exactly two dots after a non-dot, such as "x.." but
		// not "x...", and a full bracket shows at least 16 of them.
		assertTrue(count(bracket, v -> v instanceof TextView && ((TextView) v).getText().toString().matches(".*[^.]\\.\\.")) >= 16);

		// The user's banker roll, deposit and roll take the bet of four boot values that a stand-in covers.
		TextView label = (TextView) round.findViewById(R.id.txtRound);
		playUntil(round, () -> label.getText().toString().endsWith("Round : 1/2"));
		assertEquals("Level : First\n------------------\nRound : 1/2", label.getText().toString());
		// Waits for the chip count to move off the starting value, since the round label can
		// change before the chips are paid.
		step(() -> PlayScreen.tournamentChips != desk.startChips);
		// A delta of 0 asks for an exact match: one won round adds four bets, two rounds add
		// eight.
		assertEquals(desk.startChips + 4 * desk.bet, PlayScreen.tournamentChips, 0);
		assertEquals(View.VISIBLE, label.getVisibility());
		// After the second round the table is won: back to the bracket (a singleTask screen), where a finalist leaves.
		playUntil(round, round::isFinishing);
		assertEquals(desk.startChips + 8 * desk.bet, PlayScreen.tournamentChips, 0);
		assertEquals(Tournament.class.getName(), shadowOf(round).getNextStartedActivity().getComponent().getClassName());
		back(tournament);
		// Removes the player at index 4 of the newest bracket; exactly one visible view with the
		// lefttag background must then mark that seat.
		desk.leave(desk.brackets.get(desk.brackets.size() - 1).players.get(4).id);
		step(() -> count(bracket, v -> v.getVisibility() == View.VISIBLE && v.getBackground() != null
				&& shadowOf(v.getBackground()).getCreatedFromResId() == R.drawable.lefttag) == 1);

		// The final, won the same way.
		PlayScreen last = table(tournament);
		playUntil(last, last::isFinishing);
		assertTrue(text(last, R.id.txtRound).startsWith("Level : Final"));
		back(tournament);
		waitFor(() -> tournament.findViewById(R.id.WinTournamentLayout).getVisibility() == View.VISIBLE);
		assertEquals("Congratulations!", text(tournament, R.id.txtCongratulations));
		tournament.findViewById(R.id.activity_table_backbtn).performClick();
		assertTrue(tournament.isFinishing());
	}

	@Test
	public void aRoundTableLostOnChipsShowsTheLoseScreenWhereStartNewShowsANewBracketThatBackLeaves() throws Exception {
		Dashboard dashboard = unlocked();
		// One die each is a 1, so the user, first at the table, banks; the banker's three dice are 1-2-3, which loses every bet.
		play.dice = new Random() {
			int rolled;

			@Override
			public int nextInt(int bound) {
				// Index 2 of the stack trace is the caller of nextInt, so banker rolls get 0 and
				// every other roll cycles 0, 1, 2 through rolled.
				return Thread.currentThread().getStackTrace()[2].getMethodName().equals("rollForBanker") ? 0 : rolled++ % 3;
			}
		};
		desk.fillMillis = 200;
		desk.rounds = 2;
		// A three-second break keeps the final waiting, so the final's table appears while the
		// lose screen is still up.
		desk.breakMillis = 3000;
		dashboard.findViewById(R.id.dashboard_tournament).performClick();
		Tournament tournament = waitForNext(dashboard, Tournament.class);
		PlayScreen round = table(tournament);
		playUntil(round, round::isFinishing);
		// Losing both rounds costs four bets each, eight in all.
		assertEquals(desk.startChips - 8 * desk.bet, PlayScreen.tournamentChips, 0);
		assertEquals(Tournament.class.getName(), shadowOf(round).getNextStartedActivity().getComponent().getClassName());
		back(tournament);
		step(() -> tournament.findViewById(R.id.WinTournamentLayout).getVisibility() == View.VISIBLE);
		assertEquals("You Lost this tournament", text(tournament, R.id.txtCongratulations));

		// The final starts without the user, who starts anew while joining is open: the screen shows the new
		// bracket alone, and Back leaves it through the server.
		step(() -> {
			synchronized (server) {
				// A table at level 2 means the final has been seated without the user.
				return TableDesk.of(server).tables.stream().anyMatch(t -> t.level == 2);
			}
		});
		long shown = System.currentTimeMillis();
		// Half a second more of the clock before Start New, so the lose screen has been shown for
		// a while.
		step(() -> System.currentTimeMillis() > shown + 500);
		desk.opensAt = 0;
		// A 60-second fill keeps the new bracket open with the user alone, so exactly one name
		// label appears.
		desk.fillMillis = 60000;
		tournament.findViewById(R.id.btnStartNewTournament).performClick();
		View bracket = tournament.findViewById(R.id.main_frame);
		step(() -> bracket.getVisibility() == View.VISIBLE);
		Predicate<View> named = v -> v instanceof TextView && ((TextView) v).getText().toString().matches(".*[^.]\\.\\.");
		assertEquals(1, count(bracket, named));
		assertTrue(tournament.findViewById(R.id.activity_table_backbtn).isEnabled());
		tournament.findViewById(R.id.activity_table_backbtn).performClick();
		step(tournament::isFinishing);
		// The Tournament button, too, gives a new bracket, not the running one.
		back(dashboard);
		dashboard.findViewById(R.id.dashboard_tournament).performClick();
		Tournament next = waitForNext(dashboard, Tournament.class);
		assertEquals(1, count(next.findViewById(R.id.main_frame), named));
		next.findViewById(R.id.activity_table_backbtn).performClick();
		step(next::isFinishing);
		synchronized (server) {
			// The second bracket is empty once Back leaves it; the first still has status 2, and
			// its first player's left flag stays false.
			assertTrue(desk.brackets.get(1).players.isEmpty());
			// The first bracket, its final still in the break before its first round, keeps the user as out, not as gone.
			assertEquals(2, desk.brackets.get(0).status);
			assertFalse(ReflectionHelpers.<Boolean>getField(desk.brackets.get(0).players.get(0), "left"));
		}
	}

	@Test
	public void leavingTheRoundTableLosesTheTournamentWhileTheTablePlaysOn() throws Exception {
		Dashboard dashboard = unlocked();
		// The user, first at the table, banks, and leaves with the deposit at stake.
		play.dice = ONES;
		desk.fillMillis = 200;
		// A single round makes this round table decide the whole tournament.
		desk.rounds = 1;
		desk.breakMillis = 500;
		dashboard.findViewById(R.id.dashboard_tournament).performClick();
		Tournament tournament = waitForNext(dashboard, Tournament.class);
		PlayScreen round = table(tournament);
		// The first round's table opens with each seat's chips flying to its panel, and every flight ends.
		BattleScreen game = LoungeTest.game(round);
		// Waits for the dice control and for all four animation flags on the game to be false, so
		// clicks are not lost to a running flight.
		step(() -> TableTest.shown(round, R.id.play_throwndice)
				&& Stream.of("isShaking", "isFlipping", "isSeatMoving", "isGlowing").noneMatch(flight -> ReflectionHelpers.<Boolean>getField(game, flight)));
		round.findViewById(R.id.play_throwndice).performClick();
		step(() -> TableTest.shown(round, R.id.play_bet_linear));
		round.findViewById(R.id.play_bet).performClick();
		step(() -> TableTest.shown(round, R.id.play_throwndice));
		// Back asks for confirmation; the positive button leaves the table with the deposit
		// placed.
		round.onBackPressed();
		TableTest.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		step(round::isFinishing);
		assertEquals(Tournament.class.getName(), shadowOf(round).getNextStartedActivity().getComponent().getClassName());
		back(tournament);
		step(() -> tournament.findViewById(R.id.WinTournamentLayout).getVisibility() == View.VISIBLE);
		assertEquals("You Lost this tournament", text(tournament, R.id.txtCongratulations));
		tournament.findViewById(R.id.activity_table_backbtn).performClick();
		assertTrue(tournament.isFinishing());
		TournamentDesk.Bracket bracket = desk.brackets.get(0);
		// Another player takes the bracket's first final seat, so leaving lost the round though
		// the table played on.
		step(() -> bracket.finalists[0] != null);
		assertFalse(bracket.finalists[0].id.equals(PreferenceManager.getUserId()));
	}

	@Test
	public void theLeaderboardShowsRewardsTodayAndYesterdayEachUnderItsTab() throws Exception {
		Dashboard dashboard = startToDashboard();
		User me = server.users.get(PreferenceManager.getUserId());
		// Three wins yesterday under two ids and one win today give the two tabs different lists.
		desk.win(TournamentDesk.day(-1), "s0-3", "Stand-in 3");
		desk.win(TournamentDesk.day(-1), me.id, me.name);
		desk.win(TournamentDesk.day(-1), me.id, me.name);
		desk.win(TournamentDesk.day(0), "s0-7", "Stand-in 7");
		dashboard.findViewById(R.id.dashboard_leaderboard_tournament).performClick();
		Leaderboard_Tournament board = next(dashboard, Leaderboard_Tournament.class);
		waitFor(() -> !LoadingDialog.progressDialog.isShowing());

		// The yesterday reply came last; the Today tab keeps today's list.
		ListView list = (ListView) board.findViewById(R.id.listView1);
		assertTrue(((RadioButton) board.findViewById(R.id.btnToday)).isChecked());
		// The Today tab stays checked and keeps today's single entry even though the yesterday
		// reply came last.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("s0-7", list.getAdapter().getItem(0));

		board.findViewById(R.id.btnYesterday).performClick();
		// Two rows for three wins: the user's two wins share a row, and the user's row comes first
		// with a visible Claim button.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(me.id, list.getAdapter().getItem(0));
		Button claim = (Button) list.getAdapter().getView(0, null, list).findViewById(R.id.btnClaim);
		assertEquals(View.VISIBLE, claim.getVisibility());
		assertEquals("Claim", claim.getText().toString());
		claim.performClick();
		// The prize screen is started through the application context, so the intent is read from
		// the application's shadow, not the board's.
		Intent prize = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Claim_To_Get_Prize.class.getName(), prize.getComponent().getClassName());

		board.findViewById(R.id.btnRewards).performClick();
		assertEquals(View.VISIBLE, board.findViewById(R.id.RewardsMainLinear).getVisibility());
		// The rewards tab shows one row for each entry in the desk's rewards array.
		assertEquals(desk.rewards.length, ((ViewGroup) board.findViewById(R.id.RewardsListScrollLinear)).getChildCount());
		// Stopping the board also stops the countdown to the end of the tournament day shown in
		// tournamentLeftTime.
		stopTimer(board, R.id.tournamentLeftTime);
	}
}
