package app.strings.decode;

/** Hidden-string decoder: the encoded strings were emptied, so it decodes nothing and returns "" for any input. */
public final class SecondaryStringDecryptor {
    private SecondaryStringDecryptor() {
    }

    public static String decrypt(byte[] data, int key) {
        return "";
    }
}
