package app.display.cutout.util.text;

/** Hidden-string decoder: the encoded strings were emptied, so it decodes nothing and returns "" for any input. */
public final class AuxStringDecoder {
    private AuxStringDecoder() {
    }

    public static String decryptString(byte[] data, int key) {
        return "";
    }
}
