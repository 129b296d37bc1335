package com.obbetia.picamera.push.app;

import static com.zennetra.picamera.ShellTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.obbetia.lib.push.PushServer;
import com.zennetra.picamera.App;
import com.zennetra.picamera.ShellTestSupport;
import com.zennetra.picamera.bean.UserInfo;
import com.zennetra.picamera.devices.DeviceLoader;
import com.zennetra.picamera.home.HomeActivity;
import com.zennetra.picamera.skyhttp.CloudTestSupport;
import com.zennetra.picamera.skyhttp.token.SkyLoginBusiness;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Shared by the push tests: an MQTT broker on this machine, a publisher, the signed-in home screen. */
public final class PushTestSupport {
    private static ServiceController<SkyMqttService> service;

    private PushTestSupport() {
    }

    /** The broker of picamera.mqtt.host, else mosquitto on localhost:1883, else a mosquitto started on a free port. */
    public static synchronized String broker() throws Exception {
        String host = System.getProperty("picamera.mqtt.host");
        if (host == null || host.isEmpty()) {
            host = reachable(1883) ? "tcp://localhost:1883" : startMosquitto();
            System.setProperty("picamera.mqtt.host", host);
        }
        return host;
    }

    private static boolean reachable(int port) {
        try (Socket socket = new Socket("localhost", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static String startMosquitto() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Process broker = new ProcessBuilder("mosquitto", "-p", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
        for (int i = 0; i < 100 && !reachable(port); i++) {
            Thread.sleep(50);
        }
        return "tcp://localhost:" + port;
    }

    public static void publish(String topic, String payload) throws Exception {
        MqttClient client = new MqttClient(broker(), "push-test-" + System.nanoTime(), new MemoryPersistence());
        client.connect();
        client.publish(topic, payload.getBytes(StandardCharsets.UTF_8), 1, false);
        client.disconnect();
        client.close();
    }

    /** Publishes once a second until the condition holds (a subscription may still be on its way). */
    public static boolean publishUntil(String topic, String payload, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 10; i++) {
            publish(topic, payload);
            if (waitFor(condition, 1000)) {
                return true;
            }
        }
        return false;
    }

    /** Loads the account's devices as the start screen does. */
    public static void loadDevices() throws Exception {
        boolean[] loaded = new boolean[1];
        DeviceLoader.getInstance().requestDeviceList(new DeviceLoader.OnDeviceLoadedListener() {
            @Override
            public void onFirstLoadLocalSuccess() {
            }

            @Override
            public void onLoadedSuccess() {
                loaded[0] = true;
            }

            @Override
            public void onLoadedFailure() {
            }
        });
        if (!waitFor(() -> loaded[0], 20000)) {
            throw new AssertionError("devices not loaded");
        }
    }

    /** The broker and the stand-in cloud; from @BeforeClass, as the App reads the cloud host when it starts. */
    public static void environment() throws Exception {
        broker();
        CloudTestSupport.startCloud();
    }

    /**
     * A signed-in user (with the devices of the stand-in cloud when asked) and no push state of an
     * earlier test, so that the home screen makes its own connection.
     */
    public static void signIn(boolean withDevices) throws Exception {
        tearDown();
        ShellTestSupport.savedUser();
        App app = App.getInstance();
        app.setUserInfo(new UserInfo(app.getDaoSession().getTbUserDao().load(SkyLoginBusiness.getInstance().getUserId())));
        if (withDevices) {
            loadDevices();
        }
    }

    /**
     * The home screen with SkyMqttService bound to it as the system would bind it, once the push
     * connection is up.
     */
    public static HomeActivity home() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(SkyMqttService.class).create();
        Intent intent = new Intent(context, SkyMqttService.class).setPackage(context.getPackageName());
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(context, SkyMqttService.class), service.get().onBind(intent));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        if (!waitFor(() -> PushServer.instance().isConnected(), 10000)) {
            throw new AssertionError("no push connection");
        }
        return home;
    }

    /** Leaves no push state to the next test: the service, the subscriptions and the connection go. */
    public static void tearDown() {
        if (service != null) {
            service.destroy();
            service = null;
        }
        SubTopicManager.getInstance().release();
        PushServer.instance().release();
    }
}
