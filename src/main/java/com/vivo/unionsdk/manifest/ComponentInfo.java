package com.vivo.unionsdk.manifest;

/** A component named in a manifest. */
public class ComponentInfo {
    private final String name;

    public ComponentInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
