/*
 * Holds one ad event report: an event URL with its source and details, as DBManager writes and
 * reads it. A new report starts with row id -1 and the current time. DBManager sets rowID on
 * insert, and when reading rows back it restores the row id, create time and the other columns.
 * buildUrl is a separate helper that puts parameters onto a base address as its query string.
 */
package com.vivo.mobilead.db;

import android.net.Uri;

import com.vivo.mobilead.model.Constants;

import java.util.Map;

/** One report (an event URL) waiting to be sent, as the report store keeps it. */
public class ReportData {
    /**
     * -1 means not stored yet; DBManager sets the real id after insert, and delete and update find
     * the row by it.
     */
    long rowID = -1;
    private final String url;
    private final String cfrom;
    /**
     * Set when the object is built; rows read back replace it with the stored time, which orders
     * the retry query.
     */
    long createTime = System.currentTimeMillis();
    /**
     * Failed sends so far; DBManager stops returning the row once the stored count reaches 5.
     */
    private int retryTimes;
    private String reqID;
    private String posID;
    private String sourceAppend;
    private String resultDetails;
    private String pageSrc;
    /**
     * Package access: DBManager sets it directly when reading a row, as it has no setter.
     */
    String adCoop;
    private int biddingPrice;
    private int isThirdReport;
    private int level;
    /**
     * Stored by ordinal, with null kept as -1.
     */
    private Constants.AdEventType reportType;

    public ReportData(String url, String cfrom) {
        this.url = url;
        this.cfrom = cfrom;
    }

    /** The base address with the params as its query. */
    public static String buildUrl(String base, Map<String, String> params) {
        // buildUpon keeps the base's existing query, and each parameter is URL-encoded and
        // appended after it; a null map leaves only the base.
        Uri.Builder builder = Uri.parse(base).buildUpon();
        if (params != null) {
            // Entries follow the map's iteration order, and a key already in the base's query is
            // added again rather than replaced.
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.build().toString();
    }

    public long getRowID() {
        return rowID;
    }

    public String getUrl() {
        return url;
    }

    public String getCfrom() {
        return cfrom;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getAdCoop() {
        return adCoop;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public String getReqID() {
        return reqID;
    }

    public void setReqID(String reqID) {
        this.reqID = reqID;
    }

    public String getPosID() {
        return posID;
    }

    public void setPosID(String posID) {
        this.posID = posID;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    public void setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
    }

    public String getResultDetails() {
        return resultDetails;
    }

    public void setResultDetails(String resultDetails) {
        this.resultDetails = resultDetails;
    }

    public String getPageSrc() {
        return pageSrc;
    }

    public void setPageSrc(String pageSrc) {
        this.pageSrc = pageSrc;
    }

    public int getBiddingPrice() {
        return biddingPrice;
    }

    public void setBiddingPrice(int biddingPrice) {
        this.biddingPrice = biddingPrice;
    }

    public int getIsThirdReport() {
        return isThirdReport;
    }

    public void setIsThirdReport(int isThirdReport) {
        this.isThirdReport = isThirdReport;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Constants.AdEventType getReportType() {
        return reportType;
    }

    public void setReportType(Constants.AdEventType reportType) {
        this.reportType = reportType;
    }

    @Override
    public String toString() {
        // Row id, source, retry count and URL, separated by spaces.
        return rowID + " " + cfrom + " " + retryTimes + " " + url;
    }
}
