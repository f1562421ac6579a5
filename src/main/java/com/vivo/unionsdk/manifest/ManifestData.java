/*
 * Collects parsed manifest entries in nine lists, filled through overloaded add methods and read
 * back through getters. The argument's static type picks the list: addComponent fills activities,
 * providers, meta-data and string resources; addTarget fills receivers, services and layouts;
 * addRecord fills activity aliases and drawables. Entries keep insertion order, and duplicates are
 * kept.
 */
package com.vivo.unionsdk.manifest;

import java.util.ArrayList;

/**
 * What the SDK's component manifest asks of the host, as ManifestParser reads it: activities, services and
 * meta-data the host must declare; receivers, activity aliases, providers and resources it must not.
 */
public class ManifestData {
    /**
     * Activities, receivers and aliases all hold ActivityDescriptor, so only the method called
     * decides which list an entry joins.
     */
    private final ArrayList<ActivityDescriptor> activities = new ArrayList<>();
    private final ArrayList<ActivityDescriptor> receivers = new ArrayList<>();
    private final ArrayList<ActivityDescriptor> activityAliases = new ArrayList<>();
    private final ArrayList<ComponentInfo> services = new ArrayList<>();
    private final ArrayList<ComponentInfo> providers = new ArrayList<>();
    private final ArrayList<MetaDataInfo> metaDataInfos = new ArrayList<>();
    private final ArrayList<String> stringResources = new ArrayList<>();
    private final ArrayList<String> layoutResources = new ArrayList<>();
    private final ArrayList<String> drawableResources = new ArrayList<>();

    public void addComponent(ActivityDescriptor activity) {
        activities.add(activity);
    }

    /**
     * Overloads are resolved at compile time: a MetaDataInfo held in a ComponentInfo variable
     * lands in providers, not metaDataInfos.
     */
    public void addComponent(ComponentInfo provider) {
        providers.add(provider);
    }

    public void addComponent(MetaDataInfo metaData) {
        metaDataInfos.add(metaData);
    }

    public void addComponent(String stringResource) {
        stringResources.add(stringResource);
    }

    public void addTarget(ActivityDescriptor receiver) {
        receivers.add(receiver);
    }

    /**
     * The same ComponentInfo type goes to services here but to providers through addComponent.
     */
    public void addTarget(ComponentInfo service) {
        services.add(service);
    }

    public void addTarget(String layoutResource) {
        layoutResources.add(layoutResource);
    }

    public void addRecord(ActivityDescriptor activityAlias) {
        activityAliases.add(activityAlias);
    }

    public void addRecord(String drawableResource) {
        drawableResources.add(drawableResource);
    }

    /**
     * Each getter returns the live list, so a caller's changes to it change this object.
     */
    public ArrayList<ActivityDescriptor> getActivities() {
        return activities;
    }

    public ArrayList<ActivityDescriptor> getReceivers() {
        return receivers;
    }

    public ArrayList<ActivityDescriptor> getActivityAliases() {
        return activityAliases;
    }

    public ArrayList<ComponentInfo> getServices() {
        return services;
    }

    public ArrayList<ComponentInfo> getProviders() {
        return providers;
    }

    public ArrayList<MetaDataInfo> getMetaDataInfos() {
        return metaDataInfos;
    }

    public ArrayList<String> getStringResources() {
        return stringResources;
    }

    public ArrayList<String> getLayoutResources() {
        return layoutResources;
    }

    public ArrayList<String> getDrawableResources() {
        return drawableResources;
    }
}
