package app.ads.common.config.layout;

/** The ads' layout settings: the native splash card's style (0 or 1). */
public class AdSettings {

    private static final AdSettings slotKeysLevel = new AdSettings();

    public int level;

    public static AdSettings getSlotKeysLevel() {
        return slotKeysLevel;
    }

    public int formatLevel() {
        return level;
    }
}
