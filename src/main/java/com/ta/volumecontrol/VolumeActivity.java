/*
 * Shows one seek bar for each of six audio streams, plus Normal, Silent and Vibrate radio buttons,
 * all reading and writing the system AudioManager. Each bar is wrapped in a BaseVolumeBar, which
 * loads the stream's current and maximum volume and writes user drags back to that stream. The
 * ring bar gets its own listener, so that crossing zero re-syncs the radio buttons and the
 * notification and system bars. A ContentObserver on Settings.System is registered in onCreateView
 * and removed in onDestroyView. It refreshes the ringer radios and every bar when settings change
 * outside this screen.
 */
package com.ta.volumecontrol;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

public class VolumeActivity extends SherlockFragment
{
	private View view;
	
	/**
	 * Built in onCreateView; the listeners and the observer call into these and assume they all
	 * exist.
	 */
	private BaseVolumeBar ring,music, voiceCall, notification, alarm, system;

	private RadioButton radioNormal, radioSilent, radioVibrate;
	
	private AudioManager audioManager;
	
	private SettingsContentObserver mSettingsContentObserver;

	public SeekBar volMusic ,volPhoneRing, volIncall , volNotification, volSystem, volAlarm;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.volume_screen, container, false);
		
		// Must be set before any BaseVolumeBar is built, because the constructor queries it for
		// volumes.
		audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		
		mSettingsContentObserver = new SettingsContentObserver(new Handler());
		
		// Registered on the application context; true also reports changes under child URIs of
		// Settings.System.
		view.getContext().getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mSettingsContentObserver);
		
		radioNormal = (RadioButton) view.findViewById(R.id.rb_normal);
		
		radioNormal.setOnClickListener(radioVolumeListener);
		
		radioSilent = (RadioButton) view.findViewById(R.id.rb_silent);
		
		radioSilent.setOnClickListener(radioVolumeListener);
		
		radioVibrate = (RadioButton) view.findViewById(R.id.rb_vibrate);
		
		radioVibrate.setOnClickListener(radioVolumeListener);
		
		ring = new BaseVolumeBar(view, AudioManager.STREAM_RING, R.id.seekbar_ring, R.id.txt_ring);
		
		// A SeekBar keeps a single change listener, so this replaces the
		// OnVolumeSeekBarChangeListener the constructor installed, and the ring bar is driven only
		// by ringListener.
		ring.volumeBar.setOnSeekBarChangeListener(ringListener);
		
		music = new BaseVolumeBar(view, AudioManager.STREAM_MUSIC, R.id.seekbar_media, R.id.txt_media);
		
		voiceCall = new BaseVolumeBar(view, AudioManager.STREAM_VOICE_CALL, R.id.seekbar_voice, R.id.txt_voice);
		
		alarm = new BaseVolumeBar(view, AudioManager.STREAM_ALARM, R.id.seekbar_alarm, R.id.txt_alarm);
		
		notification = new BaseVolumeBar(view, AudioManager.STREAM_NOTIFICATION, R.id.seekbar_notification, R.id.txt_notification);
		
		system = new BaseVolumeBar(view, AudioManager.STREAM_SYSTEM, R.id.seekbar_system, R.id.txt_system);
		
		// Checks the radio button that matches the current ringer mode; it runs after all three
		// radios are found.
		refreshRingMode();

		return view;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// The next onCreateView registers a new observer for the new view.
		view.getContext().getApplicationContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
	}
	
	/**
	 * Binds one SeekBar and its "current/max" TextView to one stream. Construction needs
	 * audioManager to be set and the fragment to be attached, since it calls getResources().
	 */
	private class BaseVolumeBar
	{

		private int audioStream;
		SeekBar volumeBar;
		int volumeValueResourceId;
		
		public BaseVolumeBar(View view, final int audioStream, int seekBarId, int textValueResourceId)
		{

			this.audioStream = audioStream;
			volumeValueResourceId = textValueResourceId;
			// Example: a stream with a maximum of 7 at volume 3 gives the bar max 7, progress 3
			// and the text "3/7".
			int maxVolume = audioManager.getStreamMaxVolume(audioStream);
			int currentVolume = audioManager.getStreamVolume(audioStream);

			volumeBar = (SeekBar)view.findViewById(seekBarId);
			volumeBar.setMax(maxVolume);
			volumeBar.setProgress(currentVolume);
			volumeBar.setThumb(getResources().getDrawable(R.drawable.scrubber_control_selector_holo));
			
			TextView value = (TextView)view.findViewById(volumeValueResourceId);
			value.setText(String.valueOf(currentVolume) + "/" + String.valueOf(maxVolume));
			
			volumeBar.setOnSeekBarChangeListener(new OnVolumeSeekBarChangeListener(audioStream, maxVolume, value));
			
			refreshState();
		}
		
		/**
		 * Re-reads the stream's volume and maximum on each call and pushes them into the bar and
		 * its text, which is how a bar is resynced after a change made elsewhere.
		 */
		public void refreshState()
		{
			// ring, notification and system streams are affected by silent and vibrate modes
			if ((audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT || audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)
					&& (audioStream == AudioManager.STREAM_RING || audioStream == AudioManager.STREAM_NOTIFICATION
						|| audioStream == AudioManager.STREAM_SYSTEM)) 
			{
				volumeBar.setEnabled(false);
				fixSeekBarDrawable(volumeBar, audioStream, audioManager.getStreamMaxVolume(audioStream));
			}
			
			volumeBar.setProgress(audioManager.getStreamVolume(audioStream));
			
			TextView textView = (TextView)view.findViewById(volumeValueResourceId);
			
			textView.setText(String.valueOf(audioManager.getStreamVolume(audioStream)) + "/"+ String.valueOf(audioManager.getStreamMaxVolume(audioStream)));
			
			volumeBar.setEnabled(true);
			
			fixSeekBarDrawable(volumeBar, audioStream, audioManager.getStreamMaxVolume(audioStream));
		}
	}
	
	/**
	 * The listener used by every bar except ring; it keeps the maximum read when the bar was
	 * built.
	 */
	private class OnVolumeSeekBarChangeListener implements OnSeekBarChangeListener {
		
		private int audioStream;
		private int maxVolume;
		private TextView textValue;

		OnVolumeSeekBarChangeListener(int audioStream, int maxVolume, TextView textValue) 
		{
			this.audioStream = audioStream;
			this.maxVolume = maxVolume;
			this.textValue = textValue;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			// Only user drags write the volume. The setProgress calls in refreshState and
			// fixSeekBarDrawable also fire this callback with fromUser false, and without the
			// check they would feed back into setStreamVolume.
			if(fromUser)
			{
				// Flags 0 means no system volume panel and no feedback sound.
				audioManager.setStreamVolume(audioStream, progress, 0);
				// Re-reads the volume instead of using progress, so the text shows what the stream
				// actually accepted.
				textValue.setText(String.valueOf(audioManager.getStreamVolume(audioStream)) + "/" +  String.valueOf(maxVolume));
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) 
		{
			fixSeekBarDrawable(seekBar, audioStream, maxVolume);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			fixSeekBarDrawable(seekBar, audioStream, maxVolume);
		}
	}	
	
	
	/**
	 * Writes STREAM_RING directly and, unlike the shared listener, shows the dragged progress in
	 * the text.
	 */
	private OnSeekBarChangeListener ringListener = new OnSeekBarChangeListener()
	{
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			if(fromUser)
			{
				audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
				
				((TextView)view.findViewById(R.id.txt_ring)).setText(String.valueOf(progress) + "/" + String.valueOf(audioManager.getStreamMaxVolume(AudioManager.STREAM_RING)));
				
				// Examples: with Normal checked, dragging from 2 to 0 triggers the refresh; with
				// Silent or Vibrate checked, dragging from 0 to 1 does; a drag from 3 to 4 with
				// Normal checked does neither. The refresh re-reads the ringer mode into the
				// radios and resyncs the two mode-dependent bars.
				if(progress == 0 && radioNormal.isChecked())
				{
					refreshRingMode();
					notification.refreshState();
					system.refreshState();
				}
				
				if(progress > 0 && (!radioNormal.isChecked()))
				{
					refreshRingMode();
					notification.refreshState();
					system.refreshState();
				}
				
				
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
			fixSeekBarDrawable(seekBar, AudioManager.STREAM_RING, audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			fixSeekBarDrawable(seekBar, AudioManager.STREAM_RING, audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
		}
	};
	
	
			
	/**
	 * maxVolume comes from the caller. Each setProgress here reaches the listeners with fromUser
	 * false, so no volume is written.
	 */
	private void fixSeekBarDrawable(SeekBar seekBar, int audioStream, int maxVolume)
	{
		//do the little change and fix the seekbar so the press representation will not be still visible.
		seekBar.setProgress(0);
		seekBar.setMax(maxVolume);
		seekBar.setProgress(audioManager.getStreamVolume(audioStream));
	}
	private OnClickListener radioVolumeListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Each case sets the ringer mode first and then refreshes the three mode-dependent
			// bars, so they read the new state.
			switch(v.getId())
			{
				case R.id.rb_normal:
					Log.d("Normal = " , "Normal");					
					audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					ring.refreshState();
					notification.refreshState();
					system.refreshState();
					break;
				case R.id.rb_silent:
					Log.d("Silent = " , "Silent");	
					audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					ring.refreshState();					
					notification.refreshState();
					system.refreshState();					
					audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					break;
				case R.id.rb_vibrate:
					Log.d("Vibrate = " , "Vibrate");
					audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					ring.refreshState();					
					notification.refreshState();
					system.refreshState();					
					break;
			}
		}
	};
	
	/**
	 * Only the three known modes are handled; any other value leaves the radios as they are.
	 */
	private void refreshRingMode() {
		switch(audioManager.getRingerMode()){
			case AudioManager.RINGER_MODE_NORMAL:
				radioNormal.setChecked(true);
				break;
			case AudioManager.RINGER_MODE_SILENT:
				radioSilent.setChecked(true);
				break;
			case AudioManager.RINGER_MODE_VIBRATE:
				radioVibrate.setChecked(true);
			
		}
	}
	
	
	
	/**
	 * Its callbacks run on the Handler created in onCreateView on the UI thread, so onChange may
	 * update views directly.
	 */
	public class SettingsContentObserver extends ContentObserver
	{
        public SettingsContentObserver( Handler handler )
        {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() 
        {
            return super.deliverSelfNotifications();
        }

        
        @Override
        public void onChange( boolean selfChange )
        {         
            super.onChange( selfChange );
            
            // Changes marked as self are ignored; any other change refreshes the radios and all
            // six bars from the AudioManager.
            if(!selfChange)
            {
            	refreshRingMode();
    			ring.refreshState();
    			music.refreshState();
    			voiceCall.refreshState();
    			alarm.refreshState();
    			notification.refreshState();
    			system.refreshState();
            }
        }
	}

}
