/*
 * Tests the main activity as the app's launcher screen. The checks cover its ad banner, the three
 * titled pages, the launch counter kept in shared preferences, and the rate dialog shown on back.
 * The dialog's three buttons are checked for what each one opens, whether the activity finishes,
 * and whether the next launch asks again.
 */
package com.ta.volumecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VolumeManagerActivityTest {

	private VolumeManagerActivity launch() {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher intent must resolve to VolumeManagerActivity. Each call builds a new
		// activity and so counts as one more launch.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(VolumeManagerActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(VolumeManagerActivity.class, intent).setup().get();
	}

	@Test
	public void startShowsAdAndThreeTitledPagesAndCountsLaunches() {
		VolumeManagerActivity activity = launch();

		LinearLayout ads = (LinearLayout) activity.findViewById(R.id.linearLayoutAdsTop);
		assertEquals(1, ads.getChildCount());
		assertTrue(ads.getChildAt(0) instanceof AdView);

		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("Volume", pager.getAdapter().getPageTitle(0));
		assertEquals("Profile", pager.getAdapter().getPageTitle(1));
		assertEquals("Scheduler", pager.getAdapter().getPageTitle(2));
		assertTrue(activity.findViewById(R.id.indicator) instanceof TitlePageIndicator);

		// RunCount in the "VOLUMECONTROL" preferences is 1 after the first launch and 2 after the
		// next. The preferences persist across activities within one test.
		assertEquals(1, activity.getSharedPreferences("VOLUMECONTROL", Context.MODE_PRIVATE).getInt("RunCount", 0));
		launch();
		assertEquals(2, activity.getSharedPreferences("VOLUMECONTROL", Context.MODE_PRIVATE).getInt("RunCount", 0));
	}

	/** Presses back and answers the rate dialog with the given button. */
	private static void backAndChoose(VolumeManagerActivity activity, int button) {
		// Back must show the rate dialog instead of closing. The chosen button's outcome is then
		// checked by the caller.
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rateAppOpensTheStoreAndStopsAskingAndRemoveAdsOpensTheOtherListing() {
		VolumeManagerActivity activity = launch();
		backAndChoose(activity, AlertDialog.BUTTON_NEUTRAL);
		// The neutral button opens the other store listing and keeps the activity open. The next
		// back press therefore shows the dialog again.
		assertEquals("market://details?id=com.ta.volumecontrol.Pro", shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(activity.isFinishing());

		backAndChoose(activity, AlertDialog.BUTTON_NEGATIVE);
		// The negative button opens this app's store listing and closes the activity.
		assertEquals("market://details?id=com.ta.volumecontrol", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(activity.isFinishing());

		// Clearing the recorded dialog makes the null check below meaningful. After the app has
		// been rated, back must close the app with no dialog.
		ShadowAlertDialog.reset();
		VolumeManagerActivity next = launch();
		next.onBackPressed();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(next.isFinishing());
	}

	@Test
	public void laterClosesAndAsksAgainNextTime() {
		VolumeManagerActivity activity = launch();
		// The positive button closes the activity without starting anything.
		backAndChoose(activity, AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		ShadowAlertDialog.reset();
		// After "later", the next launch asks again when back is pressed.
		launch().onBackPressed();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
