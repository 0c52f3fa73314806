package app.day

/** Remembers the last day on which a once-a-day event went out. */
interface DayTracker
