/*
 * Carries a device date and time as two integers that Gson maps from "date" and "hour24", and that
 * Android's Parcelable mechanism flattens so the object can be passed in an Intent or Bundle.
 * There is no no-argument constructor; CREATOR rebuilds instances through the protected Parcel
 * constructor.
 */
package com.zennetra.picamera.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

@TargetJsonORM
public class DateTimeCfg implements Parcelable {

    @SerializedName("date")
    private int date;//年月日
    @SerializedName("hour24")
    private int hour24;//时分秒

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.date);
        dest.writeInt(this.hour24);
    }

    protected DateTimeCfg(Parcel in) {
        this.date = in.readInt();
        this.hour24 = in.readInt();
    }

    public static final Parcelable.Creator<DateTimeCfg> CREATOR = new Parcelable.Creator<DateTimeCfg>() {
        @Override
        public DateTimeCfg createFromParcel(Parcel source) {
            return new DateTimeCfg(source);
        }

        @Override
        public DateTimeCfg[] newArray(int size) {
            return new DateTimeCfg[size];
        }
    };

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getHour24() {
        return hour24;
    }

    public void setHour24(int hour24) {
        this.hour24 = hour24;
    }
}
