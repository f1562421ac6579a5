package com.vivo.ad.adapter;

import android.content.Context;
import android.view.View;

/** One row of a list: builds its view once, then shows each item handed to it. */
public abstract class BaseHolder<T> {
    protected Context mContext;
    private final View mRootView;
    private T mData;

    public BaseHolder(Context context) {
        mContext = context;
        mRootView = initView();
        if (mRootView != null) {
            mRootView.setTag(this);
        }
    }

    public abstract View initView();

    public abstract void bindData();

    public View getRootView() {
        return mRootView;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        bindData();
    }
}
