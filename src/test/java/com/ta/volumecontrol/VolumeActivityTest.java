/*
 * Tests the Volume page, which shows one seek bar and a "current/max" label per audio stream, plus
 * radio buttons for the ringer mode. The page's views are driven by real touches and clicks, while
 * the stream volumes and ringer mode are set and read through the shadowed AudioManager. A
 * settings-change notification must refresh the page, and paging away and back must leave exactly
 * one content observer registered.
 */
package com.ta.volumecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ta.volumecontrol.utility.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Volume page, the first page of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class VolumeActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	private VolumeManagerActivity activity;

	/**
	 * Builds the main activity, which opens on the Volume page, and runs pending main-looper work
	 * so the bars have their initial values.
	 */
	private VolumeManagerActivity open() {
		activity = Robolectric.buildActivity(VolumeManagerActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private boolean checked(int id) {
		return ((RadioButton) activity.findViewById(id)).isChecked();
	}

	/** Drags the bar's thumb by touch to its left (0) or right (1) end. */
	private void drag(int barId, int end) {
		// Real touch events go through the seek bar's user path, which a setProgress call would
		// not. The drag starts at the middle and ends at the edge, so the thumb reaches 0 or the
		// maximum.
		SeekBar bar = (SeekBar) activity.findViewById(barId);
		float y = bar.getHeight() / 2f;
		float from = bar.getWidth() / 2f;
		float to = end == 0 ? 0 : bar.getWidth();
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, y, 0));
	}

	/**
	 * The labels read "volume/max". Dragging a bar sets that stream, and each radio sets its
	 * ringer mode while clearing the other two.
	 */
	@Test
	public void barsShowAndSetVolumesAndRadiosSetTheRingerMode() {
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		audio.setStreamVolume(AudioManager.STREAM_ALARM, 2, 0);
		int maxMusic = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		open();
		assertEquals("3/" + maxMusic, text(R.id.txt_media));
		assertEquals("2/" + audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), text(R.id.txt_alarm));
		assertEquals(3, ((SeekBar) activity.findViewById(R.id.seekbar_media)).getProgress());

		drag(R.id.seekbar_media, 1);
		assertEquals(maxMusic, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(maxMusic + "/" + maxMusic, text(R.id.txt_media));
		drag(R.id.seekbar_alarm, 0);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_ALARM));

		activity.findViewById(R.id.rb_silent).performClick();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		activity.findViewById(R.id.rb_vibrate).performClick();
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertTrue(checked(R.id.rb_vibrate));
		assertFalse(checked(R.id.rb_silent) || checked(R.id.rb_normal));
		activity.findViewById(R.id.rb_normal).performClick();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void ringBarAtZeroOrBackAboveReReadsTheRingerMode() {
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		audio.setStreamVolume(AudioManager.STREAM_RING, 4, 0);
		open();
		assertTrue(checked(R.id.rb_normal));

		// The ringer mode is changed behind the page's back. Dragging the ring bar to 0, or back
		// above it, must make the radios show the device's current mode.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		drag(R.id.seekbar_ring, 0);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals("0/" + audio.getStreamMaxVolume(AudioManager.STREAM_RING), text(R.id.txt_ring));
		assertTrue(checked(R.id.rb_vibrate));

		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		drag(R.id.seekbar_ring, 1);
		assertTrue(checked(R.id.rb_normal));
	}

	@Test
	public void aSystemSettingsChangeRefreshesTheBars() {
		open();
		audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 1, 0);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);

		// The change is announced on a child URI of Settings.System. The page's observer must pick
		// it up and reload both the bars and the ringer radios.
		context.getContentResolver().notifyChange(Settings.System.getUriFor("volume_voice"), null);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("1/" + audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), text(R.id.txt_voice));
		assertEquals(1, ((SeekBar) activity.findViewById(R.id.seekbar_voice)).getProgress());
		assertTrue(checked(R.id.rb_silent));

		// Paging away destroys the page's view and paging back makes a new one: one observer stays.
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		pager.setCurrentItem(AppConstant.SCHEDULER_CODE, false);
		shadowOf(Looper.getMainLooper()).idle();
		pager.setCurrentItem(AppConstant.VOLUME_CODE, false);
		shadowOf(Looper.getMainLooper()).idle();
		// Only one observer may remain on Settings.System after the page's view is destroyed and
		// recreated.
		assertEquals(1, shadowOf(context.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size());
	}
}
