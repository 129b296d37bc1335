/*
 * Holds one pending playback position in milliseconds with a type saying whether it came from a
 * start or a seek. Either setter marks it pending; consumed() marks it handled.
 */
package com.zennetra.picamera.pvr;

/**
 * Player 开始的视频时间节点
 */
public class PlayerStartTimeInfo {

	private static final int TYPE_NONE = 0;
	private static final int TYPE_START = 1;
	private static final int TYPE_SEEK_TO = 2;

	private long timeMillSec;
	private int type = TYPE_NONE;

	public long getTimeMillSec() {
		return timeMillSec;
	}

	public boolean isStartType() {
		return this.type == TYPE_START;
	}

	public boolean isSeekType() {
		return this.type == TYPE_SEEK_TO;
	}

	public void setStartTime(long timeMillSec) {
		this.timeMillSec = timeMillSec;
		this.type = TYPE_START;
	}

	public void setSeekTime(long timeMillSec) {
		this.timeMillSec = timeMillSec;
		this.type = TYPE_SEEK_TO;
	}

	/**
	 * True before any setter is called and after consumed(); the stored time is kept either way.
	 */
	public boolean isConsumed() {
		return this.type == TYPE_NONE;
	}

	public void consumed() {
		this.type = TYPE_NONE;
	}

	@Override
	public String toString() {
		return "timeMillSec: " + timeMillSec + ", type: " + type;
	}
}
