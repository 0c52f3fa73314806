package jobs

/** The tasks that wait to run; each one leaves [tasks] as it runs. */
class TaskQueue {
    val tasks: MutableList<Task> = java.util.Collections.synchronizedList(ArrayList())
}
