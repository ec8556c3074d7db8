/*
 * Reacts to a schedule's alarm: reads the "ScheduleID" extra, loads that schedule from DB, finds
 * today's weekday name, and applies the schedule's referenced VolumeProfile through the
 * AudioManager only if the schedule is switched on for that day.
 */
package com.ta.volumecontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;

import com.ta.volumecontrol.bean.VolumeProfile;
import com.ta.volumecontrol.bean.VolumeSchedule;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class BroadcastReceiverSetVolume extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();

		if (bundle != null) {
			// A missing extra reads as 0, so broadcasts without a positive schedule id do nothing.
			if (bundle.getInt("ScheduleID", 0) > 0) {

				int scheduleId = bundle.getInt("ScheduleID", 0);

				DB db = new DB(context);
				VolumeSchedule schedule = db.getScheduleById(scheduleId);

				Calendar calendar = Calendar.getInstance();
				// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), matching the indexes of
				// getWeekdays(), whose element 0 is empty; for example, Monday gives 2 and the
				// name at index 2.
				int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
				
				DateFormatSymbols dfs = new DateFormatSymbols();
				// The name comes from the default locale and is compared with the DaysOfWeek
				// constants below.
				String day = dfs.getWeekdays()[dayOfWeek];
				
				// Apply the profile if the schedule is enabled for today
				if(schedule.getMONDAY()==DaysOfWeek.DAYS_ON && DaysOfWeek.MONDAY.equals(day)){
					// The profile is fetched by the schedule's reference id and wrapped in
					// VolumeProfile, whose setVolume applies it through the audio service.
					new VolumeProfile(db.getProfileById(
							schedule.getRefProfileId())).setVolume((AudioManager) context
									.getSystemService(Context.AUDIO_SERVICE));
					
				}
				
				if(schedule.getTUESDAY()==DaysOfWeek.DAYS_ON && DaysOfWeek.TUESDAY.equals(day)){
					new VolumeProfile(db.getProfileById(
							schedule.getRefProfileId())).setVolume((AudioManager) context
									.getSystemService(Context.AUDIO_SERVICE));
					
				}
				
				if(schedule.getWEDNESDAY()==DaysOfWeek.DAYS_ON && DaysOfWeek.WEDNESDAY.equals(day)){
					new VolumeProfile(db.getProfileById(
							schedule.getRefProfileId())).setVolume((AudioManager) context
									.getSystemService(Context.AUDIO_SERVICE));
					
				}
				
				if(schedule.getTHURSDAY()==DaysOfWeek.DAYS_ON && DaysOfWeek.THURSDAY.equals(day)){
					new VolumeProfile(db.getProfileById(
							schedule.getRefProfileId())).setVolume((AudioManager) context
									.getSystemService(Context.AUDIO_SERVICE));
					
				}
				
				if(schedule.getFRIDAY()==DaysOfWeek.DAYS_ON && DaysOfWeek.FRIDAY.equals(day)){
					new VolumeProfile(db.getProfileById(
							schedule.getRefProfileId())).setVolume((AudioManager) context
									.getSystemService(Context.AUDIO_SERVICE));
					
				}
				
				if(schedule.getSATURDAY()==DaysOfWeek.DAYS_ON && DaysOfWeek.SATURDAY.equals(day)){
					new VolumeProfile(db.getProfileById(
							schedule.getRefProfileId())).setVolume((AudioManager) context
									.getSystemService(Context.AUDIO_SERVICE));
					
				}
				
				if(schedule.getSUNDAY()==DaysOfWeek.DAYS_ON && DaysOfWeek.SUNDAY.equals(day)){
					new VolumeProfile(db.getProfileById(
							schedule.getRefProfileId())).setVolume((AudioManager) context
									.getSystemService(Context.AUDIO_SERVICE));
					
				}

				// Closed only after the day checks, because each matching branch still queries db
				// for the profile.
				db.close();
				
		}

		}
	}
}
