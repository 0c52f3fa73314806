/*
 * Builds a creative from a DOM node, keeping its linear part, every companion and its non-linear
 * ads.
 */
package app.vast

import app.graphics.forEachAttribute
import app.graphics.forEachChild
import org.w3c.dom.Node
import app.vast4.NonLinearAds

class Creative2(node: Node) {
    var linear: Linear2? = null

    val companions: MutableList<CompanionAd> = mutableListOf()

    var nonLinearAds: NonLinearAds? = null

    init {
        // the adID attribute is matched but its value is not kept
        node.forEachAttribute { name, _ ->
            when (name) {
                "adID" -> Unit
            }
        }

        node.forEachChild(::onChildNode)
    }

    private fun onChildNode(name: String, child: Node) {
        // A later Linear or NonLinearAds element replaces an earlier one, while Companion elements
        // inside CompanionAds are flattened into companions by recursing through this handler.
        when (name) {
            "Linear" -> linear = Linear2(child)
            "CompanionAds" -> child.forEachChild(::onChildNode)
            "Companion" -> companions.add(CompanionAd(child))
            "NonLinearAds" -> nonLinearAds = NonLinearAds(child)
            else -> Unit
        }
    }
}
