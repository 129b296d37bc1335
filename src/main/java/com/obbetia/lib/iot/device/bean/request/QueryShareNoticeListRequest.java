/*
 * Read-only page query. Because int fields default to 0, an object whose isReceiver was never
 * filled asks for sent notices, and its paging values are 0 as well.
 */
package com.obbetia.lib.iot.device.bean.request;

import com.obbetia.lib.iot.device.bean.request.base.BaseDeviceRequest;

/**
 * One page of share notices, sent (isReceiver 0) or received (isReceiver 1).
 */
public class QueryShareNoticeListRequest extends BaseDeviceRequest {
    private int isReceiver;
    private int currentPage;
    private int pageSize;

    public int getIsReceiver() {
        return isReceiver;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }
}
