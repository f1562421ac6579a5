package com.vivo.mobilead.videoproxy;

/** What the video source told when it was opened: its length, type and the time opening took (ms). */
public class SourceInfo {
    public final long length;
    public final String mime;
    public final long time;

    public SourceInfo(long length, String mime, long time) {
        this.length = length;
        this.mime = mime;
        this.time = time;
    }
}
