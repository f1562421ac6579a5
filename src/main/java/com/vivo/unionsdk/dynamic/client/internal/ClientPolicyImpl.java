package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.account.state.StateDispatcher;
import com.vivo.unionsdk.client.VivoSdkClient;
import com.vivo.unionsdk.client.VivoSdkProvider;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;

/**
 * The built-in clients: the game-center client, which goes on tracking the activities seen before it loaded, and
 * the web client the SDK falls back to without the game center.
 */
public class ClientPolicyImpl implements IClientPolicy {

    @Override
    public ISdkClient createClient(Context context, String version, SparseArray<ActivityInfo> activities, int orientation) {
        StateDispatcher.getInstance().init(context, activities);
        return new VivoSdkClient();
    }

    @Override
    public ISdkClient createDegradeClient(Context context) {
        return new VivoSdkProvider();
    }
}
