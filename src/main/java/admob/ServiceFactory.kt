/*
 * Supplies values on demand: each ServiceFactory holds one integer selector, and invoking it runs
 * the matching branch of a single when, which builds a new object, returns a constant, hands back
 * an existing shared instance or resolves a class or method by reflection. The selector is the
 * only state, so the constructor branches yield a fresh object on every call. The reflective
 * branches catch any Throwable and return null instead of throwing.
 */
package admob

import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.r0_2
import app.ads.AdHolder
import app.config.JsonStringTask
import app.core.CoreComponent
import app.di.ComponentHolder
import app.diagnostics.LogFormatter
import app.diagnostics.LogMarkers
import app.diagnostics.LogSetup
import app.diagnostics.LogTrees
import app.factory.SelectorFactory
import app.feature.CoreDependencyProvider
import app.feature.DependencyFactory
import app.feature.FeatureGraph
import app.feature.GraphEntryFactory
import app.feature.data.RepositoryFactory
import app.logging.Logger
import app.state.StateStore
import app.tags.Tags
import app.ui.ViewModelInitializers
import app.ui.screen.ScreenViewModel
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.ktor.util.date.Month
import io.ktor.util.date.WeekDay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

class ServiceFactory(private val selector: Int) : () -> Any? {
    override operator fun invoke(): Any? {
        // The selector is fixed at construction and picks the branch on every call; any value
        // outside 0..28, negatives included, falls through to the else branch and gets a
        // fullscreen unit controller.
        return when (selector) {
            28 -> AdHolder()
            27 -> InneractiveAdSpotManager.get().createSpot()
            26 -> InneractiveAdViewUnitController()
            25 -> Unit
            24 -> false
            23 -> {
                val core = CoreComponent.get()
                val graph = FeatureGraph()
                // coreProvider is set on the graph first because it is read back from the graph
                // below for the repository factory; moving this assignment later would hand that
                // factory a value this branch has not set yet.
                graph.coreProvider = CoreDependencyProvider(core, 2)
                val dependencyProvider = CoreDependencyProvider(core, 1)
                val dependencyFactory = Bn.b_2.c(DependencyFactory(dependencyProvider))
                val thirdProvider = CoreDependencyProvider(core, 3)
                val coreProvider = graph.coreProvider
                val repositoryFactory = Bn.b_2.c(RepositoryFactory(dependencyFactory, coreProvider, thirdProvider))
                val baseProvider = CoreDependencyProvider(core, 0)
                val selectorFactory = SelectorFactory(19, repositoryFactory, baseProvider)
                graph.entryProvider = Bn.d_2.a(GraphEntryFactory(selectorFactory))
                graph
            }
            // The lookup result is cast to a nullable String, and a null result becomes "{}", the
            // text of an empty JSON object.
            22 -> (com.google.ads.interactivemedia.v3.impl.e_2.J(JsonStringTask(2, null)) as String?) ?: "{}"
            21 -> false
            // No replay and 10 extra buffer slots with SUSPEND: once 10 emitted values are waiting
            // on a slow subscriber, emit suspends instead of dropping values, and with no
            // subscribers at all, emit does not suspend.
            20 -> MutableSharedFlow<Any>(0, 10, BufferOverflow.SUSPEND)
            // Returns the scope already held by the shared component holder, so every call for
            // this selector gets that same object.
            19 -> ComponentHolder.instance.scope as CoroutineScope
            18 -> {
                val builder = W1.f_2(0)
                builder.a(ScreenViewModel::class, ViewModelInitializers(25))
                builder.b()
            }
            17 -> r0_2()
            // Selectors 16 and 3 each build a Handler on the main looper, so work posted through
            // either one runs on the main thread.
            16 -> Handler(Looper.getMainLooper())
            15 -> false
            14 -> try {
                // True only when the http.proxyHost system property is set; if a security manager
                // denies access to it, the exception is logged and the branch reports no proxy.
                System.getProperty("http.proxyHost") != null
            } catch (e: SecurityException) {
                LogTrees.tagged(ht.c_2.a, "core").e(e, "Can't retrieve proxy settings")
                false
            }
            13 -> wr.q_2.g0(
                arrayOf(
                    "Amazon", "AdMob", "Applifier", "AppLovin", "BidMachine", "Bigo",
                    "Facebook", "Fyber", "InMobi", "Mobvista", "RenlaRix", "Moloco", "Pangle", "SupersonicAds",
                    "TorneRel", "Verve", "Vungle", "Yso"
                )
            )
            12 -> Tags.create("LanviTec")
            11 -> MutableSharedFlow<Any>(0, 10, BufferOverflow.SUSPEND)
            10 -> StateStore()
            9 -> ConcurrentHashMap<Any, Any>()
            8 -> {
                // Reads the system configuration's locales, not the app's. An empty list is logged
                // and replaced by Locale.getDefault(), while a non-empty list whose first entry is
                // null throws IllegalStateException.
                val locales = LocaleListCompat.wrap(Resources.getSystem().configuration.locales)
                val locale: Locale = if (locales.isEmpty) {
                    LogSetup.ensureInitialized()
                    val marker = LogMarkers.of("EnvironmentInfo")
                    val forest = ht.c_2.a
                    forest.n("sirius")
                    forest.k(LogFormatter.format(marker, "ConfigurationCompat returned empty locales"))
                    Locale.getDefault()
                } else {
                    locales.get(0) ?: throw IllegalStateException("Empty locale")
                }
                locale
            }
            // Each reflective probe returns the Class or Method it found, or null on any failure;
            // the failure message reaches the file logger only while Logger.enabled is true and is
            // dropped otherwise.
            7 -> runCatching {
                Class.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient\$Info")
            }.onFailure { error ->
                val message = "Can't load Huawei advertising id implementation: " + error.message
                if (Logger.enabled) {
                    Logger.fileLogger.log(message)
                }
            }.getOrNull()
            6 -> runCatching {
                // A missing class and a missing getAdvertisingIdInfo(Context) method both end in
                // null here.
                Class.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient")
                    .getMethod("getAdvertisingIdInfo", Context::class.java)
            }.onFailure { error ->
                val message = "Can't load Huawei advertising id implementation: " + error.message
                if (Logger.enabled) {
                    Logger.fileLogger.log(message)
                }
            }.getOrNull()
            5 -> runCatching {
                // The class literal sits inside runCatching, so a NoClassDefFoundError raised when
                // the advertising id library is absent at runtime yields null.
                AdvertisingIdClient.Info::class.java
            }.onFailure { error ->
                val message = "Can't load Google advertising id implementation: " + error.message
                if (Logger.enabled) {
                    Logger.fileLogger.log(message)
                }
            }.getOrNull()
            4 -> runCatching {
                AdvertisingIdClient::class.java.getMethod(
                    "getAdvertisingIdInfo",
                    Context::class.java
                )
            }.onFailure { error ->
                val message = "Can't load Google advertising id implementation: " + error.message
                if (Logger.enabled) {
                    Logger.fileLogger.log(message)
                }
            }.getOrNull()
            3 -> Handler(Looper.getMainLooper())
            2 -> us.z_2("io.ktor.util.date.Month", Month.values())
            1 -> us.z_2("io.ktor.util.date.WeekDay", WeekDay.values())
            0 -> AdsState()
            else -> InneractiveFullscreenUnitController()
        }
    }
}
