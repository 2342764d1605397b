/*
 * Reads a declared field by name through reflection, forcing access so private fields can be read;
 * any failure is printed and treated as null.
 */
package com.mivaro.health.headset.manager.utils;

import java.lang.reflect.Field;

public class ReflectionUtils {

    public static Object readField(Class clazz, Object instance, String fieldName) {
        Object ret = null;
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            ret = field.get(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static int readIntField(Class clazz, Object instance, String fieldName) {
        Object result = readField(clazz, instance, fieldName);
        // A null result, whether the field holds null or the lookup failed, comes back as -1.
        return result != null ? (Integer) result : -1;
    }
}
