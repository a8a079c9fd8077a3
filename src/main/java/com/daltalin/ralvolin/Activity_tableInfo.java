/*
 * Shows one of two info panels in a popup screen. The panel is chosen by the "isTournamentInfo"
 * extra of the launching intent. onCreate binds every text view and gives each the same asset
 * font. It marks the shared AppConfig popup flag. It then either fills the three tournament texts
 * from AppConfig round and bucks values or shows the normal table panel. The close image just
 * finishes the activity.
 */
package com.daltalin.ralvolin;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import utils.AppConfig;

/**Activity for displaying TABLE info messages
* <p>Displays the informations related to tournament in detailed format</p>
* @see Activity
*/
public class Activity_tableInfo extends BaseActivity {
	/** ImageView for closing the table info screen */
	ImageView closeButton;
	/** boolean for checking the Tournament info or not?*/
	boolean	showTournamentInfo=false;
	/** LinearLayout holding the tournament info*/	
	LinearLayout tournamentInfoLayout;
	/** LinearLayout holding the normal table info*/
	LinearLayout normalInfoLayout;
	/** TextView for displaying title Text*/
	TextView title;
	/** TextViews for displaying the information of the table */
	TextView infoText1,infoText2,infoText3,infoText4,infoText5,infoText6,
	infoText7,infoText8,infoText9,infoText10,infoText11,infoText12,infoText13,
	infoText14,infoText15,infoText16,infoText17,infoText18,infoText19,infoText20;
	/** TextViews for displaying the Tournament information */
	TextView tourInfoText1,tourInfoText2,tourInfoText3;
	/**
	 * Shared singleton: read here for tournamentRounds and tournamentStartBucks, and written
	 * through popupOpen.
	 */
	AppConfig gameState = AppConfig.getInstance();

	/**
	 * Method called when activity is created
	 * <p>initialize variables</p>
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_table_info);
		
		// One Typeface is created and shared by every TextView bound below, rather than one per
		// view.
		Typeface type = Typeface.createFromAsset(getAssets(),
				"Font/Gloria.ttf");
		// Set on each creation; Activity_notification sets the same shared flag when it is not
		// opened from a table.
		gameState.popupOpen=true;
		normalInfoLayout=(LinearLayout)findViewById(R.id.normalTableInfo);
		tournamentInfoLayout=(LinearLayout)findViewById(R.id.TournamentTableInfo);
		infoText1 = (TextView) findViewById(R.id.infostr1);
		infoText1.setTypeface(type);
		infoText2 = (TextView) findViewById(R.id.infostr2);
		infoText2.setTypeface(type);
		infoText3 = (TextView) findViewById(R.id.infostr3);
		infoText3.setTypeface(type);
		infoText4 = (TextView) findViewById(R.id.infostr4);
		infoText4.setTypeface(type);
		infoText5 = (TextView) findViewById(R.id.infostr5);
		infoText5.setTypeface(type);
		infoText6 = (TextView) findViewById(R.id.infostr6);
		infoText6.setTypeface(type);
		infoText7 = (TextView) findViewById(R.id.infostr7);
		infoText7.setTypeface(type);
		infoText8 = (TextView) findViewById(R.id.infostr8);
		infoText8.setTypeface(type);
		infoText9 = (TextView) findViewById(R.id.infostr9);
		infoText9.setTypeface(type);
		infoText10 = (TextView) findViewById(R.id.infostr10);
		infoText10.setTypeface(type);
		infoText11 = (TextView) findViewById(R.id.infostr11);
		infoText11.setTypeface(type);
		infoText12 = (TextView) findViewById(R.id.infostr12);
		infoText12.setTypeface(type);
		infoText13 = (TextView) findViewById(R.id.infostr13);
		infoText13.setTypeface(type);
		infoText14 = (TextView) findViewById(R.id.infostr14);
		infoText14.setTypeface(type);
		infoText15 = (TextView) findViewById(R.id.infostr15);
		infoText15.setTypeface(type);
		infoText16 = (TextView) findViewById(R.id.infostr16);
		infoText16.setTypeface(type);
		infoText17 = (TextView) findViewById(R.id.infostr17);
		infoText17.setTypeface(type);
		infoText18 = (TextView) findViewById(R.id.infostr18);
		infoText18.setTypeface(type);
		infoText19 = (TextView) findViewById(R.id.infostr19);
		infoText19.setTypeface(type);
		infoText20 = (TextView) findViewById(R.id.infostr20);
		infoText20.setTypeface(type);
		tourInfoText1=(TextView) findViewById(R.id.tourinfostr1);
		tourInfoText1.setTypeface(type);
		tourInfoText2=(TextView) findViewById(R.id.tourinfostr2);
		tourInfoText2.setTypeface(type);
		tourInfoText3=(TextView) findViewById(R.id.tourinfostr3);
		tourInfoText3.setTypeface(type);
		title=(TextView) findViewById(R.id.Tainfo_title);
		title.setTypeface(type);
		closeButton = (ImageView) findViewById(R.id.Tainfo_close);
		// Closing only calls finish; no result or message is sent back to the caller.
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// With no extras, or no "isTournamentInfo" key (getBoolean then gives false), the flag
		// stays false and the normal panel is shown.
		if(getIntent().getExtras()!=null)
			showTournamentInfo=getIntent().getExtras().getBoolean("isTournamentInfo"); 
		if(showTournamentInfo){
			// The round count is joined into the resource text, so with tournamentRounds = 3 this
			// line ends " Each level have 3 Rounds to play."
			tourInfoText1.setText(getResources().getString(R.string.tournamentInfo1)+" Each level have "+gameState.tournamentRounds+" Rounds to play.");
			// The same tournamentRounds value appears here a second time, beside the start bucks,
			// so both lines always show the same round count.
			tourInfoText2.setText("(2) All Players will get "+gameState.tournamentStartBucks+" bucks on tournament startup. After "+gameState.tournamentRounds+" Rounds, User With highest Tournament Chips Will be declared as Winner.");
			tourInfoText3.setText(getResources().getString(R.string.tournamentInfo3));
			// Exactly one of the two layouts is visible in each branch; the other is set to GONE
			// so it takes no space.
			tournamentInfoLayout.setVisibility(View.VISIBLE);
			normalInfoLayout.setVisibility(View.GONE);
		}else{
			tournamentInfoLayout.setVisibility(View.GONE);
			normalInfoLayout.setVisibility(View.VISIBLE);
		}
	}
	
}
