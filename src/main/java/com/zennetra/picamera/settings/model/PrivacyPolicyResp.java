/*
 * Response wrapper in which Gson maps the JSON "data" object to privacyPolicyInfo, while the other
 * response fields come from BaseResponseInfo.
 */
package com.zennetra.picamera.settings.model;

import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.skyhttp.BaseResponseInfo;

public class PrivacyPolicyResp extends BaseResponseInfo {

    @SerializedName("data")
    private PrivacyPolicyInfo privacyPolicyInfo;

    public PrivacyPolicyInfo getPrivacyPolicyInfo() {
        return privacyPolicyInfo;
    }

    public void setPrivacyPolicyInfo(PrivacyPolicyInfo privacyPolicyInfo) {
        this.privacyPolicyInfo = privacyPolicyInfo;
    }
}
