/*
 * Data class naming an event task type and its target, with an optional value and state groups.
 */
package ads.model2

data class EventTaskParams(
    val eventTaskType: EventTaskType,
    val target: String,
    val value: Any? = null,
    val stateGroups: List<StateGroup> = emptyList(),
) {

    companion object
}
