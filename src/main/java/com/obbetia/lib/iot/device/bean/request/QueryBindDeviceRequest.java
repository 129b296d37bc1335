/*
 * Holds the paging and filter parameters for listing bound devices. Gson maps the fields to the
 * JSON names in their annotations, so currentPage and pageSize are sent as "current" and "size".
 */
package com.obbetia.lib.iot.device.bean.request;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.device.bean.request.base.BaseDeviceRequest;

/**
 * 查询绑定设备请求bean
 *
 */

public class QueryBindDeviceRequest extends BaseDeviceRequest {

    /**
     * Has no annotation, so Gson uses the field name "queryType". The two-argument constructor
     * leaves it null.
     */
    private String queryType;
    /**
     * Example: new QueryBindDeviceRequest(2, 10) gives these two fields the JSON values
     * "current":2 and "size":10.
     */
    @SerializedName("current")
    private int currentPage;
    @SerializedName("size")
    private int pageSize;
    /**
     * This is a primitive int that no constructor sets, so it is sent as 0 unless setProductSource
     * is called.
     */
    @SerializedName("productSource")
    private int productSource;

    public QueryBindDeviceRequest() {

    }

    public QueryBindDeviceRequest(int currentPage, int pageSize) {
        this.currentPage = currentPage;
        this.pageSize = pageSize;
    }

    public QueryBindDeviceRequest(String queryType, int currentPage, int pageSize) {
        this.queryType = queryType;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getProductSource() {
        return productSource;
    }

    public void setProductSource(int productSource) {
        this.productSource = productSource;
    }

    @Override
    public String toString() {
        return "QueryBindDeviceRequest{" +
                "queryType='" + queryType + '\'' +
                ", currentPage=" + currentPage +
                ", pageSize=" + pageSize +
                ", productSource=" + productSource +
                '}';
    }
}
