/*
 * Registers and cancels one daily repeating wake-up alarm per VolumeSchedule, each firing a
 * broadcast to BroadcastReceiverSetVolume that carries the schedule id. The id is both the
 * "ScheduleID" extra and the PendingIntent request code, so cancelAlarm can rebuild a matching
 * PendingIntent for each alarm that setAlarms registered for the same list.
 */
package com.ta.volumecontrol;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import com.ta.volumecontrol.bean.VolumeSchedule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class Alarm {
	ArrayList<VolumeSchedule> schedules = new ArrayList<VolumeSchedule>();

	private Context context;

	public Alarm(Context context, ArrayList<VolumeSchedule> schedules) {
		this.context = context;
		this.schedules = schedules;

	}

	public void cancelAlarm() {
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		for (VolumeSchedule schedule : schedules) {

			Intent intent = new Intent(context,
					BroadcastReceiverSetVolume.class);
			intent.putExtra("ScheduleID", schedule.getId());
			// Same component and request code as in setAlarms; AlarmManager matches on these, so
			// that alarm is removed.
			PendingIntent sender = PendingIntent.getBroadcast(context,
					schedule.getId(), intent, 0);
			alarmManager.cancel(sender);

		}

	}

	public void setAlarms() {
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		for (VolumeSchedule schedule : schedules) {

			Intent intent = new Intent(context,
					BroadcastReceiverSetVolume.class);
			intent.putExtra("ScheduleID", schedule.getId());
			PendingIntent sender = PendingIntent.getBroadcast(context,
					schedule.getId(), intent, 0);
			Time start = new Time();
			Time startToday = new Time();
			Time timeNow = new Time();
			
			start.set(schedule.getStartTime());
			
			//Get time now
			Calendar now = Calendar.getInstance();

			//Schedule time on today's date
			startToday.set(start.second,  start.minute,start.hour,now.get(Calendar.DAY_OF_MONTH),
					now.get(Calendar.MONTH), now.get(Calendar.YEAR));
	
			timeNow.set(now.getTimeInMillis());
			
			// now becomes today at the schedule's hour and minute, with seconds zeroed so the
			// trigger lands on the minute.
			now.set(Calendar.HOUR_OF_DAY,start.hour);
			now.set(Calendar.MINUTE, start.minute);
			now.set(Calendar.SECOND,0);


			// Already passed today: start tomorrow
			if (startToday.before(timeNow)) {

				// Example: start 08:30 and current time 09:00, so the first trigger is tomorrow at
				// 08:30.
				now.add(Calendar.DAY_OF_MONTH, 1);

			}

			// Repeats daily from the first trigger; weekday filtering happens in the receiver, not
			// here.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
					now.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);

		}
	}
}
