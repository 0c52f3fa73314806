/*
 * Static helpers shared across the app, reached from Java through @JvmStatic members on the
 * companion of an abstract class. They cover several areas: lenient JSON reading built on
 * optValue, and a round trip between player Metadata and JSON in which parseMetadata and
 * metadataToJson use the same keys and frame type tags. Other helpers match cached ad bids against
 * an adapter, derive and re-apply activity orientation, copy raw resources to files through
 * copyStreamToFile and closeQuietly, and format numbers, including unsigned longs. The only shared
 * mutable state is the processName cache, which getCurrentProcessName reads and fills.
 */
package app.media.util

import adapter.AdAdapter
import adapter.FlowPresenter

import ads.AdResponse2

import analytics.AnalyticsEventSink
import analytics.AnalyticsImpl

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Process
import android.os.StrictMode
import android.text.TextUtils
import android.util.Base64
import android.view.Surface
import android.widget.EdgeEffect

import app.flow2.PreferencesUtils

import app.preload.PackageInfoUtils

import app.receiver.ParsableBytes

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.google.common.collect.ImmutableList
import com.jwplayer.pub.api.media.meta.Metadata
import com.ixtenix.felis.MainActivity

import androidx.core.content.ContextCompat

import androidx.media3.datasource.DataSource

import display.DisplayUtils

import edge.EdgeEffectApi31
import androidx.core.widget.EdgeEffectCompat

import app.ads.launch.ShareEvent

import androidx.media3.extractor.metadata.id3.BinaryFrame
import androidx.media3.extractor.metadata.id3.GeobFrame
import androidx.media3.extractor.metadata.id3.Id3Frame
import androidx.media3.extractor.metadata.id3.PrivFrame
import androidx.media3.extractor.metadata.id3.TextInformationFrame

import orientation.ActivityOrientation
import orientation.OrientationLockable

import parsing.JsonMapper

import playermeta.MetadataBuilder

import app.selector.PurchaseFlowRequest

import seek.SeekTable

import serialization.JsonSerializable

import theme.ThemedContextWrapper

import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.text.DecimalFormat

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class AppUtils {

    companion object {
        @JvmField
        var processName: String? = null

        /**
         * Works out the orientation from the display size and rotation. The isPortrait test is
         * true when the size at rotation 0 or 180 is taller than wide, or the size at 90 or 270 is
         * wider than tall. In both cases the device's natural orientation is portrait. Example:
         * 1080x2340 at ROTATION_0 gives PORTRAIT. A 2560x1600 display at ROTATION_0 is not
         * natural-portrait, so it takes the second table and gives REVERSE_LANDSCAPE. Any rotation
         * value other than the four constants throws IllegalStateException.
         */
        @JvmStatic
        fun getActivityOrientation(activity: Activity): ActivityOrientation {
            val display = DisplayUtils.getDisplayCompat(activity)
            val displaySize = DisplayUtils.getDisplaySize(display)
            val rotation = display.rotation
            val width = displaySize.width
            val height = displaySize.height
            var isPortrait = false
            if (width < height && (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) || width > height && (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)) {
                isPortrait = true
            }
            return if (isPortrait) {
                when (rotation) {
                    Surface.ROTATION_0 -> ActivityOrientation.PORTRAIT
                    Surface.ROTATION_90 -> ActivityOrientation.REVERSE_LANDSCAPE
                    Surface.ROTATION_180 -> ActivityOrientation.REVERSE_PORTRAIT
                    Surface.ROTATION_270 -> ActivityOrientation.LANDSCAPE
                    else -> throw IllegalStateException("Invalid rotation")
                }
            } else {
                when (rotation) {
                    Surface.ROTATION_0 -> ActivityOrientation.REVERSE_LANDSCAPE
                    Surface.ROTATION_90 -> ActivityOrientation.REVERSE_PORTRAIT
                    Surface.ROTATION_180 -> ActivityOrientation.LANDSCAPE
                    Surface.ROTATION_270 -> ActivityOrientation.PORTRAIT
                    else -> throw IllegalStateException("Invalid rotation")
                }
            }
        }

        /**
         * Returns the value only when optValue yields a String. A missing key, JSON null or a
         * value of another type, such as a number, all give the default.
         */
        @JvmStatic
        fun optStringOrDefault(obj: JSONObject?, key: String?, default: String?): String? {
            val value = optValue(key, obj)
            return if (value is String) value else default
        }

        /**
         * Creates a new empty file in the cache directory and returns it, or returns null if there
         * is no cache directory or all 100 candidate names fail.
         */
        @JvmStatic
        fun createTempFontFile(context: Context): File? {
            val cacheDir = context.cacheDir ?: return null
            // The name prefix combines the process id and the thread id, so concurrent threads
            // don't compete for the same names. Example: pid 1234 and tid 5678 give
            // ".font1234-5678-" followed by 0 to 99.
            val sb = StringBuilder()
            sb.append(".font")
            sb.append(Process.myPid())
            sb.append("-")
            sb.append(Process.myTid())
            sb.append("-")
            val threadSpecificPrefix = sb.toString()
            var num = 0
            // createNewFile returns false when the name already exists, and an IOException is
            // treated the same way. Both cases move on to the next suffix.
            while (num < 100) {
                val file = File(cacheDir, threadSpecificPrefix + num)
                try {
                    if (file.createNewFile()) {
                        return file
                    }
                } catch (e: IOException) {
                    // Continue
                }
                num++
            }
            return null
        }

        /**
         * Returns the newest response in the request that passes isPayloadMatching. A null request
         * or an empty list gives null.
         */
        @JvmStatic
        fun findLastMatchingPayload(request: PurchaseFlowRequest?, adAdapter: AdAdapter): AdResponse2? {
            val list = request?.responses ?: return null
            // Starts the iterator at the end so the list is walked backwards, and later entries
            // win over earlier ones.
            val listIterator = list.listIterator(list.size)
            while (listIterator.hasPrevious()) {
                val adResponse2 = listIterator.previous() as AdResponse2?
                if (adResponse2 != null && isPayloadMatching(adResponse2, adAdapter)) {
                    return adResponse2
                }
            }
            return null
        }

        /**
         * A response matches only if all of these hold: it has a payload with renderer ids, it
         * hasn't expired, its price is not below the adapter's floor, and the renderer ids contain
         * the adapter's id.
         */
        @JvmStatic
        fun isPayloadMatching(
            adResponse2: AdResponse2?,
            adAdapter: AdAdapter
        ): Boolean {
            // The adapter must also be a FlowPresenter. Otherwise this cast throws
            // ClassCastException before any check runs, even for a null response.
            val formatAdapter = adAdapter as FlowPresenter
            val priceFloor = PreferencesUtils.getPriceFloor(adAdapter)
            if (adResponse2 != null) {
                val rtbBidderPayload = adResponse2.payload
                // The expiry check compares against wall-clock milliseconds and passes on the
                // exact expiry instant. The price check is written as "not less than", so a price
                // equal to the floor passes. Example: floor 1.5 and price 1.5 match.
                if (rtbBidderPayload != null &&
                    rtbBidderPayload.rendererIds != null &&
                    adResponse2.expiresAt >= System.currentTimeMillis() &&
                    !(adResponse2.price < priceFloor)) {
                    val rendererIds = rtbBidderPayload.rendererIds
                    if (rendererIds != null && rendererIds.contains(formatAdapter.adapterId)) {
                        return true
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun reportBillingError(config: AnalyticsEventSink, adUnitId: String?, billingResult: BillingResult) {
            // Only DEVELOPER_ERROR is reported. The cast to AnalyticsImpl runs only on that path.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
                (config as AnalyticsImpl).track(ShareEvent(
                    category = "iap",
                    action = "developer-error",
                    sendImmediately = true,
                    label = billingResult.debugMessage,
                    adUnitId = adUnitId
                ))
            }
        }

        /**
         * Maps the whole content behind the uri read-only into memory. A null descriptor or any
         * IOException gives null.
         */
        @JvmStatic
        fun mapFileToBuffer(context: Context, uri: Uri): MappedByteBuffer? {
            val contentResolver = context.contentResolver
            return try {
                // Both use blocks close the descriptor and the stream once the map call returns.
                // The returned mapping stays usable after the channel is closed.
                contentResolver.openFileDescriptor(uri, "r", null)?.use { fileDescriptor ->
                    FileInputStream(fileDescriptor.fileDescriptor).use { stream ->
                        val channel = stream.channel
                        val size = channel.size()
                        channel.map(FileChannel.MapMode.READ_ONLY, 0L, size)
                    }
                }
            } catch (e: IOException) {
                null
            }
        }

        /**
         * Reads the varargs as alternating key, value pairs. Example: ("a", 1, "b", null, 5, 2)
         * gives {"a":1}. "b" is dropped because its value is null, and 5 is dropped because it is
         * not a String key.
         */
        @JvmStatic
        fun buildJsonObject(vararg values: Any?): JSONObject {
            val jsonObject = JSONObject()
            if (values.isEmpty()) {
                return jsonObject
            }
            // The step is 2. With an odd count, the last key's value read falls off the end, is
            // caught, and stays null, so that key is skipped.
            var i = 0
            while (i < values.size) {
                var key: Any? = null
                var value: Any? = null
                try {
                    key = values[i]
                } catch (e: IndexOutOfBoundsException) {
                }
                try {
                    value = values[i + 1]
                } catch (e2: IndexOutOfBoundsException) {
                }
                // JsonSerializable values are stored as their toJson() result and other values are
                // put as they are. A JSONException from put, such as one for a NaN double, drops
                // only that pair.
                if (key is String && value != null) {
                    try {
                        if (value is JsonSerializable) {
                            val json = value.toJson()
                            jsonObject.put(key, json)
                        } else {
                            jsonObject.put(key, value)
                        }
                    } catch (e: JSONException) {
                    }
                }
                i += 2
            }
            return jsonObject
        }

        /**
         * Applies a pull of deltaDistance to the edge effect and returns how much of the pull was
         * used.
         */
        @JvmStatic
        fun pullEdgeDistance(effect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            // On API 31 and later the platform reports the distance it actually consumed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                return EdgeEffectApi31.onPullDistance(effect, deltaDistance, displacement)
            }
            // Older platforms can't report consumption, so the whole delta is returned as
            // consumed.
            EdgeEffectCompat.onPull(effect, deltaDistance, displacement)
            return deltaDistance
        }

        /**
         * Builds Metadata from JSON shaped like the output of metadataToJson. The "video", "audio"
         * and "id3" sections are required, and if any is missing the JSONException makes the
         * method return null. Inside those sections, fields are optional: missing numbers become
         * -1 and missing strings become "".
         */
        @JvmStatic
        fun parseMetadata(obj: JSONObject): Metadata? {
            val builder = MetadataBuilder()
            try {
                val videoObj = obj.getJSONObject("video")
                builder.videoBitrate = videoObj.optInt("bitrate", -1)
                builder.videoMimeType = videoObj.optString("mimeType")
                // The frame rate is read as a double and narrowed to Float, so -1.0 becomes -1f
                // when the field is missing.
                builder.frameRate = videoObj.optDouble("frameRate", -1.0).toFloat()
                builder.droppedFrames = videoObj.optInt("droppedFrames", -1)
                builder.videoId = videoObj.optString("id")
                builder.width = videoObj.optInt("width", -1)
                builder.height = videoObj.optInt("height", -1)

                val audioObj = obj.getJSONObject("audio")
                builder.audioChannels = audioObj.optInt("channels", -1)
                builder.audioBitrate = audioObj.optInt("bitrate", -1)
                builder.samplingRate = audioObj.optInt("samplingRate", -1)
                builder.audioMimeType = audioObj.optString("mimeType")
                builder.audioId = audioObj.optString("id")
                builder.language = audioObj.optString("language")

                val id3Frames = ArrayList<Any>()
                // Frames are required to be well formed. A missing field in any recognised frame
                // type throws and makes the whole parse return null.
                val id3Array = obj.getJSONArray("id3")

                for (i in 0 until id3Array.length()) {
                    val frameObj = id3Array.getJSONObject(i)
                    val type = frameObj.getString("type")
                    // The type tags match those written by metadataToJson. Entries with an
                    // unrecognised type add nothing to the list.
                    when (type) {
                        "TIF" -> {
                            val desc = frameObj.getString("description")
                            val value = frameObj.getString("value")
                            val id = frameObj.getString("id")
                            id3Frames.add(TextInformationFrame(id, desc, ImmutableList.of(value)))
                        }
                        "PRIV" -> {
                            val owner = frameObj.getString("owner")
                            val data = frameObj.getString("privateData")
                            // The binary payloads are Base64 text decoded with flag 0, which is
                            // Base64.DEFAULT. Invalid Base64 throws IllegalArgumentException, and
                            // the catch below does not handle it.
                            id3Frames.add(PrivFrame(owner, Base64.decode(data, 0)))
                        }
                        "GEOB" -> {
                            val mime = frameObj.getString("mimeType")
                            val filename = frameObj.getString("filename")
                            val desc = frameObj.getString("description")
                            val data = frameObj.getString("data")
                            id3Frames.add(GeobFrame(mime, filename, desc, Base64.decode(data, 0)))
                        }
                        "BYTE_ARRAY" -> {
                            val id = frameObj.getString("id")
                            val data = frameObj.getString("data")
                            id3Frames.add(BinaryFrame(id, Base64.decode(data, 0)))
                        }
                        else -> {
                            ("Unsupported metadata type: $type")
                        }
                    }
                }
                // The frame list is assigned only after the loop finishes, so the builder never
                // gets a partial frame list.
                builder.id3Frames = id3Frames
            } catch (e: JSONException) {
                e.printStackTrace()
                return null
            }
            return Metadata(builder)
        }

        /**
         * Reads a seek table block: one byte is skipped, then a 24-bit length, then fixed 18-byte
         * points. Each point holds an 8-byte sample number, an 8-byte offset and 2 more bytes that
         * are skipped.
         */
        @JvmStatic
        fun parseSeekTable(bytes: ParsableBytes): SeekTable {
            bytes.skipBytes(1)
            val length = bytes.readUnsignedInt24()
            val endPosition = bytes.position + length.toLong()
            // Integer division drops any bytes left over. Example: a length of 54 gives 3 points,
            // and a length of 56 also gives 3, with the 2 extra bytes skipped at the end.
            val pointCount = length / 18

            var sampleNumbers = LongArray(pointCount)
            var offsets = LongArray(pointCount)
            var i = 0
            while (i < pointCount) {
                val sampleNumber = bytes.readLong()
                // A sample number of -1 ends the table early. The arrays are cut to the i points
                // already read, and the rest of the block is skipped below.
                if (sampleNumber == -1L) {
                    sampleNumbers = sampleNumbers.copyOf(i)
                    offsets = offsets.copyOf(i)
                    break
                }
                sampleNumbers[i] = sampleNumber
                offsets[i] = bytes.readLong()
                bytes.skipBytes(2)
                i++
            }
            // Moves to the end of the block whatever the loop did, so the caller's position is
            // correct after an early stop or leftover bytes.
            bytes.skipBytes((endPosition - bytes.position).toInt())
            return SeekTable(sampleNumbers, offsets)
        }

        /**
         * Returns true only when this call changed the activity's requested orientation. If the
         * manifest declares no orientation for the activity, or it already matches, the result is
         * false.
         */
        @JvmStatic
        fun fixActivityOrientation(activity: Activity): Boolean {
            // Activities that implement OrientationLockable handle this themselves, and their
            // result is returned as it is.
            if (activity is OrientationLockable) {
                return (activity as MainActivity).resetOrientation()
            }
            val activityScreenOrientation = getActivityScreenOrientation(activity)
            var switchForward = false
            if (activityScreenOrientation != null) {
                val intValue = activityScreenOrientation.toInt()
                // The requested orientation is assigned only when it differs, which avoids a
                // needless request when it already matches.
                if (activity.requestedOrientation != intValue) {
                    activity.requestedOrientation = intValue
                    switchForward = true
                }
            }
            return switchForward
        }

        /**
         * Writes Metadata as JSON with the "video", "audio" and "id3" sections and the frame type
         * tags that parseMetadata reads. If a JSONException happens, what was built so far is
         * returned, which may lack later sections.
         */
        @JvmStatic
        fun metadataToJson(metadata: Metadata): JSONObject {
            val jSONObject = JSONObject()
            try {
                val videoObject = JSONObject()
                videoObject.put("bitrate", metadata.a)
                videoObject.put("mimeType", metadata.f)
                videoObject.put("id", metadata.e)
                videoObject.put("frameRate", metadata.b.toDouble())
                videoObject.put("droppedFrames", metadata.n)
                videoObject.put("width", metadata.d)
                videoObject.put("height", metadata.c)
                jSONObject.put("video", videoObject)
                val audioObject = JSONObject()
                audioObject.put("bitrate", metadata.i)
                audioObject.put("mimeType", metadata.l)
                audioObject.put("id", metadata.j)
                audioObject.put("channels", metadata.g)
                audioObject.put("samplingRate", metadata.h)
                audioObject.put("language", metadata.k)
                jSONObject.put("audio", audioObject)
                val jSONArray = JSONArray()
                // The frame list is cast to ArrayList<Id3Frame>. Each frame is written according
                // to its class, and the binary data is Base64 encoded with flag 0.
                for (next in metadata.m as ArrayList<Id3Frame>) {
                    val frameObject = if (next is TextInformationFrame) {
                        val textObject = JSONObject()
                        textObject.put("type", "TIF")
                        textObject.put("id", next.id)
                        textObject.put("description", next.description)
                        textObject.put("value", next.values)
                        textObject
                    } else if (next is PrivFrame) {
                        val privObject = JSONObject()
                        privObject.put("type", "PRIV")
                        privObject.put("owner", next.owner)
                        privObject.put("privateData", Base64.encodeToString(next.privateData, 0))
                        privObject
                    } else if (next is GeobFrame) {
                        val geobObject = JSONObject()
                        geobObject.put("type", "GEOB")
                        geobObject.put("mimeType", next.mimeType)
                        geobObject.put("filename", next.filename)
                        geobObject.put("description", next.description)
                        geobObject.put("data", Base64.encodeToString(next.data, 0))
                        geobObject
                    } else if (next is BinaryFrame) {
                        val byteArrayObject = JSONObject()
                        byteArrayObject.put("type", "BYTE_ARRAY")
                        byteArrayObject.put("id", next.id)
                        byteArrayObject.put("data", Base64.encodeToString(next.data, 0))
                        byteArrayObject
                    } else {
                        next::class.java.toString()
                        null
                    }
                    if (frameObject != null) {
                        jSONArray.put(frameObject)
                    }
                }
                jSONObject.put("id3", jSONArray)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return jSONObject
        }

        /**
         * Converts a long, read as an unsigned 64-bit value, to a double. It splits the value into
         * its top 53 bits and its low 11 bits, so the high part converts without a sign. Example:
         * -1 gives (2^53 - 1) * 2048 + 2047, which is about 1.8446744073709552E19.
         */
        @JvmStatic
        fun longToDouble(l: Long): Double {
            return (l ushr 11).toDouble() * 2048 + (l and 2047).toDouble()
        }

        /**
         * Formats l as an unsigned 64-bit number in the given radix. Non-negative values use the
         * normal signed formatting.
         */
        @JvmStatic
        fun toUnsignedRadixString(radix: Int, l: Long): String {
            if (l >= 0) {
                return l.toString(radix)
            }
            val radixLong = radix.toLong()
            // Halving with ushr first keeps the division in the non-negative range. Doubling the
            // result again gives a quotient that is either exact or one too small.
            var quotient = ((l ushr 1) / radixLong) shl 1
            var remainder = l - (radixLong * quotient)
            // Corrects the off-by-one case. Example: radix 10 and l = -1, which is 2^64 - 1. The
            // quotient starts at 1844674407370955160 with remainder 15. It is corrected to
            // 1844674407370955161 and 5, which print as "18446744073709551615".
            if (remainder >= radixLong) {
                remainder -= radixLong
                quotient += 1
            }
            val sb = StringBuilder()
            // The remainder is always below the radix, so it adds exactly one digit.
            sb.append(quotient.toString(radix))
            sb.append(remainder.toString(radix))
            return sb.toString()
        }

        /**
         * Returns the current process name, with any colon replaced by an underscore. Example:
         * "app:remote" becomes "app_remote". Lookups go in order: first the cache, then
         * Application.getProcessName on API 28 and later, then reflection.
         */
        @JvmStatic
        fun getCurrentProcessName(): String? {
            val name: String?
            if (!TextUtils.isEmpty(processName)) {
                name = processName
            } else {
                var applicationName: String? = null
                // Any Throwable from the platform call is treated as no answer, and the method
                // falls back to reflection.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    applicationName = try {
                        Application.getProcessName()
                    } catch (th: Throwable) {
                        null
                    }
                }
                // The cache is written even when the platform call gave nothing. An empty result
                // is then replaced below by the reflected name.
                processName = applicationName
                if (!TextUtils.isEmpty(applicationName)) {
                    name = processName
                } else {
                    var reflectedName: String? = null
                    try {
                        // Calls ActivityThread.currentProcessName statically by reflection. A
                        // result that is not a String, or any failure, leaves the name null.
                        val result = Class.forName(
                            "android.app.ActivityThread",
                            false,
                            Application::class.java.classLoader
                        ).getDeclaredMethod(
                            "currentProcessName",
                            *arrayOfNulls<Class<*>>(0)
                        ).apply { setAccessible(true) }.invoke(null, *arrayOfNulls<Any>(0))
                        if (result is String) {
                            reflectedName = result
                        }
                    } catch (th: Throwable) {
                    }
                    processName = reflectedName
                    name = processName
                }
            }
            // The colon replacement happens on each return and is not stored back into
            // processName.
            return if (!TextUtils.isEmpty(name) && name!!.contains(":")) {
                name.replace(":", "_")
            } else {
                name
            }
        }

        /**
         * Resolves a colour in three steps. It tries the attribute in the context's own theme,
         * then the same attribute under a fixed style wrapper, then a fixed colour resource. Each
         * TypedArray is recycled before its value is used.
         */
        @JvmStatic
        fun getThemeColor(context: Context): Int {
            val obtainStyledAttributes = context.obtainStyledAttributes(intArrayOf(2130969640))
            val hasValue = obtainStyledAttributes.hasValue(0)
            val color = obtainStyledAttributes.getColor(0, 0)
            obtainStyledAttributes.recycle()
            // hasValue tells an unset attribute apart from a colour that really is 0, which
            // getColor alone cannot do.
            if (hasValue) {
                return color
            }
            val themedAttributes =
                ThemedContextWrapper(context, 2132149166)
                    .obtainStyledAttributes(intArrayOf(2130969640))
            val themedHasValue = themedAttributes.hasValue(0)
            val themedColor = themedAttributes.getColor(0, 0)
            themedAttributes.recycle()
            return if (themedHasValue) {
                themedColor
            } else {
                ContextCompat.getColor(context, 2131100622)
            }
        }

        /**
         * Whole values print with no decimals. Other values are rounded to at most two places.
         * Example: 3.0 gives "3" and 3.14159 gives "3.14".
         */
        @JvmStatic
        fun formatDouble(d: Double): String {
            val i = d.toInt()
            return if (d == i.toDouble()) {
                String.format("%d", i)
            } else {
                val sb = StringBuilder()
                sb.append("")
                // DecimalFormat uses the default locale, so the decimal separator can differ by
                // device.
                sb.append(DecimalFormat("#.##").format(d))
                sb.toString()
            }
        }

        /**
         * Compares exact runtime classes, so an object and an instance of its subclass count as
         * different.
         */
        @JvmStatic
        fun isSameClass(o1: Any, o2: Any): Boolean {
            return o1.javaClass == o2.javaClass
        }

        /**
         * Throws NullPointerException carrying s as its message when o1 is null, and otherwise
         * does nothing.
         */
        @JvmStatic
        fun requireNonNull(o1: Any?, s: String?) {
            if (o1 == null) {
                throw NullPointerException(s)
            }
        }

        /**
         * Swallows only IOException from close. Other exceptions still reach the caller.
         */
        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: IOException) {
                    // Ignore
                }
            }
        }

        /**
         * The same pattern as closeQuietly, for media DataSource instances.
         */
        @JvmStatic
        fun closeQuietlyStream(source: DataSource?) {
            if (source != null) {
                try {
                    source.close()
                } catch (e: IOException) {
                    // Ignore
                }
            }
        }

        /**
         * Copies a raw resource into the file. The resource stream is closed in the finally block
         * whether the copy returns or throws.
         */
        @JvmStatic
        fun copyRawResource(file: File, resources: Resources, id: Int): Boolean {
            var inputStream: InputStream? = null
            return try {
                inputStream = resources.openRawResource(id)
                copyStreamToFile(file, inputStream)
            } finally {
                closeQuietly(inputStream)
            }
        }

        /**
         * Overwrites the file with all of the stream's bytes. It returns false on IOException and
         * rethrows any other Throwable. The input stream is not closed here, so the caller keeps
         * ownership of it.
         */
        @JvmStatic
        fun copyStreamToFile(file: File, inputStream: InputStream): Boolean {
            // Disk writes are allowed under StrictMode for this thread only during the copy. The
            // previous policy is restored on each exit path below.
            val allowThreadDiskWrites = StrictMode.allowThreadDiskWrites()
            var fileOutputStream: FileOutputStream? = null
            try {
                try {
                    // Passing false for append truncates an existing file rather than appending to
                    // it.
                    val fileOutputStream2 = FileOutputStream(file, false)
                    fileOutputStream = fileOutputStream2
                    val buffer = ByteArray(1024)
                    while (true) {
                        val read = inputStream.read(buffer)
                        if (read != -1) {
                            fileOutputStream2.write(buffer, 0, read)
                        } else {
                            closeQuietly(fileOutputStream2)
                            StrictMode.setThreadPolicy(allowThreadDiskWrites)
                            return true
                        }
                    }
                } catch (e: IOException) {
                    e.message
                    // fileOutputStream is still null if the FileOutputStream constructor failed.
                    // closeQuietly accepts that.
                    closeQuietly(fileOutputStream)
                    StrictMode.setThreadPolicy(allowThreadDiskWrites)
                    return false
                }
            } catch (e: Throwable) {
                closeQuietly(fileOutputStream)
                StrictMode.setThreadPolicy(allowThreadDiskWrites)
                throw e
            }
        }

        /**
         * Returns the raw value for the key, or null when obj is null, the key is missing or the
         * value is JSON null. isNull is true in both of the last two cases. The typed opt helpers
         * here all build on this method.
         */
        @JvmStatic
        fun optValue(key: String?, obj: JSONObject?): Any? = when {
            obj == null -> null
            !obj.isNull(key) -> try {
                obj.get(key)
            } catch (e: JSONException) {
                null
            }
            else -> null
        }

        /**
         * Before API 31 there is no distance to query, so 0 is reported.
         */
        @JvmStatic
        fun getEdgeDistance(effect: EdgeEffect): Float {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                return EdgeEffectApi31.getDistance(effect)
            }
            return 0.0f
        }

        /**
         * Uses the system display density and truncates. Example: at density 2.75, 100 px gives 36
         * dp. dpToPx at the end reverses this with the same truncation.
         */
        @JvmStatic
        fun pxToDp(i: Int): Int {
            return (i / Resources.getSystem().displayMetrics.density).toInt()
        }

        /**
         * Returns the value only when it is a JSONObject. Otherwise it returns the default.
         */
        @JvmStatic
        fun optJsonObject(obj: JSONObject?, key: String?, default: JSONObject?): JSONObject? {
            val value = optValue(key, obj)
            return if (value is JSONObject) value else default
        }

        /**
         * Maps each element of the array under key through mapper. A missing key or a value that
         * is not an array gives an empty list.
         */
        @JvmStatic
        fun optList(obj: JSONObject?, key: String?, mapper: JsonMapper?): ArrayList<Any> {
            var array = JSONArray()
            val value = optValue(key, obj)
            if (value is JSONArray) {
                array = value
            }
            val arrayList = ArrayList<Any>()
            val length = array.length()
            for (i in 0 until length) {
                try {
                    // Elements that fail are skipped one by one: a null item, a null mapping
                    // result, a JSONException or a ClassCastException. The remaining elements are
                    // still added.
                    val item = array.get(i) ?: throw JSONException("")
                    val mapped = mapper!!.map(item) ?: throw JSONException("")
                    arrayList.add(mapped)
                } catch (e: JSONException) {
                } catch (e2: ClassCastException) {
                }
            }
            return arrayList
        }

        /**
         * Looks up the screenOrientation that the manifest declares for this activity's class.
         */
        @JvmStatic
        fun getActivityScreenOrientation(activity: Activity): Int? {
            val packageManager = activity.getPackageManager()
            val packageName = activity.getPackageName()
            var orientation: Int? = null
            // Entries match either by name or by targetActivity, so aliases count. With no entry
            // the result is null.
            val activityInfo = PackageInfoUtils.getPackageInfo(packageManager, packageName, PackageManager.GET_ACTIVITIES).activities
            var matched: ActivityInfo? = null
            if (activityInfo != null) {
                val length = activityInfo.size
                for (i in 0 until length) {
                    val info = activityInfo[i]
                    val name = info.name
                    if (name != activity.javaClass.getName()) {
                        val targetActivity = info.targetActivity
                        if (targetActivity == null || targetActivity != activity.javaClass.getName()) {
                            continue
                        }
                    }
                    matched = info
                    break
                }
            }
            // Only a matched entry supplies an orientation. The declared value is returned as it
            // is, even when it is the unspecified constant.
            if (matched != null) {
                orientation = matched.screenOrientation
            }
            return orientation
        }

        /**
         * Example: at density 2.75, 16 dp gives 44 px. Fractional results are truncated toward
         * zero.
         */
        @JvmStatic
        fun dpToPx(i: Int): Int {
            return (i * Resources.getSystem().displayMetrics.density).toInt()
        }
    }
}
