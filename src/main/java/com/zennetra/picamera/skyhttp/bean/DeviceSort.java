/*
 * Holds the account's device sort as read from JSON: a flat ordered list of devices and a list of
 * device groups. SortBean is Comparable by its sort value, so a list can be put in display order
 * with Collections.sort. Both lists are null when their keys are absent.
 */
package com.zennetra.picamera.skyhttp.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Default sort of the account: the order of all devices and the device groups.
 */
public class DeviceSort {
    @SerializedName("allDeviceListSort")
    private List<SortBean> allDeviceListSort;
    @SerializedName("deviceGroups")
    private List<GroupsBean> deviceGroups;

    public List<SortBean> getAllDeviceListSort() {
        return allDeviceListSort;
    }

    public List<GroupsBean> getDeviceGroups() {
        return deviceGroups;
    }

    @Override
    public String toString() {
        return "DeviceSort{allDeviceListSort=" + allDeviceListSort + ", deviceGroups=" + deviceGroups + '}';
    }

    /** One device in a sorted list; natural order is by sort. */
    public static class SortBean implements Comparable<SortBean>, Serializable {
        private static final long serialVersionUID = 1L;
        @SerializedName("deviceSerialNumber")
        private String deviceSerialNumber;
        @SerializedName("sort")
        private int sort;

        public String getDeviceSerialNumber() {
            return deviceSerialNumber;
        }

        @Override
        public int compareTo(SortBean o) {
            // Integer.compare does not overflow as subtracting would; sort values 3, 1, 2 come out
            // as 1, 2, 3.
            return Integer.compare(sort, o.sort);
        }

        @Override
        public String toString() {
            return "SortBean{deviceSerialNumber='" + deviceSerialNumber + "', sort=" + sort + '}';
        }
    }

    /**
     * One device group with its type, parent, sort, owner, tenant and timestamps, all read from
     * JSON.
     */
    public static class GroupsBean {
        @SerializedName("id")
        private String id;
        @SerializedName("groupName")
        private String groupName;
        @SerializedName("groupType")
        private int groupType;
        @SerializedName("parentId")
        private String parentId;
        @SerializedName("sort")
        private Integer sort;
        @SerializedName("description")
        private String description;
        @SerializedName("devTenantId")
        private String devTenantId;
        @SerializedName("userId")
        private String userId;
        @SerializedName("createTime")
        private String createTime;
        @SerializedName("updateTime")
        private String updateTime;

        public String getId() {
            return id;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getGroupType() {
            return groupType;
        }

        public String getParentId() {
            return parentId;
        }

        public Integer getSort() {
            return sort;
        }

        public String getDescription() {
            return description;
        }

        public String getDevTenantId() {
            return devTenantId;
        }

        public String getUserId() {
            return userId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        @Override
        public String toString() {
            // Lists only id, name, type and sort; the other fields are left out.
            return "GroupsBean{id='" + id + "', groupName='" + groupName + "', groupType=" + groupType + ", sort=" + sort + '}';
        }
    }
}
