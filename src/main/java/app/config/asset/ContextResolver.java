package app.config.asset;

import android.content.Context;

import java.math.BigDecimal;

import app.http.request.core.config.PreferenceHelper;

/**
 * Reads a value of the app's manifest meta-data.
 */
public final class ContextResolver {

    public static String retryCount(Context context, String key) {
        return PreferenceHelper.getInstance(context).getString(key);
    }

    /**
     * @return a / b rounded half up to the given number of decimals
     */
    public static double computeScale(int a, int b, int scale) {
        return new BigDecimal(a).divide(new BigDecimal(b), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
