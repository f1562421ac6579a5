package com.vivo.ad.video.video;

import android.content.Context;

/** The app card of the new end views (LandscapeFullEndViewNew, PoriraitFullEndViewNew): the same card. */
public class VideoEndViewPortrait extends VideoEndView {
    public VideoEndViewPortrait(Context context) {
        super(context);
    }
}
