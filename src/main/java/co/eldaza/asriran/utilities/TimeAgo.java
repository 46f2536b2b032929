/*
 * Turns a Unix time in seconds into a relative-time phrase. It tests units from largest to
 * smallest and uses the first one whose whole count is at least one.
 */
package co.eldaza.asriran.utilities;

public class TimeAgo {
	
	/**
	 * Months count as 30 days and years as 365 days. These fields are not final, so reassigning
	 * one changes every later conversion.
	 */
	public static long SECOND = 1000, MINUTE = 60 * SECOND, HOUR = 60 * MINUTE, DAY = 24 * HOUR, MONTH = 30 * DAY, YEAR = 365 * DAY;

	public static String convert (long date) {
		long now = System.currentTimeMillis();
		// date is in seconds, hence the multiplication by 1000. For example, 90 minutes ago gives
		// a diff of 5,400,000 ms, so the first nonzero quotient is HOUR at 1 and the hour phrase
		// plus 1 is returned.
		long diff = now - (date*1000);
		if (diff/YEAR == 1) {
			return " سال قبل "+String.valueOf(diff/YEAR);
		}
		else if (diff/YEAR > 1) {
			return " سال قبل "+String.valueOf(diff/YEAR);
		}
		else if (diff/MONTH == 1) {
			return " ماه قبل "+String.valueOf(diff/MONTH);
		}
		else if (diff/MONTH > 1) {
			return " ماه قبل "+String.valueOf(diff/MONTH);
		}
		else if (diff/DAY == 1) {
			// The one-day case returns the phrase without a count.
			return " روز قبل ";
		}
		else if (diff/DAY > 1) {
			return " روز قبل "+String.valueOf(diff/DAY);
		}
		else if (diff/HOUR == 1) {
			return " ساعت قبل "+String.valueOf(diff/HOUR);
		}
		else if (diff/HOUR > 1) {
			return " ساعت قبل "+String.valueOf(diff/HOUR);
		}
		else if (diff/YEAR == 1) {
			return " سال قبل "+String.valueOf(diff/YEAR);
		}
		else if (diff/YEAR > 1) {
			return " سال قبل "+String.valueOf(diff/YEAR);
		}
		else if (diff/MINUTE == 1) {
			return " دقیقه قبل "+String.valueOf(diff/MINUTE);
		}
		else if (diff/MINUTE > 1) {
			return " دقیقه قبل "+String.valueOf(diff/MINUTE);
		}
		else if (diff/SECOND == 1) {
			return " ثانیه قبل "+String.valueOf(diff/SECOND);
		}
		else if (diff/SECOND > 1) {
			return " ثانیه قبل "+String.valueOf(diff/SECOND);
		}
		// Reached when less than a second has passed or date lies in the future, since every
		// quotient is then zero or negative.
		return "";
	}

}
