package com.vivo.unionsdk.open.shared;

import android.content.Context;
import android.util.SparseArray;

/** Makes the clients: the built-in policy, or the one a plug-in brings. */
public interface IClientPolicy {
    ISdkClient createClient(Context context, String version, SparseArray<ActivityInfo> activities, int orientation);

    ISdkClient createDegradeClient(Context context);
}
