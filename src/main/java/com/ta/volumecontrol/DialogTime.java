/*
 * Shows a time picker opened at the current time and passes the confirmed hour and minute to a
 * SchedulerAdapter callback. The fragment keeps no time of its own; the listener given to the
 * constructor receives every result.
 */
package com.ta.volumecontrol;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.ta.volumecontrol.adapter.SchedulerAdapter;

import java.util.Calendar;

/**
 * Time picker for a schedule's start. The chosen hour and minute go to the listener.
 */
public class DialogTime extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

	private SchedulerAdapter.OnTimeSelectedListener listener;

	public DialogTime(SchedulerAdapter.OnTimeSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The picker opens at the current time.
		Calendar c = Calendar.getInstance();
		// The 24-hour flag only changes how the picker displays the time. hourOfDay still arrives
		// in the range 0 to 23.
		return new TimePickerDialog(getActivity(), this, c.get(Calendar.HOUR_OF_DAY),
				c.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity()));
	}

	/**
	 * TimePickerDialog calls this only when the user confirms, so a cancelled picker never reaches
	 * the listener.
	 */
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		listener.onTimeSelected(hourOfDay, minute);
	}
}
