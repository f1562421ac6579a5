/*
 * Mutable holder for one HTTP result: status code, raw body bytes, message, content type and
 * duration. Its field defaults are status 500 and a null body. ClientBase returns exactly this
 * when a GET throws, so a new instance reads as a failed request until setters fill it in.
 */
package app.http.client;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.text.util.StringDecoder;

public class HttpResponse {

    public int statusCode = 500;
    public byte[] body;
    public String message = "";
    public String contentType = "";
    /**
     * No setter exists for duration, so it stays 0 unless the public field is assigned directly.
     */
    public long duration = 0L;

    @Override
    public String toString() {
        // Builds the text by joining decoded labels with contentType, statusCode, duration and
        // message. The body bytes are left out.
        return  StringDecoder.decode(new byte[]{}, 100) + contentType + "'" +
                EncryptedStrings.decryptString(new byte[]{}, 251) + statusCode +
                StringDecoder.decode(new byte[]{}, 71) + duration +
                StringDecoder.decode(new byte[]{}, 209) + message + "'" +
                '}';
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getBody() {
        return body;
    }

    public String getMessage() {
        return message;
    }
}
