package com.kwad.sdk.api;

/** Stand-in for a third-party ad SDK that is not served (PackageCheckUtil finds none at run time): the options of a feed ad's video. */
public class KsAdVideoPlayConfig {
    public static class Builder {
        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public Builder dataFlowAutoStart(boolean autoStart) {
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig();
        }
    }
}
