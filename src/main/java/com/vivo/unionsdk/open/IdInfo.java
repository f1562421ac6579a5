package com.vivo.unionsdk.open;

/** The device ids the SDK reports; subclasses carry more of them. */
public class IdInfo {
    protected String vaid;

    public String getVaid() {
        return vaid;
    }
}
