/*
 * An ImageView that is its own click listener. It records where the last touch was released, and
 * on click builds an Analysis from those coordinates, a click trigger and values NativeManager
 * derives from the view. It then passes the view and the Analysis to an optional registered
 * listener. Because onTouchEvent records the release before the framework fires the click, the
 * coordinates belong to the current tap; before any release they are zero.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

import app.display.cutout.util.strings.StringDecoder2;

public class ADImageView extends ImageView implements View.OnClickListener, S8View {
   private OnADWidgetItemClickListener mOnADWidgetClickListener;
   /**
    * Position of the last release, truncated to int: mX and mY are relative to this view, mRawX
    * and mRawY to the screen.
    */
   private int mX = 0;
   private int mY = 0;
   private int mRawX = 0;
   private int mRawY = 0;
   private String extraStringOne = StringDecoder2.decryptString(new byte[]{}, 160);
   private String extraStringTwo = StringDecoder2.decryptString(new byte[]{}, 169);
   private String extraStringThree = StringDecoder2.decryptString(new byte[]{}, 176);
   public ADImageView(Context context) {
      this(context, null);
   }

   @Override
   public void onClick(View v) {
      // If any step of the chained build below throws, the exception is swallowed and this default
      // Analysis is what the listener receives.
      Analysis analysis = new Analysis();

      try {
         analysis = Analysis.defaultInit(
                 this.mRawX, this.mRawY, this.mX, this.mY, false, Constants.TriggerAction.CLICK)
                 .setStoreParam(NativeManager.from().handlerJump(v))
                 .setArea(NativeManager.from().getArea(v));
      } catch (Exception e) {

      }

      // Without a listener, the click is dropped after the Analysis is built.
      if (this.mOnADWidgetClickListener != null) {
         this.mOnADWidgetClickListener.onClick(v, analysis);
      }
   }

   // Remembers where the touch was released so the click can report its position.
   @Override
   public boolean onTouchEvent(MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_UP) {
         this.mRawX = (int) event.getRawX();
         this.mRawY = (int) event.getRawY();
         this.mX = (int) event.getX();
         this.mY = (int) event.getY();
      }
      // Calling super keeps the view's normal click detection, which triggers onClick after the
      // release position above is stored.
      return super.onTouchEvent(event);
   }

   public void setOnADWidgetClickListener(OnADWidgetItemClickListener adWidgetClickListener) {
      mOnADWidgetClickListener = adWidgetClickListener;
   }

   public ADImageView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public ADImageView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      // Registering itself makes onClick handle every click; another setOnClickListener call would
      // replace it and bypass the Analysis reporting.
      setOnClickListener(this);
   }
}
