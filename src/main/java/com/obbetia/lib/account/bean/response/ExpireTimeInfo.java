/*
 * Carries the expireTime string returned by the captcha endpoint and makes it Parcelable. The
 * parcel holds that one string, so writeToParcel and both readers must stay in step.
 */
package com.obbetia.lib.account.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.base.BaseInfo;

public class ExpireTimeInfo extends BaseInfo {
    @SerializedName("expireTime")
    private String loginLimitTime;

    public String getLoginLimitTime() {
        return loginLimitTime;
    }

    public void setLoginLimitTime(String loginLimitTime) {
        this.loginLimitTime = loginLimitTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the only field; the Parcel constructor and readFromParcel read it back in the
        // same position.
        dest.writeString(loginLimitTime);
    }

    public void readFromParcel(Parcel source) {
        loginLimitTime = source.readString();
    }

    public ExpireTimeInfo() {
    }

    protected ExpireTimeInfo(Parcel in) {
        loginLimitTime = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor when the platform unparcels this
     * type.
     */
    public static final Parcelable.Creator<ExpireTimeInfo> CREATOR = new Parcelable.Creator<ExpireTimeInfo>() {
        @Override
        public ExpireTimeInfo createFromParcel(Parcel source) {
            return new ExpireTimeInfo(source);
        }

        @Override
        public ExpireTimeInfo[] newArray(int size) {
            return new ExpireTimeInfo[size];
        }
    };
}
