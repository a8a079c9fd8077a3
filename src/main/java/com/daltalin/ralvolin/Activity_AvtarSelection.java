/*
 * Shows the player's avatars in a grid with two tabs: avatars they own and a store of avatars to
 * buy, where the store's first tile opens the gallery for a custom photo. The avatar list comes
 * from the launching intent and later from server messages, and is split into the two lists that
 * the grid and dialogs read by position. Choosing an avatar sends an update or purchase request
 * through EmitManager. Server replies come back as numbered messages on the static handler, which
 * onResume registers with EventHub. A gallery photo is copied to a temp file, cropped square and
 * then uploaded.
 */
package com.daltalin.ralvolin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.AvatarItem;
import adapters.AvatarAdapter;
import utils.PreferenceManager;
import utils.AppConfig;
import utils.EmitManager;
import utils.ActionCodes;
import utils.LoadingDialog;
import utils.ImageUploadTask;
import utils.DebugLog;
import utils.JsonKeys;
import utils.EventHub;

public class Activity_AvtarSelection extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener
{

    TextView titleView;
    TextView emptyView;
    Button backButton;
    GridView gridView;
    RadioGroup typeGroup;
    AvatarAdapter gridAdapter;
    /**
     * Selects the tab for refreshGrid, onItemClick and showAvatarDialog. It starts true, so the
     * first grid built in onCreate is the owned list.
     */
    boolean myAvatarMode = true;
    /**
     * Rebuilt by buildAvatarLists. A grid position in the owned tab is used directly as an index
     * into this list.
     */
    ArrayList<AvatarItem> ownedAvatars = new ArrayList<>();
    /**
     * Position 0 is always the gallery tile, so grid positions map directly to indexes here,
     * including that tile.
     */
    ArrayList<AvatarItem> storeAvatars = new ArrayList<>();
    AppConfig session = AppConfig.getInstance();
    public static ArrayList<AvatarItem> avatarList = new ArrayList<AvatarItem>();
    /**
     * Shared target for the gallery copy and the crop screen's input. It is set once in onCreate.
     */
    private File tempPhotoFile;
    private static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Static and replaced on each onCreate. onResume hands it to EventHub, so replies go to the
     * most recently resumed instance.
     */
    public static Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Order matters below: bindViews must run before loadAvatars, which calls typeGroup.check.
        // bindListeners runs after that check, so the check does not reach onCheckedChanged, and
        // refreshGrid is called by hand to fill the first grid.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avtarselection);

        initHandler();
        bindViews();
        // The launching intent must carry extras holding a "Data" JSON string with a DATA array,
        // otherwise getExtras() is null and this throws.
        loadAvatars(getIntent().getExtras().getString("Data"));
        buildAvatarLists();
        bindListeners();

        refreshGrid();

        // External storage is used when it is mounted. Otherwise the app's private files dir holds
        // the temp photo.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        }
        else
        {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }
        // Asks up front with request code 1. onItemClick checks again before opening the gallery.
        requestStoragePermission(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    private void loadAvatars(String data)
    {
        DebugLog.log("_GOT MESSAGE IN AVATAR=====>>");
        // A malformed payload is only logged, which leaves the avatar data as parseAvatars last
        // set it.
        LoadingDialog.dismiss();

        try {
            JSONObject jsonObject = new JSONObject(data);
            DebugLog.log("AAAAAAAAAAAAAAAAA:: " + jsonObject);
            session.adLoader.parseAvatars(jsonObject.getJSONArray(JsonKeys.DATA));
            System.out.println("AVATAR--------------->" + avatarList);
            typeGroup.check(R.id.activity_avatar_myavtarchk);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initHandler() {
        // Each case reads msg.obj as a JSON string. The callback returns false for every message.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Re-parses a fresh avatar list, then rebuilds both lists and the grid.
                    case 1025: {
                        LoadingDialog.dismiss();
                        DebugLog.log("AAAAAAAAAAAAAAAAA:: " + msg.obj.toString());
                        try {
                            JSONObject jObj = new JSONObject(msg.obj.toString());
                            session.adLoader.parseAvatars(jObj.getJSONArray(JsonKeys.DATA));
                            System.out.println("AVATAR--------------->" + avatarList);
                            buildAvatarLists();
                            // onCheckedChanged runs only if the selection actually changes, so the
                            // grid is rebuilt here too for the owned tab already showing.
                            typeGroup.check(R.id.activity_avatar_myavtarchk);
                            refreshGrid();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    // Caches the store payload on the session, then opens the Store screen with
                    // it. showAvatarDialog can reuse that cache later without another request.
                    case 1065: {
                        LoadingDialog.dismiss();
                        try {
                            JSONObject jobj = new JSONObject(msg.obj.toString());
                            session.adLoader.setStoreData(jobj);
                            Intent intent = new Intent(Activity_AvtarSelection.this, Store.class);
                            intent.putExtra("DATA", jobj.toString());
                            intent.putExtra("isTableScreen", false);
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.fade_in, 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    // Updates only the chip count, with no dialog to dismiss and no grid change.
                    case 1031: {

                        try {
                            JSONObject jobj = new JSONObject(msg.obj.toString());
                            // chips holds the chip count that showAvatarDialog compares against
                            // an avatar's price.
                            session.chips = jobj.getJSONObject(JsonKeys.DATA).getLong(JsonKeys.CHIPS);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                    case 1030: {
                        LoadingDialog.dismiss();
                        Activity_AvtarSelection.this.finish();
                    }
                    break;
                    // Upload result: with a true "flag", the returned "path" becomes the new
                    // avatar through updateAvatarImage. Otherwise a toast is shown. Any parse
                    // error is only logged.
                    case 1117: {
                        try {
                            JSONObject jsonObject = new JSONObject(msg.obj.toString());
                            if (jsonObject.getBoolean("flag")) {
                                String filePath = jsonObject.getString("path");

                                DebugLog.log("IIIIIIIIII:: " + filePath);
                                updateAvatarImage(filePath);
                            } else {
                                Toast.makeText(Activity_AvtarSelection.this, "Image upload fail", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume()
    {
        // Registers this screen before super.onResume, so EventHub messages reach this handler
        // while it is in front.
        EventHub.setHandler(handler);
        EventHub.appContext = this;
        EventHub.activity = this;
        super.onResume();

        // When the service is flagged unavailable, the maintenance screen is launched on top with
        // value 1.
        if (!PreferenceManager.isServiceAvailable())
        {
            startMaintenance(1);
        }
    }

    private void startMaintenance(int value) {
        Intent in = new Intent(Activity_AvtarSelection.this, Maintenance.class);
        in.putExtra("value", value);
        // Starts the maintenance screen in a new task.
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }

    private void bindViews() {
        Typeface tf = Typeface.createFromAsset(getAssets(), "Font/Gloria.ttf");

        emptyView = (TextView) findViewById(R.id.text);
        emptyView.setVisibility(View.GONE);
        backButton = (Button) findViewById(R.id.activity_avatar_backbtn);
        titleView = (TextView) findViewById(R.id.activity_avatar_title);
        titleView.setTypeface(tf);
        typeGroup = (RadioGroup) findViewById(R.id.activity_avatar_type);
        gridView = (GridView) findViewById(R.id.activity_avatar_gridview);
    }

    private void bindListeners()
    {
        gridView.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
        typeGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Replaces both lists instead of clearing them. Adapters that still hold the old lists keep
     * their contents until refreshGrid makes new ones.
     */
    private void buildAvatarLists()
    {
        ownedAvatars = new ArrayList<>();
        storeAvatars = new ArrayList<>();

        // first store entry is the "pick from gallery" tile
        AvatarItem galleryTile = new AvatarItem();
        // Price "0" keeps the tile consistent with numeric prices. onItemClick sends position 0 to
        // the gallery, so this tile never reaches the purchase check.
        galleryTile.setPrice("0");

        storeAvatars.add(galleryTile);
        DebugLog.log("AVATAR ARRAY--------------->" + session.adLoader.getAvatarItems());

        // Reads the purchased flag from avatars and the item from getAvatarItems() at the same
        // index, so the two must match in order and length. For example, flags [true, false, true]
        // over items A, B, C give owned [A, C] and store [gallery, B].
        for (int i = 0; i < session.adLoader.avatars.size(); i++)
        {
            DebugLog.log("" + i);
            if (session.adLoader.avatars.get(i).isPurchased())
				ownedAvatars.add(session.adLoader.getAvatarItems().get(i));
            else
                storeAvatars.add(session.adLoader.getAvatarItems().get(i));
        }

        DebugLog.log("--------------->" + ownedAvatars.toString());
        DebugLog.log("--------------->" + storeAvatars.toString());
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id)
    {

        // The owned tab has no gallery tile, so every position there opens the update dialog.
        if (myAvatarMode) {
            showAvatarDialog(index);
        }
        else {
            // Store position 0 is the gallery tile. Without write permission the first tap only
            // asks for it, and the user must tap again after granting.
            if (index == 0) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    pickFromGallery();
                }
                else {
                    requestStoragePermission(this);
                }
            } else {
                showAvatarDialog(index);
            }
        }
    }

    private void pickFromGallery() {
        try {
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 1 brings the picked image back through onActivityResult's first case.
            startActivityForResult(i, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.log("WWWWWWWWWWWWWWWWWWWWWWW:: " + requestCode + ",, resultCode:: " + resultCode);
        // Any result other than RESULT_OK, such as a cancel, ends here, so later cases can assume
        // data was returned.
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }
        DebugLog.log("WWWWWWWWWWWWWWWWWWWWWWW:: " + requestCode + ",, data:: " + data);

        switch (requestCode) {
            // Copies the picked content URI into tempPhotoFile so the crop screen can read it by
            // path. Any failure is only logged and no crop starts.
            case 1:
                DebugLog.log("WWWWWWWWWWWWWWWWWWWWWWW:: onActivityResult:: REQUEST_CODE_GALLERY");
                try {

                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile);
                    copyStream(inputStream, fileOutputStream);
                    fileOutputStream.close();
                    inputStream.close();

                    startCrop();

                } catch (Exception e) {

                    DebugLog.log("WWWWWWWWWWWWWWWWWWWWWWW:: onActivityResult:: REQUEST_CODE_GALLERY catch");
                    e.printStackTrace();
                }
                break;

            // Crops whatever is already in tempPhotoFile.
            case 2:
                DebugLog.log("WWWWWWWWWWWWWWWWWWWWWWW:: onActivityResult:: REQUEST_CODE_TAKE_PICTURE");
                startCrop();
                break;

            case 3:
                DebugLog.log("WWWWWWWWWWWWWWWWWWWWWWW:: onActivityResult:: REQUEST_CODE_CROP_IMAGE");
                // A crop that returns no path is dropped without an upload.
                String path = data.getStringExtra(CropImage.IMAGE_PATH);
                if (path == null) {
                    return;
                }
                DebugLog.log("WWWWWWWWWWWWWWWWWWWWWWW:: onActivityResult:: REQUEST_CODE_CROP_IMAGE11111111111111111111");
                Log.d("DEBUG", "Choose: "+path);
                // Final step of the gallery flow: pick (1), copy, crop (3), upload.
                new ImageUploadTask(this, path).execute();
                break;
        }
    }

    private void startCrop() {
        try {
            // Request code 3 brings the cropped path back. The 6:6 aspect ratio makes the crop
            // square.
            Intent intent = new Intent(getApplicationContext(), CropImage.class);
            intent.putExtra(CropImage.IMAGE_PATH, tempPhotoFile.getPath());
            intent.putExtra(CropImage.SCALE, true);
            intent.putExtra(CropImage.ASPECT_X, 6);
            intent.putExtra(CropImage.ASPECT_Y, 6);
            startActivityForResult(intent, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests both storage permissions together, but only when write permission is missing.
     */
    public void requestStoragePermission(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. It does not close either stream, so the
     * caller must.
     */
    private static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * index is a grid position, used in the list of the current tab. Both dialogs are not
     * cancelable, so only their buttons close them.
     */
    private void showAvatarDialog(final int index)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        if (myAvatarMode)
        {
            alertDialog.setTitle("Update User Avtar");
            alertDialog.setCancelable(false);
            alertDialog.setButton("Update", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    updateAvatarImage(ownedAvatars.get(index).getImage());
                }
            });
            alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.cancel();
                }
            });
        }
        else
        {
            alertDialog.setTitle("Purchase Avatar");
            alertDialog.setCancelable(false);
            alertDialog.setButton("Purchase", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    // Compares chips with the price parsed as a long. For example, 500 chips
                    // against price "800" fails, and the player is sent to the store instead of
                    // buying. A price that is not a number makes parseLong throw.
                    if (session.chips >= Long.parseLong(storeAvatars.get(index).getPrice())) {
                        purchaseAvatar(storeAvatars.get(index).getName());
                    } else {
                        // Uses the cached store payload when it is non-empty. Otherwise it shows a
                        // loading dialog and sends chipSync.
                        if (session.adLoader.getStoreData().length() > 0) {
                            Intent intent = new Intent(Activity_AvtarSelection.this, Store.class);
                            intent.putExtra("DATA", session.adLoader.getStoreData().toString());
                            intent.putExtra("isTableScreen", false);
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.fade_in, 0);
                        } else {
                            new LoadingDialog("Loading", Activity_AvtarSelection.this, Activity_AvtarSelection.this);
                            EmitManager.send(new JSONObject(), ActionCodes.chipSync);
                        }
                    }
                }
            });
            alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.cancel();
                }
            });
        }
        alertDialog.show();
    }

    /**
     * Sends the new image name to the server and shows a loading dialog that the reply handling
     * dismisses. session.photoUrl is set right away, before any reply arrives.
     */
    public void updateAvatarImage(String image)
    {

        new LoadingDialog("Updating", Activity_AvtarSelection.this, Activity_AvtarSelection.this);
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("AvatarImage", image);
        }
        catch (Exception e)
        {
        }
        // Full URLs are kept as they are. Other names get imageBaseUrl put in front, e.g.
        // imageBaseUrl "/c/" and image "7.png" give "/c/7.png". image must not be null, since
        // contains would throw.
        if (image.contains("http"))
            session.photoUrl = image;
        else
            session.photoUrl = session.imageBaseUrl + image;
        DebugLog.log("C>PROFILEPIC:::::::" + session.photoUrl);
        EmitManager.send(jsonObject, ActionCodes.userAvatar);
    }

    /**
     * Sends two messages in a row: playerAction carrying the avatar's name as AvatarId, then an
     * empty acceptAction. A loading dialog stays up until a reply dismisses it.
     */
    public void purchaseAvatar(String avatarId)
    {
        new LoadingDialog("Purchasing", Activity_AvtarSelection.this, Activity_AvtarSelection.this);
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("AvatarId", avatarId);
        }
        catch (Exception e)
        {
        }
        EmitManager.send(jsonObject, ActionCodes.playerAction);
        EmitManager.send(new JSONObject(), ActionCodes.acceptAction);
    }

    @Override
    public void onClick(View v)
    {
        if (v == backButton)
        {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Reads the group's current selection instead of checkedId. Each branch sets the title and
        // mode, then rebuilds the grid for that tab.
        switch (group.getCheckedRadioButtonId())
        {
            case R.id.activity_avatar_myavtarchk:
            {
                titleView.setText("My Avtar");
                myAvatarMode = true;
                refreshGrid();
            }
            break;

            case R.id.activity_avatar_storechk:
            {
                titleView.setText("Avtar Store");
                myAvatarMode = false;
                refreshGrid();
            }
            break;
        }
    }

    /**
     * Makes a new adapter over the current list on each call, clearing the old one first. After
     * buildAvatarLists the store list holds at least the gallery tile, so only an empty owned list
     * shows emptyView.
     */
    private void refreshGrid()
    {
        if (myAvatarMode)
        {
            if (ownedAvatars.size() > 0)
            {
                emptyView.setVisibility(View.GONE);
                gridView.setAdapter(null);
                gridAdapter = new AvatarAdapter(this, R.layout.adapter_avatargrid, ownedAvatars, myAvatarMode);
                gridView.setAdapter(gridAdapter);
            }
            else
            {
                gridView.setAdapter(null);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            if (storeAvatars.size() > 0)
            {
                emptyView.setVisibility(View.GONE);
                gridView.setAdapter(null);
                gridAdapter = new AvatarAdapter(this, R.layout.adapter_avatargrid, storeAvatars, myAvatarMode);
                gridView.setAdapter(gridAdapter);
            }
            else
            {
                gridView.setAdapter(null);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
