/*
 * Holds a line-crossing alarm configuration whose fields map to device keys through
 * JCPSerializedName, including a line from (x0, y0) to (x1, y1) and two direction points.
 * getLineAndDirection packs the eight coordinates into four new Points and derives the direction
 * field from them through DeviceAlarmUtil.judgeDirection. updateLineAndDirection writes such a
 * list back and derives the direction again. setDirection joins the two: it reads the points,
 * moves the direction points to fit the wanted direction, then saves them, so the stored direction
 * comes from the points rather than straight from the caller.
 */
package com.zennetra.picamera.jco.bean;

import android.graphics.Point;

import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.IgnoreJsonORM;
import com.zennetra.picamera.annotation.JCPSerializedName;

import java.util.ArrayList;
import java.util.List;

public class JCPCrossBorderDetectInfo {
    @JCPSerializedName("enable")
    private int enable;

    @JCPSerializedName("indoor")
    private int indoor;

    @JCPSerializedName("timestrategy")
    private String timeStrategy;

    @JCPSerializedName("thresh")
    private int thresh;

    @JCPSerializedName("level")
    private int level;

    @JCPSerializedName("blink")
    private int blink;

    /**
     * The four points are read and written as a group through getLineAndDirection and
     * updateLineAndDirection; the per-coordinate setters change one value without deriving
     * direction again.
     */
    @JCPSerializedName("x0")
    private int x0;
    @JCPSerializedName("y0")
    private int y0;
    @JCPSerializedName("x1")
    private int x1;
    @JCPSerializedName("y1")
    private int y1;

    /**
     * Direction points passed to judgeDirection; setDirection swaps, copies or mirrors them to
     * change the direction.
     */
    @JCPSerializedName("dx0")
    private int dx0;
    @JCPSerializedName("dy0")
    private int dy0;
    @JCPSerializedName("dx1")
    private int dx1;
    @JCPSerializedName("dy1")
    private int dy1;


    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getIndoor() {
        return indoor;
    }

    public void setIndoor(int indoor) {
        this.indoor = indoor;
    }

    public String getTimeStrategy() {
        return timeStrategy;
    }

    public void setTimeStrategy(String timeStrategy) {
        this.timeStrategy = timeStrategy;
    }

    public int getThresh() {
        return thresh;
    }

    public void setThresh(int thresh) {
        this.thresh = thresh;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getBlink() {
        return blink;
    }

    public void setBlink(int blink) {
        this.blink = blink;
    }


    /**
     * Has no JCPSerializedName key, unlike the coordinate fields; it is recomputed from the points
     * by getLineAndDirection and updateLineAndDirection.
     */
    @IgnoreJsonORM
    private int direction;


    /**
     * 用于取出线数据与方向判断数据,返回的Point依次为起点x0,y0.终点x1,y1,方向点dx0,dy0,方向点dx1,dy1
     */
    public List<Point> getLineAndDirection() {
        // Fresh Points are built on every call, so callers can edit the returned list without
        // touching the fields until they pass it to updateLineAndDirection.
        Point startPoint = new Point(getX0(),getY0());
        Point endPoint = new Point(getX1(), getY1());
        Point directionPoint0 = new Point(getDx0(), getDy0());
        Point directionPoint1 = new Point(getDx1(), getDy1());

        List<Point> list = new ArrayList<>();
        list.add(startPoint);
        list.add(endPoint);
        list.add(directionPoint0);
        list.add(directionPoint1);

        // When start and end are both at (0, 0), the line counts as unset: judgeDirection is
        // skipped and direction stays 0.
        if(startPoint.x == 0 && startPoint.y == 0 && endPoint.x == 0 && endPoint.y == 0) {
            direction = 0;

            return list;
        }

        int dir = DeviceAlarmUtil.judgeDirection(startPoint, endPoint,directionPoint0,directionPoint1);
        // A -1 result from judgeDirection is stored as 0 on this path.
        if(dir == -1){
            direction = 0;
            return list;
        }
        direction = dir;
        return list;
    }

    /**
     * 用于保存线与方向
     */
    public void updateLineAndDirection(List<Point> list) {
        // Only the first four points are read; a null or shorter list resets every coordinate and
        // the direction to 0.
        if(list != null && list.size() >= 4){
            this.x0 = list.get(0).x;
            this.y0 = list.get(0).y;
            this.x1 = list.get(1).x;
            this.y1 = list.get(1).y;
            this.dx0 = list.get(2).x;
            this.dy0 = list.get(2).y;
            this.dx1 = list.get(3).x;
            this.dy1 = list.get(3).y;
            // The judgeDirection result is stored unchanged here, without the -1 to 0 mapping that
            // getLineAndDirection applies.
            this.direction = DeviceAlarmUtil.judgeDirection(list.get(0), list.get(1), list.get(2), list.get(3));
        }else{
            x0 = y0 = x1 = y1 = dx0 = dy0 = dx1 = dy1 = 0;
            direction = 0;
        }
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

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        // Setting the current value again does nothing, so the points are not rewritten.
        if(this.direction == direction){
            return;
        }
        int orginDirection = this.direction;
        this.direction = direction;
        // This call recomputes the direction field from the stored points, so the branches below
        // rely on the direction parameter and orginDirection, and the field ends up holding
        // whatever updateLineAndDirection derives.
        List<Point> lineAndDirection = getLineAndDirection();
        // For any value other than 0 or 1, direction point 1 is made equal to direction point 0.
        if(direction != 0 && direction != 1){
            lineAndDirection.get(3).x = lineAndDirection.get(2).x;
            lineAndDirection.get(3).y = lineAndDirection.get(2).y;
        }else if(orginDirection == 2){
            // point mirrored from direction point 0 across the line's midpoint
            int atx = lineAndDirection.get(0).x+lineAndDirection.get(1).x-lineAndDirection.get(2).x;
            int aty = lineAndDirection.get(0).y+lineAndDirection.get(1).y-lineAndDirection.get(2).y;

            // Example: line (0,0) to (10,0) with direction point 0 at (3,4) gives the mirror
            // (7,-4); direction 0 keeps (3,4) and puts (7,-4) in point 1, while direction 1 moves
            // (3,4) to point 1 and (7,-4) to point 0.
            if(direction == 0){
                lineAndDirection.get(3).x = atx;
                lineAndDirection.get(3).y = aty;

            }else{
                lineAndDirection.get(3).x = lineAndDirection.get(2).x;
                lineAndDirection.get(3).y = lineAndDirection.get(2).y;
                lineAndDirection.get(2).x = atx;
                lineAndDirection.get(2).y = aty;

            }

        }else{
            // Every other case, such as switching between 0 and 1 when the old value was not 2,
            // just swaps the two direction points.
            int atx = lineAndDirection.get(3).x;
            int aty = lineAndDirection.get(3).y;

            lineAndDirection.get(3).x = lineAndDirection.get(2).x;
            lineAndDirection.get(3).y = lineAndDirection.get(2).y;
            lineAndDirection.get(2).x = atx;
            lineAndDirection.get(2).y = aty;

        }
        // Saving writes the adjusted points into the fields and derives direction again through
        // judgeDirection.
        updateLineAndDirection(lineAndDirection);
    }
}
