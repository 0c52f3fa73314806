/*
 * Implements many single-method callback interfaces in one class, using kind and three untyped
 * slots to say which call site an instance serves. The largest part is apply, which works on an
 * SQLite event store. Kind 2 inserts one event with its context, payload chunks and metadata. Kind
 * 3 reads events back, rejoining chunked payloads. Any other kind turns drop counts into
 * ClientMetrics. execute calls apply by wrapping a kind 2 instance in a store transaction and then
 * scheduling work. The remaining methods mostly cast the slots and pass them on to static helpers.
 */
package app.events

import ads.ResponseListener

import android.app.Activity
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.util.Base64
import android.util.Log

import androidx.media3.common.TrackGroup
import androidx.media3.common.h0_2
import androidx.media3.exoplayer.hls.HlsInterstitialsAdsLoader
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

import bidding.SlotCallback

import com.amazon.aps.ads.listeners.ApsInitializationListener
import com.amazon.aps.ads.model.ApsAdFormat
import com.amazon.aps.ads.model.ApsInitializationStatus
import com.amazon.aps.shared.util.ApsResult
import com.applovin.impl.l2_2
import com.applovin.impl.n8_2
import com.applovin.impl.t2
import com.applovin.impl.u2_2
import com.applovin.impl.u4_2
import com.applovin.sdk.AppLovinPostbackListener
import com.google.ads.mediation.amazon.AmazonBidLoadingAdapter
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.common.collect.ImmutableList
import com.smaato.sdk.core.log.Logger
import com.smaato.sdk.core.util.Either
import com.smaato.sdk.video.ad.VideoAdViewFactory
import com.smaato.sdk.video.fi.NonNullConsumer
import com.smaato.sdk.video.vast.buildlight.VastTreeBuilder
import com.smaato.sdk.video.vast.model.VastScenario
import com.smaato.sdk.video.vast.parser.ParseResult
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerCreator

import consumers.Consumer

import coroutinecontext.CoroutineContext

import coroutines.Builders
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import coroutines.JobKey
import coroutines.Scopes

import encoding.PayloadEncoding

import eventdispatch.SourceEventDispatcher

import executors.SerialTaskExecutor

import formats.FormatMapping

import functions.SuspendBlock
import functions.ValueBlock

import futures.Completer
import futures.Resolver

import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

import listeners.ValueListener

import mediasource.LoadData
import mediasource.PeriodId
import mediasource.SourceEventListener

import metrics.ClientMetrics
import metrics.DropReason
import metrics.DroppedEvents
import metrics.GlobalMetrics
import metrics.SourceMetrics
import metrics.StorageMetrics
import metrics.TimeWindow

import metricsbuilder.ClientMetricsBuilder

import persistence.EventStore
import persistence.StoreConfig
import persistence.StoreFunction
import persistence.StoredEvent
import persistence.TimeWindowLoader

import priorities.PriorityMapping

import scheduling.DefaultScheduler

import shared.SharedUtils

import suppliers.Supplier

import synchronization.CriticalSection

import tasks.IndexedRunnable

import trackselection.SelectableTrackInfo
import trackselection.SelectionParameters
import trackselection.TrackInfoFactory

import tracks.MediaTrackGroup

import transport.EncodedPayload
import transport.TransportContext
import transport.TransportEvent
import transport.TransportEventBuilder

import tv.superawesome.lib.samodelspace.saad.SAAd
import tv.superawesome.lib.samodelspace.saad.SAMedia
import tv.superawesome.lib.samodelspace.saad.SAResponse

import versioning.AppVersion

import work.CompleterTask
import work.DirectExecutor
import work.FlagRunnable
import work.LaunchCompleterBlock

// One callback object for many call sites; `kind` selects which one the stored arguments belong to.
class CallbackDispatcher(
    primary: Any?,
    val kind: Int,
    secondary: Any?,
    tertiary: Any?,
) : CriticalSection,
    StoreFunction,
    Supplier,
    Resolver,
    ApsInitializationListener,
    ValueListener,
    DefaultTrackSelector.TrackInfo.Factory<DefaultTrackSelector.TrackInfo>,
    u4_2.b_2,
    u2_2.a_2,
    ConsentInformation.OnConsentInfoUpdateSuccessListener,
    UserMessagingPlatform.OnConsentFormLoadFailureListener,
    NonNullConsumer<Any?>,
    Consumer,
    TrackInfoFactory {

    /**
     * The types these slots hold depend on both kind and the interface method being called. Every
     * method casts them when it uses them, so a wrong pairing shows up as ClassCastException only
     * at call time.
     */
    val primary: Any? = primary
    val secondary: Any? = secondary
    val tertiary: Any? = tertiary

    /**
     * Only kind 15 takes the p_2 branch. Every other kind takes the q_2 branch, which expects a
     * List in secondary.
     */
    override fun a(first: l2_2, second: t2) {
        when (kind) {
            15 -> com.applovin.impl.p_2.a(
                primary as com.applovin.impl.p_2,
                secondary as com.applovin.impl.sdk.l_2,
                tertiary as com.applovin.impl.n_2,
                first,
                second,
            )
            else -> com.applovin.impl.q_2.a(
                primary as com.applovin.impl.q_2,
                secondary as List<*>,
                tertiary as com.applovin.impl.sdk.l_2,
                first,
                second,
            )
        }
    }

    /**
     * The callback argument is the last value passed to each helper. Kinds 10 to 12 and 19 to 21
     * have named branches, and any other kind falls into the VastVideoPlayerCreator branch.
     */
    override fun accept(obj: Any?) {
        when (kind) {
            10 -> HlsInterstitialsAdsLoader.h(
                primary as AdsMediaSource,
                secondary,
                tertiary as h0_2,
                obj as HlsInterstitialsAdsLoader.Listener,
            )

            11 -> HlsInterstitialsAdsLoader.a(
                primary as androidx.media3.common.I_2,
                secondary,
                tertiary as androidx.media3.common.d_2,
                obj as HlsInterstitialsAdsLoader.Listener,
            )

            12 -> MediaSourceEventListener.EventDispatcher.d(
                primary as MediaSourceEventListener.EventDispatcher,
                secondary as MediaSource.MediaPeriodId,
                tertiary as MediaLoadData,
                obj as MediaSourceEventListener,
            )

            19 -> VideoAdViewFactory.a(
                primary as VideoAdViewFactory,
                secondary as VideoAdViewFactory.VideoPlayerListener,
                tertiary as VastScenario,
                obj as Either<*, *>,
            )

            20 -> VastTreeBuilder.b(primary as VastTreeBuilder, secondary as NonNullConsumer<*>, tertiary as Logger, obj as ParseResult)
            // The window index is read from the dispatcher at the moment the event is delivered,
            // not when this instance was created.
            21 -> (obj as SourceEventListener).onMediaEvent(
                (primary as SourceEventDispatcher).windowIndex,
                secondary as PeriodId,
                tertiary as LoadData,
            )

            else -> VastVideoPlayerCreator.a(
                primary as VastVideoPlayerCreator,
                secondary as Logger,
                tertiary as NonNullConsumer<*>,
                obj as Either<*, *>,
            )
        }
    }

    /**
     * The argument is an SQLiteDatabase for kind 2 and a Cursor for every other kind.
     */
    override fun apply(cursor: Any?): Any? {
        // This value is used twice: it is the drop reason recorded when kind 2 finds the store
        // full, and it is what stored reason code 2 maps back to in the default branch.
        val reason = DropReason.CACHE_FULL
        when (kind) {
            2 -> {
                val sQLiteDatabase = cursor as SQLiteDatabase
                val store: EventStore = primary as EventStore
                val simpleQueryForLong: Long = store.database().compileStatement("PRAGMA page_count").simpleQueryForLong()
                // The current database size is page_count times page_size. For example, 1000 pages
                // of 4096 bytes is 4,096,000 bytes. At or above maxStorageBytes, one drop is
                // recorded under the event's transport name and -1 is returned in place of a row
                // id.
                val maxByteSize: Long = store.database().compileStatement("PRAGMA page_size").simpleQueryForLong() * simpleQueryForLong
                val eventStoreConfig: StoreConfig = store.config
                if (maxByteSize >= eventStoreConfig.maxStorageBytes) {
                    store.recordDrop(1L, reason, (secondary as TransportEvent).transportName)
                    return -1L
                }
                val transportContext: TransportContext = tertiary as TransportContext
                // An existing transport_contexts row for this context is reused. Otherwise a new
                // row is inserted with next_request_ms 0, and the id returned by insert becomes
                // contextId.
                val existingId: Long? = EventStore.findContextId(sQLiteDatabase, transportContext)
                val contextId: Long = existingId ?: run {
                    val contentValues = ContentValues()
                    contentValues.put("backend_name", transportContext.backendName)
                    contentValues.put("priority", Integer.valueOf(PriorityMapping.toValue(transportContext.priority)))
                    contentValues.put("next_request_ms", Integer.valueOf(0))
                    // Extras are stored as Base64 with default flags, and only when they are
                    // non-null.
                    transportContext.extras?.also { contentValues.put("extras", Base64.encodeToString(it, 0)) }
                    sQLiteDatabase.insert("transport_contexts", null, contentValues)
                }
                val event: TransportEvent = secondary as TransportEvent
                val payload: EncodedPayload = event.payload
                val payloadBytes: ByteArray = payload.bytes
                val length: Int = payloadBytes.size
                val maxBlobSize: Int = eventStoreConfig.maxBlobBytesPerRow
                // The limit is inclusive, so a payload exactly maxBlobBytesPerRow long is still
                // stored inline.
                val fitsInline = length <= maxBlobSize
                val contentValues2 = ContentValues()
                contentValues2.put("context_id", contextId)
                contentValues2.put("transport_name", event.transportName)
                contentValues2.put("timestamp_ms", event.eventMillis)
                contentValues2.put("uptime_ms", event.uptimeMillis)
                contentValues2.put("payload_encoding", payload.encoding.name)
                contentValues2.put("code", event.code)
                contentValues2.put("num_attempts", Integer.valueOf(0))
                contentValues2.put("inline", fitsInline)
                // A payload that is not inline leaves an empty blob in the events row. Its bytes
                // are written to event_payloads under the new row id.
                contentValues2.put("payload", if (fitsInline) payloadBytes else ByteArray(0))
                val insert: Long = sQLiteDatabase.insert("events", null, contentValues2)
                if (!fitsInline) {
                    // Payloads too large for one row are split into numbered chunks.
                    val ceil: Int = Math.ceil(payloadBytes.size.toDouble() / maxBlobSize).toInt()
                    // Example: 2500 bytes with a 1000-byte limit gives 3 chunks covering 0 to
                    // 1000, 1000 to 2000 and 2000 to 2500. Sequence numbers start at 1.
                    for (chunk in 1..ceil) {
                        val chunkBytes: ByteArray = payloadBytes.copyOfRange(
                            (chunk - 1) * maxBlobSize,
                            Math.min(chunk * maxBlobSize, payloadBytes.size),
                        )
                        val contentValues3 = ContentValues()
                        contentValues3.put("event_id", insert)
                        contentValues3.put("sequence_num", Integer.valueOf(chunk))
                        contentValues3.put("bytes", chunkBytes)
                        sQLiteDatabase.insert("event_payloads", null, contentValues3)
                    }
                }
                // Each metadata entry becomes its own event_metadata row, linked to the event by
                // the same row id.
                for ((key: Any?, value: Any?) in Collections.unmodifiableMap(event.metadata).entries) {
                    val contentValues4 = ContentValues()
                    contentValues4.put("event_id", insert)
                    contentValues4.put("name", key as String?)
                    contentValues4.put("value", value as String?)
                    sQLiteDatabase.insert("event_metadata", null, contentValues4)
                }
                // Returns the events row id. execute casts this result to Long.
                return insert
            }

            // Columns read here are: 0 event id, 1 transport name, 2 event time, 3 uptime, 4
            // encoding, 5 inline payload, 6 code and 7 inline flag. A null transport name aborts
            // the read with NullPointerException.
            3 -> {
                val cursor: Cursor = cursor as Cursor
                val store: EventStore = primary as EventStore
                while (cursor.moveToNext()) {
                    val eventId: Long = cursor.getLong(0)
                    val isInline = cursor.getInt(7) != 0
                    val builder = TransportEventBuilder()
                    builder.metadata = HashMap<Any, Any>()
                    val string: String = cursor.getString(1) ?: throw NullPointerException("Null transportName")
                    builder.transportName = string
                    builder.eventMillis = cursor.getLong(2)
                    builder.uptimeMillis = cursor.getLong(3)
                    if (isInline) {
                        // A null encoding column falls back to EventStore.DEFAULT_ENCODING, and
                        // the chunked branch below does the same.
                        val encoding: PayloadEncoding? = cursor.getString(4)?.let { PayloadEncoding(it) }
                        builder.payload = EncodedPayload(
                            encoding ?: EventStore.DEFAULT_ENCODING,
                            cursor.getBlob(5),
                        )
                    } else {
                        val encoding: PayloadEncoding? = cursor.getString(4)?.let { PayloadEncoding(it) }
                        // Chunks are read in sequence_num order and concatenated. For example,
                        // chunks of 1000, 1000 and 500 bytes give totalSize 2500, copied at
                        // offsets 0, 1000 and 2000.
                        val query: Cursor = store.database().query(
                            "event_payloads",
                            arrayOf<String>("bytes"),
                            "event_id = ?",
                            arrayOf<String>(eventId.toString()),
                            null,
                            null,
                            "sequence_num",
                        )
                        val bytes: ByteArray
                        try {
                            val arrayList = java.util.ArrayList<ByteArray>()
                            var totalSize = 0
                            while (query.moveToNext()) {
                                val blob: ByteArray = query.getBlob(0)
                                arrayList.add(blob)
                                totalSize += blob.size
                            }
                            val joined = ByteArray(totalSize)
                            var offset = 0
                            for (index in 0 until arrayList.size) {
                                val part: ByteArray = arrayList[index]
                                System.arraycopy(part, 0, joined, offset, part.size)
                                offset += part.size
                            }
                            query.close()
                            bytes = joined
                        } catch (throwable: Throwable) {
                            query.close()
                            throw throwable
                        }
                        builder.payload = EncodedPayload(
                            encoding ?: EventStore.DEFAULT_ENCODING,
                            bytes,
                        )
                    }
                    // A null code column leaves the builder's code unset.
                    if (!cursor.isNull(6)) {
                        builder.code = cursor.getInt(6)
                    }
                    (secondary as java.util.ArrayList<StoredEvent>).add(
                        StoredEvent(
                            eventId,
                            tertiary as TransportContext,
                            builder.build(),
                        ),
                    )
                }
                // Results are returned through the caller's list in secondary. Every StoredEvent
                // built here shares the TransportContext from tertiary.
                return null
            }

            else -> {
                // Each cursor row holds a log source, a reason code and a count. Rows are grouped
                // per log source and then added to the builder as SourceMetrics.
                val cursor: Cursor = cursor as Cursor
                val store: EventStore = primary as EventStore
                val hashMap: HashMap<String?, MutableList<DroppedEvents>> = secondary as HashMap<String?, MutableList<DroppedEvents>>
                while (cursor.moveToNext()) {
                    val logSource: String? = cursor.getString(0)
                    val reasonCode: Int = cursor.getInt(1)
                    // Codes 0 to 6 map to fixed reasons. An unknown code is logged and counted as
                    // REASON_UNKNOWN, so its count is kept rather than skipped.
                    val dropReason: DropReason = when (reasonCode) {
                        0 -> DropReason.REASON_UNKNOWN
                        1 -> {
                            DropReason.MESSAGE_TOO_OLD
                        }

                        2 -> {
                            reason
                        }

                        3 -> {
                            DropReason.PAYLOAD_TOO_BIG
                        }

                        4 -> {
                            DropReason.MAX_RETRIES_REACHED
                        }

                        5 -> {
                            DropReason.INVALID_PAYLOD
                        }

                        6 -> {
                            DropReason.SERVER_ERROR
                        }

                        else -> {
                            SharedUtils.logDebug("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", reasonCode)
                            DropReason.REASON_UNKNOWN
                        }
                    }
                    val count: Long = cursor.getLong(2)
                    // HashMap accepts a null key, so all rows with a null log source are grouped
                    // under one entry.
                    if (!hashMap.containsKey(logSource)) {
                        hashMap[logSource] = java.util.ArrayList()
                    }
                    requireNotNull(hashMap[logSource]).add(DroppedEvents(count, dropReason))
                }
                val metricsBuilder: ClientMetricsBuilder = tertiary as ClientMetricsBuilder
                for ((logSourceName: String?, list: MutableList<DroppedEvents>) in hashMap.entries) {
                    (metricsBuilder.sourceMetrics as java.util.ArrayList<SourceMetrics>).add(
                        SourceMetrics(
                            logSourceName,
                            java.util.Collections.unmodifiableList(list),
                        ),
                    )
                }
                // The time window is loaded in its own transaction, using the current clock time.
                metricsBuilder.window = store.inTransaction(TimeWindowLoader(store.clock.time())) as TimeWindow
                // The current size is computed the same way as in kind 2 and is paired with
                // StoreConfig.DEFAULT.maxStorageBytes.
                metricsBuilder.globalMetrics = GlobalMetrics(StorageMetrics(store.database().compileStatement("PRAGMA page_count").simpleQueryForLong() * store.database().compileStatement("PRAGMA page_size").simpleQueryForLong(), StoreConfig.DEFAULT.maxStorageBytes))
                metricsBuilder.appNamespace = store.packageName.get() as String?
                return ClientMetrics(
                    metricsBuilder.window as TimeWindow,
                    java.util.Collections.unmodifiableList(metricsBuilder.sourceMetrics as java.util.ArrayList<SourceMetrics>),
                    metricsBuilder.globalMetrics as GlobalMetrics,
                    metricsBuilder.appNamespace as String?,
                )
            }
        }
    }

    /**
     * Kind 7 launches a coroutine that receives the completer. Any other kind queues a
     * CompleterTask on a SerialTaskExecutor.
     */
    override fun attachCompleter(completer: Completer): Any? {
        when (kind) {
            7 -> {
                val context = primary as CoroutineContext
                val job = context.get(JobKey.INSTANCE) as Job?
                val cancelListener = IndexedRunnable(job, 24)
                completer.future?.addListener(cancelListener, DirectExecutor.INSTANCE)
                val coroutineScope = Scopes.create(context)
                val launchBlock = LaunchCompleterBlock(tertiary as SuspendBlock, completer, null)
                // The launched Job becomes the return value. secondary supplies the CoroutineStart
                // and tertiary supplies the block.
                return Builders.`launch$default`(
                    coroutineScope,
                    null,
                    secondary as CoroutineStart,
                    launchBlock,
                    1,
                    null,
                )
            }

            else -> {
                val cancelled = AtomicBoolean(false)
                // The listener on the future and the queued task share the same flag, which links
                // the future's completion to the task.
                val flagListener = FlagRunnable(cancelled, 0)
                completer.future?.addListener(flagListener, DirectExecutor.INSTANCE)
                (primary as SerialTaskExecutor).execute(
                    CompleterTask(cancelled, completer, tertiary as ValueBlock, 0),
                )
                // Returns the string held in secondary.
                return secondary as String?
            }
        }
    }

    /**
     * Ignores kind. Builds one SelectableTrackInfo per track, pairing each track index with that
     * index of formatSupports. formatSupports must have at least trackGroup.length entries, or the
     * loop throws.
     */
    override fun createTrackInfos(rendererIndex: Int, trackGroup: MediaTrackGroup, formatSupports: IntArray): ImmutableList<SelectableTrackInfo> {
        val builder: ImmutableList.Builder<SelectableTrackInfo> = ImmutableList.builder()
        for (trackIndex in 0 until trackGroup.length) {
            builder.add(
                SelectableTrackInfo(
                    rendererIndex,
                    trackGroup,
                    trackIndex,
                    primary as SelectionParameters,
                    formatSupports[trackIndex],
                    secondary as String?,
                    tertiary as String?,
                ),
            )
        }
        return builder.build()
    }

    fun onMediaFile(path: String?) {
        val media: SAMedia = (primary as SAAd).s.p.q
        // media.e is true exactly when path is non-null. The listener is notified only after both
        // fields are set.
        media.b = path
        media.e = path != null
        (secondary as ResponseListener).onResponse(tertiary as SAResponse)
    }

    /**
     * Ignores kind and forwards the arguments to DefaultTrackSelector.f together with the three
     * slots.
     */
    override fun create(rendererIndex: Int, trackGroup: TrackGroup, formatSupports: IntArray): List<DefaultTrackSelector.TrackInfo> {
        return DefaultTrackSelector.f(
            primary as DefaultTrackSelector.Parameters,
            secondary as String?,
            tertiary as String?,
            rendererIndex,
            trackGroup,
            formatSupports,
        )
    }

    override fun execute(): Any? {
        val scheduler = primary as DefaultScheduler
        val store = scheduler.eventStore as EventStore
        val transportContext = secondary as TransportContext
        val event = tertiary as TransportEvent
        val tag: String = SharedUtils.logTag("SQLiteEventStore")
        if (Log.isLoggable(tag, 3)) {
            val sb = StringBuilder("Storing event with priority=")
            sb.append(transportContext.priority)
        }
        // A nested kind 2 instance runs the insert inside the transaction: store goes in primary,
        // event in secondary and context in tertiary, matching apply's casts. Scheduling follows
        // whether or not the event was stored.
        store.inTransaction(CallbackDispatcher(store, 2, event, transportContext)) as Long
        scheduler.workScheduler.schedule(transportContext, 1, false)
        return null
    }

    override fun get(): Any? {
        val before: AppVersion = primary as AppVersion
        val after: AppVersion = secondary as AppVersion
        // maxVersion may be null, in which case the message shows null.
        val maxVersion: AppVersion? = tertiary as AppVersion?
        return "Upgrade detected: $before -> $after, last max version: $maxVersion"
    }

    override fun onConsentFormLoadFailure(formError: FormError) {
        // Passes along both the FormError held in tertiary and the one just reported.
        com.applovin.impl.privacy.cmp.a_2.c(
            primary as com.applovin.impl.privacy.cmp.a_2,
            secondary as com.applovin.impl.privacy.cmp.a_2.a_3,
            tertiary as FormError,
            formError,
        )
    }

    override fun onConsentInfoUpdateSuccess() {
        com.applovin.impl.privacy.cmp.a_2.b(
            primary as com.applovin.impl.privacy.cmp.a_2,
            secondary as Activity,
            tertiary as com.applovin.impl.privacy.cmp.a_2.a_3,
        )
    }

    override fun onInitializationCompleted(status: ApsInitializationStatus) {
        val adapter = primary as AmazonBidLoadingAdapter
        val callback = tertiary as InitializationCompleteCallback
        // Slots are loaded only on SUCCESS and only while AmazonBidLoadingAdapter.b is true.
        // Configurations with a missing or empty slot_id are skipped. onInitializationSucceeded is
        // called whether or not any slot was loaded.
        if (status.getResult() == ApsResult.SUCCESS) {
            if (AmazonBidLoadingAdapter.b) {
                for (configuration in secondary as List<MediationConfiguration>) {
                    val slotId: String? = configuration.getServerParameters().getString("slot_id")
                    if (!TextUtils.isEmpty(slotId)) {
                        val format: AdFormat = configuration.getFormat()
                        val apsAdFormat: ApsAdFormat? = FormatMapping.toApsAdFormat(configuration)
                        SharedUtils.loadSlot(slotId, format, apsAdFormat, adapter.a, SlotCallback(slotId, 0))
                    }
                }
            }
            callback.onInitializationSucceeded()
        } else {
            callback.onInitializationFailed("Could not initialize Aps SDK")
        }
    }

    /**
     * Ignores kind and forwards the flag and both strings to n8_2.d.
     */
    override fun a(flag: Boolean, first: Any?, second: Any?) {
        n8_2.d(
            primary as n8_2,
            secondary as AppLovinPostbackListener,
            tertiary as String?,
            flag,
            first as String?,
            second as String?,
        )
    }
}
