package app.deeplink.lifecycle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.ads.control.AdSlot2;
import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class JsonRecord {
    public String detail;
    public String label;
    public String message;
    public String path;
    public String name;
    public int state = 1;
    public int code;
    public String type;
    public int mode;
    public int order;
    public int actionText;
    public String url;

    public Map<String, Object> data = new HashMap();

    public JsonRecord(String name, int code, String label, String path, String detail, String type, int mode, int order, int actionText, String url, boolean flag) {
        this.state = !flag ? 1 : 0;
        this.name = name;
        this.code = code;
        this.label = label;
        this.path = path;
        this.detail = detail;
        this.type = type;
        this.mode = mode;
        this.order = order;
        this.actionText = actionText;
        this.url = url;
        data.put(StringDecoder.decode(new byte[]{}, 128), this.name);
        data.put(StringDecoder.decode(new byte[]{}, 73), this.code);
        data.put(StringDecoder.decode(new byte[]{}, 97), this.label);
        data.put(StringDecoder.decode(new byte[]{}, 15), this.path);
        data.put(StringDecoder.decode(new byte[]{}, 151), this.detail);
        data.put(StringDecoder.decode(new byte[]{}, 198), this.type);
        data.put(EncryptedStrings.decryptString(new byte[]{}, 74), this.mode);
        data.put(EncryptedStrings.decryptString(new byte[]{}, 201), this.order);
        data.put(StringDecoder.decode(new byte[]{}, 210), this.actionText);
        data.put(EncryptedStrings.decryptString(new byte[]{}, 170), this.url);
        data.put(EncryptedStrings.decryptString(new byte[]{}, 232), Integer.valueOf(this.state));
        updateMessage();
    }

    @Override
    public String toString() {
        return new JSONObject(this.data).toString();
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public int getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public void setMessage(String str) {
        message = str;
    }

    public String getLabel() {
        return label;
    }

    public String getPath() {
        return path;
    }

    public int getState() {
        return state;
    }

    public String getDetail() {
        return detail;
    }

    // When mode is 0, builds the message from the action and the type, then stores it in the map
    public void updateMessage() {
        if (this.mode == 0) {
            if (actionText == AdSlot2.DEFAULT_ACTION) {
                message = StringDecoder.decode(new byte[]{}, 80);
            } else {
                message = EncryptedStrings.decryptString(new byte[]{}, 251);
            }

            if (type.equals(EncryptedStrings.decryptString(new byte[]{}, 6))) {
                message = StringDecoder.decode(new byte[]{}, 244) + message + StringDecoder.decode(new byte[]{}, 86);
            } else if (type.equals(EncryptedStrings.decryptString(new byte[]{}, 245))) {
                message = StringDecoder.decode(new byte[]{}, 23) + message + EncryptedStrings.decryptString(new byte[]{}, 59);
            } else if (type.equals(StringDecoder.decode(new byte[]{}, 66))) {
                message = EncryptedStrings.decryptString(new byte[]{}, 95) + message + EncryptedStrings.decryptString(new byte[]{}, 114);
            } else if (type.equals(StringDecoder.decode(new byte[]{}, 111))) {
                message = StringDecoder.decode(new byte[]{}, 197) + message + EncryptedStrings.decryptString(new byte[]{}, 106);
            } else if (type.equals(EncryptedStrings.decryptString(new byte[]{}, 80))) {
                message = StringDecoder.decode(new byte[]{}, 190) + message + StringDecoder.decode(new byte[]{}, 120);
            } else if (type.equals(StringDecoder.decode(new byte[]{}, 120))) {
                message = EncryptedStrings.decryptString(new byte[]{}, 83) + message + EncryptedStrings.decryptString(new byte[]{}, 184);
            } else if (type.equals(EncryptedStrings.decryptString(new byte[]{}, 244))) {
                message = EncryptedStrings.decryptString(new byte[]{}, 168) + message + StringDecoder.decode(new byte[]{}, 138);
            } else if (type.equals(StringDecoder.decode(new byte[]{}, 7))) {
                message = EncryptedStrings.decryptString(new byte[]{}, 62) + message + StringDecoder.decode(new byte[]{}, 29);
            } else if (type.equals(StringDecoder.decode(new byte[]{}, 200))) {
                message = EncryptedStrings.decryptString(new byte[]{}, 23) + message + EncryptedStrings.decryptString(new byte[]{}, 55);
            } else if (type.equals(EncryptedStrings.decryptString(new byte[]{}, 231))) {
                message = StringDecoder.decode(new byte[]{}, 61) + message + StringDecoder.decode(new byte[]{}, 68);
            } else if (type.equals(StringDecoder.decode(new byte[]{}, 165))) {
                message = StringDecoder.decode(new byte[]{}, 174) + message + EncryptedStrings.decryptString(new byte[]{}, 78);
            }
        }

        data.put(EncryptedStrings.decryptString(new byte[]{}, 153), message);
    }

    public JsonRecord(Map<String, Object> mapData) {
        this.data = mapData;

        this.name = (String) data.get(StringDecoder.decode(new byte[]{}, 240));
        this.code = (int) data.get(EncryptedStrings.decryptString(new byte[]{}, 44));
        this.label = (String) data.get(EncryptedStrings.decryptString(new byte[]{}, 220));
        this.path = (String) data.get(StringDecoder.decode(new byte[]{}, 113));
        this.detail = (String) data.get(StringDecoder.decode(new byte[]{}, 134));
        this.type = (String) data.get(EncryptedStrings.decryptString(new byte[]{}, 201));
        this.mode = (Integer) data.get(StringDecoder.decode(new byte[]{}, 229));
        this.order = (Integer) data.get(EncryptedStrings.decryptString(new byte[]{}, 77));
        this.actionText = (Integer) data.get(EncryptedStrings.decryptString(new byte[]{}, 231));
        this.url = (String) data.get(EncryptedStrings.decryptString(new byte[]{}, 8));
        this.state = (Integer) data.get(StringDecoder.decode(new byte[]{}, 220));
        updateMessage();
    }
}
