package com.vivo.mobilead.unified.base.view.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.view.VivoActionViewManager;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The slide layer over an ad whose active button asks for a slide: it records the touch points over the whole ad,
 * and a slide as long as the button's threshold (in dp) is a click, told to the interaction listener.
 */
@SuppressLint("ViewConstructor")
public class SlideManager extends View implements ISlideManager {
    private final List<Pair<Float, Float>> points = new ArrayList<>();
    private final InteractionListener listener;
    private final ActiveButton activeButton;

    private SlideManager(Context context, InteractionListener listener, ActiveButton activeButton) {
        super(context);
        this.listener = listener;
        this.activeButton = activeButton;
    }

    /**
     * Puts a slide layer over the ad's view (in place of the one of id slideViewId) when the ad's animated button
     * is a slide button, and joins it to the button's manager; the layer's id, else slideViewId.
     */
    public static int addSlideLayerIfNeed(InteractionListener listener, int slideViewId, ADItemData adItemData,
                                          Context context, ViewGroup parent, VivoActionViewManager actionViewManager) {
        ActiveButton button = adItemData.getActiveButton();
        if (button == null || !button.isSlideType() || actionViewManager == null || actionViewManager.isDefaultActionView()) {
            return slideViewId;
        }
        View old = parent.findViewById(slideViewId);
        if (old != null) {
            parent.removeView(old);
        }
        SlideManager layer = new SlideManager(context, listener, button);
        layer.setId(ViewUtils.generateViewId());
        parent.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        actionViewManager.setSlideManager(layer);
        return layer.getId();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Pair<Float, Float> point = new Pair<>(event.getRawX(), event.getRawY());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clearCoordinateArray();
        }
        addCoordinateArray(point);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            double distance = getCurrentMaxSlideDistance(activeButton);
            if (isSlideDistanceReached(distance) && listener != null) {
                listener.onSlide(this, new Analysis().setDistance(distance).setDirection(1)
                        .setRawX((int) event.getRawX()).setRawY((int) event.getRawY())
                        .setX((int) event.getX()).setY((int) event.getY()).setNative(this));
            }
        }
        return true;
    }

    @Override
    public void addCoordinateArray(Pair<Float, Float> point) {
        points.add(point);
    }

    @Override
    public void clearCoordinateArray() {
        points.clear();
    }

    /** The farthest point from where the touch began, in px. */
    @Override
    public double getCurrentMaxSlideDistance(ActiveButton activeButton) {
        double max = 0;
        for (Pair<Float, Float> point : points) {
            max = Math.max(max, Math.hypot(point.first - points.get(0).first, point.second - points.get(0).second));
        }
        return max;
    }

    @Override
    public boolean isSlideDistanceReached(double distance) {
        TriggerThreshold threshold = activeButton.getTriggerThreshold();
        float dp = threshold == null ? new TriggerThreshold().getDistance() : threshold.getDistance();
        return distance >= DensityUtils.dp2px(getContext(), dp);
    }
}
