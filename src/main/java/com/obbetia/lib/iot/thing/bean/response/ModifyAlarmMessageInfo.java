/*
 * Response to a read-marking call, adding the "modifyCount" number to the BaseResp fields; it
 * stays 0 when the member is absent.
 */
package com.obbetia.lib.iot.thing.bean.response;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.base.BaseResp;

public class ModifyAlarmMessageInfo extends BaseResp {
    @SerializedName("modifyCount")
    private int modifyCount;

    public int getModifyCount() {
        return modifyCount;
    }

    public void setModifyCount(int modifyCount) {
        this.modifyCount = modifyCount;
    }
}
