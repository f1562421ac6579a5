/*
 * Waits for responses from all gathered media sources, then chooses which source to show. Each
 * onAdLoad records a result line per source, the error codes and, from the VIVO source, the
 * show-priority list, token and ad id. When the counter reaches zero, safelyRun runs once. It
 * first stores a planned winSdk, drawn from priority and showFactor over every configured unit,
 * then picks the actual winner. That winner is the first show-priority source that succeeded, else
 * a weighted random pick among the successful units of best priority, else the first response. The
 * callback gets onAdReady only when the chosen source's response succeeded, and otherwise
 * onFailed.
 */
package com.vivo.mobilead.unified.base;

import android.text.TextUtils;
import android.util.SparseArray;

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
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import app.display.cutout.util.StringDecoder;
import app.display.cutout.util.StringDecoder2;

public class FilterTask extends SafeRunnable implements IExtendCallback {

    /**
     * Source ids in preference order, from the VIVO response; stays null if that response never
     * arrives, which sends selection to the weighted pick.
     */
    private int[] showPrioritys;
    private volatile boolean isIdle = true;

    private HashMap<Integer, PositionUnit> gatherPositionUnits;
    /**
     * Every response in arrival order, failures included.
     */
    private List<ResponseBean> marks = new ArrayList<>(3);

    /**
     * Field initialisers run before the constructor body, so initResult embeds this default
     * message in each placeholder result.
     */
    private String errorMsg = StringDecoder.decode(new byte[]{}, 157);

    private int errorCode = 402115;

    private FilterCallback filterCallback;
    private UnionReportData reportData;

    private AtomicInteger requestCounter;

    private SparseArray<String> responseResults;

    public FilterTask(@NonNull HashMap<Integer, PositionUnit> gatherPositionUnits, String reqId, String posId) {
        this.gatherPositionUnits = gatherPositionUnits;
        responseResults = new SparseArray<>();
        requestCounter = new AtomicInteger(gatherPositionUnits.size());
        reportData = initReport(reqId, posId);
        // Must follow the responseResults assignment: every gathered source starts with a FAILED
        // line, so sources that never answer still show in the report.
        initResult(gatherPositionUnits);
    }

    /**
     * Writes the winner into reportData.acWinSdk and returns it; with no responses it returns
     * whatever acWinSdk the report already holds.
     */
    private int getAcWinSdk() {
        if (marks.size() > 0) {
            int acWinSdk = -1;
            if (showPrioritys != null && showPrioritys.length > 0) {
                // The outer loop follows list order, so the earliest listed source that succeeded
                // wins whatever the arrival order.
                for (int source : showPrioritys) {
                    for (ResponseBean successBean : marks) {
                        if (successBean.isSuccess() && successBean.getMediaSource() == source) {
                            acWinSdk = successBean.getMediaSource();
                            break;
                        }
                    }
                    if (acWinSdk != -1) {
                        break;
                    }
                }
            }

            if (acWinSdk != -1) {
                //绑定token和sdk为show_priority里优先级最高的sdk
                reportData.acWinSdk = acWinSdk;
            } else {
                reportData.acWinSdk = getSuccessWinSdk(marks);
                if (reportData.acWinSdk == -1) {
                    // Falls back to the first response even if it failed; safelyRun checks that
                    // response's success before reporting a win.
                    reportData.acWinSdk = marks.get(0).getMediaSource();
                }
            }
        }
        return reportData.acWinSdk;
    }

    /**
     * Keeps successful responses whose source is in gatherPositionUnits, narrows them to the
     * lowest priority number, then draws one weighted by showFactor. Example: weights 0.3 and 0.7
     * give countPriority 1.0 and a draw in 0..99; the first unit wins when the draw is at most 30,
     * else the second, whose running sum reaches 100.
     */
    private int getSuccessWinSdk(List<ResponseBean> successList) {
        if (successList == null || successList.size() <= 0) {
            return -1;
        }
        int highestPriotity = Integer.MAX_VALUE;
        List<PositionUnit> successUnits = new ArrayList<>();
        for (ResponseBean item : successList) {
            PositionUnit unit = gatherPositionUnits.get(item.getMediaSource());
            if (item.isSuccess() && unit != null) {
                successUnits.add(unit);
                if (highestPriotity > unit.priority) {
                    highestPriotity = unit.priority;
                }
            }
        }
        if (successUnits.size() <= 0) {
            return -1;
        }
        int count = 0;
        float countPriority = 0;
        List<PositionUnit> priorityUnits = new ArrayList<>();
        for (PositionUnit unit : successUnits) {
            if (unit.priority == highestPriotity) {
                countPriority += unit.showFactor;
                priorityUnits.add(unit);
            }
        }

        // A single best-priority unit is returned without a random draw.
        if (priorityUnits.size() == 1) {
            return priorityUnits.get(0).sourceType;
        }
        int item = new Random().nextInt((int) (countPriority * 100));
        for (PositionUnit unit : priorityUnits) {
            // Compound assignment truncates the float product back to int on every step.
            count += unit.showFactor * 100;
            if (item <= count) {
                return unit.sourceType;
            }
        }
        return -1;
    }


    private UnionReportData initReport(String reqId, String posId) {
        UnionReportData reportData = new UnionReportData();
        reportData.reqId = reqId;
        reportData.posId = posId;
        return reportData;
    }

    /**
     * Seeds one FAILED entry per configured source; onAdLoad overwrites the entry when that source
     * answers.
     */
    private void initResult(HashMap<Integer, PositionUnit> gatherPositionUnits) {
        for (Map.Entry<Integer, PositionUnit> entry : gatherPositionUnits.entrySet()) {
            responseResults.put(entry.getKey(), entry.getKey() + StringDecoder.decode(new byte[]{}, 249)
                    + ParserField.RequestStatus.FAILED + StringDecoder.decode(new byte[]{}, 254) + errorMsg);
        }
    }

    /**
     * Same priority and weight draw as getSuccessWinSdk, but over all configured units whether
     * they answered or not; the result is only written to reportData.winSdk. When several
     * best-priority units have weights summing to zero, winSource stays -1.
     */
    private void initWinSdk() {
        int highestPriotity = 10000000;
        for (Map.Entry<Integer, PositionUnit> entry : gatherPositionUnits.entrySet()) {
            PositionUnit unit = entry.getValue();
            if (highestPriotity > unit.priority) {
                highestPriotity = unit.priority;
            }
        }

        int count = 0;
        float countPriority = 0;
        int winSource = -1;
        List<PositionUnit> priorityUnits = new ArrayList<>();
        for (Map.Entry<Integer, PositionUnit> entry : gatherPositionUnits.entrySet()) {
            PositionUnit unit = entry.getValue();
            if (unit.priority == highestPriotity) {
                countPriority += unit.showFactor;
                priorityUnits.add(unit);
            }
        }

        if (priorityUnits.size() == 1) {
            winSource = priorityUnits.get(0).sourceType;
        } else if (countPriority > 0) {
            int item = new Random().nextInt((int) (countPriority * 100));
            for (PositionUnit unit : priorityUnits) {
                count += unit.showFactor * 100;
                if (item <= count) {
                    winSource = unit.sourceType;
                    break;
                }
            }
        }
        reportData.winSdk = winSource;
    }


    @Override
    public void onAdLoad(ResponseBean responseBean) {
        if (!isIdle){
            return;
        }
        if (responseBean.getMediaSource().intValue() == ParserField.MediaSource.VIVO.intValue()) {
            showPrioritys = responseBean.getShowPriority();
            if (!TextUtils.isEmpty(responseBean.getToken())) {
                reportData.token = responseBean.getToken();
            }
            reportData.adId = responseBean.getId();
        }
        String result;
        if (responseBean.isSuccess()) {
            result = responseBean.getMediaSource() + StringDecoder2.decode(new byte[]{}, 233)
                    + ParserField.RequestStatus.SUCCESS + StringDecoder.decode(new byte[]{}, 83);
        } else {
            errorMsg = responseBean.getError();
            errorCode = responseBean.getCode();
            result = responseBean.getMediaSource() + StringDecoder.decode(new byte[]{}, 113)
                    + ParserField.RequestStatus.FAILED + StringDecoder2.decode(new byte[]{}, 68) + responseBean.getError();
        }
        if (TextUtils.isEmpty(reportData.linkErrCode)) {
            reportData.linkErrCode = responseBean.getCode() + "";
        } else {
            reportData.linkErrCode += StringDecoder.decode(new byte[]{}, 245) + responseBean.getCode();
        }

        responseResults.put(responseBean.getMediaSource(), result);
        marks.add(responseBean);

        // Unlike the bidding task, there is no early finish: every expected response must arrive
        // first.
        if (requestCounter.decrementAndGet() == 0) {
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
        //按优先级和展示权重初始化winSdk
        initWinSdk();
        int acWinSdk = getAcWinSdk();

        StringBuilder result = new StringBuilder();
        for (int i = 0; i < responseResults.size(); ++i) {
            result.append(StringDecoder.decode(new byte[]{}, 98)).append(responseResults.valueAt(i));
        }
        reportData.result = result.toString().replaceFirst(StringDecoder.decode(new byte[]{}, 217), "");
        // On this path onReport and onFailed run directly on the current thread, not through the
        // UI thread.
        if (acWinSdk == -1) {
            //没有可用的来源，请求失败。
            if (filterCallback != null) {
                filterCallback.onReport(reportData);
                filterCallback.onFailed(errorCode, errorMsg);
            }
        } else {
            reportData.source = acWinSdk + "";
            if (filterCallback != null) {
                // Uses the first response from the chosen source; if it failed, the report's
                // acWinSdk is reset to -1 while source stays set, and onFailed is posted instead
                // of onAdReady.
                for (ResponseBean item : marks) {
                    if (item.getMediaSource() == acWinSdk) {
                        if (item.isSuccess()){
                            filterCallback.onReport(reportData);
                            MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    filterCallback.onAdReady(acWinSdk);
                                }
                            });
                        }else {
                            reportData.acWinSdk = -1;
                            filterCallback.onReport(reportData);
                            MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    filterCallback.onFailed(errorCode, errorMsg);
                                }
                            });
                        }
                        break;
                    }
                }
            }
        }
    }

    public void setCallback(FilterCallback filterCallback) {
        this.filterCallback = filterCallback;
    }

    /**
     * Replaces the counter, losing any decrements already made, so it must be called before
     * responses arrive.
     */
    public void setRequestCount(int size) {
        requestCounter = new AtomicInteger(size);
    }

}
