/*
 * Displays chat messages held in a JSONArray, one row per element, with the sender's name beside
 * the text. Each row compares the message's user id with PreferenceManager.getUserId() and shows
 * "You: " for the current user's own messages, otherwise the sender name carried in the message.
 * The row count follows the array's length, and the array is held by reference, so appending to
 * that same array and refreshing the list shows new messages.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltalin.ralvolin.R;

import org.json.JSONArray;
import org.json.JSONException;

import utils.JsonKeys;
import utils.PreferenceManager;

public class ChatAdapter extends BaseAdapter {

    Activity activity;
    int layoutId;
    String username;
    JSONArray messages;

    public ChatAdapter(Context context, int layoutId, String username, JSONArray messages) {
        this.layoutId = layoutId;
        this.activity = (Activity)context;
        this.username = username;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Typeface font = Typeface.createFromAsset(activity.getAssets(),
                "Font/Gloria.ttf");
        ChatHolder chatHolder;
        // First view being initialized. Create a new chatHolder.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(layoutId, parent, false);		//creates row layout from XMl
            chatHolder = new ChatHolder();	//Create ChatHolder and link variables to view objects
            chatHolder.nameView = (TextView) convertView.findViewById(R.id.username);
            chatHolder.messageView = (TextView) convertView.findViewById(R.id.text);

            // The font is applied only when the row is first built; recycled rows keep it, so it
            // is not set again on later binds.
            chatHolder.nameView.setTypeface(font);
            chatHolder.messageView.setTypeface(font);

            convertView.setTag(chatHolder);	//Save ChatHolder for later
        } else {
            chatHolder = (ChatHolder) convertView.getTag();	//Otherwise we just grab the chatHolder
        }
        // A missing key throws JSONException, which is caught and ignored, so that row keeps
        // whatever text its views already held.
        try {
            // The message's USER_ID is compared with the stored id as strings; a match labels the
            // row "You: " instead of the sender's name.
            if (messages.getJSONObject(position).getString(JsonKeys.USER_ID).equals(PreferenceManager.getUserId()))
                chatHolder.nameView.setText("You: ");
            else
                chatHolder.nameView.setText(messages.getJSONObject(position).getString(JsonKeys.USER_NAME) + ": ");	//Grab the sender's name from the message
            chatHolder.messageView.setText(messages.getJSONObject(position).getString(JsonKeys.MESSAGE));
        }
        catch (JSONException e){

        }
        return convertView;	//Return finished view
    }
    static class ChatHolder {
        TextView nameView;
        TextView messageView;
    }
}
