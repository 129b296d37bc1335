/*
 * Panel device contract: init takes a context and a completion callback, and isInit reports
 * readiness. The remaining calls cover event subscription, push observers, property and service
 * access, live video, and the recording and intercom signalling below. Property and service calls
 * take an IPanelCallback. The URL, live, recording and intercom calls return void or a bare
 * boolean.
 */
package com.obbetia.lib.iot.thing.listener;

import android.content.Context;

import com.obbetia.lib.push.listener.IPushMessageObserver;

public interface IPanelDevice {

    void init(Context context , IPanelCallback callback);

    boolean isInit();

    void getEventUrl(String iccid);

    void unSubEvents();

    void subEvents();

    void addObserver(IPushMessageObserver observer);

    void deleteObserver(IPushMessageObserver observer);

    void setProperties(String identifier ,IPanelCallback callback);

    void getProperties(IPanelCallback callback);

    void invokeService(String identifier, String content ,IPanelCallback callback);

    void getLiveUrl(String iccid);

    void stopLive(String iccid, String channelId);

    // 信令录制
    void queryMonthRecord(String param1);
    void queryRecordList(int param1, int param2, int param3, int param4);
    void startLocalRecord(int param1, int param2, int param3);
    boolean seekLocalRecord(int param1, int param2, int param3);
    boolean setLocalRecordSpeed(String param1);
    boolean pauseLocalRecord();
    boolean resumeLocalRecord();
    void stopLocalRecord();

    // 信令对讲
    void startVoiceCall();
    void stopVoiceCall(String param1);

}
