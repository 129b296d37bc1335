package com.obbetia.lib.iot.cloud.storage.api;

import com.obbetia.lib.iot.cloud.storage.bean.request.QueryAlarmMessageImageUrlRequest;
import com.obbetia.lib.iot.cloud.storage.bean.request.QueryEventListRequest;
import com.obbetia.lib.iot.cloud.storage.bean.request.QueryMonthRecordRequest;
import com.obbetia.lib.iot.cloud.storage.listener.QueryAlarmMessageImageUrlListener;
import com.obbetia.lib.iot.cloud.storage.listener.QueryEventRecordListDataListener;
import com.obbetia.lib.iot.cloud.storage.listener.QueryMonthRecordDataListener;

/**
 * Cloud storage queries. In the shown implementation each call returns at once and the result
 * arrives later through the listener: onSuccess with the parsed data when the reply has code 200
 * and a success flag, otherwise onFail with the server's code and message, or code 400 on
 * transport errors.
 */
public interface ISkyNetCloudStorageManager {

    /**
     *
     *  Method: queryEventRecordList
     *  Description: Query the cloud event video list
     * @param queryEventListRequest
     * @param queryEventRecordListDataListener
     */
    void queryEventRecordList(QueryEventListRequest queryEventListRequest, QueryEventRecordListDataListener queryEventRecordListDataListener);

    /**
     *
     *  Method: queryAlarmMessageImageUrl
     *  Description: Obtain the snapshot image at the time of an alarm
     * @param queryAlarmMessageImageUrlRequest
     * @param queryAlarmMessageImageUrlListener
     */
    void queryAlarmMessageImageUrl(QueryAlarmMessageImageUrlRequest queryAlarmMessageImageUrlRequest, QueryAlarmMessageImageUrlListener queryAlarmMessageImageUrlListener);

    /**
     *
     *  Method: queryMonthRecord
     *  Description: Obtain the list of recorded tags for a month
     * @param queryMonthRecordRequest
     * @param queryMonthRecordDataListener
     */
    void queryMonthRecord(QueryMonthRecordRequest queryMonthRecordRequest, QueryMonthRecordDataListener queryMonthRecordDataListener);
}
