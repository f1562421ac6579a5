/*
 * Turns a tap on a rounded-corner ad area into a click report. onTouchEvent stores the screen and
 * view-local position of each ACTION_UP, and onClick, which runs after that release, packs those
 * numbers plus the view's area and jump parameters into an Analysis. It then hands the Analysis,
 * with the view, to the listener set through setOnADWidgetClickListener. Both callbacks share the
 * four coordinate fields, so onClick sees whatever the latest release left there, or zeros before
 * any release.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.interstitial.view.RoundCornerView;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class AdRoundCornerView extends RoundCornerView implements View.OnClickListener, S8View {
    private String firstLabel;
    private String thirdLabel;
    private String fifthLabel;

    /**
     * Coordinates are truncated ints: mX and mY are relative to this view, mRawX and mRawY to the
     * screen, and each is overwritten on every release.
     */
    private int mX = 0;
    private int mY = 0;
    private int mRawX = 0;
    private int mRawY = 0;
    private OnADWidgetItemClickListener mOnADWidgetClickListener;


    public AdRoundCornerView(Context context) {
        super(context);
        firstLabel = StringDecoder.pageUrl(new byte[]{96}, 81);
        thirdLabel = EncryptedStrings.decryptString(new byte[]{}, 246);
        fifthLabel = EncryptedStrings.decryptString(new byte[]{}, 216);
        // Only the one-argument constructor registers the view as its own click listener; the two
        // inflation constructors leave click handling to whoever sets one.
        this.setOnClickListener(this);
    }

    public AdRoundCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstLabel = EncryptedStrings.decryptString(new byte[]{}, 93);
        thirdLabel = StringDecoder.pageUrl(new byte[]{94}, 109);
        fifthLabel = EncryptedStrings.decryptString(new byte[]{}, 112);
    }

    public AdRoundCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        firstLabel = EncryptedStrings.decryptString(new byte[]{}, 65);
        thirdLabel = EncryptedStrings.decryptString(new byte[]{}, 104);
        fifthLabel = EncryptedStrings.decryptString(new byte[]{}, 246);
    }

    @Override
    public void onClick(View v) {
        // Starting from an empty Analysis means the listener still gets a non-null object if
        // building the detailed one throws; the assignment below happens only after the whole
        // chain finishes, so a failure in getArea or handlerJump leaves this empty instance rather
        // than a half-filled one.
        Analysis analysis = new Analysis();
        try {
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                    .setArea(NativeManager.from().getArea(v)).setStoreParam(NativeManager.from().handlerJump(v));
        } catch (Exception e) {
        }
        // With no listener set, the built Analysis is simply dropped.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is recorded, because the framework performs the click from the
        // ACTION_UP branch of super.onTouchEvent; storing first means onClick reads this gesture's
        // point, e.g. a tap at 40.8, 12.3 inside the view is reported as mX 40, mY 12.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
            mX = (int) event.getX();
            mY = (int) event.getY();
        }
        // Delegating keeps the parent's pressed-state and click detection, and returning its
        // result leaves event consumption to it.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(OnADWidgetItemClickListener onADWidgetClickListener) {
        this.mOnADWidgetClickListener = onADWidgetClickListener;
    }
}
