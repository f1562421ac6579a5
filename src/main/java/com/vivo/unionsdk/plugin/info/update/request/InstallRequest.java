package com.vivo.unionsdk.plugin.info.update.request;

/** A plug-in to download: where from, its name and version, and the digest it must have. */
public class InstallRequest {
    public String url;
    public String digest;
    public String name;
    public int versionCode;
}
