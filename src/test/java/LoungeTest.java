import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.daltalin.ralvolin.Activity_tableInfo;
import com.daltalin.ralvolin.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import utils.AppConfig;

/** The screens around the table: scores, invites, chat, gifts, themes and the rules. */
public class LoungeTest extends AppTest {

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void tableInfoShowsPlainOrTournamentRules() throws Exception {
		Activity_tableInfo plain = Robolectric.buildActivity(Activity_tableInfo.class).setup().get();
		assertEquals(View.VISIBLE, plain.findViewById(R.id.normalTableInfo).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.TournamentTableInfo).getVisibility());
		AppConfig.getInstance().tournamentRounds = 5;
		Intent intent = new Intent().putExtra("isTournamentInfo", true);
		Activity_tableInfo tournament = Robolectric.buildActivity(Activity_tableInfo.class, intent).setup().get();
		assertEquals(View.VISIBLE, tournament.findViewById(R.id.TournamentTableInfo).getVisibility());
		assertTrue(text(tournament.getWindow().getDecorView(), R.id.tourinfostr1).contains("5 Rounds"));
		tournament.findViewById(R.id.Tainfo_close).performClick();
		assertTrue(tournament.isFinishing());
	}
}
