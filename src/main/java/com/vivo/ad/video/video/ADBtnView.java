/*
 * A rounded, centered, white-text button that reports each click together with where the finger
 * was lifted. onTouch stores the raw screen and view-local coordinates of every ACTION_UP.
 * onClick, which the framework runs after that same release, packs the stored coordinates into an
 * Analysis and hands it to the listener given to setOnAWClickListener.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.video.config.ColorConstant;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class ADBtnView extends TextView implements View.OnClickListener, View.OnTouchListener, S9View {

	/**
	 * Coordinates of the latest ACTION_UP: mRawX and mRawY are screen-relative, mX and mY are
	 * relative to this view; all four stay 0 until the first release.
	 */
	private int mRawX;
	private int mRawY;
	private int mX;
	private int mY;

	private OnADWidgetItemClickListener mListener;

	private String text = StringDecoder.decode(new byte [] {  }, 12 );
	private String label = EncryptedStrings.decryptString( new byte [] {  }, 10 );
	private String extraText = EncryptedStrings.decryptString( new byte [] {  }, 193 );

	public ADBtnView(Context context) {
		this(context, null);
	}

	public ADBtnView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The view listens to its own clicks and touches, so the coordinates captured in onTouch are
	 * ready when onClick runs. The background is a solid rectangle with 18 dp corners converted to
	 * pixels.
	 */
	public ADBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOnClickListener(this);
		setOnTouchListener(this);

		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		setTextColor(Color.WHITE);

		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(ColorConstant.getColor(StringDecoder.decode(new byte [] {  }, 193 )));
		drawable.setCornerRadius(DensityUtils.dp2px(context, 18));

		// setBackground exists only from API 16, so older releases use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16) {
			setBackground(drawable);
		} else {
			setBackgroundDrawable(drawable);
		}
	}

	@Override
	public void onClick(View v) {
		// A click with no prior ACTION_UP, such as a programmatic performClick, reports zeros or
		// the previous release's coordinates.
		Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK).setNative(v);
		if (mListener != null) {
			mListener.onClick(v, analysis);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			mRawX = (int) event.getRawX();
			mRawY = (int) event.getRawY();
			mX = (int) event.getX();
			mY = (int) event.getY();
			break;
		}
		// Returning false leaves the event unconsumed, so the view's normal handling still runs
		// and fires onClick.
		return false;
	}

	/**
	 * The listener may be replaced or set to null; onClick checks for null before forwarding.
	 */
	public void setOnAWClickListener(OnADWidgetItemClickListener listener) {
		this.mListener = listener;
	}

}
