package app.errorreporting

import app.tracing.SchedulerHolder
import com.ixtenix.felis.errorreporting.FelisErrorReportingProviderId
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One error reporter. Implementations are found through ServiceLoader
 * (META-INF/services/app.errorreporting.ErrorReportingProvider) and loaded with the Context.
 */
interface ErrorReportingProvider {
    val provider: FelisErrorReportingProviderId

    /** Set once a reported error was an ANR. */
    val wasAnrDetected: AtomicBoolean

    /** Times each report once the app's tracker is ready; null before. */
    val sessionStore: Lazy<SchedulerHolder?>

    fun load(arg: Any)
}
