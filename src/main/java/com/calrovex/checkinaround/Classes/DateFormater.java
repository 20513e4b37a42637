/*
 * Turns date-time strings into display text with java.text.SimpleDateFormat. Most methods follow
 * one path: note whether the input ends in "PM" and cut off a fixed-length suffix. They then parse
 * the rest, add the default time zone's raw offset in minutes (eventDateFormate skips this), add
 * 12 hours when PM was seen and format the result. Finally they replace a trailing "AM" or "PM"
 * with "a.m" or "p.m". formateLable only reorders a date. On a parse failure the stack trace is
 * printed and the pre-parse string comes back, and each call builds its own formatters.
 */
package com.calrovex.checkinaround.Classes;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateFormater  {

    String strDate="";


    /**
     * Turns "MM/dd/yyyy hh:mm:ss" followed by a three-character suffix such as " PM" into "dd MMM
     * yyyy hh:mm" plus "a.m" or "p.m". Input must be non-null and at least three characters long.
     * The trim runs before the try, so shorter input throws instead of being returned.
     */
    public String formate(String Date)
    {
        boolean isPM = (Date.endsWith("PM"));
        // Cuts the space and the two marker letters, so "03/15/2021 02:30:00 PM" becomes
        // "03/15/2021 02:30:00". Three characters are cut whether or not a marker is present.
        Date = Date.substring(0, Date.length() - 3);

        String strDate = Date;
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss");
        SimpleDateFormat df2 = new SimpleDateFormat("dd MMM yyyy hh:mm a");
        try {
            String timeZone = TimeZone.getDefault().toString();
            // Converts the raw offset from milliseconds to minutes; for example, 19800000 ms
            // becomes 330. A raw offset excludes daylight saving.
            int time = TimeZone.getDefault().getRawOffset()/1000/60;
            df2.setTimeZone(TimeZone.getDefault());
            Date date = df.parse(Date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.MINUTE, time);
            if (isPM) {
                cal.add(Calendar.HOUR, 12);
            }
             // Trace in an English locale with offset 330: "03/15/2021 02:30:00 PM" parses to
             // 02:30, becomes 08:00 after the offset and 20:00 after the 12 hours. It formats as
             // "15 Mar 2021 08:00 PM" and is returned as "15 Mar 2021 08:00 p.m".
             strDate=df2.format(cal.getTime());
            // The marker text comes from the default locale; if it is neither AM nor PM, neither
            // branch runs and the marker stays as formatted.
            String amPm = strDate.substring(strDate.length() - 2);
            if(amPm.equalsIgnoreCase("PM"))
            {
                // Drops only the two marker letters and keeps the space before them, so the result
                // ends in " p.m".
                strDate = strDate.substring(0, strDate.length() - 2);
                strDate=strDate+"p.m";

            }else if(amPm.equalsIgnoreCase("AM"))
            {
                strDate = strDate.substring(0, strDate.length() - 2);
                strDate=strDate+"a.m";
            }
        } catch (Exception e) {
            // On failure, strDate still holds the trimmed input, and that is what gets returned.
            e.printStackTrace();
        }
        return  strDate;
    }

    /**
     * Reorders a date, so "03/15/2021" becomes "Mar/15/2021". Nothing is trimmed, no offset or
     * hours are added, and unparseable input is returned unchanged.
     */
    public String formateLable(String Date)
    {

        String strDate = Date;
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat df2 = new SimpleDateFormat("MMM/dd/yyyy");
        try {
            df2.setTimeZone(TimeZone.getDefault());
            // parse ignores text after the date, so "03/15/2021 02:30:00 PM" yields the same
            // "Mar/15/2021".
            Date date = df.parse(Date);
            strDate=df2.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  strDate;
    }

    /**
     * Same steps as formate, but the hour is parsed with pattern "h" rather than "hh".
     */
    public String formateH(String Date)
    {
        boolean isPM = (Date.endsWith("PM"));
        Date = Date.substring(0, Date.length() - 3);

        String strDate = Date;
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy h:mm:ss");
        SimpleDateFormat df2 = new SimpleDateFormat("dd MMM yyyy hh:mm a");
        try {
            String timeZone = TimeZone.getDefault().toString();
            int time = TimeZone.getDefault().getRawOffset()/1000/60;
            df2.setTimeZone(TimeZone.getDefault());
            Date date = df.parse(Date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.MINUTE, time);
            if (isPM) {
                cal.add(Calendar.HOUR, 12);
            }
            strDate=df2.format(cal.getTime());
            String amPm = strDate.substring(strDate.length() - 2);
            if(amPm.equalsIgnoreCase("PM"))
            {
                strDate = strDate.substring(0, strDate.length() - 2);
                strDate=strDate+"p.m";

            }else if(amPm.equalsIgnoreCase("AM"))
            {
                strDate = strDate.substring(0, strDate.length() - 2);
                strDate=strDate+"a.m";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  strDate;
    }

    /**
     * Uses the same trimming and PM shift as formate, with no time-zone offset, and adds a
     * weekday. In an English locale, "03/15/2021 02:30:00 PM" gives "Mon Mar 15, 2021 02:30 p.m".
     */
    public String eventDateFormate(String Date)
    {
        boolean isPM = (Date.endsWith("PM"));

        Date = Date.substring(0, Date.length() - 3);

        String strDate = Date;
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss");
        SimpleDateFormat df2 = new SimpleDateFormat("E MMM dd, yyyy hh:mm a");
        try {
             Date date = df.parse(Date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // With no offset step, the shown time differs from the parsed time only by the PM
            // shift.
            if (isPM) {
                cal.add(Calendar.HOUR, 12);
            }
            strDate=df2.format(cal.getTime());
            String amPm = strDate.substring(strDate.length() - 2);
            if(amPm.equalsIgnoreCase("PM"))
            {
                strDate = strDate.substring(0, strDate.length() - 2);
                strDate=strDate+"p.m";

            }else if(amPm.equalsIgnoreCase("AM"))
            {
                strDate = strDate.substring(0, strDate.length() - 2);
                strDate=strDate+"a.m";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  strDate;
    }

    /**
     * isTime picks a time-only result such as "08:00 p.m" or a full one such as "15 Mar 2021 -
     * 08:00 p.m"; the other steps match formate.
     */
    public String formate_News(String Date,boolean isTime)
    {
        boolean isPM = (Date.endsWith("PM"));

        Date = Date.substring(0, Date.length() - 3);

        String strDate = Date;
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss");
        // Both branches below assign df2, so it is never null when the try block uses it.
        SimpleDateFormat df2=null;
        if(isTime)
        {
            df2 = new SimpleDateFormat("hh:mm a");
        }else
        {
            df2 = new SimpleDateFormat("dd MMM yyyy - hh:mm a");
        }
        try {
            String timeZone = TimeZone.getDefault().toString();
            int time = TimeZone.getDefault().getRawOffset()/1000/60;
            df2.setTimeZone(TimeZone.getDefault());
            Date date = df.parse(Date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.MINUTE, time);
            if (isPM) {
                cal.add(Calendar.HOUR, 12);
            }
            strDate=df2.format(cal.getTime());
            String amPm = strDate.substring(strDate.length() - 2);
            if(amPm.equalsIgnoreCase("PM"))
            {
                strDate = strDate.substring(0, strDate.length() - 2);
                strDate=strDate+"p.m";

            }else if(amPm.equalsIgnoreCase("AM"))
            {
                strDate = strDate.substring(0, strDate.length() - 2);
                strDate=strDate+"a.m";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  strDate;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" (the server's 24-hour time), or "yyyy-MM-dd hh:mm:ss" when an AM/PM
     * suffix follows, after dropping the last four characters instead of three. PM is
     * still detected on the untrimmed input. Output follows formate_News.
     */
    public String formate_Four(String Date,boolean isTime)
    {
        boolean isPM = (Date.endsWith("PM"));
        // True when the input ends in either marker; it decides whether the parse pattern uses the
        // 12-hour "hh" field or the 24-hour "HH" field.
        boolean hasAmPm = isPM || Date.endsWith("AM");

        // Four characters are cut whether or not a marker is present.
        Date = Date.substring(0, Date.length() - 4);

        String strDate = Date;
        SimpleDateFormat df = new SimpleDateFormat(hasAmPm ? "yyyy-MM-dd hh:mm:ss" : "yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat df2=null;
        if(isTime)
        {
            df2 = new SimpleDateFormat("hh:mm a");
        }else
        {
            df2 = new SimpleDateFormat("dd MMM yyyy - hh:mm a");
        }
        try {
            String timeZone = TimeZone.getDefault().toString();
            int time = TimeZone.getDefault().getRawOffset()/1000/60;
            df2.setTimeZone(TimeZone.getDefault());
            Date date = df.parse(Date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.MINUTE, time);
            if (isPM) {
                cal.add(Calendar.HOUR, 12);
            }
            strDate=df2.format(cal.getTime());
            String amPm = strDate.substring(strDate.length() - 2);
            if(amPm.equalsIgnoreCase("PM"))
            {
                strDate = strDate.substring(0, strDate.length() - 2);
                strDate=strDate+"p.m";

            }else if(amPm.equalsIgnoreCase("AM"))
            {
                strDate = strDate.substring(0, strDate.length() - 2);
                strDate=strDate+"a.m";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  strDate;
    }

/**
 * Same as formate_News, except the hour is read with "h" in the parse pattern.
 */
public String formate_Notification(String Date,boolean isTime)
{
    boolean isPM = (Date.endsWith("PM"));

    // Cuts three characters like the other methods. Input shorter than three characters throws
    // StringIndexOutOfBoundsException before the try, so the catch does not cover it.
    Date = Date.substring(0, Date.length() - 3);

    String strDate = Date;
    SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy h:mm:ss");
    SimpleDateFormat df2=null;
    if(isTime)
    {
        df2 = new SimpleDateFormat("hh:mm a");
    }else
    {
        df2 = new SimpleDateFormat("dd MMM yyyy - hh:mm a");
    }
    try {
        String timeZone = TimeZone.getDefault().toString();
        int time = TimeZone.getDefault().getRawOffset()/1000/60;
        df2.setTimeZone(TimeZone.getDefault());
        Date date = df.parse(Date);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MINUTE, time);
        if (isPM) {
            cal.add(Calendar.HOUR, 12);
        }
        strDate=df2.format(cal.getTime());
        String amPm = strDate.substring(strDate.length() - 2);
        if(amPm.equalsIgnoreCase("PM"))
        {
            strDate = strDate.substring(0, strDate.length() - 2);
            strDate=strDate+"p.m";

        }else if(amPm.equalsIgnoreCase("AM"))
        {
            strDate = strDate.substring(0, strDate.length() - 2);
            strDate=strDate+"a.m";
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    // Returns the formatted text on success, or the trimmed input after a parse failure.
    return  strDate;
}
}
