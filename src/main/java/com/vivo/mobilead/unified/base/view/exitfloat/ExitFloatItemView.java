/*
 * Builds one vertically stacked ad entry for an exit float: an icon, a one-line title and an
 * action button, each of whose clicks reaches the single listener set through
 * setOnADWidgetItemClickListener. Every constructor ends in the three-argument one, which sets the
 * layout and calls initView to create the children and their click handlers. onTouchEvent stores
 * the coordinates of the latest release, which the whole-item click handler reads to build its
 * Analysis. render fills in content later and may be called again on the same view; a GIF icon
 * loads asynchronously, while the title and button text are set at once.
 */
package com.vivo.mobilead.unified.base.view.exitfloat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.unified.base.view.area.BtnADButton;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import strings.strings.strings.codec.codec.StringDecoder;
import strings.strings.strings.codec.codec.StringDecoder2;

public class ExitFloatItemView extends LinearLayout implements S8View {

    private OnADWidgetItemClickListener mItemClickListener;
    private AdGifView mIvIcon;
    private TextView mTvTitle;
    private BtnADButton mBtnInstall;
    private int mPosition;

    /**
     * Local and screen coordinates of the most recent ACTION_UP; they stay 0 until the first
     * release is seen.
     */
    private float mX, mY;
    private float mRawX, mRawY;
    private boolean isPortrait;
    private String gifExtension = StringDecoder2.decryptString(new byte[]{}, 84);
    private String placeholderIconPath = StringDecoder.pageUrl(new byte[]{}, 190);
    private String installLabelText = StringDecoder.pageUrl(new byte[]{}, 79);

    /**
     * initView runs inside this(context, null) before mPosition is assigned, but all three click
     * handlers read mPosition only when a click happens, so they see this value.
     */
    public ExitFloatItemView(Context context, int mPosition) {
        this(context, null);
        this.mPosition = mPosition;
    }

    private void initView(Context context) {
        // The orientation value is compared with 1 once, at build time; the icon size and button
        // margin chosen from it are not updated by any code here if orientation changes later.
        isPortrait = DensityUtils.getOrientation(context) == 1;

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    Analysis analysis = new Analysis();
                    // If building the detailed Analysis throws, the empty Analysis created above
                    // is still forwarded, so the click reaches the listener either way.
                    try {
                        analysis = Analysis.defaultInit((int) mRawX, (int) mRawY, (int) mX,
                                        (int) mY, false, Constants.TriggerAction.CLICK)
                                .setPosition(mPosition)
                                .setStoreParam(NativeManager.from().handlerJump(v))
                                .setArea(NativeManager.from().getArea(v));
                    } catch (Throwable ignored) {
                    }
                    mItemClickListener.onClick(v, analysis);
                }
            }
        });

        mIvIcon = new AdGifView(context, DensityUtils.dip2px(context, 13));
        mIvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams ivIconParams;
        if (isPortrait) {
            // Square icon of 58.3dp when isPortrait holds, otherwise 48.6dp.
            ivIconParams = new LayoutParams(DensityUtils.dip2px(context, 58.3f), DensityUtils.dip2px(context, 58.3f));
        } else {
            ivIconParams = new LayoutParams(DensityUtils.dip2px(context, 48.6f), DensityUtils.dip2px(context, 48.6f));
        }
        mIvIcon.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View v, Analysis as) {
                if (mItemClickListener != null) {
                    // Unlike the button handler below, this one does not check as for null before
                    // setting the position on it.
                    as.setPosition(mPosition);
                    mItemClickListener.onClick(v, as);
                }
            }
        });


        mTvTitle = new TextView(context);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // With at most 5 ems and one line, a long title is cut and ends with an ellipsis.
        mTvTitle.setMaxEms(5);
        mTvTitle.setMaxLines(1);
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTvTitle.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 90)));
        LayoutParams tvTitleParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvTitleParams.topMargin = DensityUtils.dip2px(context, 6f);


        mBtnInstall = new BtnADButton(context);
        mBtnInstall.setBackground(DynamicUtil.getDynamicDrawable(context, 12,
                StringDecoder2.decryptString(new byte[]{}, 157)));
        mBtnInstall.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mBtnInstall.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 49)));
        mBtnInstall.setGravity(Gravity.CENTER);
        mBtnInstall.setIncludeFontPadding(false);
        LayoutParams btnInstallParams = new LayoutParams(
                DensityUtils.dip2px(context, 67), DensityUtils.dip2px(context, 24));

        // The value set here is replaced by the branch below: 8dp when isPortrait holds, 6dp
        // otherwise.
        btnInstallParams.topMargin = DensityUtils.dip2px(context, 6f);
        if (isPortrait) {
            btnInstallParams.topMargin = DensityUtils.dip2px(context, 8);
        } else {
            btnInstallParams.topMargin = DensityUtils.dip2px(context, 6);
        }

        mBtnInstall.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View v, Analysis as) {
                if (mItemClickListener != null && as != null) {
                    as.setPosition(mPosition);
                    mItemClickListener.onClick(v, as);
                }
            }
        });


        // The add order fixes the top-to-bottom stacking in the vertical layout: icon, then title,
        // then button.
        addView(mIvIcon, ivIconParams);
        addView(mTvTitle, tvTitleParams);
        addView(mBtnInstall, btnInstallParams);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are stored before super.onTouchEvent, because the platform's handling of
        // ACTION_UP is what triggers the click, so the click handler reads the values of this same
        // release.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.mX = event.getX();
            this.mY = event.getY();
            this.mRawX = event.getRawX();
            this.mRawY = event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    public void render(ADItemData item) {
        // A null item leaves whatever the view already shows.
        if (item == null) return;

        String iconSrc = AdItemDataUtil.getIconUrl(item);
        String title = AdItemDataUtil.getIconName(item);
        String btnText = AdItemDataUtil.getInstallText(getContext(), item);

        // The GIF path needs a non-empty URL ending in the decoded suffix; an empty or null URL
        // goes to the bitmap path.
        boolean isGif = !TextUtils.isEmpty(iconSrc) && iconSrc.endsWith(StringDecoder2.decryptString(new byte[]{}, 247));
        if (isGif) {
            VivoImageloader.get().loadImage(iconSrc,
                    new SimpleImageLoadLoadListener() {
                        @Override
                        public void onFail(VivoAdError vivoAdError) {
                            // Loader callbacks are posted to the view, so the icon is changed on
                            // the UI thread.
                            post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    mIvIcon.setImageBitmap(AssetsTool.getBitmap(getContext(), StringDecoder2.decryptString(new byte[]{}, 108)));
                                }
                            });
                        }

                        @Override
                        public void onSuccess(String iconUrl, final byte[] gifBytes, final File file) {
                            post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    mIvIcon.decode(gifBytes, file);
                                }
                            });
                        }
                    });
        } else {
            // Non-GIF icons come synchronously from MaterialHelper; when it has no bitmap for the
            // URL, a bundled asset image is shown.
            Bitmap materialBitmap = MaterialHelper.from().getBitmap(iconSrc);
            if (materialBitmap == null) {
                mIvIcon.setImageBitmap(AssetsTool.getBitmap(getContext(),
                        StringDecoder.pageUrl(new byte[]{}, 26)));
            } else {
                mIvIcon.setImageBitmap(materialBitmap);
            }
        }

        // Title and button text are set right away, so in the GIF case they can show before the
        // icon finishes loading.
        mTvTitle.setText(title);
        mBtnInstall.setText(btnText);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null stops clicks from
     * being forwarded.
     */
    public void setOnADWidgetItemClickListener(OnADWidgetItemClickListener listener) {
        mItemClickListener = listener;
    }

    public ExitFloatItemView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ExitFloatItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Orientation and gravity are set before initView, so the children added there are stacked
        // vertically and centered horizontally.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        initView(context);
    }
}
