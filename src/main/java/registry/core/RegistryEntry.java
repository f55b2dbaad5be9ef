package registry.core;

/**
 * The one concrete ReflectiveRegistry; ReflectiveRegistry.INSTANCE encodes it with the same
 * handler as its base type.
 */
public final class RegistryEntry extends ReflectiveRegistry {
}
