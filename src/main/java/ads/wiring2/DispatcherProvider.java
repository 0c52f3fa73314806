/*
 * Each get() reads the wrapped provider, casts the value to CoroutineDispatcher, so any other
 * value throws ClassCastException, and returns DispatcherChecks.checkDispatcher's result under the
 * name "dispatcher".
 */
package ads.wiring2;

import kotlinx.coroutines.CoroutineDispatcher;
import dispatch.DispatcherChecks;
import di.ConfigProvider;
import di.Provider2;

public final class DispatcherProvider implements Provider2 {
    public final ConfigProvider dispatcherSource;

    public DispatcherProvider(ConfigProvider dispatcherSource) {
        this.dispatcherSource = dispatcherSource;
    }

    @Override
    public Object get() {
        return DispatcherChecks.checkDispatcher((CoroutineDispatcher) this.dispatcherSource.get(), "dispatcher", null, 1, null);
    }
}
