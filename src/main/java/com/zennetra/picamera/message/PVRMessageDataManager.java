/*
 * A per-date cache that holds lists of alarm messages and their counts, keyed by date strings.
 * Every method is synchronized on the instance, so single calls from different threads do not
 * interleave. A returned list is the stored list itself, and callers who change it outside these
 * methods are not under the lock.
 */
package com.zennetra.picamera.message;

import android.util.ArrayMap;

import com.zennetra.picamera.database.TbAlarmMessage;

import java.util.List;
import java.util.Map;

public class PVRMessageDataManager {
    //dayMessageMap中存储的数据key:2019-01-01, value:当天的全部或者部分数据
    private Map<String,List<TbAlarmMessage>> dayMessageMap;
    /**
     * Counts are stored apart from the lists, so a date can have a count before any messages are
     * loaded.
     */
    private Map<String,Integer> dayMessageCountMap = new ArrayMap<>();



    public PVRMessageDataManager(){
        dayMessageMap = new ArrayMap<String,List<TbAlarmMessage>>();
    }

    synchronized public int getMessageCount(String date) {
        // A date with no recorded count returns 0.
        return dayMessageCountMap.get(date) != null ? dayMessageCountMap.get(date) : 0;
    }

    synchronized public void setMessageCount(String date, int count) {
        dayMessageCountMap.put(date, count);
    }

    synchronized public boolean hasMessageList(String date){
        return dayMessageMap.containsKey(date);
    }

    synchronized public List<TbAlarmMessage> getMessageList(String date){
        return dayMessageMap.get(date);
    }

    synchronized public void putMessageList(String date, List<TbAlarmMessage> messageList){
        dayMessageMap.put(date,messageList);
    }

    /**
     * If the date is already cached, the new messages are appended to the stored list in place.
     * Otherwise the caller's list itself becomes the stored value.
     */
    synchronized public void addMessageList(String date, List<TbAlarmMessage> messageList){
        if(hasMessageList(date)){
            List<TbAlarmMessage> localMessageList = dayMessageMap.get(date);
            localMessageList.addAll(messageList);
            dayMessageMap.put(date,localMessageList);
        }else{
            dayMessageMap.put(date,messageList);
        }
    }

    synchronized public boolean isDayMessageMapEmpty(){
        return dayMessageMap.isEmpty();
    }

    /**
     * Only the message lists are cleared. The counts in dayMessageCountMap remain.
     */
    synchronized public void clear(){
        dayMessageMap.clear();
    }
}
