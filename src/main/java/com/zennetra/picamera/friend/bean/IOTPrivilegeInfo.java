/*
 * Holds the privilege entries granted for one IoT device, filled by Gson from "iotId" and
 * "privileges", and answers checks by key. The fixed-key convenience methods all delegate to
 * hasPrivilege. That method lets the first entry with a matching key decide through its own flag,
 * and a "talkback" key with no entry falls back to "device_control".
 */
package com.zennetra.picamera.friend.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IOTPrivilegeInfo {
    @SerializedName("iotId")
    private String iotId;
    @SerializedName("privileges")
    private List<SimplePrivilege> privilegeList;

    public IOTPrivilegeInfo() {
    }

    public IOTPrivilegeInfo(String iotId, List<SimplePrivilege> privilegeList) {
        this.iotId = iotId;
        this.privilegeList = privilegeList;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public List<SimplePrivilege> getPrivilegeList() {
        return privilegeList;
    }

    public void setPrivilegeList(List<SimplePrivilege> privilegeList) {
        this.privilegeList = privilegeList;
    }

    /**
     * A null list gives false, even for talkback. Only the first matching entry counts, so later
     * duplicates are ignored. Example: with entries [talkback=false, device_control=true],
     * talkback is false because it is listed; with only [device_control=true], talkback is true
     * through the fallback.
     */
    public boolean hasPrivilege(String key) {
        if (privilegeList == null) {
            return false;
        }

        for (SimplePrivilege privilege : privilegeList) {
            if (TextUtils.equals(key, privilege.getKey())) {
                return privilege.hasPrivilege();
            }
        }

        // talkback falls back to the device control privilege when not listed
        if (TextUtils.equals(key, "talkback")) {
            return hasPrivilege("device_control");
        }

        return false;
    }

    public boolean hasPTZPrivilege() {
        return hasPrivilege("ptz_control");
    }
    public boolean hasPlaybackVideoPrivilege() {
        return hasPrivilege("video_look_back");
    }
    public boolean hasVideoPreviewPrivilege() {
        return hasPrivilege("video_preview");
    }
    public boolean hasDeviceControlPrivilege() {
        return hasPrivilege("device_control");
    }
    public boolean hasTalkbackPrivilege() {
        return hasPrivilege("talkback");
    }
    public boolean hasAdvanceSettingPrivilege() {
        return hasPrivilege("advance_setting");
    }

    private boolean hasPrivilegeSky(String key) {
        if (privilegeList == null) {
            return false;
        }

        for (SimplePrivilege privilege : privilegeList) {
            if (TextUtils.equals(key, privilege.getKey())) {
                return true;
            }
        }
        return false;
    }
}
