/*
 * Integer result codes for the MQTT client: 0 for success, the 3000 range for bad parameters such
 * as keys and certificate files, and the 4000 range for connection failures such as timeouts or
 * rejected credentials.
 */
package com.zennetra.cloud.skymqtt;

/**
 * Every nonzero code here is at least 1000, the threshold at which
 * ClientMessageCallback.onCallback routes a type code to onError, so any of them delivered as a
 * type code reaches onError unchanged.
 */
public final class MqttErrorCode {
	/**
	 * 执行成功
	 */
	public static final int MQTT_NO_ERROR                       = 0;

	/**
     * 参数错误
     */
	public static final int MQTT_PARAM_ERROR                    = 3000;
	/**
     * 三元组中设备名deviceName错误
     */
	public static final int MQTT_PARAM_DEVICE_KEY_ERROR     	= 3001;
	/**
     * 三元组中产品key ProductKey错误
     */
	public static final int MQTT_PARAM_PRODUCT_KEY_ERROR        = 3002;
	/**
     * 三元组中设备密钥deviceSecret错误
     */
	public static final int MQTT_PARAM_SECRET_KEY_ERROR         = 3003;
	/**
     * 客户端证书错误
     */
	public static final int MQTT_PARAM_CLIENT_CERT_ERROR        = 3004;
	/**
     * 客户端密钥证书错误
     */
	public static final int MQTT_PARAM_KET_CERT_ERROR           = 3005;
	/**
	 * 客户端根证书错误
	 */
	public static final int MQTT_PARAM_ROOT_CERT_ERROR          = 3006;
	/**
     * 连接失败
     */
	public static final int MQTT_CONNECT_ERROR                  = 4000;

	/**
	 * 不支持的MQTT版本
	 */
	public static final int MQTT_VERSION_NOT_SUPPORTED          = 4001;
	/**
	 * 客户端ID不合格
	 */
	public static final int MQTT_UNQUALIFIED_USERID             = 4002;
	/**
	 * 服务端不可用
	 */
	public static final int MQTT_SERVER_NOT_AVAILABLE           = 4003;
	/**
	 * 错误的用户名密码
	 */
	public static final int MQTT_INVALID_USER_PSWD              = 4004;
	/**
	 * 未授权
	 */
	public static final int MQTT_UNAUTHORIZED                   = 4005;
	/**
	 * Host错误
	 */
	public static final int MQTT_HOST_IP_ERROR                  = 4302;
	/**
	 * 等待超时
	 */
	public static final int MQTT_WAIT_TIMEOUT                  = 4301;

}
