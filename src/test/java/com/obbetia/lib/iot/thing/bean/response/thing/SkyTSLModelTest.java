/*
 * Feeds SkyTSLModel.parse a thing model whose properties array opens with a bare string, and
 * expects the string to be skipped while the object property, the event output, the profile and
 * the validity flag still come through.
 */
package com.obbetia.lib.iot.thing.bean.response.thing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkyTSLModelTest {
    @Test
    public void entryThatIsNoObjectIsSkippedAndTheRestParsed() {
        // Only the second properties entry is an object. Events and services each hold one
        // well-formed entry.
        String tsl = "{\"profile\":{\"productKey\":\"pk1\",\"deviceKey\":\"dk1\"},"
                + "\"properties\":[\"broken\",{\"id\":\"ImageFlipState\",\"name\":\"flip\",\"valueType\":{\"type\":\"enum\",\"elements\":[{\"value\":\"0\",\"text\":\"off\"},{\"value\":\"1\",\"text\":\"on\"}]}}],"
                + "\"events\":[{\"id\":\"AlarmEvent\",\"output\":[{\"id\":\"AlarmType\",\"name\":\"type\",\"valueType\":{\"type\":\"int\",\"min\":\"0\",\"max\":\"9\"}}]}],"
                + "\"services\":[{\"id\":\"PTZActionControl\",\"method\":\"thing.service.PTZActionControl\",\"inputs\":[{\"id\":\"ActionType\",\"name\":\"action\",\"valueType\":{\"type\":\"int\"}}]}]}";

        SkyTSLModel model = SkyTSLModel.parse(tsl);

        // The count is one, not two, because the string "broken" yields no property.
        assertEquals(1, model.getProperties().size());
        assertTrue(model.isPropertyExists("ImageFlipState"));
        assertEquals("enum", model.getProperties().get(0).getDataType().getType());
        // The output item's "id" is read back through getIdentifier.
        assertEquals("AlarmType", model.getEvents().get(0).getOutputData().get(0).getIdentifier());
        assertEquals("dk1", model.getProfile().getDeviceKey());
        assertTrue(model.isValid());
    }
}
