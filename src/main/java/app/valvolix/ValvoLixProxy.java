package app.valvolix;

import android.os.IBinder;

import com.google.android.gms.internal.playcore_age_signals.zza;

/**
 * Passes a binder and interface descriptor to its zza base and adds no behaviour of its own.
 */
public final class ValvoLixProxy extends zza implements ValvoLixInterface {
    public ValvoLixProxy(final IBinder binder, final String descriptor) {
        super(binder, descriptor);
    }
}
