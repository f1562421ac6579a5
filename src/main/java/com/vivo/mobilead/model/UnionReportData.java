package com.vivo.mobilead.model;

/** The report of one union request round: each source's result and the winner (-1: none). */
public class UnionReportData {
    public String posId;
    public String reqId;
    public String token;
    public String adId;
    public String result;
    public String source;
    public String linkErrCode;
    /** The source that won by priority and show factor. */
    public int winSdk = -1;
    /** The source that won among those that answered. */
    public int acWinSdk = -1;
    /** How many ads the winner brought (none counted by the filter). */
    public int acAdCount;

    public UnionReportData() {
    }

    public UnionReportData(String posId, String reqId) {
        this.posId = posId;
        this.reqId = reqId;
    }
}
