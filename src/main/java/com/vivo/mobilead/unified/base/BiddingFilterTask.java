/*
 * Gathers ad-load responses from several media sources for one request and picks the source to
 * show. The pick happens once every expected response has arrived, or earlier when the source
 * ranked 0 succeeds. Each onAdLoad records a per-source result line, collects error codes into
 * reportData and counts down requestCounter. safelyRun then chooses the successful source with the
 * lowest rank set through setBiddingSourceIndex, fills the report and posts onAdReady or onFailed
 * to the UI thread. isIdle lets that choice happen only once and makes later responses be ignored,
 * so ranks, callback and count must be set before responses arrive.
 */
package com.vivo.mobilead.unified.base;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.display.cutout.util.StringDecoder;
import app.display.cutout.util.StringDecoder2;

public class BiddingFilterTask extends SafeRunnable implements IExtendCallback {

    /**
     * Cleared by the first safelyRun; volatile so a response thread sees the flag another thread
     * cleared.
     */
    private volatile boolean isIdle = true;

    private final HashMap<Integer, PositionUnit> gatherPositionUnits;

    private final ArrayList<ResponseBean> mResponseBeans = new ArrayList<>();

    /**
     * Rank of each media source, where 0 is the top bidder; SparseIntArray.get returns 0 for a
     * source that was never given a rank.
     */
    private final SparseIntArray mAdIndies;

    private String errorMsg = StringDecoder2.decode(new byte[]{}, 151);

    /**
     * Reported by onFailed when no failed response overwrote it, for example when the task runs
     * with no responses at all.
     */
    private int errorCode = 402115;

    private FilterCallback filterCallback;
    private final UnionReportData reportData;

    private AtomicInteger requestCounter;

    /**
     * SparseArray iterates by ascending key, so the joined report lists sources by source id, not
     * by arrival.
     */
    private final SparseArray<String> responseResults;

    public BiddingFilterTask(@NonNull HashMap<Integer, PositionUnit> gatherPositionUnits, String reqId, String posId) {
        this.gatherPositionUnits = gatherPositionUnits;
        responseResults = new SparseArray<>();
        mAdIndies = new SparseIntArray();
        requestCounter = new AtomicInteger(gatherPositionUnits.size());
        reportData = new UnionReportData(posId, reqId);
    }

    /**
     * Walks responses in arrival order and keeps the successful source with the smallest rank,
     * returning at once on rank 0; -1 means nothing succeeded. Example: two responses, A success
     * rank 2 then B success rank 1: maxIndex starts at 2, A is kept as the first success though 2
     * < 2 fails, then B's rank 1 < 2 replaces it, so B wins.
     */
    private int getWinAndSuccessSource() {
        int maxIndex = mResponseBeans.size();
        int curIndex = mResponseBeans.size();
        int curSuccessSource = -1;
        if (curIndex > 0) {
            for (ResponseBean mResponseBean : mResponseBeans) {
                if (mResponseBean.isSuccess()) {
                    int source = mResponseBean.getMediaSource();
                    if (curSuccessSource == -1) {
                        curSuccessSource = source;
                    }
                    int index = mAdIndies.get(source);
                    if (index < maxIndex) {
                        maxIndex = index;
                        curSuccessSource = source;
                    }

                    if (index == 0) {
                        //TOP
                        return source;
                    }
                }
            }
        }

        return curSuccessSource;
    }

    @Override
    public void onAdLoad(ResponseBean responseBean) {
        if (!isIdle){
            return;
        }
        // Token and ad id are taken only from the VIVO source's response.
        if (responseBean.getMediaSource().intValue() == ParserField.MediaSource.VIVO.intValue()) {
            if (!TextUtils.isEmpty(responseBean.getToken())) {
                reportData.token = responseBean.getToken();
            }
            reportData.adId = responseBean.getId();
        }
        String result;
        if (responseBean.isSuccess()) {
            result = responseBean.getMediaSource() + StringDecoder2.decode(new byte[]{}, 114)
                    + ParserField.RequestStatus.SUCCESS + StringDecoder2.decode(new byte[]{}, 84);
        } else {
            // Each failure overwrites these, so onFailed reports the last failure to arrive.
            errorMsg = responseBean.getError();
            errorCode = responseBean.getCode();
            result = responseBean.getMediaSource() + StringDecoder2.decode(new byte[]{}, 178)
                    + ParserField.RequestStatus.FAILED + StringDecoder2.decode(new byte[]{}, 135) + responseBean.getError();
        }
        // linkErrCode grows with every response's code, success or not, in arrival order,
        // separated after the first one.
        if (TextUtils.isEmpty(reportData.linkErrCode)) {
            reportData.linkErrCode = responseBean.getCode() + "";
        } else {
            reportData.linkErrCode += StringDecoder2.decode(new byte[]{}, 117) + responseBean.getCode();
        }

        responseResults.put(responseBean.getMediaSource(), result);
        mResponseBeans.add(responseBean);
        // && binds tighter than ||: finish when all responses are counted, or early when this one
        // is a success from the rank-0 source.
        if (requestCounter.decrementAndGet() == 0
                || mAdIndies.get(responseBean.getMediaSource()) == 0 && responseBean.isSuccess()) {
            // Drops any pending post of this task on WorkerThread, then runs the selection
            // synchronously on the calling thread.
            WorkerThread.removeCallbacks(this);
            run();
        }
    }

    @Override
    public void safelyRun() {
        if (!isIdle){
            return;
        }
        //请求全部完成，筛选出最终结果
        isIdle = false;

        int acWinSdk;
        if (mResponseBeans.size() > 0) {
            acWinSdk = getWinAndSuccessSource();
        } else {
            acWinSdk = -1;
        }

        StringBuilder result = new StringBuilder();
        for (int i = 0; i < responseResults.size(); ++i) {
            result.append(StringDecoder.decode(new byte[]{19}, 63)).append(responseResults.valueAt(i));
        }
        // A separator is placed before every entry, and one match is removed from the joined text.
        reportData.result = result.toString().replaceFirst(StringDecoder.decode(new byte[]{-57}, 235), "");
        if (acWinSdk == -1) {
            //没有成功的来源，请求失败。
            if (filterCallback != null) {
                // The report goes out synchronously, while the outcome is posted to the UI thread;
                // the inner null check covers a callback cleared before the post runs.
                reportData.acWinSdk = -1;
                filterCallback.onReport(reportData);
                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (filterCallback != null) {
                            filterCallback.onFailed(errorCode, errorMsg);
                        }
                    }
                });
            }
        } else {
            if (filterCallback != null) {
                reportData.acWinSdk = acWinSdk;
                reportData.source = acWinSdk + "";
                filterCallback.onReport(reportData);

                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (filterCallback != null) {
                            filterCallback.onAdReady(acWinSdk);
                        }
                    }
                });
            }
        }
    }

    /**
     * A rank of 0 also records the source as the planned winner in the report.
     */
    public void setBiddingSourceIndex(int source, int index) {
        mAdIndies.put(source, index);
        if (index == 0) {
            reportData.winSdk = source;
        }
    }

    public void setCallback(FilterCallback filterCallback) {
        this.filterCallback = filterCallback;
    }

    /**
     * Replaces the counter outright, so decrements made before this call are lost; call it before
     * any response arrives.
     */
    public void setRequestCount(int size) {
        requestCounter = new AtomicInteger(size);
    }

}
