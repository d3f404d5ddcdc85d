/*
 * Checks that a request to a port where nothing listens hands the callback a null result along
 * with the request number it was given.
 */
package com.app.shbik;

import com.app.shbik.loaders.JSONFunctions;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class JSONFunctionsTest extends AppTestBase {

    @Test
    public void aFailedRequestHandsNullWithItsNumber() {
        Object[] reply = new Object[2];
        // The array lets the lambda store both values; slot 1 shows the callback has run even when
        // the result is null.
        new JSONFunctions((result, url_no) -> {
            reply[0] = result;
            reply[1] = url_no;
        }).makeHttpRequest("http://localhost:1/CustomerAPI/Category", "POST", new HashMap<>(), false, 4);
        waitFor(() -> reply[1] != null);
        assertNull(reply[0]);
        assertEquals(4, reply[1]);
    }
}
