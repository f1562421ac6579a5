/*
 * Wraps a PreferenceHelper tied to the application context in a SingletonBase subclass and passes
 * each string lookup through to it.
 */
package app.text.lookup;

import app.http.request.core.config.PreferenceHelper;
import app.sdk.http.core.singleton.SingletonBase;
import app.lifecycle2.AppContextHolder;

public class AppTextProvider extends SingletonBase {

    public  PreferenceHelper provider = null;

    public AppTextProvider() {
        // The context is read through AppContextHolder when the object is built, so it must be
        // ready before the first instance is created.
        this.provider = PreferenceHelper.getInstance(
                AppContextHolder.getManager().getContext()
        );
    }

    public static AppTextProvider sharedInstance() {
        // Casts what SingletonBase.getInstance returns for this class.
        return (AppTextProvider) SingletonBase.getInstance(
                AppTextProvider.class
        );
    }

    public String lookupText(String key, boolean caseSensitive) {
        // Each lookup returns an empty string while provider is null, since the field is public
        // and can be reset.
        return (this.provider == null) ? "" : this.provider.getString(
                key, caseSensitive
        );
    }

    public String lookupText(String key) {
        return (this.provider == null) ? "" : this.provider.getString(
                key
        );
    }

    public String lookupTextWithDefault(String key, String defaultText) {
        return (this.provider == null) ? "" : this.provider.getString(
                key, defaultText
        );
    }

}
