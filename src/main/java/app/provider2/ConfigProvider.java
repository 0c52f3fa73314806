/*
 * Provider whose get returns the shared ConfigHolder.instance on every call.
 */
package app.provider2;

import config.ConfigHolder;
import inject.Provider;

public final class ConfigProvider implements Provider {
    @Override
    public Object get() {
        return ConfigHolder.instance;
    }
}
