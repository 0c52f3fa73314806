package app.events

/** Anything published on the app's event bus. */
interface Event
