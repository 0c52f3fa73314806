/*
 * Bundles a target, a data value and an int code into a Runnable that, when run, casts the first
 * two by kind and passes all three to one call. Kind 0 opens a native HTML page through the
 * navigation controller. Kinds 9 and 10 deliver results to an ActivityResultRegistry. The other
 * kinds forward to a method on or of the target's type. Nothing is checked when the object is
 * built, so a target or data of the wrong type for its kind fails with ClassCastException only
 * when run() executes.
 */
package app.felis.startup

import Oc.T_2
import Oc.y_2

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.graphics.Bitmap
import android.os.Bundle
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

import app.navigation.destinations.NavDestination as Destination
import app.navigation.destinations.NavigatorViewModels

import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.inmobi.media.bj_2
import com.inmobi.media.e2_2
import com.inmobi.media.va_2
import com.inmobi.media.xi_2
import com.cymevia.sdk.ads.internal.html_view.HtmlViewWrapper
import com.ixtenix.felis.MainActivity
import com.smaato.sdk.interstitial.view.InterstitialAdDelegate
import com.unity3d.ads.InitializationListener
import com.unity3d.services.core.properties.SdkProperties

import java.io.Serializable
import java.util.concurrent.CopyOnWriteArraySet

class DispatchRunnable : Runnable {

    val kind: Int
    val target: Any?
    val data: Any?
    val code: Int

    /**
     * Both constructors store the same four fields and differ only in whether code or data comes
     * second.
     */
    constructor(target: Any?, code: Int, data: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.code = code
        this.data = data
    }

    constructor(target: Any?, data: Any?, code: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.data = data
        this.code = code
    }

    override fun run() {
        when (kind) {
            0 -> {
                val openedRequestId = this.target as MainActivity
                // data is the key into nativeHtmlPages, and the stored value is the location to
                // navigate to.
                val targetLocation = openedRequestId.nativeHtmlPages.get(data as String)
                if (targetLocation != null) {
                    // code travels as the last argument of the URL destination.
                    NavigatorViewModels.obtainNavController(openedRequestId).navigate(Destination.UrlDestination(targetLocation, "Destination.DEFAULT_VALUE", true, false, this.code), null)
                } else {
                    // A key with no page tells the engine that the dialog was cancelled, with an
                    // empty payload.
                    openedRequestId.engineMessenger.sendMessage("NativeInterface", "_NativeDialogCancelled", "")
                }
            }
            1 -> {
                val target = this.target as e2_2
                val data = this.data as xi_2
                e2_2.a(target, data, code)
            }
            2 -> {
                val target = this.target as xi_2
                val data = this.data as va_2
                va_2.a(target, data, code)
            }
            3 -> {
                val target = this.target as y_2
                val data = this.data as T_2
                target.y(code,data)
            }
            4 -> {
                val target = this.target as bj_2
                val index = this.code
                val currentIndex = this.data as Bundle
                target.onGreatestScrollPercentageIncreased(index,currentIndex)
            }
            6 -> {
                val target = this.target as HtmlViewWrapper
                val message = this.data as String
                HtmlViewWrapper.c(target,code,message)
            }
            7 -> {
                val target= this.target as InterstitialAdDelegate
                val activity = this.data as Activity
                InterstitialAdDelegate.n(target,activity,code)
            }
            8 -> {
                val target= this.target as InitializationListener
                var gameId = this.data as String
                SdkProperties.d(target,code,gameId)
            }
            9 -> {
                // Kind 9 unwraps a result that the contract produced at once, without starting an
                // activity.
                val result = (data as ActivityResultContract.SynchronousResult<*>).value
                val launcher = this.target as ActivityResultRegistry
                // code is used as the request code. A code with no key is ignored; the callback
                // gets the result at most once per key, and with no live callback the result is
                // kept under its key, replacing any earlier stored result.
                launcher.dispatchResult(this.code, result)
            }
            10 -> {
                val error = this.data as IntentSender.SendIntentException
                val launcher = this.target as ActivityResultRegistry
                // Kind 10 reports a failed IntentSender launch as RESULT_CANCELED, with the
                // exception in the intent under the StartIntentSenderForResult extra, so that
                // contract's parser sees both the cancel and its cause.
                val input =
                    Intent()
                        .setAction(ActivityResultContracts.StartIntentSenderForResult.ACTION_INTENT_SENDER_REQUEST)
                        .putExtra(ActivityResultContracts.StartIntentSenderForResult.EXTRA_SEND_INTENT_EXCEPTION,error)
                launcher.dispatchResult(this.code, Activity.RESULT_CANCELED, input)
            }
            14 -> {
                val target = this.target as com.vungle.ads.internal.util.j_2
                val data = this.data as Bitmap
                val code = this.code
                com.vungle.ads.internal.util.i_2.a(target,data,code)
            }
            else -> {
                // Every kind without its own branch, such as 5 or 11 to 13, lands here.
                val target = this.target as Lo.f_2
                val data = this.data as Serializable
                (target.c as z3.c_2).h(code,data)
            }
        }
    }
}
