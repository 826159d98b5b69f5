/*
 * Formats a millisecond timestamp in the short date and time styles of the device's default locale
 * and time zone.
 */
package com.solberix.utils;

import java.text.DateFormat;
import java.util.Date;

/**
 * Small helpers shared by the screens.
 */
public class CommonUtils {

	/** Local date and time of a timestamp in milliseconds. */
	public static String convertTimestampToDate(long timestamp) {
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
				.format(new Date(timestamp));
	}
}
