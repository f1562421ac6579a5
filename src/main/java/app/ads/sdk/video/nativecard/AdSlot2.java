package app.ads.sdk.video.nativecard;

import android.content.Context;

import ads.video.overlay.VideoAdViewConfig;
import app.ads.nativecard.ImageCard;

/** The card of a native ad slot shown by itself: the plain image card. */
public class AdSlot2 extends ImageCard {

    public AdSlot2(Context context, VideoAdViewConfig config) {
        super(context, config);
    }
}
