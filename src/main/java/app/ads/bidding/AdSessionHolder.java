/*
 * Builds the ad-bidding session for one activity: keeps the activity and dependencies, and wraps a
 * ServiceProvider made from those dependencies and 27 in a BidderProvider kept as loader.
 */
package app.ads.bidding;

import androidx.fragment.app.FragmentActivity;

import app.provider.registry.ServiceProvider;

import app.di.Dependencies;

public final class AdSessionHolder {
    public final FragmentActivity activity;
    public final Dependencies dependency;
    public final BidderProvider loader;

    public AdSessionHolder(Dependencies dependency,FragmentActivity activity) {
        this.activity = activity;
        this.dependency = dependency;

        ServiceProvider serviceProvider = new ServiceProvider(dependency,27);

        this.loader = new BidderProvider(serviceProvider);

    }
}
