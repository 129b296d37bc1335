package com.obbetia.lib.iot.thing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obbetia.lib.iot.thing.bean.response.PropertiesData;
import com.zennetra.picamera.skyhttp.CloudTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PanelDeviceTest {
    @BeforeClass
    public static void cloud() {
        CloudTestSupport.startCloud();
    }

    /** Runs one panel call and returns its result, failing on a refused call. */
    private static Object call(java.util.function.Consumer<com.obbetia.lib.iot.thing.listener.IPanelCallback> action) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        action.accept((ok, data) -> {
            if (ok) {
                result.complete(data);
            } else {
                result.completeExceptionally(new AssertionError(String.valueOf(data)));
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void writtenPropertyIsReadBack() throws Exception {
        CloudTestSupport.signIn();
        PanelDevice device = new PanelDevice("a1gus03X0ok", "0330010000000000000001");
        call(cb -> device.init(RuntimeEnvironment.getApplication(), cb));

        call(cb -> device.setProperties("{\"ImageFlipState\":1}", cb));
        Object data = call(device::getProperties);

        PropertiesData properties = new Gson().fromJson(new Gson().toJson(data), PropertiesData.class);
        JsonObject values = JsonParser.parseString(properties.getProperties()).getAsJsonObject();
        assertTrue(values.has("ImageFlipState"));
        assertEquals(1, values.getAsJsonObject("ImageFlipState").get("value").getAsInt());
    }
}
