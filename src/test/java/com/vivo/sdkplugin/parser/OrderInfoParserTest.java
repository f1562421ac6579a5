/*
 * Checks that OrderInfoParser fills an OrderInfo from the nested object of a response, and that
 * JsonMapParser turns a JSON string nested in the response into a map.
 */
package com.vivo.sdkplugin.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.vivo.sdkplugin.model.OrderInfo;
import com.vivo.unionsdk.sync.JsonMapParser;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderInfoParserTest {

    @Test
    public void orderFieldsAreReadFromTheDataObject() throws Exception {
        // every JSON key is hidden (""), so all fields read the one value stored under ""
        OrderInfo order = (OrderInfo) new OrderInfoParser().parseData(new JSONObject("{\"\":{\"\":7}}"));
        assertEquals(7, order.orderStatus);
        assertEquals(7, order.payType);
        assertEquals(7, order.count);
        assertEquals(7, order.channel);
        // String fields take the text of the same number, so 7 becomes "7".
        assertEquals("7", order.orderNo);
        assertEquals("7", order.cpOrderNo);
        assertEquals("7", order.productId);
    }

    @Test
    public void missingDataLeavesAnEmptyOrder() throws Exception {
        // An array where the object is expected leaves the fields at their defaults, as the 0 and
        // the null show.
        OrderInfo order = (OrderInfo) new OrderInfoParser().parseData(new JSONObject("{\"\":[]}"));
        assertEquals(0, order.orderStatus);
        assertNull(order.orderNo);
    }

    @Test
    public void configParserReadsTheMapNestedAsAString() throws Exception {
        JsonMapParser parser = new JsonMapParser(RuntimeEnvironment.getApplication());
        // The inner value is a string holding JSON, and the parser decodes it a second time into
        // the map {pay=1}.
        Object data = parser.parseData(new JSONObject("{\"\":{\"\":\"{\\\"pay\\\":\\\"1\\\"}\"}}")).getData();
        assertEquals(Collections.singletonMap("pay", "1"), data);
        try {
            // With no nested object at all, the parser throws JSONException instead of returning
            // empty data.
            parser.parseData(new JSONObject("{}"));
            fail("no JSONException");
        } catch (JSONException expected) {
        }
    }
}
