/*
 * Shows a searchable list of buddy rows and turns button taps into Messages for
 * Activity_Buddies.messageHandler. The constructor keeps the given list as the full set and copies
 * it into filteredBuddies, which getCount, getItem, getBuddy and getView all read, so every
 * position indexes the filtered list. filter rebuilds that filtered list from the full one and
 * calls notifyDataSetChanged to redraw. filterMode picks each row's controls: "global" offers
 * add-friend and profile taps, and "friend" offers trash and gift buttons. Each row's name and
 * chips text come from a Message2's body and time, and its avatar from the recipient field.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalin.ralvolin.Activity_Buddies;
import com.daltalin.ralvolin.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.Message2;
import utils.AppConfig;
import utils.DebugLog;
import utils.JsonKeys;

public class BuddiesAdapter extends BaseAdapter
{

	int layoutId;
	/**
	 * Full, unfiltered list; it is the same object the caller passed in, so the caller's changes
	 * to it show up on the next filter call.
	 */
	ArrayList<Message2> buddies = new ArrayList<Message2>();
	/**
	 * Rows currently displayed; it starts as a copy of buddies and is rebuilt by each filter call.
	 */
	ArrayList<Message2> filteredBuddies = new ArrayList<Message2>();
	Context context;
	AppConfig appConfig = AppConfig.getInstance();
	String filterMode;

	@Override
	public Object getItem(int position)
	{
		return getBuddy(position);
	}

	public BuddiesAdapter(Context c, int id, ArrayList<Message2> list,String filterMode)
	{
		this.layoutId = id;
		this.context = c;
		this.buddies  = list;
		this.filterMode=filterMode;
		filteredBuddies.addAll(buddies);
	}

	@Override
	public int getCount()
	{
		return filteredBuddies.size();
	}

	public Message2 getBuddy(int index)
	{
		return filteredBuddies.get(index);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are positions in the filtered list, so an item's id changes when the filter changes.
		return position;
	}

	public class ViewHolder
	{
		ImageView avatar;
		TextView name;
		TextView chips;
		Button trashButton;
		Button addFriendButton;
		Button giftButton;
		LinearLayout trashGiftLayout;
		LinearLayout profileLayout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder buddyHolder;

		if (convertView == null)
		{
			// The Gloria font is loaded only when a new row is inflated; recycled rows keep the
			// typeface already set on their views.
			Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "Font/Gloria.ttf");
			convertView = ((Activity) context).getLayoutInflater().inflate(layoutId, parent, false);
			buddyHolder = new ViewHolder();
			buddyHolder.avatar = (ImageView) convertView.findViewById(R.id.buddies_userimage);
			buddyHolder.name = (TextView) convertView.findViewById(R.id.buddies_username);
			buddyHolder.name.setTypeface(typeFace);
			buddyHolder.chips = (TextView) convertView.findViewById(R.id.buddies_chips);
			buddyHolder.chips.setTypeface(typeFace);

			buddyHolder.trashButton = (Button) convertView.findViewById(R.id.trash_btn);
			buddyHolder.giftButton = (Button) convertView.findViewById(R.id.gift_btn);
			buddyHolder.giftButton.setTypeface(typeFace);
			buddyHolder.addFriendButton=(Button)convertView.findViewById(R.id.add_frd);
			buddyHolder.addFriendButton.setTypeface(typeFace);
			buddyHolder.trashGiftLayout=(LinearLayout)convertView.findViewById(R.id.trashgiftll);
			buddyHolder.profileLayout=(LinearLayout)convertView.findViewById(R.id.profile_ll);
			convertView.setTag(buddyHolder);
		}
		else
		{
			buddyHolder = (ViewHolder) convertView.getTag();
		}

		String bodyText = filteredBuddies.get(position).getBody();
		// When the body is longer than ten characters, ".." is appended to it for the name label.
		if(bodyText.length()>10)
		{
			bodyText = bodyText+"..";
		}
		buddyHolder.name.setText("" + bodyText);
		// Read messages get the radio_btn drawable to the left of the name, and unread ones get
		// radio_btn1.
		if(filteredBuddies.get(position).isRead())
		{
			buddyHolder.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_btn, 0, 0, 0);	
		}
		else
		{
			buddyHolder.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_btn1, 0, 0, 0);	
		}

		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder con = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		con.showImageOnLoading(R.drawable.photo_profile)
		.showImageForEmptyUri(R.drawable.photo_profile)
		.showImageOnFail(R.drawable.photo_profile)
		.cacheInMemory(true)
		.cacheOnDisk(true);
		com.nostra13.universalimageloader.core.DisplayImageOptions options = con.build();

		String imageName;
		// Recipient values that contain "uploads" get appConfig.imageBaseUrl put in front. Other
		// values are used as they are.
		if (filteredBuddies.get(position).getRecipient().contains("uploads"))
		{	
			imageName = appConfig.imageBaseUrl + filteredBuddies.get(position).getRecipient();
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageName, buddyHolder.avatar, options);
		}
		else
		{
			imageName = filteredBuddies.get(position).getRecipient();
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageName, buddyHolder.avatar, options);
		}

		String chips= filteredBuddies.get(position).getBody();
		if (chips.length() > 10)
		{
			chips = (chips.substring(0, 9) + "...");
		}

		String temp = ""+filteredBuddies.get(position).getTime();

		// The time value is made into text, cut at its first dot, and only the whole part is
		// parsed: a time of 1500.75 gives "1500.75" and then 1500 for appConfig.formatCount. A
		// whole part that is not a long throws NumberFormatException.
		long chipValue = Long.parseLong(temp.split("\\.", 2)[0]);

		buddyHolder.chips.setText("" + appConfig.formatCount(chipValue));

		// Modes other than "global" or "friend" (compared ignoring case) change no visibility, so
		// a recycled row keeps the state it last had.
		if(filterMode.equalsIgnoreCase("global"))
		{	
			buddyHolder.trashGiftLayout.setVisibility(View.GONE);
			buddyHolder.giftButton.setVisibility(View.GONE);
			buddyHolder.trashButton.setVisibility(View.GONE);
			buddyHolder.addFriendButton.setVisibility(View.VISIBLE);
			buddyHolder.profileLayout.setClickable(true);
		}
		else if(filterMode.equalsIgnoreCase("friend"))
		{
			buddyHolder.trashGiftLayout.setVisibility(View.VISIBLE);
			buddyHolder.trashButton.setVisibility(View.VISIBLE);
			buddyHolder.giftButton.setVisibility(View.VISIBLE);
			buddyHolder.addFriendButton.setVisibility(View.GONE);
			buddyHolder.profileLayout.setClickable(false);
		}



		// Listeners are set again on every bind, so on a recycled row they capture the position
		// the row now shows, not an earlier one.
		buddyHolder.trashButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				JSONObject jsonDeleteFrnd = new JSONObject();
				try
				{
					// The delete request carries the buddy's sender as ToUserId and the body under
					// JsonKeys.USER_NAME, and goes to the handler with what code 505.
					jsonDeleteFrnd.put("ToUserId", filteredBuddies.get(position).getSender());
					jsonDeleteFrnd.put(JsonKeys.USER_NAME, filteredBuddies.get(position).getBody());
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				Message message = new Message();
				message.what = 505;
				message.obj = jsonDeleteFrnd;
				Activity_Buddies.messageHandler.sendMessage(message);
			}
		});
		
		buddyHolder.addFriendButton.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				JSONObject jsonSendFrndRequest = new JSONObject();
				try
				{
					// The friend request sends only the sender id, under JsonKeys.REQUEST_USER_ID,
					// with what code 2530.
					jsonSendFrndRequest.put(JsonKeys.REQUEST_USER_ID, filteredBuddies.get(position).getSender());
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				Message message = new Message();
				message.what = 2530;
				message.obj = jsonSendFrndRequest;
				Activity_Buddies.messageHandler.sendMessage(message);
				
			}
		});

		buddyHolder.giftButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				JSONObject jsonGiftShop = new JSONObject();
				try
				{
					// The gift request puts the sender id under "rid" and uses what code 509.
					jsonGiftShop.put("rid", filteredBuddies.get(position).getSender());
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				Message gift = new Message();
				gift.what = 509;
				gift.obj = jsonGiftShop;
				Activity_Buddies.messageHandler.sendMessage(gift);
			}
		});
		
		buddyHolder.profileLayout.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// Profile taps act only in "global" mode, sending the sender id under
				// JsonKeys.PROFILE_USER_ID with what code 2532; in any other mode the tap is only
				// logged.
				if(filterMode.equalsIgnoreCase("global"))
				{
					DebugLog.log("profile click");
					JSONObject sendRequest = new JSONObject();
					try
					{
						sendRequest.put(JsonKeys.PROFILE_USER_ID, filteredBuddies.get(position).getSender());
					} 
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					Message message = new Message();
					message.what = 2532;
					message.obj = sendRequest;
					Activity_Buddies.messageHandler.sendMessage(message);
				}
				else
				{
					DebugLog.log("Frind list");
				}	
				
			}
		});
		
		return convertView;
	}

	public void filter(String charText) throws Exception
	{
		// Matching is a case-insensitive substring test on each body, so the query "YER1" matches
		// the body "player12". An empty query restores every buddy, and a null query throws
		// NullPointerException before the list is cleared.
		charText = charText.toLowerCase();
		filteredBuddies.clear();
		if (charText.length() == 0)
		{
			filteredBuddies.addAll(buddies);
		}
		else
		{
			for (Message2 subCat : buddies)
			{
				if (subCat.getBody().toLowerCase().contains(charText))
				{
					filteredBuddies.add(subCat);
				}
			}
		}

		// The redraw is needed because getCount and getView read filteredBuddies directly.
		notifyDataSetChanged();
	}

}
