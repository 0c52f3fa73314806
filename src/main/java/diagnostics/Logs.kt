package diagnostics

import com.ixtenix.felis.errorreporting.FelisErrorReporting

/** Reports a caught error. */
object Logs {
    @JvmStatic
    fun report(t: Throwable) {
        FelisErrorReporting.reportNonFatalError(t)
    }
}
