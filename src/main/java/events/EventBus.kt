package events

/** The app's one event bus; app.tasks2.DeferredTask (kind 4) makes sure it is up before an entry is broadcast. */
class EventBus private constructor() {
    companion object {
        private val INSTANCE = EventBus()

        @JvmStatic
        fun instance(): EventBus = INSTANCE
    }
}
