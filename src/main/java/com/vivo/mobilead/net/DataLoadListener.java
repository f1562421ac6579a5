/*
 * Receives the outcome of a data load, either a result or a DataLoadError.
 */
package com.vivo.mobilead.net;

public interface DataLoadListener {
    void onDataLoadSucceeded(Object result);

    void onDataLoadFailed(DataLoadError error);
}
