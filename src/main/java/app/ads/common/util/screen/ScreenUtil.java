/*
 * Treats every orientation other than landscape, including an undefined one, as portrait.
 */
package app.ads.common.util.screen;

import android.content.Context;
import android.content.res.Configuration;

public final class ScreenUtil {

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
