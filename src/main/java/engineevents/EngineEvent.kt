package engineevents

import app.events.Event

/** Events that the engine's bridge calls publish on the app's event bus. */
enum class EngineEvent : Event {
    UserStateAdjusted,
    UserStateRestored
}
