/*
 * Builds the camera objects the device tests pass to IOTDeviceFactory, and gives those tests ways
 * to reach the test cloud and wait on answers. aliInfo and register go together: the first makes a
 * device record, and the second wraps it with product info in a CameraInfo placed in the app's
 * shared camera list. calls reads the cloud's log, so a test can check what a device method sent.
 * into and within turn callback calls and blocking calls into futures that the tests bound to 20
 * seconds.
 */
package com.zennetra.picamera.iotdevice;

import com.zennetra.picamera.App;
import com.zennetra.picamera.aliiot.AliDeviceInfo;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.database.TbDeviceProductInfo;
import com.zennetra.picamera.skyhttp.SkyHttpConstants;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Shared by the device tests: cameras of the stand-in cloud's data file, its call log, blocking calls and callbacks. */
public final class DeviceTestSupport {
    private DeviceTestSupport() {
    }

    public static AliDeviceInfo aliInfo(String iotId, String productKey, String deviceName, int productSource) {
        AliDeviceInfo info = new AliDeviceInfo();
        info.setIotId(iotId);
        info.setProductKey(productKey);
        info.setDeviceName(deviceName);
        info.setProductSource(productSource);
        // Every record gets status 1, whatever device it describes.
        info.setStatus(1);
        return info;
    }

    /** A camera with its product info, put into the app's device list as the device loader does. */
    public static CameraInfo register(AliDeviceInfo info, String manufacturerCode, String deviceType) {
        CameraInfo camera = new CameraInfo(info);
        TbDeviceProductInfo product = new TbDeviceProductInfo();
        product.setProductKey(info.getProductKey());
        // The device name doubles as the product info's device key, so the product info carries
        // the same productKey and name pair as the device record.
        product.setDeviceKey(info.getDeviceName());
        product.setManufacturerCode(manufacturerCode);
        product.setDeviceType(deviceType);
        camera.setDeviceProductInfo(product);
        // The camera goes into the app-wide list and nothing here clears it, so cameras registered
        // by earlier tests stay there. Each call adds one more entry.
        App.getInstance().getCameraInfoManager().getCameraInfoList().add(camera);
        return camera;
    }

    /** The stand-in's record of service calls and property writes (GET /stub/calls). */
    public static String calls() throws Exception {
        // The host comes from SkyHttpConstants, so the log is read from the same server the app's
        // own calls go to. try-with-resources closes the response after the body is read in full.
        Request request = new Request.Builder().url("https://" + SkyHttpConstants.getHost() + "/stub/calls").build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** A device callback, answered off the main thread, that completes the future with the response. */
    public static <T> ObjectPanelCallback<T> into(CompletableFuture<PanelResponse2<T>> answer, Class<T> type) {
        return new ObjectPanelCallback<T>() {
            @Override
            public void onResponse(PanelResponse2<T> response) {
                answer.complete(response);
            }

            @Override
            public boolean isPostToMainThread() {
                // Returning false keeps the answer off the main thread. Under Robolectric the main
                // thread is the test thread, and it sits blocked in the future's get().
                return false;
            }

            @Override
            public Class<?> getDataType() {
                // Reports the class the test passed in, the same T that the future's
                // PanelResponse2 carries.
                return type;
            }
        };
    }

    /** Runs a blocking device call off the test thread, so a lost answer fails instead of hanging. */
    public static <T> T within(Callable<T> call) throws Exception {
        // The call runs on the common ForkJoinPool. Checked exceptions are wrapped because
        // supplyAsync takes a Supplier, so a failure reaches the test as an ExecutionException
        // whose cause is that wrapper. After 20 seconds get() throws TimeoutException instead of
        // waiting forever.
        return CompletableFuture.supplyAsync(() -> {
            try {
                return call.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).get(20, TimeUnit.SECONDS);
    }
}
