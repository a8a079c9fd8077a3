import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;

import com.billing.util.IabHelper;
import com.daltalin.ralvolin.Dashboard;
import com.daltalin.ralvolin.Leaderboard_Tournament;
import com.daltalin.ralvolin.R;
import com.daltalin.ralvolin.UnlockTournament;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.TournamentDesk;
import server.User;
import utils.AppConfig;
import utils.LoadingDialog;
import utils.PreferenceManager;

public class TournamentTest extends AppTest {

	TournamentDesk desk;

	@Before
	public void lockTournaments() {
		desk = TournamentDesk.of(server);
		synchronized (server) {
			desk.levels.clear();
			desk.brackets.clear();
			desk.wins.clear();
			desk.opensAt = 0;
			desk.fillMillis = 20;
		}
		AppConfig.level = 0;
		IabHelper.paid = false;
	}

	@Test
	public void theUnlockStaysLockedUnpaidAndTheServerOpensItWhenPaid() throws Exception {
		Dashboard dashboard = startToDashboard();
		dashboard.findViewById(R.id.dashboard_tournament).performClick();
		UnlockTournament unlock = next(dashboard, UnlockTournament.class);
		Button buy = (Button) unlock.findViewById(R.id.btnBuy);
		waitFor(() -> buy.getText().toString().equals("Buy in $" + desk.price));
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
	}

	@Test
	public void theLeaderboardShowsRewardsTodayAndYesterdayEachUnderItsTab() throws Exception {
		Dashboard dashboard = startToDashboard();
		User me = server.users.get(PreferenceManager.getUserId());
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
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("s0-7", list.getAdapter().getItem(0));

		board.findViewById(R.id.btnYesterday).performClick();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(me.id, list.getAdapter().getItem(0));
		Button claim = (Button) list.getAdapter().getView(0, null, list).findViewById(R.id.btnClaim);
		assertEquals(View.VISIBLE, claim.getVisibility());
		assertEquals("Claim", claim.getText().toString());

		board.findViewById(R.id.btnRewards).performClick();
		assertEquals(View.VISIBLE, board.findViewById(R.id.RewardsMainLinear).getVisibility());
		assertEquals(desk.rewards.length, ((ViewGroup) board.findViewById(R.id.RewardsListScrollLinear)).getChildCount());
	}
}
