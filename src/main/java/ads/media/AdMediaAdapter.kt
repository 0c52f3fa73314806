/*
 * Adapter that implements an ad reward, an HTTP response callback and speculative-loading
 * parameters, each with fixed inert answers: callbacks only read the "key_url" attribute and the
 * response code or error message, and getters return empty, zero, null or false. The companion
 * builds a single-segment Path.
 */
package ads.media

import android.graphics.Path
import app.lifecycle.util.CancellationToken
import app.lifecycle.util.ResponseCallback
import com.applovin.mediation.MaxReward
import java.lang.reflect.InvocationHandler
import java.util.HashMap
import okhttp3.Response
import org.chromium.support_lib_boundary.SpeculativeLoadingParametersBoundaryInterface

class AdMediaAdapter(val kind: Int) : SpeculativeLoadingParametersBoundaryInterface, ResponseCallback, MaxReward {
    override fun onComplete(result: Any?, ctx: CancellationToken) {
        // The cast throws for a null or non-Response result, since the target type is
        // non-nullable.
        result as Response
        val url = ctx.attributes["key_url"] as String?
        result.code
    }

    override fun onFailure(e: Throwable, ctx: CancellationToken) {
        val url = ctx.attributes["key_url"] as String?
        e.message
    }

    override fun getAdditionalHeaders(): Map<String, String> {
        // A new empty map is returned on each call.
        return HashMap<String, String>()
    }

    override fun onTimeout(ctx: CancellationToken) {
        val url = ctx.attributes["key_url"] as String?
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

    override fun isJavaScriptEnabled(): Boolean {
        return false
    }

    /**
     * The secondary constructor ignores its arguments and only fixes kind 14.
     */
    constructor(error: String, cv: CharSequence?) : this(14) {}

    companion object {
        @JvmStatic
        fun createLinePath(x1: Float, y1: Float, x2: Float, y2: Float): Path {
            val path = Path()
            path.moveTo(x1, y1)
            path.lineTo(x2, y2)
            return path
        }
    }
}
