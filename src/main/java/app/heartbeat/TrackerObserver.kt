package app.heartbeat

/** A tracker that starts its work when the start-up allows it; [HeartbeatTracker] is the one. */
interface TrackerObserver
