/*
 * Shows key/value pairs as rows with two text labels, creating a ViewHolder once for each inflated
 * row and reusing it on recycled ones. Each row's label is the key with a colon appended, and its
 * value label is the pair's value.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daltalin.ralvolin.R;

import java.util.ArrayList;

import app.model.KeyValue;

/**
 * Defines custom row layout for Label/Value list's row
 * */

public class LabelValueAdapter extends ArrayAdapter<KeyValue>
{
	Activity activity;
	int layoutId;
	ArrayList<KeyValue> items=new ArrayList<KeyValue>();

	
	public LabelValueAdapter(Context context, int layoutResourceId,ArrayList<KeyValue> data)
	{
		super(context, layoutResourceId, data);
		layoutId = layoutResourceId;
		// The context must be an Activity, because rows are inflated through its layout inflater.
		activity = (Activity)context;
		items=data;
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
			holder.label = (TextView)row.findViewById(R.id.username);
			holder.value = (TextView)row.findViewById(R.id.text);
			
			row.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)row.getTag();
		}
		final KeyValue p = items.get(position);
		// A key of "Level" is shown as "Level:".
		holder.label.setText(p.getKey() + ":");
		holder.value.setText(p.getValue());
	
		return row;
	}
	
	static class ViewHolder
	{
		TextView label;
		TextView value;
	}
}
