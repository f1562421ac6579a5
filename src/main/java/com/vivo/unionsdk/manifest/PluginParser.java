/*
 * Reads the app's own installed APK by reflection and turns its parsed components into an
 * InstalledAppInfo. loadPluginPackage looks up the ApplicationInfo and builds a parser object by
 * class name. It invokes the parser's parse method with the signature that fits the API level,
 * then reads fields of the parsed result. The add helpers append ComponentInfo or
 * ActivityDescriptor entries from those fields to one shared InstalledAppInfo. Any reflection
 * failure makes the whole call return null rather than a partial result.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.vivo.unionsdk.InstalledAppInfo;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import app.display.cutout.util.EncryptedStrings;
import obfuscation.strings.runtime.decoder.support.StringDecoder;

public class PluginParser {
    public static InstalledAppInfo loadPluginPackage(Context context) {
        try {
            // If the package manager cannot find the own package, NameNotFoundException is caught
            // by the outer catch and the method returns null.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            if (applicationInfo == null) {
                return null;
            }
            try {
                // Reflectively parses the app's own APK and collects its components and metadata
                InstalledAppInfo appInfo = new InstalledAppInfo();
                // Before API 21 the parser is constructed with the APK path and its parse method
                // takes four arguments. From 21 on it uses a no-argument constructor and a
                // two-argument parse method.
                boolean isPreLollipop = Build.VERSION.SDK_INT < 21;
                Object packageParser = instantiate(EncryptedStrings.decryptString(new byte[0], 0), isPreLollipop ? new Class[]{String.class} : null, isPreLollipop ? new Object[]{applicationInfo.sourceDir} : null);
                Method parsePackageMethod = isPreLollipop ? findMethod(packageParser, StringDecoder.decryptString(new byte[0], 177), File.class, String.class, DisplayMetrics.class, Integer.TYPE) : findMethod(packageParser, EncryptedStrings.decryptString(new byte[0], 107), File.class, Integer.TYPE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                // setToDefaults fills the metrics before they are passed to the pre-21 call; on 21
                // and later the object goes unused.
                displayMetrics.setToDefaults();
                Object parsedPackage = isPreLollipop ? parsePackageMethod.invoke(packageParser, new File(applicationInfo.sourceDir), applicationInfo.sourceDir, displayMetrics, 0) : parsePackageMethod.invoke(packageParser, new File(applicationInfo.sourceDir), 0);
                // The Boolean picks the destination: FALSE sends descriptors to addComponent, TRUE
                // to addBackgroundComponent.
                addActivities(appInfo, findDeclaredField(parsedPackage, StringDecoder.decryptString(new byte[0], 200)).get(parsedPackage), Boolean.FALSE);
                addActivities(appInfo, findDeclaredField(parsedPackage, EncryptedStrings.decryptString(new byte[0], 127)).get(parsedPackage), Boolean.TRUE);
                addServices(appInfo, findDeclaredField(parsedPackage, StringDecoder.decryptString(new byte[0], 16)).get(parsedPackage));
                // This field is cast at the call site, so a value that is not an ArrayList raises
                // ClassCastException and the method returns null.
                addEntries(appInfo, (ArrayList) findDeclaredField(parsedPackage, StringDecoder.decryptString(new byte[0], 216)).get(parsedPackage));
                addMetadata(appInfo, (Bundle) findDeclaredField(parsedPackage, EncryptedStrings.decryptString(new byte[]{97, 121, 112, 97, 75, 109, 99, 67, 100, 104, 100, 84, 77, 107, 89, 110, 10}, 6)).get(parsedPackage));
                return appInfo;
            } catch (Exception e) {
                LOG.e(StringDecoder.decryptString(new byte[0], 180), EncryptedStrings.decryptString(new byte[0], 112), e);
                return null;
            }
        } catch (PackageManager.NameNotFoundException e2) {
            return null;
        }
    }

    /**
     * getField finds only public fields, including ones inherited from superclasses.
     */
    private static Field findPublicField(Object obj, String name) throws NoSuchFieldException {
        Field field = obj.getClass().getField(name);
        field.setAccessible(true);
        return field;
    }

    private static void addActivities(InstalledAppInfo appInfo, Object activitiesObj, Boolean isReceiver) throws IllegalAccessException, NoSuchFieldException {
        // A null list adds nothing; each element supplies an ActivityInfo and an intent-filter
        // list, both read by reflection.
        ArrayList<Object> activities = (ArrayList) activitiesObj;
        if (activities != null) {
            Iterator<Object> it = activities.iterator();
            while (it.hasNext()) {
                Object componentObj = it.next();
                ActivityInfo activityInfo = (ActivityInfo) findDeclaredField(componentObj, EncryptedStrings.decryptString(new byte[0], 19)).get(componentObj);
                ActivityDescriptor descriptor = new ActivityDescriptor(activityInfo.name);
                descriptor.setTheme(activityInfo.theme);
                // Read with findPublicField rather than findDeclaredField, so a public field
                // declared on a superclass is also found.
                ArrayList<IntentFilter> intentFilters = (ArrayList) findPublicField(componentObj, StringDecoder.decryptString(new byte[0], 121)).get(componentObj);
                if (intentFilters != null) {
                    Iterator<IntentFilter> it2 = intentFilters.iterator();
                    while (it2.hasNext()) {
                        descriptor.addIntentFilter(it2.next());
                    }
                }
                // Example: with isReceiver TRUE, a component with two filters becomes one
                // ActivityDescriptor holding both, added through addBackgroundComponent.
                if (isReceiver.booleanValue()) {
                    appInfo.addBackgroundComponent(descriptor);
                } else {
                    appInfo.addComponent(descriptor);
                }
            }
        }
    }

    private static void addServices(InstalledAppInfo appInfo, Object serviceObj) throws IllegalAccessException, NoSuchFieldException {
        ArrayList<Object> services = (ArrayList) serviceObj;
        if (services != null) {
            Iterator<Object> it = services.iterator();
            while (it.hasNext()) {
                Object componentObj = it.next();
                ServiceInfo serviceInfo = (ServiceInfo) findDeclaredField(componentObj, StringDecoder.decryptString(new byte[0], 181)).get(componentObj);
                // Services keep only their class name; no theme or filters are collected for them.
                appInfo.addBackgroundComponent(new ComponentInfo(serviceInfo.name));
            }
        }
    }

    /**
     * Each string becomes a plain ComponentInfo added through addComponent; a null list adds
     * nothing.
     */
    private static void addEntries(InstalledAppInfo appInfo, ArrayList<String> entries) {
        if (entries != null) {
            Iterator<String> it = entries.iterator();
            while (it.hasNext()) {
                String entryName = it.next();
                appInfo.addComponent(new ComponentInfo(entryName));
            }
        }
    }

    private static void addMetadata(InstalledAppInfo appInfo, Bundle metadata) {
        // A null bundle leaves appInfo's metadata untouched instead of setting it to null.
        if (metadata != null) {
            appInfo.setMetaData(metadata);
        }
    }

    private static Object instantiate(String className, Class<?>[] parameterTypes, Object[] args) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Constructor<?> constructor;
        Class<?> clazz = Class.forName(className);
        // A null parameterTypes or args array is replaced by an empty one, which selects and calls
        // the no-argument constructor.
        if (parameterTypes == null) {
            constructor = clazz.getDeclaredConstructor(new Class[0]);
        } else {
            constructor = clazz.getDeclaredConstructor(parameterTypes);
        }
        if (args == null) {
            return constructor.newInstance(new Object[0]);
        }
        return constructor.newInstance(args);
    }

    private static Method findMethod(Object object, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
        // getDeclaredMethod searches only the object's runtime class, not its superclasses;
        // setAccessible allows non-public methods to be invoked.
        Method method = object.getClass().getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    private static Field findDeclaredField(Object object, String name) throws NoSuchFieldException {
        // Looks only at fields declared on the object's runtime class; setAccessible below allows
        // private ones to be read.
        Field field = object.getClass().getDeclaredField(name);
        if (field == null) {
            field = object.getClass().getField(name);
        }
        field.setAccessible(true);
        return field;
    }
}
