/*
 * Each instance owns one single-thread executor; class initialization also constructs a
 * DefaultCtorMarkerL with null.
 */
package app.imageloader

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BackgroundExecutor {

    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    companion object {
        init {
            DefaultCtorMarkerL(null)
        }
    }
}
