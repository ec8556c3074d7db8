/*
 * Shows the saved volume profiles in an expandable list and keeps them in the static
 * volumeProfileList, which other screens read; SchedulerActivity refuses to add a schedule while
 * that list is empty. The list is refilled from DB each time the view is created. It is refilled
 * again when EditProfileActivity, opened from the add image with request code 1, returns result
 * code 777. That second reload also refreshes SchedulerActivity's static adapter if that screen
 * has built one.
 */
package com.ta.volumecontrol;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.ta.volumecontrol.adapter.ProfileAdapter;
import com.ta.volumecontrol.bean.VolumeProfile;

import java.util.ArrayList;

public class ProfileActivity extends SherlockFragment {
	
	/**
	 * Static and reassigned on every onCreateView, so it points at the list view of the most
	 * recently created view.
	 */
	public static ExpandableListView expListView;
	ProfileAdapter profileListAdapter;
	
	/**
	 * The adapter is given this same list object, so the display updates by clearing and refilling
	 * it in place and then notifying the adapter; replacing the object would disconnect the
	 * adapter.
	 */
	public static ArrayList<VolumeProfile> volumeProfileList = new ArrayList<VolumeProfile>();
	
	View view;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		setHasOptionsMenu(true);	

		view = inflater.inflate(R.layout.profile_screen, container, false);
		
		expListView = (ExpandableListView) view.findViewById(R.id.listview_profile);
	
		profileListAdapter = new ProfileAdapter(view.getContext(),getSherlockActivity(),volumeProfileList,this);
		
		ImageView imageViewAdd= (ImageView) view.findViewById(R.id.imageViewAdd);
		
		imageViewAdd.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(getActivity(), EditProfileActivity.class);
				// The request code 1 passed here is what onActivityResult matches on.
				intent.putExtra("ProfileId", -1);
				startActivityForResult(intent, 1);
			}
		});
		
		expListView.setAdapter(profileListAdapter);
		
		// Passing null removes the default expand and collapse arrow from each group row.
		expListView.setGroupIndicator(null);

		DB db = new DB(view.getContext());

		volumeProfileList.clear();

		volumeProfileList.addAll(db.getAllProfiles());

		db.close();

		// The adapter was built with this list before it was filled, so it must be notified after
		// the addAll.
		profileListAdapter.notifyDataSetChanged();
	
		return view;
		
	}
	
	public static interface OnProfileChangedListener
	{
		public void OnProfileChanged();
	}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == 1)
			{
				// Any other result code for request 1 leaves the list as it was.
				if (resultCode == 777)
				{
					DB db = new DB(view.getContext());
					
					volumeProfileList.clear();
					
					volumeProfileList.addAll(db.getAllProfiles());
					
					db.close();
					
					profileListAdapter.notifyDataSetChanged();
									
					// Null until SchedulerActivity's onCreateView has run at least once.
					if(SchedulerActivity.scheduleExpandableListAdapter != null)
					{
						SchedulerActivity.scheduleExpandableListAdapter.update();
					}
				}
				
			}
			
		}
		
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}
}
