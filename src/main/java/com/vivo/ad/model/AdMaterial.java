/*
 * Holds one ad creative's uuid, title, summary, dimensions and two URL lists. They are filled once
 * from a JSONObject and can then be read or replaced through getters and setters. Each JSON key is
 * produced at call time by StringDecoder.decode or EncryptedStrings.decrypt and looked up with
 * JsonParserUtil. Being Serializable, an instance can be stored or passed as a whole.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class AdMaterial implements Serializable {
    /**
     * The constructor overwrites these empty lists with the getStringArray results, so readers see
     * the parsed value rather than necessarily an empty list.
     */
    private List<String> imageUrls = new ArrayList<>();
    private List<String> fileUrls = new ArrayList<>();
    private String      uuid;
    private String      title;
    private String      summary;
    private String      dimensions;

    public AdMaterial(JSONObject jsonObject) {
        uuid = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 173), jsonObject);
        title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 169), jsonObject);
        summary = JsonParserUtil.getString(EncryptedStrings.decrypt(new byte[]{}, 104), jsonObject);
        dimensions = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 142), jsonObject);
        // The two URL lists come from array-valued keys through getStringArray, while the four
        // scalar fields above are read with getString.
        imageUrls = JsonParserUtil.getStringArray(EncryptedStrings.decrypt(new byte[]{}, 177), jsonObject);
        fileUrls = JsonParserUtil.getStringArray(EncryptedStrings.decrypt(new byte[]{}, 133), jsonObject);

    }

    public String getDimensions() {
        return dimensions;
    }

    public List<String> getFileUrls() {
        return fileUrls;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getUuid() {
        return uuid;
    }

    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
    }

    /**
     * Keeps the caller's list reference as given, so later changes to that list show through
     * getFileUrls.
     */
    public void setFileUrls(List<String> fileUrls) {
        this.fileUrls = fileUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Joins label strings with uuid, title, summary and dimensions, each followed by a single
        // quote, and closes with a brace. Neither URL list appears in the result.
        return StringDecoder.decode(new byte[]{}, 25) + uuid + '\'' + StringDecoder.decode(new byte[]{}, 226) + title + '\''
               + EncryptedStrings.decrypt(new byte[]{}, 61) + summary + '\'' + StringDecoder.decode(new byte[]{}, 2) + dimensions + '\''
               + '}';
    }
}
