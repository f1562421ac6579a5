/*
 * Wraps the shared HttpClientManager singleton with synchronous GET and POST helpers that return
 * HttpResponse objects. GET goes through getWithParams, which turns any exception into a default
 * HttpResponse. POST goes through execute, which logs the target and body and catches nothing. The
 * two-argument get also converts the body to UTF-8 text in a second response type.
 */
package app.http.client;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.text.util.StringDecoder;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ClientBase {
    /**
     * Creating a client builds a ClientConfig and, through init(), obtains the manager singleton
     * before any request is made.
     */
    public ClientBase() {
        new ClientConfig();
        this.init();
    }

    public final void init(){
        HttpClientManager.getInstance();
    }

    /**
     *   @param uri    to be requested.
     *   @return       the response, or an empty one if the request failed.
     */
    public HttpResponse get(String uri){
        return getWithParams(uri,null);
    }

    /**
     *   @param query  appended to the uri.
     *   @return       the response with its body as text ("" when there is none).
     */
    public app.core.sdk.base.http.HttpResponse get(String uri, String query) {
        // The query is appended as-is, so it must carry its own separator; e.g. uri "/a" and query
        // "?x=1" request "/a?x=1". A null body becomes "".
        HttpResponse response = get(uri + query);
        byte[] body = response.getBody();
        return new app.core.sdk.base.http.HttpResponse(response.getStatusCode(),
                body == null ? "" : new String(body, StandardCharsets.UTF_8));
    }

    public HttpResponse post(String uri, String json) {
        String modifiedUri = uri;

        return execute(modifiedUri,
                RequestBody.create(MediaType.parse(EncryptedStrings.decryptString(new byte[]{}, 244)),json));
    }
    /**
     * Unlike getWithParams, this method does not catch failures from postSync, so they reach the
     * caller.
     */
    public final HttpResponse execute(String uri, RequestBody requestBody) {
        Log.i(StringDecoder.decode(new byte[]{}, 105), EncryptedStrings.decryptString(new byte[]{}, 109) +uri + EncryptedStrings.decryptString(new byte[]{}, 61)
                + requestBody.toString());
        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        return httpClientManager.postSync(uri,requestBody);
    }

    public HttpResponse getWithParams(String url, Map<String, String> params) {
        try {
            return HttpClientManager.getInstance().getSync(url,params);
        }catch (Exception e){
            // A default HttpResponse has status 500 and a null body, and callers see this as the
            // failure result.
            return new HttpResponse();
        }
    }
    public interface ResponseCallback {
         void onResponse(HttpResponse response);
    }
}
