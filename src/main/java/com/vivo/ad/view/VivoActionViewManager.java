/*
 * Builds the single interaction view for an ad and routes the user's touches and shakes on it to
 * the caller's callbacks. The constructor chooses the view: a usable active button whose url
 * MaterialHelper accepts gets an animated Lottie view, while otherwise only ad type 2 gets a plain
 * text button with a right-side icon. Any exception while building the animated view also falls
 * back to the text button. On the animated view, touches are sorted into slides, reported to the
 * InteractionListener with a distance from the slide manager, and clicks, reported to the widget
 * click listener only inside the click area; shake-type buttons also get a ShakeManager. The slide
 * manager, render type and intercept flag are set after construction and read again on every
 * touch.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.AreaSize;
import com.vivo.ad.model.SplashBtnConfig;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.video.video.DynamicUtil;
import com.airbnb.lottie.TextDelegate;
import com.vivo.mobilead.manager.StrategyManager;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.BtnAdTextView;
import com.vivo.mobilead.unified.base.view.splash.ISlideManager;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;

import java.util.HashMap;

import app.display.cutout.util.EncryptedStrings;
import protect.protect.protect.strings.strings.StringDecoder;

public class VivoActionViewManager {

    private static final String TAG = "VivoActionViewManager";
    private Context mContext;
    private ADItemData mADItemData;
    private OnADWidgetItemClickListener mOnADWidgetClickListener;
    private InteractionListener mInteractionListener;
    private View mActionView;
    private ISlideManager mSlideManager;

    /**
     * Stays -1 until setRenderType is called; the touch handler only checks it for the value 2
     * together with ad type 5.
     */
    private int mRenderType = -1;
    /**
     * Created only for shake-type animated buttons; while it is null, getAngel and getSpeed return
     * 0.
     */
    private ShakeManager mShakeManager;

    //默认写死的按钮信息
    private static final String CLICK_BTN_COLOR = StringDecoder.decryptString(new byte[]{}, 85);
    private static final String DEFAULT_CLICK_FONT_COLOR = StringDecoder.decryptString(new byte[]{}, 51);
    private static final int DEFAULT_CLICK_FONT_SIZE = 18;//默认文案字号
    private static final float CLICK_BTN_RADIUS = 23.3f;//按钮圆角
    /**
     * Both spacings are dp values that seed every config from getSplashBtnConfig;
     * createDefaultClickBtn turns them into pixel padding on both sides and on top and bottom.
     */
    private static final int DEFAULT_CLICK_BG_LR = 24;//文案左右间距
    private static final int DEFAULT_CLICK_BG_Ud = 16;//文案上下间距


    /**
     * @param context             Context上下文
     * @param data                广告数据
     * @param onClick             点击回调
     * @param interactionListener 交互回调
     */
    public VivoActionViewManager(Context context, ADItemData data,
        OnADWidgetItemClickListener onClick,
        InteractionListener interactionListener) {
        mContext = context;
        mADItemData = data;
        mOnADWidgetClickListener = onClick;
        mInteractionListener = interactionListener;

        // A missing, unusable or unaccepted active button sends construction to the fallback
        // branch.
        ActiveButton activeButton = data.getActiveButton();
        if (activeButton != null && activeButton.isUsable() && MaterialHelper.from().isActionButtonDownload(
            activeButton.getUrl())) {
            setCustomLottieAnimationView(activeButton, data);
        } else {
            // Other ad types without an animated button leave mActionView null, so getActionView
            // returns null and isDefaultActionView returns true.
            if (data.getAdType() == 2) {
                createDefaultClickBtn(data);
            }
        }
    }

    /**
     * 根据广告类型和安装状态生成启动页按钮配置
     */
    private SplashBtnConfig getSplashBtnConfig(ADItemData adItemData, boolean isInstalled) {
        // The server map is keyed first by an int and then by a string per ad kind; only the entry
        // under key 2 is read here.
        HashMap<Integer, HashMap<String, SplashBtnConfig>> splashBtnMap = StrategyManager.getInstance()
            .getVivoAdConfig().splashBtnMap;
        // The fresh config starts with the built-in color, size and spacing, so the fallback
        // branches below only need to choose the button text.
        SplashBtnConfig config = new SplashBtnConfig();//全新的配置
        config.setFontColor(EncryptedStrings.decryptString(new byte[]{}, 243));
        config.setFontSize(DEFAULT_CLICK_FONT_SIZE);
        config.setCopyWritingSpacingUd(DEFAULT_CLICK_BG_Ud);
        config.setCopyWritingSpacingLr(DEFAULT_CLICK_BG_LR);

        // With no server map at all, or no entry for key 2, the text is chosen by
        // setDefaultSplashBtnConfig from the ad kind and install state.
        if (splashBtnMap == null) {
            setDefaultSplashBtnConfig(adItemData, config);
            return config;
        }
        HashMap<String, SplashBtnConfig> splashBtnConfigMap = splashBtnMap.get(2);
        if (splashBtnConfigMap == null) {
            setDefaultSplashBtnConfig(adItemData, config);
            return config;
        }

        //针对不同类型的广告进行文案组装（webAd和rpk的逻辑合并）
        if (adItemData.isWebAd() || adItemData.isRpkAd()) {
            SplashBtnConfig splashBtnConfig = splashBtnConfigMap.get(StringDecoder.decryptString(new byte[]{}, 234));
            if (splashBtnConfig != null) {
                config.setCopyWritingSpacingLr(splashBtnConfig.getCopyWritingSpacingLr());
                config.setCopyWritingSpacingUd(splashBtnConfig.getCopyWritingSpacingUd());
                // Size and color are copied even when zero or empty; createDefaultClickBtn falls
                // back to the default size for any size of 0 or less.
                config.setFontSize(splashBtnConfig.getFontSize());
                config.setFontColor(splashBtnConfig.getFontColor());
                if (TextUtils.isEmpty(splashBtnConfig.getUninstalledText())) {
                    config.setSureText(EncryptedStrings.decryptString(new byte[]{}, 132));
                } else {
                    config.setSureText(splashBtnConfig.getUninstalledText());
                }
            } else {
                config.setSureText(StringDecoder.decryptString(new byte[]{}, 99));
            }
        } else {
            if (adItemData.isAppointmentAd()) {
                SplashBtnConfig splashBtnConfig = splashBtnConfigMap.get(StringDecoder.decryptString(new byte[]{}, 238));
                if (splashBtnConfig != null) {
                    // The entry is the object stored in the shared StrategyManager map, so filling
                    // empty texts here changes that map for every later call too.
                    if (TextUtils.isEmpty(splashBtnConfig.getInstalledText())) {
                        splashBtnConfig.setInstalledText(StringDecoder.decryptString(new byte[]{}, 200));
                    }
                    if (TextUtils.isEmpty(splashBtnConfig.getUninstalledText())) {
                        splashBtnConfig.setUninstalledText(EncryptedStrings.decryptString(new byte[]{}, 4));
                    }
                    // Copies style and both texts, then picks the installed or uninstalled text as
                    // the button text.
                    setDownloadSplashBtnConfig(config, splashBtnConfig, isInstalled);
                } else {
                    if (isInstalled) {
                        config.setSureText(StringDecoder.decryptString(new byte[]{}, 212));
                    } else {
                        config.setSureText(StringDecoder.decryptString(new byte[]{}, 143));
                    }
                }

            } else if (adItemData.isDeeplink()) {
                SplashBtnConfig splashBtnConfig = splashBtnConfigMap.get(EncryptedStrings.decryptString(new byte[]{}, 14));
                if (splashBtnConfig != null) {
                    if (TextUtils.isEmpty(splashBtnConfig.getInstalledText())) {
                        splashBtnConfig.setInstalledText(EncryptedStrings.decryptString(new byte[]{}, 128));
                    }
                    if (TextUtils.isEmpty(splashBtnConfig.getUninstalledText())) {
                        splashBtnConfig.setUninstalledText(StringDecoder.decryptString(new byte[]{}, 250));
                    }
                    setDownloadSplashBtnConfig(config, splashBtnConfig, isInstalled);
                } else {
                    if (isInstalled) {
                        config.setSureText(StringDecoder.decryptString(new byte[]{}, 156));
                    } else {
                        config.setSureText(StringDecoder.decryptString(new byte[]{}, 222));
                    }
                }

            } else {
                // Remaining app ads, neither appointment nor deeplink, use a third key with the
                // same fill-then-copy steps.
                SplashBtnConfig splashBtnConfig = splashBtnConfigMap.get(StringDecoder.decryptString(new byte[]{}, 113));
                if (splashBtnConfig != null) {
                    if (TextUtils.isEmpty(splashBtnConfig.getInstalledText())) {
                        splashBtnConfig.setInstalledText(StringDecoder.decryptString(new byte[]{}, 230));
                    }
                    if (TextUtils.isEmpty(splashBtnConfig.getUninstalledText())) {
                        splashBtnConfig.setUninstalledText(EncryptedStrings.decryptString(new byte[]{}, 144));
                    }
                    setDownloadSplashBtnConfig(config, splashBtnConfig, isInstalled);
                } else {
                    if (isInstalled) {
                        config.setSureText(EncryptedStrings.decryptString(new byte[]{}, 136));
                    } else {
                        config.setSureText(StringDecoder.decryptString(new byte[]{}, 35));
                    }
                }

            }
        }
        return config;
    }


    //获取界面按钮
    public View getActionView() {
        // Either the animated view, the text button, or null when neither was built.
        return mActionView;
    }


    /**
     * 动态注入动画素材
     */
    private void setCustomLottieAnimationView(ActiveButton activeButton, ADItemData adItemData) {
        // The whole build sits in one try; on any exception the catch calls createDefaultClickBtn,
        // which replaces any half-built animated view in mActionView.
        try {
            mActionView = new CustomLottieAnimationView(mContext);
            CustomLottieAnimationView lav = (CustomLottieAnimationView) mActionView;

            //交互动画绑定url和本地动画文件
            lav.setAnimationFromLocal(
                MaterialHelper.from().getActiveButtonPath(mContext, activeButton.getUrl()), activeButton.getUrl());

            // Type 7 plays once; every other type loops.
            if (activeButton.getType() == 7) {
                lav.loop(false);
            } else {
                lav.loop(true);
            }
            TextDelegate textDelegate = new TextDelegate(lav);

            lav.setTextDelegate(textDelegate);
            textDelegate.setCacheText(true);

            AreaSize buttonArea = activeButton.getButtonArea();
            AreaSize clickArea = activeButton.getClickArea();
            AreaSize slideArea = activeButton.getSlideArea();
            TriggerThreshold triggerThreshold = activeButton.getTriggerThreshold();

            // The device scale factor is stored on every area and on the threshold before any
            // converted position, size or speed is read by the layout code and the touch handler
            // below.
            float module = DensityUtils.getModules(mContext);

            if (buttonArea != null) {
                buttonArea.setModules(module);
            }
            if (clickArea != null) {
                clickArea.setModules(module);
            }
            if (slideArea != null) {
                slideArea.setModules(module);
            }
            if (triggerThreshold != null) {
                triggerThreshold.setModulus(module);
            }
            lav.setType(activeButton.getType());
            // sx and sy live in the listener, so the down point survives until the matching up
            // event.
            mActionView.setOnTouchListener(new View.OnTouchListener() {
                float sx;
                float sy;

                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    //热力点的过滤请放到下面的if 判断条件中
                    if (activeButton.getType() == 5
                        || activeButton.getType() == 6
                        || (activeButton.getType() == 3 && adItemData.getAdType() != 2)) {
                        // Returning false lets types 5 and 6, and type 3 outside ad type 2, pass
                        // the touch on without any callback.
                        return false;
                    }
                    // Read on every event, so interceptAction takes effect from the next touch.
                    if (isIntercept) {
                        return false;
                    }

                    if (mADItemData.getAdType() == 5 && mRenderType == 2) {
                        // 此类按钮在该渲染方式下不处理触屏事件
                        if (activeButton.getType() == 7 || activeButton.getType() == 4) {
                            return false;
                        }
                    }

                    // Each press clears the slide manager's track and records the start point, so
                    // the track holds one gesture at a time.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        sx = motionEvent.getRawX();
                        sy = motionEvent.getRawY();
                        if (mSlideManager != null) {
                            mSlideManager.clearCoordinateArray();
                            mSlideManager.addCoordinateArray(new Pair<>(sx, sy));
                        }
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        float ex = motionEvent.getRawX();
                        float ey = motionEvent.getRawY();
                        if (mSlideManager != null) {
                            mSlideManager.addCoordinateArray(new Pair<>(ex, ey));
                        }
                        // Movement over 24 raw pixels counts as a slide, anything else as a click.
                        // Example: down at (100,100) and up at (115,120) gives sqrt(225+400)=25, a
                        // slide; up at (110,110) gives about 14.1, a click.
                        if (Math.sqrt(Math.pow(ex - sx, 2.0) + Math.pow(ey - sy, 2.0)) > 24) {
                            //滑动
                            if (!activeButton.isSlideType()) return true;
                            if (mSlideManager != null) {
                                // The distance comes from the recorded track and must pass the
                                // manager's own threshold before onSlide fires.
                                double distance = mSlideManager.getCurrentMaxSlideDistance(activeButton);

                                if (mSlideManager.isSlideDistanceReached(distance)) {
                                    // Direction stays -1 unless the button type is 1 or 2, which
                                    // report 1.
                                    int direction = -1;//滑动方向
                                    if (activeButton.getType() == 1
                                        || activeButton.getType() == 2) {
                                        direction = 1;
                                    }
                                    if (mInteractionListener != null) {
                                        Analysis analysis = new Analysis().setDirection(direction).setDistance(distance).
                                            setRawX((int) motionEvent.getRawX()).setRawY((int) motionEvent.getRawY()).setX(
                                            (int) motionEvent.getX()).setY((int) motionEvent.getY()).setNative(v);
                                        mInteractionListener.onSlide(v, analysis);
                                    }
                                }
                            }
                        } else //点击
                        {
                            // Click coordinates are view-local, unlike the raw screen values used
                            // for slides.
                            if (!activeButton.allowClick()) return true;
                            float cx = motionEvent.getX();
                            float cy = motionEvent.getY();

                            // Without both areas a click is swallowed rather than reported.
                            if (clickArea == null || buttonArea == null) {
                                return true;
                            }

                            // A click counts only if y lies from the click area's top to the
                            // smaller of the button height and the click area's bottom. Example:
                            // click area y 20, height 60, button height 70 accepts y from 20 to
                            // 70.
                            if (cy < clickArea.getConvertedPosY() || cy > buttonArea.getConvertedHeight()
                                || cy > (clickArea.getConvertedPosY() + clickArea.getConvertedHeight())) {
                                return true;
                            }
                            if (cx < clickArea.getConvertedPosX() || cx > buttonArea.getConvertedWidth()
                                || cx > (clickArea.getConvertedPosX() + clickArea.getConvertedWidth())) {
                                return true;
                            }
                            // The click is reported against mActionView with the trigger action
                            // set to click and the button-click flag on.
                            if (mOnADWidgetClickListener != null) {
                                Analysis analysis = new Analysis().setRawX((int) motionEvent.getRawX()).
                                    setRawY((int) motionEvent.getRawY()).setX((int) motionEvent.getX()).
                                    setY((int) motionEvent.getY()).setBtnClick(true).setTriggerAction(
                                    Constants.TriggerAction.CLICK).setNative(v);
                                mOnADWidgetClickListener.onClick(mActionView, analysis);
                            }
                        }

                    }
                    // Moves between down and up are appended to the track that the slide manager
                    // later measures.
                    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        float ex = motionEvent.getRawX();
                        float ey = motionEvent.getRawY();
                        if (mSlideManager != null) {
                            mSlideManager.addCoordinateArray(new Pair<>(ex, ey));
                        }
                    }
                    // Every event that gets this far is consumed, including ones that trigger no
                    // callback.
                    return true;
                }
            });

            if (activeButton.isShakeType()) {

                mShakeManager = new ShakeManager(mContext);
                mShakeManager.setType(activeButton.getType());
                // With no trigger threshold, none of the sampling or threshold values are set on
                // the manager.
                if (triggerThreshold != null) {
                    mShakeManager.setAngleSamplingInterval(triggerThreshold.getAngleSamplingInterval());
                    mShakeManager.setSpeedSamplingInterval(triggerThreshold.getSpeedSamplingInterval());
                    mShakeManager.setSpeedThreshold(triggerThreshold.getConvertedSpeed());
                    mShakeManager.setAngleThreshold(triggerThreshold.getAngle());//角度
                    mShakeManager.setBackAngleThreshold(triggerThreshold.getAngleBack());//反弹角度
                    mShakeManager.setBackSpeedThreshold(triggerThreshold.getSpeedBack());//反弹速度
                }
                // The listener gets the intercept flag as it is now; later changes reach it
                // through interceptAction.
                listener = new ShakeListenerImpl(mContext, mShakeManager, lav, mInteractionListener, null, null,
                    isIntercept);
                mShakeManager.setOnShakeListener(listener);
                lav.setShakeManager(mShakeManager);
            }
            // A null button area throws here, and the catch then builds the text button instead.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) buttonArea.getConvertedWidth(), (int) buttonArea.getConvertedHeight());
            // Layout 1 centers the view horizontally; any other value pins it to the bottom-left.
            // Both cases use the button area's x as left margin and its y as bottom margin.
            if (activeButton.getLayout() == 1) {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            layoutParams.leftMargin = (int) buttonArea.getConvertedPosX();
            layoutParams.bottomMargin = (int) buttonArea.getConvertedPosY();
            mActionView.setLayoutParams(layoutParams);
            //标记使用新的交互按钮
            adItemData.setNewActiveButton(true);

        } catch (Exception e) {
            createDefaultClickBtn(adItemData);
        }
    }

    /**
     * Non-null only for shake-type buttons.
     */
    private ShakeListenerImpl listener;

    private boolean isIntercept;//是否拦截交互回调

    /**
     * Sets the flag for both paths: the touch handler and the shake listener.
     */
    public void interceptAction(boolean v) {
        isIntercept = v;
        if (listener != null) {
            listener.setIntercept(v);
        }
    }

    /**
     * 设置默认的按钮文案
     */
    private void setDefaultSplashBtnConfig(ADItemData adItemData, SplashBtnConfig config) {
        // Web and rpk ads skip the install check; other ads check the package from the app info,
        // or an empty package when there is none.
        boolean isAppInstalled = false;
        if (adItemData.isWebAd() || adItemData.isRpkAd()) {
            config.setSureText(EncryptedStrings.decryptString(new byte[]{}, 187));
        } else {
            String appPkg = "";
            AppAdInfo appInfo = adItemData.getNormalAppInfo();
            if (appInfo != null) {
                appPkg = appInfo.getAppPackage();
            }
            isAppInstalled = CommonHelper.isAppInstalled(mContext, appPkg);

            // Appointment ads are tested before deeplink ads, so an ad that is both gets the
            // appointment text.
            if (adItemData.isAppointmentAd()) {
                if (isAppInstalled) {
                    config.setSureText(EncryptedStrings.decryptString(new byte[]{}, 148));
                } else {
                    config.setSureText(StringDecoder.decryptString(new byte[]{}, 109));
                }
            } else if (adItemData.isDeeplink()) {
                if (isAppInstalled) {
                    config.setSureText(StringDecoder.decryptString(new byte[]{}, 130));
                } else {
                    config.setSureText(EncryptedStrings.decryptString(new byte[]{}, 67));
                }
            } else if (isAppInstalled) {
                config.setSureText(EncryptedStrings.decryptString(new byte[]{}, 254));
            } else {
                config.setSureText(EncryptedStrings.decryptString(new byte[]{}, 183));
            }
        }
    }

    /**
     * 用服务端下发的按钮配置填充按钮配置
     */
    private void setDownloadSplashBtnConfig(SplashBtnConfig config, SplashBtnConfig splashBtnConfig,
        boolean isAppInstalled) {
        // Copies every style field and both texts, then sets the text for the current install
        // state.
        config.setCopyWritingSpacingLr(splashBtnConfig.getCopyWritingSpacingLr());
        config.setCopyWritingSpacingUd(splashBtnConfig.getCopyWritingSpacingUd());
        config.setFontSize(splashBtnConfig.getFontSize());
        config.setFontColor(splashBtnConfig.getFontColor());
        config.setUninstalledText(splashBtnConfig.getUninstalledText());
        config.setInstalledText(splashBtnConfig.getInstalledText());
        if (isAppInstalled) {
            config.setSureText(splashBtnConfig.getInstalledText());
        } else {
            config.setSureText(splashBtnConfig.getUninstalledText());
        }
    }

    /**
     * 创建默认点击按钮
     */
    public void createDefaultClickBtn(ADItemData adItemData) {
        // Web and rpk ads keep isAppInstalled false, which also lets them reach the install-text
        // check below.
        boolean isAppInstalled = false;
        String sureText = "";
        if (!adItemData.isWebAd() && !adItemData.isRpkAd()) {
            String appPkg = "";
            AppAdInfo appInfo = adItemData.getNormalAppInfo();
            if (appInfo != null) {
                appPkg = appInfo.getAppPackage();
            }
            isAppInstalled = CommonHelper.isAppInstalled(mContext, appPkg);
        }
        SplashBtnConfig config = getSplashBtnConfig(adItemData, isAppInstalled);
        BtnAdTextView clickBtn = new BtnAdTextView(mContext);
        // Any earlier view, including a failed animated one, is replaced here.
        mActionView = clickBtn;

        clickBtn.setTextColor(ColorUtil.parseColor(config.getFontColor()));
        clickBtn.setGravity(Gravity.CENTER);
        clickBtn.setMaxLines(1);
        int length = 14; //按钮文案最长14个字符

        // InputFilter also applies in TextView.setText, so the final text, including the appended
        // suffix, is cut to 14 characters.
        clickBtn.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        //小于等于0使用默认字号
        if (config.getFontSize() <= 0) {
            clickBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CLICK_FONT_SIZE);
        } else {
            clickBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.getFontSize());
        }

        clickBtn.setBackground(DynamicUtil.getDynamicDrawable(mContext, CLICK_BTN_RADIUS,
            StringDecoder.decryptString(new byte[]{},
                24)));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);


        // The horizontal spacing pads left and right and the vertical spacing pads top and bottom,
        // after conversion from dp to pixels.
        int paddRight = DensityUtils.dp2px(mContext, config.getCopyWritingSpacingLr());
        int paddTop = DensityUtils.dp2px(mContext, config.getCopyWritingSpacingUd());
        clickBtn.setPadding(paddRight, paddTop, paddRight, paddTop);

        // The button sits 33.3 dp above the parent's bottom, centered.
        lp.bottomMargin = DensityUtils.dp2px(mContext, 33.3f);
        clickBtn.setLayoutParams(lp);

        //未安装的vivo下载广告优先使用广告配置中的安装文案
        if (!isAppInstalled && !adItemData.isWebAd() && !adItemData.isRpkAd() && !adItemData.isAppointmentAd()) {
            AdConfig adConfig = adItemData.getAdConfig();
            // The ad config's install text replaces the server text only when the config passes
            // isVivo and the text is not empty.
            if (AdItemDataUtil.isVivo(adConfig) && adConfig != null) {
                sureText = adConfig.getInstallText();
            }
        }
        if (TextUtils.isEmpty(sureText)) {
            sureText = config.getSureText();//从按钮配置获取
        }
        // Long text keeps its first 12 characters; for example, a 15-character text loses its last
        // 3 before the suffix is added.
        if (!TextUtils.isEmpty(sureText) && sureText.length() > 12) {
            sureText = sureText.substring(0, 12);
        }
        sureText += EncryptedStrings.decryptString(new byte[]{}, 65);
        clickBtn.setText(sureText);//设置文本
        Drawable imgDrawable =
            AssetsTool.getDrawable(mContext, StringDecoder.decryptString(new byte[]{}, 171));

        // A missing asset just leaves the button without its 6 by 10 dp icon on the right.
        if (imgDrawable != null) {
            imgDrawable.setBounds(0, 0, DensityUtils.dip2px(mContext, 6f), DensityUtils.dip2px(mContext, 10f));
            clickBtn.setCompoundDrawables(null, null, imgDrawable, null);
        }

        // The text button forwards its clicks to the same listener the animated view uses.
        clickBtn.setOnADWidgetClickListener(mOnADWidgetClickListener);
    }


    /**
     * Until this is set, touches on the animated view record no track and no slide is reported.
     */
    public void setSlideManager(ISlideManager manager) {
        mSlideManager = manager;
    }

    /**
     * 暂停动画
     */
    public void pauseAnimation() {
        // Pausing, resuming and releasing only act on the animated view; for the text button or a
        // null view they do nothing.
        View view = getActionView();
        if (view instanceof CustomLottieAnimationView) {
            ((CustomLottieAnimationView) view).pauseAnimation();

        }
    }

    public void resumeAnimation() {
        View view = getActionView();
        if (view instanceof CustomLottieAnimationView) {
            ((CustomLottieAnimationView) view).resumeAnimation();

        }
    }

    public void release() {
        View view = getActionView();
        if (view instanceof CustomLottieAnimationView) {
            ((CustomLottieAnimationView) view).release();

        }
    }

    /**
     * 设置容器的渲染方式
     */
    public void setRenderType(int renderType) {
        // Read by the touch handler on every event, so it can be changed after the view is built.
        mRenderType = renderType;
    }

    public boolean isDefaultActionView() {
        // Also true when no view was built.
        return !(mActionView instanceof CustomLottieAnimationView);
    }

    /**
     * 返回摇动的最大角度
     */
    public double getAngel() {
        // The peak angle recorded by the shake manager, or 0 when the button is not shake-type.
        return mShakeManager != null ? mShakeManager.getMaxAngle() : 0;
    }

    /**
     * 返回摇动的最大速度
     */
    public double getSpeed() {
        return mShakeManager != null ? mShakeManager.getMaxSpeed() : 0;
    }

    /**
     * 返回最大滑动距离
     */
    public double getDistance() {
        // Returns 0 when the slide manager, ad data or context is missing; otherwise the distance
        // of the current track measured against the ad's active button.
        if (mSlideManager == null || mADItemData == null || mContext == null) {
            return 0;
        }
        ActiveButton activeButton = mADItemData.getActiveButton();
        return mSlideManager.getCurrentMaxSlideDistance(activeButton);
    }
}
