package strings.encrypted.pool.data.tables;

/** Hidden-string decoder: the encoded strings were emptied, so it decodes nothing and returns "" for any input. */
public final class SecondaryStringTable {
    private SecondaryStringTable() {
    }

    public static String decryptString(byte[] data, int key) {
        return "";
    }
}
