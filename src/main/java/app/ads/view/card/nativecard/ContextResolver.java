/*
 * Builds a native ad card and drives it through a fixed sequence of calls. clearChildren inflates
 * one of two layouts and wires up its views. It also creates a 4-second countdown, fills the title
 * and button texts from the superclass request, and shows the host app's name, version and icon.
 * attachView or applyBitmap then fills cardImage with content or a bitmap and overlays the
 * subtitleText row. setLabel starts the countdown, and dismiss cancels it before the superclass
 * dismissal. Those later methods dereference fields that are assigned in clearChildren, so
 * clearChildren has to run first.
 */
package app.ads.view.card.nativecard;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ratiolayout.AspectRatioFrameLayout;
import com.calrenor.LoadingView;
import com.zf.mrzl.vivo.R;

import app.config.asset.Logger;
import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;
import app.ads.common.config.layout.AdSettings;
import app.ads.base.common.image.ImageLoader;
import app.ads.control.AdSlot2;
import app.ads.control.ViewHost;
import app.ui.banner.image.ImageItemView;
import ads.video.overlay.AdLayoutHelper.NativeViewHolder;
import ads.video.overlay.VideoAdViewConfig;

/**
 * Fields such as adSlot, request, children, pendingRequest and animating, and helpers such as
 * loadBitmap and addSourceViews, come from ImageItemView.
 */
public class ContextResolver extends ImageItemView {
    /**
     * Root of the inflated layout; every findViewById lookup in this class goes through it.
     */
    public ViewGroup actionText;
    /**
     * Becomes visible only once the countdown ticks below four seconds; tapping it dismisses the
     * card.
     */
    public TextView closeButton;
    /**
     * Null until clearChildren runs; started in setLabel and cancelled in dismiss.
     */
    public CountDownTimer container;
    /**
     * Media frame whose ratio is set to 4:3 in attachView, or to the bitmap's ratio in applyBitmap
     * for landscape images.
     */
    public AspectRatioFrameLayout cardImage;
    /**
     * Horizontal row pinned bottom-right over cardImage and handed to addSourceViews.
     */
    public LinearLayout subtitleText;

    public ContextResolver(Context context, VideoAdViewConfig assetInfo) {
        super(context, assetInfo);
    }

    /**
     * A non-null bitmap is shown at once, otherwise the image from getSourceText is fetched
     * asynchronously, and if both are missing nothing is added. Each branch stacks an image and
     * the zgi overlay at full size, and the overlay draws on top because FrameLayout draws later
     * children above earlier ones.
     */
    public final void populateCard(AspectRatioFrameLayout targetCardImage, Bitmap iconBitmap) {
        if (iconBitmap != null) {
            ImageView iconImageView = createImageView(getContext(), iconBitmap);
            targetCardImage.addView(iconImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ImageView logoView = new ImageView(getContext());
            logoView.setScaleType(ImageView.ScaleType.FIT_XY);
            logoView.setImageResource(R.drawable.zgi);
            targetCardImage.addView(logoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String iconUrl = getSourceText();
            if (!TextUtils.isEmpty(iconUrl)) {
                final ImageView iconView = createImageView(getContext(), null);
                targetCardImage.addView(iconView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                ImageView logoOverlay = new ImageView(getContext());
                logoOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
                logoOverlay.setImageResource(R.drawable.zgi);
                targetCardImage.addView(logoOverlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // The listener writes into the captured iconView. If adSlot is null when the
                // callback fires, or the bitmap is null, the view stays empty, and a failure is
                // only logged.
                loadBitmap(iconUrl, new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onLoaded(String linkUrl, Bitmap loadedBitmap) {
                        if (adSlot == null) {
                            Logger.warn(StringDecoder.decryptString(new byte[]{}, 241), EncryptedStrings.decryptString(new byte[]{}, 166));
                            return;
                        }
                        if (loadedBitmap == null) {
                            Logger.log(StringDecoder.decryptString(new byte[]{}, 170), EncryptedStrings.decryptString(new byte[]{}, 22));
                            return;
                        }
                        Logger.log(StringDecoder.decryptString(new byte[]{}, 192), EncryptedStrings.decryptString(new byte[]{}, 239));
                        iconView.setImageBitmap(loadedBitmap);
                    }

                    @Override
                    public void onFailed(String statusLink, String errorCode) {
                        Logger.log(EncryptedStrings.decryptString(new byte[]{}, 215), EncryptedStrings.decryptString(new byte[]{}, 137) + errorCode);
                    }
                });
            }
        }
        // Logged on every path, including when nothing was added.
        Logger.log(EncryptedStrings.decryptString(new byte[]{}, 102), StringDecoder.decryptString(new byte[]{}, 154));
    }

    @Override
    public void attachView(View contentView) {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = Gravity.CENTER;
        AspectRatioFrameLayout aspectRatioFrameLayout = this.cardImage;
        // A fixed 4:3 ratio for content supplied through attachView.
        float aspectRatio = (float) ((1.3333334f));

        aspectRatioFrameLayout.setRatio(aspectRatio);
        Logger.log(StringDecoder.decryptString(new byte[]{}, 90), StringDecoder.decryptString(new byte[]{}, 151) + aspectRatio);
        // Passing null forces the URL-loading branch of populateCard.
        populateCard(this.cardImage, null);
        // Added after the icon and overlay so the content draws above them; subtitleText is added
        // last so it stays on top.
        this.cardImage.addView(contentView, layoutParams);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-2, -2);
        layoutParams2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        this.cardImage.addView(this.subtitleText, layoutParams2);
        addSourceViews(this.subtitleText);
    }

    @Override
    public boolean isReady() {
        // Always reports ready; the side effect makes this view fill its parent, centred.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public void setLabel(ViewHost tag, String cb) {
        // Starts the countdown after the superclass work; nothing starts if clearChildren has not
        // created the timer yet.
        super.setLabel(tag, cb);
        CountDownTimer countDownTimer = this.container;
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    public final void bindActions(LoadingView loadingView) {
        // The empty listener makes the card clickable, so taps on it are consumed instead of
        // reaching views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        this.closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The loading view's label, which carries the skip text set in clearChildren, is passed to
        // loadPlaceholder.
        loadPlaceholder(loadingView.getLabel());
    }

    @Override
    public void clearChildren() {
        int rootLayoutId;
        // A formatLevel of 0 selects layout bbm and cardImage mode 0; any other value selects rvo
        // and mode 1.
        int style = AdSettings.getSlotKeysLevel().formatLevel();
        if (style == 0) {
            rootLayoutId = R.layout.bbm;
        } else {
            rootLayoutId = R.layout.rvo;
        }
        // Inflated without a parent; it is attached at the end of this method with MATCH_PARENT
        // params.
        this.actionText = (ViewGroup) LayoutInflater.from(getContext()).inflate(rootLayoutId, null);
        TextView textView = (TextView) this.actionText.findViewById(R.id.title_text);
        this.closeButton = (TextView) this.actionText.findViewById(R.id.gun);
        this.cardImage = (AspectRatioFrameLayout) this.actionText.findViewById(R.id.ul1);
        TextView textView2 = (TextView) this.actionText.findViewById(R.id.jiz);
        LoadingView loadingView = (LoadingView) this.actionText.findViewById(R.id.tq5);
        // The label is given id zbq so that setLabelId on the view holder below finds it.
        loadingView.getLabel().setId(R.id.zbq);
        this.subtitleText = new LinearLayout(getContext());
        this.subtitleText.setOrientation(LinearLayout.HORIZONTAL);
        this.subtitleText.setId(R.id.mw6);
        // The holder maps the label, title, button, container and root ids and is stored in
        // pendingRequest.
        NativeViewHolder nativeViewHolder = new NativeViewHolder(this.actionText);
        nativeViewHolder.setLabelId(R.id.zbq);
        nativeViewHolder.setTitleId(R.id.title_text);
        nativeViewHolder.setButtonId(R.id.jiz);
        nativeViewHolder.setContainerId(R.id.ul1);
        nativeViewHolder.setRootId(R.id.mw6);
        this.pendingRequest = nativeViewHolder;
        if (style == 0) {
            this.cardImage.setMode(0);
        } else {
            this.cardImage.setMode(1);
        }
        // Shows the remaining seconds on the close button and dismisses the card when time runs out
        this.container = new CountDownTimer(4000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, shown plus one. For example 3950 ms gives 3 and shows 4, and
                // 950 ms gives 0 and shows 1. A value of exactly 4000 ms gives 4, which fails the
                // check and hides nothing new, so the label counts 4 down to 1. With 100 ms ticks
                // the same text is rewritten several times per second.
                long currentTime = millisUntilFinished / 1000;
                if (closeButton != null && currentTime < 4) {
                    closeButton.setVisibility(View.VISIBLE);
                    closeButton.setText(EncryptedStrings.decryptString(new byte[]{}, 186) + (currentTime + 1) + StringDecoder.decryptString(new byte[]{}, 228));
                }
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };

        View maskForegroundView = this.actionText.findViewById(R.id.zub);
        maskForegroundView.setBackgroundColor(Color.WHITE);
        maskForegroundView.setPadding(0, 0, 0, 0);
        // The cast requires zub's parent in the inflated layout to be a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) maskForegroundView.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        maskForegroundView.setLayoutParams(lp);

        // Registered before the request check, so the mask is tracked even when the card is never
        // populated.
        this.children.add(maskForegroundView);

        // Without a request the texts and actions are not bound, and the inflated layout is never
        // added to this view.
        if (this.request == null) {
            return;
        }

        if (loadingView != null) {
            // The backdrop and the pulse both use the same colour.
            loadingView.setBackdropColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 182)));
            loadingView.setPulseColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 182)));
        }

        // Fallbacks: an empty button text becomes "", an empty URL gets a default title, and an
        // empty skip text gets a default label.
        String actionText = TextUtils.isEmpty(this.request.getButtonText()) ? "" : this.request.getButtonText();
        String title = TextUtils.isEmpty(this.request.getUrl()) ? EncryptedStrings.decryptString(new byte[]{}, 237) : this.request.getUrl();
        String skipButtonText = TextUtils.isEmpty(this.request.getSkipText()) ? StringDecoder.decryptString(new byte[]{}, 58) : this.request.getSkipText();
        if (!(textView == null || TextUtils.isEmpty(title))) {
            textView.setText(title);
        }
        // When the button text is empty the title is reused. For example, an empty button text
        // with URL "X" shows "X" in both textView and textView2.
        if (!TextUtils.isEmpty(actionText) || !TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(actionText)) {
                actionText = title;
            }
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(actionText);
        }
        // Registration order in children is the mask, then cardImage, then the loading view.
        this.children.add(this.cardImage);
        this.children.add(loadingView);
        loadingView.getLabel().setText(skipButtonText);
        bindAppInfo();
        bindActions(loadingView);
        Logger.log(StringDecoder.decryptString(new byte[]{}, 53), EncryptedStrings.decryptString(new byte[]{}, 121));
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(-1, -1);
        addView(this.actionText, lp2);
    }

    /**
     * Reads this app's own package info. If NameNotFoundException occurs, the name, version and
     * icon views keep their layout contents.
     */
    public final void bindAppInfo() {
        TextView appName = (TextView) this.actionText.findViewById(R.id.app_name);
        TextView appVersion = (TextView) this.actionText.findViewById(R.id.app_version);
        ImageView appIcon = (ImageView) this.actionText.findViewById(R.id.app_icon);
        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            String applicationName = getContext().getResources().getString(labelRes);
            String version = packageInfo.versionName;
            Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
            appName.setText(applicationName);
            appVersion.setText(version);
            appIcon.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException badEx) {
            badEx.printStackTrace();
        }
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        // With no bitmap, an error is reported, through reportError when the slot id is not -1 and
        // otherwise through the static AdSlot2.reportEvent. animating is cleared and nothing is
        // added to cardImage.
        if (bitmap == null) {
            Logger.log(EncryptedStrings.decryptString(new byte[]{}, 45), EncryptedStrings.decryptString(new byte[]{}, 6));
            if (this.adSlot.getId() != -1) {
                this.adSlot.reportError(EncryptedStrings.decryptString(new byte[]{}, 210), "");
            } else {
                AdSlot2.reportEvent(this.adSlot.getValue(StringDecoder.decryptString(new byte[]{}, 225)), AdSlot2.AdSlotKeys.KEY_ERROR, this.adSlot.getAdId());
            }
            animating = false;
            return;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.e0_);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        lp.gravity = Gravity.CENTER;
        // Images under 150 px in either dimension are shown at their pixel size rather than
        // stretched. For example, 120x200 gets lp 120x200, while 300x200 stays MATCH_PARENT.
        if (((float) width) < 150.0f || ((float) height) < 150.0f) {
            lp.width = width;
            lp.height = height;
        }
        // Only landscape images change the ratio, so 640x360 gives 1.7777778. Portrait and square
        // images keep the earlier ratio.
        if (width > height) {
            AspectRatioFrameLayout aspectRatioFrameLayout = this.cardImage;
            float aspectRatio = (float) ((((float) width) * 1.0f) / ((float) height));

            aspectRatioFrameLayout.setRatio(aspectRatio);
        }
        this.cardImage.addView(imageView, lp);
        FrameLayout.LayoutParams lp4 = new FrameLayout.LayoutParams(-2, -2);
        lp4.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Added after the image so the row draws on top of it.
        this.cardImage.addView(this.subtitleText, lp4);
        addSourceViews(this.subtitleText);
    }

    @Override
    public String getTitle() {
        // Always returns the same fixed string.
        return StringDecoder.decryptString(new byte[]{}, 33);
    }

    @Override
    public void dismiss() {
        // The timer is cancelled first so that its onFinish cannot call dismiss again after the
        // card is gone.
        CountDownTimer countDownTimer = this.container;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.dismiss();
    }

}
