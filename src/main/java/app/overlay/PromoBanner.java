package app.overlay;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.app.config.NativeConfig;
import com.adtracking.helper.DeviceInfo2;
import com.zf.mrzl.vivo.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.display.cutout.util.EncryptedStrings;
import app.base.core.util.strings.StringDecoder;
import app.config2.ConfigManager;
import app.lifecycle2.AppContextHolder;
import app.text.lookup.AppTextProvider;
import app.http.request.widget.text.StringDecoder2;
import static app.http.request.widget.text.StringDecoder.fillContent;
import app.config.asset.ConfigLoader;
import app.config.asset.ContextResolver;
import app.config.asset.HexCodec;
import app.config.asset.Logger;
import static app.http.request.widget.text.StringDecoder.dpToPx;
import app.toast.helper.ToastHelper;

public class PromoBanner {

    public static PromoBanner instance;
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public ArrayMap<String, String> configMap = new ArrayMap<>();
    public boolean loaded = false;
    public boolean enableAnim = true;
    public boolean showBannerImage = true;
    public boolean showTop = true;
    public boolean showCloseBtn = false;
    public boolean offline = false;
    public boolean autoPlay = true;
    public boolean enableCache = false;
    public boolean autoClose = true;
    public int durationMs = 1000;
    public boolean showHeader = false;
    public int topMargin;
    public int bannerHeight;
    public String footerText;
    public int delayMs;
    public int index;
    public boolean showDetail;
    public boolean showSubtitle = true;
    public int textColor;
    public String summary;
    public List<String> tags;
    public String[] hosts;
    public String subtitle;
    public String actionLabel;
    public boolean showBadge = false;
    public String title = "";
    public String message;
    public String note;
    public String description = "";

    public boolean showLogo = false;
    public boolean touchable = false;
    public boolean blurBackground = false;

    public int iconType;
    public boolean loadingStarted = false;

    public String getLabel() {
        return label;
    }

    public String label;


    public String actionUrl = "";
    public String imagePath;

    public int getIconType() {
        return iconType;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public static PromoBanner getInstance() {
        if (instance == null) {
            instance = new PromoBanner();
        }
        return instance;
    }

    public String getMessage() {
        return message;
    }

    public void applyFullscreen(Activity activity) {
        if (getInstance().isAutoClose()) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (getInstance().isAutoPlay()) {
                applyCutout(activity);
            }
            hideSystemUi(activity);
        }
    }

    public void setEnableAnim(boolean enableAnim) {
        this.enableAnim = enableAnim;
    }

    public void setDelayMs(int delayMs) {
        this.delayMs = delayMs;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public void setShowCloseBtn(boolean showCloseBtn) {
        this.showCloseBtn = showCloseBtn;
    }

    public int getDelayMs() {
        return delayMs;
    }

    public void setLegacyKey(String value) {
    }

    public String getDefaultPath() {
        return ConfigManager.getInstance().getDefaultPath();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setShowTop(boolean showTop) {
        this.showTop = showTop;
    }


    public final String getConfigString(String key, String defaultValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                getConfigMap().containsKey(key) && getConfigMap().get(key) != null) {
            return getConfigMap().get(key);
        }
        return defaultValue;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public
    ArrayMap<String, String> getConfigMap() {
        return configMap;
    }

    public final int getConfigInt(String key, int defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            return Integer.parseInt(key);
        }
        return defaultValue;
    }

    public boolean isEnableCache() {
        return enableCache;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public void setBlurBackground(boolean blurBackground) {
        this.blurBackground = blurBackground;
    }

    public final int getConfigHex(String key, int defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            return (int)Long.parseLong(key, 16);
        }
        return defaultValue;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public boolean isShowSubtitle() {
        return showSubtitle;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public void setLegacyFlag(boolean value) {
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
        Logger.dumpList(tags);
    }

    public String[] getHosts() {
        return hosts;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setLegacyIndex(int value) {
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public final boolean getConfigBool(String key, boolean defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            return Boolean.parseBoolean(key);
        }
        return defaultValue;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setLegacyCount(int value) {
    }

    public String getActionLabel() {
        return actionLabel;
    }

    public boolean isTouchable() {
        return touchable;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String resolveLabel(Context context, int type) {

        int screenType = getInstance().getScreenType();

        String msg = EncryptedStrings.decryptString(new byte[]{}, 81) + type + StringDecoder.decryptString(new byte[]{}, 93) + screenType;

        Logger.log(EncryptedStrings.decryptString(new byte[]{}, 167), msg);
        String value = "";
        if (type == 2) {
            if (screenType != type) {
                value = context.getResources().getString(R.string.kz9);
            } else {
                value = NativeConfig.fetchConfig(EncryptedStrings.decryptString(new byte[]{}, 3));
                String msg2 = StringDecoder.decryptString(new byte[]{}, 85) + value;
                Logger.log(EncryptedStrings.decryptString(new byte[]{}, 150), msg2);
                if (TextUtils.isEmpty(value)) {
                    value = getInstance().getDefaultPath();
                }
                String msg4 = StringDecoder.decryptString(new byte[]{}, 47) + value;
                Logger.log(EncryptedStrings.decryptString(new byte[]{}, 180), msg4);
                if (TextUtils.isEmpty(value)) {
                    value = context.getResources().getString(R.string.kz9);
                }
            }
        } else {
            value = NativeConfig.fetchConfig(EncryptedStrings.decryptString(new byte[]{}, 3));
            String msg2 = StringDecoder.decryptString(new byte[]{}, 85) + value;
            Logger.log(EncryptedStrings.decryptString(new byte[]{}, 150), msg2);
            if (TextUtils.isEmpty(value)) {
                value = getInstance().getDefaultPath();
            }
            String msg4 = StringDecoder.decryptString(new byte[]{}, 47) + value;
            Logger.log(EncryptedStrings.decryptString(new byte[]{}, 180), msg4);
            if (type == 2) {
                if (TextUtils.isEmpty(value)) {
                    value = context.getResources().getString(R.string.kz9);
                }
            }
        }
        String msg3 = StringDecoder.decryptString(new byte[]{}, 141) + value;
        Logger.log(EncryptedStrings.decryptString(new byte[]{}, 139), msg3);
        return value;
    }

    public int getDurationMs() {
        return durationMs;
    }

    public String getMapValue(String key) {
        if (configMap != null && configMap.containsKey(key)) {
            return configMap.get(key);
        }
        return "";
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }


    public boolean isOffline() {
        return offline;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setActionLabel(String actionLabel) {
        this.actionLabel = actionLabel;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLegacyTitle(String value) {
    }

    public String getTitle() {
        return title;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean isBlurBackground() {
        return blurBackground;
    }

    public void loadConfig(Context context) {
        if (loadingStarted) {
            return;
        }
        loadingStarted = true;
        InputStream xml = null;

        try {

            String configFile = AppTextProvider.sharedInstance().lookupText(StringDecoder.decryptString(new byte[]{}, 166));
            String content = ConfigLoader.readConfig(context, configFile);
            if (!TextUtils.isEmpty(content)) {
                String jiemi = "";
                try {
                    byte[] encodedBytes = HexCodec.decode(content);
                    String s2 = new String(encodedBytes);
                    byte[] s3 = HexCodec.decode(s2);
                    jiemi = new String(s3);

                    xml = new ByteArrayInputStream(jiemi.getBytes(EncryptedStrings.decryptString(new byte[]{}, 237)));
                } catch (Throwable e) {
                    // not hex-encoded, use the content as is
                    xml = new ByteArrayInputStream(content.getBytes(StringDecoder.decryptString(new byte[]{}, 201)));
                }
            } else if (TextUtils.isEmpty(configFile) || configFile.equals(EncryptedStrings.decryptString(new byte[]{}, 9))) {

                xml = context.getAssets().open(EncryptedStrings.decryptString(new byte[]{}, 120));
            } else {
                InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(configFile));
                BufferedReader bufReader = new BufferedReader(inputReader);
                String line = "";
                StringBuffer Result = new StringBuffer();
                while ((line = bufReader.readLine()) != null) {
                    Result.append(line);
                }
                bufReader.close();
                String end = Result.toString();
                byte[] begin = HexCodec.decode(end);
                String s1 = new String(begin);
                byte[] s2 = HexCodec.decode(s1);
                String s3 = new String(s2);
                String result = EncryptedStrings.decryptString(new byte[]{}, 144);
                try {
                    Logger.info(result, StringDecoder.decryptString(new byte[]{}, 50) + s3);
                    xml = new ByteArrayInputStream(s3.getBytes(StringDecoder.decryptString(new byte[]{}, 19)));
                } catch (Exception e) {
                    return;
                }
            }
        } catch (Exception e) {
            return;
        }

        Element element = null;
        DocumentBuilder documentBuilder = null;
        try {
            documentBuilder = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder();
            Document document = documentBuilder.parse(xml);
            element = document
                    .getDocumentElement(); // 获取根节点信息
            if (element != null) {

                NodeList root = element
                        .getChildNodes();
                if (root != null) {

                    int childNum = root
                            .getLength();
                    for (int i = 0; i < childNum; i++) {
                        if (root.item(i)
                                .getNodeType() == Node.ELEMENT_NODE) {
                            configMap.put(root.item(i).getNodeName(),
                                    root.item(i).getTextContent());
                        }
                    }
                }

                String deviceIdPure = DeviceInfo2.getChannelCode();
                if (deviceIdPure.equalsIgnoreCase(EncryptedStrings.decryptString(new byte[]{}, 221))) {
                    enableCache = true;
                }
                String config22 = getConfigString(StringDecoder.decryptString(new byte[]{}, 170), "");
                int iconType = config22.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 177)) ? 0 : 1;
                setIconType(iconType);
                String config = getConfigString(StringDecoder.decryptString(new byte[]{}, 97), "");
                setLoaded(getConfigBool(config, loaded));
                String config2 = getConfigString(StringDecoder.decryptString(new byte[]{}, 74), "");
                setSummary(config2);
                String config3 = getConfigString(StringDecoder.decryptString(new byte[]{}, 178), "");
                setImagePath(config3);
                String config4 = getConfigString(EncryptedStrings.decryptString(new byte[]{}, 61), "");
                setLegacyKey(config4);
                String config5 = getConfigString(StringDecoder.decryptString(new byte[]{}, 23), "");
                setEnableAnim(getConfigBool(config5, enableAnim));

                String config6 = getConfigString(EncryptedStrings.decryptString(new byte[]{}, 127), "");
                setShowBannerImage(getConfigBool(config6, showBannerImage));
                String config7 = getConfigString(StringDecoder.decryptString(new byte[]{}, 101), "");
                setShowTop(getConfigBool(config7, showTop));
                String config8 = getConfigString(StringDecoder.decryptString(new byte[]{}, 214), "");
                setShowCloseBtn(getConfigBool(config8, showCloseBtn));
                String config10 = getConfigString(EncryptedStrings.decryptString(new byte[]{}, 208), "");
                setOffline(getConfigBool(config10, offline));
                String config11 = getConfigString(EncryptedStrings.decryptString(new byte[]{}, 121), "");
                setAutoPlay(getConfigBool(config11, autoPlay));

                String config12 = getConfigString(StringDecoder.decryptString(new byte[]{}, 187), "");
                setEnableCache(getConfigBool(config12, enableCache));

                String config13 = getConfigString(StringDecoder.decryptString(new byte[]{}, 219), "");
                setAutoClose(getConfigBool(config13, autoClose));

                String config14 = getConfigString(StringDecoder.decryptString(new byte[]{}, 95), "");

                setDelayMs(getConfigInt(config14, 3000));

                String config15 = getConfigString(StringDecoder.decryptString(new byte[]{}, 192), "");
                setDurationMs(getConfigInt(config15, getInstance().getDurationMs()));

                String config16 = getConfigString(EncryptedStrings.decryptString(new byte[]{}, 106), "");
                setLegacyIndex(getConfigInt(config16, 0));

                String config17 = getConfigString(EncryptedStrings.decryptString(new byte[]{}, 190), "");
                setIndex(getConfigInt(config17, 0));

                String config18 = getConfigString(StringDecoder.decryptString(new byte[]{}, 77), "");
                setBannerHeight(getConfigInt(config18, -1));
                String config19 = getConfigString(StringDecoder.decryptString(new byte[]{}, 83), "");

                setShowDetail(getConfigBool(config19, false));

                String config20 = getConfigString(EncryptedStrings.decryptString(new byte[]{}, 173), "");
                setShowHeader(getConfigBool(config20, showHeader));

                String config21 = getConfigString(EncryptedStrings.decryptString(new byte[]{}, 160), "");
                setShowSubtitle(getConfigBool(config21, showSubtitle));

                String config23 = getConfigString(EncryptedStrings.decryptString(new byte[]{}, 74), "");

                setLabel(config23);

                String config24 = getConfigString(StringDecoder.decryptString(new byte[]{}, 126), "");

                setActionLabel(config24);

                String config25 = getConfigString(EncryptedStrings.decryptString(new byte[]{}, 216), "");

                setMessage(config25);

                String config26 = getConfigString(StringDecoder.decryptString(new byte[]{}, 56), "");

                setFooterText(config26);

                String config27 = getConfigString(StringDecoder.decryptString(new byte[]{}, 253), "");

                setSubtitle(config27);

                String config28 = getConfigString(EncryptedStrings.decryptString(new byte[]{}, 160), "");

                setNote(config28);

                String config29 = getConfigString(EncryptedStrings.decryptString(new byte[]{}, 200), "");

                int decode1 = getConfigHex(config29, Color.BLACK);
                setTextColor(decode1);

                String config30 = getConfigString(StringDecoder.decryptString(new byte[]{}, 61), "");

                setTopMargin(getConfigInt(config30, -1));

                String config31 = getConfigString(StringDecoder.decryptString(new byte[]{}, 60), "");

                setShowBadge(getConfigBool(config31, showBadge));

                String config32 = getConfigString(EncryptedStrings.decryptString(new byte[]{}, 92), "");

                setShowLogo(getConfigBool(config32, showLogo));

                String config33 = getConfigString(StringDecoder.decryptString(new byte[]{}, 81), "");

                setTouchable(getConfigBool(config33, touchable));

                String config34 = getConfigString(StringDecoder.decryptString(new byte[]{}, 41), "");

                setBlurBackground(getConfigBool(config34, blurBackground));

                String config35 = getConfigString(EncryptedStrings.decryptString(new byte[]{}, 121), "");

                setTitle(config35);

                String config36 = getConfigString(EncryptedStrings.decryptString(new byte[]{}, 229), "");

                setDescription(config36);

                String config37 = getConfigString(StringDecoder.decryptString(new byte[]{}, 228), "");

                setLegacyCount(getConfigInt(config37, 0));

                String config42 = getConfigString(StringDecoder.decryptString(new byte[]{}, 144), "");

                setLegacyTitle(config42);

                String config38 = getConfigString(EncryptedStrings.decryptString(new byte[]{}, 65), "");

                setActionUrl(config38);

                String config39 = getConfigString(StringDecoder.decryptString(new byte[]{}, 71), "");

                if (config39 != null) {
                    String config40 = getConfigString(EncryptedStrings.decryptString(new byte[]{}, 85), "");
                    String[] val = config40.split(EncryptedStrings.decryptString(new byte[]{}, 29));
                    if (val != null) {
                        if (val.length > 0) {
                            List<String> tagTmp = new ArrayList<String>();
                            for (int i = 0; i < val.length; i++) {
                                tagTmp.add(val[i]);
                            }
                            setTags(tagTmp);
                        }
                    }
                }

                String right = StringDecoder.decryptString(new byte[]{}, 11);
                String hosts = getConfigString(right, null);
                if (hosts != null) {
                    String config41 = getConfigString(EncryptedStrings.decryptString(new byte[]{}, 48), "");
                    if (!TextUtils.isEmpty(config41)) {
                        String[] hosts2 = config41.split(EncryptedStrings.decryptString(new byte[]{}, 72));
                        setHosts(hosts2);
                    }
                } else {
                    setHosts(new String[]{});
                }

            }

        } catch (Exception e) {
        }
    }


    public boolean isAutoClose() {
        return autoClose;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setDurationMs(int durationMs) {
        this.durationMs = durationMs;
    }

    public boolean isShowLogo() {
        return showLogo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEnableAnim() {
        return enableAnim;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public String getFooterText() {
        return footerText;
    }

    public String getDescription() {
        return description;
    }

    public View createView(Context context, boolean isSmall) {
        return createView(context, isSmall, true);
    }

    public View createView(final Context context, boolean isSmall, boolean startShow) {
        Logger.info(StringDecoder.decryptString(new byte[]{}, 93), StringDecoder.decryptString(new byte[]{}, 17));

        View view;
        if (isSmall) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(params);
            imageView.setBackgroundColor(Color.BLACK);
            view = imageView;
        } else {
            if (!PromoBanner.getInstance().isShowCloseBtn()) {
                String scaleType = ContextResolver.retryCount(context, EncryptedStrings.decryptString(new byte[]{}, 33));
                ImageView.ScaleType scale = ImageView.ScaleType.FIT_XY;
                if (scaleType.equals(EncryptedStrings.decryptString(new byte[]{}, 145))) {
                    scale = ImageView.ScaleType.FIT_CENTER;
                } else if (scaleType.equals(StringDecoder.decryptString(new byte[]{}, 39))) {
                    scale = ImageView.ScaleType.FIT_XY;
                } else if (scaleType.equals(StringDecoder.decryptString(new byte[]{}, 199))) {
                    scale = ImageView.ScaleType.CENTER_CROP;
                }

                Resources resources = context.getResources();
                String packageName = context.getPackageName();
                final int resId = resources.getIdentifier(StringDecoder.decryptString(new byte[]{}, 35), StringDecoder.decryptString(new byte[]{}, 221), packageName);
                if (resId > 0) {
                    view = View.inflate(context, resId, null);
                } else {

                    view = View.inflate(context, R.layout.yxc, null);
                    ImageView imageView = view.findViewById(R.id.am0);
                    imageView.setScaleType(scale);
                    if (scale == ImageView.ScaleType.FIT_XY) {
                        imageView.setLayoutParams(new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                    }

                    if (!TextUtils.isEmpty(PromoBanner.getInstance().getImagePath())) {
                        AssetManager am = context.getAssets();
                        InputStream is = null;
                        try {
                            is = am.open(PromoBanner.getInstance().getImagePath());
                            Bitmap bm = BitmapFactory.decodeStream(is);
                            is.close();
                            imageView.setImageBitmap(bm);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        final int mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
                        final int mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
                        String stik = EncryptedStrings.decryptString(new byte[]{}, 56) + mScreenWidth + StringDecoder.decryptString(new byte[]{}, 64) + mScreenHeight;
                        Logger.info(EncryptedStrings.decryptString(new byte[]{}, 163), stik);
                        // short side first
                        double value = 0.0;
                        if (mScreenWidth < mScreenHeight) {
                            value = ContextResolver.computeScale(mScreenWidth, mScreenHeight, 1);
                        } else {
                            value = ContextResolver.computeScale(mScreenHeight, mScreenWidth, 1);
                        }

                        String st1 = StringDecoder.decryptString(new byte[]{}, 26) + value;
                        Logger.info(StringDecoder.decryptString(new byte[]{}, 57), st1);

                        int drawableId = -1;
                        if (value < 0.8) {
                            drawableId = R.drawable.rnw;
                        } else {
                            drawableId = R.drawable.pxy;
                        }

                        if (drawableId > 0) {
                            imageView.setImageResource(drawableId);
                        }
                    }

                    final LinearLayout contentLayout = view.findViewById(R.id.qxa);
                    int margin = dpToPx(context, 6);
                    int bottomButtonMargin = dpToPx(context, 30);
                    int fontSize = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 14 : 12;

                    if (PromoBanner.getInstance().isShowHeader()) {
                        if (PromoBanner.getInstance().getTopMargin() != -1) {
                            FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                            contentLayoutParams.setMargins(margin, 0, margin, PromoBanner.getInstance().getTopMargin());
                            contentLayout.setLayoutParams(contentLayoutParams);
                        } else {
                            FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                            contentLayoutParams.setMargins(margin, 0, margin, bottomButtonMargin);
                            contentLayout.setLayoutParams(contentLayoutParams);
                        }

                        final TextView errorText = new TextView(context);
                        errorText.setMaxLines(1);
                        errorText.setGravity(Gravity.CENTER);
                        errorText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        errorText.setTextColor(context.getResources().getColor(android.R.color.black));
                        errorText.setText(context.getResources().getString(R.string.tnf));
                        errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                        final StringDecoder2 titleText = new StringDecoder2(context);

                        titleText.setMaxLines(1);
                        titleText.setGravity(Gravity.CENTER);
                        titleText.setTextColor(context.getResources().getColor(android.R.color.black));
                        titleText.setmMaxTextSize(dpToPx(context, 14));
                        titleText.setmMinTextSize(dpToPx(context, 8));
                        titleText.setmMargin(dpToPx(context, 6));
                        titleText.setVisibility(View.GONE);
                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

                        titleText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                titleText.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        final StringDecoder2 detailText = new StringDecoder2(context);
                        detailText.setMaxLines(1);//设置单行
                        detailText.setGravity(Gravity.CENTER);
                        detailText.setTextColor(context.getResources().getColor(android.R.color.black));
                        detailText.setmMaxTextSize(dpToPx(context, 14));
                        detailText.setmMinTextSize(dpToPx(context, 8));
                        detailText.setmMargin(dpToPx(context, 6));
                        detailText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                        detailText.setVisibility(View.GONE);

                        detailText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                detailText.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        final StringDecoder2 msgText = new StringDecoder2(context);
                        msgText.setMaxLines(1);
                        msgText.setGravity(Gravity.CENTER);
                        msgText.setTextColor(context.getResources().getColor(android.R.color.black));
                        msgText.setmMaxTextSize(dpToPx(context, 14));
                        msgText.setmMinTextSize(dpToPx(context, 8));
                        msgText.setmMargin(dpToPx(context, 6));
                        msgText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

                        msgText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                msgText.setVisibility(View.VISIBLE);
                            }
                        }, 100);
                        final StringDecoder2 footerText = new StringDecoder2(context);
                        footerText.setMaxLines(1);
                        footerText.setGravity(Gravity.CENTER);
                        footerText.setTextColor(context.getResources().getColor(android.R.color.black));
                        footerText.setmMaxTextSize(dpToPx(context, 14));
                        footerText.setmMinTextSize(dpToPx(context, 8));
                        footerText.setmMargin(dpToPx(context, 6));
                        footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

                        footerText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                footerText.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        final StringDecoder2 moreText = new StringDecoder2(context);
                        moreText.setMaxLines(1);
                        moreText.setGravity(Gravity.CENTER);
                        moreText.setTextColor(context.getResources().getColor(android.R.color.black));
                        moreText.setmMaxTextSize(dpToPx(context, 14));
                        moreText.setmMinTextSize(dpToPx(context, 8));
                        moreText.setmMargin(dpToPx(context, 6));
                        moreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

                        moreText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                moreText.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        final StringDecoder2 tipsText = new StringDecoder2(context);
                        tipsText.setMaxLines(1);
                        tipsText.setGravity(Gravity.CENTER);
                        tipsText.setTextColor(context.getResources().getColor(android.R.color.black));
                        tipsText.setmMaxTextSize(dpToPx(context, 14));
                        tipsText.setmMinTextSize(dpToPx(context, 8));
                        tipsText.setmMargin(dpToPx(context, 6));
                        tipsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

                        tipsText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tipsText.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        String errAfterMsg = context.getResources().getString(R.string.mpk);
                        titleText.setText(errAfterMsg);
                        detailText.setText(R.string.eas);

                        // pad the texts so they line up with errAfterMsg; letters and digits count as half a character
                        String msg = getInstance().getLabel() + StringDecoder.decryptString(new byte[]{}, 80) + getInstance().getActionLabel();
                        if (!TextUtils.isEmpty(msg)) {
                            char[] chars = msg.toCharArray();
                            double chineseCharLength = 0;
                            for (int temp = chars.length - 1; temp >= 0; temp--) {
                                char item = msg.charAt(temp);
                                if (Character.isDigit(item) || (item >= 'A' && item <= 'Z') || (item >= 'a' && item <= 'z')) {
                                    chineseCharLength += 0.5;
                                } else {
                                    chineseCharLength++;
                                }
                            }

                            if (errAfterMsg.length() > chineseCharLength) {
                                int diff = (int) ((errAfterMsg.length() - chineseCharLength) / 2 + 1);
                                if (diff > 0) {
                                    StringBuffer empty = new StringBuffer();
                                    for (int i = 0; i < diff; i++) {
                                        empty.append(EncryptedStrings.decryptString(new byte[]{}, 144));
                                    }

                                    msg = empty.toString() + msg + empty.toString();
                                }
                            }

                            msgText.setText(msg);

                        }

                        String msg11 = getInstance().getMessage() + EncryptedStrings.decryptString(new byte[]{}, 38) + getInstance().getFooterText();
                        if (!TextUtils.isEmpty(msg11)) {
                            char[] chars = msg11.toCharArray();
                            double chineseCharLength = 0;
                            for (int temp = chars.length - 1; temp >= 0; temp--) {
                                char item = msg11.charAt(temp);
                                if (Character.isDigit(item) || (item >= 'A' && item <= 'Z') || (item >= 'a' && item <= 'z')) {
                                    chineseCharLength += 0.5;
                                } else {
                                    chineseCharLength++;
                                }
                            }

                            if (errAfterMsg.length() > chineseCharLength) {
                                int diff = (int) ((errAfterMsg.length() - chineseCharLength) / 2 + 1);
                                if (diff > 0) {
                                    StringBuffer empty = new StringBuffer();
                                    for (int i = 0; i < diff; i++) {
                                        empty.append(StringDecoder.decryptString(new byte[]{}, 214));
                                    }

                                    msg11 = empty.toString() + msg11 + empty.toString();
                                }

                            }

                            footerText.setText(msg11);

                        }

                        String title11 = PromoBanner.getInstance().getSubtitle();
                        if (!TextUtils.isEmpty(title11)) {
                            char[] chars = title11.toCharArray();
                            double chineseCharLength = 0;
                            for (int temp = chars.length - 1; temp >= 0; temp--) {
                                char item = title11.charAt(temp);
                                if (Character.isDigit(item) || (item >= 'A' && item <= 'Z') || (item >= 'a' && item <= 'z')) {
                                    chineseCharLength += 0.5;
                                } else {
                                    chineseCharLength++;
                                }
                            }

                            if (errAfterMsg.length() > chineseCharLength) {
                                int diff = (int) ((errAfterMsg.length() - chineseCharLength) / 2 + 1);
                                String log = StringDecoder.decryptString(new byte[]{}, 70) + diff;
                                Logger.log(StringDecoder.decryptString(new byte[]{}, 99), log);
                                if (diff > 0) {
                                    StringBuffer empty = new StringBuffer();
                                    for (int i = 0; i < diff; i++) {
                                        empty.append(StringDecoder.decryptString(new byte[]{}, 231));
                                    }

                                    title11 = empty.toString() + title11 + empty.toString();
                                }

                            }

                            moreText.setText(title11);

                        }
                        int mainTextColor = getInstance().getTextColor();
                        errorText.setTextColor(mainTextColor);
                        titleText.setTextColor(mainTextColor);
                        detailText.setTextColor(mainTextColor);
                        msgText.setTextColor(mainTextColor);
                        footerText.setTextColor(mainTextColor);
                        tipsText.setTextColor(mainTextColor);
                        moreText.setTextColor(mainTextColor);
                        int visibility = (titleText.getText().length() > 0 && PromoBanner.getInstance().isShowSubtitle()) ? View.VISIBLE : View.GONE;

                        errorText.setVisibility(visibility);
                        detailText.setVisibility(visibility);
                        titleText.setVisibility(visibility);
                        LinearLayout.LayoutParams paramsLP = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        contentLayout.removeAllViews();
                        int previewType = getInstance().getScreenType();


                        ImageView imageText = new ImageView(context);

                        switch (previewType) {
                            case 1:
                                imageText.setVisibility(View.VISIBLE);
                                imageText.setImageDrawable(context.getResources().getDrawable(R.drawable.cvx));
                                break;
                            case 2:
                                imageText.setVisibility(View.VISIBLE);
                                imageText.setImageDrawable(context.getResources().getDrawable(R.drawable.eo0));
                                break;
                            case 3:
                                imageText.setVisibility(View.VISIBLE);
                                imageText.setImageDrawable(context.getResources().getDrawable(R.drawable.oo7));
                                break;
                            default:
                                imageText.setVisibility(View.GONE);
                                break;
                        }
                        if (!startShow) {
                            imageText.setVisibility(View.GONE);
                        }

                        // 点击监听
                        final int finalType = previewType;
                        final Context finalContext = context;
                        imageText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String url = resolveLabel(finalContext, finalType);
                                if (!TextUtils.isEmpty(url)) {
                                    showNoticeDialog(finalContext, url);
                                }
                            }
                        });
                        int size = dpToPx(context, 40);
                        int margin2 = dpToPx(context, 50);
                        LinearLayout.LayoutParams imageTextLPs = new LinearLayout.LayoutParams(size, margin2);
                        int margin22 = dpToPx(context, 20);
                        imageTextLPs.bottomMargin = margin22;
                        imageTextLPs.gravity = Gravity.CENTER_HORIZONTAL;
                        contentLayout.addView(imageText, imageTextLPs);

                        contentLayout.addView(errorText, paramsLP);
                        contentLayout.addView(titleText, paramsLP);
                        contentLayout.addView(detailText, paramsLP);
                        if (TextUtils.isEmpty(PromoBanner.getInstance().getLabel()) && TextUtils.isEmpty(getInstance().getActionLabel())) {
                            msgText.setVisibility(View.GONE);
                        } else {
                            String result = EncryptedStrings.decryptString(new byte[]{}, 219);
                            String s2 = StringDecoder.decryptString(new byte[]{}, 22);
                            Logger.log(result, s2);
                            contentLayout.addView(msgText, paramsLP);
                        }
                        if (TextUtils.isEmpty(PromoBanner.getInstance().getMessage()) && TextUtils.isEmpty(getInstance().getFooterText())) {
                            footerText.setVisibility(View.GONE);
                        } else {
                            contentLayout.addView(footerText, paramsLP);
                        }

                        if (!TextUtils.isEmpty(getInstance().getSubtitle())) {
                            contentLayout.addView(moreText, paramsLP);
                        } else {
                            moreText.setVisibility(View.GONE);
                        }

                        String comment = getInstance().getNote();
                        if (!TextUtils.isEmpty(comment)) {
                            tipsText.setText(StringDecoder.decryptString(new byte[]{}, 120) + comment.trim());
                            contentLayout.addView(tipsText, paramsLP);
                        } else {
                            tipsText.setVisibility(View.GONE);
                        }
                    }
                    String channelHash = DeviceInfo2.getDeviceHash2();
                    TextView hashTextView = view.findViewById(R.id.ayv);
                    if (!TextUtils.isEmpty(channelHash)) {
                        hashTextView.setText(channelHash);
                        hashTextView.setVisibility(View.VISIBLE);
                    } else {
                        hashTextView.setVisibility(View.GONE);
                    }
                }
            } else {
                view = null;
            }
        }

        if (view != null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public int clickCount = 0;
                @Override
                public boolean onTouch(View arg0, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        float x = event.getX();
                        float y = event.getY();
                        String msg = StringDecoder.decryptString(new byte[]{}, 230) + clickCount;
                        Logger.info(EncryptedStrings.decryptString(new byte[]{}, 239), msg);
                        // three taps in the top-left corner
                        if (x < 200 && y < 200) {
                            clickCount++;
                            if (clickCount >= 3) {
                                clickCount = -1000;

                                try {
                                    ToastHelper.show(AppContextHolder.getInstance().getContext());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                String msg2 = EncryptedStrings.decryptString(new byte[]{}, 120) + DeviceInfo2.loadInt();
                                Logger.info(StringDecoder.decryptString(new byte[]{}, 14), msg2);

                            }
                        }
                    }
                    return true;
                }
            });
        }

        return view;
    }

    public String getNote() {
        return note;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void applyCutout(Activity activity) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {

            int mScreenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            int mScreenHeight = activity.getResources().getDisplayMetrics().heightPixels;

            String stik = EncryptedStrings.decryptString(new byte[]{}, 140) + mScreenWidth + StringDecoder.decryptString(new byte[]{}, 17) + mScreenHeight;
            Logger.info(StringDecoder.decryptString(new byte[]{}, 89), stik);
            double value = 0.0;
            if (mScreenWidth < mScreenHeight) {
                value = ContextResolver.computeScale(mScreenWidth, mScreenHeight, 1);
            } else {
                value = ContextResolver.computeScale(mScreenHeight, mScreenWidth, 1);
            }

            String st1 = EncryptedStrings.decryptString(new byte[]{}, 21) + value;
            Logger.info(EncryptedStrings.decryptString(new byte[]{}, 66), st1);

            if (value < 0.8) {
                final WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

                activity.getWindow().setAttributes(attributes);
            }
        }

    }

    public void setShowBannerImage(boolean showBannerImage) {
        this.showBannerImage = showBannerImage;
    }

    public void setShowSubtitle(boolean showSubtitle) {
        this.showSubtitle = showSubtitle;
    }

    public int getScreenType() {
        String config40 = NativeConfig.fetchConfig(StringDecoder.decryptString(new byte[]{}, 233));
        int type = TextUtils.isEmpty(config40) ? ConfigManager.getInstance().getDefaultScreenType() : Integer.parseInt(config40);
        return type;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void hideSystemUi(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
            );
        }
    }

    public boolean isShowCloseBtn() {
        return showCloseBtn;
    }

    public void setHosts(String[] hosts) {
        this.hosts = hosts;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public String getSummary() {
        return summary;
    }

    public void setEnableCache(boolean enableCache) {
        this.enableCache = enableCache;
    }

    public void showNoticeDialog(final Context context, String result) {

        Logger.debug(EncryptedStrings.decryptString(new byte[]{}, 120), EncryptedStrings.decryptString(new byte[]{}, 136));

        final Dialog dialog = new Dialog(context, R.style.gq2);

        View contentView = LayoutInflater.from(context).inflate(R.layout.mch, null);

        TextView textTitle = (TextView) contentView.findViewById(R.id.uwh);
        textTitle.setText(context.getResources().getString(R.string.fje));
        TextView imgClose = (TextView) contentView.findViewById(R.id.q86);

        fillContent(result, contentView);


        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, new float[]{0.0F, 1.0F, 300.0F}).start();
                dialog.dismiss();
            }
        });

        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

}
