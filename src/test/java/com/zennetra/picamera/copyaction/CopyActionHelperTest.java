/*
 * Verifies SkyIPCPropertyValue.copyFrom, which merges a freshly read property set into a cached
 * one. Each property is an ObjectValueItem that holds a value and a timestamp. Both sides are
 * built with item(), copied, and then checked. The cached side must end with the fresh values and
 * times, and a nested object must not be shared by reference. An object the cache already held
 * must take the new position.
 */
package com.zennetra.picamera.copyaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.zennetra.picamera.bean.DetectAreaConfig;
import com.zennetra.picamera.bean.PTZCurrentLocation;
import com.zennetra.picamera.iotbean.property.ObjectValueItem;
import com.zennetra.picamera.iotbean.propertyvalue.SkyIPCPropertyValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CopyActionHelperTest {
    /**
     * Builds one property entry, a value plus the time it was read, which is the shape every
     * property of SkyIPCPropertyValue takes.
     */
    private static <T> ObjectValueItem<T> item(T value, long time) {
        ObjectValueItem<T> item = new ObjectValueItem<>();
        item.setValue(value);
        item.setTime(time);
        return item;
    }

    @Test
    public void snapshotCopyTakesTheNewValues() {
        DetectAreaConfig area = new DetectAreaConfig();
        area.setX2(40);
        area.setEnable(1);
        SkyIPCPropertyValue fresh = new SkyIPCPropertyValue();
        fresh.setWifiSSID(item("home-5g", 20L));
        fresh.setAreaDetect(item(area, 20L));
        SkyIPCPropertyValue cached = new SkyIPCPropertyValue();
        // The cache starts with a different SSID at time 10, so the asserts show that both the
        // value and the time were replaced by the fresh ones at time 20.
        cached.setWifiSSID(item("old-net", 10L));

        cached.copyFrom(fresh);

        assertEquals("home-5g", cached.getWifiSSID().getValue());
        assertEquals(20L, cached.getWifiSSID().getTime());
        assertEquals(40, cached.getAreaDetect().getValue().getX2());
        assertEquals(1, cached.getAreaDetect().getValue().getEnable());
        // The cache must hold its own DetectAreaConfig with the same fields, not the fresh object
        // itself, so a later change on one side does not show on the other.
        assertNotSame(area, cached.getAreaDetect().getValue());
    }

    @Test
    public void heldPtzLocationTakesTheNewPosition() {
        PTZCurrentLocation moved = new PTZCurrentLocation();
        moved.setX(120);
        moved.setY(35);
        SkyIPCPropertyValue fresh = new SkyIPCPropertyValue();
        fresh.setPTZCurrentLocation(item(moved, 20L));
        SkyIPCPropertyValue cached = new SkyIPCPropertyValue();
        // Here the cache already holds a default PTZCurrentLocation at time 10. After the copy it
        // must read x 120, y 35 and time 20.
        cached.setPTZCurrentLocation(item(new PTZCurrentLocation(), 10L));

        cached.copyFrom(fresh);

        assertEquals(120, cached.getPTZCurrentLocation().getValue().getX());
        assertEquals(35, cached.getPTZCurrentLocation().getValue().getY());
        assertEquals(20L, cached.getPTZCurrentLocation().getTime());
    }
}
