/*
 * Rebuilds the alarms for every stored schedule, since AlarmManager alarms do not survive a
 * restart; schedules are copied into a list and the DB is closed before Alarm registers them.
 */
package com.ta.volumecontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ta.volumecontrol.bean.VolumeSchedule;

import java.util.ArrayList;

public class BroadcastReceiverAfterReboot extends BroadcastReceiver{

	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		
		ArrayList<VolumeSchedule> listofSchedules = new ArrayList<VolumeSchedule>();
		//Get DB 
		DB db = new DB(context);
		listofSchedules.addAll(db.getAllSchedules());
		db.close();
		//set Alarm
		Alarm a = new Alarm(context,listofSchedules);
		a.setAlarms();
		
		

	}
	
	
	
	

}
