package registry.core;

import app.tasks.RegistryHolder;

import builders.RegistryBuilder;

public abstract class ReflectiveRegistry {
    public static final RegistryHolder INSTANCE;

    static {
        // The shared handler is registered for this type and for RegistryEntry.
        RegistryBuilder builder = new RegistryBuilder();
        Class<ReflectiveRegistry> registryClass = ReflectiveRegistry.class;
        RegistryHandler handler = RegistryHandler.INSTANCE;
        builder.register(registryClass, handler);
        builder.register(RegistryEntry.class, handler);
        // The holder is built only after both types are registered with the one shared handler, so
        // both resolve to the same handler.
        INSTANCE = new RegistryHolder(15, builder);
    }
}
