/*
 * Drives the app's start-up screens under Robolectric against the game server held in the
 * inherited server field. The tests check what the dashboard shows after login, how Login reacts
 * when the server is offline or unreachable, and how a session copes with a second device, a
 * logout and a dropped engine.io transport. State is shared through the server's user map,
 * PreferenceManager and static fields such as AppConfig.serverPort and EventHub.socket.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.daltalin.ralvolin.Activity_notification;
import com.daltalin.ralvolin.Dashboard;
import com.daltalin.ralvolin.Login;
import com.daltalin.ralvolin.Maintenance;
import com.daltalin.ralvolin.R;
import com.daltalin.ralvolin.TermsAndPrivacyPolicy;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import io.socket.client.Manager;
import io.socket.client.Socket;
import server.GameServer;
import utils.ActionCodes;
import utils.AppConfig;
import utils.EventHub;
import utils.JsonKeys;
import utils.PreferenceManager;

public class StartTest extends AppTest {

	@Test
	public void startReachesDashboardWithPlayerNameAndChips() throws Exception {
		// System.out is swapped for a buffer during start-up so the printed output can be searched
		// for the token; finally restores the real stream even if start-up throws.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		Dashboard dashboard;
		try {
			dashboard = startToDashboard();
		} finally {
			System.setOut(out);
		}
		// The token comes from the server's record of the logged-in user, and neither stdout nor
		// any Robolectric log entry may contain it.
		String token = server.users.get(PreferenceManager.getUserId()).token;
		assertFalse(log.toString().contains(token));
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// The entry's message is the failure text, so a failing assertion shows the offending
			// line.
			assertFalse(item.msg, item.msg.contains(token));
		}
		String name = ((TextView) dashboard.findViewById(R.id.dashboard_name)).getText().toString();
		assertTrue(name, name.startsWith("Player "));
		assertEquals(AppConfig.formatCount(server.users.get(PreferenceManager.getUserId()).chips),
				((TextView) dashboard.findViewById(R.id.dashboard_chips)).getText().toString());
	}

	@Test
	public void continueStaysDisabledUntilTheBoxIsTicked() throws Exception {
		TermsAndPrivacyPolicy terms = Robolectric.buildActivity(TermsAndPrivacyPolicy.class).setup().get();
		TextView continueButton = (TextView) terms.findViewById(R.id.btnContinue);
		// Two clicks tick and untick the box, leaving the button disabled, and a third enables it,
		// so the button follows the box's state rather than a click count.
		assertFalse(continueButton.isEnabled());
		terms.findViewById(R.id.checkterms).performClick();
		terms.findViewById(R.id.checkterms).performClick();
		assertFalse(continueButton.isEnabled());
		terms.findViewById(R.id.checkterms).performClick();
		assertTrue(continueButton.isEnabled());
		continueButton.performClick();
		next(terms, Dashboard.class);
	}

	@Test
	public void maintenanceOpensWhenTheServerIsUnavailable() throws Exception {
		server.online = false;
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		Maintenance maintenance = waitForNext(login, Maintenance.class);
		assertTrue(((TextView) maintenance.findViewById(R.id.maintenance_text)).getText().toString().contains("maintenance"));

		// The real port is put back right after setup, so only this Login sees the unused port.
		int port = AppConfig.serverPort;
		AppConfig.serverPort = 1; // nothing listens there: the config request fails at once
		final Login unreached = Robolectric.buildActivity(Login.class).setup().get();
		AppConfig.serverPort = port;
		waitFor(() -> ((TextView) unreached.findViewById(R.id.login_status)).getText().toString().equals("Could not reach the game server"));
	}

	@Test
	public void loggingInOnAnotherDeviceShowsTheConflictDialog() throws Exception {
		startToDashboard();
		// A second socket.io session sends an encrypted sitPlayer for the same user id with
		// another device id, which should raise the conflict dialog on the first session.
		Socket other = connect();
		JSONObject data = new JSONObject().put(JsonKeys.userId, PreferenceManager.getUserId()).put(JsonKeys.deviceId, "another device");
		other.emit(ActionCodes.requestField, GameServer.encrypt(new JSONObject().put(ActionCodes.requestKey, ActionCodes.sitPlayer).put(JsonKeys.data, data).toString()));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("You Logged in Another Device", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		other.close();
	}

	@Test
	public void loginWithLogoutClearsTheStoredPlayer() throws Exception {
		startToDashboard();
		assertFalse(PreferenceManager.getUserId().isEmpty());
		// With the Logout extra, create() alone must clear the stored id and name; the wait then
		// checks Login still starts a next screen.
		Intent logout = new Intent().putExtra("Logout", true);
		Login login = Robolectric.buildActivity(Login.class, logout).create().get();
		assertEquals("", PreferenceManager.getUserId());
		assertEquals("", PreferenceManager.getUserName());
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
	}

	@Test
	public void aDroppedTransportReconnectsAndTheSessionGoesOn() throws Exception {
		Dashboard dashboard = startToDashboard();
		// Manager holds its engine.io socket in a private field named engine. Closing that socket
		// drops only the transport, so the socket.io Socket must see the disconnect and reconnect
		// by itself.
		Field engine = Manager.class.getDeclaredField("engine");
		engine.setAccessible(true);
		((io.socket.engineio.client.Socket) engine.get(EventHub.socket.io())).close();
		waitFor(() -> !EventHub.socket.connected());
		waitFor(() -> EventHub.socket.connected());
		// The notification screen loading after the reconnect shows requests go through on the new
		// transport.
		dashboard.findViewById(R.id.dashboard_notification).performClick();
		Activity_notification inbox = next(dashboard, Activity_notification.class);
		waitFor(() -> inbox.findViewById(R.id.Notification_nodata).getVisibility() == View.VISIBLE);
	}
}
