package app.common.util.text.decode;

/** Hidden-string decoder: the encoded strings were emptied, so it decodes nothing and returns "" for any input. */
public final class StringDecoder0 {
    private StringDecoder0() {
    }

    public static String getDecryptedString(byte[] data, int key) {
        return "";
    }
}
