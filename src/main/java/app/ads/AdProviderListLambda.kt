/*
 * Applies one list to a value chosen by kind. Kind 0 sets it as an AdsSettings' extras, kind 1
 * places every item at the start corner, and any other kind appends the value, as a string, to the
 * list.
 */
package app.ads

import androidx.compose.ui.layout.Placeable
import app.iap.AdsSettings

class AdProviderListLambda (
    val items: ArrayList<Any>,
    val kind: Int,

    ) : Function1<Any, Unit> {
    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                val settings = value as AdsSettings
                settings.extras = items
            }
            1 -> {
                val scope = value as Placeable.PlacementScope
                with(scope) {
                    // placeRelative mirrors x in right-to-left layouts; at 0,0 every item lands on
                    // the same start corner.
                    for (i in 0 until items.size) {
                        (items[i] as Placeable).placeRelative(0, 0)
                    }
                }
            }
            else -> {
                val text = value as String
                items.add(text)
            }
        }

    }

}
