/*
 * Bundles many zero-argument providers into one class and picks the value by the constructor's
 * kind. Kinds 5 to 10 create a fresh Compose state holder on every call, so callers never share
 * one. Kinds 13 and 14 load components from a fixed list and reject more than one. Kinds not
 * listed, such as 4 and 16 to 18, return Unit, and kind 26 returns null.
 */
package app.flow

import android.os.SystemClock
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableIntStateOf
import app.ads.consent.InitListener as ChangeableIcon
import app.altavia.ChangeableIconStore as DefaultChangeableIcon
import app.scope.ScopeProvider
import blocking.BlockingTask
import com.squareup.moshi.Types
import components.Component as LoadableComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import pelnefen.ui.InteractionType
import service.OptionalService
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Locale
import java.util.ServiceConfigurationError
import kotlin.reflect.KClass

class ProviderFactories(private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> Unit
        1 -> true
        // Milliseconds since boot from a monotonic clock, unaffected by changes to the wall clock.
        2 -> SystemClock.elapsedRealtime()
        3 -> ScopeProvider.instance().scope()
        5 -> mutableStateOf(false)
        6 -> mutableStateOf<Any?>(null)
        7 -> mutableIntStateOf(0)
        8 -> mutableIntStateOf(0)
        9 -> mutableIntStateOf(0)
        10 -> mutableStateOf(InteractionType.Slider)
        // Blocks the calling thread until the task completes. A result that is not a String throws
        // ClassCastException.
        11 -> runBlocking(block = BlockingTask(2, null)) as String
        // A Moshi type token describing Map<String, Any>.
        12 -> Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
        13 -> {
            val iterator = try {
                // The list is empty, so the loop never runs and this kind returns null.
                Arrays.asList<OptionalService>().iterator()
            } catch (e: Throwable) {
                throw ServiceConfigurationError(e.message, e)
            }
            val components = ArrayList<LoadableComponent>()
            while (iterator.hasNext()) {
                // Each element must be a LoadableComponent and is loaded before it is kept.
                val component = iterator.next() as LoadableComponent
                component.load(Unit)
                components.add(component)
            }
            if (components.size > 1) {
                throw IllegalStateException(
                    "Multiple implementations available when expecting only one for: '${OptionalService::class.java.name}'"
                )
            }
            components.firstOrNull() as OptionalService?
        }
        14 -> {
            val iterator = try {
                // The list holds exactly one DefaultChangeableIcon, so the size check passes and
                // that loaded instance is returned.
                Arrays.asList<ChangeableIcon>(DefaultChangeableIcon()).iterator()
            } catch (e: Throwable) {
                throw ServiceConfigurationError(e.message, e)
            }
            val components = ArrayList<LoadableComponent>()
            while (iterator.hasNext()) {
                val component = iterator.next() as LoadableComponent
                component.load(Unit)
                components.add(component)
            }
            if (components.size > 1) {
                throw IllegalStateException(
                    "Multiple implementations available when expecting only one for: '${ChangeableIcon::class.java.name}'"
                )
            }
            // Here having no implementation is an error, whereas kind 13 returns null in the same
            // case.
            val component = components.firstOrNull()
                ?: throw IllegalArgumentException("Changeable icon implementation is not included in build")
            component as ChangeableIcon
        }
        15 -> ScopeProvider.instance().scope()
        19 -> throw IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present")
        // This Main dispatcher runs work at once when the caller is already on the main thread
        // instead of posting it.
        20 -> Dispatchers.Main.immediate
        // Each call gets a new formatter in the device's default locale. That matters because
        // SimpleDateFormat instances are not thread-safe to share.
        24 -> SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
        26 -> null
        else -> Unit
    }
}
