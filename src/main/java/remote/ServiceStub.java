/*
 * Exposes one transaction code as a compile-time constant; the class holds no state.
 */
package remote;

/**
 * Service side of TabsServiceInterface. code is the transaction code of its first call, warmup,
 * which RemoteServiceProxy.ping sends.
 */
public abstract class ServiceStub {
    public static final int code = 2;
}
