/*
 * Shows the sweepstakes rules as a scrolling column of HTML-formatted paragraphs and lets the user
 * go on to the dashboard only after ticking an agreement checkbox. onCreate reads the display size
 * into screenWidth and screenHeight, then bindViews builds one TextView per rules entry and wires
 * the checkbox and button, then layoutViews sizes the scroll area, checkbox and button from the
 * same screen fields. Both later steps depend on the screen fields already being set. Pressing
 * continue forwards selected extras from the launching intent to Dashboard and closes this screen.
 */
package com.daltalin.ralvolin;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;

import utils.JsonKeys;

public class TermsAndPrivacyPolicy extends BaseActivity  {
	
	
    /**
     * Container inside textScroll that receives the generated rule views in array order.
     */
    LinearLayout allTextsLayout;
    LinearLayout checkTermsLayout;
    /**
     * Parallel to ruleTexts: ruleViews[i] displays ruleTexts[i]. The array is created in bindViews
     * with the same length, so adding or removing an entry needs no other change.
     */
    TextView[] ruleViews;
    TextView agreeText;
    /**
     * A TextView used as the button. It stays disabled and half transparent until the checkbox is
     * ticked, because bindViews sets that state and the checkbox listener toggles it.
     */
    TextView continueButton;
    ScrollView textScroll;

    CheckBox termsCheckBox;

    /**
     * Raw pixel size of the default display, filled in by onCreate. Every scaled size divides by
     * 720 (height) or 1280 (width). Until onCreate sets these fields they are zero, and any size
     * computed from them would also be zero.
     */
    int screenHeight;
    int screenWidth;

    /**
     * One paragraph per entry, shown in array order. Each entry is parsed as HTML, so apostrophes
     * are written as &#39; and ampersands as &amp;. Raw ' or & characters would still render, but
     * raw < would start a tag. Entries without a bold heading read as follow-on paragraphs of the
     * numbered rule before them, so reordering the array changes which rule they belong to.
     */
    final String[] ruleTexts = {
            "NO PURCHASE IS NECESSARY TO ENTER OR WIN. A PURCHASE DOES NOT INCREASE THE CHANCES OF WINNING.",
            "<b><font color=#ffffff>1. Eligibility:</font></b> Sweepstakes (the Sweepstakes) " +
                    "is open only to those who sign up via Downloading Dice Roller Game App, " +
                    "Winning Tournament Mode, and/or entering Name, Address, and Email address " +
                    "at P.O. BOX 1000 Anytown, Somestate 00000 and " +
                    "who are ages 18 years or older as of the date of entry. " +
                    "The sweepstakes is only open to legal residents of the United States and is void " +
                    "where prohibited by law. Employees of Brightfield Studio Inc/DiceRoller Game App" +
                    " (the \ufffdSponsor\ufffd) their respective affiliates, subsidiaries, advertising and " +
                    "promotion agencies, suppliers and their immediate family members and/or those living " +
                    "in the same household of each are not eligible to participate in the Sweepstakes. The " +
                    "Sweepstakes is subject to all applicable federal, state and local laws and " +
                    "regulations." +
                    " Void where prohibited.",
            "<b><font color=#ffffff>2. Agreement to Rules:</font></b> By participating, you agree to " +
                    "be fully unconditionally bound by these Rules, and you represent and warrant that " +
                    "you meet the eligibility requirements set forth herein. In addition, you agree " +
                    "to accept the decisions of Brightfield Studio Inc/Dice Roller Game App, as " +
                    "final and binding as it relates to the content. The Sweepstakes is subject to all " +
                    "applicable federal, state and local laws.",
            "<b><font color=#ffffff>3. Sweepstakes Period:</font></b> Entries will be accepted online " +
                    "starting on or about June 27, 2016 and ending June 27, 2017. All online entries " +
                    "must be received by June 27, 2016 6 PM EST.",
            "<b><font color=#ffffff>4. How to Enter:</font></b> The Sweepstakes must be entered by " +
                    "submitting an entry via downloading Dice Roller Game App, Winning Tournament " +
                    "Mode, and/or entering Name, Address, and Email address at " +
                    "P.O. BOX 1000 Anytown, Somestate 00000 and who are ages 18 years " +
                    "or older as of the date of entry. The entry must fulfill all sweepstakes " +
                    "requirements, as specified, to be eligible to win a prize. Entries that " +
                    "are not complete or do not adhere to the rules or specifications may " +
                    "be disqualified at the sole discretion of Brightfield Studio Inc/DiceRoller Game App. There are unlimited entries per entrant and you must " +
                    "fill in the information requested. There are unlimited chances of " +
                    "winning. If you use fraudulent methods or otherwise attempt to circumvent the " +
                    "rules your submission may be removed from eligibility at the sole discretion of " +
                    "Brightfield Studio Inc/DiceRoller Game App.",
            "<b><font color=#ffffff>5. Prizes:</font></b> Winners will receive gifts and prizes totaling up to" +
                    " 50 USD or less. Actual/appraised value may differ " +
                    "at time of prize award. The specifics of the prize shall be solely determined " +
                    "by the Sponsor. No cash or other prize substitution permitted except at " +
                    "Sponsor&#39;s discretion. The prize is nontransferable. Any and all prize " +
                    "related expenses, including without limitation any and all federal, state, and/or " +
                    "local taxes shall be the sole responsibility of the winner. No substitution of " +
                    "prize or transfer/assignment of prize to others or request for the cash " +
                    "equivalent by winners is permitted. Acceptance of prize constitutes " +
                    "permission for Brightfield Studio Inc/DiceRoller Game App to use winner&#39;s name, likeness, and entry for purposes of " +
                    "advertising and trade without further compensation, unless prohibited by law.",
            "<b><font color=#ffffff>6. Odds:</font></b> The odds of winning depend on the number of eligible entries received. Estimated odds are 1" +
                    "entrant to every 20,000 entrant",
            "<b><font color=#ffffff>7. Winner selection and notification:</font></b> Winners of the " +
                    "Sweepstakes will be selected in a random drawing under the supervision of the " +
                    "Sponsor. Winners will be notified via email address within five (5) days " +
                    "following the winner selection. Brightfield Studio Inc/DiceRoller Game App shall have no liability for a " +
                    "winner&#39;s failure to receive notices due to winners&#39; spam, junk e-mail or other security settings or for winners&#39; provision of " +
                    "incorrect or otherwise non- functioning contact information. If the selected " +
                    "winner cannot be contacted, is ineligible, fails to claim the prize within 15 " +
                    "days from the time award notification was sent, or fails to timely return a " +
                    "completed and executed declaration and releases as required, prize may be " +
                    "forfeited and an alternate winner selected.",
            "\n\n" +
                    "The receipt by winner of the prize offered in this Sweepstakes is conditioned " +
                    "upon compliance with any and all federal and state laws and regulations. " +
                    "ANY VIOLATION OF THESE OFFICIAL RULES BY ANY WINNER (AT " +
                    "SPONSOR&#39;S SOLE DISCRETION) WILL RESULT IN SUCH WINNER&#39;S " +
                    "DISQUALIFICATION AS WINNER OF THE SWEEPSTAKES AND ALL " +
                    "PRIVILEGES AS WINNER WILL BE IMMEDIATELY TERMINATED.",
            "<b><font color=#ffffff>8. Rights Granted by you:</font></b> By entering this content you understand that " +
                    "Brightfield Studio Inc/DiceRoller Game App, anyone acting on behalf of Brightfield Studio Inc/DiceRoller Game App, or its respective licensees, successors " +
                    "and assigns will have the right, where permitted by law, without any further " +
                    "notice, review or consent to print, publish, broadcast, distribute, and use, " +
                    "worldwide in any media now known or hereafter in perpetuity and throughout the " +
                    "World, your entry, including, without limitation, the entry and winner&#39;s name, " +
                    "portrait, picture, voice, likeness, image or statements about the Sweepstakes, " +
                    "and biographical information as news, publicity or information and for trade, " +
                    "advertising, public relations and promotional purposes without any " +
                    "further compensation.",
            "<b><font color=#ffffff>9. Terms:</font></b> Brightfield Studio Inc/DiceRoller Game App reserves the right, in its sole " +
                    "discretion to cancel, terminate, modify or suspend the Sweepstakes should (in " +
                    "its sole discretion) a virus, bugs, non-authorized human intervention, fraud or " +
                    "other causes beyond its control corrupt or affect the administration, " +
                    "security, fairness or proper conduct of the Sweepstakes. In such case, " +
                    "Brightfield Studio Inc/DiceRoller Game App may select the recipients from all eligible entries received " +
                    "prior to and/or after (if appropriate) the action taken by Brightfield Studio Inc/DiceRoller Game App. " +
                    "[company name] reserves the right at its sole discretion to disqualify any " +
                    "individual who tampers or attempts to tamper with the entry process or the " +
                    "operation of the Sweepstakes or website or violates these Terms " +
                    "&amp; Conditions.",
            "Brightfield Studio Inc/DiceRoller Game App has the right, in its sole discretion, to maintain the integrity of the " +
                    "Sweepstakes, to void votes for any reason, including, but not limited to; " +
                    "multiple entries from the same user from different IP addresses; multiple " +
                    "entries from the same computer in excess of that allowed by sweepstakes " +
                    "rules; or the use of bots, macros or scripts or other technical means for " +
                    "entering.",
            "Any attempt by an entrant to deliberately undermine the legitimate operation of the " +
                    "sweepstakes may be a violation of criminal and civil laws and should such an " +
                    "attempt be made, Brightfield Studio Inc/DiceRoller Game App reserves the right to seek damages from any such " +
                    "person to the fullest extent permitted by law.",
            "By entering the Sweepstakes you agree to receive email newsletters periodically " +
                    "from Brightfield Studio Inc/DiceRoller Game App. You can opt-out of receiving this communication at any " +
                    "time by clicking the unsubscribe link in the newsletter.",
            "<b><font color=#ffffff>10. Limitation of Liability:</font></b> By entering you agree to release and hold " +
                    "harmless Brightfield Studio Inc/DiceRoller Game App and its subsidiaries, affiliates, advertising and " +
                    "promotion agencies, partners, representatives, agents, successors, assigns, " +
                    "employees, officers and directors from any liability, illness, injury, death, loss, " +
                    "litigation, claim or damage that may occur, directly or indirectly, whether caused " +
                    "by negligence or not, from (i) such entrant&#39;s participation in the sweepstakes " +
                    "and/or his/her acceptance, possession, use, or misuse of any prize or any portion " +
                    "thereof, (ii) technical failures of any kind, including but not limited to the " +
                    "malfunctioning of any computer, cable, network, hardware or software; (iii) the " +
                    "unavailability or inaccessibility of any transmissions or telephone or Internet " +
                    "service; (iv) unauthorized human intervention in any part of the entry process or " +
                    "the Promotion; (v) electronic or human error which may occur in the administration " +
                    "of the Promotion or the processing of entries.",
            "<b><font color=#ffffff>11. Disputes:</font></b> THIS SWEEPSTAKES IS GOVERNED BY THE LAWS " +
                    "OF United States AND is void where prohibited by law, WITHOUT RESPECT " +
                    "TO CONFLICT OF LAW DOCTRINES. As a condition of participating in this " +
                    "Sweepstakes, participant agrees that any and all disputes which cannot be " +
                    "resolved between the parties, and causes of action arising out of or connected " +
                    "with this Sweepstakes, shall be resolved individually, without resort to any form of " +
                    "class action, exclusively before a court located in the participating states having " +
                    "jurisdiction. Further, in any such dispute, under no circumstances will participant be " +
                    "permitted to obtain awards for, and hereby waives all rights to claim punitive, " +
                    "incidental, or consequential damages, including reasonable attorneys&#39; fees, other " +
                    "than participant&#39;s actual out-of- pocket expenses (i.e. costs associated with " +
                    "entering this Sweepstakes), and participant further waives all rights to have " +
                    "damages multiplied or increased.",
            "<b><font color=#ffffff>12. Privacy Policy:</font></b> Information submitted with an entry " +
                    "is subject to the Privacy Policy stated on the DiceRoller Web Site. " +
                    "To read the Privacy Policy, www.diceroller.example click here.",
            "<b><font color=#ffffff>13. Winners List:</font></b> To obtain a copy of the winner&#39;s " +
                    "name or a copy of these Official Rules, mail your request along with a " +
                    "stamped, self-addressed envelope to: Brightfield Studio Inc P.O. Box 1000" +
                    "Anytown Somestate 00000 Unites States. Requests must be received no later " +
                    "than May 31, 2016.",
            "<b><font color=#ffffff>14. Sponsor:</font></b> The Sponsor of the Sweepstakes is Brightfield Studio Inc P.O. Box 1000" +
                    "Anytown Somestate 00000 Unites States."
    };

    /**
     * The order of steps matters. setContentView must come first so findViewById can find the
     * layout views. The metrics must be read before bindViews, because text sizes use screenWidth.
     * bindViews must run before layoutViews, which reads the layout params of the views that
     * bindViews looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_privacy_agreement);
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills the metrics with the display's current width and height in pixels. These numbers
        // follow the current orientation, so landscape and portrait give swapped values.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        bindViews();
        layoutViews();
    }


    /**
     * Builds the Dashboard intent from the intent that started this screen. Extras are copied only
     * under their own conditions, so a caller that sets neither flag gets no USER_DATA forwarded
     * even if it supplied it.
     */
    private void openDashboard() {
        boolean hasData = getIntent().getBooleanExtra("hasData", false);
        boolean passToDashboard = getIntent().getBooleanExtra("PassDataToDashboard", false);
        Intent dashboardIntent = new Intent(this, Dashboard.class);
        // When both flags are true, USER_DATA is written twice with the same value. The second
        // putExtra simply overwrites the first.
        if (hasData) {
            dashboardIntent.putExtra(JsonKeys.USER_DATA, getIntent().getStringExtra(JsonKeys.USER_DATA));
            // hasData is forwarded only when it arrived as true. Otherwise the dashboard sees the
            // extra as absent.
            dashboardIntent.putExtra("hasData", true);
        }
        if (passToDashboard) {
            dashboardIntent.putExtra(JsonKeys.USER_DATA, getIntent().getStringExtra(JsonKeys.USER_DATA));
            dashboardIntent.putExtra("PassDataToDashboard", passToDashboard);
        }
        // Forwarded whenever the key exists. If the stored value is not a String, getStringExtra
        // returns null and null is forwarded.
        if (getIntent().hasExtra(JsonKeys.EXTRA_DATA)) {
            dashboardIntent.putExtra(JsonKeys.EXTRA_DATA, getIntent().getStringExtra(JsonKeys.EXTRA_DATA));
        }
        startActivity(dashboardIntent);
        // Fades the dashboard in. The 0 means this screen leaves with no exit animation.
        overridePendingTransition(android.R.anim.fade_in, 0);
        // Removing this screen from the back stack means pressing back on the dashboard does not
        // return to the rules.
        finish();
    }

    private void bindViews() {
        // createFromAsset throws a RuntimeException if the font asset cannot be loaded, so
        // onCreate fails if the file is missing or renamed.
        Typeface gloriaFont = Typeface.createFromAsset(getAssets(), "Font/Gloria.ttf");
        textScroll = (ScrollView) findViewById(R.id.txtScroll);
        allTextsLayout = (LinearLayout) findViewById(R.id.alltextsLinear);
        checkTermsLayout = (LinearLayout) findViewById(R.id.checkTermsLinear);
        agreeText = (TextView) findViewById(R.id.txtAgree);
        continueButton = (TextView) findViewById(R.id.btnContinue);
        termsCheckBox = (CheckBox) findViewById(R.id.checkterms);
        // One view per entry, so the number of paragraphs shown always equals ruleTexts.length.
        ruleViews = new TextView[ruleTexts.length];
        for (int i = 0; i < ruleViews.length; i++) {

            ruleViews[i] = new TextView(this);
            ruleViews[i].setTextColor(getResources().getColor(R.color.Yellow));
            // Pixel size scaled from 25px at a width of 1280. The multiplication runs before the
            // integer division, so the result is truncated only once. For example, a width of 1280
            // gives 25, 1920 gives 48000/1280 = 37, and 720 gives 14.
            ruleViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, 25 * screenWidth / 1280);

            // fromHtml turns the bold and font-color tags into spans, so each heading shows in
            // white while the rest of the paragraph keeps the yellow text color set above.
            ruleViews[i].setText(Html.fromHtml(ruleTexts[i]));

            // Views are appended in loop order, so the on-screen order is exactly the array order.
            allTextsLayout.addView(ruleViews[i]);

        }

        // Uses the same 25px-at-1280 scale as the rule paragraphs, so the agreement line matches
        // their size.
        agreeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25 * screenWidth / 1280);
        // 35px at a width of 1280. For example, 1920 gives 67200/1280 = 52.
        continueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * screenWidth / 1280);

        continueButton.setTypeface(gloriaFont);
        // The checkbox listener fires only when the checked state changes. Without this initial
        // disabled, half-transparent state, continue would work before the box was ever ticked.
        continueButton.setEnabled(false);
        // ViewHelper sets the alpha in a way that also works on platform versions without
        // View.setAlpha.
        ViewHelper.setAlpha(continueButton, 0.5f);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled view does not deliver clicks, so this runs only while the checkbox is
                // checked.
                openDashboard();
            }
        });
        // Continue is only usable once the terms are accepted
        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each branch pairs the enabled flag with a matching alpha: fully opaque when
                // usable, 0.5 when not. This keeps the look consistent with the initial state set
                // above.
                if (isChecked) {
                    continueButton.setEnabled(true);
                    ViewHelper.setAlpha(continueButton, 1.0f);
                } else {
                    continueButton.setEnabled(false);
                    ViewHelper.setAlpha(continueButton, 0.5f);
                }
            }
        });
    }

    // Sizes are scaled from a 1280x720 reference screen
    private void layoutViews() {
        // The params are edited in place and never passed back through setLayoutParams. This works
        // because onCreate runs before the first layout pass reads them. The cast requires
        // textScroll's parent to be a LinearLayout, or it throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textScroll.getLayoutParams();

        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // The scroll area takes 500/720 of the screen height. For example, 720 gives 500px and
        // 1080 gives 750px. The remaining height holds the checkbox row and the button.
        layoutParams.height = 500 * screenHeight / 720;

        // The side margins scale with the screen height, not the width. A height of 720 gives 20px
        // and 1080 gives 30px, whatever the width.
        layoutParams.leftMargin = 20 * screenHeight / 720;
        layoutParams.rightMargin = 20 * screenHeight / 720;
        // Explicitly zero, so any top margin declared in the layout file for the scroll area is
        // discarded.
        layoutParams.topMargin = 0;


        layoutParams = (LinearLayout.LayoutParams) checkTermsLayout.getLayoutParams();

        // Gap above the checkbox row: 10px at a height of 720, 15px at 1080.
        layoutParams.topMargin = 10 * screenHeight / 720;

        layoutParams = (LinearLayout.LayoutParams) termsCheckBox.getLayoutParams();

        // A square checkbox scaled from 60px at a width of 1280. For example, 1920 gives 90x90.
        layoutParams.width = 60 * screenWidth / 1280;
        layoutParams.height = 60 * screenWidth / 1280;


        layoutParams = (LinearLayout.LayoutParams) continueButton.getLayoutParams();
        // The button width scales from 200px at a width of 1280. For example, 1920 gives 300px and
        // 800 gives 125px.
        layoutParams.width = 200 * screenWidth / 1280;
        // The height is derived from the computed width, not from the screen, so the 200:80 shape
        // is kept. For example, 300 wide gives 120 high and 125 wide gives 10000/200 = 50 high.
        layoutParams.height = layoutParams.width * 80 / 200;
        // Same 10-per-720 gap as above the checkbox row, so the spacing below the checkbox matches
        // the spacing above it.
        layoutParams.topMargin = 10 * screenHeight / 720;
    }

}
