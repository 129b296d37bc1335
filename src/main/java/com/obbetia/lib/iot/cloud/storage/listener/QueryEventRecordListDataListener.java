/*
 * Receives the outcome of queryEventRecordList: onSuccess with the parsed event list, or the
 * inherited onFail with a code and message.
 */
package com.obbetia.lib.iot.cloud.storage.listener;

import com.obbetia.lib.iot.base.listener.BaseIotListener;
import com.obbetia.lib.iot.cloud.storage.bean.response.QueryEventRecordListData;

public interface QueryEventRecordListDataListener extends BaseIotListener {

    /**
     * iot interface of success response callback
     */
    void onSuccess(QueryEventRecordListData queryEventRecordListData);
}
