/*
 * Ad unit that wraps loaded adapters in AdUnitResult entries and builds state comparators from the
 * network state of its connectivity source. The constructor passes the system name and dispatcher
 * to the base class with false.
 */
package app.ads.adapter;

import valvabex.EventDispatcher;

import app.ads.banner.BannerAdapter;
import app.ads.provider.AdAdapter;
import app.ads.state.StateComparator;
import app.ads.unit.AdEntry;
import app.ads.unit.AdUnitBase;
import app.network2.ConnectivityMonitor;
import app.network2.ConnectivityObserver;
import ads.AppServices;

public final class AdUnitFactory extends AdUnitBase {
    public final ConnectivityObserver adUnitSource;

    public AdUnitFactory(String systemName, AppServices appServices, ConnectivityObserver adUnitSource, EventDispatcher eventDispatcher) {
        super(systemName, eventDispatcher, false);
        this.adUnitSource = adUnitSource;
    }

    @Override
    public final void onAdLoaded(AdAdapter adAdapter) {
    }

    @Override
    public AdEntry createAdUnitResult(AdAdapter adAdapter) {
        // An adapter that is not a BannerAdapter still gets an entry, but that entry wraps null.
        return new AdUnitResult(adAdapter instanceof BannerAdapter ? (BannerAdapter) adAdapter : null);
    }

    @Override
    public final StateComparator createComparator() {
        // The source is cast to ConnectivityMonitor, so an observer of another type throws
        // ClassCastException. The comparator uses the state read at creation time.
        return new AdStateComparator(((ConnectivityMonitor) this.adUnitSource).currentNetworkState().state);
    }
}
