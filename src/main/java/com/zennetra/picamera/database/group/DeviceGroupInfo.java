/*
 * Describes one device group as stored in the local database and exchanged as JSON, and doubles as
 * a row in a multi-type list and as a Serializable object. Groups order by ascending sort and then
 * by newer creation time first. The group's payload exists in two forms: dataValue holds plain
 * text and base64DataValue holds the encoded form that is persisted, and TbDeviceGroupCacheHelper
 * converts between them when it writes and reads rows. statistics, deviceList and isSelected are
 * carried only on the object and are not set by the persisting constructor.
 */
package com.zennetra.picamera.database.group;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.bean.group.GroupStatistics;
import com.zennetra.picamera.skyhttp.bean.DeviceSort;
import com.zennetra.picamera.utils.DateUtils;

import java.io.Serializable;
import java.util.List;

public class DeviceGroupInfo implements Comparable<DeviceGroupInfo>, Serializable, MultiItemEntity {

    /**
     * Fixed so that serialized forms produced by different builds stay readable as long as the
     * fields remain compatible.
     */
    private static final long serialVersionUID = 11111L;

    /**
     * 主键ID为String类型
     */
    @SerializedName("id")
    private String id;

    @SerializedName("parentId")
    private String parentId;

    @SerializedName("groupName")
    private String groupName;

    @SerializedName("description")
    private String description;

    @SerializedName("userId")
    private String userId;

    @SerializedName("devTenantId")
    private String devTenantId;

    @SerializedName("createTime")
    private String createTime;

    @SerializedName("updateTime")
    private String updateTime;

    /**
     * Boxed so a stored or parsed value may be absent, but compareTo unboxes it and requires it to
     * be non-null on both sides.
     */
    @SerializedName("sort")
    private Integer sort;

    //分组类型
    @SerializedName("groupType")
    private int groupType;

    /**
     * Plain-text payload; the cache helper fills it by decoding base64DataValue on read and
     * encodes it into base64DataValue on insert.
     */
    private String dataValue;

    /**
     * Selection flag changed only through setSelected; nothing in this class derives it from the
     * group's data.
     */
    private boolean isSelected;

    //设备以及相关数据的统计数量，设备列表
    @SerializedName("statistics")
    private GroupStatistics  statistics;

    @SerializedName("deviceList")
    private List<DeviceSort.SortBean>  deviceList;

    //记录app的版本信息
    private int  appVersionCode = 40263;

    //dataValue经base64编码后保存到数据库的字段
    private String base64DataValue;

    public DeviceGroupInfo(){}

    /**
     * Takes only the persisted columns, so dataValue, statistics, deviceList and isSelected stay
     * at their defaults until set.
     */
    public DeviceGroupInfo(String id, String parentId, String groupName, String description, String userId,
                           String devTenantId, String createTime, String updateTime, Integer sort, int groupType, int appVersionCode, String base64DataValue) {
        this.id = id;
        this.parentId = parentId;
        this.groupName = groupName;
        this.description = description;
        this.userId = userId;
        this.devTenantId = devTenantId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.sort = sort;
        this.groupType = groupType;
        this.appVersionCode = appVersionCode;
        this.base64DataValue = base64DataValue;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDevTenantId() {
        return devTenantId;
    }

    public void setDevTenantId(String devTenantId) {
        this.devTenantId = devTenantId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    public String getBase64DataValue() {
        return base64DataValue;
    }

    public void setBase64DataValue(String base64DataValue) {
        this.base64DataValue = base64DataValue;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public GroupStatistics getStatistics() {
        return statistics;
    }

    public List<DeviceSort.SortBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceSort.SortBean> deviceList) {
        this.deviceList = deviceList;
    }

    public void setStatistics(GroupStatistics statistics) {
        this.statistics = statistics;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Integer getGroupType() {
        return groupType;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException.
     */
    public void setGroupType(Integer groupType) {
        this.groupType = groupType;
    }

    /**
     * Lower sort comes first, e.g. sort 1 against sort 2 returns -1. For two groups both with sort
     * 2 created at 10:00 and 09:00, the 10:00 group returns -1 and is placed first, and equal
     * timestamps return 0. The timestamps are recomputed for each comparison through DateUtils.
     */
    @Override
    public int compareTo(DeviceGroupInfo o) {
        //sort值越小越靠前
        if (sort.compareTo(o.getSort())>0) {
            return 1;
        }else if (sort.compareTo(o.getSort()) == 0){
            //sort相同时，创建较晚的排在前面
            if (DateUtils.convertDateTimeToTimestamp(getCreateTime())>DateUtils.convertDateTimeToTimestamp(o.getCreateTime())){
                return -1;

            }else if (DateUtils.convertDateTimeToTimestamp(getCreateTime())<DateUtils.convertDateTimeToTimestamp(o.getCreateTime())){
                return 1;
            }else {
                return 0;
            }


        }else {
            return -1;
        }
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    /**
     * Gives a multi-type list adapter the layout key for this row: a null or empty id yields 1,
     * and any other id yields 0.
     */
    @Override
    public int getItemType() {

        //将id为空传入type为1
        if (TextUtils.isEmpty(id)){
            return 1;
        }

        //默认为0
        return 0;
    }
}
