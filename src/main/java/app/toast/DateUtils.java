/*
 * Date helpers. daysBetween turns two epoch-millisecond timestamps into the number of calendar
 * days between them in the default time zone. isAm and isAmAt report whether now, or a given
 * instant, falls before noon. daysBetween uses a per-thread SimpleDateFormat because that class
 * keeps mutable state while it formats and parses.
 */
package app.toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * 时间工具类
 */
public final class DateUtils {
    private static final Logger logger = Logger.getLogger(DateUtils.class);

    private DateUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 计算两个时间日期差几天 （向下取整）
     */
    public static int daysBetween(long fromTimestamp, long toTimestamp) {

        SimpleDateFormat sdf = dateFormatHolder.get();
        if (sdf == null) {
            sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            dateFormatHolder.set(sdf);
        } else {
            // Each thread's format starts with a date-time pattern from initialValue, so the
            // date-only pattern is set here before use, and it stays set for later calls on that
            // thread.
            sdf.applyPattern("yyyy-MM-dd");
        }
        try {
            // 只计算天数差
            Date from = sdf.parse(sdf.format(new Date(fromTimestamp)));
            Date to = sdf.parse(sdf.format(new Date(toTimestamp)));
            if (from == null || to == null) {
                return -1;
            }
            // Formatting and then parsing drops the time of day, so 23:00 one day and 01:00 the
            // next give 1, not 0. Rounding absorbs days that are not exactly 24 hours long: 23
            // hours divides to about 0.96 and rounds to 1. abs makes the order of the arguments
            // irrelevant.
            long between_days = Math.round((to.getTime() - from.getTime()) / (1000 * 3600 * 24.0));
            return (int) Math.abs(between_days);
        } catch (ParseException e) {
            e.printStackTrace();
            // -1 marks a parse failure, which sets it apart from real differences, since abs makes
            // those zero or more.
            return -1;
        }
    }

    private static final ThreadLocal<SimpleDateFormat> dateFormatHolder = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        }
    };


    /**
     * 判断当前是否为上午
     */
    public static boolean isAm() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance uses the default time zone and locale, so "before noon" is judged
        // on the device's local clock.
        return calendar.get(Calendar.AM_PM) == Calendar.AM;
    }

    /**
     * 判断传入的时间戳 是否为上午
     */
    public static boolean isAmAt(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timeStamp));
        return calendar.get(Calendar.AM_PM) == Calendar.AM;
    }
}
