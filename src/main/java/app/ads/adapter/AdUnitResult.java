/*
 * AdEntry subclass that only forwards its adapter to the AdEntry constructor.
 */
package app.ads.adapter;

import app.ads.provider.AdAdapter;
import app.ads.unit.AdEntry;

public final class AdUnitResult extends AdEntry {
    public AdUnitResult(AdAdapter adAdapter) {
        super(adAdapter);
    }
}
