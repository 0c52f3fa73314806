/*
 * Runs a one-time bootstrap that loads install-referrer module candidates, rejects more than one,
 * and exposes a process-wide coroutine scope and a read-only referrer state flow.
 */
package app.referrer

import android.content.Context
import app.sdk.SdkModule
import java.util.ArrayList
import java.util.ServiceConfigurationError
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * - Loads the available [InstallReferrerModule] implementations.
 * - Fails fast on ambiguous implementations (more than one).
 * - Ensures initialization runs only once.
 */
object SdkBootstrap {
    /**
     * Set to true before any loading happens, so a call that throws still blocks every later
     * attempt.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others launched in this
     * scope.
     */
    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    private val provider: InstallReferrerModule? = null

    private val _installReferrer = MutableStateFlow(ReferrerScope.initial)

    /**
     * Read-only view starting at ReferrerScope.initial; initialize itself never emits to it.
     */
    val installReferrerFlow = _installReferrer.asStateFlow()

    fun initialize(context: Context) {
        // getAndSet lets exactly one caller continue past this point, even when several threads
        // call at once; every later call returns here.
        if (initialized.getAndSet(true)) {
            // only initializes the logger holder
            val logger = InstallReferrerLogger.logger
            return
        }

        // no implementation is bundled
        val iterator: Iterator<InstallReferrerModule> = try {
            emptyList<InstallReferrerModule>().iterator()
        } catch (e: Throwable) {
            throw ServiceConfigurationError(e.message, e)
        }
        // With the empty iterator this list stays empty, so the check passes and module resolves
        // to null.
        val available = ArrayList<SdkModule>()
        while (iterator.hasNext()) {
            val module: SdkModule = iterator.next()
            module.load(context)
            available.add(module)
        }

        check(available.size <= 1) {
            "Multiple implementations available when expecting only one for: '${InstallReferrerModule::class.java.name}'"
        }

        val module = available.firstOrNull() as InstallReferrerModule?
        val logger = InstallReferrerLogger.logger
    }
}
