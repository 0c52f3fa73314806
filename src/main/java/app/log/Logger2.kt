/*
 * Category logging facade over LogSinks that passes the category name and message. The throwable
 * is never forwarded, and i and v call notifyListeners directly instead of a level method.
 */
package app.log

object Logger2 {
    fun d(tag: LogCategory, message: String, e: Throwable? = null) {
        LogSinks.debug(tag.name, message)
    }

    fun e(tag: LogCategory, message: String, e: Throwable? = null) {
        LogSinks.error(tag.name, message)
    }

    fun i(tag: LogCategory, message: String, e: Throwable? = null) {
        LogSinks.notifyListeners()
    }

    fun v(tag: LogCategory, message: String, e: Throwable? = null) {
        LogSinks.notifyListeners()
    }

    fun w(tag: LogCategory, message: String, e: Throwable? = null) {
        LogSinks.warn(tag.name, message)
    }
}
