/*
 * Converts between epoch milliseconds and formatted date strings, building a new SimpleDateFormat
 * on each call with the device's default time zone and locale.
 */
package com.torrevan.baselib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * 获取当前日期
     * @return String
     */
    public static String getCurDate(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date curDate = new Date(System.currentTimeMillis());
        return sdf.format(curDate);
    }

    /**
     * 获取当前时间long
     * @return long
     */
    public long getCurTimeLong() {
        return System.currentTimeMillis();
    }

    //long转String
    public static String getDateToString(long milSecond, String pattern) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    //String转long
    public static long getStringToDate(String dateString, String pattern) {
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        // Starts at the epoch, so an input that fails to parse, such as "abc", returns 0 instead
        // of throwing.
        Date date = new Date(0);
        try {
            date = df.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime();
    }
}
