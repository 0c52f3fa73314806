/*
 * Packs many unrelated deferred actions into one zero-argument function. The invokeNum chosen at
 * construction selects a branch, and self and arg1 are cast to the types that branch expects. The
 * branches cover locating an object in a composition slot table and building its trace,
 * unregistering listeners, building an asset loader and an ad web view, updating a web view
 * fragment, and HTTP/2 stream and settings handling. Case 11 creates a new thunk with case 12 so
 * that the settings listener runs later on a queue. The thunk keeps no state beyond its three
 * constructor values.
 */
package compose.slots

import adview.AdWebContainer
import adview.AdWebView
import ads.MessageHandler
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.hardware.display.DisplayManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import assetloader.AssetLoader
import assetloader.PathHandler
import assetloader.PathMatcher
import bridge.PairBridge
import com.inmobi.ads.InMobiBanner
import com.inmobi.media.C5_2
import com.inmobi.media.Rn
import com.inmobi.media.Sn_2
import com.inmobi.media.Yo_2
import com.inmobi.media.Zo_2
import com.ixtenix.felis.ui.webview.WebViewFragment
import display.DisplayChangeListener
import holder.ValueHolder
import http2.ErrorCode
import http2.Http2Connection
import http2.Http2Stream
import http2.ReaderRunnable
import http2.Settings
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import platform.Platform
import receiver.ReceiverRegistration
import receiver.StateReceiver
import runtime.RememberObserverHolder
import slots.slotAnchor
import util.ValuePair
import webassets.AssetLoaderFactory

/**
 * Argument types are not checked at construction. A mismatch between invokeNum and the types of
 * self or arg1 surfaces as a ClassCastException only when invoke runs.
 */
class DispatchingThunk(val invokeNum : Int, val self : Any?, val arg1 : Any?) : () -> Any? {
    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN", "UNCHECKED_CAST")
    override fun invoke() : Any? {
        when(invokeNum){
            // Finds arg1 in the composition's slot table, first as a group's node and then among
            // that group's data slots, also matching objects wrapped in a RememberObserverHolder.
            // It returns a trace from that group up to the root, followed by the parent
            // composition's trace.
            0 -> {
                val composition = (self as CompositionErrorContextImpl).composition
                val table = composition.slotTable
                val reader = table.openReader()
                // Stays null if no group holds arg1, which yields an empty trace; a null
                // dataOffset marks a match on the node rather than on a slot.
                var location: ObjectLocation? = null
                try {
                    var group = 0
                    // Groups are scanned in index order, so the first match wins when the same
                    // object sits in several places.
                    search@ while (group < table.groupsSize) {
                        if (reader.isNode(group)) {
                            val node = reader.node(group)
                            if (node === arg1 || (node as? RememberObserverHolder)?.wrapped() === arg1) {
                                location = ObjectLocation(group, null)
                                break@search
                            }
                        }
                        val groups = reader.groups
                        val start = slotAnchor(groups, group)
                        val next = group + 1
                        // The data of a group ends where the data of the following group begins
                        val end = if (next < reader.groupsSize) groups[next * 5 + 4] else reader.slotsSize
                        // For example, if this group's data starts at slot 10 and the next group's
                        // data at 13, indices 0 to 2 are checked.
                        for (index in 0 until end - start) {
                            val slot = reader.groupGet(group, index)
                            if (slot === arg1 || (slot as? RememberObserverHolder)?.wrapped() === arg1) {
                                location = ObjectLocation(group, index)
                                break@search
                            }
                        }
                        group = next
                    }
                } finally {
                    // The reader is closed on every path, including a cast or lookup failure,
                    // before a second reader is opened for the trace.
                    reader.close()
                }
                val trace = if (location != null) {
                    val traceReader = table.openReader()
                    val frames = try {
                        collectTrace(traceReader, location.group, location.dataOffset)
                    } finally {
                        traceReader.close()
                    }
                    // Frames run from the found group outward, and the parent composition's frames
                    // come last.
                    frames + composition.parentStackTrace()
                } else {
                    emptyList()
                }
                return CompositionTrace(trace, composition.traceContext)
            }
            // Cases 1 and 2 only detach a listener or receiver and return Unit; they do not check
            // that it was registered.
            1 -> { (self as DisplayManager).unregisterDisplayListener(arg1 as DisplayChangeListener); return Unit }
            2 -> { (self as ReceiverRegistration).context.unregisterReceiver(arg1 as StateReceiver); return Unit }
            // Returns null rather than Unit, unlike the neighbouring cases.
            3 -> { (self as MessageHandler).handleMessage(arg1 as String); return null }
            4 -> {
                // Opens a fixed address with ACTION_VIEW; any exception, such as no activity being
                // able to handle it, is caught and its message discarded.
                try{(arg1 as Context).startActivity(Intent("android.intent.action.VIEW",Uri.parse("https://ads.superawesome.tv/v2/safead")))} catch (ex: Exception){ex.message}
                return Unit
            }
            5 -> {
                val applicationContext = (arg1 as Activity).applicationContext
                val factory = self as AssetLoaderFactory
                // Two prefixes are served: bundled assets, and files under the directory that the
                // factory's storage provider supplies at the moment this case runs.
                val handlers = ArrayList<ValuePair<String, PathHandler>>()
                handlers.add(ValuePair("/assets/", PathHandler(applicationContext)))
                handlers.add(ValuePair("/storage/", PathHandler(applicationContext, factory.storageDirProvider.get())))
                val matchers = ArrayList<PathMatcher>()
                for (handler in handlers) {
                    // Every matcher uses the same fixed host, differing only in path prefix and
                    // handler.
                    matchers.add(PathMatcher("appassets.androidplatform.net", handler.first, handler.second))
                }
                return AssetLoader(matchers)
            }
            6 -> {
                // Builds a full-size, transparent web view without scroll bars, then attaches it
                // to the container in arg1 before returning it.
                val webView = AdWebView(self as Context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    setBackgroundColor(Color.TRANSPARENT)
                    isVerticalScrollBarEnabled = false
                    isHorizontalScrollBarEnabled = false
                    scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
                    isFocusableInTouchMode = false
                    // Media may start playing without a user gesture.
                    settings.mediaPlaybackRequiresUserGesture = false
                    // Remote debugging of web contents is turned on, for the whole process, only
                    // when the app is built debuggable.
                    if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                        WebView.setWebContentsDebuggingEnabled(true)
                    }
                    settings.javaScriptEnabled = true
                }
                (arg1 as AdWebContainer).addView(webView)
                return webView
            }
            // Swaps the loading state for the content: the loading view and progress bar are
            // hidden, and the web view and close button are shown.
            7 -> {val it = self as WebViewFragment
                // binding must be non-null, so this case must run while the fragment's view
                // exists.
                it.binding!!.loadingView.setVisibility(View.INVISIBLE)
                (self as WebViewFragment).webView.setVisibility(View.VISIBLE)
                (self as WebViewFragment).closeButton.setVisibility(View.VISIBLE)
                (self as WebViewFragment).progressBar.setVisibility(View.INVISIBLE)
                val activity = arg1 as FragmentActivity
                // onContentShown runs in the view lifecycle's scope, so it is cancelled when the
                // fragment's view is destroyed.
                it.viewLifecycleOwner.lifecycleScope.launch { it.onContentShown(activity) }
                return Unit
            }
            8 -> {
                // The callback in arg1 is called only when self is a non-null Int; a null self
                // does nothing.
                val value = self as Int?
                if (value != null) {
                    (arg1 as (Int) -> Any?).invoke(value)
                }
                return Unit
            }
            9 -> return InMobiBanner.a(self as InMobiBanner, arg1 as ByteArray)
            10 -> {
                val connection = self as Http2Connection
                val stream = arg1 as Http2Stream
                try {
                    // An IOException from the listener is logged and the stream is closed with
                    // PROTOCOL_ERROR. A failure while closing is ignored, and the connection
                    // itself stays open.
                    connection.listener.onStream(stream)
                } catch (e: IOException) {
                    Platform.platform.log("Http2Connection.Listener failure for " + connection.connectionName, 4, e)
                    try {
                        stream.close(ErrorCode.PROTOCOL_ERROR, e)
                    } catch (ignored: IOException) {
                    }
                }
                return Unit
            }
            11 -> {
                // Applies a received SETTINGS frame. It merges the frame into the peer settings,
                // queues the listener, writes the acknowledgement, then resizes each stream's send
                // window by the change in initial window size.
                val readerRunnable = self as ReaderRunnable
                val settings = arg1 as Settings
                val newPeerSettings = Ref.ObjectRef<Settings>()
                val connection = readerRunnable.connection
                var delta = 0L
                var streamsToNotify: Array<Http2Stream>? = null
                // Lock order is writer, then connection. Holding the writer lock through the
                // acknowledgement keeps other frames from being written between the settings
                // update and its ack.
                synchronized(connection.writer) {
                    synchronized(connection) {
                        val previousPeerSettings = connection.peerSettings
                        val merged = Settings()
                        // The previous settings are merged first and the received ones second,
                        // into a fresh object, so connection.peerSettings is replaced rather than
                        // mutated.
                        merged.merge(previousPeerSettings)
                        merged.merge(settings)
                        newPeerSettings.element = merged
                        // For example, an initial window going from 65535 to 100000 gives a delta
                        // of 34465; a drop gives a negative delta.
                        delta = merged.initialWindowSize().toLong() - previousPeerSettings.initialWindowSize()
                        // Streams are snapshotted under the connection lock but adjusted only
                        // after all locks are released. With a delta of 0 or no streams, nothing
                        // is touched.
                        streamsToNotify = if (delta != 0L && !connection.streams.isEmpty()) {
                            connection.streams.values.toTypedArray()
                        } else {
                            null
                        }
                        connection.peerSettings = newPeerSettings.element
                        // The listener is not called here under the locks; a case 12 thunk holding
                        // the same ObjectRef runs it later on the settings queue.
                        connection.settingsListenerQueue.execute(
                            connection.connectionName + " onSettings",
                            block = DispatchingThunk(12, connection, newPeerSettings)
                        )
                    }
                    try {
                        connection.writer.applyAndAckSettings(newPeerSettings.element)
                    } catch (e: IOException) {
                        // A failed acknowledgement fails the whole connection, but the new
                        // settings stay applied.
                        connection.failConnection(e)
                    }
                }
                val streams = streamsToNotify
                if (streams != null) {
                    for (stream in streams) {
                        synchronized(stream) {
                            // Each stream's write limit moves by delta; only growth wakes threads
                            // waiting on the stream's monitor, since shrinking frees nothing to
                            // send.
                            stream.writeBytesMaximum += delta
                            if (delta > 0L) {
                                (stream as java.lang.Object).notifyAll()
                            }
                        }
                    }
                }
                return Unit
            }
            12 -> {
                val connection = self as Http2Connection
                // Reads the merged settings from the ObjectRef at the time the queue runs this
                // thunk.
                connection.listener.onSettings(connection, (arg1 as Ref.ObjectRef<*>).element as Settings)
                return Unit
            }
            // Cases 9 and 13 to 16 only cast self and arg1 and return whatever the called helper
            // returns. Any other invokeNum, including negatives, falls to the last branch, which
            // pairs self and arg1 for PairBridge.
            13 -> return Sn_2.a(self as View, arg1 as Rn)
            14 -> return Zo_2.a(self as View, arg1 as Yo_2)
            15 -> return com.inmobi.media.c_2.a(self as com.inmobi.media.c_2, arg1 as C5_2)
            16 -> return com.inmobi.media.q_2.a(self as Context, arg1 as com.inmobi.media.k)
            else -> return PairBridge.from(Pair(self as ValueHolder, arg1 as kotlin.jvm.internal.k))
        }
    }
}
