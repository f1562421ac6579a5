/*
 * Lays out a vertical column: a grid of ad items over a row of two buttons. render installs an
 * adapter over the given list, building each cell as an ExitFloatItemView with the current item
 * click listener; the back and exit listeners go straight to their text views. Exposure is
 * reported at most once per view, from a check posted after the view is attached.
 */
package com.vivo.mobilead.unified.base.view.exitfloat;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.zf.mrzl.vivo.R;

import java.util.List;

/**
 * The exit float ad's content: a grid of the ads (three a row upright, four a row on a landscape screen, which gets
 * eight of nine) and the back and exit buttons. It tells the dialog of its first showing and of clicks on an ad.
 */
public class ExitFloatView extends LinearLayout {
    private final GridView gridView;
    private final TextView backView;
    private final TextView exitView;
    private OnADWidgetItemClickListener itemClickListener;
    private ExposureListener exposureListener;
    private boolean exposed;

    /**
     * Gets the grid view itself at the moment of the first exposure.
     */
    public interface ExposureListener {
        void onExposure(GridView gridView);
    }

    public ExitFloatView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        gridView = new GridView(context);
        // The column count is fixed from the orientation at construction; a later rotation keeps
        // it.
        gridView.setNumColumns(DensityUtils.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE ? 4 : 3);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        backView = new TextView(context);
        backView.setText(R.string.vivo_exit_float_back);
        exitView = new TextView(context);
        exitView.setText(R.string.vivo_exit_float_exit);
        // Width 0 with weight 1 each splits the row in half between back and exit.
        buttons.addView(backView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(exitView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void render(final List<ADItemData> adItemDatas) {
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The list is kept by reference, so the count follows its current size; a null
                // list fails here on first layout.
                return adItemDatas.size();
            }

            @Override
            public Object getItem(int position) {
                return adItemDatas.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new item view is made for each call and convertView is ignored; the listener
                // is read now, so one set after render still reaches cells built later.
                ExitFloatItemView itemView = new ExitFloatItemView(getContext(), position);
                itemView.setOnADWidgetItemClickListener(itemClickListener);
                itemView.render(adItemDatas.get(position));
                return itemView;
            }
        });
    }

    public void setOnADWidgetItemClickListener(OnADWidgetItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnBackClickListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setOnExitClickListener(OnClickListener listener) {
        exitView.setOnClickListener(listener);
    }

    public void setExposureListener(ExposureListener exposureListener) {
        this.exposureListener = exposureListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted so the check runs after attach; if the view is not shown then, nothing is
        // reported until it is attached again, and exposed stops repeat reports on re-attach.
        post(new Runnable() {
            @Override
            public void run() {
                if (!exposed && exposureListener != null && isShown()) {
                    exposed = true;
                    exposureListener.onExposure(gridView);
                }
            }
        });
    }
}
