/*
 * Lists tables from Reward objects, each row showing four Reward values in the name, boot, bet and
 * player views, two of them formatted through AppConfig's numberFormat. Rows alternate between no
 * background and the listviewback drawable. The list passed in is held by reference, so getCount
 * follows its current size.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltalin.ralvolin.R;

import java.util.ArrayList;

import app.model.Reward;
import utils.AppConfig;

public class TableAdapter extends BaseAdapter {

    int layoutId;
    static int count;
    ArrayList<Reward> tables = new ArrayList<Reward>();
    Context context;
    /**
     * Holds the view of the most recent getView call and is set again at the start of each call.
     */
    View view;

    public TableAdapter(Context context, int layoutId, ArrayList<Reward> tables) {

        this.layoutId = layoutId;
        this.context = context;
        this.tables = tables;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        view = convertView;
        Typeface font = Typeface.createFromAsset(context.getAssets(),
                "Font/Gloria.ttf");

        TableHolder tableholder = null;

        // The font is set only when a row is first built; recycled rows keep it.
        if (view == null) {

            LayoutInflater inflater = ((Activity) context)
                    .getLayoutInflater();
            // Create the view using the specifications in layoutId.
            view = inflater.inflate(layoutId, parent, false);

            tableholder = new TableHolder();

            tableholder.nameView = (TextView) view
                    .findViewById(R.id.adapter_table_name);
            tableholder.bootView = (TextView) view
                    .findViewById(R.id.adapter_table_bootvalue);
            tableholder.betView = (TextView) view
                    .findViewById(R.id.adapter_table_betvalue);
            tableholder.playersView = (TextView) view
                    .findViewById(R.id.adapter_table_players);

            tableholder.nameView.setTypeface(font);
            tableholder.bootView.setTypeface(font);
            tableholder.betView.setTypeface(font);
            tableholder.playersView.setTypeface(font);

            view.setTag(tableholder); // Save the holder

        } else {
            tableholder = (TableHolder) view.getTag();
        }

        // getCode fills the name, getQuantity the boot value, getExpiry the bet value and
        // getAmount the player count.
        Reward reward = tables.get(position);
        tableholder.nameView
                .setText(String.valueOf(reward.getCode()));

        tableholder.bootView
                .setText(""
                        + AppConfig.getInstance().numberFormat.format(reward
                        .getQuantity()));
        tableholder.betView.setText(""
                + AppConfig.getInstance().numberFormat.format(reward
                .getExpiry()));
        tableholder.playersView.setText("" + reward.getAmount());

        // Both cases are set because a recycled view may carry the other background; resource 0
        // clears it, so rows 0, 2 and 4 are plain and rows 1, 3 and 5 use listviewback.
        if (position % 2 == 0) {
            view.setBackgroundResource(0);
        } else {
            view.setBackgroundResource(R.drawable.listviewback);
        }

        return view; // Return the finished view
    }

    static class TableHolder {
        TextView nameView;
        TextView bootView;
        TextView betView;
        TextView playersView;
    }

    @Override
    public int getCount() {
        return tables.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself as an Integer, not the Reward.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
