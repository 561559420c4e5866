/*
 * Finds public methods, inherited ones included, on the target's runtime class by name and exact
 * parameter types.
 */
package com.galsavan.android.common.reflect;

import java.lang.reflect.Method;

public class ReflectionUtil {

    /**
     * Only NoSuchMethodException is caught, so a null target throws to the caller.
     */
    public static boolean existsInstanceMethod(Object target, String name, Class<?>[] parameterTypes) {
        try {
            target.getClass().getMethod(name, parameterTypes);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * Returns the method's result, or null when it is missing or throws.
     */
    public static Object invokeInstanceMethod(Object target, String name, Class<?>[] parameterTypes, Object[] args) {
        try {
            Method method = target.getClass().getMethod(name, parameterTypes);
            return method.invoke(target, args);
        } catch (Exception e) {
            // Every failure is printed and becomes null, including an exception thrown by the
            // method itself. A null result therefore looks the same as a method that returned
            // null.
            e.printStackTrace();
            return null;
        }
    }
}
