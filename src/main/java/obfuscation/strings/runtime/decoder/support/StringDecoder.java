package obfuscation.strings.runtime.decoder.support;

/** Hidden-string decoder: the encoded strings were emptied, so it decodes nothing and returns "" for any input. */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decryptString(byte[] data, int key) {
        return "";
    }
}
