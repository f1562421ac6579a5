/*
 * Thin reflection helpers over Class.forName and Class.getMethod; each lets reflection exceptions
 * reach the caller instead of handling them.
 */
package com.vivo.mobilead.antifraud.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reflection on framework classes whose members the SDK names by hidden strings. */
public final class ReflectUtil {

    private ReflectUtil() {
    }

    public static Field[] getFields(String className) throws ClassNotFoundException {
        return Class.forName(className).getDeclaredFields();
    }

    public static Object getFieldValue(String className, String fieldName) throws Exception {
        // getDeclaredField finds only fields declared on that class itself, not inherited ones.
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        // get(null) reads a static field; on an instance field it throws. setAccessible lets
        // private fields be read.
        return field.get(null);
    }

    public static Object invokeMethod(Object target, String name) throws Exception {
        return invokeMethod(target, name, new Class[0], new Object[0]);
    }

    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) throws Exception {
        // getMethod finds only public methods, inherited ones included, on the target's runtime
        // class; types must match the parameter types exactly.
        Method method = target.getClass().getMethod(name, types);
        method.setAccessible(true);
        // An exception thrown by the method itself arrives wrapped in InvocationTargetException.
        return method.invoke(target, args);
    }
}
