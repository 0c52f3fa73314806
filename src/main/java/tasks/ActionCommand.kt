package tasks

/** One task of a rendering event: the action, the view it targets, its value and the state groups it names. */
data class ActionCommand(val action: Action, val target: String, val value: String, val stateGroups: List<String>)
