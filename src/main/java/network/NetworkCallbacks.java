package network;

public interface NetworkCallbacks {
    // Only checks that the receiver is not null.
    static void access$onNetworkAvailable$jd(NetworkCallbacks callbacks) {
        // The result of getClass is discarded; the call only throws NullPointerException for a
        // null callbacks.
        callbacks.getClass();
    }

    // Only checks that the receiver is not null.
    static void access$onNetworkLost$jd(NetworkCallbacks callbacks) {
        callbacks.getClass();
    }
}
