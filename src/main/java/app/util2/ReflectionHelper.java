/*
 * Wraps Java reflection so that lookups and calls never throw. findMethod fetches a declared
 * method and makes it accessible, or returns null when it is absent. invokeMethod calls that
 * method and reports success in the pair's first element, treating a null method as failure, so
 * the two can be chained.
 */
package app.util2;

import androidx.core.util.Pair;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * utility for reflection
 */
public class ReflectionHelper {

    public static Pair<Boolean, Object> invokeMethod(Object receiver, Method reflectionMethod, Object... params) {
        try {
            if (reflectionMethod == null) {
                return new Pair<>(false, null);
            }
            // Any exception, including one thrown by the target, gives false with a null result; a
            // successful void call gives true and null.
            Object result = reflectionMethod.invoke(receiver, params);
            return new Pair<>(true, result);
        } catch (Exception e) {
            return new Pair<>(false, null);
        }
    }

    /**
     * looks up a declared method by name and parameter types and makes it accessible.
     *
     * @return the method, or null if it is not declared
     */
    public static Method findMethod(Class<?> clazz, String name, Class<?>... params) {
        Method m = null;
        try {
            // Only methods declared directly on clazz are found, not inherited ones.
            m = clazz.getDeclaredMethod(name, params);
            m.setAccessible(true);
        } catch (NoSuchMethodException nsme) {
            nsme.toString();
            String className = clazz.getName();
            List<Method> availableMethods = new ArrayList<>();
            try {
                Class clz = Class.forName(className);
                availableMethods = Arrays.asList(clz.getMethods());
            } catch (ClassNotFoundException e) {
            }
        } catch (Exception e) {
        }
        return m;
    }
}
