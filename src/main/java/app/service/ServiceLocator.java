/*
 * Eagerly created singleton whose getValue returns ValueProvider.getValue unchanged.
 */
package app.service;

import values.ValueProvider;

public final class ServiceLocator {

    public static final ServiceLocator instance = new ServiceLocator();

    public final int getValue() {
        return ValueProvider.getValue();
    }
}
