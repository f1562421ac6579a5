/*
 * Implements an animated action button as a virtual-view node whose native view is a Lottie
 * animation view. The setAttribute, setPXAttribute and setRPAttribute overloads fill fields for
 * the type, resource URL, shake and slide thresholds and click zone. onParseValueFinished turns
 * those fields into an ActiveButton with a TriggerThreshold, queues a one-time background download
 * of the resource, and builds a ShakeManager for shake types. setAnimationRes then loads the local
 * animation and wires the shake listener, a touch listener that separates clicks from slides, and
 * a DynamicSlideManager on a target view. setInteractionListener should run before
 * setAnimationRes, because the shake and slide listeners capture the listener there.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.AreaSize;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.view.CustomLottieAnimationView;
import com.vivo.ad.view.ShakeListenerImpl;
import com.vivo.ad.view.ShakeManager;
import com.libra.TextUtils;
import com.libra.Utils;
import com.tmall.wireless.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.tmall.wireless.vaf.virtualview.core.ViewBase;
import com.tmall.wireless.vaf.virtualview.core.ViewCache;
import com.tmall.wireless.vaf.virtualview.loader.StringLoader;
import com.airbnb.lottie.TextDelegate;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.net.ActiveButtonStyleRequest;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.unified.base.dynamic.DynamicInteractionListener;
import com.vivo.mobilead.unified.base.dynamic.DynamicSlideManager;
import com.vivo.mobilead.unified.base.dynamic.util.DynamicStyleUtil;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import app.display.cutout.util.EncryptedStrings;
import decoder.decoder.decoder.strings.strings.StringDecoder;

/**
 * 动画按钮
 */
public class NAnim extends NativeViewBase {

    public static final String TAG = null;

    /**
     * 原生视图
     */
    private CustomLottieAnimationView mAnimationView;
    /**
     * 动画按钮数据
     */
    private ActiveButton mActiveButton;
    /**
     * 点击区域
     */
    private AreaSize mClickZone;
    /**
     * 广告数据
     */
    private ADItemData mADItemData;
    /**
     * URL 下载状态
     */
    private boolean mDownloaded;
    /**
     * 交互监听
     */
    private DynamicInteractionListener mInteractionListener;
    /**
     * 摇一摇管理
     */
    private ShakeManager mShakeManager;
    /**
     * 动画按钮滑动管理
     */
    private DynamicSlideManager mSlideManager;
    // 动画类型

    private int mAnimType = -1;

    // 角度采样间隔
    private long mAngleSamplingInterval = 500;

    // 速度采样间隔
    private long mSpeedSamplingInterval = 500;

    // 速度阈值
    private float mSpeedThreshold = 10;

    // 角度阈值
    private float mAngleThreshold = 15;

    // 滑动距离
    private float mDistance = 10;

    // 从触发阈值回到什么角度算扭回
    private float mAngleBack = 5;

    // 从触发阈值回到什么速度算回扭
    private float mSpeedBack = 5;

    // 资源下载远程地址
    private String mUrl;


    /**
     * Attribute-name ids resolved once in the constructor; every setAttribute overload compares
     * the incoming key against these ids to decide which field it sets.
     */
    private int mAnimTypeId;

    private int mUrlId;

    private int mAngleSamplingIntervalId;

    private int mSpeedSamplingIntervalId;

    private int mSpeedThresholdId;

    private int mAngleThresholdId;

    private int mDistanceId;

    private int mClickZoneId;

    private int mAngleBackId;

    private int mSpeedBackId;

    /**
     * Makes the animation view the framework's native view and resolves each attribute name to its
     * integer id through the context's StringLoader, so later attribute dispatch only compares
     * ints.
     */
    public NAnim(VafContext c, ViewCache cache) {
        super(c, cache);
        mAnimationView = new CustomLottieAnimationView(c.forViewConstruction());
        super.__mNative = mAnimationView;
        StringLoader stringLoader = c.getStringLoader();
        mAnimTypeId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 88), false);
        mUrlId = stringLoader.getStringId(EncryptedStrings.decryptString(new byte[]{}, 254), false);
        mAngleSamplingIntervalId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 155), false);
        mSpeedSamplingIntervalId = stringLoader.getStringId(EncryptedStrings.decryptString(new byte[]{}, 164), false);
        mSpeedThresholdId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 11), false);
        mAngleThresholdId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 173), false);
        mDistanceId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 248), false);
        mClickZoneId = stringLoader.getStringId(EncryptedStrings.decryptString(new byte[]{}, 184), false);
        mAngleBackId = stringLoader.getStringId(EncryptedStrings.decryptString(new byte[]{}, 43), false);
        mSpeedBackId = stringLoader.getStringId(EncryptedStrings.decryptString(new byte[]{}, 106), false);
    }

    /**
     * Used by the touch listener to read the current type at event time rather than the value when
     * the listener was created.
     */
    private int getAnimType() {
        return mAnimType;
    }

    /**
     * 是否允许点击
     *
     * @return 是否
     */
    public boolean allowClick() {
        // Delegates to ActiveButton with the current type, which stays -1 until a type attribute
        // is set.
        return ActiveButton.allowClick(mAnimType);
    }

    public int getMaxAngle() {
        if (mShakeManager != null) {
            mShakeManager.getMaxAngle();
        }
        return 0;
    }

    public double getMaxSlideDistance() {
        // Yields 0 when no slide manager exists, which is the case for non-slide types or before
        // setAnimationRes has run with a target view.
        return mSlideManager != null ? mSlideManager.getCurrentMaxSlideDistance() : 0;
    }

    public int getMaxSpeed() {
        if (mShakeManager != null) {
            mShakeManager.getMaxSpeed();
        }
        return 0;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isHandType() {
        return ActiveButton.isHandType(mAnimType);
    }

    public boolean isShakeType() {
        return ActiveButton.isShakeType(mAnimType);
    }

    public boolean isSlideType() {
        return ActiveButton.isSlideType(mAnimType);
    }

    /**
     * Builds a fresh ActiveButton snapshot from the parsed fields on every call; the scale factor
     * is applied to both the click zone and the threshold so their converted values match the
     * rendered size.
     */
    @Override
    public void onParseValueFinished(float sacle) {
        super.onParseValueFinished(sacle);
        ActiveButton btn = new ActiveButton();
        btn.setType(mAnimType);
        btn.setUrl(mUrl);
        if (mClickZone != null) {
            // Mutates the shared click-zone object in place; the touch listener later reads its
            // converted bounds from this same object.
            mClickZone.setModules(mScaleFactor);
            btn.setClickArea(mClickZone);
        }
        TriggerThreshold threshold = new TriggerThreshold();
        threshold.setModulus(mScaleFactor);
        threshold.setAngle(mAngleThreshold);
        threshold.setAngleSamplingInterval(mAngleSamplingInterval);
        threshold.setSpeed(mSpeedThreshold);
        threshold.setSpeedSamplingInterval(mSpeedSamplingInterval);
        threshold.setDistance(mDistance);
        threshold.setAngleBack(mAngleBack);
        threshold.setSpeedBack(mSpeedBack);
        btn.setTriggerThreshold(threshold);
        mActiveButton = btn;
        // The flag is set before the task is posted, so a second parse on the same instance never
        // queues another download.
        if (!mDownloaded) {
            mDownloaded = true;
            //下载zip包
            WorkerThread.runOnWorkerThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // Reads the field when the worker runs, so it sees whichever button was
                    // assigned most recently, not necessarily the one built in this call.
                    final ActiveButton button = mActiveButton;
                    if (button == null) {
                        return;
                    }

                    String url = button.getUrl();
                    boolean needDownload = false;
                    if (button != null && !TextUtils.isEmpty(url)) {
                        // Downloads only when the URL is non-empty and MaterialHelper reports the
                        // resource as not yet downloaded.
                        needDownload = !MaterialHelper.from().isActionButtonDownload(url);
                    }
                    if (needDownload) {
                        ActiveButtonStyleRequest request = new ActiveButtonStyleRequest(url, null);
                        AdHttpExecutor adHttpExecutor = new AdHttpExecutor(request);
                        try {
                            adHttpExecutor.doRequest();
                        } catch (DataLoadError dataLoadError) {
                        }
                    }
                }
            });
        }
        mAnimationView.setType(btn.getType());
        // Only shake types get a ShakeManager, and a new one replaces the previous one each time
        // this method runs; the speed threshold goes through getConvertedSpeed while the angle
        // values pass as given.
        if (isShakeType()) {
            mShakeManager = new ShakeManager(mContext.forViewConstruction());
            mShakeManager.setAngleSamplingInterval(threshold.getAngleSamplingInterval());
            mShakeManager.setSpeedSamplingInterval(threshold.getSpeedSamplingInterval());
            mShakeManager.setSpeedThreshold(threshold.getConvertedSpeed());
            mShakeManager.setAngleThreshold(threshold.getAngle());
            mShakeManager.setBackAngleThreshold(threshold.getAngleBack());
            mShakeManager.setBackSpeedThreshold(threshold.getSpeedBack());
            mAnimationView.setShakeManager(mShakeManager);
        }
    }

    public void pauseAnimation() {
        mAnimationView.pauseAnimation();
    }

    public void release() {
        mAnimationView.release();
    }

    public void resumeAnimation() {
        mAnimationView.resumeAnimation();
    }

    /**
     * Stores the ad data, loads the animation from the local path for mUrl, and attaches
     * listeners; a null adItemData returns right after being stored, and any exception hides both
     * this view and the target view.
     */
    public void setAnimationRes(final ADItemData adItemData, final ViewBase targetView) {
        try {
            mADItemData = adItemData;
            if (adItemData == null) {
                return;
            }

            String activeButtonPath = MaterialHelper.from().getActiveButtonPath(mContext.forViewConstruction(), mUrl);

            mAnimationView.setAnimationFromLocal(activeButtonPath, mUrl);

            // Type 7 plays once; every other type, and a missing button, loops the animation.
            if (mActiveButton != null && mActiveButton.getType() == 7) {
                mAnimationView.loop(false);
            } else {
                mAnimationView.loop(true);
            }

            if (mShakeManager != null) {
                // Built here rather than in onParseValueFinished because the listener needs
                // mInteractionListener and this NAnim; with no ShakeManager no shake callback is
                // installed.
                mShakeManager.setOnShakeListener(new ShakeListenerImpl(mContext.forViewConstruction(), mShakeManager, mAnimationView, null,
                        this, mInteractionListener, false));
            }
            // Installs a text delegate on the animation with text caching enabled.
            TextDelegate textDelegate = new TextDelegate(mAnimationView);
            mAnimationView.setTextDelegate(textDelegate);
            textDelegate.setCacheText(true);
            mAnimationView.setOnTouchListener(new View.OnTouchListener() {

                // Raw screen coordinates from ACTION_DOWN, kept so ACTION_UP can measure the
                // straight-line distance of the gesture.
                private float startRawX;

                private float startRawY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // 类型 5，以及广告类型不为 2 时的类型 3，不处理触摸事件
                    if (getAnimType() == 5 || (getAnimType() == 3 && adItemData.getAdType() != 2)) {
                        // Returning false leaves the event unconsumed, so these cases get neither
                        // click nor slide handling here.
                        return false;
                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        startRawX = event.getRawX();
                        startRawY = event.getRawY();
                        if (mSlideManager != null) {
                            // Clearing on each down keeps the slide manager's path to a single
                            // gesture: the down point, then each move, then the up point.
                            mSlideManager.clearCoordinateArray();
                            mSlideManager.addCoordinateArray(new Pair<>(startRawX, startRawY));
                        }
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        float endRawX = event.getRawX();
                        float endRawY = event.getRawY();

                        if (mSlideManager != null) {
                            mSlideManager.addCoordinateArray(new Pair<>(endRawX, endRawY));
                        }

                        // Example: down at (100,100) and up at (120,115) gives sqrt(400+225)=25,
                        // which exceeds 24 and is treated as a slide; up at (110,110) gives about
                        // 14.1 and is treated as a click.
                        double slideDistance = Math.sqrt(Math.pow(endRawX - startRawX, 2) + Math.pow(endRawY - startRawY, 2));


                        // The 24 is compared against raw screen pixels and is not multiplied by
                        // the scale factor.
                        if (slideDistance > 24) {

                            // 滑动事件
                            if (!isSlideType()) {
                                // Non-slide types still consume the slide gesture, so it is
                                // neither reported nor passed on.
                                return true;
                            }

                            if (mSlideManager != null) {
                                // The threshold is the manager's current maximum slide distance,
                                // and the recorded path must reach it before onSlide fires.
                                double distanceThreshold = mSlideManager.getCurrentMaxSlideDistance();
                                boolean isReachedSlideDistance = mSlideManager.isSlideDistanceReached(distanceThreshold);

                                if (isReachedSlideDistance) {
                                    // Direction is 1 for types 1 and 2 and -1 for every other
                                    // slide type.
                                    int direction = -1;
                                    if (getAnimType() == 1 || getAnimType() == 2) {
                                        direction = 1;
                                    }
                                    if (mInteractionListener != null) {
                                        mInteractionListener.onSlide(NAnim.this, isAutoDL(), DynamicStyleUtil.getClickArea(NAnim.this),
                                                direction, distanceThreshold, (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                                    }
                                }
                            }
                        } else {
                            if (!allowClick()) {
                                // 当前类型不允许点击
                                return true;
                            }
                            if (mClickZone != null) {
                                float x = event.getX();
                                float y = event.getY();

                                // A click counts only if it lies inside the converted zone
                                // rectangle and also inside the view's measured size; with posX
                                // 10, width 50 and measured width 40, x=45 is rejected because it
                                // exceeds 40 even though it is below 60.
                                float posY = mClickZone.getConvertedPosY();
                                float height = mClickZone.getConvertedHeight();
                                float posX = mClickZone.getConvertedPosX();
                                float width = mClickZone.getConvertedWidth();

                                // 点击位置不在点击区域内
                                if (y < posY || y > (getComMeasuredHeight()) || y > (height + posY) ||
                                        x < posX || x > (getComMeasuredWidth()) || x > (width + posX)) {
                                    return true;
                                }

                            }
                            // When no click zone was parsed, a click anywhere on the view reaches
                            // the listener.
                            if (mInteractionListener != null) {
                                mInteractionListener.onClick(NAnim.this, isAutoDL(), DynamicStyleUtil.getClickArea(NAnim.this),
                                        (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                            }
                        }

                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Each move point extends the slide path used by the slide manager's
                        // distance check.
                        float movedRawX = event.getRawX();
                        float movedRawY = event.getRawY();

                        if (mSlideManager != null) {
                            mSlideManager.addCoordinateArray(new Pair<>(movedRawX, movedRawY));
                        }
                    }

                    // Every event other than the excluded types above is consumed here.
                    return true;
                }
            });

            // Slide types need a target view: its native view receives the DynamicSlideManager as
            // touch listener; without a target this view hides itself.
            if (isSlideType()) {
                if (targetView != null) {
                    View nativeView = targetView.getNativeView();
                    DynamicSlideManager slideManager = new DynamicSlideManager(this, nativeView, adItemData);
                    slideManager.setAutoDownload(isAutoDL());
                    slideManager.setClickArea(DynamicStyleUtil.getClickArea(NAnim.this));
                    slideManager.setType(mAnimType);
                    if (mActiveButton != null) {
                        TriggerThreshold triggerThreshold = mActiveButton.getTriggerThreshold();
                        if (triggerThreshold != null) {
                            // mDistance is already in pixels from the px, rp or dp setters and is
                            // multiplied by the scale factor only here.
                            slideManager.setDistanceThreshold(triggerThreshold.getDistance() * mScaleFactor);
                        }
                    }

                    if (nativeView != null) {
                        nativeView.setOnTouchListener(slideManager); //设置touch事件监听
                    }

                    slideManager.setInteractionListener(mInteractionListener);
                    // Assigned last, so until this point the touch listener above sees no slide
                    // manager and skips recording coordinates.
                    mSlideManager = slideManager;
                } else {
                    // 隐藏
                    setVisibility(2);
                }
            }

            // For non-slide types the target view has no role and is hidden.
            if (!isSlideType() && targetView != null) {
                targetView.setVisibility(2);
            }

            // Marks the ad data as using this button, reached only when every step above
            // succeeded.
            adItemData.setNewActiveButton(true);
        } catch (Exception e) {
            // 设置失败时隐藏视图
            if (targetView != null) {
                targetView.setVisibility(2);
            }
            NAnim.this.setVisibility(2);
        }
    }

    @Override
    public boolean setAttribute(int i, String str) {
        boolean result = super.setAttribute(i, str);
        if (!result) {
            if (i == mAnimTypeId) {
                if (Utils.isEL(str)) {
                    mViewCache.put(this, mAnimTypeId, str, 0);
                }
                return true;
            }
            if (i == mUrlId) {
                if (Utils.isEL(str)) {
                    mViewCache.put(this, mUrlId, str, 2);
                } else {
                    mUrl = str;
                }
                return true;
            }
            if (i == mAngleSamplingIntervalId) {
                if (Utils.isEL(str)) {
                    mViewCache.put(this, mAngleSamplingIntervalId, str, 0);
                }
                return true;
            }
            if (i == mSpeedSamplingIntervalId) {
                if (Utils.isEL(str)) {
                    mViewCache.put(this, mSpeedSamplingIntervalId, str, 0);
                }
                return true;
            }
            if (i == mSpeedThresholdId) {
                if (Utils.isEL(str)) {
                    mViewCache.put(this, mSpeedThresholdId, str, 1);
                }
                return true;
            }
            if (i == mAngleThresholdId) {
                if (Utils.isEL(str)) {
                    mViewCache.put(this, mAngleThresholdId, str, 1);
                }
                return true;
            }
            if (i == mClickZoneId) {
                // The click zone is parsed from the string directly, and the base class result is
                // returned instead of true.
                mClickZone = toAreaZone(str);
                return result;
            }
            if (i == mAngleBackId) {
                if (Utils.isEL(str)) {
                    mViewCache.put(this, mAngleBackId, str, 1);
                }
                return true;
            }
            if (i == mSpeedBackId) {
                if (Utils.isEL(str)) {
                    mViewCache.put(this, mSpeedBackId, str, 1);
                }
                return true;
            }
            return result;
        }
        return result;
    }

    /**
     * Delegates to DynamicStyleUtil with this view's context.
     */
    private AreaSize toAreaZone(String str) {
        return DynamicStyleUtil.toAreaSize(mContext, str);
    }

    /**
     * The touch listener reads this field at event time, but the shake and slide listeners capture
     * it inside setAnimationRes, so later changes do not reach them.
     */
    public void setInteractionListener(DynamicInteractionListener interactionListener) {
        mInteractionListener = interactionListener;
    }

    @Override
    public boolean setPXAttribute(int i, int i2) {
        // The distance is taken as raw pixels; only unhandled keys fall through from the base
        // class.
        boolean result = super.setPXAttribute(i, i2);
        if (!result) {
            if (i == mDistanceId) {
                mDistance = i2;
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean setRPAttribute(int i, int i2) {
        // Rp values for the distance are converted to pixels with rp2px before storing.
        boolean result = super.setRPAttribute(i, i2);
        if (!result) {
            if (i == mDistanceId) {
                mDistance = rp2px(i2);
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean setRPAttribute(int i, float f) {
        // Same rp conversion as the int overload, for fractional values.
        boolean result = super.setRPAttribute(i, f);
        if (!result) {
            if (i == mDistanceId) {
                mDistance = rp2px(f);
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean setAttribute(int i, int i2) {
        // Stores integer-valued attributes: the type and both sampling intervals, only when the
        // base class did not claim the key.
        boolean result = super.setAttribute(i, i2);
        if (!result) {
            if (i == mAnimTypeId) {
                mAnimType = i2;
                result = true;
            } else if (i == mAngleSamplingIntervalId) {
                mAngleSamplingInterval = i2;
                result = true;
            } else if (i == mSpeedSamplingIntervalId) {
                mSpeedSamplingInterval = i2;
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean setAttribute(int i, float f) {
        // Stores float-valued thresholds as given, except the distance, which is converted from dp
        // to pixels with Utils.dp2px so all distance paths end in pixels.
        boolean result = super.setAttribute(i, f);
        if (!result) {
            if (i == mSpeedThresholdId) {
                mSpeedThreshold = f;
                result = true;
            } else if (i == mAngleThresholdId) {
                mAngleThreshold = f;
                result = true;
            } else if (i == mDistanceId) {
                mDistance = Utils.dp2px(f);
                result = true;
            } else if (i == mSpeedBackId) {
                mSpeedBack = f;
                result = true;
            } else if (i == mAngleBackId) {
                mAngleBack = f;
                result = true;
            }
        }
        return result;
    }

    /**
     * Registered builder that creates a new NAnim for each call with the given context and cache.
     */
    public static class Builder implements IBuilder {
        public static final int VIEW_ID = 8006;

        @Override
        public ViewBase build(VafContext c, ViewCache cache) {
            return new NAnim(c, cache);
        }
    }
}
