package lanvitec

import Fq.C0_2

import android.view.View

import callbacks.ConfigCallback

import com.inmobi.media.Ek
import com.inmobi.media.Ha_2
import com.inmobi.media.He_2
import com.inmobi.media.Kc_2
import com.inmobi.media.N2_2
import com.inmobi.media.Tf_2
import com.inmobi.media.W_2
import com.inmobi.media.Xa_2
import com.inmobi.media.Y5_2
import com.inmobi.media.Z_2
import com.inmobi.media.bf_2
import com.inmobi.media.c6_2
import com.inmobi.media.d6_2
import com.inmobi.media.e2_2
import com.inmobi.media.i6_2
import com.inmobi.media.qe_2
import com.inmobi.media.tf_2
import com.inmobi.media.ub
import com.inmobi.media.va
import com.inmobi.media.vb_2
import com.inmobi.media.xi_2
import com.inmobi.media.z5_2
import com.inmobi.media.z7_2
import com.ixtenix.felis.ui.webview.WebViewFragment

import controller.PromoController

import errors.AssetLoadException

import f3.X_2
import f3.y_2

import insets.SystemInsets

import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

import lambdas.SharedLambda

import loadstate.LoadStateHolder

import lr.n_2

import navigation.NavigationControls

import o3.N_2
import o3.V_2

import org.json.JSONObject

import remoteconfig.ConfigLoaded

import yp.B_2
import yp.C_2

// Runs one of several callback bodies, selected by [kind], against [target].
internal class DispatchCallback(private val target: Any, private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        // Any kind not listed below, including negative values, falls through to the C0_2 call
        // after the when.
        when (kind) {
                0 -> {
                 // The callback runs only for a non-null value; null is silently ignored.
                 if (value != null) {
                        (target as ConfigCallback).invoke()
                    }
                    return Unit
                }
            1 -> {
                value as y_2
                // The state comes from value.c whenever value.a is an X_2, otherwise from value.a
                // itself.
                val loadState = if (value.a is X_2) value.c else value.a
                (target as LoadStateHolder).setLoadState(loadState)
                return Unit
            }
            2 -> {
                // The system insets push the buttons clear of system bars. For example, top 24
                // with buttonMargin 16 gives the close button a top margin of 40.
                value as SystemInsets
                target as NavigationControls
                (target.closeButton.layoutParams as p1.d_2).apply {
                    setMargins(value.left, value.top + target.buttonMargin, target.buttonMargin + value.right, bottomMargin)
                    // Assigning the params back makes the view pick up the changed margins.
                    target.closeButton.layoutParams = this
                }
                (target.previousButton.layoutParams as p1.d_2).apply {
                    // The previous button only takes the left inset.
                    setMargins(value.left, topMargin, rightMargin, bottomMargin)
                    target.previousButton.layoutParams = this
                }
                (target.nextButton.layoutParams as p1.d_2).apply {
                    // The next button only takes the right inset.
                    setMargins(leftMargin, topMargin, value.right, bottomMargin)
                    target.nextButton.layoutParams = this
                }
                return Unit
            }
            3 -> {
                value as KTypeProjection
                // A null variance marks a star projection. Otherwise, an OUT String projection
                // renders as "out " plus the type text.
                return if (value.variance == null) {
                    "*"
                } else {
                    val typeString = (value.type as? TypeReference)?.asString(true) ?: value.type.toString()
                    val type = when (value.variance) {
                        KVariance.INVARIANT -> typeString
                        KVariance.IN -> "in $typeString"
                        KVariance.OUT -> "out $typeString"
                        else -> throw NoWhenBranchMatchedException()
                    }
                    type
                }
            }
            4 -> {
                jr.j_2.a
                (target as n_2).k = true
                return Unit
            }
            5 -> {
                (target as N_2).h = value as y3.c_2
                return Unit
            }
            6 -> {
                return (target as V_2).g(value as o3.h_2)
            }
            7 -> {
                value as String
                val webViewFragment = target as WebViewFragment
                val imageView = webViewFragment.closeButton
                imageView.visibility = View.VISIBLE
                val view = webViewFragment.progressBar
                view.visibility = View.INVISIBLE
                // Missing bundled asset pages throw instead of showing the error layout.
                if (value.startsWith("file:///")) {
                    throw AssetLoadException("File with pathname '$value' not found in the asset folder", 0)
                }
                // A null binding throws here.
                webViewFragment.fragmentBinding!!.errorView.visibility = View.VISIBLE
                webViewFragment.webView.visibility = View.INVISIBLE
                return Unit
            }
            8 -> {
                return Ek.a((target as Ek), (value as N2_2))
            }
            9 -> {
                return Ha_2.a((target as Ha_2), (value as bf_2))
            }
            10 -> {
                return Kc_2.a((target as IntArray), (value as N2_2))
            }
            11 -> {
                return Xa_2.a((target as Xa_2), (value as N2_2))
            }
            12 -> {
                return Y5_2.a((target as Y5_2), (value as JSONObject))
            }
            13 -> {
                return Z_2.a((target as Z_2), (value as W_2))
            }
            14 -> {
                return c6_2.a((target as c6_2), (value as String))
            }
            15 -> {
                return d6_2.a((target as d6_2), (value as JSONObject))
            }
            16 -> {
                return e2_2.a((target as e2_2), (value as i6_2))
            }
            17 -> {
                return qe_2.a((target as He_2), (value as Short))
            }
            18 -> {
                return tf_2.a((target as tf_2), (value as Throwable))
            }
            19 -> {
                return ub.a((target as vb_2), (value as W_2))
            }
            20 -> {
                return va.a((target as va), (value as i6_2))
            }
            21 -> {
                return xi_2.a((target as xi_2), (value as Boolean))
            }
            22 -> {
                return z5_2.a((target as z5_2), (value as Throwable))
            }
            23 -> {
                return z7_2.a((target as Tf_2), (value as xi_2))
            }
            24 -> {
                value as sp.c_2
                target as B_2<Any, Any>
                val clientConfig = value.i.a(C_2.a, SharedLambda(6)) as Mp.b_2
                val key = target.key
                // The !! throws if no configuration block is registered for this key.
                val pluginConfig = target.prepare(value.k.b[key]!! as (Any) -> Unit)
                // Prepare, install, then register under the key, in this order.
                target.install(pluginConfig, value)
                (clientConfig as Mp.g_2).d(key, pluginConfig)
                return Unit
            }
            25 -> {
                (target as wp.d_2).close()
                return Unit
            }
            26 -> {
                // Values other than ConfigLoaded are ignored.
                if (value is ConfigLoaded) {
                    (target as PromoController).launchBlock()
                }
                return Unit
            }
            27 -> {
                (target as w4.i_2).l = true
                return Unit
            }
            28 -> {
                (target as com.moloco.sdk.internal.http.a_2).invoke(value as yp.g_2)
                return Unit
            }
        }

        (target as C0_2).w0()
        return Unit
    }
}
