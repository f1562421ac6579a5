package app.strings.decode;

/** Hidden-string decoder: the encoded strings were emptied, so it decodes nothing and returns "" for any input. */
public final class PrimaryStringDecryptor {
    private PrimaryStringDecryptor() {
    }

    public static String decryptString(byte[] data, int key) {
        return "";
    }
}
