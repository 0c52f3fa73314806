/*
 * Turns one integer, kind, into one of many small behaviours, so a single class can stand in for
 * many callback interfaces. The kind is fixed at construction and is the only state; several
 * overrides branch on it, while others ignore it. fromBundle is the heaviest path: it rebuilds
 * element groups, segment lists, segments or caption cues from Bundle entries keyed by base-36
 * digit strings, with sentinel values for missing keys. create shares one MultiRoleAdapter across
 * calls through a lazily made, lock-guarded instance.
 */
package app.factory

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Layout
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.receiver.BundleUtils
import com.a11.compliance.core.renderer.ComplianceWebViewActivity
import com.google.common.collect.ImmutableList
import com.smaato.sdk.video.fi.CheckedFunction
import com.smaato.sdk.video.vast.parser.CompanionAdsParser
import com.smaato.sdk.video.vast.parser.MediaFileParser
import com.smaato.sdk.video.vast.parser.RegistryXmlParser
import com.smaato.sdk.video.vast.parser.StaticResourceParser
import com.smaato.sdk.video.vast.parser.TrackingParser
import io.bidmachine.AdRequest
import java.lang.reflect.Method
import java.util.concurrent.ExecutorService
import app.holder.ListenerHolder
import app.group.ElementGroup
import app.group.ElementGroupList
import app.group.ResourceHolder
import net.pubnative.lite.sdk.utils.AtomManager
import net.pubnative.lite.sdk.utils.ProxyUtils
import org.chromium.net.UrlResponseInfo
import org.chromium.net.apihelpers.RedirectHandler
import org.chromium.net.apihelpers.RedirectHandlers
import app.media.Element2
import app.media.BundleCreator
import app.media.BundleValue
import app.component.Container
import app.component.Factory
import app.consumer.Consumer2
import app.callback.Callback2
import app.callback.Constants
import app.listener.Listener
import app.supplier.Supplier
import app.handler.Handler2
import app.adapter.Qualifier
import app.adapter.Provider
import app.adapter.MultiRoleAdapter
import app.options.AdRulesOptions
import app.segment.Segment
import app.segment.SegmentList
import app.caption.CaptionCue
import app.error.ErrorInfo

class BundleFactory(val kind: Int) : Supplier<Any?>, Handler2, Factory, CheckedFunction<Any?, Any?>, Consumer2<Any?>, Callback2, OnApplyWindowInsetsListener,
    BundleCreator, Listener, ProxyUtils.ProxyMethodHandler, RedirectHandler {
    /**
     * Both the code and the message are ignored.
     */
    override fun onEvent(code: Int, message: String?) {
        // read only for its side effect of loading Constants
        val value = Constants.value
    }

    /**
     * Kinds 16 and 19 only cast obj and read a class, then discard the result, so their only
     * visible effect is an exception if obj is null or of another type. Any other kind shuts down
     * obj as an ExecutorService.
     */
    override fun accept(obj: Any?) {
        when (kind) {
            16 -> (obj as ListenerHolder<*>).listener.javaClass
            19 -> (obj as ResourceHolder<*>).resource.javaClass
            else -> (obj as ExecutorService).shutdown()
        }
    }

    /**
     * obj must be a String or null, or the cast throws. For kind 11, null throws because of the
     * non-null assertion, and text that is not a number throws NumberFormatException. For example,
     * "2.5" gives 2.5f. For kind 12, "42" gives 42, while null or bad text throws
     * NumberFormatException.
     */
    override fun apply(obj: Any?): Any? {
        val kind = this.kind
        val text: String? = obj as String?
        return when (kind) {
            8 -> CompanionAdsParser.c(text)
            9 -> MediaFileParser.d(text)
            10 -> RegistryXmlParser.b(text)
            11 -> text!!.toFloat()
            12 -> Integer.parseInt(text)
            13 -> RegistryXmlParser.a(text)
            14 -> StaticResourceParser.b(text)
            else -> TrackingParser.a(text)
        }
    }

    /**
     * Falls back to the cause's string form only when message is null.
     */
    fun getDisplayName(serverError: ErrorInfo): String {
        return serverError.message ?: serverError.cause.toString()
    }

    /**
     * The container must be an AdRulesOptions, or the cast throws. All of its Qualifier entries
     * are gathered for the Provider.
     */
    override fun create(container: Container): Any {
        val qualifiers = (container as AdRulesOptions<*>).getAll(Qualifier::class.java)
        // The first read is unlocked so that later calls skip the lock. The second read, inside
        // the lock, stops two threads from each creating and storing their own adapter.
        var adapter = MultiRoleAdapter.instance
        if (adapter == null) {
            synchronized(MultiRoleAdapter::class.java) {
                adapter = MultiRoleAdapter.instance
                if (adapter == null) {
                    adapter = MultiRoleAdapter(0)
                    MultiRoleAdapter.instance = adapter
                }
            }
        }
        return Provider(qualifiers, adapter)
    }

    /**
     * Keys are Integer.toString(n, 36), so 0 to 9 give "0" to "9", 10 gives "a" and 16 gives "g".
     * Kind 20 gives an ElementGroup, 21 an ElementGroupList, 23 a SegmentList, 24 a Segment, and
     * any other kind a CaptionCue.
     */
    override fun fromBundle(bundle: Bundle): BundleValue {
        when (kind) {
            20 -> {
                val elementBundles = bundle.getParcelableArrayList<Bundle?>(Integer.toString(0, 36))
                // A missing list becomes an empty ImmutableList, so a group is still built with no
                // elements.
                val list: List<Element2> = if (elementBundles == null) ImmutableList.of() else BundleUtils.fromBundleList(
                    Element2.CREATOR,
                    elementBundles
                )
                return ElementGroup(bundle.getString(Integer.toString(1, 36), ""), *list.toTypedArray())
            }
            21 -> {
                val groupBundles = bundle.getParcelableArrayList<Bundle?>(Integer.toString(0, 36))
                // A missing list gives an ElementGroupList built with no arguments.
                return if (groupBundles == null) ElementGroupList() else ElementGroupList(
                    *BundleUtils.fromBundleList(
                        ElementGroup.CREATOR,
                        groupBundles
                    ).toTypedArray()
                )
            }
            23 -> {
                val segmentBundles = bundle.getParcelableArrayList<Bundle?>(Integer.toString(1, 36))
                val segmentArr: Array<Segment?>
                if (segmentBundles == null) {
                    segmentArr = arrayOfNulls(0)
                } else {
                    segmentArr = arrayOfNulls(segmentBundles.size)
                    for (i in segmentBundles.indices) {
                        // Each entry goes through Segment.CREATOR, and the cast throws if it
                        // returns another type. A missing list leaves a zero-length array.
                        segmentArr[i] = Segment.CREATOR.fromBundle(segmentBundles[i]) as Segment
                    }
                }
                // Key "2" defaults to 0 when absent, and key "4" falls back to getInt's default of
                // 0.
                return SegmentList(
                    segmentArr,
                    bundle.getLong(Integer.toString(2, 36), 0),
                    bundle.getLong(Integer.toString(3, 36), -9223372036854775807L),
                    bundle.getInt(Integer.toString(4, 36))
                )
            }
            // The third argument comes from key "7", not "3". Missing int keys give -1, missing
            // arrays give empty arrays, and the Uri list at key "2" is copied into an array.
            24 -> return Segment(
                bundle.getLong(Integer.toString(0, 36)),
                bundle.getInt(Integer.toString(1, 36), -1),
                bundle.getInt(Integer.toString(7, 36), -1),
                bundle.getIntArray(Integer.toString(3, 36)) ?: IntArray(0),
                bundle.getParcelableArrayList<Uri?>(Integer.toString(2, 36))?.toTypedArray()
                    ?: arrayOfNulls(0), bundle.getLongArray(Integer.toString(4, 36)) ?: LongArray(0),
                bundle.getLong(Integer.toString(5, 36)),
                bundle.getBoolean(Integer.toString(6, 36))
            )
            else -> {
                // The text at key "0" may be null.
                val cdText = bundle.getCharSequence(Integer.toString(0, 36))
                val cdLine: Float
                val cdLineType: Int
                // Line and line type are taken only as a pair. For example, a bundle with "4" =
                // 0.5f but no "5" gets -Float.MAX_VALUE and Int.MIN_VALUE, so the lone value is
                // dropped.
                if (bundle.containsKey(Integer.toString(4, 36)) &&
                    bundle.containsKey(Integer.toString(5, 36))
                ) {
                    cdLine = bundle.getFloat(Integer.toString(4, 36))
                    cdLineType = bundle.getInt(Integer.toString(5, 36))
                } else {
                    cdLine = -Float.MAX_VALUE
                    cdLineType = Int.MIN_VALUE
                }
                // The anchor at key "6" is read on its own, not paired with the line.
                val cdLineAnchor :Int = if (bundle.containsKey(Integer.toString(6, 36))) {
                    bundle.getInt(Integer.toString(6, 36))
                } else {
                    Int.MIN_VALUE
                }
                val cdPosition : Float = if (bundle.containsKey(Integer.toString(7, 36))) {
                    bundle.getFloat(Integer.toString(7, 36))
                } else {
                    -Float.MAX_VALUE
                }
                val cdPositionAnchor : Int = if (bundle.containsKey(Integer.toString(8, 36))) {
                    bundle.getInt(Integer.toString(8, 36))
                } else {
                    Int.MIN_VALUE
                }
                val cdTextSize: Float
                val cdTextSizeType: Int
                // Size and size type need both "a" and "9". If either is missing, both get
                // sentinels.
                if (bundle.containsKey(Integer.toString(10, 36)) && bundle.containsKey(Integer.toString(9, 36))) {
                    cdTextSize = bundle.getFloat(Integer.toString(10, 36))
                    cdTextSizeType = bundle.getInt(Integer.toString(9, 36))
                } else {
                    cdTextSizeType = Int.MIN_VALUE
                    cdTextSize = -Float.MAX_VALUE
                }
                val cdSize : Float = if (bundle.containsKey(Integer.toString(11, 36))) {
                    bundle.getFloat(Integer.toString(11, 36))
                } else {
                    -Float.MAX_VALUE
                }
                val cdHeight : Float = if (bundle.containsKey(Integer.toString(12, 36))) {
                    bundle.getFloat(Integer.toString(12, 36))
                } else {
                    -Float.MAX_VALUE
                }
                var windowColor = ViewCompat.MEASURED_STATE_MASK
                // The same containsKey result later gates the boolean at key "e". Without a window
                // colour at "d", that flag is false even if "e" is present.
                val containsKey = bundle.containsKey(Integer.toString(13, 36))
                if (containsKey) {
                    windowColor = bundle.getInt(Integer.toString(13, 36))
                }
                // The alignments at keys "1" and "2" must be Layout.Alignment or null, or the
                // casts throw. Text size type is passed before text size. Key "f" defaults to
                // Int.MIN_VALUE and key "g" to 0.0f.
                return CaptionCue(
                    cdText,
                    bundle.getSerializable(Integer.toString(1, 36)) as Layout.Alignment?,
                    bundle.getSerializable(Integer.toString(2, 36)) as Layout.Alignment?,
                    bundle.getParcelable<Bitmap?>(Integer.toString(3, 36)),
                    cdLine,
                    cdLineType,
                    cdLineAnchor,
                    cdPosition,
                    cdPositionAnchor,
                    cdTextSizeType,
                    cdTextSize,
                    cdSize,
                    cdHeight,
                    containsKey && bundle.getBoolean(Integer.toString(14, 36)),
                    windowColor,
                    if (bundle.containsKey(Integer.toString(15, 36))) bundle.getInt(Integer.toString(15, 36)) else Int.MIN_VALUE,
                    if (bundle.containsKey(Integer.toString(16, 36))) bundle.getFloat(Integer.toString(16, 36)) else 0.0f
                )
            }
        }
    }

    /**
     * All five arguments are ignored.
     */
    override fun evaluate(first: Int, second: Int, third: Int, fourth: Int, fifth: Int): Boolean {
        return false
    }

    /**
     * Kinds 0 and 1 return fixed messages, and 4 to 6 return AdRequest results. Any other kind,
     * including 2 and 3, returns "Request start".
     */
    override fun get(): Any? {
        return when (kind) {
            0 -> "Not all BrokenCreativeDetector algorithms were applied, check if the algorithms are specified correctly"
            1 -> "PlaceholderSource don't found. Can't create Color"
            4 -> AdRequest.c()
            5 -> AdRequest.h()
            6 -> AdRequest.f()
            else -> "Request start"
        }

    }

    /**
     * Proxy, method and args pass unchanged. Kind 25 selects AtomManager.a, and all other kinds
     * select AtomManager.b.
     */
    override fun handleMethod(proxy: Any?, method: Method?, args : Array<Any?>?): Any? {
        return when (kind) {
            25 -> AtomManager.a(proxy,method,args)
            else -> AtomManager.b(proxy, method, args )
        }
    }

    override fun onApplyWindowInsets(view: View, windowInsetsCompat: WindowInsetsCompat): WindowInsetsCompat {
        // read only for its side effect of loading ComplianceWebViewActivity
        val flags = ComplianceWebViewActivity.f
        // The or merges the two type masks, so the insets returned cover both the status bar and
        // the display cutout.
        val insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.displayCutout())
        // This replaces any padding the view had before.
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
        // Returning CONSUMED stops these insets from being passed on to child views.
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * The redirect decision is delegated for every kind.
     */
    override fun shouldFollowRedirect(urlResponseInfo: UrlResponseInfo, url: String?): Boolean {
        return RedirectHandlers.b(urlResponseInfo, url)
    }
}
