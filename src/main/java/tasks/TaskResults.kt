package tasks

/** Takes the result of a posted task that its caller does not need. */
object TaskResults {
    @JvmStatic
    fun consume(result: Any?) = Unit
}
