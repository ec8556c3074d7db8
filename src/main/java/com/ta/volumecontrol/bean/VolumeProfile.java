/*
 * Holds one snapshot of Android audio settings: six per-stream volume levels plus the ringer mode,
 * under a name and an id. setCurrentAudioSettings fills the object by reading an AudioManager, and
 * setVolume writes the same values back through one, so a captured profile can be restored later.
 * The copy constructor duplicates every setting but not the id, so a copy keeps id 0 until setId
 * is called.
 */
package com.ta.volumecontrol.bean;

import android.media.AudioManager;

public class VolumeProfile {
	
	/**
	 * Stays 0 unless setId is called, because no constructor assigns it.
	 */
	private int id;
	private String name;
	private int volumeRing;
	private int volumeMusic;
	private int volumeCall;
	private int volumeAlarm;
	private int volumeNotification;
	private int volumeSystem;
	/**
	 * Holds the value from getRingerMode rather than a stream level, and is handed to
	 * setRingerMode when the profile is applied.
	 */
	private int volumeMode;
	
	public VolumeProfile()
	{		
	}
	
	/**
	 * Parameters follow the order ring, music, call, alarm, notification, system, mode; the id is
	 * left at 0.
	 */
	public VolumeProfile(String name, int volume_ring, int volume_music, int volume_call,
			int volume_alarm, int volume_notification, int volume_system,
			int volume_mode) {
		super();
		this.name = name;
		this.volumeRing = volume_ring;
		this.volumeMusic = volume_music;
		this.volumeCall = volume_call;
		this.volumeAlarm = volume_alarm;
		this.volumeNotification = volume_notification;
		this.volumeSystem = volume_system;
		this.volumeMode = volume_mode;
	}
	
	/**
	 * Copies all settings and the name reference but leaves id at 0, so a copy can be stored as a
	 * new record.
	 */
	public VolumeProfile(VolumeProfile p)
	{
		this.name = p.name;
		this.volumeRing = p.volumeRing;
		this.volumeMusic = p.volumeMusic;
		this.volumeCall = p.volumeCall;
		this.volumeAlarm = p.volumeAlarm;
		this.volumeNotification = p.volumeNotification;
		this.volumeSystem = p.volumeSystem;
		this.volumeMode = p.volumeMode;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getVolumeAlarm() {
		return volumeAlarm;
	}
	public void setVolumeAlarm(int volumeAlarm) {
		this.volumeAlarm = volumeAlarm;
	}
	public int getVolumeCall() {
		return volumeCall;
	}
	public void setVolumeCall(int volumeCall) {
		this.volumeCall = volumeCall;
	}
	public int getVolumeMode() {
		return volumeMode;
	}
	public void setVolumeMode(int volumeMode) {
		this.volumeMode = volumeMode;
	}
	public int getVolumeMusic() {
		return volumeMusic;
	}
	public void setVolumeMusic(int volumeMusic) {
		this.volumeMusic = volumeMusic;
	}
	public int getVolumeNotification() {
		return volumeNotification;
	}
	public void setVolumeNotification(int volumeNotification) {
		this.volumeNotification = volumeNotification;
	}
	public int getVolumeRing() {
		return volumeRing;
	}
	public void setVolumeRing(int volumeRing) {
		this.volumeRing = volumeRing;
	}
	public int getVolumeSystem() {
		return volumeSystem;
	}
	public void setVolumeSystem(int volumeSystem) {
		this.volumeSystem = volumeSystem;
	}
	
	/**
	 * Reads the current index of each stream and the ringer mode; these are reads only, so their
	 * order does not matter.
	 */
	public void setCurrentAudioSettings(AudioManager audio)
	{
		this.setVolumeAlarm(audio.getStreamVolume(AudioManager.STREAM_ALARM));
		this.setVolumeCall(audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		this.setVolumeMusic(audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		this.setVolumeNotification(audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		this.setVolumeRing(audio.getStreamVolume(AudioManager.STREAM_RING));
		this.setVolumeSystem(audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
		this.setVolumeMode(audio.getRingerMode());
	}
	
	/**
	 * Flags 0 changes each stream without showing volume UI or playing a sound.
	 */
	public void setVolume(AudioManager audio)
	{
		audio.setStreamVolume(AudioManager.STREAM_RING, this.getVolumeRing(), 0);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, this.getVolumeMusic(), 0);
		audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, this.getVolumeCall(), 0);
		audio.setStreamVolume(AudioManager.STREAM_ALARM, this.getVolumeAlarm(), 0);
		audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, this.getVolumeNotification(), 0);
		audio.setStreamVolume(AudioManager.STREAM_SYSTEM, this.getVolumeSystem(), 0);
		// The ringer mode is written after every stream level, so the stored mode is the final
		// state even if a ring-volume change made the platform switch modes.
		audio.setRingerMode(this.getVolumeMode());
	}
}
