/*
 * Holds one stateless ObjectEncoder in INSTANCE, so every registration reuses a single object;
 * because encode adds nothing, the output is only what the encoder framework writes around it.
 */
package registry.core;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

/**
 * Encoder shared by ReflectiveRegistry and RegistryEntry. The type declares no properties, so an
 * instance is written as an empty object.
 */
public final class RegistryHandler implements ObjectEncoder<ReflectiveRegistry> {
    public static final RegistryHandler INSTANCE = new RegistryHandler();

    @Override
    public final void encode(ReflectiveRegistry registry, ObjectEncoderContext context) throws IOException {
        // No property to add: the encoder has already opened the object and closes it after this.
    }
}
