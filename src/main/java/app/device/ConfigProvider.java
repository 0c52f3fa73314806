package app.device;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigProvider
    implements Factory
{

    public final Provider source;

    public ConfigProvider(Provider serviceprovider)
    {
        source = serviceprovider;
    }

    /**
     * Every call creates a new platform obstructions provider; it reads the API level itself, so
     * the environment that the source yields is not passed on.
     */
    @Override
    public Object get()
    {
        return new AndroidObstructionsProvider();
    }
}
