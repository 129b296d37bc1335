/*
 * Describes a camera device as shown to the user: its identifier, display name, group, and which
 * cover image to use, with URIs for a cover picture and a frame. It can be built from a
 * CameraInfo, copied from another TbDevice, or filled field by field.
 */
package com.zennetra.picamera.database;

import com.zennetra.picamera.App;
import com.zennetra.picamera.bean.CameraInfo;

/**
 * 设备表
 */
public class TbDevice {

    /**
     * 设备唯一标识，当前为iotId
     */
    private String id;
    /**
     * 设备别名
     */
    private String name;
    private String groupName;
    /**
     * 封面图0：默认图1：推荐图2：最后一帧图3：自定义图
     */
    private int coverType;

    // 封面图地址
    private String coverUri;
    // 帧图地址
    private String frameUri;

    /**
     * Takes the id from the camera's iotId and the cover type from the app-wide default; coverUri
     * and frameUri stay null until set.
     */
    public TbDevice(CameraInfo cameraInfo) {
        id = cameraInfo.getIotId();
        name = cameraInfo.getNickName();
        groupName = cameraInfo.getGroupName();
        coverType = App.getPosterDefaultCoverType();
    }

    public TbDevice() {
    }

    public TbDevice(TbDevice original) {
        copy(original);
    }

    /**
     * Overwrites all six fields from original, so it can refresh an existing object in place as
     * well as back the copy constructor.
     */
    public void copy(TbDevice original) {
        id = original.id;
        name = original.name;
        coverType = original.coverType;

        coverUri = original.coverUri;
        frameUri = original.frameUri;
        groupName = original.groupName;
    }

    public TbDevice(String id, String name, int coverType, String coverUri, String frameUri, String groupName) {
        this.id = id;
        this.name = name;
        this.coverType = coverType;
        this.coverUri = coverUri;
        this.frameUri = frameUri;
        this.groupName = groupName;
    }

    /**
     * Named forms of the four coverType values listed in that field's comment.
     */
    public final static int COVER_TYPE_DEFAULT = 0;
    public final static int COVER_TYPE_RECOMMENDATION = 1;
    public final static int COVER_TYPE_LAST_FRAME = 2;
    public final static int COVER_TYPE_CUSTOM_PICTURE = 3;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCoverType() {
        return this.coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getFrameUri() {
        return frameUri;
    }

    public void setFrameUri(String frameUri) {
        this.frameUri = frameUri;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

}
