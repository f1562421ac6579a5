package com.vivo.mobilead.id.third;

/** Receives the OAID that DeviceID reads. */
public interface IGetter {
    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception e);
}
