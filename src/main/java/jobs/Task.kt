package jobs

/** A task of a [TaskQueue]. */
fun interface Task : Runnable
