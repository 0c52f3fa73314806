/*
 * Creates and returns a new StopConditionFactory on every get() call.
 */
package ads.wiring2;

import di.Provider2;
import mediation.loader.StopConditionFactory;

public final class SessionStoreProvider implements Provider2 {
    @Override
    public Object get() {
        return new StopConditionFactory();
    }
}
