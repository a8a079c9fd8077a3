/*
 * Shows a player's profile (name, chips, level, games played and won, friend count, selected dice
 * and picture) and routes taps to the chip store, dice store, avatar change, friend request and
 * Facebook invite. When opened from the dashboard it requests the profile through EmitManager on
 * every resume and renders the reply that reaches messageHandler as message 1004. Otherwise it
 * renders the JSON passed in the PROFILE extra at once. onResume registers messageHandler with
 * appConfig.prefs so incoming messages reach this screen, and when the screen sits over the table
 * each message is also copied to PlayScreen's handler. showProfile is the only method that fills
 * the views and sets friendId, friendName and the shared selected dice.
 */
package com.daltalin.ralvolin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import app.model.EventRecord;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AndroidVersion;
import utils.AppConfig;
import utils.ActionCodes;
import utils.EmitManager;
import utils.JsonHelper;
import utils.JsonKeys;
import utils.LoadingDialog;
import utils.PreferenceManager;

public class Activity_Profile extends BaseActivity implements View.OnClickListener {

    TextView statText1, stat1Text, statText3, stat3Text, statText4, stat4Text, statText5, extraStat5Text, wonText, playedText,
            levelText, changeAvatarButton, friendsText, chipText, nameText, friendText, headerText;

    ImageView closeButton, profileImage, diceImage;
    TextView diceStoreButton, storeButton, addFriendButton, inviteButton;
    /**
     * friendId and friendName come from the profile data in showProfile; friendId is the target of
     * the add-friend request and decides whether the profile is the current user's.
     */
    String userId, friendId, friendName, profileExtra;
    JSONObject profileJson, responseJson;
    /**
     * Read once from the launching Intent in onCreate. fromDashboard chooses between loading the
     * profile from the server and reading it from the PROFILE extra; isTableScreen turns on
     * message forwarding to PlayScreen and is passed on to Store.
     */
    boolean fromDashboard = false,hasJoined = false, isTableScreen = false;
    Handler messageHandler;
    com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    int screenHeight, screenWidth;
    DecimalFormat chipFormat;
    LoadingDialog loadingDialog;
    /**
     * Singleton shared with other screens, so selectedDice and the static chips set here are
     * visible to them after this screen closes.
     */
    AppConfig appConfig = AppConfig.getInstance();
    CallbackManager callbackManager;

    /**
     * Indexed directly by the dice face number from the profile, so a valid face is 0 to 32; any
     * other value throws ArrayIndexOutOfBoundsException, which showProfile's JSONException handler
     * does not catch.
     */
    int[] diceDrawables = new int[]{
            R.drawable.dice0, R.drawable.dice1,
            R.drawable.dice2, R.drawable.dice3,
            R.drawable.dice4, R.drawable.dice5,
            R.drawable.dice6, R.drawable.dice7,
            R.drawable.dice8, R.drawable.dice9,
            R.drawable.dice10, R.drawable.dice11,
            R.drawable.dice12, R.drawable.dice13,
            R.drawable.dice14, R.drawable.dice15,
            R.drawable.dice16, R.drawable.dice17,
            R.drawable.dice18, R.drawable.dice19,
            R.drawable.dice20, R.drawable.dice21,
            R.drawable.dice22, R.drawable.dice23,
            R.drawable.dice24, R.drawable.dice25,
            R.drawable.dice26, R.drawable.dice27,
            R.drawable.dice28, R.drawable.dice29,
            R.drawable.dice30, R.drawable.dice31,
            R.drawable.dice32};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        new AndroidVersion();
        profileJson = new JSONObject();

        appConfig.tracker.open();


        // get screen height and width
        DisplayMetrics metrics = new DisplayMetrics();
        // Screen size must be known before bindViews, because bindViews sizes the change-avatar
        // text through scaleWidth.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        // Groups digits with commas, e.g. 1234567 formats as "1,234,567".
        chipFormat = new DecimalFormat("#,###,###");

        bindViews();

        fromDashboard = getIntent().getBooleanExtra("FromDashboard", false);
        hasJoined = getIntent().getBooleanExtra("hasjoin", false);
        isTableScreen = getIntent().getBooleanExtra("open",false);

        // Opened from the dashboard, the profile is the user's own unless a USER_ID extra names
        // another player; the data itself is loaded later by onResume.
        if (fromDashboard) {

            userId = getIntent().getStringExtra(JsonKeys.USER_ID);

            if (userId == null) {

                userId = PreferenceManager.getUserId();
            }

            // Invite is enabled only when a Facebook id is stored, and adding yourself as a friend
            // is always greyed out here; a disabled button stays visible at 40% opacity.
            if (PreferenceManager.getFacebookId().length() > 0) {

                inviteButton.setClickable(true);
                com.nineoldandroids.view.ViewHelper.setAlpha(inviteButton, 1.0f);

            } else {

                inviteButton.setClickable(false);
                com.nineoldandroids.view.ViewHelper.setAlpha(inviteButton, 0.4f);
            }

            addFriendButton.setClickable(false);
            com.nineoldandroids.view.ViewHelper.setAlpha(addFriendButton, 0.4f);

        } else {

            // For a profile passed in by the caller, avatar changing is hidden and the data is
            // shown immediately, without a server round trip.
            changeAvatarButton.setVisibility(View.GONE);
            profileExtra = getIntent().getStringExtra(JsonKeys.PROFILE);

            try {

                this.showProfile(new JSONObject(profileExtra));

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }


        initMessageHandler();

        // Uses the same placeholder picture while loading, for an empty URI and on failure; images
        // are cached in memory and on disk and drawn with corners rounded by 10 pixels.
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()


                .showImageOnLoading(R.drawable.photo_profile)



                .showImageForEmptyUri(R.drawable.photo_profile)



                .showImageOnFail(R.drawable.photo_profile)



                .cacheInMemory(true)



                .cacheOnDisk(true)



                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)



                .considerExifParams(true)



                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10))



                .build();


        // Sets the two shared flags and posts message 2526 to the Dashboard's static handler.
        if(fromDashboard){
            appConfig.flagC = true;
            appConfig.flagD = true;
            Dashboard.messageHandler.sendEmptyMessage(2526);
        }


    }

    @Override
    protected void onPause() {
        appConfig.tracker.close();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * The LoadingDialog is kept in a field so that the handler can dismiss it when the reply
     * arrives.
     */
    private void loadProfile() {
        loadingDialog = new LoadingDialog("Loading", this, this);
            EmitManager.send(JsonHelper.buildJson(userId), ActionCodes.moveSeatPlayer);
    }

    private void initMessageHandler() {
        // Every branch below checks msg.what independently, and the callback returns false, so the
        // Handler's own default handling also runs afterwards.
        messageHandler = new Handler(new Handler.Callback() {


            @Override
            public boolean handleMessage(Message msg) {
                // A copy is sent because the original Message is still being dispatched here and a
                // Message already in use cannot be queued again.
                if (isTableScreen && PlayScreen.messageHandler != null ){
                    Message msgNew = new Message();
                    msgNew.copyFrom(msg);
                    PlayScreen.messageHandler.sendMessage(msgNew);
                }

                // profile data received
                if (msg.what == 1004) {
                    loadingDialog.dismiss();

                    try {

                        responseJson = new JSONObject(msg.obj.toString());
                        // The value is discarded; the call only throws when the data has no
                        // picture field, and in that case the exception is printed and showProfile
                        // still runs with whatever responseJson holds.
                        responseJson.getJSONObject(JsonKeys.DATA).getString(JsonKeys.PICTURE);

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    showProfile(responseJson);
                }

                // store data received
                if (msg.what == 1065) {

                    loadingDialog.dismiss();
                    JSONObject jsonObject;

                    try {

                        // The store data is cached in adLoader, so a later tap on the store button
                        // opens Store without asking the server again.
                        jsonObject = new JSONObject(msg.obj.toString());
                        AppConfig.adLoader.setStoreData(jsonObject);
                        Intent storeIntent = new Intent(Activity_Profile.this, Store.class);
                        storeIntent.putExtra("DATA", jsonObject.toString());
                        storeIntent.putExtra("isTableScreen",isTableScreen);
                        startActivity(storeIntent);
                        overridePendingTransition(android.R.anim.fade_in, 0);

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                // avatar list received
                if (msg.what == 1025) {
                    // The avatar list is passed as raw text to the selection screen, and this
                    // screen closes.
                    loadingDialog.dismiss();
                    Intent i = new Intent(getApplicationContext(),
                            Activity_AvtarSelection.class);
                    i.putExtra("Data", msg.obj.toString());
                    startActivity(i);
                    overridePendingTransition(android.R.anim.fade_in, 0);
                    finish();
                }

                if (msg.what == 1009) {
                    // Closes this screen when the message's data names the current user.
                    finishIfSameUser(msg.obj.toString());
                }

                return false;
            }
        });

    }

    protected void showProfile(JSONObject jsonObject) {

        try {

            profileJson = jsonObject;
            // getString throws when the friend id is missing, and the catch at the end then skips
            // every view update below.
            friendId = jsonObject.getJSONObject(JsonKeys.DATA).getString(JsonKeys.FRIEND_ID);

            // Opened from elsewhere, the screen checks whose profile it is. Your own keeps the
            // store and greys out the dice store button; another player's hides it, invite and
            // store.
            if (!fromDashboard) {

                if (PreferenceManager.getUserId().equals(friendId)) {

                    diceStoreButton.setClickable(false);
                    com.nineoldandroids.view.ViewHelper.setAlpha(diceStoreButton, 0.4f);
                    addFriendButton.setVisibility(View.GONE);
                    storeButton.setVisibility(View.VISIBLE);

                } else {

                    diceStoreButton.setVisibility(View.GONE);
                    inviteButton.setVisibility(View.GONE);
                    storeButton.setVisibility(View.GONE);

                }
            }

            appConfig.selectedDice = jsonObject.getJSONObject(JsonKeys.DATA).getInt(JsonKeys.DICE_FACE);
            diceImage.setBackgroundResource(diceDrawables[appConfig.selectedDice]);
            friendName = jsonObject.getJSONObject(JsonKeys.DATA).getString(JsonKeys.FRIEND_NAME);
            nameText.setText(
                    jsonObject.getJSONObject(JsonKeys.DATA).getString(JsonKeys.FRIEND_NAME));
            // Its result is unused; it only makes the whole display stop before any text is set
            // when the chip count is missing or not a number.
            jsonObject.getJSONObject(JsonKeys.DATA).getLong(JsonKeys.CHIPS);

            // The chip count is cached in chips only when the profile is the current user's.
            if(friendId.equals(PreferenceManager.getUserId())){
                AppConfig.chips = jsonObject.getJSONObject(JsonKeys.DATA).getLong(JsonKeys.CHIPS);
            }


            chipText.setText(""
                    + AppConfig.formatCount(jsonObject.getJSONObject(JsonKeys.DATA).getLong(JsonKeys.CHIPS)));
            levelText.setText(""
                    + AppConfig.formatCount(jsonObject.getJSONObject(JsonKeys.DATA).getJSONObject(JsonKeys.STATS)
                    .getLong(JsonKeys.LEVEL)));

            playedText.setText(jsonObject.getJSONObject(JsonKeys.DATA).getJSONObject(JsonKeys.STATS)
                    .getString(JsonKeys.PLAYED));

            wonText.setText(jsonObject.getJSONObject(JsonKeys.DATA).getJSONObject(JsonKeys.STATS)
                    .getString(JsonKeys.WON));

            String imgUrl = jsonObject.getJSONObject(JsonKeys.DATA).getString(JsonKeys.PICTURE);

            friendsText.setText(""
                    + jsonObject.getJSONObject(JsonKeys.DATA).getJSONObject(JsonKeys.STATS).getString(JsonKeys.FRIENDS_COUNT));

            // Android's org.json returns the text "null" for a JSON null, so that literal is
            // treated as "no picture" alongside the empty string.
            if (imgUrl != null && !imgUrl.equals("null") && !imgUrl.equals("")) {

                // A relative path is prefixed with AppConfig.imageBaseUrl. A full http URL is
                // loaded as is, and the picture is locked and avatar changing hidden for other
                // players.
                if (!imgUrl.contains("http")) {

                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(AppConfig.imageBaseUrl + imgUrl, profileImage, imageOptions);

                } else {

                    if (!fromDashboard) {
                        changeAvatarButton.setVisibility(View.GONE);
                    }

                    // A picture given as a full URL also disables profileImage, so it no longer
                    // responds to taps.
                    profileImage.setEnabled(false);
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgUrl, profileImage, imageOptions);

                }

            } else {

                profileImage.setImageResource(R.drawable.photo_profile);

            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        // Points the shared prefs object at this activity so that messages are delivered here
        // while it is in front.
        appConfig.prefs.appContext = Activity_Profile.this;
        appConfig.prefs.activity = Activity_Profile.this;
        appConfig.prefs.setHandler(messageHandler);

        if (fromDashboard) {

            appConfig.prefs.setHandler(messageHandler);
            // Runs on each resume, so the profile is requested again when the user returns from
            // the store or another screen.
            this.loadProfile();

        }

        super.onResume();

        // Checked after super.onResume; when the server is reported unavailable, the maintenance
        // screen is started on top with value 1.
        if (!(PreferenceManager.isServerAvailable())) {
            openMaintenance(1);
        }

    }

    private void openMaintenance(int value){

        Intent intent = new Intent(this,Maintenance.class);
        intent.putExtra("value", value);
        // NEW_TASK starts the maintenance screen in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void bindViews() {
        Typeface font;

        diceImage = (ImageView) findViewById(R.id.profile_diceof);

        font = Typeface.createFromAsset(getAssets(), "Font/Gloria.ttf");

        diceStoreButton = (TextView) findViewById(R.id.profile_buddy);
        diceStoreButton.setTypeface(font);
        diceStoreButton.setOnClickListener(this);

        headerText = (TextView) findViewById(R.id.profil_header_txt);
        headerText.setTypeface(font);

        profileImage = (ImageView) findViewById(R.id.profil_image__pic);
        profileImage.setScaleType(ScaleType.FIT_XY);

        closeButton = (ImageView) findViewById(R.id.profil_close);
        closeButton.setOnClickListener(this);

        chipText = (TextView) findViewById(R.id.profil_chip_txt);
        chipText.setTypeface(font);

        friendsText = (TextView) findViewById(R.id.profil_frnd_txt1);
        friendsText.setTypeface(font);

        friendText = (TextView) findViewById(R.id.profil_friend_txt);

        friendText.setTypeface(font);

        changeAvatarButton = (TextView) findViewById(R.id.profil_change_avtar);
        changeAvatarButton.setOnClickListener(this);
        changeAvatarButton.setTypeface(font);
        changeAvatarButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(25));
        changeAvatarButton.bringToFront();

        levelText = (TextView) findViewById(R.id.profil_level);
        levelText.setTypeface(font);

        playedText = (TextView) findViewById(R.id.profile_played);
        playedText.setTypeface(font);

        wonText = (TextView) findViewById(R.id.profil_won);
        wonText.setTypeface(font);

        nameText = (TextView) findViewById(R.id.profil_name_txt);
        nameText.setTypeface(font);

        storeButton = (TextView) findViewById(R.id.profile_btn1);
        storeButton.setTypeface(font);
        storeButton.setOnClickListener(this);

        addFriendButton = (TextView) findViewById(R.id.profile_btn2);
        addFriendButton.setTypeface(font);
        addFriendButton.setOnClickListener(this);

        inviteButton = (TextView) findViewById(R.id.profile_btn3);
        inviteButton.setTypeface(font);
        inviteButton.setOnClickListener(this);

        statText1 = (TextView) findViewById(R.id.profil_txt1);
        statText1.setTypeface(font);

        statText3 = (TextView) findViewById(R.id.profil_txt3);
        statText3.setTypeface(font);

        statText4 = (TextView) findViewById(R.id.profil_txt4);
        statText4.setTypeface(font);

        statText5 = (TextView) findViewById(R.id.profil_txt5);
        statText5.setTypeface(font);

        extraStat5Text = (TextView) findViewById(R.id.profil_5);
        extraStat5Text.setTypeface(font);

        stat1Text = (TextView) findViewById(R.id.profil_1);
        stat1Text.setTypeface(font);

        stat3Text = (TextView) findViewById(R.id.profil_3);
        stat3Text.setTypeface(font);

        stat4Text = (TextView) findViewById(R.id.profil_4);
        stat4Text.setTypeface(font);

    }

    /**
     * Scales a size designed for a 1280-pixel-wide screen to the real width; e.g. 25 on a
     * 1920-pixel screen gives 25 * 1920 / 1280 = 37.5 pixels. A zero width is treated as 1280, so
     * the value is returned unchanged.
     */
    public float scaleWidth(float value) {

        if (screenWidth == 0) {

            screenWidth = 1280;
        }

        return value * screenWidth / 1280;
    }

    @Override
    public void onClick(View v) {

        // Store data is taken from the first of three sources that has it: the copy cached in
        // adLoader, the latest recorded chipSync event, or a fresh chipSync request to the server.
        // Whichever branch runs, this screen then finishes.
        if (v == storeButton) {
            JSONObject resObject;

            trackEvent("DashBoard Screen", "onClick", "Chips Store");
            if(AppConfig.adLoader.getStoreData().length() > 0){
                resObject =  AppConfig.adLoader.getStoreData();
                Intent storeIntent = new Intent(Activity_Profile.this, Store.class);
                storeIntent.putExtra("DATA",resObject.toString());
                storeIntent.putExtra("isTableScreen",isTableScreen);
                startActivity(storeIntent);
                overridePendingTransition(android.R.anim.fade_in, 0);

            }else if(appConfig.tracker.hasEvent(ActionCodes.chipSync)){
                try{
                    // The recorded event data is parsed and cached in adLoader before Store is
                    // opened; any failure, including bad JSON, is printed and Store is not opened.
                    EventRecord record = appConfig.tracker.getLatestByEvent(ActionCodes.chipSync);
                    resObject = new JSONObject(record.getData());
                    AppConfig.adLoader.setStoreData(resObject);
                    Intent storeIntent = new Intent(Activity_Profile.this, Store.class);
                    storeIntent.putExtra("DATA", AppConfig.adLoader.getStoreData().toString());
                    storeIntent.putExtra("isTableScreen",isTableScreen);
                    startActivity(storeIntent);
                    overridePendingTransition(android.R.anim.fade_in, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                new LoadingDialog("Loading", this, this);
                EmitManager.send(new JSONObject(), ActionCodes.chipSync);
            }
            finish();
        }

        if (v == addFriendButton) {

            JSONObject jsonObject = new JSONObject();

            try {
                // friendId is set only by showProfile, so before any profile has been shown the
                // request carries a null target.
                jsonObject.put(JsonKeys.TARGET_ID, friendId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EmitManager.send(jsonObject, ActionCodes.achievementBadge);
            // The message dialog's OK button also closes this screen.
            this.showMessage("Friend request sent successfully");
        }

        if (v == inviteButton) {

            // inviteFriends
            if (PreferenceManager.getFacebookId().length() > 0) {

                inviteFriends(this);

            } else {

                showDialog("Ok", "Error", "You must logged in with Facebook to invite your friends.", 1);
            }
        }

        if (v == closeButton) {
            finish();
        }


        if (v == changeAvatarButton) {

            // Avatar changing is requested only for a profile opened from the dashboard; the reply
            // is handled as message 1025.
            if (fromDashboard) {

                loadingDialog = new LoadingDialog("Loading...", this, this);
                EmitManager.send(new JSONObject(), ActionCodes.acceptAction);
            }
        }

        if (v == diceStoreButton) {
            startActivity(new Intent(getApplicationContext(),
                    Activity_dicestore.class));
            overridePendingTransition(android.R.anim.fade_in, 0);
            finish();

        }
    }

    /**
     * Shows a dialog with a single button that dismisses it.*/

    private void showDialog(String buttonText, String header, String message, int cancelable) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(header);
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton(buttonText, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * A new CallbackManager is created on every call and kept in a field so onActivityResult can
     * hand the dialog's result back to it. When AppInviteDialog.canShow() is false nothing is
     * shown; a successful invite closes this screen, while cancel and error leave it open.
     */
    public void inviteFriends(Activity activity){

        callbackManager = CallbackManager.Factory.create();


        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl("https://fb.me/YOUR_APP_LINK_ID")
                            .setPreviewImageUrl("http://someurl/13_dp.png")
                            .build();

            AppInviteDialog shareDialog = new AppInviteDialog(activity) ;
            shareDialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException error) {

                }

                @Override
                public void onSuccess(AppInviteDialog.Result result) {

                    finish();
                }
            });

            shareDialog.show(content);

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // callbackManager exists only after the invite button has been used, so results from other
        // activities are not passed to it before then.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Uses the older setButton(CharSequence, OnClickListener) form; pressing OK dismisses the
     * dialog and finishes the activity.
     */
    private void showMessage(String message)
    {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("Message");
        dialog.setMessage(message);
        dialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Activity_Profile.this.finish();
            }
        });
        dialog.show();
    }


    /**
     * Any parsing problem (no data object, invalid JSON) is swallowed, so a malformed message
     * leaves the screen open.
     */
    private void finishIfSameUser(String str){
        try{
            JSONObject obj = new JSONObject(str).getJSONObject(JsonKeys.DATA);
            if(obj.has(JsonKeys.USER_ID) && obj.getString(JsonKeys.USER_ID).equals(PreferenceManager.getUserId())){
                finish();
            }
        }catch (Exception e){
        }
    }

    public void trackEvent(String category, String action, String label) {
    }
}
