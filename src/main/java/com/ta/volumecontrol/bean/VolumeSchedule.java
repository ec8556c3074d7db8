/*
 * Describes a timed volume schedule: an int reference to a profile, a long start time and an int
 * of days, which are the only values the constructors fill. The separate per-day fields and ALL
 * and NONE are plain get/set values that neither constructor touches. Nothing in the class keeps
 * them in step with daysOfWeek, so callers must set both.
 */
package com.ta.volumecontrol.bean;

public class VolumeSchedule {

	private int id;
	private int refProfileId;
	private long startTime;
	private int daysOfWeek;
	/**
	 * These day values stay 0 until their setters run, and no method here derives them from
	 * daysOfWeek.
	 */
	private int MONDAY;
	private int TUESDAY;
	private int WEDNESDAY;
	private int THURSDAY;
	private int FRIDAY;
	private int SATURDAY;
	private int SUNDAY;
	private int ALL;
	private int NONE;
	
	public VolumeSchedule()
	{		
	}
	
	/**
	 * Only refProfileId, startTime and daysOfWeek are stored; id and all the day fields stay 0.
	 */
	public VolumeSchedule(int refProfileId, long startTime, long endTime, int daysOfWeek) {
		super();
		this.refProfileId = refProfileId;
		this.startTime = startTime;
		this.daysOfWeek = daysOfWeek;
	}
	
	/**
	 * The copy leaves id and the per-day, ALL and NONE fields at 0, so they must be set again on
	 * the copy if needed.
	 */
	public VolumeSchedule(VolumeSchedule s)
	{
		this.refProfileId = s.refProfileId;
		this.startTime = s.startTime;
		this.daysOfWeek = s.daysOfWeek;
	}

	public int getDaysOfWeek() {
		return daysOfWeek;
	}
	public void setDaysOfWeek(int daysOfWeek) {
		this.daysOfWeek = daysOfWeek;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getRefProfileId() {
		return refProfileId;
	}
	public void setRefProfileId(int refProfileId) {
		this.refProfileId = refProfileId;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public int getMONDAY() {
		return MONDAY;
	}

	public void setMONDAY(int mONDAY) {
		MONDAY = mONDAY;
	}

	public int getTUESDAY() {
		return TUESDAY;
	}

	public void setTUESDAY(int tUESDAY) {
		TUESDAY = tUESDAY;
	}

	public int getWEDNESDAY() {
		return WEDNESDAY;
	}

	public void setWEDNESDAY(int wEDNESDAY) {
		WEDNESDAY = wEDNESDAY;
	}

	public int getTHURSDAY() {
		return THURSDAY;
	}

	public void setTHURSDAY(int tHURSDAY) {
		THURSDAY = tHURSDAY;
	}

	public int getFRIDAY() {
		return FRIDAY;
	}

	public void setFRIDAY(int fRIDAY) {
		FRIDAY = fRIDAY;
	}

	public int getSATURDAY() {
		return SATURDAY;
	}

	public void setSATURDAY(int sATURDAY) {
		SATURDAY = sATURDAY;
	}

	public int getSUNDAY() {
		return SUNDAY;
	}

	public void setSUNDAY(int sUNDAY) {
		SUNDAY = sUNDAY;
	}

	public int getALL() {
		return ALL;
	}

	public void setALL(int aLL) {
		ALL = aLL;
	}

	public int getNONE() {
		return NONE;
	}

	public void setNONE(int nONE) {
		NONE = nONE;
	}
}
