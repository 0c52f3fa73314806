/*
 * Turns an OMID verification payload into a list of VerificationParameters, opens an ad session
 * from them on the main dispatcher, and records the outcome on the controller. Parsing follows one
 * of two node layouts, chosen by version and by whether top-level Verification nodes exist. On
 * success, valvaBex and mediaEvents are set and startAdSession runs. The impression and load
 * signals follow, and only then is adSession stored.
 */
package ads.omid.session

import android.view.View
import com.iab.omid.library.aurion11.adsession.AdSession
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.w3c.dom.Node
import vast.OmidVerificationData
import xmlutil.textValue

suspend fun adSessionStartCoroutine(verificationData: OmidVerificationData, controller: OmAdSessionManager, adView: View, paramsMap: LinkedHashMap<String, String>) {
    // Collects the direct Verification children of every top-level AdVerifications node; null
    // nodes give an empty list.
    val verificationNodeList: List<Node> = verificationData.nodes
            ?.filter { "AdVerifications" == it.nodeName }
            ?.map { adVerifications ->
                val childNodes = adVerifications.childNodes
                (0 until childNodes.length).map { index -> childNodes.item(index) }
                        .filter { it != null && "Verification" == it.nodeName }
            }
            ?.flatten() ?: emptyList()

    val parameters: List<VerificationParameters> =
            when {
                // A version such as 3.0 with no top-level Verification nodes takes the Wrapper
                // path. Version 4.1 or above always takes the other branch, even when that yields
                // an empty list.
                verificationData.version < 4.1 && verificationNodeList.isEmpty() -> {
                    // Looks two levels below each Wrapper, as in Wrapper > AdVerifications >
                    // Verification, and keeps every entry found.
                    verificationData.nodes?.asSequence()
                            ?.filter { "Wrapper" == it.nodeName }
                            ?.flatMap { node -> (0 until node.childNodes.length).map { index -> node.childNodes.item(index) } }
                            ?.flatMap { node -> (0 until node.childNodes.length).map { index -> node.childNodes.item(index) } }
                            ?.toList()
                            ?.filter { it != null && "Verification" == it.nodeName }
                            ?.map { verification ->
                                var vendor: String? = null
                                var vendorUrl: URL? = null
                                var paramsVal: String? = null
                                vendor = verification.attributes?.getNamedItem("vendor")?.nodeValue
                                val childNodes = verification.childNodes
                                for (index in 0 until childNodes.length) {
                                    val childNode = childNodes.item(index)
                                    if ("JavaScriptResource" == childNode.nodeName) {
                                        // A malformed URL is swallowed here, so the entry is kept
                                        // with vendorUrl null instead of failing the parse.
                                        kotlin.runCatching {
                                            vendorUrl = URL(childNode.textValue())
                                        }
                                    }

                                    // When a child name repeats, the last occurrence wins on this
                                    // path.
                                    if ("VerificationParameters" == childNode.nodeName) {
                                        paramsVal = childNode.textValue()
                                    }
                                }
                                VerificationParameters(vendor, vendorUrl, paramsVal)
                            } ?: emptyList()
                }
                else -> {
                    // Unlike the Wrapper path, this drops any Verification with no
                    // JavaScriptResource or an unparseable URL, and it uses the first matching
                    // child of each name.
                    verificationNodeList.mapNotNull {
                        val vendor: String? = it.attributes?.getNamedItem("vendor")?.nodeValue
                        val childNodeList: List<Node> = it.childNodes.let { nodes -> (0 until nodes.length).map { index -> nodes.item(index) } }
                        val vendorKeyNode: Node? = childNodeList.firstOrNull { "VerificationParameters" == it.nodeName }
                        val vendorKey: String? = vendorKeyNode?.textValue()

                        val vendorUrlNode: Node? = childNodeList.firstOrNull { "JavaScriptResource" == it.nodeName }
                        vendorUrlNode?.textValue()?.let { vendorUrlStr: String ->
                            kotlin.runCatching { VerificationParameters(vendor, URL(vendorUrlStr), vendorKey) }.getOrNull()
                        }
                    }
                }
            }

    // initAdSession runs on the main dispatcher, while the parsing above runs in the caller's
    // context.
    val adSession: AdSession? = withContext(Dispatchers.Main) { initAdSession(parameters, controller, paramsMap, adView) }

    // A null session clears controller.adSession and leaves valvaBex and mediaEvents untouched.
    if (adSession == null) {
        controller.adSession = null
    } else {
        // Both are set before startAdSession is called.
        controller.valvaBex = controller.initValvaBex(adSession)
        controller.mediaEvents = controller.initMediaValvaBex(adSession)
        controller.startAdSession(adSession)

        // With no valvaBex the session is still stored, but the impression and load signals are
        // skipped.
        val valvaBex = controller.valvaBex ?: run {
            controller.adSession = adSession
            return
        }
        // Impression is signalled before load, and adSession is assigned only after both.
        controller.signalAdImpressionEvent(valvaBex)
        controller.signalAdLoadEvent(valvaBex, null)
        controller.adSession = adSession
    }
}
