/*
 * Binds the base alarm message to its record-query extension types.
 */
package com.zennetra.picamera.iotresponse.message;

import com.google.gson.annotations.JsonAdapter;

/**
 * A message record of the message centre's record query.
 */
public class AlarmMessageRecord extends BaseAlarmMessage<AlarmMessageRecord.ExtData> {

    public static class ExtData extends BaseAlarmMessage.Ext<ExtData.ExtParam> {
        /**
         * ExtParamDeserialize converts the ext param when the reply is parsed; the push variant
         * uses a different adapter.
         */
        @JsonAdapter(ExtParamDeserialize.class)
        private ExtParam extParam;

        @Override
        public ExtParam getExtParam() {
            return extParam;
        }

        public static class ExtParam extends BaseAlarmMessage.Param {
        }
    }
}
