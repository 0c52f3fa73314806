/*
 * Runs one of many small unrelated computations, chosen by `kind`, on the single captured
 * argument, so that one function type can stand in for many lambdas. Each call to `invoke` reads
 * `kind` in the `when`, casts `arg` to the type that branch needs, and returns that branch's value
 * as `Any?`. A `kind` paired with the wrong argument type fails with a `ClassCastException`. The
 * class keeps no state of its own between calls. Branch 18 adds file sizes to the reader it is
 * given, so repeated calls keep adding to that reader's total.
 */
package socket

import android.app.Activity
import android.content.SharedPreferences
import android.net.ConnectivityManager
import androidx.fragment.app.FragmentActivity
import app.adapter.MultiRoleAdapter
import app.ads.facebook.FacebookBannerAd
import app.ads.renderer.RendererViewHolder
import app.ads.vast.VastRendererController
import app.billing.BillingDao
import app.callbacks.Callback
import app.connectivity.NetworkProvider
import app.content.CollectionHolder
import app.dispatch.DispatchTask
import app.draw.DrawUpdates
import app.factory.ActivityFactory
import app.geometry.ClassId
import app.geometry.IntPair
import app.impression.LazyHolder
import app.inject.ValueProvider
import app.inventory.ResourceHolder
import app.iteration.IteratorBuilder
import app.layout.LayoutUpdates
import app.loadingscreen.LoadingScreenController
import app.media.util.AppUtils
import app.network.RequestHolder
import app.payload.PayloadHolderA
import app.payload.PayloadHolderB
import app.payload.PayloadHolderC
import app.playback.PlaybackError
import app.scoped.ActivityScopedService
import app.scoped.ServiceRegistry
import app.screens.FragmentActivityHolder
import app.semantics.SemanticsUpdates
import app.storage.CacheMetadataReader
import app.storage.FileCacheReader
import app.support.ComplianceUtils
import app.text.AnnotatedTextNode
import app.text.StateHolder
import app.text.TextNode
import app.zip.EntryFilter
import com.amazon.aps.ads.activity.ApsInterstitialActivity
import com.ixtenix.felis.billing.core.database.BillingDatabase_Impl
import com.ixtenix.inventory.navidad.adapters.facebook.data.FacebookPlacementData
import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.net.URI
import java.util.Calendar
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch
import mraid.JsCallbackRegistry
import mraid.OrientationProperties
import okio.Path.Companion.toOkioPath

/**
 * The object is immutable and can be invoked any number of times; `kind` values 0 to 28 have their
 * own branches, and every other value, including negatives, falls to the last branch.
 */
class ThunkSupplier(
    val arg: Any?,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                // Class path roots: directories on the class path and jars that carry a manifest.
                val root = arg as ClassPathRoot
                // Class path directories: the empty-name resource lookup returns the roots, and
                // only `file:` URLs are kept, each paired with the system file system.
                val result1 =
                    root.loader.getResources("").toList()
                        .mapNotNull {
                            it.takeIf { url -> url.protocol == "file" }
                                ?.let { url -> Pair(root.systemFileSystem, File(url.toURI()).toOkioPath()) }
                        }
                val result2 =
                    root.loader.getResources("META-INF/MANIFEST.MF").toList()
                        .mapNotNull { url ->
                            val s = url.toString()
                            // For a URL such as `jar:file:/a/b.jar!/META-INF/MANIFEST.MF`, the
                            // part between `jar:` and `!` is `file:/a/b.jar`, which becomes the
                            // path `/a/b.jar`.
                            val bangIdx = if (s.startsWith("jar:file:")) s.indexOf("!") else -1
                            if (s.startsWith("jar:file:") && bangIdx != -1) {
                                val jarPath = File(URI.create(s.substring("jar:".length, bangIdx))).toOkioPath()
                                // Each jar is opened as a zip file system and paired with the root
                                // path, so callers can treat jar contents like a directory.
                                Pair(openZip(jarPath, root.systemFileSystem, EntryFilter(2)), ClassPathRoot.ROOT)
                            } else {
                                null
                            }
                        }
                // Directory roots come before jar roots in the combined list.
                result1.plus(result2)
            }
            // Runs the listener if one is set; the result is `true` even when the listener is
            // null.
            1 -> {
                (arg as Callback).listener?.invoke()
                true
            }
            2 ->
                ComplianceUtils.getUserAgent((arg as RequestHolder<*>).primary as Activity)
            3 ->
                (arg as LazyHolder).owner.config.value
            4 ->
                run {
                    // The day of the month (1 to 31) is what is stored under the
                    // `PurchaseGuard.currentMonth` key.
                    val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                    val preferences = (arg as ValueProvider<*>).get() as SharedPreferences
                    // The default of -1 never matches a real day, so the first run always resets
                    // the counter; after that it resets whenever the day changes.
                    if (day != preferences.getInt("PurchaseGuard.currentMonth", -1)) {
                        preferences.edit().apply {
                            putInt("PurchaseGuard.currentMonth", day)
                            putFloat("PurchaseGuard.wasted", 0F)
                            // `apply()` writes in the background, so the preferences returned
                            // below already show the new values in memory.
                            apply()
                        }
                    }
                    preferences
                }
            5 ->
                BillingDao(arg as BillingDatabase_Impl)
            6 ->
                "Exception during showing MraidActivity: ${arg as Throwable}"
            7 ->
                "Exception during showing MraidInterstitial in MraidActivity: ${arg as Exception}"
            8 ->
                JsCallbackRegistry.formatCallback(arg as JsCallbackRegistry)
            9 ->
                "Callback - onError: ${arg as PlaybackError}"
            10 ->
                "Callback - onOrientation: ${arg as OrientationProperties}"
            11 ->
                RendererViewHolder((arg as VastRendererController).rendererView)
            12 ->
                AppUtils.findLastMatchingPayload<Any?>((arg as PayloadHolderA).playing, arg)
            13 ->
                AppUtils.findLastMatchingPayload<Any?>((arg as PayloadHolderB).playing, arg)
            14 ->
                AppUtils.findLastMatchingPayload((arg as PayloadHolderC).playing, arg)
            15 ->
                run {
                    val holder = arg as ResourceHolder
                    val resources = holder.context.resources
                    // `getIdentifier` returns 0 when no such string resource exists in the
                    // package, which leads to a null result.
                    val resourceId: Int = resources.getIdentifier("o7inventory_implementation_version", "string", holder.context.packageName)
                    if (resourceId != 0) {
                        resources.getString(resourceId)
                    } else {
                        null
                    }
                }
            16 ->
                run {
                    val holder = arg as CollectionHolder
                    // The set is sized to the table, keeps the order the indices arrive in, and
                    // drops repeated names.
                    val linkedHashSet = LinkedHashSet<String>(holder.table.size)
                    val table = holder.table
                    val indices = IteratorBuilder.build(table.indexSource.snapshot().generator)
                    while (indices.hasNext()) {
                        linkedHashSet.add(table.nameAt((indices.next() as Number).toInt()).toString())
                    }
                    linkedHashSet
                }
            17 ->
                ApsInterstitialActivity.a(arg as ApsInterstitialActivity)
            18 ->
                run {
                    val linkedHashSet = LinkedHashSet<String>()
                    val reader = arg as FileCacheReader
                    // `listFiles()` returns null when the directory is missing or unreadable; the
                    // safe calls then skip the loop and an empty set is returned.
                    val kFiles = reader.directory.get().listFiles()
                    kFiles?.apply {
                        if (size > 1) {
                            // Sorting is done only when there are two or more files to order.
                            sortWith(FileComparator(3))
                        }
                    }?.forEach { file ->
                        val str = file.name
                        // The metadata file and unfinished `.temp` files are neither counted nor
                        // listed.
                        if (str != "StorageCacheMetadata" && !str.endsWith(".temp")) {
                            // The size is added to the reader's running total, which this branch
                            // never resets.
                            reader.totalSize += file.length()
                            linkedHashSet.add(str)
                        }
                    }
                    linkedHashSet
                }
            19 ->
                // Loads the stored cache metadata: per key, a map of string values.
                run {
                    // An absent metadata file yields an empty map rather than an error.
                    val map = ConcurrentHashMap<String, Any>()
                    val reader = arg as CacheMetadataReader
                    val directory = reader.directory
                    if (File(directory.get(), "StorageCacheMetadata").exists()) {
                        val metadata = HashMap<String, Any>()
                        val file = File(directory.get(), "StorageCacheMetadata")
                        // `use` closes the stream even when a read fails; a truncated file ends in
                        // an `EOFException` from the data stream.
                        DataInputStream(BufferedInputStream(FileInputStream(file))).use { stream ->
                            stream.readShort()
                            // Layout: a short that is read and discarded, an entry count, then for
                            // each entry a UTF key, a value count and that many UTF key/value
                            // pairs.
                            val entryCount = stream.readInt()
                            for (i in 0 until entryCount) {
                                val values = HashMap<String, String>()
                                val key = stream.readUTF()
                                val valueCount = stream.readInt()
                                for (j in 0 until valueCount) {
                                    values.put(stream.readUTF(), stream.readUTF())
                                }
                                // A key that appears twice keeps the values of its last
                                // occurrence.
                                metadata.put(key, values)
                            }
                        }
                        map.putAll(metadata)
                    }
                    map
                }
            // Returns the argument itself, cast to `DispatchTask`.
            20 ->
                arg as DispatchTask
            // Packs two ints into one long: the first goes in the high 32 bits and the second in
            // the low 32 bits. The mask stops a negative second value from filling the high bits
            // by sign extension. For example, first = 1 and second = -1 give 0x1_FFFFFFFF, which
            // is 8589934591.
            21 ->
                (arg as IntPair).let { pair: IntPair ->
                    ClassId(pair.first.toLong() shl 32 or (pair.second.toLong() and 0xFFFFFFFFL))
                }
            22 ->
                run {
                    val activity: FragmentActivity = (arg as FragmentActivityHolder).requireActivity()
                    // The service is fetched from the registry for this activity, or created with
                    // the factory if none is registered.
                    ServiceRegistry.instances.getOrCreate(activity, ActivityFactory(activity, 2)) as ActivityScopedService
                }
            23 ->
                (arg as StateHolder).state.value
            24 ->
                run {
                    val node = arg as TextNode
                    // Clearing the substitution and then invalidating draw, layout and semantics
                    // makes the node rebuild from its own text.
                    node.substitution = null
                    DrawUpdates.invalidate(node)
                    LayoutUpdates.invalidate(node)
                    SemanticsUpdates.invalidate(node)
                    true
                }
            25 ->
                run {
                    // Same steps as the previous branch, for annotated text nodes.
                    val node = arg as AnnotatedTextNode
                    node.substitution = null
                    DrawUpdates.invalidate(node)
                    LayoutUpdates.invalidate(node)
                    SemanticsUpdates.invalidate(node)
                    true
                }
            26 ->
                run {
                    val classLoader = ((arg as MultiRoleAdapter).target as ClassLoader)
                    // A missing class throws `ClassNotFoundException` and a missing method throws
                    // `NoSuchMethodException`; neither is caught here.
                    val clsWindowProviders = classLoader.loadClass("androidx.window.extensions.WindowExtensionsProvider")
                    val getWindowExtensions: Method = clsWindowProviders.getDeclaredMethod("getWindowExtensions")
                    val clsWindowExtensions = classLoader.loadClass("androidx.window.extensions.WindowExtensions")
                    // True only when the provider method returns the `WindowExtensions` type
                    // loaded by the same class loader and is public.
                    getWindowExtensions.let { method: Method ->
                        method.returnType == clsWindowExtensions && Modifier.isPublic(
                            method.modifiers
                        )
                    }
                }
            27 ->
                run {
                    val controller = arg as LoadingScreenController
                    // The loading coroutine is only launched, not awaited, so this returns `Unit`
                    // before `startLoading` finishes.
                    controller.scope.launch { controller.startLoading() }
                    Unit
                }
            28 ->
                (arg as NetworkProvider).context.getSystemService("connectivity") as ConnectivityManager
            else ->
                FacebookPlacementData.fromMap((arg as FacebookBannerAd).placements)
        }
}
