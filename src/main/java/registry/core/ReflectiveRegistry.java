/*
 * Builds a single JSON DataEncoder at class load, in which one shared RegistryHandler encodes both
 * this type and RegistryEntry.
 */
package registry.core;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

public abstract class ReflectiveRegistry {
    public static final DataEncoder INSTANCE;

    static {
        // The shared handler is registered for this type and for RegistryEntry.
        JsonDataEncoderBuilder builder = new JsonDataEncoderBuilder();
        Class<ReflectiveRegistry> registryClass = ReflectiveRegistry.class;
        RegistryHandler handler = RegistryHandler.INSTANCE;
        builder.registerEncoder(registryClass, handler);
        builder.registerEncoder(RegistryEntry.class, handler);
        // build() comes after both registrations so the encoder knows both types.
        INSTANCE = builder.build();
    }
}
