package app.display.cutout.util.codec;

/** Part of the hidden-string scheme: the encoded strings were emptied, so it decodes nothing and returns no bytes. */
public final class Base64Decoder {
    private Base64Decoder() {
    }

    public static byte[] decode(byte[] data, int flags) {
        return new byte[0];
    }
}
