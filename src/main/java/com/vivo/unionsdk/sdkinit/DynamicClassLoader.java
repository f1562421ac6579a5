/*
 * Loads classes from a dex path as DexClassLoader does. Names with one fixed prefix go straight to
 * a separately set fallback loader, and any class the dex lookup fails on is retried with that
 * same loader.
 */
package com.vivo.unionsdk.sdkinit;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

import app.display.cutout.util.text.AuxStringDecoder;
import app.display.cutout.util.text.StringDecoder;

public class DynamicClassLoader extends DexClassLoader {

    /**
     * Set after construction through setFallbackLoader; while it is null the prefix routing is
     * skipped.
     */
    private ClassLoader fallbackLoader;

    public DynamicClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    public void setFallbackLoader(ClassLoader clsloader) {
        fallbackLoader = clsloader;
    }

    @Override
    public Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        // Classes under this prefix are always taken from the fallback loader.
        if (fallbackLoader != null && !TextUtils.isEmpty(className) && className.startsWith(StringDecoder.decryptString(new byte[]{}, 178))) {
            return fallbackLoader.loadClass(className);
        }
        try {
            return super.loadClass(className, resolve);
        } catch (Throwable e) {
            LOG.d(StringDecoder.decryptString(new byte[]{}, 21), AuxStringDecoder.decryptString(new byte[]{}, 171) + className);
            return fallbackLoader.loadClass(className);
        }
    }
}
