/*
 * Carries the fields of one ad event in public, mutable fields. The constructor sets name, title,
 * body and target, and setDetails later fills label, icon, hint and position. toJson writes all
 * eight into one JSON object, with key names produced at call time by the StringDecoder and
 * EncryptedStrings helpers.
 */
package app.ads.control;

import org.json.JSONException;
import org.json.JSONObject;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class EventPayload {
    public String name;
    public String title;
    public String body;
    public String target;
    public String label;
    public String icon;
    public String hint;
    /**
     * Stays 0 until setDetails runs, so toJson always writes a position even if details were never
     * set.
     */
    public int position;

    public EventPayload(String name, String title, String body, String target) {
        this.name = name;
        this.title = title;
        this.body = body;
        this.target = target;
    }


    /**
     * Overwrites any earlier details, and can be called again on the same payload.
     */
    public void setDetails(String label, String icon, String hint,int pos) {
        this.label = label;
        this.icon = icon;
        this.hint = hint;
        this.position = pos;
    }

    /**
     * org.json put drops a key when its value is null, so string fields never set are left out of
     * the result rather than written as null.
     */
    public String toJson(){
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decrypt(new byte[]{}, 239),position);
            json.put(StringDecoder.decrypt(new byte[]{}, 64),label);
            json.put(StringDecoder.decrypt(new byte[]{}, 157),icon);
            json.put(EncryptedStrings.decryptString(new byte[]{}, 215),hint);
            json.put(StringDecoder.decrypt(new byte[]{}, 244),name);
            json.put(StringDecoder.decrypt(new byte[]{}, 69),title);
            json.put(StringDecoder.decrypt(new byte[]{}, 39),body);
            json.put(StringDecoder.decrypt(new byte[]{}, 82),target);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, so callers get an empty string, not null, on
        // failure.
        return "";
    }

    public String getTitle() {
        return title;
    }
}
