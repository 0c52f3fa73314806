/*
 * Receives the result of an ad network's initialization and reports it to the registry entry that
 * started it. The entry is held weakly, so both callbacks do nothing once it has been collected.
 * On success, the callback logs the adapter and either finishes or clears the header-bidding
 * initialization event. It then drops the entry from the pending set. On failure, it passes the
 * message to the entry.
 */
package io.bidmachine;

import java.lang.ref.WeakReference;

import tracking.EventParams;
import utils.Logger;

public final class NetworkInitCallback implements InternalNetworkInitializationCallback {

    public final WeakReference<NetworkRegistry.RegistryEntry> registryRef;

    public NetworkInitCallback(NetworkRegistry.RegistryEntry entry) {
        this.registryRef = new WeakReference<>(entry);
    }

    @Override
    public final void onSuccess(final NetworkAdapter networkAdapter) {
        final NetworkRegistry.RegistryEntry registryEntry = this.registryRef.get();
        if (registryEntry == null) {
            return;
        }
        Logger.log(registryEntry.networkName, new AdsLaunchCoroutine(networkAdapter, 0));
        // Only header-bidding adapters get a finished HeaderBiddingNetworkInitialize event
        // carrying the network name. For other adapters, the started event is cleared instead.
        if (networkAdapter instanceof HeaderBiddingAdapter) {
            EventParams eventParams = new EventParams();
            eventParams.networkName = registryEntry.networkName;
            registryEntry.eventTracker.eventFinish(TrackEventType.HeaderBiddingNetworkInitialize, null, eventParams, null);
        } else {
            registryEntry.eventTracker.clearEvent(TrackEventType.HeaderBiddingNetworkInitialize);
        }
        // The entry leaves the shared pending set only on success; onFail does not remove it here.
        NetworkRegistry.RegistryEntry.pending.remove(registryEntry);
    }

    @Override
    public final void onFail(NetworkAdapter networkAdapter, final String message) {
        final NetworkRegistry.RegistryEntry registryEntry = this.registryRef.get();
        if (registryEntry != null) {
            registryEntry.onInitFailed(message);
        }
    }

}
