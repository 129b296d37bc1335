/*
 * Holds the MQTT client's configuration in static fields shared by the whole process. init stores
 * the caller's identity values and resolves a certificate directory, either the one given or a
 * copy of the app's bundled "certs" assets. It then derives three certificate file paths from that
 * directory. Other code reads these values through the static getters; ClientMessageCallback, for
 * instance, builds its connected client ID from the product and device keys. Secret key, password
 * and option calls go straight to the native MqttHelper.
 */
package com.zennetra.cloud.skymqtt;

import android.content.Context;
import android.util.Log;

import com.zennetra.cloud.jnilib.MqttHelper;
import com.zennetra.cloud.skymqtt.Utils.FileUtil;

import java.io.File;

/**
 * All state is static, so a second init overwrites the first for every user of the class.
 */
public class MqttClient {
    private final static String TAG = "MqttClient";

    public static final int NORMAL_MODE = 0;
    public static final int TEST_MODE = 1;

    public static final int DEVICE_TYPE = 0;
    public static final int MOBILE_TYPE = 1;

    private static Context mcontext;
    private static String appName;
    private static String productKey;
    private static String deviceKey;


    private static String secretKey;
    private static String secretPath;

    private static String clientId;


    /**
     * 证书路径由证书目录与文件名拼接而成
     */
    private static String clientCertificate;//client.pem 客户端证书
    private static String clientKeyCertificate;//client-key.pem 客户端密钥
    private static String clientRootCertificate;//trust-store.pem 客户端根证书


    private static String defaultAliasTemplate;

    public static void init(Context mcontext, String userId, String productKey, String deviceKey, String appName, String secretKey,  String certPath){
        Log.i(TAG, "init version:1.00.05");
        // Must be set before copyCerFiles runs, since that method reads mcontext to find the files
        // directory.
        MqttClient.mcontext = mcontext;
        MqttClient.productKey = productKey;
        MqttClient.deviceKey = deviceKey;
        MqttClient.appName = appName;
        MqttClient.secretKey = secretKey;
        MqttClient.clientId = userId;

       // A null certPath copies the certs from assets into the app's internal files directory on
       // every init. If that copy fails, secretPath is null, and the three paths below begin with
       // the text "null".
       if (certPath ==null){
             secretPath = copyCerFiles();
       }else {
           secretPath = certPath;
       }
        // E.g. secretPath "/files/certs" gives "/files/certs/client.pem"; the separator is always
        // inserted, so a certPath ending in a slash yields a double slash.
        clientCertificate = secretPath+File.separator+"client.pem";
        clientKeyCertificate = secretPath+File.separator+"client-key.pem";
        clientRootCertificate = secretPath+File.separator+"trust-store.pem";

        // Each init clears any template set earlier through setDefaultAliasTemplate.
        defaultAliasTemplate = "";
    }


    /**
     * MQTT客户端获取连接用密钥
     */
    public static String MqttClientGetSecretKey(String productKey, String deviceKey){
        // The result comes from the native MqttHelper; this wrapper only forwards both keys.
        return MqttHelper.mqttClientGetSecretKey(productKey ,deviceKey);
    }
    /**
     * MQTT客户端获取密码
     */
    public static String MqttClientGetPassword(String clientId){
        return MqttHelper.mqttClientGetPassword(clientId);
    }





    /**
     *
     * function : 将配置文件中的主题生成正确的主题名
     * description : 将配置文件中的主题替换为实际的应用APPNAME 和设备SN
     *               将配置字符串中的${DeviceKey}和${AppName}用实际的设备deviceKey和实际的appName，
     *               ${aliasType}和${alias}参数可以由外部控制 如果传NULL，对应占位符不做替换
     * @param topicName 配置文件中取出的主题名
     * @param DEVICE_KEY 设备序列号
     * @param APP_NAME 应用名
     * @param alias 别名
     * @param aliasType 别名类型
     * @return : 返回一个最终的主题名，可直接用于API调用
     */

    public static String defaultTopicNameInstead(String topicName, String DEVICE_KEY, String APP_NAME, String alias, String aliasType) {
        // A null or empty topicName is returned unchanged, and a null argument leaves its
        // placeholder in place. Each replace swaps every occurrence, in the order DeviceKey,
        // AppName, alias, aliasType, so a substituted value that contains a later placeholder is
        // rewritten too. Example: "a/${AppName}/${DeviceKey}" with DEVICE_KEY "dk" and APP_NAME
        // "app" gives "a/app/dk".
        if (topicName != null && !topicName.isEmpty()) {
            //${DeviceKey}
            if ((DEVICE_KEY != null) && (topicName.contains("${DeviceKey}"))) {
                topicName = topicName.replace("${DeviceKey}", DEVICE_KEY);
            }
            //${AppName}
            if ((APP_NAME != null) && (topicName.contains("${AppName}"))) {
                topicName = topicName.replace("${AppName}", APP_NAME);
            }
            //${alias}
            if ((alias != null) && (topicName.contains("${alias}"))) {

                // "${alias}" does not match inside "${aliasType}", since the brace there comes
                // after "Type", so aliasType placeholders survive for the next step.
                topicName = topicName.replace("${alias}", alias);
            }
            //${aliasType}
            if ((aliasType != null) && (topicName.contains("${aliasType}"))) {
                topicName = topicName.replace("${aliasType}", aliasType);

            }
        }
        return topicName;
    }



    private static String copyCerFiles() {
        String path = mcontext.getFilesDir().getAbsolutePath();
        File certDir = new File(path + File.separator + "certs");

        // 执行文件拷贝
        FileUtil.copyFilesAssets(mcontext, "certs", certDir.getAbsolutePath());

        // 检查文件是否存在
        if (certDir.exists() && certDir.isDirectory() && certDir.list().length >= 3) {
            Log.d("MyApp", "证书拷贝成功");
            Log.d("MyApp", "devuser找到证书文件，将开始消息通道");
            Log.d("MyApp", "######## certPath:" + certDir.getAbsolutePath());
            return certDir.getAbsolutePath();
        } else {
            Log.e("MyApp", "文件拷贝失败，将不会启动消息订阅");
            return null;
        }
    }


    public static Context getMcontext() {
        return mcontext;
    }

    public static void setMcontext(Context mcontext) {
        MqttClient.mcontext = mcontext;
    }

    public static String getProductKey() {
        return productKey;
    }

    public static void setProductKey(String productKey) {
        MqttClient.productKey = productKey;
    }

    public static String getDeviceKey() {
        return deviceKey;
    }

    /**
     * onConnected client IDs built after this call use the new value.
     */
    public static void setDeviceKey(String deviceKey) {
        MqttClient.deviceKey = deviceKey;
    }

    public static String getSecretPath() {
        return secretPath;
    }

    /**
     * Only the directory changes; the three certificate paths built by init keep the old directory
     * until they are set separately or init runs again.
     */
    public static void setSecretPath(String secretPath) {
        MqttClient.secretPath = secretPath;
    }

    public static String getAppName() {
        return appName;
    }

    public static void setAppName(String appName) {
        MqttClient.appName = appName;
    }

    public static String getSecretKey() {
        return secretKey;
    }

    public static void setSecretKey(String secretKey) {
        MqttClient.secretKey = secretKey;
    }

    public static String getDefaultAliasTemplate() {
        return defaultAliasTemplate;
    }

    public static void setDefaultAliasTemplate(String defaultAliasTemplate) {
        MqttClient.defaultAliasTemplate = defaultAliasTemplate;
    }

    public static String getClientCertificate() {
        return clientCertificate;
    }

    public static void setClientCertificate(String clientCertificate) {
        MqttClient.clientCertificate = clientCertificate;
    }

    public static String getClientKeyCertificate() {
        return clientKeyCertificate;
    }

    public static void setClientKeyCertificate(String clientKeyCertificate) {
        MqttClient.clientKeyCertificate = clientKeyCertificate;
    }

    public static String getClientRootCertificate() {
        return clientRootCertificate;
    }

    public static void setClientRootCertificate(String clientRootCertificate) {
        MqttClient.clientRootCertificate = clientRootCertificate;
    }

    public static String getClientId() {
        return clientId;
    }

    public static void setClientId(String clientId) {
        MqttClient.clientId = clientId;
    }

    /**
     * Passes all four arguments unchanged to the native MqttHelper, which defines their meaning.
     */
    public static void MqttClientOption(int option,int type, String TlsPSK, int inner){
        MqttHelper.mqttClientOption(option,type,TlsPSK,inner);
    }

}
