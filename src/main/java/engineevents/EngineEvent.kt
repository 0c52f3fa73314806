package engineevents

/** Events that the engine's bridge calls publish on the app's event bus. */
enum class EngineEvent {
    UserStateAdjusted,
    UserStateRestored
}
