package com.vivo.mobilead.antifraud.device.identifier;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** One maker's way to read the device's advertising id. */
public abstract class IdReader {

    public abstract String getIdentifier();

    /** Reads on a worker thread (the readers may wait on a service) and gives "" when it takes longer. */
    public final String getIdentifier(long timeoutMillis) {
        FutureTask<String> task = new FutureTask<>(this::getIdentifier);
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
        try {
            String id = task.get(timeoutMillis, TimeUnit.MILLISECONDS);
            return id == null ? "" : id;
        } catch (Exception e) {
            task.cancel(true);
            return "";
        }
    }
}
