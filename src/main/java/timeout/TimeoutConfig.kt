package timeout

/** The clock that times an RTB adapter's bid request (kind 23: the wall clock, in ms). */
class TimeoutConfig(private val kind: Int) : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
