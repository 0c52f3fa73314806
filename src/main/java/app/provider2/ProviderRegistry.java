/*
 * Class-level singletons for the providers that take no constructor arguments. They are created
 * once when the class initializes, so all callers share the same provider objects, although
 * MoshiProvider still builds a new converter on each get.
 */
package app.provider2;

public abstract class ProviderRegistry {
    public static final ConfigProvider configProvider = new ConfigProvider();
    public static final ExecutorDispatcherProvider executorDispatcherProvider = new ExecutorDispatcherProvider();
    public static final ScopeProvider scopeProvider = new ScopeProvider();
    public static final ImmediateDispatcherProvider immediateDispatcherProvider = new ImmediateDispatcherProvider();
    public static final IoDispatcherProvider2 ioDispatcherProvider2 = new IoDispatcherProvider2();
    public static final DualDispatcherProvider dualDispatcherProvider = new DualDispatcherProvider();
    public static final MoshiProvider moshiProvider = new MoshiProvider();
}
