/*
 * Keeps one process-wide list of Component objects. The instance is created when Holder is first
 * used. register appends without checking for duplicates, so an object registered twice is
 * initialized twice by initAll.
 */
package com.vivo.unionsdk.plugin.register;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

import app.display.cutout.util.strings.StringDecoder;

public class ComponentRegistry {
    private List<Component> components = new ArrayList<>();

    public static ComponentRegistry getInstance() {
        return ComponentRegistry.Holder.getInstance();
    }

    private ComponentRegistry() {
    }

    public void register(Component component) {
        components.add(component);
    }

    /**
     * Each init failure, including Errors, is logged and reported, and the remaining components
     * are still initialized.
     */
    public void initAll(Context context) {
        for (Component component : components) {
            try {
                component.init(context);
            } catch (Throwable e) {
                LOG.e(StringDecoder.decode(new byte[0], 112), StringDecoder.decode(new byte[0], 212), e);
                StabilityMonitor.getInstance().report(e, false);
            }
        }
    }

    public List<Component> getComponents() {
        // Returns the live list, not a copy, so callers' changes alter the registry.
        return components;
    }

    public static class Holder {
        private static final ComponentRegistry instance = new ComponentRegistry();

        public static ComponentRegistry getInstance() {
            return instance;
        }
    }
}
