package com.vivo.mobilead.util.exceptionself;

import android.content.Context;

/** The SDK's check of its own manifest entries. */
public interface IExceptionSelf {

    boolean checkActivityHasRegistered(Context context);

    void checkPermissions(Context context);
}
