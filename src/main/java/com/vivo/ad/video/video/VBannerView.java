/*
 * Builds and fills a bottom banner ad row. The row is an icon, a weighted text column and a button
 * wrapper, with an ad tag pinned over the top-left corner. The constructors run initView once to
 * build the view tree, including a hidden app-info block. After that, render fills title,
 * description, icon, button text and tag from an ADItemData. renderFiveElement can then swap the
 * title and description for the app-info block, and renderDeployClickView can lay a hot-area view
 * over the install button. onInterceptTouchEvent stores the last tap position, which the
 * whole-view click handler from setBgClick turns into an Analysis for the caller's listener.
 */
package com.vivo.ad.video.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;
import com.vivo.ad.view.ADTagView;
import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.ad.view.PrivacyAndPermission;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.BannerBtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.BannerBtnDeployHotView;
import com.vivo.mobilead.unified.base.view.area.BannerFiveElementLinearLayoutView;
import com.vivo.mobilead.unified.base.view.area.BannerGifView;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import java.io.File;

import ad.ui.viewhelper.AdViewHelper;
import app.display.cutout.util.text.StringDecoder;
import app.display.cutout.util.text.StringDecoder2;

/**
 * 底部banner广告的view
 * A bottom banner ad view
 */
public class VBannerView extends RelativeLayout implements S1View {

    /**
     * Portrait paddings in dp, converted with dip2px in initView: 14 top and bottom, 17 left, 23
     * right.
     */
    public static final int PORTRAIT_PADDING_TOP = 0x0e;

    public static final int PORTRAIT_PADDING_BOTTOM = 0x0e;

    public static final int PORTRAIT_PADDING_LEFT = 0x11;

    public static final int PORTRAIT_PADDING_RIGHT = 0x17;

    /**
     * Landscape counterparts in dp: 10 top and bottom, 20 left, 13 right.
     */
    public static final int LANDSCAPE_PADDING_TOP = 0x0a;

    public static final int LANDSCAPE_PADDING_BOTTOM = 0x0a;

    public static final int LANDSCAPE_PADDING_LEFT = 0x14;

    public static final int LANDSCAPE_PADDING_RIGHT = 0x0d;
    //标识是横向还是竖向
    //Flag whether it is horizontal or vertical
    private boolean mIsLandscape;

    private static final int INSTALL_TEXT_SIZE = 0x0c;
    private static final String INSTALL_TEXT_COLOR = null;

    /**
     * Title text size, 17 dp.
     */
    private static final int TITLE_TEXT_SIZE = 0x11;
    private static final String TITLE_TEXT_COLOR = null;

    /**
     * Description text size, 12 dp.
     */
    private static final int DESC_TEXT_SIZE = 0x0c;

    private static final String DESC_TEXT_COLOR = null;

    /**
     * Extra top padding of 2 dp under the title, added to the description view.
     */
    private static final int DESC_PADDING_TOP = 0x02;

    /**
     * The icon is a fixed 40 x 40 dp square.
     */
    private static final int ICON_WIDTH = 0x28;

    private static final int ICON_HEIGHT = 0x28;

    /**
     * Corner radius of 16 dp, passed to BannerGifView in px.
     */
    private static final int ICON_RADIUS = 0x10;

    /**
     * Default margins of 12 dp left and 14 dp right around the text column; setDescDivider can
     * replace them.
     */
    private static final int DETAIL_LEFT = 0x0c;

    private static final int DETAIL_RIGHT = 0x0e;

    private static final int INSTALL_WIDTH = 0x57;

    private static final int INSTALL_HEIGHT = 0x19;

    private static final int INSTALL_BG_CORNER_RADIUS = 0x12;

    private static final String INSTALL_BG_COLOR = null;

    private LinearLayout llContainer;
    private TextView tvTitle, tvDesc;
    private BannerGifView ivIcon;
    /**
     * Text column holding the title, the description and the app-info block; it takes the width
     * left between icon and button.
     */
    private BannerFiveElementLinearLayoutView llDetail;
    //五要素相关
    //Five element related
    private BannerFiveElementLinearLayoutView mFiveLL;
    private TextView mTvFiveTitle, mTvFiveDec;
    private TextView tvAppSize, tvDeveloper;
    private PrivacyAndPermission privacyAndPermission;
    private FiveElementLinearLayoutView privacyLayout;
    /**
     * The same instance is installed on llDetail, so setDescDivider changes llDetail's margins by
     * writing to it.
     */
    private LinearLayout.LayoutParams detailLayoutParams;
    private LinearLayout.LayoutParams btnLayoutParams;
    /**
     * Holds the install button, and later the hot-area view on top of it; a RelativeLayout is used
     * so the two can overlap.
     */
    private RelativeLayout mClickDeployWrapper;
    // 跳转详情页参数
    //Jump to details page parameters
    private int x;
    /**
     * Written on ACTION_UP by onInterceptTouchEvent: x and y relative to this view, rawX and rawY
     * on screen. The whole-view click listener reads them.
     */
    private int y;
    private int rawX;
    private int rawY;
    /**
     * Set by setBtnClick and handed to the hot-area view in renderDeployClickView, so setBtnClick
     * has to be called first.
     */
    private OnADWidgetItemClickListener mOnADWidgetClickListener;

    private ADItemData mADItemData;
    private BannerBtnAdInstallView adInstallView;
    private BannerBtnDeployHotView mHotView;
    private String mTvTitleString;
    // 用来记录按钮形态
    // used to record button shape
    private int mBtnMode = 0;
    private ADTagView adTagView;

    /**
     * True once a complete hot area is attached; from then on setBtnText no longer changes the
     * button label.
     */
    private boolean isDeploy;

    private String primaryText;
    private String secondaryText;
    private String extraText;

    public VBannerView(Context context, boolean isLandscape) {
        super(context);
primaryText = StringDecoder.decode(new byte[] {  },0);
secondaryText = StringDecoder2.decryptString(new byte[] {  },41);
extraText = StringDecoder2.decryptString(new byte[] {  },65);
        // Must be assigned before initView, because addFiveElement reads it to pick the layout.
        mIsLandscape = isLandscape;
        initView(context);
    }

    /**
     * Delegates with defStyleAttr 0; mIsLandscape keeps its default false, so this path builds the
     * portrait app-info layout.
     */
    public VBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
primaryText = StringDecoder.decode(new byte[] {  },211);
secondaryText = StringDecoder.decode(new byte[] {  },122);
extraText = StringDecoder2.decryptString(new byte[] {  },22);
        initView(context);
    }

    /**
     * Creates the app-info block and appends it to container. Landscape order: title; a row of
     * description and size; a row of developer and privacy links. Portrait order: title;
     * description; developer; a row of size and privacy links. Every text view is single-line with
     * end ellipsis, except the size view.
     */
    private void addFiveElement(final ViewGroup container) {
        LinearLayout.LayoutParams fiveLayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mFiveLL = new BannerFiveElementLinearLayoutView(getContext());
        mFiveLL.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams titleParam;
        mTvFiveTitle = new TextView(getContext());
        mTvFiveDec = new TextView(getContext());
        mTvFiveTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 0xd);
        mTvFiveTitle.setTextColor(Color.parseColor(StringDecoder.decode(new byte[] {  },134)));
        mTvFiveTitle.setSingleLine();
        mTvFiveTitle.setEllipsize(TextUtils.TruncateAt.END);
        titleParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mTvFiveTitle.setLayoutParams(titleParam);

        mTvFiveDec.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvFiveDec.setSingleLine();
        mTvFiveDec.setEllipsize(TextUtils.TruncateAt.END);
        mTvFiveDec.setTextColor(Color.parseColor(StringDecoder2.decryptString(new byte[] {  },88)));
        LinearLayout.LayoutParams layoutParamsDec = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 8 dp gap between the description and whatever follows it, which is the size text in the
        // landscape row.
        layoutParamsDec.rightMargin = DensityUtils.dp2px(getContext(), 8);
        mTvFiveDec.setLayoutParams(layoutParamsDec);
        tvAppSize = new TextView(getContext());
        tvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        tvAppSize.setTextColor(Color.parseColor(StringDecoder2.decryptString(new byte[] {  },38)));
        LinearLayout.LayoutParams layoutParamsSize = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvAppSize.setLayoutParams(layoutParamsSize);
        // A tap on the size text is forwarded to container, which is llDetail when called from
        // initView, so it acts like a tap on the text column.
        tvAppSize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                container.performClick();
            }
        });

        tvDeveloper = new TextView(getContext());
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        // The developer text and its row are not clickable, so their taps reach the enclosing
        // views.
        tvDeveloper.setClickable(false);
        tvDeveloper.setSingleLine();
        tvDeveloper.setTextColor(Color.parseColor(StringDecoder.decode(new byte[] {  },134)));
        LinearLayout.LayoutParams layoutParamsDeveloper = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvDeveloper.setLayoutParams(layoutParamsDeveloper);
        privacyAndPermission = new PrivacyAndPermission(getContext());
        LinearLayout.LayoutParams layoutParamsPri = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        privacyAndPermission.setLayoutParams(layoutParamsPri);
        privacyLayout = new FiveElementLinearLayoutView(getContext());
        LinearLayout.LayoutParams layoutParamsPril = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        privacyLayout.setOrientation(LinearLayout.HORIZONTAL);
        privacyLayout.setClickable(false);
        privacyLayout.setLayoutParams(layoutParamsPril);
        mFiveLL.addView(mTvFiveTitle);
        mFiveLL.setClickable(false);
        if (mIsLandscape) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.addView(mTvFiveDec);
            linearLayout.addView(tvAppSize);
            mFiveLL.addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            privacyLayout.addView(tvDeveloper);
            privacyLayout.addView(privacyAndPermission, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mFiveLL.addView(privacyLayout);
        } else {
            mFiveLL.addView(mTvFiveDec);
            mFiveLL.addView(tvDeveloper);
            privacyLayout.addView(tvAppSize);
            privacyLayout.addView(privacyAndPermission);
            mFiveLL.addView(privacyLayout);
        }
        // Hidden until renderFiveElement finds elements to show.
        mFiveLL.setVisibility(View.GONE);
        container.addView(mFiveLL, fiveLayoutParam);
    }

    /**
     * Builds the whole view tree once. Children are added left to right as icon, text column and
     * button wrapper. The tag is added last, so it is drawn over the row.
     */
    private void initView(final Context context) {
        setBackgroundColor(Color.WHITE);
        llContainer = new LinearLayout(context);
        llContainer.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Portrait paddings are applied here for either orientation.
        llContainer.setPadding(DensityUtils.dip2px(context, PORTRAIT_PADDING_LEFT), DensityUtils.dip2px(context, PORTRAIT_PADDING_TOP),
                DensityUtils.dip2px(context, PORTRAIT_PADDING_RIGHT), DensityUtils.dip2px(context, PORTRAIT_PADDING_BOTTOM));

        ivIcon = new BannerGifView(context, DensityUtils.dip2px(context, ICON_RADIUS));
        LinearLayout.LayoutParams ivLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, ICON_WIDTH),
                DensityUtils.dip2px(context, ICON_HEIGHT));
        ivIcon.setLayoutParams(ivLayoutParams);

        llDetail = new BannerFiveElementLinearLayoutView(context);
        llDetail.setOrientation(LinearLayout.VERTICAL);
        detailLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        detailLayoutParams.leftMargin = DensityUtils.dip2px(context, DETAIL_LEFT);
        detailLayoutParams.rightMargin = DensityUtils.dip2px(context, DETAIL_RIGHT);
        // A WRAP_CONTENT width with weight 1 lets the column absorb the space the fixed icon and
        // the button leave, pushing the button to the right edge.
        detailLayoutParams.weight = 1;
        llDetail.setLayoutParams(detailLayoutParams);


        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
        tvTitle.setTextColor(Color.parseColor(StringDecoder2.decryptString(new byte[] {  },185)));
        tvTitle.setTypeface(Typeface.create(StringDecoder.decode(new byte[] {   },255), Typeface.NORMAL));
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setMaxLines(1);

        tvDesc = new TextView(context);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DESC_TEXT_SIZE);
        tvDesc.setMaxLines(1);
        tvDesc.setTextColor(Color.parseColor(StringDecoder2.decryptString(new byte[] {  },73)));
        tvDesc.setEllipsize(TextUtils.TruncateAt.END);
        tvDesc.setPadding(tvDesc.getPaddingLeft(), DensityUtils.dip2px(context, DESC_PADDING_TOP), tvDesc.getPaddingRight(), tvDesc.getPaddingBottom());

        llDetail.addView(tvTitle);
        llDetail.addView(tvDesc);
        // Adds the hidden app-info block below title and description, in the same column.
        addFiveElement(llDetail);

        mClickDeployWrapper = new RelativeLayout(getContext());
        adInstallView = new BannerBtnAdInstallView(context);
        // The install button sits alone in the wrapper until a hot area is added above it.
        adInstallView.setBtnSmall(); //按钮规格 小格式
                                     //Button specification small format
        AdViewHelper.setBannerInstallView(adInstallView);
        mClickDeployWrapper.addView(adInstallView);


        adTagView = new ADTagView(getContext());
        // All eight corner radii are zero, giving the tag square corners.
        adTagView.setTagBackground(Color.parseColor(StringDecoder.decode(new byte[] {  },144)), new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f});
        // Tag text is 10 in size and white.
        adTagView.setTextStyle(0x0a, Color.WHITE);
        RelativeLayout.LayoutParams adTagParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Pins the tag to the top-left corner of this view, over the padded row.
        adTagParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adTagParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        llContainer.addView(ivIcon);
        llContainer.addView(llDetail);
        llContainer.addView(mClickDeployWrapper);
        addView(llContainer, layoutParams);
        addView(adTagView, adTagParams);

    }

    /**
     * Only an Activity can report finishing; for any other context this returns false, so the icon
     * is still set.
     */
    private boolean isFinish(Context cxt) {
        if (cxt instanceof Activity) {
            Activity activity = (Activity) cxt;
            return activity.isFinishing();
        }
        return false;
    }

    /**
     * Hides the ad tag in the corner; safe to call repeatedly.
     */
    public void hidAdLogo() {
        if (adTagView != null) {
            adTagView.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 获取点击坐标
        //Get click coordinates
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x = (int) event.getX();
            y = (int) event.getY();
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * @param adItemData          广告数据
     *                            ad data
     * @param isLandscape         是否是横向
     *                            Whether it is horizontal
     * @param GifRoundOverlayColor gif图颜色
     */
    public void render(final ADItemData adItemData, boolean isLandscape, final int GifRoundOverlayColor) {
        // Stored, but the app-info layout was already chosen at construction and is not rebuilt
        // here.
        mIsLandscape = isLandscape;
        mADItemData = adItemData;
        Video video = adItemData.getVideo();
        // Without a video nothing is filled in, and title, description, icon, button and tag keep
        // their previous content.
        if (video == null) {
            return;
        }
         mTvTitleString = video.getTitle();
        // When app elements should be shown and app info exists, the app name replaces the video
        // title, for example as the text used for the e-commerce mark below.
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            if (normalAppInfo != null) {
                 mTvTitleString = normalAppInfo.getName();
            }
        }

        String decs = video.getDesc();
        String iconPicture = AdItemDataUtil.getIconUrl(adItemData);
        // With the loader switch on, the icon always goes through the async loader. A bitmap
        // result is dropped if the hosting Activity is finishing. A byte result applies the
        // overlay color before decoding the GIF data, so the decode can use it.
        if(adItemData.getImageLoaderSwitch()) {
            VivoImageloader.get().loadImage(iconPicture, new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String imageUri, Bitmap bitmap) {
                    if (isFinish(getContext())) {
                        return;
                    }
                    setIcon(bitmap);
                }


                @Override
                public void onSuccess(String imageUri, byte[] imageData, File file) {
                    super.onSuccess(imageUri, imageData, file);
                    setIconGifRoundWithOverlayColor(GifRoundOverlayColor);
                    setIconGifData(imageData, file);
                }
            });
        }else {
            // An empty URL, or one lacking the suffix checked here, is set at once as a bitmap
            // from MaterialHelper. Any other URL is loaded asynchronously through the GIF byte
            // path only.
            if(TextUtils.isEmpty(iconPicture)|| !iconPicture.endsWith(StringDecoder2.decryptString(new byte[] {  },30))){
                setIcon(MaterialHelper.from().getBitmap(iconPicture));
            }else {
                VivoImageloader.get().loadImage(iconPicture, new SimpleImageLoadLoadListener() {
                    @Override
                    public void onSuccess(String imageUri, byte[] imageData, File file) {
                        super.onSuccess(imageUri, imageData, file);
                        setIconGifRoundWithOverlayColor(GifRoundOverlayColor);
                        setIconGifData(imageData, file);
                    }
                });
            }
        }
        setTitle(mTvTitleString);

        setDesc(decs);

        // Button text comes from the item here; setBtnText can override it later unless a hot area
        // is attached.
        adInstallView.setText(adItemData);
        adTagView.setTagData(MaterialHelper.from().getBitmap(adItemData.getAdLogo()), adItemData.getAdText(), adItemData.getTag());
        ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, tvTitle, mTvTitleString);
        // Only button modes 2 and 3 receive e-commerce button styling.
        if (adInstallView.getMode() == 3 || adInstallView.getMode() == 2) {
            ADECommerceMarkUtils.setECommerceButton(getContext(), adItemData, adInstallView);
        }
    }

    /**
     * Acts only when deploy-button info exists and the ad type is 4. It reads the parameter, not
     * the field set by render.
     */
    public void renderDeployClickView(final ADItemData mADItemData) {
        DeployClickBtnInfo.DeployBtnInfo deployBtnInfo = mADItemData.getDeployClickBtn();
        if (deployBtnInfo != null && mADItemData.getAdType() == 4) {
            adInstallView.renderDeployClickView(mADItemData, mBtnMode);
            //只有当热区完整的时候热区按钮吊起，并且屏蔽按钮的跳转到落地页
            //The hot zone button is hoisted only when the hot zone is complete, and the jump of the shielding button is to the landing page
            if (deployBtnInfo.isHotAreaComplete()) {
                // Clearing the button's listener keeps a tap from opening the landing page, so
                // only the hot-area view reports clicks.
                adInstallView.setOnAWClickListener(null);
                isDeploy = true;
                // Gets whatever listener setBtnClick stored, and is added after the install
                // button, so it is drawn above it.
                mHotView = new BannerBtnDeployHotView(getContext());
                mHotView.setOnADWidgetClickListener(mOnADWidgetClickListener);
                mHotView.setDataToView(deployBtnInfo);
                mClickDeployWrapper.addView(mHotView);
            }
        }
    }

    /**
     * When elements should be shown, it fills the app-info block and hides the plain title and
     * description. The block's description is copied from tvDesc's current text, so render must
     * run first. The e-commerce mark and button styling then run even when the block stays hidden.
     */
    public void renderFiveElement(ADItemData mADItemData, PrivacyPermissionDialog.OnDialogListener onDialogListener, String posId) {
        if (FiveElementCheckUtil.shouldShowElement(mADItemData)) {
            NormalAppInfo normalAppInfo = mADItemData.getNormalAppInfo();
            mFiveLL.setVisibility(VISIBLE);
            privacyAndPermission.setAdItemData(mADItemData, posId);
            privacyAndPermission.setDialogListener(onDialogListener);
            // Title is the app name, a separator string and the version name.
            mTvFiveTitle.setText(normalAppInfo.getName() + StringDecoder2.decryptString(new byte[] {  },138) + normalAppInfo.getVersionName());
            tvDeveloper.setText(normalAppInfo.getDeveloper());
            // Size is divided by 1024 before the suffix is appended; for example, a size of 20480
            // shows as 20 followed by the suffix.
            tvAppSize.setText(normalAppInfo.getSize() / 1024 + StringDecoder2.decryptString(new byte[] {  },164));
            mTvFiveDec.setTextColor(Color.parseColor(StringDecoder2.decryptString(new byte[] {  },157)));
            tvAppSize.setTextColor(Color.parseColor(StringDecoder.decode(new byte[] {  },136)));
            tvDeveloper.setTextColor(Color.parseColor(StringDecoder2.decryptString(new byte[] {  },14)));
            if (tvTitle != null) {
                tvTitle.setVisibility(View.GONE);
            }
            if (tvDesc != null) {
                mTvFiveDec.setText(tvDesc.getText() + StringDecoder2.decryptString(new byte[] {  },0));
                tvDesc.setVisibility(View.GONE);
            }
        }
        // Uses mTvFiveTitle's current text, which stays empty if the block above was not filled.
        ADECommerceMarkUtils.setECommerceTextView(getContext(), mADItemData, mTvFiveTitle, String.valueOf(mTvFiveTitle.getText()));
        if (adInstallView.getMode() == 3 || adInstallView.getMode() == 2) {
            ADECommerceMarkUtils.setECommerceButton(getContext(), mADItemData, adInstallView);
        }
    }

    /**
     * Wires three click paths to one listener. The text column and the icon pass on their own
     * Analysis. A tap anywhere else on this view builds one from the coordinates stored in
     * onInterceptTouchEvent. A null listener is tolerated on every path.
     */
    public void setBgClick(OnADWidgetItemClickListener onViewClickListener) {
        llDetail.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(view, analysis);
                }

            }
        });

        ivIcon.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(view, analysis);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analysis analysis = new Analysis();
                // If building the Analysis throws, the blank Analysis created above is still
                // delivered, so the listener always fires.
                try {
                    analysis = Analysis.defaultInit(rawX, rawY, x, y,false, Constants.TriggerAction.CLICK)
                            .setStoreParam(NativeManager.from().handlerJump(v))
                            .setArea(NativeManager.from().getArea(v));
                } catch (Throwable t) {

                }
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(v, analysis);
                }
            }
        });
    }

    /**
     * Sets the button listener now and stores it for a hot view made later. Calling this after
     * renderDeployClickView has cleared the button listener sets it on the button again, while the
     * existing hot view keeps the one it was given.
     */
    public void setBtnClick(OnADWidgetItemClickListener click) {
        this.mOnADWidgetClickListener = click;
        adInstallView.setOnAWClickListener(click);
    }

    /**
     * Ignored once a complete hot area is attached, so the label set by renderDeployClickView
     * stays.
     */
    public void setBtnText(String text) {
        if (!isDeploy) {
            adInstallView.setText(text);
        }
    }

    public void setDesc(String desc) {
        tvDesc.setText(desc);
    }


    /**
     * 单位 dp
     */
    public void setDescDivider(int left, int right) {
        // Values are in dp and converted to px. The new margins apply the next time llDetail is
        // laid out, because the params object is shared.
        detailLayoutParams.leftMargin = DensityUtils.dip2px(getContext(), left);
        detailLayoutParams.rightMargin = DensityUtils.dip2px(getContext(), right);
    }


    /**
     * The listener goes on the app-info block itself; its non-clickable children let their taps
     * reach it.
     */
    public void setFiveElementClickListener(OnADWidgetItemClickListener fiveElementClickListener) {
        mFiveLL.setOnADWidgetClickListener(fiveElementClickListener);
    }

    public void setIcon(Bitmap bitmap) {
        ivIcon.setImageBitmap(bitmap);
    }

    /**
     * 设置图标 gif数据
     */
    public void setIconGifData(byte[] data, File file) {
        //设置图标 gif数据
        ivIcon.decode(data, file);
    }

    /**
     *  设置图标 gif圆角及边线背景色
     */
    public void setIconGifRoundWithOverlayColor(final int GifRoundOverlayColor) {
        // 设置图标 gif圆角及边线背景色
        ivIcon.setGifRoundWithOverlayColor(GifRoundOverlayColor);
    }

    /**
     * Switches the button to its larger size and sets mode 3. It must run before
     * renderDeployClickView for that mode to be passed on.
     */
    public void setInstallStyle() {
        if (adInstallView != null) {
            adInstallView.setBtnBigger();
            mBtnMode = 3;
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

}
