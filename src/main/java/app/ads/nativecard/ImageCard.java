/*
 * Lays out a native ad card as three overlapping FrameLayout children: a 16:9 container, a
 * bottom-right source strip and a top-right close icon that dismisses the card. clearChildren must
 * run before attachView or applyBitmap, because it creates the container and sources fields that
 * they fill. Each filler puts its view in the container at full size, then adds the source views.
 * isReady only sets the card's own layout and always reports true.
 */
package app.ads.nativecard;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ratiolayout.AspectRatioFrameLayout;
import com.zf.mrzl.vivo.R;

import ads.video.overlay.AdLayoutHelper;
import ads.video.overlay.VideoAdViewConfig;
import app.ui.banner.image.ImageItemView;

/** The plain image card: the ad's image (or video) at 16:9 with its source line and a close button. */
public class ImageCard extends ImageItemView {
    public AspectRatioFrameLayout container;
    public LinearLayout sources;

    public ImageCard(Context context, VideoAdViewConfig config) {
        super(context, config);
    }

    @Override
    public String getTitle() {
        return request.getType();
    }

    @Override
    public boolean isReady() {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the card takes the full width, its
        // height follows its content, and it sits centred in the parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    @Override
    public void clearChildren() {
        container = new AspectRatioFrameLayout(getContext());
        // These ids are the ones the view holder below is given, so they must stay in step.
        container.setId(R.id.ul1);
        container.setRatio(16f / 9f);
        addView(container, new FrameLayout.LayoutParams(-1, -2));
        sources = new LinearLayout(getContext());
        sources.setId(R.id.mw6);
        FrameLayout.LayoutParams sourceParams = new FrameLayout.LayoutParams(-2, -2);
        sourceParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addView(sources, sourceParams);
        ImageView close = new ImageView(getContext());
        close.setImageResource(R.drawable.native_close);
        int size = app.http.request.widget.text.StringDecoder.dpToPx(getContext(), 15f);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(size, size);
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        // Added last, so the FrameLayout draws the close icon above the container and the source
        // strip.
        addView(close, closeParams);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        pendingRequest = new AdLayoutHelper.NativeViewHolder(this).setContainerId(R.id.ul1).setRootId(R.id.mw6);
        children.add(container);
    }

    @Override
    public void attachView(View view) {
        container.addView(view, new FrameLayout.LayoutParams(-1, -1));
        addSourceViews(sources);
    }

    @Override
    public void applyBitmap(Bitmap bitmap) {
        container.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(-1, -1));
        addSourceViews(sources);
    }
}
