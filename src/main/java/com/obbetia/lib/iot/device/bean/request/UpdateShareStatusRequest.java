/*
 * Read-only body: status is a plain int code, 0 unless filled, and noticeId names the notice; both
 * are set only through reflection.
 */
package com.obbetia.lib.iot.device.bean.request;

import com.obbetia.lib.iot.device.bean.request.base.BaseDeviceRequest;

/**
 * Accepts or refuses a share notice.
 */
public class UpdateShareStatusRequest extends BaseDeviceRequest {
    private int status;
    private String noticeId;

    public int getStatus() {
        return status;
    }

    public String getNoticeId() {
        return noticeId;
    }
}
