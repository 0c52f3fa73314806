package app.media.util

import actionsheet.ActionSheet
import actionsheet.ActionSheetAction
import actionsheet.ActionSheetActionType

import adapter.AdAdapter
import adapter.FlowPresenter

import ads.AdResponse2

import analytics.AdsConfig2
import analytics.AdsConfigImpl

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Process
import android.os.StrictMode
import android.text.TextUtils
import android.util.Base64
import android.util.LongSparseArray
import android.view.Surface
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.translation.ViewTranslationResponse
import android.webkit.MimeTypeMap
import android.widget.EdgeEffect

import app.dispatch3.AnnotatedText
import app.dispatch3.ArgumentMapper

import app.dispatch4.FontVariationSettings
import app.dispatch4.TypefaceCache

import app.flow2.PreferencesUtils

import app.preload.PackageInfoUtils

import app.receiver.ParsableBytes
import app.receiver.Preconditions

import attach.AttachStateListener

import collectioninfo.CollectionItemInfoFactory

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.google.common.collect.ImmutableList
import com.jwplayer.pub.api.media.meta.Metadata
import com.moloco.sdk.acm.db.k
import com.moloco.sdk.acm.db.l_2
import com.ixtenix.felis.MainActivity

import compat.ContextColorCompat

import cursors.CursorUtils

import datasource.DataSourceHandle

import decoder.MetadataInputBuffer

import display.DisplayUtils

import drawing.DrawTarget

import edge.EdgeEffectApi31
import edge.EdgeEffectCompat

import encoding.decodeBase64

import app.ads.launch.ShareEvent

import fastlist.fastJoinToString
import fastlist.throwUnsupportedOperation

import geometry.OffsetCompanion

import graphics.ColorFilterStore

import id3.ByteArrayFrame
import id3.GeobFrame2
import id3.Id3Frame
import id3.PrivFrame2
import id3.TextInfoFrame

import maps.ProductListener

import mime.mimeTypeData

import nodeinfo.NodeInfoCompat

import orientation.ActivityOrientation
import orientation.OrientationLockable

import paint.PaintCompat26

import parsing.JsonMapper

import playermeta.MetadataBuilder

import app.selector.PurchaseFlowRequest

import room.CoroutineQueries
import room.PooledQuery

import seek.SeekTable

import semantics.AccessibilityAction
import semantics.SemanticsActions
import semantics.SemanticsNode
import semantics.SemanticsProperties
import semantics.TranslationItem

import serialization.JsonSerializable

import streaming.AdapterImpl2

import theme.ThemedContextWrapper

import translation.TranslationDelegate

import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.text.DecimalFormat

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class AppUtils {

    open fun decodeMetadata(inputBuffer: MetadataInputBuffer): com.google.android.exoplayer2.metadata.Metadata? {
        // Subclasses may index data.array() directly, so the buffer must be array-backed, start at
        // position 0, and have array offset 0. Buffers carrying flag Int.MIN_VALUE yield null
        // without decoding.
        val data = inputBuffer.data!!
        Preconditions.checkArgument(data.position() == 0 && data.hasArray() && data.arrayOffset() == 0)
        return if (inputBuffer.getFlag(Int.MIN_VALUE)) null else decodeMetadataPayload(inputBuffer, data)
    }

    abstract fun decodeMetadataPayload(inputBuffer: MetadataInputBuffer, buffer: ByteBuffer): com.google.android.exoplayer2.metadata.Metadata

    abstract fun applyEdgeEffect(target: DrawTarget, f1: Float, f2: Float)

    companion object {
        // This is the cache used by getCurrentProcessName. A non-empty value set here is returned
        // without any lookup.
        @JvmField
        var processName: String? = null

        /**
         * Returns the [AttachStateListener] stored in the view's tag.
         * If none is present, a new one is created, registered on the view and stored in its tag.
         */
        @JvmStatic
        fun getOrCreateAttachListener(view: View): AttachStateListener {
            // This first read is unlocked so that the common case avoids synchronizing. The same
            // tag key must be used in all three places.
            val tag = view.getTag(2131427691)
            var listener = if (tag is AttachStateListener) tag else null
            if (listener == null) {
                // The check is repeated under the view's lock, so two threads cannot both register
                // a listener on the same view.
                synchronized(view) {
                    val tag2 = view.getTag(2131427691)
                    val l2 = if (tag2 is AttachStateListener) tag2 else null
                    if (l2 != null) {
                        listener = l2
                    } else {
                        val created = AttachStateListener(view)
                        listener = created
                        view.addOnAttachStateChangeListener(created)
                        view.setTag(2131427691, created)
                    }
                }
            }
            return listener!!
        }

        @JvmStatic
        fun getActivityOrientation(activity: Activity): ActivityOrientation {
            val display = DisplayUtils.getDisplayCompat(activity)
            val displaySize = DisplayUtils.getDisplaySize(display)
            val rotation = display.rotation
            val width = displaySize.width
            val height = displaySize.height
            var isPortrait = false
            // The flag is true when the display's natural orientation (rotation 0) is portrait.
            // That is the case when it shows portrait dimensions at 0 or 180, or landscape
            // dimensions at 90 or 270. Each branch then maps the current rotation for that natural
            // orientation.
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

        @JvmStatic
        fun optStringOrDefault(obj: JSONObject?, key: String?, default: String?): String? {
            // Values that are not strings are not converted: with {"k": 5}, asking for "k" returns
            // the default.
            val value = optValue(key, obj)
            return if (value is String) value else default
        }

        @JvmStatic
        fun createTempFontFile(context: Context): File? {
            val cacheDir = context.cacheDir ?: return null
            val sb = StringBuilder()
            sb.append(".font")
            sb.append(Process.myPid())
            sb.append("-")
            sb.append(Process.myTid())
            sb.append("-")
            // The pid and tid in the prefix keep concurrent threads and processes from competing
            // for the same names. An example name is ".font<pid>-<tid>-7".
            val threadSpecificPrefix = sb.toString()
            var num = 0
            // createNewFile creates the file only if it does not already exist, so an existing or
            // failing name moves on to the next number. After 100 names, or when there is no cache
            // directory, the result is null.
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

        @JvmStatic
        fun findLastMatchingPayload(request: PurchaseFlowRequest?, adAdapter: AdAdapter): AdResponse2? {
            val list = request?.responses ?: return null
            // The list is walked from the end, so the most recently added matching response wins.
            // A null request or a null response list gives null.
            val listIterator = list.listIterator(list.size)
            while (listIterator.hasPrevious()) {
                val adResponse2 = listIterator.previous() as AdResponse2?
                if (adResponse2 != null && isPayloadMatching(adResponse2, adAdapter)) {
                    return adResponse2
                }
            }
            return null
        }

        @JvmStatic
        fun isPayloadMatching(
            adResponse2: AdResponse2?,
            adAdapter: AdAdapter
        ): Boolean {
            // The cast runs before the null check, so an adapter that is not a FlowPresenter
            // throws even when adResponse2 is null.
            val formatAdapter = adAdapter as FlowPresenter
            val priceFloor = PreferencesUtils.getPriceFloor(adAdapter)
            if (adResponse2 != null) {
                val rtbBidderPayload = adResponse2.payload
                // A response matches only if it is unexpired at this millisecond (expiresAt equal
                // to now still counts), its price is at least the floor, and its renderer ids
                // include this adapter's id.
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
        fun reportBillingError(config: AdsConfig2, adUnitId: String?, billingResult: BillingResult) {
            // Only DEVELOPER_ERROR is reported. The cast to AdsConfigImpl runs only on that path.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
                (config as AdsConfigImpl).track(ShareEvent(
                    category = "iap",
                    action = "developer-error",
                    sendImmediately = true,
                    label = billingResult.debugMessage,
                    adUnitId = adUnitId
                ))
            }
        }

        @JvmStatic
        fun mapFileToBuffer(context: Context, uri: Uri): MappedByteBuffer? {
            val contentResolver = context.contentResolver
            return try {
                // A null descriptor from the resolver gives null, and so does an IOException.
                // Other exceptions propagate. The mapping stays usable after the stream and
                // descriptor are closed.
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

        @JvmStatic
        fun buildJsonObject(vararg values: Any?): JSONObject {
            val jsonObject = JSONObject()
            if (values.isEmpty()) {
                return jsonObject
            }
            // Arguments are read as alternating key/value pairs. Pairs whose key is not a String,
            // or whose value is null, are skipped, and so is a trailing key with no value.
            // buildJsonObject("a", 1, 2, "x", "b") gives {"a":1}.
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
                if (key is String && value != null) {
                    try {
                        // JsonSerializable values are stored as their toJson result. A put that
                        // JSONObject rejects only drops that pair.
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

        @JvmStatic
        fun pullEdgeDistance(effect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            // From API 31 the platform reports how much of the pull it consumed. Before that, the
            // whole delta is always reported as consumed.
            if (Build.VERSION.SDK_INT >= 31) {
                return EdgeEffectApi31.onPullDistance(effect, deltaDistance, displacement)
            }
            EdgeEffectCompat.onPull(effect, deltaDistance, displacement)
            return deltaDistance
        }

        @JvmStatic
        fun parseActionSheet(s: String): ActionSheet? {
            var actionSheet: ActionSheet?
            try {
                val rootObject = JSONObject(s)
                val title = rootObject.optString("title")
                val subtitle = rootObject.optString("subtitle")
                val footerTitle = rootObject.optString("footer_title")
                val footerText = rootObject.optString("footer_text")
                // Missing text fields become "" through optString, and a missing actions array
                // gives an empty action list. Any exception anywhere, including an actions entry
                // that is not an object, makes the whole result null.
                val actionsArray = rootObject.optJSONArray("actions") ?: JSONArray()
                val actions = ArrayList<ActionSheetAction>()
                val length = actionsArray.length()
                for (i in 0 until length) {
                    val actionObject = actionsArray.getJSONObject(i)
                    val typeName = actionObject.optString("type")
                    var actionSheetActionType: ActionSheetActionType? = null
                    val types = ActionSheetActionType.values()
                    var i2 = 0
                    val typeCount = types.size
                    while (true) {
                        if (i2 >= typeCount) {
                            break
                        }
                        val type = types[i2]
                        if (type.name.equals(typeName, ignoreCase = true)) {
                            actionSheetActionType = type
                            break
                        }
                        actionSheetActionType = null
                        i2++
                    }
                    // An action whose type matches no ActionSheetActionType name
                    // (case-insensitively) is dropped, and the rest are kept.
                    if (actionSheetActionType == null) {
                        // Skip
                    } else {
                        val actionTitle = actionObject.optString("title")
                        val actionData = actionObject.optString("data")
                        var icon: String? = actionObject.optString("icon")
                        var bitmap: Bitmap? = null
                        // A blank icon means no bitmap. An icon that fails to decode still keeps
                        // the action, with a null bitmap.
                        if (icon!!.isBlank()) {
                            icon = null
                        }
                        if (icon != null) {
                            try {
                                val bytes = icon.toByteArray(Charsets.UTF_8)
                                val decodeBase64 = bytes.decodeBase64()
                                bitmap = decodeBase64?.let { byteArray -> BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size) }
                            } catch (th: Throwable) {
                                bitmap = null
                            }
                        }
                        actions.add(ActionSheetAction(actionSheetActionType, actionTitle, actionData, bitmap))
                    }
                }
                actionSheet = ActionSheet(title, subtitle, footerTitle, footerText, actions)
            } catch (th2: Throwable) {
                actionSheet = null
            }
            return actionSheet
        }

        @JvmStatic
        fun parseMetadata(obj: JSONObject): Metadata? {
            val builder = MetadataBuilder()
            try {
                // "video", "audio" and "id3" are required, and if any is missing the result is
                // null. Missing numeric fields inside them become -1, and missing strings become
                // "".
                val videoObj = obj.getJSONObject("video")
                builder.videoBitrate = videoObj.optInt("bitrate", -1)
                builder.videoMimeType = videoObj.optString("mimeType")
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
                val id3Array = obj.getJSONArray("id3")

                for (i in 0 until id3Array.length()) {
                    val frameObj = id3Array.getJSONObject(i)
                    val type = frameObj.getString("type")
                    // Frame types other than TIF, PRIV, GEOB and BYTE_ARRAY are skipped. Base64
                    // flag 0 is DEFAULT, which accepts the line-wrapped text written by
                    // metadataToJson.
                    when (type) {
                        "TIF" -> {
                            val desc = frameObj.getString("description")
                            val value = frameObj.getString("value")
                            val id = frameObj.getString("id")
                            id3Frames.add(TextInfoFrame(id, desc, ImmutableList.of(value)))
                        }
                        "PRIV" -> {
                            val owner = frameObj.getString("owner")
                            val data = frameObj.getString("privateData")
                            id3Frames.add(PrivFrame2(owner, Base64.decode(data, 0)))
                        }
                        "GEOB" -> {
                            val mime = frameObj.getString("mimeType")
                            val filename = frameObj.getString("filename")
                            val desc = frameObj.getString("description")
                            val data = frameObj.getString("data")
                            id3Frames.add(GeobFrame2(mime, filename, desc, Base64.decode(data, 0)))
                        }
                        "BYTE_ARRAY" -> {
                            val id = frameObj.getString("id")
                            val data = frameObj.getString("data")
                            id3Frames.add(ByteArrayFrame(id, Base64.decode(data, 0)))
                        }
                        else -> {
                            ("Unsupported metadata type: $type")
                        }
                    }
                }
                builder.id3Frames = id3Frames
            } catch (e: JSONException) {
                e.printStackTrace()
                return null
            }
            return Metadata(builder)
        }

        @JvmStatic
        fun parseSeekTable(bytes: ParsableBytes): SeekTable {
            // Layout: 1 skipped byte, then a 24-bit length, then points of 18 bytes each (8-byte
            // sample number, 8-byte offset, 2 skipped bytes). A length of 54 gives 3 points.
            bytes.skipBytes(1)
            val length = bytes.readUnsignedInt24()
            val endPosition = bytes.position + length.toLong()
            val pointCount = length / 18

            var sampleNumbers = LongArray(pointCount)
            var offsets = LongArray(pointCount)
            var i = 0
            while (i < pointCount) {
                val sampleNumber = bytes.readLong()
                // A sample number of -1 ends the table early, and both arrays are cut to the
                // points read so far. The final skip still moves the reader to the end of the
                // declared length.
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
            bytes.skipBytes((endPosition - bytes.position).toInt())
            return SeekTable(sampleNumbers, offsets)
        }

        @JvmStatic
        fun fixActivityOrientation(activity: Activity): Boolean {
            // Activities that lock their own orientation handle the reset themselves. Others get
            // the orientation declared for them in the manifest.
            if (activity is OrientationLockable) {
                return (activity as MainActivity).resetOrientation2()
            }
            val activityScreenOrientation = getActivityScreenOrientation(activity)
            var switchForward = false
            if (activityScreenOrientation != null) {
                val intValue = activityScreenOrientation.toInt()
                // True is returned only when the requested orientation actually changed. An
                // activity with no manifest entry is left unchanged.
                if (activity.requestedOrientation != intValue) {
                    activity.requestedOrientation = intValue
                    switchForward = true
                }
            }
            return switchForward
        }

        @JvmStatic
        fun setCollectionInfo(info: NodeInfoCompat, node: SemanticsNode) {
            if (node.config().props.get(SemanticsProperties.CollectionInfo) != null) {
                throw ClassCastException()
            }
            // Only children that carry Selected are counted. With none, no collection info is set.
            val arrayList = ArrayList<SemanticsNode>()
            if (node.config().props.get(SemanticsProperties.SelectableGroup) != null) {
                val children = node.children()
                val size = children.size
                for (i in 0 until size) {
                    val child = children[i]
                    if (child.config().props.contains(SemanticsProperties.Selected)) {
                        arrayList.add(child)
                    }
                }
            }
            if (arrayList.isEmpty()) {
                return
            }
            val isSingleRowSpan = isSingleRowSpan(arrayList)
            // A row of n items is reported as 1 row by n columns, and anything else as n rows by 1
            // column. For example, three tabs laid out side by side become 1x3.
            val obtain = AccessibilityNodeInfo.CollectionInfo.obtain(if (isSingleRowSpan) 1 else arrayList.size,
                if (isSingleRowSpan) arrayList.size else 1, false, 0)
            info.info.setCollectionInfo(obtain)
        }

        @JvmStatic
        fun setCollectionItemInfo(info: NodeInfoCompat, node: SemanticsNode) {
            if (node.config().props.get(SemanticsProperties.CollectionItemInfo) != null) {
                throw ClassCastException()
            }
            val parent = node.parent() ?: return
            if (parent.config().props.get(SemanticsProperties.SelectableGroup) == null) {
                return
            }
            if (parent.config().props.get(SemanticsProperties.CollectionInfo) != null) {
                throw ClassCastException()
            }
            if (!node.config().props.contains(SemanticsProperties.Selected)) {
                return
            }
            // index counts the selectable siblings placed before this node. It becomes the column
            // in a row layout and the row otherwise, so the third tab in a row gets row 0, column
            // 2.
            val arrayList = ArrayList<SemanticsNode>()
            var index = 0
            val children = parent.children()
            val size = children.size
            for (i2 in 0 until size) {
                val child = children[i2]
                if (child.config().props.contains(SemanticsProperties.Selected)) {
                    arrayList.add(child)
                    if (child.layoutNode.placeOrder() < node.layoutNode.placeOrder()) {
                        index++
                    }
                }
            }
            if (arrayList.isEmpty()) {
                return
            }
            val isSingleRowSpan = isSingleRowSpan(arrayList)
            val selected = node.config().props.get(SemanticsProperties.Selected) ?: false
            info.setCollectionItemInfo(CollectionItemInfoFactory.obtain(if (isSingleRowSpan) 0 else index,
                1, if (isSingleRowSpan) index else 0, 1,
                selected as Boolean))
        }

        /** 8.0以降で、[p]とシステムのフォントウェイト調整を考慮して[typeface]にフォント・バリエーションを適用する。 */
        @JvmStatic
        fun createVariableTypeface(typeface: Typeface?, p: FontVariationSettings, context: Context): Typeface? {
            var f: Typeface?
            val sdkInt = Build.VERSION.SDK_INT
            // Font variations need API 26, so older versions return the typeface unchanged. So
            // does a null typeface or an empty settings list.
            if (sdkInt < 26) {
                f = typeface
            } else {
                val cache = TypefaceCache.paintHolder
                f = typeface
                if (typeface != null) {
                    if (p.settings.isEmpty()) {
                        f = typeface
                    } else {
                        val os = TypefaceCache.paintHolder
                        // The held Paint is reused across calls. It is reset first so that state
                        // from an earlier call cannot leak into this typeface.
                        var paint = os.get() as Paint?
                        if (paint == null) {
                            paint = Paint()
                            os.set(paint)
                        }
                        PaintCompat26.reset(paint)
                        paint.setTypeface(typeface)
                        val density = androidx.media3.common.audio.d_2.b(context)
                        // Int.MAX_VALUE means the system weight adjustment is undefined, and it is
                        // treated as 0.
                        val fontWeightAdjustment = if (sdkInt >= 31 && context.getResources().getConfiguration().fontWeightAdjustment != Int.MAX_VALUE) {
                            context.getResources().getConfiguration().fontWeightAdjustment
                        } else {
                            0
                        }
                        // A nonzero adjustment is added to the 'wght' axis and clamped to 1..1000.
                        // If no 'wght' axis is given, one is appended at 400 plus the adjustment.
                        // With settings 'wdth' 100 and an adjustment of 300, the string is "'wdth'
                        // 100.0,'wght' 700.0".
                        val concatenateFontVariationSettings = if (fontWeightAdjustment != 0) {
                            var fvs = ""
                            var fontWeightAdjustment2 = false
                            for ((index, v) in p.settings.withIndex()) {
                                val b = if (v.axisName == "wght") {
                                    fontWeightAdjustment2 = true
                                    (v.value + fontWeightAdjustment).coerceIn(1.0f, 1000.0f)
                                } else {
                                    v.value
                                }
                                fvs += if (index == 0) "" else ","
                                fvs += "'${v.axisName}' $b"
                            }
                            if (!fontWeightAdjustment2) {
                                val b2 = (400.0f + fontWeightAdjustment).coerceIn(1.0f, 1000.0f)
                                fvs += if (p.settings.isEmpty()) "" else ","
                                fvs += "'wght' $b2"
                            }
                            fvs
                        } else {
                            p.settings.fastJoinToString(transform = ArgumentMapper(density))
                        }
                        PaintCompat26.setFontVariationSettings(concatenateFontVariationSettings, paint)
                        f = paint.getTypeface()
                    }
                }
            }
            return f
        }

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
                // Only the four frame classes are written, and other frames are left out of "id3".
                // If a JSONException occurs, the partly filled object is returned instead of
                // failing.
                for (next in metadata.m as ArrayList<Id3Frame>) {
                    val frameObject = if (next is TextInfoFrame) {
                        val textObject = JSONObject()
                        textObject.put("type", "TIF")
                        textObject.put("id", next.id)
                        textObject.put("description", next.description)
                        textObject.put("value", next.values)
                        textObject
                    } else if (next is PrivFrame2) {
                        val privObject = JSONObject()
                        privObject.put("type", "PRIV")
                        privObject.put("owner", next.owner)
                        privObject.put("privateData", Base64.encodeToString(next.privateData, 0))
                        privObject
                    } else if (next is GeobFrame2) {
                        val geobObject = JSONObject()
                        geobObject.put("type", "GEOB")
                        geobObject.put("mimeType", next.mimeType)
                        geobObject.put("filename", next.filename)
                        geobObject.put("description", next.description)
                        geobObject.put("data", Base64.encodeToString(next.data, 0))
                        geobObject
                    } else if (next is ByteArrayFrame) {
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

        @JvmStatic
        fun longToDouble(l: Long): Double {
            // Reads the Long as an unsigned 64-bit value. The top 53 bits convert to Double
            // exactly and the low 11 bits are added back, so rounding happens only once, in the
            // final add. For example, -1L gives (2^53 - 1) * 2048 + 2047, about
            // 1.8446744073709552E19.
            return (l ushr 11).toDouble() * 2048 + (l and 2047).toDouble()
        }

        @JvmStatic
        fun toUnsignedRadixString(radix: Int, l: Long): String {
            if (l >= 0) {
                return l.toString(radix)
            }
            // A negative input is printed as its unsigned 64-bit value. Halving with ushr gives a
            // non-negative dividend, and shl 1 then yields an estimate of the quotient that is at
            // most one too small. The remainder therefore lands in [0, 2 * radix) and needs one
            // correction at most.
            val radixLong = radix.toLong()
            var quotient = ((l ushr 1) / radixLong) shl 1
            var remainder = l - (radixLong * quotient)
            // Worked example: radix 10 and l = -1. The quotient estimate is 1844674407370955160
            // and the remainder is 15, which becomes 5 with quotient ...161. The output is
            // "18446744073709551615", and the remainder is always a single digit.
            if (remainder >= radixLong) {
                remainder -= radixLong
                quotient += 1
            }
            val sb = StringBuilder()
            sb.append(quotient.toString(radix))
            sb.append(remainder.toString(radix))
            return sb.toString()
        }

        @JvmStatic
        fun getCurrentProcessName(): String? {
            val name: String?
            if (!TextUtils.isEmpty(processName)) {
                name = processName
            } else {
                var str: String? = null
                if (Build.VERSION.SDK_INT >= 28) {
                    str = try {
                        Application.getProcessName()
                    } catch (th: Throwable) {
                        null
                    }
                }
                processName = str
                if (!TextUtils.isEmpty(str)) {
                    name = processName
                } else {
                    // If Application.getProcessName is unavailable (below API 28) or returns
                    // empty, the name is read through ActivityThread.currentProcessName by
                    // reflection. Any failure there gives null.
                    var reflectedName: String? = null
                    try {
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
            // Colons are replaced only in the returned value, not in the cache, so "app:remote" is
            // returned as "app_remote".
            return if (!TextUtils.isEmpty(name) && name!!.contains(":")) {
                name.replace(":", "_")
            } else {
                name
            }
        }

        @JvmStatic
        fun getThemeColor(context: Context): Int {
            // The lookup order is: the attribute from the context's theme, then the same attribute
            // under the wrapped theme, then a fixed color resource. Each TypedArray is recycled
            // before the next step.
            val obtainStyledAttributes = context.obtainStyledAttributes(intArrayOf(2130969640))
            val hasValue = obtainStyledAttributes.hasValue(0)
            val color = obtainStyledAttributes.getColor(0, 0)
            obtainStyledAttributes.recycle()
            if (hasValue) {
                return color
            }
            val obtainStyledAttributes2 =
                ThemedContextWrapper(context, 2132149166)
                    .obtainStyledAttributes(intArrayOf(2130969640))
            val hasValue2 = obtainStyledAttributes2.hasValue(0)
            val color2 = obtainStyledAttributes2.getColor(0, 0)
            obtainStyledAttributes2.recycle()
            return if (hasValue2) {
                color2
            } else {
                ContextColorCompat.getColor(context, 2131100622)
            }
        }

        /**
         * Reads and deletes the stored events in batches of 900 until none are left,
         * then clears the events table and returns everything that was read.
         */
        @JvmStatic
        suspend fun fetchEventsBatch(dao: com.moloco.sdk.acm.db.m_2): List<com.moloco.sdk.acm.db.b_2> {
            val events = ArrayList<com.moloco.sdk.acm.db.b_2>()
            // Each pass reads up to 900 rows and deletes exactly those ids before reading again.
            // The loop ends at the first empty read, which then runs k(dao).
            while (true) {
                val pool = PooledQuery.queryPool
                // A pooled query is taken from the shared pool under its lock, or newly created if
                // the pool has none. It is released in the finally block, together with the
                // cursor, even if reading a row throws.
                val query = synchronized(pool) {
                    val entry = pool.ceilingEntry(0)
                    if (entry != null) {
                        pool.remove(entry.key)
                        val pooled = entry.value
                        pooled.sql = "SELECT * FROM events LIMIT 900"
                        pooled
                    } else {
                        null
                    }
                } ?: PooledQuery(0).apply { sql = "SELECT * FROM events LIMIT 900" }
                dao.a.assertNotSuspendingTransaction()
                val cursor = dao.a.query(query, null)
                val batch = try {
                    val idIndex = CursorUtils.getColumnIndexOrThrow(cursor, "id")
                    val nameIndex = CursorUtils.getColumnIndexOrThrow(cursor, "name")
                    val timestampIndex = CursorUtils.getColumnIndexOrThrow(cursor, "timestamp")
                    val eventTypeIndex = CursorUtils.getColumnIndexOrThrow(cursor, "eventType")
                    val dataIndex = CursorUtils.getColumnIndexOrThrow(cursor, "data")
                    val tagsIndex = CursorUtils.getColumnIndexOrThrow(cursor, "tags")
                    val list = ArrayList<com.moloco.sdk.acm.db.b_2>(cursor.count)
                    while (cursor.moveToNext()) {
                        val id = cursor.getLong(idIndex)
                        val name = if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex)
                        val timestamp = cursor.getLong(timestampIndex)
                        val eventTypeName = if (cursor.isNull(eventTypeIndex)) null else cursor.getString(eventTypeIndex)
                        // A null eventType or tags column throws here. Tags are comma-separated,
                        // and an empty string gives an empty list, so "a,b" becomes ["a", "b"].
                        val eventType = com.moloco.sdk.acm.db.c_2.valueOf(eventTypeName!!)
                        val data = if (cursor.isNull(dataIndex)) null else cursor.getLong(dataIndex)
                        val tagsString = if (cursor.isNull(tagsIndex)) null else cursor.getString(tagsIndex)
                        val tags = if (tagsString!!.length == 0) emptyList() else tagsString.split(",")
                        list.add(com.moloco.sdk.acm.db.b_2(id, name, timestamp, eventType, data, tags))
                    }
                    list
                } finally {
                    cursor.close()
                    query.release()
                }
                if (batch.isEmpty()) {
                    CoroutineQueries.execute(dao.a, true, k(dao))
                    break
                }
                val ids = batch.map { it.a }
                CoroutineQueries.execute(dao.a, true, l_2(dao, ids))
                events.addAll(batch)
            }
            return events
        }

        @JvmStatic
        fun formatDouble(d: Double): String {
            // Whole numbers print without decimals, and others round to two places: 3.0 gives "3"
            // and 3.14159 gives "3.14". Values outside the Int range saturate in toInt, fail the
            // equality test, and go through DecimalFormat, so 1e10 gives "10000000000".
            val i = d.toInt()
            return if (d == i.toDouble()) {
                String.format("%d", i)
            } else {
                val sb = StringBuilder()
                sb.append("")
                sb.append(DecimalFormat("#.##").format(d))
                sb.toString()
            }
        }

        @JvmStatic
        fun isSameClass(o1: Any, o2: Any): Boolean {
            // Only the exact runtime class counts, so a subclass instance never matches its
            // parent.
            return o1.javaClass == o2.javaClass
        }

        @JvmStatic
        fun getColorFilter(store: ColorFilterStore): ColorFilter? {
            return store.colorFilter
        }

        @JvmStatic
        fun getContentTypeId(s: String?): Int {
            // Matching is case-insensitive. "m3u8" or the HLS MIME type gives 1, otherwise the
            // first matching value from AdapterImpl2.values(8) is returned, and anything else,
            // including null, gives 0.
            if ("m3u8".equals(
                    s,
                    ignoreCase = true
                ) || "application/x-mpegurl".equals(s, ignoreCase = true)
            ) {
                return 1
            }
            for (i in AdapterImpl2.values(8)) {
                if (com.mbridge.msdk.config.component.base.e_2.w(i).equals(s, ignoreCase = true)) {
                    return i
                }
            }
            return 0
        }

        @JvmStatic
        suspend fun clearEvents(dao: com.moloco.sdk.acm.db.m_2) {
            CoroutineQueries.execute(dao.a, true, com.moloco.sdk.acm.db.j_2(dao))
            CoroutineQueries.execute(dao.a, true, k(dao))
        }

        /** Returns true when the summed distances between neighbouring nodes are larger horizontally than vertically. */
        @JvmStatic
        fun isSingleRowSpan(list: ArrayList<SemanticsNode>): Boolean {
            // With fewer than two nodes there is no distance to compare, so it returns true.
            if (list.size < 2) {
                return true
            }
            val list2: List<OffsetCompanion>
            if (list.size <= 1) {
                list2 = emptyList()
            } else {
                val deltas = ArrayList<OffsetCompanion>()
                var previous = list[0]
                val lastIndex = list.lastIndex
                var i = 0
                // Deltas are absolute distances between neighbours in list order. For nodes at
                // (0,0), (100,0) and (200,5), the sums are dx 200 and dy 5, giving a row.
                while (i < lastIndex) {
                    i += 1
                    val current = list[i]
                    val dx = Math.abs(Float.fromBits((previous.boundsInRoot().position() shr 32).toInt())
                            - Float.fromBits((current.boundsInRoot().position() shr 32).toInt()))
                    val dy = Math.abs(Float.fromBits((previous.boundsInRoot().position() and 0xffffffffL).toInt())
                            - Float.fromBits((current.boundsInRoot().position() and 0xffffffffL).toInt()))
                    deltas.add(OffsetCompanion((dx.toRawBits().toLong() shl 32)
                            or (dy.toRawBits().toLong() and 0xffffffffL)))
                    previous = current
                }
                list2 = deltas
            }
            val packed = if (list2.size == 1) {
                list2.first().packedValue
            } else {
                if (list2.isEmpty()) {
                    throwUnsupportedOperation("Empty collection can't be reduced.")
                }
                var accumulated = list2.first()
                val lastIndex2 = list2.lastIndex
                if (1 <= lastIndex2) {
                    var i2 = 1
                    while (true) {
                        accumulated = accumulated.plus(list2[i2])
                        if (i2 == lastIndex2) {
                            break
                        }
                        i2++
                    }
                }
                accumulated.packedValue
            }
            // The packed offsets hold x in the high 32 bits and y in the low 32 bits, both as
            // float bits. The result is true only when the summed x distance is strictly larger,
            // so a tie counts as a column.
            return Float.fromBits((packed and 0xffffffffL).toInt()) < Float.fromBits((packed shr 32).toInt())
        }

        @JvmStatic
        fun requireNonNull(o1: Any?, s: String?) {
            if (o1 == null) {
                throw NullPointerException(s)
            }
        }

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                // Only IOException is swallowed, and other exceptions from close propagate.
                try {
                    closeable.close()
                } catch (e: IOException) {
                    // Ignore
                }
            }
        }

        @JvmStatic
        fun closeQuietlyStream(source: DataSourceHandle?) {
            if (source != null) {
                try {
                    source.close()
                } catch (e: IOException) {
                    // Ignore
                }
            }
        }

        @JvmStatic
        fun copyRawResource(file: File, resources: Resources, id: Int): Boolean {
            var inputStream: InputStream? = null
            return try {
                // The resource stream is closed even when the copy throws.
                inputStream = resources.openRawResource(id)
                copyStreamToFile(file, inputStream)
            } finally {
                closeQuietly(inputStream)
            }
        }

        @JvmStatic
        fun copyStreamToFile(file: File, inputStream: InputStream): Boolean {
            // Disk writes are allowed on this thread only for the copy. The previous policy is
            // restored on every exit path: success, IOException, and rethrown errors.
            val allowThreadDiskWrites = StrictMode.allowThreadDiskWrites()
            var fileOutputStream: FileOutputStream? = null
            try {
                try {
                    // An existing file is truncated. An IOException returns false and may leave a
                    // partly written file.
                    val fileOutputStream2 = FileOutputStream(file, false)
                    fileOutputStream = fileOutputStream2
                    val bArr = ByteArray(1024)
                    while (true) {
                        val read = inputStream.read(bArr)
                        if (read != -1) {
                            fileOutputStream2.write(bArr, 0, read)
                        } else {
                            closeQuietly(fileOutputStream2)
                            StrictMode.setThreadPolicy(allowThreadDiskWrites)
                            return true
                        }
                    }
                } catch (e: IOException) {
                    e.message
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

        @JvmStatic
        fun applyTranslationResponses(delegate: TranslationDelegate, array: LongSparseArray<ViewTranslationResponse>) {
            val size = array.size()
            for (i in 0 until size) {
                // Entries are skipped silently whenever a lookup along the chain finds nothing.
                // The long key is narrowed to Int to look up the current node.
                val keyAt = array.keyAt(i)
                val viewTranslationResponse = array.get(keyAt)
                if (viewTranslationResponse != null) {
                    val viewTranslationResponseValue = com.google.android.gms.common.util.b_2.h(viewTranslationResponse)
                    if (viewTranslationResponseValue != null) {
                        val t = viewTranslationResponseValue.text
                        if (t != null) {
                            val translationItem = delegate.currentNodes().get(keyAt.toInt()) as TranslationItem?
                            if (translationItem != null) {
                                val semanticsNode = translationItem.semanticsNode
                                if (semanticsNode != null) {
                                    val accessibilityAction = semanticsNode.unmergedConfig.props.get(SemanticsActions.SetTranslatedText) as AccessibilityAction?
                                    if (accessibilityAction != null) {
                                        val action = accessibilityAction.action as ((AnnotatedText) -> Boolean)?
                                        if (action != null) {
                                            action.invoke(AnnotatedText(t.toString()))
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun optValue(key: String?, obj: JSONObject?): Any? = when {
            obj == null -> null
            // isNull covers both a missing key and an explicit JSON null, so each yields null, as
            // does a null obj.
            !obj.isNull(key) -> try {
                obj.get(key)
            } catch (e: JSONException) {
                null
            }
            else -> null
        }

        @JvmStatic
        fun getEdgeDistance(effect: EdgeEffect): Float {
            // Before API 31 there is no stored distance, so 0 is returned.
            if (Build.VERSION.SDK_INT >= 31) {
                return EdgeEffectApi31.getDistance(effect)
            }
            return 0.0f
        }

        @JvmStatic
        fun pxToDp(i: Int): Int {
            return (i / Resources.getSystem().displayMetrics.density).toInt()
        }

        @JvmStatic
        fun optJsonObject(obj: JSONObject?, key: String?, default: JSONObject?): JSONObject? {
            val value = optValue(key, obj)
            return if (value is JSONObject) value else default
        }

        @JvmStatic
        fun optList(obj: JSONObject?, key: String?, mapper: JsonMapper?): ArrayList<Any> {
            var array = JSONArray()
            val value = optValue(key, obj)
            // A missing or non-array value gives an empty list. Items that the mapper maps to
            // null, or that throw JSONException or ClassCastException, are left out. mapper may be
            // null only when there are no items.
            if (value is JSONArray) {
                array = value
            }
            val arrayList = ArrayList<Any>()
            val length = array.length()
            for (i in 0 until length) {
                try {
                    val item = array.get(i) ?: throw JSONException("")
                    val mapped = mapper!!.map(item) ?: throw JSONException("")
                    arrayList.add(mapped)
                } catch (e: JSONException) {
                } catch (e2: ClassCastException) {
                }
            }
            return arrayList
        }

        @JvmStatic
        fun getMimeType(s: String): String? {
            if (s.isBlank()) {
                return null
            }
            // The fragment and then the query are stripped before the extension is taken from the
            // last path segment. "/a/video.MP4?t=1#f" gives "mp4", and a name without a dot gives
            // null.
            val lastSegment = s.substringBeforeLast('#').substringBeforeLast('?')
            val extension = lastSegment.substringAfterLast('/').substringAfterLast('.', "")
            if (extension.isBlank()) {
                return null
            }
            val str = extension.lowercase()
            // The local table takes precedence, and the platform MimeTypeMap is consulted only for
            // extensions it lacks.
            val str2 = mimeTypeData.get(str)
            return str2 ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(str)
        }

        @JvmStatic
        fun getOrThrow(key: Any?, map: Map<Any?, Any?>): Any? {
            // ProductListener maps always answer with their default, whatever the key. Other maps
            // return a stored null value but throw for a missing key.
            return if (map is ProductListener) {
                map.getDefault()
            } else {
                val m = map.get(key)
                if (m == null && !map.containsKey(key)) {
                    throw NoSuchElementException("Key $key is missing in the map.")
                } else {
                    m
                }
            }
        }

        @JvmStatic
        fun getActivityScreenOrientation(activity: Activity): Int? {
            val packageManager = activity.getPackageManager()
            val packageName = activity.getPackageName()
            var orientation: Int? = null
            // Flag 1 is PackageManager.GET_ACTIVITIES. Entries match either by name or by
            // targetActivity, so aliases count. With no entry the result is null.
            val activityInfo = PackageInfoUtils.getPackageInfo(packageManager, packageName, 1).activities
            var activityInfo2: ActivityInfo? = null
            if (activityInfo != null) {
                val length = activityInfo.size
                for (i in 0 until length) {
                    val activityInfo4 = activityInfo[i]
                    val name = activityInfo4.name
                    if (name != activity.javaClass.getName()) {
                        val targetActivity = activityInfo4.targetActivity
                        if (targetActivity == null || targetActivity != activity.javaClass.getName()) {
                            continue
                        }
                    }
                    activityInfo2 = activityInfo4
                    break
                }
            }
            if (activityInfo2 != null) {
                orientation = activityInfo2.screenOrientation
            }
            return orientation
        }

        @JvmStatic
        fun dpToPx(i: Int): Int {
            // This uses the system density and truncates toward zero. At density 2.75, 100 dp is
            // 275 px, and pxToDp(100) is 36.
            return (i * Resources.getSystem().displayMetrics.density).toInt()
        }
    }
}
