/*
 * Holds mutable per-ad state: the render type, the request id and one flag per reported event,
 * starting at 0, null and false. ADItemData keeps one instance per ad and hands it out through
 * getADMarkInfo, so every holder of that ad reads and writes the same values.
 */
package com.vivo.ad.model;

import java.io.Serializable;

/** What has been reported of one ad so far, and how it was rendered. */
public class ADMarkInfo implements Serializable {
    private int renderType;
    /**
     * Null until setRequestID is called; ADItemData.getRequestID returns this value.
     */
    private String requestID;
    private boolean reportShow;
    private boolean reportClick;
    private boolean reportClose;
    private boolean reportFeedback;

    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public boolean isReportShow() {
        return reportShow;
    }

    public boolean isReportClick() {
        return reportClick;
    }

    public void setReportClick(boolean reportClick) {
        this.reportClick = reportClick;
    }

    public boolean isReportClose() {
        return reportClose;
    }

    public void setReportClose(boolean reportClose) {
        this.reportClose = reportClose;
    }

    public boolean isReportFeedback() {
        return reportFeedback;
    }

    public void setReportFeedback(boolean reportFeedback) {
        this.reportFeedback = reportFeedback;
    }
}
