package sdk.text.codec.strings.data;

/** Hidden-string decoder: the encoded strings were emptied, so it decodes nothing and returns "" for any input. */
public final class StringVault {
    private StringVault() {
    }

    public static String init(byte[] data, int key) {
        return "";
    }
}
