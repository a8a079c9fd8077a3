/*
 * Picks its text from the "value" extra: 1, as Login sends it, gives the maintenance message; any
 * other value or no extra gives only the try-again line.
 */
package com.daltalin.ralvolin;

import android.os.Bundle;
import android.widget.TextView;

/** Says that the game server is under maintenance. */
public class Maintenance extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintenance);
		((TextView) findViewById(R.id.maintenance_text)).setText(getIntent().getIntExtra("value", 0) == 1
				? "The game server is under maintenance. Please try again later." : "Please try again later.");
	}
}
