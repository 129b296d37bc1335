/*
 * Converts daily hour ranges to and from a 32-bit bitmask text, "day:value", used in weekly time
 * plans, and parses bracket-prefixed command responses into key/value data. Outgoing hour lists
 * pass through getHoursBinary32Bit, getHoursValidInteger and getPeriodString. Incoming plan
 * strings pass through covertJCPPlanString, getOneDayValidHours and decimalToBinary32Bit. In both
 * directions hour h maps to bit h. Responses go through parseResult, then parseSubDataPair, then
 * parse and fillData, which copy map values into JCPSerializedName-marked fields by reflection;
 * all members are static and share no state.
 */
package com.zennetra.picamera.jco.jcp;

import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.sky.clientcommon.MLog;
import com.zennetra.picamera.annotation.JCPSerializedName;
import com.zennetra.picamera.bean.aliprotocol.DayOfWeekTimeInfo;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class JCPUtils {
    private static final String TAG = "JCPUtils";

    /**
     * parseResult looks for these prefixes at the start of the trimmed response;
     * getPropertyFromResponseResult strips the same text with escaped regexes.
     */
    public static final String SUCCESS = "[Success]";
    public static final String ERROR = "[Error]";

    /**
     * Capacity counts as supported only when the coefficient is exactly 1.
     */
    public static boolean isSupportCapacity(int coefficient) {
        return coefficient == 1;
    }

    public static boolean isSupportCapacity(String coefficient) {
        if (TextUtils.isEmpty(coefficient)) {
            return false;
        }

        // Surrounding whitespace is ignored and only unsigned digit strings go on, so "-1" or
        // "1.0" return false while " 01 " parses to 1 and returns true.
        coefficient = coefficient.trim();
        if (!coefficient.matches("\\d+")) {
            return false;
        }

        return isSupportCapacity(Integer.parseInt(coefficient));
    }

    /**
     * Builds a 32-character string: a marker "1" and seven zeros, then one character per hour from
     * hour 23 down to hour 0, where "1" means the hour lies inside some [begin, end] period with
     * both ends inclusive. Null or empty input instead gives 32 zeros with no marker bit.
     */
    public static String getHoursBinary32Bit(List<Integer[]> hourPeriodList) {
        if (hourPeriodList == null || hourPeriodList.isEmpty()) {
            return getBinaryAllZero();
        }
        // Firstly, sort
        Collections.sort(hourPeriodList, new Comparator<Integer[]>() {
            @Override
            public int compare(Integer[] o1, Integer[] o2) {
                // Orders periods by end hour, latest first, sorting the caller's list in place, so
                // the single iterator below walks periods in the same descending order as the hour
                // loop.
                return o2[1] - o1[1];
            }
        });

        // Secondly get value
        String bin32 = "10000000";
        StringBuilder bin32Builder = new StringBuilder(bin32);

        Iterator<Integer[]> iterator = hourPeriodList.iterator();
        Integer[] currentPeriod = iterator.hasNext() ? iterator.next() : null;

        // Example with [9,17]: hours 23 to 18 give "0", 17 to 9 give "1", hour 8 is below the
        // begin with no next period so currentPeriod becomes null, and the remaining hours give
        // "0".
        for (int i = 23; i >= 0; i--) {
            if (currentPeriod != null && i <= currentPeriod[1]) {
                if (i >= currentPeriod[0]) {
                    bin32Builder.append("1");
                } else {// <
                    // On leaving a period the next one is taken, and the current hour counts only
                    // if it equals that period's end, as when [3,8] follows [9,17].
                    if (iterator.hasNext()) {
                        currentPeriod = iterator.next();
                        if (i == currentPeriod[1]) {
                            bin32Builder.append("1");
                        } else {// <
                            bin32Builder.append("0");
                        }
                    } else {
                        bin32Builder.append("0");
                        currentPeriod = null;
                    }
                }
            } else {
                bin32Builder.append("0");
            }
        }
        return bin32Builder.toString();
    }

    /**
     * 检测传入的jcp时间策略是否是已设置全部天加天内所有时间段都有效
     * @return true 已设置所有天所有时段都允许的时间策略
     */
    public static boolean isAllDaysValid(String jcpTimeTemplate) {
        // Entries failing isJCPOneDayPlanString are skipped, so a non-empty string with no
        // well-formed entries returns true.
        if (TextUtils.isEmpty(jcpTimeTemplate)) {
            return false;
        }
        String[] jcpTemplates = jcpTimeTemplate.split(",");
        for (int i = 0, size = jcpTemplates.length; i < size; i++) {
            String oneDayPlan = jcpTemplates[i];
            if (!isJCPOneDayPlanString(oneDayPlan)) {
                continue;
            }
            // 16777215 is 2^24 − 1, all 24 hour bits set, and 2164260863 is that plus the 2^31
            // marker bit.
            if (!oneDayPlan.endsWith(":2164260863")
                    && !oneDayPlan.endsWith("16777215")) {
                return false;
            }
        }
        return true;
    }

    public static int getHoursValidInteger(List<Integer[]> hourPeriodList) {
        String bin32 = getHoursBinary32Bit(hourPeriodList);
        // Clearing the marker keeps the value below 2^31 so intValue is non-negative; for [9,17]
        // the result is 2^18 − 2^9 = 261632.
        if (bin32.startsWith("1")) {//for 1*2^31 > Integer.MAX_VALUE
            bin32 = bin32.replaceFirst("1", "0");
        }
        BigInteger bigInteger = new BigInteger(bin32, 2);
        return bigInteger.intValue();
    }

    /**
     * For day 1 with [9,17] this gives "1:261632".
     */
    public static String getPeriodString(int dayOfWeek, List<Integer[]> hourPeriodList) {
        return dayOfWeek + ":" + getHoursValidInteger(hourPeriodList);
    }

    /**
     * Left-pads the binary digits with zeros to 32 characters; values of 2^31 and above already
     * have at least 32 digits and are returned unpadded.
     */
    public static String decimalToBinary32Bit(long value) {
        BigInteger bigInteger = new BigInteger(String.valueOf(value));

        String result = bigInteger.toString(2);

        if (value >= (Math.pow(2, 31))) {//for 1*2^31 > Integer.MAX_VALUE
            return result;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0, count = 32 - result.length(); i < count; i++) {
            stringBuilder.append("0");
        }
        return stringBuilder.toString() + result;
    }

    public static List<DayOfWeekTimeInfo> getOneDayValidHours(String jcpOneTemplate) {
        // Expects "day:value" as accepted by isJCPOneDayPlanString; text without a colon or with
        // non-numeric parts throws from the array access or number parsing.
        String[] temp = jcpOneTemplate.split(":");

        int dayOfWeek = Integer.valueOf(temp[0]);

        String bin32 = JCPUtils.decimalToBinary32Bit(Long.valueOf(temp[1]));

        // Drops the 8 high-order characters, leaving hour 23 at index 0 and hour 0 at index 23,
        // which relies on the 32-character form.
        String subBinaryString = bin32.substring(8, bin32.length());


        List<Integer[]> hourPeriodIntegerList = new ArrayList<>();

        Integer[] currentPeriod = null;

        // Scanning from hour 23 downward, the first "1" of a run fixes the period end, each
        // further "1" moves the begin down, and a "0" closes the run.
        for (int i = 0; i < 24; i++) {
            if ('1' == subBinaryString.charAt(i)) {
                if (currentPeriod == null) {
                    currentPeriod = new Integer[2];
                    hourPeriodIntegerList.add(currentPeriod);

                    currentPeriod[1] = 24 - i - 1;
                } else {
                    currentPeriod[0] = 24 - i - 1;
                }
            } else {
                if (currentPeriod != null) {
                    // A single-hour run never set its begin, so it takes the previous index's
                    // hour, 24 − i, which equals its end.
                    if (currentPeriod[0] == null) {
                        currentPeriod[0] = 24 - i;
                    }
                    currentPeriod = null;
                }
            }
        }


        // Covers a single-hour run at hour 0 that the scan ends on without a closing "0".
        if (currentPeriod != null && currentPeriod[0] == null) {
            currentPeriod[0] = 0;
        }

        List<DayOfWeekTimeInfo> resultList = new ArrayList<>();
        for (Integer[] one : hourPeriodIntegerList) {
            DayOfWeekTimeInfo jcpCascade = new DayOfWeekTimeInfo();
            jcpCascade.setDayOfWeek(dayOfWeek);
            // Hours become seconds of day; for 261632 the period has begin 32400 (hour 9) and end
            // 61200 (hour 17), so the end is the start of the last hour.
            jcpCascade.setBeginTime(one[0] * 3600);
            jcpCascade.setEndTime(one[1] * 3600);
            resultList.add(jcpCascade);
        }

        return resultList;
    }

    /**
     * Returns null for empty input, otherwise one entry per hour run of each well-formed day in
     * input order; malformed entries are dropped, so the array may be empty.
     */
    public static DayOfWeekTimeInfo[] covertJCPPlanString(String planString) {
        if (TextUtils.isEmpty(planString)) {
            return null;
        }
        String[] dayOfWeekAccessStrategyArr = planString.split(",");

        List<DayOfWeekTimeInfo> resultList = new ArrayList<>();

        for (String s : dayOfWeekAccessStrategyArr) {
            if (!isJCPOneDayPlanString(s)) {
                continue;
            }

            List<DayOfWeekTimeInfo> temp = getOneDayValidHours(s);
            resultList.addAll(temp);
        }
        DayOfWeekTimeInfo createJcpCascades[] = resultList.toArray(new DayOfWeekTimeInfo[resultList.size()]);
        return createJcpCascades;
    }

    private static boolean isJCPOneDayPlanString(String oneDayPlan) {
        if (TextUtils.isEmpty(oneDayPlan)) {
            return false;
        }

        // A day digit 0 to 6, a colon, then an unsigned decimal with no sign or spaces; leading
        // zeros are accepted.
        return oneDayPlan.matches("^[0-6]:[0-9]\\d*$");
    }

    /**
     * Parses "0:v0,1:v1,…,6:v6" into an array indexed by day and returns null unless keys "0" to
     * "6" are all present with digits-only values; extra keys are ignored.
     */
    public static long[] parseWeekDays(String timeStrategy) {
        if (TextUtils.isEmpty(timeStrategy)) {
            MLog.w(TAG, "parseWeekDays parse subDataPair failed. invalid argument timeStrategy: " + timeStrategy);
            return null;
        }
        Map<String, String> subDataPair = parseSubDataPair(timeStrategy);
        // Duplicate keys collapse in the map, so this size check alone does not prove all days
        // exist and the loop still checks each one.
        if (subDataPair.size() < 7) {
            MLog.w(TAG, "parseWeekDays parse subDataPair failed. timeStrategy: " + timeStrategy);
            return null;
        }
        long[] weekDays = new long[7];

        boolean isFailed = false;

        for (int i = 0; i < 7; i++) {
            String value = subDataPair.get(String.valueOf(i));
            if (TextUtils.isEmpty(value)) {
                MLog.w(TAG, "parseWeekDays parse subDataPair of pair failed. absence of i: " + i + " timeStrategy: " + timeStrategy);
                isFailed = true;
                break;
            } else if (value.matches("\\d+")) {
                long day = Long.parseLong(value);
                weekDays[i] = day;
            } else {
                MLog.w(TAG, "parseWeekDays parse subDataPair of pair failed. i: " + i + ", value: " + value + ", is not a number timeStrategy: " + timeStrategy);
                isFailed = true;
                break;
            }
        }

        if (isFailed) {
            MLog.w(TAG, "parseWeekDays parse subDataPair pair failed.");
            return null;
        }

        return weekDays;
    }

    /**
     * Inverse of parseWeekDays: seven 5s give "0:5,1:5,…,6:5," with a trailing comma, which
     * parseSubDataArray drops on reparse. The array needs at least seven elements.
     */
    public static String generateWeekDaysArray2TimeStrategyText(long[] weekDaysArray) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            stringBuilder.append(i)
                    .append(":")
                    .append(String.valueOf(weekDaysArray[i]))
                    .append(",");
        }
        return stringBuilder.toString();
    }

    private static String getBinaryAllZero() {
        return "00000000000000000000000000000000";
    }

    /**
     * Finds a "name=value" entry in a ";"-separated response after the first "[Success]" and first
     * "[Error]" are removed; "res" in "[Success]fps=25;res=1080" gives "1080". Returns null for
     * empty content or when no entry starts with the name.
     */
    public static String getPropertyFromResponseResult(String propertyName, String responseContent) {
        if (TextUtils.isEmpty(responseContent)) {
            return null;
        }

        responseContent = responseContent.replaceFirst("\\[Success\\]", "");
        responseContent = responseContent.replaceFirst("\\[Error\\]", "");

        String[] multiParamArr = responseContent.split(";");

        for (String contentString : multiParamArr) {
            if (TextUtils.isEmpty(contentString)) {
                continue;
            }

            if (contentString.startsWith(propertyName + "=")) {
                // The returned value is the entry with each "name=" occurrence removed.
                return contentString.replace(propertyName + "=", "");
            }
        }

        return null;
    }

    /**
     * Always returns a JCPResult built from the trimmed text; success is set only for the
     * "[Success]" prefix, "[Error]" keeps the data without setting the flag, and anything else
     * gets only an error message.
     */
    public static JCPResult parseResult(String result) {
        if (result != null) {
            result = result.trim();
        }
        JCPResult jcpResult = new JCPResult(result);
        if (TextUtils.isEmpty(result)) {
            Log.i(TAG, "parseResult " + "content is empty String");
            jcpResult.setErrorMsg("content is empty String");
            return jcpResult;
        }
        if (result.startsWith(SUCCESS)) {
            jcpResult.setSuccess(true);
            jcpResult.setData(parseResultData(result, SUCCESS));
        } else if (result.startsWith(ERROR)) {
            jcpResult.setData(parseResultData(result, ERROR));
        } else {
            Log.i(TAG, "parseResult " + "not content keyword of [Success] or [Error]");
            jcpResult.setErrorMsg("not content keyword of [Success] or [Error]");
        }
        return jcpResult;
    }

    /**
     * Returns what follows the prefix, minus one trailing escaped line ending.
     */
    private static String parseResultData(String result, String prefix) {
        String dataString = result.substring(prefix.length());


        if (TextUtils.isEmpty(dataString)) {
            return "";
        }

        // Searches for the four literal characters backslash, r, backslash, n, which trim does not
        // remove, and cuts them only when they sit at the very end, index length − 4.
        int suffixIndex = dataString.lastIndexOf("\\r\\n");
        if (-1 != suffixIndex && suffixIndex == dataString.length() - 4) {
            dataString = dataString.substring(0, suffixIndex);
        }
        return dataString;
    }

    /**
     * Splits on commas and drops empty pieces without trimming, so "a,,b," gives [a, b] while " a"
     * keeps its space.
     */
    public static List<String> parseSubDataArray(String data) {
        List<String> subDataList = new ArrayList<>();
        if (TextUtils.isEmpty(data)) {
            return subDataList;
        }

        String[] subData = data.split(",");
        if (subData != null) {
            for (String sub : subData) {
                if (!TextUtils.isEmpty(sub)) {
                    subDataList.add(sub);
                }
            }
        }
        return subDataList;
    }

    /**
     * Works like the comma version but with a caller regex and trims each kept piece; a
     * whitespace-only piece passes the empty check first and is added as "".
     */
    public static List<String> parseSubDataArray(String data, String regex) {
        List<String> subDataList = new ArrayList<>();
        if (TextUtils.isEmpty(data)) {
            return subDataList;
        }

        String[] subData = data.split(regex);
        if (subData != null) {
            for (String sub : subData) {
                if (!TextUtils.isEmpty(sub)) {
                    subDataList.add(sub.trim());
                }
            }
        }
        return subDataList;
    }

    /**
     * Splits each comma piece at its first colon: "k:v" maps k to v, ":v" maps "" to v, and "k:"
     * or "k" map the whole piece to "". Later duplicates overwrite earlier ones.
     */
    public static Map<String, String> parseSubDataPair(String data) {
        Map<String, String> subDataMap = new ArrayMap<>();
        if (TextUtils.isEmpty(data)) {
            return subDataMap;
        }

        List<String> subDataArray = parseSubDataArray(data);

        for (String dataString : subDataArray) {
            int indexOfSplit = dataString.indexOf(":");
            if (-1 != indexOfSplit) {
                if (indexOfSplit != (dataString.length() - 1)) {
                    String key = dataString.substring(0, indexOfSplit);
                    String value = dataString.substring(indexOfSplit + 1);
                    subDataMap.put(key, value);
                } else {
                    subDataMap.put(dataString, "");
                }
            } else {
                subDataMap.put(dataString, "");
            }
        }

        return subDataMap;
    }

    /**
     * Same as the comma version but with a caller regex and trimmed keys and values; pieces
     * starting with a colon are logged and skipped instead of stored under "".
     */
    public static Map<String, String> parseSubDataPair(String data, String regex) {
        Map<String, String> subDataMap = new ArrayMap<>();
        if (TextUtils.isEmpty(data)) {
            return subDataMap;
        }

        List<String> subDataArray = parseSubDataArray(data, regex);

        for (String dataString : subDataArray) {
            int indexOfSplitMaster = dataString.indexOf(":");
            if (-1 != indexOfSplitMaster) {
                if (indexOfSplitMaster > 0) {
                    if (indexOfSplitMaster != (dataString.length() - 1)) {
                        String key = dataString.substring(0, indexOfSplitMaster).trim();
                        String value = dataString.substring(indexOfSplitMaster + 1).trim();
                        subDataMap.put(key, value);
                    } else {
                        subDataMap.put(dataString, "");
                    }
                } else {
                    MLog.i(TAG, "parse sub result param pair. invalid text: " + dataString);
                }
            } else {
                subDataMap.put(dataString, "");
            }
        }

        return subDataMap;
    }

    /**
     * Creates the instance through its no-argument constructor and fills it from resultMap;
     * returns null if creation fails or fillData reports failure.
     */
    public static <T> T parse(Class<T> clazz, Map<String, String> resultMap) {
        try {
            T object = clazz.newInstance();

            if (fillData(object, clazz, resultMap)) {
                return object;
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fills fields level by level from clazz up through its superclasses, stopping before Object.
     * The shared name set makes a subclass field win over a superclass field with the same
     * serialized name. A false result can leave target partly filled.
     */
    public static boolean fillData(Object target, Class<?> clazz, Map<String, String> resultMap) {
        Set<String> fillDataFields = new TreeSet<>();
        try {
            while (Object.class != clazz) {
                if (!fillData(target, clazz, resultMap, fillDataFields)) {
                    return false;
                }

                clazz = clazz.getSuperclass();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Returns false when a required value is missing or a field has an unsupported type, which
     * stops the caller's superclass walk.
     */
    private static boolean fillData(Object target, Class<?> clazz, Map<String, String> resultMap, Set<String> fillDataFields)
            throws IllegalAccessException {

        Set<String> thisClassFieldNames = new TreeSet<>();

        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {

            field.setAccessible(true);

            JCPSerializedName seriField = field.getAnnotation(JCPSerializedName.class);
            if (seriField == null) {
                continue;
            }

            // Within one class the first field seen with a name wins, and getDeclaredFields gives
            // no guaranteed order.
            if (thisClassFieldNames.contains(seriField.value())) {
                MLog.e(TAG, "fillData error. serializedName: " + seriField.value() + ", field name: " + field.getName() + ", is already at current class yet!");
                continue;
            }
            if (fillDataFields.contains(seriField.value())) {
                MLog.i(TAG, "fillData ignore serializedName: " + seriField.value() + ", field name: " + field.getName() + ", already parse in subclass.");
                continue;
            }
            // The name is recorded before its value is checked, so even an empty optional field
            // hides superclass fields with that name.
            thisClassFieldNames.add(seriField.value());
            fillDataFields.add(seriField.value());

            String fieldValue = resultMap.get(seriField.value());

            // Missing or empty values fail only for fields marked isMustExists; other fields keep
            // their current value.
            if (TextUtils.isEmpty(fieldValue)) {
                if (seriField.isMustExists()) {
                    MLog.w(TAG, "fillData failed, result text not contains this value. field: " + field.getName() + ", type: " +field.getType() + ", parse key: " + seriField.value());
                    return false;
                }
                continue;
            }

            Class<?> fieldType = field.getType();

            // Numeric text must be unsigned digits, with one optional decimal point for float and
            // double; non-matching text leaves the field unchanged without failing.
            if (fieldType == short.class) {
                if (fieldValue.matches("\\d+")) {
                    field.setShort(target, Short.parseShort(fieldValue));
                }
            } else if (fieldType == int.class) {
                if (fieldValue.matches("\\d+")) {
                    field.setInt(target, Integer.parseInt(fieldValue));
                }
            } else if (fieldType == long.class) {
                if (fieldValue.matches("\\d+")) {
                    field.setLong(target, Long.parseLong(fieldValue));
                }
            } else if (fieldType == float.class) {
                if (fieldValue.matches("(\\d+)|(\\d+[.]\\d+)")) {
                    field.setFloat(target, Float.parseFloat(fieldValue));
                }
            } else if (fieldType == double.class) {
                if (fieldValue.matches("(\\d+)|(\\d+[.]\\d+)")) {
                    field.setDouble(target, Double.parseDouble(fieldValue));
                }
            } else if (fieldType == boolean.class) {
                // Boolean.parseBoolean yields true only for "true" in any letter case; any other
                // text sets false.
                field.setBoolean(target, Boolean.parseBoolean(fieldValue));
            } else if (fieldType == String.class) {
                field.set(target, fieldValue);
            } else {
                Log.w(TAG, "fillData failed. field: " + field.getName() + ", type: " + field.getType().getName());
                return false;
            }
        }

        return true;
    }

}
