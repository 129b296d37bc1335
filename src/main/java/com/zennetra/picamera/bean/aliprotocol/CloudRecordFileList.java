/*
 * Wraps one JSON response holding a list of cloud recording entries under recordFileList and a
 * boolean under nextValid, exposing both through plain accessors.
 */
package com.zennetra.picamera.bean.aliprotocol;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

import java.util.List;

@TargetJsonORM
public class CloudRecordFileList {

    /**
     * Stays null when the JSON lacks the key, so callers need a null check before iterating.
     */
    @SerializedName("recordFileList")
    private List<CloudRecordFileInfo> recordList;

    @SerializedName("nextValid")
    private boolean nextValid;


    public List<CloudRecordFileInfo> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<CloudRecordFileInfo> recordList) {
        this.recordList = recordList;
    }

    public boolean isNextValid() {
        return nextValid;
    }

    public void setNextValid(boolean nextValid) {
        this.nextValid = nextValid;
    }
}
