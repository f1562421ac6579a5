package com.vivo.unionsdk.sync;

import com.vivo.unionsdk.open.IdInfo;

/** Device ids with the OAID. */
public class SyncIdInfo extends IdInfo {
    protected String oaid;

    public String getOaid() {
        return oaid;
    }
}
