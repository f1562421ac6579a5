/*
 * Holds one ad style parsed from a JSON response: portrait and landscape page URLs and view types,
 * plus template, wait-time, dynamic-config and widget settings. The constructor reads each field
 * once from the JSON object and keeps the whole text. Afterwards, setters change only the
 * direction, load-success and direction-match flags. getUrl and getViewType return the portrait or
 * landscape value for the current direction. Direction starts as PORTRAIT, so
 * setStyleDirection(LANDSCAPE) must come first to get the landscape values.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.strings.StringDecoder2;

public class StyleData implements Serializable {
	public static final int PORTRAIT = 1;
	public static final int LANDSCAPE = 2;
	private String mStyleId;
	private String mTemplateId;
	private String mPUrl;
	private String mLUrl;
	private boolean mLoadSuccess = false;
	/**
	 * Starts as PORTRAIT, so getUrl returns mPUrl until setStyleDirection changes it.
	 */
	private int mStyleDirection = PORTRAIT;
	private String mStr;
	private long mWaitStyleTime;
	private String mPViewType;
	private String mLViewType;
	private String mDynamicConfigValue = "";
	private boolean mDirectionMatch = true;
	private int showStyleType;
	private String h5WidgetUrl;
	private int widgetAppearTime;

	public StyleData(JSONObject rspJson) {
		// Keeps the full response text unchanged so getStr can hand back the original JSON.
		mStr = rspJson.toString();
		mStyleId = JsonParserUtil.getString(StringDecoder2.activityRef(new byte[]{}, 175), rspJson);
		mTemplateId = JsonParserUtil.getString(StringDecoder.pageUrl(new byte[]{}, 238), rspJson);
		mPUrl = JsonParserUtil.getString(StringDecoder.pageUrl(new byte[]{}, 105), rspJson);
		mLUrl = JsonParserUtil.getString(StringDecoder.pageUrl(new byte[]{}, 58), rspJson);
		// The explicit default means a missing key yields 0 rather than an error.
		mWaitStyleTime = JsonParserUtil.getLong(StringDecoder.pageUrl(new byte[]{}, 211), rspJson, 0L);
		mLViewType = JsonParserUtil.getString(StringDecoder2.activityRef(new byte[]{}, 201), rspJson);
		mPViewType = JsonParserUtil.getString(StringDecoder2.activityRef(new byte[]{}, 64), rspJson);
		mDynamicConfigValue = JsonParserUtil.getString(StringDecoder.pageUrl(new byte[]{}, 246), rspJson);
		showStyleType = JsonParserUtil.getInt(StringDecoder2.activityRef(new byte[]{}, 68), rspJson, 0);
		h5WidgetUrl = JsonParserUtil.getString(StringDecoder.pageUrl(new byte[]{}, 114), rspJson);
		// Falls back to 5 when the response has no value for this key.
		widgetAppearTime = JsonParserUtil.getInt(StringDecoder.pageUrl(new byte[]{}, 127), rspJson, 5);
	}

	public String getDynamicConfigValue() {
		return mDynamicConfigValue;
	}

	public String getH5WidgetUrl() {
		return h5WidgetUrl;
	}

	public String getLUrl() {
		return mLUrl;
	}

	public String getLViewType() {
		return mLViewType;
	}

	public String getPUrl() {
		return mPUrl;
	}

	public String getPViewType() {
		return mPViewType;
	}

	public int getShowStyleType() {
		// The parsed value is ignored; style type 1 is always used
		showStyleType = 1;
		return showStyleType;
	}

	public String getStr() {
		return mStr;
	}

	public int getStyleDirection() {
		return mStyleDirection;
	}

	public String getStyleId() {
		return mStyleId;
	}

	public String getTemplateId() {
		return mTemplateId;
	}

	/**
	 * Picks the URL by the current direction: 1 gives mPUrl, 2 gives mLUrl, and any other value,
	 * for example 3, gives an empty string.
	 */
	public String getUrl() {
		if (mStyleDirection == PORTRAIT) {
			return mPUrl;
		} else if (mStyleDirection == LANDSCAPE) {
			return mLUrl;
		}
		return "";
	}

	/**
	 * Chooses between the portrait and landscape view types the same way getUrl chooses URLs, and
	 * returns an empty string for any direction other than 1 or 2.
	 */
	public String getViewType() {
		if (mStyleDirection == PORTRAIT) {
			return mPViewType;
		} else if (mStyleDirection == LANDSCAPE) {
			return mLViewType;
		}
		return "";
	}

	public long getWaitStyleTime() {
		return mWaitStyleTime;
	}

	public int getWidgetAppearTime() {
		return widgetAppearTime;
	}

	public boolean isDirectionMatch() {
		return mDirectionMatch;
	}

	public boolean isLandscapeStyleDirection() {
		return mStyleDirection == LANDSCAPE;
	}

	public boolean isLoadSuccess() {
		return mLoadSuccess;
	}

	public boolean isPortraitStyleDirection() {
		return mStyleDirection == PORTRAIT;
	}

	public void setDirectionMatch(boolean directionMatch) {
		mDirectionMatch = directionMatch;
	}

	public void setLoadSuccess(boolean loadSuccess) {
		mLoadSuccess = loadSuccess;
	}

	/**
	 * The value is not range-checked. Anything other than PORTRAIT or LANDSCAPE makes getUrl and
	 * getViewType return an empty string and both is...StyleDirection checks return false.
	 */
	public void setStyleDirection(int styleDirection) {
		mStyleDirection = styleDirection;
	}

}
