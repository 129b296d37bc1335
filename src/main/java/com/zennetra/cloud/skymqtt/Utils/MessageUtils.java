/*
 * Serializable container carrying a message name, up to five untyped parameters and a
 * StateCallBack, written and read only through plain getters and setters. Each parameter slot is
 * an Object, so its type and meaning are decided by the code that fills and reads it.
 */
package com.zennetra.cloud.skymqtt.Utils;

import com.zennetra.cloud.skymqtt.StateCallBack;

import java.io.Serializable;

public class MessageUtils implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = 6229897025692772926L;

	private String msgName;
	private Object msgParam0;
	private Object msgParam1;
	private Object msgParam2;
	private Object msgParam3;
	private Object msgParam4;
	/**
	 * Not transient, so serializing an instance needs this callback and every parameter to be null
	 * or Serializable, or Java throws NotSerializableException.
	 */
	private StateCallBack mCallback;

	public String getMsgName() {
		return msgName;
	}

	public void setMsgName(String msgName) {
		this.msgName = msgName;
	}

	public Object getMsgParam0() {
		return msgParam0;
	}

	public void setMsgParam0(Object msgParam0) {
		this.msgParam0 = msgParam0;
	}

	public Object getMsgParam1() {
		return msgParam1;
	}

	public void setMsgParam1(Object msgParam1) {
		this.msgParam1 = msgParam1;
	}

	public Object getMsgParam2() {
		return msgParam2;
	}

	public void setMsgParam2(Object msgParam2) {
		this.msgParam2 = msgParam2;
	}

	public Object getMsgParam3() {
		return msgParam3;
	}

	public void setMsgParam3(Object msgParam3) {
		this.msgParam3 = msgParam3;
	}

	public Object getMsgParam4() {
		return msgParam4;
	}

	public void setMsgParam4(Object msgParam4) {
		this.msgParam4 = msgParam4;
	}

	public StateCallBack getmCallback() {
		return mCallback;
	}

	public void setmCallback(StateCallBack mCallback) {
		this.mCallback = mCallback;
	}

}
