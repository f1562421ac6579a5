/*
 * Contract for startup modules that StartupManager instantiates reflectively and initializes.
 */
package app.startup;

import android.content.Context;

public abstract class BaseModule {
    public abstract boolean init(Context app);
}
