package app.overlay

import Zq.A_2
import Zq.x_2
import Zq.z_2
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.actions.ConfigBlock
import components.Component as Loadable
import app.dispatch3.PurchaseTask
import app.flow2.PreferencesUtils
import app.ads.consent.InitListener
import app.altavia.ChangeableIconStore
import app.prefs.ValueLoader
import app.ads.facade.ResumeMarker
import app.support.Logger2
import app.util.ResultUtils
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.iab.omid.library.aurion11.Omid
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality
import com.moloco.sdk.internal.i0_2
import com.moloco.sdk.service_locator.j_2
import java.util.Arrays
import java.util.ServiceConfigurationError
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.Dispatchers
import rl.P_2

/**
 * Each call builds or fetches the dependency chosen by kind, so a value can be created lazily when
 * first needed; kinds with no matching branch fall through to the last case.
 */
class ServiceProvider(val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> return ResultUtils.dpToPx(10)
            1 -> return PurchaseTask.instance
            // This view of the IO dispatcher runs at most one task at a time, so work sent to it
            // is serialized.
            2 -> return Dispatchers.IO.limitedParallelism(1)
            3 -> return wq.e_2.a.j()
            // Blocks the calling thread until the value loads; the cast throws if the result is
            // null or not a String.
            4 -> return PreferencesUtils.runBlocking(ValueLoader(2, null)) as String
            5 -> return P_2.f(Map::class.java, String::class.java, Any::class.java)
            6 -> return ReentrantLock()
            // For example, "1.2.3-abc" splits into ["1.2.3", "abc"]; a string with no dash gives a
            // one-element list.
            7 -> return Omid.getVersion().split("-")
            8 -> {
                // Resolve the single bundled implementation, if any
                val iterator = try {
                    // The list is empty, so the loop never runs and this kind returns null.
                    Arrays.asList<ResumeMarker>().iterator()
                } catch (e: Throwable) {
                    // A failure while building the iterator is wrapped so callers see one error
                    // type.
                    throw ServiceConfigurationError(e.message, e)
                }
                val list = ArrayList<Loadable>()
                while (iterator.hasNext()) {
                    val loadable = iterator.next() as Loadable
                    // Each implementation is loaded before counting, so duplicates are still
                    // loaded before the check below throws.
                    loadable.load(Unit)
                    list.add(loadable)
                }
                // More than one implementation is an error rather than a silent pick of the first.
                if (list.size > 1) {
                    throw IllegalStateException(
                        "Multiple implementations available when expecting only one for: '" +
                            ResumeMarker::class.java.name +
                            "'"
                    )
                }
                return list.firstOrNull() as ResumeMarker?
            }
            9 -> {
                val iterator = try {
                    Arrays.asList<InitListener>(ChangeableIconStore()).iterator()
                } catch (e: Throwable) {
                    throw ServiceConfigurationError(e.message, e)
                }
                val list = ArrayList<Loadable>()
                while (iterator.hasNext()) {
                    val loadable = iterator.next() as Loadable
                    loadable.load(Unit)
                    list.add(loadable)
                }
                if (list.size > 1) {
                    throw IllegalStateException(
                        "Multiple implementations available when expecting only one for: '" +
                            InitListener::class.java.name +
                            "'"
                    )
                }
                // Unlike kind 8, finding no implementation is an error here instead of a null
                // result.
                val loadable = list.firstOrNull()
                    ?: throw IllegalArgumentException("Changeable icon implementation is not included in build")
                return loadable as InitListener
            }
            10 -> return IronSourceAdQuality.getInstance()
            // This kind never yields a value; reaching it means no owner was provided.
            11 -> throw IllegalStateException("CompositionLocal LocalLifecycleOwner not present")
            12 -> return Handler(Looper.getMainLooper())
            13 -> return A_2.b
            14 -> return x_2.b
            15 -> return Zq.u_2.b
            16 -> return z_2.b
            17 -> return Zq.e_2.b
            18 -> {
                // Lookup failure becomes a null result instead of a crash; the reason is logged
                // only when logging is enabled.
                val result = runCatching {
                    AdvertisingIdClient::class.java.getMethod(
                        "getAdvertisingIdInfo",
                        Context::class.java
                    )
                }
                val error = result.exceptionOrNull()
                if (error != null) {
                    val message = "Can't load Google advertising id implementation: " + error.message
                    if (Logger2.enabled) {
                        Logger2.fileLogger.log(message)
                    }
                }
                return result.getOrNull()
            }
            19 -> {
                val result = runCatching {
                    AdvertisingIdClient.Info::class.java
                }
                val error = result.exceptionOrNull()
                if (error != null) {
                    val message = "Can't load Google advertising id implementation: " + error.message
                    if (Logger2.enabled) {
                        Logger2.fileLogger.log(message)
                    }
                }
                return result.getOrNull()
            }
            20 -> {
                val result = runCatching {
                    // Looked up by name so the Huawei library need not be present; when it is
                    // absent this returns null.
                    Class.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient").getMethod(
                        "getAdvertisingIdInfo",
                        Context::class.java
                    )
                }
                val error = result.exceptionOrNull()
                if (error != null) {
                    val message = "Can't load Huawei advertising id implementation: " + error.message
                    if (Logger2.enabled) {
                        Logger2.fileLogger.log(message)
                    }
                }
                return result.getOrNull()
            }
            21 -> {
                val result = runCatching {
                    // The "$" form is the JVM binary name of the nested Info class.
                    Class.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient\$Info")
                }
                val error = result.exceptionOrNull()
                if (error != null) {
                    val message = "Can't load Huawei advertising id implementation: " + error.message
                    if (Logger2.enabled) {
                        Logger2.fileLogger.log(message)
                    }
                }
                return result.getOrNull()
            }
            22 -> return b2.b_2.c
            23 -> return b0.a_2.a
            24 -> return null
            25 -> {
                // Loads the WebView provider through the hidden factory
                val result = runCatching {
                    val getProviderMethod = Class.forName("android.webkit.WebViewFactory").getDeclaredMethod("getProvider")
                    // Needed so the reflective call is allowed even when the method is not public;
                    // invoke(null) works because it is static.
                    getProviderMethod.isAccessible = true
                    getProviderMethod.invoke(null)
                }
                result.exceptionOrNull()
                // Returns the Result wrapper itself, so a failure reaches the caller without being
                // thrown.
                return result
            }
            26 -> return System.currentTimeMillis()
            27 -> {
                // Both values must be set before this kind is requested, or it throws before
                // creating the client.
                val httpClient = com.moloco.sdk.acm.http.a_2.a
                    ?: throw UninitializedPropertyAccessException("lateinit property httpClient has not been initialized")
                val apiUrl = com.moloco.sdk.acm.http.a_2.b
                    ?: throw UninitializedPropertyAccessException("lateinit property apiUrl has not been initialized")
                return com.moloco.sdk.acm.http.f_2(httpClient, apiUrl)
            }
            28 -> return sp.g_2.a(sp.f_2.a, ConfigBlock(19))
            else -> return i0_2(j_2.b())
        }
    }
}
