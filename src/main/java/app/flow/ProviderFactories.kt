package app.flow

import android.os.SystemClock
import androidx.compose.runtime.mutableStateOf
import blocking.BlockingTask
import changeableicon.DefaultChangeableIcon
import component.LoadableComponent
import icon.ChangeableIcon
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
        // Monotonic milliseconds since boot, so wall-clock changes do not affect it.
        2 -> SystemClock.elapsedRealtime()
        3 -> kl.c_2.instance.b as bs.I_2
        4 -> v5.a_2.instance
        5 -> mutableStateOf(false)
        6 -> mutableStateOf<Any?>(null)
        7 -> androidx.compose.runtime.f_2.b(0)
        8 -> androidx.compose.runtime.f_2.b(0)
        9 -> androidx.compose.runtime.f_2.b(0)
        10 -> mutableStateOf(C5.g_2.Slider)
        11 -> com.google.ads.interactivemedia.v3.impl.e_2.J(BlockingTask(2, null)) as String
        12 -> dn.O_2.f(Map::class.java, String::class.java, Any::class.java)
        13 -> {
            val iterator = try {
                // The candidate list is empty, so this kind always returns null.
                Arrays.asList<OptionalService>().iterator()
            } catch (e: Throwable) {
                throw ServiceConfigurationError(e.message, e)
            }
            val components = ArrayList<LoadableComponent>()
            while (iterator.hasNext()) {
                // Each implementation must also be a LoadableComponent, and it is loaded before
                // being collected.
                val component = iterator.next() as LoadableComponent
                component.load(Unit)
                components.add(component)
            }
            // Zero implementations is allowed here, but more than one is an error.
            if (components.size > 1) {
                throw IllegalStateException(
                    "Multiple implementations available when expecting only one for: '${OptionalService::class.java.name}'"
                )
            }
            components.firstOrNull() as OptionalService?
        }
        14 -> {
            val iterator = try {
                // Exactly one candidate is listed, so the size check below always passes.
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
            // Unlike kind 13, a missing implementation is an error here.
            val component = components.firstOrNull()
                ?: throw IllegalArgumentException("Changeable icon implementation is not included in build")
            component as ChangeableIcon
        }
        15 -> kl.c_2.instance.b as bs.I_2
        16 -> Ys.b_2.A(35)
        17 -> Ys.b_2.A(10)
        18 -> F8.b_2.g.associateBy { it.a }
        // Kind 19 always throws.
        19 -> throw IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present")
        20 -> gs.x_2.a.immediate
        21 -> I4.n_2.a.value as I4.b_2
        22 -> {
            val targets = (X4.q_2.a.value as List<R4.c_2<Any>>).sortedWith(A8.a_2(7))
            val factories = ArrayList<Pair<Any, KClass<*>>>()
            for (index in targets.indices) {
                val factory = targets[index].factory()
                if (factory != null) {
                    // Targets whose factory returns null are skipped. Each kept factory is paired
                    // with the M_2 class.
                    factories.add(Pair(factory, G4.M_2::class))
                }
            }
            factories
        }
        23 -> {
            val targets = (X4.q_2.b.value as List<Any>).sortedWith(A8.a_2(8))
            val result = ArrayList<Any>()
            if (targets.size > 0) {
                // Any non-empty list fails with ClassCastException, so only an empty list returns
                // the empty result.
                targets[0].javaClass
                throw ClassCastException()
            }
            result
        }
        // Millisecond-precision timestamps using the device's default locale. Build a new instance
        // per call, because SimpleDateFormat keeps mutable state.
        24 -> SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
        25 -> Sr.e_2.a.m()
        26 -> null
        27 -> c1.t_2.Zero
        28 -> c1.t_2.Zero
        else -> Unit
    }
}
