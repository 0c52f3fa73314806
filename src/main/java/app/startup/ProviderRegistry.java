/*
 * Creates one instance of each provider factory when the class initializes, so every reader of
 * these fields shares the same factory objects. Whether get hands back a shared or a new value
 * depends on the factory: rtbGsonProvider, for example, builds a new Moshi on every call.
 */
package app.startup;

public abstract class ProviderRegistry {
    public static final DispatcherProvider dispatcherProvider = new DispatcherProvider();
    public static final ServiceProvider serviceProvider = new ServiceProvider();
    public static final CoroutineScopeProvider scopeProvider = new CoroutineScopeProvider();
    public static final ImmediateScopeProvider immediateScopeProvider = new ImmediateScopeProvider();
    public static final IoDispatcher4Factory timerProvider = new IoDispatcher4Factory();
    public static final IoDispatcher2Factory storageProvider = new IoDispatcher2Factory();
    public static final RtbGsonProvider rtbGsonProvider = new RtbGsonProvider();
}
