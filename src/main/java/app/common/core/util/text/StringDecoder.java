package app.common.core.util.text;

/** Hidden-string decoder: the encoded strings were emptied, so it decodes nothing and returns "" for any input. */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(byte[] data, int key) {
        return "";
    }
}
