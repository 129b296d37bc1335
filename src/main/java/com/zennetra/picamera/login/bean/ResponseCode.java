/*
 * Turns a server message code into the text shown to the user: 400, 401 and 500 map to localized
 * strings fetched through the application instance, and the server's own message is then ignored.
 */
package com.zennetra.picamera.login.bean;

import android.content.Context;

import com.sky.clientcommon.MLog;
import com.zennetra.picamera.App;
import com.zennetra.picamera.R;

public class ResponseCode {

    public static String getMsg(int messageCode, String message) {
        Context context = App.getInstance();
        String msg;

        // 没有匹配成功的情况下，返回的message 或 不需要做特殊处理的case，统一追加错误码
        switch (messageCode) {
            case 400:
                msg = context.getString(R.string.error_400);
                break;
            case 401:
                msg = context.getString(R.string.error_401);
                break;
            case 500:
                msg = context.getString(R.string.error_500);
                break;
            default:
                MLog.w("ResponseCode", "unhandle message code :" + messageCode);
                // Any other code keeps the server message and appends the code, e.g. message
                // "timeout" with code 403 gives "timeout(403)"; a null message formats as
                // "null(403)".
                msg = String.format("%s(%d)", message, messageCode);
                break;
        }

        return msg;
    }

}
