/*
 * Tests CyptoUtils. Encoding a string that holds Chinese characters gives uppercase hex, which
 * decodes back to that string with the same key only. Encoding with the key "short" and decoding
 * text that is not hex both give null, not the input.
 */
package com.ixvoria.route.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CyptoUtilsTest {

    @Test
    public void encodeGivesUpperHexThatDecodesBackWithTheKeyOnly() {
        String text = "川A12345:123456";
        String encoded = CyptoUtils.encode("route-key", text);
        assertNotEquals(text, encoded);
        assertTrue(encoded.matches("[0-9A-F]+"));
        assertEquals(text, CyptoUtils.decode("route-key", encoded));
        assertNotEquals(text, CyptoUtils.decode("other-key", encoded));
    }

    @Test
    public void aFailureGivesNullAndNotTheInput() {
        assertNull(CyptoUtils.encode("short", "川A12345"));
        assertNull(CyptoUtils.decode("route-key", "not hex"));
    }
}
