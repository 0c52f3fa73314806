/*
 * Computes a value on demand, choosing one of thirty branches by the kind fixed at construction
 * and reading from target, which each branch casts to the type it expects. Branches range from
 * packing a SemanticVersion into a BigInteger, through building ad placement data, MRAID events
 * and serialization descriptors, to rebuilding a renderer file cache and rescheduling work. Kinds
 * 9, 10, 18 and 19 act only for their effects and return Unit. A target whose type does not fit
 * its kind makes the cast throw ClassCastException.
 */
package app.rtb.version

import ads.adapters.FyberBannerAd
import ads.adapters.FyberInterstitialAdapter
import ads.adapters.FyberRewardedAdapter
import fyber.InlineAdapter
import android.app.AlarmManager
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.Context
import android.os.Build
import androidx.work.impl.WorkDatabase
import app.ads.dorlebex.DorlebexAdListener
import app.ads.dorlebex.DorlebexBannerAd
import app.ads.dorlebex.DorlebexInterstitialHandler
import app.ads.dorlebex.DorlebexRewardedHandler
import ads.mobvista.MobvistaBannerAd
import ads.mobvista.MobvistaInterstitialAd
import app.ads.mobvista.data.MobvistaPlacementData
import app.defaults.BidType as RtbBidType
import app.cache.FileCache
import app.cache.MaxSizeEvictor
import app.cache.db.CacheDatabase
import app.compat.Api31Support
import app.compat.ExtensionBackend
import app.compat.SupportStatus
import app.config.StringResourceReader
import app.di.ServiceLocator
import environment.EnvironmentProvider
import app.json.DefaultJsonParser
import app.mraid.ExposureChangeEvent
import app.mraid.JsEvent
import app.mraid.MraidAdState
import app.mraid.MraidCommand
import app.mraid.MraidEvent
import app.mraid.ReadyEvent
import app.mraid.ScreenSizeEvent
import app.mraid.ViewState
import app.notifications.LocalNotificationScheduler
import app.fennetia.OmPartnerProvider
import app.performance.PerformanceTracker
import app.prefs.PreferencesStore
import app.renderer.RendererController
import app.renderer.VastRenderer
import app.renderer.cache.RendererCache
import app.state.IndexedAction
import app.state.ValueHolder
import app.ui.ExpandableState
import app.ui.UiController
import app.ui.UiState
import app.ui.actions.UiActions
import collections.CollectionUtils
import collections.IterableUtils
import collections.MapUtils
import com.iab.omid.library.aurion11.adsession.Partner
import com.ixtenix.felis.core.info.AppBuildType
import com.ixtenix.felis.core.rtb.dto.DspCreative
import com.ixtenix.felis.core.rtb.dto.RtbResponseBodyData
import com.ixtenix.inventory.navidad.adapters.fyber.placements.FyberPlacementData
import core.Failure
import core.LogEntry
import kotlin.Unit
import core.results.ResultUtils
import db.DbTransactions
import db.actions.StatementAction
import functions.Producer
import java.io.File
import java.io.RandomAccessFile
import java.math.BigInteger
import kotlin.reflect.KClass
import kotlinx.serialization.descriptors.SerialDescriptor
import serial.PolymorphicSerializerImpl
import serial.descriptors.BuiltDescriptor
import serial.descriptors.ContextualDescriptor
import serial.descriptors.DescriptorBuilders
import serial.descriptors.OpenKind
import serial.internal.DescriptorHashing
import text.StringUtils
import app.flow2.PreferencesUtils
import work.WorkContinuationImpl
import work.WorkRuntime
import work.WorkScheduler
import work.enqueue.ContinuationEnqueuer
import work.jobs.JobSchedulerApi34
import work.jobs.JobSchedulerUtils
import work.store.WorkSpecStore

/** Produces one of several small values, chosen by [kind], from [target]. */
class SwitchProvider(@JvmField val target: Any?, @JvmField val kind: Int) : Producer<Any?> {

    /**
     * Only the branch for kind runs on each call and nothing is kept between calls, so calling
     * again repeats side effects such as file deletion or job cancellation.
     */
    override fun invoke(): Any? {
        val text = ""
        return when (kind) {
            0 -> {
                val version = target as SemanticVersion
                // Packs the three numbers into one BigInteger: major shifted left 64 bits, minor
                // left 32, patch in the low 32. For 1.2.3 that is 2^64 + 2·2^32 + 3, so comparing
                // packed values orders by major, then minor, then patch.
                BigInteger.valueOf(version.major.toLong())
                    .shiftLeft(32)
                    .or(BigInteger.valueOf(version.minor.toLong()))
                    .shiftLeft(32)
                    .or(BigInteger.valueOf(version.patch.toLong()))
            }
            1 -> {
                // Builds the measurement partner from the name and version held in the provider's
                // vendor configuration.
                val vendorConfig = (target as OmPartnerProvider).vendorConfig
                Partner.createPartner(vendorConfig.partnerName, vendorConfig.partnerVersion)
            }
            2 -> {
                val backend = target as ExtensionBackend
                // No extension gives UNAVAILABLE; with one, API 31 and above defers to
                // Api31Support, while older releases report AVAILABLE without checking.
                if (backend.extension != null) {
                    if (Build.VERSION.SDK_INT >= 31) Api31Support.checkSupport(backend.context) else SupportStatus.AVAILABLE
                } else {
                    SupportStatus.UNAVAILABLE
                }
            }
            3 -> {
                // An empty resource string is turned into null, so callers only see a non-empty
                // value.
                val string = (target as StringResourceReader).context.getString(2132082982)
                if (string.length > 0) string else null
            }
            // Opens the file read-only and hands the open handle to the caller, who must close it.
            4 -> RandomAccessFile(target as File, "r")
            // Kinds 5, 6, 7 and 12 build placement data the same way from the placements of a
            // banner, interstitial, rewarded and inline adapter respectively.
            5 -> FyberPlacementData.fromPlacements((target as FyberBannerAd).placements)
            6 -> FyberPlacementData.fromPlacements((target as FyberInterstitialAdapter).placements)
            7 -> FyberPlacementData.fromPlacements((target as FyberRewardedAdapter).placements)
            8 -> {
                val rendererCache = target as RendererCache
                val externalFilesDir = rendererCache.context.getExternalFilesDir(null)
                // Files directly under this folder are deleted before the cache is built, so
                // entries from earlier runs are dropped; a null listing from listFiles skips the
                // loop.
                val cacheDir = File(externalFilesDir, "o7inventoryRendererCache")
                if (cacheDir.exists()) {
                    val files = cacheDir.listFiles()
                    if (files != null) {
                        for (file in files) {
                            file?.delete()
                        }
                    }
                }
                // The evictor receives a fixed size limit, and the cache keeps its records in a
                // CacheDatabase opened on the same context.
                val evictor = MaxSizeEvictor(10485760L)
                FileCache(cacheDir, evictor, CacheDatabase(rendererCache.context))
            }
            9 -> {
                val expanded = (target as ExpandableState).expanded
                // Flips the stored Boolean in place; a value that is not a Boolean makes the cast
                // throw.
                expanded.value = !(expanded.value as Boolean)
                Unit
            }
            10 -> {
                UiActions.perform(target as UiController)
                Unit
            }
            11 -> (target as ValueHolder<*>).value as UiState
            12 -> FyberPlacementData.fromPlacements((target as InlineAdapter).placements)
            13 -> (target as LocalNotificationScheduler).context.getSystemService("alarm") as AlarmManager
            14 -> {
                // Yields true for every build type except RELEASE.
                val environmentProvider = (target as PerformanceTracker).environmentInfo as EnvironmentProvider
                (environmentProvider.buildType.value as AppBuildType) != AppBuildType.RELEASE
            }
            // Copies the stored preferences into a new HashMap, so the caller gets a separate map
            // it can change freely.
            15 -> HashMap((target as PreferencesStore).preferences.all)
            16 -> {
                // Parses the text after '?' into a map: parts are split on '&', empty parts
                // dropped, and each part split at '='. For "open?url=x&&close" the result is url→x
                // and close→"", since a part with no '=' gets an empty value.
                val rawCommand = (target as MraidCommand).rawCommand
                val parts = StringUtils.split(StringUtils.substringAfter(rawCommand, "?", ""), "&")
                val parameters = ArrayList<String>()
                for (part in parts) {
                    if (part.length > 0) {
                        parameters.add(part)
                    }
                }
                val capacity = MapUtils.capacityFor(IterableUtils.sizeOrDefault(parameters, 10))
                // The map is sized from the parameter count but never below 16, and keeps
                // insertion order; a repeated key keeps its first position but takes the later
                // value.
                val destination = LinkedHashMap<String, String>(if (capacity < 16) 16 else capacity)
                for (parameter in parameters) {
                    val separator = StringUtils.indexOf(parameter, '=')
                    val logEntry = if (separator == -1) {
                        LogEntry(parameter, "")
                    } else {
                        LogEntry(parameter.substring(0, separator), parameter.substring(separator + 1))
                    }
                    destination.put(logEntry.first, logEntry.second)
                }
                destination
            }
            17 -> {
                // Builds the opening MRAID event list in a fixed order: exposure, placement type,
                // initial state, an exposure reset, the IsVpaidEvent, screen metrics, ready,
                // screen size, then the view-state slot.
                val adState = target as MraidAdState
                val exposureChange = ExposureChangeEvent(adState.settings.viewable)
                val placementEvent = JsEvent(adState.placementType)
                // Only an explicit true hidden flag starts the ad as HIDDEN; false or anything
                // else starts it as DEFAULT.
                val initialState = if (adState.settings.hidden == true) ViewState.HIDDEN else ViewState.DEFAULT
                val initialStateEvent = JsEvent(initialState)
                val exposureReset = ExposureChangeEvent()
                val supportEvent = MraidEvent.IsVpaidEvent()
                val screenMetrics = adState.screenMetrics
                val screenMetricsEvent = JsEvent(screenMetrics)
                val screenSizeEvent = ScreenSizeEvent(true, screenMetrics)
                val viewState = adState.viewState
                val viewStateEvent = JsEvent(viewState)
                var expandedEvent: JsEvent? = null
                // The view-state event fills the last slot only when the state is EXPANDED;
                // otherwise that slot holds null.
                if (viewState == ViewState.EXPANDED) {
                    expandedEvent = viewStateEvent
                }
                CollectionUtils.nonNullListOf(
                    arrayOf<MraidEvent?>(
                        exposureChange,
                        placementEvent,
                        initialStateEvent,
                        exposureReset,
                        supportEvent,
                        screenMetricsEvent,
                        ReadyEvent,
                        screenSizeEvent,
                        expandedEvent
                    )
                )
            }
            18 -> {
                val continuation = target as WorkContinuationImpl
                // If any of this continuation's own ids appears among its prerequisites, the
                // branch throws IllegalStateException before the database is touched.
                val visited = HashSet<String>()
                visited.addAll(continuation.ids)
                val prerequisites = WorkContinuationImpl.prerequisitesOf(continuation)
                var hasCycle = false
                val iterator = visited.iterator()
                while (true) {
                    if (!iterator.hasNext()) {
                        visited.removeAll(continuation.ids)
                        break
                    }
                    if (prerequisites.contains(iterator.next())) {
                        hasCycle = true
                        break
                    }
                }
                if (hasCycle) {
                    throw IllegalStateException("WorkContinuation has cycles ($continuation)")
                }
                val workRuntime = continuation.workRuntime
                val workDatabase: WorkDatabase = workRuntime.workDatabase
                // d(), w() and h() bracket the check and enqueue; h() sits in finally so it runs
                // even when either throws, and w() is reached only when both succeed.
                workDatabase.d()
                val scheduled: Boolean
                try {
                    PreferencesUtils.check(workDatabase, workRuntime.configuration, continuation)
                    scheduled = ContinuationEnqueuer.enqueue(continuation)
                    workDatabase.w()
                } finally {
                    workDatabase.h()
                }
                // Schedulers run only when ContinuationEnqueuer.enqueue returned true.
                if (scheduled) {
                    WorkScheduler.schedule(workRuntime.configuration, workRuntime.workDatabase, workRuntime.schedulers)
                }
                Unit
            }
            19 -> {
                val workRuntime = target as WorkRuntime
                val sdkInt = Build.VERSION.SDK_INT
                val context: Context = workRuntime.context
                // On API 34 and above every job on the JobSchedulerApi34 scheduler is cancelled
                // first; then, on all versions, each pending job listed for the system
                // JobScheduler is cancelled by id, and a null or empty list skips that loop.
                if (sdkInt >= 34) {
                    JobSchedulerApi34.getScheduler(context).cancelAll()
                }
                val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler
                val pendingJobs = JobSchedulerUtils.pendingJobs(context, jobScheduler)
                if (pendingJobs != null && !pendingJobs.isEmpty()) {
                    for (info in pendingJobs as ArrayList<JobInfo>) {
                        JobSchedulerUtils.cancelJob(jobScheduler, info.id)
                    }
                }
                val workDatabase: WorkDatabase = workRuntime.workDatabase
                val workSpecStore = workDatabase.D() as WorkSpecStore
                (DbTransactions.perform(workSpecStore.database, false, true, StatementAction(12)) as Number).toInt()
                WorkScheduler.schedule(workRuntime.configuration, workDatabase, workRuntime.schedulers)
                Unit
            }
            20 -> {
                // Describes a polymorphic value with an open kind, no element descriptors and
                // IndexedAction on the serializer as the builder action, then wraps it in a
                // ContextualDescriptor tied to the serializer's base class.
                val descriptors = arrayOf<SerialDescriptor>()
                val serializer = target as PolymorphicSerializerImpl
                val descriptor = DescriptorBuilders.build(
                    "kotlinx.serialization.Polymorphic",
                    OpenKind,
                    descriptors,
                    IndexedAction(serializer, 3)
                )
                val baseClass: KClass<*> = serializer.baseClass
                ContextualDescriptor(descriptor, baseClass)
            }
            21 -> {
                val bid = target as RtbResponseBodyData.SeatBid.Bid
                // The bid markup is tried as a JSON DspCreative; any Throwable, a parse error
                // included, becomes a Failure, and a null markup is parsed as text instead.
                bid.welvaTia()
                val parsed: Any? = try {
                    val jsonParser = ServiceLocator.component().jsonParser()
                    val markup = bid.welvaTia()
                    (jsonParser as DefaultJsonParser).parse(DspCreative::class.java, markup ?: text) as DspCreative
                } catch (e: Throwable) {
                    ResultUtils.failureOf(e)
                }
                val markup = bid.welvaTia()
                // On failure the result is DspCreative.Default built from the raw markup and the
                // bid type under ext.prebid, which stays null when ext or prebid is missing.
                var rtbBidType: RtbBidType? = null
                val ext = bid.ext
                if (ext != null) {
                    val prebid = ext.prebid
                    if (prebid != null) {
                        rtbBidType = prebid.bidType
                    }
                }
                val fallback = DspCreative.Default(markup, rtbBidType)
                (if (parsed is Failure) fallback else parsed) as DspCreative
            }
            // Kinds 22 to 24 cast whatever activityRef.get() returns to the handler type matching
            // the kind.
            22 -> (target as DorlebexAdListener).activityRef.get() as DorlebexBannerAd
            23 -> (target as DorlebexAdListener).activityRef.get() as DorlebexInterstitialHandler
            24 -> (target as DorlebexAdListener).activityRef.get() as DorlebexRewardedHandler
            25 -> (target as RendererController).active
            26 -> (target as VastRenderer).vastController.playing
            27 -> {
                val descriptor = target as BuiltDescriptor
                DescriptorHashing.hashCodeOf(descriptor, descriptor.typeParameters)
            }
            // Kind 28 reads a Mobvista banner; every other unmatched kind, in range or not, falls
            // through to the interstitial branch below.
            28 -> MobvistaPlacementData.fromPlacements((target as MobvistaBannerAd).placements)
            else -> MobvistaPlacementData.fromPlacements((target as MobvistaInterstitialAd).placements)
        }
    }
}
