package com.calrovex.checkinaround.Classes;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Turns server dates ("yyyy-MM-dd HH:mm:ss", trailing text such as ".000" ignored) and picker dates
 * ("d-M-yyyy") into display text. Text that does not parse is returned unchanged.
 */
public class FormatingDate {
    private static final String SERVER = "yyyy-MM-dd HH:mm:ss";

    private static String format(String date, String from, String to) {
        try {
            return new SimpleDateFormat(to, Locale.ENGLISH).format(new SimpleDateFormat(from, Locale.ENGLISH).parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /** "17-5-1990" or "17-05-1990" gives "17 May 1990". */
    public static String get_AMPM_time_forBirthDate(String date) {
        return format(date, "d-M-yyyy", "dd MMM yyyy");
    }

    /** "2024-03-05 17:30:00" gives "05:30 PM". */
    public static String get_AMPM(String date) {
        return format(date, SERVER, "hh:mm a");
    }

    /** "2024-03-05 17:30:00" gives "05 Mar 2024, 05:30 PM". */
    public static String get_AMPM_time_forDeadlineDate(String date) {
        return format(date, SERVER, "dd MMM yyyy, hh:mm a");
    }

    /** "2024-03-05 17:30:00" gives "05 Mar 2024". */
    public static String get_DateOnly(String date) {
        return format(date, SERVER, "dd MMM yyyy");
    }
}
