package app.config.asset;

public final class Constants2 {
    /** The prefix of the fallback meta-data keys (IdentityUtils); its value is not in the tree. */
    public static String prefix = "";
}
