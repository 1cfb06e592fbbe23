/*
 * Parses and formats date strings and does day and minute arithmetic with Calendar. Parsing
 * defaults to the pattern "yyyy-MM-dd HH:mm:ss". Parse failures are caught: convert2Date then
 * returns null, formatDate falls back to the current time, and addMinites returns null.
 */
package com.utils.tools;

import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    public static Date convert2Date(String format, String date_str) {
        Date date = null;
        try {
            String form = TextUtils.isEmpty(format) ? "yyyy-MM-dd HH:mm:ss"
                    : format;
            SimpleDateFormat sdf = new SimpleDateFormat(form);
            // Returns a java.sql.Date, a Date subclass, built from the parsed milliseconds; a bad
            // pattern, an unparsable string or a null date_str is caught and leaves null.
            date = new java.sql.Date(sdf.parse(date_str).getTime());
        } catch (IllegalArgumentException ile) {
            ile.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static CharSequence formatDate(String format, String date_str) {
        Date date = null;
        try {
            // Input is always parsed with this fixed pattern; the format argument only controls
            // the output.
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            date = sdf.parse(date_str);
        } catch (IllegalArgumentException ile) {
            ile.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (date == null) {
            date = new Date();
        }
        // Uses Android's DateFormat pattern syntax with "yyyy-MM-dd" as the default, so an input
        // string with a time yields just its date part.
        return DateFormat
                .format(TextUtils.isEmpty(format) ? "yyyy-MM-dd" : format,
                        date);
    }

    public static Date getNextPreDay(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // A negative day moves back in time; Calendar carries the change across month and year
        // boundaries.
        calendar.add(Calendar.DAY_OF_MONTH, day);
        return calendar.getTime();
    }

    public static int getDays(Date d1, Date d2) {
        Date kaishi = d1;
        Date jieshu = d2;
        // Dates are swapped if needed so that diff is never negative.
        if (d1.compareTo(d2) > 0) {
            kaishi = d2;
            jieshu = d1;
        }
        long diff = jieshu.getTime() - kaishi.getTime();
        float temp = diff / 24.0F / 60.0F / 60.0F / 1000.0F;
        // For a non-negative temp the fraction test is always true, so the result is the truncated
        // day count plus one: equal dates give 1, 12 hours (0.5) gives 1, and exactly one day
        // (1.0) gives 2.
        return (temp - ((int) temp) >= 0) ? (int) (temp + 1)
                : (int) (temp);

    }

    public static String addMinites(String time, int addminite) {
        SimpleDateFormat myFormatter = new SimpleDateFormat("HH:mm");
        Calendar totime = Calendar.getInstance();

        Date date = null;
        try {
            date = myFormatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) // 无法解析
            return null;
        totime.setTime(date);
        totime.add(Calendar.MINUTE, addminite);
        date = totime.getTime();
        // Only hours and minutes are formatted, so the result wraps past midnight: "23:50" plus 20
        // gives "00:10".
        return myFormatter.format(date);
    }
}
