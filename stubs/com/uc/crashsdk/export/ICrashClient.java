package com.uc.crashsdk.export;

/**
 * Stand-in for the UC crash SDK's client callback type (Umeng APM; not served). The app registers a client of
 * this type and calls none of its members.
 */
public interface ICrashClient {
}
