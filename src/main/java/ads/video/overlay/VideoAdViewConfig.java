/*
 * Adds setters for the public fields of VideoAdView so the ad can be filled in after it is
 * constructed with its player. The callbacks set here decide what the layout methods draw, and the
 * trackers added here accumulate in the list inherited from the parent.
 */
package ads.video.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

import app.ads.control.AdSlot2;

public class VideoAdViewConfig extends VideoAdView {

    public VideoAdViewConfig(Context context, AdSlot2 player) {
        super(context, player);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Used by layoutWithListener; leaving it null skips the layout step but still allows the
     * report.
     */
    public void setLayoutCallback(ViewLayoutCallback layoutCallback) {
        this.layoutCallback = layoutCallback;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    public void setSkipText(String skipText) {
        this.skipText = skipText;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Returns the same field as getPlayer.
     */
    public AdSlot2 getPlayer2() {
        return player;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Appends to the existing list without removing duplicates; a null argument throws
     * NullPointerException.
     */
    public void addTrackers(List<String> trackers) {
        this.trackers.addAll(trackers);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Used by layoutInGroup and layoutInViewGroup; null skips the layout step there.
     */
    public void setGroupLayoutCallback(GroupLayoutCallback groupLayoutCallback) {
        this.groupLayoutCallback = groupLayoutCallback;
    }

    @Override
    public String getButtonText() {
        return buttonText;
    }

    @Override
    public String getSkipText() {
        return skipText;
    }

    /**
     * Arbitrary attached object, cleared by release.
     */
    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    /**
     * Nothing here sets this field; setListener in the parent stores cardListener instead.
     */
    public VideoAdListener getListener() {
        return listener;
    }
}
