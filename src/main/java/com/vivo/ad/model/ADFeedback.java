package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.display.cutout.util.strings.StringDecoder;

/** One reason a user may give against an ad; a reason may hold finer reasons. */
public class ADFeedback implements Serializable {
    private String id;
    private String name;
    private String desc;
    private String icon;
    private ArrayList<ADFeedback> children = new ArrayList<>();

    /** A reason of the SDK's own, known by its id. */
    public ADFeedback(String id) {
        this.id = id;
    }

    public ADFeedback(JSONObject json) {
        id = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 81), json);
        name = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 82), json);
        desc = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 83), json);
        icon = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 84), json);
        children = list(JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 85), json));
    }

    /** The feedbacks of a JSON array; empty when there is none. */
    static ArrayList<ADFeedback> list(JSONArray array) {
        ArrayList<ADFeedback> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(new ADFeedback(item));
            }
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public ArrayList<ADFeedback> getChildren() {
        return children;
    }
}
