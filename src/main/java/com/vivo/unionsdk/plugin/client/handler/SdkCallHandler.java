package com.vivo.unionsdk.plugin.client.handler;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

/** Runs one kind of {@link SdkCall} on a client. */
public interface SdkCallHandler {
    void handle(ISdkClient sdkClient, SdkCall call);
}
