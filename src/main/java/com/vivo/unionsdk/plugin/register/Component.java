package com.vivo.unionsdk.plugin.register;

import android.content.Context;

/** A part named in the SDK's config that starts once the SDK is initialised. */
public interface Component {
    void init(Context context);
}
