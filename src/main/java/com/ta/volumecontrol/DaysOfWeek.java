/*
 * Holds the two flag values that a schedule's day columns take and the weekday names of the
 * default locale, which are read once from DateFormatSymbols when the class is first loaded.
 */
package com.ta.volumecontrol;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Values stored in the day columns of tbl_scheduler, and the weekday names that
 * BroadcastReceiverSetVolume compares with today's name. A day never set holds 0, which reads as
 * off.
 */
public class DaysOfWeek {

	public static final int DAYS_ON = 1;
	public static final int DAYS_OFF = 0;

	/**
	 * getWeekdays is indexed by the Calendar day constants 1 to 7, so the lookups below need no
	 * offset. The names are fixed at class load, so a later change to the default locale is not
	 * seen.
	 */
	private static final String[] WEEKDAYS = new DateFormatSymbols().getWeekdays();

	public static final String MONDAY = WEEKDAYS[Calendar.MONDAY];
	public static final String TUESDAY = WEEKDAYS[Calendar.TUESDAY];
	public static final String WEDNESDAY = WEEKDAYS[Calendar.WEDNESDAY];
	public static final String THURSDAY = WEEKDAYS[Calendar.THURSDAY];
	public static final String FRIDAY = WEEKDAYS[Calendar.FRIDAY];
	public static final String SATURDAY = WEEKDAYS[Calendar.SATURDAY];
	public static final String SUNDAY = WEEKDAYS[Calendar.SUNDAY];
}
