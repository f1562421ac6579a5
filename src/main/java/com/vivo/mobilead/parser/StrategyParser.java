/*
 * Reads a strategy response: it logs the raw JSON, reads the status code and message, and on code
 * 1 hands the nested strategy object to StrategyManager and returns the model that save produces.
 * Any other code throws a DataLoadError built from the code and message mapped through Error.
 */
package com.vivo.mobilead.parser;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.StrategyManager;
import com.vivo.mobilead.model.StrategyModel;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.util.VADLog;

import org.json.JSONException;
import org.json.JSONObject;

import obf.strings.runtime.codec.impl.StringCipher;
import obf.strings.runtime.codec.impl.StringDecoder;

public class StrategyParser extends BaseParser {

    private static final String TAG = null;

    @Override
    public Object parseData(JSONObject jsonObj) throws DataLoadError, JSONException {
        StrategyModel strategyModel = null;
        if (jsonObj != null) {
            VADLog.d(StringDecoder.decode(new byte[]{}, 4), StringCipher.decryptString(new byte[]{}, 231) + jsonObj);
            int code = JsonParserUtil.getInt(StringCipher.decryptString(new byte[]{}, 51), jsonObj);
            String msg = JsonParserUtil.getString(StringCipher.decryptString(new byte[]{}, 138), jsonObj);
            VADLog.d(StringCipher.decryptString(new byte[]{}, 179), StringCipher.decryptString(new byte[]{}, 115) + code + StringDecoder.decode(new byte[]{}, 197) + msg);
            if (code == 1) {
                JSONObject strategyObj = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 55), jsonObj);
                // A missing strategy object only changes which message is logged; save is still
                // called with null, so StrategyManager alone decides how an absent strategy is
                // handled.
                if (strategyObj == null) {
                    VADLog.d(StringCipher.decryptString(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 204));
                } else {
                    VADLog.d(StringCipher.decryptString(new byte[]{}, 189), StringCipher.decryptString(new byte[]{}, 110));
                }
                // The returned model is whatever save gives back; this parser builds no model
                // itself.
                strategyModel = StrategyManager.getInstance().save(strategyObj);
            } else {
                throw new DataLoadError(com.vivo.mobilead.unified.base.config.Error.vivoServerCodeConvert(code),
                        com.vivo.mobilead.unified.base.config.Error.vivoServerMsgConvert(code, msg));
            }
        }
        return strategyModel;
    }
}
