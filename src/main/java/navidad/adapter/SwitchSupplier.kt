/*
 * Each instance is a function object whose invoke runs one of 29 numbered computations, or a
 * fallback, chosen by selector. Every case casts target to the type it expects, so a target of the
 * wrong type throws ClassCastException. The cases range from reading adapter callbacks and Android
 * resources to scanning and parsing a file cache and building serialization descriptors. Some
 * cases have side effects, such as launching a coroutine, setting a view model flag or growing a
 * cache size, so each invoke repeats them. Any selector other than 0 to 28 takes the else branch.
 */
package navidad.adapter

import app.ads.AdManagerFactory

import android.app.Activity
import android.content.MutableContextWrapper
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment

import com.iab.omid.library.aurion11.adsession.Partner
import com.ixtenix.inventory.navidad.adapters.facebook.data.FacebookPlacementData

import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

import kotlin.reflect.KClass

import kotlinx.coroutines.launch
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor

import app.nav.w_2

import r3.d_2

import vast.viewmodel.VastFullscreenViewModel

import app.stats.cache.StorageCache
import app.stats.cache.StorageCacheMetadataStore

import ads4.SortComparator

import ads.omid.OmController

import ss.c_2
import ss.q_2

import ads.mediation2.FullscreenAdWrapper
import ads.mediation2.BannerAd2
import ads.mediation2.InterstitialAd2
import ads.mediation2.BannerAdWrapper

import us.h0_2
import us.p0_2

import ads.webview.MultiStepCallback

import ads.rewarded.RewardedAdAdapter

import app.network4.UserAgentProvider
import app.compliance4.PersistenceDataProvider
import app.store.ConnectivityObserverImpl
import app.dispatch6.MultiRoleHolder
import network.client.DeviceParamsBuilder

import app.network2.ConnectivityMonitor

import facebook.FacebookBannerAd

import app.ads7.Instances

import app.ads.vast.VastPresenter

import app.videocache.VastVideoCache

import app.screen.ScreenFragment

import util.StringJoinUtils

import background.BackgroundTask
import background.BackgroundTaskRunner

import appinfo.AppInfoProvider

import renderer.RendererViewAdapter

import timeout.TimeoutGuard

import ads2.BaseAdAdapter

/**
 * Lazily evaluated initializer; [selector] picks which value is produced for [target].
 */
class SwitchSupplier(
    val target: Any?,
    val selector: Int
) : () -> Any? {

    /**
     * The opt-in is needed because cases 15 and 28 call buildSerialDescriptor, which is marked as
     * internal serialization API.
     */
    @OptIn(InternalSerializationApi::class)
    override fun invoke(): Any? {
        return when(selector) {
            // Cases 0 to 2 differ only in the adapter type they require; each one passes that
            // adapter's callbacks and the adapter itself to StringJoinUtils.join.
            0 -> {
                val adapter: BaseAdAdapter = target as NavidadBannerAdapter
                StringJoinUtils.join(adapter.callbacks, adapter)
            }
            1 -> {
                val adapter: BaseAdAdapter = target as NavidadInterstitialAdapter
                StringJoinUtils.join(adapter.callbacks, adapter)
            }
            2 -> {
                val adapter: BaseAdAdapter = target as NavidadRewardedAdapter
                StringJoinUtils.join(adapter.callbacks, adapter)
            }
            // The checks run in order: h.i must be true first, and a DESTROYED lifecycle also
            // throws; only after both does it read the value through ViewModelProvider.
            3 -> {
                val h = (target as w_2).h
                if (!h.i) {
                    throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).")
                }
                if (h.j.d == Lifecycle.State.DESTROYED) {
                    throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.")
                }
                val value = h.m.value
                ViewModelProvider.create(h.a, value).get(d_2::class).b
            }
            4 -> {
                val provider = target as DeviceParamsBuilder

                val resources = provider.context.getResources()
                val identifier = resources.getIdentifier("o7inventory_implementation_version", "string", provider.context.getPackageName())

                // getIdentifier returns 0 when the app's package has no string resource with that
                // name, so the case yields null instead of calling getString with an invalid id,
                // which would throw.
                if (identifier != 0) {
                    resources.getString(identifier)
                } else {
                    null
                }
            }
            // The payload is cast to a nullable Activity, so a null payload is passed straight
            // through.
            5 -> UserAgentProvider.getUserAgent((target as MultiRoleHolder).payload as Activity?)
            6 -> (target as PersistenceDataProvider).source.load()
            // The condition's result must be a Boolean, or the cast throws.
            7 -> {
                (target as TimeoutGuard).condition.invoke() as Boolean
            }
            8 -> {
                // Null capabilities give false; otherwise the result is whether transport 4 is
                // present.
                val capabilities = target as NetworkCapabilities?
                capabilities != null && capabilities.hasTransport(4)
            }
            // Cases 9 and 17 both fetch the connectivity system service from the target's context.
            9 -> (target as ConnectivityObserverImpl).context.getSystemService("connectivity") as ConnectivityManager
            // Sets the close button flag and returns Unit rather than the result of the
            // assignment.
            10 -> {
                (target as VastFullscreenViewModel).showCloseButton.value = true
                Unit
            }
            11 -> {
                val fileNames = mutableSetOf<String>()
                val cache = target as StorageCache
                // A directory that cannot be listed gives null here, which leads to an empty
                // result set.
                val filesArray = cache.directory.get().listFiles()
                if (filesArray != null) {
                    val fileCount = filesArray.size
                    // Sorting with SortComparator(4) is skipped for zero or one file, where the
                    // order cannot change.
                    val sortedFiles = if (fileCount > 1) {
                        Arrays.sort(
                            filesArray,
                            SortComparator(4)
                        )
                        filesArray
                    } else {
                        filesArray
                    }
                    for (file in sortedFiles) {
                        val name = file.getName()
                        // The metadata file and .temp files are left out. For example, files a (10
                        // bytes), b.temp and StorageCacheMetadata yield the set {a} and add 10 to
                        // cache.totalSize, which this case never resets.
                        if (name != "StorageCacheMetadata") {
                            if (!name.endsWith(".temp")) {
                                cache.totalSize += file.length()
                                fileNames.add(name)
                            }
                        }
                    }
                }
                fileNames
            }
            12 -> {
                val files = ConcurrentHashMap<String, Map<String, String>>()
                val directory = (target as StorageCacheMetadataStore).directory
                val metadataFile = File(directory.get(), "StorageCacheMetadata")
                // A missing metadata file returns an empty map.
                if (metadataFile.exists()) {
                    val parsed = HashMap<String, Map<String, String>>()
                    val metadata = File(directory.get(), "StorageCacheMetadata")
                    val input = FileInputStream(metadata)
                    // Layout: short header, entry count, then per entry a key and its string pairs.
                    DataInputStream(
                        BufferedInputStream(input)
                    ).use { datainputstream ->
                        datainputstream.readShort()
                        // The leading short is read and discarded, and a count of 0 or less reads
                        // no entries.
                        val readInt: Int = datainputstream.readInt()
                        for (i in 0 until readInt) {
                            val values = HashMap<String, String>()
                            val pair: String = datainputstream.readUTF()
                            val readIntLocal: Int = datainputstream.readInt()
                            for (k in 0 until readIntLocal) {
                                val values2: String = datainputstream.readUTF()
                                // A field name that repeats within one entry keeps its last value.
                                values.put(values2, datainputstream.readUTF())
                            }
                            // A repeated entry key replaces the earlier entry's map.
                            parsed.put(pair, values)
                        }
                    }
                    // Entries reach the returned map only after the whole file has been read; a
                    // truncated file makes readInt or readUTF throw, and nothing is returned.
                    files.putAll(parsed)
                }

                files
            }
            13 -> NavHostFragment.e((target as NavHostFragment))
            14 -> {
                val settings = (target as OmController).settings
                Partner.createPartner(
                    settings.partnerName,
                    settings.partnerVersion
                )
            }
            15 -> {
                val elements = arrayOf<SerialDescriptor>()
                val serializer = target as PolymorphicSerializer<*>
                // First builds an open polymorphic descriptor with no element descriptors, then
                // passes it with the serializer's base class to c_2.
                val descriptor = buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic",
                    PolymorphicKind.OPEN,
                    *elements,
                    builder = MultiStepCallback(serializer, 12)
                )
                val baseClass: KClass<*> = serializer.baseClass
                c_2(descriptor, baseClass)
            }
            16 -> {
                val host = (target as RewardedAdAdapter)
                // True while the adapter has not been destroyed.
                !host.destroyed
            }
            17 -> {
                val context = (target as ConnectivityMonitor).context
                context.getSystemService("connectivity") as ConnectivityManager
            }
            18 -> {
                val companion = FacebookPlacementData.Companion
                val placements = (target as FacebookBannerAd).placements
                companion.fromMap(placements)
            }
            19 -> {
                val runner = target as BackgroundTaskRunner
                // The task is launched in the runner's scope, and Unit is returned at once without
                // waiting for the task.
                runner.scope.launch(block = BackgroundTask(runner, null))
                Unit
            }
            20 -> {
                ScreenFragment.isGameScreenShown
                val holder = Instances.Companion
                // requireActivity throws if the fragment is not attached to an activity; Instances
                // is then fetched from the companion's singleton with that activity and a new
                // AdManagerFactory for it.
                val activity = (target as ScreenFragment).requireActivity()
                val managerFactory = AdManagerFactory(activity, 5)
                holder.singleton.getInstance(activity, managerFactory) as Instances
            }
            21 -> RendererViewAdapter((target as VastPresenter).rendererView)
            22 -> {
                val descriptor = target as q_2
                p0_2.a(descriptor, descriptor.k)
            }
            // Cases 23 to 26 report the cleanup state of four different wrapper and ad types.
            23 -> (target as BannerAdWrapper).isCleanedUp()
            24 -> (target as FullscreenAdWrapper).isCleanedUp()

            25 -> (target as BannerAd2).isCleanedUp()
            26 -> (target as InterstitialAd2).isCleanedUp()

            27 -> {
                val context = (target as AppInfoProvider).context
                val value = context.getString(
                    2_131_951_914
                )
                // An empty resource string is returned as null.
                if (!value.isEmpty()) value else null
            }
            28 -> {
                val elements = arrayOf<SerialDescriptor>()
                val serializer = target as h0_2<*>
                // Builds an object-kind descriptor named kotlin.Unit with no element descriptors,
                // configured by MultiStepCallback(serializer, 21).
                buildSerialDescriptor(
                    "kotlin.Unit",
                    StructureKind.OBJECT,
                    *elements,
                    builder = MultiStepCallback(serializer, 21)
                )
            }

            else -> {
                val networkClient2 = target as MutableContextWrapper
                // Any other selector builds a video cache from the wrapper's application context
                // rather than from the wrapper itself.
                val context = networkClient2.applicationContext
                VastVideoCache(context)
            }
        }
    }
}
