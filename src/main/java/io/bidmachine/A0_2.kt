package io.bidmachine

import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.text.Spanned
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.util.Base64
import android.util.Property
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import com.google.protobuf.Struct
import com.google.protobuf.Timestamp
import com.google.protobuf.Value
import com.explorestack.protobuf.adcom.Ad_2
import com.explorestack.protobuf.adcom.EventType
import com.jwplayer.pub.api.media.ads.AdBreak
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.N0_2
import com.ixtenix.felis.billing.core.database.Purchase
import com.ixtenix.felis.billing.core.domain.InAppProductDetails

import F0.boundsInWindow

import io.bidmachine.protobuf.Waterfall

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.nio.ByteBuffer
import java.nio.channels.FileLock
import java.nio.charset.StandardCharsets
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.EnumMap
import java.util.Locale
import java.util.TimeZone
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException

import kotlin.math.max
import kotlin.math.min

import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import org.xml.sax.InputSource
import org.xml.sax.SAXException

abstract class A0_2 : androidx.leanback.transition.e_2 {
  override fun getProperty(): Property<View, Float> = View.TRANSLATION_Y

  override fun b(view: View): Float = view.translationY

  /**
   * Subclasses write the entity's values into the given statement. The entity parameter is
   * nullable, so implementations have to handle null.
   */
  abstract fun bind(statement: x3.d_2, entity: Any?)

  abstract fun createQuery(): String

  companion object {

    /**
     * Milliseconds per second. millisToTimestamp uses it to split a millisecond count into seconds
     * and a remainder.
     */
    private const val SECONDS_TO_MS = 1000L
    /**
     * Nanoseconds per millisecond. It turns the millisecond remainder into the nanos field of a
     * Timestamp.
     */
    private const val MS_TO_NANO = 1_000_000

    @JvmField
    @Volatile
    var instance: pp.a_2? = null

    /**
     * Double-checked locking: the volatile field is read once without a lock. Only when it is null
     * does the code lock on the class, read it again and create pp.a_2. Two threads racing past
     * the first check therefore still create one object. The returned type is pp.c_2, so pp.a_2
     * has to be assignable to it.
     */
    @JvmStatic
    fun getInstance(): pp.c_2 {
      var current = instance
      if (current == null) {
        synchronized(A0_2::class.java) {
          current = instance
          if (current == null) {
            val created = pp.a_2()
            instance = created
            current = created
          }
        }
      }
      // current is non-null on every path that reaches here, because it is either read as non-null
      // or assigned the new object.
      return current!!
    }

    @JvmStatic
    fun intToState(value: Int): T3.W_2 = when (value) {
      0 -> T3.W_2.ENQUEUED
      1 -> T3.W_2.RUNNING
      2 -> T3.W_2.SUCCEEDED
      3 -> T3.W_2.FAILED
      4 -> T3.W_2.BLOCKED
      5 -> T3.W_2.CANCELLED
      else -> throw IllegalArgumentException("Could not convert $value to State")
    }

    @JvmStatic
    fun stateToInt(state: T3.W_2): Int = when (state) {
      T3.W_2.ENQUEUED -> 0
      T3.W_2.RUNNING -> 1
      T3.W_2.SUCCEEDED -> 2
      T3.W_2.FAILED -> 3
      T3.W_2.BLOCKED -> 4
      T3.W_2.CANCELLED -> 5
    }

    @JvmStatic
    fun intToBackoffPolicy(value: Int): T3.a_2 = when (value) {
      0 -> T3.a_2.EXPONENTIAL
      1 -> T3.a_2.LINEAR
      else -> throw IllegalArgumentException("Could not convert $value to BackoffPolicy")
    }

    @JvmStatic
    fun intToNetworkType(value: Int): T3.F_2 = when (value) {
      0 -> T3.F_2.NOT_REQUIRED
      1 -> T3.F_2.CONNECTED
      2 -> T3.F_2.UNMETERED
      3 -> T3.F_2.NOT_ROAMING
      4 -> T3.F_2.METERED
      else -> {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || value != 5) {
          throw IllegalArgumentException("Could not convert $value to NetworkType")
        }
        T3.F_2.TEMPORARILY_UNMETERED
      }
    }

    @JvmStatic
    fun networkTypeToInt(networkType: T3.F_2): Int {
      // Relies on the first five enum constants being declared in the same order as codes 0 to 4.
      // Reordering them in T3.F_2 would silently change the stored ints.
      val ordinal = networkType.ordinal
      if (ordinal in 0..4) {
        return ordinal
      }
      // Past ordinal 4, only TEMPORARILY_UNMETERED on API 30 or newer maps to 5. This mirrors
      // intToNetworkType, so every value it accepts round-trips.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || networkType != T3.F_2.TEMPORARILY_UNMETERED) {
        throw IllegalArgumentException("Could not convert $networkType to int")
      }
      return 5
    }

    @JvmStatic
    fun intToOutOfQuotaPolicy(value: Int): T3.N_2 = when (value) {
      0 -> T3.N_2.RUN_AS_NON_EXPEDITED_WORK_REQUEST
      1 -> T3.N_2.DROP_WORK_REQUEST
      else -> throw IllegalArgumentException("Could not convert $value to OutOfQuotaPolicy")
    }

    @JvmStatic
    fun encodePrice(
      estimatedPrice: Waterfall.Result.EstimatedPrice?,
    ): String? {
      if (estimatedPrice == null) return null
      return try {
        Base64.encodeToString(estimatedPrice.toByteArray(), Base64.NO_WRAP)
      } catch (e: Throwable) {
        null
      }
    }

    @JvmStatic
    fun getAttachedView(node: H0.l_2): View {
      if (!(node as h0.z_2).a_5.n) {
        E0.a_2.b("Cannot get View because the Modifier node is not currently attached.")
      }
      return H0.Z_2.a(H0.m_2.d(node)) as View
    }

    @JvmStatic
    fun toIntRect(rect: n0.h_2): f1.y_2 =
      f1.y_2(Math.round(rect.a), Math.round(rect.b), Math.round(rect.c), Math.round(rect.d))

    // Reports every visible node with a scroll action and a positive vertical range, with its depth.
    @JvmStatic
    fun visitScrollableNodes(node: P0.t_2, depth: Int, onScrollable: O0.m_2) {
      // Work list for a depth-first walk, backed by a 16-slot array with a count that starts at 0.
      val stack = R.e_2(arrayOfNulls<P0.t_2>(16), 0)
      // The first batch is the children of the starting node. The node itself is never reported.
      var children = node.i(false, false, false)
      while (true) {
        stack.d(stack.c, children)
        while (true) {
          val size = stack.c
          // When the count reaches zero, the whole walk returns, including out of the nested
          // loops.
          if (size == 0) return
          val child = stack.k(size - 1) as P0.t_2
          // Nodes for which P0.x_2.g holds are skipped. Their children are never fetched, so their
          // whole subtree is skipped with them.
          if (P0.x_2.g(child)) continue
          val config = child.d
          val properties = config.a
          // A node whose properties hold the key P0.y_2.j is dropped together with its subtree, in
          // the same way.
          if (properties.b(P0.y_2.j)) continue
          // Every node examined must have a coordinator, because its window bounds are needed. A
          // missing one throws instead of being skipped.
          val coordinator = child.d()
            ?: throw com.mbridge.msdk.config.component.base.e_2.c("Expected semantics node to have a coordinator.")
          val bounds = toIntRect(coordinator.boundsInWindow())
          // Only nodes with a positive width and height go on. For example, bounds with left 0 and
          // right 0 fail the check, and that node's subtree is not visited.
          if (bounds.a < bounds.c && bounds.b < bounds.d) {
            val scrollAction = ib.a_2.v(config, P0.m_2.e)
            val verticalRange = properties.d(P0.y_2.w) as P0.k?
            if (scrollAction != null && verticalRange != null &&
              (verticalRange.b.invoke() as Number).toFloat() > 0.0f
            ) {
              val childDepth = 1 + depth
              // The reported depth is one more than the caller's. The recursive call starts from
              // this node, so a scrollable nested in another is reported with depth + 2.
              onScrollable.invoke(O0.n_2(child, childDepth, bounds, coordinator))
              visitScrollableNodes(child, childDepth, onScrollable)
              // continue skips pushing this node's children here, because the recursive call has
              // already covered them.
              continue
            }
            // A visible node that is not scrollable hands its children to the outer loop, which
            // adds them to the work list before popping again.
            children = child.i(false, false, false)
            break
          }
        }
      }
    }

    @JvmStatic
    fun toPurchaseData(purchase: Purchase): Bd.o_2 {
      val isPendingState = purchase.f == Ed.c_2.BuyPending
      val state: Bd.i_2 = if (isPendingState) Bd.i_2.Pending else Bd.i_2.Purchased
      val consumed: Boolean =
        purchase.f != Ed.c_2.BuyPending && purchase.f != Ed.c_2.BuyCompleted
      // When purchase.c is null, the order id falls back to purchase.b + purchase.d.
      val orderId = purchase.c ?: (purchase.b + purchase.d)
      return Bd.o_2(
        state,
        purchase.h,
        consumed,
        purchase.i,
        orderId,
        purchase.k,
      )
    }

    @JvmStatic
    fun toProductInfo(details: InAppProductDetails, purchase: Purchase?): Bd.y_2 {
      val purchaseData = if (purchase != null) toPurchaseData(purchase) else null
      return Bd.y_2(
        details.a,
        details.b,
        details.c,
        details.d,
        details.e,
        details.f,
        details.g,
        details.h,
        purchaseData,
      )
    }

    @JvmStatic
    fun millisToTimestamp(timeInMillis: Long): Timestamp {
      val seconds = timeInMillis / SECONDS_TO_MS
      // The product is computed as a Long and stays below 1_000_000_000, because the remainder is
      // below 1000, so the Int conversion cannot overflow.
      val nanos = (timeInMillis % SECONDS_TO_MS * MS_TO_NANO).toInt()
      return Timestamp.newBuilder()
        .setSeconds(seconds)
        .setNanos(nanos)
        .build()
    }

    @JvmStatic
    fun toSecondsTimestamp(timeInSeconds: Long): Timestamp {
      return Timestamp.newBuilder()
        .setSeconds(timeInSeconds)
        .setNanos(0)
        .build()
    }

    @JvmStatic
    fun buildNavOptions(block: (a3.d0_2) -> Unit): a3.b0_2 {
      val optionsBuilder = a3.d0_2()
      block(optionsBuilder)
      val builder = optionsBuilder.a
      builder.a = optionsBuilder.b
      builder.b = optionsBuilder.c
      val popUpToRoute = optionsBuilder.e
      if (popUpToRoute != null) {
        val inclusive = optionsBuilder.f
        builder.d = popUpToRoute
        // A route target sets the id to -1, so the route alone identifies the destination.
        builder.c = -1
        builder.g = false
        builder.h = inclusive
      } else {
        val popUpToObject = optionsBuilder.g
        if (popUpToObject != null) {
          val inclusive = optionsBuilder.f
          builder.f = popUpToObject
          // An object target derives the id from its Kotlin class through e3.s_2.b and clears the
          // route string.
          builder.c = e3.s_2.b(Uq.k.c(popUpToObject::class))
          builder.d = null
          builder.g = false
          builder.h = inclusive
        } else {
          val popUpToId = optionsBuilder.d
          val inclusive = optionsBuilder.f
          // With neither route nor object set, the numeric id is used and any route string is
          // cleared.
          builder.c = popUpToId
          builder.d = null
          builder.g = false
          builder.h = inclusive
        }
      }
      return builder.a()
    }

    // Walks up the view hierarchy without using the parents it visits.
    @JvmStatic
    fun lookUpHintInParents(connection: InputConnection?, info: EditorInfo, view: TextView) {
      if (connection != null && info.hintText == null) {
        var parent = view.parent
        while (parent is View) {
          parent = parent.parent
        }
      }
    }

    @JvmStatic
    fun parseCacheHeaders(response: j2.x_2): O5.b_2? {
      val now = System.currentTimeMillis()
      @Suppress("UNCHECKED_CAST")
      val headers = response.d as Map<String, String>? ?: return null
      val dateHeader = headers["Date"]
      // A missing or unparsable Date header leaves serverDate at 0, which later disables the
      // Expires fallback.
      val serverDate = if (dateHeader != null) parseDateAsEpoch(dateHeader) else 0L
      val cacheControl = headers["Cache-Control"]
      var hasCacheControl = false
      var mustRevalidate = false
      var maxAge = 0L
      var staleWhileRevalidate = 0L
      if (cacheControl != null) {
        // Tokens are split on commas and trimmed. A no-cache or no-store token anywhere returns
        // null, even after a max-age token has been read.
        for (token in cacheControl.split(",")) {
          val directive = token.trim()
          if (directive == "no-cache" || directive == "no-store") {
            return null
          }
          if (directive.startsWith("max-age=")) {
            try {
              // substring(8) drops the eight characters of "max-age=". A value that fails to parse
              // keeps the previous value. A later max-age token overrides an earlier one.
              maxAge = directive.substring(8).toLong()
            } catch (e: Exception) {
              // Keeps the previous value.
            }
          } else if (directive.startsWith("stale-while-revalidate=")) {
            try {
              // 23 is the length of "stale-while-revalidate=", so only the number after the prefix
              // is parsed.
              staleWhileRevalidate = directive.substring(23).toLong()
            } catch (e: Exception) {
              // Keeps the previous value.
            }
          } else if (directive == "must-revalidate" || directive == "proxy-revalidate") {
            mustRevalidate = true
          }
        }
        // This is set whenever the header exists, even if it holds no recognized directive. For
        // example, "public" alone gives max-age 0 and a soft expiry equal to now.
        hasCacheControl = true
      }
      val expiresHeader = headers["Expires"]
      val serverExpires = if (expiresHeader != null) parseDateAsEpoch(expiresHeader) else 0L
      val lastModifiedHeader = headers["Last-Modified"]
      val lastModified = if (lastModifiedHeader != null) parseDateAsEpoch(lastModifiedHeader) else 0L
      val etag = headers["ETag"]
      val softExpire: Long
      val finalExpire: Long
      if (hasCacheControl) {
        softExpire = now + maxAge * 1000L
        finalExpire = if (mustRevalidate) softExpire else staleWhileRevalidate * 1000L + softExpire
      } else if (serverDate > 0L && serverExpires >= serverDate) {
        softExpire = now + (serverExpires - serverDate)
        finalExpire = softExpire
      } else {
        // With no usable freshness information, both expiry values stay 0.
        softExpire = 0L
        finalExpire = 0L
      }
      val entry = O5.b_2()
      // The response body is stored as is, with a cast to a nullable byte array, and the whole
      // header map is kept alongside the parsed fields.
      entry.a = response.c as ByteArray?
      entry.b = etag
      entry.f = softExpire
      entry.e = finalExpire
      entry.c = serverDate
      entry.d = lastModified
      entry.g = headers
      @Suppress("UNCHECKED_CAST")
      entry.h = response.e as List<Nothing>?
      return entry
    }

    @JvmStatic
    fun parseCharset(defaultCharset: String?, headers: Map<String, String>?): String? {
      if (headers == null) return defaultCharset
      val contentType = headers["Content-Type"]
      if (contentType != null) {
        val params = contentType.split(";")
        for (i in 1 until params.size) {
          // dropLastWhile removes trailing empty parts, so "charset=" splits to one part and is
          // ignored. A value containing "=" gives three parts and is ignored too.
          val pair = params[i].trim().split("=").dropLastWhile { it.isEmpty() }
          if (pair.size == 2 && pair[0] == "charset") {
            return pair[1]
          }
        }
      }
      return defaultCharset
    }

    @JvmStatic
    fun parseDateAsEpoch(dateStr: String): Long {
      return try {
        val format: DateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
        format.timeZone = TimeZone.getTimeZone("GMT")
        format.parse(dateStr).time
      } catch (e: ParseException) {
        // Both branches return 0. The literal strings "0" and "-1" are passed to O5.r_2.b, and
        // every other unparsable string is passed to O5.r_2.a.
        if ("0" != dateStr && "-1" != dateStr) {
          O5.r_2.a("Unable to parse dateStr: %s, falling back to 0", dateStr)
        } else {
          O5.r_2.b("Unable to parse dateStr: %s, falling back to 0", dateStr)
        }
        0L
      }
    }

    @JvmStatic
    fun parseColor(reader: F5.c_2, composition: u5.h_2): A5.a_2 =
      A5.a_2(E5.s_2.a(reader, composition, 1.0f, E5.f_2.a, false), 0)

    @JvmStatic
    fun parseFloat(reader: F5.b_2, composition: u5.h_2, isDp: Boolean): A5.b_2 =
      A5.b_2(E5.s_2.a(reader, composition, if (isDp) G5.j_2.c() else 1.0f, E5.j_2.a, false), 0)

    @JvmStatic
    fun parseGradientColor(reader: F5.c_2, composition: u5.h_2, points: Int): A5.c_2 {
      val parser = E5.m_2()
      parser.a = points
      val keyframes = E5.s_2.a(reader, composition, 1.0f, parser, false)
      for (i in 0 until keyframes.size) {
        var keyframe = keyframes[i]
        val start = keyframe.b as B5.c_2?
        val end = keyframe.c as B5.c_2?
        if (start != null && end != null) {
          val startPositions = start.a
          val endPositions = end.a
          if (startPositions.size != endPositions.size) {
            // Merges both position sets into one sorted list without duplicates.
            val mergedSize = startPositions.size + endPositions.size
            val merged = FloatArray(mergedSize)
            System.arraycopy(startPositions, 0, merged, 0, startPositions.size)
            System.arraycopy(endPositions, 0, merged, startPositions.size, endPositions.size)
            Arrays.sort(merged)
            // Starting from NaN keeps the first sorted value, because NaN compares unequal to
            // every float. For example, [0, 1] and [0, 0.5, 1] merge to [0, 0, 0.5, 1, 1] and
            // compact to [0, 0.5, 1], with count 3.
            var last = Float.NaN
            var count = 0
            for (index in 0 until mergedSize) {
              val position = merged[index]
              if (position != last) {
                merged[count] = position
                count++
                last = merged[index]
              }
            }
            val positions = merged.copyOfRange(0, count)
            // start.b and end.b are both given the merged positions, and the pair replaces the
            // original keyframe.
            keyframe = H5.a_2(start.b(positions), end.b(positions))
          }
        }
        // Writes back into the parsed list, so the list returned by E5.s_2.a must be mutable.
        keyframes[i] = keyframe
      }
      return A5.c_2(keyframes, 0)
    }

    @JvmStatic
    fun parseInteger(reader: F5.b_2, composition: u5.h_2): A5.d_2 =
      A5.d_2(E5.s_2.a(reader, composition, 1.0f, E5.p_2.a, false), 0)

    @JvmStatic
    fun parsePoint(reader: F5.c_2, composition: u5.h_2): A5.e_2 =
      A5.e_2(E5.s_2.a(reader, composition, G5.j_2.c(), E5.x_2.a, true), 0)

    @JvmStatic
    @Throws(IOException::class, ParserConfigurationException::class, SAXException::class)
    fun parseXml(xml: String): Document {
      // Turns off external general and parameter entities, so entity references to outside
      // resources are not fetched. A parser that rejects these features throws
      // ParserConfigurationException, which is ignored, and parsing still goes ahead.
      val factory = DocumentBuilderFactory.newInstance()
      try {
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
      } catch (e: ParserConfigurationException) {
        // The parser does not support these features.
      }
      val document = factory.newDocumentBuilder()
        .parse(InputSource(ByteArrayInputStream(xml.toByteArray(StandardCharsets.UTF_8))))
      // normalize merges adjacent text nodes under the root and removes empty ones, so text reads
      // back as single nodes.
      document.documentElement.normalize()
      return document
    }

    @JvmStatic
    fun findElements(node: Node?, tagName: String): ArrayList<Element> {
      val result = ArrayList<Element>()
      collectElements(node, tagName, result)
      return result
    }

    @JvmStatic
    fun collectElements(node: Node?, tagName: String, result: ArrayList<Element>) {
      if (node != null) {
        var elements: NodeList = js.b_2()
        if (node.nodeType == Node.ELEMENT_NODE) {
          elements = (node as Element).getElementsByTagName(tagName)
        }
        if (node.nodeType == Node.DOCUMENT_NODE) {
          elements = (node as Document).getElementsByTagName(tagName)
        }
        for (i in 0 until elements.length) {
          if (elements.item(i).nodeType == Node.ELEMENT_NODE) {
            val element = elements.item(i) as Element
            if (element.tagName == tagName) {
              result.add(element)
            }
          }
        }
      }
    }

    @JvmStatic
    fun findFirstElement(node: Node?, tagName: String): Element? {
      val elements = findElements(node, tagName)
      if (elements.size >= 1) {
        return elements[0]
      }
      return null
    }

    @JvmStatic
    fun addTrackingEvents(outMap: EnumMap<TrackEventType, MutableList<String>>, events: List<Ad_2.Event>?) {
      if (events != null && events.isNotEmpty()) {
        for (event in events) {
          val type = if (event.type == EventType.EVENT_TYPE_IMPRESSION) {
            TrackEventType.Show
          } else {
            TrackEventType.fromNumber(event.typeValue)
          }
          if (type == null) continue
          addEventUrl(outMap, type, event.url)
        }
      }
    }

    @JvmStatic
    fun addEventUrl(outMap: MutableMap<TrackEventType, MutableList<String>>, eventType: TrackEventType, url: String?) {
      if (url != null && url.isNotEmpty()) {
        var urls = outMap[eventType]
        if (urls == null) {
          urls = ArrayList(1)
          outMap[eventType] = urls
        }
        urls.add(url)
      }
    }

    @JvmStatic
    fun readFromHead(source: Pq.p_2, block: (ByteBuffer) -> Unit) {
      val buffer = source.buffer
      if (buffer.exhausted()) {
        throw IllegalArgumentException("Buffer is empty")
      }
      val head = buffer.head!!
      val data = head.dataAsByteArray(true)
      val pos = head.pos
      val byteBuffer = ByteBuffer.wrap(data, pos, head.limit - pos)
      block(byteBuffer)
      val readBytes = byteBuffer.position() - pos
      if (readBytes != 0) {
        if (readBytes < 0) {
          throw IllegalStateException("Returned negative read bytes count")
        }
        // A read count above head.b() throws instead of skipping. A read count of zero skips
        // nothing.
        if (readBytes > head.b()) {
          throw IllegalStateException("Returned too many bytes")
        }
        buffer.skip(readBytes.toLong())
      }
    }

    @JvmStatic
    suspend fun readAll(source: C4.x_2): zr.g_2 {
      source.use {
        val buffer = zr.g_2()
        (source as C4.y_2).a.G(buffer)
        return buffer
      }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun <T> readLocked(stream: FileInputStream, action: (FileInputStream) -> T): T {
      var lock: FileLock? = null
      try {
        lock = stream.channel.lock(0L, Long.MAX_VALUE, true)
        return action(stream)
      } finally {
        runCatching { lock?.release() }
      }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun writeLocked(stream: FileOutputStream, action: (FileOutputStream) -> Unit) {
      var lock: FileLock? = null
      try {
        lock = stream.channel.lock()
        action(stream)
      } finally {
        runCatching { lock?.release() }
      }
    }

    @JvmStatic
    fun triggersToBytes(triggers: Set<T3.g_2>): ByteArray {
      if (triggers.isEmpty()) {
        return ByteArray(0)
      }
      val output = ByteArrayOutputStream()
      output.use { stream ->
        ObjectOutputStream(stream).use { objectStream ->
          objectStream.writeInt(triggers.size)
          for (trigger in triggers) {
            objectStream.writeUTF(trigger.a.toString())
            objectStream.writeBoolean(trigger.b)
          }
        }
      }
      return output.toByteArray()
    }

    @JvmStatic
    fun bytesToTriggers(bytes: ByteArray): LinkedHashSet<T3.g_2> {
      val triggers = LinkedHashSet<T3.g_2>()
      if (bytes.isEmpty()) {
        return triggers
      }
      ByteArrayInputStream(bytes).use { stream ->
        try {
          ObjectInputStream(stream).use { objectStream ->
            val count = objectStream.readInt()
            for (i in 0 until count) {
              val uri = Uri.parse(objectStream.readUTF())
              val readBoolean = objectStream.readBoolean()
              triggers.add(T3.g_2(uri, readBoolean))
            }
          }
        } catch (e: IOException) {
          e.printStackTrace()
        }
      }
      return triggers
    }

    @JvmStatic
    fun networkRequestToBytes(requestCompat: c4.i_2): ByteArray {
      val sdkInt = Build.VERSION.SDK_INT
      if (sdkInt < 28) {
        return ByteArray(0)
      }
      val request = requestCompat.a as NetworkRequest? ?: return ByteArray(0)
      val output = ByteArrayOutputStream()
      output.use { stream ->
        ObjectOutputStream(stream).use { objectStream ->
          val transportTypes: IntArray = if (sdkInt >= 31) {
            request.transportTypes
          } else {
            val allTransports = intArrayOf(2, 0, 3, 6, 10, 9, 8, 4, 1, 5)
            val found = ArrayList<Int>()
            for (transport in allTransports) {
              if (request.hasTransport(transport)) {
                found.add(transport)
              }
            }
            found.toIntArray()
          }
          val capabilities: IntArray = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            request.capabilities
          } else {
            val allCapabilities = intArrayOf(
              17, 5, 2, 10, 29, 19, 3, 32, 7, 4, 12, 36, 23, 0, 33, 20, 11, 13, 18, 21, 15, 35,
              34, 8, 1, 25, 14, 16, 6, 9,
            )
            val found = ArrayList<Int>()
            for (capability in allCapabilities) {
              if (request.hasCapability(capability)) {
                found.add(capability)
              }
            }
            found.toIntArray()
          }
          objectStream.writeInt(transportTypes.size)
          for (transport in transportTypes) {
            objectStream.writeInt(transport)
          }
          objectStream.writeInt(capabilities.size)
          for (capability in capabilities) {
            objectStream.writeInt(capability)
          }
        }
      }
      return output.toByteArray()
    }

    @JvmStatic
    @Throws(IOException::class)
    fun bytesToNetworkRequest(bytes: ByteArray): c4.i_2 {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && bytes.isNotEmpty()) {
        ByteArrayInputStream(bytes).use { stream ->
          ObjectInputStream(stream).use { objectStream ->
            val transportCount = objectStream.readInt()
            val transports = IntArray(transportCount)
            for (i in 0 until transportCount) {
              transports[i] = objectStream.readInt()
            }
            val capabilityCount = objectStream.readInt()
            val capabilities = IntArray(capabilityCount)
            for (i in 0 until capabilityCount) {
              capabilities[i] = objectStream.readInt()
            }
            // Transports are read first, but capabilities are passed first. The argument order has
            // to match c4.h_2.a.
            return c4.h_2.a(capabilities, transports)
          }
        }
      }
      return c4.i_2(null)
    }

    // Returns bytes 12 to 32 of a dex header, or null if the entry has no dex magic.
    @JvmStatic
    @Throws(IOException::class)
    fun readDexSignature(file: ZipFile, entry: ZipEntry): ByteArray? {
      // A single read must return all 32 bytes, otherwise the result is null. The magic check
      // compares bytes 0 to 3 and byte 7 against fixed values, and the copy is always 20 bytes
      // long.
      file.getInputStream(entry).use { inputStream ->
        val header = ByteArray(32)
        return if (inputStream.read(header, 0, 32) == 32 &&
          (header[0].toInt() and 0xff) == 100 && (header[1].toInt() and 0xff) == 101 &&
          (header[2].toInt() and 0xff) == 120 && (header[3].toInt() and 0xff) == 10 &&
          (header[7].toInt() and 0xff) == 0
        ) {
          header.copyOfRange(12, 32)
        } else {
          null
        }
      }
    }

    // XORs the signatures of classes.dex, classes2.dex, ... into one array.
    @JvmStatic
    @Throws(IOException::class)
    fun readCombinedDexSignature(info: ApplicationInfo): ByteArray? {
      // Null when the APK cannot be read, classes.dex is missing or its header fails the check.
      val apk = File(info.sourceDir)
      if (!apk.canRead()) {
        return null
      }
      ZipFile(apk, ZipFile.OPEN_READ).use { zip ->
        val entry = zip.getEntry("classes.dex") ?: return null
        val signature = readDexSignature(zip, entry) ?: return null
        var index = 2
        while (true) {
          // The loop stops at the first missing index or bad header. For example, with
          // classes.dex, classes2.dex and classes4.dex, only the first two are combined.
          val nextEntry = zip.getEntry("classes$index.dex") ?: break
          val nextSignature = readDexSignature(zip, nextEntry) ?: break
          for (i in signature.indices) {
            // XOR is applied in place on the first signature. The result does not depend on the
            // order of the files, and both arrays are 20 bytes long.
            signature[i] = (signature[i].toInt() xor nextSignature[i].toInt()).toByte()
          }
          index++
        }
        return signature
      }
    }

    @JvmStatic
    fun addEnabledFeatures(challengeSet: ArrayList<nb.d_2>, combine: Boolean) {
      for (d in challengeSet) {
        d.a(combine)
      }
    }

    @JvmStatic
    fun contrastRatio(
      backgroundColor: ComposeColor,
      contentColor: ComposeColor,
      surfaceColor: ComposeColor,
      backgroundAlpha: Float,
    ): Float {
      val background = backgroundColor.copy(alpha = backgroundAlpha).compositeOver(surfaceColor)
      val contentLuminance = contentColor.compositeOver(background).luminance() + 0.05f
      val backgroundLuminance = background.luminance() + 0.05f
      return max(contentLuminance, backgroundLuminance) / min(contentLuminance, backgroundLuminance)
    }

    @JvmStatic
    fun factoryProvider(
      config: String,
      deviceAttestationData: String,
    ): S9.b_2 {
      val libraryVersion = ia.a_2(config, deviceAttestationData)
      val providedInterfaces = HashSet<S9.r_2>()
      val dependencies = HashSet<S9.j_2>()
      val publishedEvents = HashSet<Class<*>>()
      providedInterfaces.add(S9.r_2.a(ia.a_2::class.java))
      val factory = M7.d_2(libraryVersion, 1)
      return S9.b_2(HashSet(providedInterfaces), HashSet(dependencies), 0, 1, factory, publishedEvents)
    }

    @JvmStatic
    fun createContextVersionComponent(name: String, extractor: M7.c_2): S9.b_2 {
      val extraInterfaces = arrayOf<Class<*>>()
      val providedInterfaces = HashSet<S9.r_2>()
      val dependencies = HashSet<S9.j_2>()
      val publishedEvents = HashSet<Class<*>>()
      providedInterfaces.add(S9.r_2.a(ia.a_2::class.java))
      for (extra in extraInterfaces) {
        M5.a_2.i(extra, "Null interface")
        providedInterfaces.add(S9.r_2.a(extra))
      }
      val contextDependency = S9.j_2.a(Context::class.java)
      if (providedInterfaces.contains(contextDependency.a)) {
        throw IllegalArgumentException("Components are not allowed to depend on interfaces they themselves provide.")
      }
      dependencies.add(contextDependency)
      val factory = com.applovin.impl.sdk.ad.e_2(19, name, extractor)
      return S9.b_2(HashSet(providedInterfaces), HashSet(dependencies), 0, 1, factory, publishedEvents)
    }

    @JvmStatic
    fun createPagingFlow(dataSource: Fg.b_2): Iq.m_2 =
      f3.X0_2(
        f3.Y0_2(20, 6),
        null,
        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.h_2(
          dataSource,
          13,
        ),
      ).a

    @JvmStatic
    fun createHtmlWebView(
      context: Context,
      htmlResource: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.p_2,
    ): com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.c_2? {
      val cached = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.r0_2.a()
        .get(htmlResource.a) as? N0_2 ?: return null
      return o3.a0_2.e(context, cached, null)
    }

    @Composable
    @JvmStatic
    fun renderHtmlResource(
      htmlResource: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.p_2,
      modifier: Modifier,
    ) {
      val cached = remember {
        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.r0_2.a()
          .get(htmlResource.a) as? N0_2
      }
      if (cached == null) return
      o3.a0_2.g(cached, modifier, null)
    }

    @Composable
    @JvmStatic
    fun renderWatermarkImage(
      base64Image: String?,
      content: @Composable () -> Unit,
    ) {
      val watermark = remember(base64Image) {
        decodeBase64Bitmap(base64Image)?.asImageBitmap()
      }
      if (watermark == null) {
        content()
        return
      }
      Box(
        modifier = Modifier
          .fillMaxSize()
          .semantics { contentDescription = "Watermark Overlay" },
      ) {
        content()
        Canvas(modifier = Modifier.fillMaxSize()) {
          drawImage(watermark)
        }
      }
    }

    @JvmStatic
    fun decodeBase64Bitmap(base64String: String?): Bitmap? {
      return try {
        if (base64String.isNullOrEmpty()) {
          MolocoLogger.debug("BitmapCreationError", "Base64 string is null or empty")
          return null
        }

        val imageBytes = Base64.decode(base64String, Base64.DEFAULT)
        BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size).also { bitmap ->
          if (bitmap == null) {
            MolocoLogger.error("BitmapCreationError", "BitmapFactory failed to decode the byte array")
          }
        }
      } catch (e: Exception) {
        MolocoLogger.error("BitmapCreationError", "Error creating bitmap from base64", e)
        null
      }
    }

    @JvmStatic
    fun getAdOrientation(adBreak: AdBreak): Int {
      if (adBreak.a() != null && adBreak.a().isNotEmpty()) {
        if (adBreak.a().equals("pre")) {
          return 1
        }

        if (adBreak.a().equals("post")) {
          return 3
        }

        return 2
      } else {
        return 5
      }
    }

    @JvmStatic
    fun toRgbaString(color: Int): String =
      String.format(
        Locale.US,
        "rgba(%d,%d,%d,%.3f)",
        Color.red(color),
        Color.green(color),
        Color.blue(color),
        Color.alpha(color) / 255.0,
      )

    @JvmStatic
    fun structToMap(struct: Struct?): HashMap<String, Any>? {
      if (struct != null && struct.fieldsCount > 0) {
        val map = HashMap<String, Any>()
        for ((key, value) in struct.fieldsMap) {
          if (key.isEmpty()) continue
          val converted = valueToObject(value) ?: continue
          map[key] = converted
        }
        return map
      }
      return null
    }

    @JvmStatic
    fun valueToObject(value: Value?): Any? {
      if (value == null) return null
      return when (value.kindCase) {
        Value.KindCase.NUMBER_VALUE -> value.numberValue
        Value.KindCase.STRING_VALUE -> value.stringValue
        Value.KindCase.BOOL_VALUE -> value.boolValue
        Value.KindCase.STRUCT_VALUE -> structToMap(value.structValue)
        Value.KindCase.LIST_VALUE -> {
          val listValue = value.listValue
          if (listValue != null && listValue.valuesCount > 0) {
            val list = ArrayList<Any>()
            for (item in listValue.valuesList) {
              val converted = valueToObject(item)
              if (converted != null) {
                list.add(converted)
              }
            }
            list
          } else {
            null
          }
        }
        else -> null
      }
    }

    @JvmStatic
    fun splitNameFromApk(file: File): String {
      if (!file.name.endsWith(".apk")) {
        throw IllegalArgumentException("Non-apk found in splits directory.")
      }
      val name = file.name.replaceFirst(Regex("(_\\d+)?\\.apk"), "")
      if (name != "base-master" && name != "base-main") {
        if (name.startsWith("base-")) {
          return name.replace("base-", "config.")
        }
        // Every "-" is turned into ".config.", and then a trailing master or main config is
        // removed. This leaves the bare name for a master or main split.
        return name.replace("-", ".config.").replace(".config.master", "").replace(".config.main", "")
      }
      return ""
    }

    @JvmStatic
    fun toProtoAdFormat(adFormat: AdFormat): io.bidmachine.protobuf.sdk.AdFormat.Builder {
      val protoBuilder = io.bidmachine.protobuf.sdk.AdFormat.newBuilder()
      when (adFormat) {
        is AdFormat.Banner -> {
          val bannerAdSize = adFormat.bannerAdSize
          protoBuilder.setBanner(
            io.bidmachine.protobuf.sdk.AdFormat.Banner.newBuilder()
              .setWidth(bannerAdSize.width)
              .setHeight(bannerAdSize.height)
              .setIsAdaptive(bannerAdSize.isAdaptive)
              .build(),
          )
        }

        is AdFormat.Interstitial -> {
          val adContentType = adFormat.adContentType
          val hasBanner = adContentType == AdContentType.All || adContentType == AdContentType.Static
          val hasVideo = adContentType == AdContentType.All || adContentType == AdContentType.Video
          protoBuilder.setInterstitial(
            io.bidmachine.protobuf.sdk.AdFormat.Interstitial.newBuilder()
              .setHasBanner(hasBanner)
              .setHasVideo(hasVideo)
              .build(),
          )
        }

        is AdFormat.Rewarded -> {
          val adContentType = adFormat.adContentType
          val hasBanner = adContentType == AdContentType.All || adContentType == AdContentType.Static
          val hasVideo = adContentType == AdContentType.All || adContentType == AdContentType.Video
          protoBuilder.setRewarded(
            io.bidmachine.protobuf.sdk.AdFormat.Rewarded.newBuilder()
              .setHasBanner(hasBanner)
              .setHasVideo(hasVideo)
              .build(),
          )
        }

        is AdFormat.Native -> {
          val mediaAssetTypes = adFormat.mediaAssetTypes
          val isAll = MediaAssetType.isAll(mediaAssetTypes)
          val hasVideo = isAll || mediaAssetTypes.contains(MediaAssetType.Video)
          val hasIcon = isAll || mediaAssetTypes.contains(MediaAssetType.Icon)
          val hasImage = isAll || mediaAssetTypes.contains(MediaAssetType.Image)
          protoBuilder.setNative(
            io.bidmachine.protobuf.sdk.AdFormat.Native.newBuilder()
              .setHasVideo(hasVideo)
              .setHasIcon(hasIcon)
              .setHasImage(hasImage)
              .build(),
          )
        }
      }
      return protoBuilder
    }

    @JvmStatic
    fun copyCalendar(calendar: Calendar?, locale: Locale): Calendar {
      if (calendar == null) {
        return Calendar.getInstance(locale)
      }
      val timeInMillis = calendar.timeInMillis
      val copy = Calendar.getInstance(locale)
      copy.timeInMillis = timeInMillis
      return copy
    }

    // Measures span by span when metric affecting spans are present.
    @JvmStatic
    fun getTextBounds(paint: TextPaint, text: CharSequence, start: Int, end: Int): Rect {
      // A transition found before end means at least one metric-affecting span touches the range.
      // Without one, the plain measurement below is used.
      if (text is Spanned &&
        text.nextSpanTransition(start - 1, end, MetricAffectingSpan::class.java) != end
      ) {
        val bounds = Rect()
        val spanBounds = Rect()
        val spanPaint = TextPaint()
        var index = start
        while (index < end) {
          val next = text.nextSpanTransition(index, end, MetricAffectingSpan::class.java)
          val spans = text.getSpans(index, next, MetricAffectingSpan::class.java)
          // The paint is reset from the base paint for each run, so a span's changes never leak
          // into the next run. Spans with equal start and end are skipped.
          spanPaint.set(paint)
          for (span in spans) {
            if (text.getSpanStart(span) != text.getSpanEnd(span)) {
              span.updateMeasureState(spanPaint)
            }
          }
          // The CharSequence overload of getTextBounds exists only from API 29 (Q). Older levels
          // measure the String form of the text.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            spanPaint.getTextBounds(text, index, next, spanBounds)
          } else {
            spanPaint.getTextBounds(text.toString(), index, next, spanBounds)
          }
          // Run widths are added up in right, while left stays 0. top and bottom take the extremes
          // of all runs and start from 0. For example, runs 30 and 20 pixels wide give a right of
          // 50.
          bounds.right = spanBounds.width() + bounds.right
          bounds.top = min(bounds.top, spanBounds.top)
          bounds.bottom = max(bounds.bottom, spanBounds.bottom)
          index = next
        }
        return bounds
      }
      val bounds = Rect()
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        paint.getTextBounds(text, start, end, bounds)
      } else {
        paint.getTextBounds(text.toString(), start, end, bounds)
      }
      return bounds
    }

    @JvmStatic
    fun getLastChanges(connection: x3.a_2): Int {
      val statement = connection.k0("SELECT changes()")
      val changes = statement.use {
        it.i0()
        it.getLong(0)
      }
      return changes.toInt()
    }
  }
}
