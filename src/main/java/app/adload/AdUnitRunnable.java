/*
 * Runnable that reports the owner's ad unit to a listener. Mode 0 calls onAdUnitLoaded and any
 * other mode calls onAdUnitShown. AdLoadController schedules it with mode 0.
 */
package app.adload;

import app.ads.manager.AdUnitListener;

import com.ixtenix.inventory.api.core.AdUnits;

public final class AdUnitRunnable
    implements Runnable
{

    public final AdUnitListener listener;
    public final AdLoadController owner;
    public final int mode;

    public AdUnitRunnable(AdLoadController adloadcontroller, AdUnitListener adunitlistener, int i)
    {
        mode = i;
        owner = adloadcontroller;
        listener = adunitlistener;
    }

    @Override
    public final void run()
    {
        switch(mode)
        {
        case 0: // '\0'
            AdUnits adunits = owner.adUnit;
            listener.onAdUnitLoaded(adunits);
            break;

        // Every nonzero mode, negative values included, reports the unit as shown.
        default:
            AdUnits adunits1 = owner.adUnit;
            listener.onAdUnitShown(adunits1);
            break;
        }
    }
}
