/*
 * Loads a batch of exit-float ad items, fetches each item's icon in the background and shows the
 * items in an ExitFloatDialog once enough icons have arrived. onSuccess checks the item count,
 * trims the batch in landscape and records config and timing. materialLoad then hands a shared
 * CountDownLatch, a three-permit Semaphore and a CopyOnWriteArrayList of ExitFloatItemInfo to two
 * worker tasks. FetchImageCallable adds one info per item and starts its fetch, and
 * ExitFloatAdMarkLogoLoadListener records each result and frees a latch count and a permit through
 * releaseSemaLatch. WaitFinishedCallable waits on the latch, compares the loaded count with a
 * minimum, and sets the shared ready flag and time that showAd reads and clears.
 */
package com.vivo.mobilead.unified.exitFloat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.util.ErrorHelper;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.LinkReportUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.appstore.AppStoreUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class BaseExitFloatAdWrap extends BaseAdWrap {

  /**
   * Number of permits in the semaphore, so at most three icon fetches are outstanding at once; the
   * fourth waits in FetchImageCallable until a listener callback releases a permit.
   */
  private static final int MAX_MATERIAL_THREAD = 3;
  private List<ADItemData> mAdItemDatas;
  /**
   * Filled by the fetch task while the wait task reads it on another thread; the copy-on-write
   * list lets the reader iterate without locking. The same instance is reused and cleared on each
   * materialLoad.
   */
  private List<ExitFloatItemInfo> mExitFloatItemInfos = new CopyOnWriteArrayList<>();
  private long mLastResponseTime;
  /**
   * Set true only by WaitFinishedCallable after enough icons loaded; cleared by onFailed, by a
   * short count and after each showAd.
   */
  private volatile AtomicBoolean mIsAdEnable = new AtomicBoolean(false);
  /**
   * Wall-clock time at which the batch became ready; passed to the dialog on its first render.
   */
  private volatile AtomicLong mReadyTime = new AtomicLong(0);
  private UnifiedVivoExitAdListener mAdListener;
  private ExitFloatDialog mExitFloatDialog;
  /**
   * Cache lifetime in seconds, multiplied by 1000 before comparing with elapsed milliseconds; 1800
   * gives 1,800,000 ms.
   */
  private long mAdCacheEffectiveTime = 1800;
  private String mBoxTitle;

  public BaseExitFloatAdWrap(Context context, AdParams adParams,
      UnifiedVivoExitAdListener adListener) {
    super(context, adParams);
    mAdItemDatas = new ArrayList<>();
    mAdListener = adListener;
  }

  @Override
  public int getAdType() {
    return 5;
  }

  @Override
  public void callbackBidPriceError() {

  }

  @Override
  public long getFetchAdTimeout() {
    return 5000;
  }

  @Override
  public String getReportAdType() {
    return EncryptedStrings.decryptString(new byte[]{}, 141);
  }

  /**
   * Returns true when the ad cannot be shown: the ready flag is false or the lifetime has passed.
   * Example: response at 0 ms with lifetime 1800 s, checked at 1,900,000 ms, exceeds 1,800,000 and
   * returns true; checked at 1,000,000 ms with the flag set it returns false.
   */
  public boolean isValid() {
    return !(mIsAdEnable.get()
        && System.currentTimeMillis() - mLastResponseTime < mAdCacheEffectiveTime * 1000);
  }

  @Override
  public void loadAd() {
    loadAd(1, 4, 43);
  }

  @Override
  public void onFailed(@NonNull AdError adError) {
    super.onFailed(adError);
    // Clearing the flag and zeroing the response time makes isValid return true, so showAd rejects
    // until a later batch becomes ready.
    mIsAdEnable.set(false);
    mLastResponseTime = 0;
    ErrorHelper.exitFloatError(mAdListener,
        new VivoAdError(adError.getErrorCode(), adError.getErrorMsg()));
  }

  @Override
  public void onSuccess(@NonNull List<ADItemData> adItemDatas, long enableTime) {

    // Only batches of exactly 6 or 9 items are accepted; any other count goes to onFailed with
    // code 40218 and nothing is loaded.
    if (adItemDatas.size() != 6 && adItemDatas.size() != 9) {
      AdError adError = new AdError(
          40218, StringDecoder.decodeString(new byte[]{}, 9), reqId, null, null);
      onFailed(adError);
      return;
    }

    int orientation = DensityUtils.getOrientation(context);
    // In landscape a 9-item batch loses its last item, leaving 8, which materialLoad maps to a
    // minimum of 5 loaded icons.
    if (orientation == Configuration.ORIENTATION_LANDSCAPE && adItemDatas.size() == 9) {
      try {
        adItemDatas.remove(adItemDatas.size() - 1);
      } catch (Exception e) {
      }
    }
    mAdItemDatas = adItemDatas;
    ADItemData adItemData = mAdItemDatas.get(0);
    // Only the first item's config is read; a null box title or a zero cache lifetime keeps the
    // value already held.
    if (adItemData != null && adItemData.getAdConfig() != null) {
      AdConfig adConfig = adItemData.getAdConfig();
      mBoxTitle = adConfig.getBoxTitle() == null ? mBoxTitle : adConfig.getBoxTitle();
      mAdCacheEffectiveTime =
          adConfig.getAdCacheEffectiveTime() == 0 ? mAdCacheEffectiveTime
              : adConfig.getAdCacheEffectiveTime();
    }
    // Starting point of the cache lifetime checked by isValid.
    mLastResponseTime = System.currentTimeMillis();

    ReportUtil.reportAdRequest(adItemDatas, 1, 0,
        ParserField.MediaSource.VIVO.intValue(), reqId, "", "", getReportAdType(),
        materialType, renderType, 1);
    // Runs after mAdItemDatas is replaced, so the trimmed list is what gets reported.
    thirdReport();
    materialLoad(mAdItemDatas, enableTime);
  }

  private void materialLoad(List<ADItemData> adItemDatas, final long enableTime) {
    // An empty list returns before any task is submitted, so neither onAdReady nor onAdFailed is
    // called for it.
    if (adItemDatas == null || adItemDatas.isEmpty()) {
      return;
    }
    final Semaphore semaphore = new Semaphore(MAX_MATERIAL_THREAD);
    // For example 6 items need 4 loaded icons, 9 need 6, the landscape 8 need 5, and any other
    // count needs only 1.
    final int materialNum = adItemDatas.size();
    // least number of loaded images needed, depending on the item count
    int minLoadCount =
        materialNum == 6 ? 4 : (materialNum == 9 ? 6 : (materialNum == 8 ? 5 : 1));
    Iterator<ADItemData> iterator = adItemDatas.iterator();
    while (iterator.hasNext()) {
      ADItemData itemData = iterator.next();
      AppStoreUtil.setAppStoreCallBackId(itemData);
    }
    // One count per item; each fetch result or empty-URL skip counts down once, so the latch
    // reaches zero once every non-null item has finished.
    final CountDownLatch countDownLatch = new CountDownLatch(adItemDatas.size());
    // Clearing before submission keeps infos from an earlier batch out of this batch's success
    // count.
    mExitFloatItemInfos.clear();
    // The wait task is submitted first and blocks on the latch while the fetch task fills the
    // shared list; both run on the worker executor.
    WorkerThread.submitOnExecutor(
        new WaitFinishedCallable(countDownLatch, enableTime, mAdListener, minLoadCount,
            mExitFloatItemInfos, mIsAdEnable, mReadyTime));
    WorkerThread.submitOnExecutor(
        new FetchImageCallable(semaphore, adItemDatas, mExitFloatItemInfos, enableTime,
            countDownLatch));
  }

  public void showAd(final Activity activity) {
    if (activity == null || activity.isFinishing()) {
      return;
    }
    if (mAdListener == null) {
      return;
    }

    // When isValid returns true the listener gets onAdFailed with code 402137 on the UI thread and
    // no dialog is shown.
    if (isValid()) {
      MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
        @Override
        public void safelyRun() {
          mAdListener.onAdFailed(new VivoAdError(402137, StringDecoder.decodeString(new byte[]{}, 127)));
        }
      });
      return;
    }

    // The dialog is built and rendered only once per wrapper; later calls reshow it with the items
    // and ready time from that first render.
    if (mExitFloatDialog == null) {
      mExitFloatDialog = new ExitFloatDialog(activity);
      mExitFloatDialog.render(mAdItemDatas, mAdListener, mReadyTime.get());

      mExitFloatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          ReportUtil.reportAdClosed(mAdItemDatas, EncryptedStrings.decryptString(new byte[]{}, 230), 17,
              renderType, renderStyle);
          // Closing the dialog starts a new load through the manager, then calls onAdClose on the
          // UI thread.
          UnifiedVivoExitFloadAdManager.from().loadAd();
          MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
              mAdListener.onAdClose();
            }
          });
        }
      });
    }
    mExitFloatDialog.show();
    // Clearing the flag after showing makes a second showAd call fail in isValid until another
    // batch becomes ready.
    mIsAdEnable.set(false);
  }

  @Override
  public void thirdReport() {
    // isThirdReport limits the loaded events to one pass per wrapper, one event per item.
    if (!isThirdReport) {
      isThirdReport = true;
      if (mAdItemDatas != null && mAdItemDatas.size() > 0) {
        Iterator<ADItemData> iterator = mAdItemDatas.iterator();
        while (iterator.hasNext()) {
          ADItemData itemData = iterator.next();
          ReportUtil.reportAdThirdPartyEvent(itemData, Constants.AdEventType.LOADED, "");
        }
      }
    }
  }

  /**
   * Waits up to enableTime milliseconds for the icon fetches, then either marks the batch ready or
   * reports failure.
   */
  public static class WaitFinishedCallable implements Callable {

    private CountDownLatch mCountDownLatch;
    private long mEnableTime;
    /**
     * The listener is held weakly; if it has been collected, the task returns without changing the
     * ready flag or reporting anything.
     */
    private WeakReference<UnifiedVivoExitAdListener> mAdListenerWeakReference;
    private int mLeastSuccessNum;
    private List<ExitFloatItemInfo> mExitFloatItemInfos;
    private AtomicBoolean mIsAdEnable;
    private AtomicLong mReadyTime;

    public WaitFinishedCallable(CountDownLatch downLatch, long enableTime,
        UnifiedVivoExitAdListener weakReference, int leastSuccessNum,
        List<ExitFloatItemInfo> exitFloatItemInfos, AtomicBoolean isAdEnable,
        AtomicLong readyTime) {
      mCountDownLatch = downLatch;
      mEnableTime = enableTime;
      mAdListenerWeakReference = new WeakReference<>(weakReference);
      mLeastSuccessNum = leastSuccessNum;
      mExitFloatItemInfos = exitFloatItemInfos;
      mIsAdEnable = isAdEnable;
      mReadyTime = readyTime;
    }

    private void reportLink(List<ExitFloatItemInfo> exitFloatItemInfos) {
      // Sends the item infos with the app package name, or an empty name when no context is
      // available.
      Context context = VivoAdHelper.from().getContext();
      LinkReportUtil.reportLinkExposureResponses(exitFloatItemInfos, "",
          context == null ? "" : context.getPackageName(),
          String.valueOf(1),
          StringDecoder.decodeString(new byte[]{}, 163),
          String.valueOf(4),
          String.valueOf(0),
          String.valueOf(5),
          String.valueOf(43));
    }

    @Override
    public Object call() throws Exception {
      // every path counts the loaded materials once the wait has ended
      try {
        // The await result is ignored: a timeout goes on to counting just as a full countdown
        // does, using whatever results are in the list at that moment.
        mCountDownLatch.await(mEnableTime, TimeUnit.MILLISECONDS);
      } catch (Exception e) {
        // An interrupted or failed wait still counts the results gathered so far and returns
        // normally.
        int currentSuccessNum = 0;
        for (int i = 0; i < mExitFloatItemInfos.size(); i++) {
          ExitFloatItemInfo exitFloatItemInfo = mExitFloatItemInfos.get(i);
          if (exitFloatItemInfo != null && exitFloatItemInfo.isMaterialSuccess()) {
            currentSuccessNum++;
          }
        }

        final UnifiedVivoExitAdListener adListener = mAdListenerWeakReference.get();
        if (adListener == null) {
          return null;
        }
        if (currentSuccessNum >= mLeastSuccessNum) {
          mIsAdEnable.set(true);
          mReadyTime.set(System.currentTimeMillis());
          ReportUtil.reportMaterialRequest(StringDecoder.decodeString(new byte[]{}, 86),
              mExitFloatItemInfos,
              1);
          MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
              adListener.onAdReady();
            }
          });
        } else {
          mIsAdEnable.set(false);
          ReportUtil.reportMaterialRequest(EncryptedStrings.decryptString(new byte[]{}, 179),
              mExitFloatItemInfos,
              0);
          MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
              adListener.onAdFailed(new VivoAdError(40214, EncryptedStrings.decryptString(new byte[]{}, 46)));
            }
          });
          reportLink(mExitFloatItemInfos);
        }
        return null;
      } catch (Throwable e) {
        // For errors beyond Exception the same decision is made, and the error is then rethrown.
        int currentSuccessNum = 0;
        for (int i = 0; i < mExitFloatItemInfos.size(); i++) {
          ExitFloatItemInfo exitFloatItemInfo = mExitFloatItemInfos.get(i);
          if (exitFloatItemInfo != null && exitFloatItemInfo.isMaterialSuccess()) {
            currentSuccessNum++;
          }
        }

        final UnifiedVivoExitAdListener adListener = mAdListenerWeakReference.get();
        if (adListener != null) {
          if (currentSuccessNum >= mLeastSuccessNum) {
            mIsAdEnable.set(true);
            mReadyTime.set(System.currentTimeMillis());
            ReportUtil.reportMaterialRequest(StringDecoder.decodeString(new byte[]{}, 69),
                mExitFloatItemInfos,
                1);
            MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
              @Override
              public void safelyRun() {
                adListener.onAdReady();
              }
            });
          } else {
            mIsAdEnable.set(false);
            ReportUtil.reportMaterialRequest(EncryptedStrings.decryptString(new byte[]{}, 135),
                mExitFloatItemInfos,
                0);
            MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
              @Override
              public void safelyRun() {
                adListener.onAdFailed(new VivoAdError(40214, EncryptedStrings.decryptString(new byte[]{}, 46)));
              }
            });
            reportLink(mExitFloatItemInfos);
          }
        }
        throw e;
      }

      // Example with 6 items and a minimum of 4: four loaded icons set the flag and time and call
      // onAdReady; three clear the flag, call onAdFailed with 40214 and send the link report.
      int currentSuccessNum = 0;
      for (int i = 0; i < mExitFloatItemInfos.size(); i++) {
        ExitFloatItemInfo exitFloatItemInfo = mExitFloatItemInfos.get(i);
        if (exitFloatItemInfo != null && exitFloatItemInfo.isMaterialSuccess()) {
          currentSuccessNum++;
        }
      }
      final UnifiedVivoExitAdListener adListener = mAdListenerWeakReference.get();
      if (adListener == null) {
        return null;
      }
      if (currentSuccessNum >= mLeastSuccessNum) {
        mIsAdEnable.set(true);
        mReadyTime.set(System.currentTimeMillis());
        ReportUtil.reportMaterialRequest(EncryptedStrings.decryptString(new byte[]{}, 62),
            mExitFloatItemInfos,
            1);
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
          @Override
          public void safelyRun() {
            adListener.onAdReady();
          }
        });
      } else {
        mIsAdEnable.set(false);
        ReportUtil.reportMaterialRequest(StringDecoder.decodeString(new byte[]{}, 105),
            mExitFloatItemInfos,
            0);
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
          @Override
          public void safelyRun() {
            adListener.onAdFailed(new VivoAdError(40214, EncryptedStrings.decryptString(new byte[]{}, 46)));
          }
        });
        reportLink(mExitFloatItemInfos);
      }

      return null;
    }
  }

  /**
   * Walks the items in order, creating one info per non-null item and starting its icon fetch,
   * throttled by the semaphore.
   */
  public static class FetchImageCallable implements Callable {

    private Semaphore mSemaphore;
    private List<ADItemData> mAdItemDatas;
    private List<ExitFloatItemInfo> mExitFloatItemInfos;
    private long mEnableTime;
    private CountDownLatch mCountDownLatch;

    public FetchImageCallable(Semaphore semaphore, List<ADItemData> adItemDatas,
        List<ExitFloatItemInfo> exitFloatItemInfos,
        long enableTime,
        CountDownLatch countDownLatch) {
      mSemaphore = semaphore;
      mAdItemDatas = adItemDatas;
      mExitFloatItemInfos = exitFloatItemInfos;
      mEnableTime = enableTime;
      mCountDownLatch = countDownLatch;
    }

    @Override
    public Object call() throws Exception {
      for (int i = 0; i < mAdItemDatas.size(); i++) {
        ADItemData adItemData = mAdItemDatas.get(i);
        // A null item takes no permit and counts down nothing, so the latch cannot reach zero and
        // the wait runs for the full enableTime.
        if (adItemData != null) {
          try {
            mSemaphore.acquire();
          } catch (Exception e) {

          }

          adItemData.getADMarkInfo().setRenderType(4);

          ExitFloatItemInfo exitFloatItemInfo = new ExitFloatItemInfo(adItemData);
          // Position is the item's index in the list, counting any null items before it.
          exitFloatItemInfo.setPosition(i);
          mExitFloatItemInfos.add(exitFloatItemInfo);
          String picUrl = AdItemDataUtil.getIconUrl(adItemData);
          // An item without an icon URL is marked failed and frees its latch count and permit at
          // once, because no listener exists to do it.
          if (TextUtils.isEmpty(picUrl)) {
            exitFloatItemInfo.setMaterialSuccess(false);
            releaseSemaLatch(mCountDownLatch, mSemaphore);
            continue;
          }
          // Whichever callback arrives, the listener frees the permit and latch count taken for
          // this item.
          RequestTaskUtil.ADMarkLogoLoadListener listener =
              new ExitFloatAdMarkLogoLoadListener(exitFloatItemInfo, mCountDownLatch, mSemaphore);
          ViewUtils.fetchImage(adItemData, picUrl, mEnableTime, listener);
        }
      }
      return null;
    }
  }

  /**
   * Carries each fetch result to the shared state: the callback marks the info and then frees one
   * latch count and one permit.
   */
  public static class ExitFloatAdMarkLogoLoadListener implements RequestTaskUtil.ADMarkLogoLoadListener {

    private ExitFloatItemInfo mExitFloatItemInfo;
    private CountDownLatch mCountDownLatch;
    private Semaphore mSemaphore;

    public ExitFloatAdMarkLogoLoadListener(ExitFloatItemInfo exitFloatItemInfo,
        CountDownLatch countDownLatch, Semaphore semaphore) {
      mExitFloatItemInfo = exitFloatItemInfo;
      mCountDownLatch = countDownLatch;
      mSemaphore = semaphore;
    }

    @Override
    public void onFail(AdError adError) {
      mExitFloatItemInfo.setMaterialSuccess(false);
      releaseSemaLatch(mCountDownLatch, mSemaphore);
    }

    @Override
    public void onSuccess() {
      mExitFloatItemInfo.setMaterialSuccess(true);
      releaseSemaLatch(mCountDownLatch, mSemaphore);
    }
  }

  /**
   * Counts down before releasing, each step in its own try, so an exception in one still lets the
   * other run.
   */
  private static void releaseSemaLatch(CountDownLatch countDownLatch, Semaphore semaphore) {
    try {
      countDownLatch.countDown();
    } catch (Exception e) {

    }
    try {
      semaphore.release();
    } catch (Exception e) {

    }
  }
}
