package com.vivo.sdkplugin.step;

/** One step of the genuine-copy check; it goes on with {@link StepContext#proceed()} when it passes. */
public interface Step {
    void execute(StepContext context);

    interface StepContext {
        void proceed();
    }
}
