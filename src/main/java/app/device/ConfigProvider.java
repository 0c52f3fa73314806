package app.device;

import app.auth.ServiceProvider;

import em.Factory;

import xe.EnvironmentInfo;

public final class ConfigProvider
    implements Factory
{

    public final ServiceProvider source;

    public ConfigProvider(ServiceProvider serviceprovider)
    {
        source = serviceprovider;
    }

    /**
     * Every call creates a new DeviceConfig from the EnvironmentInfo the source currently yields.
     */
    @Override
    public Object get()
    {
        EnvironmentInfo environmentinfo = (EnvironmentInfo)source.get();
        return new DeviceConfig(environmentinfo);
    }
}
