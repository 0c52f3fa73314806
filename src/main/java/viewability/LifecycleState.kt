package viewability

/** The lifecycle conditions that a [LifecycleMetric] can require of a view. */
enum class LifecycleState {
    HAS_WINDOW_FOCUS
}
