/*
 * Both public calls go through call. It builds the URL with any query parameters, posts when a
 * body is given and otherwise sends a GET, and runs the request synchronously on the caller's
 * thread through one shared OkHttpClient.
 */
package app.http.client;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Makes the app's HTTP requests (okhttp) and answers each with an HttpResponse; a request that cannot be made or
 * gets no answer gives one with its default status (500) and the reason as message.
 */
public class HttpClientManager {

    private static HttpClientManager instance;

    /**
     * A single client is shared by all requests so connections are pooled; connecting and reading
     * may each wait up to TIMEOUT_SECONDS (15).
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(ClientConfig.TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(ClientConfig.TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build();

    public static synchronized HttpClientManager getInstance() {
        // The instance is created lazily under the class lock, so concurrent first calls still get
        // one instance.
        if (instance == null) {
            instance = new HttpClientManager();
        }
        return instance;
    }

    public HttpResponse postSync(String url, RequestBody body) {
        return call(url, null, body);
    }

    public HttpResponse getSync(String url, Map<String, String> params) {
        return call(url, params, null);
    }

    private HttpResponse call(String url, Map<String, String> params, RequestBody body) {
        HttpResponse result = new HttpResponse();
        long start = System.currentTimeMillis();
        try {
            // HttpUrl.get throws IllegalArgumentException on an empty or malformed URL; that is
            // caught below, so no request is sent.
            HttpUrl.Builder target = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    target.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            Request.Builder request = new Request.Builder().url(target.build());
            if (body != null) {
                request.post(body);
            }
            // try-with-resources closes the response and frees its connection; body().bytes()
            // reads the whole body into memory.
            try (Response response = client.newCall(request.build()).execute()) {
                result.setStatusCode(response.code());
                result.setMessage(response.message());
                result.setContentType(response.header("Content-Type", ""));
                result.setBody(response.body().bytes());
            }
        } catch (Exception e) {
            // If the failure comes after the code was read (for example while reading the body),
            // the status code stays set but the message becomes the exception text.
            result.setMessage(String.valueOf(e));
        }
        // The duration is recorded for failures too, in wall-clock milliseconds.
        result.duration = System.currentTimeMillis() - start;
        return result;
    }
}
