/*
 * Converts between times and display text. It formats millisecond timestamps, turns second counts
 * into zero-padded clock strings or localized day/hour/minute/second text, and parses a fixed
 * date-time pattern into epoch milliseconds. Both interval-option methods pass each array element
 * through secondToTime, so their labels share its format. The time-zone label is built from the
 * default zone's offset at call time. All methods are static, and one shared formatter is the only
 * state.
 */
package com.zennetra.picamera.utils;

import android.content.Context;

import com.zennetra.picamera.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Used by the single-argument getDateToString, with the default locale and time zone.
     */
    private final static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static String getDateToString(long milSecond) {
        Date date = new Date(milSecond);
        return sdf.format(date);
    }

    /**
     * Creates a new formatter on each call, so any SimpleDateFormat pattern works; an invalid
     * pattern makes the constructor throw IllegalArgumentException.
     */
    public static String getDateToString(long milSecond,String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date(milSecond));
    }

    /**
     * Gives mm:ss below one hour and hh:mm:ss from one hour on, padding each part to two digits;
     * for example 5 gives 00:05, 125 gives 02:05 and 3725 gives 01:02:05.
     */
    public static String getTime(int time) {
        if ( time < 10) {
            return "00:0" + time;
        } else {
            if (time < 60) {
                return "00:" + time;
            } else {
                if (time < 60 * 60) {
                    int m = time / 60;
                    int s = time - m * 60;
                    if (m < 10) {
                        if (s < 10) {
                            return "0" + m + ":0" + s;
                        } else {
                            return "0" + m + ":" + s;
                        }
                    } else {
                        if (s < 10) {
                            return "" + m + ":0" + s;
                        } else {
                            return "" + m + ":" + s;
                        }
                    }
                } else {
                    // Hours have no upper limit, so 360000 seconds gives 100:00:00 with a
                    // three-digit hour.
                    int h = time / 3600;
                    int m = (time - h * 3600) / 60;
                    int s = time - h * 3600 - m * 60;
                    if (h < 10) {
                        if (m < 10) {
                            if (s < 10) {
                                return "0" + h + ":0" + m + ":0" + s;
                            } else {
                                return "0" + h + ":0" + m + ":" + s;
                            }
                        } else {
                            if (s < 10) {
                                return "0" + h + ":" + m + ":0" + s;
                            } else {
                                return "0" + h + ":" + m + ":" + s;
                            }
                        }
                    } else {
                        if (m < 10) {
                            if (s < 10) {
                                return h + ":0" + m + ":0" + s;
                            } else {
                                return h + ":0" + m + ":" + s;
                            }
                        } else {
                            if (s < 10) {
                                return h + ":" + m + ":0" + s;
                            } else {
                                return h + ":" + m + ":" + s;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 秒转天(int到天)
     */

    public static String secondToTime(Context context, long second) {
        // Splits the count by repeated division and remainder; 90061 becomes 1 day, 1 hour, 1
        // minute and 1 second.
        long days = second / 86400;
        second = second % 86400;
        long hours = second / 3600;
        second = second % 3600;
        long minutes = second / 60;
        second %= 60;

        StringBuilder sb = new StringBuilder();
        boolean flag = false;
        if (days > 0) {
            sb.append(days).append(context.getResources().getString(R.string.day));
            flag = true;
        }
        if (hours > 0) {
            sb.append(hours).append(context.getResources().getString(R.string.hour));
            flag = true;
        }

        if (minutes > 0) {
            sb.append(minutes).append(context.getResources().getString(R.string.minute));
            flag = true;
        }

        if (!flag) {//没有天、时、分时总是显示秒，避免返回空串
            sb.append(second).append(context.getResources().getString(R.string.second));
        } else {
            // Once a larger unit has been added, zero seconds are left out, so 3600 gives only the
            // hour part.
            if (second > 0) {
                sb.append(second).append(context.getResources().getString(R.string.second));
            }
        }
        return sb.toString();
    }

    /**
     *
     * @param values 毫秒数组
     * @return 时间选项，格式同secondToTime
     */
    public static String[] getIntervalOptionsByMilliseconds(Context context, int[] values) {
        if (values == null || values.length == 0) {
            return new String[]{};
        }
        String[] options = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            // Integer division truncates, so 1500 ms gives 1 second and any value under 1000 ms
            // gives the zero-seconds label.
            options[i] = DateUtils.secondToTime(context, values[i] / 1000);
        }
        return options;
    }

    /**
     *
     * @param values 秒数组
     * @return 时间选项，格式同secondToTime
     */
    public static String[] getIntervalOptionsBySeconds(Context context, int[] values) {
        if (values == null || values.length == 0) {
            return new String[]{};
        }
        String[] options = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            options[i] = DateUtils.secondToTime(context, values[i]);
        }
        return options;
    }

    /**
     *
     * @return GMT+08:00
     */
    public static String getGMTFormatTimeZone() {
        // Taking the offset at the current instant includes any daylight-saving shift in effect
        // now.
        int timezoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        char symbol = '+';
        if (timezoneOffset < 0) {
            symbol = '-';
        }
        // Each part is printed as an absolute value after the sign is chosen; -19800000 ms gives
        // hours -5 and minutes -30, printed as GMT-05:30.
        return String.format(Locale.ROOT, "GMT%c%02d:%02d", symbol, Math.abs(timezoneOffset / 3600000), Math.abs(timezoneOffset % 3600000 / 60000));
    }

    public static long convertDateTimeToTimestamp(String dateTimeStr) {
        long time;
        // Parses in the default time zone and locale, so the same text can give different
        // timestamps on devices set to different zones.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date settings = format.parse(dateTimeStr);
            time = settings.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // Text that does not match the pattern returns 0 instead of throwing.
            time = 0L;
        }
        return time;
    }
}
