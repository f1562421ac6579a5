/*
 * Holds one report's source, status, request ID, code and reason, and turns them into a
 * JSONObject. Code and reason start as empty strings, while the other fields start null.
 * toJsonObject writes every field except the request ID, and it returns null after logging if
 * building the JSON throws.
 */
package com.vivo.mobilead.db;

import com.vivo.mobilead.util.VADLog;

import org.json.JSONObject;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class ReportParam {

    public interface Status {
        String SUCCESS = null;
        String FAILURE = null;
    }

    private static final String TAG = null;

    private String mSource;
    private String mStatus;
    private String mRequestID;
    /**
     * Because these start empty, their keys appear in the JSON unless they are set to null; on
     * Android, JSONObject.put with a null value removes the key instead.
     */
    private String mCode = "";
    private String mReason = "";

    public String getCode() {
        return mCode;
    }

    public String getReason() {
        return mReason;
    }

    public String getRequestID() {
        return mRequestID;
    }

    public String getSource() {
        return mSource;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public void setReason(String reason) {
        mReason = reason;
    }

    public void setRequestID(String requestID) {
        mRequestID = requestID;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public void setStatus(String status) {
        mStatus = status;
    }


    public JSONObject toJsonObject() {
        try {
            // put can throw JSONException, which is why the whole build sits inside the try.
            JSONObject json = new JSONObject();
            json.put(EncryptedStrings.decode(new byte[]{}, 38), mSource);
            json.put(EncryptedStrings.decode(new byte[]{}, 130), mStatus);
            json.put(StringDecoder.decode(new byte[]{}, 252), mCode);
            json.put(StringDecoder.decode(new byte[]{}, 4), mReason);
            return json;
        } catch (Exception e) {
            VADLog.e(EncryptedStrings.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 115) + e);
        }
        // Callers must handle a null result, which is returned only when an exception was caught
        // above.
        return null;
    }
}
