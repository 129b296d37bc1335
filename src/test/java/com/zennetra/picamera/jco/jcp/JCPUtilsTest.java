/*
 * Checks how JCPUtils.parseResult reads a device reply line. Without the "[Success]" marker, the
 * result is a failure with an error message and no pairs. With the marker, pieces separated by ";"
 * become key and value: a piece without "=" is dropped, and only the first "=" splits key from
 * value.
 */
package com.zennetra.picamera.jco.jcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JCPUtilsTest {
    @Test
    public void lineWithoutStatusMarkerIsNoSuccess() {
        JCPResult result = JCPUtils.parseResult("enable=1;level=2");

        assertFalse(result.isSuccess());
        assertNotNull(result.getErrorMsg());
        assertTrue(result.getResultParamPair().isEmpty());
    }

    @Test
    public void pairsWithoutEqualsSignAreSkipped() {
        // In Java source "\\r\\n" is a literal backslash-r backslash-n, not a line break. Since
        // name reads "a=b", the parser must strip that text from the last value.
        Map<String, String> pairs = JCPUtils.parseResult("[Success]enable=1;junk;name=a=b\\r\\n").getResultParamPair();

        assertEquals(2, pairs.size());
        assertEquals("1", pairs.get("enable"));
        assertEquals("a=b", pairs.get("name"));
    }
}
