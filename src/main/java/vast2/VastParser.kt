/*
 * Parses VAST XML and follows wrapper ads, fetching each wrapper's tag URI and parsing the reply
 * recursively until an inline ad turns up. The chain that resolves is merged back, adding the
 * wrapper's impressions, errors and tracking events to the inline ads. Failures come back as a
 * null document paired with an error string. load stores the result for later reads of document.
 */
package vast2

import app.vast4.VastDocument
import http.WrapperFetcher
import java.io.ByteArrayInputStream
import java.io.IOException
import java.nio.charset.Charset
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.xml.sax.SAXException
import util.mergeTrackings

class VastParser {
    /** The document that [load] parsed last, or null when it had no ad. */
    var document: VastDocument? = null
        private set

    /** Parses [vastXml], following its wrappers, and keeps the document: then [onLoaded], or [onFailed] without one. */
    suspend fun load(vastXml: String, onLoaded: () -> Unit, onFailed: () -> Unit) {
        // load passes an empty vastUrl and discards the error text, keeping only success or
        // failure.
        document = parseData(vastXml, 0, "").first
        if (document != null) onLoaded() else onFailed()
    }

    suspend fun parseData(
        vastXml: String,
        level: Int,
        vastUrl: String,
    ): Pair<VastDocument?, String?> {
        // Levels 0 to 5 are parsed and a sixth is refused, so the top document plus five nested
        // wrapper replies at most.
        if (level > 5) {
            return null to "Vast wrapper max levels"
        }

        val inputStream = ByteArrayInputStream(vastXml.toByteArray(Charset.defaultCharset()))
        val document = try {
            val dbf = DocumentBuilderFactory.newInstance()
            // Refuse DOCTYPE declarations so no external entities get resolved
            runCatching {
                // A parser factory that lacks this feature throws, the throw is swallowed, and
                // parsing goes on without the restriction.
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
            }
            val db = dbf.newDocumentBuilder()
            db.parse(inputStream).apply {
                documentElement.normalize()
            }
        } catch (e: SAXException) {
            return null to e.toString()
        } catch (e: IOException) {
            return null to e.toString()
        }
        // Only the first VAST element is used, even when the XML holds several.
        if (document == null || document.getElementsByTagName("VAST").length <= 0) {
            return null to "Vast content missing VAST tag"
        }
        val vastDoc = VastDocument(document.getElementsByTagName("VAST").item(0))
        // One inline ad is enough to return the whole document unchanged; its wrapper ads are then
        // never followed.
        for (ad in vastDoc.ads) {
            if (ad.inLine != null) {
                return vastDoc to null
            }
        }
        val wrappers = vastDoc.ads.mapNotNull { it.wrapper }
        if (wrappers.isEmpty()) {
            return null to "No ad present"
        }
        var mergeVast: VastDocument? = null
        // Every followed wrapper raises the level, siblings included
        var currentLevel = level
        var followedIndex = 0
        // Wrapper ads are tried in document order, and the first whose chain resolves to a
        // document wins.
        for ((adIndex, ad) in vastDoc.ads.withIndex()) {
            val wrapper = ad.wrapper ?: continue
            val wrapperAdTagUri = wrapper.adTagUri!!
            val res = try {
                withContext(Dispatchers.IO) {
                    WrapperFetcher.fetchWrapper(wrapperAdTagUri, vastUrl)
                }
            } catch (e: IOException) {
                e.toString()
                // An IO failure on any wrapper ends the whole parse, even when a later sibling
                // might have resolved.
                return null to "Wrapper http error"
            }

            // A reply with no body skips to the next wrapper without raising the level.
            res.body?.let {
                // The level rises for each followed sibling as well as each hop: if the first
                // wrapper fails at level 1, the second is parsed at level 2.
                val result = parseData(it, ++currentLevel, vastUrl)
                if (result.first != null) {
                    mergeVast = result.first
                    followedIndex = adIndex
                }
            }
            if (mergeVast != null) {
                break
            }
        }
        if (mergeVast == null) {
            return null to "No ad present"
        }
        // The wrapper document's pending entries are appended to the resolved document.
        mergeVast!!.pending.addAll(vastDoc.pending)

        if (vastDoc.ads.size != 0) {
            // On a count mismatch only the first resolved ad is kept, pairing it with the followed
            // wrapper ad.
            if (vastDoc.ads.size != mergeVast!!.ads.size) {
                // For example, two wrapper ads and a three-ad resolved document leave only the
                // resolved first ad.
                if (mergeVast!!.ads.size > 0) {
                    val newLinearAd = mergeVast!!.ads[0]
                    mergeVast!!.ads.clear()
                    mergeVast!!.ads.add(newLinearAd)
                }
            }

            // Every resolved ad is paired with the wrapper ad whose chain was followed.
            for (id in mergeVast!!.ads.indices) {
                // Every resolved ad takes its additions from the same followed wrapper ad,
                // whatever its own index.
                val oldVastAd = vastDoc.ads[followedIndex]
                val newVastAd = mergeVast!!.ads[id]
                // Resolved ads without an inline part get nothing merged.
                if (newVastAd.inLine != null) {

                    val inLineTo = newVastAd.inLine!!
                    val wrapper = oldVastAd.wrapper
                    inLineTo.impressions.addAll(wrapper!!.impressions)
                    inLineTo.errors.addAll(wrapper.errors)
                    // Each wrapper creative is merged into every inline creative, so two wrapper
                    // linears both add their click trackings to one inline linear.
                    for (wCreative in wrapper.creatives) {
                        for (inCreative in inLineTo.creatives) {
                            val wLinear = wCreative.linear
                            val inLinear = inCreative.linear

                            if (inLinear != null && wLinear != null) {
                                mergeTrackings(wLinear.trackings, inLinear.trackings)
                                inLinear.clickTrackings.addAll(wLinear.clickTrackings)

                                val wIcon = wLinear.icon
                                val inIcon = inLinear.icon
                                // Icon trackings carry over only when both linears have an icon.
                                if (inIcon != null && wIcon != null) {
                                    inIcon.viewTrackings.addAll(wIcon.viewTrackings)
                                    inIcon.clickTrackings.addAll(wIcon.clickTrackings)
                                }
                            }

                            val wNonLinear = wCreative.nonLinearAds
                            val inNonLinear = inCreative.nonLinearAds
                            if (inNonLinear != null && wNonLinear != null) {
                                inNonLinear.nonLinearClickTrackings.addAll(wNonLinear.nonLinearClickTrackings)
                            }
                            // Companions are paired all-to-all, so every inline companion gets the
                            // click and tracking events of every wrapper companion.
                            for (wCompanion in wCreative.companions) {
                                for (inCompanion in inCreative.companions) {
                                    inCompanion.clickTrackings.addAll(wCompanion.clickTrackings)
                                    mergeTrackings(wCompanion.trackings, inCompanion.trackings)
                                }
                            }
                        }
                    }
                }
            }
        }
        return mergeVast to null
    }
}
