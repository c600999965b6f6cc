/*
 * Static date, time and string helpers. Timestamps are epoch seconds, except in
 * isTimestampInToday, which reads milliseconds. Every day boundary is computed in the JVM's
 * default time zone.
 */
package velrovel.Tools;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class VVTools {

	public static long currentTimeStamp() {
		// Milliseconds divided by 1000, so fractions of a second are truncated.
		return Calendar.getInstance().getTimeInMillis() / 1000;
	}

	public static Map<String, Long> startAndEndTimeStampForToday() {
		LocalDate today = LocalDate.now();
		LocalDateTime startOfDay = today.atStartOfDay();
		long startTimestamp = startOfDay.atZone(ZoneId.systemDefault()).toEpochSecond();
		// The day ends at 23:59:59, one second before the next midnight, so range checks must be
		// inclusive at the end.
		LocalDateTime endOfDay = today.atTime(23, 59, 59);
		long endTimestamp = endOfDay.atZone(ZoneId.systemDefault()).toEpochSecond();

		Map<String, Long> result = new HashMap<>();
		result.put("start", startTimestamp);
		result.put("end", endTimestamp);
		return result;
	}

	/**
	 * Formats the current local date-time with the given pattern; an invalid pattern throws
	 * IllegalArgumentException.
	 */
	public static String getCurrentTime(String pattern) {
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
		return LocalDateTime.now().format(formatter);
	}

	// 保留首尾字符，中间字符替换为 mask
	public static String replaceChar(String text, char mask) {

		// Null and strings of two or fewer characters have no middle and come back unchanged.
		if (text == null || text.length() <= 2) {
			return text;
		}
		char[] chars = text.toCharArray();
		// Fills indexes 1 through length-2, so "abcd" with '*' becomes "a**d".
		Arrays.fill(chars, 1, chars.length - 1, mask);
		return new String(chars);
	}

	public static boolean isTimestampInToday(long timestamp) {
		LocalDate today = LocalDate.now();

		// Reads the argument as epoch milliseconds.
		LocalDate targetDate = Instant.ofEpochMilli(timestamp)
				.atZone(ZoneId.systemDefault())
				.toLocalDate();
		return targetDate.isEqual(today);
	}

	public static Map<String, Long> getDayStartAndEndTimestamp(long timestamp) {
		// Here the argument is epoch seconds; the result holds that day's 00:00:00 and 23:59:59,
		// also in seconds.
		Instant instant = Instant.ofEpochSecond(timestamp);
		LocalDateTime dateTime = LocalDateTime.ofInstant(instant, ZoneId.systemDefault());
		LocalDate date = dateTime.toLocalDate();

		LocalDateTime startOfDay = date.atStartOfDay();
		long startTimestamp = startOfDay.atZone(ZoneId.systemDefault()).toEpochSecond();

		LocalDateTime endOfDay = date.atTime(23, 59, 59);
		long endTimestamp = endOfDay.atZone(ZoneId.systemDefault()).toEpochSecond();
		Map<String, Long> result = new HashMap<>();
		result.put("start", startTimestamp);
		result.put("end", endTimestamp);
		return result;
	}

	// 剩余整小时数（秒差整除3600）
	public static long calculateHoursRound(long expireTime, long currentTime) {
		// An expired or just-expiring time gives 0 rather than a negative count.
		if (expireTime <= currentTime) return 0;
		long diffSeconds = expireTime - currentTime;
		// Integer division drops partial hours: 7199 seconds left gives 1.
		return diffSeconds / 3600;
	}

	// 向下取整
	public static long calculateHoursFloor(long expireTime, long currentTime) {
		// Gives the same result as calculateHoursRound: 3600 seconds left gives 1, and 3599 gives
		// 0.
		if (expireTime <= currentTime) return 0;
		return (expireTime - currentTime) / 3600;
	}

}
