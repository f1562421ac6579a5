/*
 * Measures one finger's slide over a template node's view. As a touch listener it clears its point
 * list on a down and records every event's raw screen point. On the up it takes the largest
 * distance of any point from the first one. If that distance meets the threshold and a listener is
 * set, it reports a slide with the node, the area, the direction and the up's coordinates. The
 * setters configure it before touches arrive.
 */
package com.vivo.mobilead.unified.base.dynamic;

import android.annotation.SuppressLint;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.tmall.wireless.vaf.virtualview.core.ViewBase;
import com.vivo.ad.model.ADItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * The slide area of a template's slide button: it records the touch points over its view, and a slide as long as
 * the button's threshold (px) is a click, told to the interaction listener.
 */
public class DynamicSlideManager implements View.OnTouchListener {
    /**
     * Raw screen points of the current gesture; the first one is where the gesture began.
     */
    private final List<Pair<Float, Float>> points = new ArrayList<>();
    private final ViewBase viewBase;
    private boolean autoDownload;
    private String clickArea;
    private int type;
    private double distanceThreshold;
    private DynamicInteractionListener listener;

    /**
     * Only the node is kept, so it can be passed back with each slide; the view and the ad are not
     * stored.
     */
    public DynamicSlideManager(ViewBase viewBase, View view, ADItemData adItemData) {
        this.viewBase = viewBase;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clearCoordinateArray();
        }
        // Every action is recorded, the down and the up included, so the up's own point counts
        // toward the distance.
        addCoordinateArray(new Pair<>(event.getRawX(), event.getRawY()));
        if (event.getAction() == MotionEvent.ACTION_UP) {
            double distance = getCurrentMaxSlideDistance();
            if (isSlideDistanceReached(distance) && listener != null) {
                // Type 1 or 2 gives direction 1; any other type gives -1.
                listener.onSlide(viewBase, autoDownload, clickArea, type == 1 || type == 2 ? 1 : -1, distance,
                        (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
            }
        }
        // Returns true for every event, so the view keeps receiving the whole gesture.
        return true;
    }

    public void addCoordinateArray(Pair<Float, Float> point) {
        points.add(point);
    }

    public void clearCoordinateArray() {
        points.clear();
    }

    /** The farthest point from where the touch began, in px. */
    public double getCurrentMaxSlideDistance() {
        // Example: points (100,500), (100,400) and (100,450) lie 0, 100 and 50 from the first, so
        // the result is 100; an empty list gives 0.
        double max = 0;
        for (Pair<Float, Float> point : points) {
            max = Math.max(max, Math.hypot(point.first - points.get(0).first, point.second - points.get(0).second));
        }
        return max;
    }

    public boolean isSlideDistanceReached(double distance) {
        // The threshold starts at 0, so until it is set every up counts as reached.
        return distance >= distanceThreshold;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public void setClickArea(String clickArea) {
        this.clickArea = clickArea;
    }

    /** The button's animation type: 1 and 2 slide up or left. */
    public void setType(int type) {
        this.type = type;
    }

    public void setDistanceThreshold(double distanceThreshold) {
        this.distanceThreshold = distanceThreshold;
    }

    public void setInteractionListener(DynamicInteractionListener listener) {
        this.listener = listener;
    }
}
