/*
 * Wraps an Android RatingBar as a native node of a virtual-view template. The constructor builds a
 * small, five-star bar and hands it to the base as the native view, and the Builder makes a new
 * node on each call.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.widget.RatingBar;

import com.tmall.wireless.vaf.framework.VafContext;
import com.tmall.wireless.vaf.virtualview.core.ViewBase;
import com.tmall.wireless.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;

/** A template's star rating (out of five) of the ad's app. */
public class NRating extends NativeViewBase {
    private final RatingBar mRatingBar;

    public NRating(VafContext c, ViewCache cache) {
        super(c, cache);
        mRatingBar = new RatingBar(c.forViewConstruction(), null, android.R.attr.ratingBarStyleSmall);
        mRatingBar.setNumStars(5);
        // Indicator mode stops touches from changing the stars, so only setRating moves them.
        mRatingBar.setIsIndicator(true);
        __mNative = mRatingBar;
    }

    public void setRating(float rating) {
        mRatingBar.setRating(rating);
    }

    public static class Builder implements IBuilder {
        public static final int VIEW_ID = 8003;

        @Override
        public ViewBase build(VafContext c, ViewCache cache) {
            return new NRating(c, cache);
        }
    }
}
