/*
 * Stores a line-crossing rule: a line from (x0,y0) to (x1,y1), a direction segment from (dx0,dy0)
 * to (dx1,dy1), A-to-B and B-to-A alarm switches and types, and the inherited base settings.
 * getLineAndDirection exports the eight coordinates as four Points and refreshes the cached
 * direction through DeviceAlarmUtil.judgeDirection. Callers edit those Points and pass them to
 * updateLineAndDirection, which writes them back. setDirection reshapes the direction segment for
 * a requested direction and then uses the same write-back. Unlike the other Detect*Config classes,
 * every mapped field here carries @Expose.
 */
package com.zennetra.picamera.bean;

import android.graphics.Point;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evderix.jcoplus.setting.bean.VGLineVO;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.IgnoreJsonORM;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

import java.util.ArrayList;
import java.util.List;

@TargetJsonORM
public class DetectCrossBorderConfig extends BaseDetectConfig{
    //是否是室内
    @Expose
    @SerializedName("indoor")
    private int indoor;
    //闪烁时长
    @Expose
    @SerializedName("blink")
    private int blink;
    //直线起点x坐标
    @Expose
    @SerializedName("x0")
    private int x0;
    //直线起点y坐标
    @Expose
    @SerializedName("y0")
    private int y0;
    //直线终点x坐标
    @Expose
    @SerializedName("x1")
    private int x1;
    //直线终点y坐标
    @Expose
    @SerializedName("y1")
    private int y1;
    //直线方向起点x坐标
    @Expose
    @SerializedName("dx0")
    private int dx0;
    //直线方向起点y坐标
    @Expose
    @SerializedName("dy0")
    private int dy0;
    //直线方向终点x坐标
    @Expose
    @SerializedName("dx1")
    private int dx1;
    //直线方向终点y坐标
    @Expose
    @SerializedName("dy1")
    private int dy1;
    //是否从A穿越到B报警
    @Expose
    @SerializedName("AtoB_alarm_enable")
    private int alarmEnableA2B;
    //从A穿越到B报警类型
    @Expose
    @SerializedName("AtoB_alarm_type")
    private int alarmTypeA2B;
    //是否从B穿越到A报警
    @Expose
    @SerializedName("BtoA_alarm_enable")
    private int alarmEnableB2A;
    //从B穿越到A报警类型
    @SerializedName("BtoA_alarm_type")
    @Expose
    private int alarmTypeB2A;
    //方向
    @Expose(serialize = false, deserialize = false)
    @IgnoreJsonORM
    private int direction;

    public int getIndoor() {
        return indoor;
    }

    public void setIndoor(int indoor) {
        this.indoor = indoor;
    }

    public int getBlink() {
        return blink;
    }

    public void setBlink(int blink) {
        this.blink = blink;
    }

    public int getX0() {
        return x0;
    }

    public void setX0(int x0) {
        this.x0 = x0;
    }

    public int getY0() {
        return y0;
    }

    public void setY0(int y0) {
        this.y0 = y0;
    }

    public int getX1() {
        return x1;
    }

    public void setX1(int x1) {
        this.x1 = x1;
    }

    public int getY1() {
        return y1;
    }

    public void setY1(int y1) {
        this.y1 = y1;
    }

    public int getDx0() {
        return dx0;
    }

    public void setDx0(int dx0) {
        this.dx0 = dx0;
    }

    public int getDy0() {
        return dy0;
    }

    public void setDy0(int dy0) {
        this.dy0 = dy0;
    }

    public int getDx1() {
        return dx1;
    }

    public void setDx1(int dx1) {
        this.dx1 = dx1;
    }

    public int getDy1() {
        return dy1;
    }

    public void setDy1(int dy1) {
        this.dy1 = dy1;
    }

    public int getAlarmEnableA2B() {
        return alarmEnableA2B;
    }

    public void setAlarmEnableA2B(int alarmEnableA2B) {
        this.alarmEnableA2B = alarmEnableA2B;
    }

    public int getAlarmTypeA2B() {
        return alarmTypeA2B;
    }

    public void setAlarmTypeA2B(int alarmTypeA2B) {
        this.alarmTypeA2B = alarmTypeA2B;
    }

    public int getAlarmEnableB2A() {
        return alarmEnableB2A;
    }

    public void setAlarmEnableB2A(int alarmEnableB2A) {
        this.alarmEnableB2A = alarmEnableB2A;
    }

    public int getAlarmTypeB2A() {
        return alarmTypeB2A;
    }

    public void setAlarmTypeB2A(int alarmTypeB2A) {
        this.alarmTypeB2A = alarmTypeB2A;
    }

    /**
     * Returns four new Points in the order line start, line end, direction start, direction end,
     * so editing them changes no field until updateLineAndDirection. As a side effect it
     * recomputes direction. A line with both ends at (0,0) counts as not drawn and gives 0 without
     * calling judgeDirection, and a result of -1 is also stored as 0.
     */
    public List<Point> getLineAndDirection(){
        Point pointA = new Point(x0, y0);
        Point pointB = new Point(x1, y1);
        Point pointDa = new Point(dx0, dy0);
        Point pointDb = new Point(dx1, dy1);
        List<Point> points = new ArrayList<>();
        points.add(pointA);
        points.add(pointB);
        points.add(pointDa);
        points.add(pointDb);

        if(pointA.x == 0 && pointA.y==0 && pointB.x == 0 && pointB.y == 0){
            this.direction = 0;
            return points;
        }
        int direction = DeviceAlarmUtil.judgeDirection(pointA, pointB, pointDa, pointDb);
        if(-1 == direction) {
            this.direction = 0;
        }else{
            this.direction = direction;
        }
        return points;
    }

    /**
     * Null input or fewer than four points clears all eight coordinates and direction; with four
     * or more, only the first four are used. The judgeDirection result is stored as returned, so
     * -1 can reach direction here, whereas getLineAndDirection turns it into 0.
     */
    public void updateLineAndDirection(List<Point> points){
        if(null == points || points.size() < 4){
            x0 = 0;y0 = 0;x1 = 0;y1 = 0;dx0 = 0;dy0 = 0;dx1 = 0;dy1 = 0;
            direction = 0;
            return;
        }
        x0 = points.get(0).x;y0 = points.get(0).y;x1 = points.get(1).x;y1 = points.get(1).y;
        dx0 = points.get(2).x;dy0 = points.get(2).y;dx1 = points.get(3).x;dy1 = points.get(3).y;
        direction = DeviceAlarmUtil.judgeDirection(points.get(0), points.get(1), points.get(2), points.get(3));
    }

    /**
     * A cached value derived from the points, not mapped from JSON. The coordinate setters don't
     * refresh it, so it only matches the points after getLineAndDirection, updateLineAndDirection
     * or setDirection runs.
     */
    public int getDirection() {
        return direction;
    }

    public void setDirection(int directionNew) {
    	int direction = this.direction;
    	
    	if(direction == directionNew) {
    		return;
    	}
    	
    	this.direction = directionNew;
    	
    	// Works on copies of the current points; the local direction keeps the value from before
    	// this call, and that value picks the branch below.
    	List<Point> oldDirList = getLineAndDirection();    	
    	
    	// For any value other than 0 or 1, the direction end moves onto the direction start,
    	// collapsing the segment: (100,200)-(300,400) becomes (100,200)-(100,200).
    	if(directionNew != 0 && directionNew != 1){
    		oldDirList.get(3).x = oldDirList.get(2).x;
    		oldDirList.get(3).y = oldDirList.get(2).y;
    	}else{
    		// Coming from 2, the collapsed segment is rebuilt from the line ends with the fixed
    		// 1920 and 1080 arguments. The two returned points are ordered so that judgeDirection
    		// over them yields directionNew, and swapped otherwise.
    		if(direction == 2) {
                VGLineVO newPointList = DeviceAlarmUtil.getLineMidPointCoordinate(oldDirList.get(0), oldDirList.get(1), 1920, 1080);
    			if(DeviceAlarmUtil.judgeDirection(oldDirList.get(0), oldDirList.get(1), newPointList.getPointA(), newPointList.getPointB()) == directionNew) {
        			oldDirList.get(2).x = newPointList.getPointA().x;
        			oldDirList.get(2).y = newPointList.getPointA().y;
        			
        			oldDirList.get(3).x = newPointList.getPointB().x;
        			oldDirList.get(3).y = newPointList.getPointB().y;
        		}else {
        			oldDirList.get(3).x = newPointList.getPointA().x;
        			oldDirList.get(3).y = newPointList.getPointA().y;
        			
        			oldDirList.get(2).x = newPointList.getPointB().x;
        			oldDirList.get(2).y = newPointList.getPointB().y;
        		}
    		}else {
        		// From any other old value, the direction segment is reversed by swapping its
        		// ends: start (100,200) and end (300,400) become start (300,400) and end
        		// (100,200).
        		int originalX = oldDirList.get(3).x;
        		int originalY = oldDirList.get(3).y;
        		
        		oldDirList.get(3).x = oldDirList.get(2).x;
        		oldDirList.get(3).y = oldDirList.get(2).y;
        		
        		oldDirList.get(2).x = originalX;
        		oldDirList.get(2).y = originalY;
    		}
    	}
    	
    	// The stored direction ends up as judgeDirection's result for the edited points, not
    	// directionNew itself.
    	updateLineAndDirection(oldDirList);
    }


    @Override
    public String toString() {
        return "DetectCrossBorderConfig{" +
                "indoor=" + indoor +
                ", blink=" + blink +
                ", x0=" + x0 +
                ", y0=" + y0 +
                ", x1=" + x1 +
                ", y1=" + y1 +
                ", dx0=" + dx0 +
                ", dy0=" + dy0 +
                ", dx1=" + dx1 +
                ", dy1=" + dy1 +
                ", alarmEnableA2B=" + alarmEnableA2B +
                ", alarmTypeA2B=" + alarmTypeA2B +
                ", alarmEnableB2A=" + alarmEnableB2A +
                ", alarmTypeB2A=" + alarmTypeB2A +
                ", direction=" + direction +
                "} " + super.toString();
    }
}
