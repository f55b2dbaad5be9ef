package app.tasks2;

/**
 * What a {@link TaggedValue} carries; its users only hand it on.
 */
public class Payload {
}
