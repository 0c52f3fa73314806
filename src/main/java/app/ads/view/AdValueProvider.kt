/*
 * Collects several unrelated helpers in one class. Its integer type code, fixed at construction,
 * is read only by zza. The main view code builds a ViewabilityTracker for an ad view from three
 * parts: a window-level visibility tracker, a lifecycle tracker, and a position tracker chosen by
 * the view's nearest scrolling container. Other members turn native label assets into LabelData,
 * print log lines to standard output, and give fixed answers to seek and read calls. Companion
 * helpers marshal bundle lists to parcel bytes and build single-segment paths.
 */
package app.ads.view

import actions.PostedAction

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Path
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.view.View
import android.view.Window
import android.widget.ListView

import androidx.lifecycle.x_2

import bundling.BundleLists

import com.explorestack.protobuf.adcom.Ad
import com.explorestack.protobuf.adcom.NativeAssetPosition
import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.internal.measurement.zzpi
import com.google.android.gms.internal.measurement.zzpx
import com.google.android.gms.internal.measurement.zzqp
import com.google.android.gms.measurement.internal.zzfy
import com.google.common.collect.ImmutableList

import encoding.decodeBase64

import extraction.MediaSeeker

import io.bidmachine.LabelData
import io.bidmachine.PositionData

import java.io.PrintStream
import java.util.logging.Level

import logging.LogSink

import mappers.BundleMapper

import mapping.ValueMapper

import measurement.FlagSupplier

import media.MediaInput
import media.SeekPositionMap
import media.UnseekablePositionMap

import playback.PlaybackInput
import playback.PlaybackSeekMap
import playback.UnseekablePlaybackMap

import seeking.PlaybackSeeker

import tasks.TaskSource

import trackers.TrackerSource

import viewability.ViewabilityTracker
import viewability.WindowHost

import viewtracking.DirectViewPositionTracker
import viewtracking.LayoutChangeListener
import viewtracking.LifecycleVisibilityTracker
import viewtracking.ListViewPositionTracker
import viewtracking.RecyclerViewPositionTracker
import viewtracking.ScrollChangeListener
import viewtracking.ViewPositionTracker
import viewtracking.WindowVisibilityTracker

/**
 * Each instance carries one type code. The companion builds one instance for each code from 21 to
 * 29, so callers can reach each zza branch without constructing one.
 */
class AdValueProvider(@JvmField val type: Int) : TimeMapper, LogSink, PlaybackSeeker, FlagSupplier, MediaSeeker,
    ValueMapper, TrackerSource, TaskSource {

    /**
     * Ignores owner and keeps only the type code.
     */
    constructor(owner: Any?, type: Int) : this(type)

    /**
     * Ignores flag. Every instance built this way has type code 8, which is outside 21 to 28, so
     * zza sends it to its else branch.
     */
    constructor(flag: Boolean) : this(8)

    private fun readByte(timeoutUs: Long) {}

    private fun readInt(timeoutUs: Long) {}

    override fun mapTime(time: Long): Long {
        return time
    }

    override fun read(input: PlaybackInput): Long {
        return -1L
    }

    /**
     * Builds the window, lifecycle and position trackers and returns them joined in one
     * ViewabilityTracker. The handler is shared by the window tracker, the lifecycle tracker and,
     * when one is built, the RecyclerView position tracker.
     */
    fun createRecyclerViewTracker(
        activity: Activity,
        stickyPool: Handler,
        viewFactory: x_2,
        recyclerView: View,
        positionMapper: WindowHost
    ): ViewabilityTracker {
        val window: Window = positionMapper.window
        val window2: View = window.decorView
        // The window tracker holds the activity, the handler and the decor view of
        // positionMapper's window, and its scroll listener points back to it.
        val scrollCalculator = WindowVisibilityTracker()
        scrollCalculator.scrollListener = ScrollChangeListener(scrollCalculator, 0)
        scrollCalculator.activity = activity
        scrollCalculator.handler = stickyPool
        scrollCalculator.decorView = window2
        // Handler.post only queues the action. It runs later on the handler's looper with the
        // window tracker and viewFactory, not inside this call.
        stickyPool.post(PostedAction(6, scrollCalculator, viewFactory))
        scrollCalculator.layoutListener = LayoutChangeListener(scrollCalculator)
        val pooledViewManager = LifecycleVisibilityTracker(activity, viewFactory, stickyPool)
        // The two RecyclerView class names are tried in this order, and the first one that loads
        // is used. If neither loads, only the ListView search runs.
        val arrstring = arrayOf(
            "android.support.v7.widget.RecyclerView",
            "androidx.recyclerview.widget.RecyclerView"
        )
        // 2 = inside a RecyclerView, 1 = inside a ListView, 0 = neither
        var i = 0
        var recyclerClazz: Class<*>? = null
        for (clazz in arrstring) {
            try {
                recyclerClazz = Class.forName(clazz)
            } catch (classNotFoundException: ClassNotFoundException) {
                continue
            }
            break
        }
        // A RecyclerView ancestor wins over a ListView ancestor, because the ListView walk runs
        // only when no RecyclerView ancestor was found. For example, a view inside a ListView that
        // itself sits in a RecyclerView gets 2.
        run findContainer@{
            val foundClazz = recyclerClazz
            if (foundClazz != null) {
                var parent = recyclerView.parent
                while (parent != null) {
                    if (foundClazz.isInstance(parent)) {
                        i = 2
                        // Leaves the whole run block, so the ListView walk is skipped.
                        return@findContainer
                    }
                    parent = parent.parent
                }
            }
            var listParent = recyclerView.parent
            while (listParent != null) {
                if (listParent is ListView) {
                    i = 1
                    break
                }
                listParent = listParent.parent
            }
        }
        // Code 0 gives a direct tracker, 1 a ListView tracker and 2 a RecyclerView tracker. Only
        // the RecyclerView tracker gets the handler and window host as fields set after
        // construction; the others take the window host in their constructor.
        val positionTracker: ViewPositionTracker
        if (i != 1) {
            if (i != 2) {
                positionTracker = DirectViewPositionTracker(recyclerView, positionMapper)
            } else {
                val recyclerTracker = RecyclerViewPositionTracker(recyclerView)
                positionTracker = recyclerTracker
                recyclerTracker.handler = stickyPool
                recyclerTracker.windowHost = positionMapper
            }
        } else {
            positionTracker = ListViewPositionTracker(recyclerView, positionMapper)
        }
        val res = ViewabilityTracker()
        res.positionTracker = positionTracker
        res.lifecycleTracker = pooledViewManager
        res.windowTracker = scrollCalculator
        return res
    }

    /**
     * Returns a map that cannot seek, built from a fixed Long constant. createSeekMap does the
     * same for playback.
     */
    override fun createMediaSeekMap(): SeekPositionMap {
        return UnseekablePositionMap(-9223372036854775807L)
    }

    /**
     * Writes one line in the form [LEVEL] message. A null str prints as the text null, giving for
     * example [INFO] null.
     */
    override fun logToStdout(level: Level, str: String?) {
        System.out.println("[" + level + "] " + str)
    }

    /**
     * Only style 7 maps to 6. Every other value, including 0 and negatives, maps to 3.
     */
    fun mapStyleCode(currentStyle: Int): Int {
        return if (currentStyle != 7) {
            3
        } else {
            6
        }
    }

    /**
     * Returns null when the position is not one of the four corners, when the content does not
     * decode from Base64, or when any step throws. Every error is swallowed. The content string is
     * taken as UTF-8 bytes before decoding.
     */
    fun toLabelData(asset: Ad.Display.Native.Asset.LabelAsset): LabelData? {
        var data: LabelData? = null
        try {
            val pos = asset.pos
            val position: PositionData? = try {
                // The inner try turns a failure while reading or matching the position into null,
                // and a null position skips the bitmap work.
                when (pos) {
                    NativeAssetPosition.ASSET_POSITION_TOP_LEFT -> PositionData.TopLeft
                    NativeAssetPosition.ASSET_POSITION_TOP_RIGHT -> PositionData.TopRight
                    NativeAssetPosition.ASSET_POSITION_BOTTOM_LEFT -> PositionData.BottomLeft
                    NativeAssetPosition.ASSET_POSITION_BOTTOM_RIGHT -> PositionData.BottomRight
                    else -> null
                }
            } catch (e: Throwable) {
                null
            }
            if (position != null) {
                val content = asset.content
                val bytes = content.toByteArray(Charsets.UTF_8)
                val decoded = bytes.decodeBase64()
                if (decoded != null) {
                    val bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.size)
                    data = LabelData(asset.w, asset.h, bitmap, position)
                }
            }
        } catch (e: Throwable) {
        }
        return data
    }

    /**
     * Prints the message line first, then the stack trace to the same stream, so the two stay
     * together.
     */
    override fun logErrorToStdout(level: Level, str: String?, th: Throwable?) {
        val out: PrintStream = System.out
        out.println("[$level] $str")
        // th may be null, in which case only the message line is printed.
        th?.printStackTrace(out)
    }

    override fun read(input: MediaInput): Long {
        return -1L
    }

    override fun startSeek(timeUs: Long) {}

    /**
     * Dispatches on the type code. Every code except 21 and 22 reads zzfy.a before calling its
     * getter, and codes 25 and 26 convert the getter's result to Int. For example, the companion's
     * value instance has code 29 and takes the else branch.
     */
    override fun zza(): Any? {
        when (type) {
            21 -> return zzpi.zza()
            22 -> return zzpx.zza()
            23 -> {
                // touch zzfy so its static state is initialised
                zzfy.a
                return zzqp.zzd()
            }
            24 -> {
                zzfy.a
                return zzpc.zze()
            }
            25 -> {
                zzfy.a
                return zzpc.zzal().toInt()
            }
            26 -> {
                zzfy.a
                return zzpc.zzaq().toInt()
            }
            27 -> {
                zzfy.a
                return zzpc.zzn()
            }
            28 -> {
                zzfy.a
                return zzpc.zzT()
            }
            else -> {
                zzfy.a
                return zzpc.zzJ()
            }
        }
    }

    override fun createSeekMap(): PlaybackSeekMap {
        return UnseekablePlaybackMap(-9223372036854775807L)
    }

    /**
     * The companion holds two shared instance slots and one ready-made instance for each code from
     * 21 to 29. The field names do not choose any behaviour; only the code passed to each
     * constructor does.
     */
    companion object {
        /**
         * sharedInstance is volatile, so a write on one thread is seen by reads on other threads.
         * lastInstance has no such guarantee.
         */
        @Volatile
        @JvmField
        var sharedInstance: AdValueProvider? = null

        @JvmField
        var lastInstance: AdValueProvider? = null

        @JvmField
        val name = AdValueProvider(21)

        @JvmField
        val method = AdValueProvider(22)

        @JvmField
        val result = AdValueProvider(23)

        @JvmField
        val pathParams = AdValueProvider(24)

        @JvmField
        val getExceptionMessage = AdValueProvider(25)

        @JvmField
        val getMessage = AdValueProvider(26)

        @JvmField
        val pattern = AdValueProvider(27)

        @JvmField
        val payload = AdValueProvider(28)

        @JvmField
        val value = AdValueProvider(29)

        /**
         * Maps each list item to a Bundle with BundleMapper(4) through BundleLists. It stores that
         * list under key c and the timestamp under key d, then returns the marshalled Parcel
         * bytes. An empty list still gives a bundle with an empty c list and the timestamp.
         */
        @JvmStatic
        fun toParcelBytes(
            timestamp: Long,
            bArray: ImmutableList<*>
        ): ByteArray {
            val mappedBundles = BundleLists.toBundleArrayList(bArray, BundleMapper(4))
            val parcelable = Bundle()
            parcelable.putParcelableArrayList("c", mappedBundles)
            parcelable.putLong("d", timestamp)
            // The parcel is recycled only after marshall has copied its contents into a new array,
            // so the returned bytes stay valid.
            val obtain: Parcel = Parcel.obtain()
            obtain.writeBundle(parcelable)
            val byteArray: ByteArray = obtain.marshall()
            obtain.recycle()
            return byteArray
        }

        /**
         * Uses the same layout as toParcelBytes, but maps each item inline with BundleMapper(7)
         * and keeps the item order. Each result is cast to Bundle, so a mapper result of another
         * type throws ClassCastException.
         */
        @JvmStatic
        fun toMappedParcelBytes(
            timestamp: Long,
            mappedBArray: ImmutableList<*>
        ): ByteArray {
            val function = BundleMapper(7)
            val arrayList = ArrayList<Bundle>(mappedBArray.size)
            val iterator = mappedBArray.iterator()
            while (iterator.hasNext()) {
                arrayList.add(function.apply(iterator.next()) as Bundle)
            }
            val parcelable = Bundle()
            parcelable.putParcelableArrayList("c", arrayList)
            parcelable.putLong("d", timestamp)
            val obtain: Parcel = Parcel.obtain()
            obtain.writeBundle(parcelable)
            val byteArray: ByteArray = obtain.marshall()
            obtain.recycle()
            return byteArray
        }

        /**
         * Builds a path with one straight segment. For example, (0, 0, 10, 5) gives a line from
         * the origin to (10, 5).
         */
        @JvmStatic
        fun createLinePath(x1: Float, y1: Float, x2: Float, y2: Float): Path {
            val linePath = Path()
            linePath.moveTo(x1, y1)
            linePath.lineTo(x2, y2)
            return linePath
        }
    }
}
