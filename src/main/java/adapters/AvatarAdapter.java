/*
 * Fills each avatar row with a price label and a picture loaded through Universal Image Loader.
 * getView reuses a recycled row's ViewHolder when it is given one, sets the price text from the
 * item's price string, and picks the image source by the showImages flag passed to the
 * constructor. In picker mode (showImages false) the first row becomes a gallery button, and every
 * other row loads from appConfig.imageBaseUrl.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltalin.ralvolin.R;

import java.util.ArrayList;

import app.model.AvatarItem;
import utils.AppConfig;

/**
 * Defines custom row layout for Avatars list's row
 * */

public class AvatarAdapter extends ArrayAdapter<AvatarItem>
{
	Activity activity;
	int layoutId;
	ArrayList<AvatarItem> items=new ArrayList<AvatarItem>();
	boolean showImages = true;
	AppConfig appConfig = AppConfig.getInstance();

	
	public AvatarAdapter(Context context, int layoutResourceId,ArrayList<AvatarItem> data, boolean showAvatarImages)
	{
		super(context, layoutResourceId, data);
		layoutId = layoutResourceId;
		// The context must be an Activity, because getView inflates rows through its layout
		// inflater; any other Context makes this cast throw ClassCastException.
		activity = (Activity)context;
		items=data;
		showImages = showAvatarImages;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		final ViewHolder holder;
		
		if(row == null)
		{
			LayoutInflater inflater = activity.getLayoutInflater();
			row = inflater.inflate(layoutId, parent, false);
			
			holder = new ViewHolder();
			holder.price=(TextView)row.findViewById(R.id.avtar_price);
			holder.image=(ImageView)row.findViewById(R.id.avtar_image);
			
			// Storing the holder as the row's tag lets recycled rows skip the findViewById
			// lookups.
			row.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)row.getTag();
		}
		final AvatarItem listItem=items.get(position);
		// A price of exactly "0" shows "Free" and drops the label's compound drawables. Any other
		// value must parse as an int: a price of "1500" becomes 1500 and goes through
		// appConfig.numberFormat, while non-numeric text throws NumberFormatException.
		if(listItem.getPrice().equals("0"))
		{
			holder.price.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.price.setText("Free");
		}
		else
		{
			holder.price.setText(appConfig.numberFormat.format(Integer.parseInt(listItem.getPrice())));
		}
		
		// Loading, empty-URI and failed loads all fall back to the photo_profile drawable, and
		// results are cached in memory and on disk.
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder configBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnLoading(R.drawable.photo_profile)
		.showImageForEmptyUri(R.drawable.photo_profile)
		.showImageOnFail(R.drawable.photo_profile);
		com.nostra13.universalimageloader.core.DisplayImageOptions config =configBuilder.build();
		
		if(showImages)
		{
			// Image values that contain "http" are used as they are. All others get
			// appConfig.imageBaseUrl put in front.
			if(listItem.getImage().contains("http"))
			{
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(listItem.getImage(),holder.image,config);
			}
			else
			{
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(appConfig.imageBaseUrl+listItem.getImage(),holder.image,config);
			}
			holder.price.setVisibility(View.VISIBLE);
			holder.image.setBackgroundResource(R.drawable.photo);
		}
		else
		{
			// Row 0 does not use its item's image: it shows btn_gallery with no background and an
			// invisible price, so the row keeps its height.
			if(position == 0)
			{
				holder.image.setImageResource(R.drawable.btn_gallery);
				holder.image.setBackgroundResource(0);
				holder.price.setVisibility(View.INVISIBLE);
			}
			else
			{
				// Unlike the showImages branch, this path always puts appConfig.imageBaseUrl in
				// front, with no "http" check.
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(appConfig.imageBaseUrl+listItem.getImage(),holder.image,config);
				holder.price.setVisibility(View.VISIBLE);
				holder.image.setBackgroundResource(R.drawable.photo);
			}
		}
		
		return row;
	}
	
	static class ViewHolder
	{
		
		ImageView image;
		TextView price;
		
	}
}
