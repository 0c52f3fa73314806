/*
 * Adds one-time initialization to MeasurementBase: the constructor increments the delegate's A
 * counter, and initialize calls doInitialize once, marking the object initialized and incrementing
 * C only when doInitialize returns false; a true result leaves it uninitialized.
 */
package app.tasks2;

import com.google.android.gms.measurement.internal.zzic;

public abstract class InitializableBase extends MeasurementBase {
    public boolean initialized;

    public InitializableBase(zzic _delegate) {
        super(_delegate);
        ((zzic) b).A++;
    }

    public final void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        if (!doInitialize()) {
            ((zzic) b).C.incrementAndGet();
            this.initialized = true;
        }
    }

    public abstract boolean doInitialize();
}
