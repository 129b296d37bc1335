/*
 * Receives the outcome of queryMonthRecord: onSuccess with the parsed month data, or the inherited
 * onFail with a code and message.
 */
package com.obbetia.lib.iot.cloud.storage.listener;

import com.obbetia.lib.iot.base.listener.BaseIotListener;
import com.obbetia.lib.iot.cloud.storage.bean.response.QueryMonthRecordData;

public interface QueryMonthRecordDataListener extends BaseIotListener {

    /**
     * iot interface of success response callback
     */
    void onSuccess(QueryMonthRecordData queryMonthRecordData);
}
