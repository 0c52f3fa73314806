/*
 * MediaPipelineHelper packs several unrelated jobs into one class, and the constructor used picks
 * the job and stores a matching tag in kind. The jobs are forwarding ad unit callbacks, creating
 * caption track outputs, choosing an extractor by sniffing a stream, building an audio processor
 * array, listening for AudioTrack routing changes, and writing a file through ".new" and ".bak"
 * siblings. The untyped fields input, state and target are read differently for each job, so a
 * method works only on an instance built by the matching constructor; otherwise its casts throw
 * ClassCastException. For the extractor job, getPosition returns -1 until sniffAndInit has run.
 * For the file job, openAtomicOutput yields the stream that abortWrite later discards.
 */
package app.extractor

import ads.core.RouteCallback
import garderex.AdUnitListener
import adunits.AdUnitManager
import android.app.Activity
import android.media.AudioTrack
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.async.CallbackExecutor
import app.audio.AudioRoutingHook
import app.audio.ChannelMixer
import app.collections.StateChecks
import app.coroutines.AppServicesOwner
import app.coroutines.AppServicesProvider
import app.coroutines.LaunchTaskA
import app.coroutines.LaunchTaskB
import app.tasks.AudioTrackOwner
import app.tasks.RoutingListener
import collect.CollectionUtils
import collect.IterableUtils
import com.ixtenix.inventory.api.core.AdUnits
import content.ContentInfoFactory
import extraction.Reporter
import extraction.Result
import formats.MimeTypes
import formats.TrackFormatBuilder
import java.io.EOFException
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Objects
import kotlinx.coroutines.launch
import mediautil.Assertions
import messages.MessageFormatter
import parsing.ParserException
import playback.TrackOutputHolder
import processing.AudioFormatType
import processing.AudioProcessor
import processing.AudioProcessorChain
import progressive.ExtractorBuilder
import progressive.ExtractorInput
import progressive.MediaExtractor
import registry.PredicateMapper
import support.BitUtils
import text.FileLoader
import tracks.TrackSelection
import upstream.DataSource

class MediaPipelineHelper : AdUnitListener {

    /**
     * Tag set by each constructor; only onAdUnitLoaded and onAdUnitReady branch on it, and they
     * test only for 6.
     */
    @JvmField
    val kind: Int
    /**
     * Holds the main input of the chosen job, such as the format list, base file, extractor
     * builder, processor array, AudioTrack, Handler or wrapped listener.
     */
    @JvmField
    val input: Any?
    @JvmField
    var state: Any? = null
    /**
     * Mutable per-job slot: ContentInfoFactory, ".bak" file, current ExtractorInput, processor
     * chain, routing listener or routing hook.
     */
    @JvmField
    var target: Any? = null

    /**
     * The caller supplies the tag, and onAdUnitLoaded reads manager as an AppServicesOwner when i
     * is 6 and as an AppServicesProvider for any other value.
     */
    constructor(listener: AdUnitListener?, manager: AdUnitManager?, activity: Activity?, i: Int) {
        this.kind = i
        this.input = listener
        this.state = manager
        this.target = activity
    }

    constructor(formats: List<*>) {
        kind = 0
        input = formats
        // One empty slot per caption format, filled in the same order by appendCaptionTracks.
        state = arrayOfNulls<Result>(formats.size)
        target = ContentInfoFactory(net.pubnative.lite.sdk.contentinfo.a_2(this, 20))
    }

    constructor(baseFile: File) {
        kind = 5
        input = baseFile
        // For a base path "data.xml", the new file is "data.xml.new" and the backup is
        // "data.xml.bak".
        state = File(baseFile.path + ".new")
        target = File(baseFile.path + ".bak")
    }

    constructor(factory: ExtractorBuilder) {
        kind = 1
        // state stays null so that the first sniffAndInit call performs extractor selection.
        input = factory
    }

    constructor(processors: Array<AudioProcessor>) {
        kind = 2
        val mixer = ChannelMixer()
        val chain = AudioProcessorChain().apply {
            speed = 1.0f
            pitch = 1.0f
            val notSet = AudioFormatType.NOT_SET
            pendingInputFormat = notSet
            pendingOutputFormat = notSet
            inputFormat = notSet
            outputFormat = notSet
            val emptyBuffer = AudioProcessor.EMPTY_BUFFER
            buffer = emptyBuffer
            shortBuffer = emptyBuffer.asShortBuffer()
            outputBuffer = emptyBuffer
            outputSampleRate = -1
        }
        // The array is two slots longer than the input, so with 3 processors it has size 5, and
        // the mixer and chain at indices 3 and 4 run after the caller's processors.
        val finalProcessors = arrayOfNulls<AudioProcessor>(processors.size + 2)
        processors.copyInto(finalProcessors)
        state = mixer
        target = chain
        finalProcessors[processors.size] = mixer
        finalProcessors[processors.size + 1] = chain
        input = finalProcessors
    }

    constructor(audioTrack: AudioTrack, owner: AudioTrackOwner?) {
        kind = 3
        input = audioTrack
        state = owner
        target = RoutingListener(this, 1)
        // The calling thread must have a Looper, otherwise the !! throws; routing changes are then
        // delivered on that thread.
        val handler = Handler(Looper.myLooper()!!)
        audioTrack.addOnRoutingChangedListener(target as RoutingListener, handler)
    }

    constructor(hook: AudioRoutingHook) {
        this.kind = 4
        this.target = hook
        this.input = Handler(Looper.myLooper()!!)
        this.state = RouteCallback(this, 2)
    }

    override fun onAdUnitLoaded(adUnits: AdUnits) {
        when (kind) {
            6 -> {
                // The coroutine is launched on the scope of the executor held by the app services,
                // and it receives the loaded units, the activity and the wrapped listener.
                val scope = (AppServicesOwner.getAppServices(state as AppServicesOwner).scopeProvider as CallbackExecutor).scope
                scope.launch(block = LaunchTaskA(state as AppServicesOwner, adUnits, target as Activity, input as AdUnitListener?, null))
            }
            else -> {
                val scope = (AppServicesProvider.getAppServices(state as AppServicesProvider).scopeProvider as CallbackExecutor).scope
                scope.launch(block = LaunchTaskB(state as AppServicesProvider, adUnits, target as Activity, input as AdUnitListener?, null))
            }
        }
    }

    /**
     * One track is created per entry in the format list, each with a freshly generated id from
     * selection and track type 3.
     */
    fun appendCaptionTracks(reporter: Reporter, selection: TrackSelection) {
        var i = 0
        while (true) {
            val outputs = state as Array<Result?>
            if (i >= outputs.size) return
            selection.generateNewId()
            selection.checkInitialized()
            val output = reporter.track(selection.trackId, 3)
            val format = (input as List<*>)[i] as io.bidmachine.media3.common.b_2
            val mimeType = format.n
            // Only the two closed-caption MIME types pass; any other format stops the loop at this
            // check.
            Assertions.checkArgument("application/cea-608" == mimeType || "application/cea-708" == mimeType, "Invalid closed caption MIME type provided: $mimeType")
            var id: String? = format.a
            // When the format carries no id, the selection's format id is used instead.
            if (id == null) {
                selection.checkInitialized()
                id = selection.formatId as String?
            }
            val builder = TrackFormatBuilder()
            builder.id = id
            builder.containerMimeType = MimeTypes.normalize("video/mp2t")
            builder.sampleMimeType = MimeTypes.normalize(mimeType)
            builder.selectionFlags = format.e
            builder.language = format.d
            builder.accessibilityChannel = format.I
            builder.initializationData = format.q
            BitUtils.writeFormat(builder, output)
            // The output is stored at the same index as its format, so the slots line up with the
            // list.
            outputs[i] = output
            i++
        }
    }

    /**
     * A null stream is ignored, and sync and close errors are swallowed so that deleting the
     * ".new" file is still attempted.
     */
    fun abortWrite(stream: FileOutputStream?) {
        stream?.run {
            try { fd.sync() } catch (e: IOException) { }
            try { close() } catch (e2: IOException) { }
            (state as File).run { if (!delete()) Objects.toString(this) } } }

    fun getPosition(): Long {
        val extractorInput = target as ExtractorInput?
        return extractorInput?.position ?: -1 }

    fun sniffAndInit(dataSource: DataSource, uri: Uri?, map: Map<*, *>?, position: Long, length: Long, output: TrackOutputHolder) {
        val extractorInput = ExtractorInput(dataSource, position, length)
        // A new input replaces the old one on every call, even when an extractor was already
        // chosen.
        target = extractorInput
        // Once an extractor is chosen, later calls only swap the input and do not call init again.
        if (state != null) return
        val extractors = (input as ExtractorBuilder).create(uri, map)
        val failures = CollectionUtils.newBuilder(extractors.size)
        // With exactly one candidate, it is used without sniffing.
        if (extractors.size == 1) { state = extractors[0] } else {
            for (candidate in extractors) {
                try {
                    // The first candidate that recognises the stream wins, and the failure details
                    // of those that do not are collected.
                    if (candidate.sniff(extractorInput)) { state = candidate }
                    else { failures.addAll(candidate.getSniffFailureDetails() as List<*>) }
                } catch (e2: EOFException) { } finally {
                    // A candidate that rejects the stream must not have moved the read position,
                    // and the peek position is reset before the next candidate sniffs.
                    StateChecks.checkState(state != null || extractorInput.position == position)
                    extractorInput.peekPosition = 0
                }
                if (state != null) break }
            if (state == null) {
                // The message lists every candidate, joined by ", ".
                val message = "None of the available extractors (${FileLoader(", ", 0).join(IterableUtils.transform(CollectionUtils.copyOf(extractors), PredicateMapper(5)))}) could read the stream."
                uri!!
                val failureList = failures.build()
                val exception = ParserException(message, null, false, 1)
                CollectionUtils.validate(failureList)
                throw exception
            }
        }
        (state as MediaExtractor).init(output) }

    // Restores a leftover backup over the base file, then opens the new file for writing.
    @Throws(IOException::class)
    fun openAtomicOutput(): FileOutputStream {

        val newFile = state as File
        val backupFile = target as File
        // A backup from an earlier write is moved back over the base path before the new file is
        // opened.
        if (backupFile.exists()) {

            val baseFile = input as File
            // A directory at the base path is deleted so that the rename can succeed; failure here
            // is not an error.
            if (baseFile.isDirectory() && !baseFile.delete()) {
                baseFile.toString()
            }
            // A failed rename is not fatal, and the strings built here are discarded.
            if (!backupFile.renameTo(baseFile)) {
                backupFile.toString()
                baseFile.toString()
            }
        }
        try {
            return FileOutputStream(newFile)
        } catch (e: FileNotFoundException) {
            // Missing parent directories are created and the open is retried once; if mkdirs
            // returns false, even because the directories already exist, the directory error is
            // thrown.
            if (newFile.getParentFile().mkdirs()) {
                try {
                    return FileOutputStream(newFile)
                } catch (e1: FileNotFoundException) {
                    throw IOException(MessageFormatter.prefixed(newFile, "Failed to create new file "), e1)
                }
            }
            throw IOException(MessageFormatter.prefixed(newFile, "Failed to create directory for "))
        }
    }

    /**
     * Both branches forward the call to the wrapped listener, and a null listener drops it.
     */
    override fun onAdUnitReady(adUnits: AdUnits) {
        when (kind) {
            6 -> {
                 (input as AdUnitListener?)?.onAdUnitReady(adUnits)
            }
            else -> {
                (input as AdUnitListener?)?.onAdUnitReady(adUnits)
            }
        }
    }
}
