/*
 * MultiTypeAdapter implements many single-method interfaces in one class, and kind is its only
 * state. accept, convert, createExtractors and invoke branch on kind; the other methods ignore it.
 * A caller must build it with the kind that matches the interface it will use. Otherwise the casts
 * inside the branches throw, or the default branch runs.
 */
package app.vast2

import ads.mediation.bridge.MediationDataHolder
import android.os.Bundle
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.collections.BundleFactory
import app.extractor.Ac3Extractor
import app.extractor.Ac4Extractor
import app.extractor.AdtsExtractor
import app.extractor.StreamExtractor
import app.extractor.TsExtractor
import app.receiver.BundleParser
import app.receiver.BundledData
import app.util3.ComponentFactory
import app.util3.ComponentInput
import app.util4.AppUtils
import collect.CollectionUtils
import collect.ImmutableIterator
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.smaato.sdk.core.util.fi.Function
import com.smaato.sdk.core.util.fi.FunctionUtils
import com.vungle.ads.internal.util.m_2
import extraction.Extractor
import extraction.ExtractorsFactory
import extras.DefaultExtractor
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.util.concurrent.ExecutorService
import mediautil.ExtractorFactory
import mediautil.TimestampAdjuster
import org.json.JSONObject
import playback.RoutingHolder
import registry.ProtoRegistry
import session.SessionBundle
import transport.PayloadReaderFactory
import tv.superawesome.lib.samodelspace.vastad.SAVASTEvent
import tv.superawesome.lib.samodelspace.vastad.SAVASTMedia

class MultiTypeAdapter(@JvmField val kind: Int) : ExtractorFactory, ExtractorsFactory, BundleFactory, BundleParser, ComponentFactory, m_2, Function<Any?, Any?>, OnApplyWindowInsetsListener {

    @Throws(IOException::class)
    override fun a(stream: InputStream): ObjectInputStream { return com.vungle.ads.internal.util.n_2.a(stream) }

    /**
     * Kind 15 expects a RoutingHolder, while every other kind treats the value as an
     * ExecutorService and shuts it down, so it rejects new tasks.
     */
    override fun accept(o: Any?) {
        when (kind) {
            // Only a null check on the held value.
            15 -> (o as RoutingHolder).payload.javaClass
            else -> (o as ExecutorService).shutdown()
        }
    }

    override fun apply(o: Any?): Any? { return FunctionUtils.c(o) }

    /**
     * The keys are the indices 0 to 3 written in base 36, so "0" to "3"; missing ints default to
     * -1 and a missing byte array gives null.
     */
    override fun fromBundle(bundle: Bundle): BundledData {
        return SessionBundle(bundle.getInt(0.toString(36), -1), bundle.getInt(1.toString(36), -1), bundle.getInt(2.toString(36), -1), bundle.getByteArray(3.toString(36))) }

    fun convert(o: Any?): Any? { return when (kind) {
        // Kind 19 passes the value through unchanged as a String.
        19 -> o as String?
        21 -> {
            val jsonObject = o as JSONObject
            // All fields are reset first, so missing strings end up null and a missing or
            // non-integer bitrate, width or height ends up 0.
            SAVASTMedia().apply {
                a = null
                b = null
                c = 0
                d = 0
                e = 0
                a = AppUtils.optString(jsonObject, "type", null as String?)
                b = AppUtils.optString(jsonObject, "url", null as String?)
                c = try { jsonObject.getInt("bitrate") } catch (_: Exception) { 0 }
                d = try { jsonObject.getInt("width") } catch (_: Exception) { 0 }
                e = try { jsonObject.getInt("height") } catch (_: Exception) { 0 }
            }
        }
        else -> {
            val jsonObject = o as JSONObject
            SAVASTEvent(0).apply {
                a = null
                b = null
                a = AppUtils.optString(jsonObject, "event", null as String?)
                // The key is upper-case "URL", and the fallback is b, which was set to null just
                // above.
                b = AppUtils.optString(jsonObject, "URL", b)
            }
        }
    } }

    override fun create(container: ComponentInput): Any? {
        return FirebaseInstallationsRegistrar.a(container as MediationDataHolder) }

    /**
     * Kinds 10 to 13 each give a single extractor, kind 14 gives a TS extractor, and any other
     * kind gives the default extractor.
     */
    override fun createExtractors(): Array<Extractor> { return when (kind) {
            10 -> arrayOf<Extractor>(AdtsExtractor())
            11 -> arrayOf<Extractor>(Ac3Extractor())
            12 -> arrayOf<Extractor>(Ac4Extractor())
            13 -> arrayOf<Extractor>(StreamExtractor())
            14 -> {
                val defaultTsPayloadReaderFactory = ProtoRegistry.defaultFactory
                // The timestamp adjuster starts with an offset of 0.
                val timestampAdjuster = TimestampAdjuster(0L)
                val defaultSubtitleParserFactory = CollectionUtils.DEFAULT
                val emptyList = ImmutableIterator.EMPTY
                val payloadReaderFactory = PayloadReaderFactory(0, 1, emptyList)
                arrayOf<Extractor>(TsExtractor(1, 1, defaultTsPayloadReaderFactory, timestampAdjuster, payloadReaderFactory))
            }
            else -> arrayOf<Extractor>(DefaultExtractor())
        }
    }

    // Every branch only null-checks the event.
    override fun invoke(o: Any?) {
        when (kind) {
            // Any value that is not an AdapterLoadError throws ClassCastException, whatever the
            // kind.
            0 -> (o as AdapterLoadError).javaClass
            1 -> (o as AdapterLoadError).javaClass
            2 -> (o as AdapterLoadError).javaClass
            3 -> (o as AdapterLoadError).javaClass
            4 -> (o as AdapterLoadError).javaClass
            5 -> (o as AdapterLoadError).javaClass
            6 -> (o as AdapterLoadError).javaClass
            7 -> (o as AdapterLoadError).javaClass
            8 -> (o as AdapterLoadError).javaClass
            else -> (o as AdapterLoadError).javaClass
        }
    }

    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        // The status bar and display cutout insets are combined, so a side gets the larger of the
        // two; a status bar top of 63 and a cutout top of 80 give top padding 80. CONSUMED then
        // stops the insets from reaching child views.
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.displayCutout())
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
        return WindowInsetsCompat.CONSUMED
    }
}
