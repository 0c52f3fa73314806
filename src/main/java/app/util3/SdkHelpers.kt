/*
 * Supplies static helpers for ad scaling and screen measurement, EXIF-aware bitmap decoding, a
 * dependency-cycle check over Firebase components, polymorphic serializer lookup and JSON tree
 * decoding, and cancelling a WorkManager work together with its dependents. The cycle check builds
 * a graph of the private DependencyNode class keyed by the private Key class, then runs a
 * topological walk that consumes the nodes' edge sets. The other helpers are independent and keep
 * no state between calls. The file suppresses visibility errors to reach internal
 * kotlinx-serialization and WorkManager members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.util3

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import androidx.work.WorkInfo
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpecDao
import app.size.ScaleMode
import app.logging2.Logger2
import app.rtb.creative.CreativeSize
import androidx.exifinterface.media.ExifInterface
import com.google.firebase.components.Component
import com.google.firebase.components.DependencyCycleException
import com.google.firebase.components.Qualified
import geometry.Position
import java.io.ByteArrayInputStream
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.AbstractPolymorphicSerializer
import kotlinx.serialization.internal.throwSubtypeNotRegistered
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.internal.JsonTreeDecoder

/**
 * Subclasses supply onPositionChanged; the companion helpers never touch an instance.
 */
abstract class SdkHelpers {
    abstract fun onPositionChanged(monitor: Position, screenX: Float, screenY: Float)

    companion object {
        @JvmStatic
        fun computeScale(adW: Int, adH: Int, screenW: Int, screenH: Int, mode: ScaleMode): Double {
            val scaleW = screenW.toDouble() / adW.toDouble()
            val scaleH = screenH.toDouble() / adH.toDouble()
            return when (mode) {
                ScaleMode.FILL -> maxOf(scaleW, scaleH)
                ScaleMode.FIT -> minOf(scaleW, scaleH)
            }
        }

        @JvmStatic
        fun resolveDependencies(components: ArrayList<Component<*>>) {
            val providers = HashMap<Key, HashSet<DependencyNode>>(components.size)
            for (c in components) {
                val node = DependencyNode(c)
                for (provided in c.providedInterfaces) {
                    // Value components get a non-set key that allows one provider, while set
                    // components share a set key that accepts any number.
                    val isSet = !c.isValue
                    val key = Key(provided, isSet)
                    val set = providers.getOrPut(key) { HashSet() }
                    // Two value components both providing interface A fail here with
                    // IllegalArgumentException.
                    require(set.isEmpty() || isSet) {
                        "Multiple components provide $provided."
                    }
                    set.add(node)
                }
            }
            for (nodes in providers.values) {
                for (node in nodes) {
                    for (d in node.component.dependencies) {
                        // Only direct-injection dependencies form edges, and a dependency without
                        // any provider is skipped, not reported.
                        if (!d.isDirectInjection) continue

                        val boolean = d.isSet
                        val dep = providers[Key(d.getInterface(), boolean)] ?: continue

                        // Each edge is stored both ways so the walk below can drop a node from its
                        // providers' dependents.
                        for (provider in dep) {
                            node.dependencies.add(provider)
                            provider.dependents.add(node)
                        }
                    }
                }
            }

            // A component providing several interfaces sits in several sets as the same node, so
            // this set holds one node per component.
            val nodes = HashSet<DependencyNode>()
            for (entry in providers.values) {
                nodes += entry
            }
            // Nodes that nothing depends on are the starting points of the topological walk.
            val vs = HashSet<DependencyNode>()
            for (node in nodes) {
                if (node.dependents.isEmpty()) vs += node
            }
            var cnt = 0
            // Each removed node releases its providers; a provider joins the queue once nothing
            // depends on it anymore, so nodes on a cycle never become free.
            while (vs.isNotEmpty()) {
                val first = vs.iterator().next()
                vs.remove(first)
                cnt++
                for (edge in first.dependencies) {
                    edge.dependents.remove(first)
                    if (edge.dependents.isEmpty()) vs += edge
                }
            }
            // Visiting as many nodes as there are components means every node was freed and no
            // cycle exists.
            if (cnt == components.size) return

            val cycle = ArrayList<Component<*>>()

            for (n in nodes) {
                // The leftovers still have both dependents and dependencies, which is what remains
                // around a cycle.
                if (n.dependents.isNotEmpty() && n.dependencies.isNotEmpty()) cycle.add(n.component)
            }
            // The exception's message reads "Dependency cycle detected: " and the listed components.
            throw DependencyCycleException(cycle)
        }

        @JvmStatic
        fun encodeKey(arg: Int): Long {
            // The int fills the high 32 bits and the low 32 bits are always zero, so 1 gives
            // 4294967296 and -1 gives 0xFFFFFFFF00000000.
            return arg.toLong() shl 32 or (0L and 0xffffffffL)
        }

        @JvmStatic
        fun getScreenSizePixels(currentContext: Context?): CreativeSize {
            val w: Int
            val resources1: Resources? = currentContext?.getResources()
            val displayMetrics1: DisplayMetrics? = resources1?.getDisplayMetrics()
            if (currentContext == null || resources1 == null || displayMetrics1 == null) {
                w = 0.also { Logger2.instance().log("Could not measure screen width since context was null") }
            } else {
                w = displayMetrics1.widthPixels
            }
            var h = 0
            val resources: Resources? = currentContext?.getResources()
            val displayMetrics: DisplayMetrics? = resources?.getDisplayMetrics()
            if (currentContext == null || resources == null || displayMetrics == null) {
                Logger2.instance().log("Could not measure screen height since context was null")
            } else {
                h = displayMetrics.heightPixels
            }
            return CreativeSize(w, h)
        }

        @JvmStatic
        fun getScreenSizeDp(currentContext: Context?): CreativeSize {
            var w = 0
            if (currentContext != null && currentContext.getResources() != null && currentContext.getResources().getDisplayMetrics() != null) {
                val dm = currentContext.getResources().getDisplayMetrics()
                // Pixels are divided by density as floats and truncated, so 1080 px at 2.625
                // becomes 411 dp; a null context yields 0×0 without logging.
                w = (dm.widthPixels / dm.density).toInt()
            }
            var h = 0
            if (currentContext != null && currentContext.getResources() != null && currentContext.getResources().getDisplayMetrics() != null) {
                val dm = currentContext.getResources().getDisplayMetrics()
                h = (dm.heightPixels / dm.density).toInt()
            }
            return CreativeSize(w, h)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun decodeOrientedBitmap(length: Int, imageData: ByteArray): Bitmap {
            // Only the first length bytes are decoded; undecodable data throws
            // IllegalStateException, and the EXIF read below can throw IOException.
            val bitmap = BitmapFactory.decodeByteArray(imageData, 0, length, null)
                ?: throw IllegalStateException("Could not decode image data")
            val exif: ExifInterface = run {
                val stream = ByteArrayInputStream(imageData)
                // The stream is closed as soon as the ExifInterface constructor returns.
                stream.use { input -> ExifInterface(input) }
            }
            val ori: Int = exif.rotationDegrees
            val orientedBitmap: Bitmap
            // A non-zero rotation, such as 90 degrees, produces a new bitmap with width and height
            // swapped; zero returns the decoded bitmap itself.
            if (ori != 0) {
                val matrix: Matrix = Matrix()
                matrix.postRotate(ori.toFloat())
                orientedBitmap = Bitmap.createBitmap(
                    bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false
                )
            } else {
                orientedBitmap = bitmap
            }
            return orientedBitmap
        }

        @JvmStatic
        fun serializerForValue(
            polymorphicSerializer: AbstractPolymorphicSerializer<Any>,
            encoder: Encoder,
            value: Any
        ): SerializationStrategy<Any> {
            val module = encoder.serializersModule
            // The serializer must really be a PolymorphicSerializer, or this cast throws
            // ClassCastException.
            val klass = polymorphicSerializer as PolymorphicSerializer<Any>
            val baseSerializer = klass.baseClass
            val valueSerializer = module.getPolymorphic(baseSerializer, value)
            if (valueSerializer == null) {
                val kc = value::class
                val simpleName = kc.simpleName
                // throwSubtypeNotRegistered never returns, which lets the result be treated as
                // non-null below; anonymous classes have no simple name, so their full toString is
                // used in the message.
                throwSubtypeNotRegistered(simpleName ?: kc.toString(), baseSerializer)
            }
            return valueSerializer
        }

        @JvmStatic
        fun serializerByName(
            polymorphicSerializer: AbstractPolymorphicSerializer<Any>,
            decoder: CompositeDecoder,
            name: String?
        ): DeserializationStrategy<Any> {
            val module = decoder.serializersModule
            val klass = polymorphicSerializer as PolymorphicSerializer<Any>
            val baseSerializer = klass.baseClass
            // Looks up a deserializer by serial name; when nothing answers for the name, including
            // a null name, throwSubtypeNotRegistered throws.
            val valueSerializer = module.getPolymorphic(baseSerializer, name)
            if (valueSerializer == null) {
                throwSubtypeNotRegistered(name, baseSerializer)
            }
            return valueSerializer
        }

        @JvmStatic
        fun decodeWithDiscriminator(
            json: Json,
            discriminator: String,
            element: JsonObject,
            deserializer: DeserializationStrategy<Any>
        ): Any = JsonTreeDecoder(json, element, discriminator, deserializer.descriptor).decodeSerializableValue(deserializer)

        @JvmStatic
        fun stopWorkAndDependents(viewmodel: WorkManagerImpl, workId: String) {
            val workDatabase: WorkDatabase = viewmodel.workDatabase
            val workSpecDao: WorkSpecDao = workDatabase.workSpecDao()
            val dependencyDao = workDatabase.dependencyDao()
            val list = mutableListOf(workId)
            while (list.isEmpty().not()) {
                val workSpecId = list.removeLast()
                val state = workSpecDao.getState(workSpecId)
                // Work that already succeeded or failed keeps its state; every other state,
                // including an unknown id, is set to cancelled.
                if (state != WorkInfo.State.SUCCEEDED && state != WorkInfo.State.FAILED) {
                    workSpecDao.setCancelledState(workSpecId)
                }
                // Dependents are pushed onto the stack, so the chain is walked depth-first until
                // no dependents remain.
                list.addAll(dependencyDao.getDependentWorkIds(workSpecId))
            }
            val workProcessor = viewmodel.processor
            // Only the root id reaches the processor and the schedulers; dependents change only in
            // the database.
            workProcessor.stopAndCancelWork(workId, 1)
            for (scheduler in viewmodel.schedulers) {
                scheduler.cancel(workId)
            }
        }
    }
}

/**
 * Equality covers both fields, so a value provider and a set provider of the same interface use
 * different keys.
 */
private data class Key(val anInterface: Qualified<*>, val isSet: Boolean)

/**
 * Not a data class, so hash sets compare nodes by identity and edge sets never merge distinct
 * components.
 */
private class DependencyNode(val component: Component<*>) {
    val dependencies = HashSet<DependencyNode>()
    val dependents = HashSet<DependencyNode>()
}
