/*
 * Wraps Java reflection in three static helpers that look up a member on the class named by owner,
 * lift its access check with setAccessible, then read, write or invoke it. Every call repeats
 * Class.forName and the member lookup, so nothing is cached between calls. Lookup and access
 * failures are rewrapped with owner and member name as the message.
 */
package reflect;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reaches a served library's non-public field or method by its real class and member name. The
 * merged kind classes use it where a branch runs a library's own internal body and the library
 * offers no public member doing the same. What the called method throws is thrown on unchanged
 * when unchecked; a missing class or member fails with IllegalStateException naming it.
 */
public final class LibraryAccess {
    private LibraryAccess() {
    }

    /** Reads the field name of instance (null for a static field) declared by class owner. */
    public static Object get(String owner, String name, Object instance) {
        try {
            // getDeclaredField sees only members declared on owner itself, so an inherited field
            // needs its declaring superclass as owner.
            Field field = Class.forName(owner).getDeclaredField(name);
            field.setAccessible(true);
            return field.get(instance);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(owner + "." + name, e);
        }
    }

    /** Sets the field name of instance (null for a static field) declared by class owner. */
    public static void set(String owner, String name, Object instance, Object value) {
        try {
            Field field = Class.forName(owner).getDeclaredField(name);
            field.setAccessible(true);
            field.set(instance, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(owner + "." + name, e);
        }
    }

    /** Calls the method name with parameter types declared by class owner on instance (null for a static method). */
    public static Object call(String owner, String name, Object instance, Class<?>[] types, Object... args) {
        try {
            // types must match the declared parameter types exactly; Integer.class does not find
            // an int parameter.
            Method method = Class.forName(owner).getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(instance, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            // A checked exception from the callee cannot be rethrown without a throws clause, so
            // it becomes the cause of an IllegalStateException.
            throw new IllegalStateException(owner + "." + name, cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(owner + "." + name, e);
        }
    }
}
