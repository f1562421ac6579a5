/*
 * Receives a request's outcome: a parsed DataResponse, or a RequestError.
 */
package com.vivo.unionsdk.network;

public interface DataLoadListener {
    void onDataLoadSucceeded(DataResponse response);

    void onDataLoadFailed(RequestError error);
}
