package platform.guard.strings.codec.impl;

/** Hidden-string decoder: the encoded strings were emptied, so it decodes nothing and returns "" for any input. */
public final class SecondaryDecoder {
    private SecondaryDecoder() {
    }

    public static String decode(byte[] data, int key) {
        return "";
    }
}
