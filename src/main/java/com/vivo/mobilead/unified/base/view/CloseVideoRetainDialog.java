/*
 * Builds a retention dialog entirely in code that offers the advertised app: a two-colour title,
 * the app icon, name and description, an install button and a quit text, stacked in one vertical
 * card. The constructor lays out every view. bindData then fills them from an ADItemData and loads
 * the icon through VivoImageloader, applying the result on the view's thread. onTouch records
 * where each touch on the card, icon, quit text or install button is released. Each click handler
 * sends those coordinates in a CoordinateInfo to the DialogAreaClickListener with its own code,
 * then dismisses, and it does so only while a listener is set.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.EndingCardBtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.EndingCardGifView;
import com.vivo.mobilead.unified.base.view.area.EndingCardLinearLayout;
import com.vivo.mobilead.unified.base.view.dialog.VDialog;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

/**
 * Acts as its own touch listener for the card, icon, quit text and install button, so one set of
 * coordinate fields serves every click report.
 */
public class CloseVideoRetainDialog extends Dialog implements VDialog<ADItemData>, View.OnTouchListener {

    /**
     * Null until bindData receives a non-null item; the card, icon and install handlers report
     * nothing while it is null.
     */
    private ADItemData mItemData = null;
    /**
     * Root vertical card; every init method adds its view here, so it must exist before they run,
     * and bindData posts icon updates through it.
     */
    private EndingCardLinearLayout mContentLayout = null;

    private EndingCardBtnAdInstallView mAdInstallView;
    private TextView mCruelQuit;
    private TextView mTitleText;
    private EndingCardGifView mIvIcon;
    private TextView mTvAppName;
    private TextView mTvAppDesc;
    private Context mContext;
    /**
     * View-local pixel coordinates of the last released touch, relative to whichever listened view
     * was touched; both stay 0 until the first release.
     */
    private int mX;
    private int mY;
    /**
     * Screen coordinates of the same release, sent alongside the local ones in each
     * CoordinateInfo.
     */
    private int mRawX;
    private int mRawY;


    /**
     * Receives every click report; while it is null, clicks neither report nor dismiss the dialog.
     */
    private DialogAreaClickListener mDialogAreaClickListener;
    /**
     * Title text; initTitleText splits its colours at the first occurrence of a second decoded
     * marker string inside it.
     */
    private String mDefaultTextStr = StringDecoder.pageUrl(new byte[]{}, 26);
    /**
     * Initial label given to the install button in initInstallButton.
     */
    private String mInstallText = StringDecoder.pageUrl(new byte[]{}, 33);
    private String mCruelQuitText = StringDecoder.pageUrl(new byte[]{}, 204);

    /**
     * Builds the whole view tree at once, so the views exist before bindData is called; no ad
     * content is shown until then.
     */
    public CloseVideoRetainDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * Single-line description under the name, cut with a trailing ellipsis and inset 15dp on both
     * sides so long summaries stay inside the card.
     */
    private void initAppDescText() {
        mTvAppDesc = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dip2px(mContext, 10f);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.leftMargin = layoutParams.rightMargin = DensityUtils.dip2px(mContext, 15f);
        mTvAppDesc.setLayoutParams(layoutParams);
        mTvAppDesc.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 167)));
        mTvAppDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTvAppDesc.setLines(1);
        mTvAppDesc.setEllipsize(TextUtils.TruncateAt.END);
        mContentLayout.addView(mTvAppDesc, layoutParams);
    }

    /**
     * Bold single-line app name, 19dp, with a trailing ellipsis.
     */
    private void initAppNameText() {
        mTvAppName = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dip2px(mContext, 13.333333f);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mTvAppName.setLayoutParams(layoutParams);
        mTvAppName.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 33)));
        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
        // Set after setLayoutParams but on the same object that addView receives, so these margins
        // still take effect.
        layoutParams.leftMargin = layoutParams.rightMargin = DensityUtils.dip2px(mContext, 15f);
        mTvAppName.setLines(1);
        mTvAppName.setTypeface(Typeface.DEFAULT_BOLD);
        mContentLayout.addView(mTvAppName, layoutParams);
    }

    /**
     * Quit text at the bottom of the card, with 20dp above and below. Its click reports code 504
     * with only the coordinates, no area or jump data.
     */
    private void initCruelQuit() {
        mCruelQuit = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dip2px(mContext, 20f);
        layoutParams.bottomMargin = DensityUtils.dip2px(mContext, 20f);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mCruelQuit.setLayoutParams(layoutParams);
        mCruelQuit.setText(mCruelQuitText);
        mCruelQuit.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 211)));
        mCruelQuit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mCruelQuit.setTypeface(Typeface.DEFAULT_BOLD);
        mContentLayout.addView(mCruelQuit);
        mCruelQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogAreaClickListener != null) {
                    CoordinateInfo coordinateInfo = new CoordinateInfo(mRawX, mRawY, mX, mY);
                    mDialogAreaClickListener.onAreaClickListener(504, coordinateInfo, Constants.TriggerAction.CLICK);
                    dismiss();
                }
            }
        });
        // Registered so a release over the quit text updates the coordinates before its click
        // handler reads them.
        mCruelQuit.setOnTouchListener(this);
    }

    /**
     * Install button with a fixed size of 206.67dp by 46dp; its click handling is attached in
     * bindData because it needs the item.
     */
    private void initInstallButton() {
        mAdInstallView = new EndingCardBtnAdInstallView(mContext);
        mAdInstallView.setBtnBigger();

        mAdInstallView.setInstallText(mInstallText);
        int width = DensityUtils.dp2px(mContext, 206.66667f);
        int height = DensityUtils.dp2px(mContext, 46);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.topMargin = DensityUtils.dip2px(mContext, 20f);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mContentLayout.addView(mAdInstallView, layoutParams);
    }

    private void initMiddleAppIcon() {
        // Square 66.67dp icon, stretched to fill with FIT_XY; 12dp is passed to
        // EndingCardGifView's constructor.
        mIvIcon = new EndingCardGifView(mContext, DensityUtils.dip2px(mContext, 12f));
        mIvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        int width = DensityUtils.dip2px(mContext, 66.666664f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = DensityUtils.dip2px(mContext, 15f);
        mContentLayout.addView(mIvIcon, layoutParams);
        mIvIcon.setOnTouchListener(this);
        mIvIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click counts only when a listener is set, an item is bound and
                // AdClickComplianceUtil allows ending-card clicks; otherwise it does nothing and
                // the dialog stays open.
                if (mDialogAreaClickListener != null && mItemData != null
                        && AdClickComplianceUtil.isEndingCardClickable(mItemData)) {
                    int area = 0;
                    String handlerJump = "";
                    // Either NativeManager lookup may throw; any Throwable is swallowed, and the
                    // report still goes out with area 0 and an empty jump string.
                    try {
                        area = NativeManager.from().getArea(v);
                        handlerJump = NativeManager.from().handlerJump(v);
                    } catch (Throwable e) {
                    }
                    CoordinateInfo coordinateInfo = new CoordinateInfo(mRawX, mRawY, mX, mY, area, handlerJump);
                    // Same code, 505, as a click on the card background, so the listener cannot
                    // tell the icon and the card apart by code.
                    mDialogAreaClickListener.onAreaClickListener(505, coordinateInfo, Constants.TriggerAction.CLICK);
                    dismiss();
                }
            }
        });
    }

    private void initTitleText() {
        mTitleText = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = DensityUtils.dip2px(mContext, 20f);
        mTitleText.setLayoutParams(layoutParams);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        // Two colours: one before the marker text, another from the marker to the end
        final String content = mDefaultTextStr;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        final String srcText = StringDecoder.pageUrl(new byte[]{}, 49);
        final ForegroundColorSpan span0 = new ForegroundColorSpan(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 147)));
        // The first colour covers index 0 up to the marker and the second covers the marker to the
        // end, both exclusive at the end. Example: a marker at index 5 of a 12-character title
        // gives characters 0–4 and 5–11.
        spannableStringBuilder.setSpan(span0, 0, content.indexOf(srcText), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 195)));
        spannableStringBuilder.setSpan(span1, content.indexOf(srcText), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitleText.setText(spannableStringBuilder);
        mTitleText.setTypeface(Typeface.DEFAULT_BOLD);
        mContentLayout.addView(mTitleText, layoutParams);
    }

    /**
     * requestWindowFeature must run before setContentView, which Android requires. The init calls
     * fix the top-to-bottom order: title, icon, name, description, install button, quit text.
     */
    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(ViewUtils.dynamicDrawable(mContext));
        }
        mContentLayout = new EndingCardLinearLayout(mContext);
        int width = DensityUtils.dip2px(mContext, 304f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity=Gravity.CENTER_HORIZONTAL;
        mContentLayout.setLayoutParams(layoutParams);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        Drawable bgDrawable = DynamicUtil.getDynamicDrawable(getContext(), 30f, EncryptedStrings.decryptString(new byte[]{}, 244));
        mContentLayout.setBackground(bgDrawable);
        // The card is wrapped in a FrameLayout that becomes the dialog's content view.
        FrameLayout frameLayout = new FrameLayout(mContext);
        frameLayout.addView(mContentLayout);
        setContentView(frameLayout);
        // Touches outside the dialog window do not cancel it.
        setCanceledOnTouchOutside(false);
        initTitleText();
        initMiddleAppIcon();
        initAppNameText();
        initAppDescText();
        initInstallButton();
        initCruelQuit();
        // Clicks on the card background follow the same compliance check and report code 505, as
        // the icon does.
        mContentLayout.setOnTouchListener(this);
        mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogAreaClickListener != null && mItemData != null
                        && AdClickComplianceUtil.isEndingCardClickable(mItemData)) {
                    int area = 0;
                    String handlerJump = "";
                    try {
                        area = NativeManager.from().getArea(v);
                        handlerJump = NativeManager.from().handlerJump(v);
                    } catch (Throwable e) {
                    }
                    CoordinateInfo coordinateInfo = new CoordinateInfo(mRawX, mRawY, mX, mY, area, handlerJump);
                    mDialogAreaClickListener.onAreaClickListener(505, coordinateInfo, Constants.TriggerAction.CLICK);
                    dismiss();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mAdInstallView != null) {
            mAdInstallView.clear();
        }
    }

    // Remembers where the last touch was released, for the click reports
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // Only ACTION_UP is stored. A click fires after its release, so the click handler reads
        // this release's coordinates.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            mX = (int) motionEvent.getX();
            mY = (int) motionEvent.getY();
            mRawX = (int) motionEvent.getRawX();
            mRawY = (int) motionEvent.getRawY();
        }
        // Returning false leaves the event to the view, so its click listener still runs.
        return false;
    }

    @Override
    public void setAreaClickListener(DialogAreaClickListener listener) {
        mDialogAreaClickListener = listener;
    }

    @Override
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    @Override
    public void setShowListener(DialogInterface.OnShowListener listener) {
        setOnShowListener(listener);
    }

    @Override
    public void bindData(ADItemData data) {
        // A null item is ignored, and any earlier data and views are kept.
        if (data == null) {
            return;
        }
        mItemData = data;

        if (mIvIcon != null) {
            // The icon URL comes from AdItemDataUtil; one callback handles still bitmaps and the
            // other handles GIF bytes or a GIF file.
            VivoImageloader.get().loadImage(AdItemDataUtil.getIconUrl(mItemData),
                    new SimpleImageLoadLoadListener() {
                        @Override
                        public void onSuccess(String url, final Bitmap bitmap) {
                            // Posting through the card runs the view change on the UI thread,
                            // whatever thread the loader calls back on; a null bitmap leaves the
                            // icon unchanged.
                            mContentLayout.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    if (bitmap != null) {
                                        mIvIcon.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSuccess(String url, final byte[] bytes, final File gifFile) {
                            // The base class's handling runs before the GIF is shown.
                            super.onSuccess(url, bytes, gifFile);

                            mContentLayout.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    // Either the bytes or the file is enough. The overlay colour
                                    // is set before decode, so the first GIF frame is drawn with
                                    // it.
                                    if (bytes != null || gifFile != null) {
                                        mIvIcon.setGifRoundWithOverlayColor(ColorUtil.parseColor(StringDecoder.pageUrl(new byte[]{}, 93)));
                                        mIvIcon.decode(bytes, gifFile);
                                    }
                                }
                            });
                        }
                    });
        }

        // The title and summary come from the video if present, otherwise from the ad material. An
        // empty title then falls back to the app name. Example: a video with an empty title shows
        // the app name with the video's description. With neither video nor material, only the app
        // name can fill the title, and the summary stays empty.
        String title = "";
        String summary = "";
        if (mItemData.getVideo() != null) {
            title = mItemData.getVideo().getTitle();
            summary = mItemData.getVideo().getDesc();
        } else if (mItemData.getAdMaterial() != null) {
            title = mItemData.getAdMaterial().getTitle();
            summary = mItemData.getAdMaterial().getSummary();
        }
        if (TextUtils.isEmpty(title) && mItemData.getNormalAppInfo() != null) {
            title = mItemData.getNormalAppInfo().getName();
        }

        mTvAppName.setText(title);
        mTvAppDesc.setText(summary);

        // The button text comes from the item; big-button styling, 18dp size and bold are applied
        // again on every bindData call.
        mAdInstallView.setText(mItemData);
        mAdInstallView.setBtnBig();
        mAdInstallView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mAdInstallView.setTypeface(Typeface.DEFAULT_BOLD);
        mAdInstallView.setOnAWClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View v, Analysis analysis) {
                // Reports code 503 using the area, store parameter and trigger action from the
                // button's Analysis rather than a fixed CLICK. A null Analysis reports nothing and
                // keeps the dialog open.
                if (mDialogAreaClickListener != null && mItemData != null && analysis != null) {
                    CoordinateInfo coordinateInfo = new CoordinateInfo(mRawX,mRawY,mX,mY,analysis.area,analysis.storeParam);
                    mDialogAreaClickListener.onAreaClickListener(503, coordinateInfo, analysis.triggerAction);
                    dismiss();
                }
            }
        });
        // Lets a release over the install button refresh the coordinates before its click report
        // is built.
        mAdInstallView.setOnTouchListener(this);
    }
}
