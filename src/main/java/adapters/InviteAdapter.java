/*
 * Lists invitable users with a photo, a shortened name and a checkbox, keeping a per-row checked
 * array inside the adapter. Ticking or unticking a row updates that array and works out whether
 * every row is now ticked. It then posts the row, that all-ticked flag and the new state to the
 * static Invite_playscreen.messageHandler. The constructor copies the caller's arrays, so the
 * screen learns of changes only through these messages. The arrays are read by the same position,
 * and getCount uses the length of names.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.daltalin.ralvolin.Invite_playscreen;
import com.daltalin.ralvolin.R;

import utils.AppConfig;

public class InviteAdapter extends BaseAdapter {

    /**
     * photoUrls and checked need an entry for every index of names, since getView reads both for
     * each row.
     */
    String[] names, ids, photoUrls;
    Activity activity;
    LayoutInflater inflater = null;
    /**
     * The adapter's own per-row flags; the checkbox listener writes here and nowhere else.
     */
    boolean[] checked;
    /**
     * Result of the last all-ticked scan, sent as arg2.
     */
    boolean selectAll = false;
    AppConfig config = AppConfig.getInstance();

    public class InviteHolder {
        TextView nameView;
        ImageView photoView;
        CheckBox selectBox;

    }

    public InviteAdapter(Context context, String[] names, String[] ids,
                         boolean[] checked, String[] photoUrls) {
        this.activity = (Activity) context;
        this.names = new String[names.length];
        this.ids = new String[ids.length];
        this.photoUrls = new String[photoUrls.length];
        this.checked = new boolean[checked.length];

        // clone() gives the adapter its own arrays, so later changes to the caller's arrays do not
        // change the rows.
        this.names = names.clone();
        this.ids = ids.clone();
        this.photoUrls = photoUrls.clone();
        this.checked = checked.clone();

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Typeface font = Typeface.createFromAsset(activity.getAssets(),
                "Font/Gloria.ttf");

        InviteHolder inviteHolder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_invite_playscreen,
                    parent, false);
            inviteHolder = new InviteHolder();

            inviteHolder.photoView = (ImageView) convertView
                    .findViewById(R.id.photo);
            inviteHolder.nameView = (TextView) convertView
                    .findViewById(R.id.user_name_text);
            inviteHolder.selectBox = (CheckBox) convertView
                    .findViewById(R.id.select_check);

            convertView.setTag(inviteHolder);
        } else {
            inviteHolder = (InviteHolder) convertView.getTag();
        }

        // Options are rebuilt for every row; the same profile drawable is shown while loading, for
        // an empty URI and on failure, and the bitmap is drawn with a 40 px corner radius.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.photo_profile)
                .showImageForEmptyUri(R.drawable.photo_profile)
                .showImageOnFail(R.drawable.photo_profile).cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(40)).build();
        // Photo paths containing "uploads" are server paths and get config.imageBaseUrl in front.
        // Any other URL is loaded as given.
        if (photoUrls[position].contains("uploads")) {
            ImageLoader.getInstance().displayImage(
                    config.imageBaseUrl + photoUrls[position],
                    inviteHolder.photoView, options);
        } else {
            ImageLoader.getInstance().displayImage(photoUrls[position],
                    inviteHolder.photoView, options);
        }
        inviteHolder.nameView
                .setText(shortenName(names[position].toString()));
        inviteHolder.nameView.setTypeface(font);

        // A reused row's listener still holds its old position, so it is taken off first.
        inviteHolder.selectBox.setOnCheckedChangeListener(null);
        // With no listener attached at this point, restoring the box from checked[] posts no
        // message.
        if (checked[position]) {
            inviteHolder.selectBox.setChecked(true);
        } else {
            inviteHolder.selectBox.setChecked(false);
        }

        inviteHolder.selectBox
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                        // position was captured when this row was bound, so the write goes to the
                        // user this view currently shows.
                        checked[position] = isChecked;

                        // The scan stops at the first unticked row; e.g. flags true, false, true
                        // give selectAll false after two steps, while all true leaves it true.
                        for (int i = 0; i < getCount(); i++) {
                            if (checked[i] == false) {
                                selectAll = false;
                                break;
                            } else {
                                selectAll = true;
                            }
                        }

                        // Message code 1 carries arg1 = row index, arg2 = 1 when every row is
                        // ticked and 0 otherwise, and obj = the new state as a Boolean.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = position;
                        msg.arg2 = (selectAll ? 1 : 0);
                        msg.obj = isChecked;
                        Invite_playscreen.messageHandler.sendMessage(msg);

                    }
                });

        return convertView;
    }

    /**
     * Keeps the first word plus the initial of the second, splitting on runs of whitespace: "Ann
     * Marie Lee" becomes "Ann M.", while a single word such as "Ann" comes back unchanged.
     */
    public static String shortenName(String shortname) {
        String[] splitStr = shortname.split("\\s+");
        String first;

        first = splitStr[0];
        if (splitStr.length >= 2)
            return splitStr[0] + " " + splitStr[1].charAt(0) + ".";
        return first;
    }

}
