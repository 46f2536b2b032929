package co.eldaza.asriran.persian;

/**
 * Converts a Gregorian date to the Iranian solar (Jalali) calendar. Leap years follow the
 * 33-year cycles between the known break years of the calendar.
 */
public class JalaliDate {
    private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210,
            1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178};

    private int year;
    private int month;
    private int day;

    /**
     * @param gYear  Gregorian year
     * @param gMonth Gregorian month, 1 to 12
     * @param gDay   day of the month
     */
    public void setGregorianDate(int gYear, int gMonth, int gDay) {
        int jYear = gYear - 621;
        // Gregorian day of March on which the Jalali year jYear begins, and whether the Jalali
        // year before it is a leap year.
        int leapJ = -14;
        int jp = BREAKS[0];
        int jump = 0;
        for (int i = 1; i < BREAKS.length; i++) {
            int jm = BREAKS[i];
            jump = jm - jp;
            if (jYear < jm) {
                break;
            }
            leapJ += jump / 33 * 8 + jump % 33 / 4;
            jp = jm;
        }
        int n = jYear - jp;
        leapJ += n / 33 * 8 + (n % 33 + 3) / 4;
        if (jump % 33 == 4 && jump - n == 4) {
            leapJ++;
        }
        int leapG = gYear / 4 - (gYear / 100 + 1) * 3 / 4 - 150;
        int march = 20 + leapJ - leapG;
        if (jump - n < 6) {
            n = n - jump + (jump + 4) / 33 * 33;
        }
        int leap = ((n + 1) % 33 - 1) % 4;
        if (leap == -1) {
            leap = 4;
        }

        int k = dayNumber(gYear, gMonth, gDay) - dayNumber(gYear, 3, march);
        if (k >= 0) {
            if (k <= 185) {
                year = jYear;
                month = 1 + k / 31;
                day = k % 31 + 1;
                return;
            }
            k -= 186;
        } else {
            jYear--;
            k += 179;
            // leap is 1 when the Jalali year that ends here is a leap year, with 30 days in Esfand
            if (leap == 1) {
                k++;
            }
        }
        year = jYear;
        month = 7 + k / 30;
        day = k % 30 + 1;
    }

    /**
     * @return the converted date as year/month/day, with two-digit month and day
     */
    public String getIranianDate() {
        return String.format("%d/%02d/%02d", year, month, day);
    }

    /**
     * Julian day number of a Gregorian date.
     */
    private static int dayNumber(int gYear, int gMonth, int gDay) {
        int d = (gYear + (gMonth - 8) / 6 + 100100) * 1461 / 4 + (153 * ((gMonth + 9) % 12) + 2) / 5
                + gDay - 34840408;
        return d - (gYear + 100100 + (gMonth - 8) / 6) / 100 * 3 / 4 + 752;
    }
}
