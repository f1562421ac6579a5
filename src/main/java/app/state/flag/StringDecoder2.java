package app.state.flag;

/**
 * Whether the debug panel (DebugSettingsActivity) was unlocked in this process.
 */
public final class StringDecoder2 {
    public static boolean unlocked;
}
