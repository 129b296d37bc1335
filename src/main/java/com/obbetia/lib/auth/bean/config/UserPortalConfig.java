/*
 * Mutable settings bean holding the service host, two key and secret pairs, a debug flag and the
 * two token listeners the consumer supplies. The single constructor sets every field, and each
 * field can be replaced later through its setter. The listener types are the ones the token
 * interceptors take: one lets them read and store tokens, the other tells the consumer to log in
 * again.
 */
package com.obbetia.lib.auth.bean.config;

public class UserPortalConfig {

    private static final String TAG = UserPortalConfig.class.getSimpleName();

    /**
     * 申请获取的 skyAppKey
     */
    private String skyAppKey;

    /**
     * 申请获取的 skyAppKeySecret
     */
    private String skyAppKeySecret;

    /**
     * 对外的接口 host 地址
     */
    private String host;

    /**
     * 申请获取的 appAuthKey
     */
    private String appAuthKey;

    /**
     * 申请获取的 appAuthKeySecret
     */
    private String appAuthKeySecret;

    /**
     * 是否开启调试
     */
    private boolean openDebug = false;

    /**
     * get token info from sdk consumer
     */
    private IoTTokenInfoListener skyIoTTokenInfoListener;

    /**
     * refresh_token 失效时的通知，请重新调用登陆接口
     */
    private IoTTokenInvalidListener skyIoTTokenInvalidListener;


    /**
     * Nothing is validated here: null or empty strings and null listeners are stored exactly as
     * given.
     */
    public UserPortalConfig(String host,
                            String skyAppKey,
                            String skyAppKeySecret,
                            String appAuthKey,
                            String appAuthKeySecret,
                            boolean openDebug,
                            IoTTokenInfoListener skyIoTTokenInfoListener,
                            IoTTokenInvalidListener skyIoTTokenInvalidListener) {

        this.host = host;
        this.skyAppKey = skyAppKey;
        this.skyAppKeySecret = skyAppKeySecret;
        this.appAuthKey = appAuthKey;
        this.appAuthKeySecret = appAuthKeySecret;
        this.openDebug = openDebug;
        this.skyIoTTokenInfoListener = skyIoTTokenInfoListener;
        // A null token-invalid listener is tolerated downstream, because RefreshTokenInterceptor
        // checks for null before each call and otherwise only logs.
        this.skyIoTTokenInvalidListener = skyIoTTokenInvalidListener;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getSkyAppKey() {
        return skyAppKey;
    }

    public void setSkyAppKey(String skyAppKey) {
        this.skyAppKey = skyAppKey;
    }

    public String getSkyAppKeySecret() {
        return skyAppKeySecret;
    }

    public void setSkyAppKeySecret(String skyAppKeySecret) {
        this.skyAppKeySecret = skyAppKeySecret;
    }

    public String getAppAuthKey() {
        return appAuthKey;
    }

    public void setAppAuthKey(String appAuthKey) {
        this.appAuthKey = appAuthKey;
    }

    public String getAppAuthKeySecret() {
        return appAuthKeySecret;
    }

    public void setAppAuthKeySecret(String appAuthKeySecret) {
        this.appAuthKeySecret = appAuthKeySecret;
    }

    public boolean isOpenDebug() {
        return openDebug;
    }

    public void setOpenDebug(boolean openDebug) {
        this.openDebug = openDebug;
    }

    public IoTTokenInfoListener getSkyIoTTokenInfoListener() {
        return skyIoTTokenInfoListener;
    }

    /**
     * Interceptors keep the listener reference passed to their constructors, so a listener
     * replaced here reaches an interceptor only if that interceptor is built again.
     */
    public void setSkyIoTTokenInfoListener(IoTTokenInfoListener skyIoTTokenInfoListener) {
        this.skyIoTTokenInfoListener = skyIoTTokenInfoListener;
    }

    public IoTTokenInvalidListener getSkyIoTTokenInvalidListener() {
        return skyIoTTokenInvalidListener;
    }

    public void setSkyIoTTokenInvalidListener(IoTTokenInvalidListener skyIoTTokenInvalidListener) {
        this.skyIoTTokenInvalidListener = skyIoTTokenInvalidListener;
    }

    @Override
    public String toString() {
        // Every field is printed verbatim, both secrets included, and the listeners appear through
        // their own toString.
        return "UserPortalConfig{" +
                "host='" + host + '\'' +
                ", skyAppKey='" + skyAppKey + '\'' +
                ", skyAppKeySecret='" + skyAppKeySecret + '\'' +
                ", appAuthKey='" + appAuthKey + '\'' +
                ", appAuthKeySecret='" + appAuthKeySecret + '\'' +
                ", openDebug=" + openDebug +
                ", skyIoTTokenInfoListener=" + skyIoTTokenInfoListener +
                ", skyIoTTokenInvalidListener=" + skyIoTTokenInvalidListener +
                '}';
    }
}
