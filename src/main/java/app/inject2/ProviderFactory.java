/*
 * Provider whose get() builds a new ConsentScope on every call, using three injected providers and
 * one holder. Nothing is cached. Each call queries the providers again and reads the holder's
 * value as it stands at that moment. Each result is cast to the type the ConsentScope constructor
 * expects, so a provider that yields another type fails with ClassCastException.
 */
package app.inject2;

import app.compliance2.ComplianceSettingsRepository;
import app.compliance4.ComplianceConfig;
import app.compliance5.ComplianceSettings;
import app.di.ActivityHolder;
import app.di.ConfigProvider;
import app.di.Provider2;
import prefs2.ContextProvider;

import android.content.Context;

public final class ProviderFactory implements Provider2
{
    public final ConfigProvider firstProvider;
    public final ConfigProvider secondProvider;
    public final ContextProvider context;
    public final ActivityHolder moduleConfig;

    public ProviderFactory(ConfigProvider firstProvider, ConfigProvider secondProvider, ContextProvider context, ActivityHolder moduleConfig)
    {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.context = context;
        this.moduleConfig = moduleConfig;
    }

    @Override
    public Object get()
    {
        return new ConsentScope((ComplianceConfig)firstProvider.get(), (ComplianceSettingsRepository)secondProvider.get(), (Context)context.get(), (ComplianceSettings)moduleConfig.value);
    }
}
