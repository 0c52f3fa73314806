/*
 * Each get creates a fresh AwaitBidContinuation from the AnalyticsHolder supplied by
 * configProvider and the activity held at that moment, which must be a FragmentActivity or the
 * cast fails.
 */
package app.promo.hub;

import androidx.fragment.app.FragmentActivity;

import inject.ActivityHolder;
import inject.Provider2;

import app.provider.registry.ServiceProvider;
import app.remoteconfig.AnalyticsHolder;

public final class PromoDialogProvider implements Provider2 {
    public final ActivityHolder activityHolder;
    public final ServiceProvider configProvider;

    public PromoDialogProvider(ActivityHolder activityHolder, ServiceProvider configProvider) {
        this.activityHolder = activityHolder;
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        return new AwaitBidContinuation((FragmentActivity) this.activityHolder.activity, (AnalyticsHolder) this.configProvider.get());
    }
}
