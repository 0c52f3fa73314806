package app.valvolix;

import com.google.android.gms.internal.playcore_age_signals.zzb;

/**
 * Abstract base; subclasses supply the ValvoLixInterface methods, and the superclass gets null.
 */
public abstract class ValvoLixStub extends zzb implements ValvoLixInterface {
    public static final int DEFAULT_CODE = 0;
    protected ValvoLixStub() {
        super(null);
    }
}
