package app.display.cutout.util;

/** Hidden-string decoder: the encoded strings were emptied, so it decodes nothing and returns "" for any input. */
public final class u6b1au7e92u77d8u77d8u7e92_2 {
    private u6b1au7e92u77d8u77d8u7e92_2() {
    }

    public static String 欚聰欚矘(byte[] data, int key) {
        return "";
    }
}
