package ads2

import functional.Callback

object CurrentTimeMillis : Callback {
        /**
         * The time comes back boxed as Any, so callers must cast it to Long.
         */
        override fun invoke(): Any {
            return System.currentTimeMillis()
        }
    }
