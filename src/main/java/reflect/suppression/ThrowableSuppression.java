/*
 * Looks up, once when the class loads, the public Throwable method named addSuppressed whose only
 * parameter is a Throwable, and publishes it in a static field for reflective use.
 */
package reflect.suppression;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;

public abstract class ThrowableSuppression {
    /**
     * Stays null if no public Throwable method has that name and exactly one Throwable parameter,
     * so a caller must check it before invoking.
     */
    public static final Method addSuppressedMethod;

    static {

        Method method = null;
        Method[] methodArr = Throwable.class.getMethods();

        Intrinsics.checkNotNull(methodArr);
        int length = methodArr.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            Method method2 = methodArr[i];
            if (Intrinsics.areEqual(method2.getName(), "addSuppressed")) {
                Class<?>[] parameterTypes = method2.getParameterTypes();
                Intrinsics.checkNotNullExpressionValue(parameterTypes, "getParameterTypes(...)");
                Object parameterType = null;
                // Any other parameter count leaves parameterType null, so the Throwable comparison
                // fails and the scan moves on to the next method.
                if (parameterTypes.length == 1) {
                    parameterType = parameterTypes[0];
                }
                if (Intrinsics.areEqual(parameterType, Throwable.class)) {
                    method = method2;
                    break;
                }
            }
            i++;
        }
        addSuppressedMethod = method;

        // getSuppressed is looked up as well, but the result is not kept.
        int length2 = methodArr.length;
        for (int length3 = 0; length3 < length2; length3++) {
            Method method3 = methodArr[length3];
            if (Intrinsics.areEqual(method3.getName(), "getSuppressed")) {
                break;
            }
        }

    }
}
