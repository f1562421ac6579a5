package com.vivo.unionsdk.sync;

import com.vivo.unionsdk.open.IdInfo;

/** Device ids with an extended id in place of the OAID. */
public class ExtendedIdInfo extends IdInfo {
    protected String extendedId;

    public String getExtendedId() {
        return extendedId;
    }
}
