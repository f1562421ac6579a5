package com.bytedance.sdk.openadsdk;

/** Stand-in for a third-party ad SDK that is not served: the scenes an ad is shown in. */
public interface TTAdConstant {
    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
