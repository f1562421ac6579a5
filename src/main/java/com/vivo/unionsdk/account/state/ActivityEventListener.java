package com.vivo.unionsdk.account.state;

/** Hears the SDK's state as StateDispatcher moves it (1 initialising ... 7 game left the foreground). */
public interface ActivityEventListener {
    void onStateChanged(int state);
}
