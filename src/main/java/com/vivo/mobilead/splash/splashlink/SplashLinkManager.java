package com.vivo.mobilead.splash.splashlink;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The running link tasks of splash ads, by task key: each stage a request reaches is marked with its time. */
public class SplashLinkManager {
    private static final SplashLinkManager INSTANCE = new SplashLinkManager();
    private final Map<String, SplashLink> mTasks = new ConcurrentHashMap<>();

    public static SplashLinkManager getInstance() {
        return INSTANCE;
    }

    public void putLink(String taskKey, String link) {
        SplashLink task = taskKey == null ? null : mTasks.get(taskKey);
        if (task != null) {
            task.putLink(link, System.currentTimeMillis());
        }
    }

    public void removeTask(String taskKey) {
        if (taskKey != null) {
            mTasks.remove(taskKey);
        }
    }
}
