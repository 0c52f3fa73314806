/*
 * Serves as one callback object for many unrelated listener, factory and checker interfaces. The
 * integer kind says which role an instance plays, and the untyped target field holds the object
 * that role works on. Each overridden method casts target to the type it expects, such as an
 * interstitial, a compliance bridge, an API request, a network config, a content builder, a byte
 * buffer or a future, and forwards the call to it. Calling a method that belongs to another role
 * throws ClassCastException. The constructors set kind and target together, and the companion
 * logLevel is the only state shared across instances.
 */
package age.signals

import adunits.AdUnit
import dramerex.H7_2
import dramerex.O1_2
import dramerex.v_2
import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.ContentInfo
import androidx.lifecycle.s0_2
import attribution.ApiRequest
import attribution.AttributionClient
import attribution.LinkConstants
import attribution.PushState
import attribution.ResponseHandler
import attribution.SessionState
import attribution.Utils
import bidcache.RequestIds
import bidding.BidSource
import bids.BidClient
import ads.rtb2.BidResult
import bridge.CommandCallback
import bridge.LevelMappings
import cachekeys.KeyUpdater
import callbacks.SuccessHandler
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.ixtenix.compliance.api.data.ComplianceCheckResult
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import com.unity3d.ads.IUnityAdsTokenListener
import compat.ContentInfoHelper
import complianceapi.ComplianceChecker
import conditions.Condition
import consent.ComplianceBridge
import consentcore.ComplianceManager
import consentresult.VendorInfo
import content.ContentCallback
import controls.CloseListener
import delegate.AppDelegate
import device.DeviceInfo
import errors.LoadError
import failures.Failure
import failures.FailureType
import fetch.ContentFetcher
import fetch.Fetcher
import fragments.ManagerFragment
import fragments.TreeNode
import handlers.HandlerFactory
import http.Call
import http.CallCallback
import http.CallFuture
import http.CallResponse
import http.HttpException
import io.bidmachine.AdProcessCallback
import io.bidmachine.AdRequest
import io.bidmachine.AdResponse
import io.bidmachine.AdsFormat
import io.bidmachine.NetworkConfig
import io.bidmachine.NetworkConfigParams
import io.bidmachine.iab.vast.activity.VastActivity
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.Arrays
import java.util.EnumMap
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import loader.Loader
import loader.LoaderFactory
import loader.LoaderRegistry
import loader.OpenerFactory
import loader.UriLoader
import loaders.WrapperLoader
import markers.LogMarkers
import menu.MenuBuilder
import menu.MenuCallback
import mraid.MraidInterstitial
import mraid.MraidLog
import app.touch.MraidView
import mraid.ViewListener
import navigation.Navigator
import net.RtbExecutor
import org.json.JSONException
import org.json.JSONObject
import playback.PlayerTask
import privacy.PrivacySheetCommand
import requests.ApiError
import rtb.BidderParams
import rtb.ContextResolver
import rtb.RtbRequest
import runnables.DispatchRunnable
import stategroups.DefaultStateGroupController
import stategroups.StateGroupController
import support.Wrapper
import threading.MainThread
import timing.Timeout
import transport.HttpClient
import vast.VastListener
import vast.VastRequest

/**
 * One instance can be passed wherever any of these interfaces is expected. Only the methods whose
 * cast matches the current target are valid to call.
 */
open class DelegatingListener : OnSuccessListener<Any?>, ResponseHandler, OnFailureListener, Condition, LoaderFactory,
    OpenerFactory, ViewListener, CloseListener, androidx.core.view.c_2, ContentCallback, IUnityAdsTokenListener,
    CallCallback, ComplianceChecker, VastListener, KeyUpdater, TreeNode, io.bidmachine.w_2, NetworkConfigParams,
    MenuCallback {

    /**
     * Set once by a constructor. The no-target constructor branches on 15 and 22, createLoader
     * branches on 8 and toString branches on 25.
     */
    @JvmField
    val kind: Int

    /**
     * The object the active role delegates to. The (kind, flag) constructor leaves it null, and
     * every method that casts it would then throw.
     */
    @JvmField
    var target: Any? = null

    /**
     * Picks a default target by kind. Kind 15 gets a four-byte buffer that update reuses, kind 22
     * gets a handler bound to the main looper, and every other kind gets a Wrapper.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // Four bytes hold exactly one Int, which update writes for each call.
            15 -> target = ByteBuffer.allocate(4)
            22 -> target = HandlerFactory.create(Looper.getMainLooper())
            else -> target = Wrapper(9)
        }
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Sets up the bid-request role. requestBid later casts target to this HttpClient.
     */
    constructor(executor: RtbExecutor, client: HttpClient) {
        kind = 1
        target = client
    }

    /**
     * isSatisfied casts target to DefaultStateGroupController, so the controller passed here must
     * be that subclass.
     */
    constructor(stateGroupController: StateGroupController) {
        kind = 7
        target = stateGroupController
    }

    /**
     * Keeps a ContentInfo builder made from the clip and source. m, s and setExtras change this
     * builder, and build wraps what it produces.
     */
    constructor(clipData: ClipData, source: Int) {
        kind = 13
        target = ContentInfoHelper.newBuilder(clipData, source)
    }

    /**
     * General form that pairs any target with any kind. The caller must choose a target whose type
     * matches the methods that will be invoked on this instance.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * The thread-safe list becomes the listener list that printFormattedLog reads from target.
     */
    constructor(tag: String?) {
        kind = 14
        target = CopyOnWriteArrayList<Any?>()
    }

    override fun onNoop() {
    }

    /**
     * Every MraidView callback in this class logs the event and forwards it to the interstitial in
     * target. It passes the interstitial, not the view, so listeners receive the ad object. A null
     * listener drops the event.
     */
    override fun onExpired(loader: MraidView?, error: LoadError?) {
        MraidLog.log("MraidInterstitial", "ViewListener - onExpired (%s)", error)
        val adapterError = target as MraidInterstitial
        adapterError.listener?.onExpired(adapterError, error)
    }

    override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
        // Returns true even when the window has no callback to notify.
        val callback = (target as AppDelegate).window.callback
        if (callback != null) {
            // 108 is the support action bar window feature
            callback.onMenuOpened(108, subMenu)
        }
        return true
    }

    /**
     * All compliance checks follow one pattern. They get the checker from the bridge's manager,
     * run a single check, and convert the raw status through the bridge's result mapper.
     */
    override fun checkVendorConsent(vendorId: String?): ComplianceCheckResult {
        val bridge = target as ComplianceBridge
        val mapper = bridge.resultMapper
        // The bridge's compliance object must be a ComplianceManager. Any other implementation
        // throws here.
        val manager = bridge.compliance as ComplianceManager
        val status = manager.getChecker().checkVendorConsent()
        return mapper.toResult(status)
    }

    override fun onOpenBrowser(loader: MraidView?, url: String?, commandListener: CommandCallback?) {
        MraidLog.log("MraidInterstitial", "ViewListener - onOpenBrowser (%s)", url)
        val adapterError = target as MraidInterstitial
        adapterError.listener?.onOpenBrowser(adapterError, url, commandListener)
    }

    /**
     * Kind 8 builds a UriLoader around this instance. Every other kind wraps target, so those
     * kinds need the Wrapper from the default constructor or a Wrapper passed in explicitly.
     */
    override fun createLoader(registry: LoaderRegistry): Loader {
        return when (kind) {
            8 -> UriLoader(this)
            else -> WrapperLoader(target as Wrapper)
        }
    }

    /**
     * Sets the shown flag before notifying, so listener code already sees it set.
     */
    override fun onShown(loader: MraidView?) {
        MraidLog.log("MraidInterstitial", "ViewListener - onShown")
        val interstitial = target as MraidInterstitial
        true.also { interstitial.shown.set(it) }
        interstitial.listener?.onShown(interstitial)
    }

    override fun onOpenPrivacySheet(loader: MraidView?, privacyCommand: PrivacySheetCommand) {
        MraidLog.log("MraidInterstitial", "ViewListener - onOpenPrivacySheet (%s)", privacyCommand.toString())
        val adapterError = target as MraidInterstitial
        adapterError.listener?.onOpenPrivacySheet(adapterError, privacyCommand)
    }

    /**
     * Marks the interstitial closed and releases it first, then reports at most once.
     * closeReported turns later close callbacks into no-ops, and destroy runs only on that first
     * report when destroyAfterClose is set.
     */
    override fun onClose(loader: MraidView?) {
        MraidLog.log("MraidInterstitial", "ViewListener - onClose")
        val interstitial = target as MraidInterstitial
        true.also { interstitial.closed.set(it) }
        MraidInterstitial.release(interstitial)
        if (!interstitial.closeReported) {
            true.also { interstitial.closeReported = it }
            interstitial.listener?.onClose(interstitial)
            if (interstitial.destroyAfterClose) {
                interstitial.destroy()
            }
        }
    }

    override fun checkVendorInterest(vendorId: String?): ComplianceCheckResult {
        val bridge = target as ComplianceBridge
        val mapper = bridge.resultMapper
        val manager = bridge.compliance as ComplianceManager
        val status = manager.getChecker().checkVendorInterest()
        return mapper.toResult(status)
    }

    override fun checkPurposeConsent(purposeId: String?): ComplianceCheckResult {
        val bridge = target as ComplianceBridge
        val mapper = bridge.resultMapper
        val manager = bridge.compliance as ComplianceManager
        val status = manager.getChecker().checkPurposeConsent()
        return mapper.toResult(status)
    }

    /**
     * Treats a response as handled only when the status is 200 and the JSON field status equals
     * ok, ignoring case. It then records the SDID session flag, handles deferred and resolved
     * links, passes on attribution info, starts licensing, and returns true. Any other status or
     * body returns false. A JSON parse error is logged and also returns false.
     */
    override fun handleResponse(client: AttributionClient, statusCode: Int, responseBody: String?): Boolean {
        val request = target as ApiRequest
        try {
            if (statusCode == 200) {
                val json = JSONObject(responseBody)
                if (json.optString("status", "").equals("ok", ignoreCase = true)) {
                    // Records the SDID flag only when the request's k parameter is SDID and the
                    // session state says the start session has not yet been sent with it.
                    if (request.containsKey("k") && (request.get("k") as String).equals("SDID", ignoreCase = true) &&
                        !SessionState.getInstance().didSendStartSessionWithSdid(client.context)
                    ) {
                        val sessionState = SessionState.getInstance()
                        val appContext = client.context
                        val logger = SessionState.logger
                        try {
                            logger.debug("setting pref did send start session with SDID to true")
                            sessionState.sentStartSessionWithSdid = true
                            // commit writes synchronously. Any throw from preference storage is
                            // caught and only logged, so link handling below still runs.
                            val editor = appContext.getSharedPreferences("singular-pref-session", 0).edit()
                            editor.putBoolean("DID_SEND_START_SESSION_WITH_SDID", sessionState.sentStartSessionWithSdid)
                            editor.commit()
                        } catch (e: Throwable) {
                            logger.debug("failed setting pref did send start session with SDID")
                        }
                    }
                    val ddl: String? = json.optString("ddl", null)
                    val deferredPassthrough: String? = json.optString("deferred_passthrough", null)
                    val utilsLogger = Utils.logger
                    // Runs when deferred deeplinks are not skipped and either ddl or
                    // deferred_passthrough is non-empty. Only ddl is passed on, so a
                    // passthrough-only response calls handleDeeplink with a null link.
                    if (!AttributionClient.instance.config.skipDeferredDeeplink &&
                        (!Utils.isEmpty(ddl) || !Utils.isEmpty(deferredPassthrough))
                    ) {
                        handleDeeplink(client, ddl)
                    }
                    val resolvedLink: String? = json.optString("resolved_singular_link", null)
                    // Forwards the resolved link only if the request asked for resolution and its
                    // age is below the configured link resolve timeout.
                    if (!Utils.isEmpty(resolvedLink)) {
                        val resolveRequired = request.get("singular_link_resolve_required") as String?
                        if (resolveRequired != null && resolveRequired.toBoolean() &&
                            Utils.elapsedSince(request.timestamp) < AttributionClient.instance.config.linkResolveTimeout
                        ) {
                            Utils.handleResolvedLink(Uri.parse(resolvedLink))
                        }
                    }
                    val attributionInfo = json.optJSONObject("attribution_info")
                    if (attributionInfo != null) {
                        client.onAttributionInfo(attributionInfo)
                    }
                    // The u value keys a flag in the licensing preferences. Once the flag is true,
                    // later responses with the same value skip the fetch.
                    val licenseUser = request.get("u") as String?
                    if (!Utils.isEmpty(licenseUser) &&
                        !client.context.getSharedPreferences("singular-licensing-api", 0).getBoolean(licenseUser, false)
                    ) {
                        // The flag is stored before the background thread starts. A fetch that
                        // fails afterwards is therefore not retried on later responses.
                        val editor = client.context.getSharedPreferences("singular-licensing-api", 0).edit()
                        editor.putBoolean(licenseUser, true)
                        editor.commit()
                        ApiRequest.logger.debug("Trying to fetch license key from the Licensing Service")
                        Thread(DispatchRunnable(11, this, client, licenseUser)).start()
                    }
                    return true
                }
            }
            return false
        } catch (e: JSONException) {
            ApiRequest.logger.logException("error in handle()", e)
            return false
        }
    }

    /**
     * For each name, converts that name's raw config maps through the NetworkConfig and keeps only
     * the non-null results. Names with no configs, or whose entries all convert to null, are left
     * out, and the method returns null instead of an empty map. Example: names [a, b], where a
     * maps to [m1, null] and b is absent, give {a=[prepared m1]}.
     */
    fun prepareMediationConfigs(names: List<*>): HashMap<String, List<Map<String, String>>>? {
        var result: HashMap<String, List<Map<String, String>>>? = null
        // Every name must be a String; any other element throws ClassCastException at this cast.
        for (name in names as List<String>) {
            val config = target as NetworkConfig
            val rawConfigs = config.typedMediationConfigs.get(name) as List<*>?
            var prepared: MutableList<Map<String, String>>?
            if (rawConfigs != null) {
                prepared = null
                for (i in 0 until rawConfigs.size) {
                    // Null entries are skipped, and the output list is created only when the first
                    // entry survives.
                    val raw = rawConfigs.get(i) as Map<String, Any>?
                    val typed: Map<String, String>?
                    if (raw != null) {
                        typed = config.prepareTypedMediationConfig(raw)
                    } else {
                        typed = null
                    }
                    if (typed != null) {
                        if (prepared == null) {
                            prepared = ArrayList()
                        }
                        prepared.add(typed)
                    }
                }
            } else {
                prepared = null
            }
            if (prepared != null) {
                if (result == null) {
                    result = HashMap()
                }
                result.put(name, prepared)
            }
        }
        return result
    }

    /**
     * Does nothing when the format is empty. Otherwise it continues only if the companion logLevel
     * is non-zero and ranks at or below the message level, or if the listener list in target is
     * not empty. A logLevel of 0 therefore disables the level check and leaves only listeners.
     */
    fun printFormattedLog(logLevel: Int, tag: String?, format: String?, vararg args: Any?) {
        if (!TextUtils.isEmpty(format)) {
            val minLevel = DelegatingListener.logLevel
            val enabled = minLevel != 0 && s0_2.a(minLevel) <= s0_2.a(logLevel)
            val listeners = target as CopyOnWriteArrayList<*>
            val noListeners = listeners.isEmpty()
            if (enabled || !noListeners) {
                val fullFormat = O1_2.l("[", tag, "] ", format)
                // Exceptions from format arguments that do not match are swallowed, so a bad
                // format never escapes this method.
                if (args.isNotEmpty()) {
                    try {
                        String.format(fullFormat, *args)
                    } catch (e: Throwable) {
                    }
                }
                if (enabled) {
                    val level = LevelMappings.levelOrdinals[v_2.D(logLevel)]
                }
                if (!noListeners) {
                    val iterator = listeners.iterator()
                    if (iterator.hasNext()) {
                        throw H7_2.g(iterator)
                    }
                }
            }
        }
    }

    /**
     * Uses level 4. With the default companion logLevel of 4 the two ranks are equal, so the level
     * check passes.
     */
    fun logError(tag: String?, error: Throwable) {
        printFormattedLog(4, tag, error.toString())
    }

    /**
     * Returns early if no deferred link handler is configured, if the request in target is older
     * than 60 by Utils.elapsedSince, or if the app was opened from a push link. Otherwise it may
     * rewrite the link and then opens it through Navigator in the handler owner's current
     * activity.
     */
    fun handleDeeplink(client: AttributionClient, deeplink: String?) {
        var fwdDDL: String? = deeplink
        if (client.config.deferredDeeplinkHandler == null) {
            ApiRequest.logger.debugFormat("DDLHandler is not configured, ignoring callback for url = %s", fwdDDL)
            return
        }
        if (Utils.elapsedSince((target as ApiRequest).timestamp) > 60L) {
            ApiRequest.logger.debugFormat("DDLHandler timedout. timeout = %dms", 60L)
            return
        }
        // A null link is parsed as an empty string, so the rewrite block is skipped for it.
        val uri = Uri.parse(fwdDDL ?: "")
        if (!Utils.isEmpty(fwdDDL) && !Utils.isEmpty(uri.toString())) {
            val linkUri = Uri.parse(fwdDDL)
            val formattedDDL = linkUri.buildUpon()
            val fwdParamsValue = uri.getQueryParameter("_forward_params")
            // When _forward_params equals 2, the incoming link's query parameters are appended to
            // the rebuilt link. Reserved names and names the link already carries are not
            // appended.
            if (!Utils.isEmpty(fwdParamsValue) && fwdParamsValue == "2") {
                val formattedDDLParams = HashSet(linkUri.queryParameterNames)
                for (fwdParam in uri.queryParameterNames) {
                    if (!LinkConstants.reservedParams.contains(fwdParam) && !formattedDDLParams.contains(fwdParam)) {
                        formattedDDL.appendQueryParameter(fwdParam, uri.getQueryParameter(fwdParam))
                    }
                }
                fwdDDL = formattedDDL.build().toString()
            }
        }
        // A launch from a push link takes precedence. The rewritten link is dropped without being
        // opened.
        if (PushState.getInstance().openedWithPushLink) {
            Utils.logger.debug("Push notifications: app was opened with push notification link, skipping deeplink handler invocation.")
            return
        }
        val linkHandler = AttributionClient.instance.config.linkHandler
        // Opening needs both a non-null link and a configured link handler.
        if (fwdDDL != null && linkHandler != null) {
            val manager = linkHandler.owner
            Objects.toString(manager.state)
            val appContext = Navigator.context
            Navigator.openUrl(manager.currentActivity(), fwdDDL, true)
        }
    }

    /**
     * Does nothing when the VAST activity has no session. Otherwise it posts a player task to the
     * main thread when a player exists, then reports processing finished to the session owner's
     * process callback.
     */
    fun onRequestProcessed(vastRequest: VastRequest) {
        val session = (target as VastActivity).e
        if (session != null) {
            val player = session.player
            if (player != null) {
                MainThread.post(PlayerTask(player, 1))
            }
            ((session.owner as io.bidmachine.U_2).f as AdProcessCallback).processFinished()
        }
    }

    fun notifyListeners(list: ArrayList<*>?) {
        val iterator = (target as registry.ListenerHost).listeners.iterator()
        if (iterator.hasNext()) {
            throw H7_2.g(iterator)
        }
    }

    /**
     * Builds an RTB request for the ad unit and runs it synchronously through RtbExecutor, using
     * the HttpClient in target. It turns the first usable bid into a BidResult. Both transport
     * errors and missing bids are reported through result.error rather than thrown.
     */
    fun requestBid(
        context: Context,
        adUnit: AdUnit,
        adapterId: String?,
        payload: RtbAdapterPayload,
        list: List<*>?,
        label: String?,
        source: BidSource,
        contextResolver: ContextResolver,
        timeout: Timeout?
    ): BidResult {
        val extensions = ArrayList<Any?>()
        // Only server-to-server requests carry bidder params, which hold the context and the
        // payload's bidders.
        if (source == BidSource.S2S) {
            val bidders = payload.bidders
            val params = BidderParams()
            params.context = context
            params.bidders = bidders
            extensions.add(params)
        }
        // A null isTestMode counts as false.
        val testMode = payload.isTestMode == true
        val request = RtbRequest(testMode, contextResolver, context, payload, list, adUnit, extensions, label, source)
        LogMarkers.forAdUnit(adUnit)
        val adUnitId = adUnit.id
        val client = target as HttpClient
        val response = RtbExecutor.execute(BidClient(client, context), request, payload, timeout?.millis())
        val loaderSource = BidSource.HB_LOADER
        // For HB_LOADER requests, the request id stored for the ad unit is removed before parsing.
        // It is replaced with the response id after a successful call, so RequestIds keeps the
        // latest response id for each ad unit.
        if (source == loaderSource) {
            val previousId = RequestIds.byAdUnit.remove(adUnit) as String?
            adUnit.toString()
        }
        val result = BidResult()
        val error = response.error
        // A transport error skips parsing and is copied into the result unchanged.
        if (error == null) {
            val body = response.body
            val seatBids = body.seatBid
            val id = body.id
            if (source == loaderSource) {
                val requestIds = RequestIds.byAdUnit
                val previousId = RequestIds.byAdUnit.put(adUnit, id) as String?
                adUnit.toString()
            }
            body.bidId
            val iterator = seatBids.iterator()
            // Scans seat bids in order. Running out of seats gives a NO_FILL missing-prebid
            // failure. A seat with an empty bid list stops the scan at once with a missing-bid
            // failure, even if later seats hold bids. A seat whose bids are all unusable moves the
            // scan to the next seat.
            seatLoop@ while (true) {
                val hasNext = iterator.hasNext()
                val noFill = FailureType.NO_FILL
                if (!hasNext) {
                    result.error = Failure(noFill, "Missing prebid data in RTB response.")
                    break
                }
                val seatBid = iterator.next()
                val bids = seatBid.bid
                if (bids.size == 0) {
                    result.error = Failure(noFill, "Missing bid in RTB response.")
                    break
                }
                for (bid in bids) {
                    val ext = bid.ext ?: continue
                    val prebid = ext.prebid ?: continue
                    val targeting = prebid.targeting ?: continue
                    // Bids without an hb_bidder targeting value, or whose bidder has no entry in
                    // the request payload, are skipped instead of failing the scan.
                    val bidderName = targeting.get("hb_bidder") as String? ?: continue
                    val bidData = RtbRequest.buildBidData(targeting, bid, id)
                    bidData.put("revenuePartner", bidderName)
                    val cacheId = if (targeting.containsKey("hb_cache_id")) targeting.get("hb_cache_id") as String? else null
                    val requestPayload = request.payload
                    val bidderPayload = requestPayload.bidders.get(bidderName) as RtbBidderPayload? ?: continue
                    if (bid.exp != null) {
                        result.expiration = bid.exp
                    }
                    result.price = bid.price
                    result.bidData = bidData
                    result.extraData = request.extraData
                    result.seatBid = seatBid
                    result.bidder = bidderPayload
                    // Expiry is the current time plus the payload's valid period in seconds. For
                    // example, a period of 300 at now=1,000,000 ms gives 1,300,000 ms.
                    // hbValidPeriodSeconds must be non-null here.
                    result.expiresAt = System.currentTimeMillis() + requestPayload.hbValidPeriodSeconds!!.toInt() * 1000
                    result.cacheId = cacheId
                    if (prebid.notificationUrls != null) {
                        result.notificationUrls = prebid.notificationUrls
                    }
                    if (result.targeting == null) {
                        result.targeting = HashMap()
                    }
                    // Each targeting value becomes a one-element list under its key in the
                    // result's targeting map.
                    val entries = targeting.entries.iterator()
                    while (entries.hasNext()) {
                        val entry = entries.next()
                        val targetingLists = result.targeting
                        val key = entry.key
                        targetingLists!!.put(key, Arrays.asList(entry.value as String?))
                    }
                    val resolver = request.contextResolver
                    val requestContext = request.context
                    result.contextInfo = resolver.describe(requestContext)
                    result.sellerName = "ExampleStudio"
                    result.campaignId = bid.cId
                    result.creativeId = bid.crId
                    result.bidderName = bidderName
                    // OM is flagged only when the payload enables it and the bid's api equals 7.
                    if (requestPayload.isOmEnabled == true && bid.api == 7) {
                        result.omEnabled = true
                    }
                    val adm = bid.adm
                    if (adm != null) {
                        result.welvaTia = adm
                    }
                    val impressions = prebid.impressions
                    if (impressions != null) {
                        result.impressionUrls = impressions
                    }
                    result.auctionData = prebid.auctionData
                    result.deviceInfo = DeviceInfo.collect(requestContext)
                    // Leaving the outer loop keeps this first usable bid and ignores all later
                    // bids and seats.
                    break@seatLoop
                }
            }
        } else {
            result.error = error
        }
        // A null error means the scan filled a bid, so result.bidder is non-null here. A
        // NullPointerException while serializing targeting to JSON is caught, and the same result
        // is returned either way.
        if (result.error == null) {
            LogMarkers.forAdUnit(adUnit)
            LogMarkers.forAdUnit(adUnit)
            result.bidder!!.networkId
            if (result.targeting != null) {
                try {
                    val targetingLists = result.targeting
                    JSONObject(targetingLists as Map<*, *>).toString()
                    return result
                } catch (e: NullPointerException) {
                    e.message
                    return result
                }
            }
            return result
        }
        LogMarkers.forAdUnit(adUnit)
        val failureCode = result.error!!.type.code
        return result
    }

    override fun checkPurposeLegitimate(purposeId: String?): ComplianceCheckResult {
        val bridge = target as ComplianceBridge
        val mapper = bridge.resultMapper
        val manager = bridge.compliance as ComplianceManager
        val status = manager.getChecker().checkPurposeLegitimate(purposeId)
        return mapper.toResult(status)
    }

    /**
     * Returns false for an empty list. Otherwise it returns true only when none of the names is
     * "default" or an active group of the controller. Example: with active groups {ads}, [ads]
     * gives false and [menu] gives true. The whole check holds the activeGroups lock, and the
     * inner synchronized block re-enters the same monitor.
     */
    override fun isSatisfied(params: List<Any>): Boolean {
        val empty = params.isEmpty()
        if (empty) {
            return false
        }
        val stateGroups = params.map { it.toString() }
        val controller = target as DefaultStateGroupController
        var anyActive = false
        synchronized(controller.activeGroups) {
            anyActive = stateGroups.isEmpty() || stateGroups.any { stateGroup ->
                synchronized(controller.activeGroups) {
                    stateGroup == "default" || controller.activeGroups.contains(stateGroup)
                }
            }
        }
        return !anyActive
    }

    override fun checkConsentStatus(): ComplianceCheckResult {
        val bridge = target as ComplianceBridge
        val mapper = bridge.resultMapper
        val manager = bridge.compliance as ComplianceManager
        val status = manager.getChecker().checkConsentStatus()
        return mapper.toResult(status)
    }

    /**
     * Builds the ContentInfo from the builder in target and wraps it in the compat type. The
     * result reflects whatever m, s and setExtras set beforehand.
     */
    override fun build(): androidx.core.view.g_2 {
        return androidx.core.view.g_2(Wrapper((target as ContentInfo.Builder).build()))
    }

    override fun checkSourceVendor(sourceVendorId: String): ComplianceCheckResult {
        val bridge = target as ComplianceBridge
        val mapper = bridge.resultMapper
        val manager = bridge.compliance as ComplianceManager
        val status = manager.getChecker().checkSourceVendor(sourceVendorId)
        return mapper.toResult(status)
    }

    override fun checkVendorFlag(flagId: String?): ComplianceCheckResult {
        val bridge = target as ComplianceBridge
        val mapper = bridge.resultMapper
        val manager = bridge.compliance as ComplianceManager
        val status = manager.getChecker().checkVendorFlag(flagId)
        return mapper.toResult(status)
    }

    /**
     * Wraps the checker's details value directly in VendorInfo. Unlike the other checks, it does
     * not use the mapper.
     */
    override fun getVendorDetails(vendorId: String?): VendorInfo {
        val bridge = target as ComplianceBridge
        val mapper = bridge.resultMapper
        val manager = bridge.compliance as ComplianceManager
        val details = manager.getChecker().getVendorDetails(vendorId)
        mapper.javaClass
        return VendorInfo(details.value)
    }

    override fun checkPartnerConsent(partnerId: String?): ComplianceCheckResult {
        val bridge = target as ComplianceBridge
        val mapper = bridge.resultMapper
        val manager = bridge.compliance as ComplianceManager
        val status = manager.getChecker().checkPartnerConsent(partnerId)
        return mapper.toResult(status)
    }

    override fun checkAllConsents(): ComplianceCheckResult {
        val bridge = target as ComplianceBridge
        val mapper = bridge.resultMapper
        val manager = bridge.compliance as ComplianceManager
        val status = manager.getChecker().checkAllConsents()
        return mapper.toResult(status)
    }

    /**
     * Reads from the live network params map; a missing key gives null.
     */
    override fun getFromNetworkParams(key: String?): String? {
        return (target as NetworkConfig).networkParams.get(key) as String?
    }

    override fun checkDefaultConsent(): ComplianceCheckResult {
        val bridge = target as ComplianceBridge
        val mapper = bridge.resultMapper
        val manager = bridge.compliance as ComplianceManager
        val status = manager.getChecker().checkDefaultConsent()
        return mapper.toResult(status)
    }

    override fun checkVendorById(vendorId: String): ComplianceCheckResult {
        val bridge = target as ComplianceBridge
        val mapper = bridge.resultMapper
        val manager = bridge.compliance as ComplianceManager
        val status = manager.getChecker().checkVendorById(vendorId)
        return mapper.toResult(status)
    }

    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        (target as AppDelegate).closeActionMenu(menu)
    }

    /**
     * Feeds the key bytes, then the Int as four big-endian bytes, into the digest. For example, 1
     * adds 00 00 00 01. A null value returns before the key is hashed. The shared buffer is locked
     * and rewound to position 0 first, because a second putInt without the rewind would overflow
     * the four-byte buffer.
     */
    override fun update(keyBytes: ByteArray, value: Any?, digest: MessageDigest) {
        val integer = value as Int? ?: return
        digest.update(keyBytes)
        val buffer = target as ByteBuffer
        synchronized(buffer) {
            buffer.position(0)
            digest.update(buffer.putInt(integer).array())
        }
    }

    override fun onDismissed(loader: MraidView?) {
    }

    /**
     * Sets the link URI on the ContentInfo builder in target.
     */
    override fun m(uri: Uri?) {
        ContentInfoHelper.setLinkUri(target as ContentInfo.Builder, uri)
    }

    /**
     * Creates a ContentFetcher over the ContentResolver in target for the given URI.
     */
    override fun open(uri: Uri?): Fetcher {
        return ContentFetcher(target as ContentResolver, uri, 1)
    }

    override fun onPlayVideo(loader: MraidView?, url: String?) {
        MraidLog.log("MraidInterstitial", "ViewListener - onPlayVideo (%s)", url)
        val adapterError = target as MraidInterstitial
        adapterError.listener?.onPlayVideo(adapterError, url)
    }

    /**
     * Converts the formats to their remote names, prepares configs by name, then maps the names
     * back to AdsFormat. Names that byRemoteName cannot resolve are dropped. Null or empty input,
     * or no prepared configs, gives null rather than an empty map.
     */
    override fun obtainNetworkMediationConfigs(formats: Array<out AdsFormat>?): EnumMap<AdsFormat, List<Map<String, String>>>? {
        if (formats != null && formats.size != 0) {
            val names = ArrayList<String>()
            for (format in formats) {
                names.add(format.remoteName)
            }
            val map: Map<String, List<Map<String, String>>>? = prepareMediationConfigs(names)
            if (map != null) {
                val result = EnumMap<AdsFormat, List<Map<String, String>>>(AdsFormat::class.java)
                for (entry in map.entries) {
                    val format = AdsFormat.byRemoteName(entry.key) ?: continue
                    result.put(format, entry.value)
                }
                return result
            }
        }
        return null
    }

    /**
     * Same preparation keyed by raw names. Null or empty input gives null.
     */
    override fun obtainNetworkMediationConfigs(names: Array<out String>?): Map<String, List<Map<String, String>>>? {
        if (names != null && names.size != 0) {
            return prepareMediationConfigs(names.asList())
        }
        return null
    }

    /**
     * Returns a HashMap copy, so changes made by the caller leave the config untouched.
     * removeFromNetworkParams, by contrast, edits the live map.
     */
    override fun obtainNetworkParams(): Map<String, String> {
        val cfg = target as NetworkConfig
        return HashMap(cfg.networkParams)
    }

    /**
     * Treats the close click as a LoadError with code 5. The presenter handles the error first,
     * then the view listener gets onShowFailed followed by onClose; each step is skipped when its
     * receiver is null.
     */
    override fun onCloseClick() {
        val error = LoadError(5, "Close button clicked")
        val view = target as MraidView
        val presenter = view.presenter
        if (presenter != null) {
            presenter.handleError(error)
        }
        val listener = view.listener
        if (listener != null) {
            listener.onShowFailed(view, error)
        }
        val closeListener = view.listener
        if (closeListener != null) {
            closeListener.onClose(view)
        }
    }

    /**
     * Logs the failure, stores -1.0 as the app set id result, and offers an empty string to the
     * queue in target. A reader of the queue therefore gets a value on failure as well.
     */
    override fun onFailure(exception: Exception) {
        Utils.logger.error("Utils: fetch app set id failed with exception: " + Utils.exceptionToString(exception))
        Utils.appSetIdResult = -1.0
        (target as LinkedBlockingQueue<String>).offer("")
    }

    override fun onSuccess(result: Any?) {
        val requestException = target as SuccessHandler
        requestException.invoke(result)
    }

    /**
     * A null or empty token fails the signal callbacks with error code 112. Any other token is
     * passed to onSuccess unchanged.
     */
    override fun onUnityAdsTokenReady(token: String?) {
        val empty = TextUtils.isEmpty(token)
        val adapterError = target as SignalCallbacks
        if (empty) {
            val adError = AdError(112, "Unity Ads returned a null or empty bidding token.", "com.google.ads.mediation.unity")
            adapterError.onFailure(adError)
        } else {
            adapterError.onSuccess(token)
        }
    }

    /**
     * Routes a failed API response to the AdRequest in target. z below routes successful responses
     * the same way.
     */
    override fun p(error: ApiError?) {
        (target as AdRequest).processApiRequestFail(error)
    }

    override fun onCalendarEventCreate(loader: MraidView?, msg: String?, commandListener: CommandCallback?) {
        MraidLog.log("MraidInterstitial", "ViewListener - onCalendarEvent (%s)", msg)
        val adapterError = target as MraidInterstitial
        adapterError.listener?.onCalendarEventCreate(adapterError, msg, commandListener)
    }

    override fun onCalendarEventDelete(loader: MraidView?, msg: String?, commandListener: CommandCallback?) {
        MraidLog.log("MraidInterstitial", "ViewListener - onCalendarEvent (%s)", msg)
        val adapterError = target as MraidInterstitial
        adapterError.listener?.onCalendarEventDelete(adapterError, msg, commandListener)
    }

    override fun removeFromNetworkParams(key: String?): String? {
        val cfg = target as NetworkConfig
        return cfg.networkParams.remove(key) as String?
    }

    override fun s(flags: Int) {
        ContentInfoHelper.setFlags(target as ContentInfo.Builder, flags)
    }

    override fun setExtras(extras: Bundle?) {
        ContentInfoHelper.setExtras(target as ContentInfo.Builder, extras)
    }

    /**
     * Releases the interstitial and marks it not loaded and failed before telling the listener.
     */
    override fun onLoadFailed(loader: MraidView?, error: LoadError?) {
        MraidLog.log("MraidInterstitial", "ViewListener - onLoadFailed (%s)", error)
        val adapterError = target as MraidInterstitial
        MraidInterstitial.release(adapterError)
        false.also { adapterError.loaded = it }
        adapterError.failed = true
        adapterError.listener?.onLoadFailed(adapterError, error)
    }

    /**
     * Only kind 25 appends the fragment held in target; every other kind uses the default text.
     */
    override fun toString(): String {
        return when (kind) {
            25 -> super.toString() + "{fragment=" + (target as ManagerFragment) + "}"
            else -> super.toString()
        }
    }

    override fun checkConsentNotice(source: String?): ComplianceCheckResult {
        val bridge = target as ComplianceBridge
        val mapper = bridge.resultMapper
        val manager = bridge.compliance as ComplianceManager
        val status = manager.getChecker().checkConsentNotice()
        return mapper.toResult(status)
    }

    /**
     * Completes the future with the body when the raw response is successful. Otherwise it fails
     * the future with an HttpException wrapping the whole response. Transport failures arrive
     * through onTaskError instead.
     */
    override fun onTaskComplete(operation: Call?, result: CallResponse) {
        val raw = result.raw
        val future = target as CallFuture
        if (raw.successful) {
            future.complete(result.body)
            return
        }
        future.completeExceptionally(HttpException(result))
    }

    /**
     * Makes the same state changes as onLoadFailed, but reports through notifyShowFailed instead
     * of calling the listener directly.
     */
    override fun onShowFailed(loader: MraidView?, error: LoadError?) {
        MraidLog.log("MraidInterstitial", "ViewListener - onShowFailed (%s)", error)
        val interstitial = target as MraidInterstitial
        MraidInterstitial.release(interstitial)
        false.also { interstitial.loaded = it }
        interstitial.failed = true
        interstitial.notifyShowFailed(error)
    }

    override fun onTaskError(operation: Call?, error: Throwable?) {
        (target as CallFuture).completeExceptionally(error)
    }

    /**
     * Sets loaded before notifying, the same order onShown uses.
     */
    override fun onLoaded(loader: MraidView?) {
        MraidLog.log("MraidInterstitial", "ViewListener - onLoaded")
        val interstitial = target as MraidInterstitial
        true.also { interstitial.loaded = it }
        interstitial.listener?.onLoaded(interstitial)
    }

    override fun z(response: AdResponse?) {
        (target as AdRequest).processApiRequestSuccess(response)
    }

    companion object {
        /**
         * Process-wide level shared by every instance. A value of 0 turns off the level check in
         * printFormattedLog.
         */
        @JvmField
        var logLevel = 4
    }
}
