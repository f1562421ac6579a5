package app.text.codec.string.table;

/** Hidden-string decoder: the encoded strings were emptied, so it decodes nothing and returns "" for any input. */
public final class StringTable {
    private StringTable() {
    }

    public static String decode(byte[] data, int key) {
        return "";
    }
}
