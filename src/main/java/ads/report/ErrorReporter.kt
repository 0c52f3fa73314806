package ads.report

import com.ixtenix.felis.errorreporting.FelisErrorReporting

/** Hands an exception caught in an ad task to the app's error reporting. */
object ErrorReporter {
    @JvmStatic
    fun report(e: Throwable) = FelisErrorReporting.reportNonFatalError(e)
}
