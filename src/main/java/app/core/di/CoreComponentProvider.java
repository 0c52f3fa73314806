package app.core.di;

import app.core.CoreComponents;
import javax.inject.Provider;

/**
 * One part of the core component by key: 4 the analytics, 5 the application context, 6 the
 * environment info.
 */
@SuppressWarnings("rawtypes")
public final class CoreComponentProvider implements Provider {
    private final CoreComponents core;
    private final int key;

    public CoreComponentProvider(CoreComponents core, int key) {
        this.core = core;
        this.key = key;
    }

    @Override
    public Object get() {
        switch (key) {
            case 4:
                return core.analytics();
            case 5:
                return core.core.getContext();
            case 6:
                return core.core.environmentInfo();
            default:
                throw new AssertionError(key);
        }
    }
}
