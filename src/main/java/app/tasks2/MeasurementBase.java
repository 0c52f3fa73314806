/*
 * Base for measurement components built on a non-null zzic delegate, implementing T by forwarding
 * to the T of the delegate's g object after passing that object to zzic.j.
 */
package app.tasks2;

import app.network.PlayerAdapter;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.zzhz;
import com.google.android.gms.measurement.internal.zzic;

public abstract class MeasurementBase extends PlayerAdapter {
    public MeasurementBase(zzic _delegate) {
        super(_delegate);
        Preconditions.checkNotNull(_delegate);
    }

    @Override
    public final void T() {
        zzhz n = ((zzic) b).g;
        zzic.j(n);
        n.T();
    }
}
