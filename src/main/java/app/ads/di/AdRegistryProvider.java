package app.ads.di;

public final class AdRegistryProvider implements inject.Factory {
  @Override public Object get() {
    // Read only so the dispatchers class is initialised first.
    scheduling.BackgroundScheduler defaultDispatcher = coroutines.CoroutineDispatchers.defaultDispatcher;
    // Returns the existing main dispatcher rather than a new object, after passing it to
    // Navigation.register.
    handler.ResultHolder adManager = dispatch.MainDispatcherHolder.dispatcher;
    navigation.Navigation.register(adManager);
    return adManager;
  }
}
