package com.vivounion.ic.channelunit.item;

/** Part of the stand-in for the vivounion channel-reader library (not served): a channel read from an APK. */
public class ChannalInfo {
    private final String channel;
    public Throwable mException;

    public ChannalInfo(String channel, Throwable exception) {
        this.channel = channel;
        this.mException = exception;
    }

    public boolean isRight() {
        return channel != null && channel.length() > 0 && mException == null;
    }

    public String getChannel() {
        return channel;
    }
}
