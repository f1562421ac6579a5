/*
 * Turns an ad-response JSON object into a list of ADItemData, one per element of the response's
 * array, when its status code is 1. Any other code becomes a DataLoadError whose code and message
 * are mapped through Error. The ad type and render style given to the constructor matter only in
 * that failure branch, where one specific combination marks the exit-float ad manager as having no
 * ad.
 */
package com.vivo.mobilead.parser;

import com.vivo.ad.model.ADItemData;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitFloadAdManager;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obf.strings.runtime.codec.impl.StringCipher;
import obf.strings.runtime.codec.impl.StringDecoder;

public class AdItemDataParser extends BaseParser {

    private static final String TAG = null;

    private int mAdType;
    private int mRenderStyle;

    public AdItemDataParser() {
    }

    /**
     * The no-argument constructor leaves both fields at 0, so the failure-branch check on type 5
     * and style 43 never matches for parsers built that way.
     */
    public AdItemDataParser(int adType, int renderStyle) {
        mAdType = adType;
        mRenderStyle = renderStyle;
    }

    @Override
    public Object parseData(JSONObject jsonObj) throws DataLoadError, JSONException {
        if (jsonObj != null) {
            int code = JsonParserUtil.getInt(StringCipher.decryptString(new byte[]{}, 93), jsonObj);
            String msg = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 190), jsonObj);
            VADLog.d(StringCipher.decryptString(new byte[]{}, 73), StringCipher.decryptString(new byte[]{}, 43) + code + StringDecoder.decode(new byte[]{}, 214) + msg);
            if (code == 1) {
                JSONArray array = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 146), jsonObj);
                List<ADItemData> list = new ArrayList<ADItemData>();
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        list.add(new ADItemData(array.getJSONObject(i)));
                    }
                    return list;
                }
            } else {
                // Only server code 20240401 together with ad type 5 and render style 43 clears the
                // exit-float manager's has-ad flag, and this happens before the error is thrown.
                if (code == 20240401 && mAdType == 5 && mRenderStyle == 43) {
                    UnifiedVivoExitFloadAdManager.from().setHasAd(false);
                }
                throw new DataLoadError(com.vivo.mobilead.unified.base.config.Error.vivoServerCodeConvert(code),
                        com.vivo.mobilead.unified.base.config.Error.vivoServerMsgConvert(code, msg));
            }
        }
        // Reached for a null input and also for code 1 with no array, so both cases fail with
        // error 402121 instead of returning an empty list.
        throw new DataLoadError(402121, StringCipher.decryptString(new byte[]{}, 73));
    }
}
