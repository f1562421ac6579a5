package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA OAID SDK (device id service, not served): told the ids once they are read. */
public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
