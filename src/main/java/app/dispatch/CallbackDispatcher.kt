/*
 * Routes many unrelated callback interfaces through one class: each instance keeps only a target
 * object and an integer type code. Every interface method casts target to the type it needs, and
 * where a method serves several cases, type picks the branch. The secondary constructors drop
 * their extra arguments, so only target and type shape behaviour. A type code must be paired with
 * a matching target, or the call fails with ClassCastException when it runs.
 */
package app.dispatch

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.view.V_2
import androidx.core.view.c_2
import androidx.core.view.d_2
import app.analytics.AnalyticsEventTime
import app.analytics.PlaybackStatsCollector
import app.callbacks.ResultCallback
import app.codec.CodecScorer
import app.codec.DecoderInfo
import app.codec.DecoderUtil
import app.collect.ArrayFrozenList
import app.collect.FrozenList
import app.content.PlatformContentInfoBuilder
import app.decoder.DecoderCounters
import app.extractor.ExtractorUtil
import app.extractor.SampleIndexResolver
import app.input.InputContentInfo
import app.listeners.ListenerEvent
import app.loading.LoadEvent
import app.loading.LoadEventInfo
import app.media.MediaUtil
import app.messages.MessageSupplier
import app.player.PlayerHolder
import app.player.PlayerInfo
import app.player.PlayerListener
import app.player.PlayerSnapshot
import app.player.PlayerState
import app.rendering.TimeToSampleConverter
import app.source.TrackGroup
import app.stream.AdFill
import app.stream.SampleIndexMapper
import app.strings.CharPredicate
import app.strings.SplitIterator
import app.strings.SplitStrategy
import app.subtitles.SubtitleCues
import app.text.TextSplitter
import app.trackselection.SelectionParameters
import app.trackselection.TrackInfo
import app.trackselection.TrackInfoFactory
import app.util.NumberUtil
import app.video.VideoInfo
import app.widget.InputView
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.gms.tasks.OnSuccessListener
import com.inmobi.media.F1_2
import io.bidmachine.media3.common.b_2
import io.bidmachine.nativead.view.VideoPlayerActivity
import io.bidmachine.protobuf.rendering.Rendering
import io.bidmachine.protobuf.sdk.LifecycleMetric
import io.bidmachine.protobuf.sdk.MetricRequirement
import io.bidmachine.protobuf.sdk.OverlapMetric
import io.bidmachine.protobuf.sdk.VisibilityMetric
import net.pubnative.lite.sdk.db.OnDatabaseResetListener
import net.pubnative.lite.sdk.prefs.SessionImpressionPrefs
import java.io.IOException

class CallbackDispatcher(
    private val target: Any?,
    private val type: Int
) : OnDatabaseResetListener, CodecScorer, MessageSupplier, SampleIndexResolver, SampleIndexMapper,
    TrackInfoFactory, SplitStrategy, OnSuccessListener<Any?>, ListenerEvent, TimeToSampleConverter {

    /**
     * Only loadEventInfo is kept; type 16 matches no numbered branch in invoke, so such an
     * instance records loadEventInfo.dataType on the collector it is invoked with.
     */
    constructor(
        eventTime: AnalyticsEventTime?,
        loadEvent: LoadEvent?,
        loadEventInfo: LoadEventInfo?,
        error: IOException?,
        wasCanceled: Boolean
    ) : this(loadEventInfo, 16)

    /**
     * The event time is dropped; target and type pass through unchanged.
     */
    constructor(
        eventTime: AnalyticsEventTime?,
        target: Any?,
        type: Int
    ) : this(target, type)

    // Maps a time in microseconds to a sample index clamped to the stream bounds
    override fun getSampleIndex(i: Long): Long {
        // With sampleRate 44100 and i = 2,500,000, 2,500,000 × 44100 / 1,000,000 = 110,250; if
        // totalSamples is 100,000 the result clamps to 99,999. Multiplying before dividing keeps
        // sub-second precision, and the division truncates. Types 23 and 28 differ from the rest
        // only in which utility does the clamp.
        return when (type) {
            23 -> MediaUtil.constrainValue(i * (target as AdFill).sampleRate / 1000000L, 0L, target.totalSamples - 1L)
            28 -> ExtractorUtil.constrainValue(i * (target as AdFill).sampleRate / 1000000L, 0L, target.totalSamples - 1L)
            else -> NumberUtil.constrainValue(i * (target as AdFill).sampleRate / 1000000L, 0L, target.totalSamples - 1L)
        }
    }

    override fun create(
        i: Int,
        group: TrackGroup,
        supports: IntArray
    ): ArrayFrozenList {
        val builder = FrozenList.builder()
        // Builds one TrackInfo per track, in index order, all sharing the same SelectionParameters
        // target; supports needs at least group.length entries, and an empty group gives an empty
        // list.
        for (index in 0 until group.length) {
            val isSupported = supports[index]
            builder.add(TrackInfo(i, group, index, target as SelectionParameters, isSupported))
        }
        return builder.build()
    }

    override fun score(o: Any?): Int {
        val decoderInfo = o as DecoderInfo
        val format = target as b_2
        val sampleMimeType = format.n
        // A decoder matches if its MIME type equals either the format's n or DecoderUtil's
        // alternative MIME type, and it must also pass both the support and functional checks; the
        // score is 1 or 0.
        if ((decoderInfo.mimeType.equals(sampleMimeType) || decoderInfo.mimeType.equals(DecoderUtil.alternativeMimeType(format)))
            && decoderInfo.isFormatSupported(format, false) && decoderInfo.isFormatFunctional(format)
        ) {
            return 1
        }
        return 0
    }

    override fun matchIterator(
        message: TextSplitter,
        messageType: CharSequence
    ): Iterator<*> {
        return SplitIterator(message, messageType, target as CharPredicate)
    }

    fun onCommitContent(
        inputContentCompat: InputContentInfo,
        flags: Int,
        opts: Bundle?
    ): Boolean {
        var fl = opts
        // Bit 1 of flags asks for permission, and only on API 25 and later; if the request throws,
        // false is returned before anything is dispatched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && 1 and flags != 0) {
            try {
                (inputContentCompat.impl as InputContent).requestPermission()
            } catch (e: Exception) {
                return false
            }
            val contentInfo = (inputContentCompat.impl as InputContent).unwrap() as Parcelable
            if (fl == null) {
                fl = Bundle()
            } else {
                // Copying keeps the caller's opts bundle unchanged when the content info extra is
                // added.
                fl = Bundle(fl)
            }
            fl.putParcelable(
                "androidx.core.view.extra.INPUT_CONTENT_INFO",
                contentInfo
            )
        }
        val desc = (inputContentCompat.impl as InputContent).description
        val itemArr = arrayOf(
            ClipData.Item((inputContentCompat.impl as InputContent).contentUri())
        )
        // The clip carries the description and a single item for the content URI.
        val clipData = ClipData(desc, itemArr[0])
        // API 31 and later use the platform builder; older releases set d_2's fields directly to
        // the same clip and the value 2.
        val dVar: c_2 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PlatformContentInfoBuilder(clipData, 2)
        } else {
            d_2().apply {
                b = clipData
                c = 2
            }
        }
        dVar.m((inputContentCompat.impl as InputContent).linkUri())
        dVar.setExtras(fl)
        // Returns true only when V_2.j yields null for the target view and the built content.
        return V_2.j(target as InputView, dVar.build()) == null
    }

    override fun get(): String {
        // Type selects the message; any type not listed is treated as a LifecycleState, so a
        // mismatched target fails with ClassCastException while the text is built.
        return when (type) {
            3 -> "VideoPlayerActivity started, position: ${(target as VideoPlayerActivity).b}"
            4 -> "Unsupported TaskName - ${(target as Rendering.Phase.Event.Task.TaskName).name}"
            5 -> "Unsupported ViewComponentType - ${(target as Rendering.Phase.ViewComponent.ViewComponentType).name}"
            6 -> "Unsupported EventName - ${(target as Rendering.Phase.Event.EventName).name}"
            7 -> "Unsupported ScaleType - ${(target as Rendering.Image.ScaleType).name}"
            19 -> "Unsupported Metric - ${(target as MetricRequirement).getMetricCase().name}, it must be GeometryMetric or VisibilityMetric or LifecycleMetric or OverlapMetric"
            20 -> "Unsupported VisibilityScope - ${(target as VisibilityMetric.VisibilityScope).name}"
            21 -> "Unsupported OverlapScope - ${(target as OverlapMetric.OverlapScope).name}"
            else -> "Unsupported LifecycleState - ${(target as LifecycleMetric.LifecycleState).name}"
        }
    }

    override fun invoke(o: Any?) {
        // Types 8 to 13 forward to a PlayerListener; type 11 reads the state from the holder's
        // player at call time, not when the dispatcher was created.
        when (type) {
            8 -> {
                (o as PlayerListener).onPlayerStateChanged(target as PlayerState)
                return
            }
            9 -> {
                (o as PlayerListener).onVideoInfoChanged(target as VideoInfo)
                return
            }
            10 -> {
                (o as PlayerListener).onSubtitleCues(target as SubtitleCues)
                return
            }
            11 -> {
                (o as PlayerListener).onPlayerStateChanged((target as PlayerHolder).player.playerState)
                return
            }
            12 -> {
                (o as PlayerListener).onMetadata(target as Metadata)
                return
            }
            13 -> {
                (o as PlayerListener).onPlayerInfoChanged(target as PlayerInfo)
                return
            }
            14 -> {
                (o as PlaybackStatsCollector).lastSnapshot = target as PlayerSnapshot
                return
            }
            // Types 14 and 15 update a PlaybackStatsCollector: 14 replaces the last snapshot,
            // while 15 adds to the totals, e.g. 3 dropped so far plus 2 new gives 5.
            15 -> {
                val collector = o as PlaybackStatsCollector
                val counters = target as DecoderCounters
                collector.droppedBuffers = collector.droppedBuffers + counters.droppedBufferCount
                collector.skippedBuffers += counters.skippedBufferCount
                return
            }
        }
        (o as PlaybackStatsCollector).lastDataType = (target as LoadEventInfo).dataType
    }

    /**
     * Wipes the SessionImpressionPrefs target whenever the database is reset.
     */
    override fun onDatabaseReset() {
        (target as SessionImpressionPrefs).nukePrefs()
    }

    /**
     * Passes the success result, along with the ResultCallback target, to F1_2.a.
     */
    override fun onSuccess(o: Any?) {
        F1_2.a(target as ResultCallback, o)
    }
}
