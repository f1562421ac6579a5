package com.vivo.unionsdk.manifest;

/** A meta-data entry the SDK needs in the host manifest, with its expected value. */
public class MetaDataInfo extends ComponentInfo {
    private final String value;

    public MetaDataInfo(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
