package app.ads.sdk.video.nativecard;

import android.content.Context;

import ads.video.overlay.VideoAdViewConfig;
import app.ads.nativecard.ImageCard;

/** The card of the native ads of styles 16 to 18: the plain image card. */
public class AssetChecker extends ImageCard {

    public AssetChecker(Context context, VideoAdViewConfig config) {
        super(context, config);
    }
}
