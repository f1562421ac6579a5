/*
 * Builds a native ad card from an inflated layout, with an animated background loaded by Glide
 * into container, ad media placed inside the aspect-ratio frame held in closeButton, and a tap on
 * cardImage dismissing the card. clearChildren binds every view field, so it must run before
 * isReady, attachView or applyBitmap, which dereference those fields. isReady sizes the card by
 * the slot status and may widen a group looked up through AdManager2, keeping its earlier width in
 * subtitleText. dismiss writes that width back before delegating to the parent.
 */
package app.ads.nativecard;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.ratiolayout.AspectRatioFrameLayout;
import com.zf.mrzl.vivo.R;

import app.ads.control.AdManager2;
import ads.video.overlay.AdLayoutHelper;
import ads.video.overlay.VideoAdViewConfig;
import app.ui.banner.image.ImageItemView;
import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class NativeGifAdView extends ImageItemView {

    public ImageView cardImage;
    public View actionText;
    public ImageView container;
    public AspectRatioFrameLayout closeButton;
    // Original width of the host group before it was widened in adjustSize()
    public int subtitleText;

    public NativeGifAdView(@NonNull Context context, VideoAdViewConfig config) {
        super(context, config);
    }


    @Override
    public void dismiss() {
        // The width is restored only when a positive value was saved, so a saved MATCH_PARENT (-1)
        // or WRAP_CONTENT (-2) is not written back.
        ViewGroup dialog = AdManager2.getInstance().findGroup(EncryptedStrings.decryptString(new byte[]{}, 90));
        if (dialog != null && subtitleText > 0) {
            ViewGroup.LayoutParams layoutParams = dialog.getLayoutParams();
            layoutParams.width = subtitleText;
            dialog.setLayoutParams(layoutParams);
        }
        super.dismiss();
    }

    @Override
    public String getTitle() {
        return StringDecoder.decryptString(new byte[]{}, 191);
    }

    @Override
    public void attachView(View view) {
        closeButton.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    @Override
    public boolean isReady() {
        // Height dp picks the sizes: 50dp by default, 100dp for status 8 and 80dp for status 7;
        // both special cases give cardImage a height of 20dp.
        int status = adSlot.getStatus();
        int dp = app.http.request.widget.text.StringDecoder.dpToPx(getContext(), 50);

        ViewGroup.LayoutParams layoutParams = cardImage.getLayoutParams();
        switch (status) {
            case 8:
                dp = app.http.request.widget.text.StringDecoder.dpToPx(getContext(), 100);
                layoutParams.height = dp / 5;
                cardImage.setLayoutParams(layoutParams);
                break;
            case 7:
                dp = app.http.request.widget.text.StringDecoder.dpToPx(getContext(), 80);
                layoutParams.height = dp / 4;
                cardImage.setLayoutParams(layoutParams);
                break;

        }

        // The card is six times as wide as it is tall; at status 8 on a density of 2, dp is 200px,
        // giving a 1200x200 card and a 40px cardImage.
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(dp * 6, dp);
        layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(layoutParams1);

        ViewGroup.LayoutParams layoutParams2 = container.getLayoutParams();
        layoutParams2.width = dp * 6;
        layoutParams2.height = dp;
        container.setLayoutParams(layoutParams2);

        ViewGroup dialog = AdManager2.getInstance().findGroup(StringDecoder.decryptString(new byte[]{}, 63));
        if (dialog != null) {
            ViewGroup.LayoutParams layoutParams3 = dialog.getLayoutParams();
            int width = layoutParams3.width;
            int i2 = dp * 6;
            // The group is only ever widened, never narrowed, and the earlier width is saved only
            // when widening happens.
            if (i2 > width) {
                subtitleText = width;
                layoutParams3.width = i2;
                dialog.setLayoutParams(layoutParams3);
            }
        }
        // Readiness does not depend on the status; every path reports true after sizing.
        return true;
    }

    @Override
    public void clearChildren() {
        // With a null root the layout's own root params are dropped, and addView then applies
        // default params.
        actionText = LayoutInflater.from(getContext()).inflate(R.layout.nh5, null);
        addView(actionText);
        closeButton = actionText.findViewById(R.id.ul1);
        cardImage = actionText.findViewById(R.id.gun);
        LinearLayout article = actionText.findViewById(R.id.mw6);
        container = actionText.findViewById(R.id.xka);

        AdLayoutHelper.NativeViewHolder holder = new AdLayoutHelper.NativeViewHolder(actionText);
        holder.setCloseId(R.id.ul1);
        holder.setLayoutId(R.id.mw6);

        // The holder records which ids act as close and layout areas and is kept in the inherited
        // pendingRequest.
        pendingRequest = holder;
        closeButton.setRatio(1.6f);
        closeButton.setMode(0);

        Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(container);

        addSourceViews(article);

        children.add(actionText);
        children.add(closeButton);

        cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeGifAdView.this.dismiss();
            }
        });

    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        ImageView mRenderImage = new ImageView(getContext());
        mRenderImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mRenderImage.setImageBitmap(bitmap);
        // Each bitmap adds a new ImageView on top of earlier ones, fitted to the frame's height.
        closeButton.addView(mRenderImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
