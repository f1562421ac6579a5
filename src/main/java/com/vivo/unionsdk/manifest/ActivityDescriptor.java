/*
 * Holds one activity-style component: its class name through the ComponentInfo base, a theme
 * resource id and the intent filters PluginParser.addActivities collects for it.
 */
package com.vivo.unionsdk.manifest;

import android.content.IntentFilter;

import java.util.ArrayList;

import obfuscation.strings.runtime.decoder.support.StringDecoder;

public class ActivityDescriptor extends ComponentInfo {
    private int theme;
    private ArrayList<IntentFilter> intentFilters = new ArrayList();

    public ActivityDescriptor(String className) {
        super(className);
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    /** The theme the SDK's component manifest names for the activity. */
    public void setResourceId(int resourceId) {
        // Writes the same field as setTheme, so whichever of the two is called last decides what
        // getTheme returns.
        this.theme = resourceId;
    }

    public ArrayList<IntentFilter> getIntentFilters() {
        return this.intentFilters;
    }

    public int getTheme() {
        return this.theme;
    }

    @Override
    public String toString() {
        return StringDecoder.decryptString(new byte[0], 253) + getName() + StringDecoder.decryptString(new byte[0], 162) + this.intentFilters + StringDecoder.decryptString(new byte[0], 37);
    }

    public void addIntentFilter(IntentFilter filter) {
        // Null filters are skipped, so addIntentFilter never puts a null into the list.
        if (filter != null) {
            this.intentFilters.add(filter);
        }
    }
}
