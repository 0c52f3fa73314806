package app.threads;

import inject.ConfigProvider;
import inject.Provider2;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Creates a {@link ThreadTracker}.
 */
public final class ThreadStackCollectorProvider implements Provider2 {
  
  public final ConfigProvider provider;
  public ThreadStackCollectorProvider(ConfigProvider provider) { this.provider = provider; }

  /**
   * Each tracker gets the matcher from StackTraceProvider. The dispatcher comes from the injected
   * provider.
   */
  @Override
  public Object get() {
    final StackTraceMatcher matcher =
        (StackTraceMatcher) ProviderHolder.provider.get();
    final CoroutineDispatcher dispatcher =
        (CoroutineDispatcher) this.provider.get();
    return new ThreadTracker(matcher, dispatcher);
  }
}
