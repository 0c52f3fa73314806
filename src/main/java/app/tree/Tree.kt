package app.tree

import android.util.Log

/**
 * A log destination. The level calls format the message with args, if any, and hand it to log()
 * with the android.util.Log priority.
 */
abstract class Tree {
    abstract fun log(tag: String?, priority: Int, message: String, t: Throwable?)

    protected open fun tag(): String? = null

    private fun prepare(priority: Int, t: Throwable?, message: String?, args: Array<out Any?>) {
        val text = if (message.isNullOrEmpty()) "" else if (args.isEmpty()) message else message.format(*args)
        log(tag(), priority, if (t == null) text else (if (text.isEmpty()) "" else "$text\n") + Log.getStackTraceString(t), t)
    }

    fun debug(message: String?, vararg args: Any?) = prepare(Log.DEBUG, null, message, args)
    fun info(message: String?, vararg args: Any?) = prepare(Log.INFO, null, message, args)
    fun warn(message: String?, vararg args: Any?) = prepare(Log.WARN, null, message, args)
    fun error(t: Throwable?, message: String? = null, vararg args: Any?) = prepare(Log.ERROR, t, message, args)
    fun wtf(message: String?, vararg args: Any?) = prepare(Log.ASSERT, null, message, args)
}
