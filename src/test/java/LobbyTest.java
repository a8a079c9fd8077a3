/*
 * Drives the dashboard and its side screens against the test game server. Each test logs in
 * through startToDashboard, then clicks views. It uses waitFor until the server's replies reach
 * the screen, and checks both the screen text and the server's User records.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.daltalin.ralvolin.Activity_Buddies;
import com.daltalin.ralvolin.Activity_MagicBox;
import com.daltalin.ralvolin.Activity_Profile;
import com.daltalin.ralvolin.Activity_Tables;
import com.daltalin.ralvolin.Activity_Winner;
import com.daltalin.ralvolin.Activity_notification;
import com.daltalin.ralvolin.Activity_tutorial;
import com.daltalin.ralvolin.Claim_To_Get_Prize;
import com.daltalin.ralvolin.Congratulations;
import com.daltalin.ralvolin.Dashboard;
import com.daltalin.ralvolin.Leaderboard;
import com.daltalin.ralvolin.Leaderboard_Tournament;
import com.daltalin.ralvolin.R;
import com.daltalin.ralvolin.Setting;
import com.daltalin.ralvolin.Store;
import com.daltalin.ralvolin.UnlockTournament;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.StoreDesk;
import server.User;
import utils.AppConfig;
import utils.PreferenceManager;

public class LobbyTest extends AppTest {

	static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void eachDashboardButtonIsReachableOnALandscapeScreenAndOpensItsScreen() throws Exception {
		final Dashboard dashboard = startToDashboard();
		// Each pair is a button id and the screen class that button must start.
		Object[][] buttons = { { R.id.dashboard_tables, Activity_Tables.class }, { R.id.dashboard_tournament, UnlockTournament.class },
				{ R.id.dashboard_leaderboard, Leaderboard.class }, { R.id.dashboard_leaderboard_tournament, Leaderboard_Tournament.class },
				{ R.id.dashboard_tutorial, Activity_tutorial.class }, { R.id.dashboard_store, Store.class },
				{ R.id.dashboard_magicbox, Activity_MagicBox.class }, { R.id.dashboard_congratulations, Congratulations.class },
				{ R.id.dashboard_profile, Activity_Profile.class }, { R.id.dashboard_buddies, Activity_Buddies.class },
				{ R.id.dashboard_notification, Activity_notification.class } };
		for (Object[] button : buttons) {
			View view = dashboard.findViewById((Integer) button[0]);
			// Asks the ancestors to scroll the whole button into view at once (immediate is true).
			// The idle lets the layout settle before the button is measured.
			view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
			shadowOf(Looper.getMainLooper()).idle();
			Rect shown = new Rect();
			// Passes only if the visible part is as tall as the button, so a button cut off by the
			// landscape height fails with its screen's name as the message.
			assertTrue(((Class<?>) button[1]).getSimpleName(), view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
			view.performClick();
			waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
			// getNextStartedActivity removes the intent it returns, so the next loop sees only the
			// screen its own click started.
			assertEquals(((Class<?>) button[1]).getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aFullMagicBoxIsCollectedAndTheWinnerCannotShare() throws Exception {
		final Dashboard dashboard = startToDashboard();
		final User user = server.users.get(PreferenceManager.getUserId());
		// Backdates the box by BOX_LIMIT chips' worth of seconds, in milliseconds, so the box is
		// already full when its screen opens.
		user.boxSince = System.currentTimeMillis() - StoreDesk.BOX_LIMIT * StoreDesk.SECONDS_PER_CHIP * 1000;
		final long chips = user.chips;
		dashboard.findViewById(R.id.dashboard_magicbox).performClick();
		final Activity_MagicBox box = waitForNext(dashboard, Activity_MagicBox.class);
		// A full box shows a zero countdown and the full amount to collect.
		assertEquals("00:00", text(box, R.id.magic_timer));
		assertEquals("" + StoreDesk.BOX_LIMIT, text(box, R.id.timer_value4));
		assertEquals("Get " + StoreDesk.BOX_LIMIT + "  Now", text(box, R.id.magic_get_text));
		assertTrue(box.findViewById(R.id.magic_collect).isEnabled());

		box.findViewById(R.id.magic_collect).performClick();
		Activity_Winner winner = next(box, Activity_Winner.class);
		assertEquals("Congratulation you got " + StoreDesk.BOX_LIMIT + " Bucks!", text(winner, R.id.value));
		// Waits for both the box screen closing and the dashboard's formatted chip count, which
		// comes from the server's reply.
		waitFor(() -> box.isFinishing() && text(dashboard, R.id.dashboard_chips).equals(AppConfig.formatCount(chips + StoreDesk.BOX_LIMIT)));
		assertEquals(chips + StoreDesk.BOX_LIMIT, user.chips);

		winner.findViewById(R.id.winner_share_on_fb).performClick();
		winner.findViewById(R.id.winner_okbtn).performClick();
		// Neither share nor OK finishes the winner screen or starts another one.
		assertFalse(winner.isFinishing());
		assertNull(shadowOf(winner).getNextStartedActivity());
	}

	@Test
	public void aPrizeClaimNeedsAWellFormedEmailAndANote() throws Exception {
		startToDashboard();
		// Built directly rather than reached by a click; the login before it supplies the stored
		// user.
		Claim_To_Get_Prize claim = Robolectric.buildActivity(Claim_To_Get_Prize.class).setup().get();
		EditText email = (EditText) claim.findViewById(R.id.tfEmail);
		EditText note = (EditText) claim.findViewById(R.id.tfNote);
		// A single space must fail as an empty entry, not as a malformed one.
		email.setText(" ");
		claim.findViewById(R.id.btnSubmit).performClick();
		assertEquals("Please enter your email.", email.getError().toString());
		// Has no @ sign, so the format check must reject it.
		email.setText("player.example.org");
		claim.findViewById(R.id.btnSubmit).performClick();
		assertEquals("Please enter valid email.", email.getError().toString());
		email.setText("player@example.org");
		note.setText("Player One, first place");
		claim.findViewById(R.id.btnSubmit).performClick();
		assertEquals("Claimed Successful.", ShadowToast.getTextOfLatestToast());
		assertTrue(claim.isFinishing());
		// The toast and the finish come first; the claim reaches the server's claims list later,
		// over the connection.
		waitFor(() -> StoreDesk.claims.size() > 0);
		JSONObject sent = StoreDesk.claims.get(StoreDesk.claims.size() - 1);
		assertEquals("player@example.org", sent.getString("email"));
		assertEquals("Player One, first place", sent.getString("note"));
	}

	@Test
	public void theVibrationChoiceIsKept() throws Exception {
		startToDashboard();
		// The same extra is used for both launches, so both screens take the same path.
		Intent fromTable = new Intent().putExtra("IsFrom", true);
		Setting setting = Robolectric.buildActivity(Setting.class, fromTable).setup().get();
		assertTrue(PreferenceManager.isVibrationEnabled());
		setting.findViewById(R.id.setting_vibration).performClick();
		assertFalse(PreferenceManager.isVibrationEnabled());
		// A fresh screen must show the box unticked, read back from the stored choice.
		setting = Robolectric.buildActivity(Setting.class, fromTable).setup().get();
		assertFalse(((CheckBox) setting.findViewById(R.id.setting_vibration)).isChecked());
	}
}
