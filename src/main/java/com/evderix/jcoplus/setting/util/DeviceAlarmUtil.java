/*
 * Converts alarm settings between the app's own types and compact command strings, and supplies
 * the geometry used to draw detection zones. Sensitivity levels map to and from numbers on two
 * scales, chosen by the isH265 flag. A weekly schedule travels as seven "day:value" entries whose
 * low 24 bits mark hours. createMotionTimeCmd and createLocalMotionTimeCmd encode a RecordPlan
 * this way, and calculateDetectTime decodes such a string back into one. Motion areas are an
 * 18-row by 22-column grid of '0'/'1' rows, and virtual-line and rectangle zones are sent as flag
 * strings. The show/save methods scale zone coordinates between a 1920x1080 space and view pixels,
 * and every member is static with no mutable state.
 */
package com.evderix.jcoplus.setting.util;

import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;

import com.evderix.jcoplus.setting.bean.AlarmLevel;
import com.evderix.jcoplus.setting.bean.RepeatWeekBean;
import com.evderix.jcoplus.setting.bean.VGLineVO;
import com.evderix.jcoplus.setting.model.RecordPlan;
import com.evderix.jcoplus.setting.model.Weekday;
import com.evderix.jcoplus.util.DataUtil;
import com.zennetra.picamera.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceAlarmUtil {
	
	private static final String TAG = "DeviceAlarmUtil";
	
	public static final int ALARM_TYPE_MOTION_DETECT = 1;
	public static final int ALARM_TYPE_VG_RECT = 2;
	public static final int ALARM_TYPE_VG_LINE = 3;
	public static final int ALARM_TYPE_HUMAN_DETECT = 4;
	
	public static final String ACTION_SAVE_DETECT_TIME = "SAVE_DETECT_TIME_ACTION";
	public static final String ACTION_SAVE_DETECT_TIME_RESULT = "SAVE_DETECT_TIME_RESULT_ACTION";
	
	public static final String ACTION_SAVE_DETECT_AREA = "SAVE_DETECT_AREA_ACTION";
	public static final String ACTION_SAVE_DETECT_AREA_RESULT = "SAVE_DETECT_AREA_RESULT_ACTION";
	
	public static final int MOTION_TIME_DEFAULT_START = 0;
	public static final int MOTION_TIME_DEFAULT_END = 23;
	
	/**
	 * Size of the motion-area grid: each area string holds ROW_NUM rows of COL_NUM '0'/'1'
	 * characters, each row followed by a comma.
	 */
	public static final int ROW_NUM = 18;
	public static final int COL_NUM = 22;
	
	public static final int MOTION_AREA_DEFAULT_LEFT = 0;
	public static final int MOTION_AREA_DEFAULT_TOP = 0;
	/**
	 * The default area covers the whole grid, inclusive columns 0..21 and rows 0..17, and is used
	 * whenever calculateMotionArea finds no set cell.
	 */
	public static final int MOTION_AREA_DEFAULT_RIGHT = COL_NUM - 1;
	public static final int MOTION_AREA_DEFAULT_BOTTOM = ROW_NUM - 1;

	/**
	 * Reference coordinate space for zone points; getShow* and getSave* scale between it and the
	 * on-screen view.
	 */
	public static final int SCREEN_MAP_WIDTH = 1920;
	public static final int SCREEN_MAP_HEIGHT = 1080;
	
	/**
	 * Thresholds depend on the scale: with isH265, level 70 gives Medium, and without it, High.
	 * Enable 0 gives Close whatever the level. Each cut-off sits at or below the value
	 * getAlarmValue writes, so a written level reads back the same (H265 Low writes 15, which is
	 * below 50).
	 */
	public static AlarmLevel getAlarmLevel(boolean isH265, int enable, int level) {
		if(isH265) {
			if(enable == 0) {
				return AlarmLevel.Close;
			}
			
			if (level >= 100) {
				return AlarmLevel.High;
			} else if (level >= 50) {
				return AlarmLevel.Medium;
			} else {
				return AlarmLevel.Low;
			}
		} else {
			if(enable == 0) {
				return AlarmLevel.Close;
			}
			
			if (level >= 60) {
				return AlarmLevel.High;
			} else if (level >= 40) {
				return AlarmLevel.Medium;
			} else {
				return AlarmLevel.Low;
			}
		}
	}
	
	/**
	 * Inverse of getAlarmLevel; Close and any unmatched level write 0.
	 */
	public static int getAlarmValue(AlarmLevel level, boolean isH265) {
		int value = 0;
		
		if (isH265) {
			switch (level) {
			case High:
				value = 100;
				break;
			case Medium:
				value = 50;
				break;
			case Low:
				value = 15;
				break;
			case Close:
			default:
				value = 0;
				break;
			}
		} else {
			switch (level) {
			case High:
				value = 60;
				break;
			case Medium:
				value = 40;
				break;
			case Low:
				value = 20;
				break;
			case Close:
			default:
				value = 0;
				break;
			}
		}
		
		return value;
	}
	
	/**
	 * Returns a string resource id, not text; callers resolve it through Android resources.
	 */
	public static int getAlarmLevelString(AlarmLevel level){
		switch (level) {
		case Close:
			return R.string.level_close;
		case Low:
			return R.string.level_low;
		case Medium:
			return R.string.level_medium;
		case High:
			return R.string.level_high;
		default:
			return R.string.level_close;
		}
	}
	
	/**
	 * Each day becomes a 24-character row where index j is hour j, including both the start and
	 * end hours. An equal start and end are treated as the whole day, 0 to 23. Non-numeric times
	 * make Integer.parseInt throw NumberFormatException.
	 */
	public static String createMotionTimeCmd(RecordPlan recordPlan) {
		
		if(null == recordPlan) return null;
		
		int begin_time = Integer.parseInt(recordPlan.getStart_time());
		int end_time = Integer.parseInt(recordPlan.getEnd_time());
		
		if(begin_time == end_time){
			begin_time = 0;
			end_time = MOTION_TIME_DEFAULT_END;
		}
		
		// Shortcut equal to what the loops below produce when all 168 hours are set: 24 ones parse
		// to 16777215, plus 2147483648 gives 2164260863.
		if(recordPlan.getWeek_count() == 7 && begin_time == 0 && end_time == 23) {
			return "0:2164260863,1:2164260863,2:2164260863,3:2164260863,4:2164260863,5:2164260863,6:2164260863,";
		}
		
		char[][] cmdCharArray = new char[7][24];
		
		if(recordPlan.getWeek_count() == 7 && begin_time < end_time) {
			for (int i = 0; i < 7; i++) {
				for (int j = 0; j < 24; j++) {
					if (j >= begin_time && j <= end_time)
						cmdCharArray[i][j] = '1';
					else
						cmdCharArray[i][j] = '0';
				}
			}
		} else if(recordPlan.getWeek_count() == 7 && begin_time > end_time) {
			// A start after the end wraps past midnight, so only hours strictly between end and
			// start are off; 22 to 6 sets hours 22-23 and 0-6.
			for (int i = 0; i < 7; i++) {
				for (int j = 0; j < 24; j++) {
					if (j > end_time && j < begin_time)
						cmdCharArray[i][j] = '0';
					else
						cmdCharArray[i][j] = '1';
				}
			}
		} else {
			// With fewer than seven days, row 0 is checked against Sunday and the others against
			// Weekday.getWeekday(i). The hour test covers both plain and wrapping ranges.
			for (int i = 0; i < 7; i++) {
				Weekday weekday = Weekday.Sunday;
				if(i > 0)
					weekday = Weekday.getWeekday(i);
				for (int j = 0; j < 24; j++) {
					if (recordPlan.getWeek().contains(weekday) && (begin_time <= end_time ? (j >= begin_time && j <= end_time) : (j >= begin_time || j <= end_time)))
						cmdCharArray[i][j] = '1';
					else
						cmdCharArray[i][j] = '0';
				}
			}
		}
		
		StringBuilder cmd = new StringBuilder();
		
		for (int i = 0; i < 7; i++) {
			// Reversing the row makes hour 0 the least significant bit, so hours 8 and 9 give 768,
			// which is sent as 2147484416. An all-off day stays 0 because the offset is only added
			// to nonzero values.
			long idayTime = Long.parseLong(new StringBuffer(String.valueOf(cmdCharArray[i])).reverse().toString(), 2);
			if (idayTime > 0) {
				idayTime = 2147483648L + idayTime;
			}
			cmd.append(i);
			cmd.append(':');
			cmd.append(idayTime);
			cmd.append(',');
		}
		return cmd.toString();
	}
	
	
	/**
	 * Same encoding as createMotionTimeCmd, but times are clamped to 0..23 instead of resetting
	 * equal values, so a start equal to the end selects that single hour.
	 */
	public static String createLocalMotionTimeCmd(RecordPlan recordPlan) {
		
		if(null == recordPlan) return null; 
		
		int begin_time = Integer.parseInt(recordPlan.getStart_time());
		int end_time = Integer.parseInt(recordPlan.getEnd_time());
		
		if(begin_time < 0) {
			begin_time = 0;
		}
		
		if(end_time < 0) {
			end_time = 0;
		}
		
		if(begin_time > 23) {
			begin_time = 23;
		}
		
		if(end_time > 23) {
			end_time = 23;
		}
		
		if(recordPlan.getWeek_count() == 7 && begin_time == 0 && end_time == 23) {
			return "0:2164260863,1:2164260863,2:2164260863,3:2164260863,4:2164260863,5:2164260863,6:2164260863,";
		}
		
		char[][] cmdCharArray = new char[7][24];
		
		// Uses <= so that a single-hour range with all seven days falls into this branch.
		if(recordPlan.getWeek_count() == 7 && begin_time <= end_time) {
			for (int i = 0; i < 7; i++) {
				for (int j = 0; j < 24; j++) {
					if (j >= begin_time && j <= end_time){
						cmdCharArray[i][j] = '1';
					} else {
						cmdCharArray[i][j] = '0';
					}
				}
			}
		} else if(recordPlan.getWeek_count() == 7 && begin_time > end_time) {
			for (int i = 0; i < 7; i++) {
				for (int j = 0; j < 24; j++) {
					if (j > end_time && j < begin_time)
						cmdCharArray[i][j] = '0';
					else
						cmdCharArray[i][j] = '1';
				}
			}
		} else {
			for (int i = 0; i < 7; i++) {
				Weekday weekday = Weekday.Sunday;
				if(i > 0)
					weekday = Weekday.getWeekday(i);
					
				for (int j = 0; j < 24; j++) {
					
					if(begin_time <= end_time) {
						if (recordPlan.getWeek().contains(weekday) && j >= begin_time && j <= end_time) {
							cmdCharArray[i][j] = '1';
						} else {
							cmdCharArray[i][j] = '0';
						}
					} else if(begin_time > end_time) {
						if (recordPlan.getWeek().contains(weekday) && (j <= end_time || j >= begin_time)) {
							cmdCharArray[i][j] = '1';
						} else {
							cmdCharArray[i][j] = '0';
						}
					}
					
				}
			}
		}
		
		StringBuilder cmd = new StringBuilder();
		
		for (int i = 0; i < 7; i++) {
			long idayTime = Long.parseLong(new StringBuffer(String.valueOf(cmdCharArray[i])).reverse().toString(), 2);
			if (idayTime > 0) {
				idayTime = 2147483648L + idayTime;
			}
			cmd.append(i);
			cmd.append(':');
			cmd.append(idayTime);
			cmd.append(',');
		}
		return cmd.toString();
	}
	
	
	/**
	 * Decodes a schedule string in the format the create methods produce and writes week, start
	 * and end into recordPlan. Empty input means every day from 0 to 23. Fewer than seven comma
	 * entries leaves the plan untouched.
	 */
	public static void calculateDetectTime(String timeStrategy, RecordPlan recordPlan) {
		if(null == recordPlan) return;
		
		if(TextUtils.isEmpty(timeStrategy)) {
			recordPlan.setWeek(RepeatWeekBean.everyday().getWeek());
			recordPlan.setStart_time("0");
			recordPlan.setEnd_time("23");
		} else {
			String[] timeStrategyArray = timeStrategy.split(",");
			
			if(timeStrategyArray == null || timeStrategyArray.length < 7) {
				return;
			}
			
			List<Weekday> recordDate = new ArrayList<Weekday>();
			Map<String, Integer> map = new HashMap<String, Integer>();
			
			for (int i = 0; i < 7; i++) {
				if(TextUtils.isEmpty(timeStrategyArray[i])) continue;
				
				// The value after the colon is made positive, then its binary digits are reversed
				// so that index j is hour j. A value with fewer than 24 binary digits, such as 0,
				// is skipped; an encoded nonzero day never is, because of the added offset.
				long idayTime = Math.abs(Long.parseLong(timeStrategyArray[i].split(":")[1]));
				String binaryTime = new StringBuffer(Long.toBinaryString(idayTime)).reverse().toString();
				
				if(binaryTime.length() < 24) continue;
				binaryTime = binaryTime.substring(0, 24);
				
				if(binaryTime.contains("1")) {
					// Start and end hours come from the first day that has any hour set; later
					// days only add their weekday.
					if(!map.containsKey("startIndex")) {
						map.put("startIndex", binaryTime.indexOf("1"));
						map.put("endIndex", binaryTime.lastIndexOf("1"));
						
						// A range touching both 0 and 23 with a gap is read as wrapping. Hours 0-5
						// and 20-23 give end 5 (first '0' at 6, minus 1) and start 20 (last '0' at
						// 19, plus 1).
						if(map.get("startIndex") == 0 && map.get("endIndex") == 23) {
							if(binaryTime.contains("0")) {
								map.put("endIndex", binaryTime.indexOf("0") - 1);
								map.put("startIndex", binaryTime.lastIndexOf("0") + 1);
							}
						}
					}
					
					Weekday weekday = Weekday.Sunday;
					if(i > 0)
						weekday = Weekday.getWeekday(i);
					recordDate.add(weekday);
				}
			}
			
			// The week list is replaced even when no day had a set hour, which leaves it empty
			// while start and end keep their old values.
			recordPlan.setWeek(recordDate);
			
			if(map.containsKey("startIndex")) {
				recordPlan.setStart_time(String.valueOf(map.get("startIndex")));
			}
			
			if(map.containsKey("endIndex")) {
				recordPlan.setEnd_time(String.valueOf(map.get("endIndex")));
			}
			
		}
		
	}
	
	/**
	 * Builds the area string for an inclusive rectangle; the defaults 0,0,21,17 give 18 rows of 22
	 * ones, 414 characters with commas.
	 */
	public static String createMotionAreaInfo(int leftIndex, int topIndex, int rightIndex, int bottomIndex) {
		StringBuilder cmd = new StringBuilder();
		
		for (int i = 0; i < ROW_NUM; i++) {
			for (int j = 0; j < COL_NUM; j++) {
				
				if (i >= topIndex && j >= leftIndex && i <= bottomIndex && j <= rightIndex) {
					cmd.append('1');
				} else {
					cmd.append('0');
				}
			}
			
			cmd.append(",");
		}
		
		return cmd.toString();
	}
	
	/**
	 * Reduces an area string to a bounding rectangle. Top and left come from the first row
	 * containing a '1' and that row's first '1'; bottom and right come from the last such row and
	 * its last '1'. Rows shorter than COL_NUM are skipped but still count toward the row index.
	 */
	public static Map<String, Integer> calculateMotionArea(String mbdesc) {
		
		Map<String, Integer> map = new HashMap<String, Integer>();

		if(TextUtils.isEmpty(mbdesc)) {
			map.put("topIndex", MOTION_AREA_DEFAULT_TOP);
			map.put("leftIndex", MOTION_AREA_DEFAULT_LEFT);
			map.put("bottomIndex", MOTION_AREA_DEFAULT_BOTTOM);
			map.put("rightIndex", MOTION_AREA_DEFAULT_RIGHT);
			return map;
		}
		
		List<int[]> rectList = new ArrayList<int[]>();
		String[] areaArray = mbdesc.split(",");
		int len = areaArray.length;
		
		for (int i = 0; i < len; i++) {
			if (TextUtils.isEmpty(areaArray[i]) || areaArray[i].length() < COL_NUM) continue;

			int index = areaArray[i].indexOf("1");
			if (index >= 0) {
				rectList.add(new int[] { i, areaArray[i].indexOf("1") });
				break;
			}
		}

		// Scans upward from the last row, so for a string from createMotionAreaInfo(3, 2, 7, 5)
		// the result is top 2, left 3, bottom 5, right 7.
		for (int i = areaArray.length - 1; i >= 0; i--) {
			if (TextUtils.isEmpty(areaArray[i])|| areaArray[i].length() < COL_NUM)
				continue;

			int index = areaArray[i].indexOf("1");
			if (index >= 0) {
				rectList.add(new int[] { i, areaArray[i].lastIndexOf("1") });
				break;
			}
		}
		
		// With no '1' anywhere, the full-grid defaults are returned, the same as for empty input.
		if(rectList.size() == 0){
			map.put("topIndex", MOTION_AREA_DEFAULT_TOP);
			map.put("leftIndex", MOTION_AREA_DEFAULT_LEFT);
			map.put("bottomIndex", MOTION_AREA_DEFAULT_BOTTOM);
			map.put("rightIndex", MOTION_AREA_DEFAULT_RIGHT);
		}else if (rectList.size() == 1){
			map.put("topIndex", rectList.get(0)[0]);
			map.put("leftIndex", rectList.get(0)[1]);
			map.put("bottomIndex", rectList.get(0)[0]);
			map.put("rightIndex", rectList.get(0)[1]);
		} else{
			map.put("topIndex", rectList.get(0)[0]);
			map.put("leftIndex", rectList.get(0)[1]);
			map.put("bottomIndex", rectList.get(rectList.size() - 1)[0]);
			map.put("rightIndex", rectList.get(rectList.size() - 1)[1]);
		}

		return map;
	}
	
	/**
	 * Builds the virtual-line set command with enable always 1. Each value read from zoneMap goes
	 * through DataUtil with 0 or "0" as the fallback argument, and x0..y1 and dx0..dy1 are written
	 * in this fixed order.
	 */
	public static String createVGLineZoneSaveStr(Map<String, String> zoneMap) {
		if (zoneMap == null) {
			return null;
		}
		
		StringBuilder saveCMDStrBuilder = new StringBuilder();
		saveCMDStrBuilder.append("vgline -act set");
		saveCMDStrBuilder.append(" -enable 1");
		saveCMDStrBuilder.append(" -indoor ").append(DataUtil.convertToString(zoneMap.get("indoor"), "0"));
		saveCMDStrBuilder.append(" -blink ").append(DataUtil.convertToString(zoneMap.get("blink"), "0"));

		saveCMDStrBuilder.append(" -x0 ").append(DataUtil.convertToInt(zoneMap.get("x0"),0));
		saveCMDStrBuilder.append(" -y0 ").append(DataUtil.convertToInt(zoneMap.get("y0"),0));
		saveCMDStrBuilder.append(" -x1 ").append(DataUtil.convertToInt(zoneMap.get("x1"),0));
		saveCMDStrBuilder.append(" -y1 ").append(DataUtil.convertToInt(zoneMap.get("y1"),0));
		
		saveCMDStrBuilder.append(" -dx0 ").append(DataUtil.convertToInt(zoneMap.get("dx0"),0));
		saveCMDStrBuilder.append(" -dy0 ").append(DataUtil.convertToInt(zoneMap.get("dy0"),0));
		saveCMDStrBuilder.append(" -dx1 ").append(DataUtil.convertToInt(zoneMap.get("dx1"),0));
		saveCMDStrBuilder.append(" -dy1 ").append(DataUtil.convertToInt(zoneMap.get("dy1"),0));

		return saveCMDStrBuilder.toString();
	}
	
	/**
	 * Same pattern for a rectangle zone, adding -dir and four corner points, x0/y0 through x3/y3.
	 */
	public static String createVGRectZoneSaveStr(Map<String, String> zoneMap) {
		
		if (zoneMap == null) {
			return null;
		}
		
		StringBuilder saveCMDStrBuilder = new StringBuilder();
		saveCMDStrBuilder.append("vgrect -act set");
		saveCMDStrBuilder.append(" -enable 1");
		saveCMDStrBuilder.append(" -indoor ").append(DataUtil.convertToString(zoneMap.get("indoor"), "0"));
		saveCMDStrBuilder.append(" -dir ").append(DataUtil.convertToString(zoneMap.get("dir"), "0"));
		saveCMDStrBuilder.append(" -blink ").append(DataUtil.convertToString(zoneMap.get("blink"), "0"));
		saveCMDStrBuilder.append(" -x0 ").append(DataUtil.convertToInt(zoneMap.get("x0"),0));
		saveCMDStrBuilder.append(" -y0 ").append(DataUtil.convertToInt(zoneMap.get("y0"),0));
		
		saveCMDStrBuilder.append(" -x1 ").append(DataUtil.convertToInt(zoneMap.get("x1"),0));
		saveCMDStrBuilder.append(" -y1 ").append(DataUtil.convertToInt(zoneMap.get("y1"),0));
		
		saveCMDStrBuilder.append(" -x2 ").append(DataUtil.convertToInt(zoneMap.get("x2"),0));
		saveCMDStrBuilder.append(" -y2 ").append(DataUtil.convertToInt(zoneMap.get("y2"),0));
		saveCMDStrBuilder.append(" -x3 ").append(DataUtil.convertToInt(zoneMap.get("x3"),0));
		saveCMDStrBuilder.append(" -y3 ").append(DataUtil.convertToInt(zoneMap.get("y3"),0));

		return saveCMDStrBuilder.toString();
	}
	
	/**
	 * Inverse of detectZoneStr2CharArray: writes each row's characters followed by a comma. The
	 * capacity of 500 covers the 414 characters of an 18 by 22 grid.
	 */
	public static String charArray2String(char[][] chardescs){
		if(chardescs == null){return null;}
		
		StringBuilder stringBuilder = new StringBuilder(500);
		int len1 = chardescs.length;
		for (int i = 0; i < len1; i++) {
			int len2 = chardescs[i].length;
			for (int j = 0; j < len2; j++) {
				stringBuilder.append(chardescs[i][j]);
			}
			stringBuilder.append(",");
		}
		return stringBuilder.toString();
	}
	
	/**
	 * Starts from an all-'0' grid so that missing or short rows read as unset; only '1' characters
	 * are copied, and anything else stays '0'.
	 */
	public static char[][] detectZoneStr2CharArray(String mbdesc) {
		char[][] cmdCharArray = new char[ROW_NUM][COL_NUM];

		for (int i = 0; i < ROW_NUM; i++) {
			for (int j = 0; j < COL_NUM; j++) {
					cmdCharArray[i][j] = '0';
			}
		}
		
		if(TextUtils.isEmpty(mbdesc)) {
			return cmdCharArray;
		}
		
		String[] areaArray = mbdesc.split(",");
		int len = areaArray.length;
		
		for (int i = 0; i < len; i++) {
			if (TextUtils.isEmpty(areaArray[i]) || areaArray[i].length() < COL_NUM) continue;
			
			for (int j = 0; j < COL_NUM; j++) {
				if(areaArray[i].charAt(j) == '1') {
					cmdCharArray[i][j] = '1';
				}
			}
		}
		return cmdCharArray;
	}
	
	
	/**
	 * Scales from the 1920-wide reference space to a view srcVideWidth pixels wide using
	 * truncating integer division; 1000 on a 960-wide view gives 500.
	 */
	public static int getShowXPosition(int srcVideWidth,int point) {
		return srcVideWidth * point / SCREEN_MAP_WIDTH;
	}
	
	public static int getShowYPosition(int srcVideHeight,int point) {
		return srcVideHeight * point / SCREEN_MAP_HEIGHT;
	}

	/**
	 * Reverse of getShowXPosition, capped at 1920 but not floored at 0; 500 on a 960-wide view
	 * gives back 1000. A width of 0 throws ArithmeticException.
	 */
	public static int getSaveXPosition(int srcVideWidth,int point){
		int v =  point * SCREEN_MAP_WIDTH / srcVideWidth;
		
		return v > SCREEN_MAP_WIDTH ? SCREEN_MAP_WIDTH :v;
	}
	
	/**
	 * Same as getSaveXPosition, for the 1080-high axis.
	 */
	public static int getSaveYPosition(int srcVideHeight,int point) {
		int v = point * SCREEN_MAP_HEIGHT / srcVideHeight;
		
		return v > SCREEN_MAP_HEIGHT ? SCREEN_MAP_HEIGHT : v;
	}

	public static double point2PointDistance(Point pntA, Point pntB) {
		return Math.sqrt(Math.pow(pntA.x - pntB.x, 2)
				+ Math.pow(pntA.y - pntB.y, 2));
	}
	
	/**
	 * Compares squared values, so the result is true only for a distance strictly below
	 * nearRadius.
	 */
	public static boolean point2PointTooNear(Point pntA, Point pntB, float nearRadius) {
		return Math.pow(point2PointDistance(pntA, pntB), 2) < Math.pow(nearRadius, 2);
	}
	
	/**
	 * Perpendicular distance from pnt to the infinite line through pntLA and pntLB. A vertical
	 * line uses the x difference; otherwise the slope k gives |y - kx + k*xA - yA| / sqrt(1 +
	 * k^2). Any null point yields 0.
	 */
	public static double point2LineDistance(Point pntLA,Point pntLB,Point pnt){
		if(pntLA == null || pntLB == null || pnt == null){return 0;}
		
		double distance = 0;
		if(pntLA.x == pntLB.x){
			distance = Math.abs(pnt.x - pntLA.x);
		}else{
			float k = (pntLB.y - pntLA.y) * 1f / (pntLB.x - pntLA.x);
			distance = Math.abs(pnt.y - pnt.x * k + pntLA.x * k - pntLA.y) / Math.pow(1 + Math.pow(k, 2), 0.5);
		}
		
		return distance;
	}
	
	/**
	 * Treats pntC as collinear when it lies within 10 pixels of the line through pntA and pntB.
	 */
	public static boolean threePointInOneLine(Point pntA,Point pntB,Point pntC){
		if(pntA == null || pntB == null || pntC == null){return false;}
		
		double distance = point2LineDistance(pntA,pntB,pntC);
		
		return distance <= 10;
	}
	
	/**
	 * Signed distance from pnt to the line A*x + B*y + C = 0 through pntLA and pntLB, where the
	 * sign tells which side pnt lies on. Identical line points give 0/0, which is NaN.
	 */
	public static double point2LineVector(Point pnt, Point pntLA, Point pntLB){
		double Apara = pntLB.y - pntLA.y;
		double Bpara = pntLA.x - pntLB.x;
		double Cpara = pntLB.x * pntLA.y - pntLA.x * pntLB.y;
		return (Apara * pnt.x + Bpara * pnt.y + Cpara) / Math.sqrt(Math.pow(Apara, 2) + Math.pow(Bpara, 2));
	}
	
	
	/**
	 * True only when both points lie strictly on the same side. A point on the line gives a zero
	 * product, and a NaN product compares false.
	 */
	public static boolean isPPLineSide(Point pntA, Point pntB, Point pntLA, Point pntLB){
		return (0  < point2LineVector(pntA,pntLA,pntLB) * point2LineVector(pntB,pntLA,pntLB));
	}
	
	
	
	/**
	 * Rejects points within 10 pixels of any of the three lines. It then requires pnt to be on the
	 * same side of line AB as C, on the same side of line BC as A, and not on the same side of
	 * line AC as B.
	 */
	public static boolean isPointInZone(Point pnt, Point pnt_a, Point pnt_b, Point pnt_c){
		
		boolean result = false;
		
		if(!threePointInOneLine(pnt_a,pnt_b,pnt) && !threePointInOneLine(pnt_a,pnt_c,pnt) && !threePointInOneLine(pnt_b,pnt_c,pnt)){
			if(isPPLineSide(pnt,pnt_c,pnt_a,pnt_b) && isPPLineSide(pnt,pnt_a,pnt_b,pnt_c) && (!isPPLineSide(pnt,pnt_b,pnt_a,pnt_c))){
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Direction from ptA to ptB in radians within [0, 2π), where π/2 points toward larger y; the
	 * 1e-5 tests on integer differences only mean equal coordinates. For A(0,0) and B(-1,1),
	 * atan(-1) = -π/4, plus π because B is to the left, gives 3π/4. Coincident points return 3π/2.
	 */
	public static double point2Degree(Point ptA,Point ptB){
		double angle = 0;
		
		 if ((1 * Math.pow(10, -5)) >= Math.abs(ptA.x - ptB.x)){
			 if(ptA.y < ptB.y){
				 angle = Math.PI / 2;
			 }else{
				 angle = Math.PI * 3 / 2;
			 }
		 }else if ((1 * Math.pow(10, -5)) >= Math.abs(ptA.y - ptB.y)){
			 if(ptA.x < ptB.x){
				 angle = 0;
			 }else{
				 angle = Math.PI;
			 }
		 }else{
			 angle = Math.atan((ptB.y-ptA.y)*1.0/(ptB.x-ptA.x));
			 if(ptA.x > ptB.x){
				 angle = angle + Math.PI;
			 }
			 if(2 * Math.PI <= angle){
				 angle = angle - 2 * Math.PI;
			 }else if(0 > angle){
				 angle = angle + 2 * Math.PI;
			 }
		 }
		
		return angle;
	}
	
	
	/**
	 * Direction from ptA to ptB in degrees within (-180, 180], with the y sign reversed so that
	 * smaller y gives positive angles. B at (1,-1) from A gives 45, (-1,1) gives -135, and
	 * straight toward larger y gives -90. Coincident points return 90.
	 */
	public static double CalulateXYAnagle(Point ptA,Point ptB){
		double h = 0;
		if ((1 * Math.pow(10, -5)) >= Math.abs(ptA.x - ptB.x)){
			 if(ptA.y < ptB.y){
				 return -90;
			 }else{
				 return 90;
			 }
		 }else if ((1 * Math.pow(10, -5)) >= Math.abs(ptA.y - ptB.y)){
			 if(ptA.x < ptB.x){
				 return 0;
			 }else{
				 return 180;
			 }
		 }
		
		double ret = Math.atan(Math.abs((ptB.y - ptA.y) * 1.0 / (ptB.x - ptA.x))); 
		ret = (180 * ret) / Math.PI;
		if(ptB.x > ptA.x && ptB.y > ptA.y) {
			h = -ret;  
		}

		if(ptB.x > ptA.x && ptB.y < ptA.y) {
			h = ret; 
		}

		if(ptB.x < ptA.x && ptB.y > ptA.y) {
			h = ret - 180;
		}
		if(ptB.x < ptA.x && ptB.y < ptA.y) {
			h = 180 - ret;
		}
		return h;
	}

	/**
	 * Finds two points 50 pixels either side of the segment's midpoint, perpendicular to it; each
	 * lies sqrt((L/2)^2 + 50^2) from ptA at the line angle ± atan(50/(L/2)). For A(0,0) and
	 * B(200,0) these are (100,-50) and (100,50). Returns null when either point falls outside
	 * 0..viewWidth by 0..viewHeight, as the first does here.
	 */
	public static VGLineVO getLineMidPointCoordinate(Point ptA,Point ptB,int viewHeight,int viewWidth){
		VGLineVO line = null;
		double lineLength = point2PointDistance(ptA,ptB);
		double lineAngle = point2Degree(ptA,ptB);
		double toPointLineLength = Math.sqrt((Math.pow((lineLength/2), 2) + Math.pow(50, 2)));
		double toPointLineAngleDiff = Math.atan((50 * 2.0)/lineLength);
		
		double pntACX = ptA.x + toPointLineLength * Math.cos(lineAngle - toPointLineAngleDiff);
		double pntACY = ptA.y + toPointLineLength * Math.sin(lineAngle - toPointLineAngleDiff);
		
		double pntBCX = ptA.x + toPointLineLength * Math.cos(lineAngle + toPointLineAngleDiff);
		double pntBCY = ptA.y + toPointLineLength * Math.sin(lineAngle + toPointLineAngleDiff);
		
		if(pntACX < 0 || pntACY < 0 || pntBCX < 0 || pntBCY < 0 || pntACX > viewWidth || pntBCX > viewWidth || pntACY > viewHeight || pntBCY > viewHeight ){
			Log.d(TAG,"越界了-------------------");
			return line;
		}
		
		line = new VGLineVO();
		line.setfDegree(lineAngle);
		line.setfLength(lineLength);
		// The int casts truncate the coordinates toward zero.
		line.setPointA(new Point((int)pntACX,(int)pntACY));
		line.setPointB(new Point((int)pntBCX,(int)pntBCY));
		return line;
	}
	
	/**
	 * Returns 2 when lineOutPnt is within 20 pixels of inPnt, and inPnt is used only for that
	 * test. Otherwise it compares the angle from pntA to lineOutPnt with the angle of line A to B,
	 * giving 0 if it is smaller and 1 if not.
	 */
	public static int judgeDirection(Point pntA,Point pntB,Point lineOutPnt,Point inPnt){
		
		if(point2PointTooNear(lineOutPnt,inPnt,20))
			return 2;
			
		
		int direction = 1;
		double lineOutAngle = point2Degree(pntA, pntB);
		double inAngle = point2Degree(pntA,lineOutPnt);
		
		if(inAngle < lineOutAngle){
			direction = 0;
		}else{
			direction = 1;
		}
		
		// A gap above π/2 is taken as wrapping past 0. A line angle of 0.1 with a point angle of
		// 6.2 first gives 1, then 0, since the point sits just before the line.
		if(inAngle - lineOutAngle > Math.PI / 2){
			direction = 0;
		}else if(lineOutAngle - inAngle > Math.PI / 2){
			direction = 1;
		}
		
		return direction;
	}
	
		/**
		 * Returns the axis-aligned bounding box of the points under the keys min_x, min_y, max_x
		 * and max_y, or null when DataUtil.isEmpty reports the list empty.
		 */
		public static Map<String,Integer> getPointMaxMinMap(List<Point> pointList){
			 
			if(DataUtil.isEmpty(pointList)){
				return null;
			}
			int min_x = pointList.get(0).x;
			int min_y = pointList.get(0).y;
			int max_x = pointList.get(0).x;
			int max_y = pointList.get(0).y;
			if(pointList.size()>1)
			for(int index = 1; index< pointList.size();index ++){
				Point point = pointList.get(index);
				min_x = Math.min(min_x, point.x);
				max_x = Math.max(max_x, point.x);
				min_y = Math.min(min_y, point.y);
				max_y = Math.max(max_y, point.y);
			} 
			Map<String,Integer> resultMap = new HashMap<String,Integer>();
			resultMap.put("min_x", min_x);
			resultMap.put("min_y", min_y);
			resultMap.put("max_x", max_x);
			resultMap.put("max_y", max_y);
			return resultMap;
		}

		/**
		 * Reorders four corners to start at the top-left and continue top-right, bottom-right,
		 * bottom-left, counting smaller y as above. Anything other than exactly four points
		 * returns null.
		 */
		public static List<Point> sortPoints(List<Point> pointList){
			if(DataUtil.isEmpty(pointList) || pointList.size() != 4){
				return null;
			}
			
			int fp = 0;
			int sp = 0;
			int tp = 0;
			int foup = 0;
			for(int i = 0;i < 4;i++)
	        {
				fp = i;      

	            // The & 3 wraps indices mod 4, so tp is always the corner two places from fp; the
	            // input must therefore list corners in perimeter order, in either direction.
	            sp = (fp + 1) & 3;   

	            tp = (fp + 2) & 3;

	            foup = (fp + 3) & 3;
	            
	            // Swapping makes sp the neighbour further right, which lets a counter-clockwise
	            // input pass the same test.
	            if (pointList.get(sp).x < pointList.get(foup).x)
	            {
	            	int temp = foup;
	                foup = sp;
	                sp = temp;
	            }

	            // Accepts fp as the top-left corner: left of and above its neighbours, with tp
	            // below and to the right. The list (0,0),(10,0),(10,10),(0,10) passes at fp=0. If
	            // no start passes, the values from the last pass, fp=3, are used.
	            if ((pointList.get(fp).x < pointList.get(sp).x) && (pointList.get(fp).y < pointList.get(foup).y)
	                    && (pointList.get(sp).x > pointList.get(fp).x) && (pointList.get(sp).y < pointList.get(tp).y)
	                    && (pointList.get(tp).x > pointList.get(foup).x) && (pointList.get(tp).y > pointList.get(sp).y)
	                    && (pointList.get(foup).x < pointList.get(tp).x) && (pointList.get(foup).y > pointList.get(fp).y))
	            {
	                break;    
	            }
	        }
			
			List<Point> sortedPointList = new ArrayList<Point>();
			sortedPointList.add(pointList.get(fp));
			sortedPointList.add(pointList.get(sp));
			sortedPointList.add(pointList.get(tp));
			sortedPointList.add(pointList.get(foup));
			return sortedPointList;
		}
  
}
