/*
 * Function object that returns the current wall-clock time in epoch milliseconds, boxed as Any.
 */
package ads2

object CurrentTimeMillis : () -> Any {
        override fun invoke(): Any {
            return System.currentTimeMillis()
        }
    }
