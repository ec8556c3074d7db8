/*
 * Lists volume schedules from the database in an expandable list and adds a new schedule from the
 * add image. Adding needs at least one entry in ProfileActivity.volumeProfileList. It takes a
 * profile id from the "VolumeControl" preferences or the database, stores a schedule at hour 0 and
 * minute 0, then reloads the list. The adapter sits in a static field so ProfileActivity can call
 * its update() after profiles change. When the view or the fragment is destroyed, the current
 * schedule list is handed to Alarm's setAlarms.
 */
package com.ta.volumecontrol;

import android.content.Context;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.ta.volumecontrol.adapter.SchedulerAdapter;
import com.ta.volumecontrol.bean.VolumeSchedule;

import java.util.ArrayList;

public class SchedulerActivity extends SherlockFragment
{
	private View view;
	private ExpandableListView schedulerViewList;
	/**
	 * The same list object is given to the adapter and is only cleared and refilled in place,
	 * never replaced, so the adapter always sees the current rows.
	 */
	private ArrayList<VolumeSchedule> scheduleArrayList = new ArrayList<VolumeSchedule>();
	private ImageView imageViewAdd;
	
	/**
	 * Static and reassigned on each onCreateView, so it refers to the newest view's adapter;
	 * update() and the add handler both call through it.
	 */
	public static SchedulerAdapter scheduleExpandableListAdapter;

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		setHasOptionsMenu(true);
		view = inflater.inflate(R.layout.scheduler_screen, container, false);
		this.schedulerViewList = (ExpandableListView) view.findViewById(R.id.listview_scheduler);
		
		scheduleExpandableListAdapter =  new SchedulerAdapter(view.getContext(),getFragmentManager(),scheduleArrayList);
		
		schedulerViewList.setAdapter(scheduleExpandableListAdapter);
		
		schedulerViewList.setGroupIndicator(null);
		
		imageViewAdd = (ImageView) view.findViewById(R.id.imageViewAdd);
		
		imageViewAdd.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// This list is filled only by ProfileActivity's onCreateView, so it reads empty
				// until that screen has been built, and the user gets the toast instead.
				if(ProfileActivity.volumeProfileList != null && ProfileActivity.volumeProfileList.size() > 0)
				{
					DB db = new DB(view.getContext());
					
					// A profile id is stored under "profileId" in the "VolumeControl" prefs, with
					// -1 meaning unset. When it is unset, any profile id from the database is used
					// instead.
					int existingProfileId = view.getContext().getSharedPreferences("VolumeControl", Context.MODE_PRIVATE).getInt("profileId", -1);
					
					if(existingProfileId == -1)
					{
						int tempProfileId = db.getSomeProfileId();
						
						// The database id replaces the preference only when it is not -1; if both
						// are -1, no schedule is added, but the database is still closed below.
						if(tempProfileId != -1)
						existingProfileId =tempProfileId;
					}
					
					if(existingProfileId != -1 )
					{
						// Only hour and minute are set; the other Time fields keep their
						// constructor values, and toMillis(true) ignores the DST flag when
						// converting.
						Time myTime = new Time();
				
						myTime.hour = 0;
				
						myTime.minute = 0;
						
						// The new schedule starts with DaysOfWeek.DAYS_ON and 0L as its third
						// argument.
						db.add(new VolumeSchedule(existingProfileId,myTime.toMillis(true),0L,DaysOfWeek.DAYS_ON));
											
						scheduleArrayList.clear();
						scheduleArrayList.addAll(db.getAllSchedules());
						// The list is reloaded from the database rather than appended to, so its
						// order matches what getAllSchedules returns.
						scheduleExpandableListAdapter.notifyDataSetChanged();
						scheduleExpandableListAdapter.update();
					}
					
					db.close();
				}
				else
				{
					Toast.makeText(getActivity(),"please create profile first",Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Must come after the adapter is created above, because update() notifies
		// scheduleExpandableListAdapter.
		update();
		scheduleExpandableListAdapter.update();
		return view;
	}
	
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Alarms are built from the list as last loaded from the database.
		new Alarm(view.getContext(),scheduleArrayList).setAlarms();
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		new Alarm(view.getContext(),scheduleArrayList).setAlarms();
	}
	
	/**
	 * Reloads every schedule into the shared list and notifies the adapter; view and
	 * scheduleExpandableListAdapter must already be set, so it only works after onCreateView.
	 */
	public void update()
	{
		DB db = new DB(view.getContext());
		scheduleArrayList.clear();
		scheduleArrayList.addAll(db.getAllSchedules());
		scheduleExpandableListAdapter.notifyDataSetChanged();
		db.close();
	}	
	
}
