/*
 * Posts a body to the address from the option and passes the answer to a ResponseHandler. send
 * fills the handler's Call and starts it. The handler's run opens the connection, applies the
 * RequestParams headers, writes the bytes and reads the body. It then calls onResponse on HTTP 200
 * and onFailure otherwise. onFailure starts the same handler again until maxRetries attempts are
 * used, so one handler carries both the request and its retry state.
 */
package com.vivo.mobilead.antifraud.net;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.thread.LooperTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Posts the device information to the anti-fraud server (the option's address) and hands the answer on. */
public final class HttpRequest {

    private RequestParams params;

    public HttpRequest setParams(RequestParams params) {
        this.params = params;
        return this;
    }

    /** Sends body through the handler's looper; flag and tag go with the call to the handler. */
    public void send(byte[] body, boolean flag, String tag, ResponseHandler<?> handler) {
        // With no handler there is nowhere to run or report the call, so nothing is sent.
        if (handler == null) {
            return;
        }
        handler.request = this;
        handler.config.bytes = body;
        handler.config.flag = flag;
        handler.config.tag = tag;
        // Reset so that a handler reused for a new send gets its full number of attempts.
        handler.config.retryCount = 0;
        handler.start();
    }

    /** The state of one call: what is sent, and how many times it was sent again. */
    public static final class Call {
        public byte[] bytes;
        public boolean flag;
        public String tag;
        public int retryCount;
        /**
         * Total attempts, the first one included.
         */
        public int maxRetries = 3;
    }

    public abstract static class ResponseHandler<T> extends LooperTask {

        public final Call config = new Call();
        private HttpRequest request;

        /**
         * posted and looperId go to LooperTask: posted true runs the request on that looper, false
         * runs it on the caller's thread inside start.
         */
        public ResponseHandler(boolean posted, int looperId) {
            super(posted, looperId);
        }

        public abstract void onResponse(String body);

        /** Sends again while retries remain; returns true when the call gives up. */
        public boolean onFailure(String body, int code) {
            // With maxRetries 3: the first failure at count 0 passes 1<3 and retries; the second
            // at count 1 passes 2<3 and retries; the third at count 2 fails 3<3 and gives up.
            if (config.retryCount + 1 < config.maxRetries) {
                config.retryCount++;
                start();
                return false;
            }
            return true;
        }

        @Override
        public void run() {
            // -1 marks a call that failed before or while talking to the server; it is never 200,
            // so it goes to onFailure.
            int code = -1;
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(VivoAntiFraud.option.getUrl()).openConnection();
                connection.setDoOutput(true);
                // request is set by send. A handler started any other way throws here, inside the
                // try, and the call counts as a failure.
                if (request.params != null) {
                    request.params.applyTo(connection);
                }
                // Writing opens the request; closing the stream finishes the body before the
                // response code is read.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(config.bytes);
                }
                code = connection.getResponseCode();
                // Codes of 400 and above are read from the error stream, so onFailure still gets
                // the server's error body; that stream may be null, which the loop checks.
                try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
            } catch (Exception e) {
                // Any exception turns into code -1, while body may still hold the bytes read
                // before it.
                code = -1;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Only 200 counts as success; other 2xx codes, such as 204, go to onFailure.
            if (code == HttpURLConnection.HTTP_OK) {
                // toString decodes the bytes with the platform's default charset.
                onResponse(body.toString());
            } else {
                onFailure(body.toString(), code);
            }
        }
    }
}
