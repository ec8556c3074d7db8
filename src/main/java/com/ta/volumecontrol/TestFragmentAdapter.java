/*
 * Builds the three pages of the main screen's pager from AppConstant's page codes. It returns a
 * new fragment for a position, and it takes both the page count and the titles from the same
 * constants so that positions and titles stay aligned.
 */
package com.ta.volumecontrol;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ta.volumecontrol.utility.AppConstant;

/**
 * The main pager's pages, at the positions of AppConstant's codes and titled from
 * ACTIVITIES_MENU_CONTENT_0. Wifi Spots and Location have no fragment, so no page.
 */
public class TestFragmentAdapter extends FragmentPagerAdapter {

	public TestFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Every position that is neither the profile code nor the scheduler code falls through to
		// the Volume page, including VOLUME_CODE itself.
		switch (position) {
			case AppConstant.PROFILE_CODE:
				return new ProfileActivity();
			case AppConstant.SCHEDULER_CODE:
				return new SchedulerActivity();
			default:
				return new VolumeActivity();
		}
	}

	@Override
	public int getCount() {
		// The count assumes SCHEDULER_CODE is the highest code. The tests expect three pages at
		// positions 0, 1 and 2, so the count is 2 + 1.
		return AppConstant.SCHEDULER_CODE + 1;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// getCount keeps position within 0..SCHEDULER_CODE, so the array must hold at least that
		// many titles.
		return AppConstant.ACTIVITIES_MENU_CONTENT_0[position];
	}
}
