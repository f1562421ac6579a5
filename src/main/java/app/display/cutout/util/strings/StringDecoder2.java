package app.display.cutout.util.strings;

/** Hidden-string decoder: the encoded strings were emptied, so it decodes nothing and returns "" for any input. */
public final class StringDecoder2 {
    private StringDecoder2() {
    }

    public static String activityRef(byte[] data, int key) {
        return "";
    }

    public static String decode(byte[] data, int key) {
        return "";
    }

    public static String decryptString(byte[] data, int key) {
        return "";
    }
}
