/*
 * Helpers for yyyy-MM-dd date strings. They build and parse compact yyyyMMdd integers, format
 * epoch milliseconds, compute a child's age in months and derive month boundaries for a calendar
 * view. Parsing goes either through SimpleDateFormat in the default locale and time zone, or
 * through the splitDate regex. That regex also finds a date inside longer text and pads month and
 * day to two digits. Many public methods are plain aliases that forward to one of these.
 */
package com.calrevex.child.util;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtil
{

    /**
     * Packs a date into a decimal yyyyMMdd integer, e.g. 2015, 3, 7 gives 20150307. Integer order
     * then matches date order while month and day stay within their normal ranges.
     */
    public static int toDateInt(int year, int month, int date)
    {
        return year * 10000 + month * 100 + date;
    }

    /**
     * Counts 30-day blocks from the birthday to now, rounding any partial block up, so 45 days
     * gives 1.5 and then 2. Long division first cuts the milliseconds to whole days before
     * dividing by 30.0, so 30 days and 5 hours still gives 1. A birthday in the future gives -1,
     * and unparseable text gives 0.
     */
    public static int getMonthsSince(String birthday)
    {
        int months = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try
        {
            Date birthdayDate = dateFormat.parse(birthday);
            long diff = new Date().getTime() - birthdayDate.getTime();
            months = diff < 0
                ? -1
                : (int) Math.ceil(diff / 1000 / 60 / 60 / 24 / 30.0);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return months;
    }

    /**
     * Shared formatters used by formatDate(long) and formatSlashDate; the other methods create
     * their own formatter on each call.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale
        .getDefault());
    private static SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale
        .getDefault());

    public static String getToday()
    {
        // Calendar.MONTH counts from 0, hence the +1. Month and day are padded by hand, so a
        // four-digit year gives ten characters such as 2015-03-07.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        return new StringBuilder()
            .append(year)
            .append("-")
            .append(month < 10
                ? "0" + month
                : month).append("-").append(day < 10
                ? "0" + day
                : day).toString();
    }

    public static String formatDate(long date)
    {
        return dateFormat.format(new Date(date));
    }

    public static String formatSlashDate(long date)
    {
        return slashDateFormat.format(new Date(date));
    }

    /**
     * Returns 0 when the text holds no date. splitDate yields exactly three parts, so all three
     * slots of values are filled. For example, "2015-3-7" splits into 2015, 03 and 07 and gives
     * 20150307.
     */
    public static int parseDateInt(String date)
    {
        int result = 0;
        String[] split = DateUtil.splitDate(date);
        if (split != null)
        {
            int[] values = new int[split.length];
            for (int i = 0; i < split.length && i < 3; i++)
            {
                values[i] = Integer.valueOf(split[i]);
            }
            result = DateUtil.toDateInt(values[0], values[1], values[2]);
        }
        return result;
    }

    public static String[] splitDate(String str)
    {
        String[] result = null;
        // find() accepts the first match anywhere in the string, so a prefix or trailing time text
        // is ignored. Month and day take one or two digits and are not range-checked here.
        String regex = "(\\d{4})-(\\d{1,2})-(\\d{1,2})";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        if (m.find())
        {
            result = new String[3];
            for (int i = 1; i <= m.groupCount(); i++)
            {
                result[i - 1] = m.group(i);
                if (result[i - 1].length() == 1)
                {
                    result[i - 1] = "0" + result[i - 1];
                }
            }
        }
        return result;
    }

    /**
     * Counts whole calendar months from the birthday to today in GMT+8. It then takes one month
     * off when today's day of month is before the birth day, and adds one when it is after. A
     * result of 0 is raised to 1. Example: born 2014-05-10, today 2015-03-20; month 3 < 5 gives
     * (2015-2014-1)*12+12+3-5 = 10, and day 20 > 10 makes it 11. The birthday must split on '-'
     * into three numbers. Otherwise the exception is printed and the age computed before the
     * failure, starting from 0, is returned.
     */
    @SuppressWarnings("deprecation")
    public static int getAgeInMonths(String birthday)
    {
        int age = 0;
        try
        {
            String[] birth = birthday.split("-");
            Time tempTime = new Time("GMT+8"); /* 获取以GMT+8为基准的当前时间 */
            tempTime.setToNow();

            int[] now = new int[3];
            now[0] = tempTime.year;
            now[1] = tempTime.month + 1;
            now[2] = tempTime.monthDay;
            if (now[1] > Integer.valueOf(birth[1]))
            {
                age = (now[0] - Integer.valueOf(birth[0])) * 12 + now[1]
                    - Integer.valueOf(birth[1]);
            } else if (now[1] < Integer.valueOf(birth[1]))
            {
                age = (now[0] - Integer.valueOf(birth[0]) - 1) * 12 + 12 + now[1]
                    - Integer.valueOf(birth[1]);
            } else
            {
                age = (now[0] - Integer.valueOf(birth[0])) * 12;
            }
            if (now[2] < Integer.valueOf(birth[2]))
            {
                age -= 1;
            }
            if (now[2] > Integer.valueOf(birth[2]))
            {
                age += 1;
            }
            if (age == 0)
            {
                age = 1;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return age;
    }

    // Other names used by the callers for the methods above.

    public static String today()
    {
        return getToday();
    }

    public static String getCurrentDate()
    {
        return getToday();
    }

    public static int toDateNumber(int year, int month, int date)
    {
        return toDateInt(year, month, date);
    }

    public static int parseDateNumber(String date)
    {
        return parseDateInt(date);
    }

    public static int toDateValue(String date)
    {
        return parseDateInt(date);
    }

    public static int parseDay(String date)
    {
        return parseDateInt(date);
    }

    public static int monthsAgo(String birthday)
    {
        return getMonthsSince(birthday);
    }

    public static int getMonthAge(String birthday)
    {
        return getAgeInMonths(birthday);
    }

    public static String format(long date)
    {
        return formatDate(date);
    }

    public static String convertDate(long date)
    {
        return formatDate(date);
    }

    /**
     * Milliseconds of a yyyy-MM-dd date at midnight; 0 when the text is no such date.
     */
    public static long parseDate(String date)
    {
        try
        {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date).getTime();
        } catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }
    }

    public static long parse(String date)
    {
        return parseDate(date);
    }

    public static long convertDate(String date)
    {
        return parseDate(date);
    }

    public static long toRequestDate(String date)
    {
        return parseDate(date);
    }

    /**
     * The yyyy-MM-dd date found in the text, such as the date part of "2015-3-7 08:00:00"; the text
     * itself when it holds none.
     */
    public static String formatDate(String date)
    {
        String[] parts = splitDate(date);
        return parts == null ? date : parts[0] + "-" + parts[1] + "-" + parts[2];
    }

    public static String format(String date)
    {
        return formatDate(date);
    }

    public static String formatDay(int year, int month, int day)
    {
        // %02d pads month and day, so 2015, 3, 7 gives 2015-03-07, the same shape getToday
        // produces.
        return String.format(Locale.getDefault(), "%d-%02d-%02d", year, month, day);
    }

    public static String formatTime(long time)
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Name of the album for photos uploaded today: today's date.
     */
    public static String getAlbumName()
    {
        return getToday();
    }

    public static Calendar parseCalendar(String date)
    {
        Calendar calendar = Calendar.getInstance();
        // For unparseable text parseDate returns 0, so the calendar then holds the epoch instant
        // in the local zone instead of failing.
        calendar.setTimeInMillis(parseDate(date));
        return calendar;
    }

    /**
     * The first day of the month of a yyyy-MM-dd date.
     */
    public static String getMonthStart(String date)
    {
        Calendar calendar = parseCalendar(date);
        return formatDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 1);
    }

    /**
     * The last day of the month of a yyyy-MM-dd date.
     */
    public static String getMonthEnd(String date)
    {
        Calendar calendar = parseCalendar(date);
        // getActualMaximum follows the parsed month and year, so a February date gives 28 or 29.
        return formatDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
            calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public static int getDaysInMonth(String date)
    {
        return parseCalendar(date).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Weekday of the month's first day, 1 for Monday to 7 for Sunday, so a week grid starting on
     * Monday has one blank cell less before it.
     */
    public static int getFirstDayOffset(String date)
    {
        Calendar calendar = parseCalendar(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Adding 5, taking modulo 7 and adding 1
        // maps Monday (2) to 1 and Sunday (1) to 7. For example, a month starting on a Wednesday
        // (4) gives (4+5)%7+1 = 3.
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    /**
     * Year and month of a yyyy-MM-dd date for display, such as 2015年03月.
     */
    public static String getDateDisplay(String date)
    {
        String[] parts = splitDate(date);
        return parts == null ? "" : parts[0] + "年" + parts[1] + "月";
    }

}
