package com.vivo.unionsdk.network;

import java.io.InputStream;

/** A listener that takes the response body as a stream instead of parsed data. */
public abstract class DataLoadCallback implements DataLoadListener {
    public abstract void onDataLoaded(InputStream in);

    @Override
    public void onDataLoadSucceeded(DataResponse response) {
    }
}
