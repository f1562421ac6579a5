package com.vivo.mobilead.unified.base;

/** The media's parameters of one ad request. */
public class AdParams {
    private final String positionId;
    private String sourceAppend;
    private final int splashOrientation;
    private final int fetchTimeout;
    private final int floorPrice;
    private final int refreshIntervalSeconds;
    private final String wxAppId;
    private final int videoPolicy;
    private final int nativeExpressWidth;
    private final int nativeExpressHeight;

    private AdParams(Builder builder) {
        positionId = builder.positionId;
        splashOrientation = builder.splashOrientation;
        fetchTimeout = builder.fetchTimeout;
        floorPrice = builder.floorPrice;
        refreshIntervalSeconds = builder.refreshIntervalSeconds;
        wxAppId = builder.wxAppId;
        videoPolicy = builder.videoPolicy;
        nativeExpressWidth = builder.nativeExpressWidth;
        nativeExpressHeight = builder.nativeExpressHeight;
    }

    public String getPositionId() {
        return positionId;
    }

    /** What the media appends to its reports; none unless the SDK sets it. */
    public String getSourceAppend() {
        return sourceAppend;
    }

    /** 1 portrait, 2 landscape. */
    public int getSplashOrientation() {
        return splashOrientation;
    }

    /** How long the media waits for the ad, in ms (0: the SDK's own timeout). */
    public int getFetchTimeout() {
        return fetchTimeout;
    }

    /** The lowest price the media takes; -1: none. */
    public int getFloorPrice() {
        return floorPrice;
    }

    /** How often a banner changes its ad, in s; 0: as the server says. */
    public int getRefreshIntervalSeconds() {
        return refreshIntervalSeconds;
    }

    /** The media's way back after a click; the builder takes none. */
    public com.vivo.mobilead.model.BackUrlInfo getBackUrlInfo() {
        return null;
    }

    /** The media's WeChat app id, for ads that open a mini program. */
    public String getWxAppId() {
        return wxAppId;
    }

    /** When an ad's video plays by itself: 0 on Wi-Fi, 1 always, 2 never. */
    public int getVideoPolicy() {
        return videoPolicy;
    }

    /** The native express ad's width and height the media wants, in dp; -1: as the SDK lays it out. */
    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public int getNativeExpressHegiht() {
        return nativeExpressHeight;
    }

    public static class Builder {
        private final String positionId;
        private int splashOrientation = 1;
        private int fetchTimeout;
        private int floorPrice = -1;
        private int refreshIntervalSeconds;
        private String wxAppId;
        private int videoPolicy;
        private int nativeExpressWidth = -1;
        private int nativeExpressHeight = -1;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setFloorPrice(int floorPrice) {
            this.floorPrice = floorPrice;
            return this;
        }

        public Builder setRefreshIntervalSeconds(int refreshIntervalSeconds) {
            this.refreshIntervalSeconds = refreshIntervalSeconds;
            return this;
        }

        public Builder setWxAppid(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public Builder setVideoPolicy(int videoPolicy) {
            this.videoPolicy = videoPolicy;
            return this;
        }

        public Builder setNativeExpressWidth(int nativeExpressWidth) {
            this.nativeExpressWidth = nativeExpressWidth;
            return this;
        }

        public Builder setNativeExpressHegiht(int nativeExpressHeight) {
            this.nativeExpressHeight = nativeExpressHeight;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
