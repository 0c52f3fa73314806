/*
 * Builds the cache parameters for an ad from its rendering configuration: it reads a protobuf
 * Rendering from the ad helper, converts it into a RenderingConfig with phases, events and
 * watermark settings, and then lists metadata for every cached asset those phases reference.
 * getCacheParams hands off to parseRendering. parseRendering calls buildRenderingConfig, which
 * calls buildPhase and buildEvent. buildCacheParams then walks the config through
 * collectConfigAssets, collectPhaseAssets and collectViewAssets. Asset lookups for one view run
 * concurrently on the IO dispatcher. A missing configuration, a missing supplier or any caught
 * exception yields an empty map instead of an error.
 */
package rendering.cache

import android.graphics.Color
import io.bidmachine.protobuf.rendering.Rendering
import io.bidmachine.protobuf.rendering.WatermarkAlgorithm
import io.bidmachine.protobuf.rendering.WatermarkLocation
import io.bidmachine.protobuf.rendering.WatermarkPayloadType
import java.util.EnumMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import app.ads.bidding.AdListener2
import ads.base.AbstractAdHelper
import rendering.assets.CachedAsset
import rendering.assets.RenderRequest
import app.util3.AndroidUtils
import rendering.defaults.RenderingDefaults
import rendering.logging.ErrorLogger
import rendering.mapper.RenderingFactory
import rendering.model.EventEntry
import rendering.model.InsetsNode
import rendering.model.MethodEntry
import rendering.model.Orientation
import rendering.model.Phase
import rendering.model.PlaceholderRegistry
import rendering.model.RemoteSource
import rendering.model.RenderingConfig
import rendering.model.RequestWrapper
import rendering.model.ResourceSource
import rendering.model.TrackingEvent
import rendering.model.TransitionType
import rendering.model.ViewComponent
import rendering.model.WatermarkPosition
import rendering.parsing.ViewParseContext
import app.utils.Base64Utils
import rendering.util.ColorParser
import rendering.util.DispatcherHolder
import rendering.viewability.toViewabilityParams
import rendering.visibility.VisibilityParamsHolder

/**
 * Asset metadata is only collected when renderingSupplier is non-null and returns a request;
 * otherwise the config is still parsed, but the result map stays empty.
 */
public class RenderingParamsProvider(
    private val ioDispatcher: CoroutineDispatcher = DispatcherHolder.instance.io(),
    private val renderingSupplier: (() -> RenderRequest?)?,
) : CacheParamsProvider {

    /**
     * Created on the first asset lookup and shared by all later calls. The SupervisorJob keeps one
     * failed lookup from cancelling the scope for future calls, but awaitAll still rethrows that
     * failure, and parseRendering turns it into an empty map.
     */
    private val scope by lazy { CoroutineScope(SupervisorJob() + ioDispatcher) }

    /**
     * Gathers URLs from the remote source, the primary and secondary URLs, and a remote background
     * image into one set, so a URL that appears in several places is fetched only once. The
     * primary and secondary URLs are added only when Base64Utils.isValid accepts them.
     */
    private suspend fun collectViewAssets(
        view: ViewComponent,
        request: RenderRequest,
    ): List<CachedAsset> {
        val urls = buildSet {
            val remote = view.source?.content as? RemoteSource
            if (remote != null) addAll(remote.urls)

            val url = view.url
            if (url != null && Base64Utils.isValid(url)) add(url)

            val secondaryUrl = view.secondaryUrl
            if (secondaryUrl != null && Base64Utils.isValid(secondaryUrl)) add(secondaryUrl)

            val imageSource = view.appearance.background?.fill as? ResourceSource
            if (imageSource != null) {
                val icon = (imageSource.image.source as RequestWrapper).content as? RemoteSource
                if (icon != null) addAll(icon.urls)
            }
        }

        // Each distinct URL gets its own async lookup. awaitAll returns the results in the set's
        // insertion order, and flatten merges every URL's asset list into one list; a URL with no
        // cached assets adds nothing.
        return urls
            .map { scope.async { fetchAsset(request, it) } }
            .awaitAll()
            .flatten()
    }

    private suspend fun fetchAsset(request: RenderRequest, url: String): List<CachedAsset> {
        return request.findAssets(url)
    }

    /**
     * The ads' entries come before the controls' entries, and both are tagged with the same phase
     * sequence.
     */
    private suspend fun collectPhaseAssets(
        phase: Phase,
        request: RenderRequest,
    ): List<Map<String, Any?>> = buildList {
        addAll(buildAssetEntries(phase.ads, phase.sequence, request))
        addAll(buildAssetEntries(phase.controls, phase.sequence, request))
    }

    /**
     * The adaptive_resources_cache key is written only when at least one asset entry exists. A
     * null supplier, a null request or an empty list all give an empty map.
     */
    private suspend fun buildCacheParams(
        config: RenderingConfig,
    ): Map<String, Any> {
        val assets = renderingSupplier?.invoke()?.let { request ->
            collectConfigAssets(config, request)
        }

        return buildMap {
            if (!assets.isNullOrEmpty()) {
                put("adaptive_resources_cache", assets)
            }
        }
    }

    /**
     * The final phase's assets are listed first, followed by the regular phases in the ascending
     * sequence order set by buildRenderingConfig.
     */
    private suspend fun collectConfigAssets(
        config: RenderingConfig,
        request: RenderRequest,
    ): List<Map<String, Any?>> = buildList {
        val finalPhase = config.final
        if (finalPhase != null) {
            addAll(collectPhaseAssets(finalPhase, request))
        }
        val phaseAssets = ArrayList<Map<String, Any?>>()
        for (phase in config.phases) {
            phaseAssets.addAll(collectPhaseAssets(phase, request))
        }
        addAll(phaseAssets)
    }

    /**
     * The rendering value is read here only as a guard, and buildRenderingConfig reads it again.
     * The catch also covers the cast to AbstractAdHelper, so a listener of any other type yields
     * an empty map.
     */
    public suspend fun parseRendering(params: AdListener2): Map<String, Any> {
        return try {
            (params as AbstractAdHelper).getValue("rendering_configuration", null) as? Rendering
                ?: return emptyMap()

            val config = buildRenderingConfig(params)
                ?: return emptyMap()
            buildCacheParams(config)
        } catch (_: Exception) {
            emptyMap()
        }
    }

    /**
     * Returns null when the rendering value is absent, is the protobuf default instance, or lacks
     * a usable viewability configuration. Other invalid fields are logged and fall back to null or
     * defaults, so they do not abort the build.
     */
    private fun buildRenderingConfig(
        unifiedMediationParams: AdListener2,
    ): RenderingConfig? {
        val helper = unifiedMediationParams as AbstractAdHelper
        val rendering = helper.getValue("rendering_configuration", null) as? Rendering
            ?: return null
        // This is an identity check against the shared default instance, which stands for "nothing
        // configured"; a separately built message with default values passes it.
        if (rendering === Rendering.getDefaultInstance()) return null

        val visibilityParams = VisibilityParamsHolder.DEFAULT_VISIBILITY_PARAMS

        // A watermark is built only for the OPENWRAP algorithm; any other algorithm leaves
        // watermarkConfiguration null. If the chosen helper string is null, the payload becomes an
        // empty string.
        val watermark = rendering.watermarkConfiguration
            ?.takeIf { it.algorithm == WatermarkAlgorithm.WATERMARK_ALGORITHM_OPENWRAP }
            ?.let { proto ->
                InsetsNode(
                    payload = when (proto.payloadType) {
                        WatermarkPayloadType.WATERMARK_PAYLOAD_TYPE_BID_UNIQUE -> {
                            helper.getString("bidId")
                        }
                        else -> {
                            helper.getString("creativeId")
                        }
                    }.orEmpty(),
                    textColor = ColorParser.parseColor(proto.baseColorRgb) ?: Color.BLACK,
                    position = when (proto.location) {
                        WatermarkLocation.WATERMARK_LOCATION_TOP_LEFT -> WatermarkPosition.TOP_LEFT
                        WatermarkLocation.WATERMARK_LOCATION_TOP_CENTER -> WatermarkPosition.TOP_CENTER
                        WatermarkLocation.WATERMARK_LOCATION_TOP_RIGHT -> WatermarkPosition.TOP_RIGHT
                        WatermarkLocation.WATERMARK_LOCATION_BOTTOM_CENTER -> WatermarkPosition.BOTTOM_CENTER
                        WatermarkLocation.WATERMARK_LOCATION_BOTTOM_RIGHT -> WatermarkPosition.BOTTOM_RIGHT
                        else -> WatermarkPosition.BOTTOM_LEFT
                    },
                )
            }

        // Unlike orientation or cache type, a missing viewability configuration aborts the whole
        // config.
        val viewabilityParams = rendering.viewabilityConfiguration.toViewabilityParams()
            ?: run {
                ErrorLogger.error { "Viewability configuration is missing" }
                return null
            }

        val parseContext = ViewParseContext(4)

        val extras = mutableMapOf<String, String>()

        val orientation = rendering.orientation
        // SYSTEM is mapped to null, the same as an absent orientation, but without logging.
        // Invalid values log a warning, and any other value logs an error.
        val screenOrientation = when (orientation) {
            null -> null
            Rendering.Orientation.ORIENTATION_PORTRAIT -> Orientation.Portrait
            Rendering.Orientation.ORIENTATION_LANDSCAPE -> Orientation.Landscape
            Rendering.Orientation.ORIENTATION_SYSTEM -> {
                null
            }
            Rendering.Orientation.ORIENTATION_INVALID, Rendering.Orientation.UNRECOGNIZED -> {
                ErrorLogger.warning { "Invalid orientation: $orientation" }
                null
            }
            else -> {
                ErrorLogger.error { "Unsupported orientation: $orientation" }
                null
            }
        }

        val namedColor = RenderingFactory.parseBackground(rendering.background)

        // The rendering-level custom parameters are copied into a mutable map owned by this
        // config.
        extras.also { m ->
            rendering.customParamsMap?.let { m.putAll(it) }
        }

        val cacheType = rendering.cacheType
        // A null or rejected cache type becomes null here and is replaced by
        // RenderingDefaults.cacheType when the config is built.
        val cacheStrategy = when (cacheType) {
            null -> null
            Rendering.CacheType.CACHE_TYPE_FULL_LOAD -> PlaceholderRegistry.FullLoad
            Rendering.CacheType.CACHE_TYPE_PARTIAL_LOAD -> PlaceholderRegistry.PartialLoad
            Rendering.CacheType.CACHE_TYPE_STREAM_LOAD -> PlaceholderRegistry.StreamLoad
            Rendering.CacheType.CACHE_TYPE_INVALID, Rendering.CacheType.UNRECOGNIZED -> {
                ErrorLogger.warning { "Invalid cache type: $cacheType" }
                null
            }
            else -> {
                ErrorLogger.error { "Unsupported cache type: $cacheType" }
                null
            }
        }

        // A phase with sequence -1 is the final phase; the last such phase wins.
        val (entries, final) = rendering
            .phasesList
            .toMutableList()
            .let { list ->
                if (list.size > 1) {
                    // sortBy is stable, so phases with equal sequences keep their protobuf order.
                    // Default-instance phases are dropped before the partition. For example,
                    // sequences [2, -1, 0, -1] sort to [-1, -1, 0, 2]; the entries become [0, 2]
                    // and final becomes the second -1 phase.
                    list.sortBy { it.sequence }
                }
                list
            }
            .mapNotNull { buildPhase(it, parseContext) }
            .partition { it.sequence != -1 }

        // final is null when no phase has sequence -1.
        return RenderingConfig(
            placeholderRegistry = cacheStrategy ?: RenderingDefaults.cacheType,
            phases = entries,
            visibilityParams = viewabilityParams,
            defaultVisibilityParams = visibilityParams,
            final = final.lastOrNull(),
            screenOrientation = screenOrientation,
            background = namedColor,
            watermarkConfiguration = watermark,
            customParams = extras,
        )
    }

    /**
     * Returns null for a null or default-instance phase. Ad and control components that
     * RenderingFactory cannot parse are skipped, so a phase may end up with fewer views than the
     * protobuf lists.
     */
    private fun buildPhase(
        phase: Rendering.Phase?,
        parseContext: ViewParseContext,
    ): Phase? {
        if (phase == null || phase === Rendering.Phase.getDefaultInstance()) {
            return null
        }

        val sequence = phase.sequence
        val ads = ArrayList<ViewComponent>()
        val controls = ArrayList<ViewComponent>()
        val methods = ArrayList<MethodEntry>()
        // Nested as event source, then TrackingEvent type, then the list of tasks.
        val events = HashMap<String, MutableMap<TrackingEvent, MutableList<Any?>>>()
        val customParams = HashMap<String, String>()
        // An EnumMap iterates its keys in TransitionType declaration order, not in the order the
        // animations arrive.
        val animations: MutableMap<TransitionType, Any?> = EnumMap(TransitionType::class.java)
        val stateGroups = ArrayList<String>()

        val background = RenderingFactory.parseBackground(phase.background)
        animations.putAll(RenderingFactory.parseAnimations(phase.animationsList).toMap())
        stateGroups.addAll(phase.stateGroupsList.toMutableList())
        phase.customParamsMap?.let { customParams.putAll(it) }
        // An unparsable background color falls back to black, as the watermark color does.
        val backgroundColor = ColorParser.parseColor(phase.backgroundColor) ?: Color.BLACK

        for (component in phase.adsList) {
            val view = RenderingFactory.parseViewComponent(component, parseContext) ?: continue
            ads.add(view)
        }
        for (component in phase.controlsList) {
            val view = RenderingFactory.parseViewComponent(component, parseContext) ?: continue
            controls.add(view)
        }

        // Tasks are grouped by event source, then by event type.
        for (event in phase.eventsList) {
            // Events with an unsupported name are skipped. An event with no tasks creates no
            // source entry. Several events with the same source and type append to one shared
            // list.
            val entry = buildEvent(event) ?: continue
            val tasks = entry.tasks
            if (tasks.isNotEmpty()) {
                val bySource = events.getOrPut(entry.source) { EnumMap(TrackingEvent::class.java) }
                bySource.getOrPut(entry.type) { ArrayList() }.addAll(tasks)
            }
        }

        for (component in phase.methodsList) {
            // Only the method name is kept.
            methods.add(MethodEntry(component.name))
        }

        return Phase(
            sequence,
            background,
            backgroundColor,
            ads,
            controls,
            methods,
            events,
            customParams,
            animations,
            stateGroups,
        )
    }

    /**
     * Maps the protobuf event name to a TrackingEvent. A null event, the default instance, a null
     * name or an unlisted name all return null; an unlisted name, including invalid or
     * unrecognized values, also logs an error.
     */
    private fun buildEvent(
        event: Rendering.Phase.Event?,
    ): EventEntry? {
        if (event == null || event === Rendering.Phase.Event.getDefaultInstance()) {
            return null
        }

        val name = event.name
        val type = when (name) {
            null -> null

            Rendering.Phase.Event.EventName.EVENT_NAME_ON_IMPRESSION ->
                TrackingEvent.OnImpression

            Rendering.Phase.Event.EventName.EVENT_NAME_ON_BILLABLE_IMPRESSION ->
                TrackingEvent.OnBillableImpression

            Rendering.Phase.Event.EventName.EVENT_NAME_ON_CLICK ->
                TrackingEvent.OnClick

            Rendering.Phase.Event.EventName.EVENT_NAME_ON_PROGRESS ->
                TrackingEvent.OnProgress

            Rendering.Phase.Event.EventName.EVENT_NAME_ON_NAVIGATE ->
                TrackingEvent.OnNavigate

            Rendering.Phase.Event.EventName.EVENT_NAME_ON_MUTE ->
                TrackingEvent.OnMute

            Rendering.Phase.Event.EventName.EVENT_NAME_ON_UNMUTE ->
                TrackingEvent.OnUnMute

            Rendering.Phase.Event.EventName.EVENT_NAME_ON_PAUSE ->
                TrackingEvent.OnPause

            Rendering.Phase.Event.EventName.EVENT_NAME_ON_RESUME ->
                TrackingEvent.OnResume

            Rendering.Phase.Event.EventName.EVENT_NAME_ON_SKIP ->
                TrackingEvent.OnSkip

            Rendering.Phase.Event.EventName.EVENT_NAME_ON_CLOSE ->
                TrackingEvent.OnClose

            Rendering.Phase.Event.EventName.EVENT_NAME_ON_START ->
                TrackingEvent.OnStart

            Rendering.Phase.Event.EventName.EVENT_NAME_ON_FIRST_QUARTILE ->
                TrackingEvent.OnFirstQuartile

            Rendering.Phase.Event.EventName.EVENT_NAME_ON_MIDPOINT ->
                TrackingEvent.OnMidpoint

            Rendering.Phase.Event.EventName.EVENT_NAME_ON_THIRD_QUARTILE ->
                TrackingEvent.OnThirdQuartile

            Rendering.Phase.Event.EventName.EVENT_NAME_ON_COMPLETE ->
                TrackingEvent.OnComplete

            Rendering.Phase.Event.EventName.EVENT_NAME_ON_USE_CUSTOM_CLOSE ->
                TrackingEvent.OnUseCustomClose

            Rendering.Phase.Event.EventName.EVENT_NAME_ON_SCHEDULED ->
                TrackingEvent.OnScheduled

            Rendering.Phase.Event.EventName.EVENT_NAME_ON_EXPAND ->
                TrackingEvent.OnExpand

            Rendering.Phase.Event.EventName.EVENT_NAME_ON_COLLAPSE ->
                TrackingEvent.OnCollapse

            Rendering.Phase.Event.EventName.EVENT_NAME_ON_CLICK_RESOLVED ->
                TrackingEvent.OnClickResolved

            else -> {
                ErrorLogger.error { "Unsupported event name: $name" }
                null
            }
        } ?: return null

        // AndroidUtils.mapTasks converts the task list; the event source is passed through
        // unchanged and used as the grouping key in buildPhase.
        return EventEntry(
            type,
            event.source,
            AndroidUtils.mapTasks(event.tasksList),
        )
    }

    /**
     * This is the CacheParamsProvider entry point; it never throws Exception, because
     * parseRendering catches it.
     */
    override suspend fun getCacheParams(params: AdListener2): Map<String, Any> {
        return parseRendering(params)
    }

    /**
     * Produces one map per cached asset, not one per view. A view whose URLs resolve to three
     * cached assets yields three entries that share its id and the phase sequence.
     */
    private suspend fun buildAssetEntries(
        views: List<ViewComponent>,
        phaseSequence: Int,
        request: RenderRequest,
    ): List<Map<String, Any?>> = views.flatMap { viewComponent ->
        val entries = collectViewAssets(viewComponent, request)

        entries.map { entry ->
            val v = viewComponent.id
            // ping and download_time are truncated to whole milliseconds; for example, 1.9 ms is
            // reported as 1.
            mapOf(
                "view" to v,
                "phase" to phaseSequence,
                "cache" to mapOf(
                    "size" to entry.size,
                    "mime" to entry.mime,
                    "asset_usage_frequency" to entry.usageFrequency,
                    "created_at" to entry.createdAt.time,
                    "last_used_at" to entry.lastUsedAt.time,
                    "ping" to entry.ping.inWholeMilliseconds,
                    "download_time" to entry.downloadTime.inWholeMilliseconds,
                )
            )
        }
    }
}
