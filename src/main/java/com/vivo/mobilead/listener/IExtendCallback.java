package com.vivo.mobilead.listener;

import com.vivo.mobilead.util.ResponseBean;

/** Takes the answer of one ad source of a union request (FilterTask, BiddingFilterTask). */
public interface IExtendCallback {
    void onAdLoad(ResponseBean responseBean);
}
