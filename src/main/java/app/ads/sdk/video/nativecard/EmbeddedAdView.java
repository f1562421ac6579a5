package app.ads.sdk.video.nativecard;

import android.content.Context;

import ads.video.overlay.VideoAdViewConfig;
import app.ads.nativecard.ImageCard;

/** The card of an ad embedded in the game screen: the plain image card. */
public class EmbeddedAdView extends ImageCard {

    public EmbeddedAdView(Context context, VideoAdViewConfig config) {
        super(context, config);
    }
}
