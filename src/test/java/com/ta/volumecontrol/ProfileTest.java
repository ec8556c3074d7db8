/*
 * Tests the Profile page by driving the real activities under Robolectric. Each test writes
 * profiles and schedules straight into the app database through DB, opens VolumeManagerActivity on
 * the profile page, clicks the row buttons, and follows the EditProfileActivity intent that is
 * launched. openProfilePage sets the activity and list fields, and every helper that reads list
 * depends on it, so data must be seeded before it is called.
 */
package com.ta.volumecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ta.volumecontrol.bean.VolumeProfile;
import com.ta.volumecontrol.bean.VolumeSchedule;
import com.ta.volumecontrol.utility.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Profiles listed, added, edited and deleted from the Profile page of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	private final DB db = new DB(context);
	private VolumeManagerActivity activity;
	private ExpandableListView list;

	/**
	 * A fresh main activity is built on each call and moved to the profile page. The list field
	 * then points at that page's list.
	 */
	private void openProfilePage() {
		activity = Robolectric.buildActivity(VolumeManagerActivity.class).setup().get();
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(AppConstant.PROFILE_CODE);
		list = (ExpandableListView) activity.findViewById(R.id.listview_profile);
		idle();
	}

	private static void idle() {
		// Runs the tasks queued on the main looper, so that page switches, list layout and dialog
		// clicks have finished before anything is asserted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The child row of the given group, the group expanded first. */
	private View childRow(int group) {
		// Child rows only get views once their group is expanded and laid out, which is why idle
		// runs before the lookup.
		list.expandGroup(group);
		idle();
		// getChildAt counts from the first visible row, so a flat list position equals that index
		// only while the list is not scrolled. That holds for the few rows these tests create.
		return list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)));
	}

	private String groupName(int group) {
		View row = list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)));
		return ((TextView) row.findViewById(R.id.txt_group_profile)).getText().toString();
	}

	private static long at(int hour, int minute) {
		// A new Time starts on 1 January 1970, so only the hour and minute vary. For example,
		// at(8, 30) is 08:30 local time on that day, and the app compares only the time of day.
		Time t = new Time();
		t.hour = hour;
		t.minute = minute;
		return t.toMillis(true);
	}

	private int addProfile(String name, int mode) {
		// The six volumes go in constructor order. The tests later read them back as ring 1, music
		// 2 and system 6, which shows which position is which.
		db.add(new VolumeProfile(name, 1, 2, 3, 4, 5, 6, mode));
		List<VolumeProfile> all = db.getAllProfiles();
		// The id is found by name because the insert does not hand one back. With duplicate names
		// the first match wins.
		for (VolumeProfile p : all) if (p.getName().equals(name)) return p.getId();
		throw new AssertionError(name);
	}

	private Intent nextEditIntent() {
		// Pops the intent most recently started by the main activity and checks that it targets
		// the edit screen.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(EditProfileActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * The groups are sorted by name, so "Home" comes first even though it was added second. Its
	 * child row joins the schedule start times in ascending order, so 17:00 added before 08:30
	 * still reads "08:30, 17:00".
	 */
	@Test
	public void listsProfilesByNameWithTheirScheduleTimes() {
		addProfile("Work", AudioManager.RINGER_MODE_NORMAL);
		int home = addProfile("Home", AudioManager.RINGER_MODE_NORMAL);
		db.add(new VolumeSchedule(home, at(17, 0), 0L, DaysOfWeek.DAYS_ON));
		db.add(new VolumeSchedule(home, at(8, 30), 0L, DaysOfWeek.DAYS_ON));
		openProfilePage();

		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals("Home", groupName(0));
		assertEquals("Work", groupName(1));
		assertEquals("08:30, 17:00", ((TextView) childRow(0).findViewById(R.id.textProfileSceduler)).getText().toString());
	}

	@Test
	public void addSavesCurrentVolumesUnderTheNameAndReloadsTheList() {
		openProfilePage();
		((View) list.getParent()).findViewById(R.id.imageViewAdd).performClick();
		Intent intent = nextEditIntent();
		// A ProfileId of -1 tells the edit screen to create a new profile rather than load one.
		assertEquals(-1, intent.getIntExtra("ProfileId", 0));

		// The device's volumes and ringer mode are set before the edit screen opens. The saved
		// profile must carry these device values, not values typed into the form.
		audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
		((EditText) edit.findViewById(R.id.edttxt_edit_profile)).setText("Night");
		edit.findViewById(R.id.btn_save_edit).performClick();

		assertTrue(edit.isFinishing());
		// 777 is the result code the edit screen returns after a save.
		assertEquals(777, shadowOf(edit).getResultCode());
		VolumeProfile saved = db.getAllProfiles().get(0);
		assertEquals("Night", saved.getName());
		assertEquals(3, saved.getVolumeRing());
		assertEquals(9, saved.getVolumeMusic());
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, saved.getVolumeMode());

		// Handing the edit screen's result back to the main activity is what makes the profile
		// list reload and show the new row.
		shadowOf(activity).receiveResult(intent, 777, shadowOf(edit).getResultIntent());
		idle();
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertEquals("Night", groupName(0));
	}

	@Test
	public void addWithEmptyNameShowsToastAndStaysAndCancelCloses() {
		// A save with an empty name must show a toast, keep the screen open and store nothing.
		// Cancel then closes the screen, still without storing anything.
		Intent intent = new Intent(context, EditProfileActivity.class).putExtra("ProfileId", -1);
		EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
		edit.findViewById(R.id.btn_save_edit).performClick();

		assertEquals("Please, enter profile name.", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		assertTrue(db.getAllProfiles().isEmpty());

		edit.findViewById(R.id.btn_cancel_edit).performClick();
		assertTrue(edit.isFinishing());
		assertTrue(db.getAllProfiles().isEmpty());
	}

	/**
	 * Opening an existing profile applies its stored values to the device. The ring volume is 1,
	 * the system volume is 6 and the ringer is set to vibrate before anything is edited.
	 */
	@Test
	public void editAppliesTheProfileThenSavesNewVolumesAndName() {
		int id = addProfile("Work", AudioManager.RINGER_MODE_VIBRATE);
		openProfilePage();
		childRow(0).findViewById(R.id.buttonProfileEdit).performClick();
		Intent intent = nextEditIntent();
		assertEquals(id, intent.getIntExtra("ProfileId", -1));

		EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
		assertEquals("Work", ((EditText) edit.findViewById(R.id.edttxt_edit_profile)).getText().toString());
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

		// The ring volume is changed on the device, not in the form. Saving stores 5 under the
		// same id, and the single row count shows that an update happened, not an insert.
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		((EditText) edit.findViewById(R.id.edttxt_edit_profile)).setText("Office");
		edit.findViewById(R.id.btn_save_edit).performClick();

		VolumeProfile saved = db.getProfileById(id);
		assertEquals("Office", saved.getName());
		assertEquals(5, saved.getVolumeRing());
		assertEquals(1, db.getAllProfiles().size());

		EditProfileActivity again = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
		// The home item in the action bar closes the edit screen without saving.
		assertTrue(shadowOf(again).clickMenuItem(android.R.id.home));
		assertTrue(again.isFinishing());
	}

	/**
	 * A profile with no schedules is removed at once, with no confirmation dialog.
	 */
	@Test
	public void deleteGoesAtOnceWithoutSchedules() {
		addProfile("Spare", AudioManager.RINGER_MODE_NORMAL);
		openProfilePage();
		childRow(0).findViewById(R.id.buttonProfileDelete).performClick();

		assertTrue(db.getAllProfiles().isEmpty());
		assertEquals(0, list.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void deleteWithSchedulesAsksThenCancelKeepsAndOkRemovesAll() {
		int id = addProfile("Work", AudioManager.RINGER_MODE_NORMAL);
		db.add(new VolumeSchedule(id, at(8, 30), 0L, DaysOfWeek.DAYS_ON));
		// The alarm is registered directly, so the test can check later that deleting the profile
		// cancels it.
		new Alarm(context, db.getAllSchedules()).setAlarms();
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		openProfilePage();

		// The same row view is clicked twice. Cancelling the dialog leaves the row in place.
		View row = childRow(0);
		row.findViewById(R.id.buttonProfileDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(1, db.getAllProfiles().size());
		assertEquals(1, db.getAllSchedules().size());
		// scheduleExpandableListAdapter is a static field on SchedulerActivity. Checking it shows
		// that the Scheduler page's list keeps the schedule after the cancel and drops it after
		// the confirm.
		assertEquals(1, SchedulerActivity.scheduleExpandableListAdapter.getGroupCount());

		row.findViewById(R.id.buttonProfileDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(db.getAllProfiles().isEmpty());
		assertTrue(db.getAllSchedules().isEmpty());
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
		assertEquals(0, SchedulerActivity.scheduleExpandableListAdapter.getGroupCount());
		assertEquals(0, list.getExpandableListAdapter().getGroupCount());
	}
}
