/*
 * Constants for message queries: category strings (share, announcement, device), message kinds,
 * and the integer read state used when filtering or updating messages.
 */
package com.zennetra.picamera.iotrequest.message;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface MessageParamEnum {
     String SHARE = "share";
     String ANNOUNCEMENT = "announcement";
     String DEVICE = "device";

     String MESSAGE ="MESSAGE";
     String NOTICE = "NOTICE";
    /**
     * Read state is numeric: 1 for read and 0 for unread.
     */
    int READ = 1;
    int UNREAD = 0;

    /**
     * These marker annotations have SOURCE retention, so the compiler discards them and they have
     * no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface TYPE {
    }
    @Retention(RetentionPolicy.SOURCE)
    @interface MESSAGE_TYPE {
    }
    @Retention(RetentionPolicy.SOURCE)
    @interface READ_STATE {
    }

}
