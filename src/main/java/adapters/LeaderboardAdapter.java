/*
 * Lays out leaderboard rows from parallel arrays of names, points, user ids and images, all
 * indexed by the same position. The constructor copies these arrays and reads the screen size.
 * getView binds a row, and only for a newly inflated row resizeViews scales its picture, status
 * icon, rank width and text sizes against a 1280-pixel-wide reference. The shared holder field
 * carries the current row's views from getView into resizeViews. A claim button appears on the
 * current user's row when the static canClaim flag is set.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalin.ralvolin.Claim_To_Get_Prize;
import com.daltalin.ralvolin.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import utils.AppConfig;
import utils.PreferenceManager;

/**
 * Defines custom row layout for Leaderboard list's row
 * */

public class LeaderboardAdapter extends BaseAdapter implements
View.OnTouchListener
{
	LayoutInflater inflater = null;

	String[] names;
	String[] userIds;
	int[] points;
	String[] images;
	/**
	 * Static, so every instance shares it; it must be set before rows bind for the claim button to
	 * appear.
	 */
	public static boolean canClaim = false;
	Activity activity;
	String claimLabel;
	/**
	 * Per-row flag that shows a cup icon instead of a numeric rank; the constructor starts every
	 * entry false.
	 */
	boolean topFlags[];
	AppConfig appConfig = AppConfig.getInstance();
	int screenHeight;
	int screenWidth;

	/**
	 * Holds the row being bound; resizeViews reads it, so it must point at the new row's views
	 * when that call runs.
	 */
	ViewHolder holder;

	public LeaderboardAdapter(String[] names, int[] points, String[] userIds,
			String[] images, String claimText, Activity activity)
	{
		this.names = new String[names.length];
		this.userIds = new String[userIds.length];
		this.images = new String[images.length];		
		this.topFlags = new boolean[userIds.length];
		this.claimLabel = claimText;
		// Each array is cloned, so later changes to the caller's arrays do not reach the adapter.
		// getCount uses userIds, so the other arrays need at least that many entries.
		this.points = points.clone();
		this.names = names.clone();
		this.userIds = userIds.clone();
		this.images = images.clone();
		for (int n = 0; n < topFlags.length; n++)
		{
			topFlags[n] = false;
		}

		this.activity = activity;

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
		.getMetrics(displayMetrics);
		screenHeight = displayMetrics.heightPixels;
		screenWidth = displayMetrics.widthPixels;
	}

	@Override
	public int getCount()
	{
		return userIds.length;
	}

	@Override
	public Object getItem(int position)
	{
		return userIds[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Returning false leaves every touch unconsumed, so normal click and scroll handling goes
		// on.
		return false;
	}

	class ViewHolder
	{
		ImageView pic;
		ImageView online;
		ImageView cup;
		TextView rank;
		TextView name;
		TextView chips;
		Button claimButton;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		Typeface tf = Typeface.createFromAsset(activity.getAssets(),
				"Font/Gloria.ttf");
		holder = new ViewHolder();
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.adapter_leaderboard_tournament, null);

			holder.pic = (ImageView) convertView.findViewById(R.id.leaderBo_adp_pic);
			holder.online = (ImageView) convertView.findViewById(R.id.leaderBo_adp_online);
			holder.rank = (TextView) convertView.findViewById(R.id.leaderBo_adp_rank);
			holder.cup = (ImageView) convertView.findViewById(R.id.leaderBo_adp_cup);
			holder.name = (TextView) convertView.findViewById(R.id.leaderBo_adp_name);
			holder.chips = (TextView) convertView.findViewById(R.id.leaderBo_adp_chips);
			holder.claimButton = (Button) convertView.findViewById(R.id.btnClaim);

			holder.rank.setTypeface(tf);
			holder.name.setTypeface(tf);
			holder.chips.setTypeface(tf);
			holder.claimButton.setTypeface(tf);

			// Sizing runs only on inflation, because a recycled row already carries the scaled
			// layout params.
			resizeViews();

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		DisplayImageOptions.Builder con = new DisplayImageOptions.Builder();
		con.showImageOnLoading(R.drawable.photo_profile)
		.showImageForEmptyUri(R.drawable.photo_profile)
		.showImageOnFail(R.drawable.photo_profile)
		.cacheInMemory(true).cacheOnDisk(true);
		DisplayImageOptions options = con.build();

		// Image values containing "http" are loaded as they are; all others get
		// appConfig.imageBaseUrl put in front.
		if (images[position].contains("http"))
		{
			ImageLoader.getInstance().displayImage(images[position],
					holder.pic,options);
		}
		else
		{
			ImageLoader.getInstance().displayImage(
					appConfig.imageBaseUrl
					+ images[position],
					holder.pic,options);
		}

		holder.name.setText(names[position].toString());

		// Points are shown as, for example, "250 won".
		holder.chips.setText(points[position] + " won");

		// Both the case-insensitive id match and canClaim are required. A click listener is
		// attached only when the label reads "Claim" in any case; other labels set the text
		// without setting a listener.
		if (userIds[position].equalsIgnoreCase(PreferenceManager.getUserId()) && canClaim)
		{
			holder.claimButton.setVisibility(View.VISIBLE);
			holder.claimButton.setText(claimLabel);
			if(claimLabel.equalsIgnoreCase("Claim"))
			{
				holder.claimButton.setOnClickListener(new View.OnClickListener() 
				{
					
					@Override
					public void onClick(View v) 
					{
						// Claiming opens Claim_To_Get_Prize with a slide-in animation and finishes
						// this activity.
						Intent intent = new Intent(activity.getApplicationContext(), Claim_To_Get_Prize.class);
						activity.startActivity(intent);
						activity.overridePendingTransition(android.R.anim.slide_in_left,  0);
						activity.finish();							
					}
				});
			}
		}
		else
		{
			holder.claimButton.setVisibility(View.INVISIBLE);
		}

		if (topFlags[position])
		{
			holder.cup.setBackgroundResource(R.drawable.cup3);
		}
		else
		{
			holder.cup.setVisibility(View.GONE);
			holder.rank.setVisibility(View.VISIBLE);
			// Rank is one-based, so position 0 shows "# 1".
			holder.rank.setText("# " + (position + 1));
		}

		return convertView;
	}

	/**
	 * Scales a size given for a 1280-pixel-wide screen to the real width: on a 720-pixel screen,
	 * scale(30) gives 30 * 720 / 1280 = 16.875. A zero width is replaced with 1280 first, so the
	 * input comes back unchanged.
	 */
	public float scale(float inputStp)
	{
		if (screenWidth == 0)
		{
			screenWidth = 1280;
		}

		float Output = (inputStp * screenWidth) / 1280;
		return Output;
	}

	private void resizeViews()
	{
		// Sizes use integer division, so on a 720-pixel screen the picture becomes 720 * 90 / 1280
		// = 50 pixels square, the status icon 14 and the rank width 19. The casts expect the
		// picture and status icon to sit in a LinearLayout and the rank in a FrameLayout.
		int height;

		// >>>>>>>>>>>>>>>>>>PROFILE PICTURE Image
		height = ((screenWidth * 90) / 1280);
		LinearLayout.LayoutParams lp_Userprofile = (LinearLayout.LayoutParams) holder.pic
				.getLayoutParams();
		lp_Userprofile.width = height;
		lp_Userprofile.height = height;
		holder.pic.setLayoutParams(lp_Userprofile);

		// >>>>>>>>>>>>>>>>User Online/Offline Status
		height = ((screenWidth * 25) / 1280);
		LinearLayout.LayoutParams lpUserstatus = (LinearLayout.LayoutParams) holder.online
				.getLayoutParams();
		lpUserstatus.width = height;
		lpUserstatus.height = height;
		holder.online.setLayoutParams(lpUserstatus);

		height = ((screenWidth * 35) / 1280);
		FrameLayout.LayoutParams prams = (FrameLayout.LayoutParams) holder.rank
				.getLayoutParams();
		prams.width = height;
		holder.rank.setLayoutParams(prams);

		// Text sizes are set in raw pixels from scale, so they follow the screen width rather than
		// the user's font setting.
		holder.rank.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
		holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
		holder.chips.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
		holder.claimButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scale(30));

	}

}
