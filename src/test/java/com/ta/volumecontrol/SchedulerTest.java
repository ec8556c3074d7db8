/*
 * Tests schedules end to end: creating them from the Profile and Scheduler pages, editing their
 * time, profile and days, the alarms registered for them, and the volume receiver and boot
 * broadcast that those alarms lead to. Schedules are usually written straight into DB through
 * addSchedule. Alarms are found again through the ScheduleID extra of each pending intent. One
 * test changes the JVM default time zone, which restoreZone puts back after every test.
 */
package com.ta.volumecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.ta.volumecontrol.bean.VolumeProfile;
import com.ta.volumecontrol.bean.VolumeSchedule;
import com.ta.volumecontrol.utility.AppConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Schedules from the Profile and Scheduler pages, their alarms and receivers. */
@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {

	/**
	 * The toggles are listed Monday to Sunday, the same order as the stored values compared in the
	 * edit test.
	 */
	private static final int[] DAY_TOGGLES = { R.id.toggleButtonMonday, R.id.toggleButtonTuesday,
			R.id.toggleButtonWednesday, R.id.toggleButtonThursday, R.id.toggleButtonFriday,
			R.id.toggleButtonSaturday, R.id.toggleButtonSunday };

	/**
	 * The default time zone is captured when the test instance is built, before any test changes
	 * it.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private final Context context = RuntimeEnvironment.getApplication();
	private final AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	private final AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	private final DB db = new DB(context);
	private VolumeManagerActivity activity;
	private ViewPager pager;

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void open(int page) {
		activity = Robolectric.buildActivity(VolumeManagerActivity.class).setup().get();
		pager = (ViewPager) activity.findViewById(R.id.pager);
		pager.setCurrentItem(page);
		idle();
	}

	/**
	 * Expands the group and returns either its header row or its first child row, looked up by
	 * flat position as in the profile tests.
	 */
	private View row(int listId, int group, boolean child) {
		ExpandableListView list = (ExpandableListView) activity.findViewById(listId);
		list.expandGroup(group);
		idle();
		long packed = child ? ExpandableListView.getPackedPositionForChild(group, 0)
				: ExpandableListView.getPackedPositionForGroup(group);
		return list.getChildAt(list.getFlatListPosition(packed));
	}

	private View schedulerAdd() {
		// The add button is looked up through the list's parent because other pages use the same
		// imageViewAdd id, and a search from the activity root could hit the wrong one.
		return ((View) activity.findViewById(R.id.listview_scheduler).getParent()).findViewById(R.id.imageViewAdd);
	}

	private static long at(int hour, int minute) {
		Time t = new Time();
		t.hour = hour;
		t.minute = minute;
		return t.toMillis(true);
	}

	private static String hhmm(long millis) {
		// Formats the time in the default zone, the same zone that at() builds in. A round trip
		// therefore gives back the hour and minute that went in.
		Time t = new Time();
		t.set(millis);
		return t.format("%H:%M");
	}

	private int addProfile(String name) {
		db.add(new VolumeProfile(name, 1, 2, 3, 4, 5, 6, AudioManager.RINGER_MODE_VIBRATE));
		for (VolumeProfile p : db.getAllProfiles()) if (p.getName().equals(name)) return p.getId();
		throw new AssertionError(name);
	}

	/** A stored schedule: today on and the other days off, or the other way round. */
	private VolumeSchedule addSchedule(int profileId, long start, boolean todayOn) throws Exception {
		VolumeSchedule s = new VolumeSchedule(profileId, start, 0L, DaysOfWeek.DAYS_ON);
		// This starts from all days on, then writes every day from Sunday to Saturday. Setters are
		// called by reflection, for example "Monday" gives setMONDAY. US names keep the method
		// names independent of the default locale.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		String[] days = new DateFormatSymbols(Locale.US).getWeekdays();
		for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
			// With todayOn true only today is on. With todayOn false every day except today is on.
			// For example, if today is Wednesday (4) and todayOn is false, d = 4 gives true ==
			// false, so Wednesday is off, while every other day gives false == false, so it is on.
			boolean on = (d == today) == todayOn;
			VolumeSchedule.class.getMethod("set" + days[d].toUpperCase(Locale.US), int.class)
					.invoke(s, on ? DaysOfWeek.DAYS_ON : DaysOfWeek.DAYS_OFF);
		}
		db.add(s);
		List<VolumeSchedule> all = db.getAllSchedules();
		// The newest schedule is taken from the end of the list, which assumes that
		// getAllSchedules returns schedules in insertion order.
		return all.get(all.size() - 1);
	}

	private ScheduledAlarm alarmOf(int scheduleId) {
		for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
			// A pending intent without the extra reads as 0, so it is skipped for any real
			// schedule id.
			if (shadowOf(a.operation).getSavedIntent().getIntExtra("ScheduleID", 0) == scheduleId) return a;
		}
		throw new AssertionError("no alarm for schedule " + scheduleId);
	}

	@Test
	public void addScheduleFromProfileLinksThatProfileAtMidnight() {
		// Tokyo is nine hours ahead of UTC. A start stored as UTC midnight would therefore show as
		// 09:00, while the local midnight expected here shows as 00:00.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		int chosen = addProfile("Beta");
		addProfile("Alpha");
		open(AppConstant.PROFILE_CODE);

		// Groups are sorted by name, so group 1 is "Beta", the profile the new schedule must
		// reference. Its add-schedule button also switches the pager to the Scheduler page.
		row(R.id.listview_profile, 1, true).findViewById(R.id.buttonAddScheduler).performClick();
		idle();
		assertEquals(AppConstant.SCHEDULER_CODE, pager.getCurrentItem());
		schedulerAdd().performClick();
		idle();

		VolumeSchedule added = db.getAllSchedules().get(0);
		assertEquals(chosen, added.getRefProfileId());
		assertEquals("00:00", hhmm(added.getStartTime()));
		assertEquals("00:00", ((Button) row(R.id.listview_scheduler, 0, false).findViewById(R.id.buttonScheduleDuration)).getText().toString());
	}

	@Test
	public void dropTableRebuildsOnlyThatTable() throws Exception {
		int profile = addProfile("Alpha");
		addSchedule(profile, at(8, 30), true);
		// Only the scheduler table is rebuilt. Profile ids survive, and new schedules can still
		// reference them.
		db.DropTable("tbl_scheduler");

		assertTrue(db.getAllSchedules().isEmpty());
		assertEquals(profile, db.getAllProfiles().get(0).getId());
		assertEquals(profile, addSchedule(profile, at(9, 0), true).getRefProfileId());
	}

	@Test
	public void addScheduleWithoutProfileAsksForOne() {
		open(AppConstant.SCHEDULER_CODE);
		// With no profile there is nothing to link a schedule to. The add button must only show a
		// toast and store nothing.
		schedulerAdd().performClick();

		assertEquals("please create profile first", ShadowToast.getTextOfLatestToast());
		assertTrue(db.getAllSchedules().isEmpty());
	}

	@Test
	public void editScheduleStoresTimeProfileAndDaysAndDeleteCancelsItsAlarm() throws Exception {
		int alpha = addProfile("Alpha");
		int beta = addProfile("Beta");
		// The schedule starts at 00:00 with today off, so at least one day toggle starts
		// unchecked.
		int id = addSchedule(alpha, at(0, 0), false).getId();
		open(AppConstant.SCHEDULER_CODE);
		View group = row(R.id.listview_scheduler, 0, false);

		group.findViewById(R.id.buttonScheduleDuration).performClick();
		idle();
		// The picker is reached through its fragment tag, and confirming it must update both the
		// button text and the stored start time.
		TimePickerDialog picker = (TimePickerDialog) ((DialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("timePickerDialog")).getDialog();
		picker.updateTime(7, 5);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("07:05", ((Button) group.findViewById(R.id.buttonScheduleDuration)).getText().toString());
		assertEquals("07:05", hhmm(db.getScheduleById(id).getStartTime()));

		((Spinner) group.findViewById(R.id.spinnerScheduleProfile)).setSelection(1);
		idle();
		// Spinner position 1 is "Beta" because profiles are listed by name.
		assertEquals(beta, db.getScheduleById(id).getRefProfileId());

		View child = row(R.id.listview_scheduler, 0, true);
		for (int toggle : DAY_TOGGLES) {
			ToggleButton button = (ToggleButton) child.findViewById(toggle);
			// Only unchecked toggles are clicked, because each click flips a day. After this loop
			// every stored day is on, and one more click on Wednesday turns that day back off.
			if (!button.isChecked()) button.performClick();
		}
		VolumeSchedule s = db.getScheduleById(id);
		int[] stored = { s.getMONDAY(), s.getTUESDAY(), s.getWEDNESDAY(), s.getTHURSDAY(), s.getFRIDAY(), s.getSATURDAY(), s.getSUNDAY() };
		for (int day : stored) assertEquals(DaysOfWeek.DAYS_ON, day);
		child.findViewById(R.id.toggleButtonWednesday).performClick();
		assertEquals(DaysOfWeek.DAYS_OFF, db.getScheduleById(id).getWEDNESDAY());

		new Alarm(context, db.getAllSchedules()).setAlarms();
		// Deleting the schedule must remove its row, its database entry and the alarm registered
		// just before.
		child.findViewById(R.id.buttonDeleteSchedule).performClick();
		idle();
		assertTrue(db.getAllSchedules().isEmpty());
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
		assertEquals(0, ((ExpandableListView) activity.findViewById(R.id.listview_scheduler)).getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void leavingTheSchedulerSetsDailyAlarmsAtTheNextStart() throws Exception {
		int profile = addProfile("Alpha");
		long now = System.currentTimeMillis();
		// One start is two hours in the past and one is two hours ahead. Leaving the page must set
		// each alarm at the next occurrence of that time of day. For example, at 10:00 the starts
		// 08:00 and 12:00 fire tomorrow at 08:00 and today at 12:00, both within one day.
		long[] starts = { now - 2 * AlarmManager.INTERVAL_HOUR, now + 2 * AlarmManager.INTERVAL_HOUR };
		for (long start : starts) addSchedule(profile, start, true);
		open(AppConstant.SCHEDULER_CODE);

		// Paging away from the Scheduler page is what triggers alarm registration here. No Alarm
		// is created directly in this test.
		pager.setCurrentItem(AppConstant.VOLUME_CODE);
		idle();

		for (VolumeSchedule s : db.getAllSchedules()) {
			ScheduledAlarm alarm = alarmOf(s.getId());
			assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
			assertEquals(hhmm(s.getStartTime()), hhmm(alarm.triggerAtTime));
			assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + AlarmManager.INTERVAL_DAY);
		}
	}

	@Test
	public void firedAlarmAppliesTheProfileOnlyWhenTodayIsOn() throws Exception {
		int profile = addProfile("Alpha");
		VolumeSchedule on = addSchedule(profile, at(8, 0), true);
		VolumeSchedule off = addSchedule(profile, at(9, 0), false);
		new Alarm(context, db.getAllSchedules()).setAlarms();
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

		// An alarm for a schedule that is off today, an intent with no ScheduleID and an intent
		// with an unrelated extra must all leave the audio state unchanged.
		new BroadcastReceiverSetVolume().onReceive(context, shadowOf(alarmOf(off.getId()).operation).getSavedIntent());
		new BroadcastReceiverSetVolume().onReceive(context, new Intent(context, BroadcastReceiverSetVolume.class));
		new BroadcastReceiverSetVolume().onReceive(context, new Intent().putExtra("Other", 1));
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

		// A schedule that is on today applies its profile, which was stored by addProfile with
		// music 2, ring 1 and vibrate.
		new BroadcastReceiverSetVolume().onReceive(context, shadowOf(alarmOf(on.getId()).operation).getSavedIntent());
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
	}

	@Test
	public void rebootRegistersEveryStoredSchedule() throws Exception {
		int profile = addProfile("Alpha");
		addSchedule(profile, at(8, 0), true);
		addSchedule(profile, at(18, 30), false);

		// After boot, every stored schedule gets an alarm, including the one that is off today.
		// The day check happens only when the alarm fires.
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();

		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
		for (VolumeSchedule s : db.getAllSchedules()) alarmOf(s.getId());
	}
}
