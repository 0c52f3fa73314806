package time

/** The wall clock that ad timings read; [kind] is the caller's tag, the time is the same for all. */
class Clock(val kind: Int) {
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
