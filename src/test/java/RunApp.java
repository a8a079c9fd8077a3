import android.app.Activity;
import android.widget.TextView;

import com.daltalin.ralvolin.Dashboard;
import com.daltalin.ralvolin.R;

import org.junit.Test;

/**
 * Not a test: starts the app at its launcher under Robolectric, against the stand-in server at the
 * app's setting (-Dralvolin.port), and reports the screens it reaches.
 */
public class RunApp extends AppTest {

	@Test
	public void run() throws Exception {
		Dashboard dashboard = startToDashboard();
		System.out.println("screens reached: Login -> TermsAndPrivacyPolicy -> Dashboard");
		System.out.println("player: " + text(dashboard, R.id.dashboard_name) + ", chips: " + text(dashboard, R.id.dashboard_chips));
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
