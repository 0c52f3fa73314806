package app.touch

import android.content.Context
import android.view.View
import androidx.room.N0_2
import auth.AuthProvider
import app.bridge.MultiRoleWebViewClient
import callback.Callback
import com.ironsource.C9_2
import com.ironsource.Ge_2
import com.ironsource.Mb_2
import config.Timeouts
import defaults.DefaultAuthProvider
import dispatch.DispatcherDefaults
import app.ads.executor.DelegatingExecutor
import hints.HintExecutor
import hints.MediationHint
import hints.MediationHintBuilder
import loader.ContextLoader
import locator.AppHolder
import locator.ServiceLocator
import app.ads.mediation.ErrorMapper
import app.network2.DispatcherExecutorService
import results.Completion
import scheduling.DefaultDispatcherType
import settings.Settings
import sink.Sink
import time.Duration2
import util.CollectionUtils2
import java.util.ServiceConfigurationError
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Returns the value selected by [kind].
 */
class ServiceFactory(@JvmField val kind: Int) : Callback {
    /**
     * Every call builds a new object for its kind and nothing is cached, so callers needing a
     * shared instance must keep the first result. Kinds outside 0..28, negatives included, fall to
     * the else branch.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> "data is null or empty"
        1 -> "data must be base64 encoded json"
        2 -> {
            // The mode is read and discarded; only the callback name is returned.
            MultiRoleWebViewClient.DEFAULT_MODE
            "onPageFinished"
        }
        3 -> {
            MultiRoleWebViewClient.DEFAULT_MODE
            "onRenderProcessGone"
        }
        4 -> {
            MultiRoleWebViewClient.DEFAULT_MODE
            "onPageStarted"
        }
        5 -> {
            Settings.preferences
            null
        }
        6 -> {
            val context: Context = (ServiceLocator.current() as AppHolder).context
            // Only a single provider may be registered; each one is loaded with the app context.
            val iterator = try {
                // Any failure while creating the providers is rethrown as
                // ServiceConfigurationError with the original cause.
                listOf<AuthProvider>(DefaultAuthProvider()).iterator()
            } catch (e: Throwable) {
                throw ServiceConfigurationError(e.message, e)
            }
            val list = ArrayList<ContextLoader>()
            while (iterator.hasNext()) {
                val loader = iterator.next() as ContextLoader
                // Loading happens before the count is checked, so with two or more providers all
                // are loaded and then rejected.
                loader.load(context)
                list.add(loader)
            }
            if (list.size > 1) {
                throw IllegalStateException(
                    "Multiple implementations available when expecting only one for: '" +
                        AuthProvider::class.java.name + "'"
                )
            }
            CollectionUtils2.firstOrNull(list) as AuthProvider?
        }
        7 -> ErrorMapper()
        8 -> ErrorMapper()
        9 -> ErrorMapper()
        10 -> {
            DispatcherDefaults.defaultScheduler
            val dispatcher = DefaultDispatcherType.instance.limitedParallelism(1)
            DelegatingExecutor(DispatcherExecutorService(dispatcher, 1))
        }
        11 -> {
            DispatcherDefaults.defaultScheduler
            // Same as kind 10 except that the parallelism limit is 8 instead of 1.
            val dispatcher = DefaultDispatcherType.instance.limitedParallelism(8)
            DelegatingExecutor(DispatcherExecutorService(dispatcher, 1))
        }
        12 -> ScheduledThreadPoolExecutor(1)
        13 -> Sink.Default
        14 -> {
            N0_2.l
            Completion.instance
        }
        15 -> {
            N0_2.l
            true
        }
        // Gives a fresh id on every call that does not clash with resource-generated ids.
        16 -> View.generateViewId()
        17 -> {
            val builder = MediationHintBuilder()
            builder.ignoreErrors = true
            builder.reuseResults = true

            // One value serves as the timeout, the max age and the ttl; the max age call takes no
            // unit.
            val timeout = Timeouts.TIMEOUT
            val unit = TimeUnit.MILLISECONDS
            builder.timeout(Duration2.toDuration(timeout), unit)
            builder.maxAge(Duration2.toDuration(timeout))

            builder.ttl(Duration2.toDuration(timeout), unit)
            DispatcherDefaults.defaultScheduler
            builder.executor = HintExecutor(DispatcherExecutorService(DefaultDispatcherType.instance, 2))
            MediationHint(builder)
        }
        18 -> ErrorMapper()
        19 -> ErrorMapper()
        20 -> ErrorMapper()
        21 -> ArrayList<Any>()
        22 -> ArrayList<Any>()
        23 -> C9_2.c()
        24 -> Ge_2.s()
        25 -> Ge_2.h()
        26 -> Mb_2.X0()
        27 -> Mb_2.V0()
        28 -> Mb_2.Y0()
        else -> Mb_2.T0()
    }
}
