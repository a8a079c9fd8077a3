import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.daltalin.ralvolin.Activity_tutorial;
import com.daltalin.ralvolin.Dashboard;
import com.daltalin.ralvolin.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import utils.AppConfig;

/** The tutorial, opened from the dashboard: its scripted table runs on the main looper's frames and timers. */
public class TutorialTest extends AppTest {

	static Activity_tutorial open() throws Exception {
		Dashboard dashboard = startToDashboard();
		// The arrows bounce for ever: screen frames come only as the looper's clock is moved on.
		ShadowChoreographer.setPaused(true);
		dashboard.findViewById(R.id.dashboard_tutorial).performClick();
		return next(dashboard, Activity_tutorial.class);
	}

	/**
	 * Runs the table's frames and timers until the view shows: up to a minute of the looper's clock, and at least
	 * 20 real seconds (the welcome countdown runs on a timer thread).
	 */
	static View await(Activity_tutorial tutorial, int id) throws Exception {
		View view = tutorial.findViewById(id);
		long end = System.currentTimeMillis() + 20000, clockEnd = SystemClock.uptimeMillis() + 60000;
		while (!view.isShown()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (System.currentTimeMillis() > end && SystemClock.uptimeMillis() > clockEnd) {
				throw new AssertionError("not shown: " + tutorial.getResources().getResourceEntryName(id));
			}
			Thread.sleep(1);
		}
		return view;
	}

	static void press(Activity_tutorial tutorial, int id) throws Exception {
		await(tutorial, id).performClick();
	}

	static boolean shown(Activity_tutorial tutorial, int id) {
		return tutorial.findViewById(id).isShown();
	}

	@Test
	public void learnsTheGameStepByStep() throws Exception {
		Activity_tutorial tutorial = open();
		// A config without "BCIL" leaves the bet-step count at 0: the bet lesson must still raise twice.
		AppConfig.getInstance().attemptsA = 0;
		press(tutorial, R.id.T_nextbtn);
		assertTrue(shown(tutorial, R.id.ar_1));
		press(tutorial, R.id.play_throwndice22); // the banker roll
		press(tutorial, R.id.play_inc22);
		assertTrue(shown(tutorial, R.id.ar_plus));
		press(tutorial, R.id.play_inc22);
		assertTrue(shown(tutorial, R.id.ar_bet));
		assertEquals("1600", ((TextView) tutorial.findViewById(R.id.play_bettxt)).getText().toString());
		// Nothing goes on until the highlighted control is pressed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertTrue(shown(tutorial, R.id.play_bet22));
		assertTrue(!shown(tutorial, R.id.play_throwndice22));
		press(tutorial, R.id.play_bet22);
		press(tutorial, R.id.play_throwndice22); // the roll lesson
		press(tutorial, R.id.T_next2);
		await(tutorial, R.id.T_next3); // the point lesson
		assertTrue(shown(tutorial, R.id.ar_2));
		press(tutorial, R.id.T_next3);
		await(tutorial, R.id.T_next3);
		assertTrue(shown(tutorial, R.id.ar_3));
		press(tutorial, R.id.T_next3);
		press(tutorial, R.id.play_push22); // push, then skip
		press(tutorial, R.id.play_bet_skip22);
		press(tutorial, R.id.T_next6);
		press(tutorial, R.id.play_throwndice22);
		press(tutorial, R.id.T_next6);
		press(tutorial, R.id.T_next6);
		press(tutorial, R.id.play_push22); // stick, then bet
		press(tutorial, R.id.play_bet22);
		press(tutorial, R.id.play_throwndice22);
		press(tutorial, R.id.play_throwndice22); // a reroll
		press(tutorial, R.id.T_next8); // the last step
		assertEquals(tutorial.getString(R.string.info25), ((TextView) tutorial.findViewById(R.id.T_text5)).getText().toString());
		assertTrue(!shown(tutorial, R.id.T_next8));
		assertTrue(!shown(tutorial, R.id.T_trans));
	}

	@Test
	public void leavesTheTutorial() throws Exception {
		Activity_tutorial tutorial = open();
		await(tutorial, R.id.notificationText); // the welcome countdown, on a timer of 5 s
		tutorial.findViewById(R.id.tutorial_leave).performClick();
		assertTrue(tutorial.isFinishing());
		// The countdown ends with the screen: its end never shows the welcome view.
		new Instrumentation().callActivityOnDestroy(tutorial);
		Thread.sleep(6000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.GONE, tutorial.findViewById(R.id.T_FristView).getVisibility());
	}
}
