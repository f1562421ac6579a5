/*
 * Collects view ids and an action view for a native ad layout through the chained setters of the
 * nested NativeViewHolder, then build() hands the holder to the AdLayoutHelper constructor. The
 * constructor reads nine holder values through the static accessors but stores only the action
 * view, which getActionView returns. Setters may run in any order before build(). Int fields left
 * unset stay 0, and the action view is whatever the holder was created with.
 */
package ads.video.overlay;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

public class AdLayoutHelper {
    public View actionView;

    /**
     * The viewHolder must be non-null, because each static accessor dereferences it. Only the
     * action view survives into this object; the other accessor results are not stored.
     */
    public AdLayoutHelper(@NonNull NativeViewHolder viewHolder) {
        NativeViewHolder.activityRef(viewHolder);
        NativeViewHolder.hourlyCount(viewHolder);
        NativeViewHolder.instance(viewHolder);
        NativeViewHolder.badgeId(viewHolder);
        NativeViewHolder.imageId(viewHolder);
        NativeViewHolder.errorSink(viewHolder);
        NativeViewHolder.monitor(viewHolder);
        NativeViewHolder.descriptionView(viewHolder);
        this.actionView = NativeViewHolder.actionView(viewHolder);
    }

    /**
     * Returns the view reference taken from the holder at build time. Later reassignment of the
     * holder's actionView field does not reach here, but changes made to the view object itself
     * do.
     */
    public View getActionView() {
        return actionView;
    }

    /**
     * Mutable builder. Each setter writes one field and returns this, so calls chain, e.g. new
     * NativeViewHolder(v).setImageId(5).setInstance(7).build().
     */
    public static final class NativeViewHolder {
        public View actionView;
        public int descriptionView;
        /**
         * Final and set to 0 in the constructor, so activityRef(...) always returns 0.
         */
        public final int activityRef;
        public int hourlyCount;
        public int imageId;
        public int monitor;
        public int badgeId;
        public int errorSink;
        public int instance;

        /**
         * Only the action view is taken here. Every int field starts at Java's default of 0 until
         * a setter assigns it.
         */
        public NativeViewHolder(View actionView) {
            Collections.emptyMap();
            
            this.activityRef = 0;
            this.actionView = actionView;
        }

        /**
         * The static accessors mirror the public fields one to one, and each needs a non-null
         * holder.
         */
        public static int errorSink(NativeViewHolder viewHolder) {
            return viewHolder.errorSink;
        }

        public static int hourlyCount(NativeViewHolder viewHolder) {
            return viewHolder.hourlyCount;
        }

        public static int instance(NativeViewHolder viewHolder) {
            return viewHolder.instance;
        }

        public static int activityRef(NativeViewHolder viewHolder) {
            return viewHolder.activityRef;
        }

        public static int descriptionView(NativeViewHolder viewHolder) {
            return viewHolder.descriptionView;
        }

        public static int imageId(NativeViewHolder viewHolder) {
            return viewHolder.imageId;
        }

        public static View actionView(NativeViewHolder viewHolder) {
            return viewHolder.actionView;
        }

        public static int badgeId(NativeViewHolder viewHolder) {
            return viewHolder.badgeId;
        }

        public static int monitor(NativeViewHolder viewHolder) {
            return viewHolder.monitor;
        }

        /**
         * The value passed as callToActionId is stored in imageId. Parameter and field names
         * differ throughout these setters, so callers should go by the method name.
         */
        @NonNull
        public final NativeViewHolder setImageId(int callToActionId) {
            this.imageId = callToActionId;
            return this;
        }

        @NonNull
        public final NativeViewHolder setHourlyCount(int iconId) {
            this.hourlyCount = iconId;
            return this;
        }

        @NonNull
        public final NativeViewHolder setErrorSink(int mediaViewId) {
            this.errorSink = mediaViewId;
            return this;
        }

        @NonNull
        public final NativeViewHolder setMonitor(int privacyInformationIconId) {
            this.monitor = privacyInformationIconId;
            return this;
        }

        /**
         * Each call builds a new AdLayoutHelper from the holder's current state. Setters applied
         * after build() do not affect helpers that were already built.
         */
        @NonNull
        public final AdLayoutHelper build() {
            return new AdLayoutHelper(this);
        }

        @NonNull
        public final NativeViewHolder setBadgeId(int starsId) {
            this.badgeId = starsId;
            return this;
        }

        @NonNull
        public final NativeViewHolder setInstance(int bodyId) {
            this.instance = bodyId;
            return this;
        }

        /** The ids of the card views the ad binds (set by the native cards). */
        public int closeId, actionId, layoutId, subtitleId, containerId, cardImageId, titleId, hintId, labelId, buttonId, rootId, actionTextId;

        /**
         * The AdLayoutHelper constructor does not read these twelve ids; they are only kept on the
         * holder.
         */
        public NativeViewHolder setCloseId(int id) { closeId = id; return this; }

        public NativeViewHolder setActionId(int id) { actionId = id; return this; }

        public NativeViewHolder setLayoutId(int id) { layoutId = id; return this; }

        public NativeViewHolder setSubtitleId(int id) { subtitleId = id; return this; }

        public NativeViewHolder setContainerId(int id) { containerId = id; return this; }

        public NativeViewHolder setCardImageId(int id) { cardImageId = id; return this; }

        public NativeViewHolder setTitleId(int id) { titleId = id; return this; }

        public NativeViewHolder setHintId(int id) { hintId = id; return this; }

        public NativeViewHolder setLabelId(int id) { labelId = id; return this; }

        public NativeViewHolder setButtonId(int id) { buttonId = id; return this; }

        public NativeViewHolder setRootId(int id) { rootId = id; return this; }

        public NativeViewHolder setActionTextId(int id) { actionTextId = id; return this; }

        /**
         * The bind methods write the same fields as setContainerId, setTitleId, setSubtitleId and
         * setButtonId, so whichever call of a pair runs last wins. For example, bindTitle(3) then
         * setTitleId(9) leaves titleId at 9.
         */
        public NativeViewHolder bindContainer(int id) { containerId = id; return this; }

        public NativeViewHolder bindTitle(int id) { titleId = id; return this; }

        public NativeViewHolder bindDesc(int id) { subtitleId = id; return this; }

        public NativeViewHolder bindButton(int id) { buttonId = id; return this; }
    }
}
