/*
 * Supplies an expandable list of volume profiles: each group row shows a profile name with an
 * expand or collapse indicator, and each profile has exactly one child row. The child row reads
 * the profile's schedule times from DB when it is bound and wires three buttons for delete, add
 * schedule and edit. Delete removes the profile from DB and from the same list the caller passed
 * in, then calls notifyDataSetChanged. When schedules reference the profile, a confirmation dialog
 * comes first, and on OK those schedules are deleted too and the static SchedulerActivity adapter,
 * if set, is refreshed. Add schedule passes the profile id through shared preferences, and edit
 * starts EditProfileActivity from the fragment.
 */
package com.ta.volumecontrol.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.ta.volumecontrol.DB;
import com.ta.volumecontrol.EditProfileActivity;
import com.ta.volumecontrol.R;
import com.ta.volumecontrol.SchedulerActivity;
import com.ta.volumecontrol.VolumeManagerActivity;
import com.ta.volumecontrol.bean.VolumeProfile;
import com.ta.volumecontrol.bean.VolumeSchedule;
import com.ta.volumecontrol.utility.AppConstant;

import java.util.ArrayList;
import java.util.Iterator;

public class ProfileAdapter extends BaseExpandableListAdapter{

	/**
	 * The caller's list, held by reference; deletions remove entries from it directly, so its
	 * owner sees the same changes.
	 */
	private ArrayList<VolumeProfile> groups;
	private Context context;
	/**
	 * Hosts the confirmation dialog and is cast to VolumeManagerActivity in the add-schedule
	 * handler, so at runtime it must be that type or a ClassCastException is thrown.
	 */
	private SherlockFragmentActivity activity;
	/**
	 * Starts the edit screen so that the result comes back to this fragment with request code 1.
	 */
	private SherlockFragment fragment;


	public ProfileAdapter(Context context, SherlockFragmentActivity activity, ArrayList<VolumeProfile> profiles, SherlockFragment fragment)
	{
		this.context = context;
		this.activity = activity;
		this.groups = profiles;
		this.fragment = fragment;
	}
	

	public boolean areAllItemsEnabled()
    {
       return true;
    }
	
	/**
	 * Each group has one child that shows details of the same profile, so the child object is the
	 * group's profile and childPosition is ignored.
	 */
	public Object getChild(int groupPosition, int childPosition)
	{	
		return groups.get(groupPosition);	
	}

	/**
	 * Always 0 in practice, because getChildrenCount returns 1.
	 */
	public long getChildId(int groupPosition, int childPosition) 
	{
		return childPosition;
	}

	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) 
	{
			
		//inflate the child view if needed, fill it and return it
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.profile_child_layout, null);
		}
		
		// A fresh DB is opened for every bind and closed right after the query, so each child
		// render reads the database.
		DB db = new DB(context);
		//get time info from id of profile
		String scheduleTimes = db.getSchedulerTimesForProfile(groups.get(groupPosition).getId());
		db.close();
		
		((TextView) convertView.findViewById(R.id.textProfileSceduler)).setText(scheduleTimes);
		
		
		//OnClickListener deleting the profile and all schedules which linked with the profile.
		((ImageButton) convertView.findViewById(R.id.buttonProfileDelete)).setOnClickListener(new View.OnClickListener() {
			// The delete handler looks up the profile by the groupPosition captured when this row
			// was bound.
			public void onClick(View v) {
				DB db = new DB(v.getContext());
				
				//get all links schedule and store.
				final ArrayList<VolumeSchedule> schedules = new ArrayList<VolumeSchedule>();
				// The linked schedules are copied into a final list so the dialog callbacks can
				// still iterate them after this click handler returns.
				schedules.addAll(db.getAllSchedulesByProfileId(groups.get(groupPosition).getId()));
				
				//if any schedule is listed, show dialog question
				if (schedules.size() > 0) {
					// The dialog is built on the activity rather than the adapter's context,
					// because an AlertDialog needs an activity window to show.
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					
					builder.setTitle(R.string.dialog_delete_profile_title).setMessage(R.string.dialog_delete_profile_message);

					//cancel button
					builder.setNegativeButton(R.string.button_Cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// On cancel nothing is deleted; the DB left open for the dialog is
							// closed here.
							db.close();
							dialog.dismiss();
						}
					});
					
					//ok button
					builder.setPositiveButton(R.string.dialog_button_OK, new DialogInterface.OnClickListener() {
						// On OK the profile row goes first, then the row disappears from the list,
						// then each linked schedule is deleted, and finally the scheduler list is
						// reloaded so it stops offering the deleted profile.
						public void onClick(DialogInterface dialog, int id) {	
							//clear links schedule
							Iterator<VolumeSchedule> it = schedules.iterator();
	
							//actuals delete profile and association profile schedule.
							db.delete(groups.get(groupPosition));
							
							//remove profile from UI and refresh UI
							groups.remove(groupPosition);
							// Makes the list ask again for counts and rebind its rows, so the
							// removed profile no longer shows.
							notifyDataSetChanged();
							while(it.hasNext()) {
								VolumeSchedule link = it.next();
								db.delete(link);
							}
										
							//if schedule activity is runned, update our schedule list adapter for updating profile names.
							if(SchedulerActivity.scheduleExpandableListAdapter != null)
								SchedulerActivity.scheduleExpandableListAdapter.update();
							// Closes the DB that stayed open from the click until the user
							// confirmed.
							db.close();
							
						}
					});
					AlertDialog alertDialog = builder.create();
					
					alertDialog.show();
				}
				else {
					// No schedule references this profile, so it is removed at once without
					// asking.
					db.close();
					//actuals delete profile
					db.delete(groups.get(groupPosition));
					
					//remove profile from UI and refresh UI
					groups.remove(groupPosition);
					notifyDataSetChanged();
				}
				
				
			}
			
		});
		
		
		((ImageButton) convertView.findViewById(R.id.buttonAddScheduler)).setOnClickListener(new View.OnClickListener() {
			// Stores the profile id under "profileId" in the private "VolumeControl" preferences,
			// then switches to the scheduler page, handing the id over through preferences rather
			// than as an argument.
			public void onClick(View v) {
				SharedPreferences prefs = context.getSharedPreferences("VolumeControl", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = prefs.edit();
                ed.putInt("profileId", groups.get(groupPosition).getId());
                // commit writes synchronously, so the id is already stored when the page switch
                // runs.
                ed.commit();
    			
                ((VolumeManagerActivity) activity).selectPage(AppConstant.SCHEDULER_CODE);
			}
		});
		
		
		((ImageButton) convertView.findViewById(R.id.buttonProfileEdit)).setOnClickListener(new View.OnClickListener() {
			// Opens the edit screen with the profile id as the "ProfileId" extra.
			public void onClick(View arg0) {
				Intent intent = new Intent(context, EditProfileActivity.class);
				intent.putExtra("ProfileId", groups.get(groupPosition).getId());
				fragment.startActivityForResult(intent, 1);
			
			}
		});
		
		return convertView;
	}

	public int getChildrenCount(int groupPosition) 
	{
		//each profile group has a single child
		return 1;
	}


	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	/**
	 * The group id is the profile's database id; together with hasStableIds this keys each row to
	 * its profile instead of its position.
	 */
	public long getGroupId(int groupPosition) {
		return groups.get(groupPosition).getId();
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) 
	{
		//get the group header view
		VolumeProfile prof = (VolumeProfile) getGroup(groupPosition);
		// A recycled header view is reused, and only a missing one is inflated.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.profile_group_layout, null);
		}
		
		//set your items in the header view
		((TextView) convertView.findViewById(R.id.txt_group_profile)).setText(prof.getName());
		
		// Both branches set black text, so only the indicator drawable differs between the
		// expanded and collapsed states.
		if (isExpanded) {
			((ImageView) convertView.findViewById(R.id.profile_group_indicator)).setImageResource(R.drawable.bu_collapse_active);
			((TextView) convertView.findViewById(R.id.txt_group_profile)).setTextColor(Color.BLACK);
		} else {
			((ImageView) convertView.findViewById(R.id.profile_group_indicator)).setImageResource(R.drawable.bu_expand_default);
			((TextView) convertView.findViewById(R.id.txt_group_profile)).setTextColor(Color.BLACK);
		}
		

		return convertView;

	}

	/**
	 * Holds only while getGroupId returns a distinct profile id for each row.
	 */
	public boolean hasStableIds() {
		return true;
	}


	/**
	 * Child rows must be selectable so that taps reach their buttons.
	 */
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	

}
