/*
 * Error value handed to DataLoadListener: code is -1 for every input, and a message is set only
 * for error code 0.
 */
package com.vivo.unionsdk.network;

import app.display.cutout.util.EncryptedStrings;

public class RequestError {
    private String message;
    private int code;

    public RequestError(int errorCode) {
        this.code = -1;
        if (errorCode == 0) {
            this.message = EncryptedStrings.decryptString(new byte[0], 100);
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
