/*
 * Renders an ad's call-to-action button as a centered TextView whose text, colors, background and
 * size come from ADItemData, the deploy button info or the size presets, and registers the view
 * with AdDownloadManager when the ad carries a download URL and package. Three effects can run: a
 * gradient sweep across the text, ticked every 50 ms and started by setInstallText or
 * startAnimation, plus one button effect, either a breathing scale or a moving light image, chosen
 * by setBtnAnim. The flags mShouldStart and mBtnAnim record what should run, so that
 * onAttachedToWindow and onVisibilityAggregated can restart the effects after they were stopped.
 * Touch-up coordinates are stored before the click fires and are passed to the listener inside an
 * Analysis. clear() drops the download registration and the animators.
 */
package com.vivo.mobilead.unified.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.download.AdDownloadManager;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

/**
 * 普通下载样式按钮
 */
public class AdInstallView extends TextView implements View.OnClickListener {
    /**
     * Corner radius used by every background built in setBtnBackground and renderView, so setBtn
     * assigns it before rebuilding the background.
     */
    private float mRadius;
    /**
     * Horizontal gradient spanning x from -mViewWidth to 0, rebuilt by initGradient whenever the
     * width or the text color changes.
     */
    private LinearGradient mLinearGradient;
    /**
     * Assigned from getPaint() on each onDraw, so the setTextSize overrides only update it after
     * the first draw.
     */
    private Paint mPaint;
    /**
     * Measured width captured in onSizeChanged; while it is 0 the sweep does not advance.
     */
    private int mViewWidth = 0;
    /**
     * Translation applied to the gradient on every animated draw.
     */
    private Matrix mGradientMatrix;
    /**
     * Gradient offset, kept in [0, 2 * mViewWidth) by the modulo in the repeat listener.
     */
    private int mTranslateX = 0;
    /**
     * Length of one tick of the sweep animator; each repeat moves the gradient by mDelta.
     */
    private static final long TIME_INTERNAL = 50; //刷新间隔
    /**
     * Alpha of the middle gradient stop, which produces the dimmed band that slides over the text.
     */
    private static final int MIN_ALPHA = 120;
    private ValueAnimator mValueAnimator;
    private String mDownloadUrl;
    private String mPkgName;
    private boolean mAnimating = false;
    /**
     * Text color the gradient was built from; onDraw compares it with the current color to know
     * when to rebuild.
     */
    private int mCurrentColor; // 控件的颜色
    /**
     * Pixels the gradient moves per 50 ms tick; setDelta can change it.
     */
    private int mDelta = 15; //偏移量
    private String mText;
    /**
     * Whether the sweep is wanted, kept even while it is stopped, so attach and visibility
     * callbacks know to restart it.
     */
    private boolean mShouldStart = false;
    /**
     * 呼吸动画值动画
     */
    private ValueAnimator mScaleAnim;

    /**
     * 流光值动画
     */
    private ValueAnimator mFlashLightAnim;

    /**
     * 流光图片
     */
    private Bitmap mLightBitmap;

    /**
     * 流光图片X位置
     */
    private int mLightTranslationX;

    /**
     * 圆角矩形
     */
    private Path mRoundPath;
    /**
     * Bounds of the pill-shaped clip used when drawing the light image.
     */
    private RectF mRoundRectF;

    /**
     * Selected button effect: 1 is breathing, 2 is the light sweep, and any other value, including
     * the initial -1, runs none.
     */
    private int mBtnAnim = -1;

    /**
     * Size presets applied by setBtnSmall, setBtnMiddle, setBtnBig and setBtnBigger and reported
     * by getMode.
     */
    public static final int MIDDLE = 1;
    public static final int BIG = 2;
    public static final int BIGGER = 3;
    public static final int SMALL = 0;
    private int mMode = SMALL; //默认是小
    /**电商标识*/
    private int mECommercialType = 0;
    /**
     * Marker image scaled from mCommercialIconTempBitmap on the first draw that finds it missing,
     * then drawn at the right edge.
     */
    private Bitmap mCommercialIconBitmap;
    private Bitmap mCommercialIconTempBitmap;
    private RectF mCommercialIconRoundRectF;
    private Path mCommercialIconRoundPath;
    /**
     * When set, onDraw rescales the marker to the view height on every draw until it is cleared.
     */
    private boolean isRefreshECommercial;

    /**
     * True once deploy button info has been applied; setInstallText then changes only the text and
     * keeps the deploy colors and background.
     */
    private boolean isDeploy;
    /**
     * When false, a tap whose finger moved vertically by more than 1 px is swallowed in
     * onTouchEvent and produces no click.
     */
    private boolean mIsScrollClick = true;

    private float mDownY;

    /**
     * Defaults to true, so moved taps still click until this is called with false.
     */
    public void setScrollClcikEnable(boolean enable){
        mIsScrollClick = enable;
    }

    public AdInstallView(Context context) {
        this(context, null);
    }

    public AdInstallView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }
    /**
     * The view handles its own clicks so that onClick can attach touch data before notifying
     * mListener.
     */
    public AdInstallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
        setGravity(Gravity.CENTER);
    }

    /**
     * 设置文字大小
     * @param size
     */
    @Override
    public void setTextSize(float size){
        // The size is always treated as dip here; a caller passing pixels would get a scaled
        // result.
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        if(mPaint != null) {
            mPaint.setTextSize(size);
            invalidate();
        }
    }


    /**
     * The two ends use the full text color and the middle stop uses the same RGB at alpha 120.
     * With CLAMP tiling, text outside the gradient keeps the full color, so only the band that the
     * translation moves over the text looks dimmed.
     */
    private void initGradient(){
        int alpha = MIN_ALPHA;
        int red = Color.red(getCurrentTextColor());
        int green = Color.green(getCurrentTextColor());
        int blue = Color.blue(getCurrentTextColor());
        mCurrentColor = getCurrentTextColor();
        mLinearGradient = new LinearGradient(-mViewWidth, 0, 0, 0, new int[]{mCurrentColor,
                Color.argb(alpha, red, green, blue), mCurrentColor
        }, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
        mGradientMatrix = new Matrix();
    }


    /**
     * Ad currently bound to the button; addDownload is called with it again on each click.
     */
    public ADItemData mAdItemData;
    /**
     * Screen (raw) and view-local coordinates of the last touch-up, stored by onTouchEvent and
     * sent with the click.
     */
    public int mRawX;
    public int mRawY;
    public int mX;
    public int mY;

    /**
     * 设置广告
     * @param data 广告数据
     */
    public void setText(ADItemData data){
        // A null ad leaves every earlier state unchanged.
        if (data == null) {
            return;
        }
        isDeploy = false;
        mAdItemData = data;
        // mText must be set first because the color choice and setBtnBackground compare it against
        // fixed strings.
        mText = AdItemDataUtil.getBtnText(getContext(), mAdItemData);

        // When the ad has no button color and mText matches either of two fixed strings, the first
        // color string is used; otherwise the second one is used.
        setTextColor(Color.parseColor(TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mAdItemData))
                && (StringDecoder.decode(new byte[]{}, 151).equals(mText) || StringDecoder.decode(new byte[]{}, 235).equals(mText))
                ? StringDecoder.decode(new byte[]{}, 190)
                : EncryptedStrings.decrypt(new byte[]{}, 120)));
        setBtnBackground();
        setText(mText);
        // Registration needs the ad's app info, so it happens after the ad is stored; setBtnAnim
        // then starts the effect the ad requests.
        addDownload(mAdItemData);
        setBtnAnim(AdItemDataUtil.getBtnAnim(mAdItemData));
    }

    /**
     * 设置按钮的样式效果
     * @param data 广告对象
     * @param deployBtnInfo itenData里面透传的按钮信息对象
     */
    private void renderView(ADItemData data, DeployClickBtnInfo.DeployBtnInfo deployBtnInfo){
        // 首先取item数据里面的文字
        String btnText = AdItemDataUtil.getDeployText(getContext(), data, deployBtnInfo);
        // Falls back to the normal button text when the deploy info gives no text.
        setText(TextUtils.isEmpty(btnText) ? AdItemDataUtil.getBtnText(getContext(), data) : btnText);
        if (deployBtnInfo != null) {
            int width = deployBtnInfo.getWidth(getContext());
            int height = deployBtnInfo.getHeight(getContext());
            // Existing params are resized in place; setLayoutParams is only called again for
            // RelativeLayout params, which also get centered in the parent. Without any params,
            // new centered RelativeLayout params are created.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = width;
                layoutParams.height = height;
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_IN_PARENT);
                    setLayoutParams((RelativeLayout.LayoutParams) layoutParams);
                }
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                setLayoutParams(params);
            }
            // The font size is passed in dip; the two-argument setTextSize override also updates
            // the paint.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, deployBtnInfo.getFontSize());
            setTextColor(ColorUtil.parseColor(deployBtnInfo.getFontColor()));
            // 设置背景色
            String bgColor = deployBtnInfo.getBgColor();
            if (TextUtils.isEmpty(bgColor)) {
                // An empty deploy background color falls back to mDefDrawable, which the
                // renderDeployClickView overloads set only when the info reports isMiss; otherwise
                // it keeps any earlier value, possibly null.
                setBackground(mDefDrawable);
            } else {
                setBackground(DynamicUtil.createDrawableByColor(getContext(), mRadius, bgColor));
            }
        }
    }

    private Drawable mDefDrawable;

    /**
     * 解析itemData里面透传的deploy按钮的信息
     *
     * @param itemData
     */
    public void renderDeployClickView(ADItemData itemData, int mode){
        // itemData must not be null. Nothing changes when the ad has no deploy button info.
        DeployClickBtnInfo.DeployBtnInfo btnInfo = itemData.getDeployClickBtn();
        if (btnInfo != null) {
            isDeploy = true;
            if (btnInfo.isMiss()) {
                // When the info reports isMiss, one of two default file names is chosen using the
                // same fixed-string test on mText as setText.
                String defFileName = StringDecoder.decode(new byte[]{}, 144);
                if (TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mAdItemData))
                        && (EncryptedStrings.decrypt(new byte[]{}, 165).equals(mText)
                        || StringDecoder.decode(new byte[]{}, 113).equals(mText))) {
                    defFileName = StringDecoder.decode(new byte[]{}, 125);
                }
                // Modes 0, 1 and 2 match SMALL, MIDDLE and BIG, and every other value is treated
                // like BIGGER. The width, height and font size given to setDefault follow the
                // setBtnSmall to setBtnBigger presets rounded down, e.g. mode 0 gives 77 x 25 dp
                // at 12 sp, and the last argument of getDeployBtnBackground follows the preset
                // radii 13, 16, 30 and 30.
                if (mode == 0) {
                    btnInfo.setDefault(77, 25, 12, defFileName);
                    mDefDrawable = AdItemDataUtil.getDeployBtnBackground(getContext(), itemData, AdItemDataUtil.getBtnText(getContext(), itemData), 13);
                } else if (mode == 1) {
                    btnInfo.setDefault(103, 33, 15, defFileName);
                    mDefDrawable = AdItemDataUtil.getDeployBtnBackground(getContext(), itemData, AdItemDataUtil.getBtnText(getContext(), itemData), 16);
                } else if (mode == 2) {
                    btnInfo.setDefault(133, 33, 17, defFileName);
                    mDefDrawable = AdItemDataUtil.getDeployBtnBackground(getContext(), itemData, AdItemDataUtil.getBtnText(getContext(), itemData), 30);
                } else {
                    btnInfo.setDefault(206, 41, 18, defFileName);
                    mDefDrawable = AdItemDataUtil.getDeployBtnBackground(getContext(), itemData, AdItemDataUtil.getBtnText(getContext(), itemData), 30);
                }
            }
            renderView(itemData, btnInfo);
        }
    }

    /**
     * Variant where the caller supplies the default size, font size and drawable. The defFileName
     * parameter is not used: the file name comes from the fixed-string test on mText.
     */
    public void renderDeployClickView(ADItemData itemData, int defWidth, int defHeight, float fontSize, String defFileName, Drawable defDrawable){
        DeployClickBtnInfo.DeployBtnInfo btnInfo = itemData.getDeployClickBtn();
        if (btnInfo != null) {
            isDeploy = true;
            if (btnInfo.isMiss()) {
                String newFile = StringDecoder.decode(new byte[]{}, 73);
                if (TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mAdItemData))
                        && (StringDecoder.decode(new byte[]{}, 130).equals(mText) || EncryptedStrings.decrypt(new byte[]{}, 153).equals(mText))) {
                    newFile = StringDecoder.decode(new byte[]{}, 105);
                }
                btnInfo.setDefault(defWidth, defHeight, fontSize, newFile);
                mDefDrawable = defDrawable;
            }
        }
        // Runs even when btnInfo is null; renderView then only sets the text.
        renderView(itemData, btnInfo);
    }

    public void setBtnMiddle(){
        mMode = MIDDLE;
        // Width and height are in dp and converted to pixels in setBtn; maxEms limits the visible
        // text, which is ellipsized at the end.
        setBtn(getContext(), 15F, 103.33f, 33.33f, 4, 16.67f);
    }

    public void setBtnBig(){
        mMode = BIG;
        setBtn(getContext(), 17F, 133.33f, 33.33f, 4, 30.0f);
    }

    public void setBtnBigger(){
        mMode = BIGGER;
        setBtn(getContext(), 18F, 206.67f, 41.33f, 8, 30.0f);
    }

    public void setBtnSmall(){
        mMode = SMALL;
        setBtn(getContext(), 12F, 77.33f, 25.67f, 4, 13.0f);
    }


    /**
     * Returns without changes when there is no context.
     */
    private void setBtn(Context context, float textSize, float width, float height, int maxEms, float roundRadius) {
        if (context == null) {
            return;
        }
        mRadius = roundRadius;
        setBtnBackground();
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxEms(maxEms);
        // The two-argument override also writes the pixel size into the paint once it exists.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        // The dp size is converted to pixels, e.g. 77.33 dp on a screen with density 3 becomes
        // about 231 px after the int cast.
        int w = (int) DensityUtils.dip2px(context, width);
        int h = (int) DensityUtils.dip2px(context, height);
        setWidth(w);
        setHeight(h);
    }

    /**
     * 设置按钮背景
     */
    private void setBtnBackground() {
        // A color from the ad gives a solid rounded drawable. Otherwise a state-list drawable is
        // built from a 'down' image and a 'normal' image, whose names depend on whether mText
        // matches either of two fixed strings.
        if (!TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mAdItemData))) {
            setBackground(DynamicUtil.createDrawableByColor(getContext(), mRadius, AdItemDataUtil.getBtnColor(mAdItemData)));
        } else {
            String downFileName;
            String normalFileName;
            if (EncryptedStrings.decrypt(new byte[]{}, 3).equals(mText) || StringDecoder.decode(new byte[]{}, 75).equals(mText)) {
                downFileName = StringDecoder.decode(new byte[]{}, 56);
                normalFileName = EncryptedStrings.decrypt(new byte[]{}, 45);
            } else {
                downFileName = EncryptedStrings.decrypt(new byte[]{}, 66);
                normalFileName = EncryptedStrings.decrypt(new byte[]{}, 56);
            }
            setBackground(DynamicUtil.createStateListDrawable(getContext(), mRadius, downFileName, normalFileName));
        }
    }


    /**给按钮添加下载事件*/
    public void addDownload(ADItemData data) {
        if (data == null) {
            return;
        }
        // Registration goes ahead when the ad config sets isTransDld. Without that flag it is
        // skipped whenever SystemUtils.isVivoPhone() returns true.
        boolean isVac = false;
        ADItemData itemData = data;
        AdConfig adConfig = itemData.getAdConfig();
        if (adConfig != null && adConfig.isTransDld()) {
            isVac = true;
        }
        if (!isVac) {
            if (SystemUtils.isVivoPhone()) {
                return;
            }
        }
        NormalAppInfo appInfo = data.getNormalAppInfo();
        if (appInfo == null) {
            return;
        }
        // The URL and package are stored before they are checked, so clear() and
        // onDetachedFromWindow later unregister using this mPkgName.
        mDownloadUrl = appInfo.getDownloadUrl();
        mPkgName = appInfo.getAppPackage();
        if (!TextUtils.isEmpty(mDownloadUrl) && !TextUtils.isEmpty(mPkgName)) {
            AdDownloadManager.from().addDownload(this, data);
        }
    }

    /**
     * 设置状态
     * @param action
     */
    public void setInstallText(String action){
        // mText is updated first because the color and background choices below compare against
        // it.
        mText = action;
        Context context = getContext();
        if (isDeploy) {
            setText(action);
        } else {
            // Unlike setText(ADItemData), this color choice ignores the ad's button color and
            // depends only on whether mText matches either of two fixed strings.
            setTextColor(Color.parseColor(!EncryptedStrings.decrypt(new byte[]{}, 200).equals(mText)
                    && !EncryptedStrings.decrypt(new byte[]{}, 53).equals(mText)
                    ? EncryptedStrings.decrypt(new byte[]{}, 242)
                    : EncryptedStrings.decrypt(new byte[]{}, 107)));
            setBtnBackground();
            setText(action);
        }
        // The gradient sweep runs only while the status text equals one fixed string; any other
        // status stops it.
        if (StringDecoder.decode(new byte[]{}, 120).equals(action)){
            startAnimation(true);
        } else {
            startAnimation(false);
        }

    }

    /**
     * The flag is stored before starting or stopping, so later attach or visibility changes follow
     * the same choice.
     */
    public void startAnimation(boolean start){
        mShouldStart = start;
        if (start){
            startViewAnim();
        } else {
            stopAnim();
        }
    }

    private void startBreathAnim(){
        // Does nothing before attachment; onAttachedToWindow calls startBtnAnim again, so an
        // effect chosen earlier starts then.
        if (!isAttachedToWindow()) {
            return;
        }
        if (mScaleAnim == null) {
            // Scales between 1 and 0.9 around the view center, reversing every 1000 ms, so one
            // full pulse takes 2 s.
            mScaleAnim = ValueAnimator.ofFloat(1f, 0.9f);
            mScaleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            mScaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            mScaleAnim.setRepeatMode(ValueAnimator.REVERSE);
            mScaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    float scaleValue = (float) animation.getAnimatedValue();

                    setPivotX(getWidth() >> 1);
                    setPivotY(getHeight() >> 1);
                    setScaleX(scaleValue);
                    setScaleY(scaleValue);
                }
            });
            mScaleAnim.setDuration(1000);

        }

        // The animator is reused, so repeated calls do not stack a second pulse.
        if (!mScaleAnim.isRunning()) {
            mScaleAnim.start();
            setScaleX(0.9f);
            setScaleY(0.9f);

        }
    }



    private void stopBreathAnim(){
        // Cancel leaves the current scale as it is; the animator is kept for a later restart.
        if (mScaleAnim != null && mScaleAnim.isStarted()) {
            mScaleAnim.cancel();
        }
    }



    private void startFlashLightAnim(){

        if (!isAttachedToWindow()) {
            return;
        }
        if (mFlashLightAnim == null) {
            // The keyframes 0, 0, 1 are evenly spaced, so over 2000 ms the value stays at 0 for
            // the first second and then rises linearly to 1. The light therefore pauses between
            // sweeps.
            mFlashLightAnim = ValueAnimator.ofFloat(0f, 0f, 1f);
            mFlashLightAnim.setInterpolator(new LinearInterpolator());
            mFlashLightAnim.setRepeatMode(ValueAnimator.RESTART);
            mFlashLightAnim.setRepeatCount(ValueAnimator.INFINITE);
            mFlashLightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (mLightBitmap != null) {
                        float fraction = (float) animation.getAnimatedValue();
                        // Travel covers the view width plus the image width. Because onDraw draws
                        // the image at tranX minus its width, it moves from fully left of the view
                        // to fully past it. For a width of 300 and an image of 60, fraction 0.5
                        // gives tranX 180 and the image starts at x = 120.
                        int tranX = (int) ((getWidth() + mLightBitmap.getWidth()) * fraction);
                        // 避免无效刷新
                        if (tranX != mLightTranslationX) {
                            mLightTranslationX = tranX;
                            invalidate();
                        }

                    }
                }
            });
            // Creates the light image at start when the view already has a size; otherwise onDraw
            // creates it on the first draw while the animation runs.
            mFlashLightAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // 解决第一次View上没有图片就开启动画的情况
                    if (mLightBitmap == null && getWidth() > 0) {
                        initLightBitmap();
                    }
                }
            });
            mFlashLightAnim.setDuration(2000);
        }
        if (!mFlashLightAnim.isRunning()) {
            mFlashLightAnim.start();
        }
    }

    private void stopFlashLightAnim(){
        if (mFlashLightAnim != null && mFlashLightAnim.isStarted()) {
            mFlashLightAnim.cancel();
        }
    }

    /**
     * 初始化流光效果的图片
     */
    private void initLightBitmap(){
        // The scale factor is the view height divided by the asset height, plus 0.4. For a 100 px
        // view and a 50 px asset it is 2.4, giving an image 120 px high, which onDraw centers
        // vertically at y = -10.
        Bitmap bitmap = AssetsTool.getBitmap(getContext(), StringDecoder.decode(new byte[]{}, 221));
        int height = getHeight();
        float srcHeight = bitmap.getHeight();
        float alpha =  height / srcHeight + 0.4f; // 放大倍数
        mLightBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * alpha), (int) (srcHeight * alpha), true);
    }


    /**
     * 初始化按钮动画
     */
    public void startBtnAnim(){
        // Each branch returns early while the view is detached, and an already running animator is
        // not restarted.
        if (mBtnAnim == 1){ // 呼吸类动画
            startBreathAnim();
        } else if (mBtnAnim == 2) { // 流光类动画
            startFlashLightAnim();
        }
    }

    /**
     * 取消按钮动画
     */
    public void stopBtnAnim(){
        if (mBtnAnim == 1){
            stopBreathAnim();
        } else if (mBtnAnim == 2) {
            stopFlashLightAnim();
        }
    }

    /**
     * 外部设置动画
     * @param animType
     */
    public void setBtnAnim(int animType){
        // The old effect is stopped only when the type changes; the effect is then started, or
        // resumed if it was paused.
        if (animType != mBtnAnim) { // 先取消当前动画
            stopBtnAnim();
        }
        mBtnAnim = animType; // 重新设置mBtnAnim
        startBtnAnim();
    }

    /**
     * 结束按钮动画，清除动画占资源
     */
    private void clearBtnAnim(){
        // Unlike stopBtnAnim, this discards both animators, so a later start builds new ones.
        if (mScaleAnim != null) {
            mScaleAnim.cancel();
            mScaleAnim = null;
        }

        if (mFlashLightAnim != null) {
            mFlashLightAnim.cancel();
            mFlashLightAnim = null;
        }
    }


    /**
     * 清除资源（比如下载回调资源等）
     */
    public void clear() {
        // Unregisters with the package stored by addDownload, then stops the sweep and drops both
        // button animators.
        AdDownloadManager.from().removeDownload(mPkgName, this);
        stopAnim();
        clearBtnAnim();
    }


    private void startViewAnim() {
        // The gradient is rebuilt on each start so that it uses the current text color and
        // measured width.
        initGradient();

        if (mValueAnimator == null) {
            // The animated values are never read; the animator acts as a 50 ms timer whose repeats
            // move the gradient. For a width of 200 and a delta of 15 the offset goes 15, 30 and
            // so on up to 390, then 405 % 400 wraps it to 5.
            mValueAnimator = ValueAnimator.ofInt(1, 100);
            mValueAnimator.setDuration(TIME_INTERNAL);
            mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    if (mViewWidth != 0) {
                        mTranslateX = mTranslateX + mDelta;
                        mTranslateX = mTranslateX % (2 * mViewWidth);
                        invalidate();
                    }
                }
            });
        }
        if (!mValueAnimator.isRunning()) {
            // mAnimating is what onDraw checks before applying the shader.
            mAnimating = true;
            mValueAnimator.start();
        }
    }


    private void stopAnim(){
        // Only a running sweep is stopped, and the shader is removed so the text returns to its
        // plain color.
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mAnimating = false;
            clearAnimation();
            mValueAnimator.cancel();
            if (mPaint != null) {
                mPaint.setShader(null);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The width is only captured when there is text. Before that, mViewWidth stays 0 and the
        // sweep does not move.
        if (getMeasuredWidth() > 0 && getText().length() > 0) {
            mViewWidth = getMeasuredWidth();
            initGradient();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The shader set here is used by the text drawn in the next super.onDraw call; the 50 ms
        // ticks keep triggering new frames.
        mPaint = getPaint();
        if (mShouldStart && mGradientMatrix != null && mAnimating) {
            // A color change, such as one from setInstallText, would otherwise leave the gradient
            // in the old color.
            if (mCurrentColor != getCurrentTextColor()) {  //当text颜色刷新时，需要重新设置颜色
                initGradient();
            }
            mGradientMatrix.setTranslate(mTranslateX, 0);
            mLinearGradient.setLocalMatrix(mGradientMatrix);
            mPaint.setShader(mLinearGradient);
        } else {
            mPaint.setShader(null);
        }
        // The marker is scaled once to 59.66 x 41.34 dp from the bitmap given in
        // setECommercialType.
        if (mCommercialIconTempBitmap != null && mCommercialIconBitmap == null) {
            mCommercialIconBitmap = ADECommerceMarkUtils.imageScale(mCommercialIconTempBitmap,
                    DensityUtils.dp2px(getContext(), 59.66f), DensityUtils.dp2px(getContext(), 41.34f));
            ADECommerceMarkUtils.equalsRecycleBitmap(mCommercialIconBitmap, mCommercialIconTempBitmap);
        }
        if (isRefreshECommercial && mCommercialIconBitmap != null) {
            // Scales the marker to the view height, e.g. a 100 px view and a 50 px marker give a
            // factor of 2. On later draws with the same height the factor is 1.
            float multiple = (float) getHeight() / mCommercialIconBitmap.getHeight();
            Bitmap localCommercialIconBitmap = ADECommerceMarkUtils.imageScale(mCommercialIconBitmap, mCommercialIconBitmap.getWidth() * multiple, mCommercialIconBitmap.getHeight() * multiple);
            ADECommerceMarkUtils.equalsRecycleBitmap(localCommercialIconBitmap, mCommercialIconBitmap);
            mCommercialIconBitmap = localCommercialIconBitmap;
        }
        if (mCommercialIconBitmap != null) {
            int width = mCommercialIconBitmap.getWidth();
            if (mCommercialIconRoundRectF == null) {
                mCommercialIconRoundRectF = new RectF();
            }
            mCommercialIconRoundRectF.set(0, 0, getWidth(), getHeight());
            if (mCommercialIconRoundPath == null) {
                mCommercialIconRoundPath = new Path();
            }
            mCommercialIconRoundPath.reset();
            // Corner radius is half the marker width. The clip stays on the canvas for the rest of
            // this draw, so the light image below is clipped by it as well.
            mCommercialIconRoundPath.addRoundRect(mCommercialIconRoundRectF, width >> 1, width >> 1, Path.Direction.CW);
            canvas.clipPath(mCommercialIconRoundPath);
            canvas.drawBitmap(mCommercialIconBitmap, getWidth() - width, 0, null);
        }
        // Creates the light image lazily once the light animation has started and the view is
        // being drawn.
        if (mLightBitmap == null) {
            if (mFlashLightAnim != null && mFlashLightAnim.isStarted()) {
                initLightBitmap();
            }
        }
        if (mLightBitmap != null) {
            if (mRoundRectF == null) {
                mRoundRectF = new RectF();
            }
            mRoundRectF.set(0, 0, getWidth(), getHeight());
            if (mRoundPath == null) {
                mRoundPath = new Path();
            }
            mRoundPath.reset();
            // A radius of half the height gives a pill shape, so the light never shows outside the
            // rounded button.
            mRoundPath.addRoundRect(mRoundRectF, getHeight() >> 1, getHeight() >> 1, Path.Direction.CW);
            canvas.clipPath(mRoundPath);
            // Subtraction is evaluated before the shift, so the y offset is minus half of the
            // image height minus the view height, which centers the taller image vertically.
            canvas.drawBitmap(mLightBitmap, mLightTranslationX - mLightBitmap.getWidth(), -(mLightBitmap.getHeight() - getHeight() >> 1), null);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Restarts effects stopped in onDetachedFromWindow, and starts any effect chosen while the
        // view was still detached.
        if (mShouldStart) {
            startViewAnim();
        }
        startBtnAnim();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only stops the effects; the animators and flags are kept, so reattaching resumes them.
        stopAnim();
        stopBtnAnim();
        AdDownloadManager.from().removeDownload(mPkgName, this);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // The sweep resumes only if it was wanted before; the button effect follows visibility
        // alone.
        if (isVisible && mShouldStart) { //如果view变为可见状态并且之前开始了动画，那再次开启动画
            startViewAnim();
        } else {
            stopAnim();
        }
        if (isVisible) { //按钮动画
            startBtnAnim();
        } else {
            stopBtnAnim();
        }
    }

    /**
     * 设置移动的距离
     * @param delta
     */
    public void setDelta(int delta){
        mDelta = delta;
    }


    @Override
    public void onClick(View v) {
        Log.i(StringDecoder.decode(new byte[]{}, 14), Log.getStackTraceString(new Throwable()));
        // Nothing happens without a listener. The download registration is repeated before
        // notifying it, and the coordinates come from the touch-up that onTouchEvent stored just
        // before super performed the click.
        if(mListener != null) {
            addDownload(mAdItemData);

            Analysis analysis = new Analysis().setRawX(mRawX).setRawY(mRawY).setX(mX).setY(mY)
                    .setBtnClick(true)
                    .setBtnClickArea(1) // 1: 按钮区域
                    .setTriggerAction(Constants.TriggerAction.CLICK);
            mListener.onClick(v, analysis);
        }
    }

    @Override
    public void setTextSize(int unit, float textSize) {
        // The paint size is always computed with dip2px, whatever unit is passed.
        super.setTextSize(unit, textSize);
        if(mPaint != null) {
            mPaint.setTextSize(DensityUtils.dip2px(getContext(), textSize));
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i(EncryptedStrings.decrypt(new byte[]{}, 187), Log.getStackTraceString(new Throwable()));
        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                // Stores the down y position so the release can detect a vertical move.
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The coordinates are stored before super.onTouchEvent, which performs the click
                // on release, so onClick reads this gesture's values.
                mRawX = (int) event.getRawX();
                Log.d(StringDecoder.decode(new byte[]{}, 42), String.valueOf(mRawX));
                mRawY = (int) event.getRawY();
                Log.d(StringDecoder.decode(new byte[]{}, 9), String.valueOf(mRawY));

                mX = (int) event.getX();
                Log.d(StringDecoder.decode(new byte[]{}, 124), String.valueOf(mX));
                mY = (int) event.getY();
                Log.d(EncryptedStrings.decrypt(new byte[]{}, 48), String.valueOf(mY));
                float actionY = mY;
                // The int-truncated y is compared with the float down y. For example, down at 10.4
                // and up at 12.9 gives |12 - 10.4| = 1.6, which is more than 1, so the event is
                // consumed and no click happens when scroll clicks are disabled.
                if (Math.abs(actionY - mDownY) > 1 && !mIsScrollClick) {
                    Log.d(EncryptedStrings.decrypt(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 178));
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 点击监听
     */
    public OnADWidgetItemClickListener mListener;
    /**
     * 设置点击监听
     * @param listener
     */
    public void setOnAWClickListener(OnADWidgetItemClickListener listener){
        // Without a listener, onClick does nothing.
        mListener = listener;
    }

    public int getMode() {
        return mMode;
    }

    public void setECommercialType(int eCommercialType, Bitmap bitmap) {
        mECommercialType = eCommercialType;
        // A type of 0 returns early and leaves any earlier bitmap in place; onDraw only picks up
        // the bitmap while no scaled marker exists yet.
        if (mECommercialType == 0) {
            return;
        }
        mCommercialIconTempBitmap = bitmap;
    }

    public void setRefreshECommercial(boolean isRefresh) {
        // Left as set until this is called again; while true, onDraw rescales the marker on every
        // draw.
        isRefreshECommercial = isRefresh;
    }
}
