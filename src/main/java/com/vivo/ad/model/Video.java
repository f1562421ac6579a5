/*
 * Reads a video's id, URL, title, description, preview image URL, width, height and
 * videoAttribution from a JSON object through JsonParserUtil, one key per field, and exposes them
 * read-only.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.display.cutout.util.strings.StringDecoder;

/**
 * Every field is a String or an int, so default Java serialization covers the whole object.
 */
public class Video implements Serializable {
    private String videoId;
    private String videoUrl;
    private String title;
    private String desc;
    private String previewImgUrl;
    private int width;
    private int height;
    private int videoAttribution;

    public Video(JSONObject json) {
        videoId = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 11), json);
        // VivoNativeResponse.registerView passes this URL to NativeVideoView.setVideo.
        videoUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 12), json);
        title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 13), json);
        desc = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 14), json);
        previewImgUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 15), json);
        // Width and height are not checked, so a missing or zero value reaches callers as 0; guard
        // against it before dividing for an aspect ratio.
        width = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 16), json);
        height = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 17), json);
        videoAttribution = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 18), json);
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPreviewImgUrl() {
        return previewImgUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Seconds of play after which the reward is earned. */
    public int getVideoAttribution() {
        return videoAttribution;
    }
}
