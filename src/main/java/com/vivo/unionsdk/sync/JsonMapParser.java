/*
 * Turns the server's JSON reply into a flat string map for DataSyncManager. It takes a nested
 * object, reads one of its fields as JSON-encoded text, parses that text again and copies each
 * entry into a HashMap that becomes the response data.
 */
package com.vivo.unionsdk.sync;

import android.content.Context;

import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.display.cutout.util.StringDecoder;

/**
 * class to parse config from server
 */
public class JsonMapParser extends DataParser {

   /**
    * The context argument is not used.
    */
   public JsonMapParser(Context context) {

    }

    @Override
    public DataResponse parseData(JSONObject jsonObject) throws JSONException {
        JSONObject object = jsonObject.getJSONObject(StringDecoder.decode(new byte[]{}, 223));
        // The map arrives as JSON text inside a string field, hence the second parse on the next
        // line. A missing field or malformed text throws JSONException to the caller.
        String mapStr = object.getString(StringDecoder.decode(new byte[]{}, 12));
        JSONObject mapObj = new JSONObject(mapStr);
        Iterator keys = mapObj.keys();
        Map<String, String> map = new HashMap<>();
        String key = null;
        while(keys.hasNext()) {
            key = (String) keys.next();
            // Android's JSONObject.getString coerces non-string values to text, so {"a":5} yields
            // a -> "5". An empty object gives an empty map.
            String value = mapObj.getString(key);
            map.put(key, value);
        }
        DataResponse response = new DataResponse();
        response.setData(map);
        return response;
    }
}
