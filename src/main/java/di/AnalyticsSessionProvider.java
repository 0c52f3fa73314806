/*
 * Creates a new AnalyticsSession on each get() call, pairing the shared tracker with a
 * CoroutineScope supplied by scopeProvider.
 */
package di;

import app.ui.activity.SharedProviders;
import app.ui.activity.ViewModelStoreProvider;
import kotlinx.coroutines.CoroutineScope;
import inject.Factory;
import tracking.EventTracker;

public final class AnalyticsSessionProvider implements Factory {
    public final ViewModelStoreProvider scopeProvider;

    public AnalyticsSessionProvider(ViewModelStoreProvider viewModelStoreProvider) {
        this.scopeProvider = viewModelStoreProvider;
    }

    @Override
    public Object get() {
        // The tracker comes from the static SharedProviders.trackerProvider rather than from an
        // injected field.
        return new AnalyticsSession((EventTracker) SharedProviders.trackerProvider.get(), (CoroutineScope) this.scopeProvider.get());
    }
}
