/*
 * Declares the operations a caller uses to read a device's thing model and to manage its alarm
 * messages: reading and writing the alarm interval, querying, deleting and marking messages read,
 * clearing unread counts and counting unread messages across devices. Every method returns void
 * and takes a request bean plus a listener, so results reach the caller only through that
 * listener. Calls that yield no data of their own report through the shared IotStateListener,
 * while the reads, and the single-message read marker, use listeners typed for their result.
 */
package com.obbetia.lib.iot.thing.api;

import com.obbetia.lib.iot.base.listener.IotStateListener;
import com.obbetia.lib.iot.thing.bean.request.AlarmTimeIntervalRequest;
import com.obbetia.lib.iot.thing.bean.request.ClearAlarmMessageRequest;
import com.obbetia.lib.iot.thing.bean.request.DeleteAlarmMessageRequest;
import com.obbetia.lib.iot.thing.bean.request.GetThingRequest;
import com.obbetia.lib.iot.thing.bean.request.ModifyAlarmMessageRequest;
import com.obbetia.lib.iot.thing.bean.request.ModifyAllAlarmMessageRequest;
import com.obbetia.lib.iot.thing.bean.request.QueryAlarmMessageRequest;
import com.obbetia.lib.iot.thing.bean.request.QueryUnReadAlarmMessageRequest;
import com.obbetia.lib.iot.thing.listener.AlarmTimeIntervalListener;
import com.obbetia.lib.iot.thing.listener.ModifyAlarmMessageListener;
import com.obbetia.lib.iot.thing.listener.QueryAlarmMessageListener;
import com.obbetia.lib.iot.thing.listener.QueryUnReadAlarmMessageListener;
import com.obbetia.lib.iot.thing.listener.SkyThingListener;

/**
 * getAlarmTimeInterval and setAlarmTimeInterval share one request type, AlarmTimeIntervalRequest,
 * for both the read and the write; the two read-marking calls differ in callback, the
 * single-message one using ModifyAlarmMessageListener and the all-messages one the plain
 * IotStateListener.
 */
public interface ISkyNetThingManager {
    /**
     * 获 取 设 备 物 模 型 服 务
     *
     * @param getThingRequest  请求参数
     * @param skyThingListener 请求回调
     */
    void getThings(GetThingRequest getThingRequest, SkyThingListener skyThingListener);


    /**
     * 获取设备告警间隔时间
     * @param alarmTimeIntervalRequest
     * @param alarmTimeIntervalListener
     */
    void getAlarmTimeInterval(AlarmTimeIntervalRequest alarmTimeIntervalRequest, AlarmTimeIntervalListener alarmTimeIntervalListener);


    /**
     * 设置设备告警间隔时间
     * @param alarmTimeIntervalRequest
     * @param iotStateListener
     */
    void setAlarmTimeInterval(AlarmTimeIntervalRequest alarmTimeIntervalRequest, IotStateListener iotStateListener);

    /**
     * 查询设备消息
     * @param queryAlarmMessageRequest
     * @param queryAlarmMessageListener
     */
    void queryAlarmMessage(QueryAlarmMessageRequest queryAlarmMessageRequest, QueryAlarmMessageListener queryAlarmMessageListener);


    /**
     * 删除指定设备某一条消息记录
     * @param deleteAlarmMessageRequest
     * @param iotStateListener
     */
    void deleteAlarmMessage(DeleteAlarmMessageRequest deleteAlarmMessageRequest, IotStateListener iotStateListener);


    /**
     * 修改指定设备某一条消息记录的状态为已读
     * @param modifyAlarmMessageRequest
     * @param modifyAlarmMessageListener
     */
    void modifyAlarmMessage(ModifyAlarmMessageRequest modifyAlarmMessageRequest, ModifyAlarmMessageListener modifyAlarmMessageListener);

    /**
     * 修改指定设备所有消息记录的状态为已读
     * @param modifyAllAlarmMessageRequest
     * @param iotStateListener
     */
    void modifyAllAlarmMessage(ModifyAllAlarmMessageRequest modifyAllAlarmMessageRequest, IotStateListener iotStateListener);


    /**
     * 清零设备未读消息
     * @param clearAlarmMessageRequest
     * @param iotStateListener
     */
    void clearAlarmMessage(ClearAlarmMessageRequest clearAlarmMessageRequest, IotStateListener iotStateListener);



    /**
     * 获取全部设备未读消息数量
     * @param queryUnReadAlarmMessageRequest
     * @param queryUnReadAlarmMessageListener
     */
    void queryUnReadAlarmMessageCount(QueryUnReadAlarmMessageRequest queryUnReadAlarmMessageRequest, QueryUnReadAlarmMessageListener queryUnReadAlarmMessageListener);
}
