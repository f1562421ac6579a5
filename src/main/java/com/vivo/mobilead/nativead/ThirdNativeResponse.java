package com.vivo.mobilead.nativead;

import android.view.View;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

/** A third-party SDK's native ad handed to the media: its parts, and the SDK's own registration of the view. */
public class ThirdNativeResponse implements NativeResponse {
    private final String title;
    private final String desc;
    private final String iconUrl;
    private final List<String> imgUrls;
    private final int appStatus;
    private final int materialMode;
    private final Registrar registrar;

    /** Hands the registered view to the SDK, whose clicks and exposure come back for this response. */
    public interface Registrar {
        void register(VivoNativeAdContainer container, View clickView, NativeResponse response);
    }

    public ThirdNativeResponse(String title, String desc, String iconUrl, List<String> imgUrls, int appStatus,
                               int materialMode, Registrar registrar) {
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.imgUrls = imgUrls;
        this.appStatus = appStatus;
        this.materialMode = materialMode;
        this.registrar = registrar;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public List<String> getImgUrl() {
        return imgUrls;
    }

    /** The SDKs draw their own mark. */
    @Override
    public String getAdMarkUrl() {
        return null;
    }

    @Override
    public int getAPPStatus() {
        return appStatus;
    }

    @Override
    public int getMaterialMode() {
        return materialMode;
    }

    @Override
    public void registerView(VivoNativeAdContainer container, View clickView) {
        registrar.register(container, clickView, this);
    }

    /** The SDKs play their videos themselves. */
    @Override
    public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
        registerView(container, clickView);
    }
}
