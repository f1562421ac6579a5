package com.vivo.mobilead.unified.base;

/** The media's parameters of one ad request. */
public class AdParams {
    private final String positionId;
    private String sourceAppend;
    private final int splashOrientation;

    private AdParams(Builder builder) {
        positionId = builder.positionId;
        splashOrientation = builder.splashOrientation;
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

    public static class Builder {
        private final String positionId;
        private int splashOrientation = 1;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
