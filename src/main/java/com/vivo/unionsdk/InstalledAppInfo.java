package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.manifest.ActivityDescriptor;
import com.vivo.unionsdk.manifest.ComponentInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The components the host app's own package declares, by name, as PluginParser reads them: activities and
 * receivers share one map (the manifest check looks both up there); services are the other background
 * components and providers the other named entries.
 */
public class InstalledAppInfo {
    private final Map<String, ActivityDescriptor> activityMap = new HashMap<>();
    private final Map<String, ActivityDescriptor> activityAliasMap = new HashMap<>();
    private final Map<String, ComponentInfo> serviceMap = new HashMap<>();
    private final Map<String, ComponentInfo> providerMap = new HashMap<>();
    private Bundle metaData;

    public void addComponent(ComponentInfo info) {
        if (info instanceof ActivityDescriptor) {
            activityMap.put(info.getName(), (ActivityDescriptor) info);
        } else {
            providerMap.put(info.getName(), info);
        }
    }

    public void addBackgroundComponent(ComponentInfo info) {
        if (info instanceof ActivityDescriptor) {
            activityMap.put(info.getName(), (ActivityDescriptor) info);
        } else {
            serviceMap.put(info.getName(), info);
        }
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public void setMetaData(Bundle metaData) {
        this.metaData = metaData;
    }

    public Map<String, ActivityDescriptor> getActivityMap() {
        return activityMap;
    }

    public Map<String, ActivityDescriptor> getActivityAliasMap() {
        return activityAliasMap;
    }

    public Map<String, ComponentInfo> getServiceMap() {
        return serviceMap;
    }

    public Map<String, ComponentInfo> getProviderMap() {
        return providerMap;
    }
}
