/*
 * Gathers many small interface implementations in one stateless class. Most overrides are empty or
 * a one-line delegation that creates bitmaps, a playlist parser, a model loader or a locale list.
 * createAdapter is the main path: it builds, configures and starts a MediaCodec, and releases the
 * codec if any step throws. The companion's JSON parsers turn native-ad asset arrays and
 * event-tracker arrays into model objects.
 */
package app.media2

import Q7.w_2
import Tm.v_2
import android.content.ContentValues
import android.graphics.Bitmap
import android.media.MediaCodec
import android.net.Uri
import c8.i_2
import com.explorestack.protobuf.e2_2
import com.ironsource.adqualitysdk.sdk.ISAdQualityAdListener
import com.ironsource.adqualitysdk.sdk.ISAdQualityAdType
import com.moloco.sdk.internal.publisher.nativead.model.a_2
import com.moloco.sdk.internal.publisher.nativead.model.b_2
import com.moloco.sdk.internal.publisher.nativead.model.c_2
import com.moloco.sdk.internal.publisher.nativead.model.d_2
import com.moloco.sdk.internal.publisher.nativead.model.e_2
import com.moloco.sdk.internal.publisher.nativead.model.f_2
import d6.A_2
import d6.j_2
import d6.t_2
import d6.u_2
import en.k
import en.n_2
import en.q_2
import en.r_2
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Locale
import nn.p_2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MediaAdapterHelper :
    e2_2,
    Sq.a_2,
    r3.a_2,
    ISAdQualityAdListener,
    Y0.g_2,
    Z7.d_2,
    a6.b_2,
    p_2,
    b2.c_2,
    i_2,
    cs.b_2,
    u_2,
    r_2 {

    override fun a(volume: Int) {}

    override fun createSeekMap_2(): w_2 {
        return Q7.q_2(-9223372036854775807L)
    }

    override fun e(segment: Pq.j_2, index: Int): Byte =
        Sq.d_2.getSegmentReadContextImpl().e(segment, index)

    override fun d(input: Q7.h_2): Long {
        return -1L
    }

    override fun A() {}

    override fun startSeek(positionUs: Long) {}

    override fun g() {

    }

    /**
     * Allocates a fresh bitmap on every call and reuses nothing; h below gives the same result for
     * the same arguments.
     */
    override fun f(width: Int, height: Int, config: Bitmap.Config): Bitmap {

        return Bitmap.createBitmap(width, height, config)
    }

    /**
     * The SQL sets period_count to 1 on every workspec row where both last_enqueue_time and
     * interval_duration are non-zero. After that, q1 receives a one-entry ContentValues that holds
     * the current wall-clock time under last_enqueue_time, along with an empty argument array.
     */
    override fun i(db: y3.c_2) {
        db.p0("UPDATE workspec SET period_count = 1 WHERE last_enqueue_time <> 0 AND interval_duration <> 0")
        db.q1(ContentValues(1).apply(){put( "last_enqueue_time", System.currentTimeMillis())}, arrayOf())
    }

    override fun m() {}

    override fun adClosed(adId: String?, type: ISAdQualityAdType?) {
        type?.value
        type?.name
    }

    /**
     * Recycles the bitmap in place, so callers must not draw or read it afterwards.
     */
    override fun c(bitmap: Bitmap) {
        bitmap.recycle()
    }

    override fun adDisplayed(adId: String?, type: ISAdQualityAdType?) {
        type?.value
        type?.name
    }

    /**
     * Reads the default locale on each call, so a later locale change shows up on the next call.
     */
    override fun b(): Y0.e_2 {
        val locales = listOf(Y0.c_2(Locale.getDefault()))
        return Y0.e_2(locales)
    }

    /**
     * Asks the factory for a loader from j_2 models to InputStream data and wraps it in e6.i_2.
     */
    override fun M(loaderFactory: A_2): t_2 {
        val modelLoader =
                loaderFactory.b(
                    j_2::class.java,
                    InputStream::class.java
                )
        return e6.i_2(modelLoader)
    }

    @Throws(IOException::class)
    override fun createAdapter(adapterConfig: c8.h_2): c8.j_2 {
        // Declared outside the try so the catch can release a codec that was created before
        // configure or start failed. If createCodec itself throws, codec stays null and nothing is
        // released.
        var codec: MediaCodec? = null
        try {
            codec = createCodec(adapterConfig)
            // Each step is bracketed by a B8.b_2.b call naming the step and a matching B8.b_2.q
            // call. When a step throws, its closing q call is skipped.
            B8.b_2.b("configureCodec")
            // Configure uses the config's b, d and e values with flags 0, and it must come before
            // start.
            codec.configure(
                adapterConfig.b,
                adapterConfig.d,
                adapterConfig.e,
                0
            )
            B8.b_2.q()
            B8.b_2.b("startCodec")
            codec.start()
            B8.b_2.q()
            return android.support.v4.media.session.r_2(codec)
        } catch (e: Exception) {

            codec?.release()
            // The exception is rethrown unchanged after release, so callers see the failure from
            // createCodec, configure or start.
            throw e
        }

    }

    override fun createPlaylistParser(): p_2
    {
        // Uses the default type n_2.n with no extra; t below lets the caller choose both.
        return q_2(n_2.n, null)
    }

    override fun t(type: n_2, extra: k): p_2
    {
        return q_2(type, extra)
    }

    override fun w() {}

    override fun z() {}

    override fun h(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }



    @Throws(IOException::class)
    override fun parse(uri: Uri?, stream: InputStream?): Any {
        // Only the first line is read. An empty stream passes a null line to v_2.Q.
        val line = BufferedReader(InputStreamReader(stream)).readLine()
        return v_2.Q(line)
    }

    companion object {

        @Throws(JSONException::class)
        fun parseNativeAssets(array: JSONArray?): List<e_2> {
            if (array == null) return emptyList()
            val result: MutableList<e_2> = ArrayList<e_2>()
            run {
                var i = 0
                val length: Int = array.length()
                while (i < length) {
                    val assetJson: JSONObject = array.getJSONObject(i)
                    if (!assetJson.has("id")) {
                        i++; continue
                    }
                    val id: Int = assetJson.getInt("id")
                    // Only the exact value 1 counts as required. An absent field defaults to 0,
                    // and a value of 2 also gives false.
                    val isRequired: Boolean = assetJson.optInt("required", 0) == 1
                    var asset: e_2? = null

                    // ---- Title ----
                    val titleJson: JSONObject? = assetJson.optJSONObject("title")
                    // Kinds are tried in the order title, img, video, data, and the first one
                    // present wins. For example, an entry with both title and img becomes a title
                    // asset.
                    if (titleJson != null) {
                        val text: String = titleJson.getString("text")
                        // Length field is present in title schema but not stored/needed by DTO
                        val len: Int = if (titleJson.has("len")) titleJson.getInt("len") else -1
                        asset = c_2(id, text, isRequired)
                    }

                    // ---- Image ----
                    if (asset == null) {
                        val imgJson: JSONObject? = assetJson.optJSONObject("img")
                        if (imgJson != null) {
                            // type is read but not stored by the DTO
                            val type: Int = if (imgJson.has("type")) imgJson.getInt("type") else 0
                            val url: String = imgJson.getString("url")
                            // w/h present in image schema but not stored/needed by DTO
                            val w: Int = if (imgJson.has("w")) imgJson.getInt("w") else -1
                            val h: Int = if (imgJson.has("h")) imgJson.getInt("h") else -1
                            asset = b_2(id, url, isRequired)
                        }
                    }

                    // ---- Video ----
                    if (asset == null) {
                        val videoJson: JSONObject? = assetJson.optJSONObject("video")
                        if (videoJson != null) {
                            val vasttag: String = videoJson.getString("vasttag")
                            asset = d_2(id, vasttag, isRequired)
                        }
                    }

                    // ---- Generic data ----
                    if (asset == null) {
                        val dataJson: JSONObject? = assetJson.optJSONObject("data")
                        if (dataJson != null) {
                            // type and len are read but not stored by the DTO
                            val dataType: Int =
                                if (dataJson.has("type")) dataJson.getInt("type") else -1
                            val maxLen: Int =
                                if (dataJson.has("len")) dataJson.getInt("len") else -1
                            val value: String = dataJson.getString("value")
                            asset = a_2(id, value, isRequired)
                        }
                    }

                    if (asset != null) {
                        result.add(asset)
                    }

                    i++
                }
            }
            return result
        }


        @Throws(JSONException::class)
        fun parseEventTrackers(array: JSONArray?): List<f_2> {
            if (array == null) {
                return emptyList()
            }
            val result: MutableList<f_2> = ArrayList()
            var i = 0
            val length = array.length()
            while (i < length) {
                val eventJson = array.getJSONObject(i)
                val eventType = eventJson.getInt("event")
                val methodType = eventJson.getInt("method")

                // "url" may be absent.
                val url: String? =
                    if (eventJson.has("url")) eventJson.getString("url") else null

                result.add(
                    f_2(
                        eventType,
                        methodType,
                        url
                    )
                )
                i++
            }
            return result
        }

        @Throws(IOException::class)
        fun createCodec(adapterConfig: c8.h_2): MediaCodec {
            val codecName = adapterConfig.a.a
            B8.b_2.b("createCodec:$codecName")
            val codec = MediaCodec.createByCodecName(codecName)
            B8.b_2.q()
            return codec
        }
    }
}
