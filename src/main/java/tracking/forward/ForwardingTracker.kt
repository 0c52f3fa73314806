package tracking.forward

import analytics.EventStorageImpl

/** Stores tracked events for upload; [Forwarder.firebaseIdProvider] gives the Firebase id, null when there is none. */
class ForwardingTracker(val forwarder: Forwarder) {
    class Forwarder(val firebaseIdProvider: () -> String?, val storage: EventStorageImpl)
}
