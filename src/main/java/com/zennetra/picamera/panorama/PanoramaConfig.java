/*
 * Gson-mapped panorama settings: minimum app and firmware versions, file names for standard and
 * reverse mounting, capture point coordinates and image pixel data for both mountings, crop size,
 * coordinate limits and a version string. getPaFileStandUrl and getPaFileReverseUrl turn the
 * stored file name for a mounting into a URL by looking it up in the product's file URL map. The
 * other methods each read or write a single field.
 */
package com.zennetra.picamera.panorama;

import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.bean.ProductInfo;

import java.util.List;
import java.util.Map;

/**
 * 全景功能配置
 */
public class PanoramaConfig {
    /**
     * Both minimum versions are kept as raw strings; this class does no version comparison.
     */
    @SerializedName("app_version_min")
    private String appVersionMin;
    @SerializedName("firmware_version_min")
    private String firmwareVersionMin;
    /**
     * File names used as keys into the product's file URL map by the two URL getters, one for each
     * mounting.
     */
    @SerializedName("pa_name_stand")
    private String paNameStand;
    @SerializedName("pa_name_reverse")
    private String paNameReverse;
    // 全景图拍摄点定位，标准安装的拍摄点位置x坐标
    @SerializedName("capture_x_stand")
    private List<Integer> captureStandX;
    // 全景图拍摄点定位，标准安装的拍摄点位置y坐标
    @SerializedName("capture_y_stand")
    private List<Integer> captureStandY;
    // 全景图拍摄点定位，反装的拍摄点位置x坐标
    @SerializedName("capture_x_reverse")
    private List<Integer> captureReverseX;
    // 全景图拍摄点定位，反装的拍摄点位置y坐标
    @SerializedName("capture_y_reverse")
    private List<Integer> captureReverseY;
    // 裁剪图片的宽
    @SerializedName("crop_width")
    private int cropPictureWidth;
    // 全景图像素位置信息，标准安装时
    @SerializedName("image_px_info_stand")
    private List<Integer> imagePxInfoStand;
    // 全景图像素位置信息，反装时
    @SerializedName("image_px_info_reverse")
    private List<Integer> imagePxInfoReverse;
    // 裁剪图片的高
    @SerializedName("crop_height")
    private int cropPictureHeight;
    /**
     * Upper bounds of the coordinate range, stored as read from JSON; this class does not check
     * the capture lists against them.
     */
    @SerializedName("coordinate_max_x")
    private int coordinateMaxX;
    @SerializedName("coordinate_max_y")
    private int coordinateMaxY;
    @SerializedName("version")
    private String version;

    /**
     * Gson uses this no-argument constructor, so fields absent from the JSON stay 0 or null.
     */
    public PanoramaConfig() {
    }

    /**
     * Returns null when the product has no index info or no file URL map, and also when
     * paNameStand is not a key in the map; productInfo itself must be non-null because
     * getFileUrlMap is called before any check. For example, with paNameStand "a" and a map
     * holding "a", the URL stored under "a" is returned.
     */
    public String getPaFileStandUrl(ProductInfo productInfo) {
        Map<String, String> fileUrlMap = productInfo.getFileUrlMap();
        if (productInfo.getIndexInfo() == null || fileUrlMap == null) {
            return null;
        }
        return fileUrlMap.get(getPaNameStand());
    }

    /**
     * Same lookup and null cases as getPaFileStandUrl, keyed by paNameReverse instead.
     */
    public String getPaFileReverseUrl(ProductInfo productInfo) {
        Map<String, String> fileUrlMap = productInfo.getFileUrlMap();
        if (productInfo.getIndexInfo() == null || fileUrlMap == null) {
            return null;
        }
        return fileUrlMap.get(getPaNameReverse());
    }

    public String getFirmwareVersionMin() {
        return firmwareVersionMin;
    }

    public void setFirmwareVersionMin(String firmwareVersionMin) {
        this.firmwareVersionMin = firmwareVersionMin;
    }

    public String getPaNameStand() {
        return paNameStand;
    }

    public void setPaNameStand(String paNameStand) {
        this.paNameStand = paNameStand;
    }

    public String getPaNameReverse() {
        return paNameReverse;
    }

    public void setPaNameReverse(String paNameReverse) {
        this.paNameReverse = paNameReverse;
    }

    /**
     * Returns the stored list itself, so changes through it alter this config; the x and y lists
     * for one mounting are separate fields, and nothing here keeps their lengths equal.
     */
    public List<Integer> getCaptureStandX() {
        return captureStandX;
    }

    public void setCaptureStandX(List<Integer> captureStandX) {
        this.captureStandX = captureStandX;
    }

    public List<Integer> getCaptureStandY() {
        return captureStandY;
    }

    public void setCaptureStandY(List<Integer> captureStandY) {
        this.captureStandY = captureStandY;
    }

    public List<Integer> getCaptureReverseX() {
        return captureReverseX;
    }

    public void setCaptureReverseX(List<Integer> captureReverseX) {
        this.captureReverseX = captureReverseX;
    }

    public List<Integer> getCaptureReverseY() {
        return captureReverseY;
    }

    public void setCaptureReverseY(List<Integer> captureReverseY) {
        this.captureReverseY = captureReverseY;
    }

    public int getCropPictureWidth() {
        return cropPictureWidth;
    }

    public void setCropPictureWidth(int cropPictureWidth) {
        this.cropPictureWidth = cropPictureWidth;
    }

    public List<Integer> getImagePxInfoStand() {
        return imagePxInfoStand;
    }

    public void setImagePxInfoStand(List<Integer> imagePxInfoStand) {
        this.imagePxInfoStand = imagePxInfoStand;
    }

    public List<Integer> getImagePxInfoReverse() {
        return imagePxInfoReverse;
    }

    public void setImagePxInfoReverse(List<Integer> imagePxInfoReverse) {
        this.imagePxInfoReverse = imagePxInfoReverse;
    }

    public int getCropPictureHeight() {
        return cropPictureHeight;
    }

    public void setCropPictureHeight(int cropPictureHeight) {
        this.cropPictureHeight = cropPictureHeight;
    }

    public int getCoordinateMaxX() {
        return coordinateMaxX;
    }

    public void setCoordinateMaxX(int coordinateMaxX) {
        this.coordinateMaxX = coordinateMaxX;
    }

    public int getCoordinateMaxY() {
        return coordinateMaxY;
    }

    public void setCoordinateMaxY(int coordinateMaxY) {
        this.coordinateMaxY = coordinateMaxY;
    }

    /**
     * The config's own version string, held apart from the two minimum versions above.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAppVersionMin() {
        return appVersionMin;
    }

    public void setAppVersionMin(String appVersionMin) {
        this.appVersionMin = appVersionMin;
    }
}
