package com.vivo.mobilead.util;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.StyleData;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.db.ReportData;

import java.util.HashMap;
import java.util.Map;

import app.display.cutout.util.StringDecoder;
import app.display.cutout.util.StringDecoder2;

public class ReportUtil {

	// common

	public static void reportStartInstall(ADItemData adItemData) {
		if (adItemData == null){
			return;
		}
		Map<String, String> map = new HashMap<>();
		map.put(StringDecoder.pageUrl(new byte[] { }, 137), StringDecoder2.activityRef(new byte[] { }, 249));
		map.put(StringDecoder2.activityRef(new byte[] { }, 71), adItemData.getAdReportType());
		map.put(StringDecoder2.activityRef(new byte[] { }, 168), adItemData.getToken());
		map.put(StringDecoder2.activityRef(new byte[] { }, 130), adItemData.getAdId());
		map.put(StringDecoder2.activityRef(new byte[] { }, 184),
				String.valueOf(adItemData.getDspId()));

		String adResourceId = "";
		AdMaterial adMaterial = adItemData.getAdMaterial();
		Video video = adItemData.getVideo();

		if (video != null) {
			adResourceId = video.getVideoId();
		} else if (adMaterial != null) {
			adResourceId = adMaterial.getUuid();
		}
		map.put(StringDecoder2.activityRef(new byte[] { }, 32), adResourceId);

		AppAdInfo normalAppInfo = adItemData.getNormalAppInfo();
		if (normalAppInfo != null) {
			if (!TextUtils.isEmpty(normalAppInfo.getAppPackage())){
				map.put(StringDecoder.pageUrl(new byte[] { }, 255), normalAppInfo.getAppPackage());
			}
			map.put(StringDecoder2.activityRef(new byte[] { }, 202),
					String.valueOf(normalAppInfo.getId()));
		}

		reportEvent(adItemData.getRequestID(), adItemData.getPositionId(), null, null, map);
	}
// 创意模版相关
	/**
	 * 报告 创意获取
	 *
	 * @param positionId 广告位id
	 * @param adItemData    广告数据
	 * @param status  状态码
	 * @param timeCost  耗时
	 * @param errorReason 错误原因
	 */
	public static void reportStyleDownload(String positionId, ADItemData adItemData,
			 int status, int timeCost,String errorReason) {
		if (adItemData ==null){
			return;
		}
		Map<String, String> param = new HashMap<>();
		param.put(StringDecoder2.activityRef(new byte[] { }, 36), StringDecoder2.activityRef(new byte[] { }, 170));
		param.put(StringDecoder2.activityRef(new byte[] { }, 241), positionId);
		param.put(StringDecoder.pageUrl(new byte[] { }, 107), adItemData.getToken());
		param.put(StringDecoder.pageUrl(new byte[] { }, 37), adItemData.getAdId());
		param.put(StringDecoder.pageUrl(new byte[] { }, 129), String.valueOf(status));
		if(status ==0){
			param.put(StringDecoder2.activityRef(new byte[] { }, 223), errorReason);
			param.put(StringDecoder2.activityRef(new byte[] { }, 190), String.valueOf(timeCost));

		}
		StyleData styleData = adItemData.getStyleData();
		if (styleData!=null){
			param.put(StringDecoder2.activityRef(new byte[] { }, 88), styleData.getStyleId());
			param.put(StringDecoder.pageUrl(new byte[] { }, 3), styleData.getTemplateId());
			param.put(StringDecoder2.activityRef(new byte[] { }, 40), "" + styleData.getStyleDirection());
		}
		ReportData reportData = new ReportData(
				ReportData.buildUrl(StringDecoder2.activityRef(new byte[] { }, 113),
						param), StringDecoder.pageUrl(new byte[] { }, 45));
		reportData.setPosID(adItemData.getPositionId());
		reportData.setReqID(adItemData.getRequestID());
		reportEvent(reportData);
	}

	/**
	 * 报告 素材加载
	 *
	 * @param positionId  广告位id
	 * @param adItemData     广告数据
	 * @param status  状态码
	 * @param timeCost  耗时
	 * @param errorReason    错误原因
	 */
	public static void reportStyleLoad(String positionId, ADItemData adItemData,
								int status, int timeCost,String errorReason) {
		if (adItemData ==null){
			return;
		}
		Map<String, String> param = new HashMap<>();
		param.put(StringDecoder.pageUrl(new byte[] { }, 88), StringDecoder2.activityRef(new byte[] { }, 65));
		param.put(StringDecoder2.activityRef(new byte[] { }, 120), positionId);
		param.put(StringDecoder2.activityRef(new byte[] { }, 226), adItemData.getToken());
		param.put(StringDecoder2.activityRef(new byte[] { }, 224), adItemData.getAdId());
		param.put(StringDecoder.pageUrl(new byte[] { }, 126), String.valueOf(status));
		if(status ==0){
			param.put(StringDecoder.pageUrl(new byte[] { }, 55), errorReason);
			param.put(StringDecoder2.activityRef(new byte[] { }, 0), String.valueOf(timeCost));

		}
		StyleData styleData = adItemData.getStyleData();
		if (styleData!=null){
			param.put(StringDecoder2.activityRef(new byte[] { }, 75), styleData.getStyleId());
			param.put(StringDecoder.pageUrl(new byte[] { }, 227), styleData.getTemplateId());
			param.put(StringDecoder.pageUrl(new byte[] { }, 130), "" + styleData.getStyleDirection());
		}
		ReportData reportData = new ReportData(
				ReportData.buildUrl(StringDecoder2.activityRef(new byte[] { }, 132),
						param), StringDecoder.pageUrl(new byte[] { }, 176));
		reportData.setPosID(adItemData.getPositionId());
		reportData.setReqID(adItemData.getRequestID());
		reportEvent(reportData);
	}

	public static void reportTTAdClick(String adReportType, int sdkType) {
		reportThirdSdkAdClick(adReportType, sdkType, 1);
	}

	public static void reportTTAdExposure(String adReportType, int sdkType) {
		reportThirdSdkAdExposure(adReportType, sdkType, 1);
	}

	public static void reportTTAdRequest(String positionId, int sdkType) {
		reportThirdSdkAdRequest(positionId, sdkType, 1);
	}

	public static void reportTTAdResponse(String adReportType, int sdkType) {
		reportThirdSdkAdResponse(adReportType, sdkType, 1);

	}


	/**
	 * report third ads response
	 */
	public static void reportThirdAdResponse(String positionId, String sourceAppend, String adReportType,
			String adType, int requestType, int loadTime, int uiVersion, int renderType, String mediaInfo,
			int integrationType,boolean isSuccess) {
		Map<String, String> param = new HashMap<>();
		param.put(StringDecoder2.activityRef(new byte[] { }, 56), StringDecoder2.activityRef(new byte[] { }, 53));
		param.put(StringDecoder2.activityRef(new byte[] { }, 188), adReportType);
		param.put(StringDecoder2.activityRef(new byte[] { }, 22), adType);
		param.put(StringDecoder.pageUrl(new byte[] { }, 4), String.valueOf(requestType));
		param.put(StringDecoder.pageUrl(new byte[] { }, 101), String.valueOf(loadTime));
		param.put(StringDecoder2.activityRef(new byte[] { }, 96), String.valueOf(uiVersion));
		param.put(StringDecoder.pageUrl(new byte[] { }, 140), String.valueOf(renderType));
		param.put(StringDecoder2.activityRef(new byte[] { }, 209), mediaInfo);
		if (isSuccess) {
			param.put(StringDecoder2.activityRef(new byte[] { }, 102),String.valueOf(integrationType) );
		} else {
			param.put(StringDecoder2.activityRef(new byte[] { }, 114),String.valueOf(integrationType) );
		}

			String requestId = sourceAppend;
		long splitReqTimeStart = splitReqTime(requestId);
		long timeCost = System.currentTimeMillis() - splitReqTimeStart;
	param.put(StringDecoder2.activityRef(new byte[] { }, 124), String.valueOf(timeCost));
		long  timeOut=getTimeoutByReportType(adReportType);
		param.put(StringDecoder.pageUrl(new byte[] { }, 213), String.valueOf(timeOut));

		ReportData reportData = new ReportData(
				ReportData.buildUrl(StringDecoder2.activityRef(new byte[] { }, 85),
						param), StringDecoder.pageUrl(new byte[] { }, 139));

		reportData.setPosID(positionId);
		reportData.setReqID(sourceAppend);
		reportEvent(reportData);
	}

	/**
	 * report third ads request info
	 */
	public static void reportThirdAdRequest(final String positionId, final String sourceAppend,
			final String adReportType, final int requestType, final int uiVersion, final int renderType,
			final int adsType, final int mediaType,final int mOrientation,boolean isBidding) {
		WorkerThread.runExecute(new Runnable() {
			@Override
			public void run() {
		Map<String, String> param = new HashMap<>();
		param.put(StringDecoder2.activityRef(new byte[] { }, 204), StringDecoder.pageUrl(new byte[] { }, 220));
		param.put(StringDecoder.pageUrl(new byte[] { }, 247), adReportType);
		param.put(StringDecoder.pageUrl(new byte[] { }, 177), String.valueOf(requestType));
		param.put(StringDecoder2.activityRef(new byte[] { }, 109), String.valueOf(renderType));
		param.put(StringDecoder2.activityRef(new byte[] { }, 207), String.valueOf(uiVersion));

		if(isBidding){
			param.put(StringDecoder.pageUrl(new byte[] { }, 21), String.valueOf(adsType));
		}else {
			param.put(StringDecoder.pageUrl(new byte[] { }, 247), String.valueOf(adsType));
		}

		param.put(StringDecoder.pageUrl(new byte[] { }, 243), String.valueOf(PrivacyHelper.from().getDefaultConfig()));
		param.put(StringDecoder2.activityRef(new byte[] { }, 59), String.valueOf(mediaType));
		if (mOrientation != -1) {
			param.put(StringDecoder.pageUrl(new byte[] { }, 134), String.valueOf(mOrientation));
		}
		long splitReqTimeStart = splitReqTime(sourceAppend);
		long timeCost = System.currentTimeMillis() - splitReqTimeStart;
			param.put(StringDecoder2.activityRef(new byte[] { }, 250), String.valueOf(timeCost));
		ReportData reportData = new ReportData(
				ReportData.buildUrl(StringDecoder.pageUrl(new byte[] { }, 120),
						param), StringDecoder.pageUrl(new byte[] { }, 231));
		reportData.setPosID(positionId);
		reportData.setReqID(sourceAppend);
		reportEvent(reportData);
			}
		});
	}

	/**
	 * report third ads click info
	 */
	public static void reportThirdAdClick(String adType, String price, String adReportType,
			String sourceAppend, String positionId, int x, boolean isDpl, boolean isManualReport) {
		Map<String, String> param = new HashMap<>();
		param.put(StringDecoder.pageUrl(new byte[] { }, 182), StringDecoder2.activityRef(new byte[] { }, 160));
		param.put(StringDecoder.pageUrl(new byte[] { }, 130), adType);
		param.put(StringDecoder.pageUrl(new byte[] { }, 100), adReportType);
		param.put(StringDecoder.pageUrl(new byte[] { }, 80),  "" + x);
		if (isManualReport) {
			param.put(StringDecoder2.activityRef(new byte[] { }, 148), price);
		} else {
			param.put(StringDecoder.pageUrl(new byte[] { }, 225), price);
		}
		param.put(StringDecoder.pageUrl(new byte[] { }, 180), isDpl ? StringDecoder2.activityRef(new byte[] { 47, 103, 61, 61, 10 }, 204) : StringDecoder2.activityRef(new byte[] { 74, 81, 61, 61, 10 }, 20));
		long splitReqTimeStart = splitReqTime(sourceAppend);
		long timeCost = System.currentTimeMillis() - splitReqTimeStart;
	param.put(StringDecoder2.activityRef(new byte[] { }, 235), String.valueOf(timeCost));
		reportEvent(sourceAppend, positionId, null, null, param);
	}

	/**
	 * report third ads show info
	 */
	public static void reportThirdAdShow(String adType, String price, String adReportType,
			String sourceAppend, String positionId, long show_time, int monitorReportType, boolean isSDK) {
		Map<String, String> param = new HashMap<>();
		param.put(StringDecoder.pageUrl(new byte[] { }, 162), StringDecoder2.activityRef(new byte[] { }, 242));
		param.put(StringDecoder.pageUrl(new byte[] { }, 83), adType);
		param.put(StringDecoder2.activityRef(new byte[] { }, 210), adReportType);
		param.put(StringDecoder.pageUrl(new byte[] { }, 168), show_time + "");
		param.put(StringDecoder.pageUrl(new byte[] { }, 207), monitorReportType + "");
		if (isSDK) {
			param.put(StringDecoder.pageUrl(new byte[] { }, 153), price);
		} else {
			param.put(StringDecoder.pageUrl(new byte[] { }, 136), price);
		}
		param.put(StringDecoder2.activityRef(new byte[] { }, 127), show_time + "");
		long splitReqTimeStart = splitReqTime(sourceAppend);
		long timeCost = System.currentTimeMillis() - splitReqTimeStart;
		param.put(StringDecoder.pageUrl(new byte[] { }, 160), String.valueOf(timeCost));
		reportEvent(sourceAppend, positionId, null, null, param);
	}

}
