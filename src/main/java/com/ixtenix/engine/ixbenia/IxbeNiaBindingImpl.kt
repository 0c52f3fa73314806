/*
 * Implements the engine-facing IxbeNia calls by recording an error-reporting breadcrumb for each
 * call and then launching a coroutine that does the work. Publisher start, show, hide and sound
 * calls launch on mainCoroutineScope, while the two icon ad calls launch on scope. Each launch
 * passes this instance to a top-level function of matching name. The public methods therefore
 * return before any work runs and give the caller no result. Private helpers send a message to the
 * engine and turn icon data into JSON.
 */
package com.ixtenix.engine.ixbenia

import android.app.Activity
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.ixbenia.data.IxbeNiaIconData
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import hm.JsonParser
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.engine.bridge.EngineListener as EngineMessenger
import ln.IxbeNia
import wi.Ads
import xj.LoggerFactory

class IxbeNiaBindingImpl(
    activity: Activity,
    private val engineMessenger: EngineMessenger,
    private val billingBinding: BillingBinding,
    private val ads: Ads,
    private val scope: CoroutineScope,
    private val mainCoroutineScope: CoroutineScope,
    private val jsonParser: JsonParser,
) : IxbeNiaBinding {

    /**
     * The logger's name is the category passed with every breadcrumb below.
     */
    private val logger = LoggerFactory.getLogger("IxbeNiaPlugin")

    private val nativeInventoryLoaded = AtomicBoolean()

    private val ixbeNia: IxbeNia? = null

    init {
        WeakReference(activity)
    }

    override fun StartPublisher(minigameConfiguration: String) {
        // The breadcrumb is written before launching, so it is recorded even if the coroutine
        // later fails.
        FelisErrorReporting.reportBreadcrumb(logger.name, "StartPublisher")

        // The call returns at once; because this uses launch, an exception in startPublisher goes
        // to the scope's handler, not to the engine caller.
        mainCoroutineScope.launch {
            startPublisher(this@IxbeNiaBindingImpl, minigameConfiguration)
        }
    }

    override fun ShowIxbeNia() {
        FelisErrorReporting.reportBreadcrumb(logger.name, "ShowIxbeNia")

        mainCoroutineScope.launch {
            showIxbeNia(this@IxbeNiaBindingImpl)
        }
    }

    override fun HideIxbeNia() {
        FelisErrorReporting.reportBreadcrumb(logger.name, "HideIxbeNia")

        mainCoroutineScope.launch {
            hideIxbeNia(this@IxbeNiaBindingImpl)
        }
    }

    override fun ToggleSfxSound(enabled: Boolean) {
        FelisErrorReporting.reportBreadcrumb(logger.name, "ToggleSfxSound")

        mainCoroutineScope.launch {
            toggleSfxSound(this@IxbeNiaBindingImpl, enabled)
        }
    }

    override fun LoadIxbeNiaIconAds() {
        FelisErrorReporting.reportBreadcrumb(logger.name, "LoadIxbeNiaIconAds")

        // Icon ad work runs on scope rather than on mainCoroutineScope like the view calls above.
        scope.launch {
            loadIxbeNiaIconAds(this@IxbeNiaBindingImpl)
        }
    }

    override fun ShowIxbeNiaIconAd(adId: String) {
        FelisErrorReporting.reportBreadcrumb(logger.name, "ShowIxbeNiaIconAd")

        scope.launch {
            showIxbeNiaIconAd(this@IxbeNiaBindingImpl)
        }
    }

    override fun UpdateMinigames(minigameConfiguration: String) {
        FelisErrorReporting.reportBreadcrumb(logger.name, "UpdateMinigames")
    }

    private fun checkAndCloseSoftView() = Unit

    private fun openIxbeNia() {
        // Sends the engine's NativeInterface receiver the _NativeDialogCancelled method name with
        // an empty payload.
        engineMessenger.sendMessage("NativeInterface", "_NativeDialogCancelled", "")
    }

    /**
     * typeOf keeps the element type, so the parser sees List<IxbeNiaIconData> instead of an
     * erased List.
     */
    private fun parseAdIconData(iconData: List<IxbeNiaIconData>): String =
        jsonParser.toJson(typeOf<List<IxbeNiaIconData>>(), iconData)
}
