/*
 * Base for response parsers: doParseData rejects a null JSON object with error 402123 and
 * otherwise delegates to the subclass's parseData, so subclasses called through it never receive
 * null.
 */
package com.vivo.mobilead.parser;

import com.vivo.mobilead.net.DataLoadError;

import org.json.JSONException;
import org.json.JSONObject;

import obf.strings.runtime.codec.impl.StringDecoder;

public abstract class BaseParser extends ParserField {

    private static final String TAG = null;

    public Object doParseData(JSONObject jsonObj) throws DataLoadError, JSONException {
        if (jsonObj == null) {
            throw new DataLoadError(402123, StringDecoder.decode(new byte[]{}, 192));
        }
        return parseData(jsonObj);
    }

    public abstract Object parseData(JSONObject jsonObj) throws DataLoadError, JSONException;
}
