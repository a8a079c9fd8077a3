/*
 * Fills a leaderboard list from parallel arrays of chip counts, names, ids and photo URLs. Each
 * row shows the picture, the name, a formatted chip count and either a cup icon or a "# n" rank.
 * The rank is the position plus one, so rows are ranked in the order the arrays are given. The
 * constructor clones the arrays, and the chips copy is rewritten while rows are drawn.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltalin.ralvolin.R;

import utils.AppConfig;

public class LeaderboardAdapter2 extends BaseAdapter implements OnTouchListener {

    LayoutInflater inflater = null;
    /**
     * Parallel arrays indexed by row; getCount uses ids, so the other three need at least as many
     * entries.
     */
    String[] names, ids, chips, photoUrls;
    /**
     * Per-row flag choosing the cup icon over the numeric rank; every entry is false after
     * construction.
     */
    boolean topRanked[];
    boolean showAll;
    /**
     * Holder for the row being bound, replaced on each getView call.
     */
    LeaderboardHolder holder;
    boolean enabled;
    Activity activity;
    AppConfig config = AppConfig.getInstance();

    public LeaderboardAdapter2(String chips[], String names[], String ids[],
                               String photoUrls[], boolean enabled, Context context,
                               boolean showAll) {

        this.chips = new String[chips.length];
        this.names = new String[names.length];
        this.ids = new String[ids.length];
        this.photoUrls = new String[photoUrls.length];
        this.topRanked = new boolean[ids.length];
        this.enabled = enabled;
        this.showAll = showAll;
        this.chips = chips.clone();
        this.names = names.clone();
        this.ids = ids.clone();
        this.photoUrls = photoUrls.clone();

        for (int i = 0; i < topRanked.length; i++) {
            topRanked[i] = false;
        }

        activity = (Activity) context;

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    class LeaderboardHolder {
        ImageView onlineIcon;
        ImageView pictureView;
        ImageView cupIcon;
        TextView rankView;
        TextView nameView;
        TextView chipsView;
    }

    @Override
    public int getCount() {
        return ids.length;
    }

    @Override
    public Object getItem(int position) {
        return ids[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        Typeface font = Typeface.createFromAsset(activity.getAssets(),
                "Font/Gloria.ttf");

        // A fresh holder is made on each call, but for a recycled view it is immediately replaced
        // by the one stored in the view's tag.
        holder = new LeaderboardHolder();
        View vi = convertView;

        if (convertView == null) {
            vi = inflater.inflate(R.layout.adapter_leaderboard, null);


            holder.pictureView = (ImageView) vi
                    .findViewById(R.id.leaderBo_adp_pic);

            holder.onlineIcon = (ImageView) vi
                    .findViewById(R.id.leaderBo_adp_online);
            holder.rankView = (TextView) vi
                    .findViewById(R.id.leaderBo_adp_rank);
            holder.cupIcon = (ImageView) vi.findViewById(R.id.leaderBo_adp_cup);
            holder.nameView = (TextView) vi
                    .findViewById(R.id.leaderBo_adp_name);
            holder.chipsView = (TextView) vi
                    .findViewById(R.id.leaderBo_adp_chips);

            holder.rankView.setTypeface(font);
            holder.nameView.setTypeface(font);
            holder.chipsView.setTypeface(font);

            vi.setTag(holder);
        } else {
            holder = (LeaderboardHolder) vi.getTag();
        }

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.photo_profile)
                .showImageForEmptyUri(R.drawable.photo_profile)
                .showImageOnFail(R.drawable.photo_profile).cacheInMemory(true)
                .cacheOnDisk(true).build();

        // Photo paths containing "uploads" get config.imageBaseUrl in front; other URLs are loaded
        // as given.
        if (photoUrls[position].contains("uploads")) {
            ImageLoader.getInstance().displayImage(
                    config.imageBaseUrl + photoUrls[position],
                    holder.pictureView, options);
        } else {
            ImageLoader.getInstance().displayImage(photoUrls[position],
                    holder.pictureView, options);
        }

        holder.nameView.setText((names[position].toString()));

        // Only the part before the first dot is kept, and it is written back into chips so later
        // binds parse the same whole number: "12500.75" becomes "12500", which is parsed as a long
        // and passed to AppConfig.formatCount. Text before the dot that is not a whole number
        // makes Long.parseLong throw NumberFormatException.
        String[] chips_split = chips[position].split("\\.", 2);

        chips[position] = chips_split[0];

        holder.chipsView.setText(""
                + AppConfig.formatCount(Long.parseLong(chips[position]
                .toString())));



        // Without a cup, the cup view is hidden and the rank is shown as position plus one, so
        // position 2 reads "# 3".
        if (topRanked[position]) {
            holder.cupIcon.setBackgroundResource(R.drawable.cup3);
        } else {
            holder.cupIcon.setVisibility(View.GONE);
            holder.rankView.setVisibility(View.VISIBLE);
            holder.rankView.setText("# " + (position + 1));
        }

        return vi;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves touch events to the views' normal handling.
        return false;
    }

}
