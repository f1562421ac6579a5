package com.qq.e.ads.cfg;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time): the options of an ad's video. */
public class VideoOption {
    public static class Builder {
        public Builder setEnableUserControl(boolean enable) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
