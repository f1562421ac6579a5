/*
 * Builds a card out of three positioned child views inside one outer frame, sizing and placing
 * them from JSON layout data read through adSlot. clearChildren creates the views, gives them ids
 * and stores a NativeViewHolder built from them in pendingRequest. isReady then reads the JSON,
 * applies colors and pixel boxes, mounts container into actionText and registers the views in
 * children. attachView and applyBitmap add content into actionText, so every method here depends
 * on the views clearChildren creates.
 */
package app.ads.core.view.nativecard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zf.mrzl.vivo.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.asset.Logger;
import ads.video.overlay.VideoAdViewConfig;
import ads.video.overlay.AdLayoutHelper;
import app.ui.banner.image.ImageItemView;
import app.display.cutout.util.EncryptedStrings;
import app.lib.common.text.strings.StringDecoder;

public class NativeCardView extends ImageItemView {
    public FrameLayout actionText;
    public LinearLayout container;
    public View subtitleText;
    public FrameLayout closeButton;
    public TextView cardImage;

    public NativeCardView(@NonNull Context context, VideoAdViewConfig loadTask) {
        super(context,loadTask);
        // Logs the config passed to the superclass so each card's creation can be traced.
        Logger.log(EncryptedStrings.decryptString(new byte[] {}, 95), StringDecoder.decodeString(new byte[] {}, 8) + loadTask);
    }

    @Override
    public String getTitle() {
        return EncryptedStrings.decryptString(new byte[] {}, 131);
    }

    @Override
    public void attachView(View child) {
        // The params fill actionText in both directions and are centered, so the attached child
        // covers the whole frame.
        FrameLayout.LayoutParams paramsImage = new FrameLayout.LayoutParams(-1, -1);
        paramsImage.gravity= Gravity.CENTER;
        actionText.addView(child, paramsImage);
    }

    @Override
    public boolean isReady() {
        try {
            String response = adSlot.getValue(StringDecoder.decodeString(new byte[] {}, 78));
            JSONObject data = new JSONObject(response);
            Logger.log(StringDecoder.decodeString(new byte[] {}, 113), StringDecoder.decodeString(new byte[] {}, 246) + response);
            JSONObject parent = data.optJSONObject(StringDecoder.decodeString(new byte[] {}, 219));
            JSONArray arr = data.optJSONArray(EncryptedStrings.decryptString(new byte[] {}, 189));
            // Layout is applied only when the array has at least one entry and the parent object
            // exists; otherwise the views keep their earlier params, but the code after the catch
            // still runs.
            if(arr != null && arr.length() > 0 && parent != null) {
                JSONObject obj1 = null, obj0 = arr.optJSONObject(0);
                if(arr.length() > 1){
                    obj1 = arr.optJSONObject(1);
                    if(obj1!= null){
                        String backgroundColor = obj1.optString(EncryptedStrings.decryptString(new byte[] {}, 93));
                        if (!TextUtils.isEmpty(backgroundColor)) {
                            // The background is set only when the string is non-empty and contains
                            // the marker substring; otherwise cardImage stays transparent.
                            if(backgroundColor.contains(EncryptedStrings.decryptString(new byte[] {}, 48))){
                                cardImage.setBackgroundColor(Color.parseColor(backgroundColor));
                            }
                        }
                    }
                }
                // The first array entry sets subtitleText's color and box; a second entry, when
                // present, does the same for cardImage.
                String backgroundColor = obj0.optString(EncryptedStrings.decryptString(new byte[] {}, 124));
                if (!TextUtils.isEmpty(backgroundColor)) {
                    if(backgroundColor.contains(StringDecoder.decodeString(new byte[] {}, 202))){
                        subtitleText.setBackgroundColor(Color.parseColor(backgroundColor));
                    }
                }
                // optInt yields 0 for a missing key, so a missing value places that box at the
                // origin or gives it zero size.
                int l = obj0.optInt(StringDecoder.decodeString(new byte[] {}, 122));
                int t = obj0.optInt(EncryptedStrings.decryptString(new byte[] {}, 122));
                int w = obj0.optInt(StringDecoder.decodeString(new byte[] {}, 181));
                int h = obj0.optInt(StringDecoder.decodeString(new byte[] {}, 144));
                int r = l + w;
                int b = t + h;
                int _l, _t, _w, _h, _r, _b;
                if(obj1 != null) {
                    _l = obj1.optInt(EncryptedStrings.decryptString(new byte[] {}, 223));
                    _t = obj1.optInt(StringDecoder.decodeString(new byte[] {}, 168));
                    _w = obj1.optInt(StringDecoder.decodeString(new byte[] {}, 219));
                    _h = obj1.optInt(StringDecoder.decodeString(new byte[] {}, 247));
                    _r = _l + _w;
                    _b = _t + _h;
                }else{
                    // With no second entry, cardImage takes the same box as subtitleText and the
                    // two overlap exactly.
                    _l = l;
                    _t = t;
                    _w = w;
                    _h = h;
                    _r = r;
                    _b = b;
                }
                // The parent object gives the box that actionText occupies.
                int l_ = parent.optInt(StringDecoder.decodeString(new byte[] {}, 48));
                int t_ = parent.optInt(EncryptedStrings.decryptString(new byte[] {}, 81));
                int w_ = parent.optInt(EncryptedStrings.decryptString(new byte[] {}, 186));
                int h_ = parent.optInt(StringDecoder.decodeString(new byte[] {}, 90));
                // bounding box around both elements and the parent area
                int minLeft = Math.min(Math.min(l, _l), l_);
                int minTop = Math.min(Math.min(t, _t), t_);
                // Example: l=10, w=100 gives r=110; _l=50, _w=100 gives _r=150; l_=0, w_=120 gives
                // 120; so minLeft=0 and width=150.
                int width = Math.max(Math.max(r, _r), l_ + w_) - minLeft;
                int height = Math.max(Math.max(b, _b), t_ + h_) - minTop;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                // The card is moved to the union's top-left by margins, so each child below is
                // placed relative to that corner.
                params.topMargin = minTop;
                params.leftMargin = minLeft;
                setLayoutParams(params);
                FrameLayout.LayoutParams params0 = new FrameLayout.LayoutParams(w, h);
                // Offsets are made relative to the card: with t=40 and minTop=20, subtitleText
                // gets topMargin 20.
                params0.topMargin = t - minTop;
                params0.leftMargin = l - minLeft;
                subtitleText.setLayoutParams(params0);
                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(_w, _h);
                params1.topMargin = _t - minTop;
                params1.leftMargin = _l - minLeft;
                cardImage.setLayoutParams(params1);
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(w_, h_);
                params2.topMargin = t_ - minTop;
                params2.leftMargin = l_ - minLeft;
                actionText.setLayoutParams(params2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs whether or not the JSON step succeeded; container wraps its content and sits
        // at the bottom-right corner of actionText.
        FrameLayout.LayoutParams params0 = new FrameLayout.LayoutParams(-2, -2);
        params0.gravity= Gravity.BOTTOM | Gravity.RIGHT;
        // container must not already have a parent, so a second call without clearChildren in
        // between makes addView throw IllegalStateException.
        actionText.addView(container, params0);
        addSourceViews(container);
        children.add(subtitleText);
        children.add(actionText);
        children.add(cardImage);
        // Returns true in every case, including missing or malformed JSON.
        return true;
    }

    @Override
    public void clearChildren() {
        // Each call replaces the previous view references with fresh views, so anything added to
        // the old actionText is not carried over.
        actionText = new FrameLayout(getContext());
        subtitleText = new View(getContext());
        cardImage = new TextView(getContext());
        closeButton = new FrameLayout(getContext());
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        // Children are added in this order, so cardImage draws above subtitleText, which draws
        // above actionText.
        closeButton.addView(actionText);
        closeButton.addView(subtitleText);
        closeButton.addView(cardImage);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        addView(closeButton, params);
        actionText.setId(R.id.ul1);
        subtitleText.setId(R.id.zub);
        cardImage.setId(R.id.zbq);
        // Both start transparent and only get a color when isReady finds a matching color string.
        subtitleText.setBackgroundColor(Color.TRANSPARENT);
        cardImage.setBackgroundColor(Color.TRANSPARENT);
        container.setId(R.id.mw6);
        // The holder is rooted at closeButton and given the ids set above so it can locate
        // cardImage, actionText and container inside that frame.
        AdLayoutHelper.NativeViewHolder loadTask = new AdLayoutHelper.NativeViewHolder(closeButton);
        loadTask.setCardImageId(R.id.zbq);
        loadTask.setActionTextId(R.id.ul1);
        loadTask.setContainerId(R.id.mw6);
        this.pendingRequest = loadTask;
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        // Each call adds another ImageView with the same id to actionText rather than replacing an
        // earlier one.
        ImageView logo_btn = new ImageView(getContext());
        // FIT_CENTER keeps the bitmap's aspect ratio while fitting it inside the full-size,
        // centered area.
        logo_btn.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logo_btn.setId(R.id.e0_);
        logo_btn.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity= Gravity.CENTER;
        actionText.addView(logo_btn,params);
    }

}
