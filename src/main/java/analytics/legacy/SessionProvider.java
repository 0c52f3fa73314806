/*
 * Builds a new LegacyEventMigrator on every get call. It pairs the event database taken from the
 * injected factory with a billing client provider obtained by passing the scope to
 * DoubleCheck.lazy. Nothing is cached here, so each call repeats both lookups.
 */
package analytics.legacy;

import app.auth.ServiceProvider;

import dm.BillingClientProvider;

import em.DoubleCheck;
import em.Factory;

import he.EventDatabaseFactory;

public final class SessionProvider
    implements Factory
{

    public final EventDatabaseFactory factory;
    public final ServiceProvider scope;

    public SessionProvider(EventDatabaseFactory eventdatabasefactory, ServiceProvider serviceprovider)
    {
        factory = eventdatabasefactory;
        scope = serviceprovider;
    }

    @Override
    public Object get()
    {
        EventDatabase eventdatabase = (EventDatabase)factory.get();
        BillingClientProvider billingclientprovider = (BillingClientProvider)DoubleCheck.lazy(scope);
        return new LegacyEventMigrator(eventdatabase, billingclientprovider);
    }
}
