package com.midetra.triggersUtility;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

/**
 * Time stamps are written as year:month:day:hour:minute:second, for example 2023:04:09:17:05:30.
 * They hold no '-' of their own, so a stamp whose ':' were turned into '-' (for a file name) can be
 * turned back by replacing every '-' with ':'.
 */
public class TUTimes {
	
	private static final DateTimeFormatter stampFormat = DateTimeFormatter.ofPattern("yyyy:MM:dd:HH:mm:ss");
	private static final DateTimeFormatter readableFormat = DateTimeFormatter.ofPattern("MMM d, yyyy h:mm a", Locale.ENGLISH);
	
	public static String getNow() {
		return LocalDateTime.now().format(stampFormat);
	}
	
	/**
	 * Whole days from the first stamp to the second. Either stamp may use '-' in place of ':'.
	 */
	public static long dayDifference(String stamp, String stamp2) {
		return ChronoUnit.DAYS.between(readStamp(stamp), readStamp(stamp2));
	}
	
	public static String getReadableTimeDateString(String stamp) {
		return readStamp(stamp).format(readableFormat);
	}
	
	private static LocalDateTime readStamp(String stamp) {
		return LocalDateTime.parse(stamp.replace("-", ":"), stampFormat);
	}
	
}
