/*
 * Checks UIUtility's public helpers one after another in a single test. The checks cover the
 * bitmap sample-size rule, the stream copy, starting another screen and adding the banner ad to a
 * layout.
 */
package com.ta.volumecontrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;

import com.google.ads.AdView;
import com.ta.volumecontrol.utility.UIUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** UIUtility's public helpers. */
@RunWith(RobolectricTestRunner.class)
public class UIUtilityTest {

	@Test
	public void helpersGiveTheirResults() {
		// The side that fits first decides: the height of a wide source, the width of a tall one.
		assertEquals(2, UIUtility.calculateSampleSize(1600, 400, 200, 200));
		assertEquals(2, UIUtility.calculateSampleSize(400, 1600, 200, 200));
		// A source smaller than the requested size gives 0, not 1.
		assertEquals(0, UIUtility.calculateSampleSize(100, 100, 200, 200));

		byte[] data = new byte[3000];
		// Every byte holds its index, wrapping at 256. Bytes that were lost, repeated or reordered
		// would break the equality check.
		for (int i = 0; i < data.length; i++) data[i] = (byte) i;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		UIUtility.CopyStream(new ByteArrayInputStream(data), out);
		assertArrayEquals(data, out.toByteArray());

		VolumeManagerActivity activity = Robolectric.buildActivity(VolumeManagerActivity.class).setup().get();
		UIUtility.showNextScreen(activity, EditProfileActivity.class);
		// showNextScreen starts the given activity class from the activity it is given.
		assertEquals(EditProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		LinearLayout layout = new LinearLayout(activity);
		UIUtility.showBannerAds(activity, layout);
		// The second call must not add another view, so the layout ends up with exactly one ad
		// view.
		UIUtility.showBannerAds(activity, layout);
		assertEquals(1, layout.getChildCount());
		assertTrue(layout.getChildAt(0) instanceof AdView);
	}
}
