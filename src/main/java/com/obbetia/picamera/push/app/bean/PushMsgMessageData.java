/*
 * Models a push message payload that Gson maps to and from JSON for display on a device. Fields
 * without @SerializedName are matched by their own names, so renaming one changes the JSON key it
 * expects. The top level carries the type, title, text, owning device id and an optional image.
 * Two nested lists hold the image's tap action and the on-screen buttons. Numeric fields are boxed
 * Integer, so an absent key stays null instead of becoming 0, and callers can tell a value that
 * was not sent from a real one.
 */
package com.obbetia.picamera.push.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/*
"messageType":"消息类型",
"messageTitle":"消息标题",
"messageText":"消息内容",
"messageBody":"消息对属的设备物理Id",
"selectTheTriggerEventType":"选择触发事件 全部（不选，不存储）、移动侦测、hcsr50、IF01超声波等",
"fileName":"如有图片，图片名称",
"imgWidthAndHight":"如有图片，图片的宽和高 宽|高",
"imgButtons":[//用于设备端显示一张图片，如果是安防单独用一张图片，如果是吉祥物不用显示就隐藏
    {
    "imgButtonType":"",// 1跳转Url,2打开app
    "jumpAroundUrl":""//跳转信息
    }
],
"buttonSetUps":[//用于设备端显示吉祥物和按钮，字体固定显示在右下角
    {
        "buttonText":"",//按钮名称
        "buttonId":"",//按钮ID
        "buttonType":"",// 1跳转Url,2打开app
        "jumpAroundUrl":"",//跳转信息
        "iosParameters":"",//跳转ios参数
        "androidParameters":""//跳转Android参数
    }
]
*/
public class PushMsgMessageData {

    /**
     * Neither key appears in the JSON sample above; with no annotation Gson fills these only when
     * keys named exactly messageName and messageDescribe are present.
     */
    private String messageName;
    private String messageDescribe;

    private Integer messageType;//消息类型
    private String messageTitle;//消息标题
    private String messageText;//消息内容
    private String messageBody;//消息对属的设备物理Id，存在消息
    /**
     * Per the block comment, the "all" choice is neither selected nor stored, so expect null here
     * in that case and check before unboxing.
     */
    private Integer selectTheTriggerEventType;//选择触发事件 全部（不选，不存储）、移动侦测、hcsr50、IF01超声波等

    private String fileName;//如有图片，图片名称
    // 如有图片，图片的宽和高 宽|高 ，格式：像素|像素,  例如：1920|1080
    @SerializedName("imgWidthAndHight")
    private String imgWidthAndHeight;
    /**
     * Null when the key is missing, so check it before iterating. The getter returns this same
     * list reference, so changes to the returned list show up in this object.
     */
    private List<AppMessageSendImgButton> imgButtons;
    /**
     * Has the same null and shared-reference behaviour as imgButtons.
     */
    private List<AppMessageSendButton> buttonSetUps;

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

    public Integer getMessageType() {
        return messageType;
    }

    public void setMessageType(Integer messageType) {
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

    public Integer getSelectTheTriggerEventType() {
        return selectTheTriggerEventType;
    }

    public void setSelectTheTriggerEventType(Integer selectTheTriggerEventType) {
        this.selectTheTriggerEventType = selectTheTriggerEventType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getImgWidthAndHeight() {
        return imgWidthAndHeight;
    }

    public void setImgWidthAndHeight(String imgWidthAndHeight) {
        this.imgWidthAndHeight = imgWidthAndHeight;
    }

    public List<AppMessageSendImgButton> getImgButtons() {
        return imgButtons;
    }

    public void setImgButtons(List<AppMessageSendImgButton> imgButtons) {
        this.imgButtons = imgButtons;
    }

    public List<AppMessageSendButton> getButtonSetUps() {
        return buttonSetUps;
    }

    public void setButtonSetUps(List<AppMessageSendButton> buttonSetUps) {
        this.buttonSetUps = buttonSetUps;
    }

    /**
     * One on-screen button. Text and id identify it, buttonType selects the action, and
     * jumpAroundUrl or the per-platform parameter strings carry the target. Every field is
     * optional and defaults to null.
     */
    public static class AppMessageSendButton {
        /**
         * 	buttonText ( string, optional): 按钮名称
         *
         */
        private String buttonText;
        /**
         * 	buttonType ( integer, optional): 按钮类型 1跳转Url,2打开app
         *
         */
        private Integer buttonType;
        /**
         * 	jumpAroundUrl ( string, optional): 跳转信息
         *
         */
        private String jumpAroundUrl;
        /**
         * 	buttonId ( string, optional): 按钮ID
         *
         */
        private String buttonId;

        /**
         * 	iosParameters ( string, optional): ios跳转信息
         *
         */
        private String iosParameters;

        /**
         * 	androidParameters ( string, optional): Android跳转信息
         *
         */
        private String androidParameters;

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        /**
         * Boxed, so an absent buttonType gives null; unboxing it straight into an int would throw
         * NullPointerException.
         */
        public Integer getButtonType() {
            return buttonType;
        }

        public void setButtonType(Integer buttonType) {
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

    /**
     * Tap action for the message image. It uses the same 1/2 type coding as AppMessageSendButton
     * but has no text, id or per-platform parameters.
     */
    public static class AppMessageSendImgButton {
        /**
         * imgButtonType ( integer, optional): 按钮类型 1跳转Url,2打开app
         */
        private Integer imgButtonType;
        /**
         * jumpAroundUrl ( string, optional): 跳转信息
         */
        private String jumpAroundUrl;

        public Integer getImgButtonType() {
            return imgButtonType;
        }

        public void setImgButtonType(Integer imgButtonType) {
            this.imgButtonType = imgButtonType;
        }

        public String getJumpAroundUrl() {
            return jumpAroundUrl;
        }

        public void setJumpAroundUrl(String jumpAroundUrl) {
            this.jumpAroundUrl = jumpAroundUrl;
        }
    }
}
