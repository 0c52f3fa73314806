package activityevents

/** An event of an activity, handed to a session.SessionTracker. */
interface ActivityEvent
