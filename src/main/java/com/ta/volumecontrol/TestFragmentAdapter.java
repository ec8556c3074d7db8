package com.ta.volumecontrol;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ta.volumecontrol.utility.AppConstant;

/**
 * The main pager's pages, at the positions of AppConstant's codes. Wifi Spots and Location have
 * no fragment, so no page.
 */
public class TestFragmentAdapter extends FragmentPagerAdapter {

	private static final String[] CONTENT = { AppConstant.VOLUME, AppConstant.PROFILE, AppConstant.SCHEDULER };

	public TestFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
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
		return CONTENT.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return CONTENT[position];
	}
}
