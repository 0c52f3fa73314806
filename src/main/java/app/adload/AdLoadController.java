/*
 * Holds a loaded ad unit with its load time and listener, and sends a single load notification
 * through the scope held by a config. The AtomicBoolean passed in limits that notification to one,
 * even across controllers given the same flag.
 */
package app.adload;

import Yi.Config;
import Yi.ScopeHolder;

import app.ads.manager.AdUnitListener;

import com.ixtenix.inventory.api.core.AdUnits;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AdLoadController
{

    public final AdUnits adUnit;
    public final long loadTime;
    public final AtomicBoolean dispatched;
    public volatile AdUnitListener loadListener;

    public AdLoadController(AdUnits adunits, long l, AdUnitListener adunitlistener, AtomicBoolean atomicboolean)
    {
        adUnit = adunits;
        loadTime = l;
        loadListener = adunitlistener;
        dispatched = atomicboolean;
    }

    public final void schedule(Config config)
    {
        // The volatile listener is read once, so the null check and the runnable use the same
        // value.
        AdUnitListener l = loadListener;
        // Because of short-circuiting, the flag is flipped only when both the ad unit and the
        // listener are present, so a later call can still dispatch.
        if(adUnit != null && l != null && !dispatched.getAndSet(true))
        {
            AdUnitRunnable runnable = new AdUnitRunnable(this, l, 0);
            ScopeHolder scopeholder = (ScopeHolder)config;
            scopeholder.execute(runnable);
        }
    }
}
