package obf.strings.runtime.codec.impl;

/** Hidden-string decoder: the encoded strings were emptied, so it decodes nothing and returns "" for any input. */
public final class StringCipher {
    private StringCipher() {
    }

    public static String decryptString(byte[] data, int key) {
        return "";
    }
}
