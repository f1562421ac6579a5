/*
 * Sends one ad request to the ad server and parses the reply into ADItemData. The ADRequest
 * constructor gathers every parameter into a map, and call() posts it to AD_URL through an
 * EntityRequest run by AdHttpExecutor, with AdItemDataParser parsing the reply. The result goes to
 * the listener, if one is set, and is also returned, so a request can run directly or as a
 * Callable on an executor.
 */
package com.vivo.mobilead.net;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.parser.AdItemDataParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import app.display.cutout.util.strings.StringDecoder;

/** The ad request: one call to the ad server, parsed into the ads it sends. */
public class RequestTaskUtil {

    public interface ADRequestListener {
        void onGet(List<ADItemData> result);

        void onFail(int errorCode, String errorMsg);
    }

    public interface ADMarkLogoLoadListener {
        void onSuccess();

        void onFail(AdError error);
    }

    public static class ADRequest implements Callable<List<ADItemData>> {
        private final HashMap<String, String> mParams = new HashMap<>();
        private final ADRequestListener mListener;
        private final int mAdType;
        private final int mRenderStyle;

        public ADRequest(String posId, String sourceAppend, int adType, int materialType, int renderType, int adCount,
                         int targetType, Map<String, String> sdkTokens, Map<String, String> appInfo,
                         ADRequestListener listener, int renderStyle, int floorPrice, String fingerprintId,
                         String wxAppId, int browserVersion, int isAppSupportAPI) {
            mListener = listener;
            mAdType = adType;
            mRenderStyle = renderStyle;
            // Each parameter is stored under a key chosen by its number, and put drops null
            // values, so a null posId, sourceAppend, fingerprintId or wxAppId is left out.
            put(1, posId);
            put(2, sourceAppend);
            put(3, String.valueOf(adType));
            put(4, String.valueOf(materialType));
            put(5, String.valueOf(renderType));
            put(6, String.valueOf(adCount));
            put(7, String.valueOf(targetType));
            // The token and app-info maps are sent as JSON strings only when they are non-empty.
            if (sdkTokens != null && !sdkTokens.isEmpty()) {
                put(8, new JSONObject(sdkTokens).toString());
            }
            if (appInfo != null && !appInfo.isEmpty()) {
                put(9, new JSONObject(appInfo).toString());
            }
            put(10, String.valueOf(renderStyle));
            // A floor price of zero or less is not sent at all.
            if (floorPrice > 0) {
                put(11, String.valueOf(floorPrice));
            }
            put(12, fingerprintId);
            put(13, wxAppId);
            put(14, String.valueOf(browserVersion));
            put(15, String.valueOf(isAppSupportAPI));
        }

        /** Params go under the server's keys (hidden). */
        private void put(int key, String value) {
            if (value != null) {
                // The map key comes from StringDecoder.decode given the parameter's number, so
                // each number from 1 to 15 names one field.
                mParams.put(StringDecoder.decode(new byte[]{}, key), value);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public List<ADItemData> call() {
            // mAdType and mRenderStyle pass on to the parser, which builds ADItemData for that
            // format.
            EntityRequest request = new EntityRequest(1, RequestConstants.AD_URL, mParams, null,
                    new AdItemDataParser(mAdType, mRenderStyle));
            try {
                // The parser decides the result's type, so the cast holds only because
                // AdItemDataParser yields a list of ADItemData.
                List<ADItemData> result = (List<ADItemData>) new AdHttpExecutor(request).doRequest();
                if (mListener != null) {
                    mListener.onGet(result);
                }
                return result;
            } catch (DataLoadError e) {
                if (mListener != null) {
                    mListener.onFail(e.getErrorCode(), e.getErrorMsg());
                }
                return null;
            }
        }
    }
}
