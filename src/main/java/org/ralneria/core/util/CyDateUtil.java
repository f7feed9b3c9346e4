package org.ralneria.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class CyDateUtil {

    public static final String YYYYMMDDHHMMSS = "yyyyMMddHHmmss";

    /**
     * 按 yyyyMMddHHmmss 格式化时间
     *
     * @param date 时间，为空时取当前时间
     * @return 格式化后的时间
     */
    public static String getTime_yyyyMMddHHmmss(Date date) {
        // Passing null formats the current time.
        return getSimpleDate(YYYYMMDDHHMMSS, date);
    }

    /**
     * 按指定格式格式化时间
     *
     * @param pattern 格式
     * @param date    时间，为空时取当前时间
     * @return 格式化后的时间
     */
    public static String getSimpleDate(String pattern, Date date) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. It uses
        // the default time zone.
        return new SimpleDateFormat(pattern).format(date == null ? new Date() : date);
    }
}
