/*
 * Groups three-argument functions chosen by the constructor's kind. They are a cast-only no-op, an
 * HTTP status check, a LevelPlay call, two constructors that take a Context and two es.l_2 values,
 * and, for any other kind, a VIEW intent aimed at the Play Store.
 */
package app.flow

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.A0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.K0_2
import com.unity3d.mediation.LevelPlay

class TripleArgFunctions(private val kind: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0 -> p1.let { it as y0.B_2?; p2.let { it as y0.B_2?; p3.let { it as k0.e_2?; Unit } } }
        // Retry only on server errors (5xx)
        1 -> p1.let { it as Tq.e0_2; p2.let { it as Xq.b_2; p3.let { it as Yq.c_2; (it.e().a in 500..<600) } } }
        // The Int and String may be null, but a null AdFormat fails the cast.
        2 -> com.ironsource.mediationsdk.s_2.b(p1 as LevelPlay.AdFormat, p2 as Int?, p3 as String?)
        3 -> {
            val context = p1 as Context
            val isPlayerPlaying = p2 as es.l_2
            val mute = p3 as es.l_2
            A0_2(context, isPlayerPlaying, mute, -1, 2131231476, 2131231477, 0, 0, 8388659, 0, 0)
        }
        4 -> {
            val context = p1 as Context
            val isPlaying = p2 as es.l_2
            val progress = p3 as es.l_2
            K0_2(
                context, isPlaying, progress, -1, 0, 2131231475, 2131231474,
                context.getString(2131952198), context.getString(2131952199)
            )
        }
        else -> {
            val bundleId = p1 as String
            val referrer = p2 as String?
            val caller = p3 as String
            val intent = Intent("android.intent.action.VIEW")
            // Only this package may handle the intent, so on a device without it installed,
            // starting the intent finds no activity.
            intent.setPackage("com.android.vending")
            val url = "https://play.google.com/d?id=" + bundleId
            // With a referrer, the URL gains &referrer= and the value. A null referrer leaves that
            // part off, and neither value is URL-encoded.
            intent.data = Uri.parse(if (referrer != null) "$url&referrer=$referrer" else url)
            intent.putExtra("overlay", true)
            intent.putExtra("callerId", caller)
            intent
        }
    }
}
