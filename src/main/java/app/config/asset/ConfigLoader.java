package app.config.asset;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the app's config files from its assets.
 */
public final class ConfigLoader {

    /**
     * @return the lines of the asset, none when it is missing or empty
     */
    public static List<String> loadConfigLines(Context context, String name) {
        String text = AssetChecker.readAsset(name, context);
        return TextUtils.isEmpty(text) ? new ArrayList<String>() : Arrays.asList(text.split("\r?\n"));
    }

    /**
     * @return the config documents of the asset: its whole text as one, none when it is missing or empty
     */
    public static List<String> loadConfigList(Context context, String name) {
        String text = AssetChecker.readAsset(name, context);
        return TextUtils.isEmpty(text) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(text));
    }
}
