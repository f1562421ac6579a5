/*
 * Backs a two-state image node of a template with a plain ImageView. The constructor looks up the
 * ids of the state1Src and state2Src attribute names once; setAttribute then stores the matching
 * template values as strings, which callers read through the getters. The images themselves arrive
 * separately as a bitmap array, index 0 for state 1 and index 1 for state 2, and the show methods
 * pick one.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tmall.wireless.vaf.framework.VafContext;
import com.tmall.wireless.vaf.virtualview.core.ViewBase;
import com.tmall.wireless.vaf.virtualview.core.ViewCache;
import com.tmall.wireless.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;

/** A template's two-state image (the mute switch): the sources of its states and the images that show them. */
public class NStateImage extends NativeViewBase {
    private final ImageView mImageView;
    private final int mState1SrcId;
    private final int mState2SrcId;
    private String mState1Src;
    private String mState2Src;
    private Bitmap[] mStateBitmaps;

    public NStateImage(VafContext c, ViewCache cache) {
        super(c, cache);
        mImageView = new ImageView(c.forViewConstruction());
        __mNative = mImageView;
        StringLoader stringLoader = c.getStringLoader();
        mState1SrcId = stringLoader.getStringId("state1Src", false);
        mState2SrcId = stringLoader.getStringId("state2Src", false);
    }

    public String getState1Src() {
        return mState1Src;
    }

    public String getState2Src() {
        return mState2Src;
    }

    public void setStateBitmaps(Bitmap[] bitmaps) {
        mStateBitmaps = bitmaps;
    }

    public void showState1Src() {
        showState(0);
    }

    public void showState2Src() {
        showState(1);
    }

    private void showState(int state) {
        // Without bitmaps, or with too few, the current image stays; for example, a one-element
        // array makes showState2Src do nothing.
        if (mStateBitmaps != null && mStateBitmaps.length > state) {
            mImageView.setImageBitmap(mStateBitmaps[state]);
        }
    }

    @Override
    protected boolean setAttribute(int key, String value) {
        // An id of 0 never matches, so attribute keys of 0 fall through to the base class even if
        // the lookup returned 0 for a name.
        if (key != 0 && key == mState1SrcId) {
            mState1Src = value;
            return true;
        }
        if (key != 0 && key == mState2SrcId) {
            mState2Src = value;
            return true;
        }
        return super.setAttribute(key, value);
    }

    public static class Builder implements IBuilder {
        public static final int VIEW_ID = 8002;

        @Override
        public ViewBase build(VafContext c, ViewCache cache) {
            return new NStateImage(c, cache);
        }
    }
}
