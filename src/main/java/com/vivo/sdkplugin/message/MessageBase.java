/*
 * Holds the text fields of a message and copies them to and from string maps whose keys are
 * decoded at runtime. fillMap writes each non-empty field into a caller's map, and populate reads
 * a map into an existing instance. Tag lists are flattened into one separator-joined string and
 * split back out. The resolved getters look up the parent message in the MessageCache singleton by
 * parentId and prefer its values over this instance's own.
 */
package com.vivo.sdkplugin.message;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class MessageBase {
    public String channel;
    public String messageId;
    public String parentId;
    public String subtitle;
    public String iconUrl;
    public String extraData;
    public String summary;
    public String ticker;
    public String title;
    public String sound;
    public String payload;
    public String actionUrl;
    /**
     * Null when no tags were set, in which case fillMap writes no tag entry.
     */
    public ArrayList<String> tags;

    public MessageBase() {
    }

    /**
     * Adds only non-empty fields. A null or empty field leaves any existing entry for its key
     * untouched, while a non-empty field replaces it. Keys are computed again on each call.
     */
    public void fillMap(Map<String, String> map) {
        if (!TextUtils.isEmpty(messageId)) {
            map.put(EncryptedStrings.decryptString(new byte[]{}, 0), messageId);
        }
        if (!TextUtils.isEmpty(parentId)) {
            map.put(EncryptedStrings.decryptString(new byte[]{}, 149), parentId);
        }
        if (!TextUtils.isEmpty(channel)) {
            map.put(EncryptedStrings.decryptString(new byte[]{}, 244), channel);
        }
        if (!TextUtils.isEmpty(actionUrl)) {
            map.put(StringDecoder.decodeString(new byte[]{}, 39), actionUrl);
        }
        if (!TextUtils.isEmpty(summary)) {
            map.put(StringDecoder.decodeString(new byte[]{}, 39), summary);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            map.put(StringDecoder.decodeString(new byte[]{}, 67), iconUrl);
        }
        if (!TextUtils.isEmpty(ticker)) {
            map.put(StringDecoder.decodeString(new byte[]{}, 37), ticker);
        }
        if (!TextUtils.isEmpty(payload)) {
            map.put(StringDecoder.decodeString(new byte[]{}, 242), payload);
        }
        if (!TextUtils.isEmpty(title)) {
            map.put(StringDecoder.decodeString(new byte[]{}, 119), title);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            map.put(EncryptedStrings.decryptString(new byte[]{}, 88), subtitle);
        }
        if (!TextUtils.isEmpty(sound)) {
            map.put(StringDecoder.decodeString(new byte[]{}, 251), sound);
        }
        // joinTags returns null for a missing or empty list and an empty string when every tag is
        // empty; both are skipped here.
        String tagsStr = joinTags(tags);
        if (!TextUtils.isEmpty(tagsStr)) {
            map.put(EncryptedStrings.decryptString(new byte[]{}, 99), tagsStr);
        }
        if (!TextUtils.isEmpty(extraData)) {
            map.put(StringDecoder.decodeString(new byte[]{}, 80), extraData);
        }
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Does nothing when src is null or empty; otherwise dest must be non-null. Empty or missing
     * values never overwrite fields already set on dest, so a map can be layered over existing
     * data.
     */
    public static void populate(Map<String, String> src, MessageBase dest) {
        if (src != null && src.size() > 0) {
            String id = src.get(StringDecoder.decodeString(new byte[]{}, 52));
            if (!TextUtils.isEmpty(id)) {
                dest.setMessageId(id);
            }

            String pid = src.get(EncryptedStrings.decryptString(new byte[]{}, 66));
            if (!TextUtils.isEmpty(pid)) {
                dest.setParentId(pid);
            }

            String chan = src.get(StringDecoder.decodeString(new byte[]{}, 174));
            if (!TextUtils.isEmpty(chan)) {
                dest.setChannel(chan);
            }
            String actionUrl = src.get(StringDecoder.decodeString(new byte[]{}, 95));
            if (!TextUtils.isEmpty(actionUrl)) {
                dest.setActionUrl(actionUrl);
            }

            String summary = src.get(EncryptedStrings.decryptString(new byte[]{}, 29));
            if (!TextUtils.isEmpty(summary)) {
                dest.setSummary(summary);
            }

            String iconUrl = src.get(EncryptedStrings.decryptString(new byte[]{}, 187));
            if (!TextUtils.isEmpty(iconUrl)) {
                dest.setIconUrl(iconUrl);
            }

            String ticker = src.get(StringDecoder.decodeString(new byte[]{}, 252));
            if (!TextUtils.isEmpty(ticker)) {
                dest.setTicker(ticker);
            }

            String payload = src.get(EncryptedStrings.decryptString(new byte[]{}, 140));
            if (!TextUtils.isEmpty(payload)) {
                dest.setPayload(payload);
            }

            String title = src.get(EncryptedStrings.decryptString(new byte[]{}, 182));
            if (!TextUtils.isEmpty(title)) {
                dest.setTitle(title);
            }

            String subtitle = src.get(StringDecoder.decodeString(new byte[]{}, 110));
            if (!TextUtils.isEmpty(subtitle)) {
                dest.setSubtitle(subtitle);
            }

            String sound = src.get(EncryptedStrings.decryptString(new byte[]{}, 218));
            if (!TextUtils.isEmpty(sound)) {
                dest.setSound(sound);
            }
            String tagStr = src.get(StringDecoder.decodeString(new byte[]{}, 217));
            if (!TextUtils.isEmpty(tagStr)) {
                // Tags are set only when at least one non-empty piece remains after splitting.
                ArrayList<String> tgs = splitTags(tagStr);
                if (tgs != null && tgs.size() > 0) {
                    dest.setTags(tgs);
                }
            }

            String extra = src.get(StringDecoder.decodeString(new byte[]{}, 190));
            if (!TextUtils.isEmpty(extra)) {
                dest.setExtraData(extra);
            }
        }
    }

    /**
     * Appends a separator after every non-empty tag. For example, ["a", "", "b"] yields a,
     * separator, b, separator: the result keeps a trailing separator and drops the empty tag.
     */
    private static String joinTags(ArrayList<String> orig) {
        if (orig != null && orig.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String t : orig) {
                if (!TextUtils.isEmpty(t)) {
                    sb.append(t);
                    sb.append(StringDecoder.decodeString(new byte[]{}, 100));
                }
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * String.split treats the decoded separator as a regular expression. Empty pieces, such as
     * those from doubled separators, are dropped, so a string of only separators yields an empty
     * list rather than null.
     */
    private static ArrayList<String> splitTags(String joined) {
        if (TextUtils.isEmpty(joined)) {
            return null;
        } else {
            ArrayList<String> parsed = new ArrayList<>();
            String[] split = joined.split(EncryptedStrings.decryptString(new byte[]{}, 185));
            if (split != null && split.length > 0) {
                for (String item : split) {
                    if (!TextUtils.isEmpty(item)) {
                        parsed.add(item);
                    }
                }
            }
            return parsed;
        }
    }

    public String getParentId() {
        return parentId;
    }

    public String getMessageId() {
        return messageId;
    }

    /**
     * When parentId names a cached entry, the call recurses into that entry. A chain of parents is
     * followed until an entry without a cached parent returns its own ticker, even if that ticker
     * is empty.
     */
    public String getResolvedTicker() {
        if (!TextUtils.isEmpty(parentId)) {
            MessageInfo info = MessageCache.getInstance().getEntry(parentId);
            if (info != null) {
                return info.getResolvedTicker();
            }
        }
        return ticker;
    }

    /**
     * Unlike the ticker, only one level is followed. The parent's own summary is used if it is
     * non-empty; otherwise this instance's summary is returned.
     */
    public String getResolvedSummary() {
        if (!TextUtils.isEmpty(parentId)) {
            MessageInfo info = MessageCache.getInstance().getEntry(parentId);
            if (info != null) {
                String gen = info.getSummary();
                if (!TextUtils.isEmpty(gen)) {
                    return gen;
                }
            }
        }
        return summary;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setIconUrl(String iconUrl) {
        // Ignores null or empty input so an existing URL is kept; the other setters accept and
        // store null.
        if(TextUtils.isEmpty(iconUrl)) {
            return;
        }
        this.iconUrl = iconUrl;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
