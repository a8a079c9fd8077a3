/*
 * Shows chip packages for sale as a list. Each row has an image chosen by position, the chip
 * amount with digit grouping, and a price prefixed with "$ ". The constructor clones the amounts
 * and prices arrays, which are read by the same index. Tapping a row's buy image posts code 147
 * with the row position to the static Store.messageHandler, so the Store screen decides what is
 * bought.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltalin.ralvolin.R;
import com.daltalin.ralvolin.Store;

import java.text.DecimalFormat;

public class StoreAdapter extends BaseAdapter {

    Activity activity;
    LayoutInflater inflater = null;
    int[] chipAmounts;
    /**
     * Needs an entry for each index of chipAmounts, since getCount uses chipAmounts' length.
     */
    String[] prices;
    Handler handler;
    DecimalFormat chipFormat;
    /**
     * Holds only the last formatted amount between calls.
     */
    String formatted;

    public StoreAdapter(Activity context, int[] chipAmounts, String[] prices, Handler handler) {
        this.activity = context;
        this.chipAmounts = new int[chipAmounts.length];    //Create size
        this.prices = new String[prices.length];
        this.chipAmounts = chipAmounts.clone();
        this.prices = prices.clone();
        this.handler = handler;

        this.inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Groups digits by thousands; e.g. 2500000 becomes "2,500,000" where the default locale
        // uses commas.
        chipFormat = new DecimalFormat("#,###,###");
    }

    @Override
    public int getCount() {
        return chipAmounts.length;
    }

    @Override
    public Object getItem(int position) {
        return chipAmounts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        Typeface font = Typeface.createFromAsset(activity.getAssets(),
                "Font/Gloria.ttf");

        StoreHolder shopholder = null;

        if (view == null) {

                view = inflater.inflate(R.layout.store_view, parent, false);
                shopholder = new StoreHolder();

            shopholder.buyButton = (ImageView) view
                    .findViewById(R.id.store_ad_buy);
            shopholder.imageView = (ImageView) view
                    .findViewById(R.id.store_ad_image);
            shopholder.chipsView = (TextView) view
                    .findViewById(R.id.store_ad_chips);
            shopholder.priceView = (TextView) view
                    .findViewById(R.id.store_ad_price);
            shopholder.chipsView.setTypeface(font);
            shopholder.priceView.setTypeface(font);
            view.setTag(shopholder);
        }else {
            shopholder = (StoreHolder) view.getTag();
        }

        // Rows 0 to 4 get their own money image and every later row shares money6; setting it on
        // each bind replaces the image left on a recycled row.
        if(position == 0)
            shopholder.imageView.setBackgroundResource(R.drawable.money1);
        else if(position == 1)
            shopholder.imageView.setBackgroundResource(R.drawable.money2);
        else if(position == 2)
            shopholder.imageView.setBackgroundResource(R.drawable.money3);
        else if(position == 3)
            shopholder.imageView.setBackgroundResource(R.drawable.money4);
        else if(position == 4)
            shopholder.imageView.setBackgroundResource(R.drawable.money5);
        else
        shopholder.imageView.setBackgroundResource(R.drawable.money6);

        formatted = chipFormat.format(chipAmounts[position]);
        shopholder.chipsView.setText(""+ formatted);
        // The price string is shown as given, e.g. "4.99" as "$ 4.99".
        shopholder.priceView.setText("$ " + prices[position]);

        // The listener is replaced on each bind so it carries this row's position.
        shopholder.buyButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Message msg = new Message();
                msg.what = 147;
                msg.arg1 = position;
                Store.messageHandler.sendMessage(msg);
            }
        });

        return view; // Return the finished view

    }

    public class StoreHolder {
        ImageView imageView;
        ImageView buyButton;
        TextView chipsView;
        TextView priceView;
    }
}
