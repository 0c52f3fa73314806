/*
 * Provider that builds a new AdHelper on each get(), so no two calls share an instance.
 */
package app.ads7;

import inject.Provider2;

public final class HelperProvider implements Provider2 {

    @Override
    public Object get() {
        return new AdHelper();
    }
}
