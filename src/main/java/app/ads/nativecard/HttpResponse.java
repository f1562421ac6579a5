/*
 * Builds a native ad card that overlays the host view at a position and size read from the ad
 * slot's settings. clearChildren creates the container views, gives them ids and stores a view
 * holder. isReady then nests those containers, adds a GIF layer and a close icon, and sizes and
 * places the card. attachView and applyBitmap put content into the aspect-ratio frame. The fields
 * are only assigned in clearChildren, so it must run before the other overrides, or they see null
 * fields.
 */
package app.ads.nativecard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ratiolayout.AspectRatioFrameLayout;
import com.zf.mrzl.vivo.R;

import ads.video.overlay.VideoAdViewConfig;
import ads.video.overlay.AdLayoutHelper.NativeViewHolder;
import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;
import app.ui.banner.image.ImageItemView;

import pl.droidsonroids.gif.GifImageView;

public class HttpResponse extends ImageItemView {
    public LinearLayout actionText;
    public FrameLayout subtitleText;
    public AspectRatioFrameLayout closeButton;

    public HttpResponse(@NonNull Context context, @NonNull VideoAdViewConfig adData) {
        super(context, adData);
    }

    @Override
    public String getTitle() {
        return EncryptedStrings.decryptString(new byte[]{}, 48);
    }

    @Override
    public void attachView(View view) {
        // The attached view is stretched to the frame's full width and height (-1 is
        // MATCH_PARENT).
        closeButton.addView(view, new FrameLayout.LayoutParams(-1, -1));
    }
    @Override
    public boolean isReady() {
        // position and size are read from the host's settings
        int leftMargin = Integer.parseInt(adSlot.getValue(StringDecoder.decryptString(new byte[]{}, 149)));
        // Integer.parseInt throws NumberFormatException if a stored value is missing or not a
        // plain integer, so every one of these settings must hold a whole number.
        int topMargin = Integer.parseInt(adSlot.getValue(StringDecoder.decryptString(new byte[]{}, 115)));
        int width = Integer.parseInt(adSlot.getValue(StringDecoder.decryptString(new byte[]{}, 95)));
        int height = Integer.parseInt(adSlot.getValue(StringDecoder.decryptString(new byte[]{}, 49)));
        // Padding and close-icon size are given in dp and converted to pixels, so they look the
        // same on different screen densities.
        int padding = app.http.request.widget.text.StringDecoder.dpToPx(getContext(), 2f);
        int closeSize = app.http.request.widget.text.StringDecoder.dpToPx(getContext(), 15f);
        FrameLayout.LayoutParams zub_params = new FrameLayout.LayoutParams(width, width * 6 / 5);
        zub_params.gravity = Gravity.CENTER;
        zub_params.setMargins(padding, padding, padding, padding);
        // Children of a FrameLayout draw in the order they are added, so the content frame sits at
        // the bottom, then the action row, the GIF border, and the close icon on top.
        subtitleText.addView(closeButton);
        FrameLayout.LayoutParams action_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        action_params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        subtitleText.addView(actionText, action_params);
        addSourceViews(actionText);

        GifImageView gifView = new GifImageView(getContext());
        gifView.setScaleType(ImageView.ScaleType.FIT_XY);
        gifView.setBackgroundResource(R.drawable.native_msg_gif_border);
        // The GIF layer fills the whole container, so its border drawable frames the card over the
        // content below.
        subtitleText.addView(gifView, new ViewGroup.LayoutParams(-1, -1));
        ImageView closeImage = new ImageView(getContext());
        closeImage.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSize, closeSize);
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        closeParams.setMargins(padding, padding, padding, padding);
        // Added last, the close icon is the topmost child and gets taps even where it overlaps the
        // GIF layer.
        subtitleText.addView(closeImage, closeParams);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpResponse.this.dismiss();
            }
        });

        // The card's own size and position come from the parsed settings, offset from the parent's
        // top-left by the two margins.
        FrameLayout.LayoutParams lp_params = new FrameLayout.LayoutParams(width, height);
        lp_params.topMargin = topMargin;
        lp_params.leftMargin = leftMargin;
        setLayoutParams(lp_params);
        setBackgroundColor(Color.WHITE);
        // Returns true in every case once the layout is built.
        return true;
    }

    @Override
    public void clearChildren() {
        // Each call makes fresh containers and adds another one to this view, so calling it again
        // stacks a second set of children.
        subtitleText = new FrameLayout(getContext());
        closeButton = new AspectRatioFrameLayout(getContext());
        actionText = new LinearLayout(getContext());

        actionText.setOrientation(LinearLayout.HORIZONTAL);

        subtitleText.setId(R.id.zub);
        closeButton.setId(R.id.ul1);
        actionText.setId(R.id.mw6);

        addView(subtitleText);

        children.add(subtitleText);

        // The holder wraps the outer container and is told the close and action ids set above, so
        // it can refer to those children by id.
        NativeViewHolder holder = new NativeViewHolder(subtitleText);
        holder.setCloseId(R.id.ul1);
        holder.setActionId(R.id.mw6);
        pendingRequest = holder;
    }

    @Override
    public void applyBitmap(Bitmap bmp) {
        // Each call adds a new ImageView. FIT_CENTER scales the bitmap to fit the frame and keeps
        // its aspect ratio.
        ImageView imgView = new ImageView(getContext());
        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgView.setImageBitmap(bmp);
        closeButton.addView(imgView, new FrameLayout.LayoutParams(-1, -1));
    }
}
