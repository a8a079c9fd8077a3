/*
 * Shows gift categories as radio buttons whose checked state mirrors each category's loaded flag.
 * A tap clears every flag and sets only the tapped one, so exactly one category is loaded
 * afterwards. The tap then sends the caller's Handler a message with what 100 and the position in
 * arg1, and redraws so the buttons follow the flags.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import com.daltalin.ralvolin.R;

import java.util.ArrayList;

import app.model.GiftCategory;

public class RadioAdapter extends ArrayAdapter<GiftCategory>
{

	int layoutId;
	ArrayList<GiftCategory> categories = new ArrayList<GiftCategory>();
	Context context;
	Handler callbackHandler;

	public RadioAdapter(Context context, int layoutResourceId,
			ArrayList<GiftCategory> data, Handler handler)
	{
		super(context, layoutResourceId, data);
		layoutId = layoutResourceId;
		this.context = context;
		this.categories = data;
		callbackHandler = handler;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// The font is read from assets on every bind, recycled rows included.
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"Font/Gloria.ttf");
		View row = convertView;
		final ViewHolder holder;

		if (row == null)
		{

			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutId, parent, false);

			holder = new ViewHolder();
			holder.radioButton = (RadioButton) row
					.findViewById(R.id.giftshop_category);
			holder.radioButton.setTypeface(tf);
			row.setTag(holder);
		}
		else
		{

			holder = (ViewHolder) row.getTag();
		}
		final GiftCategory category = categories.get(position);
		holder.radioButton.setText(category.getName());
		// Checked state comes only from the model, so after notifyDataSetChanged rebinds the rows,
		// every row except the tapped one is unchecked.
		holder.radioButton.setChecked(category.isLoaded());
		holder.radioButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				for (int n = 0; n < categories.size(); n++)
				{
					categories.get(n).setLoaded(false);
				}

				categories.get(position).setLoaded(true);
				Message msg = new Message();
				msg.what = 100;
				msg.arg1 = position;
				// The receiver gets only the position, not the category, so it has to look the
				// category up in the same list.
				callbackHandler.sendMessage(msg);
				notifyDataSetChanged();

			}
		});
		return row;
	}

	static class ViewHolder
	{
		RadioButton radioButton;
	}

}
