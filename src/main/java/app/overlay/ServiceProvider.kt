/*
 * Gives one object per integer kind, such as pixel sizes, a single-thread IO dispatcher, locks,
 * main-thread handlers and reflective lookups of advertising-id APIs. Each invoke call runs its
 * branch again, so kinds that build objects, such as 6 or 12, return a new instance every time
 * unless the caller caches the result. CountBadgeView, for example, caches kind 0 behind a lazy.
 * Kinds 18 to 21 turn a missing class into a logged null instead of an exception.
 */
package app.overlay

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.viewmodel.CreationExtras
import blocking.BlockingTask
import components.Component as Loadable
import app.ads.consent.InitListener
import app.altavia.ChangeableIconStore
import app.ads.facade.ResumeMarker
import app.support.Logger2
import app.util.ResultUtils
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.iab.omid.library.aurion11.Omid
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality
import com.squareup.moshi.Types
import java.util.Arrays
import java.util.ServiceConfigurationError
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Each call builds or fetches the dependency chosen by kind, so a value can be created lazily when
 * first needed; a kind with no branch throws.
 */
class ServiceProvider(val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            // The pixel value of 10 dp; CountBadgeView uses it as its corner margin.
            0 -> return ResultUtils.dpToPx(10)
            // A view of the IO dispatcher that runs at most one task at a time, so work sent
            // through it is serialized.
            2 -> return Dispatchers.IO.limitedParallelism(1)
            // runBlocking holds the calling thread until the block completes, and the result must
            // be a String or the cast throws.
            4 -> return runBlocking(block = BlockingTask(2, null)) as String
            // A reflective type for Map<String, Any>, usable for Moshi adapter lookup.
            5 -> return Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
            // A new lock on each call; threads share it only if they share the returned object.
            6 -> return ReentrantLock()
            // Splits the version on hyphens, so a value of the form "a-b" yields the list ["a",
            // "b"].
            7 -> return Omid.getVersion().split("-")
            8 -> {
                // Resolve the single bundled implementation, if any
                val iterator = try {
                    // Any failure while building the candidate iterator is rethrown as a
                    // ServiceConfigurationError.
                    Arrays.asList<ResumeMarker>().iterator()
                } catch (e: Throwable) {
                    throw ServiceConfigurationError(e.message, e)
                }
                val list = ArrayList<Loadable>()
                while (iterator.hasNext()) {
                    // Each candidate must also be a Loadable, and it is loaded before it is kept.
                    val loadable = iterator.next() as Loadable
                    loadable.load(Unit)
                    list.add(loadable)
                }
                if (list.size > 1) {
                    throw IllegalStateException(
                        "Multiple implementations available when expecting only one for: '" +
                            ResumeMarker::class.java.name +
                            "'"
                    )
                }
                // Zero candidates give null and exactly one gives that loaded instance; more than
                // one has already thrown above.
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
                val loadable = list.firstOrNull()
                    ?: throw IllegalArgumentException("Changeable icon implementation is not included in build")
                return loadable as InitListener
            }
            10 -> return IronSourceAdQuality.getInstance()
            11 -> throw IllegalStateException("CompositionLocal LocalLifecycleOwner not present")
            // The handler is bound to the main looper, so work posted to it runs on the main
            // thread whatever thread called invoke.
            12 -> return Handler(Looper.getMainLooper())
            18 -> {
                val result = runCatching {
                    // A failure here cannot escape, because runCatching catches any Throwable,
                    // including one for a missing class. The branch then returns null and logs the
                    // cause only when Logger2 is enabled.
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
                    // The class is loaded by name, so an absent library shows up as a caught
                    // ClassNotFoundException rather than a link error.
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
            22 -> return CreationExtras.Empty
            24 -> return null
            25 -> {
                // Loads the WebView provider through the hidden factory
                val result = runCatching {
                    val getProviderMethod = Class.forName("android.webkit.WebViewFactory").getDeclaredMethod("getProvider")
                    // The method is looked up with getDeclaredMethod and opened with isAccessible,
                    // and invoke(null) calls it with no receiver, as for a static method.
                    getProviderMethod.isAccessible = true
                    getProviderMethod.invoke(null)
                }
                result.exceptionOrNull()
                // The Result wrapper itself is returned rather than its value, so callers must
                // unwrap it with getOrNull or getOrThrow.
                return result
            }
            // Returns wall-clock time in milliseconds as a boxed Long.
            26 -> return System.currentTimeMillis()
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
