/*
 * Shows a list of ads in a transparent, untitled dialog over the host activity and reports what
 * users do with them. render stores the ads, listener and ready time, fills the ExitFloatView,
 * sets it as content and wires its exit, back, item-click and exposure callbacks plus a back-key
 * handler, so it has to run before show. On exposure a JSON array of per-ad fields and on-screen
 * bounds is built and reported, and the listener is notified on the UI thread. A click registers
 * an app-store callback, passes the click to JumpUtil and reports it. dismiss hands each ad to
 * PartAppStoreNofityHandler.part2Global.
 */
package com.vivo.mobilead.unified.exitFloat;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.exitfloat.ExitFloatView;
import com.vivo.mobilead.util.JsonUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import protect.protect.protect.strings.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class ExitFloatDialog extends Dialog {

    /**
     * Set by render and read by exposure reporting, click lookup and dismiss; null until render
     * runs.
     */
    private List<ADItemData> mAdItemDatas;
    private Activity mActivity;
    private UnifiedVivoExitAdListener mAdListener;
    /**
     * Passed in by render and forwarded unchanged to reportAdShow on exposure.
     */
    private long mReadyTime;
    private ExitFloatView mExitFloatView;

    public ExitFloatDialog(@NonNull Activity activity) {
        super(activity);
        mActivity = activity;
        // Cancel goes through dismiss, so touching outside still runs the part2Global loop for
        // each ad.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        setOwnerActivity(activity);
        if (window != null) {
            // getWindow can return null, hence the guard; the transparent background leaves only
            // ExitFloatView's own drawing visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        // Window features must be requested before content is set, which happens later in render.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Created once here; each render call refills and re-installs this same view instance.
        mExitFloatView = new ExitFloatView(mActivity);

    }

    /**
     * Adds width and height to the top-left point from getLocationOnScreen. A child at (100, 400)
     * sized 200x300 gives Rect(100, 400, 300, 700); before layout the size is 0, giving an empty
     * rect.
     */
    private Rect getBounds(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(
                location[0],
                location[1],
                location[0] + view.getWidth(),
                location[1] + view.getHeight()
        );
    }

    /**
     * 上报曝光与获取曝光扩展字段
     *
     * @param mGridView   广告视图
     * @param mAdItemData 广告数据
     */
    private String getMsgAndReportThird(GridView mGridView, List<ADItemData> mAdItemData) {
        // Stays "" when the ad list is null or empty; otherwise becomes a JSON array string, "[]"
        // when no child yields any field.
        String msg = "";
        if (mAdItemData != null && !mAdItemData.isEmpty()) {
            int childCount = mGridView.getChildCount();
            JSONArray jsonArray = new JSONArray();
            // Grid children are paired with ads by index. With 6 children and 4 ads only indices 0
            // to 3 are handled; ads past the child count are neither reported nor included.
            for (int i = 0; i < childCount; i++) {
                if (i >= mAdItemData.size()) {
                    continue;
                }
                ADItemData data = mAdItemData.get(i);
                View view = mGridView.getChildAt(i);
                int left = 0, top = 0, right = 0, bottom = 0;
                JSONObject obj = new JSONObject();
                if (!TextUtils.isEmpty(data.getToken())) {
                    JsonUtil.put(obj, EncryptedStrings.decryptString(new byte[]{}, 69),
                            data.getToken());
                }
                if (!TextUtils.isEmpty(data.getAdId())) {
                    JsonUtil.put(obj, StringDecoder.decryptString(new byte[]{}, 222),
                            data.getAdId());
                }
                // Concatenating with "" never yields an empty string, so this field is written for
                // every ad.
                if (!TextUtils.isEmpty(data.getDspId() + "")) {
                    JsonUtil.put(obj, StringDecoder.decryptString(new byte[]{}, 192),
                            data.getDspId() + "");
                }
                AdMaterial adMaterial = data.getAdMaterial();
                Video video = data.getVideo();
                String uuid = adMaterial != null ? adMaterial.getUuid() : "";
                // A non-null video replaces the material uuid with its video id, even when that id
                // is empty.
                uuid = video != null ? video.getVideoId() : uuid;

                if (!TextUtils.isEmpty(uuid)) {
                    JsonUtil.put(obj, StringDecoder.decryptString(new byte[]{}, 248), uuid);
                }
                // With no child view the coordinates stay 0 and no bound fields are added, but the
                // show report below still goes out with zeros.
                if (view != null) {
                    Rect childBounds = getBounds(view);
                    left = childBounds.left;
                    top = childBounds.top;
                    right = childBounds.right;
                    bottom = childBounds.bottom;
                    JsonUtil.put(obj, EncryptedStrings.decryptString(new byte[]{}, 38), left + "");
                    JsonUtil.put(obj, StringDecoder.decryptString(new byte[]{}, 154), top + "");
                    JsonUtil.put(obj, StringDecoder.decryptString(new byte[]{}, 77), right + "");
                    JsonUtil.put(obj, StringDecoder.decryptString(new byte[]{}, 169), bottom + "");
                }

                // -999 fills the four touch-coordinate slots of a show; the measured bounds fill
                // the last four.
                ReportUtil.reportAdThirdPartyEvent(data, Constants.AdEventType.SHOW,
                        -999, -999,
                        -999, -999,
                        left, top, right, bottom, "", null);

                // Ads that produced no fields are left out, so array positions can differ from
                // grid positions.
                if (obj.length() > 0) {
                    jsonArray.put(obj);
                }
            }
            // If serialization throws, msg stays "".
            try {
                msg = jsonArray.toString();
            } catch (Exception e) {
            }
        }
        return msg;
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first; if it throws, part2Global is skipped for all ads and the
        // exception is swallowed.
        try {
            super.dismiss();
            if (mAdItemDatas != null && mAdItemDatas.size() > 0) {
                for (ADItemData itemData : mAdItemDatas) {
                    PartAppStoreNofityHandler.part2Global(itemData);
                }
            }
        } catch (Exception e) {
        }

    }

    public void render(final List<ADItemData> adItemDatas,
                       UnifiedVivoExitAdListener adListener,
                       long readyTime) {
        this.mAdListener = adListener;
        this.mAdItemDatas = adItemDatas;
        this.mReadyTime = readyTime;
        mExitFloatView.render(adItemDatas);
        setContentView(mExitFloatView);
        mExitFloatView.setOnExitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit closes the dialog and then finishes the host activity, skipped when the
                // activity is already finishing.
                if (mActivity != null && !mActivity.isFinishing()) {
                    dismiss();
                    mActivity.finish();
                }
            }
        });

        mExitFloatView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes the dialog; the host activity stays open.
                if (mActivity != null && !mActivity.isFinishing()) {
                    dismiss();
                }
            }
        });

        mExitFloatView.setOnADWidgetItemClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View v, Analysis analysis) {
                if (adItemDatas != null && analysis != null && adItemDatas.size() >= analysis.position) {
                    // Reads mAdItemDatas, which render set to the same list as adItemDatas; a null
                    // entry ends the click silently.
                    final ADItemData itemData = mAdItemDatas.get(analysis.position);
                    if (itemData == null) {
                        return;
                    }
                    // Registered before dealClick so that notifications for this ad reach
                    // ExtraAppStoreNotifyCallback, which passes them to handlerJump with the host
                    // activity.
                    PartAppStoreNofityHandler.register(itemData, new ExtraAppStoreNotifyCallback(itemData));
                    analysis.setAutoDownload(false)
                            .setAdType(EncryptedStrings.decryptString(new byte[]{}, 100))
                            .setInterfaceVersion(0)
                            .setRenderType(4);
                    // The click response is stored on analysis before reportAdClick receives it.
                    analysis.setClickResponse(JumpUtil.dealClick(mActivity, itemData, analysis));
                    ReportUtil.reportAdClick(itemData, analysis);
                    // Mirrors the show report: real touch coordinates go in the first four slots
                    // and -999 fills the bounds slots.
                    ReportUtil.reportAdThirdPartyEvent(itemData, Constants.AdEventType.CLICK,
                            analysis.rawX, analysis.rawY, analysis.x, analysis.y,
                            -999, -999,
                            -999, -999,
                            "", analysis.triggerAction);

                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (mAdListener != null) {
                                // The listener gets a 1-based position, so the first grid item is
                                // reported as 1.
                                mAdListener.onAdClick(analysis.position + 1);
                            }
                        }
                    });
                }
            }
        });

        mExitFloatView.setExposureListener(new ExitFloatView.ExposureListener() {
            @Override
            public void onExposure(GridView mCustomGalleryView) {
                // Per-ad third-party show reports are sent while building the JSON, then the
                // aggregate show report carries that JSON and mReadyTime.
                String data = getMsgAndReportThird(mCustomGalleryView, mAdItemDatas);
                ReportUtil.reportAdShow(data, StringDecoder.decryptString(new byte[]{}, 221),
                        0, ParserField.MediaSource.VIVO.intValue(),
                        4,
                        43, mReadyTime);
                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (mAdListener != null) {
                            mAdListener.onAdShow();
                        }
                    }
                });
                AppStoreBroadcast.send();
            }
        });

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // On the first press only (repeat count 0) the host activity is finished;
                // returning false lets the dialog still handle the key, so its default back
                // handling also runs.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void show() {
        // Any exception from super.show is swallowed, so a failed show gives the caller no error
        // and no callbacks fire.
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    /**
     * Inner, not static, so it can reach mActivity; each instance is bound to one clicked ad.
     */
    public class ExtraAppStoreNotifyCallback implements AppStoreNotifyCallback {

        private ADItemData adItemData;

        public ExtraAppStoreNotifyCallback(ADItemData adItemData) {
            this.adItemData = adItemData;
        }

        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData data) {
            PartAppStoreNofityHandler.handlerJump(data, adItemData, mActivity);
        }
    }

}
