package app.base.common.util.text;

/** Hidden-string decoder: the encoded strings were emptied, so it decodes nothing and returns "" for any input. */
public final class TextDecoder {
    private TextDecoder() {
    }

    public static String decodeString(byte[] data, int key) {
        return "";
    }
}
