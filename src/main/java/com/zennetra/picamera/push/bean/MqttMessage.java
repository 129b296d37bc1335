/*
 * Gson-mapped push message. It carries names and texts, an integer messageType using the same
 * codes as MqttConstant.MESSAGE_TYPE_*, two long timestamps, an image file name and size string,
 * and two nested button lists. ImgButtonsBean pairs a button type with a jump URL.
 * ButtonSetUpsBean adds text, an id, a type from its BTN_TYPE constants, and per-platform
 * parameter strings. The class only stores and prints what Gson fills, and validates nothing, so
 * unknown types and missing lists pass through as given.
 */
package com.zennetra.picamera.push.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MqttMessage {

    @SerializedName("messageName")
    private String messageName;

    @SerializedName("messageDescribe")
    private String messageDescribe;

    /**
     * messageType is a primitive int, so a message without this key deserializes as 0, which
     * matches none of the codes listed below.
     */
    @SerializedName("messageType")
    private int messageType;
    /**
     * 1:   // dialog
     * 2:   // 图片
     * 3:   // h5
     * 4:   // video call
     * 5:   // no dialog
     * 6:   // notification
     */

    @SerializedName("messageTitle")
    private String messageTitle;

    @SerializedName("messageText")
    private String messageText;

    @SerializedName("messageBody")
    private String messageBody;

    /**
     * Also a primitive int; an absent key leaves 0.
     */
    @SerializedName("selectTheTriggerEventType")
    private int selectTheTriggerEventType;

    /**
     * The JSON key is messageExpireTime while the field, getter and toString use the shorter
     * expireTime. As a long, an absent value reads 0.
     */
    @SerializedName("messageExpireTime")
    private long expireTime;

    /**
     * Mapped from messageCreateTime in the same way; it reads 0 when absent.
     */
    @SerializedName("messageCreateTime")
    private long createTime;

    @SerializedName("fileName")
    private String fileName;

    /**
     * Gson matches keys literally, so the key must keep exactly this spelling for the field to be
     * filled. Width and height arrive together as one unparsed string.
     */
    @SerializedName("imgWidthAndHight")
    private String imgWidthAndHight;

    /**
     * When the JSON omits this array the list is null, not empty, so callers must null-check
     * before iterating.
     */
    @SerializedName("imgButtons")
    private List<ImgButtonsBean> imgButtons;

    /**
     * Like imgButtons, this is null when the key is absent.
     */
    @SerializedName("buttonSetUps")
    private List<ButtonSetUpsBean> buttonSetUps;

    public String getMessageName() {
        return messageName;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    public String getMessageDescribe() {
        return messageDescribe;
    }

    public void setMessageDescribe(String messageDescribe) {
        this.messageDescribe = messageDescribe;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public int getSelectTheTriggerEventType() {
        return selectTheTriggerEventType;
    }

    public void setSelectTheTriggerEventType(int selectTheTriggerEventType) {
        this.selectTheTriggerEventType = selectTheTriggerEventType;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getImgWidthAndHight() {
        return imgWidthAndHight;
    }

    public void setImgWidthAndHight(String imgWidthAndHight) {
        this.imgWidthAndHight = imgWidthAndHight;
    }

    public List<ImgButtonsBean> getImgButtons() {
        return imgButtons;
    }

    public void setImgButtons(List<ImgButtonsBean> imgButtons) {
        this.imgButtons = imgButtons;
    }

    public List<ButtonSetUpsBean> getButtonSetUps() {
        return buttonSetUps;
    }

    public void setButtonSetUps(List<ButtonSetUpsBean> buttonSetUps) {
        this.buttonSetUps = buttonSetUps;
    }

    /**
     * The lists print through their elements' toString. Neither nested bean overrides it, so each
     * element shows as a class name and hash code.
     */
    @Override
    public String toString() {
        return "MqttMessage{" +
                "messageName='" + messageName + '\'' +
                ", messageDescribe='" + messageDescribe + '\'' +
                ", messageType=" + messageType +
                ", messageTitle='" + messageTitle + '\'' +
                ", messageText='" + messageText + '\'' +
                ", messageBody='" + messageBody + '\'' +
                ", selectTheTriggerEventType=" + selectTheTriggerEventType +
                ", expireTime=" + expireTime +
                ", createTime=" + createTime +
                ", fileName='" + fileName + '\'' +
                ", imgWidthAndHight='" + imgWidthAndHight + '\'' +
                ", imgButtons=" + imgButtons +
                ", buttonSetUps=" + buttonSetUps +
                '}';
    }

    /**
     * Entry of imgButtons. It holds an int type whose values have no named constants in this
     * class, and a URL under jumpAroundUrl, the same JSON key ButtonSetUpsBean uses.
     */
    public static class ImgButtonsBean {
        @SerializedName("imgButtonType")
        private int imgButtonType;

        @SerializedName("jumpAroundUrl")
        private String jumpAroundUrl;

        public int getImgButtonType() {
            return imgButtonType;
        }

        public void setImgButtonType(int imgButtonType) {
            this.imgButtonType = imgButtonType;
        }

        public String getJumpAroundUrl() {
            return jumpAroundUrl;
        }

        public void setJumpAroundUrl(String jumpAroundUrl) {
            this.jumpAroundUrl = jumpAroundUrl;
        }
    }

    /**
     * Entry of buttonSetUps. The BTN_TYPE constants below number button types 1 to 5, but
     * buttonType is a plain int, so any value is stored as is, and 0 when absent.
     */
    public static class ButtonSetUpsBean {
        /**
         * 关闭
         */
        public static final int BTN_TYPE_CLOSE = 1;

        /**
         * 内跳网页
         */
        public static final int BTN_TYPE_INSIDE_WEB = 2;

        /**
         * 直接跳转某一个界面
         */
        public static final int BTN_TYPE_ACTIVITY = 3;

        /**
         * 退出APP
         */
        public static final int BTN_TYPE_EXIT = 4;

        /**
         * 外跳网页
         */
        public static final int BTN_TYPE_OUTSIDE_WEB = 5;

        @SerializedName("buttonText")
        private String buttonText;

        @SerializedName("buttonType")
        private int buttonType;

        /**
         * The button id is a String, unlike the int type; ButtonAction also carries a button_id
         * string.
         */
        @SerializedName("buttonId")
        private String buttonId;

        @SerializedName("jumpAroundUrl")
        private String jumpAroundUrl;

        /**
         * Both platform parameter strings are kept raw; this class parses neither.
         */
        @SerializedName("androidParameters")
        private String androidParameters;

        @SerializedName("iosParameters")
        private String iosParameters;

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public int getButtonType() {
            return buttonType;
        }

        public void setButtonType(int buttonType) {
            this.buttonType = buttonType;
        }

        public String getButtonId() {
            return buttonId;
        }

        public void setButtonId(String buttonId) {
            this.buttonId = buttonId;
        }

        public String getJumpAroundUrl() {
            return jumpAroundUrl;
        }

        public void setJumpAroundUrl(String jumpAroundUrl) {
            this.jumpAroundUrl = jumpAroundUrl;
        }

        public String getAndroidParameters() {
            return androidParameters;
        }

        public void setAndroidParameters(String androidParameters) {
            this.androidParameters = androidParameters;
        }

        public String getIosParameters() {
            return iosParameters;
        }

        public void setIosParameters(String iosParameters) {
            this.iosParameters = iosParameters;
        }
    }
}
