// Stand-in for the native MQTT library (libjnilib): the same static calls, done in Java over Eclipse Paho mqttv3.
package com.zennetra.cloud.jnilib;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * One client per process. The broker comes from the host given to mqttClientOption: the system
 * property picamera.mqtt.host (e.g. tcp://localhost:1883) replaces it where set; a tcp:// or ssl://
 * host is used as it is; any other host (e.g. https://push.example) is reached over TLS on 8883
 * with the client certificates of InputData. The account's inbox topic is
 * /sdt/down/app/inbox/{productKey}/{deviceKey}, subscribed on every connect.
 */
public class MqttHelper {
    private static final String DEVICE_TOPIC = "/sdt/down/app/iot/data/";
    private static final String INBOX_TOPIC = "/sdt/down/app/inbox/";
    private static final String COMMAND_TOPIC = "/sdt/up/iot/data/command";
    private static final int ERROR_CONNECT = 4000;

    private static String host;
    private static int connectTimeoutMs;
    private static MqttClient client;
    private static InputData lastInput;
    private static MessageCallback lastCallback;

    public static void mqttClientOption(int option, int type, String tlsPskOrHost, int inner) {
        host = tlsPskOrHost;
        connectTimeoutMs = inner;
    }

    /** Password of a user name; null (offline) without a user name. */
    public static String mqttClientGetPassword(String userName) {
        return userName == null || userName.isEmpty() ? null : sha256(userName);
    }

    public static String mqttClientGetSecretKey(String productKey, String deviceKey) {
        return sha256(productKey + "/" + deviceKey);
    }

    public static String mqttClientGetAlias() {
        return "/sdt/down/app/alias/${alias}/${aliasType}";
    }

    public static synchronized RETURN_CODES mqttClientConnect(InputData data, MessageCallback callback) {
        lastInput = data;
        lastCallback = callback;
        closeClient();
        String uri = brokerUri();
        try {
            client = new MqttClient(uri, data.clientId, new MemoryPersistence());
            MqttConnectOptions options = new MqttConnectOptions();
            options.setUserName(data.deviceKey);
            if (data.deviceSecret != null) {
                options.setPassword(data.deviceSecret.toCharArray());
            }
            options.setKeepAliveInterval(Math.max(1, data.userKeepAliveInterval / 1000));
            if (connectTimeoutMs > 0) {
                options.setConnectionTimeout(Math.max(1, connectTimeoutMs / 1000));
            }
            options.setAutomaticReconnect(true);
            options.setCleanSession(true);
            if (uri.startsWith("ssl://")) {
                options.setSocketFactory(tlsFactory(data));
            }
            final String inbox = INBOX_TOPIC + data.productKey + "/" + data.deviceKey;
            final MqttClient self = client;
            client.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    // Paho's callback thread must not wait for a SUBACK, so subscribe on another.
                    new Thread(() -> {
                        try {
                            self.subscribe(inbox, 1);
                            callback.onCallback(serverURI, "", 1);
                        } catch (MqttException e) {
                            callback.onCallback(inbox, String.valueOf(e), ERROR_CONNECT);
                        }
                    }).start();
                }

                @Override
                public void connectionLost(Throwable cause) {
                    callback.onCallback("", String.valueOf(cause), ERROR_CONNECT);
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    String payload = new String(message.getPayload(), StandardCharsets.UTF_8);
                    int type = topic.endsWith("/status") ? 56 : topic.endsWith("/properties") ? 57 : 50;
                    callback.onCallback(topic, payload, type);
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            client.connect(options);
            return RETURN_CODES.SK_SUCCESS;
        } catch (MqttException e) {
            // Paho's refusal codes 1..5 are the CONNACK codes, which the app knows as 4001..4005.
            int reason = e.getReasonCode();
            callback.onCallback(uri, String.valueOf(e), reason >= 1 && reason <= 5 ? ERROR_CONNECT + reason : ERROR_CONNECT);
        } catch (Exception e) {
            callback.onCallback(uri, String.valueOf(e), ERROR_CONNECT);
        }
        closeClient();
        return RETURN_CODES.SK_FAILED;
    }

    public static RETURN_CODES mqttClientSubTopic(InputData data) {
        return forTopics(data.subData, true);
    }

    public static RETURN_CODES mqttClientUnSubTopic(InputData data) {
        return forTopics(data.unSubData, false);
    }

    public static RETURN_CODES mqttClientPublishTopic(InputData data) {
        PublishData pub = data.pubData;
        return pub == null ? RETURN_CODES.SK_FAILED
                : publish(pub.getPublishTopic(), pub.getPublishContent(), pub.getQosLevel(), pub.getRetain() != 0);
    }

    public static synchronized RETURN_CODES mqttClientDisconnect() {
        if (client == null) {
            return RETURN_CODES.SK_FAILED;
        }
        closeClient();
        return RETURN_CODES.SK_SUCCESS;
    }

    public static void mqttClientSubtopicByPkDk(String productKey, String deviceKey) {
        String base = DEVICE_TOPIC + productKey + "/" + deviceKey;
        mqttClientSubtopicBatch(new String[]{base + "/status", base + "/properties"}, 2);
    }

    public static void mqttClientUnSubtopicByPkDk(String productKey, String deviceKey) {
        String base = DEVICE_TOPIC + productKey + "/" + deviceKey;
        mqttClientUnSubtopicBatch(new String[]{base + "/status", base + "/properties"}, 2);
    }

    /** Subscribes the first num topics at QoS 1. */
    public static void mqttClientSubtopicBatch(String[] topics, int num) {
        batch(topics, num, true);
    }

    public static void mqttClientUnSubtopicBatch(String[] topics, int num) {
        batch(topics, num, false);
    }

    public static void mqttClientConnectMqtt_v2() {
        if (lastInput != null && (client == null || !client.isConnected())) {
            mqttClientConnect(lastInput, lastCallback);
        }
    }

    public static void mqttClientDisconnectMqtt_v2() {
        mqttClientDisconnect();
    }

    public static void mqttClientRelayPlay(String pk, String dk, String requestId, String userId, String data) {
        command("relayPlay", pk, dk, requestId, userId, data);
    }

    public static void mqttClientRelayStop(String pk, String dk, String requestId, String userId) {
        command("relayStop", pk, dk, requestId, userId);
    }

    public static void mqttClientCloudRecord(String pk, String dk, String requestId, String userId, String data) {
        command("cloudRecord", pk, dk, requestId, userId, data);
    }

    public static void mqttClientQueryMonthRecord(String pk, String dk, String requestId, String userId, String data) {
        command("queryMonthRecord", pk, dk, requestId, userId, data);
    }

    public static void mqttClientskyMqttQueryRecordList(String pk, String dk, String requestId, String userId, int pageNo, int pageSize, int type, int data) {
        command("queryRecordList", pk, dk, requestId, userId, pageNo, pageSize, type, data);
    }

    public static void mqttClientskyMqttStartRecord(String pk, String dk, String requestId, String userId, int type, int systemId, int offset) {
        command("startRecord", pk, dk, requestId, userId, type, systemId, offset);
    }

    public static void mqttClientskyMqttStopRecord(String pk, String dk, String requestId, String userId) {
        command("stopRecord", pk, dk, requestId, userId);
    }

    public static void mqttClientskyMqttSeekRecord(String pk, String dk, String requestId, String userId, int systemId, int seek, int data) {
        command("seekRecord", pk, dk, requestId, userId, systemId, seek, data);
    }

    public static void mqttClientskyMqttSetRecordSpeed(String pk, String dk, String requestId, String userId, String data) {
        command("setRecordSpeed", pk, dk, requestId, userId, data);
    }

    public static void mqttClientskyMqttPauseRecord(String pk, String dk, String requestId, String userId) {
        command("pauseRecord", pk, dk, requestId, userId);
    }

    public static void mqttClientskyMqttResumeRecord(String pk, String dk, String requestId, String userId) {
        command("resumeRecord", pk, dk, requestId, userId);
    }

    public static void mqttClientskyMqttStartVoicecall(String pk, String dk, String requestId, String userId) {
        command("startVoicecall", pk, dk, requestId, userId);
    }

    public static void mqttClientskyMqttStopVoicecall(String pk, String dk, String requestId, String userId, String data) {
        command("stopVoicecall", pk, dk, requestId, userId, data);
    }

    private static String brokerUri() {
        String override = System.getProperty("picamera.mqtt.host");
        if (override != null && !override.isEmpty()) {
            return override;
        }
        if (host.startsWith("tcp://") || host.startsWith("ssl://")) {
            return host;
        }
        return "ssl://" + URI.create(host).getHost() + ":8883";
    }

    private static SSLSocketFactory tlsFactory(InputData data) throws Exception {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        trust.load(null);
        try (InputStream in = new FileInputStream(data.trustStorePath)) {
            trust.setCertificateEntry("ca", factory.generateCertificate(in));
        }
        Certificate cert;
        try (InputStream in = new FileInputStream(data.crtPath)) {
            cert = factory.generateCertificate(in);
        }
        String pem = new String(Files.readAllBytes(Paths.get(data.keyPath)), StandardCharsets.US_ASCII)
                .replaceAll("-----[A-Z ]+-----|\\s", "");
        PrivateKey key = KeyFactory.getInstance(cert.getPublicKey().getAlgorithm())
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
        keys.load(null);
        keys.setKeyEntry("client", key, new char[0], new Certificate[]{cert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, new char[0]);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return context.getSocketFactory();
    }

    private static RETURN_CODES forTopics(TopicInfoData data, boolean subscribe) {
        if (data == null || data.getTopicInfo() == null) {
            return RETURN_CODES.SK_FAILED;
        }
        List<TopicInfo> list = data.getTopicInfo();
        int n = Math.min(data.getTopicNum(), list.size());
        String[] topics = new String[n];
        int[] qos = new int[n];
        for (int i = 0; i < n; i++) {
            topics[i] = list.get(i).getSubTopic();
            qos[i] = list.get(i).getQosLevel();
        }
        return apply(topics, qos, subscribe);
    }

    private static void batch(String[] topics, int num, boolean subscribe) {
        if (topics == null) {
            return;
        }
        int n = Math.min(num, topics.length);
        String[] some = new String[n];
        System.arraycopy(topics, 0, some, 0, n);
        int[] qos = new int[n];
        java.util.Arrays.fill(qos, 1);
        apply(some, qos, subscribe);
    }

    private static synchronized RETURN_CODES apply(String[] topics, int[] qos, boolean subscribe) {
        if (client == null || !client.isConnected() || topics.length == 0) {
            return RETURN_CODES.SK_FAILED;
        }
        try {
            if (subscribe) {
                client.subscribe(topics, qos);
            } else {
                client.unsubscribe(topics);
            }
            return RETURN_CODES.SK_SUCCESS;
        } catch (MqttException | IllegalArgumentException e) {
            return RETURN_CODES.SK_FAILED;
        }
    }

    private static synchronized RETURN_CODES publish(String topic, String content, int qos, boolean retain) {
        if (client == null || !client.isConnected() || topic == null || content == null) {
            return RETURN_CODES.SK_FAILED;
        }
        try {
            client.publish(topic, content.getBytes(StandardCharsets.UTF_8), qos, retain);
            return RETURN_CODES.SK_SUCCESS;
        } catch (MqttException e) {
            return RETURN_CODES.SK_FAILED;
        }
    }

    /** Device commands go up as {"action":name,"params":[...]} on the command topic. */
    private static void command(String action, Object... params) {
        StringBuilder json = new StringBuilder("{\"action\":\"").append(action).append("\",\"params\":[");
        for (int i = 0; i < params.length; i++) {
            Object p = params[i];
            json.append(i > 0 ? "," : "");
            json.append(p instanceof Number ? String.valueOf(p)
                    : p == null ? "null" : "\"" + String.valueOf(p).replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
        }
        publish(COMMAND_TOPIC, json.append("]}").toString(), 1, false);
    }

    private static void closeClient() {
        MqttClient old = client;
        client = null;
        if (old != null) {
            try {
                if (old.isConnected()) {
                    old.disconnect();
                }
                old.close();
            } catch (MqttException ignored) {
                // already gone
            }
        }
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
