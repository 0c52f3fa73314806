/*
 * Keeps an AnalyticsHolder and a D_2 supplied at construction, and exposes a static billing
 * accessor that ignores its holder argument and returns BillingProvider.instance.
 */
package app.lanvitec;

import app.billing.Billing;

import app.billing.BillingProvider;

import app.remoteconfig.AnalyticsHolder;

import bs.D_2;

public final class BillingHolder {
    public final AnalyticsHolder     repository;
    public final D_2 dispatcher;

    public BillingHolder(AnalyticsHolder repository, D_2 dispatcher) {
        this.repository = repository;
        this.dispatcher = dispatcher;
    }

    // Accessor for the billing property; always resolves to the shared instance.
    public static final Billing access$getBilling$p(BillingHolder holder) {
        return BillingProvider.instance;
    }
}
