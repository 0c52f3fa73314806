/*
 * Routes calls from many unrelated listener and factory interfaces through one class whose
 * behavior is fixed by the constructor used. Each constructor sets a kind number and a delegate
 * object, and each method casts the delegate to the type it needs. The largest parts feed
 * container elements into an MkvExtractor through the master, binary and integer element
 * callbacks. Others pick a transport-stream payload reader per stream type while decoding caption
 * descriptors, and forward ad, renderer, detector and native media events to their owners. Calling
 * a method on an instance whose delegate has another type fails with a ClassCastException, so each
 * instance must be used only in the role it was built for.
 */
package media.adapter

import ads.adapter.AdAdapter
import ads.adapter.AdAdapterListener
import ads.adapter.BaseAdAdapter
import ads.banner.BannerCoordinatorBase
import ads.banner.impl.BannerCoordinator
import ads.creativedetector.DetectorResultHandler
import ads.detector.DetectorError
import ads.detector.DetectorErrorListener
import ads.detector.DetectorFailure
import ads.detector.DetectorSession
import ads.errors.AdError
import ads.errors.AdErrorType
import ads.events.AdEventsListener
import ads.events.AdUnitLoadListener
import ads.loading.AdUnitLoader
import android.content.ContentResolver
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.core.view.B_2
import androidx.core.view.D_2
import androidx.lifecycle.i0_2
import cache.BoundedLinkedMap
import collection.GrowableLongList
import collection.LongListBase
import collection.internal.CollectionErrors
import com.applovin.impl.sdk.z_2
import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener
import com.google.common.base.Charsets
import com.google.common.collect.ImmutableList
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.f1_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.g1_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.n_2
import com.ixtenix.inventory.api.core.AdUnits
import config.SourceSettings
import db.driver.DatabaseConnection
import db.schema.TableColumn
import db.schema.TableSchema
import db.sqlite.SqlDatabase
import db.validation.SchemaCheck
import di.ComponentHolder
import di.factory.ProviderResult
import fetch.FetcherFactory
import fetch.source.ContentUriFetcher
import fetch.source.UriDataFetcher
import io.bidmachine.c0_2
import logging.DebugLog
import mediation.facebook.NativeAdMapper
import media.color.ColorSpaces
import media.extractor.CryptoData
import media.extractor.ExtractorSource
import media.extractor.UnseekableSeekMap
import media.format.MediaParseException
import media.format.TrackFormat
import media.format.TrackFormatBuilder
import media.loading.CachingLoader
import media.loading.LoadErrorSource
import media.loading.LoaderCache
import media.loading.LoaderFactory
import media.loading.LoaderRegistry
import media.loading.ModelLoader
import media.loading.UriLoader
import media.source.MediaSourceHolder
import media.streams.AvcStreamReader
import media.streams.HevcStreamReader
import media.streams.TaggedStreamReader
import media.ts.AdtsStreamReader
import media.ts.DolbyStreamReader
import media.ts.DtsStreamReader
import media.ts.H263StreamReader
import media.ts.LatmStreamReader
import media.ts.Mpeg2VideoReader
import media.ts.MpegAudioStreamReader
import media.ts.PayloadReader
import media.ts.PesPacketReader
import media.ts.SectionPacketReader
import media.ts.UserDataPayload
import media.tsinfo.EsInfo
import media.util.Checks
import media.util.FlagSetBuilder
import media.util.LongList
import media.util.ParsableBytes
import modules.ModuleComponent
import modules.core.ModuleConfig
import modules.core.ModuleEvent
import modules.deps.ModuleDependency
import modules.ids.ModuleIds
import nativead.data.NativeMediaDataImpl
import nativead.media.MediaLoadListener
import nativead.media.MediaLoadRequest
import nativead.view.MediaType
import nativead.view.NativeMediaView
import provider.InstanceProvider
import renderer.RendererCallback
import renderer.events.RendererListener
import shared.EmptyExtras
import tracking.TrackingSession
import tracking.config.TrackingConfig
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.UUID

class ContentAdapter : AdUnitLoadListener, FetcherFactory, AdAdapterListener, ModuleComponent, i0_2,
    RendererCallback, n_2, LoaderFactory, LoadErrorSource, MediaViewListener, InstanceProvider,
    DetectorErrorListener, MediaLoadListener {

    /**
     * Role number set by every constructor; createLoader reads it, and 19 selects the caching
     * loader.
     */
    val kind: Int
    /**
     * Object every method works on through an unchecked cast, so its runtime type must match the
     * method being called. The one-int constructor with kinds 12, 19 and 21, or its empty-list
     * default, gives the types that addIf, createLoader and getClosedCaptionFormats expect.
     */
    var delegate: Any? = null

    /**
     * Sets only the kind and leaves delegate null, so any method that casts delegate to a non-null
     * type fails on such an instance.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * General form: stores whatever owner object the caller's role needs, such as a coordinator,
     * view, extractor or holder, under the given kind.
     */
    constructor(owner: Any?, kind: Int) {
        this.kind = kind
        this.delegate = owner
    }

    constructor(externalLinkHandler: f1_2) {
        kind = 17
        delegate = externalLinkHandler
    }

    /**
     * Chooses the delegate by API level: from API 30 a D_2 built on the view with its b set to
     * that view, below that a B_2 for the same view.
     */
    constructor(view: View) {
        kind = 10
        if (Build.VERSION.SDK_INT >= 30) {
            val controller = D_2(view)
            controller.b = view
            delegate = controller
        } else {
            delegate = B_2(view)
        }
    }

    /**
     * Builds a fresh delegate for kinds 12, 19 and 21. Any other kind gets an empty ImmutableList,
     * which getClosedCaptionFormats returns when no caption descriptor is found.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            12 -> {
                this.delegate = FlagSetBuilder(2)
            }
            19 -> {
                this.delegate = LoaderCache(6)
            }
            21 -> {
                this.delegate = BoundedLinkedMap(5, 1.0f, false)
            }
            else -> {
                val list: ImmutableList<Any> = ImmutableList.of()
                this.delegate = list
            }
        }
    }

    /**
     * Copies values into a new GrowableLongList with the same capacity, inserting them at the
     * list's current count. A null array gives an empty list. Copying first keeps later writes to
     * the caller's array out of the list.
     */
    constructor(values: LongArray?) {
        kind = 22
        val buffer: LongListBase
        if (values != null) {
            val copy = Arrays.copyOf(values, values.size)
            buffer = GrowableLongList(copy.size)
            // start is the insertion point; a negative count is rejected before any copying.
            val start = buffer.count
            if (start < 0) {
                CollectionErrors.throwIllegalArgument("")
                throw NullPointerException()
            }
            // An empty array leaves the list untouched.
            if (copy.size != 0) {
                val end = copy.size + start
                val raw = buffer.content
                // Grows capacity to the larger of the needed end and 1.5 times the current length;
                // for example, length 4 and end 5 gives max(5, 6) = 6.
                if (raw.size < end) {
                    buffer.content = raw.copyOf(Math.max(end, raw.size * 3 / 2))
                }
                val arr = buffer.content
                val bufEnd = buffer.count
                // Shift the existing tail to make room before copying the new values in.
                if (start != bufEnd) {
                    arr.copyInto(arr, copy.size + start, start, bufEnd)
                }
                // The values go into the opened gap, then count rises by their number so the new
                // entries become part of the list.
                copy.copyInto(arr, start)
                buffer.count += copy.size
            }
        } else {
            // With no values the list starts empty, using the no-argument capacity.
            buffer = GrowableLongList()
        }
        delegate = buffer
    }

    constructor(buffer: ByteArray, length: Int) {
        kind = 26
        // Wraps the array without copying, big-endian, with the limit at length; shortAt relies on
        // that limit to refuse reads past length.
        this.delegate = (ByteBuffer.wrap(buffer).order(ByteOrder.BIG_ENDIAN) as Buffer).limit(length) as ByteBuffer
    }

    companion object {
        /**
         * Compares the expected layout of the events table against the schema read from db. The
         * expected layout has six columns, each with its name, type and flags, and no foreign keys
         * or indices. Any difference gives a failing check whose message holds both layouts; a
         * match gives a passing check with no message.
         */
        @JvmStatic
        fun validateEventsTable(db: SqlDatabase): SchemaCheck {
            val columns = HashMap<String, TableColumn>(6)
            columns["id"] = TableColumn(1, "id", "INTEGER", null, true, 1)
            columns["name"] = TableColumn(0, "name", "TEXT", null, true, 1)
            columns["timestamp"] = TableColumn(0, "timestamp", "INTEGER", null, true, 1)
            columns["eventType"] = TableColumn(0, "eventType", "TEXT", null, true, 1)
            columns["data"] = TableColumn(0, "data", "INTEGER", null, false, 1)
            columns["tags"] = TableColumn(0, "tags", "TEXT", null, true, 1)
            val foreignKeys = HashSet<Any>(0)
            val indices = HashSet<Any>(0)
            val expected = TableSchema("events", columns, foreignKeys, indices)
            val found = TableSchema.read(DatabaseConnection(db), "events")
            if (expected != found) {
                return SchemaCheck(
                    false,
                    "events(com.moloco.sdk.acm.db.EventEntity).\n Expected:\n" + expected + "\n Found:\n" + found
                )
            }
            return SchemaCheck(true, null)
        }
    }

    fun onStart(event: ModuleEvent?) {}

    /**
     * Reports every name, including null, as unsupported.
     */
    fun isSupported(name: String?): Boolean {
        return false
    }

    /**
     * Handles the start of a master element by resetting or preparing the extractor state that its
     * child elements will fill. Ids not listed are ignored. The output must already be set, or
     * checkStateNotNull fails before any id is looked at.
     */
    @Throws(MediaParseException::class)
    fun startMasterElement(id: Int, contentPosition: Long, contentSize: Long) {
        val extractor = delegate as MkvExtractor
        Checks.checkStateNotNull(extractor.output)
        when (id) {
            // Clears the reference flag and discard padding that integerElement ids 251 and 30114
            // set, so values from an earlier element do not carry over.
            160 -> {
                extractor.blockHasReferenceBlock = false
                extractor.blockGroupDiscardPaddingNs = 0L
            }
            // Starts a new currentTrack filled with defaults; integerElement and binaryElement
            // then set its fields until the entry ends. Defaults of -1 mark values not given, and
            // mappings in integerElement that skip unknown codes leave them at -1.
            174 -> {
                val t = MkvTrack()
                t.width = -1
                t.height = -1
                t.displayWidth = -1
                t.displayHeight = -1
                t.displayUnit = 0
                t.projectionType = -1
                t.projectionPoseYaw = 0.0f
                t.projectionPosePitch = 0.0f
                t.projectionPoseRoll = 0.0f
                t.projectionData = null
                t.stereoMode = -1
                t.hasColorInfo = false
                t.colorSpace = -1
                t.colorTransfer = -1
                t.colorRange = -1
                // Luminance defaults of 1000 and 200 hold until integerElement ids 21948 and 21949
                // replace them.
                t.maxContentLuminance = 1000
                t.maxFrameAverageLuminance = 200
                t.primaryRChromaticityX = -1.0f
                t.primaryRChromaticityY = -1.0f
                t.primaryGChromaticityX = -1.0f
                t.primaryGChromaticityY = -1.0f
                t.primaryBChromaticityX = -1.0f
                t.primaryBChromaticityY = -1.0f
                t.whitePointChromaticityX = -1.0f
                t.whitePointChromaticityY = -1.0f
                t.maxMasteringLuminance = -1.0f
                t.minMasteringLuminance = -1.0f
                // Audio defaults of one channel, 8000 Hz and language eng hold unless the entry
                // supplies its own values. Of these, only channelCount is set by integerElement
                // (id 159).
                t.channelCount = 1
                t.audioBitDepth = -1
                t.sampleRate = 8000
                t.codecDelayNs = 0L
                t.seekPreRollNs = 0L
                t.flagDefault = true
                t.language = "eng"
                extractor.currentTrack = t
            }
            // Lets integerElement id 241 record the first cluster position of the next cue point.
            187 -> {
                extractor.seenClusterPositionForCurrentCuePoint = false
            }
            // Marks both seek entry fields as not yet read; binaryElement id 21419 and
            // integerElement id 21420 fill them.
            19899 -> {
                extractor.seekEntryId = -1
                extractor.seekEntryPosition = -1L
            }
            // Both this id and 21968 require an open track, which assertInTrackEntry checks before
            // the flag is set.
            20533 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.hasContentEncryption = true
            }
            21968 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.hasColorInfo = true
            }
            // Only one segment start is accepted. A repeat call with the same contentPosition is
            // allowed; a different one throws. The stored position is later added to each seek
            // entry offset in integerElement id 21420.
            408125543 -> {
                val previousPosition = extractor.segmentContentPosition
                if (previousPosition != -1L && previousPosition != contentPosition) {
                    throw MediaParseException.create("Multiple Segment elements not supported", null)
                }
                extractor.segmentContentPosition = contentPosition
                extractor.segmentContentSize = contentSize
            }
            // Begins empty cue lists that integerElement ids 179 and 241 append to.
            475249515 -> {
                extractor.cueTimesUs = LongList(0.toByte(), 0)
                extractor.cueClusterPositions = LongList(0.toByte(), 0)
            }
            // Does its work at most once per extractor, guarded by sentSeekMap. If cue seeking is
            // enabled and the cue position is known, it only sets seekForCues and leaves
            // sentSeekMap false. Otherwise it sends an unseekable map spanning durationUs and sets
            // sentSeekMap.
            524531317 -> {
                if (!extractor.sentSeekMap) {
                    if (extractor.seekForCuesEnabled && extractor.cuesContentPosition != -1L) {
                        extractor.seekForCues = true
                    } else {
                        extractor.output.seekMap(UnseekableSeekMap(extractor.durationUs))
                        extractor.sentSeekMap = true
                    }
                }
            }
        }
    }

    /**
     * Kind 19 wraps the LoaderCache built by the one-int constructor. Every other kind returns a
     * UriLoader that keeps this adapter, so that loader's use of it depends on this instance's
     * delegate.
     */
    override fun createLoader(registry: LoaderRegistry?): ModelLoader {
        return when (kind) {
            19 -> CachingLoader(delegate as LoaderCache)
            else -> UriLoader(this)
        }
    }

    override fun a(url: String) {
        (delegate as g1_2).a(url)
    }

    override fun b(s: String?) {}

    override fun c(s: String?) {}

    /**
     * Reports a loaded banner to the coordinator's events listener with the default banner unit,
     * the adapter's id and empty extras. With no listener, nothing is reported.
     */
    override fun onAdLoaded(adAdapter: AdAdapter) {
        val coordinator: BannerCoordinatorBase = delegate as BannerCoordinator
        val listener = coordinator.listener as AdEventsListener?
        if (listener != null) {
            val units = AdUnits.DEFAULT_BANNER
            val adapter = adAdapter as BaseAdAdapter
            val extras = EmptyExtras.INSTANCE
            listener.onAdLoaded(units, adapter.adapterId, extras)
        }
    }

    /**
     * Applies the session's tracking config to its client once the session's latch opens. From API
     * 30 the same config value is also passed to z_2.s.
     */
    fun applyWhenReady() {
        val session = delegate as TrackingSession
        try {
            // A null latch means nothing is applied and the method returns at once.
            val latch = session.readyLatch
            if (latch != null) {
                // Blocks the calling thread until the latch opens, so this must not run where
                // blocking is unacceptable.
                latch.await()
                val client = session.client
                // A null client after the wait also skips both apply steps.
                if (client != null) {
                    client.apply((session.config as TrackingConfig).value())
                    if (Build.VERSION.SDK_INT >= 30) {
                        z_2.s((session.config as TrackingConfig).value())
                    }
                }
            }
        } catch (ex: InterruptedException) {
            ex.printStackTrace()
        }
    }

    /**
     * Builds a fetcher that reads uri through the ContentResolver delegate.
     */
    override fun createFetcher(uri: Uri?): UriDataFetcher {
        return ContentUriFetcher(delegate as ContentResolver, uri, 0)
    }

    /**
     * Falls back to showing an image and clears the loading flag so the view stops treating the
     * video as pending.
     */
    override fun onVideoLoadFailed(request: MediaLoadRequest?) {
        DebugLog.log("MediaView video is not loaded")
        val type = MediaType.Image
        val view = delegate as NativeMediaView
        view.showMedia(type)
        view.videoLoading = false
    }

    override fun onCreativeLoaded() {
        (delegate as RendererListener).onLoaded()
    }

    fun onStop(event: ModuleEvent?) {}

    /**
     * Passes the error on to the session state's dispatcher. The first argument is the error only
     * when it is a DetectorFailure, otherwise null, while the handler always receives the raw
     * error.
     */
    override fun onDetectorError(error: DetectorError?) {
        val state = (delegate as DetectorSession).state
        val failure = if (error is DetectorFailure) error else null
        val handler = DetectorResultHandler(error, 3)
        state.dispatcher.dispatch(failure, handler)
    }

    /**
     * Adds flag to the FlagSetBuilder delegate only when condition is true; kind 12 creates that
     * builder.
     */
    fun addIf(flag: Int, condition: Boolean) {
        val builder = delegate as FlagSetBuilder
        if (condition) {
            builder.add(flag)
        }
    }

    override fun onAdUnitLoaded(adUnits: AdUnits) {
        (delegate as AdUnitLoader).adLoaded()
    }

    /**
     * Handles a binary element. Block elements (161, 163) are parsed through the extractor's
     * blockState, which goes from 0 (read track number) to 1 (read header and lacing sizes) to 2
     * (write samples) and back to 0. The other ids read or skip track and seek data. Any id not
     * listed throws, unlike integerElement, which ignores unknown ids.
     */
    @Throws(MediaParseException::class)
    fun binaryElement(id: Int, contentSize: Int, input: ExtractorSource) {
        val extractor = delegate as MkvExtractor
        val tracks = extractor.tracks
        when (id) {
            161, 163 -> {
                // Bytes of the block header read so far (track number, timecode, flags, lacing count).
                var headerSize = 4
                val scratch = extractor.scratch
                // State 0 starts a new block. It reads the track number varint and keeps its byte
                // length for the size arithmetic below. It then resets the duration, moves to
                // state 1 and empties scratch. A call that re-enters in state 1 or 2 skips this
                // step.
                if (extractor.blockState == 0) {
                    val reader = extractor.varintReader
                    extractor.blockTrackNumber = reader.readUnsignedVarint(input, false, true, 8).toInt()
                    extractor.blockTrackNumberLength = reader.lastLength
                    extractor.blockDurationUs = -9223372036854775807L
                    extractor.blockState = 1
                    scratch.reset(0)
                }
                val track = tracks.get(extractor.blockTrackNumber)
                // A block for an unknown track is skipped: contentSize minus the already-read
                // track number bytes. The state then returns to 0.
                if (track == null) {
                    input.skipFully(contentSize - extractor.blockTrackNumberLength)
                    extractor.blockState = 0
                    return
                }
                // The track must have an output; the !! throws a NullPointerException otherwise.
                track.output!!
                // State 1 reads the 3-byte header: two timecode bytes and a flags byte.
                // readScratch takes the total count wanted, so data[3] is valid only after
                // readScratch(input, 4).
                if (extractor.blockState == 1) {
                    extractor.readScratch(input, 3)
                    // Bits 1 and 2 of the flags byte give the lacing mode; for example, flags 0x06
                    // gives 3 and flags 0x02 gives 1.
                    val lacing = (scratch.data[2].toInt() and 6) shr 1
                    // No lacing means one sample filling the rest of the block: contentSize minus
                    // the track number bytes and the 3 header bytes. The sizes array is reused
                    // when large enough and replaced otherwise, never shrunk.
                    if (lacing == 0) {
                        extractor.blockSampleCount = 1
                        val current = extractor.blockSampleSizes
                        val sizes = if (current == null) {
                            IntArray(1)
                        } else if (current.size < 1) {
                            IntArray(Math.max(current.size * 2, 1))
                        } else {
                            current
                        }
                        extractor.blockSampleSizes = sizes
                        sizes[0] = contentSize - extractor.blockTrackNumberLength - 3
                    } else {
                        extractor.readScratch(input, 4)
                        // The count byte stores the sample count minus one, so 0 means 1 sample
                        // and 255 means 256. A too-small array grows to at least double its
                        // length: length 4 with 9 samples gives 9, and length 4 with 5 samples
                        // gives 8.
                        val sampleCount = (scratch.data[3].toInt() and 0xff) + 1
                        extractor.blockSampleCount = sampleCount
                        val current = extractor.blockSampleSizes
                        val sizes = if (current == null) {
                            IntArray(sampleCount)
                        } else if (current.size < sampleCount) {
                            IntArray(Math.max(current.size * 2, sampleCount))
                        } else {
                            current
                        }
                        extractor.blockSampleSizes = sizes
                        when (lacing) {
                            2 -> {
                                // Fixed-size lacing: all samples share the remaining bytes equally.
                                val bodySize = contentSize - extractor.blockTrackNumberLength - 4
                                val count = extractor.blockSampleCount
                                // For example, a body of 100 bytes and 4 samples gives 25 each;
                                // any remainder of the division is dropped.
                                Arrays.fill(sizes, 0, count, bodySize / count)
                            }
                            1 -> {
                                // Xiph lacing: each size is a run of 255 bytes ended by a smaller byte.
                                var sampleIndex = 0
                                var totalSize = 0
                                // Only the first count-1 sizes are coded, and headerSize grows by
                                // one per size byte read. For example, bytes 255, 255, 10 give a
                                // size of 520 and move headerSize by 3. The last sample takes
                                // whatever the block has left after the header and the coded
                                // sizes.
                                while (sampleIndex < extractor.blockSampleCount - 1) {
                                    sizes[sampleIndex] = 0
                                    while (true) {
                                        val next = headerSize + 1
                                        extractor.readScratch(input, next)
                                        val byteValue = scratch.data[headerSize].toInt() and 0xff
                                        sizes[sampleIndex] += byteValue
                                        headerSize = next
                                        if (byteValue != 255) {
                                            break
                                        }
                                    }
                                    totalSize += sizes[sampleIndex]
                                    sampleIndex++
                                }
                                sizes[extractor.blockSampleCount - 1] =
                                    contentSize - extractor.blockTrackNumberLength - headerSize - totalSize
                            }
                            3 -> {
                                // EBML lacing: first size is a varint, later ones are signed varint deltas.
                                var sampleIndex = 0
                                var totalSize = 0
                                // The leading 1 bit of each size byte sets the varint length: a
                                // mask at bit 7 - maskIndex means maskIndex more bytes follow. A
                                // zero first byte has no such bit and is rejected.
                                while (sampleIndex < extractor.blockSampleCount - 1) {
                                    sizes[sampleIndex] = 0
                                    var next = headerSize + 1
                                    extractor.readScratch(input, next)
                                    if (scratch.data[headerSize].toInt() == 0) {
                                        throw MediaParseException.create("No valid varint length mask found", null)
                                    }
                                    var value = 0L
                                    var maskIndex = 0
                                    while (maskIndex < 8) {
                                        val mask = 1 shl (7 - maskIndex)
                                        if ((scratch.data[headerSize].toInt() and mask) == 0) {
                                            maskIndex++
                                            continue
                                        }
                                        val end = next + maskIndex
                                        extractor.readScratch(input, end)
                                        // The marker bit is cleared, and the extra bytes are
                                        // appended big-endian.
                                        value = (scratch.data[headerSize].toInt() and 0xff and mask.inv()).toLong()
                                        while (next < end) {
                                            value = (value shl 8) or (scratch.data[next].toLong() and 0xffL)
                                            next++
                                        }
                                        // After the first sample, values are signed deltas stored
                                        // with a bias. For a 1-byte varint the bias is (1 shl 6) -
                                        // 1 = 63, so 0x81 gives 1 - 63 = -62. For 2 bytes it is (1
                                        // shl 13) - 1 = 8191.
                                        if (sampleIndex > 0) {
                                            value -= (1L shl (maskIndex * 7 + 6)) - 1L
                                        }
                                        break
                                    }
                                    headerSize = next
                                    // Values that would not fit an Int are rejected before the
                                    // narrowing cast.
                                    if (value < Int.MIN_VALUE.toLong() || value > Int.MAX_VALUE.toLong()) {
                                        throw MediaParseException.create("EBML lacing sample size out of range.", null)
                                    }
                                    var size = value.toInt()
                                    // Deltas are added to the previous size; for example, first
                                    // size 500 and delta -62 give 438.
                                    if (sampleIndex != 0) {
                                        size += sizes[sampleIndex - 1]
                                    }
                                    sizes[sampleIndex] = size
                                    totalSize += size
                                    sampleIndex++
                                }
                                // As with Xiph lacing, the last sample's size is what remains
                                // after the header and the coded sizes.
                                sizes[extractor.blockSampleCount - 1] =
                                    contentSize - extractor.blockTrackNumberLength - headerSize - totalSize
                            }
                            else -> throw MediaParseException.create("Unexpected lacing value: $lacing", null)
                        }
                    }
                    val data = scratch.data
                    // The first byte is sign-extended, so the timecode is a signed 16-bit value:
                    // bytes 0x01 0x00 give 256, and 0xFF 0xFE give -2. It is scaled to
                    // microseconds and added to the cluster time set by integerElement id 231.
                    val timecode = (data[0].toInt() shl 8) or (data[1].toInt() and 0xff)
                    val clusterTimeUs = extractor.clusterTimecodeUs
                    extractor.blockTimeUs = extractor.scaleTimecodeToUs(timecode.toLong()) + clusterTimeUs
                    // Flag value 1 is set for every sample of a track whose type is 2. For id 163
                    // it is also set when bit 0x80 of the flags byte is set; id 161 never checks
                    // that bit.
                    extractor.blockFlags =
                        if (track.type == 2 || (id == 163 && (scratch.data[2].toInt() and 0x80) == 128)) 1 else 0
                    extractor.blockState = 2
                    extractor.blockSampleIndex = 0
                }
                // For id 163, each sample is written and committed at once, spaced by the track's
                // default duration. Index 2 with 20,000,000 ns gives 2 * 20,000,000 / 1000 =
                // 40,000 us after blockTimeUs. The state then returns to 0 for the next block.
                if (id == 163) {
                    while (extractor.blockSampleIndex < extractor.blockSampleCount) {
                        val size = extractor.writeSampleData(
                            input, track, extractor.blockSampleSizes[extractor.blockSampleIndex], false
                        )
                        val startTimeUs =
                            extractor.blockSampleIndex * track.defaultSampleDurationNs / 1000 + extractor.blockTimeUs
                        extractor.commitSampleToOutput(track, startTimeUs, extractor.blockFlags, size, 0)
                        extractor.blockSampleIndex++
                    }
                    extractor.blockState = 0
                    return
                }
                // For id 161, samples are only written, and their sizes are replaced by what
                // writeSampleData returned. blockState stays 2, so a following id 165 element can
                // still read data for this block.
                while (extractor.blockSampleIndex < extractor.blockSampleCount) {
                    val sizes = extractor.blockSampleSizes
                    val index = extractor.blockSampleIndex
                    sizes[index] = extractor.writeSampleData(input, track, sizes[index], true)
                    extractor.blockSampleIndex++
                }
            }
            165 -> {
                if (extractor.blockState == 2) {
                    val track = tracks.get(extractor.blockTrackNumber)
                    // Keeps the bytes only for add id 4 on a V_VP9 track, reading them into
                    // blockAdditionalData reset to contentSize. Any other combination is skipped.
                    if (extractor.blockAdditionalId == 4 && "V_VP9" == track.codecId) {
                        val additional = extractor.blockAdditionalData
                        additional.reset(contentSize)
                        input.readFully(additional.data, 0, contentSize, false)
                    } else {
                        input.skipFully(contentSize)
                    }
                }
            }
            16877 -> {
                extractor.assertInTrackEntry(id)
                val track = extractor.currentTrack
                val addIdType = track.blockAddIdType
                // Config bytes are stored only when the track's blockAddIdType, set by
                // integerElement id 16871, is one of the two accepted values. If that id has not
                // been seen yet for this track, the bytes are skipped.
                if (addIdType != 1685485123 && addIdType != 1685480259) {
                    input.skipFully(contentSize)
                } else {
                    val configBytes = ByteArray(contentSize)
                    track.dolbyVisionConfigBytes = configBytes
                    input.readFully(configBytes, 0, contentSize, false)
                }
            }
            16981 -> {
                extractor.assertInTrackEntry(id)
                // The stripped bytes are kept whole on the current track, sized exactly to
                // contentSize.
                val strippedBytes = ByteArray(contentSize)
                extractor.currentTrack.sampleStrippedBytes = strippedBytes
                input.readFully(strippedBytes, 0, contentSize, false)
            }
            18402 -> {
                // The key id is read before assertInTrackEntry, so its bytes are consumed even
                // when the check then throws.
                val keyId = ByteArray(contentSize)
                input.readFully(keyId, 0, contentSize, false)
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.cryptoData = CryptoData(1, keyId, 0, 0)
            }
            21419 -> {
                val seekIdBytes = extractor.seekEntryIdBytes
                // A SeekID of 0 to 4 bytes is right-aligned in a zeroed 4-byte buffer and read as
                // an unsigned int. For example, 2 bytes 0x12 0x34 give 0x1234, and 0 bytes give 0.
                if (contentSize < 0 || contentSize > 4) {
                    throw MediaParseException.create("Invalid SeekID size: $contentSize", null)
                }
                Arrays.fill(seekIdBytes.data, 0.toByte())
                input.readFully(seekIdBytes.data, 4 - contentSize, contentSize, false)
                seekIdBytes.setPosition(0)
                extractor.seekEntryId = seekIdBytes.readUnsignedInt().toInt()
            }
            25506 -> {
                extractor.assertInTrackEntry(id)
                // Codec private data replaces any earlier value on the current track.
                val codecPrivate = ByteArray(contentSize)
                extractor.currentTrack.codecPrivate = codecPrivate
                input.readFully(codecPrivate, 0, contentSize, false)
            }
            30322 -> {
                extractor.assertInTrackEntry(id)
                val projectionData = ByteArray(contentSize)
                extractor.currentTrack.projectionData = projectionData
                input.readFully(projectionData, 0, contentSize, false)
            }
            else -> throw MediaParseException.create("Unexpected id: $id", null)
        }
    }

    /**
     * Rethrows the loader's error first, then any pending error stored on the holder; with
     * neither, it returns normally.
     */
    override fun maybeThrowError() {
        val holder = delegate as MediaSourceHolder
        holder.loader.maybeThrowError()
        val error = holder.pendingError
        if (error != null) {
            throw error
        }
    }

    /**
     * Reports every creative failure to the renderer listener as an SDK_INVALID_REQUEST error with
     * a fixed message.
     */
    override fun onCreativeLoadFailed(type: AdErrorType?, message: String?) {
        val error = AdError(AdErrorType.SDK_INVALID_REQUEST, "Failure loading creative into acme renderer")
        (delegate as RendererListener).onLoadFailed(error)
    }

    /**
     * Maps a stream type to its reader, or null for types not listed. Types 2, 16, 27, 36 and 128
     * also get caption formats from getClosedCaptionFormats, so they need an ImmutableList
     * delegate. Types 2 and 128 build the same reader. Types 134 and 257 get section readers, and
     * the rest pass the descriptor language.
     */
    fun createPayloadReader(streamType: Int, esInfo: EsInfo): PayloadReader? {
        if (streamType == 2) {
            return PesPacketReader(Mpeg2VideoReader(UserDataPayload(getClosedCaptionFormats(esInfo), 1)))
        }
        // The language is nullable and passed on unchanged to the readers that take it.
        val language = esInfo.language as String?
        return when (streamType) {
            3, 4 -> PesPacketReader(MpegAudioStreamReader(language))
            15 -> PesPacketReader(AdtsStreamReader(false, language))
            16 -> PesPacketReader(H263StreamReader(UserDataPayload(getClosedCaptionFormats(esInfo), 1)))
            17 -> PesPacketReader(LatmStreamReader(language))
            21 -> PesPacketReader(TaggedStreamReader(5))
            27 -> PesPacketReader(AvcStreamReader(UserDataPayload(getClosedCaptionFormats(esInfo), 0), false, false))
            36 -> PesPacketReader(HevcStreamReader(UserDataPayload(getClosedCaptionFormats(esInfo), 0)))
            89 -> PesPacketReader(TaggedStreamReader(esInfo.subtitleInfos as List<*>?, 4))
            128 -> PesPacketReader(Mpeg2VideoReader(UserDataPayload(getClosedCaptionFormats(esInfo), 1)))
            129, 135 -> PesPacketReader(DolbyStreamReader(language, 0))
            134 -> SectionPacketReader(android.support.v4.media.session.r_2("application/x-scte35", 23))
            138 -> PesPacketReader(DtsStreamReader(language))
            172 -> PesPacketReader(DolbyStreamReader(language, 1))
            257 -> SectionPacketReader(android.support.v4.media.session.r_2("application/vnd.dvb.ait", 23))
            else -> null
        }
    }

    /**
     * Forwards completion to the mapper's callback only when one is set.
     */
    override fun onComplete(view: MediaView?) {
        val callback = (delegate as NativeAdMapper).nativeAdCallback
        callback?.onVideoComplete()
    }

    override fun onEnterFullscreen(view: MediaView?) {}

    override fun onExitFullscreen(view: MediaView?) {}

    override fun onFullscreenBackground(view: MediaView?) {}

    override fun onFullscreenForeground(view: MediaView?) {}

    override fun onPause(view: MediaView?) {}

    override fun onPlay(view: MediaView?) {}

    override fun onVolumeChange(view: MediaView?, volume: Float) {}

    /**
     * Builds the provided instance from the holder's source settings and client; both casts fail
     * if the holder keeps other types.
     */
    override fun create(): Any {
        val holder = delegate as ComponentHolder
        return ProviderResult(holder.source as SourceSettings, holder.client as c0_2)
    }

    /**
     * Decodes caption services from an elementary stream's descriptor bytes into track formats.
     * When no caption descriptor is present, it returns the ImmutableList delegate unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    fun getClosedCaptionFormats(esInfo: EsInfo): List<Any> {
        val bytes = ParsableBytes(esInfo.descriptorBytes as ByteArray)
        var result: List<Any> = delegate as ImmutableList<Any>
        // Walks tag-length descriptors. setPosition(next) after each one skips any bytes the loop
        // left unread, so every descriptor advances by exactly 2 + length bytes.
        while (bytes.bytesLeft() > 0) {
            val tag = bytes.readUnsignedByte()
            val length = bytes.readUnsignedByte()
            val next = bytes.position + length
            // Caption service descriptor: one entry per announced caption service.
            if (tag == 134) {
                val formats = ArrayList<Any>()
                // A later caption descriptor replaces the list built by an earlier one, so the
                // last one wins.
                result = formats
                // The low 5 bits give the service count, at most 31. Each service entry takes 6
                // bytes: 3 of language, a service byte, a flags byte and one skipped byte.
                val count = bytes.readUnsignedByte() and 0x1f
                for (i in 0 until count) {
                    val language = bytes.readString(3, Charsets.UTF_8)
                    val serviceInfo = bytes.readUnsignedByte()
                    // Bit 0x80 of the service byte selects cea-708, with its channel in the low 6
                    // bits; for example, 0x85 gives channel 5. Otherwise the entry is cea-608 on
                    // channel 1.
                    val isDigital = (serviceInfo and 0x80) != 0
                    val mime: String
                    val accessibilityChannel: Int
                    if (isDigital) {
                        accessibilityChannel = serviceInfo and 0x3f
                        mime = "application/cea-708"
                    } else {
                        mime = "application/cea-608"
                        accessibilityChannel = 1
                    }
                    val flags = bytes.readUnsignedByte().toByte()
                    bytes.skipBytes(1)
                    // Only cea-708 entries get initialization data: a single byte that is 1 when
                    // bit 0x40 of the flags byte is set and 0 otherwise.
                    val initializationData = if (isDigital) {
                        Collections.singletonList(
                            if ((flags.toInt() and 0x40) != 0) byteArrayOf(1) else byteArrayOf(0)
                        )
                    } else {
                        null
                    }
                    val builder = TrackFormatBuilder()
                    builder.mimeType = mime
                    builder.language = language
                    builder.accessibilityChannel = accessibilityChannel
                    builder.initializationData = initializationData
                    formats.add(TrackFormat(builder))
                }
            }
            bytes.setPosition(next)
        }
        return result
    }

    fun dependency(): ModuleDependency? {
        return null
    }

    fun config(): ModuleConfig {
        return delegate as ModuleConfig
    }

    /**
     * Reads a big-endian short at an absolute offset, or -1 when fewer than 2 bytes remain there.
     * For a buffer at position 0 with limit 10, offset 8 reads and offset 9 gives -1. A stored
     * value of -1 looks the same as the fallback.
     */
    fun shortAt(offset: Int): Short {
        val buffer = delegate as ByteBuffer
        return if (buffer.remaining() - offset >= 2) buffer.getShort(offset) else (-1).toShort()
    }

    fun moduleId(): UUID {
        return ModuleIds.ID
    }

    override fun onAdUnitLoadFailed(adUnits: AdUnits) {
        (delegate as AdUnitLoader).adLoadFailed()
    }

    /**
     * Stores the downloaded file's uri on the view's media data when that data exists, and
     * refreshes the view either way.
     */
    override fun onVideoLoaded(request: MediaLoadRequest?, videoFileUri: Uri) {
        DebugLog.log("MediaView video is loaded")
        val view = delegate as NativeMediaView
        val nativeMediaData = view.nativeMediaData
        if (nativeMediaData != null) {
            (nativeMediaData as NativeMediaDataImpl).videoUri = videoFileUri
        }
        view.refreshMedia()
    }

    fun priority(): Int {
        return 1
    }

    /**
     * Applies one integer element to the extractor. Some ids only check that a value is supported
     * and throw otherwise. Others set a field of currentTrack after assertInTrackEntry confirms
     * one is open, and the rest update block, cluster, cue or seek state. Unknown ids are ignored.
     */
    @Throws(MediaParseException::class)
    fun integerElement(id: Int, value: Long) {
        val extractor = delegate as MkvExtractor
        when (id) {
            // The encoding and version checks each accept only the value or range named in their
            // message, and throw before changing any state.
            20529 -> {
                if (value != 0L) {
                    throw MediaParseException.create("ContentEncodingOrder $value not supported", null)
                }
            }
            20530 -> {
                if (value != 1L) {
                    throw MediaParseException.create("ContentEncodingScope $value not supported", null)
                }
            }
            131 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.type = value.toInt()
            }
            136 -> {
                extractor.assertInTrackEntry(id)
                // Only a value of exactly 1 sets the flag; any other value clears it, as with id
                // 21930.
                extractor.currentTrack.flagDefault = value == 1L
            }
            155 -> {
                extractor.blockDurationUs = extractor.scaleTimecodeToUs(value)
            }
            159 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.channelCount = value.toInt()
            }
            176 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.width = value.toInt()
            }
            // Cue times require assertInCues to pass and are appended in arrival order.
            179 -> {
                extractor.assertInCues(id)
                extractor.cueTimesUs.add(extractor.scaleTimecodeToUs(value))
            }
            186 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.height = value.toInt()
            }
            215 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.number = value.toInt()
            }
            // This cluster time is added to every block's relative timecode in binaryElement.
            231 -> {
                extractor.clusterTimecodeUs = extractor.scaleTimecodeToUs(value)
            }
            238 -> {
                extractor.blockAdditionalId = value.toInt()
            }
            // Only the first cluster position of each cue point is kept. Later ones are dropped
            // until startMasterElement id 187 clears the flag.
            241 -> {
                if (!extractor.seenClusterPositionForCurrentCuePoint) {
                    extractor.assertInCues(id)
                    extractor.cueClusterPositions.add(value)
                    extractor.seenClusterPositionForCurrentCuePoint = true
                }
            }
            251 -> {
                extractor.blockHasReferenceBlock = true
            }
            16871 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.blockAddIdType = value.toInt()
            }
            16980 -> {
                if (value != 3L) {
                    throw MediaParseException.create("ContentCompAlgo $value not supported", null)
                }
            }
            // Accepts read versions 1 and 2 only.
            17029 -> {
                if (value < 1L || value > 2L) {
                    throw MediaParseException.create("DocTypeReadVersion $value not supported", null)
                }
            }
            17143 -> {
                if (value != 1L) {
                    throw MediaParseException.create("EBMLReadVersion $value not supported", null)
                }
            }
            18401 -> {
                if (value != 5L) {
                    throw MediaParseException.create("ContentEncAlgo $value not supported", null)
                }
            }
            18408 -> {
                if (value != 1L) {
                    throw MediaParseException.create("AESSettingsCipherMode $value not supported", null)
                }
            }
            // Offsets become absolute by adding segmentContentPosition; for example, offset 4,000
            // with the content at 52 gives 4,052.
            21420 -> {
                extractor.seekEntryPosition = value + extractor.segmentContentPosition
            }
            // Maps codes 0, 1, 3 and 15 to 0, 2, 1 and 3; any other code leaves stereoMode at its
            // current value, -1 by default.
            21432 -> {
                extractor.assertInTrackEntry(id)
                when (value.toInt()) {
                    0 -> extractor.currentTrack.stereoMode = 0
                    1 -> extractor.currentTrack.stereoMode = 2
                    3 -> extractor.currentTrack.stereoMode = 1
                    15 -> extractor.currentTrack.stereoMode = 3
                }
            }
            21680 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.displayWidth = value.toInt()
            }
            21682 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.displayUnit = value.toInt()
            }
            21690 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.displayHeight = value.toInt()
            }
            21930 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.flagForced = value == 1L
            }
            21998 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.maxBlockAdditionId = value.toInt()
            }
            22186 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.codecDelayNs = value
            }
            22203 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.seekPreRollNs = value
            }
            25188 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.audioBitDepth = value.toInt()
            }
            // Kept for the current element; startMasterElement id 160 resets it to 0.
            30114 -> {
                extractor.blockGroupDiscardPaddingNs = value
            }
            // Codes 0 to 3 are copied as they are; other codes keep projectionType at its default
            // of -1.
            30321 -> {
                extractor.assertInTrackEntry(id)
                when (value.toInt()) {
                    0 -> extractor.currentTrack.projectionType = 0
                    1 -> extractor.currentTrack.projectionType = 1
                    2 -> extractor.currentTrack.projectionType = 2
                    3 -> extractor.currentTrack.projectionType = 3
                }
            }
            // binaryElement uses this duration to space the samples of an id 163 block.
            2352003 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.defaultSampleDurationNs = value.toInt()
            }
            2807729 -> {
                extractor.timecodeScale = value
            }
            // Swaps codes 1 and 2; any other code leaves colorRange at its current value, -1 by
            // default.
            21945 -> {
                extractor.assertInTrackEntry(id)
                when (value.toInt()) {
                    1 -> extractor.currentTrack.colorRange = 2
                    2 -> extractor.currentTrack.colorRange = 1
                }
            }
            // Codes 1, 6 and 7 map to 3, 16 maps to 6 and 18 maps to 7; any other code leaves
            // colorTransfer unchanged.
            21946 -> {
                extractor.assertInTrackEntry(id)
                val colorTransfer = when (value.toInt()) {
                    1 -> 3
                    16 -> 6
                    18 -> 7
                    6, 7 -> 3
                    else -> -1
                }
                if (colorTransfer != -1) {
                    extractor.currentTrack.colorTransfer = colorTransfer
                }
            }
            // hasColorInfo is set even when the primaries code is not recognised and colorSpace
            // stays unchanged.
            21947 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.hasColorInfo = true
                val colorSpace = ColorSpaces.fromIsoPrimaries(value.toInt())
                if (colorSpace != -1) {
                    extractor.currentTrack.colorSpace = colorSpace
                }
            }
            21948 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.maxContentLuminance = value.toInt()
            }
            21949 -> {
                extractor.assertInTrackEntry(id)
                extractor.currentTrack.maxFrameAverageLuminance = value.toInt()
            }
            else -> {}
        }
    }

    /**
     * Forwards the shown event with the default banner unit and the adapter id, passing flag
     * through unchanged.
     */
    override fun onAdShown(adAdapter: AdAdapter, flag: Boolean) {
        val coordinator: BannerCoordinatorBase = delegate as BannerCoordinator
        val listener = coordinator.listener as AdEventsListener?
        if (listener != null) {
            listener.onAdShown(AdUnits.DEFAULT_BANNER, (adAdapter as BaseAdAdapter).adapterId, flag)
        }
    }

    /**
     * Passes the failure message on with the default banner unit; with no listener, nothing is
     * reported.
     */
    override fun onAdShowFailed(adAdapter: AdAdapter, message: String?) {
        val listener = (delegate as BannerCoordinator).listener as AdEventsListener?
        if (listener != null) {
            listener.onAdShowFailed(AdUnits.DEFAULT_BANNER, (adAdapter as BaseAdAdapter).adapterId, message)
        }
    }

    /**
     * Expired ads are reported only as expired, and others only as closed. With no listener,
     * nothing is reported in either case.
     */
    override fun onAdClosed(adAdapter: AdAdapter) {
        val expired = adAdapter.isExpired()
        val coordinator: BannerCoordinatorBase = delegate as BannerCoordinator
        if (expired) {
            val listener = coordinator.listener as AdEventsListener?
            if (listener != null) {
                listener.onAdExpired(AdUnits.DEFAULT_BANNER)
            }
        } else {
            val listener = coordinator.listener as AdEventsListener?
            if (listener != null) {
                listener.onAdClosed(AdUnits.DEFAULT_BANNER, (adAdapter as BaseAdAdapter).adapterId)
            }
        }
    }
}
