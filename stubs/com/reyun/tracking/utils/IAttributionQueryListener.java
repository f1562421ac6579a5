package com.reyun.tracking.utils;

/**
 * Stand-in for Reyun tracking's attribution callback (the Reyun SDK is not served).
 */
public interface IAttributionQueryListener {

    void onComplete(int code, String result);
}
