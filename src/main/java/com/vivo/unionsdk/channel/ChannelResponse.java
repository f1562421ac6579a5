package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.network.DataResponse;

/** The channel server's answer: whether the channel checks out, and the channel it names. */
public class ChannelResponse extends DataResponse {
    private boolean success;
    private boolean cached;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isCached() {
        return cached;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
