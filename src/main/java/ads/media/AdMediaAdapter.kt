package ads.media

import Es.l0_2
import Kc.M_2
import Xl.O_2
import Xl.f_2
import Xl.l_2
import Ea.o_2
import Ob.u_2
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Path
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Parcel
import com.applovin.mediation.MaxReward
import com.explorestack.protobuf.adcom.Ad_2
import com.explorestack.protobuf.adcom.NativeAssetPosition
import com.explorestack.protobuf.e2_2
import io.bidmachine.LabelData
import io.bidmachine.PositionData
import java.io.InputStream
import java.lang.reflect.InvocationHandler
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.HashMap
import nq.decodeBase64
import org.chromium.support_lib_boundary.SpeculativeLoadingParametersBoundaryInterface
import org.json.JSONException
import org.json.JSONObject

class AdMediaAdapter(val kind: Int) : S8.e_2, SpeculativeLoadingParametersBoundaryInterface, Va.s_2, W8.b_2, q9.a_2, Xl.a_2, Xr.n_2, Lk.q_2, Z8.v_2, MaxReward, androidx.core.view.z_2, W1.c_2, c9.D_2, e2_2 {
    override fun F(c: Z8.C_2): Z8.u_2 {
        return a9.b_2(c.a(Z8.j_2::class.java, InputStream::class.java))
    }

    /**
     * Body parsing is reached only for HTTP 200. A missing "status" defaults to "", which fails
     * the check, and malformed JSON is logged and counts as false.
     */
    override fun L(o: O_2?, i: Int, s: String?): Boolean {
        // Kind 12 accepts only HTTP 200 with status "ok"; the others also accept HTTP 413.
        return when (kind) {
            12 -> {
                if (i == 200) {
                    try {
                        JSONObject(s).optString("status", "")
                            .equals("ok", ignoreCase = true)
                    } catch (e: JSONException) {
                        f_2.c.d("error in handle()", e)
                        false
                    }
                } else false
            }
            else -> if (i == 413) {
                true
            } else {
                if (i == 200) {
                    try {
                        if (JSONObject(s).optString("status", "")
                                .equals("ok", ignoreCase = true)
                        ) {
                            return true
                        }
                    } catch (e: JSONException) {
                        l_2.c.d("error in handle()", e)
                    }
                }
                false
            }
        }
    }

    override fun onComplete(result: Any?, ctx: Lk.s_2) {
        result as l0_2<*>
        val url = (ctx.a as Map<*, *>)["key_url"] as String?
        result.q
    }

    override fun e(e: Throwable, ctx: Lk.s_2) {
        val url = (ctx.a as Map<*, *>)["key_url"] as String?
        e.message
    }

    override fun a(i: Int) {

    }

    override fun getAdditionalHeaders(): Map<String, String> {
        return HashMap<String, String>()
    }

    override fun l() {
    }

    override fun j(ctx: Lk.s_2) {
        val url = (ctx.a as Map<*, *>)["key_url"] as String?
    }

    override fun b(s: String?, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean {
        return false
    }

    override fun d(s: String?, s1: String?, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean {
        // Reports true only for the "secure-playback" feature on "video/avc"; every other feature
        // and MIME type pair is false.
        return "secure-playback" == s && "video/avc" == s1
    }

    override fun getCodecCount(): Int {
        return MediaCodecList.getCodecCount()
    }

    override fun getCodecInfoAt(i: Int): MediaCodecInfo {
        return MediaCodecList.getCodecInfoAt(i)
    }

    override fun secureDecodersExplicit(): Boolean {
        return false
    }

    override fun c(i: Int, i1: Int, i2: Int, z: Boolean) {

    }

    override fun q(): Any {
        return try {
            // SHA-256 is required of every Java platform, so this catch should not run; it is
            // rethrown unchecked rather than returning a null digest.
            X8.f_2(MessageDigest.getInstance("SHA-256"))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    override fun k(bs: ByteArray?, o: Any?, digest: MessageDigest?) {
    }

    override fun h(c: MediaMetadataRetriever, obj: Any?) {
        val buffer = obj as ByteBuffer?
        c.setDataSource(c9.C_2(buffer))
    }

    override fun i(i: Int, i1: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(i, i1, config)
    }

    override fun m(i: Int, i1: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(i, i1, config)
    }

    override fun f(bitmap: Bitmap) {
        // Frees the pixel memory, so the bitmap must not be drawn or read after this call.
        bitmap.recycle()
    }

    override fun getAmount(): Int {
        return 0
    }

    override fun getLabel(): String {
        return ""
    }

    override fun getNoVarySearchData(): InvocationHandler? {
        return null
    }

    override fun g(i: Int, i1: Int, i2: Int, i3: Int) {

    }

    override fun isJavaScriptEnabled(): Boolean {
        return false
    }

    /** Builds the label from a base64-encoded image asset; returns null when anything fails. */
    fun toLabelData(data: Ad_2.Display.Native.Asset.LabelAsset): LabelData? {
        var labelData: LabelData? = null
        try {
            val pos = data.pos
            val position: PositionData? = try {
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
                val decoded = data.content.toByteArray().decodeBase64()
                if (decoded != null) {
                    val image = BitmapFactory.decodeByteArray(decoded, 0, decoded.size)
                    labelData = LabelData(data.w, data.h, image, position)
                }
            }
        } catch (e: Throwable) {
        }
        return labelData
    }

    /**
     * The secondary constructors ignore their arguments and only fix kind: 25, 14 or 8.
     */
    constructor(l: Qc.l_2?, i: Int) : this(25) {}

    constructor(error: String, cv: CharSequence?) : this(14) {}

    constructor(u: u_2?) : this(8) {}

    companion object {
        @JvmStatic
        fun createLinePath(f: Float, f2: Float, f3: Float, f4: Float): Path {
            val path = Path()
            path.moveTo(f, f2)
            path.lineTo(f3, f4)
            return path
        }

        @JvmStatic
        fun marshallBundle(c: M_2?, k: Long): ByteArray {
            val o = o_2(10)
            // A null collection throws here. Each element must convert to a Bundle, or the cast
            // below throws.
            val collectionSize = c!!.size
            val buf = ArrayList<Bundle>(collectionSize)
            for (a in c) {
                buf.add(o.apply(a) as Bundle)
            }
            val d = Bundle()
            // Whatever reads these bytes must use the keys "c" for the bundle list and "d" for k.
            d.putParcelableArrayList("c", buf)
            d.putLong("d", k)
            val p: Parcel = Parcel.obtain()
            p.writeBundle(d)
            // marshall() returns a copy, so the parcel can be recycled before returning. Parcel
            // bytes suit in-process transfer, not persistent storage.
            val array: ByteArray = p.marshall()
            p.recycle()
            return array
        }
    }
}
