/*
 * Supplies an expandable list of volume schedules. Each group row has a start-time button, which
 * opens DialogTime, and a spinner of profiles. Each child row has seven day toggles and a delete
 * button. Every edit is written straight away: the VolumeSchedule object held in groups is
 * changed, then saved with DB.updateRecord through a DB opened and closed for that one change.
 * update() reloads the profiles and the schedules from DB into the same list objects and notifies
 * the list; the constructor calls it, so the list passed in is refilled from the database.
 */
package com.ta.volumecontrol.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.ta.volumecontrol.DB;
import com.ta.volumecontrol.DaysOfWeek;
import com.ta.volumecontrol.DialogTime;
import com.ta.volumecontrol.R;
import com.ta.volumecontrol.SpinnerAdapterProfile;
import com.ta.volumecontrol.bean.VolumeProfile;
import com.ta.volumecontrol.bean.VolumeSchedule;

import java.util.ArrayList;

public class SchedulerAdapter extends BaseExpandableListAdapter{
	int hour;
	int minute;
	/**
	 * Shared with the caller by reference; update and delete clear and refill it, and never
	 * replace it with a new list.
	 */
	public ArrayList<VolumeSchedule> groups;
	/**
	 * Used to show the time picker dialog.
	 */
	private FragmentManager fm;
	private Context context;
	/**
	 * Replaced with a new adapter on each group bind, so it refers only to the last spinner bound.
	 */
	private SpinnerAdapterProfile spinnerAdapter;
	/**
	 * The profile cache filled by update and shared by every row's spinner.
	 */
	private ArrayList<VolumeProfile> profiles = new ArrayList<VolumeProfile>();
	
	
	/**
	 * Passed to DialogTime; the adapter's implementation turns the chosen hour and minute into a
	 * stored start time.
	 */
	public interface OnTimeSelectedListener {
		public void onTimeSelected(int hourOfDay, int minute);
	}
	 
	 /**
	  * Collects one child row's widgets so their click listeners can reach the schedule tagged on
	  * them; each bind creates a new holder.
	  */
	 static class ViewChildHolder {
		 protected ToggleButton toggleButtonMonday;
		 protected ToggleButton toggleButtonTuesday;
		 protected ToggleButton toggleButtonWednesday;
		 protected ToggleButton toggleButtonThursday;
		 protected ToggleButton toggleButtonFriday;
		 protected ToggleButton toggleButtonSaturday;
		 protected ToggleButton toggleButtonSunday;
		 protected ImageButton deleteScheduleButton;
	 }


	/**
	 * context must be assigned before update runs, because update opens DB with it; update then
	 * replaces the contents of the given list with all schedules from the database.
	 */
	public SchedulerAdapter(Context context, FragmentManager fm, ArrayList<VolumeSchedule> schedules)
	{
		this.context = context;
		this.fm = fm;
		this.groups = schedules;
		update();
	}

	
	/**
	 * Returns the schedule itself, because the single child edits the same schedule as its group.
	 */
	public Object getChild(int groupPosition, int childPosition) 
	{
		return groups.get(groupPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ignores convertView and inflates a new view on every call, so the holder and listeners are
	 * always new and bound to this position.
	 */
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) 
	{
		LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View v = infalInflater.inflate(R.layout.scheduler_child_layout, null);

		final ViewChildHolder holder = new ViewChildHolder();
		holder.toggleButtonMonday = (ToggleButton) v.findViewById(R.id.toggleButtonMonday);
		// Reads the schedule from the button's tag instead of the position. A ToggleButton changes
		// its checked state before onClick runs, so tapping an unchecked Monday gives isChecked
		// true, which sets MONDAY to DAYS_ON and saves the row.
		holder.toggleButtonMonday.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
			    DB db = new DB(context);
				VolumeSchedule schedule = (VolumeSchedule) holder.toggleButtonMonday.getTag();
				if (((ToggleButton) v).isChecked()) {
					schedule.setMONDAY(DaysOfWeek.DAYS_ON);
				}
				else
				{
					schedule.setMONDAY(DaysOfWeek.DAYS_OFF);
				}
				db.updateRecord(schedule);
				db.close();
			}
		});		
		// Tuesday through Sunday repeat the Monday handler, each calling its own day setter.
		holder.toggleButtonTuesday = (ToggleButton) v.findViewById(R.id.toggleButtonTuesday);
		holder.toggleButtonTuesday.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
			    DB db = new DB(context);
				VolumeSchedule schedule = (VolumeSchedule) holder.toggleButtonTuesday.getTag();
				if (((ToggleButton) v).isChecked()) {
					schedule.setTUESDAY(DaysOfWeek.DAYS_ON);
				}
				else
				{
					schedule.setTUESDAY(DaysOfWeek.DAYS_OFF);
				}
				db.updateRecord(schedule);
				db.close();
			}
		});		
		holder.toggleButtonWednesday = (ToggleButton) v.findViewById(R.id.toggleButtonWednesday);
		holder.toggleButtonWednesday.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
			    DB db = new DB(context);
				VolumeSchedule schedule = (VolumeSchedule) holder.toggleButtonWednesday.getTag();
				if (((ToggleButton) v).isChecked()) {
					schedule.setWEDNESDAY(DaysOfWeek.DAYS_ON);
				}
				else
				{
					schedule.setWEDNESDAY(DaysOfWeek.DAYS_OFF);
				}
				db.updateRecord(schedule);
				db.close();
			}
		});
		holder.toggleButtonThursday = (ToggleButton) v.findViewById(R.id.toggleButtonThursday);
		holder.toggleButtonThursday.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
			    DB db = new DB(context);
				VolumeSchedule schedule = (VolumeSchedule) holder.toggleButtonThursday.getTag();
				if (((ToggleButton) v).isChecked()) {
					schedule.setTHURSDAY(DaysOfWeek.DAYS_ON);
				}
				else
				{
					schedule.setTHURSDAY(DaysOfWeek.DAYS_OFF);
				}
				db.updateRecord(schedule);
				db.close();
			}
		});		
		holder.toggleButtonFriday = (ToggleButton) v.findViewById(R.id.toggleButtonFriday);
		holder.toggleButtonFriday.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
			    DB db = new DB(context);
				VolumeSchedule schedule = (VolumeSchedule) holder.toggleButtonFriday.getTag();
				if (((ToggleButton) v).isChecked()) {
					schedule.setFRIDAY(DaysOfWeek.DAYS_ON);
				}
				else
				{
					schedule.setFRIDAY(DaysOfWeek.DAYS_OFF);
				}
				db.updateRecord(schedule);
				db.close();
			}
		});		
		holder.toggleButtonSaturday = (ToggleButton) v.findViewById(R.id.toggleButtonSaturday);
		holder.toggleButtonSaturday.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
			    DB db = new DB(context);
				VolumeSchedule schedule = (VolumeSchedule) holder.toggleButtonSaturday.getTag();
				if (((ToggleButton) v).isChecked()) {
					schedule.setSATURDAY(DaysOfWeek.DAYS_ON);
				}
				else
				{
					schedule.setSATURDAY(DaysOfWeek.DAYS_OFF);
				}
				db.updateRecord(schedule);
				db.close();
			}
		});		
		holder.toggleButtonSunday = (ToggleButton) v.findViewById(R.id.toggleButtonSunday);
		holder.toggleButtonSunday.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
			    DB db = new DB(context);
				VolumeSchedule schedule = (VolumeSchedule) holder.toggleButtonSunday.getTag();
				if (((ToggleButton) v).isChecked()) {
					schedule.setSUNDAY(DaysOfWeek.DAYS_ON);
				}
				else
				{
					schedule.setSUNDAY(DaysOfWeek.DAYS_OFF);
				}
				db.updateRecord(schedule);
				db.close();
			}
		});
		
		holder.deleteScheduleButton = (ImageButton) v.findViewById(R.id.buttonDeleteSchedule);
		// Deletes the tagged schedule's row, then rebuilds groups from getAllSchedules so that
		// list positions match what is stored before the list is notified.
		holder.deleteScheduleButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				VolumeSchedule schedule = (VolumeSchedule) holder.deleteScheduleButton.getTag();
			    DB db = new DB(v.getContext());
			    db.delete(schedule);
			 	groups.clear();
			 	groups.remove(schedule);
			 	groups.addAll(db.getAllSchedules());
			    db.close();
			    notifyDataSetChanged();


			}
		});
			
		v.setTag(holder);
		// All eight widgets are tagged with the same object that groups holds, so a toggle's edit
		// changes the in-memory schedule as well as the database row.
		holder.toggleButtonMonday.setTag(groups.get(groupPosition));
		holder.toggleButtonTuesday.setTag(groups.get(groupPosition));
		holder.toggleButtonWednesday.setTag(groups.get(groupPosition));
		holder.toggleButtonThursday.setTag(groups.get(groupPosition));
		holder.toggleButtonFriday.setTag(groups.get(groupPosition));
		holder.toggleButtonSaturday.setTag(groups.get(groupPosition));
		holder.toggleButtonSunday.setTag(groups.get(groupPosition));
		holder.deleteScheduleButton.setTag(groups.get(groupPosition));
		
		// Any day value other than DAYS_ON shows as unchecked. setChecked does not call the
		// OnClickListener, so binding writes nothing to the database.
		VolumeSchedule schedule = groups.get(groupPosition);
		if (schedule.getMONDAY() == DaysOfWeek.DAYS_ON)
		{
			holder.toggleButtonMonday.setChecked(true);
		}
		else
		{
			holder.toggleButtonMonday.setChecked(false);
		}
		if (schedule.getTUESDAY() == DaysOfWeek.DAYS_ON)
		{
			holder.toggleButtonTuesday.setChecked(true);
		}
		else
		{
			holder.toggleButtonTuesday.setChecked(false);
		}
		if (schedule.getWEDNESDAY() == DaysOfWeek.DAYS_ON)
		{
			holder.toggleButtonWednesday.setChecked(true);
		}
		else
		{
			holder.toggleButtonWednesday.setChecked(false);
		}
		if (schedule.getTHURSDAY() == DaysOfWeek.DAYS_ON)
		{
			holder.toggleButtonThursday.setChecked(true);
		}
		else
		{
			holder.toggleButtonThursday.setChecked(false);
		}
		if (schedule.getFRIDAY() == DaysOfWeek.DAYS_ON)
		{
			holder.toggleButtonFriday.setChecked(true);
		}
		else
		{
			holder.toggleButtonFriday.setChecked(false);
		}
		if (schedule.getSATURDAY() == DaysOfWeek.DAYS_ON)
		{
			holder.toggleButtonSaturday.setChecked(true);
		}
		else
		{
			holder.toggleButtonSaturday.setChecked(false);
		}
		if (schedule.getSUNDAY() == DaysOfWeek.DAYS_ON)
		{
			holder.toggleButtonSunday.setChecked(true);
		}
		else
		{
			holder.toggleButtonSunday.setChecked(false);
		}

	
		
		return v;
	}

	public int getChildrenCount(int groupPosition) 
	{
		//if you wanted to add 2 selectable pages inside each group
		//instead of 1
		return 1;
	}

	public Object getGroup(int groupPosition) 
	{
		return groups.get(groupPosition);
	}

	public int getGroupCount() 
	{
		return groups.size();
	}

	/**
	 * Uses the schedule's database id, which is what hasStableIds relies on.
	 */
	public long getGroupId(int groupPosition) {
		return groups.get(groupPosition).getId();
	}

	/**
	 * Reuses a recycled header but sets its listeners again on each bind, so they always capture
	 * the current groupPosition.
	 */
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) 
	{
		
		if(convertView == null)
		{
			LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
			convertView = infalInflater.inflate(R.layout.scheduler_group_layout, null);
		}
		
		if(!isExpanded)
		{
			((ImageView) convertView.findViewById(R.id.scheduler_group_indicator)).setImageResource(R.drawable.bu_expand_default);
		}
		else
		{
			((ImageView) convertView.findViewById(R.id.scheduler_group_indicator)).setImageResource(R.drawable.bu_collapse_active);
		}
		
		// The picked time is stored as the millis of a fresh Time that has only hour and minute
		// set. For example, picking 7 and 30 stores that instant, and the button shows "07:30".
		final Button durationButton = (Button) convertView.findViewById(R.id.buttonScheduleDuration);
		durationButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(final View v) {
				DialogTime dialog = new DialogTime(new OnTimeSelectedListener() {
					
					@SuppressLint("NewApi")
					public void onTimeSelected(int hourOfDay, int minute) {
					  Time t = new Time();
					  t.hour = hourOfDay;
					  t.minute = minute;
						groups.get(groupPosition).setStartTime(t.toMillis(true));
						((Button)v).setText(t.format("%H:%M"));
					    DB db = new DB(v.getContext());
						db.updateRecord(groups.get(groupPosition));
						db.close();
					}
				});
				// Shows the picker through the fragment manager under the tag "timePickerDialog".
				dialog.show(fm, "timePickerDialog");
			}
		});
		
		// Turns the stored millis back into a Time, so "%H:%M" recovers the hour and minute that
		// were picked.
		Time t = new Time();
		t.set(groups.get(groupPosition).getStartTime());
		durationButton.setText(t.format("%H:%M"));
		
		if(profiles.size() < 0) update();
	    // Defaults to 0, so when no profile id matches getRefProfileId the spinner shows the first
	    // profile. With profile ids 3, 5 and 9 and a reference id of 5, the loop stops at index 1.
	    int pos = 0;
		for(int i = 0; i < profiles.size(); i++)
		{
			if(profiles.get(i).getId() == groups.get(groupPosition).getRefProfileId())
			{
				pos = i;
				break;
			}
		}
		
		Spinner spinner = (Spinner) convertView.findViewById(R.id.spinnerScheduleProfile);
		// Each bind builds a new SpinnerAdapterProfile over the shared profiles list.
		spinnerAdapter = new SpinnerAdapterProfile(context,profiles);
		spinner.setAdapter(spinnerAdapter);
		spinner.setSelection(pos);
		// Stops the spinner from taking focus, so that the row can still take clicks and expand.
		spinner.setFocusable(false);
		// Spinners also report a selection made while binding, which saves the profile already
		// shown: the stored one, or the first one when none matched.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				VolumeProfile p = (VolumeProfile) parent.getItemAtPosition(position);
				groups.get(groupPosition).setRefProfileId(p.getId());
				DB db = new DB(context);
				db.updateRecord(groups.get(groupPosition));
				db.close();
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		return convertView;
	}

	/**
	 * Valid while getGroupId returns each schedule's distinct database id.
	 */
	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}


	public boolean areAllItemsEnabled() 
	{
		return true;
	}

	/**
	 * Reloads the profiles before the schedules, refilling the existing lists so that the spinner
	 * adapters and the caller keep valid references. It notifies the list before the DB is closed.
	 */
	public void update()
	{
		DB db = new DB(context);
		profiles.clear();
		profiles.addAll(db.getAllProfiles());	
		groups.clear();
		groups.addAll(db.getAllSchedules());	
		notifyDataSetChanged();
		db.close();
	}
	
	
}
