package com.vivo.mobilead.unified;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.InteractInfo;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.manager.WeChatUtil;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.net.ActiveButtonStyleRequest;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.ZkActiveRequest;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.MaterialRequestTask;
import com.vivo.mobilead.unified.base.RequestTask;
import com.vivo.mobilead.unified.base.callback.MaterialRequestCallback;
import com.vivo.mobilead.unified.base.callback.RequestCallback;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.MD5Util;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * The engine every ad format runs through: the vivo ad request (RequestTask), the first ad's material download
 * (MaterialRequestTask), the bidding results and the request reports. Each format's wrap shows the ad and tells its
 * listener; a union wrap runs one wrap per ad source and lets a filter pick the winner.
 */
public abstract class BaseAdWrap implements RequestCallback, MaterialRequestCallback {
    protected Context context;
    protected AdParams adParams;
    protected ADItemData adItemData;
    protected String reqId;
    protected String token;
    protected String puuid;
    /** The test-mode note shown for each winning source. */
    protected HashMap<Integer, String> testMap;
    protected int materialType;
    protected int renderType;
    protected int renderStyle;
    protected int biddingPrice;
    protected boolean isThirdReport;
    /** The time left for the material when the ad came, in ms, and when its download began. */
    protected long enableTime;
    protected long materialLoadStart;
    /** The ad's server-made style (StyleRequestTask), when it has one. */
    protected Future<DynamicInfo> styleFuture;
    protected IExtendCallback extendCallback;

    public BaseAdWrap(Context context, AdParams adParams) {
        this.context = context;
        this.adParams = adParams;
        reqId = MD5Util.createReqId();
        token = MD5Util.getRandowID15();
        testMap = PositionHelper.getToast();
    }

    /** Requests vivo ads of the wrap's material type. */
    public void loadAd() {
        loadAd(materialType);
    }

    /** The ad type the server knows: 2 splash, 3 banner, 4 interstitial, 5 native, 9 reward video. */
    public abstract int getAdType();

    public abstract String getReportAdType();

    public void loadAd(int materialType, int renderType) {
        loadAd(materialType, renderType, -1);
    }

    public void loadAd(int materialType, int renderType, int renderStyle) {
        loadAd(materialType, renderType, renderStyle, true);
    }

    public void loadAd(int materialType, int renderType, int renderStyle, boolean uiThreadCallback) {
        loadAd(materialType, renderType, renderStyle, uiThreadCallback, null);
    }

    /** Requests vivo ads; the answer comes to onSuccess or onFailed, on the UI thread if asked. */
    public void loadAd(int materialType, int renderType, int renderStyle, boolean uiThreadCallback, Map<String, String> sdkTokens) {
        this.materialType = materialType;
        this.renderType = renderType;
        this.renderStyle = renderStyle;
        String wxAppId = adParams.getWxAppId();
        ReportUtil.reportAdRequest(getReportAdType(), reqId, adParams.getPositionId(), adParams.getSourceAppend(),
                getOrientation(), materialType, renderType, 1, renderType, renderStyle, adParams.getFloorPrice(),
                ParserField.MediaSource.VIVO, isBidding());
        RequestTask.build().setAdType(getAdType()).setPosId(adParams.getPositionId()).setRequestId(reqId)
                .setPkgName(context.getPackageName()).setSourceAppend(adParams.getSourceAppend())
                .setMaterialType(materialType).setRenderType(renderType).setRenderStyle(renderStyle)
                .setFloorPrice(adParams.getFloorPrice()).setWxAppid(wxAppId)
                .isAppSupportAPI(!TextUtils.isEmpty(wxAppId) && WeChatUtil.getInstance(context).getWXAppSupportMiniProgram(wxAppId))
                .setSdkTokens(sdkTokens).setRequestTimeout(getFetchAdTimeout()).setUiThreadCallback(uiThreadCallback)
                .setRequestCallback(this).run();
    }

    /** The screen orientation the request reports: 1 portrait, 2 landscape. */
    public int getOrientation() {
        return Utils.getRequestOrientation();
    }

    /** The width a server-made style is laid out for, in px. */
    public int getScreenWidth() {
        return DensityUtils.getScreenWidth(context);
    }

    /** How much a server-made style is scaled. */
    public float styleScaleRatio() {
        return 1.0f;
    }

    /** How long the request may take, in ms. */
    public long getFetchAdTimeout() {
        return PositionHelper.getTimeout(getAdType());
    }

    @Override
    public void onSuccess(List<ADItemData> adItemDatas, long remainingTime) {
        reportResponseSuccess(adItemDatas);
        doVivoAdLoad(adItemDatas.get(0), remainingTime);
    }

    /** Takes one vivo ad (the first of a response, or the one a bidding round hands on) and loads its material. */
    public void doVivoAdLoad(ADItemData adItemData, long remainingTime) {
        this.adItemData = adItemData;
        materialLoadStart = System.currentTimeMillis();
        InteractInfo interactInfo = adItemData.getInteractInfo();
        if (interactInfo != null && interactInfo.isZkUrl) {
            zkDownLoad(interactInfo.getInteractUrl());
        }
        materialLoad(remainingTime);
    }

    /** Downloads an interactive ad's scene file into the material cache; the answer comes to zkDownLoad*, on the UI thread. */
    private void zkDownLoad(final String url) {
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                SafeRunnable answer;
                try {
                    final ZkActiveRequest.ZkDataLoadResponse response =
                            (ZkActiveRequest.ZkDataLoadResponse) new AdHttpExecutor(new ZkActiveRequest(url, null)).doRequest();
                    answer = new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            zkDownLoadSuccess(response);
                        }
                    };
                } catch (final DataLoadError error) {
                    answer = new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            zkDownLoadFailed(error);
                        }
                    };
                }
                WorkerThread.runOnUiThread(answer);
            }
        });
    }

    public void zkDownLoadSuccess(ZkActiveRequest.ZkDataLoadResponse response) {
    }

    public void zkDownLoadFailed(DataLoadError dataLoadError) {
    }

    public void reportResponseSuccess(List<ADItemData> adItemDatas) {
        ReportUtil.reportAdRequest(adItemDatas, 1, 0, ParserField.MediaSource.VIVO, reqId, "", "", getReportAdType(),
                materialType, renderType, 1);
    }

    /** Downloads the ad's material within the time left; the answer comes to onMaterialSuccess or onMaterialFailed. */
    public boolean materialLoad(long remainingTime) {
        WorkerThread.runOnExecutor(MaterialRequestTask.build().setAdItemData(adItemData).setRequestCallback(this)
                .setRequestMdTimeout(remainingTime));
        return true;
    }

    @Override
    public void onMaterialSuccess(ADItemData adItemData) {
        thirdReport();
    }

    /** A format's wrap tells its listener; a union request's filter hears it here. */
    @Override
    public void onMaterialFailed(AdError adError) {
        notifyAdFailed(adError);
    }

    /** A format's wrap tells its listener; a union request's filter hears it here. */
    @Override
    public void onFailed(AdError adError) {
        notifyAdFailed(adError);
    }

    /** A bidding ad whose price the media did not take: a format's wrap tells its listener. */
    public void callbackBidPriceError() {
    }

    /** Downloads, in the background, the animation of the ad's action button where it is not cached yet. */
    public void downloadActiveView() {
        final ActiveButton button = adItemData == null ? null : adItemData.getActiveButton();
        if (button == null || TextUtils.isEmpty(button.getUrl()) || MaterialHelper.from().isActionButtonDownload(button.getUrl())) {
            return;
        }
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    new AdHttpExecutor(new ActiveButtonStyleRequest(button.getUrl(), null)).doRequest();
                } catch (DataLoadError ignored) {
                    // the animation is not shown
                }
            }
        });
    }

    /** Tells the union request's filter that the vivo ad is ready. */
    public void notifyAdSuccess() {
        if (extendCallback != null && adItemData != null) {
            extendCallback.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(true)
                    .setId(adItemData.getAdId()).setToken(adItemData.getToken()).setShowPriority(adItemData.getShowPriority())
                    .setReqId(reqId));
        }
    }

    /** Tells the union request's filter that the vivo ad failed. */
    public void notifyAdFailed(AdError adError) {
        if (extendCallback != null && adError != null) {
            extendCallback.onAdLoad(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(false)
                    .setCode(adError.getErrorCode()).setError(adError.getErrorMsg()).setToken(adError.getToken())
                    .setShowPriority(adError.getShowPriority()).setReqId(reqId));
        }
    }

    /** The ad's style, waited for within the material's time left (all of it when mustWait, else what is left). */
    public DynamicInfo waitDynamicInfo(boolean mustWait, Future<DynamicInfo> future, long enableTime, long loadStart) {
        if (future == null) {
            return null;
        }
        long left = mustWait ? enableTime : enableTime - (System.currentTimeMillis() - loadStart);
        try {
            return future.get(Math.max(left, 0), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return null;
        }
    }

    /** A bidding ad's win price is valid when the media set one and it is no more than the ad's price. */
    public boolean checkBidPrice(ADItemData adItemData, int price) {
        return adItemData != null && price > 0 && price <= adItemData.getPrice();
    }

    /** Requests vivo ads of one material type (a format's wrap says how). */
    public void loadAd(int materialType) {
        loadAd(materialType, 1, -1, true, null);
    }

    /** Tells the ad's third-party monitors, once, that the ad was loaded. */
    public void thirdReport() {
        if (!isThirdReport && adItemData != null) {
            isThirdReport = true;
            ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.LOADED, "");
        }
    }

    public void setAdReadyTime(long adReadyTime) {
        if (adItemData != null) {
            adItemData.setAdReadyTime(adReadyTime);
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPuuid(String puuid) {
        this.puuid = puuid;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    /** Where a source wrap of a union request sends its answer. */
    public void setExtendCallback(IExtendCallback extendCallback) {
        this.extendCallback = extendCallback;
    }

    public boolean isBidding() {
        return false;
    }

    /** The ad's price; -3: no ad. */
    public int getPrice() {
        return adItemData == null ? -3 : adItemData.getPrice();
    }

    /** The ad data holds no price level. */
    public String getPriceLevel() {
        return "";
    }

    public void sendWinNotification(int price) {
        biddingPrice = price;
        reportBiddingResult(adItemData, 1, price, 0);
    }

    public void sendLossNotification(int price, int reason) {
        reportBiddingResult(adItemData, 0, price, reason);
    }

    /** The media's bidding result: to the SDK's report and to the ad's notice address. */
    public void reportBiddingResult(ADItemData adItemData, int result, int price, int reason) {
        ReportUtil.reportBidResult(adItemData, result, price, reason, adParams.getSourceAppend());
        ReportUtil.reportBidResultForServer(adItemData, result, price, reason, adParams.getSourceAppend());
    }

    public void destroy() {
    }
}
