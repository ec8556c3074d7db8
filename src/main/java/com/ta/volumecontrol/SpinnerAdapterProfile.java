/*
 * Adapts a list of VolumeProfile objects to a spinner, showing each profile's name in the
 * spinner_text view of a spinner_item layout and reusing recycled views. The closed row uses 5
 * pixels of vertical padding and the drop-down rows use 15, both at text size 23.
 */
package com.ta.volumecontrol;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ta.volumecontrol.bean.VolumeProfile;

import java.util.ArrayList;
import java.util.List;

public class SpinnerAdapterProfile extends BaseAdapter
{
	 private LayoutInflater mInflater;
	 /**
	  * The constructor overwrites this with the caller's list itself, so later changes to that
	  * list show once the adapter is notified.
	  */
	 private List<VolumeProfile> profiles = new ArrayList<VolumeProfile>();
	 
	 public SpinnerAdapterProfile(Context context,ArrayList<VolumeProfile> volumeProfiles)
	 {
		 mInflater = LayoutInflater.from(context);
	     profiles = volumeProfiles;
	 }

	@Override
	public int getCount()
	{
		return profiles.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		View view;

		if (convertView == null) 
		{
			view = mInflater.inflate(R.layout.spinner_item, null);
		}
		else
		{
			view = convertView;
		}
		
		TextView textView = (TextView) view.findViewById(R.id.spinner_text);
					
		textView.setText(profiles.get(position).getName());
		
		// With no unit given, setTextSize takes scaled pixels.
		textView.setTextSize(23);
		
		textView.setGravity(Gravity.CENTER_VERTICAL);
		
		textView.setPadding(5, 15, 5, 15);
		
		return 	view;
	}

	@Override
	public Object getItem(int position)
	{
		return profiles.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so an id follows the row position, not the profile.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		
		if(convertView == null) 
		{
			view = mInflater.inflate(R.layout.spinner_item, null);
		}
		
		// A null entry leaves the row untouched, so a recycled view keeps the name it showed
		// before.
		if(profiles.get(position) != null)
		{
			
			TextView textView = (TextView) view.findViewById(R.id.spinner_text);
			
			textView.setText(profiles.get(position).getName());
			
			textView.setTextSize(23);
			
			textView.setGravity(Gravity.CENTER_VERTICAL);
			
			textView.setPadding(5, 5, 5, 5);
			
		}
		
		return view;
	}

}
