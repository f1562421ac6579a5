package com.vivo.mobilead.unified.base.callback;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;

import java.util.List;

/** The answer of an ad request (RequestTask): the valid ads and the time left of the request's timeout, or the error. */
public interface RequestCallback {
    void onSuccess(List<ADItemData> adItemDatas, long remainingTime);

    void onFailed(AdError adError);
}
