package app.config.asset;

/**
 * The Prefs keys under which the attribution answer's checked values are kept; their values are not in the tree.
 */
public final class StringTable {

    public static String sixthText = "";
    public static String fifthText = "";
    public static String seventhText = "";
}
