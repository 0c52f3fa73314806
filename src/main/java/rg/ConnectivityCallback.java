/*
 * One-shot listener that lets a suspended coroutine wait for the network. Loss events are ignored.
 */
package rg;

import kotlinx.coroutines.CancellableContinuation;
import kotlin.Unit;

public final class ConnectivityCallback implements ConnectivityListener {
    public final ConnectivityObserver observer;
    public final CancellableContinuation continuation;

    public ConnectivityCallback(ConnectivityObserver observer, CancellableContinuation cancellableContinuation) {
        this.observer = observer;
        this.continuation = cancellableContinuation;
    }

    @Override
    public void onNetworkLost() {
    }

    // Stops listening and resumes the waiting coroutine once the network is back.
    @Override
    public void onNetworkAvailable() {
        ((ConnectivityRegistry) this.observer).removeListener(this);
        // The listener is removed before resuming, so a later availability event cannot resume the
        // same continuation a second time.
        this.continuation.resumeWith(Unit.INSTANCE);
    }
}
