/*
 * Runs two-argument callbacks on an untyped target chosen by type. Type 0 tells the web layer that
 * the game wall icon ad closed, and type 1 sets a local extra on an ad view. Types 2 to 7 fill
 * VAST model objects from DOM child names or attribute names, and other types settle an
 * interstitial manager's pending wait. The first argument must be a String because it is cast
 * before the branch is chosen. Type 7 builds each Ad and hands its children to a new type 2
 * handler, which attaches inline or wrapper content.
 */
package me

import app.engine.bridge.EngineListener as WebViewBridge
import com.applovin.mediation.ads.MaxAdView
import com.ixtenix.engine.lanvitec.LanviTecBindingImpl
import http.VastTextValues
import ads5.InterstitialAdManager
import org.w3c.dom.Node
import app.graphics.forEachChild
import app.graphics.getTrimmedText
import app.vast.CompanionAd
import app.vast.Icon2
import app.vast.InlineAd
import app.vast4.MediaFile2
import vast.VastAd
import app.vast.VastDocument
import app.vast.WrapperAd

// Two-argument callbacks (mostly VAST XML node and attribute visitors); [type] selects which one.
class VastXmlHandler(
    val target: Any,
    val type: Int,
) : (Any?, Any?) -> Any? {

    override operator fun invoke(name: Any?, value: Any?): Any? {
        val key = name as String
        return when (type) {
            0 -> {
                ((target as LanviTecBindingImpl).engineMessenger as WebViewBridge).sendMessage(
                    "NativeInterface", "OnIxbeNiaIconAdClosed", ""
                )
                Unit
            }
            1 -> {
                (target as MaxAdView).setLocalExtraParameter(key, value)
                Unit
            }
            2 -> {
                val node = value as Node
                val ad = target as VastAd
                // Child names are matched case-sensitively. Any child other than InLine or Wrapper
                // is ignored, and a later match replaces an earlier one.
                if (key == "InLine") {
                    ad.inlineAd = InlineAd(node)
                } else if (key == "Wrapper") {
                    ad.wrapperAd = WrapperAd(node)
                }
                Unit
            }
            3 -> {
                val attributeValue = value as String
                val companion = target as CompanionAd
                // Only height and width are kept, as raw text, and other attribute names fall
                // through.
                when (key) {
                    "height" -> companion.heightText = attributeValue
                    "width" -> companion.widthText = attributeValue
                }
                Unit
            }
            4 -> {
                value as String
                target as Icon2
                // Icon attributes are not stored.
                Unit
            }
            5 -> {
                val attributeValue = value as String
                val mediaFile = target as MediaFile2
                when (key) {
                    "height" -> mediaFile.height = attributeValue
                    "type" -> mediaFile.type = attributeValue
                    "width" -> mediaFile.width = attributeValue
                }
                Unit
            }
            6 -> {
                val node = value as Node
                val builder = target as VastTextValues
                when (key) {
                    "NonLinearClickThrough" -> node.getTrimmedText()
                    "StaticResource" -> node.getTrimmedText()
                    "NonLinearClickTracking" -> {
                        // Click-tracking text is appended in document order, and null trimmed text
                        // adds nothing.
                        node.getTrimmedText()?.let { text -> builder.values.add(text) }
                    }
                    "HTMLResource" -> node.getTrimmedText()
                }
                Unit
            }
            7 -> {
                val node = value as Node
                if (key == "Ad") {
                    // Each Ad node appends one VastAd, added only after its children have been
                    // visited, so the list holds fully built ads.
                    val ads = (target as VastDocument).ads
                    val ad = VastAd()
                    val attributes = node.attributes
                    if (attributes != null) {
                        for (i in 0 until attributes.length) {
                            val attribute = attributes.item(i)
                            val attributeName = attribute.nodeName
                            // The id attribute is matched but its value is not kept.
                            attribute.nodeValue
                            attributeName == "id"
                        }
                    }
                    node.forEachChild { childName, child -> VastXmlHandler(ad, 2)(childName, child) }
                    ads.add(ad)
                }
                Unit
            }
            else -> {
                value as Boolean
                val manager = target as InterstitialAdManager
                // Completing before clearing wakes whoever awaits the deferred. Because it is
                // cleared afterwards, a repeat call finds null and does nothing.
                manager.pendingDeferred?.complete(Unit)
                manager.pendingDeferred = null
                null
            }
        }
    }
}
