/*
 * Adapts Dorlebex banner, interstitial and rewarded ad callbacks to AppLovin MAX adapter
 * listeners, and also serves as a viewport ad-view listener, a block counter, a lazy loader of
 * extension constructors, a caption cue source, a deep-link executor and a ConstraintSet XML
 * parser. A single class covers all of these: each constructor fixes an integer kind and fills the
 * two untyped fields, target and payload. Each method then casts those fields to the types its
 * role expects. A method called on an instance built for a different role fails at the cast. The
 * only shared state is those two fields, so the constructor choice must match the methods that
 * will be called.
 */
package dorlebex.adapter

import ads.banner.AdListenerBridge
import android.content.Context
import android.content.res.XmlResourceParser
import android.net.Uri
import android.support.v4.media.session.FallbackRequest
import android.text.TextUtils
import android.util.SparseArray
import android.util.Xml
import androidx.cardview.widget.CardView
import app.receiver.AudioLogger
import app.receiver.ConfigConstants
import app.utils.UriExecutor
import app.utils.UriNormalizer
import app.utils.UriResults
import app.utils.UrlDispatcher
import app.utils.ViewState
import app.web.DeepLinkLauncher
import callback.AdCallback
import captions.CaptionCue
import captions.CueProvider
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import core.Blocker
import creative.ActionSheet
import creative.BrokenCreativeEvent
import extractor.Extractor
import io.BootstrapHolder
import io.bidmachine.UserAgentManager
import java.io.IOException
import java.lang.reflect.Constructor
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import net.dorlebex.ads.banner.DorlebexBannerAdCallback
import net.dorlebex.ads.banner.DorlebexBannerView
import net.dorlebex.ads.fullscreen.interstial.DorlebexInterstitialAd
import net.dorlebex.ads.fullscreen.interstial.DorlebexInterstitialAdCallback
import net.dorlebex.ads.fullscreen.rewarded.DorlebexRewardedAd
import net.dorlebex.ads.fullscreen.rewarded.DorlebexRewardedAdCallback
import net.dorlebex.sdk.DorlebexError
import org.chromium.net.apihelpers.ExtensionLoader
import org.xmlpull.v1.XmlPullParserException
import renderer.Renderer
import reward.ValueConverter
import viewability.ViewabilityAdView
import viewability.ViewabilityTask
import viewport.AdvanceTask
import viewport.Listener
import viewport.ListenerHost
import viewport.ViewportListener

/**
 * Multi-purpose callback object: [kind] selects the role, [target] and [payload]
 * hold the state that role works on.
 */
class DorlebexCallbackAdapter : DorlebexBannerAdCallback, DorlebexInterstitialAdCallback, DorlebexRewardedAdCallback,
    CueProvider, ViewportListener, UriExecutor {

    /**
     * ─────────────────────────────────────
     *  BANNER AD CALLBACKS
     * ─────────────────────────────────────
     */

    override fun onAdLoaded() {
        // The banner view itself is shown before MAX is told about the load, and the same view
        // object is then passed as the loaded ad view.
        val bannerAd = target as DorlebexBannerView // dorlebex banner ad
        bannerAd.show()
        (payload as MaxAdViewAdapterListener)
            .onAdViewAdLoaded(bannerAd)
    }

    /**
     * The DorlebexError is ignored and every load failure is reported as NO_FILL. Kind 4 keeps its
     * listener in payload, while the other kinds keep theirs in target.
     */
    override fun onAdFailedToLoad(error: DorlebexError) {
        // Any kind other than 4 and 5 falls to the rewarded branch, including 0 from the
        // no-argument constructor. That branch then requires target to be a
        // MaxRewardedAdapterListener.
        when (kind) {
            4 ->
                (payload as MaxAdViewAdapterListener)
                    .onAdViewAdLoadFailed(MaxAdapterError.NO_FILL)

            5 ->
                (target as MaxInterstitialAdapterListener)
                    .onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL)

            else ->
                (target as MaxRewardedAdapterListener)
                    .onRewardedAdLoadFailed(MaxAdapterError.NO_FILL)
        }
    }

    /**
     * Banner show failures always reach MAX as AD_DISPLAY_FAILED; the Dorlebex error detail is
     * dropped.
     */
    override fun onAdFailedToShow(error: DorlebexError) {
        (payload as MaxAdViewAdapterListener)
            .onAdViewAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED)
    }

    /**
     * A closed banner is reported to MAX as a collapse, not as a hide.
     */
    override fun onAdClosed() {
        (payload as MaxAdViewAdapterListener).onAdViewAdCollapsed()
    }

    /**
     * Banner impressions are not forwarded to the listener.
     */
    override fun onAdImpression() {}

    override fun onAdShown() {
        (payload as MaxAdViewAdapterListener).onAdViewAdDisplayed()
    }

    /**
     * ─────────────────────────────────────
     *  INTERSTITIAL AD CALLBACKS
     * ─────────────────────────────────────
     */

    override fun onAdLoaded(ad: DorlebexInterstitialAd) {
        (payload as AdCallback).invoke(ad)
        (target as MaxInterstitialAdapterListener)
            .onInterstitialAdLoaded()
    }

    /**
     * In the interstitial role, target holds the MAX listener while payload holds the AdCallback
     * that receives the loaded ad. The loaded-ad callback invokes payload before telling the
     * listener, so the ad is handed over before MAX learns it loaded.
     */
    override fun onAdFailedToShow(ad: DorlebexInterstitialAd, error: DorlebexError) {
        (target as MaxInterstitialAdapterListener).onInterstitialAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED)
    }

    /**
     * Interstitial impressions are not forwarded.
     */
    override fun onAdImpression(ad: DorlebexInterstitialAd) {}

    /**
     * Shown and closed map to MAX displayed and hidden events, respectively.
     */
    override fun onAdShown(ad: DorlebexInterstitialAd) {
        (target as MaxInterstitialAdapterListener)
            .onInterstitialAdDisplayed()
    }

    override fun onAdClosed(ad: DorlebexInterstitialAd) {
        (target as MaxInterstitialAdapterListener)
            .onInterstitialAdHidden()
    }

    /**
     * ─────────────────────────────────────
     *  REWARDED AD CALLBACKS
     * ─────────────────────────────────────
     */

    override fun onAdLoaded(ad: DorlebexRewardedAd) {
        (payload as AdCallback).invoke(ad)
        (target as MaxRewardedAdapterListener)
            .onRewardedAdLoaded()
    }

    /**
     * The rewarded role uses the same split: target holds the listener and payload holds the
     * AdCallback for the loaded ad.
     */
    override fun onAdFailedToShow(ad: DorlebexRewardedAd, error: DorlebexError) {
        (target as MaxRewardedAdapterListener)
                .onRewardedAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED)
    }

    override fun onAdImpression(ad: DorlebexRewardedAd) {}

    override fun onRewardReceived(ad: DorlebexRewardedAd) {
        // Every reward event builds the reward from the same fixed constant, whatever the ad
        // passed in.
        val reward = ValueConverter(28)
        (target as MaxRewardedAdapterListener)
            .onUserRewarded(reward)
    }

    /**
     * Rewarded shown and closed map to MAX displayed and hidden events.
     */
    override fun onAdShown(ad: DorlebexRewardedAd) {
        (target as MaxRewardedAdapterListener)
            .onRewardedAdDisplayed()
    }

    override fun onAdClosed(ad: DorlebexRewardedAd) {
        (target as MaxRewardedAdapterListener)
            .onRewardedAdHidden()
    }

    /**
     * General form: the caller picks kind and supplies both fields, for example kind 4 with a
     * banner view in target and a MaxAdViewAdapterListener in payload.
     */
    constructor(kind: Int, target: Any?, payload: Any?) {
        this.kind = kind
        this.target = target
        this.payload = payload
    }

    /**
     * Only payload is set and target stays null, so methods that cast target throw for instances
     * built here.
     */
    constructor(
        adCallbackContext: Any?,
        kind: Int
    ) {
        this.kind = kind
        payload = adCallbackContext

    }

    /**
     * Kind 0 with both fields null: every method that casts a field throws until the caller
     * assigns target and payload.
     */
    constructor() {
        kind = 0
    }

    /**
     * Kind 11 is the ad-view listener role: payload holds the Listener that carries the expanded
     * flag and the queue, and target holds the bridge whose callbackRef yields the
     * ViewabilityAdView.
     */
    constructor(listener: Listener, bridge: AdListenerBridge) {
        kind = 11
        payload = listener
        target = bridge
    }

    /**
     * Kind 12 keeps context.applicationContext in target rather than the context passed in.
     */
    constructor(listenerHost: ListenerHost, context: Context) {
        kind = 12
        payload = listenerHost
        val applicationContext: Context = context.applicationContext
        target = applicationContext
    }

    /**
     * Kind 2 is the block-counter role: target counts active blocks from 0, and payload is the
     * flag that makes tryBlock refuse once it is set.
     */
    constructor(blocker: Blocker) {
        kind = 2
        target = AtomicInteger(0)
        payload = AtomicBoolean(false)
    }

    /**
     * Kind 1 is the extension loader role; the flag starts false, so the first create call
     * attempts to load the constructor.
     */
    constructor(loader: ExtensionLoader) {
        kind = 1
        target = loader
        payload = AtomicBoolean(false)
    }

    /**
     * Same state as the single-argument loader constructor but with kind 7; the Byte argument only
     * selects this overload.
     */
    constructor(loader: ExtensionLoader, marker: Byte) {
        kind = 7
        target = loader
        payload = AtomicBoolean(false)
    }

    /**
     * target and payload are public, mutable and untyped, so their types after construction are
     * only as good as what callers assign.
     */
    @JvmField
    var target: Any? = null
    @JvmField
    var payload: Any? = null
    @JvmField
    val kind: Int

    override fun onEvent(event: BrokenCreativeEvent) {
        (payload as Listener).handleEvent(event)
    }

    /**
     * Decrement and check happen under the same monitor as tryBlock, so a count read during
     * another call is never half-updated. Starting from 0, a stray unblock leaves the count at -1
     * and throws; the decrement is not undone.
     */
    fun unblock() {
        synchronized(this) {
            val adCount = (target as AtomicInteger)
            adCount.decrementAndGet()
            if (adCount.get() < 0) {
                throw IllegalStateException("Unbalanced call to unblock() detected.")
            }
        }
    }

    /**
     * compareAndSet from true to false lets only one caller collapse per expansion. If the view
     * reference yields null, the flag is still cleared, but neither the collapse nor the posted
     * task happens.
     */
    override fun resumeAd() {
        val adListener = payload as Listener
        if (adListener.isExpanded.compareAndSet(true, false)) {
            val bridge = adListener.bridge.callbackRef.get() as ViewabilityAdView?
            if (bridge != null) {
                bridge.onCollapsed()
                UrlDispatcher.post(ViewabilityTask(bridge, 1))
            }
        }
    }

    /**
     * Mirrors resumeAd: only the caller that flips the flag from false to true expands, so
     * repeated expand calls while expanded do nothing.
     */
    override fun expandAd() {
        val adViewListener = payload as Listener
        if (adViewListener.isExpanded.compareAndSet(false, true)) {
            val adBridge = adViewListener.bridge.callbackRef.get() as ViewabilityAdView?
            adBridge?.expand()
        }
    }

    /**
     * The queue is only peeked here; the element is removed through dequeue before the follow-up
     * task is handed to the dispatcher. An empty queue dismisses the view instead.
     */
    override fun advanceQueue() {
        val adViewListener = payload as Listener
        val queuedAction = adViewListener.queue.peek()
        if (queuedAction != null) {
            adViewListener.dequeue()
            UriNormalizer.runIfNotNull(
                adViewListener.dispatcher,
                AdvanceTask(adViewListener, 2)
            )
        } else {
            onAdViewDismissed()
        }
    }

    override fun onAdViewDismissed() {
        (payload as Listener).dismiss()
    }

    /**
     * The privacy sheet is forwarded only while the bridge still yields an ad view; otherwise the
     * call is dropped.
     */
    override fun onOpenPrivacySheet(sheet: ActionSheet) {
        val bridge = target as AdListenerBridge
        val adView = bridge.callbackRef.get() as ViewabilityAdView?
        if (adView != null) adView.onOpenPrivacySheet(sheet)
    }

    /**
     * Clicks are likewise dropped when no ad view is available.
     */
    override fun onAdClicked(t: ViewState) {
        val adTemplateAd = (target as AdListenerBridge)
            .callbackRef.get() as ViewabilityAdView?
        adTemplateAd?.notifyAdClicked(t)
    }

    /**
     * Each true result increments the counter and must be paired with one unblock. A false result
     * changes nothing, so the caller must not unblock for it.
     */
    fun tryBlock(): Boolean {
        synchronized(this) {
            if ((payload as AtomicBoolean).get()) {
                return false
            }
            val adBridge = target as AtomicInteger
            adBridge.incrementAndGet()
            return true
        }
    }

    /**
     * target must be the deep-link Uri and payload the next UriExecutor. The fallback tracking
     * request is sent only when the result asks for it, but dispatch to payload happens in every
     * case.
     */
    override fun execute(input: Any?) {
        val result = input as UriResults
        if (result.needsFallback) {
            val url = (target as Uri).getQueryParameter("fallbackTrackingUrl")
            val backgroundExecutor = DeepLinkLauncher.executor
            // The fallbackTrackingUrl query value is passed through decodeUrl; if the parameter is
            // missing or decodes to empty, no request is sent.
            val decodedUrl = UriNormalizer.decodeUrl(url)
            if (!TextUtils.isEmpty(decodedUrl) && decodedUrl != null) {
                val request = FallbackRequest(decodedUrl, 9)
                val messageType = BootstrapHolder.purchaseTask
                // The User-Agent comes from the holder's purchase task context; without that task
                // the request goes out without the header.
                val userAgent = if (messageType != null) UserAgentManager.getUserAgent(messageType.context) else null
                if (!TextUtils.isEmpty(userAgent)) {
                    (request.headers as HashMap<String, String?>)["User-Agent"] = userAgent
                }
                request.send()
            }
        }
        val handler = UrlDispatcher.handler
        UrlDispatcher.dispatch(result, payload as UriExecutor)
    }

    /**
     * Kind 8 keeps event times in a List and every other kind in a LongArray; the count is that
     * container's size.
     */
    override fun getEventTimeCount(): Int {
        return when (this.kind) {
            8 ->
                (payload as List<Any>).size

            else -> (payload as LongArray).size
        }
    }

    /**
     * Both bounds are checked before indexing. With three times, i = 3 passes the first check and
     * fails the second.
     */
    override fun getEventTime(i: Int): Long {
        return when (this.kind) {
            8 -> {
                AudioLogger.checkArgument(i >= 0)
                val times = payload as List<Long>
                AudioLogger.checkArgument(i < times.size)
                times.get(i)
            }
            else -> {
                AudioLogger.checkArgument(i >= 0)
                val times = payload as LongArray
                AudioLogger.checkArgument(i < times.size)
                times.get(i)
            }
        }
    }

    /**
     * Returns the index of the first event time strictly after j, or -1 if there is none. The list
     * must be sorted for the binary search to hold.
     */
    override fun getNextEventTimeIndex(j: Long): Int {
        val size: Int
        return when (kind) {
            8 -> {
                val i = ConfigConstants.sdkInt
                val arrayList = payload as MutableList<Long>
                val binarySearch = Collections.binarySearch(arrayList, j)

                // A miss gives a negative result whose bitwise inverse is the insertion point. A
                // hit is moved past every equal entry. For times [0, 5, 5, 9] and j = 5, the loop
                // stops at index 3 (time 9); for j = 10, the insertion point 4 equals the size, so
                // -1 is returned.
                size = if (binarySearch < 0) {
                    binarySearch.inv()
                } else {
                    var i3 = binarySearch + 1
                    val size2 = arrayList.size
                    while (true) {
                        if (i3 >= size2 || arrayList.get(i3).compareTo(j) != 0) {
                            break
                        }
                        i3++
                    }
                    i3
                }
                if (size < arrayList.size) {size} else {-1}

            }

            else -> {
                var arrayList = payload as LongArray?
                val i5 = ConfigConstants.ceilIndex(arrayList!!, j, false)
                // An index equal to the array length means no later event, reported as -1.
                if (i5 < arrayList.size) {i5} else {-1}

            }
        }
    }

    /**
     * payload holds the sorted times and target the cues at the same indexes. The time at or
     * before j selects the entry, and -1 yields no cues.
     */
    override fun getCues(j: Long): List<CaptionCue> {
        return when (kind) {
            8 -> {
                val i = ConfigConstants.floorIndexInList(payload as ArrayList<Long>, j, false)
                if (i == -1) Collections.emptyList() else (target as List<List<CaptionCue>>)[i]
            }
            else -> {
                val arrayList = payload as LongArray?
                val i5 = ConfigConstants.floorIndex(arrayList!!, j, false)
                if (i5 == -1) {
                    return Collections.emptyList()
                }
                // The EMPTY sentinel is stored at times with no caption and becomes an empty list;
                // any other cue is returned as a one-element list.
                val cue = (target as Array<CaptionCue>)[i5]
                if (cue === CaptionCue.EMPTY) Collections.emptyList() else Collections.singletonList(
                    cue
                )
            }
        }
    }

    /**
     * Loading-view requests go to the ad view only while the bridge still yields one.
     */
    override fun showLoadingView() {
        val adViewListener = target as AdListenerBridge
        val adTemplateAd = adViewListener.callbackRef.get() as ViewabilityAdView?
        if (adTemplateAd != null) adTemplateAd.showLoadingView()
    }

    override fun hideLoadingView() {
        val adViewListener = target as AdListenerBridge
        val adTemplateAd = adViewListener.callbackRef.get() as ViewabilityAdView?
        adTemplateAd?.hideLoadingView()
    }

    // Stores the shadow insets and applies them, offset by the content padding, as the card's padding.
    fun setContentPadding(left: Int, top: Int, right: Int, bottom: Int) {
        val cardView = payload as CardView
        cardView.mShadowBounds.set(left, top, right, bottom)
        val rect = cardView.mContentPadding
        // The shadow insets are stored unchanged, and only the values passed on add the content
        // padding. For example, insets (4, 4, 4, 6) with content padding 8 on each side pass (12,
        // 12, 12, 14).
        CardView.a(cardView, left + rect.left, top + rect.top, right + rect.right, bottom + rect.bottom)
    }

    /**
     * The flag is the lock, so only one thread loads at a time. The constructor is looked up again
     * on every call; only a missing class is remembered, by setting the flag so that later calls
     * return null at once. Other load errors are rethrown wrapped.
     */
    fun createRenderer(vararg args: Any?): Renderer? {
        val disabled = payload as AtomicBoolean
        val constructor = synchronized(disabled) {
            if (!(payload as AtomicBoolean).get()) {
                try {
                    return@synchronized (target as ExtensionLoader).loadConstructor() as Constructor<out Renderer>
                } catch (e: ClassNotFoundException) {
                    (payload as AtomicBoolean).set(true)
                } catch (e: Exception) {
                    throw RuntimeException("Error instantiating extension", e)
                }
            }
            null
        } ?: return null
        return try {
            // Instantiation runs outside the lock, and any exception from the constructor is
            // wrapped in IllegalStateException.
            constructor.newInstance(*args)
        } catch (e3: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e3)
        }
    }

    /**
     * Same loading and locking rules as createRenderer, typed for Extractor.
     */
    fun createExtractor(vararg args: Any?): Extractor? {
        val disabled = payload as AtomicBoolean
        val constructor: Constructor<out Extractor?> = synchronized(disabled) {
            if (!(payload as AtomicBoolean).get()) {
                try {
                    return@synchronized (target as ExtensionLoader).loadConstructor() as Constructor<out Extractor?>
                } catch (e: ClassNotFoundException) {
                    (payload as AtomicBoolean).set(true)
                } catch (e: Exception) {
                    throw RuntimeException("Error instantiating extension", e)
                }
            }
            null
        } ?: return null
        return try {
            return constructor.newInstance(*args)
        } catch (e3: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e3)
        }
    }

    /**
     * Parses from the current start tag until the end of the document or a closing constraintset
     * tag, and stores the result in the SparseArray in payload. Only the first attribute named id
     * is used; a tag without one stores nothing.
     */
    fun parseConstraintSet(context: Context, xml: XmlResourceParser) {
        val constraintSet = ConstraintSet()
        var currentConstraint: Constraint? = null
        for (i in 0 until xml.attributeCount) {
            val name = xml.getAttributeName(i)
            val value = xml.getAttributeValue(i)
            if (name != null && value != null && "id" == name) {
                var id = -1
                // A value like "@+id/title" is resolved by the text after the slash, here "title",
                // through the package's id resources.
                if (value.contains("/")) {
                    val typeStart = value.indexOf('/') + 1
                    val resourceName = value.substring(typeStart)
                    id = context.resources.getIdentifier(resourceName, "id", context.packageName)
                }

                // A value without a slash keeps id at -1 and is read as a number after its first
                // character, so "@3" gives 3. A value that is not numeric throws
                // NumberFormatException.
                if (id == -1 && value.length > 1) {
                    id = value.substring(1).toInt()
                }

                try {
                    var eventType = xml.eventType
                    // Event types follow XmlPullParser: 0 start document, 1 end document, 2 start
                    // tag, 3 end tag. Each start-tag branch advances the parser itself and
                    // continues, skipping the shared next() at the loop end; without that, two
                    // events would be consumed per tag.
                    parsing@ while (eventType != 1) {
                        when (eventType) {
                            // Start of document: the name is read and ignored
                            0 -> xml.name
                            2 -> {
                                when (xml.name) {
                                    "Barrier" -> {
                                        // Barrier, Constraint, ConstraintOverride and Guideline
                                        // each open a new current constraint. ConstraintOverride
                                        // is the only one parsed with the override flag set.
                                        currentConstraint = ConstraintSet.parseConstraint(context, Xml.asAttributeSet(xml), false)
                                        currentConstraint.layout.helperType = 1
                                        eventType = xml.next()
                                        continue
                                    }
                                    "Constraint" -> {
                                        currentConstraint = ConstraintSet.parseConstraint(context, Xml.asAttributeSet(xml), false)
                                        eventType = xml.next()
                                        continue
                                    }
                                    "ConstraintOverride" -> {
                                        currentConstraint = ConstraintSet.parseConstraint(context, Xml.asAttributeSet(xml), true)
                                        eventType = xml.next()
                                        continue
                                    }
                                    "CustomAttribute", "CustomMethod" -> {
                                        // Child tags such as CustomAttribute, Layout, Motion,
                                        // PropertySet and Transform fill the open constraint and
                                        // throw if none is open.
                                        if (currentConstraint == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint " + xml.lineNumber)
                                        }

                                        CustomAttributeParser.apply(context, xml, currentConstraint.customAttributes)
                                        eventType = xml.next()
                                        continue
                                    }
                                    "Guideline" -> {
                                        currentConstraint = ConstraintSet.parseConstraint(context, Xml.asAttributeSet(xml), false)
                                        currentConstraint.layout.isGuideline = true
                                        eventType = xml.next()
                                        continue
                                    }
                                    "Layout" -> {
                                        if (currentConstraint == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint " + xml.lineNumber)
                                        }

                                        currentConstraint.layout.fillFromAttributes(context, Xml.asAttributeSet(xml))
                                        eventType = xml.next()
                                        continue
                                    }
                                    "Motion" -> {
                                        if (currentConstraint == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint " + xml.lineNumber)
                                        }

                                        currentConstraint.motion.fillFromAttributes(context, Xml.asAttributeSet(xml))
                                        eventType = xml.next()
                                        continue
                                    }
                                    "PropertySet" -> {
                                        if (currentConstraint == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint " + xml.lineNumber)
                                        }

                                        currentConstraint.propertySet.fillFromAttributes(context, Xml.asAttributeSet(xml))
                                        eventType = xml.next()
                                        continue
                                    }
                                    "Transform" -> {
                                        if (currentConstraint == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint " + xml.lineNumber)
                                        }

                                        currentConstraint.transform.fillFromAttributes(context, Xml.asAttributeSet(xml))
                                        eventType = xml.next()
                                        continue
                                    }
                                }
                            }
                            // End tags are matched case-insensitively, unlike start tags. A
                            // finished constraint is stored under its view id and cleared, so the
                            // next start tag begins a fresh one.
                            3 -> when (xml.name!!.lowercase()) {
                                "constraint", "constraintoverride", "guideline" -> {
                                    constraintSet.constraints.put(currentConstraint!!.viewId, currentConstraint)
                                    currentConstraint = null
                                }
                                "constraintset" -> break@parsing
                            }
                        }
                        // Every other event falls through to this single advance.
                        eventType = xml.next()
                    }
                } catch (e: XmlPullParserException) {
                } catch (e: IOException) {
                }
                (payload as SparseArray<ConstraintSet>).put(id, constraintSet)
                return
            }
        }
    }
}
