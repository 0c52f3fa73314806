package ads.trigger

/** Tells a presenter to show its ad now. */
object TriggerEvent
