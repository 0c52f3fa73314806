package app.icons

/** A task posted to a thread's handler; running it calls [execute]. */
interface Action : Runnable {
    fun execute()

    override fun run() = execute()
}
