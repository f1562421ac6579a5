/*
 * Fetches the material files for one ad and reports the outcome through a MaterialRequestCallback.
 * When run, it takes the explicit URL list if one is set, otherwise the ad's image URLs, asks
 * MaterialHelper which of them still need downloading, and fetches those in parallel on
 * WorkerThread's executor. The running thread waits on a CountDownLatch until every download has
 * finished or the timeout has passed, then compares the success count with the number of downloads
 * to choose success or failure. Configure it with the chained setters before it runs.
 */
package com.vivo.mobilead.unified.base;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.ImageRequest;
import com.vivo.mobilead.unified.base.callback.MaterialRequestCallback;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.display.cutout.util.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

/**
 * 素材拉取线程
 */
public class MaterialRequestTask extends SafeRunnable {

    /**
     * Passed to AdHttpExecutor.doRequest for each download.
     */
    private static final int MAX_RETRY_TIMES = 1;

    private ADItemData adItemData;
    private MaterialRequestCallback requestCallback;
    /**
     * Incremented by the download workers and compared with the number of downloads once the wait
     * ends.
     */
    private int succesCount = 0;
    /**
     * Holds the error from whichever failed download wrote it last, or the interrupt error, and
     * supplies the code and message of the failure callback.
     */
    private DataLoadError dataLoadError;
    /**
     * When true, callbacks are posted to the UI thread through MainHandlerManager; otherwise they
     * run on the thread that runs this task.
     */
    private boolean uiThreadCallback = true;
    private CountDownLatch countDownLatch;
    /**
     * Upper bound in milliseconds on the wait for all downloads.
     */
    private long requestMdTimeout;
    private List<String> materialUrls;

    public static MaterialRequestTask build() {
        return new MaterialRequestTask();
    }

    @Override
    public void safelyRun() {
        // An explicit non-empty URL list takes priority over the ad's image URLs.
        ArrayList<String> files = new ArrayList<>();
        if (materialUrls != null && !materialUrls.isEmpty()) {
            files.addAll(materialUrls);
        } else if (adItemData != null && adItemData.getAdMaterial() != null &&
                adItemData.getAdMaterial().getImageUrls() != null && adItemData.getAdMaterial().getImageUrls().size() > 0) {
            files.addAll(adItemData.getAdMaterial().getImageUrls());
        }

        // With nothing to fetch, failure code 40219 is reported without touching the network.
        if (files.isEmpty()) {
            if (requestCallback != null) {
                SafeRunnable runnable = new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        requestCallback.onMaterialFailed(new AdError(40219,
                                EncryptedStrings.decryptString(new byte[]{}, 207), null, null));
                    }
                };
                if (uiThreadCallback) {
                    MainHandlerManager.getInstance().runOnUIThread(runnable);
                } else {
                    runnable.run();
                }
            }
        } else {
            // If every file is already cached, the ad is marked as served from cache and success
            // is reported at once.
            ArrayList<String> needDownloadFiles = MaterialHelper.from().getNeedDownloadMaterials(files);
            if (needDownloadFiles == null || needDownloadFiles.size() == 0) {
                if (adItemData != null) {
                    adItemData.setFromCache(true);
                }

                if (requestCallback != null) {
                    SafeRunnable runnable = new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            requestCallback.onMaterialSuccess(adItemData);
                        }
                    };
                    if (uiThreadCallback) {
                        MainHandlerManager.getInstance().runOnUIThread(runnable);
                    } else {
                        runnable.run();
                    }
                }

            } else {
                // The latch starts at the number of downloads, so the wait ends when each worker
                // has counted down once. For example, with 3 URLs of which 2 are cached, the count
                // starts at 1.
                countDownLatch = new CountDownLatch(needDownloadFiles.size());
                for (String url : needDownloadFiles) {
                    WorkerThread.runOnExecutor(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            ImageRequest request = new ImageRequest(url, null);
                            AdHttpExecutor executor = new AdHttpExecutor(request);
                            try {
                                executor.doRequest(MAX_RETRY_TIMES);
                                // Adds this file's cached size to the ad's running material size,
                                // so after all downloads the total covers every fetched file.
                                long size = adItemData.getMaterialSize() + MaterialHelper.from().getCacheMaterialSize(url);
                                adItemData.setMaterialSize(size);
                                succesCount++;
                            } catch (DataLoadError dataLoadError) {
                                MaterialRequestTask.this.dataLoadError = dataLoadError;
                            } finally {
                                // Counting down in finally means a failed download still releases
                                // the wait.
                                countDownLatch.countDown();
                            }
                        }
                    });
                }

                try {
                    // The boolean result of await is ignored, so a timeout is noticed only through
                    // the success count falling short. A zero or negative timeout returns at once
                    // if any download is still pending.
                    countDownLatch.await(requestMdTimeout, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    dataLoadError = new DataLoadError(402110, EncryptedStrings.decryptString(new byte[]{}, 225));
                } finally {
                    // Success needs every download to have succeeded. In the 3-URL example, the
                    // one download must succeed, making the count 1, equal to the size.
                    if (succesCount == needDownloadFiles.size()) {
                        // Resets the counter for the success path only.
                        succesCount = 0;
                        if (requestCallback != null) {
                            SafeRunnable runnable = new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    requestCallback.onMaterialSuccess(adItemData);
                                }
                            };
                            if (uiThreadCallback) {
                                MainHandlerManager.getInstance().runOnUIThread(runnable);
                            } else {
                                runnable.run();
                            }
                        }

                    } else {
                        if (requestCallback != null) {
                            // Code 40214 is the default when no DataLoadError was recorded, for
                            // example when the wait timed out without any download failing.
                            int code = 40214;
                            String errMsg = StringDecoder.decode(new byte[]{}, 18);
                            if (dataLoadError != null) {
                                errMsg = dataLoadError.getErrorMsg();
                                code = dataLoadError.getErrorCode();
                            }

                            // Carries the ad's request id, token and show priority along with the
                            // chosen code and message.
                            final AdError adError = new AdError(code, errMsg, adItemData.getRequestID(), adItemData.getToken(), adItemData.getShowPriority());
                            SafeRunnable runnable = new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    requestCallback.onMaterialFailed(adError);
                                }
                            };

                            if (uiThreadCallback) {
                                MainHandlerManager.getInstance().runOnUIThread(runnable);
                            } else {
                                runnable.run();
                            }
                        }
                    }
                }
            }
        }
    }

    public MaterialRequestTask setAdItemData(ADItemData item) {
        this.adItemData = item;
        return this;
    }

    /**
     * A non-empty list here overrides the ad's own image URLs.
     */
    public MaterialRequestTask setMaterialUrls(List<String> urls) {
        this.materialUrls = urls;
        return this;
    }

    public MaterialRequestTask setRequestCallback(MaterialRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
        return this;
    }

    public MaterialRequestTask setUiThreadCallback(boolean uiThreadCallback) {
        this.uiThreadCallback = uiThreadCallback;
        return this;
    }

    /**
     * Needs to be set before running; the field defaults to zero.
     */
    public MaterialRequestTask setRequestMdTimeout(long requestMdTimeout) {
        this.requestMdTimeout = requestMdTimeout;
        return this;
    }
}
