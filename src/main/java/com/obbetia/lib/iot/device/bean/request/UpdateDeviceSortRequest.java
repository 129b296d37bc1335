/*
 * A request that carries the list of device sort entries. Gson sends the list under the field name
 * "sortList".
 */
package com.obbetia.lib.iot.device.bean.request;

import com.obbetia.lib.iot.device.bean.request.base.BaseDeviceRequest;

import java.util.List;

public class UpdateDeviceSortRequest extends BaseDeviceRequest {

    List<UpdateDeviceSortInfo> sortList;

    public List<UpdateDeviceSortInfo> getSortList() {
        return sortList;
    }

    public void setSortList(List<UpdateDeviceSortInfo> sortList) {
        this.sortList = sortList;
    }
}
