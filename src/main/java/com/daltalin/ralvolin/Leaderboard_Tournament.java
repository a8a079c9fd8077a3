/*
 * Shows a tournament leaderboard with three tabs (rewards, today and yesterday), sized against a
 * 1280x720 design layout. onCreate binds and scales the views, installs a message handler and
 * sends one leaderboard request per tab through EmitManager. Messages with what 2513 on that
 * handler carry a JSON reply that parseResponse routes by its data.Filter value: reward cards are
 * built, today's rows and the user's own row are filled and a countdown starts, or yesterday's
 * rows are built with a claim label. The parser and the tab listener share the adapters and the
 * noTodayData, noYesterdayData and userInToday flags, so a tab shows whatever data has arrived by
 * the time it is picked.
 */
package com.daltalin.ralvolin;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import adapters.LeaderboardAdapter;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ActionCodes;
import utils.AppConfig;
import utils.EmitManager;
import utils.EventHub;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.PreferenceManager;

public class Leaderboard_Tournament extends BaseActivity {
    /**
     * View references filled once by bindViews; applyLayoutSizes and the tab listener rely on them
     * being set first.
     */
    LinearLayout parentLayout, rewardsListLayout, rewardsMainLayout, myPositionLayout;
    TextView headerText, rankText, nameText, winsText, tournamentText, headerMyPosText, noDataText, timeLeftText, yesterdayTitle;
    RadioGroup filterGroup;
    RadioButton rewardsRadio, todayRadio, yesterdayRadio;
    FrameLayout centerFrame;

    ImageView profilePic, onlineIcon;
    ImageButton closeButton;
    ListView listView;

    int screenHeight, screenWidth;
    AppConfig appConfig = AppConfig.getInstance();
    Handler handler;
    /**
     * adapter holds today's rows and adapter1 yesterday's; both are swapped into the single
     * listView when their tab is picked.
     */
    LeaderboardAdapter adapter,adapter1;
    /**
     * Name of the tab last picked, one of "rewards", "today" or "yesterday".
     */
    String filter;

    Timer countdownTimer;
    /**
     * Set by parseResponse and read by the tab listener. The no-data flags mark an empty list for
     * that day, and userInToday marks that the signed-in user's id appeared in today's list.
     */
    boolean noTodayData = false,noYesterdayData = false, userInToday = false;
    LoadingDialog loader;
    Typeface font;
    /**
     * Written on the countdown Timer thread and read on the UI thread, hence volatile; secondsLeft
     * is the remaining tournament time in seconds and the other three are its hour, minute and
     * second parts.
     */
    volatile Long secondsLeft = 0L, hoursLeft = 0L, minutesLeft = 0L,secondsPart = 0L;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before bindViews, because every findViewById there looks up ids
        // in leaderboard_tournament.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leaderboard_tournament);
        // Get Screen Height and Width
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Raw pixel size of the display; every size in applyLayoutSizes, scale and showRewards is
        // taken as a fraction of these against 1280 by 720.
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        handler = new Handler();
        loader = new LoadingDialog("Loading", this, this);
        // Order matters: views must be bound before applyLayoutSizes reads their LayoutParams, and
        // createHandler replaces the plain Handler made just above.
        bindViews();
        applyLayoutSizes();
        createHandler();

        appConfig.flagC = true;
        /* Filter = rewards, today, yesterday */
        filter = "rewards";
        // All three requests go out at once and the replies may come back in any order; each is
        // handled on its own by parseResponse.
        requestData("rewards");
        requestData("today");
        requestData("yesterday");

        filterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case sets the visibility of the shared views for its tab, because the
                // rewards panel, the list, the user's own row and the no-data text all share one
                // center area.
                switch (checkedId) {
                    case R.id.btnRewards:
                        filter = "rewards";
                        yesterdayTitle.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        myPositionLayout.setVisibility(View.GONE);
                        timeLeftText.setVisibility(View.GONE);
                        // The rewards panel is shown only when AppConfig.appVersion is non-null
                        // and is not the text "null"; otherwise the no-data text takes its place.
                        if(AppConfig.appVersion != null && !AppConfig.appVersion.equals("null")) {
                            noDataText.setVisibility(View.GONE);
                            rewardsMainLayout.setVisibility(View.VISIBLE); }
                        else {
                            noDataText.setVisibility(View.VISIBLE);
                            rewardsMainLayout.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.btnToday:
                        filter = "today";
                        yesterdayTitle.setVisibility(View.GONE);
                        timeLeftText.setVisibility(View.VISIBLE);
                        // noTodayData is set only once an empty today list has been parsed, so
                        // before any reply arrives the list is shown.
                        if(noTodayData) {
                            listView.setVisibility(View.GONE);
                            myPositionLayout.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                        }
                        else {
                            noDataText.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            // The user's own row is made visible only when userInToday is false;
                            // when it is true, the row keeps whatever visibility it already had.
                            if (!userInToday)
                                myPositionLayout.setVisibility(View.VISIBLE);
                        }
                        rewardsMainLayout.setVisibility(View.GONE);
                        // canClaim is a static flag on the adapter class, so switching tabs
                        // changes it for every LeaderboardAdapter instance.
                        LeaderboardAdapter.canClaim = false;
                        // The today list is put back into listView because the yesterday tab may
                        // have replaced it; before today's reply arrives adapter is null and the
                        // list is left as it is.
                        if(adapter != null) {
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case R.id.btnYesterday:
                        filter = "yesterday";
                        yesterdayTitle.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.VISIBLE);
                        myPositionLayout.setVisibility(View.GONE);
                        noDataText.setVisibility(View.GONE);
                        timeLeftText.setVisibility(View.GONE);
                        // The yesterday branch first shows the list and title, then hides them
                        // again only if an empty yesterday list has already been parsed.
                        if(noYesterdayData) {
                            listView.setVisibility(View.GONE);
                            yesterdayTitle.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                        }
                        LeaderboardAdapter.canClaim = true;
                        rewardsMainLayout.setVisibility(View.GONE);
                        // adapter1 is attached even while null, so picking this tab before
                        // yesterday's reply leaves the list empty until parseResponse fills it.
                        listView.setAdapter(adapter1);
                        if(adapter1 != null) {
                            adapter1.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Leaderboard_Tournament.this.finish();
            }
        });

        appConfig.flagC = true;
        appConfig.flagD = true;
        // Sends message 2526 to Dashboard's static handler once this screen is set up.
        Dashboard.messageHandler.sendEmptyMessage(2526);
    }


    /**
     *  Set the Layouts from the leaderboard_tournament.xml to this file
     */
    public void bindViews(){
        // Loads the font from the app's assets each time the activity is created; every label set
        // up below uses it.
        font = Typeface.createFromAsset(getAssets(),
                "Font/Gloria.ttf");
        parentLayout = (LinearLayout) findViewById(R.id.ParentLayout);
        rewardsListLayout = (LinearLayout) findViewById(R.id.RewardsListScrollLinear);
        rewardsMainLayout = (LinearLayout) findViewById(R.id.RewardsMainLinear);
        myPositionLayout =  (LinearLayout) findViewById(R.id.MyPositionLinear);
        centerFrame = (FrameLayout) findViewById(R.id.CenterFrame);
        headerText = (TextView) findViewById(R.id.leaderBo_tournament_header_txt);
        rankText = (TextView) findViewById(R.id.leaderBo_adp_rank);
        nameText = (TextView) findViewById(R.id.leaderBo_adp_name);
        yesterdayTitle = (TextView) findViewById(R.id.yesterdayTitle);
        winsText = (TextView) findViewById(R.id.leaderBo_adp_ttw);
        tournamentText = (TextView) findViewById(R.id.txtOfTournament);
        headerMyPosText = (TextView) findViewById(R.id.headerMyPose);
        noDataText = (TextView) findViewById(R.id.nodatafound);
        timeLeftText = (TextView) findViewById(R.id.tournamentLeftTime);
        // The countdown label and the yesterday title start hidden; the tab listener shows them
        // only under their tabs.
        timeLeftText.setVisibility(View.GONE);
        profilePic = (ImageView) findViewById(R.id.leaderBo_adp_pic);
        onlineIcon = (ImageView) findViewById(R.id.leaderBo_online);
        listView = (ListView) findViewById(R.id.listView1);
        closeButton = (ImageButton) findViewById(R.id.leaderBo_close);
        rewardsRadio = (RadioButton) findViewById(R.id.btnRewards);
        todayRadio = (RadioButton) findViewById(R.id.btnToday);
        yesterdayRadio = (RadioButton) findViewById(R.id.btnYesterday);
        filterGroup = (RadioGroup) findViewById(R.id.filterRadio);
        yesterdayTitle.setVisibility(View.GONE);
        // Apply font
        tournamentText.setTypeface(font);
        headerMyPosText.setTypeface(font);
        yesterdayTitle.setTypeface(font);
        headerText.setTypeface(font);
        rankText.setTypeface(font);
        nameText.setTypeface(font);
        winsText.setTypeface(font);
        noDataText.setTypeface(font);
        timeLeftText.setTypeface(font);


    }

    /**
     * Apply necessary parameters to the UI elements to make it relative to the Device using Java
     */
    private void applyLayoutSizes() {
        int TotalLayoutWidth = 822;
        // The right side is evaluated in int before it is widened to float, so the fraction is
        // truncated. At a width of 1920 it gives 1920*822/1280 = 1233 pixels, and at a height of
        // 1080 the height gives 1080*650/720 = 975.
        float parentWidth = screenWidth * TotalLayoutWidth / 1280;
        int TotalLayoutHeight = 650;
        float parentHeight = screenHeight * TotalLayoutHeight / 720;
        // Each cast to a LayoutParams subclass assumes the view's parent type in the XML
        // (FrameLayout, RadioGroup or LinearLayout). A different parent would throw
        // ClassCastException here.
        FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();
        parentParams.width = (int) parentWidth;
        parentParams.height = (int) parentHeight;
        parentLayout.setLayoutParams(parentParams);
        int MarginTop = 42;
        float headerTopMargin = screenHeight * MarginTop / 720;
        FrameLayout.LayoutParams headerParams = (FrameLayout.LayoutParams) headerText.getLayoutParams();
        headerParams.topMargin = (int) headerTopMargin;
        headerText.setLayoutParams(headerParams);
        int FilterGroupTopMargin = 170;
        float filterGroupTopMargin = screenHeight * FilterGroupTopMargin / 720;
        FrameLayout.LayoutParams filterGroupParams = (FrameLayout.LayoutParams) filterGroup.getLayoutParams();
        filterGroupParams.topMargin = (int) filterGroupTopMargin;
        filterGroup.setLayoutParams(filterGroupParams);
        int FilterRadioWidth = 225;
        // At a width of 1920 this is 1920*225/1280 = 337 after integer division (337.5 truncated),
        // and that value is used for all three tab buttons.
        float filterRadioWidth = screenWidth * FilterRadioWidth / 1280;
        int FilterRadioHeight = 72;
        float filterRadioHeight = screenHeight * FilterRadioHeight / 720;
        RadioGroup.LayoutParams filterRadioParams = (RadioGroup.LayoutParams) rewardsRadio.getLayoutParams();
        filterRadioParams.width = (int) filterRadioWidth;
        filterRadioParams.height = (int) filterRadioHeight;
        rewardsRadio.setLayoutParams(filterRadioParams);
        filterRadioParams = (RadioGroup.LayoutParams) todayRadio.getLayoutParams();
        filterRadioParams.width = (int) filterRadioWidth;
        filterRadioParams.height = (int) filterRadioHeight;
        int FilterRadioSpacing = 20;
        float filterRadioSpacing = (screenWidth * FilterRadioSpacing / 1280);
        // Only the second and third buttons get a left margin, which spaces the three tabs apart
        // without indenting the first.
        filterRadioParams.leftMargin = (int) filterRadioSpacing;
        todayRadio.setLayoutParams(filterRadioParams);
        filterRadioParams = (RadioGroup.LayoutParams) yesterdayRadio.getLayoutParams();
        filterRadioParams.width = (int) filterRadioWidth;
        filterRadioParams.height = (int) filterRadioHeight;
        filterRadioParams.leftMargin = (int) filterRadioSpacing;
        yesterdayRadio.setLayoutParams(filterRadioParams);
        int CenterFrameMarginTop = 230;
        float centerFrameMargintop = (screenHeight * CenterFrameMarginTop / 720);
        LinearLayout.LayoutParams centerLayoutParams = (LinearLayout.LayoutParams) centerFrame.getLayoutParams();
        centerLayoutParams.topMargin = (int) centerFrameMargintop;
        centerFrame.setLayoutParams(centerLayoutParams);
        int ListViewDim = 730;
        float listViewWidth = screenWidth * ListViewDim / 1280;
        int ListViewHeight = 230;
        float listViewHeight = screenHeight * ListViewHeight / 720;
        LinearLayout.LayoutParams listViewParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        listViewParams.topMargin = 0;
        listViewParams.bottomMargin = 0;
        listViewParams.height = (int) listViewHeight;
        listView.setLayoutParams(listViewParams);
        int MyPositionWidth = 760;
        float myPositionWidth = screenWidth * MyPositionWidth / 1280;
        FrameLayout.LayoutParams myPositionParams = (FrameLayout.LayoutParams) myPositionLayout.getLayoutParams();
        myPositionParams.width = (int) myPositionWidth;
        myPositionLayout.setLayoutParams(myPositionParams);
        LinearLayout.LayoutParams winsParams = (LinearLayout.LayoutParams) winsText.getLayoutParams();
        int ProfilePicDim = 90;
        float profilePicDim = screenWidth * ProfilePicDim / 1280;
        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) profilePic.getLayoutParams();
        iconParams.width = (int) profilePicDim;
        iconParams.height = (int) profilePicDim;
        profilePic.setLayoutParams(iconParams);
        int IconDim = 25;
        float iconDim = screenWidth * IconDim / 1280;
        iconParams = (LinearLayout.LayoutParams) onlineIcon.getLayoutParams();
        iconParams.width = (int) iconDim;
        iconParams.height = (int) iconDim;
        onlineIcon.setLayoutParams(iconParams);
        int RankWidth = 35;
        float rankWidth = screenWidth * RankWidth / 1280;
        LinearLayout.LayoutParams rankParams = (LinearLayout.LayoutParams) rankText.getLayoutParams();
        rankParams.width = (int) rankWidth;
        rankText.setLayoutParams(rankParams);
        LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) winsText.getLayoutParams();
        nameParams.rightMargin = (int) (screenWidth * 28 / 1280);
        winsText.setLayoutParams(nameParams);
        int CloseButtonDim = 85;
        float closeButtonDim = screenWidth * CloseButtonDim / 1280;
        FrameLayout.LayoutParams ad_closeButtonParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        ad_closeButtonParams.width = (int) closeButtonDim;
        ad_closeButtonParams.height = (int) closeButtonDim;
        int ad_closeButtonMarginTop = 60;
        float ad_closeButtonMargintop = (screenHeight * ad_closeButtonMarginTop / 720);
        ad_closeButtonParams.topMargin = (int) ad_closeButtonMargintop;
        closeButton.setLayoutParams(ad_closeButtonParams);
        FrameLayout.LayoutParams ad_TextViewParams = (FrameLayout.LayoutParams) tournamentText.getLayoutParams();
        int ad_TextViewMarginTop = 110;
        float ad_TextViewMargintop = (screenHeight * ad_TextViewMarginTop / 720);
        ad_TextViewParams.topMargin = (int) ad_TextViewMargintop;
        tournamentText.setLayoutParams(ad_TextViewParams);
        int NodataMarginTop = 100;
        float nodatafoundMargintop = (screenHeight * NodataMarginTop / 720);
        LinearLayout.LayoutParams ad_nodatafoundParams = (LinearLayout.LayoutParams) noDataText.getLayoutParams();
        ad_nodatafoundParams.topMargin = (int) nodatafoundMargintop;
        noDataText.setLayoutParams(ad_nodatafoundParams);
        LinearLayout.LayoutParams tournamentTextlLinearLayoutParams = (LinearLayout.LayoutParams) timeLeftText.getLayoutParams();
        tournamentTextlLinearLayoutParams.rightMargin = (int) (screenWidth * 60 / 1280);
        tournamentTextlLinearLayoutParams.topMargin = (int) (screenHeight * 9 / 720);
        timeLeftText.setLayoutParams(tournamentTextlLinearLayoutParams);

        // Set text sizes
        rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
        winsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(40));
        headerMyPosText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
        yesterdayTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(45));
        tournamentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
        timeLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));

    }


    /**
     * For relatively scaling anything towards the screen width
     *
     * @param value - size relative to a 1280 wide screen
     * @return - the size scaled to the current screen width
     * */
    public float scale(float value){
        // A zero width, as before onCreate has measured the display, falls back to 1280 so values
        // pass through unchanged (scale(30) = 30). The fallback is written into screenWidth, so
        // later layout math uses it too.
        if(screenWidth == 0) screenWidth = 1280;
        // value is float, so this division is not truncated: at a width of 1920, scale(30) =
        // 1920*30/1280 = 45.0.
        return ((screenWidth * value) / 1280);
    }

    /** Message Handler **/
    private void createHandler() {
        // Only messages with what 2513 are acted on, and they must carry the reply text in obj,
        // since a null obj would throw in toString. Returning false lets the Handler's own
        // handleMessage run as well.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 2513:
                        parseResponse(msg.obj.toString());
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        appConfig.tracker.track();
        // The handler is handed to appConfig.prefs each time the screen comes to the front, and
        // EventHub is pointed at this activity at the same moment.
        appConfig.prefs.setHandler(handler);
        EventHub.appContext = this;
        EventHub.activity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its TimerTask no longer posts label updates after the activity is
        // gone.
        if (countdownTimer != null) countdownTimer.cancel();
    }

    private void parseResponse(String response) {
        // Any missing key or wrong type throws JSONException and ends the rest of the branch, so
        // views already changed by then stay changed while later ones are skipped.
        try {
            JSONObject jobj = new JSONObject(response);
            if (jobj.getString("errorCode").equals("0000")) {
            }
            System.out.println("<<<<<<Data::::" + response);
            // Parsing String Filter Data
            if (jobj.getJSONObject("data").getString("Filter").equals("rewards")) {
                // The panel is shown and the list hidden before the rewards are parsed, so a bad
                // reward entry still leaves this layout in place.
                rewardsMainLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                myPositionLayout.setVisibility(View.GONE);
                String[] sponsor;

                String[] image;
                String[] title;
                int[] rank;
                JSONArray rewardList = jobj
                        .getJSONObject("data")
                        .getJSONArray("data");
                // The four arrays are indexed alike: position i in each holds the image, title,
                // rank and sponsor of the i-th reward in server order.
                image = new String[rewardList.length()];
                title = new String[rewardList.length()];
                rank = new int[rewardList.length()];
                sponsor = new String[rewardList.length()];
                for (int i = 0; i < rewardList.length(); i++) {
                    // Reward image paths always get AppConfig.imageBaseUrl prepended, with no check
                    // for an absolute URL.
                    image[i] = AppConfig.imageBaseUrl
                            + rewardList.getJSONObject(i)
                            .getString("Image");

                    title[i] = rewardList.getJSONObject(i)
                            .getString("Title");

                    rank[i] = rewardList.getJSONObject(i)
                            .getInt("Rank");
                    sponsor[i] = rewardList.getJSONObject(i)
                            .getString("Sponsor");

                }
                // Checking the tab fires the tab listener when the selection changes, so the
                // rewards tab's visibility rules run again; whichever of the rewards or today
                // reply is parsed last decides the selected tab.
                rewardsRadio.setChecked(true);

                if(AppConfig.appVersion != null && !AppConfig.appVersion.equals("null")) {
                    noDataText.setVisibility(View.GONE);
                    rewardsMainLayout.setVisibility(View.VISIBLE); }
                else {
                    noDataText.setVisibility(View.VISIBLE);
                    rewardsMainLayout.setVisibility(View.GONE);
                }
                showRewards(image, title,sponsor,rank);


            } else if (jobj.getJSONObject("data").getString("Filter")
                    .equals("today")) {
                // The reply's tour_time is taken as seconds left, since the countdown removes one
                // per second; startCountdown then discards any timer left running from an earlier
                // reply.
                secondsLeft = jobj.getJSONObject(JsonKeys.data).getLong("tour_time");
                startCountdown();
                // The user's own row is filled from my_pos and my_data; for a my_pos of 5 the rank
                // label reads "# 5", and a ttw of 12 reads "12 won".
                rankText.setText("# "
                        + jobj.getJSONObject("data").getString("my_pos"));
                nameText.setText(jobj.getJSONObject("data")
                        .getJSONObject("my_data").getString("un"));
                winsText.setText(jobj.getJSONObject("data")
                        .getJSONObject("my_data").getJSONObject("counters").getString("ttw")+" won");
                String imageUrl = jobj.getJSONObject("data")
                        .getJSONObject("my_data").getString("pp");
                // The placeholder profile drawable is shown while loading, for an empty URI and on
                // failure, and the loaded picture is kept in both memory and disk cache.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.photo_profile)
                        .showImageForEmptyUri(R.drawable.photo_profile)
                        .showImageOnFail(R.drawable.photo_profile)
                        .cacheInMemory(true)
                        .cacheOnDisk(true).build();
                // Relative picture paths (no "http" in them) get AppConfig.imageBaseUrl prepended,
                // and absolute URLs are used as they are.
                if(!imageUrl.contains("http")){
                    ImageLoader.getInstance().displayImage(AppConfig.imageBaseUrl
                            + imageUrl, profilePic, options);
                }else{
                    ImageLoader.getInstance().displayImage(imageUrl, profilePic, options);
                }
                JSONArray todayList = jobj
                        .getJSONObject("data")
                        .getJSONArray("today_list");

                // Parallel arrays with one slot per today entry, in server order, which become the
                // adapter's rows.
                int[] ttw = new int[todayList.length()];
                String[] pp = new String[todayList.length()];
                String[] un = new String[todayList.length()];
                String[] uid = new String[todayList.length()];

                for (int i = 0; i < todayList.length(); i++) {

                    uid[i] = todayList.getJSONObject(i)
                            .getString("_id");
                    un[i] = todayList.getJSONObject(i).getString("un");
                    pp[i] = todayList.getJSONObject(i).getString("pp");
                    ttw[i] = todayList.getJSONObject(i)
                            .getJSONObject("counters").getInt("ttw");
                    // userInToday becomes true when an exact id match with the stored user id is
                    // found. It is never set back to false in this class.
                    if(uid[i].equals(PreferenceManager.getUserId()))
                        userInToday = true;
                }

                // Today's rows are built with a null claim label, unlike yesterday's, and the tab
                // listener also turns off canClaim for this tab.
                adapter = new LeaderboardAdapter(un, ttw, uid, pp, null, this);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // For an empty list the rows and own-position row are hidden and noTodayData is
                // set before the tab is checked, so the listener that runs on setChecked already
                // sees the flag.
                if(todayList.length() == 0) {
                    listView.setVisibility(View.GONE);
                    myPositionLayout.setVisibility(View.GONE);
                    noTodayData = true;
                }
                todayRadio.setChecked(true);
            } else if (jobj.getJSONObject("data").getString("Filter")
                    .equals("yesterday")) {
                // The loading dialog is dismissed only when the yesterday reply is parsed, not
                // when the rewards or today reply is.
                loader.dismiss();
                JSONArray yesterdayList = jobj.getJSONObject("data").getJSONArray("data");

                int[] ttw = new int[yesterdayList.length()];
                String[] pp = new String[yesterdayList.length()];
                String[] un = new String[yesterdayList.length()];
                String[] uid = new String[yesterdayList.length()];
                // The claim label defaults to "Claim" and changes only when the user's own entry
                // appears in the list.
                String claim = "Claim";

                for (int i = 0; i < yesterdayList.length(); i++) {

                    uid[i] = yesterdayList.getJSONObject(i)
                            .getString("_id");
                    un[i] = yesterdayList.getJSONObject(i).getString("un");
                    pp[i] = yesterdayList.getJSONObject(i).getString("pp");
                    ttw[i] = yesterdayList.getJSONObject(i)
                            .getJSONObject("counters").getInt("ttw");
                    // Ids are matched here ignoring case, unlike the exact match used for today's
                    // list. A blank claim value falls back to "Claim", and any other value is
                    // passed to the adapter as it is.
                    if(uid[i].equalsIgnoreCase(PreferenceManager.getUserId())){
                        claim = yesterdayList.getJSONObject(i).getString("claim").equals("") ? "Claim" : yesterdayList.getJSONObject(i)
                                .getString("claim");
                    }
                }

                adapter1 = new LeaderboardAdapter(un, ttw, uid, pp, claim, this);
                // The shared list shows yesterday's rows only under its tab; otherwise the tab
                // listener attaches them when that tab is picked.
                if (yesterdayRadio.isChecked()) listView.setAdapter(adapter1);
                adapter1.notifyDataSetChanged();
                // The list is hidden only while the yesterday tab is showing. Otherwise the flag
                // alone makes the tab listener hide it later.
                if(yesterdayList.length() == 0) {
                    if (yesterdayRadio.isChecked()) listView.setVisibility(View.GONE);
                    noYesterdayData = true;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startCountdown(){
        // Cancelling first means a second today reply replaces the running countdown instead of
        // adding one that also counts down.
        if (countdownTimer != null) countdownTimer.cancel();
        countdownTimer = new Timer();
        // The task runs at once and then every 1000 ms. The count drops on the Timer thread and
        // stops at zero, and the label is written through runOnUiThread because views may only be
        // touched on the main thread.
        countdownTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run(){
                if(secondsLeft > 0){
                    secondsLeft--;
                }
               // Display time in game timer format
                runOnUiThread(new Runnable() {

                    @SuppressLint("NewApi")
                    @Override
                    public void run() {
                        // With 3725 seconds left the first tick drops it to 3724, giving 3724 % 60
                        // = 4 seconds, (3724 % 3600) / 60 = 2 minutes and 3724 / 3600 = 1 hour,
                        // shown as "Time Left 01 : 02 : 04".
                        secondsPart = secondsLeft % 60;
                        minutesLeft = (secondsLeft % 3600) / 60;
                        hoursLeft = secondsLeft / 3600;
                        timeLeftText.setText("Time Left "+String.format("%02d", hoursLeft) +" : "+String.format("%02d",minutesLeft) +" : "+String.format("%02d", secondsPart));
                        // Once the count reaches zero the text set just above is replaced by
                        // "Tournament Ended." on every later tick.
                        if(secondsLeft <= 0 ){
                            timeLeftText.setText("Tournament Ended.");
                        }

                    }
                });

            }
        }, 0, 1000);
    }

    private void showRewards(String[] Image, String[] Title,String[] Sponsor,int[] Rank) {
        // One card per reward is built, and the arrays only keep the views reachable inside the
        // loop; the Image, Title and Sponsor arrays must be at least as long as Image.
        LinearLayout parentLayout[] = new LinearLayout[Image.length];
        ImageView giftimage[] = new ImageView[Image.length];
        TextView GiftText[] = new TextView[Image.length];
        FrameLayout giftImageFrame[] = new FrameLayout[Image.length];
        TextView PriceInfo = new TextView(getApplicationContext());

        LinearLayout.LayoutParams parentLayoutParams,priceInfoParams;
        FrameLayout.LayoutParams imageParams;
        LinearLayout.LayoutParams textParams;
        for (int i = 0; i < Image.length; i++) {
            parentLayout[i] = new LinearLayout(this);
            giftimage[i] = new ImageView(this);
            GiftText[i] = new TextView(this);
            giftImageFrame[i] = new FrameLayout(this);


            // Views are attached to their parents before their LayoutParams are set. Cards are
            // appended to whatever rewardsListLayout already holds, so a second call would add a
            // second set.
            rewardsListLayout.addView(parentLayout[i]);
            parentLayout[i].addView(giftImageFrame[i]);
            parentLayout[i].addView(GiftText[i]);
            giftImageFrame[i].addView(giftimage[i]);


            int ParentLayoutWidth = 375;
            float parentLayoutWidth = screenWidth * ParentLayoutWidth / 1280;
            int ParentLayoutHeight = 332;
            float parentLayoutHeight = screenHeight * ParentLayoutHeight / 720;
            // Each card is 375 by 332 design pixels, scaled by screen width and height, with a
            // 10-pixel design margin on each side. At 1920 by 1080 that gives 562 by 498 pixels
            // and 15-pixel margins.
            parentLayoutParams = new LinearLayout.LayoutParams((int) parentLayoutWidth, (int) parentLayoutHeight,17);
            int ParentLayoutMargin = 10;
            float parentLayoutMargin = screenWidth * ParentLayoutMargin / 1280;
            parentLayoutParams.rightMargin = (int) (parentLayoutMargin);
            parentLayoutParams.leftMargin = (int) (parentLayoutMargin);

            parentLayout[i].setLayoutParams(parentLayoutParams);
            parentLayout[i].setOrientation(LinearLayout.VERTICAL);
            parentLayout[i].setGravity(Gravity.CENTER_HORIZONTAL
                    | Gravity.CENTER_VERTICAL);
            parentLayout[i].setBackgroundResource(R.drawable.gift_back);
            // The image frame takes 235 of the card's 332 design-pixel height, with the title and
            // sponsor text under it.
            float giftImageHeight = (screenHeight * 235 / 720);
            LinearLayout.LayoutParams giftImageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) giftImageHeight);
            int giftImageMargin = 10;
            float giftImageMarginTop = (screenHeight * giftImageMargin / 720);
            giftImageLayoutParams.topMargin = (int) (giftImageMarginTop);
            giftImageFrame[i].setLayoutParams(giftImageLayoutParams);

            imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            giftimage[i].setLayoutParams(imageParams);

            textParams = new LinearLayout.LayoutParams((int)(screenWidth*220/1280),LinearLayout.LayoutParams.WRAP_CONTENT,17);
            textParams.setMargins(0, (int)(screenHeight
                    * 4 / 720),0, (int)(screenHeight
                    * 4 / 720));

            GiftText[i].setLayoutParams(textParams);
            GiftText[i].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

            // Reward images are loaded without display options, so no placeholder or caching rules
            // are given here, unlike the profile picture.
            ImageLoader.getInstance().displayImage(Image[i],
                giftimage[i]);

            // Each card's caption joins the title and sponsor across three lines.
            GiftText[i].setText(Title[i]+"\n Sponsored By,\n"+Sponsor[i]);


            GiftText[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
            GiftText[i].setTypeface(font, Typeface.BOLD);

        }

        priceInfoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,17);
        priceInfoParams.topMargin = (int)(screenHeight*10/720);
        priceInfoParams.leftMargin = (int)(screenWidth * 10/1280);
        priceInfoParams.rightMargin = (int)(screenWidth * 5/1280);
        // A single price note from the PriceInfo string is added under the cards after the loop,
        // once per call.
        rewardsMainLayout.addView(PriceInfo);
        PriceInfo.setLayoutParams(priceInfoParams);
        PriceInfo.setText(R.string.PriceInfo);
        PriceInfo.setTypeface(font);
        PriceInfo.setGravity(Gravity.CENTER);
    }
    private void requestData(String type){
        // Each request sends the stored user id and one filter value under the leaderboardTable
        // action code. If building the JSON fails, the exception is only printed and nothing is
        // sent for that tab.
        JSONObject Mainobj=new JSONObject();
        try {
            Mainobj.put(JsonKeys.userId, PreferenceManager.getUserId());
            Mainobj.put(JsonKeys.filter, type);
            EmitManager.send(Mainobj, ActionCodes.leaderboardTable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
