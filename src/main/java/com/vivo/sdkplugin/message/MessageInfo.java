/*
 * Adds an enabled flag and a source string to the base message fields. fromMap builds an instance
 * from a string map, and toPayloadMap turns one back into a map. Both hand the shared fields to
 * MessageBase.populate and fillMap.
 */
package com.vivo.sdkplugin.message;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class MessageInfo extends MessageBase {
    public boolean enabled = false;
    private String source;
    private String accountId;
    private String orderNum;
    private String fromPackage;
    private String registerInfo;

    public MessageInfo() {

    }

    public static MessageInfo fromMap(Map<String, String> src) {
        if (src != null && src.size() > 0) {
            MessageInfo mi = new MessageInfo();
            // Enabled becomes true only for the exact value "1". Any other non-empty value sets
            // false, and a missing or empty value leaves the default false.
            String enabledStr = src.get(EncryptedStrings.decryptString(new byte[]{}, 151));

            if (!TextUtils.isEmpty(enabledStr)) {
                mi.setEnabled(String.valueOf(1).equals(enabledStr));
            }

            String src2 = src.get(StringDecoder.decodeString(new byte[]{}, 236));
            if (!TextUtils.isEmpty(src2)) {
                mi.setSource(src2);
            }
            // Enabled and source are read first; populate then fills the base fields of the same
            // instance.
            MessageBase.populate(src, mi);
            return mi;
        }
        // A null or empty map is logged as an error and yields null, so callers must check the
        // result.
        LOG.e(EncryptedStrings.decryptString(new byte[]{}, 174), EncryptedStrings.decryptString(new byte[]{},
                141));
        return null;
    }

    public Map<String, String> toPayloadMap() {
        Map<String, String> result = new HashMap<>();
        // Always written, as "1" or "0", unlike the other fields, which are added only when
        // non-empty.
        String enbv = String.valueOf(enabled ? 1 : 0);
        result.put(EncryptedStrings.decryptString(new byte[]{}, 145), enbv);
        if (!TextUtils.isEmpty(source)) {
            result.put(EncryptedStrings.decryptString(new byte[]{}, 215), source);
        }
        fillMap(result);
        return result;
    }

    /**
     * Returns the parent id when one is set, otherwise this message's own id, which may be null.
     */
    public String getEffectiveId() {
        String pid = getParentId();
        if (!TextUtils.isEmpty(pid)) {
            return pid;
        }
        return messageId;
    }

    public boolean hasParentId() {
        return !TextUtils.isEmpty(getParentId());
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getFromPackage() {
        return fromPackage;
    }

    public void setRegisterInfo(String registerInfo) {
        this.registerInfo = registerInfo;
    }

    @Override
    public String toString() {
        // The field dump is built only when LOG.DEBUG is set; otherwise Object.toString is
        // returned.
        if (LOG.DEBUG) {
            return StringDecoder.decodeString(new byte[]{}, 3) + messageId + StringDecoder.decodeString(new byte[]{}, 62) + parentId
                    + StringDecoder.decodeString(new byte[]{}, 146) + actionUrl + StringDecoder.decodeString(new byte[]{}, 82)
                    + enabled + EncryptedStrings.decryptString(new byte[]{}, 74) + title +
                    StringDecoder.decodeString(new byte[]{}, 215);
        } else {
            return super.toString();
        }
    }
}
