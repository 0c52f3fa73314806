package app.ads.di;

/**
 * Same as AdRegistryProvider, but returns the main dispatcher's getImmediate() view, registered
 * with Navigation before it is returned.
 */
public final class ImmediateAdRegistryProvider implements inject.Factory {
  @Override public Object get() {
    // Read only so the dispatchers class is initialised first.
    scheduling.BackgroundScheduler defaultDispatcher = coroutines.CoroutineDispatchers.defaultDispatcher;
    coroutines.ImmediateDispatcher adManager = dispatch.MainDispatcherHolder.dispatcher.getImmediate();
    navigation.Navigation.register(adManager);
    return adManager;
  }
}
