package app.config.asset;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
     * @return the text of each file in the asset folder, one document a file
     */
    public static List<String> loadDocuments(Context context, String folder) throws IOException {
        List<String> documents = new ArrayList<>();
        for (String file : context.getAssets().list(folder)) {
            InputStream in = context.getAssets().open(folder + "/" + file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            documents.add(out.toString("UTF-8"));
        }
        return documents;
    }
}
