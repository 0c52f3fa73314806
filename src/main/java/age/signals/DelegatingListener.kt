/*
 * Serves as one callback object for several unrelated roles. The integer kind says which role an
 * instance plays, and the untyped target field holds the object that role works on. Each
 * overridden method casts target to the type it expects, such as a compliance bridge, an HTTP
 * client or a success handler, and forwards the call to it. Calling a method that belongs to
 * another role throws ClassCastException. The constructors set kind and target together.
 */
package age.signals

import adunits.AdUnit
import android.content.Context
import bidcache.RequestIds
import bidding.BidSource
import bids.BidClient
import ads.rtb2.BidResult
import callbacks.SuccessHandler
import com.google.android.gms.tasks.OnSuccessListener
import com.ixtenix.compliance.api.data.ComplianceCheckResult
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import complianceapi.ComplianceChecker
import consent.ComplianceBridge
import consentcore.ComplianceManager
import consentresult.VendorInfo
import device.DeviceInfo
import failures.Failure
import failures.FailureType
import java.util.Arrays
import markers.LogMarkers
import net.RtbExecutor
import org.json.JSONObject
import rtb.BidderParams
import rtb.ContextResolver
import rtb.RtbRequest
import timing.Timeout
import transport.HttpClient

/**
 * One instance can be passed wherever any of these interfaces is expected. Only the methods whose
 * cast matches the current target are valid to call.
 */
open class DelegatingListener : OnSuccessListener<Any?>, ComplianceChecker {

    /**
     * Set once by a constructor.
     */
    @JvmField
    val kind: Int

    /**
     * The object the active role delegates to. The (kind, flag) constructor leaves it null, and
     * every method that casts it would then throw.
     */
    @JvmField
    var target: Any? = null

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
     * General form that pairs any target with any kind. The caller must choose a target whose type
     * matches the methods that will be invoked on this instance.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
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

    override fun checkConsentStatus(): ComplianceCheckResult {
        val bridge = target as ComplianceBridge
        val mapper = bridge.resultMapper
        val manager = bridge.compliance as ComplianceManager
        val status = manager.getChecker().checkConsentStatus()
        return mapper.toResult(status)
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

    override fun onSuccess(result: Any?) {
        val requestException = target as SuccessHandler
        requestException.invoke(result)
    }

    override fun checkConsentNotice(source: String?): ComplianceCheckResult {
        val bridge = target as ComplianceBridge
        val mapper = bridge.resultMapper
        val manager = bridge.compliance as ComplianceManager
        val status = manager.getChecker().checkConsentNotice()
        return mapper.toResult(status)
    }
}
