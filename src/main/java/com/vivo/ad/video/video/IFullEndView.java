/*
 * Defines what a video ad's end card must offer. getView returns the Android view to attach, and
 * the setters fill it with the ad's tag, app elements, texts, images and score, and hook up the
 * click listeners. Nothing here fixes the order of the calls.
 */
package com.vivo.ad.video.video;

import android.graphics.Bitmap;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

import java.io.File;

/** A video ad's end card: the ad's app, its picture and its buttons, shown when the video ended. */
public interface IFullEndView {
    View getView();

    void setAdTag(String adLogo, String adText, String tag);

    void setAppElement(ADItemData adItemData, boolean flag, String sourceAppend);

    /**
     * The VideoEndView implementation in this package takes this size in bytes.
     */
    void setAppSize(long appSize);

    void setBg(Bitmap bitmap);

    void setBgClick(OnADWidgetItemClickListener listener);

    void setBtnClick(OnADWidgetItemClickListener listener);

    void setBtnText(ADItemData adItemData);

    void setCloseClick(View.OnClickListener listener);

    void setDesc(String desc);

    void setDownloadCount(String count);

    void setIcon(Bitmap bitmap);

    void setIconGif(byte[] gifData, File gifFile);

    void setScore(float score);

    void setScoreState(boolean show);

    void setTitle(String title);

    void setVideoEndViewECommerce(ADItemData adItemData, String text);
}
