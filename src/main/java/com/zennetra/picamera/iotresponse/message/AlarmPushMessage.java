/*
 * Binds the base alarm message to its push-query extension types, parallel to AlarmMessageRecord.
 */
package com.zennetra.picamera.iotresponse.message;

import com.google.gson.annotations.JsonAdapter;

/**
 * A pushed message of the message centre's push-message query.
 */
public class AlarmPushMessage extends BaseAlarmMessage<AlarmPushMessage.ExtData> {

    public static class ExtData extends BaseAlarmMessage.Ext<ExtData.ExtParam> {
        /**
         * NewExtParamDeserialize parses this field; the two query replies need separate adapters,
         * which is why there are separate ExtParam classes.
         */
        @JsonAdapter(NewExtParamDeserialize.class)
        private ExtParam extParam;

        @Override
        public ExtParam getExtParam() {
            return extParam;
        }

        public static class ExtParam extends BaseAlarmMessage.Param {
        }
    }
}
