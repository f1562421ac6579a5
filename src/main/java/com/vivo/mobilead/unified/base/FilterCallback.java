package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.model.UnionReportData;

/** What a union request's filter tells its wrap: the winning source, or the failure, and the report of the round. */
public interface FilterCallback {
    void onAdReady(Integer mediaSource);

    void onFailed(int code, String msg);

    void onReport(UnionReportData reportData);
}
