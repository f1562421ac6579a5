/*
 * Sends the package name and channel to a server endpoint through DataLoader and turns the outcome
 * into a numeric code for ChannelInfoManager.ResultCallback. The parser builds a ChannelResponse
 * from three JSON fields. The listener maps a successful response to 1 when it is marked cached
 * and 0 otherwise, passing its message along. An unsuccessful response, or a load error with a
 * non-zero code, gives -2; any other failure gives -1 with a null message.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataResponse;
import com.vivo.unionsdk.network.RequestError;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;

import org.json.JSONObject;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

/**
 * 渠道信息接口请求
 */
public class ChannelInfoRequest {

    public static void request(String packageName, String channel,
                               final ChannelInfoManager.ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 0), channel);
        params.put(EncryptedStrings.decode(new byte[]{}, 238), packageName);

        final DataLoadListener listener = new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(DataResponse data) {
                // The cast relies on DataLoader returning the object built by the parser passed
                // below.
                ChannelResponse response = (ChannelResponse) data;
                if (response.isSuccess()) {
                    int retcode = response.isCached() ? 1 : 0;
                    callback.onResult(retcode, response.getMessage());
                    return;
                }
                callback.onResult(-2, response.getMessage());
            }

            @Override
            public void onDataLoadFailed(RequestError error) {
                // A null error or one with code 0 yields -1, while a coded error yields -2, so the
                // caller can tell the two cases apart.
                if (error != null && error.getCode() != 0) {
                    callback.onResult(-2, null);
                } else {
                    callback.onResult(-1, null);
                }
            }
        };

        DataLoader.load(EncryptedStrings.decode(new byte[]{}, 150), params, listener, new DataParser() {
            @Override
            public DataResponse parseData(JSONObject jsonObject) {
                ChannelResponse response = new ChannelResponse();
                response.setCode(JsonParser.getInt(jsonObject, StringDecoder.decode(new byte[]{}, 39)));
                response.setMessage(JsonParser.getString(jsonObject, EncryptedStrings.decode(new byte[]{}, 61)));
                response.setSuccess(JsonParser.getBoolean(jsonObject, StringDecoder.decode(new byte[]{}, 203)));
                return response;
            }
        });
    }
}
