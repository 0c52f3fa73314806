package callback

/** Work handed on to run later; [invoke] runs it and returns its result. */
fun interface Callback {
    fun invoke(): Any?
}
