import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.daltalin.ralvolin.Dashboard;
import com.daltalin.ralvolin.Login;
import com.daltalin.ralvolin.R;
import com.daltalin.ralvolin.TermsAndPrivacyPolicy;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.transports.WebSocket;
import server.GameServer;
import utils.AppConfig;
import utils.EventHub;
import utils.LoadingDialog;

/** Runs the app under Robolectric against the stand-in game server, started once on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static GameServer server;

	@Before
	public void startServer() throws Exception {
		if (System.getProperty("ralvolin.port") != null) {
			return; // a stand-in started by itself, at the app's setting
		}
		if (server == null) {
			server = GameServer.start(0);
		}
		server.online = true;
		AppConfig.serverPort = server.httpPort;
	}

	/** Ends what the test started: the loading dialog's retry timer, and the connection, whose late replies would reach the next test. */
	@After
	public void endConnection() {
		LoadingDialog.dismiss();
		if (EventHub.socket != null) {
			EventHub.socket.close();
		}
	}

	/** Another app's connection to the stand-in, made as EventHub makes it. */
	protected static Socket connect() throws Exception {
		IO.Options options = new IO.Options();
		options.forceNew = true;
		options.transports = new String[] { WebSocket.NAME };
		return IO.socket(server.socketUrl(), options).connect();
	}

	/** Idles the main looper until the condition holds, or fails after ten seconds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(10);
		}
	}

	/** Starts the screen that the given one started last, as the system would. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits until the screen starts another, then starts it. */
	protected static <T extends Activity> T waitForNext(final Activity from, Class<T> screen) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, screen);
	}

	/** The app from its launcher to the dashboard, as a user goes. */
	protected static Dashboard startToDashboard() throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		TermsAndPrivacyPolicy terms = waitForNext(login, TermsAndPrivacyPolicy.class);
		terms.findViewById(R.id.checkterms).performClick();
		terms.findViewById(R.id.btnContinue).performClick();
		return next(terms, Dashboard.class);
	}
}
