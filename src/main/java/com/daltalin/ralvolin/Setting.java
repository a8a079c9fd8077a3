/*
 * Keeps one preference, vibration on the user's turn, in step with a checkbox; each tick writes
 * straight to the preferences, so nothing is saved on close, which only finishes.
 */
package com.daltalin.ralvolin;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import utils.PreferenceManager;

/** The settings the table opens: whether the phone vibrates when it is the user's turn. */
public class Setting extends BaseActivity {

	CheckBox vibrationBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		vibrationBox = (CheckBox) findViewById(R.id.setting_vibration);
		// Set before the listener is attached, so showing the stored value does not write it back.
		vibrationBox.setChecked(PreferenceManager.isVibrationEnabled());
		vibrationBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				PreferenceManager.setVibrationEnabled(checked);
			}
		});
		findViewById(R.id.setting_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
