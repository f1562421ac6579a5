package com.vivo.unionsdk.open;

/** Handed in by the game with its config and handed back to it; the SDK calls nothing on it. */
public interface InitCallback {
}
