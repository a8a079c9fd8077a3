/*
 * Shows notification entries, stored as StoreItem objects, whose title decides the row layout. A
 * table invitation gets a Go button, a friend request gets Accept and Decline, and a gift gets its
 * picture, its price and an Accept button. Every button posts a Message to the Handler passed in,
 * with a code that depends on the button and the title and with arg1 set to the row position, so
 * the owning screen performs the action. The adapter keeps its own copy of the list, and count and
 * items come from that copy. The type field is shared by getView and the Go listener and is reset
 * from the entry's title before each use.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltalin.ralvolin.R;

import java.util.ArrayList;

import app.model.StoreItem;
import utils.AppConfig;
import utils.ContextHolder;
import utils.DebugLog;
import utils.JsonKeys;

public class NotificationAdapter extends ArrayAdapter implements View.OnTouchListener{

LayoutInflater inflater = null;
ArrayList<StoreItem> notifications;
Activity activity;
ContextHolder prefs;
Handler handler;
String type;
AppConfig config = AppConfig.getInstance();

public NotificationAdapter(Context ctx, int txtViewResourceId, ArrayList<StoreItem> result, Handler handler, String type) {
                        super(ctx, txtViewResourceId, result);
                        DebugLog.log("Adapter Created");
                        // Filled with addAll, so later changes to the caller's result list do not
                        // show here; the StoreItem objects themselves are the same ones.
                        notifications = new ArrayList<StoreItem>();
                        notifications.addAll(result);
                        this.handler = handler;
                        prefs = new ContextHolder(ctx);

                        activity = (Activity) ctx;
                        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

class NotificationHolder {
        ImageView picture;
        TextView text;
        TextView header;
        Button goButton;
        Button acceptButton;
        Button declineButton;
        ImageView giftImage;
        TextView giftPrice;

        }

@Override
public int getCount() {
        return notifications.size();
        }

@Override
public Object getItem(int position) {
        return getNotification(position);
        }

@Override
public long getItemId(int position) {
        return position;
        }

public StoreItem getNotification(int i){
        return notifications.get(i);
        }

@Override
public View getView(final int position, View convertView, ViewGroup parent) {

        Typeface font = Typeface.createFromAsset(activity.getAssets(),
        "Font/Gloria.ttf");
        NotificationHolder holder = null;
        View vi = convertView;

        // Title of the row being drawn; the body text, buttons and gift views below all branch on
        // it.
        type = notifications.get(position).getTitle();
        if (convertView == null) {

        holder = new NotificationHolder();

        vi = inflater.inflate(R.layout.adapter_notification, null);

        holder.header = (TextView) vi.findViewById(R.id.header);
        holder.header.setTypeface(font);

        holder.picture = (ImageView) vi.findViewById(R.id.picture);
        holder.text = (TextView) vi
        .findViewById(R.id.text);
        holder.text.setTypeface(font);
        holder.giftPrice = (TextView) vi.findViewById(R.id.gift_price);
        holder.giftPrice.setTypeface(font);
        holder.goButton = (Button) vi
        .findViewById(R.id.go_btn);
        holder.goButton.setTypeface(font);
        holder.goButton.setClickable(true);
        holder.acceptButton = (Button) vi
        .findViewById(R.id.Accept_btn);
        holder.acceptButton.setTypeface(font);
        holder.acceptButton.setClickable(true);
        holder.declineButton = (Button) vi
        .findViewById(R.id.decline_btn);
        holder.declineButton.setTypeface(font);
        holder.declineButton.setClickable(true);
        holder.giftImage = (ImageView) vi.findViewById(R.id.gift_img);
        holder.text.setTextColor(Color.WHITE);
        DebugLog.log("TTTTTTYYYYYYYYYYYYYPPPPPPPPPPPEEEEEEEEE" + type);
        vi.setTag(holder);
        }
        else{
        holder = (NotificationHolder) vi.getTag();
        }
    // The header appears only for entries whose isPurchased is true, and its text is chosen with
    // case-sensitive contentEquals; a title matching none of the three keeps the header's current
    // text.
    if(notifications.get(position).isPurchased()) {
        holder.header.setVisibility(View.VISIBLE);
        if(notifications.get(position).getTitle().contentEquals(JsonKeys.JOIN_TABLE)){
            holder.header.setText("JoinTable");
        }
        else if(notifications.get(position).getTitle().contentEquals(JsonKeys.BUDDY)){
            holder.header.setText("Buddy");
        }
        else if(notifications.get(position).getTitle().contentEquals("Gifts")){
            holder.header.setText("Gift.");
        }
    }else{
        holder.header.setVisibility(View.GONE);
    }

        DisplayImageOptions options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.photo_profile)
        .showImageForEmptyUri(R.drawable.photo_profile)
        .showImageOnFail(R.drawable.photo_profile).cacheInMemory(true)
        .cacheOnDisk(true).build();

        // Thumbnails containing "facebook" are loaded as given. Every other thumbnail is a path
        // that gets config.imageBaseUrl in front of it.
        String photoURL = notifications.get(position).getThumbnail();
        if (photoURL.contains("facebook")) {
        ImageLoader.getInstance().displayImage(
        photoURL, holder.picture,
        options);
        } else {
        ImageLoader.getInstance().displayImage(
        config.imageBaseUrl + photoURL, holder.picture,
        options);
        }

        // These branches compare ignoring case, unlike the header; a title matching none of them
        // leaves the text, images and buttons as they were on this row view.
        if (type.equalsIgnoreCase(JsonKeys.JOIN_TABLE)) {
        holder.giftImage.setVisibility(View.GONE);
        holder.giftPrice.setVisibility(View.GONE);
        holder.text.setText(notifications.get(position).getPreview()+ " request you to join the table.");
        holder.acceptButton.setVisibility(View.GONE);
        holder.declineButton.setVisibility(View.GONE);
        holder.goButton.setVisibility(View.VISIBLE);
        holder.goButton.setText("Go");
        }
        else if (type.equalsIgnoreCase(JsonKeys.BUDDY)) {
        holder.giftImage.setVisibility(View.GONE);
        holder.giftPrice.setVisibility(View.GONE);
        holder.text.setText(notifications.get(position).getPreview()+ " wants to be friend of you.");
        holder.acceptButton.setVisibility(View.VISIBLE);
        holder.declineButton.setVisibility(View.VISIBLE);
        holder.goButton.setVisibility(View.GONE);
        holder.text.setLeft(R.id.Accept_btn);
        }
        else if (type.equalsIgnoreCase("Gifts")) {
        holder.giftImage.setVisibility(View.VISIBLE);
        holder.giftPrice.setVisibility(View.VISIBLE);
        String giftURL = notifications.get(position).getLink();

        // Gift pictures get config.imageBaseUrl in front with no "facebook" check, unlike the
        // thumbnail above.
        ImageLoader.getInstance().displayImage(
        config.imageBaseUrl + giftURL, holder.giftImage,
        options);
        // The gift's price is read from getLevel and shown as plain digits, e.g. 250 as "250".
        int price = notifications.get(position).getLevel();
        holder.giftPrice.setText("" + price);
        holder.text.setText(notifications.get(position).getPreview()+ " sent Gift for you.");
        holder.acceptButton.setVisibility(View.GONE);
        holder.declineButton.setVisibility(View.GONE);
        holder.goButton.setVisibility(View.VISIBLE);
        holder.goButton.setText("Accept");
        }


        // One listener serves both the Go and the gift Accept labels, so it re-reads the title at
        // click time; the type left by the last getView belongs to whichever row was drawn last.
        holder.goButton.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
        type = notifications.get(position).getTitle();
        // Gift rows post code 2540 and table-invite rows post code 1056, each with the row
        // position in arg1; any other title posts nothing.
        if(type.equalsIgnoreCase("Gifts")){
        Message msg = new Message();
        msg.what = 2540;
        msg.arg1 = position;
        handler.sendMessage(msg);
        DebugLog.log("Accept Button click from adapter");
        }
        else if(type.equalsIgnoreCase(JsonKeys.JOIN_TABLE)){
            Message msg = new Message();
            msg.what = 1056;
            msg.arg1 = position;
            handler.sendMessage(msg);
            DebugLog.log("go Button click from adapter");

        }
        }
        });

        // Accept and Decline are made visible only for buddy rows, and they post codes 2534 and
        // 2536 with arg1 = position without checking the title.
        holder.acceptButton.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {

        Message msg = new Message();
        msg.what = 2534;
        msg.arg1 = position;
        handler.sendMessage(msg);
        }

        });

        holder.declineButton.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
        Message msg = new Message();
        msg.what = 2536;
        msg.arg1 = position;
        handler.sendMessage(msg);
        }
        });

        return vi;

        }

@Override
public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves touch handling to the views.
        return false;
        }

        }
