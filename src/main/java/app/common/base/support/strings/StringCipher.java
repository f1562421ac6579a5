package app.common.base.support.strings;

/** Hidden-string decoder: the encoded strings were emptied, so it decodes nothing and returns "" for any input. */
public final class StringCipher {
    private StringCipher() {
    }

    public static String decode(byte[] data, int key) {
        return "";
    }
}
