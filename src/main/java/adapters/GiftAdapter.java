/*
 * Shows each gift as an image row with a price label that can be hidden. The constructor stores
 * the gift list and builds one selection flag per gift, with the first flag set. getView takes the
 * picture and the enabled state from the adapter's own list, but takes the price from
 * appConfig.adLoader's gift list at the same position.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltalin.ralvolin.R;

import java.util.ArrayList;

import app.model.Gift;
import utils.AppConfig;
import utils.DebugLog;

public class GiftAdapter extends ArrayAdapter<Gift>
{

	int layoutId;
	ArrayList<Gift> gifts = new ArrayList<Gift>();
	Context context;
	AppConfig appConfig = AppConfig.getInstance();
	/**
	 * One flag per gift, sized once in the constructor; later changes to the list's size do not
	 * resize it.
	 */
	boolean[] selected;
	boolean showPrice;

	public GiftAdapter(Context c, int id, ArrayList<Gift> g, boolean showPrice)
	{
		super(c, id, g);
		this.layoutId = id;
		this.context = c;
		this.gifts = g;
		this.showPrice = showPrice;
		// One flag per gift, with the first preselected when there is one.
		selected = new boolean[gifts.size()];
		for (int n = 0; n < selected.length; n++)
		{
			selected[n] = false;
		}
		if (selected.length > 0) selected[0] = true;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		ViewHolder holder;
		if (row == null)
		{
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutId, parent, false);
			Typeface tf = Typeface.createFromAsset(context.getAssets(),
					"Font/Gloria.ttf");
			holder = new ViewHolder();
			holder.image = (ImageView) row.findViewById(R.id.gift_image);
			holder.price = (TextView) row.findViewById(R.id.gift_price);
			holder.price.setTypeface(tf);
			// A newly inflated row starts with no drawable until the image loader fills it.
			holder.image.setImageDrawable(null);

			row.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) row.getTag();
		}

		if (showPrice)
		{
			holder.price.setVisibility(View.VISIBLE);
			// The price comes from appConfig.adLoader rather than the gifts field, so that list
			// must have an entry at every position shown here, or get throws
			// IndexOutOfBoundsException.
			int gPrice = appConfig.adLoader.getGifts().get(position).getPrice();
			holder.price.setText(gPrice + "");
		}
		else
		{
			holder.price.setVisibility(View.GONE);
		}
		final Gift item = gifts.get(position);
		
		DebugLog.log("Gift Url :::::::::::"+appConfig.imageBaseUrl+item.getImage());
		// Gift image paths always get appConfig.imageBaseUrl put in front, with no "http" check.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(appConfig.imageBaseUrl + item.getImage(), holder.image);

		// Enabled gifts get the gift_selecter background and disabled ones get bkgift_ring; the
		// image loads either way.
		if (item.isEnabled())
		{
			holder.image.setBackgroundResource(R.drawable.gift_selecter);
		}
		else
		{
			holder.image.setBackgroundResource(R.drawable.bkgift_ring);
		}

		return row;
	}

	static class ViewHolder
	{

		TextView price;
		ImageView image;

	}
}
