package app.lifecycle;

import android.app.Application;

/**
 * An extension that ExtensionManager creates from the extension config and starts with the app.
 */
public abstract class Initializer {
    public boolean isExecInit = false;
    public boolean isExecReInit = false;

    public abstract void init(Application app);

    public abstract void reInit(Application app);
}
