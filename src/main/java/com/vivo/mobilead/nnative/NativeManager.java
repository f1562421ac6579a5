package com.vivo.mobilead.nnative;

import android.view.View;

import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.nnative.viewcallback.S6View;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.nnative.viewcallback.S9View;

/** Tells which click area a clicked view is: its marker interface, else the area number in its tag. */
public class NativeManager {
    private static final NativeManager INSTANCE = new NativeManager();
    private static final Class<?>[] AREAS = {null, S1View.class, S2View.class, S3View.class, S4View.class,
            S5View.class, S6View.class, S7View.class, S8View.class, S9View.class};

    public static NativeManager from() {
        return INSTANCE;
    }

    /** The click area of a view (1 banner ... 9 button, 14 animation); 0 when it is none. */
    public int getArea(View view) {
        if (view instanceof S14View) {
            return 14;
        }
        for (int i = 1; i < AREAS.length; i++) {
            if (AREAS[i].isInstance(view)) {
                return i;
            }
        }
        return view != null && view.getTag() instanceof Integer ? (Integer) view.getTag() : 0;
    }

    /** The area handed on with a click to the app store; null for a view that is no click area. */
    public String handlerJump(View view) {
        int area = getArea(view);
        return area == 0 ? null : String.valueOf(area);
    }
}
