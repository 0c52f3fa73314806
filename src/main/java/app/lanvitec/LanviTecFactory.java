/*
 * Dependency provider that assembles a LanviTecRequestImpl from eight sources: five em.e_2
 * providers, one em.a_2 provider, a ConfigFactory and a BillingClientFactory. Every value except
 * the billing one comes from a plain get and a cast to the type the request expects. The billing
 * factory itself is never called here; it is passed to em.b_2.a, and the dm.a_2 that call returns
 * is what the request receives.
 */
package app.lanvitec;

import Fq.E_2;

import cache.ConnectionInfo;

import app.json.JsonParser;

import app.session.SessionClock;

import app.remoteconfig.ConfigFactory;
import app.remoteconfig.RemoteConfig;

import app.app.startup.BillingClientFactory;

import app.config.AdConfig2;

import app.network2.ConnectivityObserver;

/**
 * Builds a new LanviTecRequestImpl on every get(), resolving all dependencies at that moment
 * rather than at construction.
 */
public final class LanviTecFactory implements em.c_2 {
    public final em.e_2 connectionInfoProvider;
    public final em.e_2 dispatcherProvider;
    /**
     * Typed em.a_2, unlike the other providers; yields the AdConfig2.
     */
    public final em.a_2 adConfigProvider;
    /**
     * Its get result is cast to RemoteConfig.
     */
    public final ConfigFactory remoteConfigFactory;
    /**
     * Handed to em.b_2.a on each get instead of being called directly.
     */
    public final BillingClientFactory billingClientFactory;
    public final em.e_2 jsonParserProvider;
    public final em.e_2 sessionClockProvider;
    public final em.e_2 connectivityProvider;

    public LanviTecFactory(em.e_2 connectionInfoProvider, em.e_2 dispatcherProvider, em.a_2 adConfigProvider, ConfigFactory remoteConfigFactory, BillingClientFactory billingClientFactory, em.e_2 jsonParserProvider, em.e_2 sessionClockProvider, em.e_2 connectivityProvider) {
        this.connectionInfoProvider = connectionInfoProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.adConfigProvider = adConfigProvider;
        this.remoteConfigFactory = remoteConfigFactory;
        this.billingClientFactory = billingClientFactory;
        this.jsonParserProvider = jsonParserProvider;
        this.sessionClockProvider = sessionClockProvider;
        this.connectivityProvider = connectivityProvider;
    }

    @Override
    public Object get() {
        ConnectionInfo connectionInfo = (ConnectionInfo) this.connectionInfoProvider.get();
        // Must yield an E_2, or the cast throws ClassCastException.
        E_2 dispatcher = (E_2) this.dispatcherProvider.get();
        AdConfig2 adConfig = (AdConfig2) this.adConfigProvider.get();
        RemoteConfig remoteConfig = (RemoteConfig) this.remoteConfigFactory.get();
        // em.b_2.a receives the factory, not a product of it, and its dm.a_2 result goes into the
        // fifth constructor slot.
        dm.a_2 billingClient = em.b_2.a(this.billingClientFactory);
        JsonParser jsonParser = (JsonParser) this.jsonParserProvider.get();
        SessionClock sessionClock = (SessionClock) this.sessionClockProvider.get();
        // A non-ConnectivityObserver value fails here, before the request is built.
        ConnectivityObserver connectivityObserver = (ConnectivityObserver) this.connectivityProvider.get();
        // Arguments must follow the LanviTecRequestImpl constructor order.
        return new LanviTecRequestImpl(connectionInfo, dispatcher, adConfig, remoteConfig, billingClient, jsonParser, sessionClock, connectivityObserver);
    }
}
