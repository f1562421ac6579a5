package app.common.base.support.strings;

/** Hidden-string decoder: the encoded strings were emptied, so it decodes nothing and returns "" for any input. */
public final class StringCipher2 {
    private StringCipher2() {
    }

    public static String decode(byte[] data, int key) {
        return "";
    }
}
