/*
 * Acts as a cache, adapter factory, request handler and listener at once. Most of its methods do
 * nothing or return null, zero or an empty response. The methods with behavior are independent of
 * each other and share no state. Adapter creation picks a flag-based or provider-based factory by
 * SDK level, byte reads add an offset, options with a non-null r yield an error result, and a
 * database migration rewrites one column value.
 */
package app.media.cache

import android.graphics.Bitmap
import android.os.Looper
import app.receiver.AudioLogger
import app.receiver.ConfigConstants
import app.receiver.ConfigNormalizer
import bytes.ByteSource
import codec.AdapterConfig
import codec.AdapterFactory
import codec.FlagAdapter
import codec.MediaAdapter
import com.explorestack.protobuf.e2_2
import com.moloco.sdk.acm.services.i_2
import com.squareup.picasso.Cache
import database.Database
import digest.DigestCallback
import diskcache.CacheKey
import diskcache.KeyListener
import entry.EntryCallback
import handler.Handler
import handler.HandlerCause
import handler.HandlerException
import handler.Request
import handler.Response
import io.bidmachine.media3.common.b_2
import listener.Listener
import playback.Listener as YmListener
import providers.Providers
import request.RequestListener
import request.RequestResult
import result.ErrorResult
import sink.Sink
import writer.EntryWriter
import java.io.File
import java.io.IOException
import java.security.MessageDigest

public class MediaCacheAdapter() : Cache, DigestCallback, EntryCallback, KeyListener, Sink, Listener,
    AdapterFactory, Handler, e2_2, i_2, RequestListener {

    /**
     * Both secondary constructors discard their arguments and delegate to the no-argument
     * constructor, so every instance is identical.
     */
    constructor(first: String?, number: Int?, second: String?, third: String?) : this()

    constructor(value: Int) : this()

    override fun put(key: CacheKey, writer: EntryWriter) {
    }

    override fun updateDigest(
        bytes: ByteArray,
        value: Any?,
        digest: MessageDigest,
    ) {
    }

    override fun getFile(key: CacheKey): File? {
        return null
    }

    override fun clear() {

    }

    override fun clearKeyUri(url: String) {

    }

    @Throws(IOException::class)
    override fun createAdapter(adapterConfig: AdapterConfig): MediaAdapter? {
        val sdkVersion = ConfigConstants.sdkVersion
        // Only SDK level 31 or above passes, because 31 satisfies both tests; for example, level
        // 28 fails the second test and falls through to Providers.
        if (sdkVersion >= 23 && sdkVersion >= 31) {
            // The flags come from the format's mime type and are applied globally, and logging is
            // set up, before FlagAdapter builds the adapter from the same flags.
            val config = ConfigNormalizer.resolveFlags(adapterConfig.format.mimeType)
            ConfigConstants.applyFlags(config)
            AudioLogger.setup()
            return FlagAdapter(config).createAdapter(adapterConfig)
        }
        return Providers().createAdapter(adapterConfig)
    }

    override fun prepareResponse(request: Request, options: b_2): Response {
        return Response.EMPTY
    }

    override fun getByte(source: ByteSource, index: Int): Byte {
        // Index is relative to the source's start offset
        val position = source.offset + index
        return source.data[position]
    }

    override fun createResult(request: Request, options: b_2): ErrorResult? {
        if (options.r == null) {
            return null
        }
        // The result depends only on options.r, so it is non-null exactly when classify returns 1.
        return ErrorResult(HandlerException(HandlerCause(), 6001), 15)
    }

    override fun classify(options: b_2): Int {
        return if(options.r != null) 1 else 0
    }

    /**
     * Lookups always miss here: set stores nothing, and both size and maxSize report 0.
     */
    override fun get(key: String): Bitmap? {
        return null
    }

    override fun setLooper(looper: Looper, listener: YmListener) {
    }

    override fun migrate(db: Database) {
        // Only rows holding exactly 0 change, to -1, so running this again alters nothing further.
        db.execSql("UPDATE WorkSpec SET `last_enqueue_time` = -1 WHERE `last_enqueue_time` = 0")
    }

    override fun onRequestCompleted(result: RequestResult) {

    }

    override fun maxSize(): Int {
        return 0
    }

    override fun prepare() {
    }

    override fun release() {
    }

    override fun set(key: String, bitmap: Bitmap) {

    }

    override fun size(): Int {
        return 0
    }
}
