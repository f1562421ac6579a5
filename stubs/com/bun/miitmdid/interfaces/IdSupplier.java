package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA OAID SDK (device id service, not served): the ids it hands to its listener. */
public interface IdSupplier {
    String getOAID();

    String getVAID();
}
