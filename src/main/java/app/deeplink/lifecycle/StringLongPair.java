/*
 * Mutable pair of one string and one long with plain getters and setters; a new instance holds
 * null and 0 until set.
 */
package app.deeplink.lifecycle;

public class StringLongPair {
    public long longValue;
    public String stringValue;

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public long getLongValue() {
        return longValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setLongValue(long longValue) {
        this.longValue = longValue;
    }
}
